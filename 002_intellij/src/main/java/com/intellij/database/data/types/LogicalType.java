package com.intellij.database.data.types;

import org.jetbrains.annotations.NotNull;

/**
 * Kind of value a conversion point stands for, independent of any dialect.
 */
public enum LogicalType {
  UNKNOWN,
  TEXT,
  NUMBER,
  BOOLEAN,
  BINARY,
  DATE,
  TIME,
  /**
   * DATE and TIME must be declared before TIMESTAMP, because an enum constant cannot refer to a
   * later one.
   */
  TIMESTAMP(DATE, TIME);

  private final LogicalType[] myContained;

  LogicalType(@NotNull LogicalType... contained) {
    myContained = contained;
  }

  /**
   * How well a value of the other type fits into this one: 2 for the same type, 1 when this type
   * holds the other (a timestamp holds a date), 0 when it does not fit.
   */
  public int getSuitability(@NotNull LogicalType other) {
    // Not symmetric: TIMESTAMP.getSuitability(DATE) is 1, but DATE.getSuitability(TIMESTAMP) is 0.
    if (other == this) return 2;
    for (LogicalType type : myContained) {
      if (type == other) return 1;
    }
    return 0;
  }
}
