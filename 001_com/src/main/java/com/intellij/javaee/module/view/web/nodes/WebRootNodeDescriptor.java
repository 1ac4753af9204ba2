package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.DirectoryNodeDescriptor;
import com.intellij.psi.PsiDirectory;

import org.jetbrains.annotations.NotNull;

/** A web root directory of a web facet; its children are the files and directories in it. */
public class WebRootNodeDescriptor extends DirectoryNodeDescriptor {
  public WebRootNodeDescriptor(@NotNull PsiDirectory directory, NodeDescriptor parentDescriptor, Object parameters) {
    // Behaves as a DirectoryNodeDescriptor; only the type differs.
    super(directory, parentDescriptor, parameters);
  }
}
