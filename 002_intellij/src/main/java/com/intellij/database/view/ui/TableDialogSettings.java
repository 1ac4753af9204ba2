/*
 * A Swing panel for choosing what happens to generated DDL (execute in the database, replace
 * existing DDL, or open in an editor) and which kind of code to generate, reporting each change to
 * a consumer. The constructor builds the form, attaches listeners to the radio buttons and combo
 * box, and pushes the starting state. User clicks, setAvailability and setSettings all go through
 * processSettingsChange. It updates a private Settings copy, reselects the matching controls, then
 * hands that copy to the consumer. A myUpdating flag makes the listeners ignore events raised
 * while controls are being reselected.
 */
package com.intellij.database.view.ui;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableDialogSettings {
  private final Consumer<Settings> mySettingsConsumer;
  private JPanel myPanel;
  private JRadioButton myExecuteInDb;
  private JRadioButton myReplaceDDL;
  private JRadioButton myOpenInEditor;
  private ComboBox myGenTypeBox;

  /**
   * True only while processSettingsChange runs; both listeners return early when it is set, so
   * updateButtons can select controls without re-entering processSettingsChange.
   */
  private boolean myUpdating = false;

  /**
   * The consumer receives this same instance on every call, so a consumer that keeps the reference
   * sees later changes to it.
   */
  private final Settings mySettings;


  private void createUIComponents() {
    myGenTypeBox = new ComboBox();
  }

  public TableDialogSettings(@NotNull Consumer<Settings> settingsConsumer,
                             @NotNull Settings settings) {
    mySettingsConsumer = settingsConsumer;
    // Must run before the traversal below, because it creates myPanel and the radio buttons, and
    // createUIComponents creates the combo box.
    $$$setupUI$$$();
    // Copied so later changes never write into the caller's object.
    mySettings = new Settings(settings);
    final ActionListener listener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        if (myUpdating) return;
        // Maps the event source back to its action; any other source yields null and is ignored.
        Settings.FinalAction prop = getDecodeComponent(e.getSource());
        if (prop != null) {
          processSettingsChange(prop);
        }
      }
    };
    // Every JRadioButton under the panel shares one listener and gets the small label font.
    JBTreeTraverser<Component> components = UIUtil.uiTraverser(myPanel);
    for (JRadioButton btn : components.filter(JRadioButton.class)) {
      btn.addActionListener(listener);
      btn.setFont(UIUtil.getLabelFont(UIUtil.FontSize.SMALL));
    }
    // The handler does not check whether the event is a selection or a deselection, so both kinds
    // reach processSettingsChange.
    myGenTypeBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (myUpdating) return;
        Object item = e.getItem();
        // getCodeType compares by reference; this works because the model holds the same constant
        // strings and a String's toString returns itself.
        Settings.CodeType prop = getCodeType(item == null? null: item.toString());
        if (prop != null) processSettingsChange(prop);
      }
    });
    // The order of this array is the order shown in the combo box.
    myGenTypeBox.setModel(new DefaultComboBoxModel(new Object[]{GEN_ALTER, GEN_CREATE_NEW, GEN_CREATE_ALL}));
    myPanel.setBorder(JBUI.Borders.empty(4, 10));
    // Applies the initial action, so the consumer is called once during construction.
    processSettingsChange(mySettings.finalAction);
  }

  public static class Settings {
    public enum FinalAction {EXEC_IN_DB, REPLACE_DDL, APPEND_DDL}

    public enum CodeType {CREATE_ALL_CODE, CREATE_NEW_CODE, ALTER_CODE}

    public FinalAction finalAction;
    public CodeType codeType;

    /**
     * Defaults to executing in the database with alter code.
     */
    public Settings() {
      this(FinalAction.EXEC_IN_DB, CodeType.ALTER_CODE);
    }

    public Settings(@NotNull Settings settings) {
      this(settings.finalAction, settings.codeType);
    }

    public Settings(@NotNull FinalAction finalAction, @NotNull CodeType codeType) {
      assign(finalAction, codeType);
    }

    /**
     * Stores any combination; only setFinalAction ties a code type to an action.
     */
    public void assign(@NotNull FinalAction finalAction, @NotNull CodeType codeType) {
      this.finalAction = finalAction;
      this.codeType = codeType;
    }

    public void assign(@NotNull Settings settings) {
      assign(settings.finalAction, settings.codeType);
    }
  }

  /**
   * If the current action is disabled, the selection falls back to APPEND_DDL. Example: with
   * REPLACE_DDL selected, setAvailability(true, false) yields APPEND_DDL, enables the combo box
   * and keeps CREATE_NEW_CODE. The consumer is called only when the action actually changes.
   */
  public void setAvailability(boolean executeInDb, boolean replace) {
    myExecuteInDb.setEnabled(executeInDb);
    myReplaceDDL.setEnabled(replace);
    Settings.FinalAction oldFinal = mySettings.finalAction;
    Settings.FinalAction newFinal = oldFinal;
    if (newFinal == Settings.FinalAction.EXEC_IN_DB && !executeInDb)newFinal = Settings.FinalAction.APPEND_DDL;
    if (newFinal == Settings.FinalAction.REPLACE_DDL && !replace) newFinal = Settings.FinalAction.APPEND_DDL;
    if (newFinal != oldFinal) {
      processSettingsChange(newFinal);
    }
  }
  private final static String GEN_ALTER = "Modify existing objects";
  private final static String GEN_CREATE_NEW = "Create modified objects";
  private final static String GEN_CREATE_ALL = "Create all objects";

  @Nullable
  private static Settings.CodeType getCodeType(@Nullable String string) {
    if (string == GEN_ALTER) return Settings.CodeType.ALTER_CODE;
    else if (string == GEN_CREATE_ALL) return Settings.CodeType.CREATE_ALL_CODE;
    else if (string == GEN_CREATE_NEW) return Settings.CodeType.CREATE_NEW_CODE;
    else return null;
  }

  /**
   * Goes through the action, so a conflicting code type is overridden: passing EXEC_IN_DB with
   * CREATE_ALL_CODE ends as ALTER_CODE.
   */
  public void setSettings(@NotNull Settings settings) {
    mySettings.assign(settings);
    processSettingsChange(mySettings.finalAction);
  }

  @Nullable
  private Settings.FinalAction getDecodeComponent(Object comp) {
    if (comp == myExecuteInDb) return Settings.FinalAction.EXEC_IN_DB;
    else if (comp == myReplaceDDL) return Settings.FinalAction.REPLACE_DDL;
    else if (comp == myOpenInEditor) return Settings.FinalAction.APPEND_DDL;
    else return null;
  }

  @Nullable
  private JRadioButton getDecodeButton(Object state) {
    if (state == Settings.FinalAction.EXEC_IN_DB) return myExecuteInDb;
    else if (state == Settings.FinalAction.REPLACE_DDL) return myReplaceDDL;
    else if (state == Settings.FinalAction.APPEND_DDL) return myOpenInEditor;
    else return null;
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myExecuteInDb;
  }

  /**
   * Settings are updated first, then the controls, then the consumer is notified; the finally
   * block clears the flag even if the consumer throws.
   */
  private void processSettingsChange(@NotNull Object prop) {
    myUpdating = true;
    try {
      updateSettings(prop);
      updateButtons();
      mySettingsConsumer.consume(mySettings);
    } finally {
      myUpdating = false;
    }
  }

  private void updateButtons() {
    // finalAction is always one of the three enum values, so the lookup finds a button.
    ObjectUtils.assertNotNull(getDecodeButton(mySettings.finalAction)).setSelected(true);
    // getGenType returns null only if codeType is null.
    myGenTypeBox.setSelectedItem(getGenType());
  }

  private String getGenType() {
    if (mySettings.codeType == Settings.CodeType.ALTER_CODE) {
      return GEN_ALTER;
    }
    else if (mySettings.codeType == Settings.CodeType.CREATE_NEW_CODE) {
      return GEN_CREATE_NEW;
    }
    else if (mySettings.codeType == Settings.CodeType.CREATE_ALL_CODE) {
      return GEN_CREATE_ALL;
    }
    else {
      return null;
    }
  }

  private void updateSettings(@NotNull Object prop) {
    // Callers pass only a FinalAction or a CodeType.
    assert prop instanceof Settings.CodeType || prop instanceof Settings.FinalAction;
    if (prop instanceof Settings.FinalAction) {
      setFinalAction((Settings.FinalAction)prop);
    }
    else {
      setCodeType((Settings.CodeType)prop);
    }
  }

  private void setFinalAction(@NotNull Settings.FinalAction finalAction) {
    mySettings.finalAction = finalAction;
    // The code type can be chosen only when the output opens in an editor; the other two actions
    // force a fixed type below.
    final boolean enableCode = finalAction == Settings.FinalAction.APPEND_DDL;
    myGenTypeBox.setEnabled(enableCode);
    if (finalAction == Settings.FinalAction.EXEC_IN_DB) {
      setCodeType(Settings.CodeType.ALTER_CODE);
    }
    else if (finalAction == Settings.FinalAction.REPLACE_DDL) {
      setCodeType(Settings.CodeType.CREATE_NEW_CODE);
    }
    else {
      // Keeps the previous code type, so returning to the editor action restores whatever the last
      // action left.
      setCodeType(mySettings.codeType);
    }
  }

  private void setCodeType(@NotNull Settings.CodeType codeType) {
    mySettings.codeType = codeType;
  }

  // Builds the form layout: three radio buttons, the code type combo box and spacers.
  private void $$$setupUI$$$() {
    createUIComponents();
    myPanel = new JPanel();
    // Two rows by five columns: row 0 holds the buttons, the combo box and a trailing spacer; row
    // 1 holds a spacer spanning all columns.
    myPanel.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myPanel.add(new Spacer(), new GridConstraints(1, 0, 1, 5, 0, 2, 1, 6, null, null, null));
    myExecuteInDb = new JRadioButton();
    myExecuteInDb.setText("Execute in database");
    myPanel.add(myExecuteInDb, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
    myReplaceDDL = new JRadioButton();
    myReplaceDDL.setText("Replace existing DDL");
    myPanel.add(myReplaceDDL, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 0, null, null, null));
    myOpenInEditor = new JRadioButton();
    myOpenInEditor.setText("Open in editor:");
    myPanel.add(myOpenInEditor, new GridConstraints(0, 2, 1, 1, 8, 0, 3, 0, null, null, null));
    myPanel.add(myGenTypeBox, new GridConstraints(0, 3, 1, 1, 0, 1, 2, 0, null, null, null));
    myPanel.add(new Spacer(), new GridConstraints(0, 4, 1, 1, 0, 1, 6, 1, null, null, null));
    new ButtonGroup();
    // This group makes the three radio buttons mutually exclusive.
    ButtonGroup actionGroup = new ButtonGroup();
    actionGroup.add(myOpenInEditor);
    actionGroup.add(myExecuteInDb);
    actionGroup.add(myReplaceDDL);
    new ButtonGroup();
  }

  /**
   * Returns the same panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }
}
