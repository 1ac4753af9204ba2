// Stand-in for the host platform: an inner node of the syntax tree; its element comes from the language's parser definition.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CompositeElement extends TreeElement {
  TreeElement myFirstChild;
  TreeElement myLastChild;
  private int myCachedLength = -1;
  private volatile PsiElement myWrapper;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  protected void ensureParsed() {
  }

  @Override
  public TreeElement getFirstChildNode() {
    ensureParsed();
    return myFirstChild;
  }

  @Override
  public TreeElement getLastChildNode() {
    ensureParsed();
    return myLastChild;
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) length += child.getTextLength();
      myCachedLength = length;
    }
    return myCachedLength;
  }

  @NotNull
  @Override
  public String getText() {
    StringBuilder sb = new StringBuilder(Math.max(16, getTextLength()));
    appendText(this, sb);
    return sb.toString();
  }

  private static void appendText(TreeElement element, StringBuilder sb) {
    if (element instanceof LeafElement) {
      sb.append(((LeafElement)element).getChars());
      return;
    }
    for (TreeElement child = ((CompositeElement)element).getFirstChildNode(); child != null; child = child.myNext) appendText(child, sb);
  }

  /** Forgets the cached lengths of this node and its parents after a change below it. */
  public void subtreeChanged() {
    for (CompositeElement e = this; e != null; e = e.myParent) {
      e.myCachedLength = -1;
      // the PSI of a changed node forgets what it computed from the old text
      if (e.myWrapper instanceof com.intellij.extapi.psi.ASTDelegatePsiElement) ((com.intellij.extapi.psi.ASTDelegatePsiElement)e.myWrapper).subtreeChanged();
    }
  }

  @Override
  protected void clearCaches() {
    myCachedLength = -1;
    myWrapper = null;
  }

  @NotNull
  @Override
  public Object clone() {
    CompositeElement clone = (CompositeElement)super.clone();
    clone.myFirstChild = null;
    clone.myLastChild = null;
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      clone.rawAddChildren((TreeElement)child.clone());
    }
    return clone;
  }

  @NotNull
  @Override
  public ASTNode[] getChildren(@Nullable TokenSet filter) {
    List<ASTNode> result = new ArrayList<>();
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (filter == null || filter.contains(child.getElementType())) result.add(child);
    }
    return result.toArray(EMPTY_ARRAY);
  }

  public int countChildren(@Nullable TokenSet filter) {
    return getChildren(filter).length;
  }

  /** Appends the node (and the siblings after it) as the last children, without any checks. */
  public void rawAddChildren(@NotNull TreeElement first) {
    TreeElement last = first;
    while (true) {
      last.myParent = this;
      if (last.myNext == null) break;
      last = last.myNext;
    }
    first.myPrev = myLastChild;
    if (myLastChild != null) myLastChild.myNext = first;
    else myFirstChild = first;
    myLastChild = last;
    subtreeChanged();
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    addChild(child, null);
  }

  /**
   * This stub only detaches the node from its old parent, relinks it and resets cached lengths.
   * The platform's CompositeElement also sends PSI tree change events, so listeners there learn of
   * the edit; none are sent here.
   */
  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    ensureParsed();
    TreeElement node = (TreeElement)child;
    if (node.myParent != null) node.myParent.removeChild(node);
    node.myNext = null;
    node.myPrev = null;
    insertBefore(node, node, (TreeElement)anchorBefore);
  }

  private void insertBefore(TreeElement first, TreeElement last, @Nullable TreeElement anchor) {
    for (TreeElement e = first; ; e = e.myNext) {
      e.myParent = this;
      if (e == last) break;
    }
    if (anchor == null) {
      first.myPrev = myLastChild;
      last.myNext = null;
      if (myLastChild != null) myLastChild.myNext = first;
      else myFirstChild = first;
      myLastChild = last;
    }
    else {
      if (anchor.myParent != this) throw new IncorrectOperationException("anchor is not a child of this node");
      TreeElement prev = anchor.myPrev;
      first.myPrev = prev;
      last.myNext = anchor;
      anchor.myPrev = last;
      if (prev != null) prev.myNext = first;
      else myFirstChild = first;
    }
    subtreeChanged();
  }

  @Override
  public void addLeaf(@NotNull IElementType leafType, @NotNull CharSequence leafText, @Nullable ASTNode anchorBefore) {
    addChild(ASTFactory.leaf(leafType, leafText), anchorBefore);
  }

  @Override
  public void addChildren(@NotNull ASTNode firstChild, ASTNode firstChildToNotAdd, ASTNode anchorBefore) {
    List<ASTNode> nodes = new ArrayList<>();
    for (ASTNode n = firstChild; n != null && n != firstChildToNotAdd; n = n.getTreeNext()) nodes.add(n);
    for (ASTNode n : nodes) addChild(n, anchorBefore);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    removeRange(child, child.getTreeNext());
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, ASTNode firstNodeToKeep) {
    ensureParsed();
    TreeElement first = (TreeElement)firstNodeToRemove;
    if (first.myParent != this) throw new IncorrectOperationException("not a child of this node: " + first);
    TreeElement prev = first.myPrev;
    TreeElement keep = (TreeElement)firstNodeToKeep;
    TreeElement e = first;
    while (e != null && e != keep) {
      TreeElement next = e.myNext;
      e.myParent = null;
      e.myPrev = null;
      e.myNext = null;
      e = next;
    }
    if (prev != null) prev.myNext = keep;
    else myFirstChild = keep;
    if (keep != null) keep.myPrev = prev;
    else myLastChild = prev;
    subtreeChanged();
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    ASTNode next = oldChild.getTreeNext();
    removeChild(oldChild);
    addChild(newChild, next);
  }

  @Override
  public void replaceAllChildrenToChildrenOf(@NotNull ASTNode anotherParent) {
    ensureParsed();
    if (myFirstChild != null) removeRange(myFirstChild, null);
    ASTNode first = anotherParent.getFirstChildNode();
    if (first != null) {
      anotherParent.removeRange(first, null);
      TreeElement e = (TreeElement)first;
      rawAddChildren(e);
    }
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    if (offset < 0 || offset >= getTextLength()) return null;
    TreeElement element = this;
    int rel = offset;
    while (element instanceof CompositeElement) {
      TreeElement child = ((CompositeElement)element).getFirstChildNode();
      while (child != null) {
        int len = child.getTextLength();
        if (rel < len) break;
        rel -= len;
        child = child.myNext;
      }
      if (child == null) return null;
      element = child;
    }
    return element;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    return findChildByType(type, null);
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor != null ? anchor : getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet) {
    return findChildByType(typesSet, null);
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull TokenSet typesSet, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor != null ? anchor : getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (typesSet.contains(child.getElementType())) return child;
    }
    return null;
  }

  /**
   * This stub always returns null. The platform's version returns the child whose role, as
   * getChildRole reports it, matches the given role, and its subclasses define those roles.
   */
  @Nullable
  public PsiElement findChildByRoleAsPsiElement(int role) {
    return null;
  }

  @Override
  public PsiElement getPsi() {
    if (this instanceof PsiElement) return (PsiElement)this;
    PsiElement wrapper = myWrapper;
    if (wrapper == null) {
      synchronized (this) {
        wrapper = myWrapper;
        if (wrapper == null) myWrapper = wrapper = createPsiNoLock();
      }
    }
    return wrapper;
  }

  public void setPsi(@NotNull PsiElement psi) {
    myWrapper = psi;
  }

  protected PsiElement createPsiNoLock() {
    Language language = getElementType().getLanguage();
    ParserDefinition definition = language == Language.ANY ? null : LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (definition == null && myParent != null) {
      // a type of no language of its own: the nearest language above decides
      for (CompositeElement p = myParent; p != null && definition == null; p = p.myParent) {
        Language l = p.getElementType().getLanguage();
        if (l != Language.ANY) definition = LanguageParserDefinitions.INSTANCE.forLanguage(l);
      }
    }
    if (definition != null) {
      PsiElement psi = definition.createElement(this);
      if (psi != null) return psi;
    }
    return new ASTWrapperPsiElement(this);
  }

  @Override
  public String toString() {
    return "Element(" + getElementType() + ")";
  }
}
