/*
 * Backs a grid with one database table opened from a virtual file. The table is resolved from the
 * file lazily, and a JDBC engine for its local data source is started the first time the message
 * bus is asked for. The table query takes the applied filter text as its WHERE and the chosen
 * ordering as its ORDER BY. Setting an ordering or applying a filter invalidates the loader's
 * query so that the next load rebuilds it, and applying a filter also reloads the first page.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data of a database table opened in an editor. The table is found from the file once the
 * database model has it; the connection engine is started on first use of the bus.
 */
public class DatabaseTableGridDataHookUp extends DatabaseGridDataHookUp {
  private final VirtualFile myFile;
  private final SimpleRequestBroker myBroker;
  private final TableFilteringModel myFilteringModel = new TableFilteringModel();
  /**
   * This starts empty, so the first query has no ORDER BY.
   */
  private List<RowSortOrder<ModelIndex<DataConsumer.Column>>> myOrdering = ContainerUtil.emptyList();
  /**
   * It is created at most once, by ensureEngine, and disposed with this hook-up. It stays null
   * while no local data source is found, and each later getMessageBus call tries again.
   */
  private JdbcEngine myEngine;

  DatabaseTableGridDataHookUp(@NotNull Project project, @NotNull VirtualFile file, @NotNull SimpleRequestBroker broker) {
    super(project, broker);
    myFile = file;
    myBroker = broker;
  }

  @NotNull
  public VirtualFile getFile() {
    return myFile;
  }

  @Override
  public @Nullable DasTable getDatabaseTable() {
    DasTable table = super.getDatabaseTable();
    // Until the model has loaded, the file names a table that cannot be found yet.
    if (table == null && myFile != null && myFile.isValid()) {
      // Once found, the table is stored in the base class, so later calls return it from super
      // without searching again.
      table = ObjectUtils.tryCast(DbImplUtil.findElement(getProject(), myFile), DasTable.class);
      if (table != null) setDatabaseTable(table);
    }
    return table;
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    // Called from the base constructors too, before this class's fields are set.
    if (myFile != null) ensureEngine();
    return super.getMessageBus();
  }

  @NotNull
  @Override
  public GridFilteringModel getFilteringModel() {
    return myFilteringModel;
  }

  @NotNull
  public List<RowSortOrder<ModelIndex<DataConsumer.Column>>> getOrdering() {
    return myOrdering;
  }

  /**
   * The ordering goes into the ORDER BY of the next load.
   */
  public void setOrdering(@NotNull List<RowSortOrder<ModelIndex<DataConsumer.Column>>> ordering) {
    // The list is copied, so later changes the caller makes to its own list do not reach the
    // query.
    myOrdering = new ArrayList<>(ordering);
    getLoader().invalidateQuery();
  }

  @NotNull
  @Override
  protected DatabaseLoader createLoader() {
    return new TableLoader();
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "table:" + (myFile == null ? "" : myFile.getName());
  }

  /**
   * The method is synchronized so that two threads asking for the bus at once cannot both create
   * and register an engine.
   */
  private synchronized void ensureEngine() {
    if (myEngine != null) return;
    DbDataSource dataSource = getDataSource();
    LocalDataSource localDataSource = dataSource == null ? null : DbImplUtil.getLocalDataSource(dataSource);
    if (localDataSource == null) return;
    myEngine = new JdbcEngine(getProject(), myBroker, localDataSource, null);
    Disposer.register(this, myEngine);
  }

  private class TableLoader extends DatabaseLoader {
    @Override
    public void applyFilter(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // The applied text is taken before the query is invalidated, so the rebuilt query's WHERE
      // uses the new filter.
      myFilteringModel.applyFilter();
      invalidateQuery();
      loadFirstPage(source);
    }

    @Override
    protected void appendWhereClause(@Nullable String alias, @NotNull DdlBuilder builder) {
      // The filter is the user's own condition and goes in as written.
      String condition = myFilteringModel.myAppliedText;
      // Empty or blank applied text leaves the query without WHERE. onError resets the applied
      // text to empty, so after a failed filter the next rebuilt query is unfiltered.
      if (StringUtil.isEmptyOrSpaces(condition)) return;
      builder.space().keyword("WHERE").space().plain(condition);
    }

    @Override
    protected void appendOrderByClause(@NotNull DdlBuilder builder) {
      boolean first = true;
      for (RowSortOrder<ModelIndex<DataConsumer.Column>> order : myOrdering) {
        // Entries whose column no longer resolves in the model are skipped. first turns false only
        // after a column is written, so a skipped entry leaves no stray comma. For example, [name
        // ASC, id DESC] gives ORDER BY name, id DESC.
        DataConsumer.Column column = myModel.getColumn(order.getColumn());
        if (column == null) continue;
        builder.space();
        if (first) builder.keyword("ORDER").space().keyword("BY").space();
        else builder.symbol(",").space();
        builder.identifier(column.name);
        // Ascending is the SQL default, so only DESC is written.
        if (order.getOrder() == RowSortOrder.Type.DESC) builder.space().keyword("DESC");
        first = false;
      }
    }
  }

  /**
   * Filter text in a document, applied text and history (most recent first, no repeats, at most
   * HISTORY_SIZE entries).
   */
  private static class TableFilteringModel implements GridFilteringModel {
    private static final int HISTORY_SIZE = 20;
    private final Document myDocument = new DocumentImpl("");
    private final List<String> myHistory = new ArrayList<>();
    private final List<Listener> myListeners = ContainerUtil.createLockFreeCopyOnWriteList();
    private String myAppliedText = "";

    @NotNull
    @Override
    public Document getFilterDocument() {
      return myDocument;
    }

    @NotNull
    @Override
    public String getFilterText() {
      return myDocument.getText();
    }

    @Override
    public void setFilterText(@NotNull String text) {
      myDocument.setText(text);
    }

    @Override
    public boolean isFilterApplied() {
      // This is true only while the document still shows the applied text; editing the text after
      // applying makes it false, though the query still uses the old filter.
      return StringUtil.isNotEmpty(myAppliedText) && myAppliedText.equals(getFilterText());
    }

    @Override
    public void applyFilter() {
      myAppliedText = getFilterText();
      // Blank text is applied but not kept in the history.
      addToHistory(myAppliedText);
    }

    @Override
    public void onError() {
      myAppliedText = "";
    }

    void addToHistory(@NotNull String text) {
      if (StringUtil.isEmptyOrSpaces(text)) return;
      // Removing first moves a repeated entry to the front instead of keeping two copies; for
      // example, history [a, b] plus b gives [b, a].
      myHistory.remove(text);
      myHistory.add(0, text);
      while (myHistory.size() > HISTORY_SIZE) myHistory.remove(myHistory.size() - 1);
    }

    @NotNull
    @Override
    public List<String> getHistory() {
      return new ArrayList<>(myHistory);
    }

    @Override
    public void setHistory(@NotNull List<String> history) {
      myHistory.clear();
      // Entries are added oldest first, because addToHistory puts each one at the front. This
      // keeps the given order while dropping blanks and repeats and cutting the list to
      // HISTORY_SIZE.
      for (int i = history.size() - 1; i >= 0; i--) addToHistory(history.get(i));
    }

    @Override
    public void addListener(@NotNull Listener listener, @NotNull Disposable disposable) {
      myListeners.add(listener);
      // The listener is removed again when the given disposable is disposed.
      Disposer.register(disposable, () -> myListeners.remove(listener));
    }
  }
}
