/*
 * Edits one database index through a name field, a "Unique" check box and a table of column rows,
 * all kept in step with an IndexEditorModel. User edits to the field or box write to the model and
 * commit it unless myUpdating is set. A change to the index model, its table model or any
 * referenced column model fires one shared listener, which redraws the controls through
 * updateFromModelImpl. The constructor needs its order: build the components, apply capability
 * flags, then subscribe and do the first refresh. Column-model subscriptions are reconciled on
 * every refresh.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.components.JBCheckBox;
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

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseIndexEditor extends DatabaseEditorBaseEx implements DatabaseEditorUtil.EmbeddableEditor {
  private final TableEditorModel myTableModel;

  private JTextField myNameField;
  private JBCheckBox myUniqueBox;
  private JPanel myMainPanel;
  private JPanel myTablePanel;
  private ListTableModel<DatabaseIndexColumnEditor> myColumnsTableModel;

  private final IndexEditorModel myIndexModel;

  private final DatabaseEditorCapabilities.IndexEditorCaps myCaps;

  /**
   * One listener instance is registered on the index model, the table model and each subscribed
   * column model, so any of them changing triggers a full redraw from the model.
   */
  private EditorModelBase.Listener myChangeListener = new EditorModelBase.Listener() {
    @Override
    public void changed() {
      fromModelToUi();
    }
  };

  /**
   * Keys are the column models currently listened to; each value is the holder passed as parent
   * disposable to addListener, and it is disposed when that column leaves the index.
   */
  private final Map<ColumnEditorModel, Disposable> mySubscribedColumns = ContainerUtil.newHashMap();

  private JBListTable myTable;
  /**
   * Recomputed on each refresh: true only if every column row reports a valid object, so an index
   * with zero rows counts as valid.
   */
  private boolean myValid;

  public DatabaseIndexEditor(@NotNull DatabaseEditorState state, @NotNull IndexEditorModel model,
                             @NotNull DatabaseEditorCapabilities.IndexEditorCaps caps) {
    super(state);
    myIndexModel = model;
    myCaps = caps;
    // The table model is looked up in the index model's models cache by the index's table, not
    // created here.
    myTableModel = myIndexModel.modelsCache.get(myIndexModel.getTable(), TableEditorModel.class);

    // setupUI must come first because applyCaps and setupControls dereference the fields it
    // assigns.
    setupUI();
    applyCaps();
    setupControls();
  }

  private void applyCaps() {
    myNameField.setEnabled(myCaps.getRename().isAvailable());
    myUniqueBox.setEnabled(myCaps.getUnique().isAvailable());
  }

  @NotNull
  public DeTable getTable() {
    return myTableModel.getObject();
  }

  private void setupControls() {
    // Subscriptions are installed before the first refresh, and that refresh also performs the
    // first column-subscription pass.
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
  public JComponent @NotNull [] getFocusableComponents() {
    return new JComponent[]{
      myNameField,
      myUniqueBox,
      myTable.getTable()
    };
  }

  @NotNull
  public IndexEditorModel getIndexModel() {
    return myIndexModel;
  }

  @NotNull
  @Override
  public ObjectEditorModel<DeIndex> getModel() {
    return getIndexModel();
  }

  @Override
  protected void updateFromModelImpl() {
    setValue(myNameField, myIndexModel.getName());
    setValue(myUniqueBox, myIndexModel.isUnique());

    // Existing row editors are reused by position and only the tail is trimmed or extended to the
    // model's item count: three rows shown with one item drops rows 1 and 2, while one row with
    // three items appends two new editors.
    List<DatabaseIndexColumnEditor> items = ContainerUtil.newArrayList(myColumnsTableModel.getItems());

    int count = myIndexModel.getItemsCount();
    if (items.size() > count) {
      items.subList(count, items.size()).clear();
    }
    else {
      for (int i = items.size(); i < count; i++) {
        items.add(new DatabaseIndexColumnEditor(this, myCaps.getColumnEditorCaps()));
      }
    }

    // Every row, new or reused, re-reads its data from the model using its row position.
    for (int i = 0; i < items.size(); i++) {
      items.get(i).updateFromModel(i);
    }

    // The table's items are replaced only when the row list actually changed, so a plain value
    // refresh leaves the table model's list as it was.
    if (!items.equals(myColumnsTableModel.getItems())) {
      myColumnsTableModel.setItems(items);
    }

    myValid = true;
    for (DatabaseIndexColumnEditor item : items) {
      myValid &= item.isObjectValid();
    }

    // Runs last so subscriptions match the item list just rendered.
    updateColumnSubscriptions();
  }

  private void updateColumnSubscriptions() {
    // Collects the column models the index still references, to decide which subscriptions to
    // keep.
    Set<ColumnEditorModel> subs = ContainerUtil.newHashSet();
    for (DeIndex.Item item : myIndexModel.getItems()) {
      // Stub column references are skipped, so no column model is looked up or listened to for
      // them.
      if (EditorModelUtil.isStub(item.column)) continue;
      ColumnEditorModel m = myIndexModel.modelsCache.get(item.column, ColumnEditorModel.class);
      if (!mySubscribedColumns.containsKey(m)) {
        // The holder does nothing on disposal; it exists only as the disposal scope for one column
        // subscription, and registering it under this editor ties its lifetime to the editor's.
        Disposable holder = new Disposable() {
          @Override
          public void dispose() {
          }
        };
        Disposer.register(this, holder);
        m.addListener(myChangeListener, holder);
        mySubscribedColumns.put(m, holder);
      }
      subs.add(m);
    }

    // Iterates over a copy because entries are removed from the map inside the loop.
    for (Map.Entry<ColumnEditorModel, Disposable> column : ContainerUtil.newArrayList(mySubscribedColumns.entrySet())) {
      if (subs.contains(column.getKey())) continue;
      Disposer.dispose(column.getValue());
      mySubscribedColumns.remove(column.getKey());
    }
  }

  private void initSubscriptions() {
    myIndexModel.addListener(myChangeListener, this);

    myNameField.getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        // Writes back only when myUpdating is unset; otherwise setting the field while refreshing
        // from the model would commit the model again from inside its own change notification.
        if (!myUpdating) {
          myIndexModel.setName(myNameField.getText());
          myIndexModel.commit();
        }
      }
    });

    myUniqueBox.addItemListener(e -> {
      if (!myUpdating) {
        myIndexModel.setUnique(myUniqueBox.isSelected());
        myIndexModel.commit();
      }
    });

    myTableModel.addListener(myChangeListener, this);
  }

  private void createUIComponents() {
    // All three row operations copy the model's item list, edit the copy and hand it back through
    // setItems instead of mutating the list the model returned.
    myColumnsTableModel = DatabaseEditorUtil.createTableModel(myIndexModel, new DatabaseEditorUtil.EditorModelHelper<DatabaseIndexColumnEditor>() {
      @Nullable
      @Override
      public DatabaseIndexColumnEditor createRow() {
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        // A new row points at the table's first column with no sorting, or at a stub with an empty
        // name when the table has no columns yet.
        items.add(new DeIndex.Item(getTable().columns.isEmpty() ? DatabaseColumnRefEditor.createStub("", getTable()) : getTable().columns.get(0), DasIndex.Sorting.NONE));
        myIndexModel.setItems(items);
        return new DatabaseIndexColumnEditor(DatabaseIndexEditor.this, myCaps.getColumnEditorCaps());
      }

      @Override
      public boolean removeRow(DatabaseIndexColumnEditor item, int idx) {
        // Removes by position idx; the item argument is not consulted.
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        items.remove(idx);
        myIndexModel.setItems(items);
        return true;
      }

      @Override
      public boolean exchangeRows(DatabaseIndexColumnEditor item0, int idx0, DatabaseIndexColumnEditor item1, int idx1) {
        List<DeIndex.Item> items = ContainerUtil.newArrayList(myIndexModel.getItems());
        DeIndex.Item tmp = items.get(idx0);
        items.set(idx0, items.get(idx1));
        items.set(idx1, tmp);
        myIndexModel.setItems(items);
        return true;
      }
    }, true);
    TableView<DatabaseIndexColumnEditor> view = new TableView<>();
    view.setModelAndUpdateColumns(myColumnsTableModel);

    myTable = DatabaseEditorUtil.createTableWithEditor(myColumnsTableModel, this, -1, JBUI.scale(300), null);

    myTablePanel = new JPanel(new BorderLayout());
    // Wraps the inner table in a decorator panel whose toolbar sits on the left, and that panel
    // fills the table panel.
    JPanel panel = ToolbarDecorator.createDecorator(myTable.getTable()).setToolbarPosition(ActionToolbarPosition.LEFT).createPanel();
    DatabaseEditorUtil.setTableDecoratorMinSize(panel, myTable.getTable());
    myTablePanel.add(panel, BorderLayout.CENTER);
  }

  /**
   * Position is found with indexOf, so it relies on the editor's equality and yields -1 for an
   * editor not in the table.
   */
  public int getIndex(@NotNull DatabaseIndexColumnEditor editor) {
    return myColumnsTableModel.getItems().indexOf(editor);
  }

  @NotNull
  @Override
  public Iterable<Pair<String, TextAttributesKey>> getRowText() {
    // Builds a one-line summary: name "ix", unique, table "t" and items a ascending and b unsorted
    // give "ix UNIQUE INDEX t (a ASC, b)", with each column reference flagged by isGood.
    DatabaseEditorUtil.ColoredFragmentsBuilder res = new DatabaseEditorUtil.ColoredFragmentsBuilder();
    res.append(myIndexModel.getName());
    if (myIndexModel.isUnique()) {
      res.append(" UNIQUE");
    }
    res.append(" INDEX ");
    res.append(getIndex().getTableName());
    res.append(" (");

    int idx = 0;
    for (DeIndex.Item item : myIndexModel.getItems()) {
      // The separator goes before every item except the first, so no trailing comma is produced.
      if (idx != 0) {
        res.append(", ");
      }
      res.appendRef(getObjectName(item.column), isGood(item.column));
      if (item.sorting == DasIndex.Sorting.ASCENDING) {
        res.append(" ASC");
      }
      else if (item.sorting == DasIndex.Sorting.DESCENDING) {
        res.append(" DESC");
      }
      // Only the comma logic reads idx; it is not used for lookups.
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
  public DeIndex getIndex() {
    return myIndexModel.getObject();
  }

  @NotNull
  public JCheckBox getUniqueCheckBox() {
    return myUniqueBox;
  }

  @NotNull
  public JTextField getNameEditor() {
    return myNameField;
  }

  @NotNull
  public ListTableModel<DatabaseIndexColumnEditor> getColumnsListModel() {
    return myColumnsTableModel;
  }

  @NotNull
  public DatabaseEditorCapabilities.IndexEditorCaps getCaps() {
    return myCaps;
  }

  private void setupUI() {
    // Must run before the grid is filled, since it creates myTablePanel, which is added below.
    createUIComponents();
    JPanel mainPanel1 = new JPanel();
    myMainPanel = mainPanel1;
    // A grid of four rows and two columns: the left column stacks the name label, name field,
    // unique box and a spacer, and the right column holds the "Columns:" label above the table
    // panel spanning rows one to three.
    mainPanel1.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final JBLabel jBLabel1 = new JBLabel();
    jBLabel1.setText("Name:");
    jBLabel1.setDisplayedMnemonic('N');
    jBLabel1.setDisplayedMnemonicIndex(0);
    mainPanel1.add(jBLabel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                                                 GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    mainPanel1.add(myTablePanel, new GridConstraints(1, 1, 3, 1,
                                                     GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    // The spacer in the bottom-left cell takes the spare vertical space so the name field and
    // check box stay at the top.
    mainPanel1.add(new Spacer(), new GridConstraints(3, 0, 1, 1,
                                                     GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    final JBLabel jBLabel2 = new JBLabel();
    jBLabel2.setText("Columns:");
    jBLabel2.setDisplayedMnemonic('C');
    jBLabel2.setDisplayedMnemonicIndex(0);
    mainPanel1.add(jBLabel2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                                                 GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JTextField textField1 = new JTextField();
    myNameField = textField1;
    textField1.setColumns(15);
    mainPanel1.add(textField1, new GridConstraints(1, 0, 1, 1,
                                                   GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final JBCheckBox jBCheckBox1 = new JBCheckBox();
    myUniqueBox = jBCheckBox1;
    jBCheckBox1.setText("Unique");
    jBCheckBox1.setMnemonic('U');
    jBCheckBox1.setDisplayedMnemonicIndex(0);
    mainPanel1.add(jBCheckBox1, new GridConstraints(2, 0, 1, 1,
                                                    GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Links the "Name:" label to the text field, so its N mnemonic moves focus to the name field.
    jBLabel1.setLabelFor(textField1);
  }

  /**
   * Returns the same root panel as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
