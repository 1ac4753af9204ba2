/*
 * Settings editor for per-runner local options: a startup script, a shutdown script, and an
 * environment variable table with a checkbox that turns it on. setupUI builds the layout with
 * empty placeholder panels. The constructor then fills those placeholders with the script panels
 * and the table. resetEditorFrom copies a RunnerSpecificLocalConfigurationBit into the controls,
 * and applyEditorTo copies the controls back. Changes in either script panel are reported as
 * editor state changes through a shared observer.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.util.EnvVariablesTable;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.javaee.run.localRun.ScriptPanel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class RunnerSpecificLocalPanel extends SettingsEditor<ConfigurationPerRunnerSettings> {

  private JPanel myEnvironmentVariablesPanel;
  private JPanel myPanel;
  private JCheckBox myPassEnvironmentVariables;
  private final EnvVariablesTable myEnvVariablesTable;
  private JPanel myShutdownScriptPanel;
  private JPanel myStartupScriptPanel;
  private final ScriptPanel myStartup;
  private final ScriptPanel myShutdown;

  public RunnerSpecificLocalPanel() {
    // Must run first, because it creates myPanel, the checkbox and the placeholder panels that the
    // lines below use.
    setupUI();
    // The flag is true for the startup panel and false for the shutdown panel.
    myStartup = new ScriptPanel(true);
    myShutdown = new ScriptPanel(false);
    // Toggling the checkbox by hand enables or disables the variable table.
    myPassEnvironmentVariables.addActionListener(new ActionListener() {
      public void actionPerformed(final ActionEvent e) {
        enableControls();
      }
    });

    myEnvVariablesTable = new EnvVariablesTable();
    myEnvironmentVariablesPanel.setLayout(new BorderLayout());
    myEnvironmentVariablesPanel.add(myEnvVariablesTable.getComponent());

    myShutdownScriptPanel.setLayout(new BorderLayout());
    myShutdownScriptPanel.add(myShutdown.getComponent());

    myStartupScriptPanel.setLayout(new BorderLayout());
    myStartupScriptPanel.add(myStartup.getComponent());

    // One observer serves both script panels and turns any script edit into an editor state change
    // event.
    Observer observer = new Observer() {
      @Override
      public void update(Observable o, Object arg) {
        fireEditorStateChanged();
      }
    };

    myStartup.addObserver(observer);
    myShutdown.addObserver(observer);
  }

  public void editEnvironmentVariableName(final EnvironmentVariable environmentVariable) {
    myEnvVariablesTable.editVariableName(environmentVariable);
  }

  public void resetEditorFrom(@NotNull final ConfigurationPerRunnerSettings settings) {
    // Settings of any other type make this cast throw ClassCastException.
    RunnerSpecificLocalConfigurationBit specific = (RunnerSpecificLocalConfigurationBit) settings;

    myPassEnvironmentVariables.setSelected(specific.USE_ENV_VARIABLES);

    ScriptInfo shutdownInfo = specific.getShutdownInfo();
    // The script info is given the parent configuration and runner settings before the panel reads
    // it.
    shutdownInfo.initRunnerSettings(specific.getParentConfiguration(), specific.getRunnerSettings());
    myShutdown.updateFrom(shutdownInfo, specific.getParentConfiguration());

    ScriptInfo startupInfo = specific.getStartupInfo();
    startupInfo.initRunnerSettings(specific.getParentConfiguration(), specific.getRunnerSettings());
    myStartup.updateFrom(startupInfo, specific.getParentConfiguration());

    myEnvVariablesTable.setValues(specific.getEnvVariables());

    // setSelected above sends no action event, so the table's enabled state has to be synced here
    // by hand.
    enableControls();
  }


  public void applyEditorTo(@NotNull final ConfigurationPerRunnerSettings settings) {
    // The same cast rule as in resetEditorFrom applies.
    RunnerSpecificLocalConfigurationBit specific = (RunnerSpecificLocalConfigurationBit) settings;

    specific.USE_ENV_VARIABLES = myPassEnvironmentVariables.isSelected();

    myShutdown.applyTo(specific.getShutdownInfo());

    myStartup.applyTo(specific.getStartupInfo());

    // The table's values are stored first and then refreshed.
    specific.setEnvironmentVariables(myEnvVariablesTable.getEnvironmentVariables());
    myEnvVariablesTable.refreshValues();
  }

  @NotNull
  public JComponent createEditor() {
    return myPanel;
  }

  /**
   * Keeps the table's enabled state in step with the checkbox.
   */
  private void enableControls() {
    if (myPassEnvironmentVariables.isSelected()) {
      myEnvVariablesTable.setEnabled();
    }
    else {
      myEnvVariablesTable.setDisabled();
    }
  }

  /**
   * Builds the panel's components and layout.
   */
  private void setupUI() {
    // The root panel is a two-row grid, with the script rows in row 0 and the environment section
    // in row 1.
    JPanel panel1 = new JPanel();
    myPanel = panel1;
    panel1.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel panel2 = new JPanel();
    // A two-by-two grid with the labels in column 0 and the script placeholders in column 1,
    // startup above shutdown.
    panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    JLabel label1 = new JLabel();
    // The text goes through loadLabelText so an ampersand marker becomes the label's mnemonic.
    loadLabelText(label1, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.run.configuration.editor.startup.script"));
    panel2.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JPanel panel3 = new JPanel();
    myStartupScriptPanel = panel3;
    // The preferred size gives a width of 100 and leaves the height unset with -1.
    panel2.add(panel3, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           null, new Dimension(100, -1), null));
    JLabel label2 = new JLabel();
    loadLabelText(label2, ResourceBundle.getBundle("messages/J2EEBundle").getString("label.run.configuration.editor.shutdown.script"));
    panel2.add(label2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                           GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JPanel panel4 = new JPanel();
    myShutdownScriptPanel = panel4;
    panel2.add(panel4, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           null, new Dimension(100, -1), null));
    JPanel panel5 = new JPanel();
    panel5.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // A client property that names the border factory class used for the titled border set below.
    panel5.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithoutIndentWithoutInsets");
    // Only this section also wants to grow vertically, so extra height goes to the environment
    // variables.
    panel1.add(panel5, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
                                           null, null, null));
    panel5.setBorder(IdeBorderFactory.PlainSmallWithoutIndentWithoutInsets
                   .createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/J2EEBundle").getString(
                     "border.run.configuration.editor.environment.variables"), 0, 0, null, null));
    JCheckBox checkBox1 = new JCheckBox();
    myPassEnvironmentVariables = checkBox1;
    loadButtonText(checkBox1,
                   ResourceBundle.getBundle("messages/J2EEBundle").getString("checkbox.run.configuration.editor.pass.environment.variables"));
    panel5.add(checkBox1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                              GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                              GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    JPanel panel6 = new JPanel();
    myEnvironmentVariablesPanel = panel6;
    // The preferred height is 50, with the width left unset with -1.
    panel5.add(panel6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                           null, new Dimension(-1, 50), null));
  }

  /**
   * Returns the same root panel as createEditor.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  /**
   * Strips ampersand markers from the text. The first ampersand followed by any character other
   * than another ampersand marks that character as the mnemonic, and its index is counted in the
   * cleaned text. Two ampersands in a row give one literal ampersand. For example, "Start&up &&go"
   * becomes "Startup &go", with mnemonic 'u' at index 5.
   */
  private void loadLabelText(final JLabel label, final String string) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < string.length(); i++) {
      if (string.charAt(i) == '&') {
        i++;
        // A trailing lone ampersand is dropped and ends the scan.
        if (i == string.length()) break;
        // Once a mnemonic is found, any later marker such as "&x" just keeps 'x' and loses the
        // ampersand.
        if (!haveMnemonic && string.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = string.charAt(i);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(string.charAt(i));
    }
    label.setText(buffer.toString());
    // With no marker, the label keeps its default mnemonic settings.
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Follows the same ampersand rules as loadLabelText, but sets the button's mnemonic and its
   * displayed index.
   */
  private void loadButtonText(final AbstractButton button, final String string) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < string.length(); i++) {
      if (string.charAt(i) == '&') {
        i++;
        if (i == string.length()) break;
        if (!haveMnemonic && string.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = string.charAt(i);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(string.charAt(i));
    }
    button.setText(buffer.toString());
    // The button's mnemonic is left unchanged when the text has no marker.
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }
}
