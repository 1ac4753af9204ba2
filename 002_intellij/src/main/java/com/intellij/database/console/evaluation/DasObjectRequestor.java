/*
 * Turns a database object into a preview query for expression evaluation: a table gets a
 * select-all query, a column whose parent is a table gets a single-column select, and any other
 * object gets no query. createRequest wraps the built query in a request whose fetcher looks the
 * builder up again from the object to rebuild queries for later pages and for a row count. When no
 * builder applies, createRequest returns null, isEmpty reports true and getQuery falls back to the
 * object's name.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DasObjectRequestor extends OwnerBasedEvaluationRequestor {
  private final DasObject myObject;

  protected DasObjectRequestor(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source, @NotNull DasObject object) {
    super(project, dialect, source);
    myObject = object;
  }

  @Override
  public @Nullable EvaluationRequest createRequest(@NotNull DataRequest.OwnerEx owner,
                                                   @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future) {
    // The request is built only when a builder matched, which is what lets the fetcher's later
    // notNull lookups succeed for the same object.
    return getQueryIfAny().map(query -> new MyRequest(owner, myProject, myDialect, future, query, myObject, mySource)).orElse(null);
  }

  @Override
  public @NotNull String getQuery() {
    // With no matching builder the object's name serves as the query text, even though isEmpty
    // reports true in that case.
    return getQueryIfAny().orElse(myObject.getName());
  }

  @Override
  public boolean isEmpty() {
    return QueryBuilder.of(myObject) == null;
  }

  private @NotNull Optional<String> getQueryIfAny() {
    QueryBuilder of = QueryBuilder.of(myObject);
    // The first page uses start 0 and load 10, so a table query is limited to 0 + 10 + 1 = 11
    // rows, one beyond the load size.
    return Optional.ofNullable(of == null ? null : of.build(myObject, myDialect, mySource, 0, 10));
  }

  private enum QueryBuilder {
    TABLE {
      @Override
      boolean canBuild(@NotNull DasObject object) {
        return object instanceof DasTable;
      }

      @Override
      @NotNull String build(@NotNull DasObject object,
                            @NotNull DatabaseDialectEx dialect,
                            @NotNull DatabaseSystem system,
                            int start,
                            int load) {
        // The limit is start + load + 1. The count query passes -1 for both, giving -1 + -1 + 1 =
        // -1 here as well.
        return DbImplUtil.createSelectAllQuery((DasTable)object, dialect, system, start + load + 1).getStatement();
      }
    },
    COLUMN {
      @Override
      boolean canBuild(@NotNull DasObject object) {
        return object instanceof DasColumn && object.getDbParent() instanceof DasTable;
      }

      @Override
      @NotNull String build(@NotNull DasObject object,
                            @NotNull DatabaseDialectEx dialect,
                            @NotNull DatabaseSystem system,
                            int start, int load) {
        // canBuild has already required the parent to be a DasTable, so the cast and notNull rely
        // on that check.
        DasTable table = ObjectUtils.notNull((DasTable)object.getDbParent());
        // Selects only this column from its parent table. A start of -1 passes -1 as the limit;
        // otherwise the limit is start + load + 1, for example 20 + 10 + 1 = 31.
        return dialect.sqlSelectColumns(DbImplUtil.createBuilderForUIExec(dialect, table), table, system, null, null,
                                        ContainerUtil.list((DasColumn)object), false,
                                        start == -1 ? -1 : start + load + 1).getStatement();
      }
    };

    abstract boolean canBuild(@NotNull DasObject object);

    abstract @NotNull String build(@NotNull DasObject object,
                                   @NotNull DatabaseDialectEx dialect,
                                   @NotNull DatabaseSystem system,
                                   int start,
                                   int load);

    static @Nullable QueryBuilder of(@NotNull DasObject object) {
      // Builders are tried in declaration order, and the first whose canBuild accepts the object
      // wins. A null result means the object gets no query.
      for (QueryBuilder builder : values()) {
        if (builder.canBuild(object)) return builder;
      }
      return null;
    }
  }

  /**
   * Carries the source object so that the fetcher it creates can rebuild queries for that object.
   */
  private static class MyRequest extends EvaluationRequest {
    private final DasObject myObject;

    MyRequest(@NotNull DataRequest.OwnerEx owner,
              @NotNull Project project,
              @NotNull DatabaseDialectEx dialect,
              @NotNull CompletableFuture<DatabaseExpressionEvaluator.Result> future,
              @NotNull String query,
              @NotNull DasObject object,
              @NotNull DbDataSource source) {
      super(owner, project, dialect, future, query, source);
      myObject = object;
    }

    @Override
    protected @NotNull EvaluationResultFetcher createFetcher(@NotNull List<DataConsumer.Row> rows,
                                                             @NotNull List<DataConsumer.Column> columns,
                                                             boolean loaded) {
      return new MyFetcher(rows, columns, myProject, (DataRequest.OwnerEx)owner, mySource, myDialect, query, myObject, loaded);
    }
  }

  /**
   * Serves further pages and counts by rebuilding the object's query through its builder instead
   * of reusing the first query's text.
   */
  private static class MyFetcher extends EvaluationResultFetcher {
    private final DasObject myObject;

    MyFetcher(@NotNull List<DataConsumer.Row> rows,
              @NotNull List<DataConsumer.Column> columns,
              @NotNull Project project,
              @NotNull DataRequest.OwnerEx ex,
              @NotNull DbDataSource source,
              @NotNull DatabaseDialectEx dialect,
              @NotNull String query,
              @NotNull DasObject object,
              boolean loaded) {
      super(rows, columns, project, ex, source, dialect, query, loaded);
      myObject = object;
    }

    @Override
    protected @NotNull String getQuery(int start, int load) {
      // A fetcher is only made from a request that createRequest built after a builder matched, so
      // this lookup is expected to find one.
      QueryBuilder builder = ObjectUtils.notNull(QueryBuilder.of(myObject));
      return builder.build(myObject, myDialect, mySource, start, load);
    }

    @Override
    protected @Nullable String getCountQuery(@NotNull String alias) {
      QueryBuilder builder = ObjectUtils.notNull(QueryBuilder.of(myObject));
      // Both bounds are -1, so the inner query carries no limit and the count covers every row
      // rather than one page.
      String innerQuery = builder.build(myObject, myDialect, mySource, -1, -1); // don't supply limit here
      return DbImplUtil.createSelectCountQuery(myProject, myDialect, innerQuery, mySource);
    }
  }
}
