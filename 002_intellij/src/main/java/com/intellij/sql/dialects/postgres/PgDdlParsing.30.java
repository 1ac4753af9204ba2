package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.aggregate_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.collation_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_item;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

// PostgreSQL DDL grammar rules: interval fields, LIKE options, MATCH types and member object clauses.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {
 // Shared parser object that language_ref_list hands to comma_list for each list item. It produces
 // PG_LANGUAGE_REFERENCE nodes one level deeper.
 static final Parser language_ref_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    }
  };

 // Shared parser used by length_definition_opt via p_item for the value between the parens.
 static final Parser number_parser_ = new Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return parseNumber(b, l + 1);
    }
  };

  static boolean interval_fields(final PsiBuilder b, final int l) {
    // Returns false once nesting depth passes the guard's limit, so deeply nested input fails
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "interval_fields")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = interval_fields_0(b, l + 1);
    // Bare MONTH and bare SECOND have no TO form here. The compound forms are each led by their
    // own first field.
    if (!r) r = consumeToken(b, PG_MONTH);
    if (!r) r = interval_fields_2(b, l + 1);
    if (!r) r = interval_fields_3(b, l + 1);
    if (!r) r = interval_fields_4(b, l + 1);
    if (!r) r = consumeToken(b, PG_SECOND);
    // When r is false the section is rolled back, leaving the builder where it was on entry.
    exit_section_(b, m, null, r);
    return r;
  }

  // YEAR (TO MONTH)?
  private static boolean interval_fields_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_YEAR);
    // YEAR pins this alternative. Once it is consumed the rule reports success even if the tail
    // fails, so MONTH, DAY and the later alternatives are never tried after YEAR.
    p = r; // pin = 1
    r = r && interval_fields_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO MONTH)?
  private static boolean interval_fields_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_0_1")) return false;
    // The tail is optional, so this always returns true. With pin 1, a TO that is not followed by
    // MONTH is reported as an error instead of being left for the caller.
    parseTokens(b, 1, PG_TO, PG_MONTH);
    return true;
  }

  // DAY (TO (HOUR | MINUTE | SECOND))?
  private static boolean interval_fields_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_DAY);
    p = r; // pin = 1
    r = r && interval_fields_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO (HOUR | MINUTE | SECOND))?
  private static boolean interval_fields_2_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1")) return false;
    // The result is ignored because the whole TO tail is optional. A TO with no valid field is
    // still reported through its pin.
    interval_fields_2_1_0(b, l + 1);
    return true;
  }

  // TO (HOUR | MINUTE | SECOND)
  private static boolean interval_fields_2_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TO);
    p = r; // pin = 1
    // TO pins, so "DAY TO YEAR" consumes TO and reports the missing HOUR, MINUTE or SECOND rather
    // than backing off.
    r = r && interval_fields_2_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HOUR | MINUTE | SECOND
  private static boolean interval_fields_2_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_2_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_HOUR);
    if (!r) r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // HOUR (TO (MINUTE | SECOND))?
  private static boolean interval_fields_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_HOUR);
    p = r; // pin = 1
    r = r && interval_fields_3_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO (MINUTE | SECOND))?
  private static boolean interval_fields_3_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1")) return false;
    interval_fields_3_1_0(b, l + 1);
    return true;
  }

  // TO (MINUTE | SECOND)
  private static boolean interval_fields_3_1_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TO);
    p = r; // pin = 1
    // Only MINUTE or SECOND may follow HOUR TO.
    r = r && interval_fields_3_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINUTE | SECOND
  private static boolean interval_fields_3_1_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_3_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_MINUTE);
    if (!r) r = consumeToken(b, PG_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINUTE (TO SECOND)?
  private static boolean interval_fields_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_MINUTE);
    p = r; // pin = 1
    r = r && interval_fields_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO SECOND)?
  private static boolean interval_fields_4_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "interval_fields_4_1")) return false;
    // Same shape as the YEAR tail: optional, with TO pinning so a missing SECOND is reported.
    parseTokens(b, 1, PG_TO, PG_SECOND);
    return true;
  }

  // language_ref (',' language_ref)*
  /*package*/ static boolean language_ref_list(final PsiBuilder b, final int l) {
    // This yields one or more language references separated by commas.
    return comma_list(b, l + 1, language_ref_parser_);
  }

  // ('(' number ')')?
  /*package*/ static boolean length_definition_opt(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition_opt")) return false;
    // The result is ignored, so a missing length clause is not an error. An unclosed '(' is still
    // reported through its pin.
    length_definition_opt_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean length_definition_opt_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "length_definition_opt_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing number without stopping, so the closing paren step below
    // still runs.
    r = r && report_error_(b, p_item(b, l + 1, number_parser_));
    // `p &&` makes the parser still look for ')' after a bad or missing number, as long as '('
    // matched. The trailing `&& r` keeps the earlier failure, so "(x)" consumes both parens but r
    // stays false.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (INCLUDING | EXCLUDING) ('DEFAULTS' | {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL'))
  static boolean like_option(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option")) return false;
    // Cheap check on the next token before opening a section, so input that cannot start an option
    // fails without creating a marker.
    if (!nextTokenIs(b, "", PG_EXCLUDING, PG_INCLUDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = like_option_0(b, l + 1);
    p = r; // pin = 1
    r = r && like_option_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INCLUDING | EXCLUDING)
  private static boolean like_option_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_INCLUDING);
    if (!r) r = consumeToken(b, PG_EXCLUDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULTS' | {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL')
  private static boolean like_option_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DEFAULTS is accepted for every dialect. The remaining option words are accepted only when
    // isPostgres holds.
    r = consumeToken(b, PG_DEFAULTS);
    if (!r) r = like_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isPostgres}? ('CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL')
  private static boolean like_option_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The dialect check comes first, so on other dialects these words are never consumed here.
    r = isPostgres(b, l + 1);
    r = r && like_option_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CONSTRAINTS' | 'INDEXES' | 'STORAGE' | 'COMMENTS' | 'ALL'
  private static boolean like_option_1_1_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_option_1_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_CONSTRAINTS);
    if (!r) r = consumeToken(b, PG_INDEXES);
    if (!r) r = consumeToken(b, PG_STORAGE);
    if (!r) r = consumeToken(b, PG_COMMENTS);
    if (!r) r = consumeToken(b, PG_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LIKE <table_reference> ({isPostgres}? like_option+ | {isRedshift}? like_option)?
  public static boolean like_table_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    if (!nextTokenIs(b, PG_LIKE)) return false;
    boolean r, p;
    // On success this section's marker is completed as PG_LIKE_TABLE_CLAUSE. A failure before LIKE
    // is consumed rolls it back.
    Marker m = enter_section_(b, l, _NONE_, PG_LIKE_TABLE_CLAUSE, null);
    r = consumeToken(b, PG_LIKE);
    p = r; // pin = 1
    // A missing table reference is reported, but the option suffix is still parsed because LIKE is
    // pinned.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // like_table_clause_2 always returns true, so r here depends only on the LIKE and
    // table-reference steps.
    r = p && like_table_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ({isPostgres}? like_option+ | {isRedshift}? like_option)?
  private static boolean like_table_clause_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2")) return false;
    like_table_clause_2_0(b, l + 1);
    return true;
  }

  // {isPostgres}? like_option+ | {isRedshift}? like_option
  private static boolean like_table_clause_2_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Postgres accepts one or more options, Redshift at most one. If neither dialect check passes,
    // the whole suffix is skipped because it is optional.
    r = like_table_clause_2_0_0(b, l + 1);
    if (!r) r = like_table_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {isPostgres}? like_option+
  private static boolean like_table_clause_2_0_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    r = r && like_table_clause_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // like_option+
  private static boolean like_table_clause_2_0_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = like_option(b, l + 1);
    // Position after the first option, used by the guard below to detect an iteration that made no
    // progress.
    int c = current_position_(b);
    while (r) {
      if (!like_option(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(b, "like_table_clause_2_0_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // {isRedshift}? like_option
  private static boolean like_table_clause_2_0_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "like_table_clause_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && like_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MATCH FULL | MATCH PARTIAL | MATCH SIMPLE)
  static boolean match_type(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "match_type")) return false;
    if (!nextTokenIs(b, PG_MATCH)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means MATCH followed by a wrong word fails as a whole and is rolled back. That lets
    // the next alternative retry from MATCH; if all three fail, nothing is consumed.
    r = parseTokens(b, 0, PG_MATCH, PG_FULL);
    if (!r) r = parseTokens(b, 0, PG_MATCH, PG_PARTIAL);
    if (!r) r = parseTokens(b, 0, PG_MATCH, PG_SIMPLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ACCESS METHOD name
  //   | AGGREGATE aggregate_ref paren_type_element_list
  //   | CAST '(' type_element AS type_element ')'
  //   | COLLATION collation_ref
  //   | CONVERSION conversion_reference
  //   | further object kinds
  static boolean member_object(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success wins. A pinned alternative returns
    // true once its keyword matches, so any later alternative starting with the same keyword is
    // never reached.
    r = member_object_0(b, l + 1);
    if (!r) r = member_object_1(b, l + 1);
    if (!r) r = member_object_2(b, l + 1);
    if (!r) r = member_object_3(b, l + 1);
    if (!r) r = member_object_4(b, l + 1);
    if (!r) r = member_object_5(b, l + 1);
    if (!r) r = member_object_6(b, l + 1);
    if (!r) r = member_object_7(b, l + 1);
    if (!r) r = member_object_8(b, l + 1);
    if (!r) r = member_object_9(b, l + 1);
    if (!r) r = member_object_10(b, l + 1);
    if (!r) r = member_object_11(b, l + 1);
    if (!r) r = member_object_12(b, l + 1);
    if (!r) r = member_object_13(b, l + 1);
    if (!r) r = member_object_14(b, l + 1);
    if (!r) r = member_object_15(b, l + 1);
    if (!r) r = member_object_16(b, l + 1);
    if (!r) r = member_object_17(b, l + 1);
    if (!r) r = member_object_18(b, l + 1);
    if (!r) r = member_object_19(b, l + 1);
    if (!r) r = member_object_20(b, l + 1);
    if (!r) r = member_object_21(b, l + 1);
    if (!r) r = member_object_22(b, l + 1);
    if (!r) r = member_object_23(b, l + 1);
    if (!r) r = member_object_24(b, l + 1);
    if (!r) r = member_object_25(b, l + 1);
    if (!r) r = member_object_26(b, l + 1);
    if (!r) r = member_object_27(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESS METHOD name
  private static boolean member_object_0(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 2 commits only after both ACCESS and METHOD match. A lone ACCESS fails quietly, and the
    // later member_object alternatives are still tried.
    r = consumeTokens(b, 2, PG_ACCESS, PG_METHOD);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_ref paren_type_element_list
  private static boolean member_object_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_AGGREGATE);
    p = r; // pin = 1
    r = r && report_error_(b, aggregate_ref(b, l + 1));
    // This still runs when aggregate_ref failed, because AGGREGATE is pinned. The `&& r` keeps
    // that failure in the result.
    r = p && paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CAST '(' type_element AS type_element ')'
  private static boolean member_object_2(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_CAST, PG_LEFT_PAREN);
    // As with ACCESS METHOD, CAST without '(' does not pin, so it falls through to the remaining
    // alternatives.
    p = r; // pin = 2
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_AS)) && r;
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLLATION collation_ref
  private static boolean member_object_3(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COLLATION);
    p = r; // pin = 1
    r = r && collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERSION conversation_reference
  private static boolean member_object_4(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "member_object_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_CONVERSION);
    p = r; // pin = 1
    // CONVERSION pins, so a missing name after it is reported rather than moving on to other
    // alternatives.
    r = r && parseReference(b, l + 1, PG_CONVERSATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
