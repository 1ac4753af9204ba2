/*
 * Modal dialog for editing a script's VM parameters and program parameters in two labelled
 * command-line editors. The constructor builds the form, seeds both editors from its arguments and
 * calls init() last, so the panel exists before DialogWrapper asks for it. After the dialog closes
 * with OK, callers read both values back through the getters, which trim surrounding whitespace.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ParametersDialog extends DialogWrapper {
  private LabeledComponent<RawCommandLineEditor> myVMParameters;
  private LabeledComponent<RawCommandLineEditor> myProgramParameters;
  private JPanel myPanel;
  /**
   * The whole form goes into the north area; the centre panel returns null so only that form is
   * shown.
   */
  protected JComponent createNorthPanel() {
    return myPanel;
  }

  protected JComponent createCenterPanel() {
    return null;
  }

  public ParametersDialog(final String vmParameters, final String programParameters) {
    super(true);
    setupUI();
    setTitle(J2EEBundle.message("dialog.title.configure.vm.and.program.parameters"));

    // Each editor's expand dialog reuses the label text of its own row as its caption.
    myVMParameters.getComponent().setDialogCaption(myVMParameters.getRawText());
    myVMParameters.getComponent().setText(vmParameters);


    myProgramParameters.getComponent().setDialogCaption(myProgramParameters.getRawText());
    myProgramParameters.getComponent().setText(programParameters);
    // init() has to follow setupUI(), because init() calls createNorthPanel(), which returns
    // myPanel and would otherwise hand back null.
    init();
  }

  public String getVMParameters() {
    return myVMParameters.getComponent().getText().trim();
  }

  public String getProgramParameters() {
    return myProgramParameters.getComponent().getText().trim();
  }

  private void setupUI() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myVMParameters = new LabeledComponent();
    myVMParameters.setComponentClass("com.intellij.ui.RawCommandLineEditor");
    myVMParameters.setLabelInsets(new Insets(0, 0, 0, 0));
    myVMParameters.setLabelLocation("West");
    myVMParameters.setText(ResourceBundle.getBundle("messages/ExecutionBundle").getString("run.configuration.java.vm.parameters.label"));
    // Row 1 of the two-row grid holds the VM parameters, with a preferred width of 400 pixels and
    // no preferred height.
    myPanel.add(myVMParameters, new com.intellij.uiDesigner.core.GridConstraints(1, 0, 1, 1, 1, 1, 3, 0, null, new Dimension(400, -1), null));
    myProgramParameters = new LabeledComponent();
    myProgramParameters.setComponentClass("com.intellij.ui.RawCommandLineEditor");
    myProgramParameters.setLabelInsets(new Insets(0, 0, 0, 0));
    myProgramParameters.setLabelLocation("West");
    myProgramParameters.setText(ResourceBundle.getBundle("messages/J2EEBundle").getString("label.edit.parameters.program.parameters"));
    // Program parameters occupy row 0, so they appear above the VM parameters even though they are
    // added second.
    myPanel.add(myProgramParameters, new com.intellij.uiDesigner.core.GridConstraints(0, 0, 1, 1, 1, 1, 3, 0, null, new Dimension(400, -1), null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
