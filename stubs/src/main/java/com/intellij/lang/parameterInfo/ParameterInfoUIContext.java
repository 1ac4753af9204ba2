// Stand-in for the host platform: the hint component one item of parameter info is drawn in.
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

import java.awt.Color;

public interface ParameterInfoUIContext {
  /** Shows the text with [start, end) highlighted; returns the text as shown. */
  String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                      boolean strikeout, boolean isDisabledBeforeHighlight, Color background);

  boolean isUIComponentEnabled();

  void setUIComponentEnabled(boolean enabled);

  int getCurrentParameterIndex();

  PsiElement getParameterOwner();

  Color getDefaultParameterColor();
}
