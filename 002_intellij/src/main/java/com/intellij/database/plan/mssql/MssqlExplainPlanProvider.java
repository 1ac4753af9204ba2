/*
 * Supplies the explain-plan provider for Microsoft SQL Server: it reports its display name,
 * accepts only data sources whose database family is Microsoft, and builds the request that
 * produces the plan.
 */
package com.intellij.database.plan.mssql;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MssqlExplainPlanProvider extends ExplainPlanProvider {

  @NotNull
  @Override
  public String getName() {
    return "MS SQL Server";
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isMicrosoft();
  }

  @Nullable
  @Override
  public DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                     @NotNull Consumer<PlanModel> consumer,
                                                     @NotNull LocalDataSource dataSource,
                                                     @NotNull String statement,
                                                     boolean run) {
    // Passes the owner, consumer and statement to MssqlPlanModelBuilder, which serves as the raw
    // request; the data source and run flag are not passed on.
    return new MssqlPlanModelBuilder(owner, consumer, statement);
  }
}
