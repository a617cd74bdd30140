/*
 * Pairs a forward double-to-double function with one declared as its inverse.
 */
package syvidor;

public interface DoubleMapping {
  double forward(double ptr);
  double inverse(double ptr);
} /*DoubleMapping*/
