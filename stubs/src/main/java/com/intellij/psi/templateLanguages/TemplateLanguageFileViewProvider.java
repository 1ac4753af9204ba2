// Stand-in for the host platform: the view of a template file: the template language over a data language.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;

public interface TemplateLanguageFileViewProvider {
  @NotNull
  Language getTemplateDataLanguage();
}
