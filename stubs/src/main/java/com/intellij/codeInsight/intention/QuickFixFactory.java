// Stand-in for the host platform: the standard Java quick fixes. The stand-in's fixes are named for what they would do; as
// the stand-in's Java PSI is read-only, applying them reports that nothing can be changed.
package com.intellij.codeInsight.intention;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class QuickFixFactory {
  private static final QuickFixFactory ourInstance = new QuickFixFactory();

  /**
   * A single fixed instance in this stub; the platform gets this factory as an application
   * service.
   */
  public static QuickFixFactory getInstance() {
    return ourInstance;
  }

  private static LocalQuickFix fix(String name) {
    return new LocalQuickFix() {
      @NotNull
      @Override
      public String getFamilyName() {
        return name;
      }

      @Override
      public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        throw new IncorrectOperationException("The Java code is read-only here: " + name);
      }
    };
  }

  @NotNull
  public LocalQuickFix createAddMethodFix(@NotNull String methodText, @NotNull PsiClass aClass, @NotNull String... exceptions) {
    // The exceptions are ignored in this stub; the platform's fix puts them in the new method's
    // throws list.
    return fix("Add method '" + methodText.trim() + "' to " + aClass.getName());
  }

  @NotNull
  public LocalQuickFix createMethodReturnFix(@NotNull PsiMethod method, @NotNull PsiType toReturn, boolean fixWholeHierarchy) {
    // fixWholeHierarchy is ignored in this stub; the platform's fix can change overriding methods
    // too.
    return fix("Make '" + method.getName() + "' return '" + toReturn.getPresentableText() + "'");
  }

  @NotNull
  public LocalQuickFix createMethodThrowsFix(@NotNull PsiMethod method, @NotNull PsiClassType exceptionClass, boolean shouldThrow,
                                             boolean showContainingClass) {
    return fix((shouldThrow ? "Add '" : "Remove '") + exceptionClass.getPresentableText() + "' " + (shouldThrow ? "to" : "from") + " '" +
               method.getName() + "' throws list");
  }

  @NotNull
  public com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createModifierListFix(
    @NotNull PsiModifierList modifierList, @NotNull String modifier, boolean shouldHave, boolean showContainingClass) {
    return fixOn(modifierList, (shouldHave ? "Make " : "Make not ") + modifier);
  }

  @NotNull
  public com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createModifierListFix(
    @NotNull PsiModifierListOwner owner, @NotNull String modifier, boolean shouldHave, boolean showContainingClass) {
    return fixOn(owner, (shouldHave ? "Make " : "Make not ") + modifier);
  }

  private static com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement fixOn(PsiElement element, String name) {
    return new com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement(element) {
      @NotNull
      @Override
      public String getText() {
        return name;
      }

      @NotNull
      @Override
      public String getFamilyName() {
        return name;
      }

      @Override
      public void invoke(@NotNull Project project, PsiFile file, com.intellij.openapi.editor.Editor editor, PsiElement startElement,
                         PsiElement endElement) {
        throw new IncorrectOperationException("The Java code is read-only here: " + name);
      }
    };
  }

  @NotNull
  public LocalQuickFix createExtendsListFix(@NotNull PsiClass aClass, @NotNull PsiClassType typeToExtend, boolean toAdd) {
    return fix((toAdd ? "Make '" : "Make not '") + aClass.getName() + "' extend '" + typeToExtend.getPresentableText() + "'");
  }
}
