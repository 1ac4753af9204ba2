/*
 * Offers every at-rule keyword in the fixed list, with no check of where the caret is; the result
 * set's prefix matcher narrows them.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * The at-rule keywords after "@".
 */
public class CssAtKeywordsCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Each entry keeps its leading '@', so the lookup string matches text that already includes the
   * at sign.
   */
  static final String[] WORDS = {"@import", "@media", "@charset", "@font-face", "@keyframes", "@namespace", "@page", "@supports", "@counter-style", "@viewport", "@document"};

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Order of this array is the order in which the items are added.
    for (String word : WORDS) {
      result.addElement(CssCompletionUtil.lookupForKeyword(word));
    }
  }
}
