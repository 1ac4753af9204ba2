// Stand-in for the host platform: base of stub tree nodes; a stub makes its PSI element on first request.
package com.intellij.psi.stubs;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubBase<T extends PsiElement> extends UserDataHolderBase implements StubElement<T> {
  private final StubElement myParent;
  private final IStubElementType myElementType;
  private final List<StubElement> myChildren = new ArrayList<>();
  private volatile T myPsi;

  @SuppressWarnings("unchecked")
  protected StubBase(@Nullable StubElement parent, IStubElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent instanceof StubBase) ((StubBase)parent).myChildren.add(this);
  }

  @Override
  public IStubElementType getStubType() {
    return myElementType;
  }

  @Override
  public StubElement getParentStub() {
    return myParent;
  }

  @NotNull
  @Override
  public List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T getPsi() {
    T psi = myPsi;
    if (psi == null) {
      psi = (T)myElementType.createPsi(this);
      myPsi = psi;
    }
    return psi;
  }

  public void setPsi(@NotNull T psi) {
    myPsi = psi;
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <P extends PsiElement, S extends StubElement<P>> S findChildStubByType(@NotNull IStubElementType<S, P> elementType) {
    for (StubElement child : myChildren) {
      if (child.getStubType() == elementType) return (S)child;
    }
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
