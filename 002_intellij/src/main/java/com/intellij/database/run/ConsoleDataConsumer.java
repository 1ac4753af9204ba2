/*
 * Routes a console's query results into tabs of the console's runner layout, each holding a result
 * grid. It registers itself on the console's message bus through the DataGridUtil wrapper. When a
 * query starts, the request counters advance. setColumns then picks, reuses or creates a tab,
 * makes it the current content and forwards the columns to that grid's loader, and addRows and
 * afterLastRowAdded forward to the same current content. Each tab it creates carries a GridInfo
 * under GRID_INFO_KEY, which backs tab reuse, titles and search-path readiness. Tabs prepared for
 * a request are tracked per request until it finishes, when their progress messages are cleared.
 */
package com.intellij.database.run;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.vfs.SearchPath;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.ui.ComponentWithActions;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.ui.content.Content;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConsoleDataConsumer implements DataConsumer {
  private static final String ID_RESULT = "ResultTab";

  private static final String DEFAULT_TITLE = "Result";

  /**
   * Only tabs created by createNewContent carry this value, so getDataGrid returns null for any
   * other tab and those are skipped everywhere.
   */
  private static final Key<GridInfo> GRID_INFO_KEY = Key.create("GRID_INFO_KEY");

  private static final Key<TableEditorBase> FILE_EDITOR_KEY = Key.create("ResultPanel.MyTableFileEditor");

  private final AbstractQueryLanguageConsole<?> myConsole;

  /**
   * Major counts queries started with queryIndex 0; minor counts the queries within that major run
   * and restarts at 1 with each new major.
   */
  private int myMajorRequestCount;

  private int myMinorRequestCount;

  /**
   * Set by setColumns, read by addRows and afterLastRowAdded, and cleared after the last row, so
   * rows only reach the tab that last received columns.
   */
  private Content myCurrentContent;

  /**
   * Weak keys, so a finished or dropped request does not keep its tabs in this map.
   */
  private final MultiMap<DataRequest, Content> myPreparedContentMap = MultiMap.createWeakKey();

  public ConsoleDataConsumer(AbstractQueryLanguageConsole<?> console) {
    myConsole = console;
    myConsole.getMessageBus().addConsumer(DataGridUtil.createEDTSafeWrapper(this, console));
  }

  @NotNull
  protected abstract PlaceInGrid getPlaceInGrid();

  public void onSearchPathUpdate(@Nullable SearchPath schemaPaths) {
    for (Content content : myConsole.getUi().getContents()) {
      DataGrid grid = getDataGrid(content);
      if (grid != null) {
        // A grid is ready only if the search path recorded by updateContentTitle equals the new
        // one; a tab that was never titled has a null path and is marked not ready.
        Ref<SearchPath> searchPathRef = GRID_INFO_KEY.get(content).path;
        ((TableResultPanel)grid).setReady(searchPathRef != null && Comparing.equal(searchPathRef.get(), schemaPaths));
      }
    }
  }

  @Override
  public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
    Content content = getValidCurrentContent();
    if (content == null) return;
    // Cleared before forwarding, so any addRows arriving afterwards for this result set is ignored
    // until the next setColumns.
    myCurrentContent = null;

    DataGrid dataGrid = getNotNullDataGrid(content);
    consumerFor(dataGrid).afterLastRowAdded(context, total);
  }

  public void resetOutputTabCounter() {
    myMajorRequestCount = 0;
    myMinorRequestCount = 0;
  }

  public boolean isReuseTab() {
    return DatabaseSettings.getSettings().isReuseResultTab();
  }

  @NotNull
  private Content reuseOrCreateContent(int resultSetIndex) {
    Content[] contents = myConsole.getUi().getContents();

    Content resultContent = null;
    // Reuse candidates are unpinned tabs whose title still starts with their generated base and
    // that come from an earlier major run. The oldest one wins, by lowest major and then lowest
    // minor. With tabs (2,1), (2,2) and (3,1) while the major count is 3, the loop picks (2,1).
    if (isReuseTab()) {
      GridInfo curInfo = null;
      for (Content content : contents) {
         DataGrid dataGrid = getDataGrid(content);
        if (dataGrid != null && !content.isPinned() && isGeneratedName(content)) {
          GridInfo info = GRID_INFO_KEY.get(content);
          if (info.major != myMajorRequestCount &&
              (curInfo == null || curInfo.major > info.major || (curInfo.major == info.major && curInfo.minor > info.minor))) {
            resultContent = content;
            curInfo = info;
          }
        }
      }
    }
    if (resultContent == null) {
      // create new content
      resultContent = createNewContent();
    }

    String title = getNextTitle(resultSetIndex);
    resultContent.setDisplayName(title);
    GridInfo gridInfo = GRID_INFO_KEY.get(resultContent);
    // Resetting the base to the default title keeps the tab reusable until updateContentTitle
    // gives it a table-based name.
    gridInfo.originalTitle = DEFAULT_TITLE;
    gridInfo.major = myMajorRequestCount;
    gridInfo.minor = myMinorRequestCount;
    return resultContent;
  }

  private static boolean isGeneratedName(@NotNull Content content) {
    GridInfo info = GRID_INFO_KEY.get(content);
    // A tab the user renamed no longer starts with its base title, so it is never picked for
    // reuse.
    return info != null && content.getDisplayName().startsWith(info.originalTitle);
  }

  private String getNextTitle(int resultSetIndex) {
    // With major 4: minor 1 and index 1 give "Result 4"; minor 2 and index 1 give "Result 4-2";
    // minor 1 and index 3 give "Result 4-1-3".
    StringBuilder title = new StringBuilder(DEFAULT_TITLE).append(" ").append(myMajorRequestCount);
    if (myMinorRequestCount > 1 || resultSetIndex > 1) {
      title.append("-").append(myMinorRequestCount);
    }
    if (resultSetIndex > 1) {
      title.append("-").append(resultSetIndex);
    }
    return title.toString();
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, DataConsumer.Column[] infos, int firstRowNum) {
    if (!myConsole.isValid()) return;
    // This tab becomes the target for the following addRows and afterLastRowAdded calls.
    Content content = myCurrentContent = getPreparedContentFor(context, resultSetIndex);

    updateContentTitle(content, context, infos);
    DataGrid dataGrid = getNotNullDataGrid(content);

    myConsole.getUi().setBouncing(content, true);

    dataGrid.resetFilters();

    consumerFor(dataGrid).setColumns(context, resultSetIndex, infos, firstRowNum);
  }

  public void onRequestStartedEDT(@NotNull DataRequest.Context context) {
    if (!myConsole.isValid()) return;
    if (!(context.request instanceof DataRequest.QueryRequest)) return;
    // Requests that are not ConsoleDataRequest count as index 0, so each of them starts a new
    // major run.
    int queryIndex = context.request instanceof ConsoleDataRequest ? ((ConsoleDataRequest)context.request).queryIndex : 0;
    if (queryIndex == 0) {
      myMajorRequestCount++;
      myMinorRequestCount = 1;
    }
    else {
      myMinorRequestCount++;
    }
  }

  @SuppressWarnings("unused")
  public void onRequestTakesTimeEDT(@NotNull DataRequest.Context context) {
    ConsoleDataRequest request = ObjectUtils.tryCast(context.request, ConsoleDataRequest.class);
    SqlTableType type = request != null ? ObjectUtils.tryCast(request.resultType, SqlTableType.class) : null;
    // Only table-typed results get early handling: while the grid is still empty, columns built
    // from the type are set, so headers appear before any rows arrive.
    if (type == null || !myConsole.isValid()) return;

    Content content = getPreparedContentFor(context, 1);
    updateContentTitle(content, context, null);

    DataGrid dataGrid = getNotNullDataGrid(content);
    if (dataGrid.isEmpty()) {
      DatabaseDialectEx dialect = DataGridUtil.getDatabaseDialect(dataGrid);
      List<Column> columns = DbSqlUtil.createColumnsFromType(myConsole.getProject(), dialect, type, "", "", "");
      consumerFor(dataGrid).setColumns(context, 1, columns.toArray(new Column[0]), 1);
    }
  }

  public void onRequestFinishedEDT(@NotNull DataRequest.Context context) {
    // Removing the entry ends tracking for this request; a request with no prepared tabs returns
    // at once.
    Collection<Content> contents = myPreparedContentMap.remove(context.request);
    if (contents == null) return;
    for (Content content : contents) {
      if (!content.isValid()) continue;
      DataGrid dataGrid = getNotNullDataGrid(content);
      DataGridUtil.setProgressMessage(dataGrid, null);
    }
  }

  @NotNull
  public Content getPreparedContentFor(@NotNull DataRequest.Context context, int resultSetIndex) {
    // Only the first result set may reuse the tab already prepared for this request; every later
    // result set takes a reused or new tab from reuseOrCreateContent.
    Content preparedContent = resultSetIndex == 1 ? ContainerUtil.getFirstItem(myPreparedContentMap.get(context.request)) : null;
    Content content = preparedContent != null && preparedContent.isValid() ? preparedContent : reuseOrCreateContent(resultSetIndex);
    myPreparedContentMap.putValue(context.request, content);
    content.setDescription(context.getQuery());
    DataGrid dataGrid = getNotNullDataGrid(content);
    // Sets an empty progress message, which onRequestFinishedEDT later clears with null.
    DataGridUtil.setProgressMessage(dataGrid, "");

    myConsole.showConsole(true, false).done(unused -> {
      // The tab may have been closed before the console finished showing, so validity is checked
      // again before selecting it.
      if (content.isValid()) {
        content.getManager().setSelectedContent(content, false, false);
      }
    });

    return content;
  }

  @Override
  public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
    Content content = getValidCurrentContent();
    if (content == null) return;

    DataGrid dataGrid = getNotNullDataGrid(content);
    consumerFor(dataGrid).addRows(context, rows);
  }

  @Nullable
  private Content getValidCurrentContent() {
    return myConsole.isValid() && myCurrentContent != null && myCurrentContent.isValid() ? myCurrentContent : null;
  }

  @NotNull
  private Content createNewContent() {
    DataGrid dataGrid = createTableResultPanel();
    Object target = myConsole.getTarget();
    // A data source and its auto-commit setting are bound to the grid only when the console
    // targets a DatabaseSystem.
    if (target instanceof DatabaseSystem) {
      DbDataSource dataSource = DbPsiFacade.getInstance(myConsole.getProject()).findDataSource(((DatabaseSystem)target).getUniqueId());
      DatabaseGridDataHookUp hookup = ObjectUtils.assertNotNull(DataGridUtil.getDatabaseHookUp(dataGrid));
      hookup.setDataSource(dataSource);
      hookup.setAutoCommit(DbImplUtil.getLocalDataSource(dataSource).isAutoCommit());
    }
    Content content = addContent(myConsole.getUi(), dataGrid, "");
    GRID_INFO_KEY.set(content, new GridInfo(dataGrid));
    // The grid is disposed together with its tab.
    Disposer.register(content, dataGrid);
    return content;
  }

  private void updateContentTitle(@NotNull Content content,
                                  @NotNull DataRequest.Context context,
                                  DataConsumer.@Nullable Column @Nullable [] infos) {
    DataGrid dataGrid = getNotNullDataGrid(content);
    // The search path is recorded before the early return, so onSearchPathUpdate works for
    // consoles of any kind.
    GRID_INFO_KEY.get(content).path = Ref.create(context.getSearchPath());
    if (!(context.request instanceof ConsoleDataRequest) ||
        !(myConsole instanceof JdbcConsole)) {
      return;
    }
    ConsoleDataRequest request = (ConsoleDataRequest)context.request;
    DasTable table = DbSqlUtil.detectTable(
      myConsole.getProject(), myConsole.getLanguageConsole().getLanguage(),
      DbSqlUtil.findAnyContext(myConsole.getProject(), ((JdbcConsole)myConsole).getDataSource(), ((JdbcConsole)myConsole).getCurrentNamespace()),
      context.getQuery(), request, infos == null ? Collections.emptyList() : Arrays.asList(infos)
    );
    ObjectUtils.assertNotNull(DataGridUtil.getDatabaseHookUp(dataGrid)).setDatabaseTable(table);
    DatabaseEditorHelper.updateToolbarColor(myConsole.getProject(), myConsole.getLanguageConsole().getVirtualFile(),
                                            ObjectUtils.tryCast(dataGrid.getTopComponent(), EditorHeaderComponent.class));

    // Pinned tabs still get the detected table and the toolbar colour, but keep their name.
    if (content.isPinned()) return;
    String name;
    // Naming order: the detected table's qualified name; otherwise the display name of a
    // single-column table type, with wrapping parentheses removed, so "(x)" becomes "x"; otherwise
    // the numbered title stays.
    if (table != null) {
      name = QNameUtil.getQualifiedName(table);
    }
    else if (request.resultType instanceof SqlTableType &&
             ((SqlTableType)request.resultType).getColumnCount() == 1) {
      name = ((SqlTableType)request.resultType).getDisplayName();
      if (name.startsWith("(") && name.endsWith(")")) {
        name = name.substring(1, name.length() - 1);
      }
    }
    else {
      name = null;
    }
    if (name != null) {
      String adjustedName = StringUtil.firstLast(name, 40);
      // The tab's own name is left out of the taken names, so re-titling a tab does not clash with
      // itself.
      content.setDisplayName(new UniqueNameGenerator(
        Arrays.asList(myConsole.getUi().getContents()),
        o -> StringUtil.notNullize(content == o ? null : o.getDisplayName())
        ).generateUniqueName(adjustedName, "", "", " ", ""));
      // Storing the new name as the base keeps this tab counted as generated, and so reusable, by
      // isGeneratedName.
      GRID_INFO_KEY.get(content).originalTitle = content.getDisplayName();
    }
  }

  protected DataGrid createTableResultPanel() {
    // The hook-up's parent is registered under the grid below, so the hook-up is disposed when the
    // grid is.
    Disposable hookUpParent = Disposer.newDisposable();
    GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookUp = myConsole.createGridDataHookUp(hookUpParent);
    ActionGroup popupGroup = DataGridUtil.getGridPopupActions();
    ActionGroup columnHeaderPopupGroup = DataGridUtil.getGridColumnHeaderPopupActions();
    TableResultPanel grid = new ConsoleDataConsumerClosure(
      this,
      myConsole.getProject(), hookUp,
      popupGroup,
      popupGroup,
      columnHeaderPopupGroup,
      null,
      DataGrid.Place.EDITOR,
      true);

    Disposer.register(grid, hookUpParent);
    DataGridUtil.setupProgressIndicatingAuditor(grid);
    return grid;
  }

  final FileEditor getOrCreateEditorWrapper(DataGrid resultPanel) {
    JComponent dataGridComponent = resultPanel.getComponent();
    // The wrapper is cached as a client property of the grid component, so each grid gets only
    // one, and it is disposed with the grid.
    TableEditorBase editor = UIUtil.getClientProperty(dataGridComponent, FILE_EDITOR_KEY);
    if (editor == null) {
      editor = new TableEditorBase(myConsole.getProject()) {
        @Override
        public @NotNull DataGrid getDataGrid() {
          return resultPanel;
        }

        @Override
        public @NotNull String getName() {
          // The name is taken from the tab that holds this grid; if the console is invalid or no
          // tab matches, the default name is used.
          if (!myConsole.isValid()) return super.getName();
          for (Content content : myConsole.getUi().getContents()) {
            if (ConsoleDataConsumer.getDataGrid(content) == resultPanel) {
              return content.getTabName();
            }
          }
          return super.getName();
        }
      };
      dataGridComponent.putClientProperty(FILE_EDITOR_KEY, editor);
      Disposer.register(resultPanel, editor);
    }
    return editor;
  }

  private Content addContent(RunnerLayoutUi ui, DataGrid dataGrid, String title) {
    // The id comes from the counters, for example "ResultTab#3.2" for major 3 and minor 2.
    String contentId = ID_RESULT + "#" + myMajorRequestCount + "." + myMinorRequestCount;
    Content content = ui.createContent(contentId, new ComponentWithActions.Impl(dataGrid.getComponent()), title,
                                       DatabaseIcons.Table,
                                       dataGrid.getPreferredFocusedComponent());
    content.setCloseable(true);
    content.setPinnable(true);
    DataGridUtil.addGridHeaderComponent(dataGrid, myConsole.getLanguageConsole().getVirtualFile());
    ui.addContent(content, 0, getPlaceInGrid(), false);
    return content;
  }

  @NotNull
  private static DataGrid getNotNullDataGrid(@NotNull Content content) {
    // Relies on the tab having been made by createNewContent; for any other tab this returns null
    // despite the annotation.
    return getDataGrid(content);
  }

  @Nullable
  public static DataGrid getDataGrid(@NotNull Content content) {
    GridInfo info = GRID_INFO_KEY.get(content);
    return info != null ? info.grid : null;
  }

  @NotNull
  private static DataConsumer consumerFor(@NotNull DataGrid dataGrid) {
    // Column and row callbacks are passed to the loader of the grid's data-bus hook-up.
    return ObjectUtils.assertNotNull(DataGridUtil.getDataBusHookUp(dataGrid)).getLoader();
  }

  static AbstractQueryLanguageConsole consoleOf(ConsoleDataConsumer consumer) {
    return consumer.myConsole;
  }

  /**
   * Per-tab state: the grid, the base title used to recognise generated names, the counters at the
   * time of creation or reuse, and the last search path.
   */
  private static class GridInfo {
    final DataGrid grid;
    String originalTitle;
    int major;
    int minor;
    Ref<SearchPath> path;

    GridInfo(DataGrid grid) {
      this.grid = grid;
    }
  }
}
