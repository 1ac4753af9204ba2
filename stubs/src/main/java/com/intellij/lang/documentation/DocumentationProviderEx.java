// Stand-in for the host platform: a documentation provider that may also pick the element to document at the caret.
package com.intellij.lang.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentationProviderEx implements DocumentationProvider {
  /** The element to document for the caret's context element; null lets the platform choose. */
  @Nullable
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement) {
    return null;
  }
}
