package syvidor;

/**
 * Names the unit system a ColumnUnit belongs to, one part of its equality.
 */
public enum FormatOptions {
	INTERNATIONAL,
	BRITISH,
	ASTRONOMICAL,
	COMMON,
	ALTERNATIVE,
	OBSCURE
}
