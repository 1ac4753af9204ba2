/*
 * Overrides create so every narrowed copy stays an OraNumber2Domain. Only the shown name differs,
 * and only for whole numbers.
 */
package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle number and numeric: a whole number column is written with the precision only, as
 * "NUMBER(10)".
 */
public class OraNumber2Domain extends Number2Domain {
  public OraNumber2Domain(@NotNull String name, @NotNull ConversionPoint point, int maxPrecision, int maxScale, boolean narrowable) {
    super(name, point, maxPrecision, maxScale, narrowable);
  }

  private OraNumber2Domain(@NotNull String name, @NotNull ConversionPoint point, int precision, int scale, boolean narrowable, boolean narrowed) {
    super(name, point, precision, scale, narrowable, narrowed);
  }

  @Override
  protected @NotNull Number2Domain create(int precision, int scale) {
    // The copy is marked as narrowed, so its name shows its parameters.
    return new OraNumber2Domain(simpleName(), getPoint(), precision, scale, isNarrowable(), true);
  }

  @Override
  public @NotNull String name() {
    String name = super.name();
    // super.name() differs from the simple name once the domain is narrowed. Narrowed to precision
    // 10 and scale 0, "NUMBER(10,0)" becomes "NUMBER(10)", while scale 2 keeps "NUMBER(10,2)".
    return getMaxScale() == 0 && !name.equals(simpleName()) ? simpleName() + "(" + getMaxPrecision() + ")" : name;
  }
}
