/*
 * Builds a Swing panel where the user picks a deployment method from those applicable to a run
 * configuration and edits provider-specific deployment settings below it. The constructor lays out
 * the components, embeds the provider's extra settings editor if one is returned, and fills the
 * method combo box. loadFrom and applyTo copy the chosen method, and the extra editor's state,
 * between a model and the UI. updateDeploymentMethods can be called again later to refill the
 * list, keeping the earlier choice if it is still applicable.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.javaee.deployment.DeploymentMethod;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.Disposer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class DeploymentModelSettingsPanel implements Disposable {
  private JPanel myMainPanel;
  private JComboBox myDeploymentMethodComboBox;
  private JPanel myDeploymentPropertiesPanel;
  private JLabel myDeploymentMethodLabel;
  private final SettingsEditor<DeploymentModel> myAdditionalEditor;

  public DeploymentModelSettingsPanel(@NotNull DeploymentModel model,
                                      @NotNull CommonStrategy configuration,
                                      @NotNull DeploymentProvider deploymentProvider) {
    $$$setupUI$$$();
    myDeploymentMethodComboBox.setRenderer(new DeploymentMethodListCellRenderer());
    // The provider may return null. Every later use of the extra editor checks for null first.
    myAdditionalEditor = deploymentProvider.createAdditionalDeploymentSettingsEditor(configuration, model.getDeploymentSource());
    if (myAdditionalEditor != null) {
      // Registering the editor with this panel ties its disposal to the panel's disposal.
      Disposer.register(this, myAdditionalEditor);
      myDeploymentPropertiesPanel.add(myAdditionalEditor.getComponent(), BorderLayout.CENTER);
    }

    // Nothing is selected yet, so the combo box's default model selects the first applicable
    // method that gets added.
    updateDeploymentMethods(configuration, model);
  }

  public void loadFrom(DeploymentModel model) {
    myDeploymentMethodComboBox.setSelectedItem(model.getDeploymentMethod());
    if (myAdditionalEditor != null) {
      //noinspection unchecked
      myAdditionalEditor.resetFrom(model);
    }
  }

  public JPanel getMainPanel() {
    return myMainPanel;
  }

  public void applyTo(DeploymentModel model) throws ConfigurationException {
    // If no method is applicable, the combo box is empty and the model receives null.
    model.setDeploymentMethod((DeploymentMethod)myDeploymentMethodComboBox.getSelectedItem());
    if (myAdditionalEditor != null) {
      //noinspection unchecked
      myAdditionalEditor.applyTo(model);
    }
  }

  public void updateDeploymentMethods(CommonStrategy configuration, DeploymentModel deploymentModel) {
    // The selection is read before removeAllItems, because clearing the items also clears the
    // selection.
    Object selected = myDeploymentMethodComboBox.getSelectedItem();

    myDeploymentMethodComboBox.removeAllItems();
    boolean selectOldMethod = false;
    int applicableMethods = 0;
    for (DeploymentMethod method  : deploymentModel.getAvailableMethods()) {
      if (method.isApplicable(configuration)) {
        applicableMethods++;
        myDeploymentMethodComboBox.addItem(method);
        // A null previous selection never matches, so a fresh list keeps the model's default first
        // item.
        if (method.equals(selected)) {
          selectOldMethod = true;
        }
      }
    }
    // With one applicable method the combo box is hidden but still holds that method as its
    // selection, so applyTo still stores it.
    myDeploymentMethodComboBox.setVisible(applicableMethods > 1);
    myDeploymentMethodLabel.setVisible(applicableMethods > 1);
    // Example: if the old choice was B and the applicable methods are now A and B, B is selected
    // again. If B is no longer applicable, A stays selected as the first item added.
    if (selectOldMethod) {
      myDeploymentMethodComboBox.setSelectedItem(selected);
    }
  }

  public void dispose() {
  }

  private void $$$setupUI$$$() {
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    // There are four rows: the label, the combo box, the properties panel, and a spacer in row 3
    // that takes up leftover vertical space.
    mainPanel.setLayout(new GridLayoutManager(4, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JLabel methodLabel = new JLabel();
    myDeploymentMethodLabel = methodLabel;
    $$$loadLabelText$$$(methodLabel,
                        ResourceBundle.getBundle("messages/J2EEBundle").getString("label.deployment.settings.deployment.method"));
    mainPanel.add(methodLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    mainPanel.add(new Spacer(), new GridConstraints(3, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JComboBox methodComboBox = new JComboBox<>();
    myDeploymentMethodComboBox = methodComboBox;
    mainPanel.add(methodComboBox, new GridConstraints(1, 0, 1, 1, 8, 1, 3, 0, null, null, null));
    JPanel propertiesPanel = new JPanel();
    myDeploymentPropertiesPanel = propertiesPanel;
    propertiesPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(propertiesPanel, new GridConstraints(2, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    methodLabel.setLabelFor(methodComboBox);
  }

  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  // Sets the label text, treating the first single '&' as the mnemonic marker and "&&" as a literal '&'
  private void $$$loadLabelText$$$(JLabel label, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    // Traces: "&Method" shows "Method" with mnemonic 'M' at index 0. "A&&B" shows "A&B" with no
    // mnemonic. A trailing lone '&' is dropped.
    for (int index = 0; index < text.length(); index++) {
      if (text.charAt(index) == '&') {
        index++;
        if (index == text.length()) {
          break;
        }
        if (!haveMnemonic && text.charAt(index) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(index);
          // The index is taken from the output buffer, so it points into the displayed text rather
          // than the source string.
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(index));
    }
    label.setText(buffer.toString());
    if (haveMnemonic) {
      label.setDisplayedMnemonic(mnemonic);
      label.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  private static class DeploymentMethodListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      // The superclass call sets colors, selection state and default text. Only DeploymentMethod
      // values get their name and icon; other values, such as null, keep the default rendering.
      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof DeploymentMethod) {
        DeploymentMethod deploymentMethod = (DeploymentMethod)value;
        setText(deploymentMethod.getName());
        setIcon(deploymentMethod.getIcon());
      }
      return this;
    }
  }
}
