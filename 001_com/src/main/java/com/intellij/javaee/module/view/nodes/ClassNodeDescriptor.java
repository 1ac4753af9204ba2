/*
 * Tree node for a Java class whose tooltip reads "Class " plus the class's simple name; its
 * constructor is protected, so only subclasses create it, and it offers no delete provider.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiClass;

public class ClassNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiClass> {
  protected ClassNodeDescriptor(PsiClass element, NodeDescriptor parentDescriptor, Object parameters) {
    super(element, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return "Class " + getElement().getName();
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }
}
