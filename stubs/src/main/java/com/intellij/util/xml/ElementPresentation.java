// Stand-in for the host platform: how a DOM element is shown (element name, type name, icon).
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class ElementPresentation {
  @Nullable
  public abstract String getElementName();

  public abstract String getTypeName();

  @Nullable
  public abstract Icon getIcon();
}
