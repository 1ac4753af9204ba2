/*
 * A node for one enterprise bean in the EJB references quick-search tree. Its children are nodes
 * for those of the bean's interface classes whose locality matches the flag handed down from the
 * module node.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public class EjbReferencesQuickSearchEjbNodeDescriptor extends EjbNodeDescriptor {
  /**
   * When true, local interfaces are wanted; when false, remote ones.
   */
  private final boolean myLocal;

  public EjbReferencesQuickSearchEjbNodeDescriptor(EnterpriseBean ejb, final JavaeeNodeDescriptor parentDescriptor, final Object parameters, final boolean local) {
    super(ejb, parentDescriptor, parameters);
    myLocal = local;
  }


  /**
   * Each pair holds a class value and its role. The lambda turns each pair into an interface node,
   * or into null when the pair is rejected.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    // keep only the interfaces whose locality matches the requested one
    return EjbCommonModelUtil.collectEjbClasses(getElement(), false, false, true,
                                                pair -> {
                                                  // The role is rejected when isRemote equals myLocal.
                                                  // For example, with myLocal = true a remote role
                                                  // (isRemote true) is dropped. With myLocal = false a
                                                  // local role (isRemote false) is dropped.
                                                  if (pair.getSecond().isRemote() == myLocal) return null;
                                                  final PsiClass psiClass = pair.getFirst().getValue();
                                                  // A class value that does not resolve to a PsiClass
                                                  // yields no node.
                                                  if (psiClass == null) return null;
                                                  return new EjbReferencesQuickSearchEjbInterfaceNodeDescriptor(pair.getSecond(), psiClass, this, getParameters());
                                                }).toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  public String getNewNodeText() {
    // The node is labelled with the bean's ejb-name value.
    return getElement().getEjbName().getValue();
  }
}
