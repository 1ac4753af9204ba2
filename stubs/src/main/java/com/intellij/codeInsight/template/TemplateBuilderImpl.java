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

  /**
   * alwaysStopAt is ignored here, whereas the platform's builder passes it on to the template
   * variable it makes.
   */
  public void replaceElement(@NotNull PsiElement element, @NotNull Expression expression, boolean alwaysStopAt) {
    myReplacements.add(new Object[]{element.getTextRange(), expression, null});
  }

  public void replaceElement(@NotNull PsiElement element, @NotNull String varName, @NotNull Expression expression, boolean alwaysStopAt) {
    myReplacements.add(new Object[]{element.getTextRange(), expression, varName});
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
    return fill(new Template("", ""));
  }

  /** A template that, when started, takes the place of the container's text in the editor. */
  @NotNull
  public Template buildInlineTemplate() {
    com.intellij.codeInsight.template.impl.TemplateImpl template = new com.intellij.codeInsight.template.impl.TemplateImpl("", "");
    template.setInlineRange(myContainer.getTextRange());
    return fill(template);
  }

  @NotNull
  private Template fill(@NotNull Template template) {
    String text = myContainer.getText();
    int base = myContainer.getTextRange().getStartOffset();
    myReplacements.sort(Comparator.comparingInt(r -> ((TextRange)r[0]).getStartOffset()));
    int last = 0;
    int n = 0;
    for (Object[] replacement : myReplacements) {
      TextRange range = ((TextRange)replacement[0]).shiftRight(-base);
      template.addTextSegment(text.substring(last, range.getStartOffset()));
      String name = (String)replacement[2];
      template.addVariable(name != null ? name : "VAR" + n, (Expression)replacement[1], null, true);
      n++;
      last = range.getEndOffset();
    }
    template.addTextSegment(text.substring(last));
    return template;
  }
}
