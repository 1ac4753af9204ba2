package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fixed-point number with two parameters, precision and scale, such as decimal(p, s). A narrowable
 * domain takes the parameters of the column it is narrowed to and shows them in its name.
 */
public class Number2Domain extends Domain {
  private final int myMaxPrecision;
  private final int myMaxScale;
  private final boolean myNarrowable;
  private final boolean myNarrowed;

  public Number2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable) {
    this(name, point, maxPrecision, maxScale, narrowable, false);
  }

  protected Number2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable,
                          boolean narrowed) {
    super(point, PhysicalDomainType.NUMBER, name);
    myMaxPrecision = maxPrecision;
    myMaxScale = maxScale;
    myNarrowable = narrowable;
    myNarrowed = narrowed;
  }

  /**
   * Copy of this domain with other parameters; subclasses return their own kind.
   */
  protected @NotNull Number2Domain create(int precision, int scale) {
    // The copy is marked narrowed. That makes name() show its parameters and makes
    // getCompatibility also compare whole digits.
    return new Number2Domain(simpleName(), getPoint(), precision, scale, myNarrowable, true);
  }

  public int getMaxPrecision() {
    return myMaxPrecision;
  }

  public int getMaxScale() {
    return myMaxScale;
  }

  public boolean isNarrowable() {
    return myNarrowable;
  }

  @Override
  public @NotNull Cardinality cardinality() {
    // Only the precision bounds the cardinality; the scale is not passed on.
    return new Cardinality.ScalableCardinality(myMaxPrecision);
  }

  /**
   * Another fixed-point number fits when neither its precision nor its scale is larger and, for a
   * domain narrowed to a column, neither are its whole digits (precision - scale); whole numbers
   * fit when their digits do. Everything else numeric is lossy, the rest does not fit.
   */
  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    if (domain instanceof Number2Domain) {
      Number2Domain other = (Number2Domain)domain;
      // The registered maxima bound precision and scale each on their own; a narrowed domain holds
      // precision - scale whole digits.
      boolean fits = other.myMaxPrecision <= myMaxPrecision && other.myMaxScale <= myMaxScale &&
                     (!myNarrowed || other.myMaxPrecision - other.myMaxScale <= myMaxPrecision - myMaxScale);
      return fits ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
                  : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    // This must be checked before NumberDomain, which IntegerDomain extends. Otherwise whole
    // numbers would always come out lossy.
    if (domain instanceof IntegerDomain) {
      IntegerDomain other = (IntegerDomain)domain;
      double largest = Math.max(Math.abs(other.getMinValue()), Math.abs(other.getMaxValue()));
      // The comparison is strict. For decimal(5,2), 10^(5-2) = 1000, so a 0..999 range fits and a
      // 0..1000 range is lossy.
      boolean fits = largest < Math.pow(10, myMaxPrecision - myMaxScale);
      return fits ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
                  : Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    if (domain instanceof NumberDomain) {
      return Compatibility.compatibleLossy(cardinality(), domain.getLogicType(), getLogicType());
    }
    return Compatibility.uncompatible();
  }

  /**
   * Rounds the fraction to the scale, half up; other values pass through.
   */
  @Override
  public @Nullable Object trim(@NotNull Object o) {
    // Values that are not numbers, and any value under a negative scale, are returned untouched.
    if (!(o instanceof Number) || myMaxScale < 0) return o;
    // Other numbers go through their text form, so a Double 1.005 becomes exactly 1.005 rather
    // than its binary expansion.
    BigDecimal value = o instanceof BigDecimal ? (BigDecimal)o : new BigDecimal(o.toString());
    // A value already within the scale comes back as the original object. With scale 2, 1.005
    // becomes 1.01 and 1.5 is returned unchanged.
    return value.scale() > myMaxScale ? value.setScale(myMaxScale, RoundingMode.HALF_UP) : o;
  }

  @Override
  public @NotNull Domain narrow(@NotNull Domain domain) {
    // Taking the smaller of each parameter means narrowing never goes past this domain's own
    // maxima.
    if (!myNarrowable || !(domain instanceof Number2Domain)) return this;
    Number2Domain other = (Number2Domain)domain;
    return create(Math.min(other.myMaxPrecision, myMaxPrecision), Math.min(other.myMaxScale, myMaxScale));
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    // Without a positive size nothing is narrowed, and a negative scale is raised to 0. For
    // example, size 10 and scale -1 against maxima (38,10) give (10,0).
    if (!myNarrowable || provider.getSize() <= 0) return this;
    return create(Math.min(provider.getSize(), myMaxPrecision), Math.max(0, Math.min(provider.getScale(), myMaxScale)));
  }

  /**
   * A narrowed domain shows its parameters, e.g. "DECIMAL(10,2)".
   */
  @Override
  public @NotNull String name() {
    return myNarrowed ? simpleName() + "(" + myMaxPrecision + "," + myMaxScale + ")" : super.name();
  }
}
