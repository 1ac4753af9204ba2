/*
 * Plugs Sybase plans into the explain-plan providers. isAvailableFor limits the provider to data
 * sources whose database family counts as Sybase, and createExplainRequest hands the owner, the
 * consumer that takes the resulting PlanModel and the statement to a SybasePlanModelBuilder, which
 * is itself the raw request.
 */
package com.intellij.database.plan.sybase;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Explain plan provider for Sybase data sources; plans come from the XML plan read by SybasePlanModelBuilder. */
public class SybaseExplainPlanProvider extends ExplainPlanProvider {
  @NotNull
  @Override
  public String getName() {
    return "Sybase ASE";
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isSybase();
  }

  @Nullable
  @Override
  public DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                     @NotNull Consumer<PlanModel> consumer,
                                                     @NotNull LocalDataSource dataSource,
                                                     @NotNull String statement,
                                                     boolean run) {
    // Never returns null here, though the override permits it; each call builds a new builder, so
    // no state carries over between requests.
    return new SybasePlanModelBuilder(owner, consumer, statement);
  }
}
