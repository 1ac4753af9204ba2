// Stand-in for the host platform: starts extract method. The refactoring is not part of this host.
package com.intellij.refactoring.extractMethod;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtractMethodHandler {
  private ExtractMethodHandler() {
  }

  /** A processor for the elements, or null when they cannot be extracted (none given). */
  @Nullable
  public static ExtractMethodProcessor getProcessor(@NotNull Project project, @NotNull PsiElement[] elements, @NotNull PsiFile file,
                                                    boolean openEditor) {
    return elements.length == 0 ? null : new ExtractMethodProcessor(project, elements, file);
  }

  /** Runs the prepared processor; false when it could not be prepared. */
  public static boolean invokeOnElements(@NotNull Project project, @NotNull ExtractMethodProcessor processor, @NotNull PsiFile file,
                                         boolean directTypes) {
    try {
      // Only prepares; the platform also performs the extraction.
      return processor.prepare();
    }
    catch (PrepareFailedException e) {
      return false;
    }
  }
}
