/*
 * Builds the live template inserted when a CSS counter value is picked from completion. The
 * before-hook writes "counter(" and the after-hook writes a comma, an editable "list-type"
 * variable and ")". The variable defaults to "disc" and offers the fixed list of marker styles as
 * choices. Any element counts as a valid value.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssBundle;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CounterUserLookup extends CssUserLookupBase {

  /**
   * Default marker style, which is also the first entry of LIST_TYPES and the fixed result of the
   * variable's calculateResult.
   */
  @NonNls
  private static final String DEFAULT_TYPE = "disc";
  /**
   * The 15 choices offered for the list-type variable, shown in this order.
   */
  @NonNls
  private final static String[] LIST_TYPES = new String[]{
    DEFAULT_TYPE, "circle", "square", "decimal", "decimal-leading-zero", "lower-roman",
    "upper-roman", "lower-greek", "lower-latin", "upper-latin", "armenian", "georgian",
    "lower-alpha", "upper-alpha", "none"
  };

  /**
   * The lookup label comes from the bundle key "counter.in.lookup" and is passed to the base
   * class.
   */
  public CounterUserLookup() {
    super(CssBundle.message("counter.in.lookup"));
  }

  //-----------------------------------------------------------------------------------
  //
  //                       implementation of the superclass
  //
  //-----------------------------------------------------------------------------------
  @Override
  protected void addAdditionalVariablesBefore(final Template template) {
    template.addTextSegment("counter(");
  }
  @Override
  protected void addAdditionalVariablesAfter(final Template template) {
    // One expression serves both as the variable's expression and as its default value (see the
    // addVariable call), so both give "disc" and the same 15 lookup items.
    Expression listTypeExpression = new Expression() {
      @Override
      public Result calculateResult(final ExpressionContext context) {
        return new TextResult(DEFAULT_TYPE);
      }

      @Override
      public Result calculateQuickResult(ExpressionContext context) {
        return null;
      }

      @Override
      public LookupElement[] calculateLookupItems(final ExpressionContext context) {
        // Builds a new LookupElement for each LIST_TYPES entry on every call, keeping the array
        // order.
        final List<LookupElement> lookupItems = new ArrayList<LookupElement>();
        for (String listType : LIST_TYPES) {
          lookupItems.add(LookupElementBuilder.create(listType));
        }
        return lookupItems.toArray(new LookupElement[lookupItems.size()]);
      }
    };
    template.addTextSegment(",");
    // The final true makes the template always stop at this variable, so the user can choose a
    // style even when the default is kept.
    template.addVariable("list-type", listTypeExpression, listTypeExpression, true);
    template.addTextSegment(")");
  }

  @Override
  public boolean isValidValue(@NotNull final PsiElement element) {
    // No filtering is done: this lookup is accepted for every element.
    return true;
  }


  //-----------------------------------------------------------------------------------
  //
  //                       equals/hashcode/tostring/clone...
  //
  //-----------------------------------------------------------------------------------

  @Override
  public int hashCode() {
    // The hash depends only on the class, so all instances share one hash code.
    return CounterUserLookup.class.hashCode(); 
  }
}
