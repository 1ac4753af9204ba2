// Stand-in for the host platform: the parameter list of a method in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.Parameter;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class JpParameterList extends JpElement implements PsiParameterList {
  private final List<JpParameter> myParameters = new ArrayList<>();

  public JpParameterList(@NotNull JpFile file, @NotNull PsiElement method, @NotNull List<Parameter> parameters) {
    super(file, method, null);
    for (Parameter p : parameters) myParameters.add(new JpParameter(file, this, p));
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.addAll(myParameters);
  }

  /** From "(" to ")" after the method name. */
  @Override
  public TextRange getTextRange() {
    // IntelliJ takes this range from the syntax tree. Here the first '(' after the method name and
    // the first ')' after the last parameter are found by scanning the file text, and the range is
    // cut off at the file's end.
    PsiElement method = getParent();
    int from = method instanceof PsiMethod && ((PsiMethod)method).getNameIdentifier() != null
               ? ((PsiMethod)method).getNameIdentifier().getTextRange().getEndOffset() : method.getTextRange().getStartOffset();
    CharSequence text = myFile.getFileText();
    int open = from;
    while (open < text.length() && text.charAt(open) != '(') open++;
    int close = myParameters.isEmpty() ? open : myParameters.get(myParameters.size() - 1).getTextRange().getEndOffset();
    while (close < text.length() && text.charAt(close) != ')') close++;
    return new TextRange(Math.min(open, text.length()), Math.min(close + 1, text.length()));
  }

  @NotNull
  @Override
  public PsiParameter[] getParameters() {
    return myParameters.toArray(PsiParameter.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitParameterList(this);
    else visitor.visitElement(this);
  }
}
