/*
 * Models the value space of a database column type, pairing a conversion point, a physical domain
 * type and a name, while subclasses supply the cardinality, the compatibility with another domain
 * and the trimming of values. contains() reduces a compatibility check to whether it is both
 * compatible and lossless. Both narrow() overloads return the same instance here, so only
 * subclasses that override them produce tighter copies. Cardinality gives each kind of domain a
 * numeric size, and Compatibility carries the two flags of a check together with the cardinality
 * and the from and to logical types.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.LogicalType;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Domain {
  /**
   * EMPTY has a zero-size cardinality and reports the shared incompatible result for every
   * argument, so contains() on it is false for any domain; trim passes values through untouched.
   */
  public static final Domain EMPTY = new Domain(ConversionPoint.UNKNOWN, PhysicalDomainType.UNKNOWN, "") {
    @Override
    public @NotNull Cardinality cardinality() {
      return Cardinality.EMPTY;
    }

    @Override
    public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
      return Compatibility.uncompatible();
    }

    @Override
    public @Nullable Object trim(@NotNull Object o) {
      return o;
    }
  };

  private final ConversionPoint myPoint;
  private final PhysicalDomainType myDomainType;
  private final String myName;

  protected Domain(@NotNull ConversionPoint point,
                @NotNull PhysicalDomainType type,
                @NotNull String name) {
    myPoint = point;
    myDomainType = type;
    myName = name;
  }

  public @NotNull PhysicalDomainType getDomainType() {
    return myDomainType;
  }

  public @NotNull ConversionPoint getPoint() {
    return myPoint;
  }

  @NotNull
  public abstract Cardinality cardinality();

  @NotNull
  public abstract Compatibility getCompatibility(@NotNull Domain domain);

  @Nullable
  public abstract Object trim(@NotNull Object o);

  /**
   * True only when the subclass reports both compatible and lossless; a check built by
   * compatibleLossy or either uncompatible factory gives false.
   */
  public boolean contains(@NotNull Domain domain) {
    return getCompatibility(domain).isCanContains();
  }

  /**
   * Ignores the argument; overriding subclasses build a new instance whose bounds come from the
   * given domain.
   */
  public @NotNull Domain narrow(@NotNull Domain domain) {
    return this;
  }

  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    return this;
  }

  public @NotNull String name() {
    return simpleName();
  }

  /**
   * The stored name is kept as given and uppercased only here; name() defaults to this, and
   * subclasses override it to append a parameter such as "(3)".
   */
  public @NotNull String simpleName() {
    return StringUtil.toUpperCase(myName);
  }

  @Override
  public String toString() {
    // Uses the raw stored name, not the uppercased one.
    return myName + " " + getPoint() + " " + getDomainType();
  }

  public boolean isSuitable(@NotNull ColumnDescriptor descriptor) {
    // The comparison ignores case, so a descriptor type name of "VarChar" matches a domain stored
    // as "varchar" or "VARCHAR".
    return StringUtil.equalsIgnoreCase(myName, StringUtil.toLowerCase(descriptor.getTypeName()));
  }

  public @NotNull LogicalType getLogicType() {
    return getPoint().getLogicalType();
  }

  /**
   * Size of the value space of a domain, used to rank candidate domains.
   */
  public abstract static class Cardinality {
    /**
     * Zero-size cardinality, used by Domain.EMPTY and by the shared incompatible result.
     */
    public static final Cardinality EMPTY = new Cardinality() {
      @Override
      public double size() {
        return 0;
      }
    };

    /**
     * Units differ by subclass: text length, element count, fraction max, digit count, or the
     * width of a numeric range, so sizes of different kinds measure different things.
     */
    public abstract double size();

    public static class TextCardinality extends Cardinality {
      private final long myLength;

      public TextCardinality(long length) {
        myLength = length;
      }

      @Override
      public double size() {
        return myLength;
      }
    }

    public static class ElementsCardinality extends Cardinality {
      private final long myCount;

      public ElementsCardinality(long count) {
        myCount = count;
      }

      @Override
      public double size() {
        return myCount;
      }
    }

    public static class FractionCardinality extends Cardinality {
      private final int myMax;

      public FractionCardinality(int max) {
        myMax = max;
      }

      @Override
      public double size() {
        return myMax;
      }
    }

    public static class ScalableCardinality extends Cardinality {
      private final int myDigits;

      public ScalableCardinality(int digits) {
        myDigits = digits;
      }

      @Override
      public double size() {
        return myDigits;
      }
    }

    public static class MinMaxCardinality extends Cardinality {
      private final double myMin;
      private final double myMax;
      private final boolean myFloating;

      public MinMaxCardinality(double min, double max, boolean floating) {
        myMin = min;
        myMax = max;
        myFloating = floating;
      }

      public boolean isFloating() {
        return myFloating;
      }

      @Override
      public double size() {
        // Range width rather than a count of values; for example min -128 and max 127 give 255.0.
        return myMax - myMin;
      }
    }
  }

  /**
   * Result of checking whether values of one domain fit into another: compatible means the same
   * kind of values, lossless means no value is cut or changed.
   */
  public static class Compatibility {
    /**
     * Shared result with both flags false, empty cardinality and unknown logical types, returned
     * by uncompatible() without allocating.
     */
    private static final Compatibility UNCOMPATIBLE = new Compatibility(false, false, Cardinality.EMPTY, LogicalType.UNKNOWN, LogicalType.UNKNOWN);

    private final boolean myCompatible;
    private final boolean myLossless;
    private final Cardinality myCardinality;
    private final LogicalType myFrom;
    private final LogicalType myTo;

    /**
     * Private, so instances come only from the factories; every combination of the two flags is
     * reachable, including incompatible but lossless.
     */
    private Compatibility(boolean compatible,
                          boolean lossless,
                          @NotNull Cardinality cardinality,
                          @NotNull LogicalType from,
                          @NotNull LogicalType to) {
      myCompatible = compatible;
      myLossless = lossless;
      myCardinality = cardinality;
      myFrom = from;
      myTo = to;
    }

    public static @NotNull Compatibility full(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
      return new Compatibility(true, true, cardinality, from, to);
    }

    public static @NotNull Compatibility compatibleLossy(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
      return new Compatibility(true, false, cardinality, from, to);
    }

    public static @NotNull Compatibility uncompatibleLossless(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
      return new Compatibility(false, true, cardinality, from, to);
    }

    public static @NotNull Compatibility uncompatibleLossy(@NotNull Cardinality cardinality, @NotNull LogicalType from, @NotNull LogicalType to) {
      return new Compatibility(false, false, cardinality, from, to);
    }

    public static @NotNull Compatibility uncompatible() {
      return UNCOMPATIBLE;
    }

    public boolean isCompatible() {
      return myCompatible;
    }

    public boolean isLossless() {
      return myLossless;
    }

    /**
     * Every value of the other domain can be stored here without loss.
     */
    public boolean isCanContains() {
      // For example a result from compatibleLossy is compatible but not lossless, so this returns
      // false.
      return myCompatible && myLossless;
    }

    public @NotNull Cardinality getCardinality() {
      return myCardinality;
    }

    public @NotNull LogicalType getFrom() {
      return myFrom;
    }

    public @NotNull LogicalType getTo() {
      return myTo;
    }
  }
}
