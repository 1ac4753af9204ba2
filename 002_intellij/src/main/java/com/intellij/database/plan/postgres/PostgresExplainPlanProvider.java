/*
 * Offers the PostgreSQL EXPLAIN plan option for data sources whose database family is Postgres,
 * and supplies a PostgresPlanModelBuilder as the request that fetches and parses the plan. getName
 * gives the label, and isAvailableFor decides whether the option applies.
 */
package com.intellij.database.plan.postgres;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresExplainPlanProvider extends ExplainPlanProvider {
  @NotNull
  @Override
  public String getName() {
    return "PostgreSQL 9.0+";
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isPostgres();
  }

  @Nullable
  @Override
  public DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                     @NotNull Consumer<PlanModel> consumer,
                                                     @NotNull LocalDataSource dataSource,
                                                     @NotNull String statement,
                                                     boolean run) {
    // Only the owner, consumer and statement text reach the builder. The builder always sends the
    // same EXPLAIN (FORMAT JSON) query, so dataSource and run do not change it.
    return new PostgresPlanModelBuilder(owner, consumer, statement);
  }
}
