/*
 * Supplies the CSS syntax highlighter; the base factory creates one CssHighlighter on first
 * request and then reuses it.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;

/**
 * The syntax highlighter of CSS files.
 */
public class CssSyntaxHighlighterFactory extends SingleLazyInstanceSyntaxHighlighterFactory {
  @NotNull
  @Override
  protected SyntaxHighlighter createHighlighter() {
    return new CssHighlighter();
  }
}
