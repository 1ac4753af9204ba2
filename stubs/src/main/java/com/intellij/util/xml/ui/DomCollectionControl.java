// Stand-in for the host platform: DomCollectionControl, a table of the children of one collection tag of a DOM element,
// with a column per ColumnInfo and actions adding children.
package com.intellij.util.xml.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.util.IconLoader;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

public class DomCollectionControl<T extends DomElement> {
  public static final Icon ADD_ICON = IconLoader.getIcon("/general/add.png");
  public static final Icon EDIT_ICON = IconLoader.getIcon("/actions/edit.png");
  public static final Icon REMOVE_ICON = IconLoader.getIcon("/general/remove.png");

  private final DomElement myParentDomElement;
  private final String mySubTagName;
  private final List<T> myValues = new ArrayList<>();
  private ColumnInfo[] myColumnInfos;
  private final JPanel myComponent = new JPanel(new BorderLayout());
  private final Model myModel = new Model();

  public DomCollectionControl(DomElement parentElement, String subTagName) {
    myParentDomElement = parentElement;
    mySubTagName = subTagName;
  }

  public DomElement getParentDomElement() {
    return myParentDomElement;
  }

  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    return new ColumnInfo[0];
  }

  protected AnAction[] createAdditionActions() {
    return AnAction.EMPTY_ARRAY;
  }

  protected String getEmptyPaneText() {
    return "";
  }

  protected String getHelpId() {
    return null;
  }

  /** The children shown, in document order. */
  public List<T> getCollectionElements() {
    return myValues;
  }

  public JTable getTable() {
    return (JTable)((JScrollPane)myComponent.getComponent(0)).getViewport().getView();
  }

  /** Re-reads the children and the columns. */
  @SuppressWarnings("unchecked")
  public void reset() {
    myValues.clear();
    myValues.addAll((List<T>)myParentDomElement.getGenericInfo().getCollectionChildDescription(mySubTagName).getValues(myParentDomElement));
    myColumnInfos = createColumnInfos(myParentDomElement);
    myModel.fireTableStructureChanged();
  }

  public JComponent getComponent() {
    if (myComponent.getComponentCount() == 0) {
      reset();
      myComponent.add(new JScrollPane(new JTable(myModel)), BorderLayout.CENTER);
      if (myValues.isEmpty()) myComponent.add(new JLabel(getEmptyPaneText()), BorderLayout.SOUTH);
    }
    return myComponent;
  }

  /** Adds a child (made by performElementAddition) and shows it. */
  public static class ControlAddAction extends AnAction {
    private final DomCollectionControl<?> myControl;

    public ControlAddAction(DomCollectionControl<?> control) {
      super(null, null, ADD_ICON);
      myControl = control;
    }

    /**
     * In this stub the default returns null, so actionPerformed adds nothing and never calls
     * reset; the platform's default adds a new child through the collection's description. A
     * subclass here must override it to get any addition.
     */
    protected DomElement performElementAddition() {
      return null;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      if (performElementAddition() != null) myControl.reset();
    }
  }

  /**
   * This model has no isCellEditable or setValueAt, so AbstractTableModel keeps every cell
   * read-only in this stub, whatever editor a ColumnInfo gives. The platform's table edits cells
   * through each column's ColumnInfo.
   */
  private class Model extends AbstractTableModel {
    @Override
    public int getRowCount() {
      return myValues.size();
    }

    @Override
    public int getColumnCount() {
      return myColumnInfos == null ? 0 : myColumnInfos.length;
    }

    @Override
    public String getColumnName(int column) {
      return myColumnInfos[column].getName();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object getValueAt(int row, int column) {
      return myColumnInfos[column].valueOf(myValues.get(row));
    }
  }
}
