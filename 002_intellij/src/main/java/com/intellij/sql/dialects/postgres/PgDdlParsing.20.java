package com.intellij.sql.dialects.postgres;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_inner_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parser rules for PostgreSQL DDL statements.
 */
public class PgDdlParsing {
  /**
   * Passed to transform_function_proto to parse the keyword that leads a transform function.
   */
  static final Parser create_transform_statement_8_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_FROM);
    }
  };
  static final Parser create_transform_statement_8_0_1_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_TO);
    }
  };
  /**
   * The TO keyword parser is shared by the FROM-first and TO-first forms.
   */
  static final Parser create_transform_statement_8_1_0_0_parser_ = create_transform_statement_8_0_1_0_1_0_parser_;
  static final Parser search_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return search_option(b, l+1);
    }
  };
  // owner_clause?
  private static boolean create_tablespace_statement_3(PsiBuilder b, int l) {
    // recursion_guard_ stops at a depth limit; every nested call passes l+1.
    if (!recursion_guard_(b, l, "create_tablespace_statement_3")) return false;
    owner_clause(b, l+1);
    return true;
  }

  /**
   ***********************************************
   * TABLESPACE
   ***********************************************
   *********************************************
   */
  public static boolean create_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_tablespace_statement")) return false;
    // Cheap check before opening a marker. Many statements start with CREATE, so the keywords
    // after it decide which rule matches.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TABLESPACE);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    // Pin point: once the tablespace name parses, the statement is committed. Later gaps are
    // reported as errors inside this node instead of failing the rule.
    p = r;
    // create_tablespace_statement_3 always returns true, so a missing owner clause is never
    // reported here.
    r = r && report_error_(b, create_tablespace_statement_3(b, l+1));
    // p is checked first, so the next element is still tried after an earlier one failed; r is
    // only folded in afterwards.
    r = p && report_error_(b, consumeToken(b, PG_LOCATION)) && r;
    // The last element has no report_error_ wrapper; its failure reaches exit_section_ through r.
    r = p && parseString(b, l+1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returns true once pinned, even if the tail is broken, so callers do not backtrack into other
    // CREATE rules.
    return r || p;
  }

  // PARSER '=' parser reference
  private static boolean create_text_search_configuration_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6_0")) return false;
    boolean r;
    // This section has no element type. On failure, exit_section_ rolls back any tokens consumed
    // here.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_PARSER, PG_OP_EQ);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COPY '=' configuration reference
  private static boolean create_text_search_configuration_statement_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_COPY, PG_OP_EQ);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARSER '=' ... | COPY '=' ...
  private static boolean create_text_search_configuration_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_text_search_configuration_statement_6_0(b, l+1);
    // COPY is tried only when the PARSER alternative fails. Exactly one of the two must be
    // present.
    if (!r) r = create_text_search_configuration_statement_6_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   ***********************************************
   * TEXT SEARCH
   ***********************************************
   *********************************************
   */
  public static boolean create_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_configuration_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, create_text_search_configuration_statement_6(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_dictionary_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    p = r;
    // TEMPLATE must be the first option. It is followed by a comma and a list of search options.
    r = r && report_error_(b, consumeTokens(b, -1, PG_LEFT_PAREN, PG_TEMPLATE, PG_OP_EQ));
    r = p && report_error_(b, parseReference(b, l+1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    // Each list item is parsed by search_option_parser_.
    r = p && report_error_(b, p_inner_list(b, l+1, search_option_parser_)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' HEADLINE '=' function reference
  private static boolean create_text_search_parser_statement_21_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement_21_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_COMMA, PG_HEADLINE, PG_OP_EQ);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional HEADLINE clause
  private static boolean create_text_search_parser_statement_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement_21")) return false;
    // The result is discarded, so a missing HEADLINE clause never fails the parse.
    create_text_search_parser_statement_21_0(b, l+1);
    return true;
  }

  public static boolean create_text_search_parser_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_parser_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_PARSER);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    p = r;
    // The four required callbacks are parsed in the fixed order START, GETTOKEN, END, LEXTYPES.
    // Any other order produces errors.
    r = r && report_error_(b, consumeTokens(b, -1, PG_LEFT_PAREN, PG_START, PG_OP_EQ));
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_GETTOKEN, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_END, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_COMMA, PG_LEXTYPES, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    // HEADLINE is optional and only allowed after LEXTYPES; its leading comma belongs to that
    // clause.
    r = p && report_error_(b, create_text_search_parser_statement_21(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INIT '=' function reference ','
  private static boolean create_text_search_template_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_INIT, PG_OP_EQ);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The comma belongs to the INIT clause, so a template with only LEXIZE needs no leading comma.
    r = r && consumeToken(b, PG_COMMA);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional INIT clause
  private static boolean create_text_search_template_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement_6")) return false;
    // The result is discarded; INIT is optional.
    create_text_search_template_statement_6_0(b, l+1);
    return true;
  }

  public static boolean create_text_search_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_text_search_template_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    r = r && parseReference(b, l+1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    // INIT is optional; LEXIZE is required.
    r = p && report_error_(b, create_text_search_template_statement_6(b, l+1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, PG_LEXIZE, PG_OP_EQ)) && r;
    r = p && report_error_(b, parseReference(b, l+1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FROM
  private static boolean create_transform_statement_8_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO
  private static boolean create_transform_statement_8_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' followed by the TO function
  private static boolean create_transform_statement_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    // A TO function is only accepted after a comma that follows the FROM function.
    r = r && transform_function_proto(b, l+1, create_transform_statement_8_0_1_0_1_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // optional TO function after the FROM function
  private static boolean create_transform_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0_1")) return false;
    create_transform_statement_8_0_1_0(b, l+1);
    return true;
  }

  // FROM function, optionally followed by the TO function
  private static boolean create_transform_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transform_function_proto(b, l+1, create_transform_statement_8_0_0_0_parser_);
    r = r && create_transform_statement_8_0_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO
  private static boolean create_transform_statement_8_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  // TO function followed by the optional rest
  private static boolean create_transform_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = transform_function_proto(b, l+1, create_transform_statement_8_1_0_0_parser_);
    // The rest after the TO function is optional; see create_transform_statement_8_1_1.
    r = r && create_transform_statement_8_1_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM-first form | TO-first form
  private static boolean create_transform_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The FROM-first form is tried first. If it fails, its section rolls back and the TO-first
    // form starts again from the same token.
    r = create_transform_statement_8_0(b, l+1);
    if (!r) r = create_transform_statement_8_1(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_transform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    // The node is typed PG_SQL_STATEMENT, not a transform-specific type.
    Marker m = enter_section_(b, l, _NONE_, PG_SQL_STATEMENT, null);
    r = consumeToken(b, PG_CREATE);
    // The pin comes only after the type reference, so CREATE [OR REPLACE] TRANSFORM FOR type must
    // fully match before this rule commits.
    r = r && create_transform_statement_1(b, l+1);
    r = r && consumeTokens(b, 0, PG_TRANSFORM, PG_FOR);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LANGUAGE));
    r = p && report_error_(b, parseReference(b, l+1, Extra.PG_LANGUAGE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, PG_LEFT_PAREN)) && r;
    r = p && report_error_(b, create_transform_statement_8(b, l+1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // optional OR REPLACE
  private static boolean create_transform_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_1")) return false;
    // The result is ignored, which makes OR REPLACE optional.
    PgPlParsing.or_replace(b, l+1);
    return true;
  }

  // optional rest after the TO function
  private static boolean create_transform_statement_8_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_transform_statement_8_1_1")) return false;
    create_transform_statement_8_1_1_0(b, l+1);
    return true;
  }
}
