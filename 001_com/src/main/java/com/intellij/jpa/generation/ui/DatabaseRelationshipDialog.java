/*
 * Shows a modal dialog that edits one relationship between two database tables: source and target
 * role panels, an optional join table, and a grid of join-column rows. Join rows are copied into a
 * working list when the dialog opens. They are edited there through table cells and add/remove
 * toolbar actions, and written back to the relationship data only by commit on OK. Every change to
 * a role panel, the join-table checkbox or the join-table combo runs updateControls, which keeps
 * the checkbox, combo, table columns and row values consistent with the chosen tables. Validation
 * goes through getDialogErrorText, which checks attribute names and that each join row is
 * complete.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.TableUtil;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.xml.ui.DomCollectionControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseRelationshipDialog extends DialogWrapper {

  private final Project myProject;

  private final PsiNameHelper myPsiNameHelper;
  private final DatabaseRelationshipData myData;
  private final DatabaseSchemaImportDialog myDatabaseSchemaImportDialog;

  private final DatabaseRelationshipRolePanel mySource;
  private final DatabaseRelationshipRolePanel myTarget;

  private TableView<DatabaseRelationshipData.Join> myTableView;

  /**
   * Join table remembered while the combo is disabled, so turning the join table back on restores
   * the last choice.
   */
  private DasTable myJoinTableSaved;

  /**
   * Working copies of the relationship's join rows. The table view's model wraps this list
   * directly, and commit copies its contents back into the data.
   */
  private final ArrayList<DatabaseRelationshipData.Join> myJoins = new ArrayList<DatabaseRelationshipData.Join>();

  private JPanel myPanel;
  private JComboBox myCbJoinTable;
  private JPanel mySourcePanel;
  private JPanel myTargetPanel;
  private JPanel myTablePanel;
  private JCheckBox myJoinTableCheckBox;

  public DatabaseRelationshipDialog(Project project, String title, DatabaseRelationshipData data,
                                    final DatabaseSchemaImportDialog databaseSchemaImportDialog) {
    super(project, true);
    myProject = project;

    myPsiNameHelper = PsiNameHelper.getInstance(myProject);

    // Builds the panels, checkbox and combo before initControls and the role panels use them.
    $$$setupUI$$$();

    myData = data;
    myDatabaseSchemaImportDialog = databaseSchemaImportDialog;
    myJoinTableSaved = DasUtil.getTables(databaseSchemaImportDialog.getDatasource()).first();

    mySource = new MyDatabaseRelationshipRolePanel(myData.getSource());
    myTarget = new MyDatabaseRelationshipRolePanel(myData.getTarget());
    // Each role panel gets a reference to the other one.
    mySource.setOpposite(myTarget);
    myTarget.setOpposite(mySource);

    // Only the source panel is made non-editable for its table here.
    mySource.setTableEditable(false);

    initControls();

    setTitle(title);
    // init() is called after the panels are filled. updateControls runs last, so an initially
    // checked checkbox enables the combo and selects the saved join table.
    init();

    updateControls();
  }

  @NotNull
  protected Action[] createActions() {
    return new Action[]{getOKAction(), getCancelAction(), getHelpAction()};
  }

  protected void doHelpAction() {
    HelpManager.getInstance().invokeHelp("reference.importDatabaseSchema.addRelationship");
  }

  /**
   * Any non-null error text becomes a validation message; null lets the dialog accept OK.
   */
  protected ValidationInfo doValidate() {
    final String message = getDialogErrorText();
    return message == null ? null : new ValidationInfo(message);
  }

  protected void doOKAction() {
    // Commits before the base class closes the dialog, so callers reading getData afterwards see
    // the edits.
    commit();
    super.doOKAction();
  }

  protected JComponent createCenterPanel() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myTarget.getPreferredFocusedComponent();
  }

  /**
   * Called from the constructor, from the item listener on the checkbox and combo, and from either
   * role panel when its table or type changes.
   */
  private void updateControls() {
    mySource.updateControls();
    myTarget.updateControls();

    boolean wasEnabled = myCbJoinTable.isEnabled();

    // When both roles have a container type, a join table is mandatory, so the checkbox is forced
    // on and locked. Otherwise the user may toggle it.
    final boolean joinTableRequired = mySource.getContainerType() != null && myTarget.getContainerType() != null;
    if (joinTableRequired) {
      myJoinTableCheckBox.setSelected(true);
    }
    myJoinTableCheckBox.setEnabled(!joinTableRequired);

    final boolean joinTableEnabled = myJoinTableCheckBox.isSelected();

    // The combo's enabled state, not the checkbox, tells whether a join table was in use before
    // this call. Its current selection is saved before it may be cleared below.
    if (wasEnabled) {
      myJoinTableSaved = (DasTable)myCbJoinTable.getSelectedItem();
    }

    // Runs only when the checkbox state differs from the combo's enabled state. Disabling clears
    // the selection. Enabling restores the saved table, or the first table in the sorted list when
    // none was saved.
    if (joinTableEnabled != wasEnabled) {
      myCbJoinTable.setEnabled(joinTableEnabled);

      if (wasEnabled) {
        myCbJoinTable.setSelectedItem(null);
      }
      else {
        if (myCbJoinTable.getItemCount() > 0) {
          if (myJoinTableSaved == null) {
            myJoinTableSaved = (DasTable)myCbJoinTable.getItemAt(0);
          }
          myCbJoinTable.setSelectedItem(myJoinTableSaved);
        }
      }

      // The column set depends on whether a join table is selected: two columns without one, four
      // with one. So the model is rebuilt over the same myJoins list, and the previous row
      // selection is put back.
      int selection = myTableView.getSelectedRow();
      myTableView.setModelAndUpdateColumns(new ListTableModel<DatabaseRelationshipData.Join>(createColumnInfos(), myJoins, 0));
      TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
    }

    // Drops any column value whose table no longer matches the table now chosen for that slot. For
    // example, a target column from table A is cleared when the target panel switches to table B.
    // Tables are compared by reference.
    boolean updateRows = false;
    for (DatabaseRelationshipData.Join join : myJoins) {
      if (join.getSource() != null && join.getSource().getTable() != mySource.getTable()) {
        join.setSource(null);
        updateRows = true;
      }
      if (join.getSourceJoin() != null && join.getSourceJoin().getTable() != myCbJoinTable.getSelectedItem()) {
        join.setSourceJoin(null);
        updateRows = true;
      }
      if (join.getTargetJoin() != null && join.getTargetJoin().getTable() != myCbJoinTable.getSelectedItem()) {
        join.setTargetJoin(null);
        updateRows = true;
      }
      if (join.getTarget() != null && join.getTarget().getTable() != myTarget.getTable()) {
        join.setTarget(null);
        updateRows = true;
      }
    }

    // Rows are refreshed only if something was cleared, keeping the selected row.
    if (updateRows) {
      int selection = myTableView.getSelectedRow();
      ((ListTableModel<DatabaseRelationshipData.Join>)myTableView.getModel()).fireTableDataChanged();
      TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
    }

    // The target title is refreshed on each call because the target table may have changed; the
    // source title is set once in initControls.
    final String targetEntityName = myDatabaseSchemaImportDialog.getEntityName(myTarget.getTable());
    ((TitledBorder)myTargetPanel.getBorder()).setTitle(
        JpaMessages.message("border.persistence.relationship.target", targetEntityName));
    myTargetPanel.repaint();
  }

  public DatabaseRelationshipData getData() {
    return myData;
  }

  private void initControls() {
    mySourcePanel.add(mySource.getComponent());
    myTargetPanel.add(myTarget.getComponent());
    ((TitledBorder)mySourcePanel.getBorder()).setTitle(
      JpaMessages.message("border.persistence.relationship.source", myDatabaseSchemaImportDialog.getEntityName(myData.getSource().getTable())));
    ((TitledBorder)myTargetPanel.getBorder()).setTitle(
      JpaMessages.message("border.persistence.relationship.target", myDatabaseSchemaImportDialog.getEntityName(myData.getTarget().getTable())));

    // Join-table choices are all tables of the datasource, kept sorted by the import dialog's
    // comparator.
    final SortedComboBoxModel<DasTable> tableModel = new SortedComboBoxModel<DasTable>(DatabaseSchemaImportDialog.TABLE_COMPARATOR);
    for (DasTable tableData : DasUtil.getTables(myDatabaseSchemaImportDialog.getDatasource())) {
      tableModel.add(tableData);
    }

    myCbJoinTable.setModel(tableModel);
    myCbJoinTable.setRenderer(new ListCellRendererWrapper() {
      public void customize(JList list, Object value, int index, boolean selected, boolean hasFocus) {
        setText(value == null ? "" : QNameUtil.getQualifiedName((DasTable)value));
      }
    });

    // Starts disabled so the first updateControls sees a change and enables the combo when the
    // relationship already has a join table.
    myCbJoinTable.setEnabled(false);
    myJoinTableSaved = myData.getJoinTable();
    // Set before the listener is attached, so this does not trigger updateControls yet.
    myJoinTableCheckBox.setSelected(myJoinTableSaved != null);

    final ItemListener itemListener = new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        updateControls();
      }
    };

    myCbJoinTable.addItemListener(itemListener);
    myJoinTableCheckBox.addItemListener(itemListener);

    // Rows are copied field by field so that edits and removals stay out of the relationship data
    // until commit; cancelling leaves the data untouched.
    for (DatabaseRelationshipData.Join join : myData.getJoins()) {
      final DatabaseRelationshipData.Join copy = new DatabaseRelationshipData.Join(null, null, null, null);
      copy.setSource(join.getSource());
      copy.setSourceJoin(join.getSourceJoin());
      copy.setTargetJoin(join.getTargetJoin());
      copy.setTarget(join.getTarget());
      myJoins.add(copy);
    }

    myTableView = new TableView<DatabaseRelationshipData.Join>(new ListTableModel<DatabaseRelationshipData.Join>(createColumnInfos(), myJoins, 0));
    myTablePanel.add(ScrollPaneFactory.createScrollPane(myTableView.getComponent()), BorderLayout.CENTER);

    final DefaultActionGroup actionGroup = new DefaultActionGroup();
    // Appends an empty row and selects it, ready for editing.
    actionGroup.add(new AnAction(JpaMessages.message("action.text.add.join.column"), null, DomCollectionControl.ADD_ICON) {
      public void actionPerformed(final AnActionEvent e) {
        myJoins.add(new DatabaseRelationshipData.Join(null, null, null, null));
        ((ListTableModel)myTableView.getModel()).fireTableDataChanged();
        TableUtil.selectRows(myTableView.getComponent(), new int[]{myJoins.size() - 1});
      }
    });
    actionGroup.add(new AnAction(JpaMessages.message("action.text.remove.join.column"), null, DomCollectionControl.REMOVE_ICON) {

      @Override
      public void update(AnActionEvent e) {
        // Remove is enabled only while a row is selected.
        boolean enabled = myTableView.getSelectedRow() >= 0;
        e.getPresentation().setEnabled(enabled);
      }

      public void actionPerformed(final AnActionEvent e) {
        int index = myTableView.getSelectedRow();
        myJoins.remove(index);
        ((ListTableModel)myTableView.getModel()).fireTableDataChanged();
        // Keeps the selection at the same position, or on the new last row when the removed row
        // was last. Removing the only row leaves index -1.
        TableUtil.selectRows(myTableView.getComponent(), new int[]{Math.min(index, myJoins.size() - 1)});
      }
    });

    final JComponent toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", actionGroup, true).getComponent();
    toolbar.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray), toolbar.getBorder()));
    myTablePanel.add(toolbar, BorderLayout.NORTH);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  @Nullable
  public String getDialogErrorText() {
    // The source attribute name must be a valid Java identifier at the highest language level. The
    // target attribute may be left empty, but must be an identifier otherwise.
    if (!myPsiNameHelper.isIdentifier(mySource.getAttributeName(), LanguageLevel.HIGHEST)) {
      return JpaMessages.message("db.schema.import.not.identifier", mySource.getAttributeName());
    }
    else if (myTarget.getAttributeName().length() > 0 && !myPsiNameHelper.isIdentifier(myTarget.getAttributeName(), LanguageLevel.HIGHEST)) {
      return JpaMessages.message("db.schema.import.not.identifier", myTarget.getAttributeName());
    }

    // A selected join table means rows use four columns; the combo has no selection whenever the
    // join table is switched off.
    boolean manyToMany = myCbJoinTable.getSelectedItem() != null;

    if (manyToMany) {
      boolean sourceFound = false;
      boolean targetFound = false;

      for (DatabaseRelationshipData.Join join : myJoins) {
        // With a join table, each side of a row must be filled in pairs: source with source join,
        // and target with target join. Example: a row with source and source join set but only
        // target set fails here.
        if (join.getSource() != null && join.getSourceJoin() == null || join.getSource() == null && join.getSourceJoin() != null ||
            join.getTarget() != null && join.getTargetJoin() == null || join.getTarget() == null && join.getTargetJoin() != null) {
          return JpaMessages.message("db.schema.import.joins.not.specified");
        }
        if (join.getSource() != null) {
          sourceFound = true;
        }
        if (join.getTarget() != null) {
          targetFound = true;
        }
      }

      // Besides the pairing, at least one row must set a source column and at least one row a
      // target column, so an empty list fails.
      if (!sourceFound || !targetFound) {
        return JpaMessages.message("db.schema.import.joins.not.specified");
      }
    }
    else {
      // Without a join table, a row needs both source and target or neither; rows left fully empty
      // pass.
      for (DatabaseRelationshipData.Join join : myJoins) {
        if (join.getSource() != null && join.getTarget() == null || join.getSource() == null && join.getTarget() != null) {
          return JpaMessages.message("db.schema.import.joins.not.specified");
        }
      }
    }

    return null;
  }

  public void commit() {
    mySource.commit();
    myTarget.commit();

    // Null when the join table is off, which clears any join table in the data.
    myData.setJoinTable((DasTable)myCbJoinTable.getSelectedItem());

    // The data's own list is emptied and refilled with the working rows.
    myData.getJoins().clear();
    myData.getJoins().addAll(myJoins);
  }

  /**
   * Column order is Source, then Source join and Target join only when a join table is selected,
   * then Target.
   */
  private ColumnInfo[] createColumnInfos() {
    final ArrayList<ColumnInfo> list = new ArrayList<ColumnInfo>();
    list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source"), JoinItem.SOURCE));

    if (myCbJoinTable.getSelectedItem() != null) {
      list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source.join"), JoinItem.SOURCE_JOIN));
      list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target.join"), JoinItem.TARGET_JOIN));
    }

    list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target"), JoinItem.TARGET));

    return list.toArray(new ColumnInfo[list.size()]);
  }

  /**
   * Names the four column slots of a join row and reads or writes the matching field, so one
   * column class serves all four.
   */
  private enum JoinItem {
    SOURCE,
    SOURCE_JOIN,
    TARGET_JOIN,
    TARGET;

    public DasColumn getItem(DatabaseRelationshipData.Join join) {
      switch (this) {
        case SOURCE:
          return join.getSource();
        case SOURCE_JOIN:
          return join.getSourceJoin();
        case TARGET_JOIN:
          return join.getTargetJoin();
        case TARGET:
          return join.getTarget();
        default:
          assert false;
          return null;
      }
    }

    public void setItem(DatabaseRelationshipData.Join join, DasColumn data) {
      switch (this) {
        case SOURCE:
          join.setSource(data);
          break;
        case SOURCE_JOIN:
          join.setSourceJoin(data);
          break;
        case TARGET_JOIN:
          join.setTargetJoin(data);
          break;
        case TARGET:
          join.setTarget(data);
          break;
        default:
          assert false;
          break;
      }
    }
  }

  private class MyColumnInfo extends ColumnInfo<DatabaseRelationshipData.Join, String> {
    private final JoinItem myType;

    public MyColumnInfo(final String title, JoinItem joinItem) {
      super(title);
      myType = joinItem;
    }

    /**
     * Shows the column's name, or an empty string when the slot is unset.
     */
    public String valueOf(DatabaseRelationshipData.Join object) {
      DasColumn tableFieldData = myType.getItem(object);
      return tableFieldData == null ? "" : tableFieldData.getName();
    }

    @Override
    public boolean isCellEditable(DatabaseRelationshipData.Join o) {
      return true;
    }

    @Override
    public void setValue(DatabaseRelationshipData.Join o, String aValue) {
      // The chosen name is looked up by name and column kind among the columns of this slot's
      // table, and the lookup result is stored in the slot.
      DasTable table = getMyTable();
      myType.setItem(o, DasUtil.findChild(table, DasColumn.class, ObjectKind.COLUMN, aValue));
    }

    public TableCellRenderer getRenderer(final DatabaseRelationshipData.Join join) {
      return super.getRenderer(join);
    }

    public TableCellEditor getEditor(DatabaseRelationshipData.Join o) {
      // A new editor is built per edit. Its items are computed then from the slot's table, leaving
      // out names already used in this slot by any row.
      return new ComboBoxCellEditor() {
        protected List<String> getComboBoxItems() {
          return getTableFieldsComboBox(getMyTable(), getColumnNamesList(myJoins, myType));
        }
      };
    }

    /**
     * Source and target slots use the tables from the role panels; both join slots use the combo's
     * join table.
     */
    private DasTable getMyTable() {
      switch (myType) {
        case SOURCE:
          return mySource.getTable();
        case SOURCE_JOIN:
          return (DasTable)myCbJoinTable.getSelectedItem();
        case TARGET_JOIN:
          return (DasTable)myCbJoinTable.getSelectedItem();
        case TARGET:
          return myTarget.getTable();
        default:
          assert false;
          return null;
      }
    }
  }


  /**
   * Collects the names of the columns set in the given slot across all rows, skipping rows where
   * the slot is unset.
   */
  private List<String> getColumnNamesList(List<DatabaseRelationshipData.Join> joins, JoinItem joinItem) {
    ArrayList<String> result = new ArrayList<String>();
    for (DatabaseRelationshipData.Join join : joins) {
      DasColumn tableFieldData = joinItem.getItem(join);
      if (tableFieldData != null) {
        result.add(tableFieldData.getName());
      }
    }
    return result;
  }

  private static List<String> getTableFieldsComboBox(DasTable table, List<String> excludeList) {
    final ArrayList<String> result = new ArrayList<String>();

    // A single space entry lets the user pick no column; sorting places it before names that start
    // with a letter or digit.
    result.add(" ");
    for (DasColumn fieldData : DasUtil.getColumns(table)) {
      if (!excludeList.contains(fieldData.getName())) {
        result.add(fieldData.getName());
      }
    }
    Collections.sort(result);

    return result;
  }

  /**
   * Lays out a three-by-three grid. Row 0 holds the source panel across the first two columns and
   * the target panel in the third. Row 1 holds the checkbox and the join-table combo, and row 2
   * the join-column panel across all three columns. Border titles come from the message bundle;
   * initControls later replaces the source and target titles with entity names.
   */
  private void $$$setupUI$$$() {
    final JPanel panel = new JPanel();
    myPanel = panel;
    panel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));

    final JPanel sourcePanel = new JPanel();
    mySourcePanel = sourcePanel;
    sourcePanel.setLayout(new BorderLayout(0, 0));
    sourcePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel.add(sourcePanel, new GridConstraints(0, 0, 1, 2, 0, 3, 3, 3, null, null, null));
    sourcePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
      ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.source"), 0, 0, null, null));

    final JPanel targetPanel = new JPanel();
    myTargetPanel = targetPanel;
    targetPanel.setLayout(new BorderLayout(0, 0));
    targetPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel.add(targetPanel, new GridConstraints(0, 2, 1, 1, 0, 3, 3, 3, null, null, null));
    targetPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
      ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.target"), 0, 0, null, null));

    final JComboBox joinTableComboBox = new JComboBox<>();
    myCbJoinTable = joinTableComboBox;
    panel.add(joinTableComboBox, new GridConstraints(1, 1, 1, 1, 8, 1, 2, 0, null, null, null));

    final JPanel tablePanel = new JPanel();
    myTablePanel = tablePanel;
    tablePanel.setLayout(new BorderLayout(0, 0));
    tablePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    panel.add(tablePanel, new GridConstraints(2, 0, 1, 3, 0, 3, 3, 3, null, null, null));
    tablePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(),
      ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.join.columns"), 0, 0, null, null));

    final JCheckBox joinTableCheckBox = new JCheckBox();
    myJoinTableCheckBox = joinTableCheckBox;
    $$$loadButtonText$$$(joinTableCheckBox,
      ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.join.table.combobox"));
    panel.add(joinTableCheckBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null));
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  // Sets the button text, treating the first single '&' as the mnemonic marker and "&&" as a literal '&'
  private void $$$loadButtonText$$$(AbstractButton button, String text) {
    StringBuffer buffer = new StringBuffer();
    boolean haveMnemonic = false;
    char mnemonic = '\0';
    int mnemonicIndex = -1;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '&') {
        i++;
        // A trailing '&' has no character to mark and is dropped.
        if (i == text.length()) {
          break;
        }
        // Only the first marked character becomes the mnemonic, and its index is its position in
        // the visible text. Later single '&' markers are still dropped.
        if (!haveMnemonic && text.charAt(i) != '&') {
          haveMnemonic = true;
          mnemonic = text.charAt(i);
          mnemonicIndex = buffer.length();
        }
      }
      buffer.append(text.charAt(i));
    }
    button.setText(buffer.toString());
    if (haveMnemonic) {
      button.setMnemonic(mnemonic);
      button.setDisplayedMnemonicIndex(mnemonicIndex);
    }
  }

  /**
   * Role panel that reports table or type changes back to updateControls and lists the tables of
   * the import dialog's datasource.
   */
  private class MyDatabaseRelationshipRolePanel extends DatabaseRelationshipRolePanel {
    public MyDatabaseRelationshipRolePanel(final DatabaseRelationshipData.Role role) {
      super(role);
    }

    protected void tableOrTypeChanged() {
      DatabaseRelationshipDialog.this.updateControls();
    }

    protected List<? extends DasTable> getTables() {
      return DasUtil.getTables(myDatabaseSchemaImportDialog.getDatasource()).toList();
    }
  }
}
