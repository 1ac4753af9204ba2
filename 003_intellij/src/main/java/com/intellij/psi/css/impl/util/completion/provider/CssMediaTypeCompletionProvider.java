/*
 * Offers every constant of the media type enum, turned to lower case, as a keyword.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.util.CssCompletionUtil;

import java.util.Locale;

/**
 * The media types (screen, print, ...) in a media query.
 */
public class CssMediaTypeCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // values() gives the constants in declaration order, which becomes the order of the items.
    for (CssMediaType type : CssMediaType.values()) {
      // Locale.US makes lower-casing give the same result on every machine, regardless of the
      // default locale.
      result.addElement(CssCompletionUtil.lookupForKeyword(type.name().toLowerCase(Locale.US)));
    }
  }
}
