package com.intellij.psi.css.descriptor;

/**
 * Media groups a property applies to (CSS 2.1 "Media groups").
 */
public enum CssMediaGroup {
  ALL, VISUAL, AURAL, SPEECH, PAGED, CONTINUOUS, INTERACTIVE, STATIC, GRID, BITMAP, TACTILE
}
