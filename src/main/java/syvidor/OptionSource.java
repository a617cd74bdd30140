/*
 * Implemented by components that expose one OptionValue through getOption.
 */
package syvidor;

public interface OptionSource
{
	OptionValue getOption();
}
