// Stand-in for the host platform: the code style options of a language: samples, defaults and the options each page
// shows (langCodeStyleSettingsProvider).
package com.intellij.psi.codeStyle;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LanguageCodeStyleSettingsProvider {
  public static final ExtensionPointName<LanguageCodeStyleSettingsProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.langCodeStyleSettingsProvider");

  public enum SettingsType {
    /**
     * The platform enum also has COMMENTER_SETTINGS, which this stub lacks, so code switching over
     * it has no such case here.
     */
    BLANK_LINES_SETTINGS, SPACING_SETTINGS, WRAPPING_AND_BRACES_SETTINGS, INDENT_SETTINGS, LANGUAGE_SPECIFIC
  }

  @NotNull
  public abstract Language getLanguage();

  @Nullable
  public abstract String getCodeSample(@NotNull SettingsType settingsType);

  @Nullable
  public PsiFile createFileFromText(Project project, String text) {
    return null;
  }

  @Nullable
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    return null;
  }

  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
  }

  @Nullable
  public IndentOptionsEditor getIndentOptionsEditor() {
    return null;
  }

  @Nullable
  public static LanguageCodeStyleSettingsProvider forLanguage(@NotNull Language language) {
    for (LanguageCodeStyleSettingsProvider provider : EP_NAME.getExtensionList()) {
      if (provider.getLanguage() == language) return provider;
    }
    return null;
  }
}
