/*
 * Describes one CSS property from one or more table entries. Every getter except getInfos answers
 * from the first entry, which also supplies the common data. Completion variants come from walking
 * the value-descriptor grammar for keywords. When the grammar contains a colour, colour
 * completions from the older model's CssColorValue are added. An older-model value tree can be
 * attached with setValue, and gatherVariants flattens such trees into completion objects without
 * repeats.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.descriptor.CssMediaGroup;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssInlineValue;
import com.intellij.psi.css.impl.descriptor.value.CssNameValue;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A property as the CSS tables describe it. Several tables may describe one property; the first description gives
 * the value grammar.
 */
public class CssPropertyDescriptorImpl extends CssTableDescriptorBase implements CssPropertyDescriptor {
  private final String myPropertyName;
  /**
   * Must hold at least one entry: the constructor reads infos[0], so an empty array throws
   * ArrayIndexOutOfBoundsException. Entries after the first are reachable only through getInfos.
   */
  private final CssPropertyInfo[] myInfos;

  public CssPropertyDescriptorImpl(@NotNull String propertyName, @NotNull CssPropertyInfo[] infos) {
    super(infos[0].commonData);
    myPropertyName = propertyName;
    myInfos = infos;
  }

  @NotNull
  @Override
  public String getPropertyName() {
    return myPropertyName;
  }

  @NotNull
  @Override
  public CssValueDescriptor getValueDescriptor() {
    return myInfos[0].valueDescriptor;
  }

  @NotNull
  public CssPropertyInfo[] getInfos() {
    // Returns the field itself, so a caller changing the array changes this descriptor.
    return myInfos;
  }

  @Override
  public boolean isShorthandValue() {
    return myInfos[0].shorthand;
  }

  @NotNull
  @Override
  public String[] getLonghands() {
    return myInfos[0].longhands;
  }

  @NotNull
  @Override
  public String getExpansion() {
    return myInfos[0].expansion;
  }

  @Override
  public boolean isInherited() {
    return myInfos[0].inherited;
  }

  @NotNull
  @Override
  public CssMediaGroup[] getMediaGroups() {
    return myInfos[0].mediaGroups;
  }

  @NotNull
  @Override
  public String getInitialValue() {
    return myInfos[0].initialValue;
  }

  @NotNull
  @Override
  public String getElementTypeName() {
    return "property";
  }

  /**
   * The keywords of the property's grammar; where the grammar takes a colour, the colours of the table's colour value
   * too.
   */
  @NotNull
  @Override
  public Object[] getVariants(PsiElement contextElement) {
    Set<String> keywords = new LinkedHashSet<>();
    // Keywords come in grammar order; the LinkedHashSet drops repeats and keeps the first
    // position.
    collectKeywords(getValueDescriptor(), keywords);
    // Colours are added only with a context, because gatherVariants asks each value for its
    // dynamic variants in that context.
    if (contextElement == null || !takesColor(getValueDescriptor())) return keywords.toArray();
    Set<Object> variants = new LinkedHashSet<>(keywords);
    // This CssColorValue is the table package's value tree, not the descriptor class that
    // takesColor tests for.
    java.util.Collections.addAll(variants, gatherVariants(contextElement, new CssColorValue()));
    return variants.toArray();
  }

  private static boolean takesColor(@NotNull CssValueDescriptor descriptor) {
    // Only CssGroupValue children are searched; inline references are not resolved here, unlike in
    // collectKeywords.
    if (descriptor instanceof com.intellij.psi.css.impl.descriptor.value.CssColorValue) return true;
    if (descriptor instanceof CssGroupValue) {
      for (CssValueDescriptor child : ((CssGroupValue)descriptor).getChildren()) {
        if (takesColor(child)) return true;
      }
    }
    return false;
  }

  /**
   * Null until setValue is called.
   */
  private CssPropertyValueImpl myValue;

  /** The value tree of the older table model, for descriptors that complete from it (null for the others). */
  public void setValue(@NotNull CssPropertyValueImpl value) {
    myValue = value;
  }

  @Nullable
  public CssPropertyValueImpl getValue() {
    return myValue;
  }

  /** Whether the element is acceptable in this property's value; values are checked by the value grammar otherwise. */
  public boolean isValidValue(@NotNull PsiElement element) {
    return true;
  }

  /**
   * The completion objects of the given value trees, leaves in order (a group gives the leaves of its dynamic
   * variants), without repeats.
   */
  @NotNull
  protected Object[] gatherVariants(@NotNull PsiElement contextElement, @NotNull com.intellij.psi.css.CssPropertyValue... values) {
    // result keeps first-seen order. seen holds each object's lookup string, or the object itself
    // when it has none, so the String "red" and a LookupElement whose lookup string is "red" count
    // once, and the first is kept.
    final java.util.List<Object> result = new java.util.ArrayList<>();
    final Set<Object> seen = new java.util.HashSet<>();
    for (com.intellij.psi.css.CssPropertyValue value : values) {
      gather(contextElement, value, result, seen);
    }
    return result.toArray();
  }

  private static void gather(PsiElement context, com.intellij.psi.css.CssPropertyValue value, java.util.List<Object> result, Set<Object> seen) {
    // Group nodes carry no value, so they add nothing themselves and contribute only their
    // variants. The walk is depth-first, parent before children.
    final Object object = value.getValue();
    if (object != null) {
      final String key = CssPropertyValueImpl.lookupString(object);
      if (seen.add(key != null ? key : object)) result.add(object);
    }
    // Recursion has no visited check, so the value tree must not loop back on itself.
    for (com.intellij.psi.css.CssPropertyValue child : value.getDynamicVariants(context)) {
      gather(context, child, result, seen);
    }
  }

  /**
   * Name values add their keyword, groups recurse into their children, and inline values are
   * resolved through the factory's named descriptors for their ref id and then recursed. Other
   * descriptor kinds add nothing.
   */
  static void collectKeywords(@NotNull CssValueDescriptor descriptor, @NotNull Set<String> result) {
    if (descriptor instanceof CssNameValue && ((CssNameValue)descriptor).getValue() != null) {
      result.add(((CssNameValue)descriptor).getValue());
    }
    else if (descriptor instanceof CssGroupValue) {
      for (CssValueDescriptor child : ((CssGroupValue)descriptor).getChildren()) {
        collectKeywords(child, result);
      }
    }
    else if (descriptor instanceof CssInlineValue) {
      for (CssValueDescriptor named : CssElementDescriptorFactory2.getInstance().getNamedValueDescriptors(((CssInlineValue)descriptor).getRefId())) {
        collectKeywords(named, result);
      }
    }
  }
}
