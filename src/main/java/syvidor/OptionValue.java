/*
 * Read-only option made of a display label and a checked state.
 */
package syvidor;

public interface OptionValue
{
	String getLabel();

	boolean isChecked();
}
