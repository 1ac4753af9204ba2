/*
 * Checks methods in the component interfaces of entity beans. acceptClass admits a class only when
 * its roles match EntityBean and include the remote or local interface role. For methods in a
 * class that has the local interface role, the visitor scans the method's roles. It runs the CMR
 * accessor signature check for the first role that is a CMR getter or setter declaration.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.checkCmrAccessorSignature;
import static com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE;
import static com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE;

public class EjbEntityInterfaceInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.entity.interface");
  }

  @NotNull
  public String getShortName() {
    return "EjbEntityInterfaceInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  protected boolean acceptClass(PsiClass psiClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);

    if (!isOfType(EntityBean.class, roles)) return false;

    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EJB_CLASS_ROLE_REMOTE_INTERFACE) || roleTypes.contains(EJB_CLASS_ROLE_LOCAL_INTERFACE);
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitMethod(PsiMethod method) {
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
        EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

        // CMR accessors are checked only on local interfaces, so a class with only the remote role
        // gets no method checks from this visitor.
        if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE)) {
          for (EjbMethodRole role : methodRoles) {

            switch (role.getType()) {
              case EJB_METHOD_ROLE_CMR_GETTER_DECL:
              case EJB_METHOD_ROLE_CMR_SETTER_DECL:
                checkCmrAccessorSignature(holder, method, role);
                // Returning after the first accessor role means the signature is checked once,
                // even if the method holds several CMR roles.
                return;
            }
          }
        }
      }
    };
  }
}
