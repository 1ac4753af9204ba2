// Stand-in for the host platform: TextRevisionNumber (com.intellij.openapi.vcs.changes), a revision named by a text.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.history.VcsRevisionNumber;
import org.jetbrains.annotations.NotNull;

public class TextRevisionNumber implements VcsRevisionNumber {
  private final String myFullRevisionNumber;

  public TextRevisionNumber(@NotNull String fullRevisionNumber) {
    myFullRevisionNumber = fullRevisionNumber;
  }

  @NotNull
  @Override
  public String asString() {
    return myFullRevisionNumber;
  }

  @Override
  public int compareTo(@NotNull VcsRevisionNumber other) {
    return myFullRevisionNumber.compareTo(other.asString());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRevisionNumber && myFullRevisionNumber.equals(((TextRevisionNumber)o).myFullRevisionNumber);
  }

  @Override
  public int hashCode() {
    return myFullRevisionNumber.hashCode();
  }

  @Override
  public String toString() {
    return myFullRevisionNumber;
  }
}
