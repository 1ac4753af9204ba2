// Stand-in for the host platform: changes text when it is copied from or pasted into an editor (copyPastePreProcessor).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RawText;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CopyPastePreProcessor {
  @Nullable
  String preprocessOnCopy(PsiFile file, int[] startOffsets, int[] endOffsets, String text);

  @NotNull
  String preprocessOnPaste(Project project, PsiFile file, Editor editor, String text, RawText rawText);
}
