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
    return element.isWritable();
  }

  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    System.out.println(title.isEmpty() ? message : title + ": " + message);
  }
}
