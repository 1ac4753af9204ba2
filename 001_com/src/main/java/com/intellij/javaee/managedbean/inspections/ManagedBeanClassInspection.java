/*
 * Inspection that reports problems on classes recognised as managed beans. It checks that they are
 * not interfaces and not final or abstract, and it requires nested ones to be static. It is on by
 * default, runs at error level and is listed in the Java EE group. The checks are done by
 * EjbHighlightUtil helpers, which add to one ProblemsHolder.
 */
package com.intellij.javaee.managedbean.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.inspections.EjbHighlightUtil;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ManagedBeanClassInspection extends BaseJavaLocalInspectionTool {

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Managed Bean Class Inspection";
  }

  @NotNull
  public String getShortName() {
    return "ManagedBeanClassInspection";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  /**
   * Returns null rather than an empty array when ManagedBeanService finds no bean for the class,
   * so ordinary classes produce no problems.
   */
  @Override
  public ProblemDescriptor[] checkClass(@NotNull PsiClass aClass, @NotNull InspectionManager manager, boolean isOnTheFly) {
    ManagedBean managedBean = ManagedBeanService.getInstance(aClass.getProject()).getManagedBean(aClass);
    if (managedBean == null) {
      return null;
    }

    // Problems are registered against the class's own file, and isOnTheFly is passed through
    // unchanged.
    ProblemsHolder holder = new ProblemsHolder(manager, aClass.getContainingFile(), isOnTheFly);
    // The false flag here and on the final and abstract checks forbids the property, while the
    // nested-class check below passes true to require static.
    EjbHighlightUtil.checkClassIsInterface(holder, aClass, false);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.FINAL, false);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.ABSTRACT, false);
    // nested managed bean classes have to be static
    if (aClass.getContainingClass() != null) {
      EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.STATIC, true);
    }
    // The result holds every problem that the checks above added, and it is empty when all of them
    // pass.
    return holder.getResultsArray();
  }
}
