/*
 * Validates the values of JpaAttributeReference annotations on persistent object classes. Only
 * roles that have a persistent object are checked. The class itself is checked first, then each
 * field and then each method through a processor that always returns true, so no member is
 * skipped.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.model.annotations.mapping.JpaAttributeReference;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaModelReferenceInspection extends AbstractJpaInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.model.reference");
  }

  @NotNull
  public String getShortName() {
    return "JpaModelReferenceInspection";
  }

  protected void checkClass(final PsiClass psiClass, PersistenceClassRole role, ProblemsHolder problemsHolder, boolean isOnTheFly) {
    if (role.getPersistentObject() != null) {
      JpaInspectionUtil.checkMemberAnnotations(psiClass, problemsHolder, JpaAttributeReference.class);
      checkObjectMembers(psiClass, problemsHolder);
    }
  }

  private static void checkObjectMembers(final PsiClass psiClass, final ProblemsHolder problemsHolder) {
    Processor<PsiMember> processor = new Processor<PsiMember>() {
      @Override
      public boolean process(PsiMember member) {
        JpaInspectionUtil.checkMemberAnnotations(member, problemsHolder, JpaAttributeReference.class);
        return true;
      }
    };

    // getFields and getMethods return only the members declared in this class, so inherited
    // members are checked only when their own class is inspected.
    ContainerUtil.process(Arrays.asList(psiClass.getFields()), processor);
    ContainerUtil.process(Arrays.asList(psiClass.getMethods()), processor);
  }
}
