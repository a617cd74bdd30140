/*
 * Carries a bundle message key, also used as the exception message, and its format arguments;
 * show() displays them unanchored.
 */
package syvidor;

public final class LocalizedException extends Exception
{
  String key;
  Object[] args;

  public LocalizedException(String paramString, Object... paramArrayOfObject)
  {
    super(paramString);
    this.key = paramString;
    this.args = paramArrayOfObject;
  }

  public final void show()
  {
    AppUtils.showInfoAt(null, this.key, this.args);
  }
}
