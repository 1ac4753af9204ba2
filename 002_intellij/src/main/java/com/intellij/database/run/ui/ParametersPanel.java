/*
 * Shows a script's parameters in a two-column table, with the name on the left and the editable
 * value on the right, reading and writing values through a ScriptModel.PStorage. onModelUpdated
 * builds one row per distinct parameter name from the ScriptModel. Edits go through one shared SQL
 * text field and land in storage via the value column's setValue. When the panel sits in a dialog,
 * each change re-checks whether every parameter has a value and moves editing on to the next
 * unassigned row. Focus and selection changes pass the text ranges of the selected parameter to
 * selectRanges, and caretPositionChanged and tryEditParameterValue map editor offsets back to
 * rows.
 */
package com.intellij.database.run.ui;

import com.intellij.BundleBase;
import com.intellij.CommonBundle;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.colors.EditorColorsListener;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorFontType;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.SqlFileType;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TableUtil;
import com.intellij.ui.table.JBTable;
import com.intellij.ui.table.TableView;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;

import gnu.trove.THashSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public class ParametersPanel extends JPanel implements EditorColorsListener {
  private final Project myProject;
  private final DialogBuilder myDialog;
  private final ScriptModel<?> myScriptModel;
  private final ScriptModel.PStorage myStorage;
  private final JBTable myTable;
  private final ListTableModel<Object> myTableModel;
  private final EditorTextField myValueField;

  private int myMaxParamNameLength;
  private SimpleTextAttributes myParamAttrs;

  /**
   * Dialog mode is on only when parent is a DialogBuilder; only then is the skip-row listener
   * installed and the table filled here, otherwise rows appear only after a caller invokes
   * onModelUpdated.
   */
  protected ParametersPanel(final Project project,
                            final ScriptModel<?> scriptModel,
                            final ScriptModel.PStorage storage,
                            final Disposable parent) {
    super(new BorderLayout());
    myProject = project;
    myScriptModel = scriptModel;
    myStorage = storage;
    myDialog = parent instanceof DialogBuilder ? (DialogBuilder)parent : null;
    myTableModel = new ListTableModel<>(createColumnInfos());
    myValueField = new EditorTextField("", myProject, SqlFileType.INSTANCE);
    myTable = new TableView<>(myTableModel);
    myTable.setTableHeader(null);
    myTable.setRowSelectionAllowed(false);
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myTable.setShowGrid(true);
    myTable.setStriped(true);
    myTable.setExpandableItemsEnabled(false);
    // Pressing the shortcut of the console's edit-value action toggles editing: it commits an open
    // edit, or else starts editing the selected cell.
    new DumbAwareAction() {
      @Override
      public void actionPerformed(AnActionEvent e) {
        if (myTable.isEditing()) {
          TableUtil.stopEditing(myTable);
        }
        else {
          TableUtil.editCellAt(myTable, myTable.getSelectedRow(), myTable.getSelectedColumn());
        }
      }
    }.registerCustomShortcutSet(ActionManager.getInstance().getAction("Console.TableResult.EditValue").getShortcutSet(), myTable);

    // Applies the current global scheme now; globalSchemeChange repeats this on later scheme
    // changes.
    updateColorScheme();

    myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Ranges are pushed only while focus is inside the panel, so selections made by
        // caretPositionChanged, which runs only without focus, do not highlight back into the
        // editor.
        if (amITheFocusOwner()) selectRangesForSelection();
      }
    });

    FocusListener focusListener = new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        selectRangesForSelection();
      }

      @Override
      public void focusLost(FocusEvent e) {
        // Moving focus between the table and the value field keeps the highlight, because both are
        // inside the panel; leaving the panel clears it.
        if (!myProject.isOpen()) return;
        if (amITheFocusOwner()) return;
        selectRanges(JBIterable.empty());
      }
    };
    myTable.addFocusListener(focusListener);
    myValueField.addFocusListener(focusListener);

    if (myDialog != null) {
      // moves the selection past rows whose value cell can't be edited
      ListSelectionListener selectionListener = new ListSelectionListener() {
        // Last settled row, used to tell whether the selection moved up or down.
        int prevIdx = -1;
        @Override
        public void valueChanged(ListSelectionEvent e) {
          ListSelectionModel rowModel = myTable.getSelectionModel();
          int selection = rowModel.getMaxSelectionIndex();
          int rowCount = myTable.getModel().getRowCount();
          int idx = -1;
          // A selected row whose value cell is not editable is skipped one step in the direction
          // of travel. For example, moving from row 2 to non-editable row 3 tries row 4. An index
          // out of range falls back to prevIdx.
          if (selection > -1 && !myTable.isCellEditable(selection, 1)) {
            idx = selection + (selection < prevIdx ? -1 : 1);
            idx = idx < 0 || idx > rowCount ? prevIdx : idx;
          }
          // Row rowCount passes the check above but is rejected here. For instance, selection 3
          // with rowCount 4 gives idx 4, which only updates prevIdx.
          if (idx < 0 || idx >= rowCount) {
            prevIdx = selection;
          }
          else {
            // In single-selection mode, addSelectionInterval replaces the selection and fires this
            // listener again for the new row.
            rowModel.addSelectionInterval(idx, idx);
            prevIdx = idx;
          }
        }
      };
      myTable.getSelectionModel().addListSelectionListener(selectionListener);
      onModelUpdated();
    }
    add(ScrollPaneFactory.createScrollPane(myTable), BorderLayout.CENTER);
  }

  @Override
  public void globalSchemeChange(EditorColorsScheme scheme) {
    updateColorScheme();
  }

  private void updateColorScheme() {
    EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
    Font font = colorsScheme.getFont(EditorFontType.PLAIN);
    myTable.setFont(font);
    myValueField.setFont(font);
    Color bColor = colorsScheme.getColor(DatabaseColors.GRID_SELECTION_BACKGROUND);
    if (bColor != null) myTable.setSelectionBackground(bColor);
    Color fColor = colorsScheme.getColor(DatabaseColors.GRID_SELECTION_FOREGROUND);
    if (fColor != null) myTable.setSelectionForeground(fColor);
    TextAttributes attributes = colorsScheme.getAttributes(DatabaseColors.CONSOLE_PARAMETER);
    // Falls back to bold when the scheme defines no parameter attributes; selection colors above
    // keep their previous values when the scheme has none.
    myParamAttrs = attributes == null ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES : SimpleTextAttributes.fromTextAttributes(attributes);
  }

  /**
   * Checks every parameter of every statement. A single parameter whose stored value is null is
   * enough to return true.
   */
  public static boolean hasUnassignedParameters(ScriptModel<?> model, ScriptModel.PStorage storage) {
    for (ScriptModel.StatementIt<?> sit: model.statements()) {
      for (ScriptModel.ParamIt<?> pit: sit.parameters()) {
        if (isParameterUnassigned(pit.name(), storage)) return true;
      }
    }
    return false;
  }

  private static boolean isParameterUnassigned(String name, ScriptModel.PStorage storage) {
    // Only null counts as unassigned; setValue turns empty text into null, so clearing a cell
    // unassigns it again.
    return storage.getValue(name) == null;
  }

  /**
   * Shows a modal dialog around a new panel and returns true only when it is closed through the
   * Execute button, which stays disabled until parameterValueSet finds no unassigned parameter.
   */
  public static boolean ensureAllParametersAreSet(final Project project,
                                                  String title,
                                                  final ScriptModel<?> model,
                                                  final ScriptModel.PStorage storage) {
    final DialogBuilder builder = new DialogBuilder(project);
    builder.setTitle(title);
    builder.addOkAction();
    builder.addCancelAction();
    builder.setOkActionEnabled(false);
    builder.setDimensionServiceKey("com.intellij.database.run.ParametersPanel.Standalone");
    final ParametersPanel paramPanel = new ParametersPanel(project, model, storage, builder);
    JPanel panel = new JPanel(new BorderLayout(10, 4));
    panel.add(paramPanel, BorderLayout.CENTER);
    builder.setCenterPanel(panel);
    builder.setOkOperation(() -> {
      // Commits first, so text still in the editor is written to storage before the dialog closes.
      paramPanel.commit();
      builder.getDialogWrapper().close(DialogWrapper.OK_EXIT_CODE);
    });
    builder.getOkAction().setText(BundleBase.replaceMnemonicAmpersand("E&xecute"));
    builder.getCancelAction().setText(CommonBundle.getCloseButtonText());
    builder.setPreferredFocusComponent(paramPanel.myTable);
    // One-shot listener: on first focus it selects the first value cell and calls
    // parameterValueSet(null), which sets the OK state and starts editing the first unassigned
    // row, then removes itself.
    paramPanel.myTable.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        paramPanel.myTable.changeSelection(0, 1, false, false);
        paramPanel.parameterValueSet(null);
        e.getComponent().removeFocusListener(this);
      }
      @Override
      public void focusLost(FocusEvent e) {
      }
    });
    return builder.show() == DialogWrapper.OK_EXIT_CODE;
  }

  /**
   * No-op hook that receives the source ranges to highlight; an empty iterable means clear.
   */
  protected void selectRanges(Iterable<TextRange> parameterRanges) {
  }

  private boolean amITheFocusOwner() {
    Component owner = FocusManager.getCurrentManager().getFocusOwner();
    // True when the focus owner is the panel or any descendant, including the value field's editor
    // component.
    return owner != null && SwingUtilities.isDescendingFrom(owner, this);
  }

  private ColumnInfo[] createColumnInfos() {
    TableCellRenderer renderer = new ColoredTableCellRenderer() {
      @Override
      protected void customizeCellRenderer(JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        if (value instanceof PObject) {
          PObject po = (PObject)value;
          SimpleTextAttributes paramAttrs = myParamAttrs;
          append(po.displayName, paramAttrs);
          if (!po.description.isEmpty()) {
            // Pads the name to a column of at most 15 characters, with at least two spaces. With a
            // longest name of 20 and displayName "id", this gives max(2, 15 - 2) = 13 spaces.
            int count = Math.max(2, Math.min(15, myMaxParamNameLength) - po.displayName.length());
            String space = StringUtil.repeat(" ", count);
            append(space, SimpleTextAttributes.REGULAR_ATTRIBUTES);
            // A non-empty description is expected to have at least three elements; elements 0 and
            // 2 are shown in gray around an underscore in parameter style, and element 1 is not
            // displayed.
            append(po.description.get(0), SimpleTextAttributes.GRAY_ATTRIBUTES);
            append("_", paramAttrs);
            append(po.description.get(2), SimpleTextAttributes.GRAY_ATTRIBUTES);
          }
        }
        else if (value instanceof String) {
          append((String)value, SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES);
        }
        else if (value == null) {
          // A null value cell marks a parameter with no stored value.
          append("<null>", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
      }
    };
    TableCellEditor editor = new AbstractTableCellEditor() {
      @Override
      public Component getTableCellEditorComponent(JTable table, Object o, boolean b, int column, int row) {
        // One EditorTextField serves every row; selectAll makes typing replace the old value.
        JComponent c = myValueField.getComponent();
        myValueField.setText(o == null ? null : String.valueOf(o));
        myValueField.selectAll();
        c.setBorder(UIUtil.getTableFocusCellHighlightBorder());
        return c;
      }
      @Override
      public Object getCellEditorValue() {
        return myValueField.getText();
      }
    };

    return new ColumnInfo[]{
      new ColumnInfo<PObject, PObject>(DatabaseMessages.message("jdbc.console.parameter.name.column.title")) {
        @Override
        public PObject valueOf(PObject o) {
          return o;
        }

        @Override
        public boolean isCellEditable(PObject o) {
          return false;
        }

        @Override
        public TableCellRenderer getRenderer(PObject o) {
          return renderer;
        }
      },
      new ColumnInfo<PObject, String>(DatabaseMessages.message("jdbc.console.parameter.value.column.title")) {
        @Override
        public String valueOf(PObject o) {
          // Reads straight from storage, so the cell always reflects the current stored value.
          final Object v = myStorage.getValue(o.name);
          return v == null ? null : String.valueOf(v);
        }

        @Override
        public boolean isCellEditable(PObject o) { return true; }

        @Override
        public void setValue(PObject o, String value) {
          String adjusted = StringUtil.nullize(value);
          // putValue returns the previous value; if nothing changed, such as committing an empty
          // cell that was already null, editing does not advance.
          Object oldValue = myStorage.putValue(o.name, adjusted);
          if (Comparing.equal(oldValue, adjusted)) return;
          parameterValueSet(o);
        }

        @Override
        public TableCellRenderer getRenderer(PObject o) {
          return renderer;
        }

        @Override
        public TableCellEditor getEditor(PObject o) {
          return editor;
        }
      },
    };
  }

  /**
   * Scans the rows circularly from the one after o for the next unassigned parameter. With 4 rows
   * and o at index 2, it checks 3, wraps to 0, then 1, and stops at 2. With o null (index -1), it
   * checks 0 to 3 once and returns at the end.
   */
  private void parameterValueSet(@Nullable PObject o) {
    if (myDialog == null) return;
    boolean okEnabled = !hasUnassignedParameters(myScriptModel, myStorage);
    myDialog.setOkActionEnabled(okEnabled);
    List<Object> items = myTableModel.getItems();
    int index = items.indexOf(o);
    int len = items.size();
    for (int i = index + 1; i != index; i++) {
      if (i >= len) {
        if (index == -1) return;
        i = -1;
        continue;
      }
      PObject p = ObjectUtils.tryCast(items.get(i), PObject.class);
      if (p != null && isParameterUnassigned(p.name, myStorage)) {
        final int nextRow = i;
        // Captures the modality of the caller so the deferred call can still run while the modal
        // dialog is up.
        ModalityState state = ModalityState.current();
        Runnable runnable = () -> {
          // Runs after the current event, so the edit that triggered this call has finished; it
          // does nothing if the dialog has closed meanwhile.
          if (!myDialog.getDialogWrapper().isShowing()) return;
          myTable.changeSelection(nextRow, 1, false, false);
          TableUtil.editCellAt(myTable, nextRow, 1);
        };
        ApplicationManager.getApplication().invokeLater(runnable, state);
        return;
      }
    }
  }

  public void onModelUpdated() {
    // Rebuilds the rows from scratch, keeping only the first occurrence of each name, so its
    // displayName and description win.
    myMaxParamNameLength = 0;
    THashSet<String> visited = ContainerUtil.newTroveSet();
    List<Object> newItems = ContainerUtil.newArrayList();
    for (ScriptModel.ParamIt<?> it : myScriptModel.parameters()) {
      String name = it.name();
      if (!visited.add(name)) continue;
      PObject p = new PObject();
      p.name = name;
      p.displayName = it.displayName();
      p.description = JBIterable.from(it.description()).toList();
      myMaxParamNameLength = Math.max(myMaxParamNameLength, p.displayName.length());
      newItems.add(p);
    }
    // The table's structure is refreshed only when the new list does not equal the current items.
    if (!myTableModel.getItems().equals(newItems)) {
      myTableModel.setItems(newItems);
      myTableModel.fireTableStructureChanged();
    }
    if (newItems.isEmpty()) {
      myTable.getEmptyText().setText("No parameters present");
    }
  }

  public void caretPositionChanged(int offset) {
    // Ignored while the user works in the panel, so caret moves in the editor don't change the
    // table's selection under them.
    if (amITheFocusOwner()) return;
    int row = getRowForOffset(offset);
    if (row > -1) {
      myTable.changeSelection(row, 1, false, false);
      TableUtil.scrollSelectionToVisible(myTable);
    }
    else {
      myTable.clearSelection();
    }
  }

  /**
   * Selects, scrolls to and opens the value cell of the parameter at offset; does nothing when no
   * parameter is there.
   */
  public void tryEditParameterValue(int offset) {
    int row = getRowForOffset(offset);
    if (row <= -1) return;
    myTable.changeSelection(row, 1, false, false);
    TableUtil.scrollSelectionToVisible(myTable);
    TableUtil.editCellAt(myTable, row, 1);
  }

  /**
   * Maps an offset to a row by parameter name; since rows are unique by name, the first match is
   * the only one.
   */
  private int getRowForOffset(int offset) {
    ScriptModel.ParamIt<?> paramIt = findParameterAtOffset(offset);
    String name = paramIt == null ? null : paramIt.name();
    if (name == null) return -1;
    int i = 0;
    for (Object o : myTableModel.getItems()) {
      if (o instanceof PObject && ((PObject)o).name.equals(name)) {
        return i;
      }
      i++;
    }
    return -1;
  }

  @Nullable
  public ScriptModel.ParamIt<?> findParameterAtOffset(int offset) {
    // Looks only at parameters in the sub-model around a zero-length range at offset and returns
    // the first that AT_OFFSET2 accepts, or null.
    return (ScriptModel.ParamIt<?>)myScriptModel.subModel(TextRange.from(offset, 0), true).parameters()
      .filter(ScriptModelUtil.AT_OFFSET2(offset)).first();
  }

  /**
   * Highlights every occurrence of the selected parameter's name across the whole script, not just
   * one, or clears the highlight when no row is selected.
   */
  private void selectRangesForSelection() {
    int row = myTable.getSelectedRow();
    Object o = row < 0 ? null : myTableModel.getItem(row);
    if (o == null) {
      selectRanges(JBIterable.empty());
    }
    else if (o instanceof PObject) {
      String name = ((PObject)o).name;
      ArrayList<TextRange> result = ContainerUtil.newArrayList();
      for (ScriptModel.ParamIt<?> it : myScriptModel.parameters()) {
        if (Comparing.equal(name, it.name())) result.add(it.range());
      }
      selectRanges(result);
    }
  }

  public void commit() {
    // Stopping the editor pushes pending text through the value column's setValue into storage.
    TableUtil.stopEditing(myTable);
  }

  public JComponent getPreferredFocusedComponent() {
    return myTable;
  }

  /**
   * One table row; name is the storage key and the deduplication key, displayName is what the name
   * column shows.
   */
  private static class PObject {
    String name;
    String displayName;
    List<String> description;
  }
}
