// Stand-in for the host platform: a leaf (token) of the syntax tree, holding its text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LeafElement extends TreeElement {
  private CharSequence myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @NotNull
  @Override
  public String getText() {
    return myText.toString();
  }

  @NotNull
  @Override
  public CharSequence getChars() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  /**
   * Unlike the platform, where rawReplaceWithText builds a new leaf of the same type, puts it in
   * this leaf's place and returns it, this stub changes this leaf's own text, so replaceWithText
   * returns the same node and any reference held to it sees the new text.
   */
  public void rawReplaceWithText(@NotNull String newText) {
    myText = newText;
    if (myParent != null) myParent.subtreeChanged();
  }

  @NotNull
  public LeafElement replaceWithText(@NotNull String newText) {
    rawReplaceWithText(newText);
    return this;
  }

  @Override
  public ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public ASTNode getLastChildNode() {
    return null;
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    return EMPTY_ARRAY;
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void addLeaf(@NotNull IElementType leafType, @NotNull CharSequence leafText, @Nullable ASTNode anchorBefore) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, ASTNode firstNodeToKeep) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Override
  public void addChildren(@NotNull ASTNode firstChild, ASTNode firstChildToNotAdd, ASTNode anchorBefore) {
    throw new IncorrectOperationException("a leaf has no children");
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    return offset >= 0 && offset < getTextLength() ? this : null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    return null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet) {
    return null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet, @Nullable ASTNode anchor) {
    return null;
  }

  @Override
  public PsiElement getPsi() {
    return this instanceof PsiElement ? (PsiElement)this : null;
  }

  @Override
  public String toString() {
    return "Leaf:" + getElementType();
  }
}
