// Stand-in for the host platform: block comment helpers for self-managing commenters.
package com.intellij.codeInsight.generation;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.text.CharArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelfManagingCommenterUtil {
  /** The range from the block prefix right at or before the selection start to the suffix ending at the selection end, or null. */
  @Nullable
  public static TextRange getBlockCommentRange(int selectionStart, int selectionEnd, @NotNull Document document,
                                               @NotNull String prefix, @NotNull String suffix) {
    CharSequence text = document.getCharsSequence();
    selectionStart = CharArrayUtil.shiftForward(text, selectionStart, " \t\n");
    selectionEnd = CharArrayUtil.shiftBackward(text, selectionEnd - 1, " \t\n") + 1;
    if (selectionEnd - selectionStart >= prefix.length() + suffix.length()
        && CharArrayUtil.regionMatches(text, selectionStart, prefix)
        && CharArrayUtil.regionMatches(text, selectionEnd - suffix.length(), suffix)) {
      return new TextRange(selectionStart, selectionEnd);
    }
    return null;
  }

  @NotNull
  public static TextRange insertBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    document.insertString(endOffset, suffix);
    document.insertString(startOffset, prefix);
    return new TextRange(startOffset, endOffset + prefix.length() + suffix.length());
  }

  public static void uncommentBlockComment(int startOffset, int endOffset, Document document, String prefix, String suffix) {
    document.deleteString(endOffset - suffix.length(), endOffset);
    document.deleteString(startOffset, startOffset + prefix.length());
  }
}
