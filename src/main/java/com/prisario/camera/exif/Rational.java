package com.prisario.camera.exif;

/**
 * Kept exactly as given and never reduced, so 1/2 and 2/4 are not equal.
 */
public final class Rational {
  public Rational(long paramLong1, long paramLong2) {
    this.numerator = paramLong1;
    this.denominator = paramLong2;
  }

  public final long getNumerator() {
    return this.numerator;
  }

  private final long numerator;

  public final long getDenominator() {
    return this.denominator;
  }

  private final long denominator;

  public final boolean equals(Object paramObject) {
    if (paramObject == null)
      return false;
    if (this == paramObject)
      return true;
    if (paramObject instanceof Rational) {
      Rational other = (Rational) paramObject;
      if (this.numerator == other.numerator && this.denominator == other.denominator)
        return true;
    }
    return false;
  }

  /**
   * For example, new Rational(72, 1) gives "72/1".
   */
  public final String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.numerator);
    stringBuilder.append("/");
    stringBuilder.append(this.denominator);
    return stringBuilder.toString();
  }
}
