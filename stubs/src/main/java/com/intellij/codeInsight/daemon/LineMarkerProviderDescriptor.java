// Stand-in for the host platform: a line marker provider with a name, so the user can turn it off.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class LineMarkerProviderDescriptor implements LineMarkerProvider {
  @Nullable
  public abstract String getName();

  @Nullable
  public Icon getIcon() {
    return null;
  }
}
