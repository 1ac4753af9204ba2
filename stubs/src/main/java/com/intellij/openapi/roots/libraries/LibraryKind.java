// Stand-in for the host platform: the kind of a library (plain libraries have none).
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;

public class LibraryKind {
  private static final java.util.Map<String, LibraryKind> ourKinds = new java.util.concurrent.ConcurrentHashMap<>();
  private final String myKindId;

  protected LibraryKind(@NotNull String kindId) {
    myKindId = kindId;
    // A second kind with an id already in use replaces the first here; the platform throws.
    ourKinds.put(kindId, this);
  }

  /** The kind created with the id (kinds are created by their library types' classes), or null. */
  @org.jetbrains.annotations.Nullable
  public static LibraryKind findById(@org.jetbrains.annotations.Nullable String kindId) {
    return kindId == null ? null : ourKinds.get(kindId);
  }

  @NotNull
  public String getKindId() {
    return myKindId;
  }

  @NotNull
  public static LibraryKind create(@NotNull String kindId) {
    return new LibraryKind(kindId);
  }

  @Override
  public String toString() {
    return "LibraryKind:" + myKindId;
  }
}
