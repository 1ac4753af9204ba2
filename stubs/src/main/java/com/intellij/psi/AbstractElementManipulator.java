// Stand-in for the host platform: element manipulator whose content range is by default the whole element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractElementManipulator<T extends PsiElement> implements ElementManipulator<T> {
  @Override
  public T handleContentChange(@NotNull T element, String newContent) throws IncorrectOperationException {
    return handleContentChange(element, getRangeInElement(element), newContent);
  }

  @NotNull
  @Override
  public TextRange getRangeInElement(@NotNull T element) {
    return TextRange.from(0, element.getTextLength());
  }
}
