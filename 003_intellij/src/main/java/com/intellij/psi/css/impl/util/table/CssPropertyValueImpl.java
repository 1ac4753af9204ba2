/*
 * A node of the older value tree. A leaf is built with a completion object (a String or
 * LookupElement) and a group with a Type, and children are attached with addChild after
 * construction. isValueBelongs tests the node's own lookup string against the term text, then asks
 * each child in turn. Dynamic variants default to the children.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A value of the older table model: a leaf with a completion object, or a group of a given type. A leaf matches a
 * term whose text equals its lookup string (case ignored); a group matches what one of its children matches.
 */
public class CssPropertyValueImpl implements CssPropertyValue {
  private final Object myValue;
  private final CssTableValue.Type myType;
  /**
   * addChild does not check the type, so a leaf can have children too.
   */
  private final List<CssPropertyValue> myChildren = new ArrayList<>();

  public CssPropertyValueImpl(@NotNull Object value) {
    myValue = value;
    myType = null;
  }

  public CssPropertyValueImpl(@NotNull CssTableValue.Type type) {
    myValue = null;
    myType = type;
  }

  @Nullable
  @Override
  public Object getValue() {
    return myValue;
  }

  @Nullable
  public CssTableValue.Type getType() {
    return myType;
  }

  public void addChild(@NotNull CssPropertyValue child) {
    myChildren.add(child);
  }

  @NotNull
  @Override
  public List<? extends CssPropertyValue> getChildren() {
    // A read-only view; children added later still show through it.
    return Collections.unmodifiableList(myChildren);
  }

  @NotNull
  @Override
  public List<? extends CssPropertyValue> getDynamicVariants(@NotNull PsiElement contextElement) {
    // Ignores the context and returns the same view as getChildren.
    return getChildren();
  }

  @Override
  public boolean isValueBelongs(@Nullable PsiElement element) {
    if (element == null) return false;
    final String text = lookupString(myValue);
    if (text != null) {
      // The non-strict search uses the element itself when it is a CssTerm, the enclosing term
      // otherwise, or failing both the element's own text. The text is trimmed and compared
      // ignoring case, so the leaf "serif" matches the term "Serif".
      final CssTerm term = PsiTreeUtil.getParentOfType(element, CssTerm.class, false);
      final String termText = (term != null ? term : element).getText().trim();
      if (text.equalsIgnoreCase(termText)) return true;
    }
    for (CssPropertyValue child : myChildren) {
      if (child.isValueBelongs(element)) return true;
    }
    return false;
  }

  @Nullable
  static String lookupString(@Nullable Object value) {
    // Only Strings and LookupElements have a lookup string. Any other object gives null, never
    // matches by text, and gatherVariants de-duplicates it by the object itself.
    if (value instanceof String) return (String)value;
    if (value instanceof LookupElement) return ((LookupElement)value).getLookupString();
    return null;
  }

  @Override
  public String toString() {
    // A leaf prints its lookup string or else the object; a group prints its type and then its
    // children, for example "OR[serif, monospace]".
    if (myType == null) return String.valueOf(lookupString(myValue) != null ? lookupString(myValue) : myValue);
    return myType + myChildren.toString();
  }
}
