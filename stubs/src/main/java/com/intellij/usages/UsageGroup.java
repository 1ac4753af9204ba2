// Stand-in for the host platform: a group of usages in the usage view tree.
package com.intellij.usages;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public interface UsageGroup extends Comparable<UsageGroup> {
  Icon getIcon(boolean isOpen);

  @NotNull
  String getText(UsageView view);

  boolean isValid();
}
