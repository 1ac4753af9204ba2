package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Element type of a composite FreeMarker node; it creates the PSI element for its nodes.
 */
public class FtlCompositeElementType extends IElementType {
  public FtlCompositeElementType(@NotNull @NonNls String debugName) {
    // Every composite type is created with FtlLanguage.INSTANCE.
    super(debugName, FtlLanguage.INSTANCE);
  }

  public PsiElement createPsiElement(ASTNode node) {
    // Gives a plain FtlCompositeElement; subclasses override this to make specific elements.
    return new FtlCompositeElement(node);
  }
}
