// Stand-in for the host platform: refactoring helpers. Without an editor UI, an error hint goes to the console.
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonRefactoringUtil {
  private CommonRefactoringUtil() {
  }

  /** Whether the element's file may be changed; files are never read-only here. */
  public static boolean checkReadOnlyStatus(@NotNull com.intellij.psi.PsiElement element) {
    // No request to make the file writable and no message, unlike the host, which offers both.
    return element.isWritable();
  }

  public static boolean checkReadOnlyStatus(@NotNull Project project, @NotNull com.intellij.psi.PsiElement element) {
    return checkReadOnlyStatus(element);
  }

  /** Orders usages so that later (right) ones in a file, and inner ones, come first: changing one leaves the others' ranges valid. */
  public static void sortDepthFirstRightLeftOrder(@NotNull com.intellij.usageView.UsageInfo[] usages) {
    java.util.Arrays.sort(usages, (a, b) -> {
      com.intellij.psi.PsiElement e1 = a.getElement(), e2 = b.getElement();
      if (e1 == null || e2 == null) return 0;
      int start = Integer.compare(e2.getTextRange().getStartOffset(), e1.getTextRange().getStartOffset());
      return start != 0 ? start : Integer.compare(e1.getTextRange().getEndOffset(), e2.getTextRange().getEndOffset());
    });
  }

  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    System.out.println(title.isEmpty() ? message : title + ": " + message);
  }

  public static void showErrorMessage(@NotNull String title, @NotNull String message, @Nullable String helpId, @NotNull Project project) {
    System.out.println(title.isEmpty() ? message : title + ": " + message);
  }
}
