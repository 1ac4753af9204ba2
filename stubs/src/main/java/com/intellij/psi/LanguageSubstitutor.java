// Stand-in for the host platform: substitutes the language of a file (extension lang.substitutor).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageSubstitutor {
  /** The language the file should have instead of its own, or null to keep it. */
  @Nullable
  public abstract Language getLanguage(@NotNull VirtualFile file, @NotNull Project project);
}
