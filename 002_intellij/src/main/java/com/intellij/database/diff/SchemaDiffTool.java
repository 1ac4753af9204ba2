/*
 * Plugs schema comparison into the diff framework: canShow accepts only SchemaDiffRequest
 * instances, and createComponent records a feature-usage event, then hands the request's two sides
 * to the directory diff viewer.
 */
package com.intellij.database.diff;

import com.intellij.diff.DiffContext;
import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.tools.dir.DirDiffTool;
import com.intellij.featureStatistics.FeatureUsageTracker;

import org.jetbrains.annotations.NotNull;

public class SchemaDiffTool implements FrameDiffTool {
  @Override
  @NotNull
  public String getName() {
    return "Database Schema Diff Viewer";
  }

  @Override
  public boolean canShow(@NotNull DiffContext context, @NotNull DiffRequest request) {
    return request instanceof SchemaDiffRequest;
  }

  @Override
  @NotNull
  public FrameDiffTool.DiffViewer createComponent(@NotNull DiffContext context, @NotNull DiffRequest request) {
    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.diff");
    SchemaDiffRequest r = (SchemaDiffRequest)request;
    // Only the first side's settings are passed to the viewer, and null fills the last argument.
    return DirDiffTool.createViewer(context, r.first, r.second, r.first.getSettings(), null);
  }
}
