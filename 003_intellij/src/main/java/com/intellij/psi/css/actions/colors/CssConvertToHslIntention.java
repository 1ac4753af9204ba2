/*
 * Converts any color term that is not already in HSL or HSLA notation into HSL form. The label
 * switches between HSL and HSLA depending on whether the source had an alpha channel.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssConvertToHslIntention extends CssConvertColorIntention {
  public CssConvertToHslIntention() {
    super("HSL/HSLA");
  }

  @NotNull
  @Override
  protected String convert(@NotNull Color color, @Nullable Project project) {
    // project is unused here; the HSL string is returned without hex code-style formatting.
    return CssPsiColorUtil.toHslColor(color);
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return withAlphaChannel ? "HSLA" : "HSL";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // Both HSL variants are excluded, so an hsla() term is never offered a conversion to its own
    // family.
    return colorType != ColorDeclarationType.HSL && colorType != ColorDeclarationType.HSLA;
  }
}
