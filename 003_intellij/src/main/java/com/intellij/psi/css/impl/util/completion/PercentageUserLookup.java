/*
 * Builds a live template with one editable number that starts as 50, followed by a fixed "%". The
 * base class clears the typed prefix and runs this template.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.css.CssBundle;

/**
 * Completion item for a keyframes selector: a template with an editable number (50 by default) followed by "%".
 */
public class PercentageUserLookup extends CssUserLookupBase {
  public PercentageUserLookup() {
    // The lookup text comes from the message bundle, and the base class uses it for equality and
    // hashing.
    super(CssBundle.message("percentage.in.lookup"));
  }

  @Override
  protected void addAdditionalVariablesAfter(Template template) {
    // The same expression serves as both the computed value and the default, so the field always
    // starts at "50" and offers no choices.
    final Expression number = new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        return new TextResult("50");
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return new TextResult("50");
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        return LookupElement.EMPTY_ARRAY;
      }
    };
    // The last argument makes the template always stop on this field, so the user lands on "50"
    // ready to overwrite it.
    template.addVariable("percentage", number, number, true);
    // The "%" is plain text outside the variable, so it stays when the number is edited: typing 25
    // gives "25%".
    template.addTextSegment("%");
  }
}
