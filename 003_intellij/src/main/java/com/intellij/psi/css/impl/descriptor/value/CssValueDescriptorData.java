/*
 * Immutable record of the grammar side of a value descriptor, passed to the base class constructor
 * and read back by its getters; the public final fields are set once in the constructor and never
 * change afterwards.
 */
package com.intellij.psi.css.impl.descriptor.value;

import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.value.CssValueDescriptor;

import org.jetbrains.annotations.Nullable;

/**
 * The grammar part of a value descriptor: occurrences, separators, parent, exclusion and obsolescence.
 */
public class CssValueDescriptorData {
  public final boolean isShowInCompletion;
  public final int minOccur;
  /**
   * A value of -1 is rendered as an open upper bound by the base class toString and by the
   * parameter-info visitor.
   */
  public final int maxOccur;
  @Nullable public final CssElementDescriptor.CssVersion obsoleteVersion;
  @Nullable public final String obsoleteTooltip;
  @Nullable public final CssValueDescriptor parent;
  @Nullable public final CssValueDescriptor exclusion;
  public final boolean commaSeparated;

  public CssValueDescriptorData(boolean isShowInCompletion,
                                int minOccur,
                                int maxOccur,
                                @Nullable CssElementDescriptor.CssVersion obsoleteVersion,
                                @Nullable String obsoleteTooltip,
                                @Nullable CssValueDescriptor parent,
                                @Nullable CssValueDescriptor exclusion,
                                boolean commaSeparated) {
    this.isShowInCompletion = isShowInCompletion;
    this.minOccur = minOccur;
    this.maxOccur = maxOccur;
    this.obsoleteVersion = obsoleteVersion;
    this.obsoleteTooltip = obsoleteTooltip;
    this.parent = parent;
    this.exclusion = exclusion;
    this.commaSeparated = commaSeparated;
  }

  /**
   * Exactly one occurrence, shown in completion.
   */
  public static CssValueDescriptorData once(@Nullable CssValueDescriptor parent) {
    // These are the defaults for a plain single node: no obsolescence, no exclusion and no comma
    // separation, so toString prints the bare presentable name.
    return new CssValueDescriptorData(true, 1, 1, null, null, parent, null, false);
  }
}
