/*
 * Gives SQL its own code style settings object and builds the SQL page of the code style dialog.
 * createCustomSettings attaches a SqlCodeStyleSettings to the given root settings.
 * createSettingsPage returns a configurable whose panel is a SqlCodeStyleMainPanel, titled with
 * the SQL language display name.
 */
package com.intellij.sql.formatter.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;
import com.intellij.sql.psi.SqlLanguage;

import org.jetbrains.annotations.NotNull;

public class SqlCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public CustomCodeStyleSettings createCustomSettings(final CodeStyleSettings settings) {
    return new SqlCodeStyleSettings(settings);
  }

  @NotNull
  @Override
  public Configurable createSettingsPage(final CodeStyleSettings settings, final CodeStyleSettings originalSettings) {
    return new CodeStyleAbstractConfigurable(settings, originalSettings, getConfigurableDisplayName()) {
      @Override
      protected CodeStyleAbstractPanel createPanel(CodeStyleSettings settings) {
        // The panel receives both the settings held by the configurable and the settings passed to
        // createPanel.
        return new SqlCodeStyleMainPanel(getCurrentSettings(), settings);
      }

      @Override
      public String getHelpTopic() {
        return "reference.settingsdialog.codestyle.sql";
      }
    };
  }

  /**
   * Used as the page title on the configurable built above.
   */
  public String getConfigurableDisplayName() {
    return SqlLanguage.INSTANCE.getDisplayName();
  }
}
