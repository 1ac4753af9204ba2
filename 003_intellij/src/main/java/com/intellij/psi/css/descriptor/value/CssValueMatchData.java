/*
 * Each node holds its descriptor, a matched flag fixed at construction and its child results.
 * Matched elements can be added after construction through addMatchedElement. The static fail and
 * success factories build the nodes. The query methods then walk the tree depth-first and return
 * the first hit they find.
 */
package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Result of matching a value against a descriptor: whether it matched, the elements each leaf matched and the
 * results of the child descriptors.
 */
public class CssValueMatchData {
  private final CssValueDescriptor myDescriptor;
  private final boolean myMatched;
  private final List<CssValueMatchData> myChildren;
  /**
   * This is the node's only mutable state. It grows through addMatchedElement, and
   * getMatchedElements returns the live list.
   */
  private final List<PsiElement> myMatchedElements = new ArrayList<>();

  public CssValueMatchData(@NotNull CssValueDescriptor descriptor, boolean matched) {
    // A node built without children shares the immutable empty list, so nothing can be added
    // through getChildren.
    this(descriptor, matched, Collections.emptyList());
  }

  public CssValueMatchData(@NotNull CssValueDescriptor descriptor, boolean matched, @NotNull List<CssValueMatchData> children) {
    myDescriptor = descriptor;
    myMatched = matched;
    // The given list is stored, not copied, so later changes made by the caller show through
    // getChildren.
    myChildren = children;
  }

  @NotNull
  public static CssValueMatchData fail(@NotNull CssValueDescriptor descriptor) {
    return new CssValueMatchData(descriptor, false);
  }

  @NotNull
  public static CssValueMatchData fail(@NotNull CssValueDescriptor descriptor, @NotNull List<CssValueMatchData> children) {
    return new CssValueMatchData(descriptor, false, children);
  }

  @NotNull
  public static CssValueMatchData success(@NotNull CssValueDescriptor descriptor) {
    return new CssValueMatchData(descriptor, true);
  }

  @NotNull
  public static CssValueMatchData success(@NotNull CssValueDescriptor descriptor, @NotNull List<CssValueMatchData> children) {
    return new CssValueMatchData(descriptor, true, children);
  }

  @NotNull
  public CssValueDescriptor getDescriptor() {
    return myDescriptor;
  }

  public boolean isMatched() {
    return myMatched;
  }

  @NotNull
  public List<CssValueMatchData> getChildren() {
    return myChildren;
  }

  public void addMatchedElement(@NotNull PsiElement element) {
    myMatchedElements.add(element);
  }

  @NotNull
  public List<PsiElement> getMatchedElements() {
    return myMatchedElements;
  }

  /**
   * The last element matched by this node or, failing that, by its children (the last child that matched
   * anything).
   */
  @Nullable
  public PsiElement getLastMatchedElement() {
    // A node's own elements win: the last entry of its own list is returned before any child is
    // examined.
    if (!myMatchedElements.isEmpty()) return myMatchedElements.get(myMatchedElements.size() - 1);
    // Children are scanned from the end, skipping null and failed ones. Example: with children
    // [+a(x), -b(y), +c()], c yields nothing, b is skipped because it failed, and x from a is
    // returned.
    for (int i = myChildren.size() - 1; i >= 0; i--) {
      CssValueMatchData child = myChildren.get(i);
      if (child == null || !child.isMatched()) continue;
      PsiElement element = child.getLastMatchedElement();
      if (element != null) return element;
    }
    return null;
  }

  /**
   * The descriptor of the deepest matched node that matched the element.
   */
  @Nullable
  public CssValueDescriptor findDeepestDescriptorForElement(@NotNull PsiElement element) {
    // A failed node answers null for its whole subtree, even when some of its children matched.
    if (!myMatched) return null;
    // Children are asked before this node's own elements, so the deeper descriptor wins. Among
    // siblings, the first in list order that finds the element is returned.
    for (CssValueMatchData child : myChildren) {
      if (child == null) continue;
      CssValueDescriptor found = child.findDeepestDescriptorForElement(element);
      if (found != null) return found;
    }
    for (PsiElement matched : myMatchedElements) {
      // An element nested inside a matched element also counts. isAncestor with strict set to
      // false also accepts the element itself.
      if (matched == element || com.intellij.psi.util.PsiTreeUtil.isAncestor(matched, element, false)) return myDescriptor;
    }
    return null;
  }

  /**
   * The deepest node that did not match, or null when everything matched.
   */
  @Nullable
  public CssValueMatchData findDeepestNotMatchedData() {
    // Matched nodes return null, so the search only descends into failed children.
    if (myMatched) return null;
    for (CssValueMatchData child : myChildren) {
      if (child == null) continue;
      CssValueMatchData found = child.findDeepestNotMatchedData();
      if (found != null) return found;
    }
    // A failed node with no failed child below it returns itself. Example: -group[+a, -b[-c]]
    // skips a, descends into b and returns c.
    return this;
  }

  @Override
  public String toString() {
    // Example: a failed group with one matched child prints as "-" + the group's name + "[+" + the
    // child's name + "]".
    return (myMatched ? "+" : "-") + myDescriptor.getPresentableName() + (myChildren.isEmpty() ? "" : myChildren.toString());
  }
}
