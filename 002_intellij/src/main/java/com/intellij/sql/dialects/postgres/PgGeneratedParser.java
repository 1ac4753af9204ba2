/*
 * Builds the syntax tree for the SQL dialect's scripts and fragments on a shared PsiBuilder.
 * parseLight dispatches on the requested element type to one public rule method, or parses a whole
 * script statement by statement. Each rule opens a marker with enter_section_, tries its
 * alternatives in order, and closes it with exit_section_, which keeps, drops or rolls back the
 * marker. Generic rules such as comma_list, p_list and opt_seq take Parser objects, so other
 * parsing classes can reuse them for different item kinds. The level l grows by one per nested
 * call and feeds recursion_guard_, which refuses to go deeper past its limit.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

/**
 * Serves both the tree-returning and the light parsing entry points; every rule method is static,
 * so an instance holds no state and is only passed to adapt_builder_.
 */
public class PgGeneratedParser implements PsiParser, LightPsiParser {

  public ASTNode parse(IElementType t, PsiBuilder b) {
    // The root marker is closed inside parseLight, and that close is what makes getTreeBuilt
    // return a finished tree.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // b is reassigned because later calls must go through the adapted builder, which carries the
    // error state and EXTENDS_SETS_ used for collapsing nodes.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section is opened at level 0 with _COLLAPSE_ and no frame name; every rule below
    // nests inside it.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // A requested fragment type selects exactly one rule, so a fragment can be parsed on its own;
    // PG_STATEMENT parses a single statement rather than a script.
    if (t == PG_ANALYTIC_CLAUSE) {
      r = analytic_clause(b, 0);
    }
    else if (t == PG_ARRAY_LITERAL) {
      r = array_literal(b, 0);
    }
    else if (t == PG_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == PG_FILTER_CLAUSE) {
      r = filter_clause(b, 0);
    }
    else if (t == PG_FUNCTION_ARGUMENT_CLAUSE) {
      r = function_argument_clause(b, 0);
    }
    else if (t == PG_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == PG_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else if (t == PG_WITHIN_GROUP_CLAUSE) {
      r = within_group_clause(b, 0);
    }
    else {
      // Every other type, including the file type, falls through to whole-script parsing.
      r = parse_root_(t, b, 0);
    }
    // Closing pinned with TRUE_CONDITION as the recovery condition lets the root absorb any tokens
    // the chosen rule left behind, so the whole input ends up under node t even when r is false.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // protected and not final, so a subclass can replace the whole-script rule; statement_parser_
    // is the per-statement rule handed to parseScript.
    return parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Three groups of node types: expression nodes, query and table-expression nodes, and statement
   * nodes. The adapted builder treats types in one set as related. That is what lets a _COLLAPSE_
   * section such as the one in statement give way to a more specific inner node, for example a
   * single PG_SELECT_STATEMENT replacing the PG_STATEMENT wrapper. A new statement node type must
   * be listed in the third set for that collapse to apply to it. PG_BINARY_EXPRESSION and
   * PG_PARENTHESIZED_EXPRESSION sit in both of the first two sets.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    create_token_set_(PG_BETWEEN_EXPRESSION, PG_BINARY_EXPRESSION, PG_CASE_EXPRESSION, PG_FUNCTION_CALL,
      PG_INTERVAL_LITERAL, PG_PARENTHESIZED_EXPRESSION, PG_REFERENCE, PG_TYPE_CAST_EXPRESSION, PG_UNARY_EXPRESSION),
    create_token_set_(PG_ATOM_QUERY_EXPRESSION, PG_BINARY_EXPRESSION, PG_COLUMN_ALIAS_DEFINITION, PG_EXPLICIT_TABLE_EXPRESSION,
      PG_EXPRESSION, PG_FROM_ALIAS_DEFINITION, PG_FROM_TYPED_ALIAS_DEFINITION, PG_INSERT_INTO_TARGET_ALIAS_DEFINITION,
      PG_JOIN_EXPRESSION, PG_PARENTHESIZED_EXPRESSION, PG_PARENTHESIZED_JOIN_EXPRESSION, PG_PARENTHESIZED_QUERY_EXPRESSION,
      PG_QUERY_EXPRESSION, PG_RETURNING_EXPRESSION, PG_SELECT_ALIAS_DEFINITION, PG_TABLE_ALIAS_DEFINITION, PG_TABLE_EXPRESSION,
      PG_TABLE_PROCEDURE_CALL_EXPRESSION, PG_TABLE_REFERENCE, PG_UNION_EXPRESSION, PG_VALUES_EXPRESSION, PG_WITH_QUERY_EXPRESSION),
    create_token_set_(PG_ABORT_STATEMENT, PG_ALTER_AGGREGATE_STATEMENT, PG_ALTER_COLLATION_STATEMENT, PG_ALTER_CONVERSION_STATEMENT,
      PG_ALTER_DATABASE_STATEMENT, PG_ALTER_DEFAULT_PRIVILEGES_STATEMENT, PG_ALTER_DOMAIN_STATEMENT, PG_ALTER_EXTENSION_STATEMENT,
      PG_ALTER_FOREIGN_DATA_WRAPPER_STATEMENT, PG_ALTER_FUNCTION_STATEMENT, PG_ALTER_GROUP_STATEMENT, PG_ALTER_INDEX_STATEMENT,
      PG_ALTER_LANGUAGE_STATEMENT, PG_ALTER_LARGE_OBJECT_STATEMENT, PG_ALTER_OPERATOR_CLASS_STATEMENT,
      PG_ALTER_OPERATOR_FAMILY_STATEMENT, PG_ALTER_OPERATOR_STATEMENT, PG_ALTER_POLICY_STATEMENT, PG_ALTER_ROLE_STATEMENT,
      PG_ALTER_RULE_STATEMENT, PG_ALTER_SCHEMA_STATEMENT, PG_ALTER_SEQUENCE_STATEMENT, PG_ALTER_SERVER_STATEMENT, PG_ALTER_STATEMENT,
      PG_ALTER_SYSTEM_STATEMENT, PG_ALTER_TABLESPACE_STATEMENT, PG_ALTER_TABLE_STATEMENT, PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT,
      PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT,
      PG_ALTER_TRIGGER_STATEMENT, PG_ALTER_TYPE_STATEMENT, PG_ALTER_USER_MAPPING_STATEMENT, PG_ALTER_USER_STATEMENT,
      PG_ALTER_VIEW_STATEMENT, PG_ANALYZE_STATEMENT, PG_ASSERT_STATEMENT, PG_ASSIGNMENT_STATEMENT, PG_BEGIN_STATEMENT,
      PG_BLOCK_STATEMENT, PG_CANCEL_STATEMENT, PG_CASE_STATEMENT, PG_CHECKPOINT_STATEMENT, PG_CLOSE_STATEMENT, PG_CLUSTER_STATEMENT,
      PG_COMMENT_STATEMENT, PG_COMMIT_STATEMENT, PG_CONTINUE_STATEMENT, PG_COPY_STATEMENT, PG_CREATE_AGGREGATE_STATEMENT,
      PG_CREATE_CAST_STATEMENT, PG_CREATE_COLLATION_STATEMENT, PG_CREATE_CONSTRAINT_TRIGGER_STATEMENT, PG_CREATE_CONVERSION_STATEMENT,
      PG_CREATE_DATABASE_STATEMENT, PG_CREATE_DOMAIN_STATEMENT, PG_CREATE_EXTENSION_STATEMENT, PG_CREATE_FOREIGN_DATA_WRAPPER_STATEMENT,
      PG_CREATE_FUNCTION_STATEMENT, PG_CREATE_GROUP_STATEMENT, PG_CREATE_INDEX_STATEMENT, PG_CREATE_LANGUAGE_STATEMENT,
      PG_CREATE_LIBRARY_STATEMENT, PG_CREATE_MATERIALIZED_VIEW_STATEMENT, PG_CREATE_OPERATOR_CLASS_STATEMENT,
      PG_CREATE_OPERATOR_FAMILY_STATEMENT, PG_CREATE_OPERATOR_STATEMENT, PG_CREATE_POLICY_STATEMENT, PG_CREATE_PREPARED_STATEMENT,
      PG_CREATE_ROLE_STATEMENT, PG_CREATE_RULE_STATEMENT, PG_CREATE_SAVEPOINT_STATEMENT, PG_CREATE_SCHEMA_STATEMENT,
      PG_CREATE_SEQUENCE_STATEMENT, PG_CREATE_SERVER_STATEMENT, PG_CREATE_STATEMENT, PG_CREATE_TABLESPACE_STATEMENT,
      PG_CREATE_TABLE_STATEMENT, PG_CREATE_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_CREATE_TEXT_SEARCH_DICTIONARY_STATEMENT,
      PG_CREATE_TEXT_SEARCH_PARSER_STATEMENT, PG_CREATE_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_CREATE_TRIGGER_STATEMENT,
      PG_CREATE_TYPE_STATEMENT, PG_CREATE_USER_MAPPING_STATEMENT, PG_CREATE_USER_STATEMENT, PG_CREATE_VIEW_STATEMENT,
      PG_DDL_STATEMENT, PG_DEALLOCATE_STATEMENT, PG_DECLARE_CURSOR_STATEMENT, PG_DELETE_STATEMENT, PG_DISCARD_STATEMENT,
      PG_DML_STATEMENT, PG_DO_STATEMENT, PG_DROP_AGGREGATE_STATEMENT, PG_DROP_CAST_STATEMENT, PG_DROP_COLLATION_STATEMENT,
      PG_DROP_CONVERSION_STATEMENT, PG_DROP_DATABASE_STATEMENT, PG_DROP_DOMAIN_STATEMENT, PG_DROP_EXTENSION_STATEMENT,
      PG_DROP_FOREIGN_DATA_WRAPPER_STATEMENT, PG_DROP_FOREIGN_TABLE_STATEMENT, PG_DROP_FUNCTION_STATEMENT, PG_DROP_GROUP_STATEMENT,
      PG_DROP_INDEX_STATEMENT, PG_DROP_LANGUAGE_STATEMENT, PG_DROP_LIBRARY_STATEMENT, PG_DROP_MAT_VIEW_STATEMENT,
      PG_DROP_OPERATOR_CLASS_STATEMENT, PG_DROP_OPERATOR_FAMILY_STATEMENT, PG_DROP_OPERATOR_STATEMENT, PG_DROP_OWNED_STATEMENT,
      PG_DROP_POLICY_STATEMENT, PG_DROP_ROLE_STATEMENT, PG_DROP_RULE_STATEMENT, PG_DROP_SCHEMA_STATEMENT, PG_DROP_SEQUENCE_STATEMENT,
      PG_DROP_SERVER_STATEMENT, PG_DROP_STATEMENT, PG_DROP_TABLESPACE_STATEMENT, PG_DROP_TABLE_STATEMENT,
      PG_DROP_TEXT_SEARCH_CONFIGURATION_STATEMENT, PG_DROP_TEXT_SEARCH_DICTIONARY_STATEMENT, PG_DROP_TEXT_SEARCH_PARSER_STATEMENT,
      PG_DROP_TEXT_SEARCH_TEMPLATE_STATEMENT, PG_DROP_TRIGGER_STATEMENT, PG_DROP_TYPE_STATEMENT, PG_DROP_USER_MAPPING_STATEMENT,
      PG_DROP_USER_STATEMENT, PG_DROP_VIEW_STATEMENT, PG_END_STATEMENT, PG_EXECUTE_STATEMENT, PG_EXIT_STATEMENT, PG_EXPLAIN_STATEMENT,
      PG_FETCH_CURSOR_STATEMENT, PG_FETCH_STATEMENT, PG_FOREACH_LOOP_STATEMENT, PG_FOR_LOOP_STATEMENT, PG_GET_DIAGNOSTICS_STATEMENT,
      PG_GET_STACKED_DIAGNOSTIC_STATEMENT, PG_GRANT_STATEMENT, PG_IF_STATEMENT, PG_IMPORT_FOREIGN_SCHEMA_STATEMENT, PG_INSERT_STATEMENT,
      PG_LISTEN_STATEMENT, PG_LOAD_STATEMENT, PG_LOCK_STATEMENT, PG_LOOP_STATEMENT, PG_MOVE_STATEMENT, PG_NOTIFY_STATEMENT,
      PG_NULL_STATEMENT, PG_OPEN_CURSOR_STATEMENT, PG_OTHER_STATEMENT, PG_PL_EXECUTE_STATEMENT, PG_PL_STATEMENT,
      PG_PREPARE_TRANSACTION_STATEMENT, PG_RAISE_STATEMENT, PG_REASSIGN_OWNED_STATEMENT, PG_REFRESH_MATERIALIZED_VIEW_STATEMENT,
      PG_REINDEX_STATEMENT, PG_RELEASE_SAVEPOINT_STATEMENT, PG_RESET_STATEMENT, PG_RETURN_STATEMENT, PG_REVOKE_STATEMENT,
      PG_ROLLBACK_PREPARED_STATEMENT, PG_ROLLBACK_STATEMENT, PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, PG_SECURITY_LABEL_STATEMENT,
      PG_SELECT_STATEMENT, PG_SET_STATEMENT, PG_SHOW_STATEMENT, PG_SQL_STATEMENT, PG_START_TRANSACTION_STATEMENT, PG_STATEMENT,
      PG_TRUNCATE_STATEMENT, PG_UNLISTEN_STATEMENT, PG_UNLOAD_STATEMENT, PG_UPDATE_STATEMENT, PG_VACUUM_STATEMENT, PG_WHILE_LOOP_STATEMENT,
      PG_WITH_DML_STATEMENT),
  };

  static boolean additional_keywords(PsiBuilder b, int l) {
    // The keyword tokens are tried in the written order, and the first match wins; the section has
    // no node type, so on success only the token is consumed.
    if (!recursion_guard_(b, l, "additional_keywords")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    if (!r) r = consumeToken(b, PG_UNKNOWN);
    if (!r) r = consumeToken(b, PG_ILIKE);
    if (!r) r = consumeToken(b, PG_SIMILAR);
    if (!r) r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  aggregate_ref : reference
  */
  static boolean aggregate_ref(PsiBuilder b, int l) {
    // There is no guard or section of its own: an aggregate name is parsed as a reference whose
    // node type is SQL_FUNCTION_REFERENCE.
    return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
  }

  /*
  analytic_clause : filter_clause? over_clause
                | filter_clause
  */
  public static boolean analytic_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause")) return false;
    // This fast check fails before any marker is made unless FILTER or OVER comes next; the frame
    // name is what an "expected" error shows.
    if (!nextTokenIs(b, "<analytic clause>", PG_FILTER, PG_OVER)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_ANALYTIC_CLAUSE, "<analytic clause>");
    // The first alternative needs OVER after the optional FILTER part. For "FILTER (WHERE x)" with
    // no OVER, analytic_clause_0 fails and its section rolls back the parsed filter, and
    // filter_clause then parses the same tokens a second time as the second alternative.
    r = analytic_clause_0(b, l + 1);
    if (!r) r = filter_clause(b, l + 1);
    // The section is not pinned and has no recovery, so a failed attempt leaves no
    // PG_ANALYTIC_CLAUSE marker behind.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // filter_clause? over_clause
  private static boolean analytic_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Because the optional filter helper always returns true, the outcome of this sequence rests
    // entirely on over_clause.
    r = analytic_clause_0_0(b, l + 1);
    r = r && over_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // filter_clause?
  private static boolean analytic_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analytic_clause_0_0")) return false;
    // The result is ignored because FILTER is optional; this returns true even when nothing was
    // consumed.
    filter_clause(b, l + 1);
    return true;
  }

  /*
  analyze_keyword : "ANALYZE" | "ANALYSE"
  */
  static boolean analyze_keyword(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "analyze_keyword")) return false;
    // The fast check rejects any token other than the two spellings before a marker is opened.
    if (!nextTokenIs(b, "", PG_ANALYSE, PG_ANALYZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both spellings are accepted the same way; ANALYZE is simply tried first.
    r = consumeToken(b, PG_ANALYZE);
    if (!r) r = consumeToken(b, PG_ANALYSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  array_item : array_literal
               | postgres_expression
  */
  static boolean array_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_item")) return false;
    boolean r;
    // A plain section with no node type, used only to roll back a failed attempt.
    Marker m = enter_section_(b);
    // array_literal comes first, so a nested "[...]" becomes a nested PG_ARRAY_LITERAL and is not
    // handed to value_expression; it fails at once unless '[' is next.
    r = array_literal(b, l + 1);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  array_literal : '[' (array_item (',' array_item)*)? ']'
  */
  public static boolean array_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_literal")) return false;
    // Without '[' the rule fails before a marker is made, which keeps array_item's first
    // alternative cheap.
    if (!nextTokenIs(b, PG_LEFT_BRACKET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ARRAY_LITERAL, null);
    r = consumeToken(b, PG_LEFT_BRACKET);
    p = r; // pin = 1
    // report_error_ flags a bad element list, but the rule goes on to look for ']'.
    r = r && report_error_(b, array_literal_1(b, l + 1));
    // ']' is tried whenever '[' matched, even after a bad body. For "[1, 2" the items parse, ']'
    // is missing, r becomes false and p stays true, so exit_section_ reports the error and the
    // method still returns true.
    r = p && consumeToken(b, PG_RIGHT_BRACKET) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes callers treat the literal as matched once '[' was consumed, so they
    // do not backtrack over it.
    return r || p;
  }

  // (array_item (',' array_item)*)?
  private static boolean array_literal_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_literal_1")) return false;
    // The body is optional, so "[]" parses as an empty literal.
    array_literal_1_0(b, l + 1);
    return true;
  }

  // array_item (',' array_item)*
  private static boolean array_literal_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_literal_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the first item: if the tail fails, the items already parsed stay.
    r = array_item(b, l + 1);
    p = r; // pin = 1
    r = r && array_literal_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' array_item)*
  private static boolean array_literal_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_literal_1_0_1")) return false;
    // c records the position before each iteration, so the guard can detect a pass that consumed
    // nothing.
    int c = current_position_(b);
    while (true) {
      if (!array_literal_1_0_1_0(b, l + 1)) break;
      // empty_element_parsed_guard_ breaks the loop when an iteration left the position unchanged,
      // which rules out an endless loop on a pair that succeeds without input.
      if (!empty_element_parsed_guard_(b, "array_literal_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' array_item
  private static boolean array_literal_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "array_literal_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins the pair: "[1,]" keeps the comma, reports the missing item and still returns
    // true.
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, array_item(b, l + 1));
    // clearVariants runs whenever the comma matched, whatever the item result was, and its result
    // also feeds r.
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  boolean_value : postgres_expression
  */
  static boolean boolean_value(PsiBuilder b, int l) {
    // No type check is made here; any value expression is accepted as a boolean operand.
    return PgExpressionParsing.value_expression(b, l + 1);
  }

  /*
  builtin_operators
    : INTEGER_OPS
    | INT8_OPS
    | INT4_OPS
    | INT2_OPS
    | TEXT_PATTERN_OPS
    | VARCHAR_PATTERN_OPS
    | BPCHAR_PATTERN_OPS
  */
  static boolean builtin_operators(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "builtin_operators")) return false;
    // There is no fast check here, so a marker is opened on every call, even when no operator
    // class token follows.
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INTEGER_OPS);
    if (!r) r = consumeToken(b, PG_INT8_OPS);
    if (!r) r = consumeToken(b, PG_INT4_OPS);
    if (!r) r = consumeToken(b, PG_INT2_OPS);
    if (!r) r = consumeToken(b, PG_TEXT_PATTERN_OPS);
    if (!r) r = consumeToken(b, PG_VARCHAR_PATTERN_OPS);
    if (!r) r = consumeToken(b, PG_BPCHAR_PATTERN_OPS);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  collation_ref : reference | STRING_LITERAL
  */
  static boolean collation_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collation_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A reference is tried first and a string literal only after it fails, so an identifier is
    // never read as a string.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  column_list : comma_list<column_ref>
  */
  static boolean column_list(PsiBuilder b, int l) {
    // Unlike column_list_as_ref_list, no parentheses are involved and no list node is created; the
    // items are short column references.
    return comma_list(b, l + 1, column_ref_parser_);
  }

  /*
  column_list_as_ref_list : p_list<column_ref>
  */
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // A list without '(' is rejected before a marker is made.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_list(b, l + 1, column_ref_parser_);
    // The parenthesised list is wrapped in a PG_REFERENCE_LIST node; p_list supplies the
    // parentheses and the per-item recovery.
    exit_section_(b, m, PG_REFERENCE_LIST, r);
    return r;
  }

  /*
  comma_list<_param>
      : _param (',' _param)*
  */
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The item parser receives l unchanged; the Parser objects add one level themselves, as
    // column_ref_parser_ does.
    r = _param.parse(b, l);
    // Once the first item matches the list is pinned. For "a," the comma pair is pinned, the
    // missing item is reported, and the loop then stops because no further comma follows.
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' _param)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    // This uses the same loop-and-guard pattern as the array literal tail: each pass must move the
    // position, or the loop stops.
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' _param
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    // A failed item after a consumed comma makes r false, but p keeps the pair and its comma in
    // the tree.
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  comma_paren_semicolon_recover : !( ',' | RIGHT_PAREN | SEMICOLON )
  */
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section never consumes input; the negated result makes this a predicate that holds
    // while the next token is not one of the stop tokens, so a recovery loop can keep skipping
    // while it holds.
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // expression
  public static boolean expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b);
    exit_section_(b, m, PG_EXPRESSION, true);
    return true;
  }

  /*
  filter_clause : 'FILTER' '(' 'WHERE' postgres_expression ')'
  */
  public static boolean filter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filter_clause")) return false;
    // This fast check fails without a marker unless FILTER is next.
    if (!nextTokenIs(b, PG_FILTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FILTER_CLAUSE, null);
    // With pin 1, consumeTokens counts as matched once FILTER is taken, so p is true and the node
    // is built with an error even if '(' or WHERE is missing.
    r = consumeTokens(b, 1, PG_FILTER, PG_LEFT_PAREN, PG_WHERE);
    p = r; // pin = 1
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // ')' is still required after a failed expression, so unbalanced input yields one error at the
    // close rather than a rollback.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ORDER' 'BY' postgres_expression
  public static boolean function_argument_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_argument_clause")) return false;
    // This requires ORDER as the next token before a marker is opened.
    if (!nextTokenIs(b, PG_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_FUNCTION_ARGUMENT_CLAUSE, null);
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r; // pin = 1
    // The expression is not wrapped in report_error_, and no closing token follows. "ORDER BY"
    // with nothing after it gives r false and p true, so exit_section_ reports the gap and the
    // method returns true.
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  if_pl<_p1, _p2>
      : &<<is_pl>> _p1
      | !<<is_pl>> _p2
  */
  static boolean if_pl(PsiBuilder b, int l, Parser _p1, Parser _p2) {
    if (!recursion_guard_(b, l, "if_pl")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The branch is chosen by a dialect check, not by tokens. Because the two checks are
    // opposites, only one branch can reach its parser, and if that parser fails the other branch's
    // check fails too, so the whole rule fails.
    r = if_pl_0(b, l + 1, _p1);
    if (!r) r = if_pl_1(b, l + 1, _p2);
    exit_section_(b, m, null, r);
    return r;
  }

  // &<<is_pl>> _p1
  private static boolean if_pl_0(PsiBuilder b, int l, Parser _p1) {
    if (!recursion_guard_(b, l, "if_pl_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = if_pl_0_0(b, l + 1);
    // _p1 receives l unchanged, as in comma_list.
    r = r && _p1.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // &<<is_pl>>
  private static boolean if_pl_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_pl_0_0")) return false;
    boolean r;
    // An _AND_ section is a positive lookahead: is_pl is evaluated without consuming anything.
    Marker m = enter_section_(b, l, _AND_);
    r = is_pl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !<<is_pl>> _p2
  private static boolean if_pl_1(PsiBuilder b, int l, Parser _p2) {
    if (!recursion_guard_(b, l, "if_pl_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = if_pl_1_0(b, l + 1);
    r = r && _p2.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<is_pl>>
  private static boolean if_pl_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_pl_1_0")) return false;
    boolean r;
    // A _NOT_ lookahead succeeds exactly when is_pl fails, again without consuming.
    Marker m = enter_section_(b, l, _NOT_);
    r = !is_pl(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  isPostgres
    : !<<isRedshiftDialect>>
  */
  static boolean isPostgres(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isPostgres")) return false;
    boolean r;
    // This is true only when isRedshiftDialect fails; the _NOT_ section ensures nothing is
    // consumed either way.
    Marker m = enter_section_(b, l, _NOT_);
    r = !isRedshiftDialect(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  isRedshift
    : <<isRedshiftDialect>>
  */
  static boolean isRedshift(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isRedshift")) return false;
    boolean r;
    // An _AND_ lookahead: the dialect check is tested, and the builder position stays where it
    // was.
    Marker m = enter_section_(b, l, _AND_);
    r = isRedshiftDialect(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  is_pl
    : <<isDialect PlDialect.INSTANCE>>
  */
  static boolean is_pl(PsiBuilder b, int l) {
    // There is no guard or section; the test is delegated to isDialect with PlDialect.INSTANCE.
    return isDialect(b, l + 1, PostgresDialect.PlDialect.INSTANCE);
  }

  /*
  non_empty
    : &<<nonEmpty>>
  */
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // This wraps nonEmpty in a positive lookahead, so the rule tests without consuming.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  operator_ref : anyOperatorRef | postgres_operator
  */
  static boolean operator_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // anyOperatorRef is tried before the operator rule from the expression parsing class, so it
    // wins when both could match.
    r = anyOperatorRef(b, l + 1);
    if (!r) r = PgExpressionParsing.operator(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  opt_any<_a, _b>
      : _a _b?
      | _b _a?
  */
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This accepts _a alone, _b alone, "_a _b" or "_b _a". With tokens "Y X" for opt_any(X, Y),
    // the first alternative fails on X and rolls back, then the second parses Y and the optional
    // X; both parts missing gives false.
    r = opt_any_0(b, l + 1, _a, _b);
    // The arguments are passed swapped on purpose, so opt_any_1 receives _b first.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    // This optional part always returns true; only the leading parser decides the branch.
    _b.parse(b, l);
    return true;
  }

  // _b _a?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /*
  opt_seq<_a, _b>
      : _a _b?
      | _b
  */
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This accepts "_a", "_a _b" or "_b", but never "_b _a"; the order is fixed.
    r = opt_seq_0(b, l + 1, _a, _b);
    // _b alone is tried only after the first alternative failed and its section rolled back.
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // _b?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /*
  opt_seq_pin<_a, _b>
      : _a _b?
      | _b
  */
  static boolean opt_seq_pin(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This has the same shapes as opt_seq, but the _a branch runs in a level-tracked section
    // pinned once _a matches.
    r = opt_seq_pin_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // _a _b?
  private static boolean opt_seq_pin_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _a.parse(b, l);
    p = r; // pin = 1
    // The optional tail always returns true, so once _a matched this branch succeeds and _b alone
    // is never tried.
    r = r && opt_seq_pin_0_1(b, l + 1, _b);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // _b?
  private static boolean opt_seq_pin_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_pin_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /*
  over_clause : 'OVER' over_definition
  */
  static boolean over_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause")) return false;
    // This fast check fails without a marker unless OVER is next.
    if (!nextTokenIs(b, PG_OVER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_OVER);
    // OVER pins the clause: "OVER" followed by neither form keeps the clause and reports an error.
    p = r; // pin = 1
    r = r && over_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // window_body | window_reference
  private static boolean over_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "over_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A window body is tried first; only if it fails is the token read as a named window, typed
    // PG_WINDOW_REFERENCE.
    r = PgDmlParsing.window_body(b, l + 1);
    if (!r) r = parseReference(b, l + 1, PostgresElementTypes.Extra.PG_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  p_2_1_list<_param>
      : '(' p_item<p_list_item<_param> (',' p_list_item<_param>)?> ')'
  */
  static boolean p_2_1_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list")) return false;
    // All the parenthesised list rules below open only on '(' and pin on it, so a missing ')' is
    // reported rather than causing a rollback.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // The anonymous Parser binds _param so the two-part item sequence fits p_item's single-parser
    // argument; it adds one level when called.
    r = r && report_error_(b, p_item(b, l + 1, new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return p_2_1_list_1_0(b, l + 1, _param);
      }
    }));
    // ')' is tried whenever '(' matched; anything left over before it has first passed through
    // p_item's recovery.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list_item<_param> (',' p_list_item<_param>)?
  private static boolean p_2_1_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the first item, so "(a" keeps a, and the second item is optional.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_2_1_list_1_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' p_list_item<_param>)?
  private static boolean p_2_1_list_1_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0_1")) return false;
    // The comma-and-item pair is optional; its result is ignored, so "(a)" and "(a, b)" both pass.
    p_2_1_list_1_0_1_0(b, l + 1, _param);
    return true;
  }

  // ',' p_list_item<_param>
  private static boolean p_2_1_list_1_0_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_1_list_1_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  p_2_list<_param>
      : '(' p_item<p_list_item<_param> ',' p_list_item<_param>> ')'
  */
  static boolean p_2_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list")) return false;
    // This rule takes exactly two items.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_item(b, l + 1, new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return p_2_list_1_0(b, l + 1, _param);
      }
    }));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_list_item<_param> ',' p_list_item<_param>
  private static boolean p_2_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // For "(a)" the first item pins this sequence, the comma part fails, and the error is reported
    // while the method still returns true, so p_2_list goes on to consume ')'.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_2_list_1_0_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ',' p_list_item<_param>
  private static boolean p_2_list_1_0_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_2_list_1_0_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma is mandatory here, unlike in p_2_1_list.
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  p_inner_list<_param>
      : p_list_item<_param> (',' p_list_item<_param>)*
  */
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Each item, the first included, goes through p_list_item and its comma-paren-semicolon
    // recovery, and the first item pins the list.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' p_list_item<_param>)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    // This is not private because p_list calls it directly to continue a list after its first
    // item.
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      // This guard stops the loop if a comma-and-item pass left the position unchanged.
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' p_list_item<_param>
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMMA);
    p = r; // pin = 1
    // A consumed comma pins the pair, so "a, )" reports the missing item and keeps the comma.
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  p_item<_item>
      : &{} _item <<paren_semicolon_recover_parser>>
  */
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_item_0 is always true, so the section is always pinned. That means exit_section_ always
    // runs the recovery parser and the method always returns true; a failed item is reported,
    // never backtracked.
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    // The recovery parser is supplied by the DML parsing class and runs after the item, so stray
    // tokens before the caller's ')' are absorbed here.
    exit_section_(b, l, m, r, p, PgDmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // &{}
  private static boolean p_item_0(PsiBuilder b, int l) {
    // This empty predicate consumes nothing and always holds; it exists so that pin 1 has
    // something to attach to.
    return true;
  }

  /*
  p_list<_param>
      : '(' p_list_item<&{} _param> p_inner_list_opt_tail<_param> ')'
  */
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    // p_list needs at least one item slot, unlike p_opt_list; "()" still parses, but with an error
    // for the missing item.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // The first item is built from p_list_1_0, which is always pinned, so this report_error_ does
    // not stop the rule even when the item is absent.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    }));
    // The tail runs whenever '(' matched, even after a bad first item, so later items are still
    // parsed and checked.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &{} <<_param>>
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // An always-true predicate pins the section before _param runs, so a missing first item is
    // reported inside it and this returns true.
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &{}
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /*
  p_list_item<_item>
      : _item <<comma_paren_semicolon_recover_parser>>
  */
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // The section is not pinned: a failed item returns false, but the recovery parser still gets a
    // turn to absorb tokens up to the next stop token.
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, PgDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /*
  p_opt_list<_param>
      : '(' p_inner_list<_param>? ')'
  */
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    // This opens only on '('.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    // The inner list is optional, so "()" is a valid empty list and no error is reported.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // p_inner_list<_param>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The result is ignored: an absent list is fine, and a partial one has already reported its
    // own errors.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /*
  paren_semicolon_recover : !( RIGHT_PAREN | SEMICOLON )
  */
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // A negative lookahead like comma_paren_semicolon_recover, but a comma does not stop it, so
    // recovery under this predicate can run across commas.
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  report_incomplete<_prefix>
      : _prefix <<reportError incomplete>>
  */
  static boolean report_incomplete(PsiBuilder b, int l, Parser _prefix) {
    if (!recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The error helper runs only after the prefix matched, and its result decides r, so the prefix
    // stays in the tree with an error attached after it.
    r = _prefix.parse(b, l);
    r = r && reportError(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // ddl_statement
  //                    | dml_statement
  //                    | other_statement
  static boolean sql_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_statement")) return false;
    boolean r;
    // A plain section with no node type; the statement node itself comes from whichever sub-rule
    // succeeds.
    Marker m = enter_section_(b);
    // The order matters: DDL is tried before DML and DML before the other statements, and the
    // first one that succeeds is kept.
    r = PgDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = PgDmlParsing.dml_statement(b, l + 1);
    if (!r) r = PgOtherParsing.other_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_statement, recovering with statement_recover
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // With _COLLAPSE_, a single inner statement node grouped with PG_STATEMENT in EXTENDS_SETS_
    // replaces this wrapper. The frame name is what errors show when no statement can start here.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_STATEMENT, "<statement>");
    r = sql_statement(b, l + 1);
    // With statement_recover_parser_ as recovery, tokens after a failed or partial statement are
    // skipped by statement_recover, so the next statement parses on its own.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /*
  statement_recover : <<statementRecover statement_recover_0_0>>
  */
  static boolean statement_recover(PsiBuilder b, int l) {
    // The start-token rule is handed to the dialect utility's statementRecover as the test it uses
    // while recovering.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // LEFT_PAREN    |
  //               ABORT | ALTER | ANALYZE | BEGIN | CHECKPOINT | CLOSE |
  //               CLUSTER | COMMENT | COMMIT | COPY |
  //               CREATE | DEALLOCATE | DECLARE | DELETE | DISCARD | DO | DROP |
  //               END | EXECUTE | EXPLAIN | FETCH | GRANT | IMPORT | INSERT |
  //               LISTEN | LOAD | LOCK | MOVE | NOTIFY | PREPARE |
  //               REASSIGN | REINDEX | RELEASE | RESET | REVOKE | ROLLBACK | SAVEPOINT | SECURITY | SELECT | SET | SHOW | START | TABLE | TRUNCATE | UNLISTEN | UPDATE | VACUUM | VALUES |
  //               WITH | <<isRedshift>> (UNLOAD | CANCEL)
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative matches one token that can begin a statement. The fast variant does not
    // record the token as an expected variant, so recovery adds nothing to error messages.
    r = consumeTokenFast(b, PG_LEFT_PAREN);
    if (!r) r = consumeTokenFast(b, PG_ABORT);
    if (!r) r = consumeTokenFast(b, PG_ALTER);
    // ANALYZE goes through analyze_keyword, so both accepted spellings count as statement starts.
    if (!r) r = analyze_keyword(b, l + 1);
    if (!r) r = consumeTokenFast(b, PG_BEGIN);
    if (!r) r = consumeTokenFast(b, PG_CHECKPOINT);
    if (!r) r = consumeTokenFast(b, PG_CLOSE);
    if (!r) r = consumeTokenFast(b, PG_CLUSTER);
    if (!r) r = consumeTokenFast(b, PG_COMMENT);
    if (!r) r = consumeTokenFast(b, PG_COMMIT);
    if (!r) r = consumeTokenFast(b, PG_COPY);
    if (!r) r = consumeTokenFast(b, PG_CREATE);
    if (!r) r = consumeTokenFast(b, PG_DEALLOCATE);
    if (!r) r = consumeTokenFast(b, PG_DECLARE);
    if (!r) r = consumeTokenFast(b, PG_DELETE);
    if (!r) r = consumeTokenFast(b, PG_DISCARD);
    if (!r) r = consumeTokenFast(b, PG_DO);
    if (!r) r = consumeTokenFast(b, PG_DROP);
    if (!r) r = consumeTokenFast(b, PG_END);
    if (!r) r = consumeTokenFast(b, PG_EXECUTE);
    if (!r) r = consumeTokenFast(b, PG_EXPLAIN);
    if (!r) r = consumeTokenFast(b, PG_FETCH);
    if (!r) r = consumeTokenFast(b, PG_GRANT);
    if (!r) r = consumeTokenFast(b, PG_IMPORT);
    if (!r) r = consumeTokenFast(b, PG_INSERT);
    if (!r) r = consumeTokenFast(b, PG_LISTEN);
    if (!r) r = consumeTokenFast(b, PG_LOAD);
    if (!r) r = consumeTokenFast(b, PG_LOCK);
    if (!r) r = consumeTokenFast(b, PG_MOVE);
    if (!r) r = consumeTokenFast(b, PG_NOTIFY);
    if (!r) r = consumeTokenFast(b, PG_PREPARE);
    if (!r) r = consumeTokenFast(b, PG_REASSIGN);
    if (!r) r = consumeTokenFast(b, PG_REINDEX);
    if (!r) r = consumeTokenFast(b, PG_RELEASE);
    if (!r) r = consumeTokenFast(b, PG_RESET);
    if (!r) r = consumeTokenFast(b, PG_REVOKE);
    if (!r) r = consumeTokenFast(b, PG_ROLLBACK);
    if (!r) r = consumeTokenFast(b, PG_SAVEPOINT);
    if (!r) r = consumeTokenFast(b, PG_SECURITY);
    if (!r) r = consumeTokenFast(b, PG_SELECT);
    if (!r) r = consumeTokenFast(b, PG_SET);
    if (!r) r = consumeTokenFast(b, PG_SHOW);
    if (!r) r = consumeTokenFast(b, PG_START);
    if (!r) r = consumeTokenFast(b, PG_TABLE);
    if (!r) r = consumeTokenFast(b, PG_TRUNCATE);
    if (!r) r = consumeTokenFast(b, PG_UNLISTEN);
    if (!r) r = consumeTokenFast(b, PG_UPDATE);
    if (!r) r = consumeTokenFast(b, PG_VACUUM);
    if (!r) r = consumeTokenFast(b, PG_VALUES);
    if (!r) r = consumeTokenFast(b, PG_WITH);
    // This last alternative adds UNLOAD and CANCEL only when the isRedshift check holds.
    if (!r) r = statement_recover_0_0_50(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isRedshift>> (UNLOAD | CANCEL)
  private static boolean statement_recover_0_0_50(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0_50")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isRedshift is a lookahead, so only the UNLOAD or CANCEL token is consumed.
    r = isRedshift(b, l + 1);
    r = r && statement_recover_0_0_50_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLOAD | CANCEL
  private static boolean statement_recover_0_0_50_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0_50_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, PG_UNLOAD);
    // UNLOAD is tried before CANCEL; the two are mutually exclusive, so the order does not change
    // the result.
    if (!r) r = consumeTokenFast(b, PG_CANCEL);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  table_column_list : reference column_list_as_ref_list
  */
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    // Both parts are required and nothing is pinned: a table reference with no '(' fails the whole
    // rule and rolls back, leaving no PG_TABLE_COLUMN_LIST.
    Marker m = enter_section_(b, l, _NONE_, PG_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  table_opt_column_list : reference column_list_as_ref_list?
  */
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    // Unlike table_column_list, this is pinned after the table reference, so a bare table name
    // succeeds; the section is also marked _COLLAPSE_.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The column list is optional; its result is ignored, and it fails fast without '('.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /*
  within_group_clause : 'WITHIN' 'GROUP' '(' 'ORDER' 'BY' p_inner_list<order_expression> ')'
  */
  public static boolean within_group_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "within_group_clause")) return false;
    // This fails without a marker unless WITHIN is next.
    if (!nextTokenIs(b, PG_WITHIN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_WITHIN_GROUP_CLAUSE, null);
    // The five-token prefix is pinned at WITHIN, so a malformed "WITHIN GROUP ..." keeps the node
    // and reports the first missing token.
    r = consumeTokens(b, 1, PG_WITHIN, PG_GROUP, PG_LEFT_PAREN, PG_ORDER, PG_BY);
    p = r; // pin = 1
    // The order items come from the DML parsing class's order_expression_parser_. At least one is
    // expected, and each item has comma-paren-semicolon recovery.
    r = r && report_error_(b, p_inner_list(b, l + 1, PgDmlParsing.order_expression_parser_));
    // ')' is required whenever WITHIN matched, even after a bad item list.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference
  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The reference node is typed SQL_COLUMN_SHORT_REFERENCE; this object is shared by
      // column_list and column_list_as_ref_list and adds one level.
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };

  // statement
  static final Parser statement_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This is the per-statement rule passed to parseScript by parse_root_.
      return statement(b, l + 1);
    }
  };

  // LEFT_PAREN    |
  //               ABORT | ALTER | ANALYZE | BEGIN | CHECKPOINT | CLOSE |
  //               CLUSTER | COMMENT | COMMIT | COPY |
  //               CREATE | DEALLOCATE | DECLARE | DELETE | DISCARD | DO | DROP |
  //               END | EXECUTE | EXPLAIN | FETCH | GRANT | IMPORT | INSERT |
  //               LISTEN | LOAD | LOCK | MOVE | NOTIFY | PREPARE |
  //               REASSIGN | REINDEX | RELEASE | RESET | REVOKE | ROLLBACK | SAVEPOINT | SECURITY | SELECT | SET | SHOW | START | TABLE | TRUNCATE | UNLISTEN | UPDATE | VACUUM | VALUES |
  //               WITH | <<isRedshift>> (UNLOAD | CANCEL)
  static final Parser statement_recover_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This is passed to statementRecover as the test for a token that may begin a statement.
      return statement_recover_0_0(b, l + 1);
    }
  };

  // statement_recover
  static final Parser statement_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This is given to exit_section_ in statement as its recovery parser.
      return statement_recover(b, l + 1);
    }
  };

}
