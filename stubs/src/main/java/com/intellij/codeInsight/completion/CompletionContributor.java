// Stand-in for the host platform: a plug-in's completion (completion.contributor): providers registered by completion
// type and place pattern.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private final List<Object[]> myProviders = new ArrayList<>();

  public final void extend(@Nullable CompletionType type, @NotNull ElementPattern<? extends PsiElement> place,
                           @NotNull CompletionProvider<CompletionParameters> provider) {
    myProviders.add(new Object[]{type, place, provider});
  }

  /** Runs the providers whose type and pattern match the place. */
  @SuppressWarnings("unchecked")
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    for (Object[] entry : myProviders) {
      if (result.isStopped()) return;
      CompletionType type = (CompletionType)entry[0];
      if (type != null && type != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (((ElementPattern<?>)entry[1]).accepts(parameters.getPosition(), context)) {
        ((CompletionProvider<CompletionParameters>)entry[2]).addCompletionVariants(parameters, context, result);
      }
    }
  }

  public void beforeCompletion(@NotNull CompletionInitializationContext context) {
  }

  /** The shortcut text of an action; the stand-in has no keymap. */
  @NotNull
  public static String getActionShortcut(@NotNull String actionId) {
    return "";
  }
}
