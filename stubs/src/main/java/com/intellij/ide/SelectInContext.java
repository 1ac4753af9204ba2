// Stand-in for the host platform: SelectInContext (com.intellij.ide), what a "select in" starts from.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectInContext {
  @NotNull
  Project getProject();

  @NotNull
  VirtualFile getVirtualFile();

  /** The element of the file to select, or null for the file itself. */
  @Nullable
  Object getSelectorInFile();
}
