package com.intellij.database.view.ui;

import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.FileColorManager;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.panels.Wrapper;
import com.intellij.ui.tabs.ColorSelectionComponent;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignColorDialog extends DialogWrapper {
  private final Collection<DbElement> myElements;
  private final ColorSelectionComponent myColorComponent;
  private final Project myProject;
  private JPanel myMainPanel;
  private JCheckBox mySharedCheckBox;
  private JPanel myColorPlaceHolder;
  private JCheckBox mySetRecursivelyCheckBox;
  private JCheckBox myEnableColorsCheckBox;
  private JCheckBox myUseInEditorTabsCheckBox;
  private JCheckBox myUseInDatabaseViewCheckBox;
  private JCheckBox myUseInConsoleCheckBox;
  private JCheckBox myUseInEditorCheckBox;
  private AbstractAction myClearAction;

  public AssignColorDialog(@NotNull Project project, @NotNull Collection<DbElement> elements) {
    super(project, true);
    myProject = project;
    setupUI();
    setTitle("Database Color Settings");
    myElements = elements;
    myColorComponent = new ColorSelectionComponent();
    myColorComponent.initDefault(FileColorManager.getInstance(myProject), null);
    myColorComponent.setBorder(JBUI.Borders.empty(5, 0));

    LabeledComponent<Wrapper> wrapperLabeledComponent = LabeledComponent.create(new Wrapper(myColorComponent), "Color:");
    wrapperLabeledComponent.setLabelLocation(BorderLayout.WEST);
    myColorPlaceHolder.add(wrapperLabeledComponent, BorderLayout.CENTER);
    setupComponents();
    init();
    pack();
    setResizable(false);
  }

  private void setupComponents() {
    DatabaseColorManager.LocalColors localColors = DatabaseColorManager.getLocalColorManager(myProject).getState();

    Ref<Boolean> shared = Ref.create(false);
    String colorName = DatabaseColorManager.getColorName(ContainerUtil.getFirstItem(myElements), shared);

    Runnable r = () -> {
      for (JCheckBox checkBox : UIUtil.uiTraverser(myEnableColorsCheckBox.getParent()).filter(JCheckBox.class)) {
        if (checkBox == myEnableColorsCheckBox) continue;
        checkBox.setEnabled(myEnableColorsCheckBox.isSelected());
      }
    };
    myEnableColorsCheckBox.setSelected(localColors.useColors);
    myEnableColorsCheckBox.addActionListener(e -> r.run());
    r.run();
    myUseInEditorTabsCheckBox.setSelected(localColors.inEditorTabs);
    myUseInDatabaseViewCheckBox.setSelected(localColors.inDatabaseView);
    myUseInConsoleCheckBox.setSelected(localColors.useInToolbars);
    myUseInEditorCheckBox.setSelected(localColors.useInEditor);
    mySharedCheckBox.setSelected(shared.get());
    mySetRecursivelyCheckBox.setSelected(true);

    Color c = null;
    try {
      c = ColorUtil.fromHex(colorName);
    }
    catch (Exception ignore) {

    }

    if (colorName != null && c != null) {
      myColorComponent.setCustomButtonColor(c);
    }
    else {
      myColorComponent.setSelectedColor(colorName);
    }

    myClearAction = new AbstractAction("No Color") {
      @Override
      public void actionPerformed(ActionEvent e) {
        doOKAction(true);
      }
    };
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  @Override
  protected Action @NotNull [] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), myClearAction};
  }

  @Override
  protected void doOKAction() {
    doOKAction(false);
  }

  private void doOKAction(boolean clear) {
    super.doOKAction();
    DatabaseColorManager<DatabaseColorManager.LocalColors> colorManager = DatabaseColorManager.getLocalColorManager(myProject);
    colorManager.getState().useColors = myEnableColorsCheckBox.isSelected();
    colorManager.getState().inEditorTabs = myUseInEditorTabsCheckBox.isSelected();
    colorManager.getState().inDatabaseView = myUseInDatabaseViewCheckBox.isSelected();
    colorManager.getState().useInToolbars = myUseInConsoleCheckBox.isSelected();
    colorManager.getState().useInEditor = myUseInEditorCheckBox.isSelected();

    String selectedColorName = clear ? null : myColorComponent.getSelectedColorName();
    WriteAction.run(() -> {
      for (DbElement element : myElements) {
        DatabaseColorManager.setColorName(element, selectedColorName, mySetRecursivelyCheckBox.isSelected(), mySharedCheckBox.isSelected());
      }
    });
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void setupUI() {
    final JPanel panel1 = new JPanel();
    myMainPanel = panel1;
    panel1.setLayout(new GridLayoutManager(5, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JPanel panel2 = new JPanel();
    panel2.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.putClientProperty("html.disable", Boolean.TRUE);
    panel1.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JCheckBox checkBox1 = new JCheckBox();
    myEnableColorsCheckBox = checkBox1;
    checkBox1.setText("Enable database colors");
    panel2.add(checkBox1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JCheckBox checkBox2 = new JCheckBox();
    myUseInDatabaseViewCheckBox = checkBox2;
    checkBox2.setText("In Database tool window");
    panel2.add(checkBox2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JCheckBox checkBox3 = new JCheckBox();
    myUseInEditorTabsCheckBox = checkBox3;
    checkBox3.setText("In editor tabs");
    panel2.add(checkBox3, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JCheckBox checkBox4 = new JCheckBox();
    myUseInConsoleCheckBox = checkBox4;
    checkBox4.setText("In toolbars");
    panel2.add(checkBox4, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final JCheckBox checkBox5 = new JCheckBox();
    myUseInEditorCheckBox = checkBox5;
    checkBox5.setText("In console editors and grids");
    panel2.add(checkBox5, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 2));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText("Appearance Settings");
    panel1.add(titledSeparator1, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JPanel panel3 = new JPanel();
    panel3.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel1.add(panel3, new GridConstraints(0, 0, 2, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel4 = new JPanel();
    myColorPlaceHolder = panel4;
    panel4.setLayout(new BorderLayout(0, 0));
    panel3.add(panel4, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer2 = new Spacer();
    panel3.add(spacer2, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    final JCheckBox checkBox6 = new JCheckBox();
    mySetRecursivelyCheckBox = checkBox6;
    checkBox6.setText("Override recursively");
    panel3.add(checkBox6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JCheckBox checkBox7 = new JCheckBox();
    mySharedCheckBox = checkBox7;
    checkBox7.setText("Shared");
    panel3.add(checkBox7, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer3 = new Spacer();
    panel1.add(spacer3, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
