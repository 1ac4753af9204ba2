package com.intellij.database.model;

import com.intellij.database.model.properties.DataTypeFactory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A data type as a database names it: {@code [schema.]name[(size[,scale][ unit]) | (vague argument) | (enum values)][ suffix]},
 * plus the JDBC type code when known (0 when not). Values are immutable; {@link DataTypeFactory} parses and interns them.
 */
public final class DataType {
  /**
   * Size -1, so its specification is just "unknown"; jdbcType 0 marks the code as unknown.
   */
  public static final DataType UNKNOWN = new DataType(null, "unknown", -1, 0, null, false, null, null, false, null, 0);

  /** {@link #size} of a type declared with "(*)". */
  public static final int SIZE_ASTERISK = Integer.MAX_VALUE - 1;
  /** {@link #size} of a type declared with "(max)". */
  public static final int SIZE_MAX = Integer.MAX_VALUE;

  @Nullable public final String schemaName;
  @NotNull public final String typeName;
  /** -1 when the type has no size. */
  public final int size;
  public final int scale;
  @Nullable public final LengthUnit sizeUnit;
  public final boolean sizeUnitExplicit;
  /** The text in parentheses when it is not a size. */
  @Nullable public final String vagueArg;
  @Nullable public final String suffix;
  /** A user-defined (schema-qualified) type. */
  public final boolean custom;
  /** The values of an enum or set type. */
  @Nullable public final List<String> enumValues;
  /** {@link java.sql.Types} code; 0 when unknown. */
  public final int jdbcType;

  public DataType(@Nullable String schemaName,
                  @NotNull String typeName,
                  int size,
                  int scale,
                  @Nullable LengthUnit sizeUnit,
                  boolean sizeUnitExplicit,
                  @Nullable String vagueArg,
                  @Nullable String suffix,
                  boolean custom,
                  @Nullable List<String> enumValues,
                  int jdbcType) {
    this.schemaName = schemaName;
    this.typeName = typeName;
    this.size = size;
    this.scale = scale;
    this.sizeUnit = sizeUnit;
    this.sizeUnitExplicit = sizeUnitExplicit;
    this.vagueArg = vagueArg;
    this.suffix = suffix;
    this.custom = custom;
    // A read-only view of the given list, not a copy.
    this.enumValues = enumValues == null ? null : Collections.unmodifiableList(enumValues);
    this.jdbcType = jdbcType;
  }

  /** The size, or -1 when there is none. */
  public int getLength() {
    return size;
  }

  /** The size of a numeric type, or -1 when there is none. */
  public int getPrecision() {
    return size;
  }

  /** The scale, or -1 when the type has no size. */
  public int getScale() {
    // A scale set without a size is reported as -1 here.
    return size < 0 ? -1 : scale;
  }

  /**
   * True also for SIZE_MAX and SIZE_ASTERISK, which are positive.
   */
  public boolean isSizeSet() {
    return size >= 0;
  }

  /** The type as text, in the form {@link DataTypeFactory#of(String)} reads back. */
  @NotNull
  public String getSpecification() {
    StringBuilder b = new StringBuilder();
    if (schemaName != null) b.append(schemaName).append('.');
    b.append(typeName);
    // Enum values win over a vague argument, which wins over a size; only one parenthesized part
    // is written.
    if (enumValues != null) {
      b.append('(').append(String.join(",", enumValues)).append(')');
    }
    else if (vagueArg != null) {
      b.append('(').append(vagueArg).append(')');
    }
    else if (size >= 0) {
      b.append('(');
      // The size markers print as the words they were read from: SIZE_MAX as "max", SIZE_ASTERISK
      // as "*".
      b.append(size == SIZE_MAX ? "max" : size == SIZE_ASTERISK ? "*" : Integer.toString(size));
      // A zero scale is left out: size 10 with scale 2 gives "(10,2)", with scale 0 gives "(10)".
      if (scale != 0) b.append(',').append(scale);
      // An implied unit is not written, so the text reads back without one.
      if (sizeUnitExplicit && sizeUnit != null && sizeUnit != LengthUnit.NONE) {
        // A space separates the unit from a bare size, as in "(10 char)"; after a scale none is
        // added.
        if (scale == 0) b.append(' ');
        b.append(sizeUnit.suffix);
      }
      b.append(')');
    }
    if (suffix != null) b.append(' ').append(suffix);
    return b.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DataType)) return false;
    DataType that = (DataType)o;
    return size == that.size &&
           scale == that.scale &&
           sizeUnitExplicit == that.sizeUnitExplicit &&
           custom == that.custom &&
           jdbcType == that.jdbcType &&
           Objects.equals(schemaName, that.schemaName) &&
           typeName.equals(that.typeName) &&
           sizeUnit == that.sizeUnit &&
           Objects.equals(vagueArg, that.vagueArg) &&
           Objects.equals(suffix, that.suffix) &&
           Objects.equals(enumValues, that.enumValues);
  }

  @Override
  public int hashCode() {
    // sizeUnitExplicit and custom are left out of the hash but still compared in equals, so equal
    // values always hash alike.
    return Objects.hash(schemaName, typeName, size, scale, sizeUnit, vagueArg, suffix, enumValues, jdbcType);
  }

  @Override
  public String toString() {
    return getSpecification();
  }
}
