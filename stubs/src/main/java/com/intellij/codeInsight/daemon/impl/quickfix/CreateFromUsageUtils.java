// Stand-in for the host platform: finishing touches of "create from usage" fixes.
package com.intellij.codeInsight.daemon.impl.quickfix;

import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateFromUsageUtils {
  private CreateFromUsageUtils() {
  }

  /** Fills the new method's body from the code template; the stand-in's templates are empty, so the body stays as it is. */
  public static void setupMethodBody(@NotNull PsiMethod method, @Nullable PsiClass aClass, @NotNull FileTemplate template)
    throws IncorrectOperationException {
  }

  /**
   * Adds the names of the project's classes that have a method (or field) of the name, static ones only when asked.
   */
  public static void addClassesWithMember(@NotNull String memberName, @NotNull com.intellij.psi.PsiFile file, @NotNull java.util.Set<String> possibleClassNames,
                                          boolean method, boolean staticAccess) {
    com.intellij.psi.JavaPsiFacade facade = com.intellij.psi.JavaPsiFacade.getInstance(file.getProject());
    // With any other facade nothing is added; the platform searches its name caches instead.
    if (!(facade instanceof com.intellij.psi.impl.JavaPsiFacadeImpl)) return;
    com.intellij.psi.impl.JavaPsiFacadeImpl impl = (com.intellij.psi.impl.JavaPsiFacadeImpl)facade;
    for (java.util.List<java.io.File> files : impl.getPackageIndex().values()) {
      for (java.io.File javaFile : files) {
        com.intellij.psi.PsiJavaFile psiFile = impl.getJavaFile(javaFile);
        if (psiFile == null) continue;
        for (PsiClass aClass : psiFile.getClasses()) {
          com.intellij.psi.PsiMember[] members = method ? aClass.findMethodsByName(memberName, true) : fieldOrNone(aClass.findFieldByName(memberName, true));
          for (com.intellij.psi.PsiMember member : members) {
            if (!staticAccess || member.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC)) {
              if (aClass.getQualifiedName() != null) possibleClassNames.add(aClass.getQualifiedName());
              break;
            }
          }
        }
      }
    }
  }

  private static com.intellij.psi.PsiMember[] fieldOrNone(com.intellij.psi.PsiField field) {
    return field == null ? new com.intellij.psi.PsiMember[0] : new com.intellij.psi.PsiMember[]{field};
  }

  /** Puts the caret into the method's body. */
  public static void setupEditor(@NotNull PsiMethod method, @NotNull Editor editor) {
    PsiCodeBlock body = method.getBody();
    int offset = body != null ? body.getTextRange().getStartOffset() + 1 : method.getTextRange().getEndOffset();
    editor.getCaretModel().moveToOffset(offset);
  }
}
