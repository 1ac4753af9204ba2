package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Postgres DDL grammar fragments in Grammar-Kit style. Every method takes the nesting level l,
 * passes l + 1 to sub-rules, and returns whether its rule matched. A recursion_guard_ failure
 * returns false before anything is consumed.
 */
public class PgDdlParsing {
  /**
   * Adapts parseNumber to the Parser interface so that number_list can hand it to comma_list. It
   * adds one nesting level on top of the level it is given.
   */
  static final Parser number_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    }
  };

  private static boolean member_object_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_5")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_DOMAIN);
    // Pinning on the keyword makes the section succeed as soon as DOMAIN is consumed. A missing
    // reference then becomes an error inside this node, and the method still returns true, so no
    // sibling alternative is tried. The other member_object_N methods follow the same pattern.
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_DOMAIN_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_6")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_FOREIGN, PG_DATA, PG_WRAPPER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_7")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_FOREIGN, PG_TABLE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_8(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_8")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FUNCTION);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    // The form p && step && r runs the parameter list whenever FUNCTION was consumed, even after a
    // failed reference. Both errors therefore surface in one pass.
    r = p && PgPlParsing.parameter_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_9(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_9")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_MATERIALIZED, PG_VIEW);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_MATERIALIZED_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_10(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_10")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_OPERATOR, PG_CLASS);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_OPERATOR_CLASS_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_USING)) && r;
    // index_method still runs when USING is missing. Input like OPERATOR CLASS x btree therefore
    // still gets its method name parsed, with a single error for the absent USING.
    r = p && index_method(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_11(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_11")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_OPERATOR, PG_FAMILY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_OPERATOR_FAMILY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_12(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_12")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_OPERATOR);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    // The pin sits on the second element here, unlike the other branches. Both OPERATOR and the
    // operator reference must match before the section commits. If operator_ref fails,
    // exit_section_ rolls back and the method returns false, so the caller can still try other
    // alternatives.
    boolean p = r; // pin = 2
    // Once pinned, each later step runs even if an earlier one failed. report_error_ records that
    // failure, and the running r carries it to exit_section_. The closing paren has no
    // report_error_ wrapper, so exit_section_ is left to report its absence.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_LEFT_PAREN));
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_COMMA)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_13(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_13")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_POLICY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_POLICY_REFERENCE));
    // on_table_clause returns false without consuming anything when the next token is not ON.
    // Because POLICY already pinned the section, a policy name without ON yields an error rather
    // than a rollback.
    r = p && on_table_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_14")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_PROCEDURAL, PG_LANGUAGE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_15")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_LANGUAGE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_16")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SCHEMA);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_17")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SEQUENCE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_18(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_18")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_SERVER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_19(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_19")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TABLE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_20(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_20")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_21(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_21")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_22(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_22")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_PARSER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_23(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_23")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_24(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_24")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_TRANSFORM, PG_FOR);
    boolean p = r; // pin = 1
    // TRANSFORM FOR type LANGUAGE lang: after the pinned keywords, the type, LANGUAGE and the
    // language reference are all attempted even if an earlier one fails.
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_LANGUAGE)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_LANGUAGE_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_25(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_25")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE));
    r = p && on_table_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_26(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_26")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean member_object_27(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "member_object_27")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parses an optional NO followed by the supplied rule. parseAble_ gets l rather than l + 1, so
   * it runs at this rule's own level. The section has no pin, so if parseAble_ fails,
   * exit_section_ rolls back and any consumed NO is given back.
   */
  static boolean no_able(PsiBuilder b, int l, Parser parseAble_) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "no_able")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = no_able_0(b, l + 1);
    r = r && parseAble_.parse(b, l);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_NO?
  private static boolean no_able_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "no_able_0")) return false;
    // The result is ignored because NO is optional; this method always returns true unless the
    // recursion guard trips.
    PgGeneratedParserUtil.consumeToken(b, PG_NO);
    return true;
  }

  static boolean nulls_first_or_last(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last")) return false;
    // This lookahead returns before a marker is created when NULLS is absent, so the common case
    // costs nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_NULLS)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_NULLS);
    // NULLS without FIRST or LAST fails the whole rule, and the consumed NULLS is rolled back.
    r = r && nulls_first_or_last_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PG_FIRST | PG_LAST
  private static boolean nulls_first_or_last_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "nulls_first_or_last_1")) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_FIRST);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LAST);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static boolean number_list(PsiBuilder b, int l) {
    return PgGeneratedParser.comma_list(b, l + 1, number_parser_);
  }

  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ON)) return false;
    // This clause and on_table_column_list_clause both build the same PG_ON_TARGET_CLAUSE node.
    // They differ only in what follows ON: a table reference here, a column list there.
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ON);
    // Once ON is consumed, the clause counts as present. A missing table reference is reported as
    // an error inside the node and the method still returns true.
    boolean p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ON)) return false;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = PgGeneratedParserUtil.consumeToken(b, PG_ON);
    boolean p = r; // pin = 1
    // The column list is parsed by table_index_column_list. A failure there stays inside this
    // pinned node instead of undoing the ON.
    r = r && table_index_column_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
