// Stand-in for the host platform: ToolbarDecorator, puts a table or list into a scroll pane with add/remove/move buttons.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.util.ui.EditableModel;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.DefaultListModel;

public class ToolbarDecorator {
  private final JComponent myComponent;
  private ActionToolbarPosition myPosition = ActionToolbarPosition.TOP;
  private AnActionButtonRunnable myAddAction;
  private AnActionButtonRunnable myRemoveAction;
  private AnActionButtonUpdater myRemoveUpdater;
  private int myVisibleRowCount = -1;
  private CommonActionsPanel myActionsPanel;

  private ToolbarDecorator(JComponent component) {
    myComponent = component;
  }

  public static ToolbarDecorator createDecorator(JTable table) { return new ToolbarDecorator(table); }

  public static <T> ToolbarDecorator createDecorator(JList<T> list) { return new ToolbarDecorator(list); }

  public ToolbarDecorator setToolbarPosition(ActionToolbarPosition position) {
    myPosition = position;
    return this;
  }

  public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
    myAddAction = action;
    return this;
  }

  public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
    myRemoveAction = action;
    return this;
  }

  public ToolbarDecorator setRemoveActionUpdater(AnActionButtonUpdater updater) {
    myRemoveUpdater = updater;
    return this;
  }

  private String myAddName = "Add";
  private String myRemoveName = "Remove";

  public ToolbarDecorator setAddActionName(String name) {
    myAddName = name;
    return this;
  }

  public ToolbarDecorator setRemoveActionName(String name) {
    myRemoveName = name;
    return this;
  }

  /** The stand-in's panel has no move buttons anyway. */
  public ToolbarDecorator disableUpDownActions() {
    return this;
  }

  public ToolbarDecorator setAsUsualTopToolbar() {
    return setToolbarPosition(ActionToolbarPosition.TOP);
  }

  public ToolbarDecorator setVisibleRowCount(int rowCount) {
    myVisibleRowCount = rowCount;
    return this;
  }

  public CommonActionsPanel getActionsPanel() { return myActionsPanel; }

  private static final String ADD_BUTTON = "ToolbarDecorator.addButton";

  /** The add button of the decorated panel in the container (the container itself or one inside it), or null. */
  public static AnActionButton findAddButton(java.awt.Container container) {
    if (container instanceof JComponent && ((JComponent)container).getClientProperty(ADD_BUTTON) instanceof AnActionButton) {
      return (AnActionButton)((JComponent)container).getClientProperty(ADD_BUTTON);
    }
    for (java.awt.Component child : container.getComponents()) {
      AnActionButton button = child instanceof java.awt.Container ? findAddButton((java.awt.Container)child) : null;
      if (button != null) return button;
    }
    return null;
  }

  public JPanel createPanel() {
    if (myComponent instanceof JList && myVisibleRowCount > 0) ((JList<?>)myComponent).setVisibleRowCount(myVisibleRowCount);
    // With no add action, the add button does nothing here; for a table with an editable model,
    // the platform adds a row by default.
    AnActionButton add = button(myAddName, myAddAction, null);
    // The remove button is enabled or disabled only by the custom updater; the platform also
    // disables it while nothing is selected.
    AnActionButton remove = button(myRemoveName, myRemoveAction != null ? myRemoveAction : b -> removeSelected(), myRemoveUpdater);
    myActionsPanel = new CommonActionsPanel(myComponent, myPosition, add, remove);
    JPanel panel = new JPanel(new BorderLayout());
    panel.putClientProperty(ADD_BUTTON, add);
    panel.add(new JScrollPane(myComponent), BorderLayout.CENTER);
    panel.add(myActionsPanel, myPosition == ActionToolbarPosition.LEFT ? BorderLayout.WEST
                              : myPosition == ActionToolbarPosition.RIGHT ? BorderLayout.EAST
                              : myPosition == ActionToolbarPosition.BOTTOM ? BorderLayout.SOUTH : BorderLayout.NORTH);
    return panel;
  }

  private static AnActionButton button(String text, AnActionButtonRunnable runnable, AnActionButtonUpdater updater) {
    AnActionButton button = new AnActionButton(text) {
      @Override
      public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
        if (runnable != null) runnable.run(this);
      }
    };
    if (updater != null) button.addCustomUpdater(updater);
    return button;
  }

  /** Default remove: drops the selected rows of an editable table model or of a DefaultListModel. */
  private void removeSelected() {
    if (myComponent instanceof JTable && ((JTable)myComponent).getModel() instanceof EditableModel) {
      JTable table = (JTable)myComponent;
      int[] rows = table.getSelectedRows();
      for (int i = rows.length - 1; i >= 0; i--) ((EditableModel)table.getModel()).removeRow(table.convertRowIndexToModel(rows[i]));
    }
    else if (myComponent instanceof JList) {
      JList<?> list = (JList<?>)myComponent;
      ListModel<?> model = list.getModel();
      if (model instanceof DefaultListModel) {
        int[] rows = list.getSelectedIndices();
        for (int i = rows.length - 1; i >= 0; i--) ((DefaultListModel<?>)model).remove(rows[i]);
      }
    }
  }
}
