// Stand-in for the host platform: template file helpers.
package com.intellij.psi.templateLanguages;

import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TemplateLanguageUtil {
  private TemplateLanguageUtil() {
  }

  /** The template-language file of the file's view. */
  @Nullable
  public static PsiFile getBaseFile(@NotNull PsiFile file) {
    FileViewProvider provider = file.getViewProvider();
    return provider.getPsi(provider.getBaseLanguage());
  }
}
