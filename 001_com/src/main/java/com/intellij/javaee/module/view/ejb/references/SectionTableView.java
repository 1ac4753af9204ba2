/*
 * Stacks one titled, read-only table per visible section and refreshes them from the DOM on reset.
 * Each SectionModel holds its section's column infos and a snapshot of the parent's children with
 * the section's tag. The table asks the model for counts, names and cell values. Rows change only
 * through reset, and commit writes nothing.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.openapi.project.Project;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CommittablePanel;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The visible sections one under the other, each a table of the children of its parent element with its tag, one column
 * per column info.
 */
public class SectionTableView implements CommittablePanel {
  private final Project myProject;
  private final String myHelpId;
  private final Section<?>[] mySections;
  private final JPanel myComponent = new JPanel();
  /**
   * One model per visible section, in the order the sections were passed.
   */
  private final List<SectionModel> myModels = new ArrayList<SectionModel>();

  public SectionTableView(Project project, String helpId, Section<?>... sections) {
    myProject = project;
    myHelpId = helpId;
    mySections = sections;
    // Y_AXIS stacks the section panels from top to bottom.
    myComponent.setLayout(new BoxLayout(myComponent, BoxLayout.Y_AXIS));
    for (Section<?> section : sections) {
      // Invisible sections get no model and no panel, so reset never reads them.
      if (!section.isVisible()) continue;
      SectionModel model = new SectionModel(section);
      myModels.add(model);
      JPanel panel = new JPanel(new BorderLayout());
      // The border title is the name of the first column, so a section must return at least one
      // column; the column infos are created a second time for this title.
      panel.setBorder(IdeBorderFactory.createTitledBorder(section.createColumnInfos()[0].getName(), false));
      panel.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
      myComponent.add(panel);
    }
  }

  public String getHelpId() {
    return myHelpId;
  }

  public JComponent getComponent() {
    return myComponent;
  }

  /**
   * The tables are read-only, since AbstractTableModel cells are not editable by default, so there
   * is nothing to write back.
   */
  public void commit() {
  }

  /** Reads the sections' rows anew. */
  public void reset() {
    for (SectionModel model : myModels) model.reset();
  }

  private static class SectionModel extends AbstractTableModel {
    private final Section<?> mySection;
    private final ColumnInfo[] myColumns;
    /**
     * Snapshot of the children, only changed by the next reset.
     */
    private final List<DomElement> myRows = new ArrayList<DomElement>();

    SectionModel(Section<?> section) {
      mySection = section;
      // Created once per model; the column count stays fixed while the rows change.
      myColumns = section.createColumnInfos();
      reset();
    }

    void reset() {
      myRows.clear();
      CommonDomModelElement parent = mySection.getParentElement();
      // Reads the parent's current children with the section's tag through their collection child
      // description.
      myRows.addAll(parent.getGenericInfo().getCollectionChildDescription(mySection.getSubTagName()).<DomElement>getValues(parent));
      // Tells the table that every row may have changed, so it reads the new list.
      fireTableDataChanged();
    }

    public int getRowCount() {
      return myRows.size();
    }

    public int getColumnCount() {
      return myColumns.length;
    }

    public String getColumnName(int column) {
      return myColumns[column].getName();
    }

    @SuppressWarnings("unchecked")
    public Object getValueAt(int row, int column) {
      // The row element is passed to the column's valueOf; the raw column array is why the call is
      // unchecked.
      return myColumns[column].valueOf(myRows.get(row));
    }
  }
}
