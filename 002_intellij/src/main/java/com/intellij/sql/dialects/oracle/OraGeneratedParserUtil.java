/*
 * Oracle-specific hooks called from the generated parser. One adds pseudocolumns and row-pattern
 * functions to simple reference and function parsing. One decides whether a slash is a division
 * operator. One relabels the most recently finished reference node with the generic reference
 * type.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;
import com.intellij.util.ObjectUtils;

@SuppressWarnings("unused")
public class OraGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean parseSimpleRefOrFunction(PsiBuilder b, int l, GeneratedParserUtilBase.Parser convExpr) {
    // pseudocolumn
    if (nextTokenIsFast(b, OracleReservedKeywords.ORA_ROWNUM, OracleReservedKeywords.ORA_ROWID, OracleReservedKeywords.ORA_LEVEL)) {
      return SqlParserUtil.advanceAsRefExpression(b, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }

    //row pattern function call
    if (nextTokenIsFast(b, OraTypes.ORA_FINAL, OraTypes.ORA_RUNNING) && isOn(b, l, "ROW_PATTERN")) {
      final PsiBuilder.Marker m = b.mark();

      if (OraDmlParsing.row_pattern_function_modifier(b, l) && parseDatabaseFunction(b, l, false, false)) {
        m.drop();
        return true;
      }
      else {
        m.rollbackTo();
      }
    }

    return SqlGeneratedParserUtil.parseSimpleRefOrFunction(b, l, convExpr);
  }

  /**
   * True only when the slash shares a line with another token. Example: for a, space, slash,
   * space, b the backward scan passes the blank without meeting a line break and hits a, giving
   * true; for a slash alone between two line breaks both scans reach a line break first, giving
   * false.
   */
  public static boolean divOperatorCondition(PsiBuilder b, int l) {
    if (b.getTokenType() != OraTypes.ORA_OP_DIV) return false;
    int offset;
    int end;
    for (offset = -1, end = b.getCurrentOffset(); ; --offset) {
      final IElementType type = b.rawLookup(offset);
      if (type == null) return false;
      final int start = b.rawTokenTypeStart(offset);
      if (!SqlTokens.WHITE_SPACE_TOKENS.contains(type)) return true;

      if (StringUtil.containsLineBreak(b.getOriginalText().subSequence(start, end))) break;
      end = start;
    }

    for (offset = 1, end = b.getCurrentOffset(); ; ++offset) {
      final IElementType type = b.rawLookup(offset);
      if (type == null) return false;
      // Start of the next token, i.e. the end of this one, so the checked range spans the whole
      // whitespace token; comments are skipped without that check.
      final int start = b.rawTokenTypeStart(offset + 1);
      if (!SqlTokens.COMMENT_TOKENS.contains(type)) {
        if (!SqlTokens.WHITE_SPACE_TOKENS.contains(type)) return true;
        if (StringUtil.containsLineBreak(b.getOriginalText().subSequence(end, start))) return false;
      }
      end = start;
    }
  }

  public static boolean generalizeReference(PsiBuilder b, int l) {
    final PsiBuilderImpl.ProductionMarker node = ObjectUtils.tryCast(b.getLatestDoneMarker(), PsiBuilderImpl.ProductionMarker.class);
    final IElementType elem = node == null ? null : node.getTokenType();
    // Always returns true, so this hook never fails the surrounding rule.
    if (elem instanceof SqlReferenceElementType) node.remapTokenType(SqlCompositeElementTypes.SQL_REFERENCE);
    return true;
  }
}
