// Stand-in for the host platform: finding the element an editor offset targets.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtil {
  /** The reference at the caret of the editor, null when there is none. */
  @Nullable
  public static com.intellij.psi.PsiReference findReference(@NotNull com.intellij.openapi.editor.Editor editor) {
    com.intellij.openapi.project.Project project = editor.getProject();
    if (project == null) return null;
    Document document = editor.getDocument();
    PsiFile file = com.intellij.psi.PsiDocumentManager.getInstance(project).getPsiFile(document);
    if (file == null) return null;
    return file.findReferenceAt(adjustOffset(file, document, editor.getCaretModel().getOffset()));
  }

  /**
   * The offset moved back one character when it stands right after an identifier and not on one
   * (a caret at the end of a word targets that word).
   */
  public static int adjustOffset(@Nullable PsiFile file, @NotNull Document document, int offset) {
    // The file is ignored; identifier characters are Java's here, where the platform asks the
    // file's language.
    CharSequence text = document.getCharsSequence();
    int correctedOffset = offset;
    boolean onIdentifier = offset < text.length() && Character.isJavaIdentifierPart(text.charAt(offset));
    if (!onIdentifier && offset > 0 && offset <= text.length() && Character.isJavaIdentifierPart(text.charAt(offset - 1))) {
      correctedOffset--;
    }
    return correctedOffset;
  }
}
