/*
 * Tree node for a CMP field of an entity bean, labelled with the field name and, when one is
 * found, its type. When the view parameters ask for members, its children are the field's accessor
 * methods, kept only if valid and playing a CMP getter or setter role, declared or implemented. A
 * weight of 10 orders it among sibling nodes, and its icon marks primary-key fields.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.CmpField;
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

public class CmpFieldNodeDescriptor extends JavaeeObjectDescriptor<CmpField> {
  private final CmpField myField;

  public CmpFieldNodeDescriptor(final CmpField field, final JavaeeNodeDescriptor parentDescriptor, final Object parameters) {
    super(field, parentDescriptor, parameters);
    myField = field;
  }

  public JavaeeNodeDescriptor[] getChildren() {
    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    if (getParameters().showMembers()) {
      final EntityBean ejb = myField.getEntityBean();
      PsiMethod[] fieldAccessors =
          EjbUtil.getFieldAccessors(ejb, myField.getFieldName().getValue(), EjbUtil.findType(myField));

      final List<PsiMethod> accessors = new ArrayList<PsiMethod>(Arrays.asList(fieldAccessors));

      // Walking backwards keeps the indices of unvisited entries stable while remove(int) shifts
      // later ones down; removing index 3 of 5 leaves indices 0 to 2 untouched.
      for (int i = accessors.size() - 1; i >= 0; i--) {
        PsiMethod method = accessors.get(i);
        EjbMethodRole methodRole = OldEjbRolesUtil.getEjbRole(method);
        // Invalid methods and methods with no EJB role are dropped before the role type is read,
        // so getType is never called on a null role.
        if (!method.isValid() || methodRole == null) {
          accessors.remove(i);
          continue;
        }
        // Any other role, such as a CMR getter, also removes the method.
        if (methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_DECL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_DECL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_GETTER_IMPL
            && methodRole.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CMP_SETTER_IMPL) {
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
    return 10;
  }

  public String getNewNodeText() {
    final PsiType type = EjbUtil.findType(myField);
    int options = 7;
    String fieldName = myField.getFieldName().getValue();
    // A missing field name shows as empty text, so the label becomes just the type part.
    if (fieldName == null) {
      fieldName = "";
    }
    // The ":" and formatted type are appended only when a type was found; otherwise the label is
    // the bare name.
    return fieldName + (type == null ? "" : ":" + PsiFormatUtil.formatType(type, options, PsiSubstitutor.EMPTY));
  }

  public Icon getNewIcon() {
    return EjbUtil.isPK(myField) ? JavaeeIcons.EJB_FIELD_PK : JavaeeIcons.EJB_CMP_FIELD_ICON;
  }
}
