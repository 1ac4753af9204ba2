/*
 * Base for stub-backed CSS PSI elements: one constructor builds the element from a stub and its
 * type, the other from an AST node. accept sends CSS visitors to visitCssElement and any other
 * visitor to visitElement.
 */
package com.intellij.psi.css.impl.stubs.base;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.impl.CssElementImpl;
import com.intellij.psi.css.impl.stubs.CssStub;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the CSS PSI elements that have stubs.
 */
public abstract class CssStubElement<S extends CssStub> extends StubBasedPsiElementBase<S> implements com.intellij.psi.css.CssElement {
  protected CssStubElement(@NotNull S stub, @NotNull CssStubElementType nodeType) {
    super(stub, nodeType);
  }

  protected CssStubElement(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssElement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public String toString() {
    // Gives the class's simple name followed by the element type in parentheses.
    return getClass().getSimpleName() + "(" + getElementType() + ")";
  }
}
