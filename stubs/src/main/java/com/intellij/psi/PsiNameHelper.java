// Stand-in for the host platform: checks and splits Java names.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.lang.model.SourceVersion;

public class PsiNameHelper {
  private static final PsiNameHelper INSTANCE = new PsiNameHelper();

  @NotNull
  public static PsiNameHelper getInstance(@NotNull Project project) {
    // One instance serves every project here; the platform keeps one per project.
    return INSTANCE;
  }

  public boolean isIdentifier(@Nullable String text) {
    return text != null && SourceVersion.isIdentifier(text) && !SourceVersion.isKeyword(text);
  }

  /** An identifier of the language level: the keywords of the latest Java are taken for every level. */
  public boolean isIdentifier(@Nullable String text, @NotNull com.intellij.pom.java.LanguageLevel languageLevel) {
    return isIdentifier(text);
  }

  public boolean isKeyword(@Nullable String text) {
    return text != null && SourceVersion.isKeyword(text);
  }

  public boolean isQualifiedName(@Nullable String text) {
    if (text == null || text.isEmpty()) return false;
    for (String part : text.split("\\.", -1)) if (!isIdentifier(part)) return false;
    return true;
  }

  /** The part after the last dot, type arguments cut off. */
  @NotNull
  public static String getShortClassName(@NotNull String referenceText) {
    String text = referenceText;
    int lt = text.indexOf('<');
    if (lt >= 0) text = text.substring(0, lt);
    return text.substring(text.lastIndexOf('.') + 1).trim();
  }

  @NotNull
  public static String getQualifiedClassName(@NotNull String referenceText, boolean removeWhitespace) {
    String text = removeWhitespace ? referenceText.replaceAll("\\s", "") : referenceText;
    int lt = text.indexOf('<');
    return lt >= 0 ? text.substring(0, lt) : text;
  }
}
