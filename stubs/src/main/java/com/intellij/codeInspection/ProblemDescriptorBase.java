// Stand-in for the host platform: a problem on an element (or a range of it) with its fixes.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a problem's elements, range, description and fixes; it has no validity or range checks and
 * drops the onTheFly argument, which the platform's descriptor keeps.
 */
public class ProblemDescriptorBase implements ProblemDescriptor {
  private final PsiElement myStartElement;
  private final PsiElement myEndElement;
  private final String myDescription;
  private final LocalQuickFix[] myFixes;
  private final ProblemHighlightType myHighlightType;
  private final TextRange myRangeInElement;
  private final boolean myAfterEndOfLine;

  public ProblemDescriptorBase(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull String descriptionTemplate,
                               @Nullable LocalQuickFix[] fixes, @NotNull ProblemHighlightType highlightType, boolean isAfterEndOfLine,
                               @Nullable TextRange rangeInElement, boolean onTheFly) {
    myStartElement = startElement;
    myEndElement = endElement;
    myDescription = descriptionTemplate;
    myFixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes;
    myHighlightType = highlightType;
    myAfterEndOfLine = isAfterEndOfLine;
    myRangeInElement = rangeInElement;
  }

  @Override
  public PsiElement getPsiElement() {
    return myStartElement;
  }

  @Override
  public PsiElement getStartElement() {
    return myStartElement;
  }

  @Override
  public PsiElement getEndElement() {
    return myEndElement;
  }

  @Nullable
  @Override
  public TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  /** The range of the problem in the file. */
  @NotNull
  public TextRange getTextRange() {
    TextRange start = myStartElement.getTextRange();
    if (myRangeInElement != null) return myRangeInElement.shiftRight(start.getStartOffset());
    return new TextRange(start.getStartOffset(), Math.max(start.getStartOffset(), myEndElement.getTextRange().getEndOffset()));
  }

  @Override
  public int getLineNumber() {
    PsiFile file = myStartElement.getContainingFile();
    if (file == null) return 0;
    String text = file.getText();
    int offset = Math.min(getTextRange().getStartOffset(), text.length());
    int line = 0;
    for (int i = 0; i < offset; i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  @NotNull
  @Override
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  @Override
  public boolean isAfterEndOfLine() {
    return myAfterEndOfLine;
  }

  @NotNull
  @Override
  public String getDescriptionTemplate() {
    return myDescription;
  }

  @Override
  public LocalQuickFix[] getFixes() {
    return myFixes;
  }

  @Override
  public String toString() {
    return myDescription;
  }
}
