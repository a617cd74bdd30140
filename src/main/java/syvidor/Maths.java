/*
 * Copies entries of MathUtil's 1/n! table into named package-visible constants: twenty-one with
 * odd n from 3 to 25 and twenty with even n from 2 to 22. Reading the first one calls
 * MathUtil.coefficient, which initializes MathUtil and runs its static block, so the table is
 * filled before any field here is assigned.
 */
package syvidor;

/** Base of the conic-section classes: the 1/n! series coefficients they share. */
class Maths {

  // 1/n!, odd n, for the series of sinh(x) - x and x - sin(x)
  static final double SINH_COEFF_3 = MathUtil.coefficient(3);
  /**
   * Each constant is its predecessor divided by (n+1)(n+2): 1/5! = 1/120 ≈ 0.00833, and 1/7! is
   * that divided by 6·7 = 42.
   */
  static final double SINH_COEFF_5 = MathUtil.coefficient(5);
  static final double SINH_COEFF_7 = MathUtil.coefficient(7);
  static final double SINH_COEFF_9 = MathUtil.coefficient(9);
  static final double SINH_COEFF_11 = MathUtil.coefficient(11);
  static final double SINH_COEFF_13 = MathUtil.coefficient(13);
  static final double SINH_COEFF_15 = MathUtil.coefficient(15);
  static final double SINH_COEFF_17 = MathUtil.coefficient(17);
  static final double SINH_COEFF_19 = MathUtil.coefficient(19);
  static final double SINH_COEFF_21 = MathUtil.coefficient(21);
  static final double SINH_COEFF_23 = MathUtil.coefficient(23);
  /**
   * 1/25! ≈ 6.4e-26 is the smallest value held here; every index used lies within the table's
   * range of 0 to 39.
   */
  static final double SINH_COEFF_25 = MathUtil.coefficient(25);
  /**
   * These read the same indices as the SINH fields, so each equals the SINH field of the same
   * number; all values are positive, and no alternating signs are held here.
   */
  static final double SIN_C3 = MathUtil.coefficient(3);
  static final double SIN_C5 = MathUtil.coefficient(5);
  static final double SIN_C7 = MathUtil.coefficient(7);
  static final double SIN_C9 = MathUtil.coefficient(9);
  static final double SIN_C11 = MathUtil.coefficient(11);
  static final double SIN_C13 = MathUtil.coefficient(13);
  static final double SIN_C15 = MathUtil.coefficient(15);
  static final double SIN_C17 = MathUtil.coefficient(17);
  static final double SIN_C19 = MathUtil.coefficient(19);

  // 1/n!, even n, for the series of cosh(x) - 1 and 1 - cos(x)
  static final double COSH_COEFF_2 = MathUtil.coefficient(2);
  static final double COSH_COEFF_4 = MathUtil.coefficient(4);
  static final double COSH_COEFF_6 = MathUtil.coefficient(6);
  static final double COSH_COEFF_8 = MathUtil.coefficient(8);
  static final double COSH_COEFF_10 = MathUtil.coefficient(10);
  static final double COSH_COEFF_12 = MathUtil.coefficient(12);
  static final double COSH_COEFF_14 = MathUtil.coefficient(14);
  static final double COSH_COEFF_16 = MathUtil.coefficient(16);
  static final double COSH_COEFF_18 = MathUtil.coefficient(18);
  static final double COSH_COEFF_20 = MathUtil.coefficient(20);
  static final double COSH_COEFF_22 = MathUtil.coefficient(22);
  /**
   * Like the SIN_C fields, these equal their COSH twins index for index, but stop at 18 where COSH
   * goes on to 22.
   */
  static final double COS_C2 = MathUtil.coefficient(2);
  static final double COS_C4 = MathUtil.coefficient(4);
  static final double COS_C6 = MathUtil.coefficient(6);
  static final double COS_C8 = MathUtil.coefficient(8);
  static final double COS_C10 = MathUtil.coefficient(10);
  static final double COS_C12 = MathUtil.coefficient(12);
  static final double COS_C14 = MathUtil.coefficient(14);
  static final double COS_C16 = MathUtil.coefficient(16);
  static final double COS_C18 = MathUtil.coefficient(18);

  Maths() { }
}
