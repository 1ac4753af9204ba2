/*
 * Builds a context-menu group of ready-made filter expressions for the data grid's single selected
 * cell. getChildren requires exactly one selected row and column, then offers three sections: null
 * checks, comparisons that use the cell's own value, and the same comparisons with the value left
 * blank for the user to type. Each template renders "column operator value" through the dialect's
 * builder, and when no value is known it records the offset where the value belongs.
 * ColumnFilterAction writes that text into the grid's filter field and applies the filter only
 * when there is no blank value left to fill.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColumnFiltersGroup extends ActionGroup implements DumbAware {
  /**
   * IS NULL and IS NOT NULL, which need no cell value and so are offered whatever the selected
   * cell holds.
   */
  private static final FilterTemplate[] NULL_FILTER_TEMPLATES = new FilterTemplate[]{
    new NullFilterTemplate(false),
    new NullFilterTemplate(true)
  };

  /**
   * Comparison and LIKE templates, used twice by getChildren: once filled with the cell value and
   * once with the value left blank.
   */
  private static final FilterTemplate[] FILTER_TEMPLATES = new FilterTemplate[]{
    new FilterTemplate("="),
    new FilterTemplate("<>"),
    new FilterTemplate(">"),
    new FilterTemplate("<"),
    new LikeFilterTemplate(false),
    new LikeFilterTemplate(true),
  };

  @Override
  public void update(@NotNull AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    // Hidden as well as disabled when the grid cannot filter, so the menu never shows a group that
    // would do nothing.
    boolean enabled = dataGrid != null && dataGrid.isFilteringSupported();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
    DataGrid dataGrid = e == null ? null : DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) {
      return AnAction.EMPTY_ARRAY;
    }

    SelectionModel<Row, Column> model = dataGrid.getSelectionModel();
    int cols = model.getSelectedColumnCount();
    int rows = model.getSelectedRowCount();
    // Filters are derived from one cell, so any multi-cell or empty selection yields an empty
    // group.
    if (cols != 1 || rows != 1) {
      return AnAction.EMPTY_ARRAY;
    }

    GridModel<Row, Column> viewModel = dataGrid.getDataModel(DataAccessType.DATABASE_DATA);
    Row row = viewModel.getRow(model.getSelectedRow());
    Column column = viewModel.getColumn(model.getSelectedColumn());
    if (row == null || column == null) {
      return AnAction.EMPTY_ARRAY;
    }

    ArrayList<AnAction> actions = new ArrayList<>();
    addActions(NULL_FILTER_TEMPLATES, actions, dataGrid, row, column);
    actions.add(new Separator());
    addActions(FILTER_TEMPLATES, actions, dataGrid, row, column);
    actions.add(new Separator());
    // Passing a null row makes every template leave its value blank and record a completion
    // offset; LIKE variants still appear only for string columns.
    addActions(FILTER_TEMPLATES, actions, dataGrid, null, column);

    return actions.toArray(new AnAction[actions.size()]);
  }

  private static void addActions(@NotNull FilterTemplate[] templates,
                                 @NotNull List<? super AnAction> actions,
                                 @NotNull DataGrid grid,
                                 @Nullable Row row,
                                 @NotNull Column column) {
    for (FilterTemplate template : templates) {
      // Templates that are unavailable for this cell, or whose text spans several lines, give null
      // and are silently skipped.
      ContainerUtil.addIfNotNull(actions, createFilterAction(template, grid, row, column));
    }
  }

  private static @Nullable ColumnFilterAction createFilterAction(@NotNull FilterTemplate template,
                                                                @NotNull DataGrid grid,
                                                                @Nullable Row row,
                                                                @NotNull Column column) {
    PreparedColumnFilterExpression preparedExpression = template.prepare(grid, row, column);
    return preparedExpression == null ? null : new ColumnFilterAction(preparedExpression);
  }

  private static class PreparedColumnFilterExpression {
    private final String myText;
    private final int myCompletionOffset;

    public PreparedColumnFilterExpression(String text, int completionOffset) {
      myText = text;
      myCompletionOffset = completionOffset;
    }

    public String getText() {
      return myText;
    }

    public int getCompletionOffset() {
      return myCompletionOffset;
    }

    /**
     * Marks the blank value with "..." for the menu label, e.g. text NAME LIKE '%%' with offset 12
     * becomes NAME LIKE '%...%', then cuts the label to 50 characters with an ellipsis.
     */
    public String getPresentableText() {
      String fullPresentableText = myCompletionOffset == -1
                                   ? myText
                                   : myText.substring(0, myCompletionOffset) + "..." + myText.substring(myCompletionOffset, myText.length());
      return StringUtil.first(fullPresentableText, 50, true);
    }
  }

  private static class FilterTemplate {
    private final String myOperator;
    private final String myValuePrefix;
    private final String myValueSuffix;

    public FilterTemplate(String operator) {
      this(operator, "", "");
    }

    protected FilterTemplate(String operator, String valuePrefix, String valueSuffix) {
      this.myOperator = operator;
      this.myValuePrefix = valuePrefix;
      this.myValueSuffix = valueSuffix;
    }

    /**
     * Returns null when the template does not fit the cell; otherwise the offset stays -1 unless
     * the value is missing.
     */
    public @Nullable PreparedColumnFilterExpression prepare(DataGrid grid, Row row, Column column) {
      if (!isAvailableFor(row, column)) return null;
      DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(grid);
      int completionOffset = -1;
      DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect, DataGridUtil.getDatabaseTable(grid));
      builder.identifier(column.name).space().plain(myOperator).space();
      builder.plain(myValuePrefix);
      String valueLiteral = getValueLiteral(grid, column, row);
      if (valueLiteral != null) {
        builder.plain(valueLiteral);
      }
      else {
        // The offset is taken after the prefix but before the suffix, so typing later goes between
        // the LIKE wildcards and quotes.
        completionOffset = builder.length();
      }
      builder.plain(myValueSuffix);
      String filterExpressionText = builder.getStatement();
      // Multi-line output is rejected, so such a template produces no action at all.
      return filterExpressionText.contains("\n") ? null : new PreparedColumnFilterExpression(filterExpressionText, completionOffset);
    }

    protected boolean isAvailableFor(Row row, Column column) {
      // With a row, a null cell gives no value to compare, so only the null templates apply to it;
      // without a row the value is typed later.
      return row == null || row.values[column.columnNum] != null;
    }

    protected @Nullable String getValueLiteral(DataGrid grid, Column column, Row row) {
      String unquoted = row == null ? null : grid.getObjectFormatter()
        .getValueLiteral(row, column, DataGridUtil.getDatabaseDialect(grid), false);
      if (unquoted == null) {
        return null; // the value is yet to be entered
      }
      // Number columns, and BIT columns on MySQL, are left bare; everything else is wrapped in
      // single quotes.
      boolean shouldQuote = !JdbcUtil.isNumberType(column.type);
      if (DataGridUtil.getDatabaseDialect(grid).getFamilyId().isMysql() && column.type == Types.BIT) {
        shouldQuote = false;
      }
      return shouldQuote ? '\'' + unquoted + '\'' : unquoted;
    }
  }

  private static class LikeFilterTemplate extends FilterTemplate {
    public LikeFilterTemplate(boolean isNotLike) {
      // The prefix and suffix wrap the value as '%value%', turning the filter into a substring
      // match.
      super((isNotLike ? "NOT " : "") + "LIKE", "'%", "%'");
    }

    @Override
    protected @Nullable String getValueLiteral(DataGrid grid, Column column, Row row) {
      // Uses the plain value rather than the quoted literal, since the quotes come from the prefix
      // and suffix.
      return row == null ? null : grid.getObjectFormatter().getPlainValue(column, row, DataGridUtil.getDatabaseDialect(grid));
    }

    @Override
    protected boolean isAvailableFor(Row row, Column column) {
      return super.isAvailableFor(row, column) && JdbcUtil.isStringType(column.type);
    }
  }

  private static class NullFilterTemplate extends FilterTemplate {
    public NullFilterTemplate(boolean isNotNull) {
      super("IS" + (isNotNull ? " NOT" : ""));
    }

    @Override
    protected @NotNull String getValueLiteral(DataGrid grid, Column column, Row row) {
      // Always a literal, so a null-check filter never leaves a blank and is applied at once.
      return "NULL";
    }

    @Override
    protected boolean isAvailableFor(Row row, Column column) {
      // Overrides the null-cell check so these stay available even when the cell holds null.
      return true;
    }
  }

  /**
   * Menu entry carrying one prepared expression; its label comes from getPresentableText.
   */
  private static class ColumnFilterAction extends DumbAwareAction {

    private final PreparedColumnFilterExpression myPreparedExpression;

    private ColumnFilterAction(PreparedColumnFilterExpression expression) {
      super(expression.getPresentableText());
      myPreparedExpression = expression;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
      if (dataGrid == null) return;
      int completionOffset = myPreparedExpression.getCompletionOffset();
      dataGrid.setFilterText(myPreparedExpression.getText(), completionOffset);
      // An expression with a blank value is only placed in the filter field for the user to
      // finish; a complete one is applied immediately.
      if (completionOffset == -1) dataGrid.applyFilter();
    }
  }
}
