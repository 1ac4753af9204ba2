package com.intellij.psi.css.descriptor.value;

import com.intellij.psi.css.descriptor.CssElementDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One node of a value grammar ("[ length | auto ]{1,4}"): a kind of term, a keyword or a group of nodes, with how
 * often it may occur.
 */
public interface CssValueDescriptor extends CssElementDescriptor {
  /**
   * Least number of occurrences; 0 makes the node optional.
   */
  int getMinOccur();

  /**
   * Greatest number of occurrences; -1 for unbounded.
   */
  int getMaxOccur();

  /**
   * True when repeated occurrences are separated by commas ("#" in the grammar).
   */
  boolean isCommaSeparated();

  boolean isShowInCompletion();

  @Nullable
  CssVersion getObsoleteVersion();

  @Nullable
  String getObsoleteTooltip();

  /**
   * Null for a node with no parent.
   */
  @Nullable
  CssValueDescriptor getParent();

  /**
   * A value that this node must not match even where it otherwise would (a keyword excluded from identifiers).
   */
  @Nullable
  CssValueDescriptor getExclusion();

  /**
   * Double dispatch: each kind calls its own visit method on the visitor. Implementations must not
   * route every kind to visitValue, or the kind-specific methods are never reached.
   */
  void accept(@NotNull CssValueDescriptorVisitor visitor);
}
