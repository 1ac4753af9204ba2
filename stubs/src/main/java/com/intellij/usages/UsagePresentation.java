// Stand-in for the host platform: UsagePresentation, how a usage shows in the usage view.
package com.intellij.usages;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface UsagePresentation {
  @NotNull
  TextChunk[] getText();

  @NotNull
  String getPlainText();

  @Nullable
  Icon getIcon();

  String getTooltipText();
}
