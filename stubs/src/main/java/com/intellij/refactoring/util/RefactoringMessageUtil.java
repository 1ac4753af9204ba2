// Stand-in for the host platform: RefactoringMessageUtil, the messages of refactorings' checks.
package com.intellij.refactoring.util;

import com.intellij.psi.PsiDirectory;
import org.jetbrains.annotations.Nullable;

public class RefactoringMessageUtil {
  /** Why a class of the name can't be made in the directory (a file of that name is there), or null when it can. */
  @Nullable
  public static String checkCanCreateClass(PsiDirectory destinationDirectory, String className) {
    String fileName = className + ".java";
    if (destinationDirectory != null && destinationDirectory.getVirtualFile().findChild(fileName) != null) {
      return "File " + fileName + " already exists in directory " + destinationDirectory.getVirtualFile().getPresentableUrl();
    }
    return null;
  }
}
