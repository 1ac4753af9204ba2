// Stand-in for the host platform: a string as kept in stub trees.
package com.intellij.util.io;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StringRef {
  public static final StringRef[] EMPTY_ARRAY = new StringRef[0];

  private final String myString;

  private StringRef(@NotNull String string) {
    myString = string;
  }

  @Contract("null -> null; !null -> !null")
  public static StringRef fromString(@Nullable String string) {
    return string == null ? null : new StringRef(string);
  }

  @Contract("null -> null; !null -> !null")
  public static String toString(@Nullable StringRef ref) {
    return ref == null ? null : ref.myString;
  }

  @NotNull
  public String getString() {
    return myString;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StringRef && ((StringRef)o).myString.equals(myString);
  }

  @Override
  public int hashCode() {
    return myString.hashCode();
  }

  @Override
  public String toString() {
    return myString;
  }
}
