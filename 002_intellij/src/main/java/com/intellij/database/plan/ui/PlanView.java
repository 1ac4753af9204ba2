/*
 * Shows a query plan as a scrollable tree table, one row per plan node. Callers get an instance
 * from createView, embed getComponent and call setModel. For a non-null model, setModel builds a
 * fresh table in the same scroll pane, and for null it empties the pane. Columns are chosen from
 * the model's unsupported features and sized to their rendered content. A right click selects a
 * cell, and the Show Full action opens that cell's full text in a popup.
 */
package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.ui.treeStructure.treetable.TreeColumnInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.tree.TreeUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlanView {
  /**
   * This is the tree column, and its cells are drawn with the ActionRenderer installed in
   * setModel.
   */
  public static final ColumnInfo OPERATION_COLUMN = new TreeColumnInfo("Operation");

  public static final ColumnInfo PARAMS_COLUMN = new ColumnInfo<PlanTreeNode, String>("Params") {
    @Nullable
    @Override
    public String valueOf(PlanTreeNode node) {
      return node.getNode().getExtraInfo();
    }
  };

  public static final ColumnInfo NUM_ROWS_COLUMN = new ColumnInfo<PlanTreeNode, BigDecimal>("Rows") {
    @Nullable
    @Override
    public BigDecimal valueOf(PlanTreeNode node) {
      return node.getNode().getPlanNumRows();
    }
  };

  public static final ColumnInfo TOTAL_COST_COLUMN = new ColumnInfo<PlanTreeNode, Double>("Total Cost") {
    @Nullable
    @Override
    public Double valueOf(PlanTreeNode node) {
      return node.getNode().getTotalCost();
    }
  };

  public static final ColumnInfo STARTUP_COST_COLUMN = new ColumnInfo<PlanTreeNode, Double>("Startup Cost") {
    @Nullable
    @Override
    public Double valueOf(PlanTreeNode node) {
      return node.getNode().getStartupCost();
    }
  };

  /**
   * This is the only column whose cells the model reports as editable.
   */
  public static final ColumnInfo RAW_DESC_COLUMN = new ColumnInfo<PlanTreeNode, String>("Raw desc") {
    @Nullable
    @Override
    public String valueOf(PlanTreeNode node) {
      return node.getNode().getRawDescription();
    }

    @Override
    public boolean isCellEditable(PlanTreeNode node) {
      return true;
    }
  };

  /**
   * Builds columns in a fixed order: Operation, Params, then Rows, Total Cost and Startup Cost,
   * each unless the model lists its feature as unsupported, then Raw desc. For example, with only
   * TOTAL_COST unsupported the result is Operation, Params, Rows, Startup Cost, Raw desc. These
   * array indexes are the table column indexes used when sizing.
   */
  private static ColumnInfo[] columnsFor(@NotNull PlanModel model) {
    List<ColumnInfo> res = ContainerUtil.newArrayList();

    res.add(OPERATION_COLUMN);
    res.add(PARAMS_COLUMN);

    if (!model.getUnsupported().contains(PlanModel.Feature.NUM_ROWS)) {
      res.add(NUM_ROWS_COLUMN);
    }

    if (!model.getUnsupported().contains(PlanModel.Feature.TOTAL_COST)) {
      res.add(TOTAL_COST_COLUMN);
    }

    if (!model.getUnsupported().contains(PlanModel.Feature.STARTUP_COST)) {
      res.add(STARTUP_COST_COLUMN);
    }

    res.add(RAW_DESC_COLUMN);

    return res.toArray(new ColumnInfo[res.size()]);
  }

  private final JScrollPane myPanel;
  private final Project myProject;
  private PlanRenderers.ActionRenderer myTreeRenderer = new PlanRenderers.ActionRenderer();

  private PlanView(@NotNull Project project) {
    myProject = project;
    myPanel = ScrollPaneFactory.createScrollPane();
  }

  /**
   * Measures the preferred width of a body cell or, with isHeader, of a column header. A column
   * with no header renderer of its own falls back to the table header's default renderer, and a
   * missing renderer counts as width 0.
   */
  private static double getRendererWidth(JTable table, boolean isHeader, int row, int column) {
    TableCellRenderer renderer = isHeader ? table.getColumnModel().getColumn(column).getHeaderRenderer()
                                          : table.getCellRenderer(row, column);
    if (renderer == null && isHeader) renderer = table.getTableHeader().getDefaultRenderer();
    if (renderer == null) return 0;
    Object value = isHeader ? table.getColumnModel().getColumn(column).getHeaderValue()
                            : table.getModel().getValueAt(row, column);
    return renderer.getTableCellRendererComponent(table, value, false, false, row, column).getPreferredSize().getWidth();
  }

  public void setModel(@Nullable PlanModel model) {
    if (model != null) {
      final ColumnInfo[] columns = columnsFor(model);

      // PlanTreeNode.create wraps the plan root together with its whole subtree. Each call builds
      // a new table instead of updating the old one.
      final TreeTableView table = new TreeTableView(new ListTreeTableModelOnColumns(PlanTreeNode.create(model.getRoot()), columns));
      // Right-click selection matters because ShowFullAction reads the table's selected row and
      // column.
      table.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          if (e.getButton() == MouseEvent.BUTTON3) {
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());
            if (row >= 0 && col >= 0) {
              // select the cell under the cursor before the popup menu appears
              table.changeSelection(row, col, false, false);
            }
          }
        }
      });

      table.setTreeCellRenderer(myTreeRenderer);
      // The root plan node is hidden, so its children appear as the top-level rows.
      table.setRootVisible(false);

      myPanel.setViewportView(table);

      // Expanding before measuring makes getRowCount include every plan node, so the width loop
      // sees all rows and not just the top level.
      TreeUtil.expandAll(table.getTree());

      FontMetrics metrics = table.getFontMetrics(table.getFont());
      int minWidth = metrics.stringWidth("XXXX");
      int spacing = metrics.stringWidth("X");
      for (int i = 0; i < columns.length; ++i) {
        double size;
        // Raw desc gets a fixed preferred width of twelve 'X' characters instead of fitting its
        // content.
        if (columns[i] == RAW_DESC_COLUMN) {
          size = metrics.stringWidth("XXXXXXXXXXXX");
        } else {
          // Every other column starts from its current minimum width and grows to its widest cell.
          // It then grows to the header width plus one 'X' of spacing.
          size = table.getColumnModel().getColumn(i).getMinWidth();
          int count = table.getRowCount();
          for (int j = 0; j != count; ++j) {
            size = Math.max(size, getRendererWidth(table, false, j, i));
          }
          size = Math.max(size, getRendererWidth(table, true, -1, i) + spacing);
        }
        table.getColumnModel().getColumn(i).setPreferredWidth((int)size);
        // The minimum is set to four 'X' widths only after the preferred width has been taken from
        // the old minimum, so columns can then be narrowed down to that size.
        table.getColumnModel().getColumn(i).setMinWidth(minWidth);
      }
      table.revalidate();

      final ActionManager actionManager = ActionManager.getInstance();
      // Show Full is bound on this table to the same shortcuts as the ViewSource action.
      ShowFullAction.INSTANCE.registerCustomShortcutSet(actionManager.getAction("ViewSource").getShortcutSet(), table);
      // The right-click menu holds only Show Full.
      PopupHandler.installPopupHandler(table, new DefaultActionGroup(ShowFullAction.INSTANCE), "unknown", actionManager);

      // Supplies the project to actions invoked from the table; every other data key gets null
      // here.
      DataManager.registerDataProvider(table, new DataProvider() {
        @Nullable
        @Override
        public Object getData(@NonNls String dataId) {
          return CommonDataKeys.PROJECT.getName().equals(dataId) ? myProject : null;
        }
      });
    } else {
      myPanel.setViewportView(null);
    }
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  @NotNull
  public JComponent getPreferredFocusedComponent() {
    return myPanel;
  }

  @NotNull
  public static PlanView createView(@NotNull Project project) {
    return new PlanView(project);
  }

  /**
   * One instance serves every table. It acts on whichever TreeTableView is the event's context
   * component.
   */
  private static final class ShowFullAction extends DumbAwareAction {
    private final static AnAction INSTANCE = new ShowFullAction();

    public ShowFullAction() {
      super("Show Full");
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      TreeTableView component = ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(e.getDataContext()), TreeTableView.class);
      if (component == null) return;

      int col = component.getSelectedColumn();
      int row = component.getSelectedRow();

      // Nothing happens unless a cell inside the table bounds is selected and its value is
      // non-null with non-empty text.
      if (col < 0 || col >= component.getColumnCount()) return;
      if (row < 0 || row >= component.getRowCount()) return;

      // The model value goes through String.valueOf, so row counts and costs appear in their
      // default text form.
      Object value = component.getModel().getValueAt(row, col);
      String val = value == null ? null : String.valueOf(value);
      if (StringUtil.isEmpty(val)) return;

      // The popup title is the column header, for example 'Total Cost'.
      String title = String.valueOf(component.getColumnModel().getColumn(col).getHeaderValue());

      final JTextArea text = new JTextArea(val);
      text.setLineWrap(true);
      text.setEditable(false);
      text.setSize(new Dimension(200, 200));

      // The popup can be resized and moved and takes focus on the text area. Its dimensions are
      // kept under the PlanView.ShowFull key for the event's project.
      JBPopup popup = JBPopupFactory.getInstance().createComponentPopupBuilder(
        ScrollPaneFactory.createScrollPane(text, true), text)
        .setShowBorder(true).setResizable(true).setMovable(true)
        .setTitle(title).setRequestFocus(true)
        .setDimensionServiceKey(e.getProject(), "PlanView.ShowFull", false)
        .createPopup();
      popup.showInBestPositionFor(e.getDataContext());
    }
  }
}
