// Stand-in for the host platform: a structure view made of several views (e.g. one per language of a template).
package com.intellij.ide.structureView.impl;

import com.intellij.ide.structureView.StructureView;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class StructureViewComposite {
  public static class StructureViewDescriptor {
    public final String title;
    public final StructureView structureView;
    public final Icon icon;

    public StructureViewDescriptor(String title, @NotNull StructureView structureView, Icon icon) {
      this.title = title;
      this.structureView = structureView;
      this.icon = icon;
    }
  }
}
