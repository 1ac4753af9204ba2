/*
 * Leaf tree node for a single PSI file, with the file's presentable path as tooltip. For IDE view
 * requests it defers to its parent node when that parent is a JamNodeDescriptor, so actions run in
 * the parent's context; otherwise it falls back to the inherited data.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.actionSystem.DataKeys;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class FileNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiFile> {
  public FileNodeDescriptor(@NotNull PsiFile file, NodeDescriptor parentDescriptor, Object parameters) {
    super(file, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return getElement().getVirtualFile().getPresentableUrl();
  }

  public int getWeight() {
    // One above the 100 used by JavaeeClassNodeDescriptor.
    return 101;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public Object getData(String dataId) {
    if (DataKeys.IDE_VIEW.is(dataId)) {
      NodeDescriptor nodeDescriptor = getParentDescriptor();
      if (nodeDescriptor instanceof JamNodeDescriptor) {
        return ((JamNodeDescriptor)nodeDescriptor).getData(dataId);
      }
    }
    return super.getData(dataId);
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
