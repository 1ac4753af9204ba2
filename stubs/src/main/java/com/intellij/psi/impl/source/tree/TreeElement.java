// Stand-in for the host platform: a node of the syntax tree (parent and sibling links, text offsets, user data).
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class TreeElement extends UserDataHolderBase implements ASTNode, Cloneable {
  private IElementType myType;
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  private Map<Key<?>, Object> myCopyableData;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @NotNull
  @Override
  public IElementType getElementType() {
    return myType;
  }

  public void setElementType(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public TreeElement getTreePrev() {
    return myPrev;
  }

  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement e = myPrev; e != null; e = e.myPrev) offset += e.getTextLength();
    return offset;
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement e = this; e != null; e = e.myParent) offset += e.getStartOffsetInParent();
    return offset;
  }

  @Override
  public TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @NotNull
  @Override
  public CharSequence getChars() {
    return getText();
  }

  @Override
  public boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  public boolean textMatches(@NotNull CharSequence text) {
    return getText().contentEquals(text);
  }

  @NotNull
  public char[] textToCharArray() {
    return getText().toCharArray();
  }

  @Nullable
  public FileElement getFileElement() {
    TreeElement e = this;
    while (e.myParent != null) e = e.myParent;
    return e instanceof FileElement ? (FileElement)e : null;
  }

  /** The PSI manager of the file the element is in, null when it is in none. */
  @Nullable
  public com.intellij.psi.PsiManager getManager() {
    PsiFile file = getContainingFile();
    return file == null ? null : file.getManager();
  }

  @Nullable
  public PsiFile getContainingFile() {
    FileElement file = getFileElement();
    PsiElement psi = file == null ? null : file.getPsi();
    return psi instanceof PsiFile ? (PsiFile)psi : null;
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    PsiElement psi = getPsi();
    if (psi == null) return null;
    if (!clazz.isInstance(psi)) throw new AssertionError("unexpected psi class: " + psi.getClass() + ", expected " + clazz);
    return clazz.cast(psi);
  }

  @Nullable
  @Override
  @SuppressWarnings("unchecked")
  public <T> T getCopyableUserData(@NotNull Key<T> key) {
    return myCopyableData == null ? null : (T)myCopyableData.get(key);
  }

  @Override
  public <T> void putCopyableUserData(@NotNull Key<T> key, T value) {
    if (myCopyableData == null) myCopyableData = new HashMap<>();
    if (value == null) myCopyableData.remove(key);
    else myCopyableData.put(key, value);
  }

  @NotNull
  @Override
  public Object clone() {
    try {
      TreeElement clone = (TreeElement)super.clone();
      clone.myParent = null;
      clone.myNext = null;
      clone.myPrev = null;
      if (myCopyableData != null) clone.myCopyableData = new HashMap<>(myCopyableData);
      clone.clearCaches();
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e);
    }
  }

  protected void clearCaches() {
  }

  @Override
  public ASTNode copyElement() {
    return (ASTNode)clone();
  }

  /**
   * This stub removes the node through its parent's removeChild, whereas the platform's rawRemove
   * relinks the parent and the neighbouring siblings itself.
   */
  public void rawRemove() {
    CompositeElement parent = myParent;
    if (parent != null) parent.removeChild(this);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
