// Stand-in for the host platform: builds a live template from an element's text, some of its parts made variables.
package com.intellij.codeInsight.template;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TemplateBuilderImpl {
  private final PsiElement myContainer;
  private final List<Object[]> myReplacements = new ArrayList<>();

  public TemplateBuilderImpl(@NotNull PsiElement container) {
    myContainer = container;
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull Expression expression, boolean alwaysStopAt) {
    myReplacements.add(new Object[]{element.getTextRange(), expression});
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull Expression expression) {
    replaceElement(element, expression, true);
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull String replacementText) {
    replaceElement(element, new com.intellij.codeInsight.template.impl.ConstantNode(replacementText));
  }

  /** The container's text with each replaced element made a variable. */
  @NotNull
  public Template buildTemplate() {
    Template template = new Template("", "");
    String text = myContainer.getText();
    int base = myContainer.getTextRange().getStartOffset();
    myReplacements.sort(Comparator.comparingInt(r -> ((TextRange)r[0]).getStartOffset()));
    int last = 0;
    int n = 0;
    for (Object[] replacement : myReplacements) {
      TextRange range = ((TextRange)replacement[0]).shiftRight(-base);
      template.addTextSegment(text.substring(last, range.getStartOffset()));
      template.addVariable("VAR" + n++, (Expression)replacement[1], null, true);
      last = range.getEndOffset();
    }
    template.addTextSegment(text.substring(last));
    return template;
  }
}
