/*
 * Rewrites a color whose red, green and blue components are equal into gray notation. The gray
 * value is passed through the project's hex code-style formatting. The target name is always
 * "gray" whatever the alpha flag.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssConvertToGrayIntention extends CssConvertColorIntention {
  public CssConvertToGrayIntention() {
    super("gray");
  }

  @NotNull
  @Override
  protected String convert(@NotNull Color color, @Nullable Project project) {
    return CssColorUtil.formatHexColorAccordingToCodeStyle(CssPsiColorUtil.toGreyColor(color), project);
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return "gray";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // Offered only for achromatic colors not already in gray notation. For example, #808080
    // (128,128,128) qualifies, but #808081 does not because blue differs.
    return colorType != ColorDeclarationType.GRAY && color.getRed() == color.getGreen() && color.getGreen() == color.getBlue();
  }
}
