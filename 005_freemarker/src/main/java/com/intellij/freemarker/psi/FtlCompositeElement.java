package com.intellij.freemarker.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Base of every composite node of the FreeMarker tree.
 */
public class FtlCompositeElement extends ASTWrapperPsiElement {
  public FtlCompositeElement(@NotNull ASTNode node) {
    super(node);
  }

  public FtlFile getContainingFtlFile() {
    PsiFile file = getContainingFile();
    return file instanceof FtlFile ? (FtlFile)file : null;
  }

  @Override
  public String toString() {
    return getNode().getElementType().toString();
  }
}
