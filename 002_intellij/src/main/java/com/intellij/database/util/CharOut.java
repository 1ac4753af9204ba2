package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A text sink: DDL and documentation writers append to it without caring whether the text ends in
 * a StringBuilder or elsewhere.
 */
public abstract class CharOut {
  @NotNull
  public abstract CharOut append(CharSequence s);

  @NotNull
  public CharOut append(char c) {
    // Subclasses need only supply the CharSequence overload; this one routes through it.
    return append(String.valueOf(c));
  }

  /** The number of characters written so far. */
  public abstract long length();

  /** The object behind the sink if it is of the class (e.g. the StringBuilder), else null. */
  @Nullable
  public abstract <T> T tryCast(Class<T> clazz);

  public static final class Util {
    private Util() {
    }

    @NotNull
    public static CharOut newSink() {
      // Each call writes into a fresh, empty builder.
      return newSink(new StringBuilder());
    }

    /** A sink writing into the builder; its toString() is the builder's text. */
    @NotNull
    public static CharOut newSink(@NotNull StringBuilder builder) {
      return new CharOut() {
        @NotNull
        @Override
        public CharOut append(@Nullable CharSequence s) {
          // A null s is appended as the text "null", as StringBuilder does.
          builder.append(s);
          return this;
        }

        @NotNull
        @Override
        public CharOut append(char c) {
          // Appends the char directly, skipping the String the base method would make.
          builder.append(c);
          return this;
        }

        @Override
        public long length() {
          return builder.length();
        }

        @Nullable
        @Override
        public <T> T tryCast(@NotNull Class<T> clazz) {
          // The builder is checked first, e.g. CharSequence.class or Object.class give the
          // builder, and CharOut.class gives this sink.
          return clazz.isInstance(builder) ? clazz.cast(builder) : clazz.isInstance(this) ? clazz.cast(this) : null;
        }

        @Override
        public String toString() {
          return builder.toString();
        }
      };
    }
  }
}
