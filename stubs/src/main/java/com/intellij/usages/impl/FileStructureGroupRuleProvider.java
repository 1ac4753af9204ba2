// Stand-in for the host platform: groups usages by the file structure they are in (fileStructureGroupRuleProvider).
package com.intellij.usages.impl;

import com.intellij.openapi.project.Project;
import com.intellij.usages.rules.UsageGroupingRule;
import org.jetbrains.annotations.Nullable;

public interface FileStructureGroupRuleProvider {
  @Nullable
  UsageGroupingRule getUsageGroupingRule(Project project);
}
