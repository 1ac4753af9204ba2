/*
 * Offers a fixed list of type names and unit names for the second argument of attr(), with no
 * check of the surrounding context.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * The type names allowed in attr(name type).
 */
public class CssAttrFunctionReturnValueTypeCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Type keywords come first, then the unit names, including '%'; the case of "Hz" and "kHz" is
   * kept as written.
   */
  static final String[] WORDS = {"string", "color", "url", "integer", "number", "length", "angle", "time", "frequency", "%", "em", "ex", "px", "rem", "vw", "vh", "vmin", "vmax", "mm", "cm", "in", "pt", "pc", "deg", "grad", "rad", "s", "ms", "Hz", "kHz"};

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Each word becomes a keyword lookup; the result set's prefix matcher picks the ones that
    // match the typed text.
    for (String word : WORDS) {
      result.addElement(CssCompletionUtil.lookupForKeyword(word));
    }
  }
}
