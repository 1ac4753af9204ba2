/*
 * Parses Oracle SQL and PL/SQL text into a PSI tree through the PsiBuilder section helpers of the
 * Grammar-Kit runtime. parseLight is the entry point. It wraps the builder with the EXTENDS_SETS_
 * table, then sends a handful of element types to their own rule, and sends everything else to a
 * script parse that reads one statement after another. The static rules are shared building blocks
 * that other Ora*Parsing classes combine: windowing and analytic clauses, parenthesised and comma
 * lists, reference lists, recovery predicates and statement recovery. Every rule takes the builder
 * and a nesting level l, checks recursion_guard_ before doing work, and opens and closes markers
 * in pairs. Where a rule is pinned, a partly matched construct still counts as present, and its
 * missing parts are reported as errors.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Serves as both the tree-building and the light parser. parse only adds building the finished
 * tree on top of parseLight.
 */
public class OraGeneratedParser implements PsiParser, LightPsiParser {
  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // parseLight only fills the builder with markers; getTreeBuilt must come after it so that the
    // root node exists.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // The reassigned builder is the one every later call must use, because the section helpers
    // keep their error and frame state on it and look up EXTENDS_SETS_ there.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker is opened before any rule runs, so whatever the chosen rule produces ends up
    // nested under the node for type t.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Only six element types have a dedicated entry rule. For example, t == ORA_KEEP_CLAUSE parses
    // a lone KEEP (...) clause rather than a whole script.
    if (t == ORA_AGGREGATE_CLAUSE) {
      r = aggregate_clause(b, 0);
    } else if (t == ORA_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    } else if (t == ORA_EXPRESSION) {
      r = expression(b, 0);
    } else if (t == ORA_KEEP_CLAUSE) {
      r = keep_clause(b, 0);
    } else if (t == ORA_STATEMENT) {
      r = statement(b, 0);
    } else if (t == ORA_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    } else {
      // Any other requested type, such as the file element, is parsed as a sequence of statements.
      r = parse_root_(t, b, 0);
    }
    // Passing pinned as true and TRUE_CONDITION as the final argument closes the root as type t
    // even when r is false, and lets tokens left after the rule be absorbed under the root instead
    // of being lost.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  /**
   * Protected so that a subclass can change how a whole script is read. parseScript drives
   * statement_parser_ over the input, one level below the root.
   */
  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    return parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Three groups of element types: expression kinds, query, table and alias kinds, and statement
   * kinds. The section helpers use these groups for _COLLAPSE_ sections and for nodes that extend
   * one another. ORA_PARENTHESIZED_EXPRESSION and ORA_SPECIAL_LITERAL appear in both the first and
   * second groups.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(ORA_BETWEEN_EXPRESSION, ORA_BINARY_EXPRESSION, ORA_CASE_EXPRESSION, ORA_FUNCTION_CALL,
      ORA_PARENTHESIZED_EXPRESSION, ORA_REFERENCE, ORA_SPECIAL_LITERAL, ORA_TYPE_CONSTRUCTOR_EXPRESSION,
      ORA_UNARY_EXPRESSION),
    create_token_set_(ORA_AS_ALIAS_DEFINITION, ORA_ATOM_QUERY_EXPRESSION, ORA_BODY_REFERENCE, ORA_COLUMN_ALIAS_DEFINITION,
      ORA_EXPLICIT_TABLE_EXPRESSION, ORA_EXPRESSION, ORA_FROM_ALIAS_DEFINITION, ORA_INDEX_FROM_ALIAS_DEFINITION,
      ORA_JOIN_EXPRESSION, ORA_MODEL_ALIAS_DEFINITION, ORA_MODEL_COLUMN_ALIAS_DEFINITION, ORA_PARENTHESIZED_EXPRESSION,
      ORA_PARENTHESIZED_JOIN_EXPRESSION, ORA_PARENTHESIZED_QUERY_EXPRESSION, ORA_PIVOT_CLAUSE, ORA_QUERY_EXPRESSION,
      ORA_ROW_PATTERN_ALIAS_DEFINITION, ORA_ROW_PATTERN_EXPRESSION, ORA_ROW_PATTERN_SUBSET_ALIAS_DEFINITION,
      ORA_SELECT_ALIAS_DEFINITION, ORA_SIMPLE_QUERY_EXPRESSION, ORA_SPECIAL_LITERAL, ORA_TABLE_EXPRESSION, ORA_TABLE_REFERENCE,
      ORA_TABLE_REFERENCING_EXPRESSION, ORA_THE_QUERY_EXPRESSION, ORA_TRIGGER_ALIAS_DEFINITION, ORA_UNION_EXPRESSION,
      ORA_UNPIVOT_CLAUSE, ORA_VALUES_EXPRESSION, ORA_WITH_QUERY_EXPRESSION),
    create_token_set_(ORA_ADMINISTER_KEY_MANAGEMENT_STATEMENT, ORA_ALTER_AUDIT_POLICY_STATEMENT, ORA_ALTER_CLUSTER_STATEMENT,
      ORA_ALTER_DATABASE_LINK_STATEMENT, ORA_ALTER_DATABASE_STATEMENT, ORA_ALTER_DIMENSION_STATEMENT, ORA_ALTER_DISKGROUP_STATEMENT,
      ORA_ALTER_FLASHBACK_ARCHIVE_STATEMENT, ORA_ALTER_FUNCTION_STATEMENT, ORA_ALTER_INDEXTYPE_STATEMENT,
      ORA_ALTER_INDEX_STATEMENT, ORA_ALTER_JAVA_STATEMENT, ORA_ALTER_LIBRARY_STATEMENT, ORA_ALTER_MATERIALIZED_VIEW_LOG_STATEMENT,
      ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, ORA_ALTER_OPERATOR_STATEMENT, ORA_ALTER_OUTLINE_STATEMENT, ORA_ALTER_PACKAGE_STATEMENT,
      ORA_ALTER_PDB_STATEMENT, ORA_ALTER_PROCEDURE_STATEMENT, ORA_ALTER_PROFILE_STATEMENT, ORA_ALTER_RESOURCE_COST_STATEMENT,
      ORA_ALTER_ROLE_STATEMENT, ORA_ALTER_ROLLBACK_SEGMENT_STATEMENT, ORA_ALTER_SEQUENCE_STATEMENT, ORA_ALTER_SESSION_STATEMENT,
      ORA_ALTER_STATEMENT, ORA_ALTER_SYSTEM_STATEMENT, ORA_ALTER_TABLESPACE_STATEMENT, ORA_ALTER_TABLE_STATEMENT,
      ORA_ALTER_TRIGGER_STATEMENT, ORA_ALTER_TYPE_STATEMENT, ORA_ALTER_USER_STATEMENT, ORA_ALTER_VIEW_STATEMENT,
      ORA_ALTER_ZONEMAP_STATEMENT, ORA_ANALYZE_STATEMENT, ORA_ASSIGNMENT_STATEMENT, ORA_ASSOCIATE_STATISTICS_STATEMENT,
      ORA_AUDIT_STATEMENT, ORA_BLOCK_STATEMENT, ORA_CALL_STATEMENT, ORA_CASE_STATEMENT, ORA_CLOSE_STATEMENT, ORA_COMMENT_STATEMENT,
      ORA_COMMIT_STATEMENT, ORA_CONTINUE_STATEMENT, ORA_CREATE_AUDIT_POLICY_STATEMENT, ORA_CREATE_CLUSTER_STATEMENT,
      ORA_CREATE_CONTEXT_STATEMENT, ORA_CREATE_CONTROLFILE_STATEMENT, ORA_CREATE_DATABASE_LINK_STATEMENT,
      ORA_CREATE_DATABASE_STATEMENT, ORA_CREATE_DIMENSION_STATEMENT, ORA_CREATE_DIRECTORY_STATEMENT, ORA_CREATE_DISKGROUP_STATEMENT,
      ORA_CREATE_EDITION_STATEMENT, ORA_CREATE_FLASHBACK_ARCHIVE_STATEMENT, ORA_CREATE_FUNCTION_STATEMENT,
      ORA_CREATE_INDEXTYPE_STATEMENT, ORA_CREATE_INDEX_STATEMENT, ORA_CREATE_JAVA_STATEMENT, ORA_CREATE_LIBRARY_STATEMENT,
      ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, ORA_CREATE_OPERATOR_STATEMENT, ORA_CREATE_OUTLINE_STATEMENT,
      ORA_CREATE_PACKAGE_BODY_STATEMENT, ORA_CREATE_PACKAGE_STATEMENT, ORA_CREATE_PDB_STATEMENT, ORA_CREATE_PFILE_STATEMENT,
      ORA_CREATE_PROCEDURE_STATEMENT, ORA_CREATE_PROFILE_STATEMENT, ORA_CREATE_RESTORE_POINT_STATEMENT, ORA_CREATE_ROLE_STATEMENT,
      ORA_CREATE_ROLLBACK_SEGMENT_STATEMENT, ORA_CREATE_SCHEMA_STATEMENT, ORA_CREATE_SEQUENCE_STATEMENT, ORA_CREATE_SPFILE_STATEMENT,
      ORA_CREATE_STATEMENT, ORA_CREATE_SYNONYM_STATEMENT, ORA_CREATE_TABLESPACE_STATEMENT, ORA_CREATE_TABLE_STATEMENT,
      ORA_CREATE_TRIGGER_STATEMENT, ORA_CREATE_TYPE_BODY_STATEMENT, ORA_CREATE_TYPE_STATEMENT, ORA_CREATE_USER_STATEMENT,
      ORA_CREATE_VIEW_STATEMENT, ORA_CREATE_ZONEMAP_STATEMENT, ORA_DDL_STATEMENT, ORA_DECLARE_STATEMENT, ORA_DELETE_STATEMENT,
      ORA_DISASSOCIATE_STATISTICS_STATEMENT, ORA_DML_STATEMENT, ORA_DROP_AUDIT_POLICY_STATEMENT, ORA_DROP_CLUSTER_STATEMENT,
      ORA_DROP_CONTEXT_STATEMENT, ORA_DROP_DATABASE_LINK_STATEMENT, ORA_DROP_DATABASE_STATEMENT, ORA_DROP_DIMENSION_STATEMENT,
      ORA_DROP_DIRECTORY_STATEMENT, ORA_DROP_DISKGROUP_STATEMENT, ORA_DROP_EDITION_STATEMENT, ORA_DROP_FLASHBACK_ARCHIVE_STATEMENT,
      ORA_DROP_FUNCTION_STATEMENT, ORA_DROP_INDEXTYPE_STATEMENT, ORA_DROP_INDEX_STATEMENT, ORA_DROP_JAVA_STATEMENT,
      ORA_DROP_LIBRARY_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_DROP_MATERIALIZED_VIEW_STATEMENT,
      ORA_DROP_OPERATOR_STATEMENT, ORA_DROP_OUTLINE_STATEMENT, ORA_DROP_PACKAGE_STATEMENT, ORA_DROP_PDB_STATEMENT,
      ORA_DROP_PROCEDURE_STATEMENT, ORA_DROP_PROFILE_STATEMENT, ORA_DROP_RESTORE_POINT_STATEMENT, ORA_DROP_ROLE_STATEMENT,
      ORA_DROP_ROLLBACK_SEGMENT_STATEMENT, ORA_DROP_SEQUENCE_STATEMENT, ORA_DROP_STATEMENT, ORA_DROP_SYNONYM_STATEMENT,
      ORA_DROP_TABLESPACE_STATEMENT, ORA_DROP_TABLE_STATEMENT, ORA_DROP_TRIGGER_STATEMENT, ORA_DROP_TYPE_BODY_STATEMENT,
      ORA_DROP_TYPE_STATEMENT, ORA_DROP_USER_STATEMENT, ORA_DROP_VIEW_STATEMENT, ORA_DROP_ZONEMAP_STATEMENT,
      ORA_EXECUTE_IMMEDIATE_STATEMENT, ORA_EXIT_STATEMENT, ORA_EXPLAIN_STATEMENT, ORA_FETCH_STATEMENT, ORA_FLASHBACK_STATEMENT,
      ORA_FLASHBACK_TABLE_STATEMENT, ORA_FORALL_STATEMENT, ORA_GOTO_STATEMENT, ORA_GRANT_STATEMENT, ORA_IF_STATEMENT,
      ORA_INSERT_STATEMENT, ORA_LOCK_TABLE_STATEMENT, ORA_LOOP_STATEMENT, ORA_MERGE_STATEMENT, ORA_NOAUDIT_STATEMENT,
      ORA_NODEF_CREATE_DATABASE_STATEMENT, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, ORA_NULL_STATEMENT, ORA_OPEN_STATEMENT,
      ORA_OTHER_STATEMENT, ORA_PIPE_STATEMENT, ORA_PROCEDURE_CALL_STATEMENT, ORA_PURGE_STATEMENT, ORA_RAISE_STATEMENT,
      ORA_RENAME_STATEMENT, ORA_RETURN_STATEMENT, ORA_REVOKE_STATEMENT, ORA_ROLLBACK_STATEMENT, ORA_SAVEPOINT_STATEMENT,
      ORA_SELECT_STATEMENT, ORA_SET_STATEMENT, ORA_SIMPLE_STATEMENT, ORA_STATEMENT, ORA_TRUNCATE_CLUSTER_STATEMENT,
      ORA_TRUNCATE_TABLE_STATEMENT, ORA_UPDATE_STATEMENT),
  };

  // WITHIN GROUP left_paren order_by_clause right_paren
  public static boolean aggregate_clause(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the level l passes the runtime's depth limit. This stops
    // runaway recursion on deeply nested input.
    if (!recursion_guard_(b, l, "aggregate_clause")) return false;
    // Cheap look-ahead that fails before any marker is created, so an absent clause costs nothing
    // and leaves no trace.
    if (!nextTokenIs(b, ORA_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AGGREGATE_CLAUSE, null);
    // With pin index 1, the call succeeds as soon as WITHIN is consumed. If the input is WITHIN
    // (ORDER BY x), the missing GROUP is reported but the call still returns true, so parsing
    // continues.
    r = consumeTokens(b, 1, ORA_WITHIN, ORA_GROUP, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ passes the result through, and when it is false it records an error at the
    // current position without unwinding the section.
    r = r && report_error_(b, OraDmlParsing.order_by_clause(b, l + 1));
    // p stays true even after a failed ORDER BY, so the closing parenthesis is still tried and
    // consumed. This keeps the following tokens aligned.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p tells the caller the clause is present whenever WITHIN matched, even if
    // later parts were in error.
    return r || p;
  }

  // OVER left_paren query_partition_clause? ( order_by_clause windowing_clause? )? right_paren
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    if (!nextTokenIs(b, ORA_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_ANALYTIC_CLAUSE, null);
    // Pinned on OVER. The look-ahead already guaranteed that OVER is present, so p is true from
    // here on.
    r = consumeTokens(b, 1, ORA_OVER, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // Both optional inner parts return true whenever their recursion guard passes, so an empty
    // window such as OVER () parses without errors.
    r = r && report_error_(b, analytic_clause_2(b, l + 1));
    // The ORDER BY part is attempted even if the partition part misbehaved, because the chain is
    // gated on p rather than r.
    r = p && report_error_(b, analytic_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean analytic_clause_2(PsiBuilder b, int l) {
    // The result of query_partition_clause is discarded on purpose. This is what makes the
    // partition clause optional.
    if (!recursion_guard_(b, l, "analytic_clause_2")) return false;
    OraDmlParsing.query_partition_clause(b, l + 1);
    return true;
  }

  // ( order_by_clause windowing_clause? )?
  private static boolean analytic_clause_3(PsiBuilder b, int l) {
    // Optional wrapper: a failed ORDER BY ... attempt is rolled back inside analytic_clause_3_0,
    // and true is returned.
    if (!recursion_guard_(b, l, "analytic_clause_3")) return false;
    analytic_clause_3_0(b, l + 1);
    return true;
  }

  // order_by_clause windowing_clause?
  private static boolean analytic_clause_3_0(PsiBuilder b, int l) {
    // Not pinned. If order_by_clause fails, the plain exit_section_ rolls the builder back to the
    // marker, so no tokens are consumed.
    if (!recursion_guard_(b, l, "analytic_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.order_by_clause(b, l + 1);
    // A windowing clause is only looked for after a successful ORDER BY. ROWS or RANGE without
    // ORDER BY is therefore left for the closing parenthesis check to flag.
    r = r && analytic_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // windowing_clause?
  private static boolean analytic_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_3_0_1")) return false;
    // windowing_clause may still return true after a pinned partial match, with errors already
    // reported inside it.
    windowing_clause(b, l + 1);
    return true;
  }

  // UNBOUNDED PRECEDING | CURRENT ROW | value_expression (FOLLOWING | PRECEDING)?
  static boolean bound_expr1(PsiBuilder b, int l) {
    // Start bound of a BETWEEN window. Alternatives are tried in order, and each failed one rolls
    // back before the next is tried.
    if (!recursion_guard_(b, l, "bound_expr1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 0 rolls back if the pair is incomplete. For UNBOUNDED FOLLOWING, this
    // pair fails, CURRENT ROW fails, and the tokens then go to value_expression.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    // A numeric offset such as 3 PRECEDING, or a bare expression with no direction keyword, is
    // accepted here.
    if (!r) r = bound_expr1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (FOLLOWING | PRECEDING)?
  private static boolean bound_expr1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // value_expression decides what an offset may look like. On failure, the whole alternative
    // rolls back.
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && bound_expr1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOLLOWING | PRECEDING)?
  private static boolean bound_expr1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1")) return false;
    // Optional direction: the keyword is consumed if present, and true is returned either way.
    bound_expr1_2_1_0(b, l + 1);
    return true;
  }

  // FOLLOWING | PRECEDING
  private static boolean bound_expr1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED FOLLOWING | CURRENT ROW | value_expression (FOLLOWING | PRECEDING)?
  static boolean bound_expr2(PsiBuilder b, int l) {
    // Same as bound_expr1, except that the unbounded form must say FOLLOWING. This is used for the
    // end bound after AND.
    if (!recursion_guard_(b, l, "bound_expr2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNBOUNDED PRECEDING does not match this pair, so it can only be accepted, if at all, through
    // the value_expression alternative.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_FOLLOWING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    if (!r) r = bound_expr2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (FOLLOWING | PRECEDING)?
  private static boolean bound_expr2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Offset end bound. For example, in BETWEEN 1 PRECEDING AND 2 FOLLOWING, the 2 FOLLOWING is
    // parsed here.
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && bound_expr2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOLLOWING | PRECEDING)?
  private static boolean bound_expr2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1")) return false;
    // Direction keyword is optional, as in bound_expr1_2_1.
    bound_expr2_2_1_0(b, l + 1);
    return true;
  }

  // FOLLOWING | PRECEDING
  private static boolean bound_expr2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOLLOWING);
    if (!r) r = consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED PRECEDING | CURRENT ROW | value_expression PRECEDING
  static boolean bound_expr3(PsiBuilder b, int l) {
    // Single-bound form used when BETWEEN is absent. Unlike the BETWEEN bounds, an offset here
    // must be followed by PRECEDING.
    if (!recursion_guard_(b, l, "bound_expr3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For RANGE UNBOUNDED PRECEDING, this pair matches and the remaining alternatives are skipped.
    r = parseTokens(b, 0, ORA_UNBOUNDED, ORA_PRECEDING);
    if (!r) r = parseTokens(b, 0, ORA_CURRENT, ORA_ROW);
    if (!r) r = bound_expr3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression PRECEDING
  private static boolean bound_expr3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bound_expr3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // For ROWS 3 FOLLOWING, value_expression consumes 3, PRECEDING is missing, and the
    // exit_section_ below rolls back to before the 3.
    r = r && consumeToken(b, ORA_PRECEDING);
    exit_section_(b, m, null, r);
    return r;
  }

  // charset reference | string
  static boolean charset_ref(PsiBuilder b, int l) {
    // A reference node of charset type is tried first. If it fails, the same position is tried as
    // a string token.
    if (!recursion_guard_(b, l, "charset_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CHARSET_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // comma_list<<column_ref>>
  static boolean column_list(PsiBuilder b, int l) {
    // No guard or marker of its own. The comma_list section does the bookkeeping, one level
    // deeper.
    return comma_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
  }

  // p_list<<column_long_ref>>
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    // Look-ahead on the opening parenthesis, so callers can probe for an optional list at no cost.
    if (!recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, OraDdl2Parsing.column_long_ref_parser_);
    // The list is wrapped in an ORA_REFERENCE_LIST node whenever p_list reports success, which
    // includes a pinned list containing errors.
    exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  // column_p_list
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // Same shape as the long-reference variant, but the items come from column_ref_parser_ through
    // column_p_list.
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_p_list(b, l + 1);
    exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  // p_list<<column_ref>>
  static boolean column_p_list(PsiBuilder b, int l) {
    // Parenthesised list of plain column references. It has no node of its own, and the wrapping
    // is left to the caller.
    return p_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
  }

  // <<_p>> (comma <<_p>>)*
  static boolean comma_list(PsiBuilder b, int l, Parser _p) {
    // Generic comma-separated list of items produced by _p, with no surrounding parentheses. It is
    // pinned on the first item, so a, b, , failure still counts as a list.
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The supplied Parser adds its own level step, so l is passed through unchanged.
    r = _p.parse(b, l);
    p = r; // pin = 1
    // The tail never fails, so a list with one item such as a parses to r == true.
    r = r && comma_list_1(b, l + 1, _p);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma <<_p>>)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    // Position before each pass. empty_element_parsed_guard_ compares against it and stops the
    // loop if an iteration consumed nothing, which prevents an endless loop.
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, _p)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero extra items is valid, so the tail returns true whenever its recursion guard passes.
    return true;
  }

  // comma <<_p>>
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _p) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma. For a, followed by a closing parenthesis, the comma is consumed, the
    // missing item is reported, and true is returned, so the loop tries again and then stops at
    // the parenthesis.
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    r = r && _p.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    // A negative predicate used for error recovery. It is true while commaParenSemicolonFast does
    // not match, and as a _NOT_ section it leaves no tokens consumed.
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // level reference
  static boolean dimenstion_attribute_ref(PsiBuilder b, int l) {
    // Level reference node produced through the shared parseReference helper. Its guard and marker
    // are handled inside that helper.
    return parseReference(b, l + 1, OracleElementTypes.Extra.ORA_LEVEL_REFERENCE);
  }

  // Produces an empty expression node without consuming any tokens.
  public static boolean expression(PsiBuilder b, int l) {
    // Ignores the level and has no recursion guard, because it consumes nothing and therefore
    // cannot recurse.
    Marker m = enter_section_(b);
    exit_section_(b, m, ORA_EXPRESSION, true);
    return true;
  }

  // p_list<<index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    // Parenthesised list whose items are index_column_ref expressions rather than plain column
    // references. It is wrapped as ORA_REFERENCE_LIST.
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, ORA_REFERENCE_LIST, r);
    return r;
  }

  // value_expression (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    // An index column may be any value expression. For example, UPPER(name) DESC parses as the
    // expression UPPER(name) followed by DESC.
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    // The suffix is optional, so success depends only on value_expression.
    r = r && index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The result is ignored, which keeps ASC or DESC optional.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ASC);
    if (!r) r = consumeToken(b, ORA_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEEP left_paren DENSE_RANK (FIRST | LAST) order_by_clause right_paren
  public static boolean keep_clause(PsiBuilder b, int l) {
    // Example: KEEP (DENSE_RANK LAST ORDER BY sal). The look-ahead on KEEP avoids opening a
    // section when the clause is absent.
    if (!recursion_guard_(b, l, "keep_clause")) return false;
    if (!nextTokenIs(b, ORA_KEEP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_KEEP_CLAUSE, null);
    // Pinned after KEEP. A missing parenthesis or DENSE_RANK is reported, and parsing carries on
    // with FIRST or LAST.
    r = consumeTokens(b, 1, ORA_KEEP, ORA_LEFT_PAREN, ORA_DENSE_RANK);
    p = r; // pin = 1
    // If FIRST or LAST is missing, an error is recorded, but the ORDER BY and the closing
    // parenthesis are still tried because they are gated on p.
    r = r && report_error_(b, keep_clause_3(b, l + 1));
    r = p && report_error_(b, OraDmlParsing.order_by_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FIRST | LAST
  private static boolean keep_clause_3(PsiBuilder b, int l) {
    // Exactly one of the two keywords is required. On failure, the section rolls back.
    if (!recursion_guard_(b, l, "keep_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FIRST);
    if (!r) r = consumeToken(b, ORA_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    // Positive look-ahead. The _AND_ section succeeds when nonEmpty does, and it never consumes
    // input.
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<_a>> <<_b>>? | <<_b>> <<_a>>?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts A, A B, B or B A, where A and B are the two parsers. At least one of them must
    // match.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For input B A, the first branch fails on A and is rolled back, and then opt_any_1 matches B
    // followed by A.
    r = opt_any_0(b, l + 1, _a, _b);
    // The arguments are swapped on purpose: opt_any_1 declares its parameters as _b first, then
    // _a.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>> <<_b>>?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The supplied Parser objects add one to the level themselves, so l is passed through
    // unchanged.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_b>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // Result ignored: the second element is optional.
    _b.parse(b, l);
    return true;
  }

  // <<_b>> <<_a>>?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reached only after opt_any_0 has rolled back, so B is tried from the same starting position.
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  // <<_a>> <<_b>>? | <<_b>>
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts A, A B or B alone. Unlike opt_any, B followed by A is not accepted, and in that case
    // the A is left unconsumed.
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If A matches, B is optional. If A fails, the rollback lets B be tried from the start.
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>> <<_b>>?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_b>>?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    // B is optional after A. Whether it matches or not, this branch succeeds.
    _b.parse(b, l);
    return true;
  }

  // list_item (comma list_item)*
  static boolean p_inner_list(PsiBuilder b, int l, final Parser _param) {
    // Inner list without parentheses. It is pinned on the first item, and each item carries comma,
    // parenthesis and semicolon recovery through p_list_item.
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma list_item)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, final Parser _param) {
    // Package-visible because p_list reuses it for the items after the first one.
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      // Stops when an iteration makes no progress. Each successful iteration has at least consumed
      // a comma.
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, final Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the comma. A trailing comma with no item is reported as an error instead of ending
    // the list.
    r = consumeToken(b, ORA_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<_item>> recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    // Item with parenthesis and semicolon recovery. The empty first element pins the section at
    // once, so this returns true whenever the guard passes, even when _item fails.
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    // When the section closes, the recovery parser is consulted, so skipping tokens after a bad
    // item is governed by paren_semicolon_recover.
    exit_section_(b, l, m, r, p, OraDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // empty element, always succeeds
  private static boolean p_item_0(PsiBuilder b, int l) {
    return true;
  }

  // left_paren list_item (comma list_item)* right_paren
  static boolean p_list(PsiBuilder b, int l, final Parser _param) {
    // Example: (a, b). The opening parenthesis is consumed and pins the list, a is parsed through
    // the wrapped first item, the tail takes , b, and the closing parenthesis ends the list.
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // The first item goes through p_list_1_0, whose empty pinned prefix makes it succeed. For (),
    // the missing item is reported inside, while report_error_ here sees true.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    }));
    // Later items use p_list_item directly, so each failed item gets comma, parenthesis and
    // semicolon recovery.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    // The closing parenthesis is tried whenever the opening one matched. A missing one is
    // reported, and the list still returns true.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<_param>>
  private static boolean p_list_1_0(PsiBuilder b, int l, final Parser _param) {
    // Always pinned by the empty element p_list_1_0_0, so a failed _param is reported here and
    // never rolled back.
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty element, always succeeds
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  // <<_item>> recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    // Not pinned, so the item's own result is returned. The recovery parser from OraDdlParsing is
    // consulted when the section closes, to skip to a comma, a parenthesis or a semicolon.
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, OraDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  // left_paren p_inner_list? right_paren
  static boolean p_opt_list(PsiBuilder b, int l, final Parser _param) {
    // Like p_list, but the items are optional, so () parses cleanly with no error.
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r; // pin = 1
    // p_inner_list's result is ignored, which makes the whole inner list optional.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list?
  private static boolean p_opt_list_1(PsiBuilder b, int l, final Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    p_inner_list(b, l + 1, _param);
    return true;
  }

  // package reference
  public static boolean package_body_ref(PsiBuilder b, int l) {
    // The quoted label names this rule in error messages. _COLLAPSE_, together with EXTENDS_SETS_,
    // lets the helpers avoid an extra ORA_BODY_REFERENCE wrapper when the inner reference node
    // already stands for it.
    if (!recursion_guard_(b, l, "package_body_ref")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BODY_REFERENCE, "<package body ref>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    // Negative predicate: true while parenSemicolonFast does not match. It is used by p_item's
    // recovery to decide how far to skip.
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<_prefix>> <<reportError>>
  static boolean report_incomplete(PsiBuilder b, int l, Parser _prefix) {
    // Succeeds only if the prefix parses and reportError then returns true. A failed prefix rolls
    // back, so no tokens stay consumed.
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _prefix.parse(b, l);
    r = r && reportError(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // ddl_statement | dml_statement | other_statement | general_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    // The four statement families are tried in this order, so text accepted by an earlier family
    // is never offered to a later one.
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The quoted label is what error messages use when no alternative matches. _COLLAPSE_ lets a
    // single statement node of a type from the third extends group stand in for this wrapper.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_STATEMENT, "<statement>");
    r = OraDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = OraPlParsing.general_pl_statement(b, l + 1);
    // On the way out, statement_recover_parser_ is consulted, so a bad statement's tokens can be
    // skipped up to a point where the next statement can start.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // <<statementRecover statement_recover_prefix>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Delegates to the utility statementRecover. The prefix it is given calls
    // statementRecoverPrefixParser, not statement_recover_prefix directly.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // CREATE
  //     | DROP
  //     | ALTER
  //     | SELECT
  //     | UPDATE
  //     | DELETE
  //     | INSERT
  //     | BEGIN
  //     | END
  //     | DECLARE
  //     | ELSE
  //     | ELSEIF
  //     | ELSIF
  //     | WHEN
  //     | WITH
  //     | EXCEPTION
  public static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // Matches one of 16 keywords and consumes it. consumeTokenFast does not record expected
    // tokens, so a miss here adds nothing to error messages.
    if (!recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    // Unnamed _NONE_ section with a label. On a miss, exit_section_ leaves the builder where it
    // was.
    Marker m = enter_section_(b, l, _NONE_, null, "<statement recover prefix>");
    r = consumeTokenFast(b, ORA_CREATE);
    if (!r) r = consumeTokenFast(b, ORA_DROP);
    if (!r) r = consumeTokenFast(b, ORA_ALTER);
    if (!r) r = consumeTokenFast(b, ORA_SELECT);
    if (!r) r = consumeTokenFast(b, ORA_UPDATE);
    if (!r) r = consumeTokenFast(b, ORA_DELETE);
    if (!r) r = consumeTokenFast(b, ORA_INSERT);
    if (!r) r = consumeTokenFast(b, ORA_BEGIN);
    if (!r) r = consumeTokenFast(b, ORA_END);
    if (!r) r = consumeTokenFast(b, ORA_DECLARE);
    if (!r) r = consumeTokenFast(b, ORA_ELSE);
    if (!r) r = consumeTokenFast(b, ORA_ELSEIF);
    if (!r) r = consumeTokenFast(b, ORA_ELSIF);
    if (!r) r = consumeTokenFast(b, ORA_WHEN);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    if (!r) r = consumeTokenFast(b, ORA_EXCEPTION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // partition reference
  static boolean subpartition_ref(PsiBuilder b, int l) {
    // Produces a reference node of partition type, using the shared reference helper.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
  }

  // table reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    // Example: emp (id, name). Pinned after the table reference, so for emp alone the missing
    // column list is reported and the rule still returns true.
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // The parenthesised list is required here. column_list_as_ref_list fails fast on its
    // look-ahead if the next token is not an opening parenthesis.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table reference index_from_alias_definition? index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Produces the same ORA_TABLE_COLUMN_LIST node type, but with _NONE_ instead of _COLLAPSE_, so
    // the node is always kept.
    Marker m = enter_section_(b, l, _NONE_, ORA_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // An optional alias between the table and the index list. Its helper returns true whenever the
    // guard passes, so report_error_ sees true in that case.
    r = r && report_error_(b, table_index_column_list_1(b, l + 1));
    // The index column list is required. It is attempted as long as the table reference pinned the
    // rule.
    r = p && index_column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_from_alias_definition?
  private static boolean table_index_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list_1")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // table reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    // Same as table_column_list, except that the column list may be absent, so emp on its own
    // parses cleanly.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored, which makes the column list optional.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  // type reference
  public static boolean type_body_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_ref")) return false;
    boolean r;
    // Mirrors package_body_ref, but the inner reference is a type reference.
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_BODY_REFERENCE, "<type body ref>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (ROWS | RANGE) (BETWEEN bound_expr1 AND bound_expr2 | bound_expr3)
  static boolean windowing_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause")) return false;
    // Fast check for ROWS or RANGE before any section is opened.
    if (!nextTokenIs(b, "", ORA_RANGE, ORA_ROWS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the ROWS or RANGE keyword. For ROWS with nothing valid after it, an error is
    // reported and true is returned.
    r = windowing_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && windowing_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROWS | RANGE
  private static boolean windowing_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "windowing_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ROWS);
    if (!r) r = consumeToken(b, ORA_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN bound_expr1 AND bound_expr2 | bound_expr3
  private static boolean windowing_clause_1(PsiBuilder b, int l) {
    // The BETWEEN form is tried first, and only after it rolls back is the single-bound form tried
    // at the same position.
    if (!recursion_guard_(b, l, "windowing_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = windowing_clause_1_0(b, l + 1);
    // Example: RANGE UNBOUNDED PRECEDING. Here BETWEEN is absent, windowing_clause_1_0 fails at
    // once, and bound_expr3 matches.
    if (!r) r = bound_expr3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN bound_expr1 AND bound_expr2
  private static boolean windowing_clause_1_0(PsiBuilder b, int l) {
    // Not pinned. A malformed BETWEEN ... AND ... rolls back in full, and the fallback to
    // bound_expr3 starts again at the BETWEEN token.
    if (!recursion_guard_(b, l, "windowing_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BETWEEN);
    r = r && bound_expr1(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    // Example: BETWEEN 1 PRECEDING AND CURRENT ROW. bound_expr1 takes 1 PRECEDING through its
    // value-expression branch, and bound_expr2 takes CURRENT ROW.
    r = r && bound_expr2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<withOn "PL_DIALECT" _p>>
  static boolean withPl(PsiBuilder b, int l, Parser _p) {
    // Runs _p through the utility withOn with the key "PL_DIALECT", one level deeper.
    return withOn(b, l + 1, "PL_DIALECT", _p);
  }

  /**
   * These Parser instances let the rules be passed as arguments to the list and recovery helpers.
   * Each one adds one to the level, which is why the helpers call _p.parse(b, l) without adding to
   * it themselves.
   */
  final static Parser index_column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /**
   * Handed to parseScript by parse_root_ to read each top-level statement.
   */
  final static Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * The prefix parser handed to statementRecover. It delegates to the utility
   * statementRecoverPrefixParser.
   */
  final static Parser statement_recover_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statementRecoverPrefixParser(b, l + 1);
    }
  };
  /**
   * Recovery parser attached to the statement section. It is consulted when a statement's section
   * closes.
   */
  final static Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
