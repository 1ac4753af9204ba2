/*
 * Shows and edits one table key: a name field plus a table with one DatabaseKeyColumnEditor row
 * per key column, kept in step with a TableKeyEditorModel. User edits go to the model. Typing in
 * the name field sets the name and commits. Adding, removing or swapping rows rewrites the model's
 * column list. Changes come back through one shared listener registered on the key model, the
 * owning table's model and each referenced column's model, which calls fromModelToUi.
 * updateFromModelImpl resizes the row list, refreshes every row, recomputes validity and re-syncs
 * the column subscriptions. The form must exist before caps are applied and listeners added, which
 * fixes the constructor's order.
 */
package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.JBListTable;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final TableEditorModel myTableModel;
  private JTextField myNameField;
  private JPanel myMainPanel;
  private JPanel myTablePanel;
  private JComponent myBoxesPanel;
  private ListTableModel<DatabaseKeyColumnEditor> myColumnsTableModel;
  private final TableKeyEditorModel myTableKeyModel;
  private final DatabaseEditorCapabilities.KeyEditorCaps myCaps;
  /**
   * One listener instance is shared by the key model, the table model and every subscribed column
   * model, so a change in any of them re-renders the whole editor.
   */
  private EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };
  /**
   * Each column model this editor listens to, mapped to the Disposable given as the parent of that
   * listener registration; disposing the value is how a subscription is dropped.
   */
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();
  private JBListTable myTable;
  /**
   * Result of the last updateFromModelImpl: true only if every row reported valid, and also true
   * when there are no rows.
   */
  private boolean myValid;

  public DatabaseKeyEditor(@NotNull DatabaseEditorState state,
                           @NotNull TableKeyEditorModel model,
                           @NotNull DatabaseEditorCapabilities.KeyEditorCaps caps) {
    super(state);
    myTableKeyModel = model;
    myCaps = caps;
    // The table model comes from the key model's shared cache, looked up by the key's table;
    // getTable and getRowText read through it.
    myTableModel = myTableKeyModel.modelsCache.get(myTableKeyModel.getTable(), TableEditorModel.class);
    // myTableKeyModel must already be assigned here, because createUIComponents passes it to the
    // columns table model.
    $$$setupUI$$$();
    // Runs after the form is built because it needs myNameField.
    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    myNameField.setEnabled(myCaps.getRename().isAvailable());
  }

  @NotNull
  public DeTable getTable() {
    return myTableModel.getObject();
  }

  private void setupControls() {
    // Listeners are added before the first update, so updateFromModel starts from a fully wired
    // editor.
    initSubscriptions();
    updateFromModel();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return myMainPanel;
  }

  @Override
  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @Override
  @NotNull
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myNameField, myTable.getTable()};
  }

  @NotNull
  public TableKeyEditorModel getTableKeyModel() {
    return myTableKeyModel;
  }

  @NotNull
  @Override
  public ObjectEditorModel<DeTableKey> getModel() {
    return getTableKeyModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myTableKeyModel.getName());
    // Existing row editors are reused and only trimmed or extended. For example, 3 rows with a
    // count of 1 clears subList(1, 3) and leaves the first row; 1 row with a count of 3 appends
    // two new editors.
    List<DatabaseKeyColumnEditor> items = ContainerUtil.newArrayList(myColumnsTableModel.getItems());
    int count = myTableKeyModel.getColumnsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseKeyColumnEditor(this, myCaps.getColumnEditorCaps()));
      }
    }
    for (int i = 0; i < items.size(); i++) {
      // Each row gets its index so it can re-read its column from the model.
      items.get(i).updateFromModel(i);
    }
    // The table model's items are replaced only when the row list actually changed; otherwise the
    // rows have just been refreshed in place.
    if (!items.equals(myColumnsTableModel.getItems())) {
      myColumnsTableModel.setItems(items);
    }
    myValid = true;
    for (DatabaseKeyColumnEditor item : items) {
      myValid &= item.isObjectValid();
    }
    // Runs on every update so listeners follow the key's current column set.
    updateColumnSubscriptions();
  }

  /**
   * First subscribes to each non-stub key column's model that is not yet in mySubscribedColumns;
   * then it drops subscriptions to models no longer referenced. Stub columns are skipped and get
   * no model lookup. Each holder is registered under this editor, so disposing the editor disposes
   * every remaining holder too.
   */
  private void updateColumnSubscriptions() {
    Set<ColumnEditorModel> subs = ContainerUtil.newHashSet();
    for (DeColumn column : myTableKeyModel.getColumns()) {
      if (EditorModelUtil.isStub(column)) continue;
      ColumnEditorModel columnModel = myTableKeyModel.modelsCache.get(column, ColumnEditorModel.class);
      if (!mySubscribedColumns.containsKey(columnModel)) {
        // serves only as the parent disposable of the column listener
        Disposable holder = new Disposable() {
          @Override
          public void dispose() {

          }
        };
        Disposer.register(this, holder);
        columnModel.addListener(myChangeListener, holder);
        mySubscribedColumns.put(columnModel, holder);
      }
      subs.add(columnModel);
    }
    // Iterates over a copy because entries are removed from the map inside the loop.
    for (Map.Entry<ColumnEditorModel, Disposable> column : ContainerUtil.newArrayList(mySubscribedColumns.entrySet())) {
      if (subs.contains(column.getKey())) continue;
      Disposer.dispose(column.getValue());
      mySubscribedColumns.remove(column.getKey());
    }
  }

  private void initSubscriptions() {
    myTableKeyModel.addListener(myChangeListener, this);
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Text changes are pushed to the model only while myUpdating is false; each accepted
        // change sets the name and commits immediately.
        if (!myUpdating) {
          myTableKeyModel.setName(myNameField.getText());
          myTableKeyModel.commit();
        }
      }
    });
    // Changes to the owning table also re-render, for example the table name shown by getRowText.
    myTableModel.addListener(myChangeListener, this);
  }

  /**
   * Called first from $$$setupUI$$$, so it may use only fields assigned before the form is built:
   * the key model and caps.
   */
  private void createUIComponents() {
    myBoxesPanel = new Box(BoxLayout.X_AXIS);
    myColumnsTableModel = DatabaseEditorUtil.createTableModel(myTableKeyModel, new DatabaseEditorUtil.EditorModelHelper<DatabaseKeyColumnEditor>() {
      @Nullable
      @Override
      public DatabaseKeyColumnEditor createRow() {
        // A new row appends the table's first column to the model, or a stub named "" when the
        // table has no columns; the user then picks the real column in the row.
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        columns.add(getTable().columns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : getTable().columns.get(0));
        myTableKeyModel.setColumns(columns);
        return new DatabaseKeyColumnEditor(DatabaseKeyEditor.this, myCaps.getColumnEditorCaps());
      }

      @Override
      public boolean removeRow(DatabaseKeyColumnEditor item, int idx) {
        // Removes by index from a copy of the model's column list and stores the copy; the row
        // editors are re-synced by the model change.
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        columns.remove(idx);
        myTableKeyModel.setColumns(columns);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseKeyColumnEditor item0, int idx0, DatabaseKeyColumnEditor item1, int idx1) {
        // Swaps the two model columns. For example, [a, b, c] with idx0 = 0 and idx1 = 2 becomes
        // [c, b, a].
        List<DeColumn> columns = ContainerUtil.newArrayList(myTableKeyModel.getColumns());
        DeColumn tmp = columns.get(idx0);
        columns.set(idx0, columns.get(idx1));
        columns.set(idx1, tmp);
        myTableKeyModel.setColumns(columns);
        return true;
      }
    }, true);
    TableView<DatabaseKeyColumnEditor> view = new TableView<>();
    view.setModelAndUpdateColumns(myColumnsTableModel);
    myTable = DatabaseEditorUtil.createTableWithEditor(myColumnsTableModel, this, -1, JBUI.scale(300), null);
    myTablePanel = new JPanel(new BorderLayout());
    // The add, remove and move toolbar sits on the left of the columns table.
    JPanel panel = ToolbarDecorator.createDecorator(myTable.getTable()).setToolbarPosition(ActionToolbarPosition.LEFT).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(panel, myTable.getTable());
    myTablePanel.add(panel, BorderLayout.CENTER);
  }

  /**
   * Returns -1 for an editor that is not currently a row.
   */
  public int getIndex(@NotNull DatabaseKeyColumnEditor editor) {
    return myColumnsTableModel.getItems().indexOf(editor);
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Builds a one-line summary. For example, key "pk" on table "t" with columns a and b gives "pk
    // PRIMARY KEY t (a, b)". Each column name is appended as a reference whose flag comes from
    // isGood.
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    res.append(myTableKeyModel.getName());
    res.append(myTableKeyModel.getObject().isPrimary() ? " PRIMARY KEY " : " KEY ");
    res.append(getTableKey().getTableName());
    res.append(" (");
    int idx = 0;
    for (DeColumn column : myTableKeyModel.getColumns()) {
      // The separator goes before every column except the first.
      if (idx != 0) res.append(", ");
      res.appendRef(getObjectName(column), isGood(column));
      idx++;
    }
    res.append(")");
    return res.build();
  }

  @Override
  public boolean isObjectValid() {
    return myValid;
  }

  @NotNull
  public DeTableKey getTableKey() {
    return myTableKeyModel.getObject();
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public ListTableModel<DatabaseKeyColumnEditor> getColumnsListModel() {
    return myColumnsTableModel;
  }

  /**
   * Adds to the horizontal box panel placed under the name field.
   */
  public void addComponent(@NotNull JComponent comp) {
    myBoxesPanel.add(comp);
  }

  @NotNull
  public DatabaseEditorCapabilities.KeyEditorCaps getCaps() {
    return myCaps;
  }

  /**
   * Builds the form layout.
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Creates myBoxesPanel and myTablePanel, which are added to the grid below.
    createUIComponents();
    myMainPanel = new JPanel();
    // Column 0 holds the name label, the name field, the box panel and a spacer. Column 1 holds
    // the "Columns:" label and the table, which spans rows 1 to 3.
    myMainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    myMainPanel.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myTablePanel, new GridConstraints(1, 1, 3, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final Spacer spacer1 = new Spacer();
    myMainPanel.add(spacer1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Columns:");
    jBLabel2.setDisplayedMnemonic('C');
    jBLabel2.setDisplayedMnemonicIndex(0);
    myMainPanel.add(jBLabel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myNameField = new JTextField();
    myNameField.setColumns(15);
    myMainPanel.add(myNameField, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myBoxesPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
