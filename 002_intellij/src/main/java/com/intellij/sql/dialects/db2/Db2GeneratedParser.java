/*
 * Parses DB2 SQL text into an IntelliJ PSI tree through PsiBuilder. It picks an entry rule from
 * the requested element type and otherwise reads a script of statements. Each rule method takes
 * the builder and a depth l, opens a marker section, tries its parts in order, and closes the
 * section with a node type, a pin flag or a recovery parser. Statement bodies are delegated to
 * Db2DdlParsing, Db2DmlParsing, Db2OtherParsing and Db2PlParsing, while this class supplies
 * statement dispatch, statement recovery and generic list shapes. Those list helpers take Parser
 * arguments, so the static Parser fields at the end wrap rule methods for passing.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Implements both PsiParser and LightPsiParser, so a caller can ask parse for a finished ASTNode
 * or drive the builder itself through parseLight.
 */
public class Db2GeneratedParser implements PsiParser, LightPsiParser {

  @Override
  public ASTNode parse(IElementType t, PsiBuilder b) {
    // parseLight does all the work; getTreeBuilt then returns the tree whose root is the marker
    // that parseLight closed.
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  @Override
  public void parseLight(IElementType t, PsiBuilder b) {
    // adapt_builder_ returns a builder carrying the parser state the helper functions read,
    // including EXTENDS_SETS_. It must run before any section opens, because every later call
    // works on the returned builder.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root marker opens at depth 0 before any rule runs, so whatever the chosen rule builds
    // ends up under one node of type t.
    PsiBuilder.Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Three element types have their own entry rule, so an expression, a single statement or a
    // table column list can be parsed without the script wrapper. Any other type falls through to
    // parse_root_.
    if (t == DB2_EXPRESSION) {
      r = expression(b, 0);
    }
    else if (t == DB2_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == DB2_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // Closing at level 0 with TRUE_CONDITION as the recovery lets the root take in any tokens the
    // rule left unread, so the tree covers the whole input even when r is false.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(IElementType t, PsiBuilder b, int l) {
    // A script is a run of statements read through statement_parser_; passing l + 1 keeps the
    // depth count rising for the recursion guard.
    return parseScript(b, l + 1, statement_parser_);
  }

  /**
   * Two groups of related node types: the first holds expression and query kinds, the second the
   * statement kinds. adapt_builder_ receives them and consults them when a closing section meets a
   * child node of a related type from the same set.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(DB2_ATOM_QUERY_EXPRESSION, DB2_BETWEEN_EXPRESSION, DB2_BINARY_EXPRESSION, DB2_CASE_EXPRESSION, DB2_COLUMN_ALIAS_DEFINITION,
                      DB2_CURSOR_FOR_EXPRESSION, DB2_DATA_CHANGE_QUERY_EXPRESSION, DB2_DML_ALIAS_DEFINITION, DB2_EXPRESSION, DB2_FROM_ALIAS_DEFINITION,
                      DB2_JOIN_EXPRESSION, DB2_LATERAL_QUERY_EXPRESSION, DB2_ONLY_TABLE_QUERY_EXPRESSION, DB2_PARENTHESIZED_EXPRESSION, DB2_PARENTHESIZED_JOIN_EXPRESSION,
                      DB2_PARENTHESIZED_QUERY_EXPRESSION, DB2_QUERY_EXPRESSION, DB2_SELECT_ALIAS_DEFINITION, DB2_SEQUENCE_VALUE_EXPRESSION, DB2_SIMPLE_QUERY_EXPRESSION,
                      DB2_TABLE_EXPRESSION, DB2_TABLE_REFERENCE, DB2_TIMESTAMP_LITERAL, DB2_UNARY_EXPRESSION, DB2_UNION_EXPRESSION,
                      DB2_VALUES_EXPRESSION, DB2_WITH_QUERY_EXPRESSION),
    create_token_set_(DB2_ALLOCATE_CURSOR_STATEMENT, DB2_ALTER_AUDIT_POLICY_STATEMENT, DB2_ALTER_BUFFERPOOL_STATEMENT, DB2_ALTER_DATABASE_PARTITION_GROUP_STATEMENT, DB2_ALTER_DATABASE_STATEMENT,
                      DB2_ALTER_FUNCTION_STATEMENT, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, DB2_ALTER_INDEX_STATEMENT, DB2_ALTER_METHOD_STATEMENT, DB2_ALTER_MODULE_STATEMENT,
                      DB2_ALTER_NICKNAME_STATEMENT, DB2_ALTER_PACKAGE_STATEMENT, DB2_ALTER_PROCEDURE_STATEMENT, DB2_ALTER_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_ALTER_SECURITY_POLICY_STATEMENT,
                      DB2_ALTER_SEQUENCE_STATEMENT, DB2_ALTER_SERVER_STATEMENT, DB2_ALTER_SERVICE_CLASS_STATEMENT, DB2_ALTER_STATEMENT, DB2_ALTER_TABLESPACE_STATEMENT,
                      DB2_ALTER_TABLE_STATEMENT, DB2_ALTER_THRESHOLD_STATEMENT, DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, DB2_ALTER_TYPE_STATEMENT, DB2_ALTER_USER_MAPPING_STATEMENT,
                      DB2_ALTER_VIEW_STATEMENT, DB2_ALTER_WORKLOAD_STATEMENT, DB2_ALTER_WORK_ACTION_SET_STATEMENT, DB2_ALTER_WORK_CLASS_SET_STATEMENT, DB2_ALTER_WRAPPER_STATEMENT,
                      DB2_ALTER_XSROBJECT_STATEMENT, DB2_ASSOCIATE_LOCATORS_STATEMENT, DB2_AUDIT_STATEMENT, DB2_BEGIN_DECLARE_SECTION_STATEMENT, DB2_BLOCK_STATEMENT,
                      DB2_CALL_STATEMENT, DB2_CASE_STATEMENT, DB2_CLOSE_STATEMENT, DB2_COMMENT_STATEMENT, DB2_COMMIT_STATEMENT,
                      DB2_CONNECT_STATEMENT, DB2_CREATE_AUDIT_POLICY_STATEMENT, DB2_CREATE_BUFFERPOOL_STATEMENT, DB2_CREATE_DATABASE_PARTITION_GROUP_STATEMENT, DB2_CREATE_DATABASE_STATEMENT,
                      DB2_CREATE_EVENT_MONITOR_STATEMENT, DB2_CREATE_FUNCTION_MAPPING_STATEMENT, DB2_CREATE_FUNCTION_STATEMENT, DB2_CREATE_GLOBAL_TEMPORARY_TABLE_STATEMENT, DB2_CREATE_HISTOGRAM_TEMPLATE_STATEMENT,
                      DB2_CREATE_INDEX_EXTENSION_STATEMENT, DB2_CREATE_INDEX_STATEMENT, DB2_CREATE_METHOD_STATEMENT, DB2_CREATE_MODULE_STATEMENT, DB2_CREATE_NICKNAME_STATEMENT,
                      DB2_CREATE_PROCEDURE_STATEMENT, DB2_CREATE_ROLE_STATEMENT, DB2_CREATE_SCHEMA_STATEMENT, DB2_CREATE_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_CREATE_SECURITY_LABEL_STATEMENT,
                      DB2_CREATE_SECURITY_POLICY_STATEMENT, DB2_CREATE_SEQUENCE_STATEMENT, DB2_CREATE_SERVER_STATEMENT, DB2_CREATE_SERVICE_CLASS_STATEMENT, DB2_CREATE_STATEMENT,
                      DB2_CREATE_SYNONYM_STATEMENT, DB2_CREATE_TABLESPACE_STATEMENT, DB2_CREATE_TABLE_STATEMENT, DB2_CREATE_THRESHOLD_STATEMENT, DB2_CREATE_TRANSFORM_STATEMENT,
                      DB2_CREATE_TRIGGER_STATEMENT, DB2_CREATE_TRUSTED_CONTEXT_STATEMENT, DB2_CREATE_TYPE_MAPPING_STATEMENT, DB2_CREATE_TYPE_STATEMENT, DB2_CREATE_USER_MAPPING_STATEMENT,
                      DB2_CREATE_VARIABLE_STATEMENT, DB2_CREATE_VIEW_STATEMENT, DB2_CREATE_WORKLOAD_STATEMENT, DB2_CREATE_WORK_ACTION_SET_STATEMENT, DB2_CREATE_WORK_CLASS_SET_STATEMENT,
                      DB2_CREATE_WRAPPER_STATEMENT, DB2_DDL_STATEMENT, DB2_DECLARE_STATEMENT, DB2_DELETE_STATEMENT, DB2_DESCRIBE_IO_STATEMENT,
                      DB2_DISCONNECT_STATEMENT, DB2_DROP_ALIAS_STATEMENT, DB2_DROP_AUDIT_POLICY_STATEMENT, DB2_DROP_BUFFERPOOL_STATEMENT, DB2_DROP_DATABASE_PARTITION_GROUP_STATEMENT,
                      DB2_DROP_EVENT_MONITOR_STATEMENT, DB2_DROP_FUNCTION_MAPPING_STATEMENT, DB2_DROP_FUNCTION_STATEMENT, DB2_DROP_HISTOGRAM_TEMPLATE_STATEMENT, DB2_DROP_INDEX_EXTENSION_STATEMENT,
                      DB2_DROP_INDEX_STATEMENT, DB2_DROP_METHOD_STATEMENT, DB2_DROP_MODULE_STATEMENT, DB2_DROP_NICKNAME_STATEMENT, DB2_DROP_PACKAGE_STATEMENT,
                      DB2_DROP_PROCEDURE_STATEMENT, DB2_DROP_ROLE_STATEMENT, DB2_DROP_SCHEMA_STATEMENT, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT, DB2_DROP_SECURITY_LABEL_STATEMENT,
                      DB2_DROP_SECURITY_POLICY_STATEMENT, DB2_DROP_SEQUENCE_STATEMENT, DB2_DROP_SERVER_STATEMENT, DB2_DROP_SERVICE_CLASS_STATEMENT, DB2_DROP_STATEMENT,
                      DB2_DROP_TABLESPACE_STATEMENT, DB2_DROP_TABLE_STATEMENT, DB2_DROP_THRESHOLD_STATEMENT, DB2_DROP_TRANSFORM_STATEMENT, DB2_DROP_TRIGGER_STATEMENT,
                      DB2_DROP_TRUSTED_CONTEXT_STATEMENT, DB2_DROP_TYPE_MAPPING_STATEMENT, DB2_DROP_TYPE_STATEMENT, DB2_DROP_USER_MAPPING_STATEMENT, DB2_DROP_VARIABLE_STATEMENT,
                      DB2_DROP_VIEW_STATEMENT, DB2_DROP_WORKLOAD_STATEMENT, DB2_DROP_WORK_ACTION_SET_STATEMENT, DB2_DROP_WORK_CLASS_SET_STATEMENT, DB2_DROP_WRAPPER_STATEMENT,
                      DB2_DROP_XSROBJECT_STATEMENT, DB2_END_DECLARE_SECTION_STATEMENT, DB2_EXECUTE_STATEMENT, DB2_EXPLAIN_STATEMENT, DB2_FETCH_STATEMENT,
                      DB2_FLUSH_STATEMENT, DB2_FOR_LOOP_STATEMENT, DB2_FREE_LOCATOR_STATEMENT, DB2_GENERAL_PL_STATEMENT, DB2_GET_DIAGNOSTICS_STATEMENT,
                      DB2_GOTO_STATEMENT, DB2_GRANT_STATEMENT, DB2_IF_STATEMENT, DB2_INCLUDE_STATEMENT, DB2_INSERT_STATEMENT,
                      DB2_ITERATE_STATEMENT, DB2_LEAVE_STATEMENT, DB2_LOCK_TABLE_STATEMENT, DB2_LOOP_STATEMENT, DB2_MERGE_STATEMENT,
                      DB2_NODEF_CREATE_TYPE_MAPPING_STATEMENT, DB2_OPEN_STATEMENT, DB2_OTHER_STATEMENT, DB2_PREPARE_STATEMENT, DB2_REFRESH_TABLE_STATEMENT,
                      DB2_RELEASE_SAVEPOINT_STATEMENT, DB2_RELEASE_STATEMENT, DB2_RENAME_STATEMENT, DB2_RESIGNAL_STATEMENT, DB2_RETURN_STATEMENT,
                      DB2_REVOKE_STATEMENT, DB2_ROLLBACK_STATEMENT, DB2_SAVEPOINT_STATEMENT, DB2_SELECT_STATEMENT, DB2_SET_STATEMENT,
                      DB2_SIGNAL_STATEMENT, DB2_SQL_EMBEDDED_STATEMENT, DB2_STATEMENT, DB2_TRANSFER_OWNERSHIP_STATEMENT, DB2_TRUNCATE_STATEMENT,
                      DB2_UPDATE_STATEMENT, DB2_VALUES_INTO_STATEMENT, DB2_WHENEVER_STATEMENT),
  };

  /* ********************************************************** */
  // (DB2_BUSINESS_TIME DB2_WITHOUT DB2_OVERLAPS) | column_short_ref
  static boolean check_element(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l passes the builder's nesting limit, so deeply nested
    // input gives a failed match instead of a stack overflow.
    if (!recursion_guard_(b, l, "check_element")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // parseTokens with pin 0 needs all three keywords in a row and undoes a partial match. Without
    // all three, the column reference is tried instead, so BUSINESS_TIME WITHOUT OVERLAPS is read
    // as one unit, never as a column name.
    boolean r = parseTokens(b, 0, DB2_BUSINESS_TIME, DB2_WITHOUT, DB2_OVERLAPS);
    if (!r) r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list check_element>>
  public static boolean column_for_checks_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_for_checks_list_as_ref_list")) return false;
    // Cheap lookahead: without an opening parenthesis the list cannot start, so the rule fails
    // before any section opens. p_list repeats the same check.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, check_element_parser_);
    // Every item, whether a keyword triple or a column reference, ends up inside one
    // DB2_REFERENCE_LIST node.
    exit_section_(b, m, DB2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list column_long_ref>>
  public static boolean column_list_as_long_ref_list(PsiBuilder b, int l) {
    // Same shape as column_for_checks_list_as_ref_list, but each item must be a full
    // SQL_COLUMN_REFERENCE read through column_long_ref_parser_.
    if (!recursion_guard_(b, l, "column_list_as_long_ref_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, column_long_ref_parser_);
    exit_section_(b, m, DB2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<p_list column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Items come from Db2DdlParsing.column_ref_parser_, so what counts as a column in this list is
    // decided by that class.
    r = p_list(b, l + 1, Db2DdlParsing.column_ref_parser_);
    exit_section_(b, m, DB2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // <<comma_list column_long_ref>>
  static boolean column_long_list(PsiBuilder b, int l) {
    // A bare comma list of full column references, with no parentheses and no node of its own, so
    // the items attach straight to the caller's node.
    return comma_list(b, l + 1, column_long_ref_parser_);
  }

  /* ********************************************************** */
  // item (',' item)*
  static boolean comma_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _param.parse(b, l);
    // Pinning on the first item means that once one item is read, the list counts as matched. A
    // broken tail is then reported as an error inside the list instead of making the caller try
    // another alternative.
    p = r; // pin = 1
    r = r && comma_list_1(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    // r || p is true for a pinned partial match; false comes back only when the first item fails.
    return r || p;
  }

  // (',' item)*
  private static boolean comma_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_1_0(b, l + 1, _param)) break;
      // Each round must move the builder forward. empty_element_parsed_guard_ ends the loop when
      // an iteration consumed nothing, which would otherwise repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "comma_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero further items is acceptable, so the tail succeeds whenever the guard lets it run.
    return true;
  }

  // ',' item
  private static boolean comma_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    // Once the comma is taken, the pair is pinned. For "a, )" the missing item is reported, the
    // comma stays consumed, and the next round ends the loop because no comma follows.
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // item (',' item)*
  static boolean comma_list_weak(PsiBuilder b, int l, Parser _param) {
    // Unpinned counterpart of comma_list. A failed step rolls back, so for "a, )" the comma is
    // left unread for the caller and the list ends after a.
    if (!recursion_guard_(b, l, "comma_list_weak")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _param.parse(b, l);
    r = r && comma_list_weak_1(b, l + 1, _param);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' item)*
  private static boolean comma_list_weak_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_weak_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_list_weak_1_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "comma_list_weak_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' item
  private static boolean comma_list_weak_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "comma_list_weak_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With no pin here, a comma that is not followed by an item is undone together with the failed
    // item attempt.
    r = consumeToken(b, DB2_COMMA);
    r = r && _param.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<commaParenSemicolonFast>>
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section consumes nothing. The predicate holds while commaParenSemicolonFast returns
    // false; used as a recovery parser, it keeps tokens being skipped until that helper matches.
    Marker m = enter_section_(b, l, _NOT_);
    r = !commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty expression node, always succeeds
  public static boolean expression(PsiBuilder b, int l) {
    // Has no recursion guard and reads no tokens; it closes an empty DB2_EXPRESSION node and
    // reports success. As a result, parseLight for DB2_EXPRESSION produces an empty expression
    // node, and the root section takes in the input.
    Marker m = enter_section_(b);
    exit_section_(b, m, DB2_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // <<p_list index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    // Same list shape as the column lists, but each item is an index column that may be an
    // expression with a sort keyword.
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, index_column_ref_parser_);
    exit_section_(b, m, DB2_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // (DB2_BUSINESS_TIME DB2_WITHOUT DB2_OVERLAPS) | (value_expression (DB2_ASC | DB2_DESC)?)
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword triple is tried first; otherwise a value_expression may follow. Example: for "c1
    // DESC" the triple fails at c1, so c1 is read as an expression and then DESC is taken.
    r = parseTokens(b, 0, DB2_BUSINESS_TIME, DB2_WITHOUT, DB2_OVERLAPS);
    if (!r) r = index_column_ref_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (DB2_ASC | DB2_DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = Db2ExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DB2_ASC | DB2_DESC)?
  private static boolean index_column_ref_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_1")) return false;
    // The sort keyword is optional, so its result is ignored and this part succeeds either way.
    index_column_ref_1_1_0(b, l + 1);
    return true;
  }

  // DB2_ASC | DB2_DESC
  private static boolean index_column_ref_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_ref_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ASC and DESC are distinct tokens, so trying them in either order gives the same outcome.
    r = consumeToken(b, DB2_ASC);
    if (!r) r = consumeToken(b, DB2_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &<<nonEmpty>>
  static boolean non_empty(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_empty")) return false;
    boolean r;
    // _AND_ makes this a lookahead that succeeds when nonEmpty does, leaving the builder position
    // unchanged.
    Marker m = enter_section_(b, l, _AND_);
    r = nonEmpty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // a b? | b a?
  static boolean opt_any(PsiBuilder b, int l, Parser _a, Parser _b) {
    // Accepts a, b, "a b" or "b a", but not empty input. With input "b a", the first branch fails
    // on a and rolls back, then the second branch reads b and then a.
    if (!recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_any_0(b, l + 1, _a, _b);
    // opt_any_1 declares its parameters as (_b, _a), so passing _b, _a here keeps each parser in
    // its own role.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // a b?
  private static boolean opt_any_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // b?
  private static boolean opt_any_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_any_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  // b a?
  private static boolean opt_any_1(PsiBuilder b, int l, Parser _b, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // a?
  private static boolean opt_any_1_1(PsiBuilder b, int l, Parser _a) {
    if (!recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // (a b) | b
  static boolean opt_pin_prefix(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_pin_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Because a pins its branch, input where a matches but b does not makes opt_pin_prefix_0
    // return true with an error, and b alone is never tried. The fallback runs only when a itself
    // fails.
    r = opt_pin_prefix_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // a b
  private static boolean opt_pin_prefix_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_pin_prefix_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = _a.parse(b, l);
    p = r; // pin = 1
    r = r && _b.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (a b?) | b
  static boolean opt_seq(PsiBuilder b, int l, Parser _a, Parser _b) {
    // One-sided form of opt_any: a with an optional b, or b alone when a fails. Nothing is pinned,
    // so a failed branch leaves no tokens consumed.
    if (!recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // a b?
  private static boolean opt_seq_0(PsiBuilder b, int l, Parser _a, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // b?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, Parser _b) {
    if (!recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item p_inner_list_opt_tail
  static boolean p_inner_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Comma-separated items without parentheses. The list is pinned after its first item, and each
    // item recovers on its own through p_list_item.
    r = p_list_item(b, l + 1, _param);
    p = r; // pin = 1
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (',' p_list_item)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' p_list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_COMMA);
    // Same pinning as in comma_list_1_0, except the item goes through p_list_item and so gets that
    // rule's recovery.
    p = r; // pin = 1
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // _item, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // p_item_0 reads nothing but returns true, so the section is pinned before _item runs. p_item
    // therefore returns true even when _item fails: it reports the error and skips tokens through
    // Db2DmlParsing.paren_semicolon_recover_parser_.
    r = p_item_0(b, l + 1);
    p = r; // pin = 1
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, Db2DmlParsing.paren_semicolon_recover_parser_);
    return r || p;
  }

  // always matches, so the section is pinned before _item
  private static boolean p_item_0(PsiBuilder b, int l) {
    // An empty match whose only role is to give the section a pin point.
    return true;
  }

  /* ********************************************************** */
  // '(' p_list_item p_inner_list_opt_tail ')'
  static boolean p_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DB2_LEFT_PAREN);
    // The opening parenthesis pins the whole list. If "(" is followed directly by ";", the missing
    // item and the missing ")" are reported, yet p_list returns true, so the caller does not
    // backtrack past the parenthesis.
    p = r; // pin = 1
    // The first item goes through an inline Parser that calls p_list_1_0, which runs _param in its
    // own pinned section nested inside p_list_item's recovering section.
    r = r && report_error_(b, p_list_item(b, l + 1, new Parser() {
      @Override
      public boolean parse(PsiBuilder b, int l) {
        return p_list_1_0(b, l + 1, _param);
      }
    }));
    // The p && ... && r chaining keeps going after an earlier failure. The tail and the closing
    // parenthesis are still tried and consumed while r carries the failure forward; report_error_
    // records an error at the step that failed.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // first list element: _param in a pinned section
  private static boolean p_list_1_0(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The always-true p_list_1_0_0 pins this section at once, so a missing first item is reported
    // here and the section still returns true.
    r = p_list_1_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // always matches
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // _item, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, Parser _item) {
    if (!recursion_guard_(b, l, "p_list_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Not pinned, so the result is _item's own. The recovery parser from Db2DdlParsing handed to
    // exit_section_ then skips stray tokens until it stops matching, letting the surrounding list
    // resume.
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, Db2DdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' p_inner_list? ')'
  static boolean p_opt_list(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    if (!nextTokenIs(b, DB2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Unlike p_list, the contents are optional, so "()" parses without error; the closing
    // parenthesis is still required after the opening one.
    r = consumeToken(b, DB2_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, DB2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_inner_list?
  private static boolean p_opt_list_1(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The result is ignored, so an empty or failed inner list still leaves this optional part
    // successful.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !<<parenSemicolonFast>>
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // Lookahead that consumes nothing and holds while parenSemicolonFast returns false; as a
    // recovery parser it sets where skipping stops.
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | general_pl_statement
  public static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The _COLLAPSE_ section wraps whichever statement rule matches as DB2_STATEMENT; the
    // "<statement>" label names the expected construct in error messages.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_STATEMENT, "<statement>");
    // Alternatives are tried in order and the first success wins. A keyword that starts rules in
    // more than one family is therefore claimed by the earlier one: DDL, then DML, then other,
    // then procedural.
    r = Db2DdlParsing.ddl_statement(b, l + 1);
    if (!r) r = Db2DmlParsing.dml_statement(b, l + 1);
    if (!r) r = Db2OtherParsing.other_statement(b, l + 1);
    if (!r) r = Db2PlParsing.general_pl_statement(b, l + 1);
    // When every alternative fails, statement_recover_parser_ skips tokens so the next statement
    // in a script can start at a recognisable keyword.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover DB2_ALLOCATE DB2_ALTER DB2_ASSOCIATE DB2_AUDIT DB2_BEGIN DB2_CALL DB2_CLOSE DB2_COMMENT DB2_COMMIT DB2_CONNECT DB2_CREATE
  //     DB2_DECLARE DB2_DELETE DB2_DESCRIBE DB2_DISCONNECT DB2_DROP DB2_END DB2_EXECUTE DB2_EXPLAIN DB2_FETCH DB2_FLUSH DB2_FOR DB2_FREE
  //     DB2_GET DB2_GOTO DB2_GRANT DB2_IF DB2_INCLUDE DB2_INSERT DB2_ITERATE DB2_LEAVE DB2_LOCK DB2_LOOP DB2_MERGE DB2_OPEN DB2_PREPARE
  //     DB2_REFRESH DB2_RELEASE DB2_RENAME DB2_REPEAT DB2_RESIGNAL DB2_RETURN DB2_REVOKE DB2_ROLLBACK DB2_SAVEPOINT DB2_SELECT DB2_SET DB2_SIGNAL
  //     DB2_TRANSFER DB2_TRUNCATE DB2_UPDATE DB2_VALUES DB2_WHENEVER DB2_WHILE
  //     DB2_WITH DB2_ELSE DB2_ELSEIF DB2_UNTIL DB2_WHEN>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // Passes the keyword matcher below to statementRecover, which uses it to decide where skipping
    // stops.
    return statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Succeeds by consuming whichever listed keyword comes next. Because every token differs, the
    // order of these checks does not change the match. A keyword added here should also be added
    // to the rule text above so the two stay in step.
    r = consumeTokenFast(b, DB2_ALLOCATE);
    if (!r) r = consumeTokenFast(b, DB2_ALTER);
    if (!r) r = consumeTokenFast(b, DB2_ASSOCIATE);
    if (!r) r = consumeTokenFast(b, DB2_AUDIT);
    if (!r) r = consumeTokenFast(b, DB2_BEGIN);
    if (!r) r = consumeTokenFast(b, DB2_CALL);
    if (!r) r = consumeTokenFast(b, DB2_CLOSE);
    if (!r) r = consumeTokenFast(b, DB2_COMMENT);
    if (!r) r = consumeTokenFast(b, DB2_COMMIT);
    if (!r) r = consumeTokenFast(b, DB2_CONNECT);
    if (!r) r = consumeTokenFast(b, DB2_CREATE);
    if (!r) r = consumeTokenFast(b, DB2_DECLARE);
    if (!r) r = consumeTokenFast(b, DB2_DELETE);
    if (!r) r = consumeTokenFast(b, DB2_DESCRIBE);
    if (!r) r = consumeTokenFast(b, DB2_DISCONNECT);
    if (!r) r = consumeTokenFast(b, DB2_DROP);
    if (!r) r = consumeTokenFast(b, DB2_END);
    if (!r) r = consumeTokenFast(b, DB2_EXECUTE);
    if (!r) r = consumeTokenFast(b, DB2_EXPLAIN);
    if (!r) r = consumeTokenFast(b, DB2_FETCH);
    if (!r) r = consumeTokenFast(b, DB2_FLUSH);
    if (!r) r = consumeTokenFast(b, DB2_FOR);
    if (!r) r = consumeTokenFast(b, DB2_FREE);
    if (!r) r = consumeTokenFast(b, DB2_GET);
    if (!r) r = consumeTokenFast(b, DB2_GOTO);
    if (!r) r = consumeTokenFast(b, DB2_GRANT);
    if (!r) r = consumeTokenFast(b, DB2_IF);
    if (!r) r = consumeTokenFast(b, DB2_INCLUDE);
    if (!r) r = consumeTokenFast(b, DB2_INSERT);
    if (!r) r = consumeTokenFast(b, DB2_ITERATE);
    if (!r) r = consumeTokenFast(b, DB2_LEAVE);
    if (!r) r = consumeTokenFast(b, DB2_LOCK);
    if (!r) r = consumeTokenFast(b, DB2_LOOP);
    if (!r) r = consumeTokenFast(b, DB2_MERGE);
    if (!r) r = consumeTokenFast(b, DB2_OPEN);
    if (!r) r = consumeTokenFast(b, DB2_PREPARE);
    if (!r) r = consumeTokenFast(b, DB2_REFRESH);
    if (!r) r = consumeTokenFast(b, DB2_RELEASE);
    if (!r) r = consumeTokenFast(b, DB2_RENAME);
    if (!r) r = consumeTokenFast(b, DB2_REPEAT);
    if (!r) r = consumeTokenFast(b, DB2_RESIGNAL);
    if (!r) r = consumeTokenFast(b, DB2_RETURN);
    if (!r) r = consumeTokenFast(b, DB2_REVOKE);
    if (!r) r = consumeTokenFast(b, DB2_ROLLBACK);
    if (!r) r = consumeTokenFast(b, DB2_SAVEPOINT);
    if (!r) r = consumeTokenFast(b, DB2_SELECT);
    if (!r) r = consumeTokenFast(b, DB2_SET);
    if (!r) r = consumeTokenFast(b, DB2_SIGNAL);
    if (!r) r = consumeTokenFast(b, DB2_TRANSFER);
    if (!r) r = consumeTokenFast(b, DB2_TRUNCATE);
    if (!r) r = consumeTokenFast(b, DB2_UPDATE);
    if (!r) r = consumeTokenFast(b, DB2_VALUES);
    if (!r) r = consumeTokenFast(b, DB2_WHENEVER);
    if (!r) r = consumeTokenFast(b, DB2_WHILE);
    if (!r) r = consumeTokenFast(b, DB2_WITH);
    if (!r) r = consumeTokenFast(b, DB2_ELSE);
    if (!r) r = consumeTokenFast(b, DB2_ELSEIF);
    if (!r) r = consumeTokenFast(b, DB2_UNTIL);
    if (!r) r = consumeTokenFast(b, DB2_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_COLUMN_LIST, "<table column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pinned on the table reference. Once a table name is read, a missing or malformed column list
    // is an error inside this DB2_TABLE_COLUMN_LIST node rather than a failure of the rule.
    p = r; // pin = 1
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r, p;
    // Builds the same DB2_TABLE_COLUMN_LIST node type as table_column_list, but its columns are
    // index columns that may be expressions with ASC or DESC.
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_COLUMN_LIST, "<table index column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_TABLE_COLUMN_LIST, "<table opt column list>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    // Same pin as table_column_list, but the column list may be absent, so a bare table reference
    // is a complete match.
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    // The result is ignored: no following parenthesis simply means there is no column list.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DB2_OPTIONS p_list
  public static boolean with_options_clause(PsiBuilder b, int l, Parser _param) {
    if (!recursion_guard_(b, l, "with_options_clause")) return false;
    if (!nextTokenIs(b, DB2_OPTIONS)) return false;
    boolean r, p;
    // The DB2_WITH_OPTIONS_CLAUSE node is pinned on OPTIONS, so "OPTIONS" without a parenthesized
    // list still forms a clause, with an error reported for the list.
    Marker m = enter_section_(b, l, _NONE_, DB2_WITH_OPTIONS_CLAUSE, null);
    r = consumeToken(b, DB2_OPTIONS);
    p = r; // pin = 1
    r = r && p_list(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These Parser objects let rule methods be passed to the generic list helpers; each adds one to
   * the depth before calling its rule.
   */
  static final Parser check_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return check_element(b, l + 1);
    }
  };
  static final Parser column_long_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Reads a full SQL_COLUMN_REFERENCE, unlike check_element, which falls back to the short
      // column reference form.
      return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    }
  };
  static final Parser index_column_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /**
   * Fed to parseScript by parse_root_, so each statement in a script goes through the statement
   * rule and its recovery.
   */
  static final Parser statement_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * Keyword matcher handed to statementRecover; it wraps statement_recover_0_0 so the helper can
   * call it as a Parser.
   */
  static final Parser statement_recover_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  /**
   * Given to the statement section as its recovery, so a failed statement skips ahead through
   * statement_recover.
   */
  static final Parser statement_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
