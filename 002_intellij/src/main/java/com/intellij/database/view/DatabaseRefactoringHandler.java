/*
 * Holds one script text and, through the executor it gives to AbstractDatabaseModifier, runs that
 * text on the producer's connection. The executor wraps runScript in a raw request and returns a
 * promise that settles from that request. runScript splits the text into queries with the data
 * source's SQL dialect and executes them in order on a single JDBC Statement. Cancelling between
 * queries, or a failing query, stops the run. Queries that already ran stay applied.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.Statement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promise;

/**
 * Runs the DDL script of a refactoring (rename, drop, alter) against the data source, one
 * statement after another, and refreshes the touched objects afterwards.
 */
public class DatabaseRefactoringHandler extends AbstractDatabaseModifier {
  private static final String INDICATOR_TITLE = "Modifying Database...";
  /**
   * Never null, since setStatement turns null into "". With the default empty text, runScript
   * returns at once and the request succeeds with nothing run.
   */
  private String myStatement = "";

  public DatabaseRefactoringHandler(@NotNull DbDataSource dataSource, @Nullable DasNamespace defaultNs) {
    super(dataSource, defaultNs, INDICATOR_TITLE);
  }

  @NotNull
  public DatabaseRefactoringHandler setStatement(@Nullable String statement) {
    // Mapping null to "" lets runScript's blank check cover both cases. Returning this allows
    // chained setup before runStatements.
    myStatement = StringUtil.notNullize(statement);
    return this;
  }

  @NotNull
  public String getStatement() {
    return myStatement;
  }

  @NotNull
  @Override
  protected QueryExecutor getExecutor() {
    return new QueryExecutor() {
      @Override
      public Promise<Void> execute(@NotNull ProgressIndicator indicator,
                                   @NotNull DataRequest.OwnerEx owner,
                                   @NotNull DataProducer producer,
                                   @NotNull ErrorHandler errorHandler) {
        // the engine reports a failed request and still resolves it, so the script's error fails this promise first
        org.jetbrains.concurrency.AsyncPromise<Void> result = new org.jetbrains.concurrency.AsyncPromise<>();
        // processRaw runs on the connection the producer hands to the request. An exception is put
        // on result before it is rethrown, so the engine still sees the failure while the caller's
        // promise already carries the script's error.
        DataRequest.RawRequest request = new DataRequest.RawRequest(owner) {
          @Override
          public void processRaw(DataRequest.Context context, DatabaseConnection connection) throws Exception {
            try {
              runScript(indicator, connection);
            }
            catch (Exception e) {
              result.setError(e);
              throw e;
            }
          }
        };
        producer.processRequest(request);
        // When the request's own promise settles, its outcome is passed on to result. This
        // completes result on success, where processRaw set nothing.
        request.getPromise().processed(result);
        return result;
      }
    };
  }

  private void runScript(@NotNull ProgressIndicator indicator, @NotNull DatabaseConnection connection) throws Exception {
    // Blank or whitespace-only text creates no Statement at all.
    if (StringUtil.isEmptyOrSpaces(myStatement)) return;
    DbDataSource dataSource = getDataSource();
    Project project = dataSource.getProject();
    List<String> queries = DbSqlUtil.getQueries(myStatement, project, DbSqlUtil.getSqlDialect(dataSource));
    // One Statement serves every query. The finally block closes it on success, failure and
    // cancellation alike.
    Statement statement = connection.createStatement();
    try {
      // The first failing statement stops the script; its error fails the request.
      for (String query : queries) {
        // Throws when the user cancels, so the queries not yet reached are skipped.
        indicator.checkCanceled();
        // Shows the current query, cut to 80 characters, as the secondary progress text.
        indicator.setText2(StringUtil.first(query, 80, true));
        statement.execute(query);
      }
    }
    finally {
      JdbcUtil.closeStatementSafe(statement);
    }
  }
}
