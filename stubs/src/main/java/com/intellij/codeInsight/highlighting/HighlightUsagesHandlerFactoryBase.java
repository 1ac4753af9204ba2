// Stand-in for the host platform: makes a highlight-usages handler for the element at the caret (highlightUsagesHandlerFactory).
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HighlightUsagesHandlerFactoryBase {
  @Nullable
  public final HighlightUsagesHandlerBase createHighlightUsagesHandler(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    PsiElement target = file.findElementAt(offset);
    if (target == null && offset > 0) target = file.findElementAt(offset - 1);
    return target == null ? null : createHighlightUsagesHandler(editor, file, target);
  }

  @Nullable
  public abstract HighlightUsagesHandlerBase createHighlightUsagesHandler(@NotNull Editor editor, @NotNull PsiFile file,
                                                                          @NotNull PsiElement target);
}
