/*
 * Binds one foreign key's editor model to a Swing form with a name field, a target-table reference
 * editor, combo boxes for update rule, delete rule and deferrability, and a table of column-pair
 * rows. The constructor first coerces the key's rules to values the capabilities offer, then
 * builds the layout, applies the capabilities, and finally registers listeners and loads the form
 * from the model. User edits flow into model setters followed by commit, guarded by myUpdating so
 * that programmatic refreshes are not written back. Model changes from the key, the owning table
 * and every referenced column model flow back through fromModelToUi into updateFromModelImpl. That
 * method resizes the row list, recomputes validity and re-syncs the column subscriptions, and
 * getRowText renders a SQL-like one-line summary.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeForeignKey.Ref;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.JBListTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseForeignKeyEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  /**
   * Editor model of the table that owns the key, taken from the models cache; getTable reads from
   * it and its changes also refresh the form.
   */
  @NotNull private final TableEditorModel myTableModel;

  private JTextField myNameField;
  private JPanel myMainPanel;
  private JPanel myTablePanel;
  private DatabaseTableRefEditor myTargetEditor;
  private EditorTextField myTargetEditorComponent;
  private JComboBox myUpdateRule;
  private JComboBox myDeleteRule;
  private JComboBox myDeferrability;
  private JPanel myUpdateRuleWrapper;
  private JPanel myDeleteRuleWrapper;
  private JPanel myDeferrabilityWrapper;
  /**
   * Holds one row editor per ref in the key, in the same order; updateFromModelImpl keeps its size
   * equal to getRefsCount so that row indexes and ref indexes line up.
   */
  @NotNull
  private ListTableModel<DatabaseForeignKeyRefEditor> myRefsTableModel;

  private final ForeignKeyEditorModel myForeignKeyModel;
  private final DatabaseEditorCapabilities.ForeignKeyEditorCaps myCaps;

  /**
   * Single shared listener, registered on the key model and on every subscribed column model, so a
   * change in any of them re-renders the whole form.
   */
  private final EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener(){
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  /**
   * Maps each column model this editor listens to onto the Disposable that parents that listener;
   * disposing the holder ends the subscription. subscribeColumn adds entries and
   * updateColumnSubscriptions prunes them.
   */
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();
  private JBListTable myTable;
  /**
   * Cached result of the last updateFromModelImpl: true only when a non-stub target table is set
   * and every row editor reports itself valid.
   */
  private boolean myValid;

  public DatabaseForeignKeyEditor(@NotNull DatabaseEditorState state, @NotNull ForeignKeyEditorModel model, @NotNull DatabaseEditorCapabilities.ForeignKeyEditorCaps caps) {
    super(state);
    myForeignKeyModel = model;
    myCaps = caps;
    // Created before setupUI because createUIComponents takes its editor component for the layout.
    myTargetEditor = new DatabaseTableRefEditor(myForeignKeyModel.getModel(), getContext());
    myTableModel = myForeignKeyModel.modelsCache.get(myForeignKeyModel.getTable(), TableEditorModel.class);
    // When the capabilities offer at least one update rule and the key's current rule is not among
    // them, the first offered value is written into the key. For example, offered {CASCADE,
    // RESTRICT} and current SET_NULL gives CASCADE. An empty offer leaves the value untouched.
    DasForeignKey.RuleAction[] updateRules = myCaps.getUpdateRule().values();
    if (updateRules.length != 0 && !ArrayUtil.contains(model.getObject().updateRule, updateRules)) {
      model.getObject().updateRule = updateRules[0];
    }
    DasForeignKey.RuleAction[] deleteRules = myCaps.getDeleteRule().values();
    if (deleteRules.length != 0 && !ArrayUtil.contains(model.getObject().deleteRule, deleteRules)) {
      model.getObject().deleteRule = deleteRules[0];
    }
    DasForeignKey.Deferrability[] deferrabilities = myCaps.getDeferrability().values();
    if (deferrabilities.length != 0 && !ArrayUtil.contains(model.getObject().deferrability, deferrabilities)) {
      model.getObject().deferrability = deferrabilities[0];
    }
    // Order matters: setupUI creates the fields that applyCaps and setupControls touch, and
    // listeners are attached only after the capabilities are applied.
    setupUI();
    applyCaps();
    setupControls();
  }

  /**
   * Availability only enables or disables a control, while support shows or hides the whole
   * wrapper with its label, so a rule can be visible yet disabled. The name field has no wrapper
   * and is only enabled or disabled.
   */
  private void applyCaps() {
    myNameField.setEnabled(myCaps.getRename().isAvailable());
    myUpdateRule.setEnabled(myCaps.getUpdateRule().isAvailable());
    myDeleteRule.setEnabled(myCaps.getDeleteRule().isAvailable());
    myDeferrability.setEnabled(myCaps.getDeferrability().isAvailable());

    myUpdateRuleWrapper.setVisible(myCaps.getUpdateRule().isSupported());
    myDeleteRuleWrapper.setVisible(myCaps.getDeleteRule().isSupported());
    myDeferrabilityWrapper.setVisible(myCaps.getDeferrability().isSupported());
  }

  @NotNull
  public DeTable getTable() {
    return myTableModel.getObject();
  }

  @Nullable
  public DeTable getTargetTable() {
    return myForeignKeyModel.getTargetTable();
  }

  private void setupControls() {
    initSubscriptions();
    updateFromModel();
  }

  @Override
  public boolean canDoAnything() {
    return myCaps.canDoAnything();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myMainPanel;
  }

  @NotNull
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  @Override
  public JComponent[] getFocusableComponents() {
    return new JComponent[]{myNameField, myTargetEditorComponent.getFocusTarget(), myUpdateRule, myDeleteRule, myDeferrability,  myTable.getTable()};
  }

  @NotNull
  public ForeignKeyEditorModel getForeignKeyModel() {
    return myForeignKeyModel;
  }

  @NotNull
  @Override
  public ObjectEditorModel<DeForeignKey> getModel() {
    return getForeignKeyModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myForeignKeyModel.getName());
    myDeferrability.setSelectedItem(myForeignKeyModel.getDeferrability());
    myDeleteRule.setSelectedItem(myForeignKeyModel.getDeleteRule());
    myUpdateRule.setSelectedItem(myForeignKeyModel.getUpdateRule());
    myTargetEditor.setObject(myForeignKeyModel.getTargetTable());

    // Works on a copy so the table model is replaced only when the row list really changes.
    // Existing row editors are kept, surplus rows are cut from the end and missing ones appended.
    // For example, 3 rows and 1 ref drops rows 1 and 2, while 1 row and 3 refs adds two; every row
    // then reloads itself by its index.
    List<DatabaseForeignKeyRefEditor> items = ContainerUtil.newArrayList(myRefsTableModel.getItems());
    int count = myForeignKeyModel.getRefsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseForeignKeyRefEditor(this));
      }
    }
    for (int i = 0; i < items.size(); i++) {
      items.get(i).updateFromModel(i);
    }
    // Compared with List.equals, so a refresh that only reloaded rows in place does not reset the
    // table.
    if (!items.equals(myRefsTableModel.getItems())) {
      myRefsTableModel.setItems(items);
    }

    // Validity needs a real target table, and then the AND of every row's validity; with no rows,
    // only the target check counts.
    myValid = myForeignKeyModel.getTargetTable() != null && !EditorModelUtil.isStub(myForeignKeyModel.getTargetTable());
    for (DatabaseForeignKeyRefEditor item : items) {
      myValid &= item.isObjectValid();
    }

    // Subscriptions are re-synced after the rows reload, and the table is repainted so that cells
    // show the reloaded values.
    updateColumnSubscriptions();
    myTable.getTable().revalidate();
    myTable.getTable().repaint();
  }

  @NotNull
  private ColumnEditorModel subscribeColumn(@NotNull DeColumn col) {
    // Column models come from the shared cache, so the same column yields the same model and the
    // map lookup detects an existing subscription. The model is returned even when already
    // subscribed so the caller can mark it as still in use.
    ColumnEditorModel columnModel = getModel().modelsCache.get(col, ColumnEditorModel.class);
    if (!mySubscribedColumns.containsKey(columnModel)) {
      // The holder has no work of its own; it exists as the parent for the listener, and
      // registering it under this editor with Disposer ends every column subscription when the
      // editor is disposed.
      Disposable holder = new Disposable() {
        @Override
        public void dispose() {

        }
      };
      Disposer.register(this, holder);
      columnModel.addListener(myChangeListener, holder);
      mySubscribedColumns.put(columnModel, holder);
    }
    return columnModel;
  }

  private void updateColumnSubscriptions() {
    Set<ColumnEditorModel> subscribed = ContainerUtil.newHashSet();
    // Collects the column models still referenced, both the source and the target column of each
    // ref, skipping stubs, and subscribes any new ones along the way.
    for (DeForeignKey.Ref ref : myForeignKeyModel.getRefs()) {
      if (!EditorModelUtil.isStub(ref.ref)) {
        subscribed.add(subscribeColumn(ref.ref));
      }
      if (!EditorModelUtil.isStub(ref.target)) {
        subscribed.add(subscribeColumn(ref.target));
      }
    }

    // Iterates over a copy because entries are removed inside the loop; removing from the map
    // while walking its own entry set would throw ConcurrentModificationException.
    for (Map.Entry<ColumnEditorModel, Disposable> column : ContainerUtil.newArrayList(mySubscribedColumns.entrySet())) {
      if (subscribed.contains(column.getKey())) continue;

      Disposer.dispose(column.getValue());
      mySubscribedColumns.remove(column.getKey());
    }
  }

  @NotNull
  public List<DeColumn> getTargetTableColumns() {
    // Yields an empty list when no target table is set; createRow uses it to pick a default target
    // column.
    return getTargetTable() == null ? Collections.emptyList() : getTargetTable().columns;
  }

  private void initSubscriptions() {
    // Listeners are parented to this editor, so they are removed when it is disposed.
    myForeignKeyModel.addListener(myChangeListener, this);
    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Every text change sets the name and commits at once; the myUpdating guard skips changes
        // made by updateFromModelImpl itself.
        if (!myUpdating) {
          myForeignKeyModel.setName(myNameField.getText());
          myForeignKeyModel.commit();
        }
      }
    });
    myTargetEditor.getEditor().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent e) {
        if (!myUpdating) {
          // A new target is set together with refs rebuilt from the current rows' ref and target
          // columns, and both are committed in one step.
          DeTable target = myTargetEditor.getObjectOrStub(null);
          myForeignKeyModel.setTargetTable(target);

          List<Ref> refs = ContainerUtil.newArrayListWithCapacity(myRefsTableModel.getRowCount());
          for (int i = 0; i < myRefsTableModel.getRowCount(); i++) {
            DatabaseForeignKeyRefEditor item = myRefsTableModel.getItem(i);
            refs.add(new Ref(item.getRef(), item.getTarget()));
          }
          myForeignKeyModel.setRefs(refs);
          myForeignKeyModel.commit();
        }
      }
    });
    myDeferrability.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // A combo selection fires a DESELECTED event for the old item and a SELECTED event for the
        // new one; acting only on SELECTED commits once per change.
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setDeferrability((DasForeignKey.Deferrability)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    myUpdateRule.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setUpdateRule((DasForeignKey.RuleAction)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    myDeleteRule.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        if (!myUpdating && e.getStateChange() == ItemEvent.SELECTED) {
          myForeignKeyModel.setDeleteRule((DasForeignKey.RuleAction)e.getItem());
          myForeignKeyModel.commit();
        }
      }
    });
    // Changes to the owning table's model also re-render the form, through a separate listener
    // instance parented to this editor.
    myTableModel.addListener(new EditorModelBase.Listener() {
      @Override
      public void changed() {
        fromModelToUi();
      }
    }, this);
  }

  private void createUIComponents() {
    // Each row callback edits a copy of the model's ref list and hands it to setRefs, leaving
    // commit to the caller.
    myRefsTableModel = DatabaseEditorUtil.createTableModel(myForeignKeyModel, new DatabaseEditorUtil.EditorModelHelper<DatabaseForeignKeyRefEditor>() {
      @Nullable
      @Override
      public DatabaseForeignKeyRefEditor createRow() {
        // A new ref defaults to the first column of the owning table and the first column of the
        // target table; when either list is empty, a stub column made by
        // DatabaseColumnRefEditor.createStub is used instead.
        List<Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        List<DeColumn> refColumns = getTable().columns;
        List<DeColumn> targetColumns = getTargetTableColumns();
        refs.add(new Ref(refColumns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : refColumns.get(0),
                         targetColumns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : targetColumns.get(0)));
        myForeignKeyModel.setRefs(refs);
        return new DatabaseForeignKeyRefEditor(DatabaseForeignKeyEditor.this);
      }

      @Override
      public boolean removeRow(DatabaseForeignKeyRefEditor item, int idx) {
        List<Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        // Removes by row index, which matches the ref index because updateFromModelImpl keeps rows
        // and refs aligned.
        refs.remove(idx);
        myForeignKeyModel.setRefs(refs);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseForeignKeyRefEditor item0, int idx0, DatabaseForeignKeyRefEditor item1, int idx1) {
        List<Ref> refs = ContainerUtil.newArrayList(myForeignKeyModel.getRefs());
        // Swaps the two refs through a temporary, so moving a row reorders the key's column pairs
        // in the same way.
        Ref tmp = refs.get(idx0);
        refs.set(idx0, refs.get(idx1));
        refs.set(idx1, tmp);
        myForeignKeyModel.setRefs(refs);
        return true;
      }
    }, true);
    myTable = DatabaseEditorUtil.createTableWithEditor(myRefsTableModel, this, -1, JBUI.scale(300), null);
    myTablePanel = new JPanel(new BorderLayout());
    // The refs table is wrapped in a toolbar decorator with its toolbar on the left, and the
    // minimum size is applied to the decorated panel.
    JPanel toolbarDecorator = ToolbarDecorator.createDecorator(myTable.getTable()).setToolbarPosition(ActionToolbarPosition.LEFT).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(toolbarDecorator, myTable.getTable());
    myTablePanel.add(toolbarDecorator, BorderLayout.CENTER);
    myTargetEditorComponent = myTargetEditor.getEditor();
    // Combo items are the same capability arrays used for coercion in the constructor, so when an
    // array is not empty the key's current value is one of the listed items.
    myUpdateRule = new EmbComboBox(new DefaultComboBoxModel(myCaps.getUpdateRule().values()));
    myUpdateRule.setRenderer(EmbComboBox.ENUM_RENDERER);
    myDeleteRule = new EmbComboBox(new DefaultComboBoxModel(myCaps.getDeleteRule().values()));
    myDeleteRule.setRenderer(EmbComboBox.ENUM_RENDERER);
    myDeferrability = new EmbComboBox(new DefaultComboBoxModel(myCaps.getDeferrability().values()));
    myDeferrability.setRenderer(EmbComboBox.ENUM_RENDERER);
}

  // Builds the form layout: name, target table and rules on the left, column refs table on the right
  private void setupUI() {
    // createUIComponents must run first, because the layout below adds the table panel, target
    // editor and combos that it creates.
    createUIComponents();
    JPanel panel = new JPanel();
    myMainPanel = panel;
    // A 9-by-2 grid: the left column holds the name label, the panel of fields and a bottom
    // spacer; the right column holds the Columns label and the refs table spanning rows 1 to 8.
    panel.setLayout(new GridLayoutManager(9, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(myTablePanel, new GridConstraints(1, 1, 8, 1, 0, 3, 7, 3, null, null, null));
    JBLabel nameLabel = new JBLabel();
    nameLabel.setText("Name:");
    nameLabel.setDisplayedMnemonic('N');
    nameLabel.setDisplayedMnemonicIndex(0);
    panel.add(nameLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    panel.add(new Spacer(), new GridConstraints(8, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    JBLabel columnsLabel = new JBLabel();
    columnsLabel.setText("Columns:");
    columnsLabel.setDisplayedMnemonic('C');
    columnsLabel.setDisplayedMnemonicIndex(0);
    panel.add(columnsLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel leftPanel = new JPanel();
    leftPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // The left panel spans rows 1 to 7, with a preferred width of 200 and no preferred height.
    panel.add(leftPanel, new GridConstraints(1, 0, 7, 1, 0, 3, 3, 0, null, new Dimension(200, -1), null));
    JTextField field = new JTextField();
    myNameField = field;
    field.setColumns(15);
    leftPanel.add(field, new GridConstraints(0, 0, 1, 1, 0, 1, 3, 0, null, null, null));
    leftPanel.add(myTargetEditorComponent, new GridConstraints(2, 0, 1, 1, 0, 1, 3, 0, null, null, null));
    JBLabel targetLabel = new JBLabel();
    targetLabel.setText("Target table:");
    targetLabel.setDisplayedMnemonic('T');
    targetLabel.setDisplayedMnemonicIndex(0);
    leftPanel.add(targetLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    JPanel rulesPanel = new JPanel();
    rulesPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    // Row 3 of the left panel holds the update and delete rule wrappers side by side, and row 4
    // holds the deferrability wrapper; these wrappers are what applyCaps hides.
    leftPanel.add(rulesPanel, new GridConstraints(3, 0, 1, 1, 0, 3, 3, 0, null, null, null));
    JPanel updateRuleWrapper = new JPanel();
    myUpdateRuleWrapper = updateRuleWrapper;
    updateRuleWrapper.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rulesPanel.add(updateRuleWrapper, new GridConstraints(0, 0, 2, 1, 0, 3, 3, 3, null, null, null));
    JBLabel updateRuleLabel = new JBLabel();
    updateRuleLabel.setText("Update rule:");
    updateRuleLabel.setDisplayedMnemonic('U');
    updateRuleLabel.setDisplayedMnemonicIndex(0);
    updateRuleWrapper.add(updateRuleLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    updateRuleWrapper.add(myUpdateRule, new GridConstraints(1, 0, 1, 1, 0, 1, 2, 0, null, null, null));
    JPanel deleteRuleWrapper = new JPanel();
    myDeleteRuleWrapper = deleteRuleWrapper;
    deleteRuleWrapper.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    rulesPanel.add(deleteRuleWrapper, new GridConstraints(0, 1, 2, 1, 0, 3, 3, 3, null, null, null));
    JBLabel deleteRuleLabel = new JBLabel();
    deleteRuleLabel.setText("Delete rule:");
    deleteRuleLabel.setDisplayedMnemonic('D');
    deleteRuleLabel.setDisplayedMnemonicIndex(0);
    deleteRuleWrapper.add(deleteRuleLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    deleteRuleWrapper.add(myDeleteRule, new GridConstraints(1, 0, 1, 1, 0, 1, 2, 0, null, null, null));
    JPanel deferrabilityWrapper = new JPanel();
    myDeferrabilityWrapper = deferrabilityWrapper;
    deferrabilityWrapper.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    leftPanel.add(deferrabilityWrapper, new GridConstraints(4, 0, 1, 1, 0, 3, 3, 0, null, null, null));
    JBLabel deferrabilityLabel = new JBLabel();
    deferrabilityLabel.setText("Deferrability:");
    deferrabilityLabel.setDisplayedMnemonic('D');
    deferrabilityLabel.setDisplayedMnemonicIndex(0);
    deferrabilityWrapper.add(deferrabilityLabel, new GridConstraints(0, 0, 1, 2, 8, 0, 0, 0, null, null, null));
    deferrabilityWrapper.add(myDeferrability, new GridConstraints(1, 0, 1, 2, 0, 1, 2, 0, null, null, null));
    nameLabel.setLabelFor(field);
    columnsLabel.setLabelFor(field);
  }

  /**
   * Returns the same panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }

  public int getIndex(@NotNull DatabaseForeignKeyRefEditor editor) {
    // Returns the row editor's position in the refs table, or -1 when it is not a current row, by
    // List.indexOf.
    return myRefsTableModel.getItems().indexOf(editor);
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Builds a summary such as: for key fk1 with refs a to x and b to y on target t, a CASCADE
    // delete rule and INITIALLY_DEFERRED, the text is fk1 FOREIGN KEY (a, b) REFERENCES t (x, y)
    // ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED. Column and table names are appended as refs
    // flagged by whether they resolve.
    DeForeignKey fk = myForeignKeyModel.getObject();
    DatabaseEditorUtil.ColoredFragmentsBuilder builder = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    builder.append(getObjectName(fk)).append(" FOREIGN KEY (");
    // The flag puts a comma separator before every column except the first.
    boolean first = true;
    for (Ref ref : fk.refs) {
      if (!first) builder.append(", ");
      first = false;
      builder.appendRef(getObjectName(ref.ref), isGood(ref.ref));
    }
    builder.append(") REFERENCES ").appendRef(getObjectName(fk.target), !EditorModelUtil.isStub(fk.target));
    builder.append(" (");
    first = true;
    for (Ref ref : fk.refs) {
      if (!first) builder.append(", ");
      first = false;
      builder.appendRef(getObjectName(ref.target), isGood(ref.target));
    }
    builder.append(")");
    // Only CASCADE, SET_NULL and SET_DEFAULT are printed; any other action adds nothing.
    // Underscores in the value's text become spaces, so SET_NULL prints as SET NULL.
    if (fk.deleteRule == DasForeignKey.RuleAction.CASCADE || fk.deleteRule == DasForeignKey.RuleAction.SET_NULL || fk.deleteRule == DasForeignKey.RuleAction.SET_DEFAULT) {
      builder.append(" ON DELETE ").append(fk.deleteRule.toString().replace('_', ' '));
    }
    if (fk.updateRule == DasForeignKey.RuleAction.CASCADE || fk.updateRule == DasForeignKey.RuleAction.SET_NULL || fk.updateRule == DasForeignKey.RuleAction.SET_DEFAULT) {
      builder.append(" ON UPDATE ").append(fk.updateRule.toString().replace('_', ' '));
    }
    // Any deferrability other than NOT_DEFERRABLE adds DEFERRABLE, and INITIALLY_DEFERRED adds
    // INITIALLY DEFERRED after it.
    if (fk.deferrability != DasForeignKey.Deferrability.NOT_DEFERRABLE) builder.append(" DEFERRABLE");
    if (fk.deferrability == DasForeignKey.Deferrability.INITIALLY_DEFERRED) builder.append(" INITIALLY DEFERRED");

    return builder.build();
  }

  @Override
  public boolean isObjectValid() {
    // Returns the value cached by the last updateFromModelImpl; nothing is recomputed here.
    return myValid;
  }



  @NotNull
  public DeForeignKey getForeignKey() {
    // Returns the model's key object, the same instance whose rules the constructor may have
    // coerced.
    return getForeignKeyModel().getObject();
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public EditorTextField getTargetEditor() {
    return myTargetEditor.getEditor();
  }

  @NotNull
  public ListTableModel<DatabaseForeignKeyRefEditor> getRefListModel() {
    return myRefsTableModel;
  }

  @NotNull
  public JComboBox getUpdateRuleEditor() {
    return myUpdateRule;
  }

  @NotNull
  public JComboBox getDeleteRuleEditor() {
    return myDeleteRule;
  }

  @NotNull
  public JComboBox getDeferrabilityEditor() {
    return myDeferrability;
  }

  @NotNull
  public DatabaseEditorCapabilities.ForeignKeyEditorCaps getCaps() {
    // Fixed at construction; applyCaps and the combo items both read from these capabilities.
    return myCaps;
  }
}
