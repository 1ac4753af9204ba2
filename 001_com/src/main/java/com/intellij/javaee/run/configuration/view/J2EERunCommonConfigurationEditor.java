/*
 * Swing editor for the settings every Java EE run configuration shares. createEditor lays out the
 * fields, resetEditorFrom fills them from a CommonStrategy and its settings bean, and
 * applyEditorTo writes them back. Each change in the server combo box is forwarded to the
 * registered ApplicationServerSelectionListeners. Host and port can be edited, and are applied,
 * only for a remote configuration.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaeeRunConfigurationCommonSettingsBean;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.PanelWithAnchor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.GridLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings every Java EE run configuration has: the application server, the browser URL, the VM options and, for a
 * remote server, its host and port.
 */
public class J2EERunCommonConfigurationEditor extends SettingsEditor<CommonStrategy> implements PanelWithAnchor {
  private final CommonStrategy myConfiguration;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Copy-on-write, so a listener can be added while the combo box's action listener is iterating
   * over the list.
   */
  private final List<ApplicationServerSelectionListener> myServerListeners = new CopyOnWriteArrayList<>();
  private final JComboBox<ApplicationServer> myServers = new JComboBox<>();
  private final JCheckBox myOpenBrowser = new JCheckBox("Open browser");
  private final JTextField myUrl = new JTextField();
  private final JTextField myVmOptions = new JTextField();
  private final JTextField myHost = new JTextField();
  private final JTextField myPort = new JTextField();
  private final JLabel myServerLabel = new JLabel("Application server:");
  private JComponent myAnchor;

  public J2EERunCommonConfigurationEditor(CommonStrategy configuration, JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myEditorContext = editorContext;
    // The selected item is passed on as is, so listeners get null when nothing is selected. The
    // setSelectedItem call in resetEditorFrom fires this too.
    myServers.addActionListener(e -> {
      for (ApplicationServerSelectionListener listener : myServerListeners) {
        listener.serverSelected((ApplicationServer)myServers.getSelectedItem());
      }
    });
  }

  public void addServerSelectionListener(ApplicationServerSelectionListener listener) {
    myServerListeners.add(listener);
  }

  protected void resetEditorFrom(@NotNull CommonStrategy configuration) {
    // The list is rebuilt on each reset from the servers registered for the configuration's
    // integration. setSelectedItem then selects the configured server only if it is among them.
    myServers.removeAllItems();
    for (ApplicationServer server : ApplicationServersManager.getInstance().getApplicationServers(configuration.getIntegration())) {
      myServers.addItem(server);
    }
    myServers.setSelectedItem(configuration.getApplicationServer());
    JavaeeRunConfigurationCommonSettingsBean bean = configuration.getSettingsBean();
    myOpenBrowser.setSelected(bean.OPEN_IN_BROWSER);
    myUrl.setText(configuration.getUrlToOpenInBrowser());
    myVmOptions.setText(bean.COMMON_VM_ARGUMENTS);
    myHost.setText(bean.HOST);
    myPort.setText(String.valueOf(bean.PORT));
    // Disabled for a local configuration; applyEditorTo skips both fields in that case as well.
    myHost.setEnabled(!configuration.isLocal());
    myPort.setEnabled(!configuration.isLocal());
  }

  protected void applyEditorTo(@NotNull CommonStrategy configuration) {
    configuration.setApplicationServer((ApplicationServer)myServers.getSelectedItem());
    JavaeeRunConfigurationCommonSettingsBean bean = configuration.getSettingsBean();
    bean.OPEN_IN_BROWSER = myOpenBrowser.isSelected();
    bean.COMMON_VM_ARGUMENTS = myVmOptions.getText();
    if (!configuration.isLocal()) {
      bean.HOST = myHost.getText();
      try {
        // Surrounding spaces are trimmed first, so " 8080 " gives 8080. Text that is not an
        // integer, such as "80a" or an empty field, is ignored and the previous PORT is kept.
        bean.PORT = Integer.parseInt(myPort.getText().trim());
      }
      catch (NumberFormatException ignored) {
      }
    }
    // The URL is held by the configuration itself, not by the settings bean; resetEditorFrom reads
    // it back through getUrlToOpenInBrowser.
    configuration.setUrlToOpenInBrowser(myUrl.getText());
  }

  @NotNull
  protected JComponent createEditor() {
    // Two columns, with zero rows meaning as many as needed. Components are added in pairs, so
    // each label or checkbox sits to the left of its field.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(myServerLabel);
    panel.add(myServers);
    panel.add(myOpenBrowser);
    panel.add(myUrl);
    panel.add(new JLabel("VM options:"));
    panel.add(myVmOptions);
    panel.add(new JLabel("Host:"));
    panel.add(myHost);
    panel.add(new JLabel("Port:"));
    panel.add(myPort);
    return panel;
  }

  public JComponent getAnchor() {
    // Falls back to the server label when no anchor has been set, so other panels can align their
    // labels with it.
    return myAnchor != null ? myAnchor : myServerLabel;
  }

  public void setAnchor(JComponent anchor) {
    myAnchor = anchor;
  }
}
