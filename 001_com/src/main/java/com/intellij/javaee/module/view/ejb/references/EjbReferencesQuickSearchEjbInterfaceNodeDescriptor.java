/*
 * A node for one EJB interface class in the EJB references quick-search tree. It takes over
 * everything from the EJB class node, except that it offers no delete provider.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;

public class EjbReferencesQuickSearchEjbInterfaceNodeDescriptor extends EjbClassNodeDescriptor {

  public EjbReferencesQuickSearchEjbInterfaceNodeDescriptor(final EjbClassRoleEnum role,
                                                             final PsiClass anInterface,
                                                             final JavaeeNodeDescriptor parentDescriptor,
                                                             final Object parameters) {
    super(role, anInterface, parentDescriptor, parameters);
  }

  @Override
  public DeleteProvider getDeleteProvider() {
    // Returns no delete provider, so an interface node cannot be deleted from this tree.
    return null;
  }
}
