package com.intellij.psi.css.parameterinfo;

import com.intellij.psi.css.descriptor.value.CssValueDescriptor;
import com.intellij.psi.css.impl.descriptor.visitor.CssParameterInfoValueDescriptorsVisitor;

import java.util.Comparator;

/**
 * Orders value grammars by the parameter-info text they show, so grammars that read the same count as equal (and
 * show once).
 */
public class CssParameterInfoValueDescriptorComparator implements Comparator<CssValueDescriptor> {
  @Override
  public int compare(CssValueDescriptor o1, CssValueDescriptor o2) {
    // Grammars with equal text compare as 0, so a sorted set keeps only one of them. The text is
    // rebuilt on every comparison.
    return text(o1).compareTo(text(o2));
  }

  private static String text(CssValueDescriptor descriptor) {
    final CssParameterInfoValueDescriptorsVisitor visitor = new CssParameterInfoValueDescriptorsVisitor(null, false, true);
    descriptor.accept(visitor);
    return visitor.getParameterInfo();
  }
}
