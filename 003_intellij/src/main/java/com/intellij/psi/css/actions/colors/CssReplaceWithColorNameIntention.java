/*
 * Offers to replace a non-textual CSS color with a color name when the color's hex form matches an
 * entry in ColorMap. isApplied does the hex-to-name lookup and caches the name it finds in a
 * field, and getText puts that name into the intention label. convert repeats the same lookup to
 * produce the replacement text.
 */
package com.intellij.psi.css.actions.colors;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssReplaceWithColorNameIntention extends CssConvertColorIntention {

  /**
   * Only isApplied sets this, after a successful match, and nothing clears it. getText therefore
   * shows the last matched name, or "color name" before any match.
   */
  @Nullable
  private String myNewColorName;

  public CssReplaceWithColorNameIntention() {
    super("color name");
  }

  @NotNull
  @Override
  public String getText() {
    return CssBundle.message("css.intentions.replace.with.color.name.text", StringUtil.notNullize(myNewColorName, "color name"));
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return CssBundle.message("css.intentions.replace.with.color.name");
  }

  @NotNull
  @Override
  protected String convert(@NotNull Color color, @Nullable Project project) {
    return ColorMap.getColorNameForHexCode(CssPsiColorUtil.toHexColor(color));
  }

  @NotNull
  @Override
  protected String getNewColorTypeName(boolean withAlphaChannel) {
    return "HEX";
  }

  @Override
  protected boolean isApplied(@NotNull ColorDeclarationType colorType, @NotNull Color color) {
    // Colors already written as names are skipped, and any other color qualifies only when its hex
    // string maps to a name.
    if (colorType != ColorDeclarationType.TEXTUAL) {
      String colorName = ColorMap.getColorNameForHexCode(CssPsiColorUtil.toHexColor(color));
      if (colorName != null) {
        myNewColorName = colorName;
        return true;
      }
    }
    return false;
  }
}
