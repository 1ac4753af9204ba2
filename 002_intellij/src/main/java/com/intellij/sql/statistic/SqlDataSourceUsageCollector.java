/*
 * Gathers per-project usage statistics for SQL data sources under the "sql-datasource" group. Each
 * data source in the project's storage becomes one usage descriptor. The descriptor is keyed by
 * the dialect ID mapped to the first of its URLs that resolves to a file, or by "empty" when none
 * resolves.
 */
package com.intellij.sql.statistic;

import com.intellij.internal.statistic.AbstractProjectsUsagesCollector;
import com.intellij.internal.statistic.beans.GroupDescriptor;
import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.sql.database.SqlDataSourceStorage;
import com.intellij.sql.dialects.SqlDialectMappings;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SqlDataSourceUsageCollector extends AbstractProjectsUsagesCollector {
  @NotNull
  @Override
  public Set<UsageDescriptor> getProjectUsages(@NotNull Project project) {
    SqlDialectMappings mappings = SqlDialectMappings.getInstance(project);
    VirtualFileManager manager = VirtualFileManager.getInstance();
    // map2Set collects the results into a Set, so descriptors that compare equal are stored once
    // even if several data sources produced them.
    Set<UsageDescriptor> set = ContainerUtil.map2Set(
      SqlDataSourceStorage.getInstance(project).getDataSources(),
      dataSource -> {
        // report the dialect mapped to the first URL that resolves to a file
        for (String url : dataSource.getUrls()) {
          VirtualFile file = manager.findFileByUrl(url);
          // Unresolvable URLs are skipped; if none resolve, the lambda falls through to the
          // "empty" descriptor.
          if (file == null) continue;
          return new UsageDescriptor(mappings.getMapping(file).getID(), 1);
        }
        return new UsageDescriptor("empty", 1);
      }
    );
    return set;
  }

  @NotNull
  @Override
  public GroupDescriptor getGroupId() {
    return GroupDescriptor.create("sql-datasource", 100.0);
  }
}
