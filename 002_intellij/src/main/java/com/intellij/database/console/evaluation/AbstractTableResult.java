package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasTable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A query result as a debugger value: "N rows × M columns", the rows as children (each row's
 * children are its cells), in a value hint a table. Rows come in fetch steps from the fetcher;
 * while more can be fetched the node says how many remain.
 */
public abstract class AbstractTableResult implements DatabaseExpressionEvaluator.Result {
  protected final DatabaseDialectEx myDialect;
  protected final EvaluationResultFetcher myFetcher;
  private final ObjectFormatter myFormatter = new ObjectFormatter();
  private int myAddedRows;

  protected AbstractTableResult(@NotNull DatabaseDialectEx dialect, @NotNull EvaluationResultFetcher fetcher) {
    myDialect = dialect;
    myFetcher = fetcher;
  }

  @Nullable
  protected abstract Icon getIcon();

  /** What the result is of (shown as the value type). */
  @NotNull
  protected abstract String getTitle();

  @Override
  public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
    if (myFetcher.getRows().isEmpty()) myFetcher.fetchCached();
    node.setPresentation(getIcon(), new TablePresentation(), myFetcher.getRowCount() > 0);
  }

  /**
   * The first call adds the rows fetched so far; a later one, from the node's link to the remaining
   * rows, fetches the next step first and adds only the rows after those already added.
   */
  @Override
  public void computeChildren(@NotNull XCompositeNode node) {
    int added = myAddedRows;
    Runnable addRows = () -> {
      List<DataConsumer.Row> rows = myFetcher.getRows();
      XValueChildrenList children = new XValueChildrenList();
      for (DataConsumer.Row row : rows.subList(added, rows.size())) {
        children.add("[" + row.rowNum + "]", new RowValue(row));
      }
      myAddedRows = rows.size();
      boolean more = myFetcher.canFetch();
      node.addChildren(children, !more);
      if (more) node.tooManyChildren(Math.max(1, myFetcher.getRowCount() - rows.size()));
    };
    if (added == 0) addRows.run();
    else myFetcher.fetch(addRows);
  }

  @NotNull
  String formatCell(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    String text = myFormatter.objectToString(column.getValue(row), column, myDialect, true);
    return text == null ? "<null>" : text;
  }

  /** "12 rows × 3 columns"; "10+ rows" while the count is not known exactly. */
  @NotNull
  String getSummary() {
    int rows = myFetcher.getRowCount();
    int columns = myFetcher.getColumns().size();
    return rows + (myFetcher.isRowCountPrecise() ? "" : "+") + " " + StringUtil.pluralize("row", rows) + " \u00d7 " +
           columns + " " + StringUtil.pluralize("column", columns);
  }

  /** The presentation of the result; in a value hint it is shown as a table of the fetched rows. */
  public class TablePresentation extends XValuePresentation {
    @Nullable
    @Override
    public String getType() {
      return getTitle();
    }

    @Override
    public void renderValue(@NotNull XValueTextRenderer renderer) {
      renderer.renderValue(getSummary());
    }

    @NotNull
    public JComponent presentationComponent(@Nullable Editor editor) {
      if (myFetcher.getRows().isEmpty()) myFetcher.fetchCached();
      List<DataConsumer.Column> columns = myFetcher.getColumns();
      List<DataConsumer.Row> rows = myFetcher.getRows();
      String[] names = new String[columns.size()];
      for (int i = 0; i < names.length; i++) names[i] = StringUtil.notNullize(columns.get(i).name);
      String[][] cells = new String[rows.size()][names.length];
      for (int r = 0; r < rows.size(); r++) {
        for (int c = 0; c < names.length; c++) cells[r][c] = formatCell(rows.get(r), columns.get(c));
      }
      JTable table = new JTable(cells, names);
      table.setEnabled(false);
      table.setToolTipText(getSummary());
      return new JScrollPane(table);
    }
  }

  private class RowValue extends XValue {
    private final DataConsumer.Row myRow;

    RowValue(@NotNull DataConsumer.Row row) {
      myRow = row;
    }

    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      StringBuilder sb = new StringBuilder();
      for (DataConsumer.Column column : myFetcher.getColumns()) {
        if (sb.length() > 0) sb.append(", ");
        sb.append(formatCell(myRow, column));
      }
      node.setPresentation(null, null, sb.toString(), !myFetcher.getColumns().isEmpty());
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
      XValueChildrenList children = new XValueChildrenList();
      for (DataConsumer.Column column : myFetcher.getColumns()) {
        children.add(StringUtil.notNullize(column.name), new CellValue(formatCell(myRow, column), column.typeName));
      }
      node.addChildren(children, true);
    }
  }

  private static class CellValue extends XValue {
    private final String myText;
    private final String myType;

    CellValue(@NotNull String text, @Nullable String type) {
      myText = text;
      myType = type;
    }

    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      node.setPresentation(null, myType, myText, false);
    }
  }

  /** The result of a query that is not (only) one table's data. */
  public static class TableResult extends AbstractTableResult {
    public TableResult(@NotNull DatabaseDialectEx dialect, @NotNull EvaluationResultFetcher fetcher) {
      super(dialect, fetcher);
    }

    @Override
    protected @Nullable Icon getIcon() {
      return DatabaseIcons.Table;
    }

    @Override
    protected @NotNull String getTitle() {
      return "result";
    }
  }

  /** The result of a query over one table: shown under the table's name. */
  public static class DasTableResult extends AbstractTableResult {
    private final DasTable myTable;

    public DasTableResult(@NotNull DatabaseDialectEx dialect, @NotNull EvaluationResultFetcher fetcher, @NotNull DasTable table) {
      super(dialect, fetcher);
      myTable = table;
    }

    @Override
    protected @Nullable Icon getIcon() {
      return DatabaseIcons.Table;
    }

    @Override
    protected @NotNull String getTitle() {
      return myTable.getName();
    }
  }
}
