/*
 * Builds a template-based lookup whose extra variable, named "suffixes", lets the user pick one of
 * the given suffixes after the base template's variables. The constructor keeps the suffix array
 * and takes its first element as the default. addAdditionalVariablesAfter overrides the base class
 * hook to add the variable, with one expression serving as both value and default.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssSuffixUserLookup extends CssUserLookupBase {
  private final String[] mySuffixes;
  private final String myDefaultSuffix;

  public CssSuffixUserLookup(@NotNull String presentableText, @NotNull String[] suffixes) {
    super(presentableText);
    mySuffixes = suffixes;
    // An empty array gives a null first element, which notNullize turns into an empty default
    // instead of null.
    myDefaultSuffix = StringUtil.notNullize(ArrayUtil.getFirstElement(mySuffixes));
  }

  @Override
  protected void addAdditionalVariablesAfter(Template template) {
    // Created once, so every evaluation of the variable returns the same default suffix object.
    final TextResult textResult = new TextResult(myDefaultSuffix);
    final Expression expression = new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        return textResult;
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      @Override
      public LookupElement[] calculateLookupItems(ExpressionContext context) {
        final List<LookupElement> result = new ArrayList<LookupElement>();
        for (String suffix : mySuffixes) {
          result.add(LookupElementBuilder.create(suffix));
        }
        return result.toArray(new LookupElement[result.size()]);
      }
    };
    // The same expression is passed as value and default, and the final true makes the template
    // always stop at this variable so the suffix can be changed.
    template.addVariable("suffixes", expression, expression, true);
  }
}
