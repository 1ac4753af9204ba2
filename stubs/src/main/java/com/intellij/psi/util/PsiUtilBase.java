// Stand-in for the host platform: PSI helpers.
package com.intellij.psi.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiUtilBase extends PsiUtilCore {
  /** The editor showing the element's file; no editors are open in the stand-in, so none. */
  @Nullable
  public static com.intellij.openapi.editor.Editor findEditor(@NotNull PsiElement element) {
    return null;
  }

  /**
   * The element of the original file that a completion copy's element stands for (the element itself outside copies): the
   * element of the class at the same range of the original file.
   */
  @Nullable
  public static <T extends PsiElement> T getOriginalElement(@NotNull T element, @NotNull Class<? extends T> elementClass) {
    PsiFile file = element.getContainingFile();
    if (file == null) return element;
    PsiFile original = file.getOriginalFile();
    if (original == file) return element;
    PsiElement leaf = original.findElementAt(element.getTextRange().getStartOffset());
    T result = PsiTreeUtil.getParentOfType(leaf, elementClass, false);
    return result != null && result.getTextRange().getStartOffset() == element.getTextRange().getStartOffset() ? result : null;
  }
}
