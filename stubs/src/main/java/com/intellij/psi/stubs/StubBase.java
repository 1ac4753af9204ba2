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

  /** The PSI of the child stubs of the given type, in order. */
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E[] getChildrenByType(@NotNull com.intellij.psi.tree.IElementType elementType,
                                                      @NotNull com.intellij.util.ArrayFactory<E> f) {
    java.util.List<E> result = new java.util.ArrayList<>();
    for (StubElement child : getChildrenStubs()) {
      if (child.getStubType() == elementType) result.add((E)child.getPsi());
    }
    return result.toArray(f.create(result.size()));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
