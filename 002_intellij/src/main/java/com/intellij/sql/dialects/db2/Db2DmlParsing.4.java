package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Hand-written recursive-descent rules for the DB2 DML grammar in the PsiBuilder style: every rule
 * takes the builder and the current nesting level and returns whether it matched, advancing the
 * builder only on success or when pinned.
 */
public class Db2DmlParsing {
  /**
   * Shared instance so the recovery predicate for named query bodies is not reallocated on each
   * call; it parses at l + 1 because it runs one level below the section it recovers.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Db2GeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  public static boolean lateral_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression")) return false;
    if (!nextTokenIs(b, DB2_LATERAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LATERAL_QUERY_EXPRESSION, null);
    r = consumeToken(b, DB2_LATERAL);
    // Pinning on the first token means that once LATERAL is consumed the rule returns true even if
    // the parenthesized query is missing, and the error stays inside the lateral node.
    p = r; // pin = 1
    r = r && report_error_(b, lateral_query_expression_1(b, l + 1));
    // Evaluated even when the optional part reported an error, because p is checked first; r is
    // accumulated last so a later part still runs after an earlier failure.
    r = p && parenthesized_query_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lateral_query_expression.1
  private static boolean lateral_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression_1")) return false;
    lateral_query_expression_1_0(b, l + 1);
    return true;
  }

  // continue_handler_clause DB2_WITHIN
  private static boolean lateral_query_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lateral_query_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = continue_handler_clause(b, l + 1);
    r = r && consumeToken(b, DB2_WITHIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    // Priority 4 with no element type marks this as a left-associative tail; the section wraps the
    // previously parsed marker rather than starting a new node.
    Marker m = enter_section_(b, l, 4);
    r = inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DB2_LIMIT value_expression offset_clause?
  public static boolean limit_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    if (!nextTokenIs(b, DB2_LIMIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_LIMIT_CLAUSE, null);
    r = consumeToken(b, DB2_LIMIT);
    p = r; // pin = 1
    // Passing -1 as the priority parses a full expression with no binding limit, covering the
    // whole value_expression.
    r = r && report_error_(b, Db2ExpressionParsing.root_expr(b, l + 1, -1));
    r = p && limit_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // offset_clause?
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // DB2_USE DB2_AND DB2_KEEP (DB2_SHARE | DB2_UPDATE | DB2_EXCLUSIVE) DB2_LOCKS
  static boolean lock_request_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_request_clause")) return false;
    if (!nextTokenIs(b, DB2_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Only DB2_USE is pinned (pin index 1), so USE without AND KEEP still counts as a match and
    // the missing words are reported as errors.
    r = consumeTokens(b, 1, DB2_USE, DB2_AND, DB2_KEEP);
    p = r; // pin = 1
    r = r && report_error_(b, lock_request_clause_3(b, l + 1));
    r = p && consumeToken(b, DB2_LOCKS) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_SHARE | DB2_UPDATE | DB2_EXCLUSIVE
  private static boolean lock_request_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_request_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_SHARE);
    if (!r) r = consumeToken(b, DB2_UPDATE);
    if (!r) r = consumeToken(b, DB2_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DB2_UPDATE set_clause
  //                 | DB2_DELETE for_time_period_clause?
  static boolean matched_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation")) return false;
    // The empty string is the frame name passed to nextTokenIs; the check only fails fast when the
    // next token is neither DELETE nor UPDATE.
    if (!nextTokenIs(b, "", DB2_DELETE, DB2_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATE is tried before DELETE; each alternative restores the builder on failure through its
    // own section, so order only matters for speed here.
    r = matched_operation_0(b, l + 1);
    if (!r) r = matched_operation_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_UPDATE set_clause
  private static boolean matched_operation_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_UPDATE);
    r = r && set_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_DELETE for_time_period_clause?
  private static boolean matched_operation_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_DELETE);
    r = r && matched_operation_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // for_time_period_clause?
  private static boolean matched_operation_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "matched_operation_1_1")) return false;
    Db2DdlParsing.for_time_period_clause(b, l + 1);
    return true;
  }

  // DB2_MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, DB2_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, DB2_MERGE_STATEMENT, r);
    return r;
  }

  // merge_into_clause merge_using_clause merge_on_clause (merge_matched_dml_instruction | merge_not_matched_dml_instruction)+ [ DB2_ELSE DB2_IGNORE] dml_options_clause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // The first token of merge_into_clause is INTO, so this check can only let through input that
    // the pinned first step can start.
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    // At least one WHEN branch is required; the trailing optional parts are still attempted after
    // it fails, so their errors are also reported.
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_4(b, l + 1)) && r;
    // Unlike the earlier steps this one is not wrapped in report_error_, so its result only feeds
    // r.
    r = p && dml_options_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (merge_matched_dml_instruction | merge_not_matched_dml_instruction)+
  private static boolean merge_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = merge_dml_instruction_3_0(b, l + 1);
    // The position is recorded after the first match so the guard can compare against it on each
    // later iteration.
    int p = current_position_(b);
    while (r) {
      if (!merge_dml_instruction_3_0(b, l + 1)) break;
      // Stops the loop if a branch matched without consuming tokens, which would otherwise repeat
      // forever; the guard also reports that case.
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_3", p)) break;
      p = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_matched_dml_instruction | merge_not_matched_dml_instruction
  private static boolean merge_dml_instruction_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The matched form is tried first; it fails without consuming on WHEN NOT because its pin
    // needs MATCHED as the second token.
    r = merge_matched_dml_instruction(b, l + 1);
    if (!r) r = merge_not_matched_dml_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ DB2_ELSE DB2_IGNORE]
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    // Pin index 1 means ELSE alone is accepted with an error for the missing IGNORE; the whole
    // bracket always returns true.
    parseTokens(b, 1, DB2_ELSE, DB2_IGNORE);
    return true;
  }

  // DB2_AND value_expression
  public static boolean merge_filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_filter_clause")) return false;
    if (!nextTokenIs(b, DB2_AND)) return false;
    boolean r, p;
    // An AND filter in a MERGE branch is built as a WHERE clause node, so code that handles WHERE
    // clauses also sees these filters.
    Marker m = enter_section_(b, l, _NONE_, DB2_WHERE_CLAUSE, null);
    r = consumeToken(b, DB2_AND);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_INTO (table_reference | parenthesized_query_expression) dml_alias_definition?
  static boolean merge_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause")) return false;
    if (!nextTokenIs(b, DB2_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, merge_into_clause_1(b, l + 1));
    r = p && merge_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_reference | parenthesized_query_expression
  private static boolean merge_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A table reference is tried before a parenthesized query; an input starting with a paren
    // fails the reference and falls through.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_alias_definition?
  private static boolean merge_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_into_clause_2")) return false;
    dml_alias_definition(b, l + 1);
    return true;
  }

  // DB2_WHEN DB2_MATCHED merge_filter_clause? DB2_THEN (matched_operation | signal_statement)
  static boolean merge_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 2 means WHEN MATCHED must both be present before the rule commits; WHEN alone
    // leaves it unmatched so the NOT MATCHED rule can try.
    r = consumeTokens(b, 2, DB2_WHEN, DB2_MATCHED);
    p = r; // pin = 2
    r = r && report_error_(b, merge_matched_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_THEN)) && r;
    r = p && merge_matched_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_matched_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_2")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // matched_operation | signal_statement
  private static boolean merge_matched_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_matched_dml_instruction_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = matched_operation(b, l + 1);
    if (!r) r = Db2OtherParsing.signal_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WHEN DB2_NOT DB2_MATCHED merge_filter_clause? DB2_THEN (not_matched_operation | signal_statement)
  static boolean merge_not_matched_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(b, DB2_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 3 commits only after WHEN NOT MATCHED, so a WHEN MATCHED branch is rolled back
    // here and left to the other alternative.
    r = consumeTokens(b, 3, DB2_WHEN, DB2_NOT, DB2_MATCHED);
    p = r; // pin = 3
    r = r && report_error_(b, merge_not_matched_dml_instruction_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, DB2_THEN)) && r;
    r = p && merge_not_matched_dml_instruction_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_filter_clause?
  private static boolean merge_not_matched_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_3")) return false;
    merge_filter_clause(b, l + 1);
    return true;
  }

  // not_matched_operation | signal_statement
  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_not_matched_dml_instruction_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = not_matched_operation(b, l + 1);
    if (!r) r = Db2OtherParsing.signal_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ON value_expression
  public static boolean merge_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_on_clause")) return false;
    if (!nextTokenIs(b, DB2_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_MERGE_ON_CLAUSE, null);
    r = consumeToken(b, DB2_ON);
    p = r; // pin = 1
    r = r && Db2ExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2_USING from_table
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    if (!nextTokenIs(b, DB2_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_USING_CLAUSE, null);
    r = consumeToken(b, DB2_USING);
    p = r; // pin = 1
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // recovers with paren_semicolon_recover
  public static boolean named_query_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r, p;
    // Priority 1 with a frame name makes errors read "<named query body> expected", and the
    // recovery parser passed at exit skips ahead to a closing paren or semicolon so the enclosing
    // definition can still consume its right paren.
    Marker m = enter_section_(b, l, 1, DB2_QUERY_EXPRESSION, "<named query body>");
    // The empty leading element always matches, so the pin fires before any real token: once
    // entered, this rule always reports success and leaves errors inside its own node.
    r = named_query_body_0(b, l + 1);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    // Recovery runs here because a broken query inside AS ( ... ) would otherwise swallow the
    // closing paren and the text after it.
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty leading element, always matches
  private static boolean named_query_body_0(PsiBuilder b, int l) {
    return true;
  }

  // identifier column_alias_list? DB2_AS DB2_LEFT_PAREN named_query_body DB2_RIGHT_PAREN
  public static boolean named_query_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_NAMED_QUERY_DEFINITION, "<named query definition>");
    // The identifier is the pin, so anything following a valid name is parsed as a definition with
    // errors rather than rejected.
    r = parseIdentifier(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, named_query_definition_1(b, l + 1));
    // A pin of -1 makes consumeTokens match the sequence without committing part way: AS without
    // the left paren fails here and is reported.
    r = p && report_error_(b, consumeTokens(b, -1, DB2_AS, DB2_LEFT_PAREN)) && r;
    r = p && report_error_(b, named_query_body(b, l + 1)) && r;
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

}
