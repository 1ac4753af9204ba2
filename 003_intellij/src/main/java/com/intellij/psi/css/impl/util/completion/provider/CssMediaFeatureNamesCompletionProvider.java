/*
 * Offers each media feature from the descriptor tables under its own name, then a min- and a max-
 * form for each feature that accepts a range. All items use the property-name priority and get no
 * insert handler.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.css.impl.util.table.CssMediaFeatureDescriptorImpl;
import com.intellij.psi.css.util.CssCompletionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Media feature names (width, min-width, orientation, ...) at the start of a media expression.
 */
public class CssMediaFeatureNamesCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Copied into a list because lookupItemsForDescriptors takes a list, while the table gives a
    // collection of values.
    final List<CssElementDescriptor> descriptors = new ArrayList<>();
    descriptors.addAll(CssElementDescriptorFactory2.getInstance().getTables().mediaFeatures.values());
    // Null means no insert handler, so choosing a feature inserts only its name.
    result.addAllElements(CssCompletionUtil.lookupItemsForDescriptors(descriptors, null, CssCompletionUtil.CSS_PROPERTY_NAME_PRIORITY));
    // a range feature also takes a min- or max- prefix
    for (CssMediaFeatureDescriptorImpl feature : CssElementDescriptorFactory2.getInstance().getTables().mediaFeatures.values()) {
      // Only range features get the prefixed forms; a feature such as orientation is offered once,
      // as is.
      if (!feature.isRange()) continue;
      for (String prefix : new String[]{"min-", "max-"}) {
        // The lookup string is built by hand while the descriptor stays the plain feature: "width"
        // yields "min-width" and "max-width", both backed by the width descriptor.
        result.addElement(CssCompletionUtil.lookupItemForDescriptor(prefix + feature.getId(), feature, null, CssCompletionUtil.CSS_PROPERTY_NAME_PRIORITY));
      }
    }
  }
}
