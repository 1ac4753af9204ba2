/*
 * A read-only text field with a browse button shows a list of test name parts, and clicking the
 * field or pressing the button opens a popup holding an editable one-column table of those parts.
 * The popup works on a copy of the names. Each table model event, and the popup's close, pushes
 * the table's list back through setNames, which stores an immutable copy and refreshes the field
 * text. A flag blocks a second popup while one is open and is reset on the Swing thread 200 ms
 * after close. When the field sits inside a DialogWrapper, the popup follows the dialog's moves
 * and closes when the dialog is resized.
 */
package com.intellij.javascript.testFramework.util;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.popup.ComponentPopupBuilder;
import com.intellij.openapi.ui.popup.IconButton;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupAdapter;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.CommonActionsPanel;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TableUtil;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.table.JBTable;
import com.intellij.util.Alarm;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NotNull;

/**
 * Callers place getComponent in their UI and read or write the edited list through getNames and
 * setNames.
 */
public class TestFullNameView {

  private final String myPopupTitle;
  private TextFieldWithBrowseButton myTextFieldWithBrowseButton;
  /**
   * Starts empty and is only ever replaced by an ImmutableList, so getNames hands out a list
   * callers cannot modify.
   */
  private List<String> myNames = ImmutableList.of();
  /**
   * Set to false when showPopup opens a popup, and back to true by an alarm 200 ms after that
   * popup closes.
   */
  private boolean myPopupCanBeShown = true;

  public TestFullNameView() {
    this("Edit test name");
  }

  /**
   * The field is not editable, so its text changes only through setNames; both a mouse click on
   * the field and the browse button route to showPopup.
   */
  public TestFullNameView(@NotNull String popupTitle) {
    myPopupTitle = popupTitle;
    myTextFieldWithBrowseButton = new TextFieldWithBrowseButton();
    JTextField textField = myTextFieldWithBrowseButton.getTextField();

    textField.setEditable(false);
    textField.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        showPopup();
      }
    });
    myTextFieldWithBrowseButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        showPopup();
      }
    });
  }

  private void showPopup() {
    if (!myPopupCanBeShown) return;

    myPopupCanBeShown = false; // hack: prevent re-showing popup when clicking on the text field while popup is visible
    final JTextField textField = myTextFieldWithBrowseButton.getChildComponent();
    // The table is sized to the field width minus 3 pixels, e.g. a 203-pixel field gives a
    // 200-pixel-wide content panel, placed 2 pixels in from the field's left edge by
    // calcUnderneathPoint.
    final TfnPopupContentView contentView = new TfnPopupContentView(myNames, textField.getWidth() - 3);
    // Inserts, deletions and cell updates all fire model events, so the field text tracks edits
    // while the popup is still open.
    contentView.getTableModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        setNames(contentView.getTableModel().getNames());
      }
    });
    ComponentPopupBuilder builder = JBPopupFactory.getInstance().createComponentPopupBuilder(contentView.getComponent(),
        contentView.getPreferredFocusComponent());
    // The add, remove and edit toolbar sits in the popup's title area rather than inside the
    // content panel.
    builder.setSettingButtons(contentView.getToolbarComponent());
    builder.setTitle(myPopupTitle);
    builder.setShowBorder(true);
    builder.setShowShadow(false);
    builder.setRequestFocus(true);
    builder.setFocusable(true);
    builder.setFocusOwners(new Component[]{contentView.getComponent()});
    builder.setLocateWithinScreenBounds(true);
    builder.setCancelOnOtherWindowOpen(false);
    // The popup is not user-movable; in a dialog its position is driven by installDialogFix
    // instead.
    builder.setMovable(false);
    builder.setResizable(true);
    builder.setCancelOnWindowDeactivation(true);
    builder.setCancelOnClickOutside(true);
    builder.setMinSize(new Dimension(100, 50));
    builder.setCancelButton(new IconButton("Close", AllIcons.Actions.Close, AllIcons.Actions.CloseHovered));

    final JBPopup popup = builder.createPopup();
    // Runs after the popup closes, storing the table's names once more before the delayed flag
    // reset.
    popup.setFinalRunnable(() -> {
      setNames(contentView.getTableModel().getNames());
      // restore flag in some time
      Alarm alarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD);
      alarm.addRequest(() -> {
        myPopupCanBeShown = true;
        Disposer.dispose(alarm);
      }, 200, ModalityState.any());
    });
    popup.show(calcUnderneathPoint());
    // Must run after show so the listeners it installs act on a popup that is already visible.
    installDialogFix(popup);
  }

  /**
   * Only acts when the field is inside a DialogWrapper window; otherwise nothing is installed.
   * Moving the window relocates the popup under the field, and resizing it closes the popup with
   * OK.
   */
  private void installDialogFix(@NotNull final JBPopup popup) {
    DialogWrapper dialogWrapper = DialogWrapper.findInstance(myTextFieldWithBrowseButton);
    Window window = dialogWrapper != null ? dialogWrapper.getWindow() : null;
    if (window != null) {
      final ComponentAdapter listener = new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
          if (checkPopup()) {
            popup.closeOk(null);
          }
        }

        @Override
        public void componentMoved(ComponentEvent e) {
          if (checkPopup()) {
            RelativePoint point = calcUnderneathPoint();
            popup.setLocation(point.getScreenPoint());
          }
        }

        // Removes the listener itself once the popup is disposed or hidden, so a stale listener
        // does nothing and then goes away.
        private boolean checkPopup() {
          if (popup.isDisposed() || !popup.isVisible()) {
            window.removeComponentListener(this);
            return false;
          }
          return true;
        }
      };
      window.addComponentListener(listener);
      // Removes the window listener and this listener when the popup closes, so neither outlives
      // the popup.
      popup.addListener(new JBPopupAdapter() {
        @Override
        public void onClosed(LightweightWindowEvent event) {
          window.removeComponentListener(listener);
          popup.removeListener(this);
        }
      });
    }
  }

  /**
   * Anchors the popup 2 pixels right of the field's left edge and 2 pixels below its bottom edge;
   * for a 24-pixel-tall field that is y = 26 relative to the field.
   */
  @NotNull
  private RelativePoint calcUnderneathPoint() {
    JTextField textField = myTextFieldWithBrowseButton.getChildComponent();
    return new RelativePoint(textField, new Point(2, textField.getHeight() + 2));
  }

  @NotNull
  public JComponent getComponent() {
    return myTextFieldWithBrowseButton;
  }

  @NotNull
  public List<String> getNames() {
    return myNames;
  }

  /**
   * The stored list is a copy, so later changes to the caller's list do not reach it; the field
   * text is built from the same names through JsTestFqn.getPresentableName.
   */
  public void setNames(@NotNull List<String> names) {
    myNames = ImmutableList.copyOf(names);
    myTextFieldWithBrowseButton.setText(JsTestFqn.getPresentableName(names));
  }

  private abstract static class TfnToolbarAction extends DumbAwareAction {

    public TfnToolbarAction(@NotNull CommonActionsPanel.Buttons buttonType, @NotNull Icon icon) {
      // The action name comes from the enum constant: ADD is lowercased to "add" in the English
      // locale, then capitalized to "Add".
      super(StringUtil.capitalize(buttonType.name().toLowerCase(Locale.ENGLISH)), null, icon);
      this.setShortcutSet(CommonActionsPanel.getCommonShortcut(buttonType));
    }
  }

  /**
   * Builds the table, scroll pane and toolbar for a single popup; showPopup creates a new instance
   * each time, seeded with the current names.
   */
  private static class TfnPopupContentView {

    private final TfnTableModel myTableModel;
    private final JBTable myTable;
    private final JPanel myContent;
    private final JComponent myToolbarComponent;

    public TfnPopupContentView(@NotNull List<String> initialNames, int preferredWidth) {
      myContent = new JPanel(new BorderLayout());
      myTableModel = new TfnTableModel(initialNames);
      myTable = new JBTable(myTableModel);
      myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      myTable.setStriped(true);
      myTable.getEmptyText().setText("Empty test name");
      // Multiple-interval selection on the selection model lets Remove delete several rows at
      // once.
      myTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      myTable.setTableHeader(null);
      myToolbarComponent = createToolbarComponent();

      JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(myTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants
          .HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      // The viewport is tall enough for at least four rows: with 20-pixel rows, 2 names give 80
      // pixels and 6 names give 120. A width of -1 leaves the width to the content panel.
      scrollPane.getViewport().setPreferredSize(new Dimension(-1, myTable.getRowHeight() * Math.max(4, initialNames.size())));
      myContent.add(scrollPane);
      SwingHelper.setPreferredWidth(myContent, preferredWidth);
    }

    @NotNull
    private JComponent createToolbarComponent() {
      AnAction[] anActions = {new TfnToolbarAction(CommonActionsPanel.Buttons.ADD, AllIcons.ToolbarDecorator.Mac.Add) {
        @Override
        public void actionPerformed(AnActionEvent e) {
          addNameAfterSelected();
        }
      }, new TfnToolbarAction(CommonActionsPanel.Buttons.REMOVE, AllIcons.ToolbarDecorator.Mac.Remove) {
        @Override
        public void update(AnActionEvent e) {
          e.getPresentation().setEnabled(myTable.getSelectedRowCount() > 0);
        }

        @Override
        public void actionPerformed(AnActionEvent e) {
          removeSelectedNames();
        }
      }, new TfnToolbarAction(CommonActionsPanel.Buttons.EDIT, AllIcons.ToolbarDecorator.Mac.Edit) {
        @Override
        public void update(AnActionEvent e) {
          e.getPresentation().setEnabled(myTable.getSelectedRowCount() > 0);
        }

        @Override
        public void actionPerformed(AnActionEvent e) {
          editSelectedName();
        }
      }};
      // Registers each action's shortcut on the table, so the shortcuts fire while the table has
      // focus, not only through the toolbar buttons.
      for (AnAction action : anActions) {
        ShortcutSet shortcutSet = action.getShortcutSet();
        if (shortcutSet != null) {
          action.registerCustomShortcutSet(shortcutSet, myTable);
        }
      }
      DefaultActionGroup group = new DefaultActionGroup(anActions);
      final ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("JsTestFullNameView", group, true);
      toolbar.setReservePlaceAutoPopupIcon(false);
      toolbar.setMinimumButtonSize(new Dimension(18, 18));
      JComponent component = toolbar.getComponent();
      component.setOpaque(false);
      // Remove and Edit enable themselves from the selected row count, so the toolbar is refreshed
      // on every selection change instead of waiting for the next periodic update.
      myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          toolbar.updateActionsImmediately();
        }
      });

      return component;
    }

    @NotNull
    public JComponent getToolbarComponent() {
      return myToolbarComponent;
    }

    @NotNull
    protected JComponent getComponent() {
      return myContent;
    }

    /**
     * Inserts an empty name after the selected row, or at the end when nothing is selected; e.g.
     * with row 1 of 3 selected the new row goes to index 2. It then selects the new row, scrolls
     * to it and opens its editor.
     */
    private void addNameAfterSelected() {
      final int selectedRow = myTable.getSelectedRow();
      final int addInd = selectedRow < 0 ? myTableModel.getRowCount() : selectedRow + 1;
      myTableModel.addName("", addInd);
      myTable.setRowSelectionInterval(addInd, addInd);
      TableUtil.scrollSelectionToVisible(myTable);
      myTable.editCellAt(addInd, 0);
    }

    /**
     * Acts as a toggle: while a cell is being edited it commits the edit, otherwise it starts
     * editing the selected row.
     */
    private void editSelectedName() {
      if (myTable.isEditing()) {
        TableUtil.stopEditing(myTable);
      }
      else {
        final int selectedRow = myTable.getSelectedRow();
        if (selectedRow >= 0) {
          TableUtil.editCellAt(myTable, selectedRow, 0);
        }
      }
    }

    private void removeSelectedNames() {
      final int[] selectedRows = myTable.getSelectedRows();
      if (selectedRows.length == 0) return;

      // Editing is stopped first, so the pending value is committed to its row before the row
      // indexes shift.
      if (myTable.isEditing()) {
        final TableCellEditor editor = myTable.getCellEditor();
        if (editor != null) {
          editor.stopCellEditing();
        }
      }
      // Sorted ascending, each removal moves later rows up by one, so each index is reduced by the
      // count already removed: selecting rows 1 and 3 removes row 1, then row 3 - 1 = 2.
      Arrays.sort(selectedRows);
      int shift = 0;
      for (int selectedRow : selectedRows) {
        myTableModel.removeRow(selectedRow - shift);
        // removeRow fires no event itself, so the deletion is announced here, one row at a time.
        myTableModel.fireTableRowsDeleted(selectedRow - shift, selectedRow - shift);
        shift++;
      }
      // Focus is returned to the table once pending focus changes settle, so the keyboard
      // shortcuts keep working after a toolbar click.
      IdeFocusManager.getGlobalInstance().doWhenFocusSettlesDown(() -> {
        IdeFocusManager.getGlobalInstance().requestFocus(myTable, true);
      });
      // Selection moves to the first removed index, clamped to the last row; removing rows 3 and 4
      // of 5 leaves 3 rows and selects row 2.
      if (myTableModel.getRowCount() > 0) {
        int ind = Math.min(myTableModel.getRowCount() - 1, selectedRows[0]);
        myTable.setRowSelectionInterval(ind, ind);
      }
    }

    public JComponent getPreferredFocusComponent() {
      return myTable;
    }

    public TfnTableModel getTableModel() {
      return myTableModel;
    }
  }

  /**
   * Single-column model over its own mutable copy of the names, in which every cell is editable.
   */
  private static class TfnTableModel extends AbstractTableModel {

    private final List<String> myNames;

    public TfnTableModel(@NotNull List<String> names) {
      super();
      myNames = Lists.newArrayList(names);
    }

    private static void checkColumnIndex(int columnIndex) {
      if (columnIndex != 0) {
        throw new IllegalStateException("Unexpected column: " + columnIndex);
      }
    }

    /**
     * Returns a new copy, so callers such as setNames cannot change the model's list.
     */
    public List<String> getNames() {
      return ContainerUtil.newArrayList(myNames);
    }

    @Override
    public int getRowCount() {
      return myNames.size();
    }

    @Override
    public int getColumnCount() {
      return 1;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      checkColumnIndex(columnIndex);
      checkRowIndex(rowIndex);
      // String.valueOf stores a null value as the text "null".
      myNames.set(rowIndex, String.valueOf(aValue));
      fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      checkColumnIndex(columnIndex);
      checkRowIndex(rowIndex);
      return myNames.get(rowIndex);
    }

    public void removeRow(int rowIndex) {
      checkRowIndex(rowIndex);
      myNames.remove(rowIndex);
    }

    /**
     * Valid indexes are 0 through size - 1; anything else raises IllegalStateException with the
     * index and size.
     */
    private void checkRowIndex(int rowIndex) {
      if (rowIndex < 0 || rowIndex >= myNames.size()) {
        throw new IllegalStateException("Requested excluded file is out of bound: " + "(rowIndex: " +
                                        rowIndex + ", size: " + myNames.size() + ")");
      }
    }

    public void addName(@NotNull String name, int index) {
      // The index may equal the size, which appends; larger or negative indexes fail in the list's
      // add before any event fires.
      myNames.add(index, name);
      fireTableRowsInserted(index, index);
    }
  }
}
