package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stored function or procedure.
 */
public interface DasRoutine extends DasSchemaChild {
  enum Kind {
    NONE, FUNCTION, PROCEDURE;

    /** The first letter of the name, as byChar reads it back. */
    public char toChar() {
      // Relies on NONE, FUNCTION and PROCEDURE starting with different letters.
      return name().charAt(0);
    }

    /** Finds a kind by the first letter of its name, case-insensitively; NONE when none matches. */
    @NotNull
    public static Kind byChar(char c) {
      // 'n' gives NONE here too, just as a letter that matches nothing does.
      char u = Character.toUpperCase(c);
      for (Kind kind : values()) {
        if (kind.name().charAt(0) == u) return kind;
      }
      return NONE;
    }
  }

  @NotNull
  Kind getRoutineKind();

  @NotNull
  Iterable<? extends DasArgument> getArguments();

  @Nullable
  DasArgument getReturnArgument();

  @Nullable
  String getPackageName();
}
