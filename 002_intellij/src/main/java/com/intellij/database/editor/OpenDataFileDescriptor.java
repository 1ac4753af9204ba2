/*
 * Opens a data file in an editor and then moves the user to a place in its result grid chosen by
 * column names and optional values. navigateTo picks one of three paths. With no values it selects
 * the named columns. With selectedOnly it filters the grid to matching rows. Otherwise it sorts
 * the grid by the named columns plus the primary key, then runs an exists query and a count query
 * on the data producer's connection to find which row to scroll to. Two static helpers separately
 * find the text offset of a matching definition in an SQL file, under a read action.
 */
package com.intellij.database.editor;

import com.google.common.collect.Iterables;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridModel;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.ModelIndexSet;
import com.intellij.database.datagrid.RowSortOrder;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;
import com.intellij.util.containers.JBIterable;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Descriptor state is fixed at construction; the column names and values are matched by index, so
 * value i belongs to column i.
 */
public class OpenDataFileDescriptor extends OpenFileDescriptor {
  /**
   * Null or empty means navigateTo does nothing.
   */
  @Nullable
  private final String[] myColumnNames;
  /**
   * Null switches navigateTo to column selection; otherwise it must hold at least as many entries
   * as myColumnNames, because buildCountQuery reads myValues[i] for every column index.
   */
  @Nullable
  private final Object[] myValues;
  /**
   * Chooses filtering to matching rows over scrolling to the first match in the full, sorted grid.
   */
  private final boolean mySelectedOnly;
  /**
   * Returned unchanged by getDescription; the class itself never reads it.
   */
  private final String myDescription;

  public OpenDataFileDescriptor(@NotNull Project project, @NotNull VirtualFile file,
                                @Nullable String[] columnNames, @Nullable Object[] values, boolean selectedOnly, String description) {
    super(project, file);
    myColumnNames = columnNames;
    myValues = values;
    mySelectedOnly = selectedOnly;
    myDescription = description;
  }

  /**
   * Returns true only when the first opened editor offers a focus component and focus was
   * requested on it; opening with no editors, or an editor with no such component, yields false.
   */
  @Override
  public boolean navigateInEditor(@NotNull Project project, boolean requestFocus) {
    List<FileEditor> editors = FileEditorManager.getInstance(project).openEditor(this, requestFocus);
    FileEditor editor = ContainerUtil.getFirstItem(editors);
    JComponent component = editor != null ? editor.getPreferredFocusedComponent() : null;
    if (component != null) {
      IdeFocusManager.getInstance(getProject()).requestFocus(component, true);
      return true;
    }
    return false;
  }

  public String getDescription() {
    return myDescription;
  }

  /**
   * Must be called after the editor exists, with its result panel. The branches are tried in
   * order: no columns means no action, missing values means column selection, then filtering or
   * scrolling.
   */
  public void navigateTo(@NotNull EditorTableResultPanel resultPanel) {
    if (myColumnNames == null || myColumnNames.length == 0) {
      return;
    }
    if (myValues == null) {
      DasTable table = DataGridUtil.getDatabaseTable(resultPanel);
      int[] indices = new int[myColumnNames.length];
      for (int i = 0; i < indices.length; i++) {
        // Each name is looked up among the table's column children, and that position is passed on
        // as a grid column index. The table is fetched once per call, but its column list is
        // fetched once per name.
        indices[i] = table.getDbChildren(DasColumn.class, ObjectKind.COLUMN).indexOf(DasUtil.byName(myColumnNames[i]));
      }
      resultPanel.getSelectionModel().setColumnSelection(ModelIndexSet.forColumns(resultPanel, indices));
    }
    else if (mySelectedOnly) {
      navigateToSelectedOnly(resultPanel);
    }
    else {
      navigateToFirstMatched(resultPanel);
    }
  }

  /**
   * Finds the first object in the file whose kind and name match the template. Package and body
   * kinds are swapped, so a package template lands on its body and a body template on its package.
   * For example, a PACKAGE named p matches the first BODY named p.
   */
  public static int calcTargetOffset(@NotNull final Project project,
                                     @NotNull final VirtualFile file,
                                     @NotNull final DasObject template) {
    ObjectKind kind = template.getKind();
    if (kind == ObjectKind.BODY) kind = ObjectKind.PACKAGE;
    else if (kind == ObjectKind.PACKAGE) kind = ObjectKind.BODY;
    String name = template.getName();
    Condition<DasObject> condition = Conditions.and2(
      DasUtil.byKind(kind),
      DasUtil.byName(name)
    );
    // Routines can share a name, so routines must also match parameter by parameter, as overloads
    // are told apart by their signatures.
    if (kind == ObjectKind.ROUTINE) {
      condition = Conditions.and2(
        condition,
        new Condition<DasObject>() {
          @Override
          public boolean value(DasObject object) {
            // Walks both argument lists in step and compares kind, name and data type
            // specification, with name and type compared case-insensitively. The lists must also
            // end together: f(a INT) against f(a INT, b INT) passes the first pair, but then only
            // it2 has more, so it is no match.
            Iterator<DasTypedObject> it1 = getRoutineArgs(template).iterator();
            Iterator<DasTypedObject> it2 = getRoutineArgs(object).iterator();
            while (it1.hasNext() && it2.hasNext()) {
              DasTypedObject o1 = it1.next();
              DasTypedObject o2 = it2.next();
              if (o1.getKind() != o2.getKind()) return false;
              if (!Comparing.equal(o1.getName(), o2.getName(), false)) return false;
              if (!Comparing.equal(o1.getDataType().getSpecification(), o2.getDataType().getSpecification(), false)) return false;
            }
            return it1.hasNext() == it2.hasNext();
          }

          JBIterable<DasTypedObject> getRoutineArgs(DasObject template) {
            // Objects that are not routines have no arguments, so two such objects compare as
            // equal here.
            if (!(template instanceof DasRoutine)) return JBIterable.empty();
            DasRoutine r = (DasRoutine)template;
            // The return argument is appended after the parameters, so two routines that differ
            // only in return type still differ. The class filter keeps only typed objects.
            return JBIterable.from(DasUtil.getParameters(r)).append(r.getReturnArgument()).filter(DasTypedObject.class);
          }
        }
      );
    }
    return calcTargetOffset(project, file, condition);
  }

  /**
   * Runs inside a read action because it reads the file's PSI tree. Returns -1 when the file is
   * not SQL or when the first object that passes the condition is not an SqlDefinition; only the
   * first match in traversal order is checked.
   */
  public static int calcTargetOffset(@NotNull final Project project,
                                     @NotNull final VirtualFile file,
                                     @NotNull final Condition<? super DasObject> equality) {
    return ReadAction.compute(() -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (!(psiFile instanceof SqlFile)) return -1;
      DasObject first = ((SqlFile)psiFile).traverser().traverse().filter(equality).first();
      return first instanceof SqlDefinition ? ((SqlDefinition)first).getTextOffset() : -1;
    });
  }

  /**
   * Builds a WHERE condition from the columns and values, then sets it as the grid's filter text
   * and applies it. If any name fails to resolve to a grid column, the grid is left untouched.
   */
  private void navigateToSelectedOnly(@NotNull DataGrid dataGrid) {
    List<DataConsumer.Column> columns = getColumns(dataGrid);
    if (columns == null) {
      return;
    }
    DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(dataGrid);
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect, DataGridUtil.getDatabaseTable(dataGrid));
    // Values are passed in the same order as the resolved columns, so the condition pairs them by
    // index.
    DbImplUtil.composeWhereCondition(builder, columns, ContainerUtil.list(myValues), dialect, null);
    String whereCondition = builder.getStatement();
    dataGrid.setFilterText(whereCondition, -1);
    dataGrid.applyFilter();
  }

  /**
   * Both queries are built and every ordering column is checked before the grid is changed. A
   * missing piece therefore returns early, leaving the ordering and filter as they were.
   */
  private void navigateToFirstMatched(@NotNull final EditorTableResultPanel resultPanel) {
    final QueryWithParameters existsQuery = buildSelectQuery(resultPanel);
    final QueryWithParameters countQuery = buildCountQuery(resultPanel);
    final DatabaseGridDataHookUp hookup = DataGridUtil.getDatabaseHookUp(resultPanel);
    if (existsQuery == null || countQuery == null || hookup == null) {
      return;
    }

    DasTable table = DataGridUtil.getDatabaseTable(resultPanel);
    DasTableKey primaryKey = DasUtil.getPrimaryKey(table);
    // The linked set keeps first-seen order and drops repeats. Named columns (name) with primary
    // key (id) sort by name, id, while a key column already named keeps its earlier place.
    Collection<String> orderBy = ContainerUtil.newLinkedHashSet();
    Collections.addAll(orderBy, myColumnNames);
    if (primaryKey != null) {
      Iterables.addAll(orderBy, primaryKey.getColumnsRef().names());
    }

    List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering =
      ContainerUtil.newArrayListWithCapacity(orderBy.size());
    for (String columnName : orderBy) {
      ModelIndex<DataConsumer.Column> column = DataGridUtil.findColumn(resultPanel, columnName);
      if (!column.isValid(resultPanel)) {
        return;
      }
      ordering.add(RowSortOrder.asc(column));
    }
    resultPanel.setOrdering(ordering);
    // Clearing the filter makes the grid show the whole table, which is the same row set the count
    // query counts over, so the count lines up with a grid row index.
    resultPanel.setFilterText("", -1);
    resultPanel.setSortViaOrderBy(true);
    resultPanel.applyFilter();

    final DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(resultPanel);
    // The queries run on the data producer's connection rather than the calling thread. A failed
    // exists query is reported and treated as no match, so the count query is skipped.
    hookup.getMessageBus().getDataProducer().processRequest(new DataRequest.RawRequest(hookup) {
      @Override
      public void processRaw(DataRequest.Context context, DatabaseConnection connection)
        throws Exception {
        int position = -1;
        try {
          boolean exists = false;
          try {
            PreparedStatement statement = createStatement(connection, existsQuery, dialect);
            ResultSet resultSet = statement.executeQuery();
            exists = resultSet.next();
            JdbcUtil.closeResultSetSafe(resultSet);
            JdbcUtil.closeStatementSafe(statement);
          }
          catch (Exception ex) {
            context.reportException(ex, existsQuery);
          }
          if (exists) {
            try {
              PreparedStatement statement = createStatement(connection, countQuery, dialect);
              ResultSet resultSet = statement.executeQuery();
              // Set to 0 only once the count query executes, so a successful count is never
              // negative.
              position = 0;
              while (resultSet.next()) {
                // Adds the first column of every result row, not just the first row.
                position += resultSet.getInt(1);
              }
              JdbcUtil.closeResultSetSafe(resultSet);
              JdbcUtil.closeStatementSafe(statement);
            }
            catch (Exception ex) {
              context.reportException(ex, countQuery);
            }
          }
          // The count query sums rows sorting before the match, so the matched row sits at that
          // zero-based index; with no match or a failed count, position stays -1 and this shows row
          // 0.
          resultPanel.showCell(resultPanel.uiRow(Math.max(position, 0)), resultPanel.uiColumn(0));
        }
        catch (Exception e) {
          // Reports any failure that escapes the inner handlers, including one from showCell, with
          // no query attached.
          context.reportException(e, null);
        }
      }
    });
  }

  /**
   * Returns null when the table or any named column cannot be resolved. myValues is non-null here
   * because navigateTo only takes this path when values are present.
   */
  @Nullable
  private QueryWithParameters buildSelectQuery(@NotNull DataGrid grid) {
    DasTable dasTable = DataGridUtil.getDatabaseTable(grid);
    List<DataConsumer.Column> columns = getColumns(grid);
    if (dasTable == null || columns == null) {
      return null;
    }
    DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(grid);
    DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dialect, dasTable);
    // Pairs columns with values up to the shorter of the two lists.
    List<ColumnQueryData> data = IntStream.range(0, Math.min(myValues.length, columns.size()))
      .mapToObj(i -> new ColumnQueryData(columns.get(i), myValues[i]))
      .collect(Collectors.toList());
    final DbDataSource dbDataSource = DataGridUtil.getDatabaseSystem(grid);
    List<ColumnQueryData> parameters = DbImplUtil.createSelectAllQueryWithParameters(builder, dasTable, dialect, dbDataSource, data, 1);
    return new QueryWithParameters(builder.getStatement(), parameters);
  }

  @Nullable
  private QueryWithParameters buildCountQuery(@NotNull DataGrid grid) {
    DasTable dasTable = DataGridUtil.getDatabaseTable(grid);
    if (dasTable == null) {
      return null;
    }

    DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(grid);
    DdlBuilder builder = DbImplUtil.createSelectAllQuery(dasTable, dialect, DataGridUtil.getDatabaseSystem(grid));
    builder.space().keyword("WHERE").space();
    ArrayList<Pair<DataConsumer.Column, Object>> parameters = ContainerUtil.newArrayList();
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    // Each column's clause is a lexicographic step: this column strictly less, or NULL, while
    // every earlier column equals its value; e.g. with columns a, b this builds "((a < ? OR a IS
    // NULL)) OR ((b < ? OR b IS NULL) AND a = ?)".
    for (int i = 0; i < myColumnNames.length; i++) {
      String columnName = myColumnNames[i];
      Object parameterValue = myValues[i];
      DataConsumer.Column column = model.getColumn(DataGridUtil.findColumn(grid, columnName));
      if (column == null) {
        return null;
      }
      if (i > 0) {
        builder.space().keyword("OR").space();
      }
      Pair<DataConsumer.Column, Object> columnValuePair = Pair.create(column, parameterValue);
      // This placeholder is bound to the current column's own value, added to the parameters right
      // after.
      builder.symbol("(").symbol("(").columnRef(columnName).space().symbol("<").space().symbol("?");
      parameters.add(columnValuePair);
      DasColumn dasColumn = DataGridUtil.getDatabaseColumn(grid, column);
      // Nullable columns also count NULL values as sorting before the target, while NOT NULL
      // columns skip that extra test.
      if (dasColumn != null && !dasColumn.isNotNull()) {
        builder.space().keyword("OR").space().columnRef(columnName).space().keywords("IS", "NULL");
      }
      builder.symbol(")");
      // The inner loop adds an equality item for each earlier column, and each item appends one
      // copy of that column's value per placeholder it reports, so the parameter list stays
      // aligned with the "?" marks in builder order.
      for (int j = 0; j < i; j++) {
        Object earlierValue = myValues[j];
        DataConsumer.Column earlierColumn = model.getColumn(DataGridUtil.findColumn(grid, myColumnNames[j]));
        builder.space().keyword("AND").space();
        // The earlier value's null state goes in as YES or NO. The returned count decides how many
        // copies of the value are bound.
        int placeholdersCount = DbImplUtil.composeWhereItemWithParameters(
          builder, earlierColumn, earlierValue == null ? ThreeState.YES : ThreeState.NO, null, dialect
        );
        for (int k = 0; k < placeholdersCount; k++) {
          parameters.add(Pair.create(earlierColumn, earlierValue));
        }
      }
      builder.symbol(")");
    }
    DbDataSource dataSource = DataGridUtil.getDatabaseSystem(grid);
    // A null result from the count wrapping makes the whole method return null.
    String sql = DbImplUtil.createSelectCountQuery(getProject(), dialect, builder.getStatement(), dataSource);
    return sql != null ? new QueryWithParameters(sql, ContainerUtil.immutableList(parameters)) : null;
  }

  /**
   * Returns null unless every name resolves to a grid column, so a non-null result lines up index
   * for index with myColumnNames. For example, names (a, x) with x absent map to one column
   * against two names, giving null.
   */
  @Nullable
  private List<DataConsumer.Column> getColumns(@NotNull DataGrid grid) {
    GridModel<DataConsumer.Row, DataConsumer.Column> model = grid.getDataModel(DataAccessType.DATABASE_DATA);
    List<DataConsumer.Column> columns = ContainerUtil.mapNotNull(myColumnNames,
                                                                 columnName -> model.getColumn(DataGridUtil.findColumn(grid, columnName)));
    return columns.size() == myColumnNames.length ? columns : null;
  }

  /**
   * Binds the parameters in list order to 1-based positions, so the list order must match the
   * placeholder order in the SQL. The caller owns the returned statement and closes it.
   */
  @NotNull
  private static PreparedStatement createStatement(@NotNull DatabaseConnection connection,
                                                   @NotNull QueryWithParameters queryWithParameters,
                                                   @NotNull DatabaseDialectEx dialect)
    throws Exception {
    PreparedStatement statement = connection.prepareStatement(queryWithParameters.sql);
    ImmutableList<ColumnQueryData> datas = queryWithParameters.data;
    for (int i = 0; i < datas.size(); ++i) {
      ColumnQueryData data = datas.get(i);
      DbImplUtil.setStatementParameter(statement, data, data.getObject(), dialect, true, i + 1);
    }
    return statement;
  }

  /**
   * SQL text paired with an immutable list of its parameters, in placeholder order.
   */
  private static class QueryWithParameters {
    public final String sql;
    public final ImmutableList<ColumnQueryData> data;

    private QueryWithParameters(@NotNull String sql, @NotNull List<ColumnQueryData> data) {
      this.sql = sql;
      this.data = ContainerUtil.immutableList(data);
    }

    /**
     * Used for the count query, whose parameters are gathered as column-value pairs; they are
     * converted to ColumnQueryData in the same order.
     */
    private QueryWithParameters(@NotNull String sql, @NotNull ImmutableList<Pair<DataConsumer.Column, Object>> pairs) {
      this(sql, convert(pairs));
    }

    @NotNull
    private static ImmutableList<ColumnQueryData> convert(@NotNull List<Pair<DataConsumer.Column, Object>> pairs) {
      List<ColumnQueryData> data = ContainerUtil.map(pairs, pair -> {
        DataConsumer.Column first = pair.getFirst();
        Object second = pair.getSecond();
        return new ColumnQueryData(first, second);
      });
      return ContainerUtil.immutableList(data);
    }
  }
}
