// Stand-in for the host platform: DialogBuilder, puts together a simple dialog from a center panel and OK/Cancel.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import javax.swing.Action;
import javax.swing.JComponent;

public class DialogBuilder implements Disposable {
  /** A dialog button whose text can be changed. */
  public interface CustomizableAction {
    void setText(String text);
  }

  private final MyDialogWrapper myDialog;
  private JComponent myCenterPanel;
  private JComponent myPreferredFocusComponent;
  private Runnable myOkOperation;
  private boolean myOkAdded;
  private boolean myCancelAdded;

  public DialogBuilder(Project project) {
    myDialog = new MyDialogWrapper(project);
  }

  public DialogBuilder() {
    this(null);
  }

  public void setTitle(String title) { myDialog.setTitle(title); }

  public DialogBuilder centerPanel(JComponent panel) {
    setCenterPanel(panel);
    return this;
  }

  public DialogBuilder dimensionKey(String key) {
    setDimensionServiceKey(key);
    return this;
  }

  public DialogBuilder title(String title) {
    setTitle(title);
    return this;
  }

  private String myHelpId;

  /**
   * The help id is stored but never used in this stub, unlike the platform's builder, which passes
   * it to the dialog's help button.
   */
  public void setHelpId(String helpId) { myHelpId = helpId; }

  private final java.util.List<com.intellij.openapi.Disposable> myDisposables = new java.util.ArrayList<>();

  /** Disposed with the dialog. */
  public void addDisposable(com.intellij.openapi.Disposable disposable) { myDisposables.add(disposable); }

  public void setCenterPanel(JComponent panel) { myCenterPanel = panel; }

  public void setPreferredFocusComponent(JComponent component) { myPreferredFocusComponent = component; }

  /**
   * The key is ignored in this stub, unlike the platform's builder, which remembers the dialog's
   * size under it.
   */
  public void setDimensionServiceKey(String key) { }

  /**
   * Only a flag is set here. The stub's dialog always shows both OK and Cancel, whether or not
   * they were added.
   */
  public void addOkAction() { myOkAdded = true; }

  public void addCancelAction() { myCancelAdded = true; }

  /** A single button that closes the dialog (the OK button here, named "Close"). */
  public void addCloseButton() {
    myOkAdded = true;
    getOkAction().setText("Close");
  }

  public void setOkActionEnabled(boolean enabled) { myDialog.okAction().setEnabled(enabled); }

  public DialogBuilder okActionEnabled(boolean enabled) {
    setOkActionEnabled(enabled);
    return this;
  }

  /** Runs instead of closing the dialog when OK is pressed. */
  public void setOkOperation(Runnable runnable) { myOkOperation = runnable; }

  public CustomizableAction getOkAction() { return text -> myDialog.okAction().putValue(Action.NAME, text); }

  public CustomizableAction getCancelAction() { return text -> myDialog.cancelAction().putValue(Action.NAME, text); }

  public DialogWrapper getDialogWrapper() { return myDialog; }

  /** The dialog's window (null until it is shown). */
  public java.awt.Window getWindow() { return myDialog.getWindow(); }

  /** Leaves the dialog without OK and Cancel buttons. */
  public void removeAllActions() {
    // Only the flags are cleared. The dialog still shows OK and Cancel here, unlike the platform's
    // builder, which then shows no buttons.
    myOkAdded = false;
    myCancelAdded = false;
  }

  public JComponent getPreferredFocusComponent() { return myPreferredFocusComponent; }

  public boolean isOkAdded() { return myOkAdded; }

  public boolean isCancelAdded() { return myCancelAdded; }

  // the item the user picks in the combo boxes of the dialogs shown from now on (the start's answer, there being
  // no window), matched by the text the combo box shows for it; none by default
  private static String ourAnswer;

  public static void setAnswer(String itemText) { ourAnswer = itemText; }

  public static String getAnswer() { return ourAnswer; }

  // the password the user types into the empty password fields of the dialogs shown from now on; none by default
  private static String ourPassword;

  public static void setPassword(String password) { ourPassword = password; }

  // the cells the user types into in the tables of the dialogs shown from now on: {ROW:COLUMN, TEXT} (ROW counted from 1,
  // COLUMN by its name), in order; none by default
  private static java.util.List<String[]> ourCells = java.util.List.of();

  public static void setCells(java.util.List<String[]> cells) { ourCells = cells; }

  /** Shows the dialog modally and returns its exit code. */
  public int show() {
    myDialog.init();
    if (ourAnswer != null && myNorthPanel != null) pick(myNorthPanel, ourAnswer);
    if (ourAnswer != null && myCenterPanel != null) pick(myCenterPanel, ourAnswer);
    if (ourPassword != null && myCenterPanel != null) type(myCenterPanel, ourPassword);
    if (myCenterPanel != null) typeCells(myCenterPanel);
    if (java.awt.GraphicsEnvironment.isHeadless() && myCenterPanel != null) {
      // no display: the texts the dialog would show are printed
      System.out.println("[" + myDialog.getTitle() + "]");
      printTexts(myCenterPanel);
    }
    myDialog.show();
    return myDialog.getExitCode();
  }

  public boolean showAndGet() { return show() == DialogWrapper.OK_EXIT_CODE; }

  private JComponent myNorthPanel;

  /** A panel above the center panel. */
  public void setNorthPanel(JComponent panel) { myNorthPanel = panel; }

  // the non-modal dialogs shown so far and still open
  private static final java.util.List<DialogBuilder> ourNotModal = new java.util.ArrayList<>();

  /** Shows the dialog without waiting: here the start shows it (modal) once the command's work is done. */
  public void showNotModal() {
    synchronized (ourNotModal) {
      ourNotModal.add(this);
    }
  }

  /** Shows the non-modal dialogs still open, as they stand now that the work which fills them is done. */
  public static void showNotModalDialogs() {
    java.util.List<DialogBuilder> dialogs;
    synchronized (ourNotModal) {
      dialogs = new java.util.ArrayList<>(ourNotModal);
      ourNotModal.clear();
    }
    for (DialogBuilder dialog : dialogs) dialog.show();
  }

  /**
   * Shows the dialog and disposes the builder when it is closed. Dialogs are always modal here, so a non-modal one
   * is shown later on the Swing thread and this returns at once, as a non-modal dialog would.
   */
  public void showModal(boolean modal) {
    Runnable showAndDispose = () -> {
      show();
      dispose();
    };
    if (modal) showAndDispose.run();
    else javax.swing.SwingUtilities.invokeLater(showAndDispose);
  }

  @Override
  public void dispose() {
    for (com.intellij.openapi.Disposable disposable : myDisposables) com.intellij.openapi.util.Disposer.dispose(disposable);
    myDisposables.clear();
  }

  private class MyDialogWrapper extends DialogWrapper {
    MyDialogWrapper(Project project) { super(project); }

    Action okAction() { return getOKAction(); }

    Action cancelAction() { return getCancelAction(); }

    @Override
    protected void init() {
      super.init();
      if (myNorthPanel != null) getContentPanel().add(myNorthPanel, java.awt.BorderLayout.NORTH);
    }

    @Override
    protected JComponent createCenterPanel() { return myCenterPanel; }

    @Override
    protected void doOKAction() {
      if (myOkOperation != null && okAction().isEnabled()) myOkOperation.run();
      else super.doOKAction(); // a disabled OK does nothing
    }
  }

  private static void type(java.awt.Component component, String password) {
    if (component instanceof javax.swing.JPasswordField) {
      javax.swing.JPasswordField field = (javax.swing.JPasswordField)component;
      if (field.getPassword().length == 0) field.setText(password);
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) type(child, password);
    }
  }

  private static void typeCells(java.awt.Component component) {
    if (component instanceof javax.swing.JTable) {
      javax.swing.JTable table = (javax.swing.JTable)component;
      for (String[] cell : ourCells) {
        String[] at = cell[0].split(":", 2);
        if (!table.editCellAt(Integer.parseInt(at[0]) - 1, table.getColumnModel().getColumnIndex(at[at.length - 1]))) continue;
        if (table.getEditorComponent() instanceof javax.swing.text.JTextComponent) ((javax.swing.text.JTextComponent)table.getEditorComponent()).setText(cell[1]);
        if (table.getEditorComponent() instanceof com.intellij.ui.EditorTextField) ((com.intellij.ui.EditorTextField)table.getEditorComponent()).setText(cell[1]);
        table.getCellEditor().stopCellEditing();
      }
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) typeCells(child);
    }
  }

  // the start's answer given to a dialog shown without a display (DialogWrapper#show)
  static void answer(java.awt.Component panel) {
    if (ourAnswer != null) pick(panel, ourAnswer);
  }

  private static void pick(java.awt.Component component, String itemText) {
    if (component instanceof javax.swing.AbstractButton && itemText.equals(((javax.swing.AbstractButton)component).getToolTipText())) {
      // a toolbar button of that text (e.g. the tool of a dialog with several) is clicked
      ((javax.swing.AbstractButton)component).doClick();
    }
    else if (component instanceof javax.swing.JComboBox) {
      javax.swing.JComboBox<Object> box = (javax.swing.JComboBox<Object>)component;
      javax.swing.JList<Object> list = new javax.swing.JList<>();
      for (int i = 0; i < box.getItemCount(); i++) {
        java.awt.Component shown = box.getRenderer().getListCellRendererComponent(list, box.getItemAt(i), i, false, false);
        if (shown instanceof javax.swing.JLabel && itemText.equals(((javax.swing.JLabel)shown).getText())) box.setSelectedIndex(i);
      }
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) pick(child, itemText);
    }
  }

  private static void printTexts(java.awt.Component component) {
    if (component instanceof javax.swing.text.JTextComponent) {
      if (!(component instanceof javax.swing.JPasswordField)) System.out.println(((javax.swing.text.JTextComponent)component).getText());
    }
    else if (component instanceof com.intellij.ui.EditorTextField) {
      System.out.println(((com.intellij.ui.EditorTextField)component).getText());
    }
    else if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) printTexts(child);
    }
  }
}
