package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.psi.*;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;

/**
 * Base of the EJB code inspections: a subclass's Java visitor sees the classes it accepts (by default classes with a role
 * for some bean of the project's EJB facets) and their methods; the other elements it is given as they come and checks
 * itself.
 */
public abstract class AbstractEjbInspection extends LocalInspectionTool {
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return "EJB";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  protected boolean acceptClass(PsiClass psiClass) {
    // A class is accepted when it plays at least one EJB role.
    return OldEjbRolesUtil.getEjbRoles(psiClass).length > 0;
  }

  /**
   * Called once for each buildVisitor call; the wrapper below filters what reaches the result.
   */
  protected abstract JavaElementVisitor createJavaVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly);

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    final JavaElementVisitor visitor = createJavaVisitor(holder, isOnTheFly);
    return new JavaElementVisitor() {
      public void visitClass(@NotNull PsiClass aClass) {
        // Only accepted classes reach the subclass visitor.
        if (acceptClass(aClass)) aClass.accept(visitor);
      }

      public void visitMethod(@NotNull PsiMethod method) {
        final PsiClass aClass = method.getContainingClass();
        // Methods with no containing class, or of classes that aren't accepted, are skipped.
        if (aClass != null && acceptClass(aClass)) method.accept(visitor);
      }

      public void visitElement(@NotNull PsiElement element) {
        // Every other element passes unfiltered, so the subclass visitor must check these itself.
        element.accept(visitor);
      }
    };
  }

  /** Whether one of the roles is for a bean of the class (e.g. an entity bean). */
  protected static boolean isOfType(Class<? extends EnterpriseBean> beanClass, EjbClassRole[] roles) {
    for (EjbClassRole role : roles) {
      // True at the first role whose bean is an instance of the class; false for an empty array.
      if (beanClass.isInstance(role.getEnterpriseBean())) return true;
    }
    return false;
  }

  @NotNull
  protected static EnumSet<EjbClassRoleEnum> getRoleTypes(EjbClassRole[] roles) {
    // Empty for no roles; repeated role types collapse into one.
    final EnumSet<EjbClassRoleEnum> result = EnumSet.noneOf(EjbClassRoleEnum.class);
    for (EjbClassRole role : roles) result.add(role.getType());
    return result;
  }

  protected static String message(String key, Object... params) {
    return EjbHighlightingMessages.message(key, params);
  }
}
