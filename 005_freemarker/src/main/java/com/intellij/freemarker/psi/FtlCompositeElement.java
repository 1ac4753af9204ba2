package com.intellij.freemarker.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of every composite node of the FreeMarker tree.
 */
public class FtlCompositeElement extends ASTWrapperPsiElement {
  public FtlCompositeElement(@NotNull ASTNode node) {
    super(node);
  }

  public FtlFile getContainingFtlFile() {
    PsiFile file = getContainingFile();
    // Null when the containing file is not an FtlFile.
    return file instanceof FtlFile ? (FtlFile)file : null;
  }

  // the child lookups are open to the other classes of the tree
  @Nullable
  @Override
  public <T> T findChildByClass(Class<T> aClass) {
    return super.findChildByClass(aClass);
  }

  @Nullable
  @Override
  public <T extends PsiElement> T findChildByType(IElementType type) {
    return super.findChildByType(type);
  }

  @Override
  public String toString() {
    // Prints the element type, for example the debug name given to FtlCompositeElementType.
    return getNode().getElementType().toString();
  }
}
