/*
 * Recursive-descent rules for Oracle SQL DML and query syntax, built on the Grammar-Kit parser
 * runtime: statement forms, query expressions with set operators, FROM-clause joins, and clauses
 * such as MODEL, PIVOT/UNPIVOT, MATCH_RECOGNIZE, JSON_TABLE and XMLTABLE. Each rule is a static
 * method taking the PsiBuilder and a nesting level. It returns true on a match and advances the
 * builder; a failed unpinned section is rolled back so the caller can try its next alternative.
 * Rules call each other directly, or through static final Parser adapters passed to combinators
 * such as comma_list, p_list and opt_any. dml_statement is the statement entry point, and
 * join_expression, query_expression and row_pattern_expression are priority-driven loops.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.p_item;

/**
 * Generated parser rules for Oracle DML statements: MERGE statements, the MODEL clause and related column clauses.
 */
/**
 * Pinned rules assign r and p and then overwrite them, which these inspections would otherwise
 * flag.
 */
// Parser helper for Oracle DML rules: the row pattern rules and the static parser adapters
// that delegate to the rule methods.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "JavaDoc"})
public class OraDmlParsing {
  // Matches the single keyword ANY and completes it as an ORA_SPECIAL_LITERAL node. The
  // nextTokenIs check returns false before any marker is opened when the current token is
  // something else, so a failed call costs one comparison. for_loop_or_value_expression tries this
  // rule before the FOR-loop and plain-expression forms, so inside a MODEL cell bracket ANY
  // becomes this literal node and never reaches value_expression.
  public static boolean any_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "any_expression")) return false;
    if (!nextTokenIs(builder_, ORA_ANY)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_ANY);
    exit_section_(builder_, m, ORA_SPECIAL_LITERAL, r);
    return r;
  }

  // Accepts either a WITH-prefixed query or a bare top query. The WITH form comes first because
  // top_query_expression's own guard admits only '(' or SELECT, so a leading WITH can be taken
  // only by with_query_expression. The surrounding plain section creates no node: it is dropped on
  // success and rolled back on failure. Both branches fail quickly on unrelated tokens, which
  // matters because select_statement calls this for every statement dml_statement sees.
  static boolean any_query_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "any_query_expression")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = with_query_expression(builder_, level_ + 1);
    if (!r) r = top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (CROSS | OUTER) APPLY
  static boolean apply_join_op(PsiBuilder builder_, int level_) {
    // The two-token guard rejects anything that does not start with CROSS or OUTER before a marker
    // is opened. After CROSS or OUTER is consumed, APPLY is still required; if it is missing, the
    // plain section rolls back both tokens. join_expression_0 tries this rule before
    // cross_join_op, so 'CROSS APPLY' is taken here, while 'CROSS JOIN' fails here without
    // consuming anything and is left to cross_join_op.
    if (!recursion_guard_(builder_, level_, "apply_join_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_OUTER)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = apply_join_op_0(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_APPLY);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // CROSS | OUTER
  private static boolean apply_join_op_0(PsiBuilder builder_, int level_) {
    // Alternation with one-token branches: CROSS is tried first, then OUTER. Whichever is present
    // is consumed; if neither is, nothing is consumed and false is returned to apply_join_op.
    if (!recursion_guard_(builder_, level_, "apply_join_op_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_CROSS);
    if (!r) r = consumeToken(builder_, ORA_OUTER);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // AS? pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder builder_, int level_) {
    // Builds an ORA_AS_ALIAS_DEFINITION node for a PIVOT aggregate or a PIVOT IN value. The
    // section is opened with _LEFT_, so the finished node starts before the most recently
    // completed node and encloses it, which puts the aliased expression inside the alias node.
    // pivot_alias_condition is a lookahead that consumes nothing; it stops reserved keywords and
    // FOR from being read as the identifier, so in 'SUM(x) FOR col IN (...)' the FOR is left for
    // pivot_for_clause.
    if (!recursion_guard_(builder_, level_, "as_alias_definition")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _LEFT_, ORA_AS_ALIAS_DEFINITION, "<as alias definition>");
    boolean r = as_alias_definition_0(builder_, level_ + 1);
    r = r && pivot_alias_condition(builder_, level_ + 1);
    r = r && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // AS?
  private static boolean as_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "as_alias_definition_0")) return false;
    // Optional AS: the token is consumed when present and true is returned either way, which is
    // how every optional element in this class is expressed.
    consumeToken(builder_, ORA_AS);
    return true;
  }

/* ********************************************************** */
// (pivot_clause | unpivot_clause | row_pattern_clause), flashback_query_clause
static boolean atom_join_clauses(PsiBuilder builder_, int level_) {
  // Hands opt_any two adapters, one for the PIVOT/UNPIVOT/MATCH_RECOGNIZE group and one for the
  // flashback query clause. Both atom_join_expression and parenthesized_aliased_join_expression
  // call this between the table operand and its alias, so these clauses always sit before the
  // alias in the parsed text.
  return opt_any(builder_, level_ + 1, atom_join_clauses_0_0_parser_, flashback_query_clause_parser_);
}

// pivot_clause | unpivot_clause | row_pattern_clause
private static boolean atom_join_clauses_0_0(PsiBuilder builder_, int level_) {
  // Tries PIVOT, then UNPIVOT, then MATCH_RECOGNIZE. Each of the three starts with its own
  // nextTokenIs keyword check, so at most one can do any work for a given token and the order only
  // affects how many checks run before a match.
  if (!recursion_guard_(builder_, level_, "atom_join_clauses_0_0")) return false;
  PsiBuilder.Marker m = enter_section_(builder_);
  boolean r = pivot_clause(builder_, level_ + 1);
  if (!r) r = unpivot_clause(builder_, level_ + 1);
  if (!r) r = row_pattern_clause(builder_, level_ + 1);
  exit_section_(builder_, m, null, r);
  return r;
}

  // (database_function | column_short_reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder builder_, int level_) {
    // Left side of a MODEL rule such as 's[2001] = ...': a function call or short column reference
    // immediately followed by the bracketed dimension list. Both parts are required. If the next
    // token after the name is not '[', cell_for_loop_list fails at its guard and this plain
    // section rolls back the name as well, so cell_assignment_item fails as a whole rather than
    // leaving a bare reference behind.
    if (!recursion_guard_(builder_, level_, "cell_assignment")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_assignment_0(builder_, level_ + 1);
    r = r && cell_for_loop_list(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // database_function | column_short_reference
  private static boolean cell_assignment_0(PsiBuilder builder_, int level_) {
    // parseDatabaseFunction is tried before the plain reference, with both boolean arguments true;
    // pivot_element calls it with the first argument false. If no function form matches at the
    // current position, the name is parsed as a SQL_COLUMN_SHORT_REFERENCE instead. Either way the
    // result feeds cell_assignment, which still needs the '[' that follows.
    if (!recursion_guard_(builder_, level_, "cell_assignment_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseDatabaseFunction(builder_, level_ + 1, true, true);
    if (!r) r = parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // update_upsert? cell_assignment order_by_clause? '=' value_expression
  static boolean cell_assignment_item(PsiBuilder builder_, int level_) {
    // One MODEL rule: optional UPDATE/UPSERT prefix, the cell reference, optional ORDER BY, then
    // '=' and the value. Nothing is pinned here, so a rule missing '=' or its value fails and its
    // section rolls back to where the item started; for example 'UPSERT s[1]' with no '=' leaves
    // the builder exactly as it was before UPSERT. Errors inside the brackets are still reported
    // by the pinned cell_for_loop_list before that rollback.
    if (!recursion_guard_(builder_, level_, "cell_assignment_item")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_assignment_item_0(builder_, level_ + 1);
    r = r && cell_assignment(builder_, level_ + 1);
    r = r && cell_assignment_item_2(builder_, level_ + 1);
    r = r && consumeToken(builder_, ORA_OP_EQ);
    r = r && value_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // update_upsert?
  private static boolean cell_assignment_item_0(PsiBuilder builder_, int level_) {
    // Optional prefix: update_upsert's own result is discarded and true returned, so rules without
    // UPDATE or UPSERT pass through at the cost of one guarded call.
    if (!recursion_guard_(builder_, level_, "cell_assignment_item_0")) return false;
    update_upsert(builder_, level_ + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder builder_, int level_) {
    // ORDER BY inside a single rule is optional; order_by_clause fails at its nextTokenIs check
    // unless ORDER comes next, so the common case costs one comparison.
    if (!recursion_guard_(builder_, level_, "cell_assignment_item_2")) return false;
    order_by_clause(builder_, level_ + 1);
    return true;
  }

  // parenthesized list of cell_assignment_item
  static boolean cell_assignment_list(PsiBuilder builder_, int level_) {
    // The whole MODEL rule list is read through p_list with cell_assignment_item_parser_ as the
    // item parser. model_rules_clause_part calls this after the optional RULES header has been
    // consumed.
    return p_list(builder_, level_ + 1, cell_assignment_item_parser_);
  }

  // left_bracket (multi_column_for_loop | comma_list) right_bracket
  static boolean cell_for_loop_list(PsiBuilder builder_, int level_) {
    // Pinned on '[': once the bracket is consumed the rule returns true even if its content or ']'
    // is missing, and report_error_ records the failed part. The ']' is still attempted after a
    // failed content because the chain uses p && rather than r &&. So partly typed text such as
    // 's[' inside a rule yields the bracket with an error instead of failing the enclosing rule.
    // Without '[' the guard returns false before a marker is opened.
    if (!recursion_guard_(builder_, level_, "cell_for_loop_list")) return false;
    if (!nextTokenIs(builder_, ORA_LEFT_BRACKET)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r = consumeToken(builder_, ORA_LEFT_BRACKET);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, cell_for_loop_list_1(builder_, level_ + 1));
    r = p && consumeToken(builder_, ORA_RIGHT_BRACKET) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // multi_column_for_loop | comma_list
  private static boolean cell_for_loop_list_1(PsiBuilder builder_, int level_) {
    // The multi-column FOR loop is tried first. It is pinned only after FOR and its column list,
    // so when the column list does not match, its section rolls back the FOR and the content is
    // re-read as a comma_list of ANY, single-column FOR loops or plain expressions. A failure of
    // both leaves the content to be reported by the pinned caller.
    if (!recursion_guard_(builder_, level_, "cell_for_loop_list_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = multi_column_for_loop(builder_, level_ + 1);
    if (!r) r = comma_list(builder_, level_ + 1, for_loop_or_value_expression_parser_);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (IGNORE NAV|KEEP NAV)? (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)?
  static boolean cell_reference_options(PsiBuilder builder_, int level_) {
    // Both parts are optional helpers that return true unless the recursion guard trips, so this
    // rule effectively always succeeds and may consume nothing. Example: 'KEEP NAV UNIQUE
    // DIMENSION' consumes four tokens, while a MODEL clause with no options consumes none and
    // still returns true, letting model_clause_1_1 and main_model continue.
    if (!recursion_guard_(builder_, level_, "cell_reference_options")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = cell_reference_options_0(builder_, level_ + 1);
    r = r && cell_reference_options_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (IGNORE NAV|KEEP NAV)?
  private static boolean cell_reference_options_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_0")) return false;
    cell_reference_options_0_0(builder_, level_ + 1);
    return true;
  }

  // (IGNORE NAV|KEEP NAV)
  private static boolean cell_reference_options_0_0(PsiBuilder builder_, int level_) {
    // IGNORE NAV is tried before KEEP NAV. The two alternatives start with different tokens, so at
    // most one of them can consume anything at a given position.
    if (!recursion_guard_(builder_, level_, "cell_reference_options_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseTokens(builder_, 1, ORA_IGNORE, ORA_NAV);
    if (!r) r = parseTokens(builder_, 1, ORA_KEEP, ORA_NAV);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)?
  private static boolean cell_reference_options_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_1")) return false;
    cell_reference_options_1_0(builder_, level_ + 1);
    return true;
  }

  // (UNIQUE DIMENSION|UNIQUE SINGLE REFERENCE)
  private static boolean cell_reference_options_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "cell_reference_options_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    // Both alternatives begin with UNIQUE; UNIQUE DIMENSION is tried first and UNIQUE SINGLE
    // REFERENCE second.
    boolean r = parseTokens(builder_, 1, ORA_UNIQUE, ORA_DIMENSION);
    if (!r) r = parseTokens(builder_, 1, ORA_UNIQUE, ORA_SINGLE, ORA_REFERENCE);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren top_query_expression | value_expression generalized_reference
  static boolean collection_expression(PsiBuilder builder_, int level_) {
    // Argument of TABLE(...) or THE(...): first a query that does not start with '(', otherwise a
    // value expression followed by generalizeReference. The negative check keeps a parenthesized
    // argument out of the query branch, so in 'TABLE((SELECT ...))' the query branch fails
    // immediately and the whole argument is read by value_expression. Both branches sit in one
    // plain section that leaves no node of its own.
    if (!recursion_guard_(builder_, level_, "collection_expression")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = collection_expression_0(builder_, level_ + 1);
    if (!r) r = collection_expression_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren top_query_expression
  private static boolean collection_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "collection_expression_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = collection_expression_0_0(builder_, level_ + 1);
    r = r && top_query_expression(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // !left_paren
  private static boolean collection_expression_0_0(PsiBuilder builder_, int level_) {
    // A negative lookahead: consumeToken's result is negated and the section is rolled back either
    // way, so the '(' is only inspected, never consumed. A true result means the next token is not
    // '('.
    if (!recursion_guard_(builder_, level_, "collection_expression_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NOT_);
    boolean r = !consumeToken(builder_, ORA_LEFT_PAREN);
    exit_section_(builder_, level_, m, r, false, null);
    return r;
  }

  // value_expression generalized_reference
  private static boolean collection_expression_1(PsiBuilder builder_, int level_) {
    // After the value expression, generalizeReference must also succeed for this branch to count;
    // if it returns false the section rolls back the expression too and collection_expression
    // fails.
    if (!recursion_guard_(builder_, level_, "collection_expression_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = value_expression(builder_, level_ + 1);
    r = r && generalizeReference(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // parenthesized list of simple_column_alias_definition
  static boolean column_alias_list(PsiBuilder builder_, int level_) {
    // Optional column aliases after a WITH query name: each entry goes through
    // simple_column_alias_definition_parser_ and becomes an ORA_COLUMN_ALIAS_DEFINITION node.
    // named_query_definition calls this through an optional helper, so its absence is not an
    // error.
    return p_list(builder_, level_ + 1, simple_column_alias_definition_parser_);
  }

  // from_table (',' from_table)*
  public static boolean comma_join_expression(PsiBuilder builder_, int level_) {
    // FROM list: one from_table, then any number of ', from_table'. With _COLLAPSE_, the
    // ORA_JOIN_EXPRESSION wrapper can be dropped when it would only repeat a single child, so
    // 'FROM t' need not gain an extra join node while 'FROM t, u' groups both tables under one.
    // Pinned on the first table: once it parses, the rule returns true even if a later item
    // reports errors.
    if (!recursion_guard_(builder_, level_, "comma_join_expression")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _COLLAPSE_, ORA_JOIN_EXPRESSION, "<comma join expression>");
    boolean r = from_table(builder_, level_ + 1);
    boolean p = r; // pin = 1
    r = r && comma_join_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // (',' from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder_, int level_) {
    // Zero-or-more loop: it stops at the first ', from_table' that fails, or when
    // empty_element_parsed_guard_ sees that the position has not moved since the previous round,
    // which prevents an endless loop on an element that succeeds without consuming. The method
    // returns true in every case past the recursion guard.
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1")) return false;
    int c = current_position_(builder_);
    while (true) {
      if (!comma_join_expression_1_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "comma_join_expression_1", c)) break;
      c = current_position_(builder_);
    }
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder_, int level_) {
    // Pinned on the comma: after ',' the next table is always attempted and the element counts as
    // matched even if the table is missing, so 'FROM a,' keeps the comma and reports an error at
    // the missing table. clearVariants runs between the comma and the table, and its result is
    // passed through report_error_. The loop in comma_join_expression_1 then continues only
    // because the comma moved the position.
    if (!recursion_guard_(builder_, level_, "comma_join_expression_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r = consumeToken(builder_, ORA_COMMA);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, clearVariants(builder_, level_ + 1));
    r = p && from_table(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // CROSS JOIN | NATURAL INNER JOIN
  static boolean cross_join_op(PsiBuilder builder_, int level_) {
    // CROSS JOIN is tried as a token pair, then NATURAL INNER JOIN. The guard admits CROSS or
    // NATURAL only. A plain 'NATURAL JOIN' or 'NATURAL LEFT JOIN' fails inside cross_join_op_1 and
    // is rolled back, leaving NATURAL for natural_join_expression_0. Because join_expression_0
    // parses the right side of this operator at priority 0 and asks for no ON or USING, NATURAL
    // INNER JOIN is handled exactly like CROSS JOIN.
    if (!recursion_guard_(builder_, level_, "cross_join_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_NATURAL)) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = parseTokens(builder_, 1, ORA_CROSS, ORA_JOIN);
    if (!r) r = cross_join_op_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // NATURAL INNER JOIN
  private static boolean cross_join_op_1(PsiBuilder builder_, int level_) {
    // NATURAL followed by INNER JOIN; when INNER JOIN does not follow, this plain section rolls
    // back the NATURAL it consumed.
    if (!recursion_guard_(builder_, level_, "cross_join_op_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_);
    boolean r = consumeToken(builder_, ORA_NATURAL);
    r = r && cross_join_op_1_1(builder_, level_ + 1);
    exit_section_(builder_, m, null, r);
    return r;
  }

  // INNER JOIN
  private static boolean cross_join_op_1_1(PsiBuilder builder_, int level_) {
    // INNER JOIN via consumeTokens with pin 1: once INNER matches the pair counts as matched and a
    // missing JOIN is reported rather than causing a rollback.
    if (!recursion_guard_(builder_, level_, "cross_join_op_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_);
    boolean r = consumeTokens(builder_, 1, ORA_INNER, ORA_JOIN);
    boolean p = r; // pin = 1
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CYCLE column_list SET column_short_reference TO value_expression DEFAULT value_expression
  public static boolean cycle_clause(PsiBuilder builder_, int level_) {
    // CYCLE clause of a recursive WITH query: CYCLE cols SET mark TO value DEFAULT value. Pinned
    // on CYCLE: every later part is attempted in order even when an earlier one failed, because
    // each step uses p && rather than r &&, and each failure goes through report_error_. So 'CYCLE
    // a SET' still yields an ORA_CYCLE_CLAUSE node, with errors for the missing mark column, TO
    // and the two values, instead of undoing the CYCLE keyword.
    if (!recursion_guard_(builder_, level_, "cycle_clause")) return false;
    if (!nextTokenIs(builder_, ORA_CYCLE)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_CYCLE_CLAUSE, null);
    boolean r = consumeToken(builder_, ORA_CYCLE);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, column_list(builder_, level_ + 1));
    r = p && report_error_(builder_, consumeToken(builder_, ORA_SET)) && r;
    r = p && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_COLUMN_SHORT_REFERENCE)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_TO)) && r;
    r = p && report_error_(builder_, value_expression(builder_, level_ + 1)) && r;
    r = p && report_error_(builder_, consumeToken(builder_, ORA_DEFAULT)) && r;
    r = p && value_expression(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // dml_instruction_target dml_where_clause? returning_clause? error_logging_clause?
  public static boolean delete_dml_instruction(PsiBuilder builder_, int level_) {
    // Body of DELETE after the optional FROM: target, then optional WHERE, RETURNING and LOG
    // ERRORS, in that fixed order. Pinned on the target, so once a table expression is read the
    // ORA_DML_INSTRUCTION node is kept even if a later clause reports errors. The three helpers
    // always return true, so any errors after the target come from inside a clause that started
    // and did not finish.
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, "<delete dml instruction>");
    boolean r = dml_instruction_target(builder_, level_ + 1);
    boolean p = r; // pin = 1
    r = r && report_error_(builder_, delete_dml_instruction_1(builder_, level_ + 1));
    r = p && report_error_(builder_, delete_dml_instruction_2(builder_, level_ + 1)) && r;
    r = p && delete_dml_instruction_3(builder_, level_ + 1) && r;
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_1")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_2")) return false;
    returning_clause(builder_, level_ + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_dml_instruction_3")) return false;
    error_logging_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // DELETE delete_statement_1 delete_dml_instruction
  public static boolean delete_statement(PsiBuilder builder_, int level_) {
    // The pin is taken after DELETE and the optional FROM. Since delete_statement_1 always returns
    // true, the pin is set whenever DELETE itself is present, so 'DELETE' alone still yields an
    // ORA_DELETE_STATEMENT with an error for the missing target rather than failing and letting
    // dml_statement try MERGE and the others.
    if (!recursion_guard_(builder_, level_, "delete_statement")) return false;
    if (!nextTokenIs(builder_, ORA_DELETE)) return false;
    PsiBuilder.Marker m = enter_section_(builder_, level_, _NONE_, ORA_DELETE_STATEMENT, null);
    boolean r = consumeToken(builder_, ORA_DELETE);
    r = r && delete_statement_1(builder_, level_ + 1);
    boolean p = r; // pin = 2
    r = r && delete_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, level_, m, r, p, null);
    return r || p;
  }

  // Adapters let combinators such as opt_any, p_list and comma_list call a rule through the Parser
  // interface. Each forwards to its rule one nesting level deeper than it was called with. They
  // hold no state, so one shared instance serves every parse.
  static final Parser atom_join_clauses_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return atom_join_clauses_0_0(builder_, level_ + 1);
    }
  };
  static final Parser cell_assignment_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return cell_assignment_item(builder_, level_ + 1);
    }
  };
  static final Parser flashback_query_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return flashback_query_clause(builder_, level_ + 1);
    }
  };
  static final Parser for_loop_or_value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return for_loop_or_value_expression(builder_, level_ + 1);
    }
  };
  static final Parser simple_column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return simple_column_alias_definition(builder_, level_ + 1);
    }
  };
    // Optional FROM after DELETE: consumed when present, skipped otherwise, so 'DELETE t' and
    // 'DELETE FROM t' both reach delete_dml_instruction at the same target token.
    private static boolean delete_statement_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_statement_1")) return false;
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FROM);
        return true;
    }

    // (dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')') index_from_alias_definition?
    static boolean dml_instruction_target(PsiBuilder builder_, int level_) {
        // Target of UPDATE and DELETE: a table expression or ONLY ( table expression ), then an
        // optional alias. The plain table expression is tried first and the ONLY form only when
        // that fails. The alias is read by OraDdlParsing.index_from_alias_definition and its
        // result ignored, so a target without an alias matches as soon as its first part does.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_instruction_target_0(builder_, level_ + 1);
        result_ = result_ && dml_instruction_target_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_instruction_target_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_table_expression_clause(builder_, level_ + 1);
        if (!result_) result_ = dml_instruction_target_0_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // ONLY and '(' are consumed as a pair without a pin, then the table expression and ')'. Any
    // failure rolls the whole section back, ONLY and '(' included, so dml_instruction_target_0
    // fails cleanly and the caller sees no consumed tokens.
    private static boolean dml_instruction_target_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ONLY, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && dml_table_expression_clause(builder_, level_ + 1);
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_instruction_target_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_1")) return false;
        OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
        return true;
    }

    //select_statement | insert_statement | update_statement | delete_statement | merge_statement| truncate_table_statement|truncate_cluster_statement|rename_statement
    public static boolean dml_statement(PsiBuilder builder_, int level_) {
        // Entry point for DML statements. It tries a query, INSERT, UPDATE, DELETE, MERGE,
        // TRUNCATE TABLE, TRUNCATE CLUSTER and RENAME in turn, keeps the first that matches and
        // completes it as ORA_DML_STATEMENT under the frame name '<dml statement>'. TRUNCATE TABLE
        // and TRUNCATE CLUSTER both start with TRUNCATE; the table form pins only after both of
        // its keywords, so on 'TRUNCATE CLUSTER' it fails without consuming and the cluster form
        // gets its turn.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_statement")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 1, OraTypes.ORA_DML_STATEMENT, "<dml statement>");
        result_ = select_statement(builder_, level_ + 1);
        if (!result_) result_ = insert_statement(builder_, level_ + 1);
        if (!result_) result_ = update_statement(builder_, level_ + 1);
        if (!result_) result_ = delete_statement(builder_, level_ + 1);
        if (!result_) result_ = merge_statement(builder_, level_ + 1);
        if (!result_) result_ = truncate_table_statement(builder_, level_ + 1);
        if (!result_) result_ = truncate_cluster_statement(builder_, level_ + 1);
        if (!result_) result_ = rename_statement(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // '(' any_query_expression subquery_constraint_definition? ')' | explicit_table_expression | the_query_expression | table_reference partition_or_dblink_part?
    public static boolean dml_table_expression_clause(PsiBuilder builder_, int level_) {
        // Table operand of INSERT INTO, UPDATE and DELETE. The alternatives, in order: a
        // parenthesized subquery with optional WITH READ ONLY/CHECK OPTION, TABLE(...), THE(...),
        // and last a table reference with an optional partition or '@' link. The frame carries
        // ORA_PARENTHESIZED_QUERY_EXPRESSION as its type. Example: 'emp@remote' fails the first
        // three, then the reference reads emp and partition_or_dblink_part reads '@remote'.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 1, OraTypes.ORA_PARENTHESIZED_QUERY_EXPRESSION, "<dml table expression clause>");
        result_ = dml_table_expression_clause_0(builder_, level_ + 1);
        if (!result_) result_ = explicit_table_expression(builder_, level_ + 1);
        if (!result_) result_ = the_query_expression(builder_, level_ + 1);
        if (!result_) result_ = dml_table_expression_clause_3(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // '(' query [WITH constraint] ')'. Not pinned, so if anything after '(' fails, the '(' is
    // given back and explicit_table_expression, the_query_expression and the table reference still
    // get their turn.
    private static boolean dml_table_expression_clause_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && any_query_expression(builder_, level_ + 1);
        result_ = result_ && dml_table_expression_clause_0_2(builder_, level_ + 1);
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_table_expression_clause_0_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_0_2")) return false;
        subquery_constraint_definition(builder_, level_ + 1);
        return true;
    }

    // Table reference followed by the optional partition or database-link suffix; only the
    // reference itself is required, since dml_table_expression_clause_3_1 always returns true.
    private static boolean dml_table_expression_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_3")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        result_ = result_ && dml_table_expression_clause_3_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_table_expression_clause_3_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_3_1")) return false;
        partition_or_dblink_part(builder_, level_ + 1);
        return true;
    }

    // WHERE ("CURRENT OF" CURSOR_NAME | value_expression)
    public static boolean dml_where_clause(PsiBuilder builder_, int level_) {
        // WHERE for DML statements: either CURRENT OF cursor or a general condition. Pinned on
        // WHERE, so 'UPDATE t SET a = 1 WHERE' keeps an ORA_WHERE_CLAUSE with an error for the
        // missing condition. Used by UPDATE, DELETE and the MERGE branches.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_WHERE)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_WHERE_CLAUSE, null);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_WHERE);
        pinned_ = result_; // pin = 1
        result_ = result_ && dml_where_clause_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // CURRENT OF is tried first so that 'WHERE CURRENT OF c' produces a variable reference to the
    // cursor. consumeTokens has pin 0 here, so when OF does not follow CURRENT the section rolls
    // back and the text from CURRENT on is re-read as a value expression.
    private static boolean dml_where_clause_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_where_clause_1_0(builder_, level_ + 1);
        if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_where_clause_1_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // The cursor name after CURRENT OF is parsed as a SQL_VARIABLE_REFERENCE, not as a column
        // or table reference.
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_CURRENT, OraTypes.ORA_OF);
        result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    //LOG ERRORS [INTO table_name] [(expression)] [REJECT LIMIT {INTEGER | UNLIMITED}]
    public static boolean error_logging_clause(PsiBuilder builder_, int level_) {
        // LOG ERRORS [INTO table] [(tag)] [REJECT LIMIT n | UNLIMITED]. consumeTokens with pin 1
        // pins as soon as LOG matches, so LOG without ERRORS still yields an
        // ORA_ERROR_LOGGING_CLAUSE with an error. After that, each of the three optional parts
        // either matches completely or is rolled back by its own plain section, leaving the input
        // untouched.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LOG)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_ERROR_LOGGING_CLAUSE, null);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_LOG, OraTypes.ORA_ERRORS);
        pinned_ = result_; // pin = 1
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, error_logging_clause_2(builder_, level_ + 1));
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, error_logging_clause_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && error_logging_clause_4(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean error_logging_clause_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_2")) return false;
        error_logging_clause_2_0(builder_, level_ + 1);
        return true;
    }

    // INTO followed by a table reference; if the reference fails, INTO is rolled back with it and
    // the optional part counts as absent.
    private static boolean error_logging_clause_2_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_INTO);
        result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_3")) return false;
        error_logging_clause_3_0(builder_, level_ + 1);
        return true;
    }

    // Parenthesized tag expression; a missing ')' rolls the whole tag back, '(' included.
    private static boolean error_logging_clause_3_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_3_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_4(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4")) return false;
        error_logging_clause_4_0(builder_, level_ + 1);
        return true;
    }

    // REJECT LIMIT as an unpinned pair followed by the limit; if either keyword or the limit is
    // missing, the section rolls back to before REJECT.
    private static boolean error_logging_clause_4_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_REJECT, OraTypes.ORA_LIMIT);
        result_ = result_ && error_logging_clause_4_0_2(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_4_0_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4_0_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // parseNumber is tried before the keyword UNLIMITED. When neither matches, this fails and
        // error_logging_clause_4_0 rolls back REJECT LIMIT together with it.
        result_ = OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNLIMITED);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    //TABLE '(' collection_expression ')' plus_join_op
    public static boolean explicit_table_expression(PsiBuilder builder_, int level_) {
        // TABLE ( collection ) with an optional (+) marker, completed as
        // ORA_EXPLICIT_TABLE_EXPRESSION. consumeTokens with pin 1 pins once TABLE matches, so a
        // missing '(' is reported rather than causing failure. After the pin, the collection
        // expression, ')' and the marker are each attempted even after an earlier failure, and the
        // node is kept with errors.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "explicit_table_expression")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_TABLE)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_EXPLICIT_TABLE_EXPRESSION, null);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_TABLE, OraTypes.ORA_LEFT_PAREN);
        pinned_ = result_; // pin = 1
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, collection_expression(builder_, level_ + 1));
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN)) && result_;
        result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // p_list(expression_list) | value_expression
    static boolean expression_list(PsiBuilder builder_, int level_) {
        // Recursive: a p_list whose items are again expression_list, or else a single value
        // expression. p_list is tried first, so a leading '(' is offered to the list form before
        // value_expression sees it. Nested lists recurse through expression_list_parser_, bounded
        // by recursion_guard_.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "expression_list")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParser.p_list(builder_, level_ + 1, expression_list_parser_);
        if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // Adapter used by GROUPING SETS, ROLLUP/CUBE and PARTITION BY lists, and by expression_list
    // itself for nested items.
    static final GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return expression_list(builder_, level_ + 1);
        }
    };

    // (AS? select_alias_condition value_expression)+, marked as an error
    static boolean extra_value_expressions(PsiBuilder builder_, int level_) {
        // Hands the one-or-more loop extra_value_expressions_0_1 to parseAndMarkError with the
        // label "value". select_target calls this after the optional alias, so in 'SELECT a b c'
        // the text c, left over once a and its alias b are read, is what reaches this rule.
        return OraGeneratedParserUtil.parseAndMarkError(builder_, level_ + 1, "value", extra_value_expressions_0_1_parser_);
    }

    // One-or-more loop: the first item is required and sets the result; further items repeat until
    // one fails or empty_element_parsed_guard_ sees no progress. The section rolls back only when
    // the first item fails.
    private static boolean extra_value_expressions_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = extra_value_expressions_0_1_0(builder_, level_ + 1);
        for (int count_ = OraGeneratedParserUtil.current_position_(builder_); result_; count_ = OraGeneratedParserUtil.current_position_(builder_)) {
            if (!extra_value_expressions_0_1_0(builder_, level_ + 1)
                    || !OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "extra_value_expressions_0_1", count_)
                    ) break;
        }
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return extra_value_expressions_0_1(builder_, level_ + 1);
        }
    };

    // Each extra item is an optional AS, the select_alias_condition lookahead, then a value
    // expression. The lookahead rejects reserved keywords and clause words such as FROM, INTO and
    // UNION, which is what stops 'SELECT a FROM t' from treating FROM t as an extra value.
    private static boolean extra_value_expressions_0_1_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = extra_value_expressions_0_1_0_0(builder_, level_ + 1);
        result_ = result_ && select_alias_condition(builder_, level_ + 1);
        result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0_0")) return false;
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_AS);
        return true;
    }

    // FETCH {FIRST | NEXT} [expression [PERCENT]] {ROW | ROWS} {ONLY | WITH TIES}
    public static boolean fetch_n_clause(PsiBuilder builder_, int level_) {
        // FETCH FIRST|NEXT [n [PERCENT]] ROW|ROWS ONLY|WITH TIES, pinned on FETCH. Every later
        // part is tried in order even if an earlier one failed, so 'FETCH FIRST 5 ROWS' yields an
        // ORA_FETCH_N_CLAUSE with an error for the missing ONLY or WITH TIES instead of failing.
        // The count part is optional through fetch_n_clause_2.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FETCH)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_FETCH_N_CLAUSE, null);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FETCH);
        pinned_ = result_; // pin = 1
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_1(builder_, level_ + 1));
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_2(builder_, level_ + 1)) && result_;
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && fetch_n_clause_4(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean fetch_n_clause_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FIRST);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NEXT);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2")) return false;
        fetch_n_clause_2_0(builder_, level_ + 1);
        return true;
    }

    // Optional count with optional PERCENT; when value_expression fails, the section rolls back
    // and fetch_n_clause_2 still returns true.
    private static boolean fetch_n_clause_2_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        result_ = result_ && fetch_n_clause_2_0_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_2_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2_0_1")) return false;
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_PERCENT);
        return true;
    }

    private static boolean fetch_n_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_3")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROW);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROWS);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_4(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_4")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ONLY);
        // ONLY is a single token; WITH TIES uses parseTokens with pin 0, so WITH followed by
        // anything other than TIES is rolled back and this part fails.
        if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_WITH, OraTypes.ORA_TIES);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // flashback_query_clause_0 | flashback_query_clause_1, starting with AS or VERSIONS
    public static boolean flashback_query_clause(PsiBuilder builder_, int level_) {
        // Flashback query after a table: VERSIONS BETWEEN ... AND ... or AS OF .... The guard
        // admits AS or VERSIONS. The AS OF branch pins only after both AS and OF, so AS not
        // followed by OF fails with both tokens left unconsumed. The node type is
        // ORA_TABLE_REFERENCING_EXPRESSION.
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "flashback_query_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<flashback query clause>", OraTypes.ORA_AS, OraTypes.ORA_VERSIONS)) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 2, OraTypes.ORA_TABLE_REFERENCING_EXPRESSION, "<flashback query clause>");
        result_ = flashback_query_clause_0(builder_, level_ + 1);
        if (!result_) result_ = flashback_query_clause_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }
  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp (MINVALUE | value_expression_no_boolean) AND (MAXVALUE | value_expression_no_boolean)
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    // VERSIONS BETWEEN is consumed with pin 2, so the rule pins only when both keywords are
    // present. After that, the SCN/TIMESTAMP keyword, the lower bound, AND and the upper bound are
    // each attempted in turn and missing ones reported. Because a consumeToken for AND follows the
    // lower bound, that bound is read with value_expression_no_boolean or MINVALUE rather than
    // value_expression.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_VERSIONS, OraTypes.ORA_BETWEEN});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraOtherParsing.scn_timestamp(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, flashback_query_clause_0_3(b, l + 1)) && r;
    r = p && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AND)) && r;
    r = p && flashback_query_clause_0_5(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MINVALUE | value_expression_no_boolean
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MINVALUE);
    if (!r) r = OraExpressionParsing.value_expression_no_boolean(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression_no_boolean
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAXVALUE);
    if (!r) r = OraExpressionParsing.value_expression_no_boolean(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS OF scn_timestamp value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    // AS OF, then scn_timestamp and the expression. It pins only after both AS and OF have
    // matched, so 'AS OF' with a missing expression still succeeds and reports errors.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "flashback_query_clause_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{OraTypes.ORA_AS, OraTypes.ORA_OF});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraOtherParsing.scn_timestamp(b, l + 1));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // any_expression |
  //   single_column_for_loop |
  //   value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    // One entry of a cell bracket: ANY first, then a single-column FOR loop, then any value
    // expression. ANY and FOR are both keyword-guarded, so an ordinary expression reaches
    // value_expression after two quick checks. Example: 's[ANY, FOR y FROM 1 TO 3 INCREMENT 1]'
    // produces an ANY literal and a FOR loop as the two entries.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "for_loop_or_value_expression")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDmlParsing.any_expression(b, l + 1);
    if (!r) r = OraDmlParsing.single_column_for_loop(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_alias_guard identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // Table alias in FROM: the from_alias_guard check followed by an identifier, completed as
    // ORA_FROM_ALIAS_DEFINITION. No AS token is accepted here. The guard decides whether the word
    // after a table may be taken as an alias at all.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 2, OraTypes.ORA_FROM_ALIAS_DEFINITION, "<from alias definition>");
    boolean r;
    r = from_alias_guard(b, l + 1);
    r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // other-branch guard over from_alias_guard_0_0
  static boolean from_alias_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard the from_alias_guard_0_0 parser. That parser matches the keyword
    // sequences that can follow a table in FROM, and the guard's result decides whether
    // from_alias_definition goes on to read an identifier.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, from_alias_guard_0_0_parser_);
  }

  static final GeneratedParserUtilBase.Parser from_alias_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return from_alias_guard_0_0(b, l + 1);
    }
  };

  // reserved keyword here |
  //   CONNECT BY |
  //   CROSS JOIN |
  //   FOR UPDATE |
  //   FETCH |
  //   join_op |
  //   GROUP BY |
  //   HAVING |
  //   INNER JOIN |
  //   INTERSECT |
  //   LOG ERRORS |
  //   MINUS |
  //   MODEL ... |
  //   NATURAL ... |
  //   OFFSET |
  //   ON |
  //   ORDER BY |
  //   PARTITION BY |
  //   START WITH |
  //   UNION |
  //   USING '(' |
  //   WHERE |
  //   WITH |
  //   completion here
  private static boolean from_alias_guard_0_0(PsiBuilder b, int l) {
    // Recognises what may follow a table in FROM without being an alias: a reserved keyword,
    // clause starters (WHERE, GROUP BY, CONNECT BY, START WITH, ORDER BY, HAVING, PARTITION BY),
    // set operators, join keywords, LOG ERRORS, FOR UPDATE, OFFSET, FETCH, MODEL with a
    // sub-keyword, and a completion point. Two-word entries use parseTokens with pin 0, so GROUP
    // not followed by BY does not match this entry.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.reservedKeywordHereCondition(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CONNECT, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CROSS, OraTypes.ORA_JOIN});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_FOR, OraTypes.ORA_UPDATE});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FETCH);
    if (!r) r = OraDmlParsing.join_op(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_GROUP, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HAVING);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_INNER, OraTypes.ORA_JOIN});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTERSECT);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_LOG, OraTypes.ORA_ERRORS});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MINUS);
    if (!r) r = from_alias_guard_0_0_12(b, l + 1);
    if (!r) r = from_alias_guard_0_0_13(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OFFSET);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ON);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_ORDER, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_PARTITION, OraTypes.ORA_BY});
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_START, OraTypes.ORA_WITH});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNION);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_LEFT_PAREN});
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WHERE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    if (!r) r = OraGeneratedParserUtil.isCompletionHere(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MODEL (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE)
  private static boolean from_alias_guard_0_0_12(PsiBuilder b, int l) {
    // MODEL counts as a clause start only together with one of the listed keywords, so the word
    // MODEL followed by WHERE does not satisfy this branch and the section rolls MODEL back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MODEL);
    r = r && from_alias_guard_0_0_12_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE
  private static boolean from_alias_guard_0_0_12_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_12_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DIMENSION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IGNORE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_PARTITION);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REFERENCE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RETURN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NATURAL (join_op | INNER JOIN)
  private static boolean from_alias_guard_0_0_13(PsiBuilder b, int l) {
    // NATURAL counts only when a join keyword follows; join_op accepts bare JOIN as well as the
    // FULL/LEFT/RIGHT forms, and INNER JOIN is checked as a separate pair.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NATURAL);
    r = r && from_alias_guard_0_0_13_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // join_op | INNER JOIN
  private static boolean from_alias_guard_0_0_13_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_alias_guard_0_0_13_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDmlParsing.join_op(b, l + 1);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_INNER, OraTypes.ORA_JOIN});
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM then the comma-joined table list, pinned on FROM. 'SELECT a FROM' therefore keeps an
    // ORA_FROM_CLAUSE node with an error for the missing table rather than failing the table
    // expression.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FROM)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_FROM_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FROM);
    p = r;
    r = r && comma_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_expression |
  //   oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // A FROM item is either a join tree, started at priority -1 so that any join operator can
    // extend it, or the brace form '{ OJ ... }'. The join tree is tried first; oj_join_expression
    // is guarded on '{'.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "from_table")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = join_expression(b, l + 1, -1);
    if (!r) r = oj_join_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference TO identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    // reference TO new_name, completed as ORA_RENAME_TO_CLAUSE. Pinned on the existing name, which
    // is a SQL_REFERENCE; TO is reported if missing and the new name, a plain identifier, is still
    // attempted.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "generic_rename_clause")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_RENAME_TO_CLAUSE, "<generic rename clause>");
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO));
    r = p && OraGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // group_by_clause having_clause ? | having_clause group_by_clause ?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    // GROUP BY with optional HAVING, or HAVING with optional GROUP BY, or neither; the method
    // returns true either way. Example: 'HAVING count(*) > 1 GROUP BY a' fails the first branch at
    // its GROUP guard and is matched by the second.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having")) return false;
    group_by_and_having_0(b, l + 1);
    return true;
  }

  // group_by_clause having_clause ? | having_clause group_by_clause ?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) r = group_by_and_having_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause having_clause ?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // having_clause ?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_0_1")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause ?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause ?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_and_having_0_1_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY comma_list(group_by_expression)
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY items through comma_list; each item is grouping sets, ROLLUP/CUBE or an expression.
    // consumeTokens with pin 1 pins once GROUP matches, so GROUP without BY still yields an
    // ORA_GROUP_BY_CLAUSE with an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUP)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_GROUP_BY_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_GROUP, OraTypes.ORA_BY});
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, group_by_expression_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grouping_sets_clause |
  //   rollup_cube_clause |
  //   value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    // GROUPING SETS and ROLLUP/CUBE are keyword-guarded and tried before value_expression, so
    // 'ROLLUP(a, b)' is read as a rollup clause and never as a call to a function named ROLLUP.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "group_by_expression")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser group_by_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return group_by_expression(b, l + 1);
    }
  };

  /* ********************************************************** */
  // GROUPING SETS '(' (rollup_cube_clause | p_inner_list(expression_list)) ')'
  static boolean grouping_sets_clause(PsiBuilder b, int l) {
    // GROUPING SETS ( ... ): consumeTokens with pin 1 pins once GROUPING matches, then the content
    // and ')' are attempted, errors reported. The content is a ROLLUP/CUBE clause or p_inner_list
    // over expression_list_parser_.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_GROUPING)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_GROUPING, OraTypes.ORA_SETS, OraTypes.ORA_LEFT_PAREN});
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, grouping_sets_clause_3(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rollup_cube_clause | p_inner_list(expression_list)
  private static boolean grouping_sets_clause_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "grouping_sets_clause_3")) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraGeneratedParser.p_inner_list(b, l + 1, expression_list_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // HAVING condition, pinned on HAVING so a missing condition is reported on an
    // ORA_HAVING_CLAUSE node.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_HAVING)) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_HAVING_CLAUSE, null);
    boolean r;
    boolean p;
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HAVING);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // opt_any over hierarchical_query_clause_0_0 and hierarchical_query_clause_0_1
  public static boolean hierarchical_query_clause(PsiBuilder b, int l) {
    // CONNECT BY and START WITH go to opt_any as two adapters inside one
    // ORA_HIERARCHICAL_QUERY_CLAUSE section. The guard checks for CONNECT or START first. The
    // section is not pinned, so the node exists only when opt_any reports success.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<hierarchical query clause>", new IElementType[]{OraTypes.ORA_CONNECT, OraTypes.ORA_START})) return false;
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_HIERARCHICAL_QUERY_CLAUSE, "<hierarchical query clause>");
    boolean r;
    r = OraGeneratedParser.opt_any(b, l + 1, hierarchical_query_clause_0_0_parser_, hierarchical_query_clause_0_1_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Adapter for the CONNECT BY branch handed to opt_any.
  static final GeneratedParserUtilBase.Parser hierarchical_query_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser hierarchical_query_clause_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return hierarchical_query_clause_0_1(b, l + 1);
    }
  };
  // ORA_CONNECT ORA_BY ORA_NOCYCLE? value_expression (ORA_AND value_expression)*
  private static boolean hierarchical_query_clause_0_0(PsiBuilder b, int l) {
    // CONNECT BY [NOCYCLE] condition followed by any number of 'AND condition' pieces.
    // consumeTokens with pin 1 pins once CONNECT matches; the optional NOCYCLE, the condition and
    // the AND loop are then all attempted, with a missing condition reported.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_CONNECT, ORA_BY);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, hierarchical_query_clause_0_0_2(b, l + 1));
    r = p && OraGeneratedParserUtil.report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && hierarchical_query_clause_0_0_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_NOCYCLE?
  private static boolean hierarchical_query_clause_0_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_2")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_NOCYCLE);
    return true;
  }

  // (( ORA_AND value_expression ))*
  private static boolean hierarchical_query_clause_0_0_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_4")) return false;
    // Repeats 'AND condition' until a round fails or empty_element_parsed_guard_ sees no progress;
    // angle holds the position at the start of each round and sentinel is the loop name given to
    // the guard.
    int angle = OraGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!hierarchical_query_clause_0_0_4_0(b, l + 1)) break;
      String sentinel = "hierarchical_query_clause_0_0_4";
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, sentinel, angle)) break;
      angle = OraGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ORA_AND value_expression
  private static boolean hierarchical_query_clause_0_0_4_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_0_4_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on AND: a trailing AND with no condition still returns true with an error. The loop
    // above then continues only because the AND moved the position, and stops at the next round.
    r = OraGeneratedParserUtil.consumeToken(b, ORA_AND);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_START ORA_WITH value_expression
  private static boolean hierarchical_query_clause_0_1(PsiBuilder b, int l) {
    // START WITH condition; consumeTokens with pin 1 pins once START matches and then the
    // condition is read.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "hierarchical_query_clause_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeTokens(b, 1, ORA_START, ORA_WITH);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_INNER ORA_JOIN
  static boolean inner_join_op(PsiBuilder b, int l) {
    // INNER JOIN as a token pair with pin 0, so INNER without JOIN consumes nothing.
    // join_expression_0 tries this after the NATURAL forms and then requires ON or USING after the
    // right operand.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "inner_join_op")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INNER)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeTokens(b, 0, ORA_INNER, ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // any of updatability_clause and the other table op tail parser
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    // Tail after a query: FOR UPDATE, or the ORDER BY plus OFFSET/FETCH sequence, passed to
    // opt_any as two adapters. top_query_expression reaches it through left_inner_table_op_tail.
    return OraGeneratedParser.opt_any(b, l + 1, updatability_clause_parser_, inner_table_op_tail_0_1_parser_);
  }

  // ORA_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    // INTO target, pinned on INTO: 'INSERT INTO' with nothing after it keeps INTO and reports the
    // missing target.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INTO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    p = r;
    r = r && insert_into_target(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' (ORA_SELECT | ORA_WITH)
  static boolean insert_into_column_list_guard(PsiBuilder b, int l) {
    // Hands otherBranchGuard the check for '(' followed by SELECT or WITH, the start of a subquery
    // rather than a column list. insert_into_target_2_0 requires this guard before it reads a
    // parenthesized column list.
    return OraGeneratedParserUtil.otherBranchGuard(b, l + 1, insert_into_column_list_guard_0_0_parser_);
  }

  // '(' (ORA_SELECT | ORA_WITH)
  private static boolean insert_into_column_list_guard_0_0(PsiBuilder b, int l) {
    // '(' then SELECT or WITH; on any mismatch the plain section rolls the '(' back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_LEFT_PAREN);
    r = r && insert_into_column_list_guard_0_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_SELECT | ORA_WITH
  private static boolean insert_into_column_list_guard_0_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_column_list_guard_0_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_SELECT);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_WITH);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause index_from_alias_definition? (insert_into_column_list_guard column_list_as_long_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // Target of INSERT INTO: table expression, optional alias, then optional column list, all
    // completed as one ORA_TABLE_COLUMN_LIST node. Example: 'INTO emp e (id, name) VALUES ...'
    // reads the table reference, alias e and the column list. Not pinned, so if the table
    // expression fails the node is not created and insert_into_clause reports the error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TABLE_COLUMN_LIST, "<insert into target>");
    boolean r;
    r = dml_table_expression_clause(b, l + 1);
    r = r && insert_into_target_1(b, l + 1);
    r = r && insert_into_target_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index_from_alias_definition?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // (insert_into_column_list_guard column_list_as_long_ref_list)?
  private static boolean insert_into_target_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2")) return false;
    insert_into_target_2_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_guard column_list_as_long_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder b, int l) {
    // Guard then column list; if either fails, the section rolls back and insert_into_target_2
    // still returns true.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_into_target_2_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = insert_into_column_list_guard(b, l + 1);
    r = r && OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INSERT (single_table_insert_dml_instruction | multi_table_insert)
  public static boolean insert_statement(PsiBuilder b, int l) {
    // INSERT then a single-table or multi-table body, completed as ORA_INSERT_STATEMENT. The
    // single-table form is guarded on INTO, so 'INSERT ALL ...', 'INSERT FIRST ...' and 'INSERT
    // WHEN ...' fall through to multi_table_insert. Not pinned: when neither body matches, INSERT
    // itself is rolled back and dml_statement moves on.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INSERT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INSERT);
    r = r && insert_statement_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_INSERT_STATEMENT, r);
    return r;
  }

  // single_table_insert_dml_instruction | multi_table_insert
  private static boolean insert_statement_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "insert_statement_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = single_table_insert_dml_instruction(b, l + 1);
    if (!r) r = multi_table_insert(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_INTERSECT
  static boolean intersect_op(PsiBuilder b, int l) {
    // INTERSECT is a single token, so no guard or section is opened.
    return OraGeneratedParserUtil.consumeToken(b, ORA_INTERSECT);
  }

  // ORA_INTO (p_list(variable_ref) | comma_list(variable_ref))
  static boolean into_clause_returning(PsiBuilder b, int l) {
    // INTO after RETURNING: the variables are tried as a p_list first, then as a comma_list. Not
    // pinned, so a bare INTO without variables rolls back and returning_clause_2 goes on to try
    // BULK COLLECT INTO.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "into_clause_returning")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_INTO)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_INTO);
    r = r && into_clause_returning_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list(variable_ref) | comma_list(variable_ref)
  private static boolean into_clause_returning_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "into_clause_returning_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParser.p_list(b, l + 1, variable_ref_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON condition for joins, completed as ORA_JOIN_CONDITION_CLAUSE and pinned on ON.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_ON)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JOIN_CONDITION_CLAUSE, null);
    boolean r, p;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ON);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((ORA_FULL | ORA_LEFT | ORA_RIGHT) ORA_OUTER?)? ORA_JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Tries the longest spellings first: FULL/LEFT/RIGHT OUTER JOIN, then FULL/LEFT/RIGHT JOIN,
    // then bare JOIN. Each is parseTokens with pin 0, so a partial match is rolled back before the
    // next spelling starts. Example: 'LEFT JOIN' consumes LEFT in the second attempt, fails at
    // OUTER and is rolled back, then fails the third and fourth, and matches the fifth.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "join_op")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FULL, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_LEFT, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RIGHT, ORA_OUTER, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_FULL, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_LEFT, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.parseTokens(b, 0, ORA_RIGHT, ORA_JOIN);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_JOIN);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // value_expression
  static boolean json_basic_path_expr(PsiBuilder b, int l) {
    // The JSON path is read as any value expression; no path syntax is checked at this point.
    return OraExpressionParsing.value_expression(b, l + 1);
  }

  // (ORA_ERROR | ORA_TRUE | ORA_FALSE) ORA_ON ORA_ERROR
  public static boolean json_exists_on_error_clause(PsiBuilder b, int l) {
    // ERROR|TRUE|FALSE ON ERROR, pinned on the first keyword. ON ERROR is consumed with pin -1,
    // which reports a missing token as an error, so 'TRUE' alone yields the clause with an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_exists_on_error_clause")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_EXISTS_ON_ERROR_CLAUSE, "<json exists on error clause>");
    boolean r, p;
    r = json_exists_on_error_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ERROR | ORA_TRUE | ORA_FALSE
  private static boolean json_exists_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_exists_on_error_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ERROR);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_TRUE);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_FALSE);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_ERROR | ORA_NULL | (ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?)) ORA_ON ORA_ERROR
  public static boolean json_query_on_error_clause(PsiBuilder b, int l) {
    // ERROR, NULL or EMPTY [ARRAY|OBJECT], then ON ERROR, pinned on that first part. So 'NULL'
    // after a FORMAT JSON column's path yields this clause with an error for the missing ON ERROR.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_QUERY_ON_ERROR_CLAUSE, "<json query on error clause>");
    boolean r, p;
    r = json_query_on_error_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_ERROR | ORA_NULL | (ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?)
  private static boolean json_query_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ERROR);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_NULL);
    if (!r) r = json_query_on_error_clause_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_EMPTY ((ORA_ARRAY | ORA_OBJECT))?
  private static boolean json_query_on_error_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_EMPTY);
    r = r && json_query_on_error_clause_0_2_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ORA_ARRAY | ORA_OBJECT))?
  private static boolean json_query_on_error_clause_0_2_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2_1")) return false;
    json_query_on_error_clause_0_2_1_0(b, l + 1);
    return true;
  }

  // ORA_ARRAY | ORA_OBJECT
  private static boolean json_query_on_error_clause_0_2_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_on_error_clause_0_2_1_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_ARRAY);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_OBJECT);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // varchar_type
  public static boolean json_query_return_type(PsiBuilder b, int l) {
    // Only VARCHAR2 is admitted: the guard checks that token before delegating to varchar_type,
    // and the result is completed as ORA_TYPE_ELEMENT.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_return_type")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_VARCHAR2)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraDdlParsing.varchar_type(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, ORA_TYPE_ELEMENT, r);
    return r;
  }

  // (ORA_WITHOUT | (ORA_WITH json_query_wrapper_clause_0_1_1_0?)) json_query_wrapper_clause_1 ORA_WRAPPER
  public static boolean json_query_wrapper_clause(PsiBuilder b, int l) {
    // WITHOUT | WITH [CONDITIONAL|UNCONDITIONAL], then optional ARRAY and WRAPPER, pinned after
    // the first part. 'WITH CONDITIONAL ARRAY WRAPPER' consumes four tokens and 'WITHOUT WRAPPER'
    // two; 'WITH ARRAY' reports the missing WRAPPER.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<json query wrapper clause>", ORA_WITH, ORA_WITHOUT)) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_QUERY_WRAPPER_CLAUSE, "<json query wrapper clause>");
    boolean r, p;
    r = json_query_wrapper_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, json_query_wrapper_clause_1(b, l + 1));
    r = p && OraGeneratedParserUtil.consumeToken(b, ORA_WRAPPER) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORA_WITHOUT | (ORA_WITH json_query_wrapper_clause_0_1_1_0?)
  private static boolean json_query_wrapper_clause_0(PsiBuilder b, int l) {
    // WITHOUT is tried before WITH; the WITH branch also takes the optional
    // CONDITIONAL/UNCONDITIONAL keyword.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WITHOUT);
    if (!r) r = json_query_wrapper_clause_0_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ORA_WITH json_query_wrapper_clause_0_1_1_0?
  private static boolean json_query_wrapper_clause_0_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1")) return false;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = OraGeneratedParserUtil.consumeToken(b, ORA_WITH);
    r = r && json_query_wrapper_clause_0_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_query_wrapper_clause_0_1_1_0?
  private static boolean json_query_wrapper_clause_0_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1_1")) return false;
    json_query_wrapper_clause_0_1_1_0(b, l + 1);
    return true;
  }

  // Adapter for the subquery check used by insert_into_column_list_guard.
  static final GeneratedParserUtilBase.Parser insert_into_column_list_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return insert_into_column_list_guard_0_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser updatability_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return updatability_clause(b, l + 1);
    }
  };
  // Has no rule method of its own: it calls parseReference with SQL_VARIABLE_REFERENCE directly.
  // Used for RETURNING ... INTO and SELECT ... INTO variable lists.
  static final GeneratedParserUtilBase.Parser variable_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser json_table_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.json_table_column_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser json_table_expression_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.json_table_expression_inner(b, l + 1);
    }
  };
  // Adapter for top_query_expression, used by LATERAL(...) and parenthesized_query_expression
  // through p_item.
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.top_query_expression(b, l + 1);
    }
  };

  // (CONDITIONAL | UNCONDITIONAL)
  private static boolean json_query_wrapper_clause_0_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CONDITIONAL);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_UNCONDITIONAL);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ARRAY?
  private static boolean json_query_wrapper_clause_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ARRAY);
    return true;
  }

  /* ********************************************************** */
  // json_table_column_definition_0 | json_table_column_definition_1
  public static boolean json_table_column_definition(PsiBuilder b, int l) {
    // One JSON_TABLE column: NESTED PATH ... COLUMNS (...), or a named column. NESTED PATH is
    // tried first; the named form begins with parseIdentifier. Completed as
    // ORA_JSON_TABLE_COLUMN_DEFINITION.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_COLUMN_DEFINITION, "<json table column definition>");
    r = json_table_column_definition_0(b, l + 1);
    if (!r) r = json_table_column_definition_1(b, l+1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NESTED PATH json_basic_path_expr json_table_columns_clause
  private static boolean json_table_column_definition_0(PsiBuilder b, int l) {
    // consumeTokens with pin 2 pins only after both NESTED and PATH match. Then the path and the
    // nested COLUMNS clause follow; that clause calls back into json_table_column_definition for
    // each nested column, so nesting depth is bounded only by recursion_guard_.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_NESTED, ORA_PATH);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, json_basic_path_expr(b, l + 1));
    r = p && json_table_columns_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // identifier json_table_column_definition_1_1
  private static boolean json_table_column_definition_1(PsiBuilder b, int l) {
    // Named column, pinned on the identifier: once a name is read the rule returns true and
    // reports an error if none of the three typed forms follows it.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    p = r;
    r = r && json_table_column_definition_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_query_return_type FORMAT JSON json_table_column_definition_1_1_0_3 PATH json_basic_path_expr json_table_column_definition_1_1_0_6 | json_value_return_type json_table_column_definition_1_1_1_1 PATH json_basic_path_expr json_table_column_definition_1_1_1_4 | FOR ORDINALITY
  private static boolean json_table_column_definition_1_1(PsiBuilder b, int l) {
    // FORMAT JSON column, value column, or FOR ORDINALITY. The first needs VARCHAR2 followed by
    // FORMAT JSON; 'VARCHAR2(20) PATH ...' fails it at FORMAT, rolls back, and is read again by
    // the second form.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = json_table_column_definition_1_1_0(b, l + 1);
    if (!r) r = json_table_column_definition_1_1_1(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_FOR, ORA_ORDINALITY);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_query_return_type (FORMAT JSON) json_table_column_definition_1_1_0_3 PATH json_basic_path_expr json_table_column_definition_1_1_0_6
  private static boolean json_table_column_definition_1_1_0(PsiBuilder b, int l) {
    // Pinned only after the type, FORMAT and JSON have all matched, so a failure before that rolls
    // back to the type. Then the wrapper clause, PATH, the path and the on-error clause are
    // attempted in turn, with PATH and the path reported when missing.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = json_query_return_type(b, l + 1);
    r = r && consumeTokens(b, 2, ORA_FORMAT, ORA_JSON);
    p = r;
    r = r && report_error_(b, json_table_column_definition_1_1_0_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_PATH)) && r;
    r = p && report_error_(b, json_basic_path_expr(b, l + 1)) && r;
    r = p && json_table_column_definition_1_1_0_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_query_wrapper_clause?
  private static boolean json_table_column_definition_1_1_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0_3")) return false;
    json_query_wrapper_clause(b, l + 1);
    return true;
  }

  // json_query_on_error_clause?
  private static boolean json_table_column_definition_1_1_0_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0_6")) return false;
    json_query_on_error_clause(b, l + 1);
    return true;
  }

  // json_value_return_type json_table_column_definition_1_1_1_1 PATH json_basic_path_expr json_table_column_definition_1_1_1_4
  private static boolean json_table_column_definition_1_1_1(PsiBuilder b, int l) {
    // Value column, pinned on the return type. EXISTS is an optional marker before PATH. The
    // optional trailing handler is the ERROR|TRUE|FALSE ON ERROR form, used for every value column
    // whether or not EXISTS was written.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = json_value_return_type(b, l + 1);
    p = r;
    r = r && report_error_(b, json_table_column_definition_1_1_1_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_PATH)) && r;
    r = p && report_error_(b, json_basic_path_expr(b, l + 1)) && r;
    r = p && json_table_column_definition_1_1_1_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXISTS?
  private static boolean json_table_column_definition_1_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1_1")) return false;
    consumeToken(b, OraTypes.ORA_EXISTS);
    return true;
  }

  // json_exists_on_error_clause?
  private static boolean json_table_column_definition_1_1_1_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1_4")) return false;
    json_exists_on_error_clause(b, l + 1);
    return true;
  }

  // COLUMNS <<p_list json_table_column_definition>>
  public static boolean json_table_columns_clause(PsiBuilder b, int l) {
    // COLUMNS followed by the definitions through p_list, pinned on COLUMNS.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_columns_clause")) return false;
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_COLUMNS_CLAUSE, null);
    r = consumeToken(b, ORA_COLUMNS);
    p = r;
    r = r && OraGeneratedParser.p_list(b, l + 1, json_table_column_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JSON_TABLE LEFT_PAREN <<p_item json_table_expression_inner>> RIGHT_PAREN
  public static boolean json_table_expression(PsiBuilder b, int l) {
    // JSON_TABLE ( input, path [on error] COLUMNS (...) ). consumeTokens with pin 1 pins once
    // JSON_TABLE matches; the inner part goes through p_item, and ')' is still attempted after an
    // inner failure. The node type is ORA_EXPLICIT_TABLE_EXPRESSION, the same as TABLE(...),
    // LATERAL(...) and XMLTABLE(...).
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression")) return false;
    if (!nextTokenIs(b, ORA_JSON_TABLE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeTokens(b, 1, ORA_JSON_TABLE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, json_table_expression_inner_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_table_value COMMA json_basic_path_expr json_table_on_error_clause? json_table_columns_clause
  static boolean json_table_expression_inner(PsiBuilder b, int l) {
    // Not pinned: input, ',', path, optional on-error handler and COLUMNS must all be present, or
    // the inner section rolls back. json_table_value is itself pinned on its expression, so a
    // value followed by unexpected tokens still counts as that part.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression_inner")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = json_table_value(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && json_basic_path_expr(b, l + 1);
    r = r && json_table_expression_inner_3(b, l + 1);
    r = r && json_table_columns_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_table_on_error_clause?
  private static boolean json_table_expression_inner_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression_inner_3")) return false;
    json_table_on_error_clause(b, l + 1);
    return true;
  }

  // (ERROR | NULL | (DEFAULT expression)) ON ERROR
  public static boolean json_table_on_error_clause(PsiBuilder b, int l) {
    // Table-level handler: ERROR, NULL or DEFAULT value, then ON ERROR, pinned on the first part.
    // ON ERROR uses pin -1 so a missing token is reported. This rule has no nextTokenIs check, so
    // its section is opened on every call.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_ON_ERROR_CLAUSE, "<json table on error clause>");
    r = json_table_on_error_clause_0(b, l + 1);
    p = r;
    r = r && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ERROR | NULL | (DEFAULT expression))
  private static boolean json_table_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_ERROR);
    if (!r) r = consumeToken(b, ORA_NULL);
    if (!r) r = json_table_on_error_clause_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT expression
  private static boolean json_table_on_error_clause_0_2(PsiBuilder b, int l) {
    // DEFAULT value: the value is read by parseSimpleExpression with the argument 5 rather than by
    // value_expression; pinned on DEFAULT.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause_0_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DEFAULT);
    p = r;
    r = r && OraGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  value_expression (FORMAT JSON)?
  static boolean json_table_value(PsiBuilder b, int l) {
    // Input value, pinned on the expression, then optional FORMAT JSON. parseTokens with pin 1
    // keeps a FORMAT not followed by JSON and reports the missing JSON.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_value")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraExpressionParsing.value_expression(b, l + 1);
    p = r;
    r = r && json_table_value_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FORMAT JSON)?
  private static boolean json_table_value_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_value_1")) return false;
    parseTokens(b, 1, ORA_FORMAT, ORA_JSON);
    return true;
  }

  // varchar_type | NUMBER length_and_opt_precision? | DATE | TIMESTAMP (WITH TIME ZONE)? | SDO_GEOMETRY
  public static boolean json_value_return_type(PsiBuilder b, int l) {
    // Return types in order: VARCHAR2 through varchar_type, NUMBER with optional length and
    // precision, DATE, TIMESTAMP [WITH TIME ZONE] and SDO_GEOMETRY. The section has
    // ORA_TYPE_ELEMENT as its type and no pin, so any other type fails and the value-column form
    // rolls back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TYPE_ELEMENT, "<json value return type>");
    r = OraDdlParsing.varchar_type(b, l + 1);
    if (!r) r = json_value_return_type_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DATE);
    if (!r) r = json_value_return_type_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NUMBER length_and_opt_precision?
  private static boolean json_value_return_type_1(PsiBuilder b, int l) {
    // NUMBER, pinned on the keyword, then OraDdlParsing.length_and_opt_precision if it matches.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NUMBER);
    p = r;
    r = r && json_value_return_type_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_and_opt_precision?
  private static boolean json_value_return_type_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_1_1")) return false;
    OraDdlParsing.length_and_opt_precision(b, l + 1);
    return true;
  }

  // TIMESTAMP (WITH TIME ZONE)?
  private static boolean json_value_return_type_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_3")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TIMESTAMP);
    p = r;
    r = r && json_value_return_type_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH TIME ZONE)?
  private static boolean json_value_return_type_3_1(PsiBuilder b, int l) {
    // WITH TIME ZONE via parseTokens with pin 1: once WITH matches, missing TIME or ZONE is
    // reported rather than rolled back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_3_1")) return false;
    parseTokens(b, 1, ORA_WITH, ORA_TIME, ORA_ZONE);
    return true;
  }

  // LATERAL LEFT_PAREN <<p_item top_query_expression>> RIGHT_PAREN
  public static boolean lateral_query_expression(PsiBuilder b, int l) {
    // LATERAL ( query ), completed as ORA_EXPLICIT_TABLE_EXPRESSION. consumeTokens with pin 1 pins
    // once LATERAL matches; the query goes through p_item with top_query_expression_parser_ and
    // ')' is still attempted after a failure.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lateral_query_expression")) return false;
    if (!nextTokenIs(b, ORA_LATERAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeTokens(b, 1, ORA_LATERAL, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    // Wraps inner_table_op_tail in a section with the _LEFT_INNER_ modifier and no node type. When
    // no tail follows the query, the call fails and top_query_expression_1 ignores the result.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [MAIN model_name] model_column_clauses cell_reference_options? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    // Main part of a MODEL clause: optional MAIN name, the PARTITION BY/DIMENSION BY/MEASURES
    // columns, optional cell options, then the rules. The pin is taken only after
    // model_column_clauses, so input without DIMENSION BY or PARTITION BY makes the main model
    // fail. Missing rules after the columns are reported on the pinned section.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = main_model_0(b, l + 1);
    r = r && model_column_clauses(b, l + 1);
    p = r;
    r = r && report_error_(b, main_model_2(b, l + 1));
    r = p && model_rules_clause_part(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MAIN model_name ]?
  private static boolean main_model_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0")) return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // MAIN model_name
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    // MAIN name, pinned on MAIN. The name is parsed as ORA_JAVA_REFERENCE, the same reference type
    // used for REFERENCE model names in reference_model.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAIN);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean main_model_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_2")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // DELETE dml_where_clause
  public static boolean merge_delete_dml_instruction(PsiBuilder b, int l) {
    // DELETE WHERE inside a WHEN MATCHED branch, completed as ORA_DML_INSTRUCTION and pinned on
    // DELETE. The WHERE is required, so 'DELETE' alone is kept with an error.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = consumeToken(b, ORA_DELETE);
    p = r;
    r = r && dml_where_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_into_clause merge_using_clause merge_on_clause merge_dml_instruction_3 merge_dml_instruction_4
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    // Body of MERGE: INTO target, USING source, ON (condition), then the WHEN branches and
    // optional LOG ERRORS. Pinned on INTO: each later part is attempted even after an earlier
    // failure, so 'MERGE INTO t USING s' with no ON still produces the instruction node, with an
    // error for ON.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // These six adapters are declared here and assigned by the static block further down. Being
  // static final, each is written once during class initialisation, before any parse method can
  // run.
  static final Parser model_partition_column_parser_;
  static final Parser merge_matched_dml_instruction_parser_;
  static final Parser merge_not_matched_dml_instruction_parser_;
  static final Parser merge_set_assignment_parser_;
  static final Parser model_clause_1_1_parser_;
  static final Parser model_column_parser_;

  // opt_any over the WHEN MATCHED and WHEN NOT MATCHED branches. Its result is discarded, so a
  // MERGE with neither branch still passes this step.
  private static boolean merge_dml_instruction_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_dml_instruction_3")) return false;
    OraGeneratedParser.opt_any(builder_, level_ + 1, merge_matched_dml_instruction_parser_, merge_not_matched_dml_instruction_parser_);
    return true;
  }

  private static boolean merge_dml_instruction_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_dml_instruction_4")) return false;
    error_logging_clause(builder_, level_ + 1);
    return true;
  }

  // INTO table [alias], pinned on INTO. Unlike insert_into_target, the table is a plain
  // SQL_TABLE_REFERENCE with no subquery, TABLE(...) or partition forms.
  static boolean merge_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause")) return false;
    if (!nextTokenIs(builder_, ORA_INTO)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_INTO);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    result_ = pinned_ && merge_into_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_into_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_into_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  // WHEN MATCHED THEN UPDATE ... [DELETE WHERE ...], pinned on the update part.
  // merge_update_dml_instruction pins only after WHEN MATCHED, so input starting 'WHEN NOT
  // MATCHED' fails there at NOT, rolls back, and this rule fails too, leaving it for
  // merge_not_matched_dml_instruction.
  static boolean merge_matched_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_matched_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = merge_update_dml_instruction(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    result_ = result_ && merge_matched_dml_instruction_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_matched_dml_instruction_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_matched_dml_instruction_1")) return false;
    merge_delete_dml_instruction(builder_, level_ + 1);
    return true;
  }

  // WHEN NOT MATCHED THEN INSERT [(cols)] VALUES (...) [WHERE ...]. consumeTokens with pin 2 pins
  // once WHEN and NOT are in; MATCHED, THEN and INSERT are reported if absent. After the column
  // list the chain uses result_ && rather than pinned_ &&, so once one element fails the rest are
  // skipped; the node is still kept because the rule is pinned.
  public static boolean merge_not_matched_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 2, ORA_WHEN, ORA_NOT, ORA_MATCHED, ORA_THEN, ORA_INSERT);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, merge_not_matched_dml_instruction_5(builder_, level_ + 1));
    result_ = result_ && merge_not_matched_dml_instruction_6(builder_, level_ + 1);
    result_ = result_ && values_expression(builder_, level_ + 1);
    result_ = result_ && merge_not_matched_dml_instruction_8(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_not_matched_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_5")) return false;
    OraGeneratedParser.column_list_as_long_ref_list(builder_, level_ + 1);
    return true;
  }

  // _AND_ lookahead: checks that VALUES '(' comes next without consuming it, since the section is
  // rolled back regardless of the result. values_expression then consumes VALUES itself. For
  // 'VALUES 1' the lookahead fails and the remaining elements of the branch are skipped.
  private static boolean merge_not_matched_dml_instruction_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_6")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _AND_);
    result_ = merge_not_matched_dml_instruction_6_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean merge_not_matched_dml_instruction_6_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_6_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeTokens(builder_, 0, ORA_VALUES, ORA_LEFT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_not_matched_dml_instruction_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_not_matched_dml_instruction_8")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // ON ( condition ), completed as ORA_MERGE_ON_CLAUSE. consumeTokens with pin 1 pins once ON
  // matches, so 'ON a = b' without parentheses reports the missing '(', still parses the
  // condition, and reports the missing ')'.
  public static boolean merge_on_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_on_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ON)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MERGE_ON_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, ORA_ON, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column = value, completed as ORA_SET_ASSIGNMENT and pinned on the SQL_COLUMN_REFERENCE. Unlike
  // set_assignment used by UPDATE, there is no parenthesized column-list form here.
  public static boolean merge_set_assignment(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_set_assignment")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_ASSIGNMENT, "<merge set assignment>");
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, consumeToken(builder_, ORA_OP_EQ));
    result_ = pinned_ && OraExpressionParsing.value_expression(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SET then a comma_list of assignments, completed as ORA_SET_CLAUSE and pinned on SET.
  public static boolean merge_set_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_set_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SET)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_SET_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, merge_set_assignment_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MERGE then the body, completed as ORA_MERGE_STATEMENT. merge_dml_instruction is pinned on INTO
  // and returns true once INTO is seen, so this rule rolls back MERGE only when INTO is missing.
  public static boolean merge_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_statement")) return false;
    if (!nextTokenIs(builder_, ORA_MERGE)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_MERGE);
    result_ = result_ && merge_dml_instruction(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_MERGE_STATEMENT, result_);
    return result_;
  }

  // WHEN MATCHED THEN UPDATE SET ... [WHERE ...]; the pin 2 in consumeTokens is reached after WHEN
  // MATCHED. Example: 'WHEN MATCHED THEN UPDATE' with no SET still yields the ORA_DML_INSTRUCTION
  // node with an error at SET.
  public static boolean merge_update_dml_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_update_dml_instruction")) return false;
    if (!nextTokenIs(builder_, ORA_WHEN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DML_INSTRUCTION, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 2, ORA_WHEN, ORA_MATCHED, ORA_THEN, ORA_UPDATE);
    pinned_ = result_; // pin = 2
    result_ = result_ && report_error_(builder_, merge_set_clause(builder_, level_ + 1));
    result_ = pinned_ && merge_update_dml_instruction_5(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_update_dml_instruction_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_update_dml_instruction_5")) return false;
    dml_where_clause(builder_, level_ + 1);
    return true;
  }

  // USING source [alias], completed as ORA_USING_CLAUSE and pinned on USING. The source is tried
  // as a parenthesized query first, then as a table reference. parenthesized_any_query_expression
  // is itself pinned on '(', so a broken subquery is reported there and does not fall back to the
  // table-reference branch.
  public static boolean merge_using_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause")) return false;
    if (!nextTokenIs(builder_, ORA_USING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_USING_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_USING);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, merge_using_clause_1(builder_, level_ + 1));
    result_ = pinned_ && merge_using_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean merge_using_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = parenthesized_any_query_expression(builder_, level_ + 1);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean merge_using_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "merge_using_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  // [AS] name for a MODEL column, with _LEFT_ so the alias node encloses the column expression
  // completed just before it. Unlike model_column_alias_definition, no reserved-word check runs
  // before the identifier.
  public static boolean model_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_alias_definition")) return false;
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, ORA_MODEL_ALIAS_DEFINITION, "<model alias definition>");
    boolean result_ = false;
    result_ = model_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean model_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_alias_definition_0")) return false;
    consumeToken(builder_, ORA_AS);
    return true;
  }

  // MODEL then its body through withOn with the label "MODEL", pinned on MODEL. The body is cell
  // options, RETURN ... ROWS, any number of REFERENCE models, then the main model.
  public static boolean model_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause")) return false;
    if (!nextTokenIs(builder_, ORA_MODEL)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MODEL_CLAUSE, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_MODEL);
    pinned_ = result_; // pin = 1
    result_ = result_ && withOn(builder_, level_ + 1, "MODEL", model_clause_1_1_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // The four steps run in sequence. Only main_model can fail, the other three being optional
  // helpers, so a MODEL clause without its column clauses fails here and the pinned model_clause
  // reports the error.
  private static boolean model_clause_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = model_clause_1_1_0(builder_, level_ + 1);
    result_ = result_ && model_clause_1_1_1(builder_, level_ + 1);
    result_ = result_ && model_clause_1_1_2(builder_, level_ + 1);
    result_ = result_ && main_model(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean model_clause_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_0")) return false;
    cell_reference_options(builder_, level_ + 1);
    return true;
  }

  private static boolean model_clause_1_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_1")) return false;
    return_rows_clause(builder_, level_ + 1);
    return true;
  }

  // Zero or more REFERENCE models, stopping when one fails or when empty_element_parsed_guard_
  // sees no progress.
  private static boolean model_clause_1_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_clause_1_1_2")) return false;
    int pos_ = current_position_(builder_);
    while (true) {
      if (!reference_model(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "model_clause_1_1_2", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // Column expression with optional [AS] alias; DIMENSION BY and MEASURES lists use this through
  // model_column_parser_.
  static boolean model_column(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && model_column_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean model_column_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_1")) return false;
    model_alias_definition(builder_, level_ + 1);
    return true;
  }

  // Alias of a PARTITION BY column in a MODEL clause: a negative check then an identifier, with
  // _LEFT_ so the alias node encloses the column expression. The check refuses reserved keywords
  // and DIMENSION, which keeps 'PARTITION BY a DIMENSION BY (...)' from reading DIMENSION as an
  // alias of a.
  public static boolean model_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition")) return false;
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, ORA_MODEL_COLUMN_ALIAS_DEFINITION, "<model column alias definition>");
    boolean result_ = false;
    result_ = model_column_alias_definition_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // Negative section around the reserved-or-DIMENSION test: the result is negated and nothing is
  // consumed.
  private static boolean model_column_alias_definition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_ = !model_column_alias_definition_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  private static boolean model_column_alias_definition_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_alias_definition_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = reservedKeywordHereCondition(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_DIMENSION);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [PARTITION BY cols] DIMENSION BY (cols) MEASURES (cols). The guard admits PARTITION or
  // DIMENSION. The pin is taken after DIMENSION BY (pin 1 in consumeTokens pins once DIMENSION
  // matches); the two lists and MEASURES are then attempted and reported if missing. A PARTITION
  // BY with no DIMENSION after it leaves the pin unset, and the rule fails.
  static boolean model_column_clauses(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses")) return false;
    if (!nextTokenIs(builder_, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = model_column_clauses_0(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 1, ORA_DIMENSION, ORA_BY);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, model_column_plist(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_MEASURES)) && result_;
    result_ = pinned_ && model_column_plist(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean model_column_clauses_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses_0")) return false;
    model_column_clauses_0_0(builder_, level_ + 1);
    return true;
  }

  // PARTITION BY list, pinned once PARTITION matches; items go through comma_list with
  // model_partition_column_parser_.
  private static boolean model_column_clauses_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "model_column_clauses_0_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, ORA_PARTITION, ORA_BY);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, model_partition_column_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean model_column_plist(PsiBuilder builder_, int level_) {
    return OraGeneratedParser.p_list(builder_, level_ + 1, model_column_parser_);
  }

  static {
    // Each lambda forwards to its rule one level deeper, matching the anonymous Parser classes
    // used elsewhere in the class.
    model_partition_column_parser_ = (builder_, level_) -> model_partition_column(builder_, level_ + 1);
    merge_matched_dml_instruction_parser_ = (builder_, level_) -> merge_matched_dml_instruction(builder_, level_ + 1);
    merge_not_matched_dml_instruction_parser_ = (builder_, level_) -> merge_not_matched_dml_instruction(builder_, level_ + 1);
    merge_set_assignment_parser_ = (builder_, level_) -> merge_set_assignment(builder_, level_ + 1);
    model_clause_1_1_parser_ = (builder_, level_) -> model_clause_1_1(builder_, level_ + 1);
    model_column_parser_ = (builder_, level_) -> model_column(builder_, level_ + 1);
  }

  static final GeneratedParserUtilBase.Parser named_query_definition_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
          return named_query_definition_list_0_0(b, l + 1);
      }
  };

  // Recovery predicate handed to named_query_body's exit_section_.
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
      public boolean parse(PsiBuilder b, int l) {
          return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
      }
  };

  // ITERATE (count) [UNTIL (condition)], pinned on ITERATE. The count is read by
  // OraDdlParsing.length_definition and reported if missing; the UNTIL part is optional.
  static boolean model_iterate_clause(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
      if (!nextTokenIs(b, ORA_ITERATE)) return false;
      Marker m = enter_section_(b, l, _NONE_);
      boolean r = consumeToken(b, ORA_ITERATE);
      boolean p = r; // pin = 1
      r = r && report_error_(b, OraDdlParsing.length_definition(b, l + 1));
      r = p && model_iterate_clause_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
      model_iterate_clause_2_0(b, l + 1);
      return true;
  }

  // 	( UNTIL '(' value_expression ')' )
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
      // UNTIL '(' as a pair without a pin; if the condition or ')' is missing, the section rolls
      // back to before UNTIL.
      if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeTokens(b, 0, ORA_UNTIL, ORA_LEFT_PAREN);
      r = r && OraExpressionParsing.value_expression(b, l + 1);
      r = r && consumeToken(b, ORA_RIGHT_PAREN);
      exit_section_(b, m, null, r);
      return r;
  }

  // PARTITION BY item: an expression followed by the optional guarded alias.
  static boolean model_partition_column(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_partition_column")) return false;
      Marker m = enter_section_(b);
      boolean r = OraExpressionParsing.value_expression(b, l + 1);
      r = r && model_partition_column_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_partition_column_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
      model_column_alias_definition(b, l + 1);
      return true;
  }

  // Optional RULES header, then the bracketed rule list. The guard admits '(' or RULES, so a main
  // model must end with one of them for its last element to match.
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
      if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
      Marker m = enter_section_(b);
      boolean r = model_rules_clause_part_0(b, l + 1);
      r = r && cell_assignment_list(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
      model_rules_clause_part_0_0(b, l + 1);
      return true;
  }

  // 	RULES update_upsert? (AUTOMATIC ORDER | SEQUENTIAL ORDER)? model_iterate_clause?
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
      // RULES, then optional UPDATE/UPSERT, optional AUTOMATIC/SEQUENTIAL ORDER and optional
      // ITERATE. Only RULES is required; without it the section rolls back and
      // model_rules_clause_part_0 still returns true.
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_RULES);
      r = r && model_rules_clause_part_0_0_1(b, l + 1);
      r = r && model_rules_clause_part_0_0_2(b, l + 1);
      r = r && model_rules_clause_part_0_0_3(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
      update_upsert(b, l + 1);
      return true;
  }

  // 	(AUTOMATIC ORDER | SEQUENTIAL ORDER)?
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
      model_rules_clause_part_0_0_2_0(b, l + 1);
      return true;
  }

  // 	AUTOMATIC ORDER | SEQUENTIAL ORDER
  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
      Marker m = enter_section_(b);
      // Both options end in ORDER; parseTokens with pin 0 rolls a partial match back so the second
      // option starts afresh.
      boolean r = parseTokens(b, 0, ORA_AUTOMATIC, ORA_ORDER);
      if (!r) r = parseTokens(b, 0, ORA_SEQUENTIAL, ORA_ORDER);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
      model_iterate_clause(b, l + 1);
      return true;
  }

  // FOR (cols) IN ( rows | subquery ) inside a cell bracket. The pin is set after FOR and the
  // column list, so FOR followed by something the column list rejects fails here and rolls back,
  // leaving the FOR to single_column_for_loop through the comma_list alternative. IN '(' uses pin
  // -1 so a missing token is reported.
  static boolean multi_column_for_loop(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
      if (!nextTokenIs(b, ORA_FOR)) return false;
      Marker m = enter_section_(b, l, _NONE_);
      boolean r = consumeToken(b, ORA_FOR);
      r = r && OraGeneratedParser.column_p_list(b, l + 1);
      boolean p = r; // pin = 2
      r = r && report_error_(b, consumeTokens(b, -1, ORA_IN, ORA_LEFT_PAREN));
      r = p && report_error_(b, multi_column_for_loop_4(b, l + 1)) && r;
      r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  // One or more value_paren_expression rows are tried before a subquery.
  private static boolean multi_column_for_loop_4(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_column_for_loop_4")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_column_for_loop_4_0(b, l + 1);
      if (!r) r = any_query_expression(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	value_paren_expression+
  private static boolean multi_column_for_loop_4_0(PsiBuilder b, int l) {
      // One-or-more loop; the while (r) condition skips the loop entirely when the first item
      // fails, and the section then rolls back.
      if (!recursion_guard_(b, l, "multi_column_for_loop_4_0")) return false;
      Marker m = enter_section_(b);
      boolean r = OraExpressionParsing.value_paren_expression(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!OraExpressionParsing.value_paren_expression(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_column_for_loop_4_0", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  // One or more 'WHEN cond THEN into...' groups, then optional 'ELSE into...'. Guarded on WHEN.
  // The WHEN list needs at least one group and each group at least one INTO instruction.
  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
      if (!nextTokenIs(b, ORA_WHEN)) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail_0(b, l + 1);
      r = r && multi_table_conditional_tail_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_conditional_tail_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail_0_0(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_conditional_tail_0_0(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  // 	when_clause THEN multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_0_0(PsiBuilder b, int l) {
      // when_clause from OraPlParsing reads the condition, then THEN and one or more INTO
      // instructions; a missing part rolls the whole group back.
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0")) return false;
      Marker m = enter_section_(b);
      boolean r = OraPlParsing.when_clause(b, l + 1);
      r = r && consumeToken(b, ORA_THEN);
      r = r && multi_table_conditional_tail_0_0_2(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_0_0_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0_2")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0_0_2", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
      multi_table_conditional_tail_1_0(b, l + 1);
      return true;
  }

  // 	ELSE multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {
      // ELSE with at least one INTO instruction; without one the section rolls back ELSE too and
      // the tail still succeeds.
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_ELSE);
      r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_conditional_tail_1_0_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_1_0_1", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  // Multi-table body after INSERT: the target (ALL ... or [FIRST] WHEN ...) followed by the
  // required source query. Example: 'INSERT ALL INTO a VALUES (x) INTO b VALUES (y) SELECT x, y
  // FROM t' reads two INTO instructions, then the query.
  static boolean multi_table_insert(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target(b, l + 1);
      r = r && any_query_expression(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // INTO target [VALUES ...] [LOG ERRORS], completed as ORA_DML_INSTRUCTION and pinned on the INTO
  // clause. VALUES is optional here, whereas single_table_insert_dml_instruction requires VALUES
  // or a query after the target.
  public static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
      if (!nextTokenIs(b, ORA_INTO)) return false;
      Marker m = enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
      boolean r = insert_into_clause(b, l + 1);
      boolean p = r; // pin = 1
      r = r && report_error_(b, multi_table_insert_dml_instruction_1(b, l + 1));
      r = p && multi_table_insert_dml_instruction_2(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean multi_table_insert_dml_instruction_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_1")) return false;
      values_expression(b, l + 1);
      return true;
  }

  private static boolean multi_table_insert_dml_instruction_2(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_2")) return false;
      error_logging_clause(b, l + 1);
      return true;
  }

  // ALL with a conditional tail or an unconditional INTO list, otherwise optional FIRST with a
  // conditional tail. ALL is tried first; since FIRST is optional, 'INSERT WHEN ...' with neither
  // keyword reaches the second branch.
  static boolean multi_table_insert_target(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target_0(b, l + 1);
      if (!r) r = multi_table_insert_target_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_insert_target_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
      Marker m = enter_section_(b);
      boolean r = consumeToken(b, ORA_ALL);
      r = r && multi_table_insert_target_0_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_conditional_tail | multi_table_insert_dml_instruction+
  private static boolean multi_table_insert_target_0_1(PsiBuilder b, int l) {
      // Within ALL, the conditional tail is tried first; it is guarded on WHEN, so an 'ALL INTO
      // ...' list falls straight through to the unconditional loop.
      if (!recursion_guard_(b, l, "multi_table_insert_target_0_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_conditional_tail(b, l + 1);
      if (!r) r = multi_table_insert_target_0_1_1(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // 	multi_table_insert_dml_instruction+
  private static boolean multi_table_insert_target_0_1_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_0_1_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_dml_instruction(b, l + 1);
      int c = current_position_(b);
      while (r) {
          if (!multi_table_insert_dml_instruction(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "multi_table_insert_target_0_1_1", c)) break;
          c = current_position_(b);
      }
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_insert_target_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_1")) return false;
      Marker m = enter_section_(b);
      boolean r = multi_table_insert_target_1_0(b, l + 1);
      r = r && multi_table_conditional_tail(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  private static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
      consumeToken(b, ORA_FIRST);
      return true;
  }

  // Body inside 'WITH name AS ( ... )'. named_query_body_0 matches without consuming, so p is true
  // from the start and the rule always completes its node past the recursion guard.
  // paren_semicolon_recover_parser_ is the recovery predicate, so tokens are consumed into this
  // section while that predicate holds. With _COLLAPSE_, a body that is a single query node need
  // not be wrapped again as ORA_QUERY_EXPRESSION.
  public static boolean named_query_body(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_body")) return false;
      Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<named query body>");
      boolean r = named_query_body_0(b, l + 1);
      boolean p = r;
      r = r && top_query_expression(b, l + 1);
      exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
      return r || p;
  }

  // Empty element: returns true without consuming, giving the rule a pin point before the query.
  private static boolean named_query_body_0(PsiBuilder b, int l) {
      return true;
  }

  // name [(aliases)] AS ( body ) [SEARCH ...] [CYCLE ...], pinned on the name. Every later part is
  // attempted in order and reported if missing; AS '(' uses pin -1 in consumeTokens. Example: 'q
  // AS (SELECT 1 FROM dual)' reads the name, skips the optional aliases, then AS '(' body ')',
  // with the SEARCH and CYCLE clauses absent.
  public static boolean named_query_definition(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition")) return false;
      Marker m = enter_section_(b, l, _NONE_, ORA_NAMED_QUERY_DEFINITION, "<named query definition>");
      boolean r = parseIdentifier(b, l + 1);
      boolean p = r; // pin = 1
      r = r && report_error_(b, named_query_definition_1(b, l + 1));
      r = p && report_error_(b, consumeTokens(b, -1, ORA_AS, ORA_LEFT_PAREN)) && r;
      r = p && report_error_(b, named_query_body(b, l + 1)) && r;
      r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
      r = p && report_error_(b, named_query_definition_6(b, l + 1)) && r;
      r = p && named_query_definition_7(b, l + 1) && r;
      exit_section_(b, l, m, r, p, null);
      return r || p;
  }

  private static boolean named_query_definition_1(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
      column_alias_list(b, l + 1);
      return true;
  }

  private static boolean named_query_definition_6(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_6")) return false;
      search_clause(b, l + 1);
      return true;
  }

  private static boolean named_query_definition_7(PsiBuilder b, int l) {
      if (!recursion_guard_(b, l, "named_query_definition_7")) return false;
      cycle_clause(b, l + 1);
      return true;
  }

  // comma-separated list of named query definitions
  static boolean named_query_definition_list(PsiBuilder b, int l) {
      // comma_list over entries that are PL/SQL declarations or named queries.
      return OraGeneratedParser.comma_list(b, l + 1, named_query_definition_list_0_0_parser_);
  }

  // named_query_definition_list_0_0_0 | named_query_definition
  private static boolean named_query_definition_list_0_0(PsiBuilder b, int l) {
      // The PL/SQL declaration with its ';' is tried first; plsql_declaration is guarded on
      // FUNCTION or PROCEDURE, so ordinary query names go straight on to named_query_definition.
      if (!recursion_guard_(b, l, "named_query_definition_list_0_0")) return false;
      Marker m = enter_section_(b);
      boolean r = named_query_definition_list_0_0_0(b, l + 1);
      if (!r) r = named_query_definition(b, l + 1);
      exit_section_(b, m, null, r);
      return r;
  }

  // Adapters for any_query_expression, the OJ recovery predicate, ORDER BY items, the lone ORDER
  // and parenthesized join content.
  final static Parser any_query_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return any_query_expression(b, l + 1);
    }
  };
  static final Parser oj_join_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return oj_join_recover(b, l + 1);
    }
  };
  static final Parser order_by_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_expression(b, l + 1);
    }
  };
  static final Parser order_by_phrase_incomplete_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_phrase_incomplete_0_0(b, l + 1);
    }
  };
  static final Parser parenthesized_join_expression_inner_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_join_expression_inner(b, l + 1);
    }
  };

  // plsql_declaration ';'
  private static boolean named_query_definition_list_0_0_0(PsiBuilder b, int l) {
    // Pinned on the declaration: a function or procedure without its ';' still counts, and
    // exit_section_ records the missing ';' because r is false while p is true.
    if (!recursion_guard_(b, l, "named_query_definition_list_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = plsql_declaration(b, l + 1);
    p = r;
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NATURAL join_op
  static boolean natural_join_op(PsiBuilder b, int l) {
    // NATURAL then join_op, pinned on NATURAL. join_op accepts bare JOIN as well as
    // FULL/LEFT/RIGHT [OUTER] JOIN, so all NATURAL forms except NATURAL INNER JOIN end up here;
    // NATURAL with no join keyword is kept with an error.
    if (!recursion_guard_(b, l, "natural_join_op")) return false;
    if (!nextTokenIs(b, ORA_NATURAL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NATURAL);
    p = r;
    r = r && join_op(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // OFFSET value_expression [ ROW | ROWS ]
  public static boolean offset_clause(PsiBuilder b, int l) {
    // OFFSET n ROW|ROWS, completed as ORA_OFFSET_CLAUSE and pinned on OFFSET; ROW or ROWS must
    // follow the count.
    if (!recursion_guard_(b, l, "offset_clause")) return false;
    if (!nextTokenIs(b, ORA_OFFSET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_OFFSET_CLAUSE, null);
    r = consumeToken(b, ORA_OFFSET);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && offset_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | ROWS
  private static boolean offset_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "offset_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ROW);
    if (!r) r = consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' oj_join_inner '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // '{' OJ from_table '}', completed as ORA_JOIN_EXPRESSION and pinned on '{'; the '}' is still
    // attempted after an inner failure.
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_BRACE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_JOIN_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_BRACE);
    p = r; // pin = 1
    r = r && report_error_(b, oj_join_inner(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_BRACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <empty> OJ oj_join_inner2, recovering until ';' or '}'
  static boolean oj_join_inner(PsiBuilder b, int l) {
    // Pinned at the empty first element, so it always succeeds; OJ is reported if missing, then
    // oj_join_inner2 runs. oj_join_recover_parser_ is the recovery predicate: while neither ';'
    // nor '}' is next, tokens are consumed into this section, so stray tokens inside the braces
    // stay here and '}' is left for oj_join_expression.
    if (!recursion_guard_(b, l, "oj_join_inner")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = oj_join_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OJ));
    r = p && oj_join_inner2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, oj_join_recover_parser_);
    return r || p;
  }

  // empty part: always matches
  private static boolean oj_join_inner_0(PsiBuilder b, int l) {
    // Empty element that always matches without consuming, used as the pin point of oj_join_inner.
    return true;
  }

  /* ********************************************************** */
  // <empty> from_table
  public static boolean oj_join_inner2(PsiBuilder b, int l) {
    // Always pinned through the empty first element; the from_table is wrapped as
    // ORA_QUERY_EXPRESSION with _COLLAPSE_.
    if (!recursion_guard_(b, l, "oj_join_inner2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_QUERY_EXPRESSION, "<oj join inner 2>");
    r = oj_join_inner2_0(b, l + 1);
    p = r;
    r = r && from_table(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty part: always matches
  private static boolean oj_join_inner2_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // !(';' | '}')
  static boolean oj_join_recover(PsiBuilder b, int l) {
    // True while the next token is neither ';' nor '}'. As a _NOT_ section it never consumes
    // anything.
    if (!recursion_guard_(b, l, "oj_join_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !oj_join_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ';' | '}'
  private static boolean oj_join_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_recover_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, ORA_SEMICOLON);
    if (!r) r = consumeTokenFast(b, ORA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ONLY '(' (query_table_expression | parenthesized_join_expression) ')'
  public static boolean only_table_expression(PsiBuilder b, int l) {
    // ONLY ( table or parenthesized join ), completed as ORA_TABLE_REFERENCING_EXPRESSION.
    // consumeTokens with pin 1 pins once ONLY matches.
    if (!recursion_guard_(b, l, "only_table_expression")) return false;
    if (!nextTokenIs(b, ORA_ONLY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_TABLE_REFERENCING_EXPRESSION, null);
    r = consumeTokens(b, 1, ORA_ONLY, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, only_table_expression_2(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_table_expression | parenthesized_join_expression
  private static boolean only_table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "only_table_expression_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = query_table_expression(b, l + 1);
    if (!r) r = parenthesized_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // order_by_phrase order_by_expression_list
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // Pinned on the ORDER phrase, then the items. Because order_by_phrase also accepts a lone
    // ORDER through order_by_phrase_incomplete, 'ORDER' without BY still yields an
    // ORA_ORDER_BY_CLAUSE node.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ORDER_BY_CLAUSE, null);
    r = order_by_phrase(b, l + 1);
    p = r; // pin = 1
    r = r && order_by_expression_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // value_expression [ASC | DESC] [NULLS FIRST | NULLS LAST]
  static boolean order_by_expression(PsiBuilder b, int l) {
    // value [ASC|DESC] [NULLS FIRST|NULLS LAST]; both tails are optional helpers, so only the
    // expression can fail.
    if (!recursion_guard_(b, l, "order_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && order_by_expression_1(b, l + 1);
    r = r && order_by_expression_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ASC | DESC]
  private static boolean order_by_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_1")) return false;
    order_by_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_by_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // [NULLS FIRST | NULLS LAST]
  private static boolean order_by_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_expression_2")) return false;
    order_by_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS FIRST | NULLS LAST
  private static boolean order_by_expression_2_0(PsiBuilder b, int l) {
    // NULLS FIRST and NULLS LAST share NULLS; parseTokens with pin 0 rolls the first attempt back
    // so the second starts again at NULLS.
    if (!recursion_guard_(b, l, "order_by_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_NULLS, ORA_FIRST);
    if (!r) r = parseTokens(b, 0, ORA_NULLS, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma-separated list of order_by_expression
  static boolean order_by_expression_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, order_by_expression_parser_);
  }

  /* ********************************************************** */
  // ORDER SIBLINGS BY | ORDER BY | order_by_phrase_incomplete
  static boolean order_by_phrase(PsiBuilder b, int l) {
    // ORDER SIBLINGS BY is tried before ORDER BY because both start with ORDER and pin-0
    // parseTokens undoes a failed attempt. If neither fits, the lone ORDER is handed to
    // report_incomplete.
    if (!recursion_guard_(b, l, "order_by_phrase")) return false;
    if (!nextTokenIs(b, ORA_ORDER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_ORDER, ORA_SIBLINGS, ORA_BY);
    if (!r) r = parseTokens(b, 0, ORA_ORDER, ORA_BY);
    if (!r) r = order_by_phrase_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORDER alone, reported as incomplete
  static boolean order_by_phrase_incomplete(PsiBuilder b, int l) {
    // report_incomplete is given the ORDER-only parser.
    return OraGeneratedParser.report_incomplete(b, l + 1, order_by_phrase_incomplete_0_0_parser_);
  }

  // ORDER
  private static boolean order_by_phrase_incomplete_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_phrase_incomplete_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' any_query_expression ')'
  public static boolean parenthesized_any_query_expression(PsiBuilder b, int l) {
    // '(' any query ')', completed as ORA_PARENTHESIZED_QUERY_EXPRESSION and pinned on '('. The
    // query goes through p_item, and ')' is attempted even after a failed query.
    if (!recursion_guard_(b, l, "parenthesized_any_query_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, any_query_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' parenthesized_join_expression_inner ')'
  public static boolean parenthesized_join_expression(PsiBuilder b, int l) {
    // '(' content ')', completed as ORA_PARENTHESIZED_JOIN_EXPRESSION and pinned on '('; the
    // content goes through p_item.
    if (!recursion_guard_(b, l, "parenthesized_join_expression")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARENTHESIZED_JOIN_EXPRESSION, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, parenthesized_join_expression_inner_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<parseParenContentQorJ>> subquery_constraint_definition?
  static boolean parenthesized_join_expression_inner(PsiBuilder b, int l) {
    // parseParenContentQorJ reads the parenthesized content; an optional WITH READ ONLY or WITH
    // CHECK OPTION may follow it.
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseParenContentQorJ(b, l + 1);
    r = r && parenthesized_join_expression_inner_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_constraint_definition?
  private static boolean parenthesized_join_expression_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner_1")) return false;
    parenthesized_join_expression_inner_1_0(b, l + 1);
    return true;
  }

  // subquery_constraint_definition, then the current frame becomes a parenthesized join expression
  private static boolean parenthesized_join_expression_inner_1_0(PsiBuilder b, int l) {
    // remapCurrentFrame with SQL_PARENTHESIZED_JOIN_EXPRESSION runs only after the constraint
    // matched; if it returns false, the section rolls back the constraint as well.
    if (!recursion_guard_(b, l, "parenthesized_join_expression_inner_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = subquery_constraint_definition(b, l + 1);
    r = r && remapCurrentFrame(b, l + 1, SqlCompositeElementTypes.SQL_PARENTHESIZED_JOIN_EXPRESSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_extension_clause_0 | partition_extension_clause_1
  public static boolean partition_extension_clause(PsiBuilder b, int l) {
    // PARTITION (name) or PARTITION FOR (values), or the same with SUBPARTITION, completed as
    // ORA_TABLE_REFERENCING_EXPRESSION with _LEFT_, so the node encloses the table reference
    // completed just before it. Example: in 'sales PARTITION (p1)' the referencing node contains
    // the reference sales and the partition part.
    if (!recursion_guard_(b, l, "partition_extension_clause")) return false;
    if (!nextTokenIs(b, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, ORA_TABLE_REFERENCING_EXPRESSION, "<partition extension clause>");
    r = partition_extension_clause_0(b, l + 1);
    if (!r) r = partition_extension_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PARTITION (partition_extension_clause_0_1)
  private static boolean partition_extension_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_PARTITION);
    r = r && partition_extension_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (value_paren_expression) | '(' partition_ref ')'
  private static boolean partition_extension_clause_0_1(PsiBuilder b, int l) {
    // FOR (values) is tried before ( name ).
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = partition_extension_clause_0_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (value_paren_expression)
  private static boolean partition_extension_clause_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' partition_ref ')'
  private static boolean partition_extension_clause_0_1_1(PsiBuilder b, int l) {
    // '(' partition name ')', the name parsed as SQL_PARTITION_REFERENCE; a missing ')' rolls back
    // the '(' too.
    if (!recursion_guard_(b, l, "partition_extension_clause_0_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBPARTITION (partition_extension_clause_1_1)
  private static boolean partition_extension_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_SUBPARTITION);
    r = r && partition_extension_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  static final Parser pivot_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_element(b, l + 1);
    }
  };
  static final Parser pivot_elements_list_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_elements_list_recover(b, l + 1);
    }
  };
  // Consumes ANY directly with consumeToken, without adding a nesting level.
  final static Parser pivot_in_clause_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, OraTypes.ORA_ANY);
    }
  };
  static final Parser pivot_in_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return pivot_in_expression(b, l + 1);
    }
  };

  // partition_extension_clause | '@' database_link_reference
  static boolean partition_or_dblink_part(PsiBuilder b, int l) {
    // Partition extension or '@' database link; the partition form is guarded on PARTITION or
    // SUBPARTITION.
    if (!recursion_guard_(b, l, "partition_or_dblink_part")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extension_clause(b, l + 1);
    if (!r) r = partition_or_dblink_part_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '@' database_link_reference
  private static boolean partition_or_dblink_part_1(PsiBuilder b, int l) {
    // '@' then ORA_DATABASE_LINK_REFERENCE; if the link name is missing, the '@' is rolled back.
    if (!recursion_guard_(b, l, "partition_or_dblink_part_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_AT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword | FOR)
  static boolean pivot_alias_condition(PsiBuilder b, int l) {
    // Negative check: true unless a reserved keyword or FOR is next; nothing is consumed.
    if (!recursion_guard_(b, l, "pivot_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !pivot_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // reserved_keyword | FOR
  private static boolean pivot_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = reservedKeywordHereCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  // PIVOT [XML] '(' pivot_elements_list pivot_for_clause pivot_in_clause ')'
  public static boolean pivot_clause(PsiBuilder b, int l) {
    // PIVOT [XML] ( aggregates FOR cols IN (...) ), completed as ORA_PIVOT_CLAUSE. The pin is
    // taken after '(' rather than after PIVOT, so PIVOT not followed by '(' (after the optional
    // XML) rolls back. After the pin, the aggregates, FOR clause, IN clause and ')' are each
    // attempted and reported.
    if (!recursion_guard_(b, l, "pivot_clause")) return false;
    if (!nextTokenIs(b, ORA_PIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_INNER_, ORA_PIVOT_CLAUSE, null);
    r = consumeToken(b, ORA_PIVOT);
    r = r && pivot_clause_1(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, pivot_elements_list(b, l + 1));
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, pivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [XML]
  private static boolean pivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_clause_1")) return false;
    consumeToken(b, ORA_XML);
    return true;
  }

  // database_function [as_alias_definition]
  static boolean pivot_element(PsiBuilder b, int l) {
    // parseDatabaseFunction with false and true, then an optional alias; a failed aggregate rolls
    // back the whole element.
    if (!recursion_guard_(b, l, "pivot_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseDatabaseFunction(b, l + 1, false, true);
    r = r && pivot_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_alias_definition]
  private static boolean pivot_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_element_1")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  // <<comma_list pivot_element>> {recoverWhile= pivot_elements_list_recover}
  static boolean pivot_elements_list(PsiBuilder b, int l) {
    // comma_list of aggregates with pivot_elements_list_recover_parser_ as the recovery predicate,
    // so stray tokens after the aggregates are consumed into this section while that predicate
    // holds.
    if (!recursion_guard_(b, l, "pivot_elements_list")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = OraGeneratedParser.comma_list(b, l + 1, pivot_element_parser_);
    exit_section_(b, l, m, r, false, pivot_elements_list_recover_parser_);
    return r;
  }

  // comma_paren_semicolon_recover !(FOR | IN)
  static boolean pivot_elements_list_recover(PsiBuilder b, int l) {
    // Recovery predicate: comma_paren_semicolon_recover must hold and the next token must be
    // neither FOR nor IN. Stopping at FOR and IN leaves them for pivot_for_clause and
    // pivot_in_clause.
    if (!recursion_guard_(b, l, "pivot_elements_list_recover")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    r = r && pivot_elements_list_recover_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(FOR | IN)
  private static boolean pivot_elements_list_recover_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list_recover_1")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !pivot_elements_list_recover_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FOR | IN
  private static boolean pivot_elements_list_recover_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_elements_list_recover_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FOR);
    if (!r) r = consumeTokenFast(b, ORA_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (column_short_reference| column_p_list)
  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    // FOR column or FOR (columns), completed as ORA_PIVOT_FOR_CLAUSE and pinned on FOR; PIVOT and
    // UNPIVOT share it.
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_FOR_CLAUSE, null);
    r = consumeToken(b, ORA_FOR);
    p = r;
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_short_reference | column_p_list
  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = OraGeneratedParser.column_p_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN '(' (<<comma_list ANY>> | any_query_expression | <<comma_list pivot_in_expression>>) ')'
  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    // IN ( ANY list | subquery | values ), completed as ORA_PIVOT_IN_CLAUSE. consumeTokens with
    // pin 1 pins once IN matches. Example: 'IN (ANY)' takes the first branch, 'IN (SELECT ...)'
    // the second and 'IN (10 AS d10, 20)' the third.
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PIVOT_IN_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_IN, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, pivot_in_clause_2(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<comma_list ANY>> | any_query_expression | <<comma_list pivot_in_expression>>
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    // The ANY list is tried first, then a query, then a comma_list of values each with an optional
    // alias.
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.comma_list(b, l + 1, pivot_in_clause_2_0_0_parser_);
    if (!r) r = any_query_expression(b, l + 1);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, pivot_in_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANY
  private static boolean pivot_in_clause_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (value_paren_expression | value_expression) [as_alias_definition]
  static boolean pivot_in_expression(PsiBuilder b, int l) {
    // Value with optional [AS] alias; value_paren_expression is tried before value_expression.
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_alias_definition]
  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  // function_definition | procedure_definition
  static boolean plsql_declaration(PsiBuilder b, int l) {
    // PL/SQL function or procedure for a WITH list; the guard admits FUNCTION or PROCEDURE only.
    if (!recursion_guard_(b, l, "plsql_declaration")) return false;
    if (!nextTokenIs(b, "", ORA_FUNCTION, ORA_PROCEDURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraPlParsing.function_definition(b, l + 1);
    if (!r) r = OraPlParsing.procedure_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ORA_JOIN_OPERATOR]
  static boolean plus_join_op(PsiBuilder b, int l) {
    // Optional (+) marker, a single ORA_ORA_JOIN_OPERATOR token; always true.
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  // PARTITION BY {pin= 1} <<comma_list expression_list>>
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    // PARTITION BY list before or after a join operator, completed as ORA_PARTITION_BY_CLAUSE.
    // consumeTokens with pin 1 pins once PARTITION matches, then a comma_list of expression lists
    // follows.
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_BY_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
    query_table_expression
     : explicit_table_expression
     | the_query_expression
     | lateral_query_expression
     | xml_table_expression (+)?
     | json_table_expression (+)?
     | table_reference partition_or_dblink_part? sample_clause?
     ;
  */
  static boolean query_table_expression(PsiBuilder b, int l) {
    // Table operand in FROM, tried in order: TABLE(...), THE(...), LATERAL(...), XMLTABLE(...)
    // [(+)], JSON_TABLE(...) [(+)], and last a table reference with optional partition/link and
    // SAMPLE. The keyword-guarded forms come first and only the last accepts a name, so 'FROM emp
    // SAMPLE (10)' reaches it: the reference reads emp, no partition or link follows, and
    // sample_clause reads the rest.
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = lateral_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    if (!r) r = query_table_expression_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // xml_table_expression (+)?
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = xml_table_expression(b, l + 1);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // json_table_expression (+)?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = json_table_expression(b, l + 1);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_5(PsiBuilder b, int l) {
    // The reference is required; partition/link and SAMPLE are optional helpers that always return
    // true.
    if (!recursion_guard_(b, l, "query_table_expression_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_5_1(b, l + 1);
    r = r && query_table_expression_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_5_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_5_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

  // REFERENCE {pin= 1} java_reference ON '(' any_query_expression ')' model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    // REFERENCE name ON (query) columns [options], pinned on REFERENCE; every part afterwards is
    // attempted in order and reported if missing. The name is an ORA_JAVA_REFERENCE, like the MAIN
    // model name, and ON '(' uses pin -1.
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, ORA_REFERENCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_REFERENCE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_ON, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, any_query_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, model_column_clauses(b, l + 1)) && r;
    r = p && reference_model_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /*
    rename_statement -> RENAME generic_rename_clause
    ;
  */
  public static boolean rename_statement(PsiBuilder b, int l) {
    // RENAME then the rename clause, completed as ORA_RENAME_STATEMENT. generic_rename_clause is
    // pinned on its first reference, so this only rolls back when no name follows RENAME.
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  // FOR value_paren_expression | '(' subpartition_ref ')'
  private static boolean partition_extension_clause_1_1(PsiBuilder b, int l) {
    // FOR (values) is tried before ( subpartition name ).
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_extension_clause_1_1_0(b, l + 1);
    if (!r) r = partition_extension_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR value_paren_expression
  private static boolean partition_extension_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' subpartition_ref ')'
  private static boolean partition_extension_clause_1_1_1(PsiBuilder b, int l) {
    // '(' subpartition_ref ')'; a missing ')' rolls back the '(' too.
    if (!recursion_guard_(b, l, "partition_extension_clause_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.subpartition_ref(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  final static GeneratedParserUtilBase.Parser row_pattern_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_alias_definition(b, l + 1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_clause_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_clause_inner(b, l + 1);
    }
  };
	static final GeneratedParserUtilBase.Parser row_pattern_clause_recover_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			return row_pattern_clause_recover(b, l + 1);
		}
	};
  // Starts row_pattern_expression at priority -1 so a full pattern, alternation included, is read
  // as one item.
  final static Parser row_pattern_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_pattern_expression(b, l + 1, -1);
    }
  };

  final static GeneratedParserUtilBase.Parser row_pattern_measures_column_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder b, final int l) {
      return row_pattern_measures_column(b, l + 1);
    }
  };

  // RETURN (UPDATED ROWS | ALL ROWS)
  static boolean return_rows_clause(PsiBuilder b, int l) {
    // RETURN UPDATED ROWS | RETURN ALL ROWS inside MODEL, pinned on RETURN; each alternative uses
    // pin-0 parseTokens.
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_RETURN);
    p = r; // pin = 1
    r = r && return_rows_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATED ROWS | ALL ROWS
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, ORA_UPDATED, ORA_ROWS);
    if (!r) r = parseTokens(b, 0, ORA_ALL, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (RETURNING | RETURN) value_expression (',' value_expression)* (into_clause_returning | bulk_collect_into_clause)
  public static boolean returning_clause(PsiBuilder b, int l) {
    // RETURN|RETURNING expressions INTO targets, completed as ORA_RETURNING_CLAUSE and pinned on
    // the keyword. The expressions go through comma_list with
    // OraDdl2Parsing.value_expression_parser_; the target is INTO variables or BULK COLLECT INTO.
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<returning clause>", ORA_RETURN, ORA_RETURNING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURNING_CLAUSE, "<returning clause>");
    r = returning_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_));
    r = p && returning_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RETURNING | RETURN
  private static boolean returning_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURNING);
    if (!r) r = consumeToken(b, ORA_RETURN);
    exit_section_(b, m, null, r);
    return r;
  }

  // into_clause_returning | bulk_collect_into_clause
  private static boolean returning_clause_2(PsiBuilder b, int l) {
    // INTO is tried before BULK COLLECT INTO; into_clause_returning is guarded on INTO.
    if (!recursion_guard_(b, l, "returning_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = into_clause_returning(b, l + 1);
    if (!r) r = OraPlParsing.bulk_collect_into_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROLLUP | CUBE) p_list(expression_list)
  static boolean rollup_cube_clause(PsiBuilder b, int l) {
    // ROLLUP or CUBE, pinned on the keyword, then a p_list of expression lists.
    if (!recursion_guard_(b, l, "rollup_cube_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "", ORA_CUBE, ORA_ROLLUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rollup_cube_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && OraGeneratedParser.p_list(b, l + 1, expression_list_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLLUP | CUBE
  private static boolean rollup_cube_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollup_cube_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROLLUP);
    if (!r) r = consumeToken(b, ORA_CUBE);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    // Row after VALUES: value_paren_expression is tried before value_expression.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ offset_clause ] [ fetch_n_clause ]
  static boolean row_limiting_clause(PsiBuilder b, int l) {
    // [OFFSET ...] [FETCH ...]; both parts are optional helpers, so this returns true past the
    // recursion guard. inner_table_op_tail_0_1_parser_ passes it to opt_seq after the ORDER BY
    // adapter.
    if (!recursion_guard_(b, l, "row_limiting_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_limiting_clause_0(b, l + 1);
    r = r && row_limiting_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ offset_clause ]
  private static boolean row_limiting_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_0")) return false;
    offset_clause(b, l + 1);
    return true;
  }

  // [ fetch_n_clause ]
  private static boolean row_limiting_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_limiting_clause_1")) return false;
    fetch_n_clause(b, l + 1);
    return true;
  }

  // identifier AS value_expression
  public static boolean row_pattern_alias_definition(PsiBuilder b, int l) {
    // DEFINE entry 'name AS condition', completed as ORA_ROW_PATTERN_ALIAS_DEFINITION. Not pinned,
    // so a name without AS rolls back.
    if (!recursion_guard_(b, l, "row_pattern_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_ALIAS_DEFINITION, "<row pattern alias definition>");
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, ORA_AS);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MATCH_RECOGNIZE '(' row_pattern_clause_inner ')'
  public static boolean row_pattern_clause(PsiBuilder b, int l) {
    // MATCH_RECOGNIZE ( ... ), completed as ORA_ROW_PATTERN_CLAUSE. consumeTokens with pin 1 pins
    // once MATCH_RECOGNIZE matches; the inner sequence runs through withOn with the label
    // "ROW_PATTERN", and ')' is attempted after an inner failure.
    if (!recursion_guard_(b, l, "row_pattern_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, ORA_MATCH_RECOGNIZE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, ORA_ROW_PATTERN_CLAUSE, null);
    r = consumeTokens(b, 1, ORA_MATCH_RECOGNIZE, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, withOn(b, l + 1, "ROW_PATTERN", row_pattern_clause_inner_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Fixed order: PARTITION BY, ORDER BY, MEASURES, ONE/ALL ROWS PER MATCH, AFTER MATCH SKIP,
  // PATTERN, SUBSET, DEFINE. PATTERN and DEFINE are required and the rest optional. Each
  // sub-clause passes row_pattern_clause_recover_parser_ as its recovery predicate, which stops at
  // ')' and at the keywords that start the sub-clauses.
  static boolean row_pattern_clause_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_pattern_clause_inner_0(b, l + 1);
    r = r && row_pattern_clause_inner_1(b, l + 1);
    r = r && row_pattern_clause_inner_2(b, l + 1);
    r = r && row_pattern_clause_inner_3(b, l + 1);
    r = r && row_pattern_clause_inner_4(b, l + 1);
    r = r && row_pattern_pattern_clause(b, l + 1);
    r = r && row_pattern_clause_inner_6(b, l + 1);
    r = r && row_pattern_define_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_clause_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_0")) return false;
    row_pattern_partition_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_1")) return false;
    row_pattern_order_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_2")) return false;
    row_pattern_measures_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_3")) return false;
    row_pattern_rpm_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_4")) return false;
    row_pattern_skip_to_clause(b, l + 1);
    return true;
  }

  private static boolean row_pattern_clause_inner_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_inner_6")) return false;
    row_pattern_subset_clause(b, l + 1);
    return true;
  }

  // !(')' | AFTER | ALL | MEASURES | ONE | ORDER | PARTITION | PATTERN | DEFINE | SUBSET)
  static boolean row_pattern_clause_recover(PsiBuilder b, int l) {
    // True while the next token is none of ')' and the sub-clause keywords; the result is negated
    // and nothing is consumed. For a stray token b after 'PARTITION BY a' it returns true, and for
    // MEASURES it returns false.
    if (!recursion_guard_(b, l, "row_pattern_clause_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16);
    r = !row_pattern_clause_recover_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ')' | AFTER | ALL | MEASURES | ONE | ORDER | PARTITION | PATTERN | DEFINE | SUBSET
  private static boolean row_pattern_clause_recover_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_clause_recover_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_RIGHT_PAREN);
    if (!r) r = consumeTokenFast(b, ORA_AFTER);
    if (!r) r = consumeTokenFast(b, ORA_ALL);
    if (!r) r = consumeTokenFast(b, ORA_MEASURES);
    if (!r) r = consumeTokenFast(b, ORA_ONE);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = consumeTokenFast(b, ORA_PARTITION);
    if (!r) r = consumeTokenFast(b, ORA_PATTERN);
    if (!r) r = consumeTokenFast(b, ORA_DEFINE);
    if (!r) r = consumeTokenFast(b, ORA_SUBSET);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFINE row_pattern_alias_definition_list
  public static boolean row_pattern_define_clause(PsiBuilder b, int l) {
    // DEFINE list through comma_list, completed as ORA_ROW_PATTERN_DEFINE_CLAUSE and pinned on
    // DEFINE. There is no nextTokenIs check, so the section opens on every call.
    if (!recursion_guard_(b, l, "row_pattern_define_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_DEFINE_CLAUSE, "<row pattern define clause>");
    r = consumeToken(b, ORA_DEFINE);
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_alias_definition_parser_);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // RUNNING|FINAL
  public static boolean row_pattern_function_modifier(PsiBuilder b, int l) {
    // RUNNING or FINAL; the section passes null as node type, so only the frame name is recorded.
    if (!recursion_guard_(b, l, "row_pattern_function_modifier")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(b, "<row pattern function modifier>", ORA_FINAL, ORA_RUNNING)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null, "<row pattern function modifier>");
    r = consumeToken(b, ORA_FINAL);
    if (!r) r = consumeToken(b, ORA_RUNNING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MEASURES row_pattern_measures_column_list
  public static boolean row_pattern_measures_clause(PsiBuilder b, int l) {
    // MEASURES list through comma_list, pinned on MEASURES, with the row-pattern recovery
    // predicate.
    if (!recursion_guard_(b, l, "row_pattern_measures_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_MEASURES_CLAUSE, "<row pattern measures clause>");
    r = consumeToken(b, ORA_MEASURES);
    p = r; // pin = 1
    r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_measures_column_parser_);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // value_expression AS identifier
  public static boolean row_pattern_measures_column(PsiBuilder b, int l) {
    // 'expr AS name', completed as ORA_COLUMN_ALIAS_DEFINITION and pinned on the expression, so an
    // expression without AS still counts, with AS reported and the name still attempted.
    if (!recursion_guard_(b, l, "row_pattern_measures_column")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, ORA_COLUMN_ALIAS_DEFINITION, "<row pattern measures column>");
    r = OraExpressionParsing.value_expression(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_AS));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ORDER BY column_list
  public static boolean row_pattern_order_clause(PsiBuilder b, int l) {
    // ORDER BY column list, pinned once ORDER matches; carries the row-pattern recovery predicate.
    if (!recursion_guard_(b, l, "row_pattern_order_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_ORDER_CLAUSE, "<row pattern order clause>");
    r = consumeTokens(b, 1, ORA_ORDER, ORA_BY);
    p = r; // pin = 1
    r = r && OraGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // PARTITION BY column_list
  public static boolean row_pattern_partition_clause(PsiBuilder b, int l) {
    // PARTITION BY column list, pinned once PARTITION matches; carries the row-pattern recovery
    // predicate.
    if (!recursion_guard_(b, l, "row_pattern_partition_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_PARTITION_CLAUSE, "<row pattern partition clause>");
    r = consumeTokens(b, 1, ORA_PARTITION, ORA_BY);
    p = r; // pin = 1
    r = r && OraGeneratedParser.column_list(b, l + 1);
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // PATTERN '(' row_pattern_expression ')'
  public static boolean row_pattern_pattern_clause(PsiBuilder b, int l) {
    // PATTERN ( expression ), pinned once PATTERN matches; the expression goes through p_item and
    // ')' is still attempted after a failure.
    if (!recursion_guard_(b, l, "row_pattern_pattern_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ROW_PATTERN_PATTERN_CLAUSE, "<row pattern pattern clause>");
    r = consumeTokens(b, 1, ORA_PATTERN, ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, row_pattern_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
    return r || p;
  }

  // *, + or ? optionally followed by ?, or a brace form: {n}, or '{' [n] ',' [m] '}' with an
  // optional trailing ?. Example: '{2,}' consumes '{' and 2, fails to find '}', then reads ',' ,
  // finds no second number, and consumes '}'.
  static boolean row_pattern_quantifier(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_quantifier")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_pattern_quantifier_0(b, l + 1);
    if (!r) r = row_pattern_quantifier_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_quantifier_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_quantifier_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = row_pattern_quantifier_0_0(b, l + 1);
    r = r && row_pattern_quantifier_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
	static final GeneratedParserUtilBase.Parser row_pattern_subset_alias_definition_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			return row_pattern_subset_alias_definition(b, l + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser search_expression_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			return search_expression(b, l + 1);
		}
	};

	// ORA_OP_MUL | ORA_OP_PLUS | ORA_OP_QUESTION
	private static boolean row_pattern_quantifier_0_0(PsiBuilder b, int l)
	{
		// *, + and ? are single tokens, tried in that order.
		if(!recursion_guard_(b, l, "row_pattern_quantifier_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_MUL);
		if(!r)
		{
			r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_PLUS);
		}
		if(!r)
		{
			r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_QUESTION);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_OP_QUESTION?
	private static boolean row_pattern_quantifier_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_0_1"))
		{
			return false;
		}
		OraGeneratedParserUtil.consumeToken(b, ORA_OP_QUESTION);
		return true;
	}

	// ORA_LEFT_BRACE row_pattern_quantifier_1_1 row_pattern_quantifier_1_2
	private static boolean row_pattern_quantifier_1(PsiBuilder b, int l)
	{
		// '{' then an optional number, then either '}' or the comma form.
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_LEFT_BRACE);
		r = r && row_pattern_quantifier_1_1(b, l + 1);
		r = r && row_pattern_quantifier_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (number_value)?
	private static boolean row_pattern_quantifier_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_1"))
		{
			return false;
		}
		OraGeneratedParserUtil.parseNumber(b, l + 1);
		return true;
	}

	// ORA_RIGHT_BRACE | row_pattern_quantifier_1_2_1
	private static boolean row_pattern_quantifier_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_RIGHT_BRACE);
		if(!r)
		{
			r = row_pattern_quantifier_1_2_1(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_COMMA row_pattern_quantifier_1_2_1_1 ORA_RIGHT_BRACE row_pattern_quantifier_1_2_1_3
	private static boolean row_pattern_quantifier_1_2_1(PsiBuilder b, int l)
	{
		// ',' [number] '}' [?]; a missing '}' rolls this back, and row_pattern_quantifier_1 then
		// fails as a whole.
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_COMMA);
		r = r && row_pattern_quantifier_1_2_1_1(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_BRACE);
		r = r && row_pattern_quantifier_1_2_1_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (number_value)?
	private static boolean row_pattern_quantifier_1_2_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1_1"))
		{
			return false;
		}
		OraGeneratedParserUtil.parseNumber(b, l + 1);
		return true;
	}

	// ORA_OP_QUESTION?
	private static boolean row_pattern_quantifier_1_2_1_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1_3"))
		{
			return false;
		}
		consumeToken(b, ORA_OP_QUESTION);
		return true;
	}

	// (ORA_ONE ORA_ROW | ORA_ALL ORA_ROWS) ORA_PER ORA_MATCH
	public static boolean row_pattern_rpm_clause(PsiBuilder b, int l)
	{
		// ONE ROW | ALL ROWS, then PER MATCH with pin -1 so a missing token is reported. Pinned on
		// the first pair; completed as ORA_ROW_PATTERN_RPM_CLAUSE.
		if(!recursion_guard_(b, l, "row_pattern_rpm_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_RPM_CLAUSE, "<row pattern rpm clause>");
		boolean r = row_pattern_rpm_clause_0(b, l + 1);
		boolean p = r; // pin = 1
		r = r && report_error_(b, consumeTokens(b, -1, ORA_PER, ORA_MATCH));
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_ONE ROW | ORA_ALL ROWS
	private static boolean row_pattern_rpm_clause_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_rpm_clause_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = parseTokens(b, 1, ORA_ONE, ORA_ROW);
		if(!r)
		{
			r = parseTokens(b, 1, ORA_ALL, ORA_ROWS);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_AFTER ORA_MATCH ORA_SKIP row_pattern_skip_to_clause_3
	public static boolean row_pattern_skip_to_clause(PsiBuilder b, int l)
	{
		// AFTER MATCH SKIP, pinned once AFTER matches (pin 1), then TO NEXT ROW, TO [FIRST|LAST]
		// variable, or PAST LAST ROW.
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SKIP_TO_CLAUSE, "<row pattern skip to clause>");
		boolean r = consumeTokens(b, 1, ORA_AFTER, ORA_MATCH, ORA_SKIP);
		boolean p = r; // pin = 1
		r = r && row_pattern_skip_to_clause_3(b, l + 1);
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_TO (ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference) | ORA_PAST ORA_LAST ORA_ROW
	private static boolean row_pattern_skip_to_clause_3(PsiBuilder b, int l)
	{
		// The TO forms are tried before PAST LAST ROW; PAST LAST ROW uses parseTokens with pin 1.
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = row_pattern_skip_to_clause_3_0(b, l + 1);
		if(!r)
		{
			r = parseTokens(b, 1, ORA_PAST, ORA_LAST, ORA_ROW);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_TO (ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference)
	private static boolean row_pattern_skip_to_clause_3_0(PsiBuilder b, int l)
	{
		// TO, pinned, then NEXT ROW or the variable form.
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0);
		boolean r = consumeToken(b, ORA_TO);
		boolean p = r; // pin = 1
		r = r && row_pattern_skip_to_clause_3_0_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference
	private static boolean row_pattern_skip_to_clause_3_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = parseTokens(b, 1, ORA_NEXT, ORA_ROW);
		if(!r)
		{
			r = row_pattern_skip_to_clause_3_0_1_1(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// (ORA_FIRST | ORA_LAST)? variable_reference
	private static boolean row_pattern_skip_to_clause_3_0_1_1(PsiBuilder b, int l)
	{
		// The optional FIRST/LAST prefix always succeeds, so p is true from the start and this
		// returns true once reached, even when no variable follows; the missing reference is then
		// reported.
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0);
		boolean r = row_pattern_skip_to_clause_3_0_1_1_0(b, l + 1);
		boolean p = r; // pin = 1
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (ORA_FIRST | ORA_LAST)?
	private static boolean row_pattern_skip_to_clause_3_0_1_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1_0"))
		{
			return false;
		}
		row_pattern_skip_to_clause_3_0_1_1_0_0(b, l + 1);
		return true;
	}

	// ORA_FIRST | ORA_LAST
	private static boolean row_pattern_skip_to_clause_3_0_1_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_FIRST);
		if(!r)
		{
			r = consumeToken(b, ORA_LAST);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// column_ref ORA_OP_EQ p_list(column_ref)
	public static boolean row_pattern_subset_alias_definition(PsiBuilder b, int l)
	{
		// name = (names), completed as ORA_ROW_PATTERN_SUBSET_ALIAS_DEFINITION. Not pinned, so a
		// missing '=' or list rolls back the name.
		if(!recursion_guard_(b, l, "row_pattern_subset_alias_definition"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SUBSET_ALIAS_DEFINITION, "<row pattern subset alias definition>");
		boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	// ORA_SUBSET row_pattern_subset_alias_definition (',' row_pattern_subset_alias_definition)*
	public static boolean row_pattern_subset_clause(PsiBuilder b, int l)
	{
		// SUBSET list through comma_list, pinned on SUBSET, with the row-pattern recovery
		// predicate.
		if(!recursion_guard_(b, l, "row_pattern_subset_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SUBSET_CLAUSE, "<row pattern subset clause>");
		boolean r = consumeToken(b, ORA_SUBSET);
		boolean p = r; // pin = 1
		r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_subset_alias_definition_parser_);
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_SAMPLE ORA_BLOCK? length_definition (ORA_SEED length_definition)?
	public static boolean sample_clause(PsiBuilder b, int l)
	{
		// SAMPLE [BLOCK] (percent) [SEED (n)], completed as ORA_TABLE_REFERENCING_EXPRESSION and
		// pinned on SAMPLE. The percent is read by OraDdlParsing.length_definition and reported if
		// missing.
		if(!recursion_guard_(b, l, "sample_clause"))
		{
			return false;
		}
		if(!nextTokenIs(b, ORA_SAMPLE))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 2, ORA_TABLE_REFERENCING_EXPRESSION, null);
		boolean r = consumeToken(b, ORA_SAMPLE);
		boolean p = r; // pin = 1
		r = r && report_error_(b, sample_clause_1(b, l + 1));
		r = p && report_error_(b, OraDdlParsing.length_definition(b, l + 1)) && r;
		r = p && sample_clause_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_BLOCK?
	private static boolean sample_clause_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_1"))
		{
			return false;
		}
		consumeToken(b, ORA_BLOCK);
		return true;
	}

	// (ORA_SEED length_definition)?	optional
	private static boolean sample_clause_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_3"))
		{
			return false;
		}
		sample_clause_3_0(b, l + 1);
		return true;
	}

	// ORA_SEED length_definition
	private static boolean sample_clause_3_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_3_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		// SEED then length_definition; SEED without a value rolls back.
		boolean r = consumeToken(b, ORA_SEED);
		r = r && OraDdlParsing.length_definition(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_SEARCH (ORA_DEPTH | ORA_BREADTH) ORA_FIRST ORA_BY search_expression (',' search_expression)* ORA_SET column_ref
	public static boolean search_clause(PsiBuilder b, int l)
	{
		// SEARCH DEPTH|BREADTH FIRST BY items SET column, completed as ORA_SEARCH_CLAUSE and
		// pinned on SEARCH. Each later part is attempted and reported; FIRST BY uses pin -1.
		if(!recursion_guard_(b, l, "search_clause"))
		{
			return false;
		}
		if(!nextTokenIs(b, ORA_SEARCH))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_SEARCH_CLAUSE, null);
		boolean r = consumeToken(b, ORA_SEARCH);
		boolean p = r; // pin = 1
		r = r && report_error_(b, search_clause_1(b, l + 1));
		r = p && report_error_(b, consumeTokens(b, -1, ORA_FIRST, ORA_BY)) && r;
		r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, search_expression_parser_)) && r;
		r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
		r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_DEPTH | ORA_BREADTH
	private static boolean search_clause_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_clause_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_DEPTH);
		if(!r)
		{
			r = consumeToken(b, ORA_BREADTH);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// column_ref (ORA_ASC | ORA_DESC)? (NULLS (ORA_FIRST | ORA_LAST))?
	static boolean search_expression(PsiBuilder b, int l)
	{
		// Column with optional ASC|DESC and optional NULLS FIRST|LAST; only the column reference
		// can fail.
		if(!recursion_guard_(b, l, "search_expression"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && search_expression_1(b, l + 1);
		r = r && search_expression_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (ORA_ASC | ORA_DESC)?
	private static boolean search_expression_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_1"))
		{
			return false;
		}
		search_expression_1_0(b, l + 1);
		return true;
	}

	// ORA_ASC | ORA_DESC
	private static boolean search_expression_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_1_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_ASC);
		if(!r)
		{
			r = consumeToken(b, ORA_DESC);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// (NULLS (ORA_FIRST | ORA_LAST))?
	private static boolean search_expression_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2"))
		{
			return false;
		}
		search_expression_2_0(b, l + 1);
		return true;
	}

	// NULLS (ORA_FIRST | ORA_LAST)
	private static boolean search_expression_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2_0"))
		{
			return false;
		}
		// NULLS then FIRST or LAST; NULLS without either is rolled back.
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_NULLS);
		r = r && search_expression_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_FIRST | ORA_LAST
	private static boolean search_expression_2_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2_0_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_FIRST);
		if(!r)
		{
			r = consumeToken(b, ORA_LAST);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// !(select_alias_condition_0), a lookahead that consumes nothing
	static boolean select_alias_condition(PsiBuilder b, int l)
	{
		// Lookahead: true when the next token is not a reserved keyword or one of the listed
		// clause words. Nothing is consumed either way: when the inner test matches, the negated
		// result is false and the section rolls back.
		if(!recursion_guard_(b, l, "select_alias_condition"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 16);
		boolean r = !select_alias_condition_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

    // reserved keyword | bulk | for | from | intersect | into | log | minus | on | order | save | union | using | with
    private static boolean select_alias_condition_0(PsiBuilder b, int l) {
        // Words that end a select target: reserved keywords, BULK and INTO for SELECT INTO, FOR,
        // FROM, INTERSECT, LOG, MINUS, ON, ORDER, SAVE, UNION, USING and WITH. Example: in 'SELECT
        // a INTO x FROM t', INTO matches here after a, so select_alias_definition fails and INTO
        // is left for select_into_clause.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.reservedKeywordHereCondition(b, l + 1);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_BULK);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FOR);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FROM);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_INTERSECT);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_INTO);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_LOG);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_MINUS);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ON);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ORDER);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_SAVE);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_UNION);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_USING);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_WITH);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // [as] select_alias_condition identifier
    public static boolean select_alias_definition(PsiBuilder b, int l) {
        // [AS] name, completed as ORA_SELECT_ALIAS_DEFINITION. The lookahead runs after the
        // optional AS, so in 'SELECT a AS FROM t' it stops at FROM, and since the section is not
        // pinned, the AS is rolled back too.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 2, OraTypes.ORA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
        r = select_alias_definition_0(b, l + 1);
        r = r && select_alias_condition(b, l + 1);
        r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // [as]
    private static boolean select_alias_definition_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
        OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
        return true;
    }

    /* ********************************************************** */
    // select [select_option] select_target_list
    public static boolean select_clause(PsiBuilder b, int l) {
        // SELECT [DISTINCT|UNIQUE|ALL] targets, completed as ORA_SELECT_CLAUSE and pinned on
        // SELECT, so 'SELECT' alone reports the missing target list.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SELECT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_CLAUSE, null);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SELECT);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
        r = p && select_target_list(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [select_option]
    private static boolean select_clause_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
        select_option(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // [bulk collect] into variable_ref_list
    public static boolean select_into_clause(PsiBuilder b, int l) {
        // [BULK COLLECT] INTO variables, completed as ORA_SELECT_INTO_CLAUSE. The pin is taken
        // after INTO, so BULK COLLECT without INTO fails and rolls back.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, "<select into clause>",
                new IElementType[]{OraTypes.ORA_BULK, OraTypes.ORA_INTO})) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_INTO_CLAUSE, "<select into clause>");
        r = select_into_clause_0(b, l + 1);
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
        p = r;
        r = r && variable_ref_list(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [bulk collect]
    private static boolean select_into_clause_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0")) return false;
        OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_BULK, OraTypes.ORA_COLLECT});
        return true;
    }

    /* ********************************************************** */
    // distinct|unique|all
    public static boolean select_option(PsiBuilder b, int l) {
        // DISTINCT, UNIQUE or ALL, completed as ORA_SELECT_OPTION; the node is only created when
        // one matches.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISTINCT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
        OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_SELECT_OPTION, r);
        return r;
    }

    /* ********************************************************** */
    // any_query_expression
    public static boolean select_statement(PsiBuilder b, int l) {
        // Any query, completed as ORA_SELECT_STATEMENT. There is no token guard, so dml_statement
        // enters this first for every statement and relies on the guards inside
        // any_query_expression to fail quickly on INSERT, UPDATE and the rest.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_STATEMENT, "<select statement>");
        r = any_query_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // value_expression [select_alias_definition] [extra_value_expressions]
    static boolean select_target(PsiBuilder b, int l) {
        // Value expression, optional alias, optional extra values; only the first expression can
        // fail.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraExpressionParsing.value_expression(b, l + 1);
        r = r && select_target_1(b, l + 1);
        r = r && select_target_2(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [select_alias_definition]
    private static boolean select_target_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
        select_alias_definition(b, l + 1);
        return true;
    }

    // [extra_value_expressions]
    private static boolean select_target_2(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_2")) return false;
        extra_value_expressions(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // select_target {',' select_target}
    static boolean select_target_list(PsiBuilder b, int l) {
        // First target, pinned, then any number of ', target'.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = select_target(b, l + 1);
        p = r;
        r = r && select_target_list_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // {',' select_target}
    private static boolean select_target_list_1(PsiBuilder b, int l) {
        // Repeats ', target' until a round fails or no progress is made.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
        int c = OraGeneratedParserUtil.current_position_(b);
        while (true) {
            if (!select_target_list_1_0(b, l + 1)) break;
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
            c = OraGeneratedParserUtil.current_position_(b);
        }
        return true;
    }

    // ',' select_target
    private static boolean select_target_list_1_0(PsiBuilder b, int l) {
        // Pinned on ','; clearVariants runs before the next target, so 'SELECT a,' keeps the comma
        // and reports the missing target.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.clearVariants(b, l + 1));
        r = p && select_target(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // column_list_as_long_ref_list '=' value_expression |
    // column_ref '=' value_expression
    public static boolean set_assignment(PsiBuilder b, int l) {
        // (cols) = value or col = value for UPDATE SET, completed as ORA_SET_ASSIGNMENT. The list
        // form is pinned on its column list, so once a list parses the single-column form is not
        // tried; in '(a, b) = (SELECT ...)' both sides stay in one assignment.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SET_ASSIGNMENT, "<set assignment>");
        r = set_assignment_0(b, l + 1);
        if (!r) r = set_assignment_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // column_list_as_long_ref_list '=' value_expression
    private static boolean set_assignment_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // column_ref '=' value_expression
    private static boolean set_assignment_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // identifier
    public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
        // Bare identifier completed as ORA_COLUMN_ALIAS_DEFINITION.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_definition")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<simple column alias definition>");
        r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // select_clause [select_into_clause] table_expression [model_clause]
    public static boolean simple_query_expression(PsiBuilder b, int l) {
        // SELECT targets [INTO ...] FROM ... [MODEL ...], completed as ORA_SIMPLE_QUERY_EXPRESSION
        // and pinned on the SELECT clause. table_expression is guarded on FROM and reported
        // through report_error_ if absent, so 'SELECT 1' without FROM yields this node with an
        // error.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SELECT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SIMPLE_QUERY_EXPRESSION, null);
        r = select_clause(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, simple_query_expression_1(b, l + 1));
        r = p && OraGeneratedParserUtil.report_error_(b, table_expression(b, l + 1)) && r;
        r = p && simple_query_expression_3(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [select_into_clause]
    private static boolean simple_query_expression_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
        select_into_clause(b, l + 1);
        return true;
    }

    // [model_clause]
    private static boolean simple_query_expression_3(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_3")) return false;
        model_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // for column_short_ref single_column_for_loop_tail
    static boolean single_column_for_loop(PsiBuilder b, int l) {
        // FOR column IN (...) or FOR column [LIKE 'pat'] FROM a TO b INCREMENT|DECREMENT n. Pinned
        // after FOR and the column, so a FOR not followed by a column reference rolls back.
        // Example: 'FOR y FROM 2000 TO 2010 INCREMENT 1' fails the IN tail and matches the second.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FOR)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
        r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        p = r;
        r = r && single_column_for_loop_tail(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // in parenthesized_values_expr |
    // [like string] from value_expression to value_expression (increment | decrement) value_expression
    static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
        // The IN form is tried first; it is a plain section, so IN without a following value list
        // rolls back before the range form is tried.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = single_column_for_loop_tail_0(b, l + 1);
        if (!r) r = single_column_for_loop_tail_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // in parenthesized_values_expr
    private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IN);
        r = r && OraExpressionParsing.parenthesized_values_expr(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [like string] from value_expression to value_expression (increment | decrement) value_expression
    private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
        // All parts after the optional LIKE are required: FROM value TO value INCREMENT|DECREMENT
        // value. Any missing part rolls back the whole tail.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = single_column_for_loop_tail_1_0(b, l + 1);
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FROM);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        r = r && single_column_for_loop_tail_1_5(b, l + 1);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [like string]
    private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
        single_column_for_loop_tail_1_0_0(b, l + 1);
        return true;
    }

    // like string
    private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LIKE);
        r = r && OraGeneratedParserUtil.parseString(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // increment | decrement
    private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INCREMENT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DECREMENT);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // insert_into_clause (values_expression [returning_clause] | any_query_expression) [error_logging_clause]
    public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
        // INTO target, then VALUES [RETURNING] or a query, then [LOG ERRORS], completed as
        // ORA_DML_INSTRUCTION and pinned on the INTO clause. Example: 'INTO t VALUES (1) RETURNING
        // id INTO :x' takes the VALUES branch together with its RETURNING clause.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_DML_INSTRUCTION, null);
        r = insert_into_clause(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
        r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // values_expression [returning_clause] | any_query_expression
    private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
        // The VALUES form is tried first; values_expression is guarded on VALUES, so a query falls
        // straight through to any_query_expression.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = single_table_insert_dml_instruction_1_0(b, l + 1);
        if (!r) r = any_query_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // values_expression [returning_clause]
    private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = values_expression(b, l + 1);
        r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [returning_clause]
    private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
        returning_clause(b, l + 1);
        return true;
    }

    // [error_logging_clause]
    private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
        error_logging_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // with (read only|check option) constraint_name
    public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
        // WITH READ ONLY | WITH CHECK OPTION, then a constraint name through
        // OraDdlParsing.constraint_name, completed as ORA_SUBQUERY_CONSTRAINT_DEFINITION. Pinned
        // on WITH, so it returns true for any WITH once reached, reporting what is missing.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subquery_constraint_definition")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SUBQUERY_CONSTRAINT_DEFINITION, "<constraint>");
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, subquery_constraint_definition_1(b, l + 1));
        r = p && OraDdlParsing.constraint_name(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (read only|check option)
    private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
        // READ ONLY and CHECK OPTION start with different tokens, so at most one of the two
        // parseTokens calls consumes anything.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_READ, OraTypes.ORA_ONLY});
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_OPTION});
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

  //unpivot_in_expression ::= table_column_reference [unpivot_as_clause]
  static boolean unpivot_in_expression(PsiBuilder builder_, int level_) {
    // Column or column list with optional AS value; result_ starts true so the first && simply
    // runs unpivot_in_expression_0.
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && unpivot_in_expression_0(builder_, level_ + 1);
    result_ = result_ && unpivot_in_expression_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_column_reference
  private static boolean unpivot_in_expression_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [unpivot_as_clause]
  private static boolean unpivot_in_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_in_expression_1")) return false;
    unpivot_as_clause(builder_, level_ + 1);
    return true;
  }


  // unpivot_clause ::= UNPIVOT [ (INCLUDE | EXCLUDE) NULLS ] LEFT_PAREN (column_reference | column_p_list) pivot_for_clause unpivot_in_clause RIGHT_PAREN
  public static boolean unpivot_clause(PsiBuilder builder_, int level_) {
    // UNPIVOT [INCLUDE|EXCLUDE NULLS] ( column(s) FOR column(s) IN (...) ), completed as
    // ORA_UNPIVOT_CLAUSE and pinned on UNPIVOT. Every later part is attempted in order and
    // reported if missing.
    if (!recursion_guard_(builder_, level_, "unpivot_clause")) return false;
    if (!nextTokenIs(builder_, ORA_UNPIVOT)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, 4, ORA_UNPIVOT_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_UNPIVOT);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, unpivot_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_clause_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, pivot_for_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, unpivot_in_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (INCLUDE | EXCLUDE) NULLS ]
  private static boolean unpivot_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1")) return false;
    unpivot_clause_1_0(builder_, level_ + 1);
    return true;
  }

  // (INCLUDE | EXCLUDE) NULLS
  private static boolean unpivot_clause_1_0(PsiBuilder builder_, int level_) {
    // INCLUDE or EXCLUDE then NULLS; a missing NULLS rolls back the first keyword.
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && unpivot_clause_1_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_NULLS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // INCLUDE | EXCLUDE
  private static boolean unpivot_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_1_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INCLUDE);
    if (!result_) result_ = consumeToken(builder_, ORA_EXCLUDE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_reference | column_p_list
  private static boolean unpivot_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_clause_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }


  // unpivot_in_clause ::= IN p_list<unpivot_in_expression>
  public static boolean unpivot_in_clause(PsiBuilder builder_, int level_) {
    // IN then a p_list of unpivot items, completed as ORA_UNPIVOT_IN_CLAUSE and pinned on IN.
    if (!recursion_guard_(builder_, level_, "unpivot_in_clause")) return false;
    if (!nextTokenIs(builder_, ORA_IN)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UNPIVOT_IN_CLAUSE, null);
    result_ = consumeToken(builder_, ORA_IN);
    pinned_ = result_;
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, unpivot_in_expression_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  final static GeneratedParserUtilBase.Parser unpivot_in_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return unpivot_in_expression(builder_, level_ + 1);
    }
  };

  // updatability_clause ::= FOR UPDATE [ updatability_clause_2_0 ] updatability_clause_3
  public static boolean updatability_clause(PsiBuilder builder_, int level_) {
    // FOR UPDATE [OF columns] [NOWAIT | WAIT n | SKIP LOCKED], completed as
    // ORA_UPDATABILITY_CLAUSE. consumeTokens with pin 1 pins as soon as FOR matches, reporting a
    // missing UPDATE.
    if (!recursion_guard_(builder_, level_, "updatability_clause")) return false;
    if (!nextTokenIs(builder_, ORA_FOR)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_UPDATABILITY_CLAUSE, null);
    result_ = consumeTokens(builder_, 1, ORA_FOR, ORA_UPDATE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, updatability_clause_2(builder_, level_ + 1));
    result_ = pinned_ && updatability_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ updatability_clause_2_0 ]
  private static boolean updatability_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "updatability_clause_2")) return false;
    updatability_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // table_expression ::= from_clause [ where_clause ] [ hierarchical_query_clause ] group_by_and_having
  public static boolean table_expression(PsiBuilder builder_, int level_) {
    // FROM ... [WHERE] [CONNECT BY/START WITH] [GROUP BY/HAVING], completed as
    // ORA_TABLE_EXPRESSION. The guard requires FROM; from_clause is pinned and the rest are
    // optional, so past the guard this only fails when a recursion guard trips.
    if (!recursion_guard_(builder_, level_, "table_expression")) return false;
    if (!nextTokenIs(builder_, ORA_FROM)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = from_clause(builder_, level_ + 1);
    result_ = result_ && table_expression_1(builder_, level_ + 1);
    result_ = result_ && table_expression_2(builder_, level_ + 1);
    result_ = result_ && group_by_and_having(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_TABLE_EXPRESSION, result_);
    return result_;
  }

  // [ where_clause ]
  private static boolean table_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_expression_1")) return false;
    where_clause(builder_, level_ + 1);
    return true;
  }

  // [ hierarchical_query_clause ]
  private static boolean table_expression_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "table_expression_2")) return false;
    hierarchical_query_clause(builder_, level_ + 1);
    return true;
  }

  // table_reference ::= reference to a table
  public static boolean table_reference(PsiBuilder builder_, int level_) {
    // Wraps a SQL_TABLE_REFERENCE in a _COLLAPSE_ section of type ORA_TABLE_REFERENCE, which lets
    // the wrapper be dropped when it would only repeat its single child.
    if (!recursion_guard_(builder_, level_, "table_reference")) return false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_TABLE_REFERENCE, "<table reference>");
    boolean result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // the_query_expression ::= THE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op
  public static boolean the_query_expression(PsiBuilder builder_, int level_) {
    // THE ( collection ) [(+)], completed as ORA_THE_QUERY_EXPRESSION; consumeTokens with pin 1
    // pins once THE matches, and the collection, ')' and marker are each attempted after that.
    if (!recursion_guard_(builder_, level_, "the_query_expression")) return false;
    if (!nextTokenIs(builder_, ORA_THE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_THE_QUERY_EXPRESSION, null);
    result_ = consumeTokens(builder_, 1, ORA_THE, ORA_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, collection_expression(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // query_expression [ left_inner_table_op_tail]
  static boolean top_query_expression(PsiBuilder builder_, int level_) {
    // Query plus optional tail; the guard requires '(' or SELECT. query_expression starts at
    // priority -1 so UNION, MINUS and INTERSECT are absorbed before the tail. Example: '(SELECT a
    // FROM t) UNION SELECT b FROM u ORDER BY 1' builds the union first, then hands ORDER BY to
    // left_inner_table_op_tail.
    if (!recursion_guard_(builder_, level_, "top_query_expression")) return false;
    if (!nextTokenIs(builder_, "<query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null, "<query expression>");
    result_ = query_expression(builder_, level_ + 1, -1);
    result_ = result_ && top_query_expression_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // [ left_inner_table_op_tail]
  private static boolean top_query_expression_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "top_query_expression_1")) return false;
    left_inner_table_op_tail(builder_, level_ + 1);
    return true;
  }

  // truncate_cluster_statement ::=   TRUNCATE CLUSTER cluster_reference [ [DROP| REUSE] STORAGE ]
  public static boolean truncate_cluster_statement(PsiBuilder builder_, int level_) {
    // TRUNCATE CLUSTER name [[DROP|REUSE] STORAGE], completed as ORA_TRUNCATE_CLUSTER_STATEMENT.
    // consumeTokens with pin 2 pins only after both keywords match, so TRUNCATE TABLE input fails
    // here without consuming.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_CLUSTER_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_CLUSTER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    result_ = pinned_ && truncate_cluster_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ [DROP| REUSE] STORAGE ]
  private static boolean truncate_cluster_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3")) return false;
    truncate_cluster_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // [DROP| REUSE] STORAGE
  private static boolean truncate_cluster_statement_3_0(PsiBuilder builder_, int level_) {
    // Optional DROP or REUSE, then STORAGE; without STORAGE the section rolls back.
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_cluster_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP| REUSE
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_cluster_statement_3_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_DROP);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // truncate_table_statement ::= TRUNCATE TABLE table_reference [ (PRESERVE | PURGE) MATERIALIZED VIEW LOG ] [ (DROP [ALL] | REUSE) STORAGE ]
  public static boolean truncate_table_statement(PsiBuilder builder_, int level_) {
    // TRUNCATE TABLE name [PRESERVE|PURGE MATERIALIZED VIEW LOG] [DROP [ALL]|REUSE STORAGE],
    // completed as ORA_TRUNCATE_TABLE_STATEMENT. Pin 2 requires both TRUNCATE and TABLE before
    // pinning, which leaves TRUNCATE CLUSTER for the next branch of dml_statement.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement")) return false;
    if (!nextTokenIs(builder_, ORA_TRUNCATE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_TRUNCATE_TABLE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, ORA_TRUNCATE, ORA_TABLE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    result_ = pinned_ && report_error_(builder_, truncate_table_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && truncate_table_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // [ (PRESERVE | PURGE) MATERIALIZED VIEW LOG ]
  private static boolean truncate_table_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(builder_, level_ + 1);
    return true;
  }

  // (PRESERVE | PURGE) MATERIALIZED VIEW LOG
  private static boolean truncate_table_statement_3_0(PsiBuilder builder_, int level_) {
    // PRESERVE or PURGE, then MATERIALIZED VIEW LOG; a missing word rolls back the whole option.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_table_statement_3_0_0(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, _NONE_, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // PRESERVE | PURGE
  private static boolean truncate_table_statement_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_3_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PRESERVE);
    if (!result_) result_ = consumeToken(builder_, ORA_PURGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ (DROP [ALL] | REUSE) STORAGE ]
  private static boolean truncate_table_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // (DROP [ALL] | REUSE) STORAGE
  private static boolean truncate_table_statement_4_0(PsiBuilder builder_, int level_) {
    // DROP [ALL] or REUSE, then STORAGE; without STORAGE the option is rolled back.
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && truncate_table_statement_4_0_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_STORAGE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP [ALL] | REUSE
  private static boolean truncate_table_statement_4_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = truncate_table_statement_4_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_REUSE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // DROP [ALL]
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, ORA_DROP);
    result_ = result_ && truncate_table_statement_4_0_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ALL]
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "truncate_table_statement_4_0_0_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  // union_op ::= MINUS | UNION [ ALL ]
  static boolean union_op(PsiBuilder builder_, int level_) {
    // UNION [ALL] is tried first, then MINUS; the guard admits only MINUS or UNION.
    if (!recursion_guard_(builder_, level_, "union_op")) return false;
    if (!nextTokenIs(builder_, "", ORA_MINUS, ORA_UNION)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = union_op_0(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, ORA_MINUS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // UNION [ ALL ]
  private static boolean union_op_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0")) return false;
    boolean result_ = true;
    Marker marker_ = enter_section_(builder_);
    result_ = result_ && consumeToken(builder_, ORA_UNION);
    result_ = result_ && union_op_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ ALL ]
  private static boolean union_op_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "union_op_0_1")) return false;
    consumeToken(builder_, ORA_ALL);
    return true;
  }

  // unpivot_as_clause ::= AS (value_paren_expression|value_expression)
  static boolean unpivot_as_clause(PsiBuilder builder_, int level_) {
    // AS then a parenthesized tuple or single value, pinned on AS.
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause")) return false;
    if (!nextTokenIs(builder_, ORA_AS)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_AS);
    pinned_ = result_;
    result_ = result_ && unpivot_as_clause_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // value_paren_expression|value_expression
  private static boolean unpivot_as_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "unpivot_as_clause_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = OraExpressionParsing.value_paren_expression(builder_, level_ + 1);
    if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // OF column list for FOR UPDATE, items through OraDdl2Parsing.column_long_ref_parser_; OF
  // without columns rolls back.
  private static boolean updatability_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_OF);
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean updatability_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3")) return false;
    updatability_clause_3_0(builder, level + 1);
    return true;
  }

  // NOWAIT, WAIT n, or SKIP LOCKED; WAIT requires parseNumber to succeed or the WAIT is rolled
  // back.
  private static boolean updatability_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_NOWAIT);
    if (!result) result = updatability_clause_3_0_1(builder, level + 1);
    if (!result) result = parseTokens(builder, 0, ORA_SKIP, ORA_LOCKED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean updatability_clause_3_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_WAIT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // USING (columns) for joins, completed as ORA_USING_CLAUSE and pinned on USING.
  public static boolean using_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_clause")) return false;
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USING_CLAUSE, null);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    result = result && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // WITH then the named query list, completed as ORA_WITH_CLAUSE and pinned on WITH.
  public static boolean with_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_clause")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WITH_CLAUSE, null);
    result = consumeToken(builder, ORA_WITH);
    pinned = result;
    result = result && named_query_definition_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Comma-separated variable references for SELECT INTO, through variable_ref_parser_.
  static boolean variable_ref_list(PsiBuilder builder, int level) {
    return OraGeneratedParser.comma_list(builder, level + 1, variable_ref_parser_);
  }

  // VALUES then a row, completed as ORA_VALUES_EXPRESSION. Not pinned: VALUES without a row rolls
  // back, which makes the enclosing alternation try its next branch.
  public static boolean values_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "values_expression")) return false;
    if (!nextTokenIs(builder, ORA_VALUES)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VALUES);
    result = result && row_constructor(builder, level + 1);
    exit_section_(builder, marker, ORA_VALUES_EXPRESSION, result);
    return result;
  }

  // name FOR ORDINALITY, or name type [PATH expr] [DEFAULT expr], completed as
  // ORA_XML_COLUMN_DEFINITION and pinned on the name.
  public static boolean xml_column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_XML_COLUMN_DEFINITION, "<xml column definition>");
    result = parseIdentifier(builder, level + 1);
    pinned = result;
    result = result && xml_column_definition_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseTokens(builder, 1, ORA_FOR, ORA_ORDINALITY);
    if (!result) result = xml_column_definition_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // Type part, pinned on the type; the optional PATH and DEFAULT parts follow. The XMLTYPE form is
  // tried before a general type.
  private static boolean xml_column_definition_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = xml_column_definition_1_1_0(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, xml_column_definition_1_1_1(builder, level + 1));
    result = pinned && xml_column_definition_1_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = xml_column_definition_1_1_0_0(builder, level + 1);
    if (!result) result = OraDdlParsing.type_element(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // Lookahead for XMLTYPE, then type_element consumes it and the optional '(' SEQUENCE ')' BY REF
  // suffix follows; pinned once the lookahead succeeds.
  private static boolean xml_column_definition_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = xml_column_definition_1_1_0_0_0(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, OraDdlParsing.type_element(builder, level + 1));
    result = pinned && xml_column_definition_1_1_0_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // lookahead only: checks for XMLTYPE without consuming it
  private static boolean xml_column_definition_1_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, ORA_XMLTYPE);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean xml_column_definition_1_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0_2")) return false;
    // parseTokens with pin 1 for '(' SEQUENCE ')' BY REF; its result is discarded, so the suffix
    // is optional.
    parseTokens(builder, 1, ORA_LEFT_PAREN, ORA_SEQUENCE, ORA_RIGHT_PAREN, ORA_BY, ORA_REF);
    return true;
  }

  private static boolean xml_column_definition_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_1")) return false;
    xml_column_definition_1_1_1_0(builder, level + 1);
    return true;
  }

  // PATH value, pinned on PATH.
  private static boolean xml_column_definition_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_PATH);
    pinned = result;
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_2")) return false;
    xml_column_definition_1_1_2_0(builder, level + 1);
    return true;
  }

  // DEFAULT value, pinned on DEFAULT.
  private static boolean xml_column_definition_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_DEFAULT);
    pinned = result;
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // COLUMNS then a comma_list of column definitions, completed as ORA_XML_COLUMNS_CLAUSE and
  // pinned on COLUMNS.
  public static boolean xml_columns_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_columns_clause")) return false;
    if (!nextTokenIs(builder, ORA_COLUMNS)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_XML_COLUMNS_CLAUSE, null);
    result = consumeToken(builder, ORA_COLUMNS);
    pinned = result;
    result = result && OraGeneratedParser.comma_list(builder, level + 1, xml_column_definition_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  static final Parser xml_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return xml_column_definition(builder, level + 1);
    }
  };

  // WITH list then the main query, completed as ORA_WITH_QUERY_EXPRESSION and pinned on the WITH
  // clause, so a WITH list not followed by a query still yields this node with an error.
  public static boolean with_query_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_query_expression")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WITH_QUERY_EXPRESSION, "<query expression>");
    result = with_clause(builder, level + 1);
    pinned = result;
    result = result && top_query_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // UPDATE then the instruction, completed as ORA_UPDATE_STATEMENT; rolled back only when the
  // target fails, since update_dml_instruction is pinned on it.
  public static boolean update_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_statement")) return false;
    if (!nextTokenIs(builder, ORA_UPDATE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UPDATE);
    result = result && update_dml_instruction(builder, level + 1);
    exit_section_(builder, marker, ORA_UPDATE_STATEMENT, result);
    return result;
  }

  // UPDATE, or UPSERT [ALL]; the guard admits only those two keywords.
  static boolean update_upsert(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert")) return false;
    if (!nextTokenIs(builder, "", ORA_UPDATE, ORA_UPSERT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UPDATE);
    if (!result) result = update_upsert_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_upsert_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UPSERT);
    result = result && update_upsert_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_upsert_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert_1_1")) return false;
    consumeToken(builder, ORA_ALL);
    return true;
  }

  // Target SET ... [WHERE] [RETURNING] [LOG ERRORS], completed as ORA_DML_INSTRUCTION and pinned
  // on the target; each later part is attempted and reported.
  public static boolean update_dml_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_DML_INSTRUCTION, "<update dml instruction>");
    result = dml_instruction_target(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, update_set_clause(builder, level + 1));
    result = pinned && report_error_(builder, update_dml_instruction_2(builder, level + 1)) && result;
    result = pinned && report_error_(builder, update_dml_instruction_3(builder, level + 1)) && result;
    result = pinned && update_dml_instruction_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean update_dml_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_2")) return false;
    dml_where_clause(builder, level + 1);
    return true;
  }

  private static boolean update_dml_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_3")) return false;
    returning_clause(builder, level + 1);
    return true;
  }

  private static boolean update_dml_instruction_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_4")) return false;
    error_logging_clause(builder, level + 1);
    return true;
  }

  // SET then one of the assignment forms, completed as ORA_SET_CLAUSE and pinned on SET.
  public static boolean update_set_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause")) return false;
    if (!nextTokenIs(builder, ORA_SET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_SET_CLAUSE, null);
    result = consumeToken(builder, ORA_SET);
    pinned = result;
    result = result && update_set_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ROW record, VALUE(alias) = expr, then the comma_list of assignments. The first two start with
  // keywords ROW and VALUE and are all-or-nothing sections, so when either falls short the input
  // is re-read by the assignment list.
  private static boolean update_set_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = update_set_clause_1_0(builder, level + 1);
    if (!result) result = update_set_clause_1_1(builder, level + 1);
    if (!result) result = OraGeneratedParser.comma_list(builder, level + 1, update_set_clause_1_2_0_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_set_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ROW);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_set_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // VALUE '(' pair with pin 0, then the alias, then ')' '=' with pin 0, then the value; any miss
    // rolls back to VALUE.
    result = consumeTokens(builder, 0, ORA_VALUE, ORA_LEFT_PAREN);
    result = result && parseIdentifier(builder, level + 1);
    result = result && consumeTokens(builder, 0, ORA_RIGHT_PAREN, ORA_OP_EQ);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser update_set_clause_1_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return set_assignment(builder, level + 1);
    }
  };

  // WHERE condition for queries, completed as ORA_WHERE_CLAUSE and pinned on WHERE; unlike
  // dml_where_clause there is no CURRENT OF form.
  public static boolean where_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "where_clause")) return false;
    if (!nextTokenIs(builder, ORA_WHERE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WHERE_CLAUSE, null);
    result = consumeToken(builder, ORA_WHERE);
    pinned = result;
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // 'value AS prefix' is tried before 'DEFAULT value'.
  static boolean xml_namespace_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_namespace_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = xml_namespace_option_0(builder, level + 1);
    if (!result) result = xml_namespace_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // value AS identifier, pinned on the value: AS is reported if missing and the identifier still
  // attempted.
  private static boolean xml_namespace_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_namespace_option_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = OraExpressionParsing.value_expression(builder, level + 1);
    pinned = result;
    result = result && report_error_(builder, consumeToken(builder, ORA_AS));
    result = pinned && parseIdentifier(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  static final GeneratedParserUtilBase.Parser xml_namespace_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_namespace_option(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_passing_clause_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_passing_clause_2_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser xml_table_expression_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return xml_table_expression_inner(b, l + 1);
    }
  };

  // DEFAULT value_expression
  private static boolean xml_namespace_option_1(PsiBuilder b, int l) {
    // DEFAULT value, pinned on DEFAULT.
    if (!recursion_guard_(b, l, "xml_namespace_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_DEFAULT);
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // XMLNAMESPACES <<p_list xml_namespace_option>>
  public static boolean xml_namespaces_clause(PsiBuilder b, int l) {
    // XMLNAMESPACES then a p_list of options, completed as ORA_XML_NAMESPACES_CLAUSE and pinned on
    // XMLNAMESPACES; p equals r here, so p && is the same test.
    if (!recursion_guard_(b, l, "xml_namespaces_clause")) return false;
    if (!nextTokenIs(b, ORA_XMLNAMESPACES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_NAMESPACES_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_XMLNAMESPACES);
    p = r;
    r = p && p_list(b, l + 1, xml_namespace_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (BY VALUE)?
  private static boolean xml_passing_clause_1(PsiBuilder b, int l) {
    // Optional BY VALUE via parseTokens with pin 1; its result is discarded.
    if (!recursion_guard_(b, l, "xml_passing_clause_1")) return false;
    parseTokens(b, 1, ORA_BY, ORA_VALUE);
    return true;
  }

  /* ********************************************************** */
  // value_expression (AS identifier)?
  private static boolean xml_passing_clause_2_0(PsiBuilder b, int l) {
    // Passed value, pinned on the expression, then optional AS alias.
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = value_expression(b, l + 1);
    p = r;
    r = r && xml_passing_clause_2_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (AS identifier)?
  private static boolean xml_passing_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0_1")) return false;
    xml_passing_clause_2_0_1_0(b, l + 1);
    return true;
  }

  // AS identifier
  private static boolean xml_passing_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_passing_clause_2_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_AS);
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PASSING (BY VALUE)? <<comma_list (value_expression (AS identifier)?)>>
  public static boolean xml_passing_clause(PsiBuilder b, int l) {
    // PASSING [BY VALUE] value list, completed as ORA_XML_PASSING_CLAUSE and pinned on PASSING.
    if (!recursion_guard_(b, l, "xml_passing_clause")) return false;
    if (!nextTokenIs(b, ORA_PASSING)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_PASSING_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeToken(b, ORA_PASSING);
    p = r;
    r = r && report_error_(b, xml_passing_clause_1(b, l + 1));
    r = p && comma_list(b, l + 1, xml_passing_clause_2_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RETURNING SEQUENCE BY REF
  public static boolean xml_returning_seq_clause(PsiBuilder b, int l) {
    // RETURNING SEQUENCE BY REF, completed as ORA_XML_RETURNING_SEQ_CLAUSE. consumeTokens with pin
    // 1 pins once RETURNING matches, so a RETURNING not followed by SEQUENCE is kept with errors.
    if (!recursion_guard_(b, l, "xml_returning_seq_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURNING)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_XML_RETURNING_SEQ_CLAUSE, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, ORA_RETURNING, ORA_SEQUENCE, ORA_BY, ORA_REF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // XMLTABLE '(' <<p_item xml_table_expression_inner>> ')'
  public static boolean xml_table_expression(PsiBuilder b, int l) {
    // XMLTABLE ( ... ), completed as ORA_EXPLICIT_TABLE_EXPRESSION; pinned once XMLTABLE matches,
    // inner part through p_item, ')' still attempted after a failure.
    if (!recursion_guard_(b, l, "xml_table_expression")) return false;
    if (!nextTokenIs(b, ORA_XMLTABLE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 1, ORA_XMLTABLE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, p_item(b, l + 1, xml_table_expression_inner_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (xml_namespaces_clause comma)? value_expression xml_table_options*
  static boolean xml_table_expression_inner(PsiBuilder b, int l) {
    // Optional 'XMLNAMESPACES(...) ,', then the query expression, then any options. The first part
    // always succeeds, so p is true and this rule returns true past the recursion guard, reporting
    // a missing query.
    if (!recursion_guard_(b, l, "xml_table_expression_inner")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = xml_table_expression_inner_0(b, l + 1);
    p = r;
    r = r && report_error_(b, value_expression(b, l + 1));
    r = p && xml_table_expression_inner_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (xml_namespaces_clause comma)?
  private static boolean xml_table_expression_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "xml_table_expression_inner_0")) return false;
    xml_table_expression_inner_0_0(b, l + 1);
    return true;
  }

  // xml_namespaces_clause comma
  private static boolean xml_table_expression_inner_0_0(PsiBuilder b, int l) {
    // Namespaces clause then ',', pinned on the clause so a missing comma is reported rather than
    // rolling the clause back.
    if (!recursion_guard_(b, l, "xml_table_expression_inner_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = xml_namespaces_clause(b, l + 1);
    p = r;
    r = r && consumeToken(b, ORA_COMMA);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // xml_table_options*
  private static boolean xml_table_expression_inner_2(PsiBuilder b, int l) {
    // c is taken at the start of each round rather than refreshed at the end as in the other
    // loops; either way the guard compares against the position before that round.
    if (!recursion_guard_(b, l, "xml_table_expression_inner_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!xml_table_options(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "xml_table_expression_inner_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // xml_passing_clause | xml_returning_seq_clause | xml_columns_clause
  static boolean xml_table_options(PsiBuilder b, int l) {
    // PASSING, RETURNING SEQUENCE BY REF or COLUMNS; each is guarded on its keyword.
    if (!recursion_guard_(b, l, "xml_table_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = xml_passing_clause(b, l + 1);
    if (!r) r = xml_returning_seq_clause(b, l + 1);
    if (!r) r = xml_columns_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // atom_join_expression | parenthesized_aliased_join_expression
  //  | simple_join_expression | natural_join_expression
  //  | cross_join_expression | inner_join_expression | apply_join_expression
  public static boolean join_expression(PsiBuilder b, int l, int g) {
    // Entry of the join tree. An atom (table operand or ONLY(...)) or a parenthesized join, each
    // with optional PIVOT-style clauses and alias, is extended by join_expression_0. addVariant
    // records '<join>' before parsing. The priority g passes through: -1 lets every join operator
    // extend the left side, 0 stops operators at this operand. The recursive operand calls pass l,
    // not l + 1.
    if (!recursion_guard_(b, l, "join_expression")) return false;
    addVariant(b, "<join>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<join>");
    r = atom_join_expression(b, l + 1);
    if (!r) r = parenthesized_aliased_join_expression(b, l + 1);
    p = r;
    r = r && join_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Operator loop. Each round opens a marker and finishes it as ORA_JOIN_EXPRESSION when an
  // operator matches. APPLY and CROSS right sides are parsed at priority 0, taking only an
  // operand; NATURAL, INNER and plain joins parse theirs at -1 and then take their
  // ON/USING/PARTITION BY part. For 'a CROSS JOIN b CROSS JOIN c', round one reads b alone and
  // round two handles CROSS JOIN c. With no operator, the marker is discarded and the loop ends.
  public static boolean join_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, 2, null);
      if (g < 0 && apply_join_op(b, l + 1)) {
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && cross_join_op(b, l + 1)) {
        r = join_expression(b, l, 0);
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && natural_join_expression_0(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = natural_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && inner_join_op(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = inner_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else if (g < 0 && simple_join_expression_0(b, l + 1)) {
        r = report_error_(b, join_expression(b, l, -1));
        r = simple_join_expression_1(b, l + 1) && r;
        exit_section_(b, l, m, OraTypes.ORA_JOIN_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // query_partition_clause? natural_join_op
  private static boolean natural_join_expression_0(PsiBuilder b, int l) {
    // Optional PARTITION BY then NATURAL and a join keyword; if the join keyword part fails, the
    // partition clause is rolled back too.
    if (!recursion_guard_(b, l, "natural_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = natural_join_expression_0_0(b, l + 1);
    r = r && natural_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean natural_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "natural_join_expression_0_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean natural_join_expression_1(PsiBuilder b, int l) {
    // Optional PARTITION BY after the right side of a NATURAL join; always true, so a NATURAL join
    // takes no ON or USING.
    if (!recursion_guard_(b, l, "natural_join_expression_1")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause
  //   | using_clause
  private static boolean inner_join_expression_1(PsiBuilder b, int l) {
    // ON or USING after an INNER JOIN right side; one is required, and a failure is returned to
    // join_expression_0 as a false r for the pinned round.
    if (!recursion_guard_(b, l, "inner_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause? join_op
  private static boolean simple_join_expression_0(PsiBuilder b, int l) {
    // Optional PARTITION BY then join_op. Example: for 'a LEFT JOIN b ON x', this matches LEFT
    // JOIN; the right side at -1 reads b and stops at ON, since ON is no operator;
    // simple_join_expression_1 then takes ON x.
    if (!recursion_guard_(b, l, "simple_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_0_0(b, l + 1);
    r = r && join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean simple_join_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_0_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause? (join_condition_clause
  //   | using_clause)
  private static boolean simple_join_expression_1(PsiBuilder b, int l) {
    // Optional PARTITION BY, then ON or USING, which is required.
    if (!recursion_guard_(b, l, "simple_join_expression_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = simple_join_expression_1_0(b, l + 1);
    r = r && simple_join_expression_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause?
  private static boolean simple_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause
  //   | using_clause
  private static boolean simple_join_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_join_expression_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (only_table_expression | query_table_expression) atom_join_clauses? from_alias_definition?
  public static boolean atom_join_expression(PsiBuilder b, int l) {
    // Table operand section of type ORA_JOIN_EXPRESSION with frame '<join>': ONLY(...) or a query
    // table expression, then optional PIVOT/UNPIVOT/MATCH_RECOGNIZE/flashback clauses, then an
    // optional alias. The clauses come before the alias, so in 'FROM t PIVOT (...) p' PIVOT is
    // bound to t and p is the alias.
    if (!recursion_guard_(b, l, "atom_join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_JOIN_EXPRESSION, "<join>");
    r = atom_join_expression_0(b, l + 1);
    r = r && atom_join_expression_1(b, l + 1);
    r = r && atom_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // only_table_expression | query_table_expression
  private static boolean atom_join_expression_0(PsiBuilder b, int l) {
    // ONLY(...) is tried first since it is guarded on ONLY; everything else goes to
    // query_table_expression.
    if (!recursion_guard_(b, l, "atom_join_expression_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = only_table_expression(b, l + 1);
    if (!r) r = query_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // atom_join_clauses?
  private static boolean atom_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_1")) return false;
    atom_join_clauses(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean atom_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // parenthesized_join_expression atom_join_clauses? from_alias_definition?
  public static boolean parenthesized_aliased_join_expression(PsiBuilder b, int l) {
    // '(' join ')' with optional clauses and alias, as ORA_JOIN_EXPRESSION. nextTokenIsSmart
    // checks for '(' before any marker is opened.
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression")) return false;
    if (!nextTokenIsSmart(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_JOIN_EXPRESSION, null);
    r = parenthesized_join_expression(b, l + 1);
    r = r && parenthesized_aliased_join_expression_1(b, l + 1);
    r = r && parenthesized_aliased_join_expression_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // atom_join_clauses?
  private static boolean parenthesized_aliased_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_1")) return false;
    atom_join_clauses(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean parenthesized_aliased_join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_aliased_join_expression_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // atom_query_expression
  //      | parenthesized_query_expression
  //      | query_expression union_op query_expression
  //      | query_expression intersect_op query_expression
  public static boolean query_expression(PsiBuilder b, int l, int g) {
    // Entry of the query-expression priority parser: an atomic SELECT or a parenthesized query,
    // then query_expression_0 with priority g. addVariant is called before the guard, so it runs
    // even when the next token rules this rule out. Pinned on the first operand.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    addVariant(b, "<query expression>");
    if (!nextTokenIs(b, "<query expression>", ORA_LEFT_PAREN, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<query expression>");
    r = atom_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    p = r;
    r = r && query_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // UNION/MINUS needs g < 0 and INTERSECT g < 1, so INTERSECT binds tighter; both rounds finish as
  // ORA_UNION_EXPRESSION. For 'A UNION B INTERSECT C UNION D': the UNION round parses B at
  // priority 0, and inside that call INTERSECT is still allowed, so B INTERSECT C is built there
  // and stops at UNION. Back in the inner loop the next UNION is consumed and D parsed, so one
  // UNION round holds A, B INTERSECT C and D.
  public static boolean query_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, 2, null);
      if (g < 0 && union_op(b, l + 1)) {
        int c = current_position_(b);
        while (true) {
          r = report_error_(b, query_expression(b, l, 0));
          if (!union_op(b, l + 1)) break;
          if (!empty_element_parsed_guard_(b, "union_expression", c)) break;
          c = current_position_(b);
        }
        exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, true, null);
      }
      else if (g < 1 && intersect_op(b, l + 1)) {
        do {
          r = report_error_(b, query_expression(b, l, 1));
        } while (intersect_op(b, l + 1));
        exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  /* ********************************************************** */
  // simple_query_expression
  public static boolean atom_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "atom_query_expression")) return false;
    if (!nextTokenIsSmart(b, ORA_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, ORA_ATOM_QUERY_EXPRESSION, "<query expression>");
    r = simple_query_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  /* ********************************************************** */
  // '(' top_query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIsSmart(b, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_PARENTHESIZED_QUERY_EXPRESSION, null);
    r = consumeTokenSmart(b, OraTypes.ORA_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // row_pattern_atom_expr followed by alternations ('|'), concatenations or quantifiers
  public static boolean row_pattern_expression(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "row_pattern_expression")) return false;
    addVariant(b, "<row pattern expression>");
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<row pattern expression>");
    r = row_pattern_atom_expr(b, l + 1);
    p = r;
    r = r && row_pattern_expression_0(b, l + 1, g);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  public static boolean row_pattern_expression_0(PsiBuilder b, int l, int g) {
    if (!recursion_guard_(b, l, "row_pattern_expression_0")) return false;
    boolean r = true;
    while (true) {
      Marker m = enter_section_(b, l, _LEFT_, null);
      if (g < 0 && consumeTokenSmart(b, "|")) {
        do {
          r = report_error_(b, row_pattern_expression(b, l, 0));
        } while (consumeTokenSmart(b, "|"));
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else if (g < 1 && row_pattern_factors_expr_0(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else if (g < 2 && row_pattern_quantifier(b, l + 1)) {
        r = true;
        exit_section_(b, l, m, OraTypes.ORA_ROW_PATTERN_EXPRESSION, r, true, null);
      }
      else {
        exit_section_(b, l, m, null, false, false, null);
        break;
      }
    }
    return r;
  }

  // one or more row_pattern_expression
  private static boolean row_pattern_factors_expr_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_factors_expr_0")) return false;
    boolean r;
    Marker p = enter_section_(b);
    r = row_pattern_expression(b, l + 1, -1);
    int c = current_position_(b);
    while (true) {
      if (!r) break;
      if (!row_pattern_expression(b, l + 1, -1)) break;
      if (!empty_element_parsed_guard_(b, "row_pattern_factors_expr_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, p, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier | '$' | '^' | '(' row_pattern_expression? ')'
  //                         | '{-' row_pattern_expression '-}'
  //                         | PERMUTE row_pattern_expression list
  public static boolean row_pattern_atom_expr(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_atom_expr")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, OraTypes.ORA_ROW_PATTERN_EXPRESSION, "<row pattern atom expr>");
    r = consumeIdentifier(b, l + 1);
    if (!r) r = consumeTokenSmart(b, OraTypes.ORA_OP_DOLLAR);
    if (!r) r = consumeTokenSmart(b, OraTypes.ORA_OP_BITWISE_XOR);
    if (!r) r = row_pattern_atom_expr_3(b, l + 1);
    if (!r) r = row_pattern_atom_expr_4(b, l + 1);
    if (!r) r = row_pattern_atom_expr_5(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean row_pattern_atom_expr_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, OraTypes.ORA_LEFT_PAREN);
    r = r && row_pattern_atom_expr_3_1(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_atom_expr_3_1(PsiBuilder b, int l) { // optional row_pattern_expression
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_3_1")) return false;
    row_pattern_expression(b, l + 1, -1);
    return true;
  }

  private static boolean row_pattern_atom_expr_4(PsiBuilder b, int l) { // '{-' row_pattern_expression '-}'
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokensSmart(b, 0, OraTypes.ORA_LEFT_BRACE, OraTypes.ORA_OP_MINUS);
    r = r && row_pattern_expression(b, l + 1, -1);
    r = r && consumeTokensSmart(b, 0, OraTypes.ORA_OP_MINUS, OraTypes.ORA_RIGHT_BRACE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean row_pattern_atom_expr_5(PsiBuilder b, int l) { // PERMUTE row_pattern_expression list
    if (!recursion_guard_(b, l, "row_pattern_atom_expr_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenSmart(b, OraTypes.ORA_PERMUTE);
    r = r && OraGeneratedParser.p_list(b, l + 1, row_pattern_expression_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  final static Parser inner_table_op_tail_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraGeneratedParser.opt_seq(b, l + 1, order_by_clause_parser_, row_limiting_clause_parser_);
    }
  };
  final static Parser order_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return order_by_clause(b, l + 1);
    }
  };
  final static Parser row_limiting_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return row_limiting_clause(b, l + 1);
    }
  };
}
