package syvidor;

import java.awt.Color;
import java.util.Comparator;

/**
 *  Compares colors by total intensity (sum of red, green and blue), then by
 *  red, then by green, and then by blue.
 */
final class ColorComparator implements Comparator
{
	/**
	 * Only Color arguments are accepted. Example: (100,0,0) sorts before (0,60,60) since sum 100 <
	 * 120; equal sums fall back to red, then green, then blue.
	 */
	public final int compare(Object o1, Object o2)
	{
		Color color1 = (Color) o1, color2 = (Color) o2;
		int i1 = color1.getRed(), i2 = color2.getRed();
		int j1 = color1.getGreen(), j2 = color2.getGreen();
		int k1 = color1.getBlue(), k2 = color2.getBlue();
		int sum1 = i1+j1+k1;
		int sum2 = i2+j2+k2;

		if (sum1 < sum2)   return -1;
		if (sum1 > sum2)   return +1;
		if (i1 < i2)   return -1;
		if (i1 > i2)   return +1;
		if (j1 < j2)   return -1;
		if (j1 > j2)   return +1;
		if (k1 < k2)   return -1;
		if (k1 > k2)   return +1;

		return 0;
	}
}
