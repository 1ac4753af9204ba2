// Stand-in for the host platform: a node of a stub tree (the light tree kept for indexes).
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StubElement<T extends PsiElement> {
  IStubElementType getStubType();

  StubElement getParentStub();

  @NotNull
  List<StubElement> getChildrenStubs();

  T getPsi();

  @Nullable
  <P extends PsiElement, S extends StubElement<P>> S findChildStubByType(@NotNull IStubElementType<S, P> elementType);
}
