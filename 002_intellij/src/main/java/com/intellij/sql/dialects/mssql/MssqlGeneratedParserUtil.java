/*
 * Holds grammar hook predicates for T-SQL, each taking the builder and nesting level and returning
 * whether it matched, so generated rules can call them. The EXEC-argument pair parses an optional
 * `name =` prefix and then a literal or reference value. Both are wrapped in a named-parameter
 * node only when the prefix was there. The timestamp check reads the most recently completed
 * marker and consumes no tokens.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.injection.SqlSuggestedInjection;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;

public class MssqlGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean injectXml(PsiBuilder builder, int level) {
    return suggestInjection(builder, level, SqlSuggestedInjection.XML);
  }

  // EXEC
  public static boolean parseExecArgument(PsiBuilder builder, int level) {
    SqlParser parser = getParser(builder);
    PsiBuilder.Marker mark = builder.mark();

    boolean parsed = parser.parseNamedFunctionArgumentPrefixImpl(builder, SqlTokens.SQL_OP_EQ);
    // The value is required only after a prefix. So `@p =` with nothing after it reports an error,
    // while a bare missing value just yields false.
    boolean parsedVal = parseExecArgumentValue(parser, builder, level, !parsed);

    // The marker is closed after the value, so the node spans both prefix and value; without a
    // prefix it is dropped and a plain value stays unwrapped.
    if (parsed) mark.done(SqlCompositeElementTypes.SQL_NAMED_PARAMETER_VALUE);
    else mark.drop();

    // Returns true once a prefix was consumed even if the value failed, because the error has
    // already been reported.
    return parsed || parsedVal;
  }

  private static boolean parseExecArgumentValue(SqlParser parser, PsiBuilder builder, int level, boolean optional) {
    boolean res = parser.parseLiteral(builder, level, true);
    // The reference form is tried only when no literal matched.
    res = res || parser.parseReferenceExpressionOrVariable(builder, SqlCompositeElementTypes.SQL_SHORT_REFERENCE);

    if (!optional && !res) GeneratedParserUtilBase.report_error_(builder, false);
    return res;
  }

  public static boolean isTimestampColumn(PsiBuilder builder, int level) {
    // checks whether the identifier parsed last is `timestamp`
    LighterASTNode marker = builder.getLatestDoneMarker();
    if (marker == null || marker.getTokenType() != SqlCompositeElementTypes.SQL_IDENTIFIER) return false;

    int s = marker.getStartOffset();
    int e = marker.getEndOffset();

    CharSequence text = builder.getOriginalText();
    text = text.subSequence(s, e);

    // Unquoting through the dialect lets a quoted spelling match as well; the comparison ignores
    // case.
    String identifier = getParser(builder).getLanguage().getDatabaseDialect().unquoteIdentifier(text.toString());
    return StringUtil.equalsIgnoreCase(identifier, "timestamp");
  }
}
