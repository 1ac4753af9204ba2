/*
 * Plugs MySQL plans into the explain-plan providers. isAvailableFor limits the provider to data
 * sources whose database family counts as MySQL, and createExplainRequest hands the owner, the
 * consumer that takes the resulting PlanModel and the statement to a MysqlPlanModelBuilder, which
 * is itself the raw request.
 */
package com.intellij.database.plan.mysql;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Explain plan provider for MySQL and MariaDB data sources; plans come from EXPLAIN EXTENDED rows read by MysqlPlanModelBuilder. */
public class MysqlExplainPlanProvider extends ExplainPlanProvider {
  @NotNull
  @Override
  public String getName() {
    return "MySQL";
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isMysql();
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
    return new MysqlPlanModelBuilder(owner, consumer, statement);
  }
}
