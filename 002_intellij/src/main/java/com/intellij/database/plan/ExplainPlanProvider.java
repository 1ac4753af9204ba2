/*
 * Finds and orders explain-plan providers registered under an extension point, keeping a built-in
 * "None" provider as the fallback so lookups never return null. Callers list the providers
 * available for a data source, take the first as default, or resolve one from a stored class name.
 * Subclasses give a name, an availability test and the request that runs the explain for a
 * statement, plus optional settings UI and script-model adjustment.
 */
package com.intellij.database.plan;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides explain plan requests and settings for a data source.
 */
public abstract class ExplainPlanProvider {
  public static final ExtensionPointName<ExplainPlanProvider> EP_NAME = ExtensionPointName.create("com.intellij.database.explainPlanProvider");
  /**
   * Shared sentinel; the sort and the lookups compare against this exact instance.
   */
  public static final ExplainPlanProvider NULL_PROVIDER = new NullExplainPlanProvider();

  @NotNull
  public static List<ExplainPlanProvider> getProvidersFor(@Nullable LocalDataSource dataSource) {
    List<ExplainPlanProvider> res = ContainerUtil.newArrayList();
    // Without a data source or a running application the extension lookup is skipped, so the list
    // stays empty.
    if (dataSource != null && ApplicationManager.getApplication() != null) {
      for (ExplainPlanProvider provider : Extensions.getExtensions(EP_NAME)) {
        if (provider.isAvailableFor(dataSource)) {
          res.add(provider);
        }
      }
    }
    // Named providers sort by name and the sentinel, if it was among the results, goes last;
    // "Oracle", sentinel, "DB2" becomes "DB2", "Oracle", sentinel.
    Collections.sort(res, (o1, o2) -> {
      if (o1 == NULL_PROVIDER) return o2 == o1 ? 0 : 1;
      if (o2 == NULL_PROVIDER) return -1;
      return Comparing.compare(o1.getName(), o2.getName());
    });
    return res;
  }

  @NotNull
  public static ExplainPlanProvider getDefaultProvider(@Nullable LocalDataSource dataSource) {
    // The first provider after sorting, or the sentinel when none is available.
    return ObjectUtils.chooseNotNull(ContainerUtil.getFirstItem(getProvidersFor(dataSource)), NULL_PROVIDER);
  }

  @NotNull
  public static ExplainPlanProvider getProviderByClassName(@Nullable String className) {
    // Null or empty names, and names matching no registered provider's canonical class name, all
    // resolve to the sentinel.
    if (StringUtil.isEmpty(className)) return NULL_PROVIDER;
    for (ExplainPlanProvider provider : Extensions.getExtensions(EP_NAME)) {
      if (provider.getClass().getCanonicalName().equals(className)) return provider;
    }
    return NULL_PROVIDER;
  }

  @NotNull
  public abstract String getName();

  @Nullable
  public ConfigurableUi<LocalDataSource> createOptionsComponent() {
    return null;
  }

  public abstract boolean isAvailableFor(@NotNull LocalDataSource dataSource);

  /**
   * Default returns the model unchanged.
   */
  @NotNull
  public <V> ScriptModel<V> adjustModel(@NotNull ScriptModel<V> model) {
    return model;
  }

  /**
   * A null result means no request is made for this statement.
   */
  @Nullable
  public abstract DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                              @NotNull Consumer<PlanModel> consumer,
                                                              @NotNull LocalDataSource dataSource,
                                                              @NotNull String statement, boolean run);

  private static class NullExplainPlanProvider extends ExplainPlanProvider {

    @NotNull
    @Override
    public String getName() {
      return "None";
    }

    @Override
    public boolean isAvailableFor(@NotNull LocalDataSource dataSource) {
      // Accepts every data source, so it passes the availability filter wherever it is registered.
      return true;
    }

    @Nullable
    @Override
    public DataRequest.RawRequest createExplainRequest(@NotNull DataRequest.OwnerEx owner,
                                                       @NotNull Consumer<PlanModel> consumer,
                                                       @NotNull LocalDataSource dataSource,
                                                       @NotNull String statement,
                                                       boolean run) {
      return null;
    }
  }
}
