/*
 * Common stub base for CSS elements; it adds nothing to StubBase and serves as the shared type
 * bound for the CSS stub element types and PSI elements.
 */
package com.intellij.psi.css.impl.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

/**
 * Base of every CSS stub.
 */
public class CssStub<T extends PsiElement> extends StubBase<T> {
  public CssStub(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }
}
