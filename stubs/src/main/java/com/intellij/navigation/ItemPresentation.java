// Stand-in for the host platform: how an item shows in lists and trees.
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ItemPresentation {
  @Nullable
  String getPresentableText();

  @Nullable
  String getLocationString();

  @Nullable
  Icon getIcon(boolean unused);
}
