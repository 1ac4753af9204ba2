/*
 * Describes routine arguments by direction. Each Direction carries a one-letter code that
 * Direction.of reads back, and getRoutine finds the owning routine through the parent link.
 */
package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A routine argument (parameter, return value or result column).
 */
public interface DasArgument extends DasTypedObject, DasPositioned {
  enum Direction {
    /**
     * INOUT is coded 'B' and RESULT 'S', so the codes are not all first letters. isIn and isOut
     * are both true for INOUT.
     */
    IN('I'), OUT('O'), INOUT('B'), RETURN('R'), RESULT('S');

    public final char code;

    Direction(char code) {
      this.code = code;
    }

    public boolean isIn() {
      return this == IN || this == INOUT;
    }

    public boolean isOut() {
      return this == OUT || this == INOUT;
    }

    public boolean isReturnOrResult() {
      return this == RETURN || this == RESULT;
    }

    /** The direction with the code, case-insensitively; IN when none has it. */
    @NotNull
    public static Direction of(char code) {
      // Upper-casing first lets 'b' find INOUT. An unknown code such as 'x' falls back to IN
      // rather than failing.
      char u = Character.toUpperCase(code);
      for (Direction d : values()) {
        if (d.code == u) return d;
      }
      return IN;
    }
  }

  @NotNull
  Direction getArgumentDirection();

  @Nullable
  default DasRoutine getRoutine() {
    DasObject parent = getDbParent();
    return parent instanceof DasRoutine ? (DasRoutine)parent : null;
  }
}
