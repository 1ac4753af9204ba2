/*
 * Static helpers and small types for building database object editors on IntelliJ table and
 * toolbar components. Table models made by createTableModel run add, remove and exchange through
 * an EditorModelHelper and commit the ObjectEditorModel only when the helper agrees, while
 * cleanupEditors rebuilds a list of editors to match a set of objects. ColoredFragmentsBuilder
 * produces text fragments tagged with attribute keys; RowStringProvider items return such
 * fragments, and DbListTable's renderer paints them as SQL-highlighted rows. DbListTableWithEditor
 * opens a JBTableRowEditorWrapper around the row's EmbeddableEditor component, and
 * findObjectIndex, startItemEditing and getEditedItem find rows by key object or by editing row.
 */
package com.intellij.database.view.editors;

import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.view.models.ObjectEditorModel;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbarPosition;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.HighlighterColors;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.ui.AnActionButtonUpdater;
import com.intellij.ui.EditorTextFieldCellRenderer;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.TableUtil;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;
import com.intellij.ui.table.TableView;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.table.EditorTextFieldJBTableRowRenderer;
import com.intellij.util.ui.table.JBListTable;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;

import gnu.trove.TIntArrayList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseEditorUtil {
  /**
   * Wraps the table in a fresh ToolbarDecorator and passes it to the overload below.
   */
  public static JComponent labeledDecorator(@NotNull JComponent label, @NotNull JBTable table) {
    return labeledDecorator(label, ToolbarDecorator.createDecorator(table));
  }

  @NotNull
  public static JComponent labeledDecorator(@NotNull JComponent label, ToolbarDecorator mainDecorator) {
    // The toolbar position is set before createPanel builds the panel; the label goes on the left
    // of that top toolbar.
    mainDecorator.setToolbarPosition(ActionToolbarPosition.TOP);
    JPanel p = mainDecorator.createPanel();
    mainDecorator.getActionsPanel().setToolbarLabel(label, ActionToolbarPosition.LEFT);
    mainDecorator.getActionsPanel().getToolbar().setReservePlaceAutoPopupIcon(false);
    return p;
  }

  /**
   * Adds up the text lengths of all fragments, ignoring their attributes; an empty iterable gives
   * 0.
   */
  public static int computeLength(@NotNull Iterable<Pair<String, TextAttributesKey>> iterable) {
    int s = 0;
    for (Pair<String, TextAttributesKey> pair : iterable) {
      s += pair.first.length();
    }
    return s;
  }

  /**
   * Appends max - len + 1 spaces, so even the longest entry keeps one trailing space; for max 10
   * and len 7 it appends 4 spaces, and when len is above max it appends none.
   */
  public static void padText(@NotNull ColoredFragmentsBuilder b, int max, int len) {
    for (int i = 0; i < max - len + 1; i++) {
      b.append(" ");
    }
  }

  /**
   * Button updater whose enabled state is a stored flag rather than anything read from the event;
   * setEnabled changes what the next isEnabled call returns.
   */
  public static class FlagUpdater implements AnActionButtonUpdater {
    private boolean myEnabled = true;

    public FlagUpdater(boolean enabled) {
      myEnabled = enabled;
    }

    @Override
    public boolean isEnabled(AnActionEvent e) {
      return myEnabled;
    }

    public void setEnabled(boolean enabled) {
      myEnabled = enabled;
    }
  }

  /**
   * The returned model has no columns, and each row operation asks the helper first; the list
   * changes and model.commit() runs only when the helper agrees, so a helper that keeps the
   * defaults makes all three operations do nothing.
   */
  public static <T> ListTableModel<T> createTableModel(@NotNull final ObjectEditorModel model, @NotNull final EditorModelHelper<T> helper, final boolean canExchange) {
    return new ListTableModel<T>(new ColumnInfo[0]) {
      public void addRow() {
        // A null row from the helper means nothing is added and nothing is committed.
        final T row = helper.createRow();
        if (row == null) return;
        addRow(row);
        model.commit();
      }

      @Override
      public void removeRow(int idx) {
        // The helper gets the item before it leaves the list, while getItem(idx) still points at
        // it.
        if (!helper.removeRow(getItem(idx), idx)) return;
        super.removeRow(idx);
        model.commit();
      }

      public boolean canExchangeRows(int oldIndex, int newIndex) {
        // The same canExchange answer is given for every pair of indices.
        return canExchange;
      }

      @Override
      public void exchangeRows(int idx1, int idx2) {
        // Swapping a row with itself returns before the helper is asked and before any commit.
        if (idx1 == idx2) return;
        if (!helper.exchangeRows(getItem(idx1), idx1, getItem(idx2), idx2)) return;
        super.exchangeRows(idx1, idx2);
        model.commit();
      }
    };
  }

  /**
   * The defaults refuse every operation (no new row, no removal, no swap); a subclass overrides
   * whichever of them it supports.
   */
  public static abstract class EditorModelHelper<T> {
    @Nullable
    public T createRow() {return null;}

    public boolean removeRow(T item, int idx) {return false;}

    public boolean exchangeRows(T item0, int idx0, T item1, int idx1) {return false;}
  }

  /**
   * Rebuilds the list so it follows objects in their order, reusing the editor whose getKeyObject
   * matches, creating missing ones with fac, and disposing editors whose key is in no object; for
   * items keyed A, B and objects B, C the result is [editor of B, fac(C)] and A's editor is
   * disposed.
   */
  public static <Ed extends DatabaseEditorBaseEx, Das extends DasObject> void cleanupEditors(@NotNull ListTableModel<Ed> model, @NotNull Iterable<? extends Das> objects, @NotNull Function<Das, Ed> fac) {
    // A hash map keyed by key object, so matching relies on equals and hashCode; if two items
    // share a key, the later one holds the entry.
    Map<DasObject, Ed> editors = ContainerUtil.newHashMap();
    List<Ed> newItems = ContainerUtil.newArrayList();
    for (Ed item : model.getItems()) {
      editors.put(item.getKeyObject(), item);
    }
    for (Das column : objects) {
      Ed editor = editors.get(column);
      if (editor == null) {
        editor = fac.fun(column);
      }
      // Removing the entry leaves only unmatched editors for disposal; if an object appears twice,
      // its second occurrence finds no entry and fac makes another editor.
      editors.remove(column);
      newItems.add(editor);
    }

    for (Ed item : editors.values()) {
      Disposer.dispose(item);
    }

    // List equality compares element by element, so an unchanged order of the same editors leaves
    // the model untouched.
    if (model.getItems().equals(newItems)) return;
    model.setItems(newItems);
  }

  public static void setTableDecoratorMinSize(@NotNull JComponent component, @NotNull JTable table) {
  }

  @NotNull
  public static <T extends EmbeddableEditor> DbListTableWithEditor createTableWithEditor(@NotNull final ListTableModel<T> model,
                                                                                         @NotNull final DatabaseEditorBase editor,
                                                                                         final int rows,
                                                                                         final int width,
                                                                                         @Nullable final ActionGroup popup) {
    return new DbListTableWithEditor<T>(model, editor, rows, width, popup);
  }

  @NotNull
  public static ShutSplitter createHideableSplitter(@NotNull final String caption,
                                                    @NotNull JComponent mainComponent,
                                                    @NotNull JComponent component,
                                                    @Nullable final String helpID) {
    // mainComponent becomes the first component and component the second.
    final ShutSplitter splitter = new ShutSplitter(caption, helpID);
    splitter.setFirstComponent(mainComponent);
    splitter.setSecondComponent(component);
    return splitter;
  }

  /**
   * Runs of plain fragments are merged in the buffer and emitted as one pair with a null key, and
   * an attributed fragment flushes the buffer first to keep order; append("a"), append("b"),
   * append("c", K), append("d") then build() give ("ab", null), ("c", K), ("d", null).
   */
  public static class ColoredFragmentsBuilder {
    private JBIterable<Pair<String, TextAttributesKey>> myResult = JBIterable.empty();
    private StringBuilder myBuffer = new StringBuilder();

    public ColoredFragmentsBuilder append(@NotNull String frag) {
      return append(frag, null);
    }

    public ColoredFragmentsBuilder appendRef(@NotNull String frag, boolean valid) {
      // Valid references stay plain text; invalid ones get the warning attributes.
      return append(frag, valid ? null : CodeInsightColors.WARNINGS_ATTRIBUTES);
    }

    public ColoredFragmentsBuilder append(@NotNull String frag, @Nullable TextAttributesKey attributes) {
      if (attributes == null) {
        myBuffer.append(frag);
      }
      else {
        // An attributed fragment always becomes its own pair, even when its text is empty.
        finish();
        myResult = myResult.append(Pair.create(frag, attributes));
      }
      return this;
    }

    @NotNull
    public Iterable<Pair<String, TextAttributesKey>> build() {
      finish();
      return myResult;
    }

    private void finish() {
      // An empty buffer adds no pair, so build() on a fresh builder returns an empty sequence.
      if (myBuffer.length() == 0) return;
      myResult = myResult.append(Pair.create(myBuffer.toString(), null));
      myBuffer.setLength(0);
    }
  }

  /**
   * DbListTable's renderer uses getRowText for the painted text and isObjectValid to mark the
   * whole row as bad.
   */
  public interface RowStringProvider {
    @NotNull
    Iterable<Pair<String, TextAttributesKey>> getRowText();

    boolean isObjectValid();
  }

  public interface EmbeddableEditor extends RowStringProvider {
    /**
     * Returning false here makes DbListTableWithEditor give no row editor for that item.
     */
    boolean canDoAnything();

    @NotNull
    JComponent getComponent();

    @NotNull
    JComponent getPreferredFocusedComponent();

    @NotNull
    JComponent[] getFocusableComponents();
  }

  /**
   * Defaults: always editable, always valid and no row text, so the rendered row is just the
   * renderer's leading space.
   */
  public abstract static class EmbeddableEditorAdapter implements EmbeddableEditor {
    @Override
    public boolean canDoAnything() {
      return true;
    }

    @Override
    public boolean isObjectValid() {
      return true;
    }

    @Override
    @NotNull
    public Iterable<Pair<String, TextAttributesKey>> getRowText() {
      return Collections.emptyList();
    }
  }

  /**
   * One shared renderer paints every row from its provider's fragments; this base table never
   * gives a row editor.
   */
  public static class DbListTable<T extends DatabaseEditorUtil.RowStringProvider> extends JBListTable {
    private final EditorTextFieldJBTableRowRenderer myRowRenderer;

    public DbListTable(@NotNull final ListTableModel<T> model, @NotNull final DatabaseEditorBase editor,
                       final int rows, final int width, @Nullable final ActionGroup popup) {
      super(new TableView<T>(model) {
        @Override
        public void tableChanged(TableModelEvent e) {
          // Only forwards to the superclass.
          super.tableChanged(e);
        }
      }, editor);

      // The renderer's editor uses the project and the file type of the editor context's SQL
      // dialect.
      myRowRenderer = new EditorTextFieldJBTableRowRenderer(editor.getContext().getProject(), editor.getContext().getSqlDialect().getAssociatedFileType(), editor) {
        @Override
        protected String getText(JTable table, int row) {
          // The text comes from the row's fragments, which customizeEditor puts into the document,
          // so this returns "".
          return "";
        }

        private Iterable<Pair<String, TextAttributesKey>> getText(int row) {
          return DbListTable.this.getEditor(row).getRowText();
        }

        @Nullable
        @Override
        protected TextAttributes getTextAttributes(JTable table, int row) {
          // Valid objects get no extra attributes; invalid ones get the scheme's BAD_CHARACTER
          // attributes, which customizeEditor lays over the whole row.
          return DbListTable.this.getEditor(row).isObjectValid() ? null : getColorScheme(table).getAttributes(HighlighterColors.BAD_CHARACTER);
        }

        @Override
        protected void customizeEditor(@NotNull EditorEx ed, JTable table, Object value, boolean isSelected, int row, int column) {
          VirtualFile file = FileDocumentManager.getInstance().getFile(ed.getDocument());
          SqlLanguageDialect dialect = editor.getContext().getSqlDialect();
          // A lexer highlighter for the SQL dialect gives the row SQL syntax colors beneath the
          // fragment highlights.
          SyntaxHighlighter ch = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, editor.getContext().getProject(), file);

          EditorColorsScheme colorsScheme = ed.getColorsScheme();

          ed.setHighlighter(new LexerEditorHighlighter(ch, colorsScheme));
          // The renderer's editor is reused between rows, so highlights left from the row painted
          // before are removed first.
          ed.getMarkupModel().removeAllHighlighters();

          // The text starts with one space, so the first fragment begins at offset 1.
          StringBuilder s = new StringBuilder(" ");
          Iterable<Pair<String, TextAttributesKey>> text = getText(row);

          // fragment boundaries within the document text
          TIntArrayList offsets = new TIntArrayList();
          offsets.add(s.length());
          for (Pair<String, TextAttributesKey> item : text) {
            s.append(item.first);
            offsets.add(s.length());
          }

          // The document gets its text before the highlighter and the range highlighters, whose
          // offsets must fall inside it.
          ed.getDocument().setText(s);
          ((EditorImpl)ed).resetSizes();
          ed.getHighlighter().setText(s);

          // idx counts every fragment, plain ones too, so it stays in step with offsets.
          int idx = 0;
          for (Pair<String, TextAttributesKey> item : text) {
            if (item.second != null) {
              ed.getMarkupModel().addRangeHighlighter(offsets.get(idx),
                                                      offsets.get(idx + 1),
                                                      4000,
                                                      colorsScheme.getAttributes(item.second), HighlighterTargetArea.EXACT_RANGE);
            }
            idx++;
          }

          // This whole-row highlight covers the leading space as well and is added after the
          // fragment highlights, at the same layer.
          ed.getMarkupModel().addRangeHighlighter(0, ed.getDocument().getTextLength(), 4000,
                                                  getTextAttributes(table, row), HighlighterTargetArea.EXACT_RANGE);

          ((EditorImpl)ed).setPaintSelection(isSelected);

          SelectionModel selectionModel = ed.getSelectionModel();
          // Selecting all the text when the row is selected is how the renderer shows row
          // selection; otherwise the selection is empty.
          selectionModel.setSelection(0, isSelected ? ed.getDocument().getTextLength() : 0);
        }

        @NotNull
        @Override
        protected EditorTextFieldCellRenderer.RendererComponent createRendererComponent(@Nullable Project project,
                                                                                        @Nullable FileType fileType,
                                                                                        boolean useCurrentLookAndFeel) {
          return new EditorTextFieldCellRenderer.SimpleRendererComponent(project, fileType, useCurrentLookAndFeel);
        }
      };

      final JBTable table = getTable();
      table.setCellSelectionEnabled(true);
      table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      if (popup != null) {
        // The context menu is installed only when a popup group is given.
        PopupHandler.installUnknownPopupHandler(table, popup, ActionManager.getInstance());
      }
      table.setSurrendersFocusOnKeystroke(true);
      table.setStriped(true);

      // The first cell of the first row starts selected.
      table.getSelectionModel().setSelectionInterval(0, 0);
      table.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);

      final int rowHeight = table.getRowHeight();
      // The viewport is at least four rows tall: rows 2 gives 4 * rowHeight and rows 10 gives 10 *
      // rowHeight; width is used as given.
      table.setPreferredScrollableViewportSize(new Dimension(width, rowHeight * Math.max(4, rows)));
    }

    @Override
    protected JBTableRowRenderer getRowRenderer(int row) {
      return myRowRenderer;
    }

    /**
     * Indexes the model's item list directly by the given row.
     */
    protected T getEditor(int row) {
      return ((TableView<T>)myInternalTable).getTableViewModel().getItems().get(row);
    }

    @Override
    protected JBTableRowEditor getRowEditor(final int row) {
      return null;
    }
  }

  /**
   * Adds row editors that embed each item's component, except while the user is selecting, when
   * editing is switched off, or when the item's canDoAnything is false.
   */
  public static class DbListTableWithEditor<T extends EmbeddableEditor> extends DbListTable<T> {
    private boolean myEditable = true;

    public DbListTableWithEditor(ListTableModel<T> model, DatabaseEditorBase editor, int rows, int width, @Nullable ActionGroup popup) {
      super(model, editor, rows, width, popup);
    }

    // modifier keys or a single click mean selection rather than editing
    private boolean isSelecting() {
      // With no stored mouse event this returns false, so editing started without a mouse is
      // allowed.
      return myMouseEvent != null && ((myMouseEvent.getModifiers() & InputEvent.CTRL_MASK) != 0 ||
                                      (myMouseEvent.getModifiers() & InputEvent.SHIFT_MASK) != 0 ||
                                      (myMouseEvent.getModifiers() & InputEvent.ALT_MASK) != 0 ||
                                      (myMouseEvent.getModifiers() & InputEvent.META_MASK) != 0 || isNotDoubleClick());
    }

    /**
     * True only for press, release or click events with a click count below 2; any other event
     * type, such as a drag, gives false.
     */
    private boolean isNotDoubleClick() {
      return (myMouseEvent.getID() == MouseEvent.MOUSE_CLICKED || myMouseEvent.getID() == MouseEvent.MOUSE_RELEASED ||
             myMouseEvent.getID() == MouseEvent.MOUSE_PRESSED) && myMouseEvent.getClickCount() < 2;
    }

    @Override
    protected JBTableRowEditor getRowEditor(final int row) {
      // Returning no editor lets a selection gesture select the row without opening it.
      if (isSelecting()) {
        return null;
      }
      final T cmp = getEditor(row);
      if (!myEditable || !cmp.canDoAnything()) return null;
      return new JBTableRowEditorWrapper<T>(cmp) {
        @Override
        public JBTableRow getValue() {
          // The row's values are read live from the inner table at the row given when the editor
          // was created.
          return new JBTableRow() {
            @Override
            public Object getValueAt(int column) {
              return DbListTableWithEditor.this.myInternalTable.getValueAt(row, column);
            }
          };
        }

        @Override
        public JComponent[] getFocusableComponents() {
          // Only enabled components take part in focus traversal within the row editor.
          return Arrays.stream(super.getFocusableComponents()).filter(jComponent -> jComponent.isEnabled()).toArray(JComponent[]::new);
        }
      };
    }

    /**
     * Takes effect the next time getRowEditor runs; false means no row gets an editor.
     */
    public void setEditable(boolean editable) {
      myEditable = editable;
    }
  }

  public static void setSmallFontRecursive(@Nullable JComponent c) {
    // Walks c and all its descendants; only labels and buttons get the small style.
    for (Component object : UIUtil.uiTraverser(c)) {
      if (object instanceof JLabel || object instanceof AbstractButton) {
        UIUtil.applyStyle(UIUtil.ComponentStyle.SMALL, object);
      }
    }
  }

  /**
   * Compares key objects by identity, not equals, and returns the first matching index or -1; a
   * null object matches an editor whose key object is null.
   */
  public static <T extends DatabaseEditorBaseEx> int findObjectIndex(@Nullable DeObject object, ListTableModel<T> listTableModel) {
    int r = 0;
    for (T editor : listTableModel.getItems()) {
      if (editor.getKeyObject() == object) {
        return r;
      }
      r++;
    }
    return -1;
  }

  @Nullable
  public static <T extends DatabaseEditorBaseEx> T startItemEditing(@Nullable DeObject object, JBListTable propertiesTable, ListTableModel<T> listTableModel) {
    int idx = DatabaseEditorUtil.findObjectIndex(object, listTableModel);
    if (idx == -1) return null;
    TableUtil.selectRows(propertiesTable.getTable(), new int[]{idx});
    TableUtil.editCellAt(propertiesTable.getTable(), idx, 0);
    TableUtil.scrollSelectionToVisible(propertiesTable.getTable());
    return listTableModel.getItem(idx);
  }

  @Nullable
  public static <T extends DatabaseEditorBaseEx> T getEditedItem(JBListTable propertiesTable, ListTableModel<T> listTableModel) {
    // getEditingRow returns -1 when no cell is being edited, and that case gives null; otherwise
    // the row is used directly as a model index.
    int idx = propertiesTable.getTable().getEditingRow();
    if (idx == -1) return null;
    return listTableModel.getItem(idx);
  }

  /**
   * Places the wrapped editor's component in the editing row and hands focus questions to that
   * editor.
   */
  public abstract static class JBTableRowEditorWrapper<T extends DatabaseEditorUtil.EmbeddableEditor> extends JBTableRowEditor {
    protected final T myComponent;

    protected JBTableRowEditorWrapper(T component) {
      myComponent = component;
    }

    @Override
    public void prepareEditor(final JTable table, final int row) {
      setLayout(new BorderLayout());
      // Padding of 4 above and below and 8 on the left and right, scaled by JBUI.
      setBorder(JBUI.Borders.empty(4, 8));
      JComponent component = myComponent.getComponent();
      // Labels and buttons inside the component switch to the small font each time the editor is
      // prepared.
      setSmallFontRecursive(component);

      add(component, BorderLayout.CENTER);
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
      return myComponent.getPreferredFocusedComponent();
    }

    @Override
    public JComponent[] getFocusableComponents() {
      return myComponent.getFocusableComponents();
    }
  }
}
