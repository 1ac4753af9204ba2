/*
 * Adds each unit in the fixed list as a plain lookup with no insert handler, so choosing one
 * inserts just the unit text. The result set's prefix matcher narrows the list to units that match
 * what follows the number.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.codeInsight.lookup.LookupElementBuilder;

/**
 * Units right after a number ("10p" gives px, pt, pc): lengths, angles, times, frequencies, resolutions and flex.
 */
public class CssValueUnitsCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Order here is the order in which the units are added; the case of "Hz" and "kHz" is kept as
   * written.
   */
  public static final String[] UNITS = {"px", "em", "rem", "ex", "ch", "vw", "vh", "vmin", "vmax", "cm", "mm", "q", "in", "pt", "pc",
    "deg", "grad", "rad", "turn", "s", "ms", "Hz", "kHz", "dpi", "dpcm", "dppx", "fr", "%"};

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    // Every unit is added without any check of the surrounding property.
    for (String unit : UNITS) {
      result.addElement(LookupElementBuilder.create(unit));
    }
  }
}
