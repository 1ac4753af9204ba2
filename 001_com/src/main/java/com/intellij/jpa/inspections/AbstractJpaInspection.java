package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Base of the JPA inspections of Java classes: each class that plays a persistence role (entity,
 * mapped superclass, embeddable, entity listener) is checked once per kind of role it plays.
 */
public abstract class AbstractJpaInspection extends LocalInspectionTool {
  @Override
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(@NotNull PsiClass aClass) {
        // A class may carry several roles of the same kind. checkClass runs only for the first
        // role of each kind, so one problem is not reported once per duplicate role.
        Set<PersistenceClassRoleEnum> checked = EnumSet.noneOf(PersistenceClassRoleEnum.class);
        PersistenceClassRole[] roles = PersistenceCommonUtil.getPersistenceRoles(aClass);
        for (PersistenceClassRole role : roles) {
          // The null test must come first: EnumSet rejects null, so add would throw. Roles without
          // a type are never deduplicated, and each one is checked.
          if (role.getType() == null || checked.add(role.getType())) {
            checkClass(aClass, role, holder, isOnTheFly);
          }
        }
        // This runs only for classes that play some persistence role, and only after every
        // per-role check has finished.
        if (roles.length > 0) {
          checkClassAllRoles(aClass, roles, holder, isOnTheFly);
        }
      }
    };
  }

  /**
   * Checks the class in one of the roles it plays.
   */
  protected abstract void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly);

  /**
   * Checks the class once with all the roles it plays (after the per-role checks); nothing by default.
   */
  protected void checkClassAllRoles(PsiClass aClass, PersistenceClassRole[] roles, ProblemsHolder problemsHolder, boolean isOnTheFly) {
  }
}
