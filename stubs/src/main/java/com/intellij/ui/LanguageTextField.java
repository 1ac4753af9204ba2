// Stand-in for the host platform: a text field that edits text of a language.
package com.intellij.ui;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LanguageTextField extends EditorTextField {
  private final Language myLanguage;

  public LanguageTextField(@Nullable Language language, @Nullable Project project, @NotNull String value) {
    this(language, project, value, true);
  }

  public LanguageTextField(@Nullable Language language, @Nullable Project project, @NotNull String value, boolean oneLineMode) {
    // The document here is plain text, unlike the platform, which backs it with a file of the
    // language.
    super(com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(value), project,
          language == null ? null : language.getAssociatedFileType(), false, oneLineMode);
    myLanguage = language;
  }

  @Nullable
  public Language getLanguage() {
    return myLanguage;
  }
}
