/*
 * A composite node of a value grammar. A builder creates it through create and fills it with
 * addChild in grammar order; readers then get the children, combinator type, separator and
 * whitespace flag. toString prints the grammar back in bracketed form.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptorVisitor;
import com.intellij.psi.css.impl.descriptor.CssCommonDescriptorData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A group of value nodes: one of them (OR, "a | b"), all in any order (AND, "a &amp;&amp; b"), one or more in any
 * order (ANY, "a || b"), or all in order (ALL, "a b").
 */
public class CssGroupValue extends CssValueDescriptorBase {
  public enum Type {
    OR, AND, ANY, ALL
  }

  /**
   * Order matters for ALL groups and for toString; the list grows only through addChild.
   */
  private final List<CssValueDescriptor> myChildren = new ArrayList<>();
  private final boolean myWhitespacesShouldBeIgnored;
  private final CssValueDescriptor myValuesSeparator;
  private final Type myType;

  protected CssGroupValue(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData,
                          boolean whitespacesShouldBeIgnored, @Nullable CssValueDescriptor valuesSeparator, @NotNull Type type) {
    super(commonData, valueData);
    myWhitespacesShouldBeIgnored = whitespacesShouldBeIgnored;
    myValuesSeparator = valuesSeparator;
    myType = type;
  }

  @NotNull
  public static CssGroupValue create(@NotNull CssCommonDescriptorData commonData, @NotNull CssValueDescriptorData valueData,
                                     boolean whitespacesShouldBeIgnored, @Nullable CssValueDescriptor valuesSeparator,
                                     @NotNull Type type) {
    return new CssGroupValue(commonData, valueData, whitespacesShouldBeIgnored, valuesSeparator, type);
  }

  public void addChild(@NotNull CssValueDescriptor child) {
    myChildren.add(child);
  }

  @NotNull
  public List<CssValueDescriptor> getChildren() {
    // Returns a read-only view: later addChild calls show through it, but callers cannot change
    // the list.
    return Collections.unmodifiableList(myChildren);
  }

  public boolean isWhitespacesShouldBeIgnored() {
    return myWhitespacesShouldBeIgnored;
  }

  /**
   * A separator that must stand between the children (a "/" or ","), or null.
   */
  @Nullable
  public CssValueDescriptor getValuesSeparator() {
    return myValuesSeparator;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @Override
  public void accept(@NotNull CssValueDescriptorVisitor visitor) {
    visitor.visitGroupValue(this);
  }

  @Override
  public String toString() {
    String joint = myType == Type.OR ? " | " : myType == Type.AND ? " && " : myType == Type.ANY ? " || " : " ";
    StringBuilder builder = new StringBuilder("[");
    for (int i = 0; i < myChildren.size(); i++) {
      // The joint goes before every child except the first, so an empty group prints "[]".
      if (i > 0) builder.append(joint);
      builder.append(myChildren.get(i));
    }
    builder.append("]");
    // An OR group of a and b with min 1, max -1 and comma separation prints "[a | b]{1,}#". With
    // min and max both 1, no quantifier is printed, and a max of -1 leaves the upper bound empty.
    String quantifier = getMinOccur() == 1 && getMaxOccur() == 1 ? ""
                        : "{" + getMinOccur() + "," + (getMaxOccur() == -1 ? "" : getMaxOccur()) + "}";
    return builder + quantifier + (isCommaSeparated() ? "#" : "");
  }
}
