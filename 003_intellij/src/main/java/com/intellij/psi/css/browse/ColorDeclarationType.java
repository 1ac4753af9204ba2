package com.intellij.psi.css.browse;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a colour is written.
 */
public enum ColorDeclarationType {
  /**
   * Only RGBA and HSLA carry the alpha flag.
   */
  HEX(false), RGB(false), RGBA(true), HSL(false), HSLA(true), HWB(false), GRAY(false), TEXTUAL(false);

  private final boolean myWithAlphaChannel;

  ColorDeclarationType(boolean withAlphaChannel) {
    myWithAlphaChannel = withAlphaChannel;
  }

  /**
   * True for the forms that carry an alpha channel (rgba, hsla; an 8-digit hex colour counts as HEX).
   */
  public boolean withAlphaChannel() {
    return myWithAlphaChannel;
  }

  /**
   * The form of a colour term: by its function, "#" for hex, else a colour name.
   */
  @NotNull
  public static ColorDeclarationType fromColorTerm(@Nullable PsiElement term) {
    if (term == null) return TEXTUAL;
    // The term itself when it is a function, else the first function found below it.
    CssFunction function = term instanceof CssFunction ? (CssFunction)term : PsiTreeUtil.findChildOfType(term, CssFunction.class);
    if (function != null) {
      // Locale.US keeps lower-casing independent of the default locale, so "RGB" always matches
      // "rgb".
      switch (function.getName().toLowerCase(Locale.US)) {
        case "rgb": return RGB;
        case "rgba": return RGBA;
        case "hsl": return HSL;
        case "hsla": return HSLA;
        case "hwb": return HWB;
        case "gray": return GRAY;
        // Any other function name counts as textual.
        default: return TEXTUAL;
      }
    }
    // With no function, "#fff" is HEX and "red" is TEXTUAL.
    return term.getText().trim().startsWith("#") ? HEX : TEXTUAL;
  }
}
