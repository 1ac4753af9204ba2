/*
 * Converts a color term into HWB notation for any source except HWB itself. The converted text is
 * passed through the project's hex code-style formatting before it replaces the term.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssConvertToHwbIntention extends CssConvertColorIntention {
  public CssConvertToHwbIntention() {
    super("HWB");
  }

  @NotNull
  @Override
  protected String convert(@NotNull Color color, @Nullable Project project) {
    return CssColorUtil.formatHexColorAccordingToCodeStyle(CssPsiColorUtil.toHwbColor(color), project);
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return "HWB";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // No color-value condition applies, so any parsed color in another notation, with or without
    // alpha, qualifies.
    return colorType != ColorDeclarationType.HWB;
  }
}
