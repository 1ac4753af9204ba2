package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * The logical keywords of media queries and @supports conditions: "and" and/or "or" as the place allows, and "not"
 * and "only" before a media type.
 */
public class CssAndOrKeywordsCompletionProvider extends CompletionProvider<CompletionParameters> {
  private final boolean myOr;
  private final boolean myAnd;

  public CssAndOrKeywordsCompletionProvider(boolean or, boolean and) {
    myOr = or;
    myAnd = and;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    if (myAnd) result.addElement(CssCompletionUtil.lookupForKeyword("and"));
    if (myOr) result.addElement(CssCompletionUtil.lookupForKeyword("or"));
    // "not" is offered whatever the flags are.
    result.addElement(CssCompletionUtil.lookupForKeyword("not"));
    // For example, (or=false, and=true) gives and, not, only, while (or=true, and=false) gives or,
    // not.
    if (myAnd && !myOr) result.addElement(CssCompletionUtil.lookupForKeyword("only"));
  }
}
