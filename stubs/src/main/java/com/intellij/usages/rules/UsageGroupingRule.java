// Stand-in for the host platform: puts usages into groups in the usage view.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public interface UsageGroupingRule {
  @NotNull
  default List<UsageGroup> getParentGroupsFor(@NotNull Usage usage, @NotNull UsageTarget[] targets) {
    return Collections.emptyList();
  }
}
