/*
 * Handles comment toggling for MySQL. New line comments use a hash followed by a space, while
 * uncommenting and detection also accept a double-dash prefix or a bare hash. Block comments pass
 * the inherited SQL prefix and suffix to the platform's shared helper. Both state factories return
 * null, and no method reads the data holder argument, so commenting keeps no state between calls.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.codeInsight.generation.CommenterDataHolder;
import com.intellij.codeInsight.generation.SelfManagingCommenter;
import com.intellij.codeInsight.generation.SelfManagingCommenterUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.support.SqlCommenter;
import com.intellij.util.text.CharArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlCommenter extends SqlCommenter implements SelfManagingCommenter {
  /**
   * Inserted when commenting a line; the bare-hash variant is only recognised when removing or
   * detecting a comment.
   */
  public static final String SHARP_LINE_PREFIX = "# ";
  public static final String SHARP_LINE_PREFIX_NO_SPACE = "#";

  @Override
  public String getLineCommentPrefix() {
    return SHARP_LINE_PREFIX;
  }

  @Override
  public IElementType getLineCommentTokenType() {
    return SqlTokens.MYSQL_LINE_COMMENT;
  }

  @Nullable
  @Override
  public CommenterDataHolder createLineCommentingState(int startLine, int endLine, @NotNull Document document, @NotNull PsiFile file) {
    return null;
  }

  @Nullable
  @Override
  public CommenterDataHolder createBlockCommentingState(int selectionStart, int selectionEnd, @NotNull Document document, @NotNull PsiFile file) {
    return null;
  }

  @Override
  public void commentLine(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    document.insertString(offset, SHARP_LINE_PREFIX);
  }

  @Override
  public void uncommentLine(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    // A zero offset on any line after the first leaves that line unchanged; the first line can
    // still be uncommented at offset zero.
    if (offset == 0 && line > 0) return;

    // Prefixes are tried in order and only the first match is removed. Because hash-and-space
    // comes before the bare hash, '# x' loses both characters instead of keeping a leading space.
    for (String pref : new String[]{SHARP_LINE_PREFIX, "-- ", SHARP_LINE_PREFIX_NO_SPACE}) {
      if (CharArrayUtil.regionMatches(document.getCharsSequence(), offset, pref)) {
        document.deleteString(offset, offset + pref.length());
        break;
      }
    }
  }

  @Override
  public boolean isLineCommented(int line, int offset, @NotNull Document document, @NotNull CommenterDataHolder data) {
    final CharSequence stringList = document.getCharsSequence();

    // A line counts as commented if the text at the offset starts with any of the three recognised
    // prefixes.
    return CharArrayUtil.regionMatches(stringList, offset, "-- ") ||
           CharArrayUtil.regionMatches(stringList, offset, SHARP_LINE_PREFIX) ||
           CharArrayUtil.regionMatches(stringList, offset, SHARP_LINE_PREFIX_NO_SPACE);
  }

  @Nullable
  @Override
  public String getCommentPrefix(int line, @NotNull Document document, @NotNull CommenterDataHolder data) {
    // Always the hash prefix, whatever the line, even when the existing comment on it uses a
    // double dash.
    return getLineCommentPrefix();
  }

  @Nullable
  @Override
  public TextRange getBlockCommentRange(int selectionStart, int selectionEnd, @NotNull Document document, @NotNull CommenterDataHolder data) {
    // Passes the inherited block prefix and suffix to the shared helper; this dialect adds no
    // block syntax of its own.
    return SelfManagingCommenterUtil.getBlockCommentRange(selectionStart, selectionEnd, document, getBlockCommentPrefix(), getBlockCommentSuffix());
  }

  @Nullable
  @Override
  public String getBlockCommentPrefix(int selectionStart, @NotNull Document document, @NotNull CommenterDataHolder data) {
    return getBlockCommentPrefix();
  }

  @Nullable
  @Override
  public String getBlockCommentSuffix(int selectionEnd, @NotNull Document document, @NotNull CommenterDataHolder data) {
    return getBlockCommentSuffix();
  }

  @Override
  public void uncommentBlockComment(int startOffset, int endOffset, Document document, CommenterDataHolder data) {
    SelfManagingCommenterUtil.uncommentBlockComment(startOffset, endOffset, document, getBlockCommentPrefix(), getBlockCommentSuffix());
  }

  @NotNull
  @Override
  public TextRange insertBlockComment(int startOffset, int endOffset, Document document, CommenterDataHolder data) {
    //noinspection ConstantConditions
    return SelfManagingCommenterUtil.insertBlockComment(startOffset, endOffset, document, getBlockCommentPrefix(), getBlockCommentSuffix());
  }
}
