/*
 * Base type of the Java EE tree nodes, passing project, parent node, parameters and element
 * straight to the JAM node descriptor.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.openapi.project.Project;

/**
 * Base node of the Java EE trees.
 */
public abstract class JavaeeNodeDescriptor<P> extends JamNodeDescriptor<P> {
  /**
   * Shared zero-length array, so callers need not allocate one.
   */
  public static final JavaeeNodeDescriptor[] EMPTY_ARRAY = new JavaeeNodeDescriptor[0];

  protected JavaeeNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, P element) {
    super(project, parentDescriptor, parameters, element);
  }
}
