// Stand-in for the host platform: how a packaging element is shown in the artifact editor (its name).
package com.intellij.packaging.ui;

public abstract class PackagingElementPresentation {
  public abstract String getPresentableName();
}
