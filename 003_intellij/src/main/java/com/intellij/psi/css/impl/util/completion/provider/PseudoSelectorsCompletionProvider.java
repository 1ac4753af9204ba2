/*
 * Offers every pseudo-class and pseudo-element of the default CSS tables as completion items.
 * addCompletions copies all pseudo-selector descriptors out of the shared factory's tables and
 * turns them into lookup items with the pseudo-selector priority.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.css.util.CssCompletionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pseudo-classes after ":" and pseudo-elements after "::", from the CSS tables.
 */
public class PseudoSelectorsCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    final List<CssElementDescriptor> descriptors = new ArrayList<>();
    // values() covers every entry of the MultiMap, so a CSS2 pseudo-element registered with both
    // one and two colons yields two descriptors here; nothing is filtered by context.
    descriptors.addAll(CssElementDescriptorFactory2.getInstance().getTables().pseudoSelectors.values());
    result.addAllElements(CssCompletionUtil.lookupItemsForDescriptors(descriptors, null, CssCompletionUtil.CSS_PSEUDO_SELECTOR_PRIORITY));
  }
}
