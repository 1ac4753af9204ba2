/*
 * Builds the transaction-view node for one enterprise bean, with one child per bean class or
 * interface that processClasses reports. Each reported item is unpacked as a pair of a
 * GenericValue holding the class and the class role. It is wrapped in an
 * EjbTransactionClassNodeDescriptor, or dropped by returning null when the class is unresolved or
 * filtered out.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public class EjbTransactionEjbNodeDescriptor extends EjbNodeDescriptor {
  public EjbTransactionEjbNodeDescriptor(EnterpriseBean ejb, NodeDescriptor parentDescriptor, Object parameters) {
    super(ejb, parentDescriptor, parameters);
  }

  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    EnterpriseBean ejb = getElement();
    return processClasses(ejb, given -> {
      Pair s = (Pair)given;
      // The pair's first element holds the class and its second the role; both casts rely on
      // processClasses passing exactly that shape.
      PsiClass aClass = (PsiClass)((GenericValue)s.getFirst()).getValue();
      if (aClass == null) return null;
      EjbTransactionClassNodeDescriptor nodeDescriptor = new EjbTransactionClassNodeDescriptor((EjbClassRoleEnum)s.getSecond(), aClass,
                                                                                               EjbTransactionEjbNodeDescriptor.this,
                                                                                               getParameters());
      // Interfaces are always shown. A bean class is shown only if it has children: a resolved
      // timeout method, or a message-driven bean's message handler.
      if (aClass.isInterface() || nodeDescriptor.getChildren().length != 0) {
        return nodeDescriptor;
      }
      return null;
    }, true, true);
  }
}
