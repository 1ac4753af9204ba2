// Stand-in for the host platform: ChangeList (com.intellij.openapi.vcs.changes), a named group of changes.
package com.intellij.openapi.vcs.changes;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface ChangeList {
  Collection<Change> getChanges();

  @NotNull
  String getName();

  String getComment();
}
