package com.intellij.psi.css.descriptor;

/**
 * Where a descriptor may be used: in a plain ruleset (ANY) or inside a given @-rule.
 */
public enum CssContextType {
  ANY, NONAME, UNKNOWN, MEDIA, PAGE, PAGE_MARGIN, FONTFACE, KEYFRAMES, SUPPORTS, VIEWPORT, COUNTER_STYLE, CHARSET;

  /**
   * Zero-length, so one shared instance serves every caller.
   */
  public static final CssContextType[] EMPTY_ARRAY = new CssContextType[0];
}
