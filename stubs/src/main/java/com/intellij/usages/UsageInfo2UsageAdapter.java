// Stand-in for the host platform: a usage search result over a UsageInfo.
package com.intellij.usages;

import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

public class UsageInfo2UsageAdapter implements Usage {
  private final UsageInfo myUsageInfo;

  public UsageInfo2UsageAdapter(@NotNull UsageInfo usageInfo) {
    myUsageInfo = usageInfo;
  }

  @NotNull
  public UsageInfo getUsageInfo() {
    return myUsageInfo;
  }

  @Override
  public boolean isValid() {
    return myUsageInfo.isValid();
  }
}
