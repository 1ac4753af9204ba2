// Stand-in for the host platform: lets plugins substitute a file's language (extension lang.substitutor of the language).
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class LanguageSubstitutors {
  public static final LanguageSubstitutors INSTANCE = new LanguageSubstitutors();

  private static final com.intellij.lang.LanguageExtension<LanguageSubstitutor> SUBSTITUTORS =
    new com.intellij.lang.LanguageExtension<>("com.intellij.lang.substitutor");

  /**
   * The language the first substitutor registered for exactly this language gives for the file (a dialect is not
   * substituted by its base language's); the language itself when none does.
   */
  @NotNull
  public Language substituteLanguage(@NotNull Language lang, @NotNull VirtualFile file, @NotNull Project project) {
    for (LanguageSubstitutor substitutor : SUBSTITUTORS.forKey(lang)) {
      Language substituted = substitutor.getLanguage(file, project);
      if (substituted != null) return substituted;
    }
    return lang;
  }
}
