/*
 * Offers a fixed list of HTML attribute names as keywords for attribute selectors, in any context
 * where the provider is registered.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.util.CssCompletionUtil;

/**
 * Attribute names of HTML for attribute selectors ([name]).
 */
public class CssHtmlAttributeNameCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * "data-" is only a prefix for the user to finish, not a complete attribute name.
   */
  static final String[] WORDS = {"id", "class", "style", "title", "lang", "dir", "href", "src", "alt", "type", "name", "value", "rel", "target", "disabled", "checked", "selected", "readonly", "required", "placeholder", "hidden", "role", "tabindex", "for", "width", "height", "data-"};

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Every word is added, and the result set's prefix matcher filters them against the typed
    // text.
    for (String word : WORDS) {
      result.addElement(CssCompletionUtil.lookupForKeyword(word));
    }
  }
}
