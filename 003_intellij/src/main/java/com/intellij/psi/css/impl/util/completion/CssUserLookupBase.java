package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A completion variant that inserts a live template ("counter(...)", a number with a unit...): the template is made
 * of what addAdditionalVariablesBefore and addAdditionalVariablesAfter put into it.
 */
public abstract class CssUserLookupBase {
  /**
   * The presentable text alone decides equality within a class and the hash.
   */
  private final String myPresentableText;

  protected CssUserLookupBase(@NotNull String presentableText) {
    myPresentableText = presentableText;
  }

  @NotNull
  public String getPresentableText() {
    return myPresentableText;
  }

  /**
   * Empty by default. What it adds comes before the parts added by addAdditionalVariablesAfter.
   */
  protected void addAdditionalVariablesBefore(Template template) {
  }

  protected abstract void addAdditionalVariablesAfter(Template template);

  /**
   * True when the variant fits the value at the element.
   */
  public boolean isValidValue(@NotNull PsiElement element) {
    // By default no element fits.
    return false;
  }

  /**
   * The lookup element: shown with the presentable text; choosing it replaces the typed prefix with the template.
   */
  @NotNull
  public LookupElement lookup() {
    return LookupElementBuilder.create(this, myPresentableText).withInsertHandler((context, item) -> {
      // The typed text from the start offset to the tail is removed first, so the template is
      // inserted in its place.
      context.getDocument().deleteString(context.getStartOffset(), context.getTailOffset());
      TemplateManager manager = TemplateManager.getInstance(context.getProject());
      Template template = manager.createTemplate("", "");
      // The order here fixes the order of the parts in the template.
      addAdditionalVariablesBefore(template);
      addAdditionalVariablesAfter(template);
      manager.startTemplate(context.getEditor(), template);
    });
  }

  @Override
  public boolean equals(Object obj) {
    // Exact class comparison keeps two subclasses with the same text unequal. This is consistent
    // with hashCode, since equal objects share their text.
    return obj != null && obj.getClass() == getClass() && myPresentableText.equals(((CssUserLookupBase)obj).myPresentableText);
  }

  @Override
  public int hashCode() {
    return myPresentableText.hashCode();
  }

  @Override
  public String toString() {
    return myPresentableText;
  }
}
