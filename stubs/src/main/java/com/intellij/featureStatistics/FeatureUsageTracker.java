// Stand-in for the host platform: counts uses of features for tips. Nothing is counted here.
package com.intellij.featureStatistics;

public class FeatureUsageTracker {
  private static final FeatureUsageTracker INSTANCE = new FeatureUsageTracker();

  public static FeatureUsageTracker getInstance() {
    return INSTANCE;
  }

  public void triggerFeatureUsed(String featureId) {
  }
}
