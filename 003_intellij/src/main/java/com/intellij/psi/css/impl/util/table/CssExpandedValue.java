package com.intellij.psi.css.impl.util.table;

import org.jetbrains.annotations.NotNull;

/**
 * Ready-made value groups of the older table model.
 */
public final class CssExpandedValue {
  /** The generic font families of CSS. */
  public static final String[] GENERIC_FONT_FAMILIES = {"serif", "sans-serif", "cursive", "fantasy", "monospace", "system-ui"};

  private CssExpandedValue() {
  }

  /** One of the generic font families (serif, sans-serif, ...). */
  @NotNull
  public static CssPropertyValueImpl createGenericFontFamilyValue() {
    // An OR group: any one family matches. The children follow the order of GENERIC_FONT_FAMILIES.
    final CssPropertyValueImpl value = new CssPropertyValueImpl(CssTableValue.Type.OR);
    for (String family : GENERIC_FONT_FAMILIES) {
      value.addChild(new CssPropertyValueImpl(family));
    }
    return value;
  }
}
