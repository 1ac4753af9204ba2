/*
 * Checks the declaration of each class that plays an EJB interface role. visitClass collects the
 * class's roles and their role types, and if any type is an interface, checkClassSignature runs
 * once for that class. That method applies common checks (interface kind, public, final) and then
 * one extends check for each role type present.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;

import java.util.EnumSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterfaceSignatureInspection extends AbstractEjbInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.interface.signature");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbInterfaceSignatureInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }


  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      public void visitClass(PsiClass psiClass) {
        final EjbClassRole[] ejbClassRoles = OldEjbRolesUtil.getEjbRoles(psiClass);
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(ejbClassRoles);
        // The break keeps the signature checks from running again when the class has several
        // interface roles.
        for (EjbClassRoleEnum type : roleTypes) {
          if (type.isInterface()) {
            checkClassSignature(holder, psiClass, ejbClassRoles, roleTypes);
            break;
          }
        }
      }
    };
  }

  /**
   * The boolean passed to each EjbHighlightUtil check differs by case: "public" gets true and
   * "final" gets false. The business local and remote roles pass false with EJBLocalObject and
   * EJBObject. The other roles pass true with their base type.
   */
  private static void checkClassSignature(final ProblemsHolder holder,
                                          final PsiClass psiClass,
                                          final EjbClassRole[] ejbClassRoles,
                                          final EnumSet<EjbClassRoleEnum> roleTypes) {
    EjbHighlightUtil.checkClassIsInterface(holder, psiClass, true);
    EjbHighlightUtil.checkClassModifier(holder, psiClass, "public", true);
    EjbHighlightUtil.checkClassModifier(holder, psiClass, "final", false);
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_LOCAL_INTERFACE)) {
      // The business roles are checked without any EjbUtil.isTopLevelClass test. The later roles
      // are checked only when that test holds for the role in question.
      EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBLocalObject", false);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_BUSINESS_REMOTE_INTERFACE)) {
      EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBObject", false);
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE)) {
      // A service endpoint interface is checked against java.rmi.Remote rather than an EJB base
      // type.
      if (EjbUtil.isTopLevelClass(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_SERVICE_ENDPOINT_INTERFACE, ejbClassRoles)) {
        EjbHighlightUtil.checkClassExtends(holder, psiClass, "java.rmi.Remote", true);
      }
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE)) {
      if (EjbUtil.isTopLevelClass(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE, ejbClassRoles)) {
        EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBHome", true);
      }
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE)) {
      // The top-level test here passes the local home role, and the required
      // base is EJBLocalHome.
      if (EjbUtil.isTopLevelClass(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE, ejbClassRoles)) {
        EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBLocalHome", true);
      }
    }
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE)) {
      if (EjbUtil.isTopLevelClass(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_INTERFACE, ejbClassRoles)) {
        EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBLocalObject", true);
      }
    }
    // The same pattern applies to the remote interface role, checked against EJBObject.
    if (roleTypes.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE)) {
      if (EjbUtil.isTopLevelClass(psiClass, EjbClassRoleEnum.EJB_CLASS_ROLE_REMOTE_INTERFACE, ejbClassRoles)) {
        EjbHighlightUtil.checkClassExtends(holder, psiClass, "javax.ejb.EJBObject", true);
      }
    }
  }
}
