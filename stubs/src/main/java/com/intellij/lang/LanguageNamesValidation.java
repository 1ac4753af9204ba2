// Stand-in for the host platform: the names validators of languages ("com.intellij.lang.namesValidator"). A
// language without one gets a validator that takes Java-style identifiers (with '-' allowed) and no keywords.
package com.intellij.lang;

import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public class LanguageNamesValidation extends LanguageExtension<NamesValidator> {
  public static final LanguageNamesValidation INSTANCE = new LanguageNamesValidation();

  private LanguageNamesValidation() {
    super("com.intellij.lang.namesValidator", new NamesValidator() {
      @Override
      public boolean isKeyword(@NotNull String name, Project project) {
        return false;
      }

      @Override
      public boolean isIdentifier(@NotNull String name, Project project) {
        if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_' || name.charAt(0) == '-')) return false;
        for (int i = 1; i < name.length(); i++) {
          char c = name.charAt(i);
          if (!Character.isLetterOrDigit(c) && c != '_' && c != '-') return false;
        }
        return true;
      }
    });
  }
}
