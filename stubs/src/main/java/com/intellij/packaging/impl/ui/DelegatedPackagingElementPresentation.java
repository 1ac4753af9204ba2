// Stand-in for the host platform: an element's presentation taken from a tree node presentation.
package com.intellij.packaging.impl.ui;

import com.intellij.packaging.ui.PackagingElementPresentation;
import com.intellij.packaging.ui.TreeNodePresentation;
import org.jetbrains.annotations.NotNull;

public class DelegatedPackagingElementPresentation extends PackagingElementPresentation {
  private final TreeNodePresentation myDelegate;

  public DelegatedPackagingElementPresentation(@NotNull TreeNodePresentation delegate) {
    myDelegate = delegate;
  }

  @Override
  public String getPresentableName() {
    return myDelegate.getPresentableName();
  }
}
