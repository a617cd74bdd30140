/*
 * Re-runs StarInfoPanel.updateDisplay for particle-system events of kind 2 and ignores every other
 * kind.
 */
package syvidor;

final class StarInfoRefresher implements BodyListener
{
  private StarInfoPanel owner;

  StarInfoRefresher(StarInfoPanel panel)
  {
    owner = panel;
  }

  public final @Override void onEvent(FamilyEvent event)
  {
    if (event.kind == 2) owner.updateDisplay();
  }
}
