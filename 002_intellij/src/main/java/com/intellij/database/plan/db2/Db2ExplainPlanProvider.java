/*
 * Adds DB2 support to explain plans. It offers itself only for data sources whose database family
 * is DB2. Each explain request is handed to a Db2PlanModelBuilder, built from the owner, the
 * consumer that receives the resulting PlanModel, and the statement text.
 */
package com.intellij.database.plan.db2;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Db2ExplainPlanProvider extends ExplainPlanProvider {

  @NotNull
  @Override
  public String getName() {
    return "DB2";
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isDb2();
  }

  @Nullable
  @Override
  public DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                     @NotNull Consumer<PlanModel> consumer,
                                                     @NotNull LocalDataSource dataSource,
                                                     @NotNull String statement,
                                                     boolean run) {
    // dataSource and run are not passed on, so the same kind of builder is created whether or not
    // the statement is to be run.
    return new Db2PlanModelBuilder(owner, consumer, statement);
  }
}
