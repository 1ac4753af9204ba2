package com.intellij.lang.css;

/**
 * Properties a stylesheet language (CSS or one of its dialects) reports about its syntax.
 */
public interface CssLanguageProperties {
  /**
   * True for dialects whose blocks are given by indentation instead of braces.
   */
  boolean isIndentBased();
}
