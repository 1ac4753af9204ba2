/*
 * Plugs Oracle into the explain-plan framework. It is offered only for Oracle-family data sources,
 * supplies the plan-table options panel, and builds plan requests through OraclePlanModelBuilder.
 * The chosen plan table lives under a single key in the data source's per-provider config map. It
 * is read with a default and written back by the static accessors that the options panel calls,
 * and the same getter feeds the request builder.
 */
package com.intellij.database.plan.oracle;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleExplainPlanProvider extends ExplainPlanProvider {
  private static final String PLAN_TABLE_KEY = "PLAN_TABLE_KEY";
  private static final String DEFAULT_PLAN_TABLE = "PLAN_TABLE";

  @Override
  public @NotNull String getName() {
    return "Oracle";
  }

  @Override
  public @Nullable ConfigurableUi<LocalDataSource> createOptionsComponent() {
    return new OracleExplainPlanComponent();
  }

  @Override
  public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
    return DatabaseFamilyId.forDataSource(dataSource).isOracle();
  }

  @Override
  public @NotNull <V> ScriptModel<V> adjustModel(@NotNull ScriptModel<V> model) {
    // bind parameters ("?" and ":name") are ignored when splitting the script
    ScriptModel adjusted = model.rawTransform((traverser) -> {
      SyntaxTraverser st = (SyntaxTraverser)traverser;
      SyntaxTraverser.Api api = st.api;
      // Only SqlParameter nodes whose text is exactly "?" or starts with ":" are ignored; every
      // other node, including other parameter forms, stays visible to the splitter.
      return (SyntaxTraverser)(Object)st.forceIgnore((v) -> {
        if (!(v instanceof SqlParameter)) return false;
        CharSequence text = api.textOf(v);
        return text.equals("?") || StringUtil.startsWith(text, ":");
      });
    });
    return adjusted;
  }

  public static @NotNull String getExplainPlanTable(@NotNull LocalDataSource dataSource) {
    String res = dataSource.getExplainPlanConfiguration().getProviderConfig().get(PLAN_TABLE_KEY);
    // A missing key yields "PLAN_TABLE", so callers never receive null.
    return ObjectUtils.chooseNotNull(res, DEFAULT_PLAN_TABLE);
  }

  public static void setExplainPlanTable(@NotNull LocalDataSource dataSource, @Nullable String table) {
    Map<String, String> config = dataSource.getExplainPlanConfiguration().getProviderConfig();
    // Null and the default name both remove the key, so only non-default names are ever stored.
    // The comparison is case-sensitive, e.g. "plan_table" is kept as an explicit entry while
    // "PLAN_TABLE" clears it.
    if (table != null && !table.equals(DEFAULT_PLAN_TABLE)) {
      config.put(PLAN_TABLE_KEY, table);
    }
    else {
      config.remove(PLAN_TABLE_KEY);
    }
  }

  @Override
  public DataRequest.@Nullable RawRequest createExplainRequest(DataRequest.@NotNull OwnerEx owner,
                                                               @NotNull Consumer<PlanModel> consumer,
                                                               @NotNull LocalDataSource dataSource,
                                                               @NotNull String statement, boolean run) {
    // The table name is resolved here, so the builder always gets either the configured name or
    // "PLAN_TABLE".
    return new OraclePlanModelBuilder(owner, consumer, statement, getExplainPlanTable(dataSource));
  }
}
