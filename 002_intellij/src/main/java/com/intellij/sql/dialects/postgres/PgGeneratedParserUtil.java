/*
 * Holds parser helper rules for the PostgreSQL grammar, and its Redshift variant, that the
 * generated parser calls by name with a PsiBuilder and a nesting level. They cover dialect token
 * sets, qualified custom operator references, search-path statements, Oracle-style "(+)" join
 * markers and function code blocks. parseCodeBlockLazy and parseCodeBodyImmediately share the
 * parser's codeBlockMode counter. parseCodeBlockLazy resets the counter, lets the body rule parse,
 * and judges the block by how many code bodies parseCodeBodyImmediately counted in the meantime.
 * Redshift parsing goes through the same rules but skips the lazy collapsing.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.redshift.RedshiftParser;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static TokenSet create_token_set_(IElementType... tokenTypes_) {
    TokenSet set = SqlGeneratedParserUtil.create_token_set_(tokenTypes_);
    // A set that accepts generic statements also accepts use-schema statements, so statements
    // remapped by parseSchemaPath still match it.
    if (set.contains(SqlCompositeElementTypes.SQL_STATEMENT)) {
      set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT));
    }
    else if (set.contains(SqlCompositeElementTypes.SQL_TABLE_EXPRESSION)) {
      // function calls are kind of table statements in postgres
      set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_FUNCTION_CALL));
    }
    return set;
  }

  public static boolean anyOperatorRef(PsiBuilder builder, int level) {
    addVariant(builder, "<operator>");
    SqlParser parser = getParser(builder);
    PsiBuilder.Marker marker = builder.mark();
    // The qualifier's own success is ignored, because an operator with no schema prefix is still
    // valid. Only the custom operator parse decides whether the reference is kept.
    parseOperatorReferenceQualifier(builder, parser, true);
    if (getParser(builder).parseCustomOperator(builder, null, false)) {
      marker.done(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
      return true;
    }
    marker.drop();
    return false;
  }

  /**
   * With first true, one "ident." qualifier is required, and then a second one is tried around it.
   * For "a.b.", the inner call marks "a" as a reference and the outer one wraps "a.b" in another
   * reference. If the inner part fails, the rollback undoes everything.
   */
  private static boolean parseOperatorReferenceQualifier(PsiBuilder builder, SqlParser parser, boolean first) {
    PsiBuilder.Marker marker = builder.mark();

    if (first && !parseOperatorReferenceQualifier(builder, parser, false)) {
      marker.rollbackTo();
      return false;
    }

    // an asterisk is not a qualifier, so don't parse it as a name
    if (!SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_ASTERISK) && parser.parseIdentifier(builder, true) && SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_PERIOD)) {
      // The reference is closed before the period is consumed, so the period stays outside the
      // reference node.
      marker.done(SqlCompositeElementTypes.SQL_REFERENCE);
      SqlParserUtil.consumeToken(builder, SqlTokens.SQL_PERIOD);
      return true;
    }
    marker.drop();
    return false;
  }

  /**
   * Returns true only if every character of text occurs in dict. An empty text therefore yields
   * true, and a null text yields false.
   */
  private static boolean consistsOf(@Nullable String text, @NotNull String dict) {
    if (text == null) return false;
    for (char c : text.toCharArray()) {
      if (dict.indexOf(c) < 0) return false;
    }
    return true;
  }

  public static boolean parseSchemaPath(PsiBuilder builder, int level, boolean strict) {
    // a parsed schema path turns the statement into a use-schema statement
    return ((PostgresParser)getParser(builder)).parseSchemaPath(builder, level, strict) &&
           remapStatementType(builder, level, SqlCompositeElementTypes.SQL_USE_SCHEMA_STATEMENT);
  }

  public static boolean isRedshiftDialect(PsiBuilder builder, int level) {
    return getParser(builder) instanceof RedshiftParser;
  }

  static PostgresParser getPgParser(PsiBuilder builder) {
    return (PostgresParser)getParser(builder);
  }

  public static boolean parseCodeBlockLazy(final PsiBuilder builder, final int level, final GeneratedParserUtilBase.Parser body) {
    final SqlParser sqlParser = getParser(builder);

    final PsiBuilder.Marker parent = enter_section_(builder, level, _NONE_, null, null);
    PsiBuilder.Marker codeBlock;

    PostgresParser pgParser = (PostgresParser)sqlParser;
    // The counter is reset so that only code bodies parsed inside this body call are counted.
    pgParser.codeBlockMode = 0;
    PsiBuilder.Marker dummyWrapper = builder.mark();
    // The marker is closed right away, leaving an empty node whose element type is derived from
    // the body rule.
    dummyWrapper.done(SqlInfoElementType.getElementType(body));
    codeBlock = builder.mark();
    boolean pinned = body.parse(builder, level + 1);

    // A block counts as valid only when the body pinned and exactly one code body was parsed. For
    // example, two "as" bodies leave the counter at 2, so result is false.
    boolean result = pinned && pgParser.codeBlockMode == 1;
    pgParser.codeBlockMode = 0;
    if ((result || pinned) && !(sqlParser instanceof RedshiftParser)) {
      // The whole parsed range becomes one lazily parsed parent node. A pinned but invalid block
      // is kept as well, with "<code block>" reported as the expected element.
      codeBlock.collapse(PostgresElementTypes.PG_LAZY_CODE_BLOCK_PARENT);
      if (!result) {
        clearVariants(builder, level);
        addVariant(builder, "<code block>");
        report_error_(builder, false);
      }
    }
    else {
      codeBlock.drop();
    }

    exit_section_(builder, level, parent, result, pinned, null);
    // Returning true when the body is only pinned lets the caller continue past a broken block
    // instead of backtracking.
    return result || pinned;
  }

  public static boolean parseCodeBodyImmediately(final PsiBuilder builder, int level) {
    // true when the builder is expanding an SQL chameleon
    boolean isSqlChameleonExpand = ILazyParseableElementType.LANGUAGE_KEY.get(builder) instanceof SqlLanguageDialect;
    PostgresParser p = (PostgresParser)getParser(builder);
    // A nonzero counter means a body was already parsed in this block, so a successful parse here
    // is a duplicate.
    boolean addError = p.codeBlockMode > 0;

    boolean result;
    // When a chameleon is being expanded and the token opens a custom-quoted string, only the text
    // between the quotes becomes a lazy code block node. An empty quoted body simply skips the
    // collapse.
    if (isSqlChameleonExpand && builder.getTokenType() == SqlTokens.SQL_CUSTOM_LQUOTE && !(p instanceof RedshiftParser)) {
      builder.advanceLexer();
      if (builder.getTokenType() == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
        PsiBuilder.Marker mark = builder.mark();
        builder.advanceLexer();
        mark.collapse(PostgresElementTypes.PG_LAZY_CODE_BLOCK);
      }
      // The closing quote is consumed without failing if it is missing.
      SqlParserUtil.consumeToken(builder, false, SqlTokens.SQL_CUSTOM_RQUOTE);
      result = true;
    }
    else {
      result = parseString(builder, level);
    }
    if (result) {
      p.codeBlockMode++;
      if (addError) builder.error("code block already defined");
    }
    return result;
  }

  public static boolean parseCustomOpQuestion(PsiBuilder builder, int level) {
    return getParser(builder).parseCustomOperator(builder, SqlCompositeElementTypes.SQL_REFERENCE, true);
  }

  public static boolean attachedQuestion(PsiBuilder builder, int level) {
    return rightAfter(builder, level, "?") && getParser(builder).mergeOperatorWithQuestionMark(builder);
  }

  public static boolean consumeJoinOperator(PsiBuilder builder, int level) {
    // Matches the exact three-token sequence "(", "+", ")" and wraps it as one operator reference.
    if (isJoinOperator(builder)) {
      PsiBuilder.Marker mark = builder.mark();
      builder.advanceLexer();
      builder.advanceLexer();
      builder.advanceLexer();
      mark.done(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);
      return true;
    }
    return false;
  }

  public static boolean isJoinOperator(PsiBuilder builder) {
    // rawLookup does not skip whitespace, so "( + )" written with spaces is not taken as a join
    // operator.
    return builder.getTokenType() == SqlTokens.SQL_LEFT_PAREN && builder.rawLookup(1) == SqlTokens.SQL_OP_PLUS &&
           builder.rawLookup(2) == SqlTokens.SQL_RIGHT_PAREN;
  }
}
