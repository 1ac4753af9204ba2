// Stand-in for the host platform: tree navigation shared by the element classes.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SharedImplUtil {
  private SharedImplUtil() {
  }

  public static PsiElement getParent(@Nullable ASTNode node) {
    if (node == null) return null;
    ASTNode parent = node.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  public static PsiElement getFirstChild(@Nullable ASTNode node) {
    ASTNode child = node == null ? null : node.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  public static PsiElement getLastChild(@Nullable ASTNode node) {
    ASTNode child = node == null ? null : node.getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  public static PsiElement getNextSibling(@Nullable ASTNode node) {
    ASTNode next = node == null ? null : node.getTreeNext();
    return next == null ? null : next.getPsi();
  }

  public static PsiElement getPrevSibling(@Nullable ASTNode node) {
    ASTNode prev = node == null ? null : node.getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  public static PsiElement[] getChildren(PsiElement element) {
    ASTNode node = element.getNode();
    if (node == null) return PsiElement.EMPTY_ARRAY;
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      PsiElement psi = child.getPsi();
      if (psi != null) result.add(psi);
    }
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  public static PsiFile getContainingFile(com.intellij.lang.ASTNode node) {
    PsiElement psi = node.getPsi();
    return psi == null ? null : psi.getContainingFile();
  }

  public static PsiFile getContainingFile(PsiElement element) {
    if (element instanceof PsiFile) return (PsiFile)element;
    ASTNode node = element.getNode();
    if (node instanceof TreeElement) return ((TreeElement)node).getContainingFile();
    PsiElement parent = element.getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  @Nullable
  public static PsiReference findReferenceAt(PsiElement element, int offset) {
    PsiElement leaf = element.findElementAt(offset);
    int base = element.getTextRange().getStartOffset();
    for (PsiElement e = leaf; e != null; e = e.getParent()) {
      PsiReference[] references = e.getReferences();
      int start = e.getTextRange().getStartOffset() - base;
      for (PsiReference ref : references) {
        if (ref.getRangeInElement().shiftRight(start).containsOffset(offset)) return ref;
      }
      // an element may give its one reference through getReference() only
      PsiReference single = references.length == 0 ? e.getReference() : null;
      if (single != null && single.getRangeInElement().shiftRight(start).containsOffset(offset)) return single;
      if (e == element) break;
    }
    return null;
  }

  public static PsiElement addBefore(PsiElement parent, PsiElement element, @Nullable PsiElement anchor) {
    ASTNode node = parent.getNode();
    ASTNode newNode = element.getNode();
    if (node == null || newNode == null) throw new IncorrectOperationException("add: " + parent);
    newNode = newNode.copyElement();
    node.addChild(newNode, anchor == null ? null : anchor.getNode());
    // the white space at what a change adds is laid out with the postponed formatting, as the host does
    PsiFile file = parent.getContainingFile();
    if (file != null) com.intellij.psi.impl.source.PostprocessReformattingAspect.getInstance(file.getProject()).generated(newNode);
    return newNode.getPsi();
  }
}
