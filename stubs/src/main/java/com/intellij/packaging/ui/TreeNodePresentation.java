// Stand-in for the host platform: how a node of the artifact editor's trees is shown (its name).
package com.intellij.packaging.ui;

public abstract class TreeNodePresentation {
  public abstract String getPresentableName();
}
