/*
 * Offers database-name completion by connecting with the current URL after its database parameter
 * is blanked and asking the SQL dialect for the list of databases. A listener on the shared
 * interchange clears the cached variants when the server URL or the user changes. Auto-popup
 * completion is ignored until one load has succeeded, and explicit completion is passed to the
 * base class.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;

public class DatabaseParamEditor extends CompletionParamEditor<DatabaseParamEditor.DatabaseInfo> {
  /**
   * Set only after a database list loads successfully and never cleared afterwards.
   */
  private boolean myCompletionActivated = false;
  public DatabaseParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(label, interchange);
    setUpdateTitle("Refreshing Databases List");
    setForceRefresh("Refresh Databases List");
    setSupersedeTasks(true);
    setValidateOnDirtyCompletion(true);
    interchange.addUserDataListener(new DataInterchange.UserDataListener() {
      // Starts null, so the first activity event with a URL always resets the variants.
      private String prev = null;
      @Override
      public void userDataChanged(@NotNull Key changed) {
        if (changed != DataInterchange.ACTIVITY) return;
        StatelessJdbcUrlParser parser = interchange.getActiveParser();
        if (parser == null) return;
        LocalDataSource dataSource = interchange.getDataSourceRef();
        if (dataSource.getUrl() == null) return;
        JdbcUrlParser statefulParser = parser.createStatefull();
        statefulParser.setUrlText(dataSource.getUrl());
        // Blanking the database parameter keeps the key independent of the chosen database, so
        // picking a database from the list does not discard that list. Only a change to the rest
        // of the URL or to the username does.
        statefulParser.setParameter("database", "");
        StringBuilder key = new StringBuilder();
        key.append(statefulParser.getUrlText());
        key.append(dataSource.getUsername());
        if (!Comparing.equal(prev, key.toString())) {
          prev = key.toString();
          resetVariants();
        }
      }
    }, this);
  }

  @Override
  protected @NotNull String getText(@NotNull DatabaseInfo item) {return item.name;}

  @Override
  protected void onCompletion(@NotNull CompletionParameters parameters) {
    // Auto-popups do nothing until a list has been fetched once; explicitly invoked completion
    // always reaches the base class.
    if (parameters.isAutoPopup() && !myCompletionActivated) {
      return;
    }
    super.onCompletion(parameters);
  }

  @Override
  protected @NotNull CompletionStage<List<DatabaseInfo>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler) {
    LocalDataSource dataSource = getInterchange().buildDataSource();
    SqlLanguageDialect language = DatabaseDriverImpl.getLanguage(dataSource.getDatabaseDriver());
    JdbcUrlParser parser = JdbcUrlParserUtil.stateful(getInterchange().getActiveParser());
    // A parser to rewrite the URL, a dialect to query and a non-empty URL are all required;
    // without them the stage completes with null instead of a list.
    if (parser != null && language != null && !StringUtil.isEmpty(dataSource.getUrl())) {
      parser.setUrlText(dataSource.getUrl());
      // The connection targets the server without a specific database, and setAskPassword(false)
      // keeps the load from prompting for a password.
      parser.setParameter("database", "");
      dataSource.setUrl(parser.getUrlText());
      CompletionStage<List<String>> stage = DatabaseConnectionManager.getInstance().build(getInterchange().getProject(), dataSource)
        .setAskPassword(false)
        .async(
          connection -> ((DatabaseDialectEx)language.getDatabaseDialect()).tryToLoadDatabaseList(connection),
          errorHandler
        );
      return stage.handle((names, th) -> {
        // The error is reported with the source name and dialect family, and
        // ProcessCanceledException then makes the returned stage complete exceptionally rather
        // than with a list.
        if (th != null) {
          AsyncUtil.addUnhandledError(errorHandler, th, dataSource.getName(), language.getDatabaseDialect().getFamilyId());
          throw new ProcessCanceledException();
        }
        List<DatabaseInfo> res = ContainerUtil.newArrayListWithCapacity(names.size());
        for (String name : names) {
          res.add(new DatabaseInfo(name));
        }
        myCompletionActivated = true;
        return res;
      });
    }
    else {
      return CompletableFuture.completedFuture(null);
    }
  }

  /**
   * Completion item for one database name; equality and hash code depend only on the name, and two
   * null names count as equal.
   */
  public static class DatabaseInfo {
    public String name;

    public DatabaseInfo(String name) {
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      DatabaseInfo info = (DatabaseInfo)o;

      if (name != null ? !name.equals(info.name) : info.name != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return name != null ? name.hashCode() : 0;
    }
  }
}
