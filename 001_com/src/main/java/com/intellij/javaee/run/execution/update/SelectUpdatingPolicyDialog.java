/*
 * Modal dialog that asks which updating policy to apply to a running configuration. With several
 * policies it shows radio buttons, which the Up and Down keys cycle through. With exactly one
 * policy it turns into a yes/no question built from that policy's description. The chosen policy
 * and the "don't ask again" state are read through getSelectedPolicy and isShowDialogAgain once
 * the dialog closes.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.CommonBundle;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.VerticalFlowLayout;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.Nullable;

public class SelectUpdatingPolicyDialog extends DialogWrapper {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog");
  private JPanel myMainPanel;
  private JPanel myPoliciesPanel;
  private JCheckBox myDoNotAskAgainCheckBox;
  private JLabel myDescriptionLabel;
  /**
   * Starts as the preselected policy and is changed by the radio-button listeners; this is what
   * getSelectedPolicy reports.
   */
  private UpdatingPolicy mySelectedPolicy;

  public SelectUpdatingPolicyDialog(final Project project,
                                    final String runConfigurationName,
                                    @Nullable String description,
                                    boolean showDoNotAskAgainCheckBox,
                                    final Collection<? extends UpdatingPolicy> onDeactivationPolicies,
                                    @Nullable final UpdatingPolicy toSelect) {
    super(project);
    // The panels must exist before init, which asks createCenterPanel for myMainPanel.
    setupUI();
    setTitle("Update '" + runConfigurationName + "'");
    init();
    myDoNotAskAgainCheckBox.setVisible(showDoNotAskAgainCheckBox);
    myDoNotAskAgainCheckBox.setSelected(false);

    mySelectedPolicy = toSelect;
    // A missing preselection, or one not among the offered policies, falls back to the first
    // policy. An empty collection leaves this null.
    if (mySelectedPolicy == null || !onDeactivationPolicies.contains(mySelectedPolicy)) {
      mySelectedPolicy = ContainerUtil.getFirstItem(onDeactivationPolicies, null);
    }
    if (onDeactivationPolicies.size() > 1) {
      JPanel panel = new JPanel(new VerticalFlowLayout());
      final ButtonGroup buttonGroup = new ButtonGroup();
      final List<JRadioButton> buttons = new ArrayList<>();
      for (UpdatingPolicy policy : onDeactivationPolicies) {
        // Only the button whose policy equals the fallback-adjusted selection starts checked.
        JRadioButton button = new JRadioButton(policy.getDescription(), policy.equals(mySelectedPolicy));
        button.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Keeps mySelectedPolicy in step with clicks, including the programmatic doClick from
            // changeSelection.
            mySelectedPolicy = policy;
          }
        });
        panel.add(button);
        buttonGroup.add(button);
        buttons.add(button);
      }
      AnAction action = new AnAction() {
        @Override
        public void actionPerformed(AnActionEvent e) {
          InputEvent event = e.getInputEvent();
          if (event instanceof KeyEvent) {
            int keyCode = ((KeyEvent)event).getKeyCode();
            // Only Up and Down are registered below, so any key other than Down moves the
            // selection up by one.
            changeSelection(buttonGroup, buttons, keyCode == KeyEvent.VK_DOWN ? 1 : -1);
          }
        }
      };
      KeyboardShortcut up = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), null);
      KeyboardShortcut down = new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), null);
      // Registered on the root pane so the arrows work wherever focus is inside the dialog.
      action.registerCustomShortcutSet(new CustomShortcutSet(up, down), getRootPane());
      myPoliciesPanel.add(panel, BorderLayout.CENTER);
    }
    else {
      // Reaching this branch with zero policies trips these assertions, because the fallback above
      // yielded null.
      LOG.assertTrue(onDeactivationPolicies.size() == 1);
      LOG.assertTrue(mySelectedPolicy != null);
      // For example, the description "Files changed." and a policy described as "Update resources"
      // give "Files changed. Do you want to update resources?".
      description = (description != null ? description + " " : "") + "Do you want to " + StringUtil.decapitalize(mySelectedPolicy.getDescription()) + "?";
      myPoliciesPanel.setVisible(false);
      // OK and Cancel are relabelled Yes and No to match the question.
      setOKButtonText(CommonBundle.getYesButtonText());
      setCancelButtonText(CommonBundle.getNoButtonText());
    }
    // The label is hidden when there is neither a caller description nor a single-policy question.
    myDescriptionLabel.setVisible(description != null);
    if (description != null) {
      myDescriptionLabel.setText(description);
    }
  }

  /**
   * Moves the checked radio button by delta, wrapping around the ends. If no button is selected,
   * the loop finds no match and nothing changes.
   */
  private static void changeSelection(ButtonGroup buttonGroup, List<JRadioButton> buttons, final int delta) {
    final ButtonModel selection = buttonGroup.getSelection();
    int buttonsSize = buttons.size();
    for (int i = 0; i < buttonsSize; i++) {
      JRadioButton button = buttons.get(i);
      if (button.getModel().equals(selection)) {
        // Adding buttonsSize keeps the index non-negative. With 3 buttons, index 0 and delta -1
        // give (0 - 1 + 3) % 3 = 2, the last button.
        buttons.get((i + delta + buttonsSize) % buttonsSize).doClick(0);
        break;
      }
    }
  }

  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  public UpdatingPolicy getSelectedPolicy() {
    return mySelectedPolicy;
  }

  public boolean isShowDialogAgain() {
    // Inverts the check box: checked means the dialog should not be shown again.
    return !myDoNotAskAgainCheckBox.isSelected();
  }

  // Builds the layout: description label, policies panel, "don't ask again" check box
  private void setupUI() {
    JPanel mainPanel = new JPanel();
    myMainPanel = mainPanel;
    // Three rows in one column: the description label in row 0, the policies panel in row 1 and
    // the check box in row 2.
    mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    JPanel policiesPanel = new JPanel();
    myPoliciesPanel = policiesPanel;
    policiesPanel.setLayout(new BorderLayout(0, 0));
    mainPanel.add(policiesPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
    JCheckBox doNotAskAgainCheckBox = new JCheckBox();
    myDoNotAskAgainCheckBox = doNotAskAgainCheckBox;
    doNotAskAgainCheckBox.setText("Don't ask again");
    doNotAskAgainCheckBox.setMnemonic('D');
    doNotAskAgainCheckBox.setDisplayedMnemonicIndex(0);
    mainPanel.add(doNotAskAgainCheckBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    JLabel descriptionLabel = new JLabel();
    myDescriptionLabel = descriptionLabel;
    // Placeholder text, replaced or hidden by the constructor.
    descriptionLabel.setText("Label");
    mainPanel.add(descriptionLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
  }

  /**
   * Returns the same root panel as createCenterPanel.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
