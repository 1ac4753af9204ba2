/*
 * Base for local Java inspections that are enabled by default at warning level. Its visitor passes
 * each method and field to checkMember and each class to doCheckClass. Before dispatch,
 * isNotAcceptableMember filters out elements the subclass should not see.
 */
package com.intellij.ws.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiAnonymousClass;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiTypeParameter;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractWebServicesInspection extends LocalInspectionTool {
  protected boolean myIsOnTheFly;

  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  public boolean isNotAcceptableMember(PsiMember memberOriginal) {
    if (memberOriginal.getLanguage() != JavaFileType.INSTANCE.getLanguage()) {
      return true;
    }

    if (memberOriginal instanceof PsiMethod && ((PsiMethod)memberOriginal).isConstructor()) {
      return true;
    }

    // A class is tested as itself, while a method or field is tested by its containing class, so
    // members of an anonymous class are skipped along with the class.
    PsiClass aClass = memberOriginal instanceof PsiClass ? (PsiClass)memberOriginal : memberOriginal.getContainingClass();
    if (aClass instanceof PsiAnonymousClass || aClass instanceof PsiTypeParameter) {
      return true;
    }

    FileType fileType = memberOriginal.getContainingFile().getFileType();
    if (fileType == StdFileTypes.JSP || fileType == StdFileTypes.JSPX) {
      return true;
    }

    if (memberOriginal instanceof PsiMethod && isSimpleMethodInXmlTypeClass((PsiMethod)memberOriginal)) {
      return true;
    }

    return false;
  }

  /**
   * Hook that never excludes a method here; a subclass can override it to skip methods by its own
   * rule.
   */
  protected boolean isSimpleMethodInXmlTypeClass(final PsiMethod method) {
    return false;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder problemsHolder, final boolean isOnTheFly) {
    // Each visit filters first and returns early, so the abstract check methods only see accepted
    // elements.
    return new JavaElementVisitor() {
      public void visitMethod(final PsiMethod psiMethod) {
        if (isNotAcceptableMember(psiMethod)) return;

        checkMember(problemsHolder, psiMethod);
      }

      public void visitField(final PsiField psiField) {
        if (isNotAcceptableMember(psiField)) return;

        checkMember(problemsHolder, psiField);        
      }

      public void visitClass(final PsiClass c) {
        if (isNotAcceptableMember(c)) return;

        doCheckClass(c, problemsHolder);
      }
    };
  }

  /**
   * Receives only methods and fields, never classes, because visitClass routes classes to
   * doCheckClass.
   */
  protected abstract void checkMember(ProblemsHolder problemsHolder, PsiMember psiMember);

  protected abstract void doCheckClass(PsiClass psiClass, ProblemsHolder problemsHolder);
}
