/*
 * Converts a color to hex notation, formatted by the project's hex code style. It is offered only
 * when no alpha information would be lost.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssColorUtil;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssConvertToHexIntention extends CssConvertColorIntention {
  public CssConvertToHexIntention() {
    super("HEX");
  }

  @NotNull
  @Override
  protected String convert(@NotNull Color color, @Nullable Project project) {
    return CssColorUtil.formatHexColorAccordingToCodeStyle(CssPsiColorUtil.toHexColor(color), project);
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return "HEX";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // A source without an alpha channel always qualifies; one with an alpha channel qualifies only
    // when fully opaque. For example, rgba(0,0,0,1) has alpha 255 and converts, while
    // rgba(0,0,0,0.5) is excluded.
    return colorType != ColorDeclarationType.HEX && (!colorType.withAlphaChannel() || color.getAlpha() == 255);
  }
}
