// Stand-in for the host platform: language lookups (dialects of a language, the language of a file).
package com.intellij.lang;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LanguageUtil {
  /** Orders languages by display name, ignoring case. */
  public static final Comparator<Language> LANGUAGE_COMPARATOR =
    (o1, o2) -> o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());

  private LanguageUtil() {
  }

  /** The dialects of the language and, recursively, their dialects (the language itself not included). */
  @NotNull
  public static List<Language> getLanguageDialects(@NotNull Language base) {
    List<Language> result = new ArrayList<>();
    for (Language dialect : base.getDialects()) {
      result.add(dialect);
      result.addAll(getLanguageDialects(dialect));
    }
    return result;
  }

  /** True when the element's file is a template-language file (markup mixed with a template language). No template
   * languages are present here. */
  public static boolean isInTemplateLanguageFile(@Nullable com.intellij.psi.PsiElement element) {
    if (element == null) return false;
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file != null && file.getViewProvider() instanceof com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
  }

  /** The language of the file by its file type, as substituted for this file and project (e.g. an SQL dialect). */
  @Nullable
  public static Language getLanguageForPsi(@NotNull Project project, @Nullable VirtualFile file) {
    if (file == null) return null;
    FileType type = file.getFileType();
    if (!(type instanceof LanguageFileType)) return null;
    Language language = ((LanguageFileType)type).getLanguage();
    return LanguageSubstitutors.INSTANCE.substituteLanguage(language, file, project);
  }

  /** The language of the file's type, or null when the file or its type has none. */
  @Nullable
  public static Language getFileLanguage(@Nullable VirtualFile file) {
    if (file == null) return null;
    FileType type = file.getFileType();
    return type instanceof LanguageFileType ? ((LanguageFileType)type).getLanguage() : null;
  }

  /** The file type the language is associated with, or null. */
  @Nullable
  public static LanguageFileType getLanguageFileType(@Nullable Language language) {
    return language == null ? null : language.getAssociatedFileType();
  }

  /** Whether files can be written in the language: it has a file type of its own. */
  public static boolean isFileLanguage(@NotNull Language language) {
    // Only a file type is needed here; the platform's version also requires a parser definition
    // and leaves out dependent and injectable languages.
    return language != Language.ANY && language.getAssociatedFileType() != null;
  }

  /** The languages files can be written in, sorted by display name. */
  @NotNull
  public static List<Language> getFileLanguages() {
    List<Language> result = new ArrayList<>();
    for (Language language : Language.getRegisteredLanguages()) {
      if (isFileLanguage(language)) result.add(language);
    }
    result.sort(LANGUAGE_COMPARATOR);
    return result;
  }
}
