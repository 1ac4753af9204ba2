/*
 * Lists the canonical names of the charsets that the running Java runtime supports, as plain
 * lookups.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

import java.nio.charset.Charset;

/**
 * The names of the character sets this machine knows, inside the string of @charset.
 */
public class CssCharsetCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // availableCharsets returns a sorted map keyed by canonical name, so the items come in that
    // order, each once.
    for (String name : Charset.availableCharsets().keySet()) {
      // No insert handler is set, so choosing a name inserts just the name, with no quotes added.
      result.addElement(LookupElementBuilder.create(name));
    }
  }
}
