// Stand-in for the host platform: lets plugins substitute a file's language. No substitutors run in the stand-in.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class LanguageSubstitutors {
  public static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();

  @NotNull
  public Language substituteLanguage(@NotNull Language lang, @NotNull VirtualFile file, @NotNull Project project) {
    return lang;
  }
}
