package com.intellij.freemarker.lexer;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * The tag syntax of a template: angle brackets (&lt;#if&gt;) or square brackets ([#if]). The first
 * FTL tag of a file decides it; each style is parsed as its own dialect of FTL.
 */
public enum FtlDirectiveStyle {
  /**
   * Each style's characters are used to build generated directive text.
   */
  ANGLE('<', '>'),
  SQUARE('[', ']');

  private final char myStartChar;
  private final char myEndChar;

  FtlDirectiveStyle(char startChar, char endChar) {
    myStartChar = startChar;
    myEndChar = endChar;
  }

  public char getDirectiveStartChar() {
    return myStartChar;
  }

  public char getDirectiveEndChar() {
    return myEndChar;
  }

  @NotNull
  public Language getLanguage() {
    // Any style other than ANGLE maps to the square dialect, so a new constant needs its own
    // branch here.
    return this == ANGLE ? FtlLanguage.INSTANCE : FtlLanguage.SQUARE_INSTANCE;
  }
}
