// Stand-in for the host platform: finding the element an editor offset targets.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtil {
  /**
   * The offset moved back one character when it stands right after an identifier and not on one
   * (a caret at the end of a word targets that word).
   */
  public static int adjustOffset(@Nullable PsiFile file, @NotNull Document document, int offset) {
    CharSequence text = document.getCharsSequence();
    int correctedOffset = offset;
    boolean onIdentifier = offset < text.length() && Character.isJavaIdentifierPart(text.charAt(offset));
    if (!onIdentifier && offset > 0 && offset <= text.length() && Character.isJavaIdentifierPart(text.charAt(offset - 1))) {
      correctedOffset--;
    }
    return correctedOffset;
  }
}
