/*
 * Adds an RGB/RGBA target to the shared color-conversion intention. The base class supplies the
 * parsed color, this subclass formats it with CssPsiColorUtil.toRgbColor, and it labels the result
 * RGB or RGBA depending on whether alpha is present.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssConvertToRgbIntention extends CssConvertColorIntention {

  public CssConvertToRgbIntention() {
    super("RGB/RGBA");
  }

  @Override
  @NotNull
  protected String convert(@NotNull Color color, @Nullable Project project) {
    return CssPsiColorUtil.toRgbColor(color);
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return withAlphaChannel ? "RGBA" : "RGB";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // Offered for every declaration type except the two RGB forms, so colors written any other way
    // qualify.
    return colorType != ColorDeclarationType.RGB && colorType != ColorDeclarationType.RGBA;
  }
}
