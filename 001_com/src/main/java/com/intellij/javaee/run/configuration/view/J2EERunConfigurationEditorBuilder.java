/*
 * Lays out the editors for an application server run configuration in one vertical GridBag panel.
 * The rows are the common editor, the server-specific editor if the configuration provides one, a
 * remote connection panel for non-local configurations, and a filler that takes the leftover
 * height. getEditors and createCompoundEditor run the same one-time init, so the editor list and
 * the panel always match. The server-specific editor is wired to the common editor, the log panel
 * and the editor context according to the listener interfaces it implements.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.ApplicationServerSelectionListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.PredefinedLogFilesListener;
import com.intellij.javaee.run.configuration.PredefinedLogFilesProviderEditor;
import com.intellij.openapi.options.CompositeSettingsBuilder;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class J2EERunConfigurationEditorBuilder implements CompositeSettingsBuilder<CommonStrategy> {
  private final CommonStrategy myConfiguration;
  private final LogConfigurationPanel<? extends RunConfigurationBase> myLogConfigurationPanel;
  private final JavaeeRunConfigurationEditorContext myEditorContext;

  private Collection<SettingsEditor<CommonStrategy>> myEditors;
  private JPanel myServerPanel;

  public J2EERunConfigurationEditorBuilder(CommonStrategy configuration,
                                           LogConfigurationPanel<? extends RunConfigurationBase> logConfigurationPanel,
                                           JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myLogConfigurationPanel = logConfigurationPanel;
    myEditorContext = editorContext;
  }
  
  @Override
  public Collection<SettingsEditor<CommonStrategy>> getEditors() {
    init();
    return myEditors;
  }

  @Override
  public JComponent createCompoundEditor() {
    init();
    return myServerPanel;
  }

  private void init() {
    // myServerPanel doubles as the done flag, so later calls return the editors and panel built
    // the first time.
    if (myServerPanel != null) return;

    myServerPanel = new JPanel(new GridBagLayout());
    myEditors = new ArrayList<SettingsEditor<CommonStrategy>>();

    final J2EERunCommonConfigurationEditor commonEditor = new J2EERunCommonConfigurationEditor(myConfiguration, myEditorContext);
    myEditors.add(commonEditor);

    // RELATIVE gridy stacks each added component below the previous one. Weightx 1 with HORIZONTAL
    // fill stretches every row to the panel width, and weighty 0 keeps each row at its preferred
    // height.
    GridBagConstraints gc = new GridBagConstraints(0, GridBagConstraints.RELATIVE, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, JBUI.emptyInsets(), 0,0);
    myServerPanel.add(commonEditor.getComponent(), gc);

    final SettingsEditor<CommonStrategy> serverConfig = myConfiguration.getServerSpecificEditor();
    if (serverConfig != null) {
      if (serverConfig instanceof ApplicationServerSelectionListener) {
        commonEditor.addServerSelectionListener((ApplicationServerSelectionListener)serverConfig);
      }

      if (serverConfig instanceof PredefinedLogFilesProviderEditor) {
        ((PredefinedLogFilesProviderEditor)serverConfig).addListener(new PredefinedLogFilesListener() {
          public void predefinedLogFilesChanged(CommonModel commonModel) {
            myLogConfigurationPanel.refreshPredefinedLogFiles((RunConfigurationBase)commonModel);
          }
        });
      }

      if (serverConfig instanceof JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener) {
        myEditorContext.addDeploymentSettingsListener((JavaeeRunConfigurationEditorContext.JavaeeDeploymentSettingsEditorListener)serverConfig);
      }


      if (serverConfig instanceof PanelWithAnchor) {

        // Lines up the labels of both panels on a shared anchor so their fields start in the same
        // column.
        UIUtil.mergeComponentsWithAnchor(new PanelWithAnchor[]{commonEditor, ((PanelWithAnchor) serverConfig)});

      }
      myEditors.add(serverConfig);
      // Adds a 4-pixel gap above the server editor; the insets are reset below so later rows have
      // no offset.
      gc.insets = JBUI.insetsTop(4);
      myServerPanel.add(serverConfig.getComponent(), gc);
    }

    gc.insets = JBUI.emptyInsets();
    if (!myConfiguration.isLocal()) {
      final JPanel remotePanel = new JPanel(new BorderLayout());
      remotePanel.setBorder(IdeBorderFactory.createTitledBorder(J2EEBundle.message("border.run.configuration.editor.remote.connection.settings.group"), true));

      final J2EERunConfigurationRemotePanel remoteEditor = new J2EERunConfigurationRemotePanel();

      myEditors.add(remoteEditor);
      remotePanel.add(remoteEditor.getComponent(), BorderLayout.NORTH);
      myServerPanel.add(remotePanel, gc);
    }
    // With weighty 1 and BOTH fill, this box takes all the remaining height, which keeps the rows
    // above it pinned to the top.
    Box box = Box.createVerticalBox();
    box.add(Box.createVerticalStrut(5));
    gc.weighty = 1;
    gc.fill = GridBagConstraints.BOTH;
    myServerPanel.add(box, gc);
  }
}
