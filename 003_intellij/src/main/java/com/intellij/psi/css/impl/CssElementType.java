package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Token and node types of the CSS language.
 */
public class CssElementType extends IElementType {
  public CssElementType(@NotNull @NonNls String debugName) {
    // Every type made here belongs to CSSLanguage.INSTANCE. The debug name shows up in tree dumps
    // and in toString.
    super(debugName, CSSLanguage.INSTANCE);
  }
}
