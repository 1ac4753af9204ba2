/*
 * Tree node for a CMR field of an entity bean, shown with the field name, an optional type and a
 * fixed CMR icon. When members are shown, its children are the field's valid accessor methods
 * whose EJB role is a CMR getter or setter, declared or implemented. Its weight is 11, one above
 * the CMP field node's 10.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

public class CmrFieldNodeDescriptor extends JavaeeObjectDescriptor<CmrField> {
  private final CmrField myField;

  public CmrFieldNodeDescriptor(final CmrField field,  final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(field, parentDescriptor, parameters);
    myField = field;
  }

  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    if (getParameters().showMembers()) {
      final EntityBean ejb = myField.getEntityBean();

      PsiMethod[] fieldAccessors =
          EjbUtil.getFieldAccessors(ejb, myField.getCmrFieldName().getValue(), EjbUtil.findType(myField));

      final List<PsiMethod> accessors = new ArrayList<PsiMethod>(Arrays.asList(fieldAccessors));

      // The backward loop means remove(i) never shifts an entry that has not been checked yet.
      for (int i = accessors.size() - 1; i >= 0; i--) {
        PsiMethod method = accessors.get(i);
        EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
        // An invalid method or one without a role is dropped first, so getType is never called on
        // null.
        if (!method.isValid() || methodRole == null) {
          accessors.remove(i);
          continue;
        }
        // Only the four CMR accessor roles survive; a CMP getter, for example, is removed.
        if (methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_DECL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_DECL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_GETTER_IMPL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMR_SETTER_IMPL) {
          accessors.remove(i);
        }
      }

      for (PsiMethod method : accessors) {
        result.add(new EjbFieldAccessorNodeDescriptor(method, this, getParameters()));
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public int getWeight() {
    return 11;
  }

  public String getNewNodeText() {
    final PsiType type = EjbUtil.findType(myField);
    int options = 7;
    // The label is the name, followed by ":" and the formatted type only when a type is found,
    // using the same format option value as the CMP node.
    return myField.getCmrFieldName().getValue() + (type == null ? "" : ":" + PsiFormatUtil.formatType(type, options, PsiSubstitutor.EMPTY));
  }

  public Icon getNewIcon() {
    return JavaeeIcons.EJB_CMR_FIELD_ICON;
  }


}
