/*
 * Leaf node for an entity bean's primary-key class. It reuses the class node with a null role and
 * shows a fixed localized tooltip. It has weight 3 and returns null as its delete provider.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;

public class EjbPKClassNodeDescriptor extends EjbClassNodeDescriptor {
  public EjbPKClassNodeDescriptor(final PsiClass aClass, final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(null, aClass, parentDescriptor, parameters);
  }

  public String getNewTooltip() {
    return J2EEBundle.message("tooltip.text.primary.key.class");
  }

  public int getWeight() {
    return 3;
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
