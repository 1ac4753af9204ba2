// Stand-in for the host platform: a PSI element that can be backed by a stub instead of a tree.
package com.intellij.psi;

import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  IStubElementType getElementType();

  Stub getStub();
}
