// Stand-in for the host platform: an element over a tree node it does not own.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ASTDelegatePsiElement extends PsiElementBase {
  @NotNull
  @Override
  public abstract ASTNode getNode();

  @NotNull
  @Override
  public Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  /** The elements of the composite child nodes; leaves (tokens, white space, comments) are not among them. */
  @NotNull
  @Override
  public PsiElement[] getChildren() {
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof com.intellij.psi.impl.source.tree.CompositeElement) result.add(child.getPsi());
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  protected <T extends PsiElement> T findChildByType(IElementType type) {
    ASTNode node = getNode().findChildByType(type);
    return node == null ? null : (T)node.getPsi();
  }

  @SuppressWarnings("unchecked")
  @Nullable
  protected <T extends PsiElement> T findChildByType(TokenSet types) {
    ASTNode node = getNode().findChildByType(types);
    return node == null ? null : (T)node.getPsi();
  }

  /** The last child of the given type. */
  @SuppressWarnings("unchecked")
  @Nullable
  protected <T extends PsiElement> T findLastChildByType(IElementType type) {
    for (ASTNode node = getNode().getLastChildNode(); node != null; node = node.getTreePrev()) {
      if (node.getElementType() == type) return (T)node.getPsi();
    }
    return null;
  }

  /** Called after a change below this element; subclasses drop what they cached from their text. */
  public void subtreeChanged() {
  }

  /** The first child whose type is in the set. */
  @Nullable
  protected PsiElement findChildByFilter(@NotNull TokenSet tokenSet) {
    ASTNode node = getNode().findChildByType(tokenSet);
    return node == null ? null : node.getPsi();
  }

  @NotNull
  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement element = findChildByType(type);
    if (element == null) throw new AssertionError("no child of type " + type + " in " + this);
    return element;
  }

  @Nullable
  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement cur = getFirstChild(); cur != null; cur = cur.getNextSibling()) {
      if (aClass.isInstance(cur)) return aClass.cast(cur);
    }
    return null;
  }

  @NotNull
  protected <T> T findNotNullChildByClass(Class<T> aClass) {
    T result = findChildByClass(aClass);
    if (result == null) throw new AssertionError("no child of " + aClass + " in " + this);
    return result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  protected <T> T[] findChildrenByClass(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement cur = getFirstChild(); cur != null; cur = cur.getNextSibling()) {
      if (aClass.isInstance(cur)) result.add(aClass.cast(cur));
    }
    return result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }

  @SuppressWarnings("unchecked")
  @NotNull
  protected <T extends PsiElement> List<T> findChildrenByType(IElementType elementType) {
    List<T> result = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == elementType) result.add((T)child.getPsi());
    }
    return result;
  }
}
