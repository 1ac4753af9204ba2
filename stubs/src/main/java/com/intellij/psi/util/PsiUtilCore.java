// Stand-in for the host platform: small element helpers.
package com.intellij.psi.util;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

public class PsiUtilCore {
  public static final PsiElement NULL_PSI_ELEMENT = new com.intellij.psi.impl.PsiElementBase() {
    @Override
    public ASTNode getNode() {
      return null;
    }

    @Override
    public String toString() {
      return "NULL_PSI_ELEMENT";
    }
  };

  @Nullable
  public static IElementType getElementType(@Nullable ASTNode node) {
    return node == null ? null : node.getElementType();
  }

  @Nullable
  public static IElementType getElementType(@Nullable PsiElement element) {
    if (element == null) return null;
    ASTNode node = element.getNode();
    return node == null ? null : node.getElementType();
  }

  @Nullable
  public static VirtualFile getVirtualFile(@Nullable PsiElement element) {
    // This stub has no case for a directory or other file-system item; the platform returns that
    // item's own virtual file.
    if (element == null || !element.isValid()) return null;
    PsiFile file = element.getContainingFile();
    if (file == null) return null;
    VirtualFile virtualFile = file.getVirtualFile();
    if (virtualFile == null && file.getOriginalFile() != file) virtualFile = file.getOriginalFile().getVirtualFile();
    return virtualFile;
  }

  @Nullable
  public static PsiFile getPsiFile(@NotNull com.intellij.openapi.project.Project project, @NotNull VirtualFile file) {
    return com.intellij.psi.PsiManager.getInstance(project).findFile(file);
  }

  public static void ensureValid(@NotNull PsiElement element) {
    if (!element.isValid()) throw new PsiInvalidElementAccessException(element);
  }

  @NotNull
  public static PsiElement[] toPsiElementArray(@NotNull Collection<? extends PsiElement> collection) {
    return collection.isEmpty() ? PsiElement.EMPTY_ARRAY : collection.toArray(PsiElement.EMPTY_ARRAY);
  }

  @NotNull
  public static PsiFile getTemplateLanguageFile(@NotNull PsiElement element) {
    // This stub always returns the containing file; the platform returns the PSI of that file's
    // view provider in its base language.
    return element.getContainingFile();
  }
}
