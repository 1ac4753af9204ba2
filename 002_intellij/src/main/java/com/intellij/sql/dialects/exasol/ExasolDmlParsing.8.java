package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "Duplicates"})
public class ExasolDmlParsing {
  /**
   * preference_item ((EXA_PLUS | EXA_PRIOR EXA_TO) preference_item)*
   */
  static boolean preference_term(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = preference_item(b, l + 1);
    // The first preference_item is the pin, so once it parses, a failure in the repeated tail
    // still returns true with the error kept inside this section.
    p = r;
    r = r && preference_term_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((EXA_PLUS | EXA_PRIOR EXA_TO) preference_item)*
  private static boolean preference_term_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!preference_term_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever on the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "preference_term_1", c)) break;
    }
    return true;
  }

  // (EXA_PLUS | EXA_PRIOR EXA_TO) preference_item
  private static boolean preference_term_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = preference_term_1_0_0(b, l + 1);
    // Once PLUS or PRIOR TO is consumed the item is committed, so a missing preference_item is
    // reported as an error instead of backtracking out of the loop.
    p = r; // pin = 1
    r = r && preference_item(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_PLUS | EXA_PRIOR EXA_TO
  private static boolean preference_term_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preference_term_1_0_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_PLUS);
    // PRIOR and TO are parsed as one pair with pin 1: after PRIOR, a missing TO is reported rather
    // than the alternative failing silently.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, EXA_PRIOR, EXA_TO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * EXA_PREFERRING preference_term
   */
  public static boolean preferring_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "preferring_clause")) return false;
    // Cheap lookahead so the marker is only created when the clause can actually start here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, EXA_PREFERRING_CLAUSE, null);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_PREFERRING);
    // After PREFERRING the clause is committed; an unparsable preference term becomes an error
    // node of EXA_PREFERRING_CLAUSE.
    p = r; // pin = 1
    r = r && preference_term(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // preferring_clause partition_by_left?
  static boolean query_preferring_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_preferring_clause")) return false;
    // Repeats the PREFERRING lookahead of preferring_clause so that a missing clause costs no
    // marker at this level either.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_PREFERRING)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = preferring_clause(b, l + 1);
    // partition_by_left is optional and its result is ignored, so the whole clause succeeds
    // whenever preferring_clause does.
    p = r; // pin = 1
    r = r && query_preferring_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_by_left?
  private static boolean query_preferring_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_preferring_clause_1")) return false;
    partition_by_left(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (EXA_ROLLUP | EXA_CUBE) p_list(expression_list)
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollup_cube_clause")) return false;
    // The empty string is the expected-token message passed to nextTokenIs; only CUBE or ROLLUP
    // may start this clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", EXA_CUBE, EXA_ROLLUP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    // Pinned on the keyword, so ROLLUP or CUBE without a parenthesized expression list yields an
    // error rather than a failed match.
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXA_ROLLUP | EXA_CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_ROLLUP);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, EXA_CUBE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_values_expr
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_constructor_0(b, l + 1);
    // row_constructor_0 always succeeds, so the pin is always set: this rule reports true even
    // when no parenthesized values follow, and the error stays inside this section.
    p = r; // pin = 1
    r = r && ExasolExpressionParsing.parenthesized_values_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean row_constructor_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // row_constructor items separated by comma_or_paren
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = row_constructor_list_0(b, l + 1);
    // Same always-true pin as row_constructor, so the list rule never fails outright; a malformed
    // list is reported as an error.
    p = r; // pin = 1
    // Items are built into a tree with comma_or_paren as the separator rule.
    r = r && SqlGeneratedParserUtil.parseListAsTree(b, l + 1, row_constructor_parser_, comma_or_paren_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always succeeds without consuming anything
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // EXA_SCRIPT reference connection_def? [EXA_WITH comma_list(identifier EXA_OP_EQ statement)]
  static boolean script_import_src(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, EXA_SCRIPT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_SCRIPT);
    p = r; // pin = 1
    // report_error_ records a missing reference but parsing continues, so the optional parts below
    // are still tried after a bad reference.
    r = r && SqlGeneratedParserUtil.report_error_(b,
        SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE));
    // Evaluated whenever the SCRIPT keyword was consumed (p), even if the reference failed; && r
    // keeps an earlier failure in the result.
    r = p && SqlGeneratedParserUtil.report_error_(b, script_import_src_2(b, l + 1)) && r;
    // The WITH part always runs after the pin, so its parameters are parsed even when an earlier
    // part was in error.
    r = p && script_import_src_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // connection_def?
  private static boolean script_import_src_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_2")) return false;
    connection_def(b, l + 1);
    return true;
  }

  // [EXA_WITH comma_list(identifier EXA_OP_EQ statement)]
  private static boolean script_import_src_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3")) return false;
    script_import_src_3_0(b, l + 1);
    return true;
  }

  // EXA_WITH comma_list(identifier EXA_OP_EQ statement)
  private static boolean script_import_src_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, EXA_WITH);
    // Once WITH is consumed, a missing parameter list is an error, not an absent optional part.
    p = r; // pin = 1
    r = r && ExasolGeneratedParser.comma_list(b, l + 1, script_import_src_3_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier EXA_OP_EQ statement
  private static boolean script_import_src_3_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "script_import_src_3_0_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    // The identifier is the pin: after it, a missing '=' is reported and the statement is still
    // parsed.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, EXA_OP_EQ));
    // The value is parsed by parseScript with the full statement parser, so any statement is
    // accepted as the parameter value.
    r = p && SqlGeneratedParserUtil.parseScript(b, l + 1, statement_parser_) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parser wrappers let the generic list helpers call these rules; each adds one to the recursion
  // level.
  static final Parser comma_or_paren_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_or_paren(b, l + 1);
    }
  };
  static final Parser expression_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  static final Parser row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_constructor(b, l + 1);
    }
  };
  static final Parser script_import_src_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return script_import_src_3_0_1_0(b, l + 1);
    }
  };
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ExasolGeneratedParser.statement(b, l + 1);
    }
  };


  /**
   * Negative lookahead: succeeds only when the next token is neither a reserved keyword
   * nor one of the keywords listed in select_alias_condition_0.
   */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_);
    // The _NOT_ section always rolls back, so the keyword tokens consumed by
    // select_alias_condition_0 are never kept; only the negated success is reported, and no input
    // is consumed either way.
    r = !select_alias_condition_0(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The order of alternatives only affects which check fires first, since every branch consumes a
  // single token and the whole section is undone by the caller's _NOT_ marker. Adding a keyword
  // here stops it from being taken as a select alias.
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Reserved keywords are checked before the explicit list, so the list only needs the
    // non-reserved keywords that must still end an alias, for example FROM, WHERE or JOIN.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_AS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_BETWEEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_COMMENT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONNECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_CROSS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DESC);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_DO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSEIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ELSIF);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_END);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ESCAPE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_EXCEPT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FROM);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_FULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_GROUP);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HAVING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IDENTITY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IMPORT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INNER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTERSECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_INTO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_IS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_JOIN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LEFT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_LIMIT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_NULLS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ON);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_OR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ORDER);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PARTITION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PLUS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PREFERRING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_PRIOR);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REGEXP_LIKE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REJECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_REPLACE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_RIGHT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_ROWS);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_START);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TABLE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_THEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TO);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_TRUNCATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UNION);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_USING);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_VALUES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHEN);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WHERE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_WITH);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, EXA_YEAR);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
