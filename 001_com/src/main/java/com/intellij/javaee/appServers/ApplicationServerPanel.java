/*
 * Builds a small Swing form with a label, a combo box of application servers and a "New..." button
 * on a two-row grid. initialize fills the combo with registered servers whose integration has a
 * local run configuration factory, sorted by a shared comparator, and wires the button to a popup
 * of integrations. Picking one creates a server through a modifiable model, commits it in a write
 * action, then adds and selects it in the combo. Callers construct the panel, call initialize
 * before showing it, and read the choice through getSelectedServer or addServerSelectionListener.
 */
package com.intellij.javaee.appServers;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.ide.DataManager;
import com.intellij.j2ee.appServerIntegrations.ApplicationServersUtil;
import com.intellij.j2ee.appServerIntegrations.impl.ApplicationServerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServers.supportProvider.AddAppServerSupportUtil;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.run.configuration.J2EEConfigurationType;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

public class ApplicationServerPanel {
  private JPanel myPanel;
  private JComboBox myComboBox;
  private JButton myNewButton;
  private JBLabel myLabel;

  public ApplicationServerPanel() {
    setupUI();
  }

  /**
   * Returns this so it can be chained right after the constructor. Each call replaces the combo
   * model and registers one more listener on the button.
   */
  public ApplicationServerPanel initialize() {
    final List<ApplicationServer> servers = getSuitableServers();
    // The combo model receives the servers as an array, and DefaultComboBoxModel keeps its own
    // copy. Servers created later therefore reach the combo through addItem, while the same list
    // object is what the button action passes to createNewApplicationServer.
    final DefaultComboBoxModel model = new DefaultComboBoxModel(servers.toArray(new ApplicationServer[servers.size()]));
    myComboBox.setModel(model);
    myNewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The popup is rebuilt on each click and lists every integration, not only those passing
        // isSuitableIntegration. A server created from an unsuitable integration still ends up in
        // the combo.
        AppServerIntegration[] integrations = AppServerIntegrationsManager.getInstance().getAllIntegrations();
        DefaultActionGroup group = new DefaultActionGroup();
        for (final AppServerIntegration integration : integrations) {
          group.add(new AnAction(integration.getPresentableName(), integration.getPresentableName(), integration.getIcon()) {
            public void actionPerformed(AnActionEvent e) {
              // Each choice gets a fresh modifiable model. The commit runs inside runWriteAction
              // because platform model changes need write access, and it runs whether or not a
              // server was created.
              final ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
              final ApplicationServerImpl server =
                ApplicationServersUtil.createNewApplicationServer(integration, model, servers, myPanel);
              ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                  model.commit();
                }
              });
              // A null result adds nothing to the combo.
              if (server != null) {
                myComboBox.addItem(server);
                // Selecting the new item makes it the value returned by getSelectedServer and
                // notifies the combo's action listeners, including those added through
                // addServerSelectionListener.
                myComboBox.setSelectedItem(server);
              }
            }
          });
        }
        // The data context comes from the panel, and SPEEDSEARCH lets typing filter the
        // integration names. The popup is then anchored under the button.
        final ListPopup popup =
          JBPopupFactory.getInstance().createActionGroupPopup("New Server", group, DataManager.getInstance().getDataContext(myPanel),
                                                              JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false);
        popup.showUnderneathOf(myNewButton);
      }
    });
    return this;
  }

  /**
   * The listener fires on the combo's action events, which covers selections made by the user and
   * those made by the New action.
   */
  public void addServerSelectionListener(ActionListener listener) {
    myComboBox.addActionListener(listener);
  }

  /**
   * Servers with no source integration are skipped, as are those whose integration has no matching
   * local configuration factory. The result is sorted for display.
   */
  private static List<ApplicationServer> getSuitableServers() {
    List<ApplicationServer> servers = new ArrayList<ApplicationServer>();
    for (ApplicationServer server : ApplicationServersManager.getInstance().getApplicationServers()) {
      AppServerIntegration integration = server.getSourceIntegration();
      if (integration != null && isSuitableIntegration(integration)) {
        servers.add(server);
      }
    }
    Collections.sort(servers, AddAppServerSupportUtil.createAppServerComparator());
    return servers;
  }

  private static boolean isSuitableIntegration(final AppServerIntegration integration) {
    return findLocalConfigurationFactory(integration) != null;
  }

  /**
   * Scans every registered configuration type, and the first J2EEConfigurationType whose
   * integration equals the argument supplies its local factory. Returns null when no type matches.
   */
  @Nullable
  public static ConfigurationFactory findLocalConfigurationFactory(final AppServerIntegration integration) {
    for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensions()) {
      if (type instanceof J2EEConfigurationType && integration.equals(((J2EEConfigurationType)type).getIntegration())) {
        return ((J2EEConfigurationType)type).getLocalFactory();
      }
    }
    return null;
  }

  public JPanel getPanel() {
    return myPanel;
  }

  /**
   * Null when the combo is empty, for example when no suitable server exists and none was created.
   * The cast holds because only ApplicationServer items are ever put in the combo.
   */
  @Nullable
  public ApplicationServer getSelectedServer() {
    return (ApplicationServer)myComboBox.getSelectedItem();
  }

  public JBLabel getLabel() {
    return myLabel;
  }

  private void setupUI() {
    JPanel panel = new JPanel();
    myPanel = panel;
    // Two rows and three columns with no insets and 4-pixel gaps. Row 0 holds the label, combo and
    // button, and row 1 holds only a spacer.
    panel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), 4, 4, false, false));
    JBLabel label = new JBLabel();
    myLabel = label;
    label.setText("Application Server:");
    label.setDisplayedMnemonic('R');
    // Index 14 is the 'r' in "Server", so the underline matches the 'R' mnemonic.
    label.setDisplayedMnemonicIndex(14);
    panel.add(label, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                         GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    JComboBox box = new JComboBox();
    myComboBox = box;
    // The combo is the only component that wants to grow horizontally. Its preferred width is 200,
    // with height -1 left to the component.
    panel.add(box, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                       GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                                       GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, new Dimension(200, -1), null));
    JButton button = new JButton();
    myNewButton = button;
    button.setText("New...");
    panel.add(button, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                          GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    Spacer spacer = new Spacer();
    // The spacer in row 1 takes up extra vertical space, which keeps row 0 at the top of the
    // panel.
    panel.add(spacer, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                                          GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                          GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    // Ties the label to the combo so the mnemonic moves focus to it.
    label.setLabelFor(box);
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
