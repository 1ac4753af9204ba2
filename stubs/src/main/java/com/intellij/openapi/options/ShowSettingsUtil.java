// Stand-in for the host platform: shows settings pages in a dialog. Without a display (the stand-in runs headless) no dialog
// can be shown and the user can't have accepted one: the edit reports "cancelled".
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import java.awt.Component;
import java.awt.GraphicsEnvironment;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();

  @NotNull
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }

  public boolean editConfigurable(@Nullable Component parent, @NotNull Configurable configurable) {
    return editConfigurable(parent, null, configurable);
  }

  public boolean editConfigurable(@Nullable com.intellij.openapi.project.Project project, @NotNull Configurable configurable) {
    return editConfigurable(project, configurable, null);
  }

  /** Shows the page for the project; the initialization runs once the page is up. */
  public boolean editConfigurable(@Nullable com.intellij.openapi.project.Project project, @NotNull Configurable configurable,
                                  @Nullable Runnable advancedInitialization) {
    if (GraphicsEnvironment.isHeadless()) return false;
    if (advancedInitialization != null) javax.swing.SwingUtilities.invokeLater(advancedInitialization);
    return editConfigurable((Component)null, null, configurable);
  }

  /** Shows the page in a modal dialog; true when the user accepted it and apply() succeeded. */
  public boolean editConfigurable(@Nullable Component parent, @Nullable String dimensionServiceKey, @NotNull Configurable configurable) {
    if (GraphicsEnvironment.isHeadless()) return false;
    JComponent component = configurable.createComponent();
    configurable.reset();
    try {
      while (true) {
        int answer = JOptionPane.showConfirmDialog(parent, component, configurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) return false;
        try {
          configurable.apply();
          return true;
        }
        catch (ConfigurationException e) {
          JOptionPane.showMessageDialog(parent, e.getMessage(), e.getTitle(), JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    finally {
      configurable.disposeUIResources();
    }
  }

  /**
   * The settings dialog open at the page of that name: here, the code style page of that name that a registered
   * code style settings provider makes for the project's settings.
   */
  public void showSettingsDialog(@Nullable com.intellij.openapi.project.Project project, @NotNull String nameToSelect) {
    com.intellij.psi.codeStyle.CodeStyleSettings settings = project == null ? new com.intellij.psi.codeStyle.CodeStyleSettings()
      : com.intellij.psi.codeStyle.CodeStyleSettingsManager.getInstance(project).getCurrentSettings();
    for (Object o : com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.codeStyleSettingsProvider").getExtensionList()) {
      Configurable page = ((com.intellij.psi.codeStyle.CodeStyleSettingsProvider)o).createSettingsPage(settings, settings);
      // If no page has that name nothing is shown, whereas IntelliJ still opens the settings
      // dialog.
      if (page != null && nameToSelect.equals(page.getDisplayName())) {
        editConfigurable(project, page);
        return;
      }
    }
  }
}
