/*
 * Leaf tree node for an EJB field accessor method. Its label is the formatted method signature cut
 * near the first line break, its tooltip is the title of the method's EJB role, and its icon comes
 * from the EJB role of the method's containing class.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;

import javax.swing.Icon;

class EjbFieldAccessorNodeDescriptor extends MethodNodeDescriptor {

  EjbFieldAccessorNodeDescriptor(PsiMethod method, JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(method, parentDescriptor, parameters);
  }

  public String getNewNodeText() {
    String name =
      PsiFormatUtil.formatMethod(getElement(), PsiSubstitutor.EMPTY, 263,
                                 2);
    // When the formatted text spans several lines it is cut near the first newline; single-line
    // text is returned unchanged.
    int i = name.indexOf('\n');
    if (i > -1) {
      name = name.substring(0, i - 1);
    }
    return name;
  }

  public String getNewTooltip() {
    final PsiMethod method = getElement();
    // No tooltip when the PSI method is gone or has no EJB role.
    if (method == null) return null;
    final EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
    return methodRole == null ? null : methodRole.getTitle();
  }

  public Icon getNewIcon() {
    final PsiMethod method = getElement();
    final EjbClassRole ejbRole = OldEjbRolesUtil.getEjbRole(method.getContainingClass());
    // No icon when the containing class has no EJB role.
    if (ejbRole == null) return null;
    return ejbRole.getIcon();
  }

  public boolean isAlwaysLeaf() {
    return true;
  }
}
