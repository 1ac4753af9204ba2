/*
 * Passes a string through unchanged, so the query shown to the user as the evaluated expression is
 * exactly the one that runs. ImmutableTextExpressionEvaluator makes one of these for any text.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a query given as text, as it is.
 */
public class TextRequestor extends OwnerBasedEvaluationRequestor {
  private final String myQuery;

  public TextRequestor(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @NotNull String query, @NotNull DbDataSource source) {
    super(project, dialect, source);
    myQuery = query;
  }

  @Override
  public @Nullable EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx owner,
                                                   @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
    // isEmpty is checked here so that blank text never becomes a request; the evaluator then
    // completes the future with null.
    return isEmpty() ? null : new EvaluationRequest(owner, myProject, myDialect, future, myQuery, mySource);
  }

  @Override
  public @NotNull String getQuery() {
    return myQuery;
  }

  @Override
  public boolean isEmpty() {
    // Text made only of whitespace, such as " \n", counts as empty. Other text is not trimmed, so
    // " SELECT 1 " runs with its spaces.
    return StringUtil.isEmptyOrSpaces(myQuery);
  }
}
