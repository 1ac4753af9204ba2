package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tag that holds the whole template. Macros and functions defined at its level are visible
 * everywhere in the file, also before their definition.
 */
public class FtlXmlRootTag extends FtlXmlTag {
  public FtlXmlRootTag(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getStartTagNameElement() {
    // The root has no start or end tag, so it has no name elements either.
    return null;
  }

  @Nullable
  @Override
  public PsiElement getEndTagNameElement() {
    return null;
  }

  @Override
  public String getDirectiveTagName() {
    // Empty, since no end tag can name the root.
    return "";
  }

  @Override
  public String getPresentableName() {
    PsiFile file = getContainingFile();
    // Shown under the file's name; empty when the element is in no file.
    return file == null ? "" : file.getName();
  }

  @Override
  public boolean needsClosing() {
    // The root never reports a missing end tag; isClosed below agrees.
    return false;
  }

  @Override
  public boolean isClosed() {
    return true;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // definitions after the place: those before it come with the ordinary walk
    if (lastParent != null && lastParent.getParent() == this) {
      // Only direct children after lastParent are looked at, and only signature directives among
      // them. This is what lets a macro be called above its definition.
      for (PsiElement child = lastParent.getNextSibling(); child != null; child = child.getNextSibling()) {
        if (child instanceof FtlSignatureDirective && !processor.execute(child, state)) {
          return false;
        }
      }
    }
    // The ordinary backward walk then offers everything before lastParent and fires the level
    // change.
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
