// Stand-in for the host platform: adds completion items where its pattern matched.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class CompletionProvider<V extends CompletionParameters> {
  protected abstract void addCompletions(@NotNull V parameters, ProcessingContext context, @NotNull CompletionResultSet result);

  /** Runs the provider (for the contributor that registered it). */
  public final void addCompletionVariants(@NotNull V parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    addCompletions(parameters, context, result);
  }
}
