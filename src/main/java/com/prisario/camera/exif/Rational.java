/*
 * Immutable fraction of a long numerator and denominator, kept exactly as given and never reduced.
 */
package com.prisario.camera.exif;

public final class Rational {
  public Rational(long numerator, long denominator) {
    this.numerator = numerator;
    this.denominator = denominator;
  }

  public final long getNumerator() {
    return this.numerator;
  }

  private final long numerator;

  public final long getDenominator() {
    return this.denominator;
  }

  private final long denominator;

  public final boolean equals(Object object) {
    if (object == null)
      return false;
    if (this == object)
      return true;
    if (object instanceof Rational) {
      Rational other = (Rational) object;
      // Parts are compared exactly, so 1/2 and 2/4 are not equal.
      if (this.numerator == other.numerator && this.denominator == other.denominator)
        return true;
    }
    return false;
  }

  public final String toString() {
    // Prints the parts unchanged with a slash between, for example "3/4".
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.numerator);
    stringBuilder.append("/");
    stringBuilder.append(this.denominator);
    return stringBuilder.toString();
  }
}
