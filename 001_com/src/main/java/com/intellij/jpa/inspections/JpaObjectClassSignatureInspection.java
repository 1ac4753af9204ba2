/*
 * Reports persistent-object classes whose declaration breaks JPA class rules, and classes that
 * hold both a persistent-object role and an entity-listener role. checkClass runs once per role
 * and only checks roles with a persistent object. checkClassAllRoles sees every role at once, so
 * it can spot that mixed combination. Under a Hibernate provider only the no-arg constructor is
 * checked. Otherwise the class must also be top level and not final. Mapped superclasses skip the
 * constructor check in both branches.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.daemon.impl.quickfix.MoveClassToSeparateFileFix;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaObjectClassSignatureInspection extends AbstractJpaInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.class.signature");
  }

  @NotNull
  public String getShortName() {
    return "JpaObjectClassSignatureInspection";
  }

  @Override
  protected void checkClass(final PsiClass aClass, final PersistenceClassRole role, final ProblemsHolder holder, final boolean isOnTheFly) {
    // Roles with no persistent object, such as listener-only roles, get no signature check here.
    if (role.getPersistentObject() != null) {
      checkObjectClassSignature(aClass, role, holder);
    }
  }

  @Override
  protected void checkClassAllRoles(final PsiClass aClass, final PersistenceClassRole[] roles, final ProblemsHolder holder, final boolean isOnTheFly) {
    // True only when some role is an entity listener and some role, possibly a different one, is a
    // persistent object. For example, a class mapped as an entity and also registered as a
    // listener gets exactly one problem on its name.
    final boolean isError = ContainerUtil.find(roles, role -> role.getEntityListener() != null) != null && ContainerUtil.find(roles, role -> role.getPersistentObject() != null) != null;
    if (isError) {
      holder.registerProblem(
        aClass.getNameIdentifier(),
        JpaHighlightingMessages.message("class.both.persistent.and.entity.listener", aClass.getName()),
        LocalQuickFix.EMPTY_ARRAY
      );
    }
  }

  protected static void checkObjectClassSignature(final PsiClass aClass, final PersistenceClassRole role, final ProblemsHolder holder) {
    // With Hibernate as provider, nested and final classes are accepted and only the constructor
    // rule applies.
    if (JpaUtil.isHibernateProvider(role)) {
      if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        // Passes public and protected as the visibilities given to the no-arg constructor check.
        JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, PsiModifier.PUBLIC, PsiModifier.PROTECTED);
      }
    } else {
      // A non-null containing class means the class is nested inside another.
      if (aClass.getContainingClass() != null) {
        // The entity class must be a top level class.
        holder.registerProblem(aClass.getNameIdentifier(),
                               JpaHighlightingMessages.message("persistent.object.class.should.be.top.level", aClass.getName()),
                               JpaInspectionUtil.convertToQuickFix(new MoveClassToSeparateFileFix(aClass)));
      }
      PsiModifierList modifierList = aClass.getModifierList();
      // The following calls rely on a modifier list existing; with assertions off, a null would
      // fail on the next line instead.
      assert modifierList != null;
      if (modifierList.hasModifierProperty(PsiModifier.FINAL)) {
        // If the final keyword element cannot be located, the problem is placed on the class name
        // instead.
        final PsiElement modifier = PsiUtil.findModifierInList(modifierList, PsiModifier.FINAL);
        // The entity class must not be final.
        holder.registerProblem(modifier != null ? modifier : aClass.getNameIdentifier(),
                               JpaHighlightingMessages.message("persistent.object.class.0.should.not.be.final",
                                                               aClass.getName()),
                               JpaInspectionUtil.convertToQuickFix(
                                 QuickFixFactory.getInstance().createModifierListFix(modifierList, PsiModifier.FINAL, false, true)));
      }
      // Mapped superclasses are never instantiated on their own, so they are exempt from the
      // constructor check.
      if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, PsiModifier.PUBLIC, PsiModifier.PROTECTED);
      }
    }
  }
}
