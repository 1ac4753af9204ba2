// Stand-in for the host platform: an entry of usage search results.
package com.intellij.usages;

public interface Usage extends com.intellij.pom.Navigatable {
  boolean isValid();

  /** How the usage shows; none by default. */
  @org.jetbrains.annotations.Nullable
  default UsagePresentation getPresentation() {
    // A default here; the platform method has none and never gives null.
    return null;
  }

  default boolean isReadOnly() {
    return false;
  }

  /** Where the usage is in an editor; none by default. */
  @org.jetbrains.annotations.Nullable
  default com.intellij.openapi.fileEditor.FileEditorLocation getLocation() {
    return null;
  }

  default void selectInEditor() {
  }

  default void highlightInEditor() {
  }
}
