// Stand-in for the host platform: TextEditorHighlightingPassFactory (com.intellij.codeHighlighting).
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TextEditorHighlightingPassFactory {
  /** The pass for the file in the editor, or null when there is nothing to do. */
  @Nullable
  TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor);
}
