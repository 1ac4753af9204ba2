// Stand-in for the host platform: factories of PSI patterns.
package com.intellij.patterns;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class PlatformPatterns extends StandardPatterns {
  @NotNull
  public static PsiElementPattern.Capture<PsiElement> psiElement() {
    return new PsiElementPattern.Capture<>(PsiElement.class);
  }

  @NotNull
  public static <T extends PsiElement> PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass);
  }

  @NotNull
  public static PsiElementPattern.Capture<PsiElement> psiElement(@NotNull IElementType type) {
    return psiElement().withElementType(type);
  }

  @NotNull
  public static PsiElementPattern.Capture<PsiComment> psiComment() {
    return psiElement(PsiComment.class);
  }

  @NotNull
  public static PsiElementPattern.Capture<PsiFile> psiFile() {
    return psiElement(PsiFile.class);
  }

  @NotNull
  public static <T extends PsiFile> PsiElementPattern.Capture<T> psiFile(@NotNull Class<T> fileClass) {
    return psiElement(fileClass);
  }

  @NotNull
  public static ObjectPattern.Capture<IElementType> elementType() {
    return instanceOf(IElementType.class);
  }
}
