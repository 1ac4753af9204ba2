package com.intellij.psi.css.impl.stubs.base;

import com.intellij.lang.ASTNode;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.impl.stubs.CssStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of a CSS node that has a stub. The parser definition asks it for the node's PSI.
 */
public abstract class CssStubElementType<S extends CssStub, P extends PsiElement> extends IStubElementType<S, P> {
  protected CssStubElementType(@NotNull @NonNls String debugName) {
    super(debugName, CSSLanguage.INSTANCE);
  }

  public abstract PsiElement createElement(ASTNode node);

  @NotNull
  @Override
  public String getExternalId() {
    // The stub serializer is found by this id, so debug names must be unique among stub element
    // types and stay stable.
    return "css." + toString();
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }
}
