// Stand-in for the host platform: IgnoredFileProvider (com.intellij.openapi.vcs.changes), says which files version control leaves out.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FilePath;
import org.jetbrains.annotations.NotNull;

public interface IgnoredFileProvider {
  boolean isIgnoredFile(@NotNull Project project, @NotNull FilePath filePath);
}
