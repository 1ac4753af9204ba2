/*
 * The subclasses differ only in createRequestor, which turns text through the factory, text as it
 * is, a database object or an SQL element into a requestor. All of them share evaluate. It asks
 * the requestor for a request owned by the console, completes the future with null when there is
 * none, ties the request to the parent and hands it to the console's data producer. EmptyResult is
 * the value for a statement that gives no columns and no rows.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.console.JdbcConsole;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.psi.SqlElement;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Evaluates through the console: the value becomes a requestor, its request runs on the
 * console's data bus (in the console's transaction) and completes the future. A request still
 * running when the parent is disposed is disposed with it and never completes the future.
 */
public abstract class OwnerBasedExpressionEvaluator<V> implements DatabaseExpressionEvaluator<V> {
  protected final JdbcConsole myConsole;
  protected final DatabaseDialectEx myDialect;
  protected final DbDataSource mySource;
  /**
   * May be null. Of the subclasses here, only TextExpressionEvaluator passes it on, to the
   * factory; the others ignore it.
   */
  protected final List<DasNamespace> mySearchPath;
  protected final Project myProject;
  /**
   * When null, the request is not registered for disposal and lives until it finishes.
   */
  protected final Disposable myParent;

  protected OwnerBasedExpressionEvaluator(@NotNull JdbcConsole console,
                                          @NotNull DatabaseDialectEx dialect,
                                          @NotNull DbDataSource source,
                                          @Nullable List<DasNamespace> searchPath,
                                          @NotNull Project project,
                                          @Nullable Disposable parent) {
    myConsole = console;
    myDialect = dialect;
    mySource = source;
    mySearchPath = searchPath;
    myProject = project;
    myParent = parent;
  }

  /**
   * Called once for each evaluate, so a new requestor and query are built for every evaluation;
   * the result must not be null.
   */
  @NotNull
  public abstract EvaluationRequestor<DataRequest.OwnerEx> createRequestor(@NotNull V value);

  @NotNull
  @Override
  public CompletableFuture<Result> evaluate(@NotNull V value) {
    CompletableFuture<Result> future = new CompletableFuture<>();
    // The console is the request owner. A null request means the requestor had nothing to run, for
    // example blank text for TextRequestor, or an expression that PsiRequestor rejects.
    EvaluationRequest request = createRequestor(value).createRequest(myConsole, future);
    if (request == null) {
      // Completed at once so that callers waiting on the future still get an answer, the null that
      // means the value cannot be evaluated.
      future.complete(null);
      return future;
    }
    // Registered before the request is handed over, so its whole run is tied to the parent.
    if (myParent != null) Disposer.register(myParent, request);
    // The future is returned without waiting; the request completes it, with a result or
    // exceptionally, after the console has run the query.
    myConsole.getMessageBus().getDataProducer().processRequest(request);
    return future;
  }

  /** Evaluates text as the user typed it: an object name, an expression or a query (see {@link EvaluationRequestorFactory}). */
  public static class TextExpressionEvaluator extends OwnerBasedExpressionEvaluator<String> {
    public TextExpressionEvaluator(@NotNull JdbcConsole console, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source,
                                   @Nullable List<DasNamespace> searchPath, @NotNull Project project, @Nullable Disposable parent) {
      super(console, dialect, source, searchPath, project, parent);
    }

    @NotNull
    @Override
    public EvaluationRequestor<DataRequest.OwnerEx> createRequestor(@NotNull String value) {
      // The factory decides from the text whether it is an object name, an expression or a query,
      // and is given the search path for that.
      return EvaluationRequestorFactory.create(myProject, myDialect, value, mySource, mySearchPath);
    }
  }

  /** Runs the text as the query it is, without looking into it. */
  public static class ImmutableTextExpressionEvaluator extends OwnerBasedExpressionEvaluator<String> {
    public ImmutableTextExpressionEvaluator(@NotNull JdbcConsole console, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source,
                                           @Nullable List<DasNamespace> searchPath, @NotNull Project project, @Nullable Disposable parent) {
      super(console, dialect, source, searchPath, project, parent);
    }

    @NotNull
    @Override
    public EvaluationRequestor<DataRequest.OwnerEx> createRequestor(@NotNull String value) {
      // Uses no factory and no search path, so even text that names an object is sent as SQL;
      // blank text gives no request.
      return new TextRequestor(myProject, myDialect, value, mySource);
    }
  }

  /** Shows the data of a table or a column. */
  public static class DasObjectEvaluator extends OwnerBasedExpressionEvaluator<DasObject> {
    public DasObjectEvaluator(@NotNull JdbcConsole console, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source,
                              @Nullable List<DasNamespace> searchPath, @NotNull Project project, @Nullable Disposable parent) {
      super(console, dialect, source, searchPath, project, parent);
    }

    @NotNull
    @Override
    public EvaluationRequestor<DataRequest.OwnerEx> createRequestor(@NotNull DasObject value) {
      // The object's own requestor builds the query; the search path plays no part here.
      return new DasObjectRequestor(myProject, myDialect, mySource, value);
    }
  }

  /** Evaluates an SQL expression of the script (see {@link PsiRequestor}). */
  public static class PsiExpressionEvaluator extends OwnerBasedExpressionEvaluator<SqlElement> {
    public PsiExpressionEvaluator(@NotNull JdbcConsole console, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source,
                                  @Nullable List<DasNamespace> searchPath, @NotNull Project project, @Nullable Disposable parent) {
      super(console, dialect, source, searchPath, project, parent);
    }

    @NotNull
    @Override
    public EvaluationRequestor<DataRequest.OwnerEx> createRequestor(@NotNull SqlElement value) {
      // PsiRequestor wraps an expression that is not a query in a one-row SELECT for the data
      // source's family. It refuses expressions with column, table or unresolved references, so
      // evaluate completes with null for them.
      return new PsiRequestor(myProject, myDialect, mySource, value);
    }
  }

  /** A statement that ran but returned no columns and no rows (e.g. an update). */
  public static class EmptyResult implements Result {
    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      // The false flag tells the tree that the node has no children to expand.
      node.setPresentation(null, null, "<no result>", false);
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
      // The true flag marks this empty list as the last batch, so no link to load more appears.
      node.addChildren(XValueChildrenList.EMPTY, true);
    }
  }
}
