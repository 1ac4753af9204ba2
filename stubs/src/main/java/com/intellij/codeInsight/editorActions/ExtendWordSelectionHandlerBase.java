// Stand-in for the host platform: extension point "com.intellij.extendWordSelectionHandler": the ranges
// "Extend Selection" grows through at an element.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ExtendWordSelectionHandlerBase {
  public abstract boolean canSelect(PsiElement e);

  /** By default the element's own range. */
  @Nullable
  public List<TextRange> select(PsiElement e, CharSequence editorText, int cursorOffset, Editor editor) {
    List<TextRange> result = new ArrayList<>();
    result.add(e.getTextRange());
    return result;
  }

  /** The smallest selection a double click makes in the element; -1 for no preference. */
  public int getMinimalTextRangeLength(@NotNull PsiElement element, @NotNull CharSequence text, int cursorOffset) {
    return -1;
  }
}
