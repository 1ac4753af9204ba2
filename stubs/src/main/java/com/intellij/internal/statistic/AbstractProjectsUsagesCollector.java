// Stand-in for the host platform: collects usage statistics of a project (statistics.projectUsagesCollector).
package com.intellij.internal.statistic;

import com.intellij.internal.statistic.beans.GroupDescriptor;
import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class AbstractProjectsUsagesCollector {
  @NotNull
  public abstract Set<UsageDescriptor> getProjectUsages(@NotNull Project project);

  @NotNull
  public abstract GroupDescriptor getGroupId();
}
