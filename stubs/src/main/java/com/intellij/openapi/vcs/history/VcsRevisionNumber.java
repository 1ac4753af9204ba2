// Stand-in for the host platform: VcsRevisionNumber (com.intellij.openapi.vcs.history), the revision of a file version.
package com.intellij.openapi.vcs.history;

import org.jetbrains.annotations.NotNull;

public interface VcsRevisionNumber extends Comparable<VcsRevisionNumber> {
  /** No revision (a local, uncommitted version). */
  VcsRevisionNumber NULL = new VcsRevisionNumber() {
    @NotNull
    @Override
    public String asString() {
      return "";
    }

    @Override
    public int compareTo(@NotNull VcsRevisionNumber other) {
      return other == this ? 0 : -1;
    }

    @Override
    public String toString() {
      return "NULL";
    }
  };

  @NotNull
  String asString();
}
