// Stand-in for the host platform: a grouping rule that puts each usage into at most one group.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class SingleParentUsageGroupingRule implements UsageGroupingRule {
  @Nullable
  protected abstract UsageGroup getParentGroupFor(@NotNull Usage usage, @NotNull UsageTarget[] targets);

  @NotNull
  @Override
  public final List<UsageGroup> getParentGroupsFor(@NotNull Usage usage, @NotNull UsageTarget[] targets) {
    UsageGroup group = getParentGroupFor(usage, targets);
    return group == null ? Collections.emptyList() : Collections.singletonList(group);
  }
}
