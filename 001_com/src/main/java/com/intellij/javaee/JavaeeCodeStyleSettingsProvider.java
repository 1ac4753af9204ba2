/*
 * Registers the Java EE naming settings with the code style framework for the Java language. It
 * creates the JavaeeCodeStyleSettings object kept in each CodeStyleSettings and can build a naming
 * configurable for it.
 */
package com.intellij.javaee;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class JavaeeCodeStyleSettingsProvider extends CodeStyleSettingsProvider {

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings codeStyleSettings) {
    return new JavaeeCodeStyleSettings(codeStyleSettings);
  }

  @NotNull
  public Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings) {
    return new CodeStyleJ2EENamesConfigurable(settings);
  }

  public String getConfigurableDisplayName() {
    return J2EEBundle.message("title.j2ee.names");
  }

  /**
   * Reports that this provider contributes no code style page of its own.
   */
  public boolean hasSettingsPage() {
    return false;
  }

  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

}
