// Stand-in for the host platform: a PSI element backed by a stub or by a tree node (after parsing).
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.ArrayFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubBasedPsiElementBase<T extends StubElement> extends ASTDelegatePsiElement {
  private volatile T myStub;
  private volatile ASTNode myNode;
  private final IElementType myElementType;

  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IStubElementType nodeType) {
    myStub = stub;
    myElementType = nodeType;
  }

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    myNode = node;
    myElementType = node.getElementType();
    if (node instanceof CompositeElement) ((CompositeElement)node).setPsi(this);
  }

  /**
   * The stub while the element has no tree node; null once it is backed by the tree.
   */
  @Nullable
  public T getStub() {
    return myNode == null ? myStub : null;
  }

  @NotNull
  @Override
  public ASTNode getNode() {
    // Throws when no tree is set, where the platform parses the containing file to bind one.
    ASTNode node = myNode;
    if (node == null) throw new IllegalStateException("Stub-based element without tree: " + this);
    return node;
  }

  public void setNode(@NotNull ASTNode node) {
    myNode = node;
  }

  /** The stub type of the element (for a tree-backed element, its node's type, which must be a stub type). */
  @NotNull
  public IStubElementType getElementType() {
    if (!(myElementType instanceof IStubElementType)) {
      throw new ClassCastException("Not a stub type: " + myElementType + " in " + getClass().getName());
    }
    return (IStubElementType)myElementType;
  }

  @Override
  public PsiElement getParent() {
    T stub = getStub();
    if (stub != null) {
      StubElement parent = stub.getParentStub();
      return parent != null ? parent.getPsi() : null;
    }
    return super.getParent();
  }

  @Override
  public PsiFile getContainingFile() {
    T stub = getStub();
    if (stub != null) {
      StubElement root = stub;
      while (root.getParentStub() != null) root = root.getParentStub();
      PsiElement psi = root.getPsi();
      return psi instanceof PsiFile ? (PsiFile)psi : psi == null ? null : psi.getContainingFile();
    }
    return super.getContainingFile();
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <S extends StubElement, Psi extends PsiElement> Psi getStubOrPsiChild(@NotNull IStubElementType<S, Psi> elementType) {
    T stub = getStub();
    if (stub != null) {
      StubElement child = stub.findChildStubByType(elementType);
      return child != null ? (Psi)child.getPsi() : null;
    }
    ASTNode child = getNode().findChildByType(elementType);
    return child != null ? (Psi)child.getPsi() : null;
  }

  @Nullable
  public <Psi extends PsiElement> Psi getStubOrPsiChild(@NotNull IStubElementType elementType, @NotNull Class<Psi> psiClass) {
    @SuppressWarnings("unchecked") PsiElement child = getStubOrPsiChild((IStubElementType<StubElement, PsiElement>)elementType);
    return psiClass.isInstance(child) ? psiClass.cast(child) : null;
  }

  @NotNull
  public <Psi extends PsiElement> Psi[] getStubOrPsiChildren(@NotNull TokenSet filter, @NotNull Psi[] array) {
    List<PsiElement> children = collectChildren(filter);
    @SuppressWarnings("unchecked") Psi[] result = (Psi[])Array.newInstance(array.getClass().getComponentType(), children.size());
    for (int i = 0; i < result.length; i++) result[i] = (Psi)children.get(i);
    return result;
  }

  @NotNull
  public <Psi extends PsiElement> Psi[] getStubOrPsiChildren(@NotNull TokenSet filter, @NotNull ArrayFactory<Psi> factory) {
    List<PsiElement> children = collectChildren(filter);
    Psi[] result = factory.create(children.size());
    for (int i = 0; i < result.length; i++) {
      @SuppressWarnings("unchecked") Psi child = (Psi)children.get(i);
      result[i] = child;
    }
    return result;
  }

  /** The children of one stub type, from the stub when there is one, else from the tree. */
  @NotNull
  public <S extends StubElement, Psi extends PsiElement> Psi[] getStubOrPsiChildren(@NotNull IStubElementType<S, ? extends Psi> elementType,
                                                                                   @NotNull Psi[] array) {
    return getStubOrPsiChildren(TokenSet.create(elementType), array);
  }

  @NotNull
  public <S extends StubElement, Psi extends PsiElement> Psi[] getStubOrPsiChildren(@NotNull IStubElementType<S, ? extends Psi> elementType,
                                                                                   @NotNull ArrayFactory<Psi> factory) {
    return getStubOrPsiChildren(TokenSet.create(elementType), factory);
  }

  /** The stub the element was made from, kept while its tree is loaded too; the stand-in keeps none once the tree exists. */
  @Nullable
  public T getGreenStub() {
    return getStub();
  }

  @NotNull
  private List<PsiElement> collectChildren(@NotNull TokenSet filter) {
    List<PsiElement> result = new ArrayList<>();
    T stub = getStub();
    if (stub != null) {
      for (Object child : stub.getChildrenStubs()) {
        StubElement childStub = (StubElement)child;
        if (filter.contains(childStub.getStubType())) result.add(childStub.getPsi());
      }
      return result;
    }
    for (ASTNode child : getNode().getChildren(filter)) {
      result.add(child.getPsi());
    }
    return result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E getStubOrPsiParentOfType(@NotNull Class<E> parentClass) {
    T stub = getStub();
    if (stub != null) {
      for (StubElement parent = stub.getParentStub(); parent != null; parent = parent.getParentStub()) {
        PsiElement psi = parent.getPsi();
        if (parentClass.isInstance(psi)) return (E)psi;
      }
      return null;
    }
    for (PsiElement parent = getParent(); parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
      if (parentClass.isInstance(parent)) return (E)parent;
    }
    return null;
  }

  @Nullable
  public PsiElement getParentByStub() {
    return getParent();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myElementType + ")";
  }
}
