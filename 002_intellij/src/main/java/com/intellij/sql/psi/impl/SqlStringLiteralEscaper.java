/*
 * Decodes SQL string literal text for language injection and maps decoded offsets back to the
 * host. For plain SQL string tokens, the static decode lexes the literal with the dialect's string
 * lexer, expands valid escapes, drops invalid ones and records a source offset for each decoded
 * character. getOffsetInHost reads that table, so decode must run first on the same host. Other
 * token types are copied unchanged.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.StringEscapesTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStringLiteralEscaper extends LiteralTextEscaper<SqlStringLiteralExpression> {
  /**
   * For each decoded character, its source offset from the range start, plus a final entry for the
   * range end; null after decoding a non-plain token.
   */
  private int[] outSourceOffsets;

  public SqlStringLiteralEscaper(SqlStringLiteralExpression element) {
    super(element);
  }

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    IElementType elementType = SqlStringLiteralManipulator.getStringTokenType(myHost);
    String text = myHost.getText();
    int startOffset = rangeInsideHost.getStartOffset();
    int endOffset = rangeInsideHost.getEndOffset();
    if (elementType == SqlTokens.SQL_STRING_TOKEN) {
      // Each source character yields at most one decoded character, so the range length plus one
      // end slot is always enough.
      outSourceOffsets = new int[rangeInsideHost.getLength() + 1];
      DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(myHost).getDatabaseDialect();
      decode(text, startOffset, endOffset, outChars, outSourceOffsets, dialect);
    } else {
      outSourceOffsets = null;
      outChars.append(text, rangeInsideHost.getStartOffset(), rangeInsideHost.getEndOffset());
    }
    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    final IElementType elementType = SqlStringLiteralManipulator.getStringTokenType(myHost);
    int offset = offsetInDecoded;
    if (elementType == SqlTokens.SQL_STRING_TOKEN && outSourceOffsets != null) {
      int result = offsetInDecoded < outSourceOffsets.length ? outSourceOffsets[offsetInDecoded] : -1;
      // Offsets past the table give -1; others are capped at the range length and shifted into
      // host coordinates, so entry 3 with a range starting at 1 gives 4.
      return result == -1 ? -1 : (result <= rangeInsideHost.getLength() ? result : rangeInsideHost.getLength()) + rangeInsideHost.getStartOffset();
    }
    // Without a table, decoded and source offsets match one to one, so the offset is only shifted
    // and clamped into the range.
    offset += rangeInsideHost.getStartOffset();
    if (offset < rangeInsideHost.getStartOffset()) offset = rangeInsideHost.getStartOffset();
    if (offset > rangeInsideHost.getEndOffset()) offset = rangeInsideHost.getEndOffset();
    return offset;
  }

  @Override
  public boolean isOneLine() {
    return SqlStringLiteralManipulator.getStringTokenType(myHost) != SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN;
  }

  public static boolean supportsSlashEscapes(@NotNull SqlStringTokenElement element, @NotNull String text) {
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(element);
    DatabaseFamilyId familyId = dialect.getDatabaseDialect().getFamilyId();
    // MySQL always allows backslash escapes; Postgres allows them only for strings with an E
    // prefix, matched case-insensitively, because && binds tighter than ||.
    return familyId.isMysql() || familyId.isPostgres() && StringUtil.startsWithIgnoreCase(text, "e");
  }

  public static void decode(@NotNull CharSequence text,
                            int start,
                            int end,
                            @NotNull StringBuilder outChars,
                            @Nullable int[] outOffsets,
                            @NotNull DatabaseDialectEx dialect) {
    // Lexing starts at 0 so token boundaries stay correct when the range begins partway into the
    // literal.
    SqlStringTokenLexer lexer = new SqlStringTokenLexer(dialect);
    lexer.start(text, 0, text.length());
    int pos = 0;
    while (lexer.getTokenType() != null) {
      IElementType type = lexer.getTokenType();
      int tokenStart = lexer.getTokenStart();
      int tokenEnd = lexer.getTokenEnd();
      if (tokenEnd < start) {
        lexer.advance();
        continue;
      }
      // Only the part of each token inside [start, end) is processed, and an escape token gives
      // its single decoded character at its first covered position. For range 1..5 over 'a\nb',
      // with \n lexed as one valid escape, the output is a, newline, b with offsets 0, 1, 3, then
      // 4 as the end entry.
      for (int i = Math.max(tokenStart, start); i < Math.min(tokenEnd, end); i++) {
        if (type == StringEscapesTokenTypes.VALID_STRING_ESCAPE_TOKEN) {
          char esc = text.charAt(tokenEnd - 1);
          if (i == Math.max(tokenStart, start)) {
            outChars.append(
              esc == 'b' ? '\b' :
              esc == 'n' ? '\n' :
              esc == 'r' ? '\r' :
              esc == 't' ? '\t' :
              esc == 'Z' ? '\u0016' :
              esc == '0' ? '\0' :
              esc == 'f' ? '\f' :
              esc);
            if (outOffsets != null) outOffsets[pos++] = i - start;
          }
        }
        else if (type == StringEscapesTokenTypes.INVALID_CHARACTER_ESCAPE_TOKEN) {
        } // ignore invalid escapes
        else {
          outChars.append(text.charAt(i));
          if (outOffsets != null) outOffsets[pos++] = i - start;
        }
      }
      // A token that crosses the range end is the last one that can contribute.
      if (tokenEnd > end) break;
      lexer.advance();
    }
    if (outOffsets != null) outOffsets[pos] = end - start;
  }
}
