/*
 * Walks a value grammar once through accept, building the text in one buffer. Groups are expanded
 * child by child with the separator of their type, and every other node is written through its
 * toString. The highlight range is taken as buffer offsets, so in HTML mode it counts escaped
 * characters. The buffer and range are never reset, so a second walk appends to the first.
 */
package com.intellij.psi.css.impl.descriptor.visitor;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.value.CssGroupValue;
import com.intellij.psi.css.impl.descriptor.value.CssValueDescriptorVisitorImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Writes a value grammar as parameter-info text ("[length | auto]{1,4}"), XML-escaped, and records where the
 * highlighted node's text starts and ends (-1 when it does not occur). With skipOuterGroup the brackets and
 * quantifier of the top-level group are left out, so a function's arguments read "a, b" rather than "[a, b]".
 */
public class CssParameterInfoValueDescriptorsVisitor extends CssValueDescriptorVisitorImpl {
  private final CssValueDescriptor myHighlighted;
  private final boolean mySkipOuterGroup;
  private final boolean myPlainText;
  private final StringBuilder myText = new StringBuilder();
  private int myHighlightStart = -1;
  private int myHighlightEnd = -1;
  /**
   * This is the nesting depth of the group being written; it is zero only for the top-level group,
   * which is the one skipOuterGroup drops.
   */
  private int myDepth;

  public CssParameterInfoValueDescriptorsVisitor(@Nullable CssValueDescriptor highlighted, boolean skipOuterGroup, boolean plainText) {
    myHighlighted = highlighted;
    mySkipOuterGroup = skipOuterGroup;
    myPlainText = plainText;
  }

  @NotNull
  public String getParameterInfo() {
    return myText.toString();
  }

  public int getHighlightingStart() {
    return myHighlightStart;
  }

  public int getHighlightingEnd() {
    return myHighlightEnd;
  }

  @Override
  public void visitGroupValue(@NotNull CssGroupValue groupValue) {
    final int start = myText.length();
    final boolean outer = myDepth == 0 && mySkipOuterGroup;
    final CssGroupValue.Type type = groupValue.getType();
    // OR joins with " | ", AND with " && ", ANY with " || ", and any other type with a single
    // space, meaning juxtaposition.
    final String joint = type == CssGroupValue.Type.OR ? " | " : type == CssGroupValue.Type.AND ? " && "
                         : type == CssGroupValue.Type.ANY ? " || " : " ";
    if (!outer) myText.append('[');
    myDepth++;
    final List<CssValueDescriptor> children = groupValue.getChildren();
    for (int i = 0; i < children.size(); i++) {
      if (i > 0) append(joint);
      children.get(i).accept(this);
    }
    myDepth--;
    if (!outer) {
      myText.append(']');
      appendQuantifier(groupValue);
    }
    // The group is marked after its children and closing bracket, so the range spans the whole
    // group including its quantifier; for a skipped outer group it spans just the children.
    markIfHighlighted(groupValue, start);
  }

  @Override
  public void visitValue(@NotNull CssValueDescriptor valueDescriptor) {
    final int start = myText.length();
    append(valueDescriptor.toString());
    markIfHighlighted(valueDescriptor, start);
  }

  private void appendQuantifier(CssValueDescriptor descriptor) {
    if (descriptor.getMinOccur() != 1 || descriptor.getMaxOccur() != 1) {
      myText.append('{').append(descriptor.getMinOccur()).append(',');
      if (descriptor.getMaxOccur() != -1) myText.append(descriptor.getMaxOccur());
      myText.append('}');
    }
    if (descriptor.isCommaSeparated()) myText.append('#');
  }

  private void append(String text) {
    if (myPlainText) {
      myText.append(text);
      return;
    }
    for (char c : text.toCharArray()) {
      // Only <, > and & are escaped; the brackets and quantifier written by visitGroupValue bypass
      // this method and need no escaping.
      if (c == '<') myText.append("&lt;");
      else if (c == '>') myText.append("&gt;");
      else if (c == '&') myText.append("&amp;");
      else myText.append(c);
    }
  }

  private void markIfHighlighted(CssValueDescriptor descriptor, int start) {
    // The node is compared by identity, and only the first occurrence counts: a node reached twice
    // in the walk keeps the range of its first rendering.
    if (myHighlighted != null && descriptor == myHighlighted && myHighlightStart == -1) {
      myHighlightStart = start;
      myHighlightEnd = myText.length();
    }
  }
}
