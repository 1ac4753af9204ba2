/*
 * Builds a PSI tree for a SQL dialect from the token stream in a PsiBuilder. parseLight picks the
 * starting rule from the requested element type; for any type other than the three it names, it
 * parses a whole script as a run of statements through statement_parser_. Each statement is an
 * optional label followed by the first match among DDL, DML, other and PL statement rules held in
 * sibling classes; when none matches, statement_recover takes over. Most other rules are
 * parameterised helpers for parenthesised lists, comma lists and optional pairs that take Parser
 * callbacks and recover at commas, parentheses or semicolons. Every rule shares the one builder,
 * opens and closes a marker section on it, and passes a depth level l that grows by one per nested
 * call and is checked by recursion_guard_.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Every grammar rule is static, so an instance carries only the two entry methods and is handed to
 * adapt_builder_ as the parser of record.
 */
public class AseGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * The tree can only be taken after parseLight has closed its root marker, which is why the two
   * calls run in this order.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    // b is reassigned on purpose: every rule below must run on the adapted builder that carries
    // this parser and EXTENDS_SETS_, not on the caller's original builder.
    b = AseGeneratedParserUtil.adapt_builder_(t, b, this, EXTENDS_SETS_);
    // The root section opens at level 0 with _COLLAPSE_ and no element type; the type t is only
    // given when the section is closed at the end.
    Marker m = AseGeneratedParserUtil.enter_section_(b, 0, _COLLAPSE_, null);
    boolean r;
    // Three element types can be parsed on their own from an arbitrary start. Any other type, the
    // file root included, falls through to parse_root_ and the script rule.
    if (t == ASE_EXPRESSION) {
      // expression is the empty-node rule further down, so a request for ASE_EXPRESSION always
      // succeeds and consumes no tokens.
      r = expression(b, 0);
    }
    else if (t == ASE_STATEMENT) {
      r = statement(b, 0);
    }
    else if (t == ASE_TABLE_COLUMN_LIST) {
      r = table_column_list(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // The root is closed with type t and marked as pinned, with TRUE_CONDITION as the condition
    // for taking more tokens, so tokens left after the chosen rule still end up under the root
    // node rather than outside it.
    AseGeneratedParserUtil.exit_section_(b, 0, m, t, r, true, AseGeneratedParserUtil.TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    // parseScript is handed statement_parser_ as the per-statement rule. How statements are
    // separated or repeated is decided by parseScript, not here.
    return AseGeneratedParserUtil.parseScript(b, l + 1, statement_parser_);
  }

  /**
   * These groups are passed to adapt_builder_. Each group lists element types that count as
   * extending one another, which is what lets a _COLLAPSE_ section such as statement be reduced to
   * a single inner node of a type in the same group, for example a lone ASE_SELECT_STATEMENT. A
   * new statement or expression type that should collapse this way has to be added to the matching
   * group.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[] {
    AseGeneratedParserUtil.create_token_set_(ASE_BETWEEN_EXPRESSION, ASE_BINARY_EXPRESSION, ASE_CASE_EXPRESSION, ASE_PARENTHESIZED_EXPRESSION,
                                             ASE_UNARY_EXPRESSION),
    AseGeneratedParserUtil.create_token_set_(ASE_ATOM_QUERY_EXPRESSION, ASE_COLUMN_ALIAS_DEFINITION, ASE_EXPRESSION, ASE_FROM_ALIAS_DEFINITION,
                                             ASE_JOIN_EXPRESSION, ASE_MERGE_ALIAS_DEFINITION, ASE_MERGE_QUERY_ALIAS_DEFINITION,
                                             ASE_PARENTHESIZED_EXPRESSION, ASE_PARENTHESIZED_JOIN_EXPRESSION,
                                             ASE_PARENTHESIZED_QUERY_EXPRESSION, ASE_PROCEDURE_REFERENCE, ASE_QUERY_EXPRESSION,
                                             ASE_RENAME_TO_CLAUSE, ASE_SELECT_ALIAS_DEFINITION, ASE_SIMPLE_QUERY_EXPRESSION,
                                             ASE_TABLE_EXPRESSION, ASE_TABLE_REFERENCE, ASE_UNION_EXPRESSION, ASE_VALUES_EXPRESSION),
    AseGeneratedParserUtil.create_token_set_(ASE_ALTER_DATABASE_STATEMENT, ASE_ALTER_ENCRYPTION_KEY_STATEMENT,
                                             ASE_ALTER_LOGIN_PROFILE_STATEMENT, ASE_ALTER_LOGIN_STATEMENT,
                                             ASE_ALTER_MODIFY_OWNER_STATEMENT, ASE_ALTER_ROLE_STATEMENT, ASE_ALTER_STATEMENT,
                                             ASE_ALTER_TABLE_STATEMENT, ASE_ALTER_THREAD_POOL_STATEMENT, ASE_BEGIN_TRANSACTION_STATEMENT,
                                             ASE_BLOCK_STATEMENT, ASE_BREAK_STATEMENT, ASE_CASE_STATEMENT, ASE_CHECKPOINT_STATEMENT,
                                             ASE_CLOSE_STATEMENT, ASE_COMMIT_STATEMENT, ASE_CONNECT_TO_STATEMENT, ASE_CONTINUE_STATEMENT,
                                             ASE_CREATE_ARCHIVE_DATABASE_STATEMENT, ASE_CREATE_DATABASE_STATEMENT,
                                             ASE_CREATE_DEFAULT_STATEMENT, ASE_CREATE_ENCRYPTION_KEY_STATEMENT,
                                             ASE_CREATE_EXISTING_TABLE_STATEMENT, ASE_CREATE_FUNCTION_STATEMENT,
                                             ASE_CREATE_INDEX_STATEMENT, ASE_CREATE_LOGIN_PROFILE_STATEMENT, ASE_CREATE_LOGIN_STATEMENT,
                                             ASE_CREATE_PROCEDURE_STATEMENT, ASE_CREATE_PROXY_TABLE_STATEMENT, ASE_CREATE_ROLE_STATEMENT,
                                             ASE_CREATE_RULE_STATEMENT, ASE_CREATE_SCHEMA_STATEMENT, ASE_CREATE_SERVICE_STATEMENT,
                                             ASE_CREATE_STATEMENT, ASE_CREATE_TABLE_STATEMENT, ASE_CREATE_THREAD_POOL_STATEMENT,
                                             ASE_CREATE_TRIGGER_STATEMENT, ASE_CREATE_VIEW_STATEMENT, ASE_DBCC_STATEMENT, ASE_DDL_STATEMENT,
                                             ASE_DEALLOCATE_CURSOR_STATEMENT, ASE_DEALLOCATE_LOCATOR_STATEMENT, ASE_DECLARE_STATEMENT,
                                             ASE_DELETE_STATEMENT, ASE_DELETE_STATISTICS_STATEMENT, ASE_DISCONNECT_STATEMENT,
                                             ASE_DISK_INIT_STATEMENT, ASE_DISK_MIRROR_STATEMENT, ASE_DISK_REFIT_STATEMENT,
                                             ASE_DISK_REINIT_STATEMENT, ASE_DISK_REMIRROR_STATEMENT, ASE_DISK_RESIZE_STATEMENT,
                                             ASE_DISK_UNMIRROR_STATEMENT, ASE_DML_STATEMENT, ASE_DROP_DATABASE_STATEMENT,
                                             ASE_DROP_DEFAULT_STATEMENT, ASE_DROP_ENCRYPTION_KEY_STATEMENT, ASE_DROP_FUNCTION_STATEMENT,
                                             ASE_DROP_INDEX_STATEMENT, ASE_DROP_LOGIN_PROFILE_STATEMENT, ASE_DROP_LOGIN_STATEMENT,
                                             ASE_DROP_PROCEDURE_STATEMENT, ASE_DROP_ROLE_STATEMENT, ASE_DROP_RULE_STATEMENT,
                                             ASE_DROP_SERVICE_STATEMENT, ASE_DROP_STATEMENT, ASE_DROP_TABLE_STATEMENT,
                                             ASE_DROP_THREAD_POOL_STATEMENT, ASE_DROP_TRIGGER_STATEMENT, ASE_DROP_VIEW_STATEMENT,
                                             ASE_DUMP_DATABASE_STATEMENT, ASE_DUMP_TRANSACTION_STATEMENT, ASE_EXECUTE_STATEMENT,
                                             ASE_FETCH_STATEMENT, ASE_GOTO_STATEMENT, ASE_GRANT_STATEMENT, ASE_IF_STATEMENT,
                                             ASE_INSERT_STATEMENT, ASE_KILL_STATEMENT, ASE_LOAD_DATABASE_STATEMENT,
                                             ASE_LOAD_TRANSACTION_STATEMENT, ASE_LOCK_TABLE_STATEMENT, ASE_MERGE_STATEMENT,
                                             ASE_MOUNT_STATEMENT, ASE_NODEF_CREATE_PLAN_STATEMENT, ASE_ONLINE_DATABASE_STATEMENT,
                                             ASE_OPEN_STATEMENT, ASE_OTHER_STATEMENT, ASE_PL_STATEMENT, ASE_PREPARE_TRANSACTION_STATEMENT,
                                             ASE_PRINT_STATEMENT, ASE_QUIESCE_DATABASE_STATEMENT, ASE_RAISERROR_STATEMENT,
                                             ASE_READTEXT_STATEMENT, ASE_RECONFIGURE_STATEMENT, ASE_REMOVE_JAVA_STATEMENT,
                                             ASE_REORG_STATEMENT, ASE_RETURN_STATEMENT, ASE_REVOKE_STATEMENT, ASE_ROLLBACK_STATEMENT,
                                             ASE_ROLLBACK_TRIGGER_STATEMENT, ASE_SAVE_TRANSACTION_STATEMENT, ASE_SELECT_STATEMENT,
                                             ASE_SETUSER_STATEMENT, ASE_SET_STATEMENT, ASE_SHUTDOWN_STATEMENT, ASE_STATEMENT,
                                             ASE_TRANSFER_TABLE_STATEMENT, ASE_TRUNCATE_LOB_STATEMENT, ASE_TRUNCATE_TABLE_STATEMENT,
                                             ASE_UNMOUNT_STATEMENT, ASE_UPDATE_STATEMENT, ASE_UPDATE_STATISTICS_STATEMENT,
                                             ASE_USE_CATALOG_STATEMENT, ASE_WAITFOR_STATEMENT, ASE_WHILE_STATEMENT,
                                             ASE_WRITETEXT_STATEMENT),
  };

  /* ********************************************************** */
  // p_list<<column_ref>>
  public static boolean column_list_as_ref_list(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once l is nested too deeply, so runaway recursion ends in a
    // parse failure instead of a stack overflow. The same guard opens nearly every rule below.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "column_list_as_ref_list")) return false;
    // This cheap check on the next token avoids opening a marker at all when the list cannot
    // start.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // p_list pins on the opening '(', so once that token is consumed it returns true even if items
    // or ')' are missing. The ASE_REFERENCE_LIST node is then still built and holds the errors;
    // the marker is rolled back only when '(' itself is absent.
    r = p_list(b, l + 1, AseDdlParsing.column_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list<<column_long_ref>>
  static boolean column_long_list(PsiBuilder b, int l) {
    // Unlike the parenthesised lists, this one has no brackets and no recovery of its own. Each
    // item is parsed as a full SQL_COLUMN_REFERENCE through column_long_ref_parser_.
    return comma_list(b, l + 1, column_long_ref_parser_);
  }

  /* ********************************************************** */
  // <<item>> (',' <<item>>)*
  static boolean comma_list(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _item) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_list")) return false;
    // _NONE_ opens a section with no element type of its own, used here only so that the pin on
    // the first item takes effect.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = _item.parse(b, l);
    // p is set straight after the first item. The tail loop below never returns false, so in
    // practice the list succeeds exactly when the first item does.
    p = r;
    r = r && comma_list_tail(b, l + 1, _item);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' <<item>>)*
  static boolean comma_list_tail(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _item) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_list_tail")) return false;
    // The loop runs ', item' pairs until one fails. c records the position before each pass.
    int c = current_position_(b);
    while (true) {
      if (!comma_list_tail_0(b, l + 1, _item)) break;
      // If a pass succeeded without moving the position, empty_element_parsed_guard_ treats it as
      // an empty element and ends the loop, which keeps it from spinning forever on an item that
      // matches nothing.
      if (!empty_element_parsed_guard_(b, "comma_list_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' <<item>>
  private static boolean comma_list_tail_0(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _item) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_list_tail_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // The comma pins the pair. For 'a, )' the comma is consumed and the item fails, yet the pair
    // still counts as parsed and exit_section_ reports the missing item. The next pass finds no
    // comma and stops, and because the comma moved the position the empty-element guard does not
    // trigger.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !comma_paren_semicolon_fast
  static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: it never keeps consumed tokens. It is true while
    // the next token is outside the set that commaParenSemicolonFast accepts, and as a recovery
    // predicate that means tokens are skipped until a stop token appears.
    Marker m = enter_section_(b, l, _NOT_);
    r = !AseGeneratedParserUtil.commaParenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // empty expression node
  public static boolean expression(PsiBuilder b, int l) {
    // No recursion guard and no token checks: the marker is opened and closed at once as an empty
    // ASE_EXPRESSION node, and l is unused.
    Marker m = enter_section_(b);
    exit_section_(b, m, ASE_EXPRESSION, true);
    return true;
  }

  /* ********************************************************** */
  // p_list<<fake_column_long_ref>>
  public static boolean fake_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fake_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This does the same as column_list_as_ref_list, except that each item is a qualified name
    // whose last part is a short column reference.
    r = p_list(b, l + 1, fake_column_long_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // (ASE_TOKEN_IDENTIFIER '.')* reference
  static boolean fake_column_long_ref(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fake_column_long_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The qualifier loop comes first and the final name second. For 'a.b' the loop consumes 'a .',
    // then tries 'b .', fails on the missing dot and rolls back to b, which parseReference then
    // takes as SQL_COLUMN_SHORT_REFERENCE. For a bare 'c' the loop runs zero times.
    r = fake_column_long_ref_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // With a null type the marker is dropped on success, so the qualifier tokens and the short
    // reference sit directly in the parent node. On failure, for example 'a.' followed by no name,
    // everything including the qualifiers is rolled back.
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TOKEN_IDENTIFIER '.')*
  private static boolean fake_column_long_ref_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fake_column_long_ref_0")) return false;
    int c = current_position_(b);
    // The loop has no limit on qualifier count and stops at the first identifier not followed by a
    // dot, or when a pass consumes nothing.
    while (true) {
      if (!fake_column_long_ref_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "fake_column_long_ref_0", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ASE_TOKEN_IDENTIFIER '.'
  private static boolean fake_column_long_ref_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fake_column_long_ref_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both tokens are required. An identifier without a following dot makes the pair fail and
    // rolls it back, leaving that identifier for the final reference.
    r = consumeIdentifier(b, l + 1);
    r = r && consumeToken(b, ASE_DOT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list<<index_column_ref>>
  public static boolean index_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Same shape as the plain column list, but each item is a full value expression with an
    // optional sort direction, so expressions and not just column names are accepted inside the
    // parentheses.
    r = p_list(b, l + 1, index_column_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression (ASC | DESC)?
  static boolean index_column_ref(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression must parse first; the direction suffix is only looked at after it. For 'col
    // DESC' the expression takes col and the suffix takes DESC.
    r = AseExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_ref_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_column_ref_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1")) return false;
    // The suffix's result is ignored so a missing ASC or DESC never fails the item.
    index_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_column_ref_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_column_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DESC is tried only when ASC is not the next token. The two are distinct tokens, so at most
    // one is consumed.
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // p_list<<index_fake_column_ref>>
  public static boolean index_fake_column_list_as_ref_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_fake_column_list_as_ref_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Items here are qualified short-name references with an optional direction, not expressions.
    r = p_list(b, l + 1, index_fake_column_ref_parser_);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_REFERENCE_LIST, r);
    return r;
  }

  /* ********************************************************** */
  // fake_column_long_ref (ASC | DESC)?
  static boolean index_fake_column_ref(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_fake_column_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts sit in one marker, so if the name fails nothing is consumed. Once the name
    // succeeds, the direction suffix cannot make the item fail.
    r = fake_column_long_ref(b, l + 1);
    r = r && index_fake_column_ref_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean index_fake_column_ref_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_fake_column_ref_1")) return false;
    index_fake_column_ref_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean index_fake_column_ref_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "index_fake_column_ref_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_NUMBER | ASE_STRING
  static boolean number_string(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "number_string")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The string form is tried only when the number parse fails, so on input where both could
    // apply the number wins.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<a>> <<b>>? | <<b>> <<a>>?
  static boolean opt_any(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _a, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_any")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either order of the two parts is accepted as long as one of them leads. For 'B A' the first
    // branch fails at B and rolls back, then the second parses B and the optional A. For 'A B' the
    // first branch takes both. For input matching neither part the rule fails and nothing is
    // consumed.
    r = opt_any_0(b, l + 1, _a, _b);
    // The callbacks are passed swapped so that opt_any_1 parses _b first and then tries _a.
    if (!r) r = opt_any_1(b, l + 1, _b, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<a>> <<b>>?
  private static boolean opt_any_0(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _a, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // _a gets the same level l that opt_any received, not l + 1; the callbacks themselves add the
    // level they need.
    r = _a.parse(b, l);
    r = r && opt_any_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<b>>?
  private static boolean opt_any_0_1(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_0_1")) return false;
    // The trailing part is optional: its result is ignored, so a failed _b leaves the leading
    // match standing.
    _b.parse(b, l);
    return true;
  }

  // <<b>> <<a>>?
  private static boolean opt_any_1(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _b, final GeneratedParserUtilBase.Parser _a) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _b.parse(b, l);
    r = r && opt_any_1_1(b, l + 1, _a);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<a>>?
  private static boolean opt_any_1_1(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _a) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_any_1_1")) return false;
    _a.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // <<_a>> <<_b>>?
  //         | <<_b>>
  static boolean opt_seq(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _a, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This differs from opt_any in that _b alone is accepted but cannot be followed by _a. Input
    // 'B A' parses only B here and leaves A to the caller.
    r = opt_seq_0(b, l + 1, _a, _b);
    if (!r) r = _b.parse(b, l);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_a>> <<_b>>?
  private static boolean opt_seq_0(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _a, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = _a.parse(b, l);
    r = r && opt_seq_0_1(b, l + 1, _b);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<_b>>?
  private static boolean opt_seq_0_1(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _b) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "opt_seq_0_1")) return false;
    _b.parse(b, l);
    return true;
  }

  /* ********************************************************** */
  // p_list_item (',' p_list_item)*
  static boolean p_inner_list(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // Every item, including the first, is wrapped by p_list_item, so each one gets recovery up to
    // the next comma, parenthesis or semicolon. The pin on the first item makes the whole list
    // count once that item has matched.
    r = p_list_item(b, l + 1, _param);
    p = r;
    r = r && p_inner_list_opt_tail(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' p_list_item)*
  static boolean p_inner_list_opt_tail(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail")) return false;
    int c = current_position_(b);
    while (true) {
      if (!p_inner_list_opt_tail_0(b, l + 1, _param)) break;
      if (!empty_element_parsed_guard_(b, "p_inner_list_opt_tail", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' p_list_item
  private static boolean p_inner_list_opt_tail_0(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_inner_list_opt_tail_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // As in comma_list_tail_0, the comma pins the pair, so a trailing comma with no item after it
    // is reported as an error while the list itself stays parsed.
    r = consumeToken(b, ASE_COMMA);
    p = r;
    r = r && p_list_item(b, l + 1, _param);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<_item>>, recovering with paren_semicolon_recover
  static boolean p_item(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _item) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_item")) return false;
    // p_item_0 always returns true, so p is always true and this rule returns true whenever the
    // recursion guard passes. A failing item is pinned and reported instead, and
    // paren_semicolon_recover_parser_ is attached to its section as the recovery predicate.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = p_item_0(b, l + 1);
    p = r;
    r = r && _item.parse(b, l);
    exit_section_(b, l, m, r, p, paren_semicolon_recover_parser_);
    return r || p;
  }

  // &unconditional
  private static boolean p_item_0(PsiBuilder b, int l) {
    // An always-true lookahead that consumes nothing. Its only effect is to pin the sequence that
    // starts with it.
    return true;
  }

  /* ********************************************************** */
  // '(' &unconditional <<p_list_item>> p_inner_list_opt_tail ')'
  static boolean p_list(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_list")) return false;
    // The check on '(' comes before the marker opens, so a missing '(' fails without creating a
    // marker.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    // The '(' pins the list. From here on the rule returns true and missing parts become reported
    // errors.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    // The first item goes through p_list_item, which supplies recovery, around p_list_1_0, which
    // is pinned from its first step. So even '()' yields a list with a reported missing item,
    // while p_opt_list below accepts '()' with no error.
    r = r && report_error_(b, p_list_item(b, l + 1, new GeneratedParserUtilBase.Parser() {
                public boolean parse(PsiBuilder b, int l) {
                    return p_list_1_0(b, l + 1, _param);
                }
            }));
    // Writing p first and r last makes the tail and the closing ')' run even when the first item
    // failed. Without that order, one bad item would leave the rest of the list unparsed.
    r = p && report_error_(b, p_inner_list_opt_tail(b, l + 1, _param)) && r;
    // For '(a b)' the first item takes a, the tail sees no comma, and ')' is missing at b, so r is
    // false but p is true. The rule returns true and exit_section_ reports the gap.
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &unconditional <<p_list_item>>
  private static boolean p_list_1_0(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_list_1_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Because of the always-true lookahead this section is pinned before _param runs, so it
    // returns true even when _param matches nothing.
    r = p_list_1_0_0(b, l + 1);
    p = r;
    r = r && _param.parse(b, l);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &unconditional
  private static boolean p_list_1_0_0(PsiBuilder b, int l) {
    return true;
  }

  /* ********************************************************** */
  // <<_item>>, recovering with comma_paren_semicolon_recover
  static boolean p_list_item(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _item) {
    // The item itself is not pinned (false is passed). The AseDdlParsing recovery predicate
    // attached to the section skips tokens until a comma, parenthesis or semicolon.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_list_item")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    r = _item.parse(b, l);
    exit_section_(b, l, m, r, false, AseDdlParsing.comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' <<p_inner_list _param>>? ')'
  static boolean p_opt_list(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list")) return false;
    // As with p_list, the next-token check comes before the marker opens, and the '(' consumed
    // below pins the rule.
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r;
    // The inner list is optional, so '()' is parsed with no error. Only the closing ')' can still
    // fail once '(' is in.
    r = r && report_error_(b, p_opt_list_1(b, l + 1, _param));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<p_inner_list _param>>?
  private static boolean p_opt_list_1(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _param) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "p_opt_list_1")) return false;
    // The inner list's result is ignored. If its first item fails the parenthesis body is simply
    // empty, and that item's recovery may still skip tokens.
    p_inner_list(b, l + 1, _param);
    return true;
  }

  /* ********************************************************** */
  // !paren_semicolon_fast
  static boolean paren_semicolon_recover(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "paren_semicolon_recover")) return false;
    boolean r;
    // A negative lookahead like comma_paren_semicolon_recover, but built on parenSemicolonFast, so
    // a comma does not stop the skipping. It is reached through paren_semicolon_recover_parser_
    // from p_item.
    Marker m = enter_section_(b, l, _NOT_);
    r = !parenSemicolonFast(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<_prefix>> <<reportError 0>>
  static boolean report_incomplete(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _prefix) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "report_incomplete")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // reportError is called only after the prefix has parsed. If the prefix fails, reportError is
    // never reached and the marker rolls back whatever the prefix consumed.
    r = _prefix.parse(b, l);
    r = r && AseGeneratedParserUtil.reportError(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition? statement_inner
  public static boolean statement(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement")) return false;
    boolean r;
    // The frame name '<statement>' is what error messages use for this rule. _COLLAPSE_ together
    // with the third EXTENDS_SETS_ group lets the builder replace a statement node that wraps a
    // single specific statement node with that inner node.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_STATEMENT, "<statement>");
    r = statement_0(b, l + 1);
    r = r && statement_inner(b, l + 1);
    // The statement is not pinned (false), so a failed statement returns false.
    // statement_recover_parser_ is attached as the recovery for this section.
    exit_section_(b, l, m, r, false, statement_recover_parser_);
    return r;
  }

  // label_definition?
  private static boolean statement_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_0")) return false;
    // The label is optional and its result is ignored. A statement without a label goes straight
    // to statement_inner.
    AsePlParsing.label_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ddl_statement | dml_statement | other_statement | pl_statement
  static boolean statement_inner(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This is an ordered choice: the first family that succeeds wins and the later ones are not
    // tried. Moving a construct between the sibling classes or reordering these lines can change
    // which node type a statement gets.
    r = AseDdlParsing.ddl_statement(b, l + 1);
    if (!r) r = AseDmlParsing.dml_statement(b, l + 1);
    if (!r) r = AseOtherParsing.other_statement(b, l + 1);
    if (!r) r = AsePlParsing.pl_statement(b, l + 1);
    // The marker carries no type, so the chosen statement's node sits directly under the statement
    // section. If all four families fail, everything is rolled back.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<statementRecover statement_recover_0_0>>
  static boolean statement_recover(PsiBuilder b, int l) {
    // No recursion guard here. The whole recovery behaviour is decided by statementRecover, which
    // is handed the parser for the keyword prefix list below.
    return AseGeneratedParserUtil.statementRecover(b, l + 1, statement_recover_0_0_parser_);
  }

  // statement_recover_prefix
  private static boolean statement_recover_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This wrapper puts the prefix match inside its own marker, which is rolled back when no
    // keyword or label matches.
    r = statement_recover_prefix(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // label_definition | 'ALTER' | 'BEGIN'
  //         | 'BREAK' | 'CASE'
  //         | 'CHECKPOINT' | 'CLOSE' | 'COMMIT' | 'CONNECT'
  //         | 'CONTINUE' | 'CREATE' | 'DBCC' | 'DEALLOCATE'
  //         | 'DECLARE' | 'DELETE' | 'DISCONNECT' | 'DISK'
  //         | 'DROP' | 'DUMP' | 'EXEC' | 'EXECUTE' | 'FETCH'
  //         | 'GOTO' | 'GO' | 'GRANT' | 'IF' | 'INSERT' | 'KILL'
  //         | 'LOAD' | 'LOCK' | 'MERGE' | 'MOUNT' | 'ONLINE' | 'OPEN'
  //         | 'PREPARE' | 'PRINT' | 'QUIESCE' | 'RAISERROR'
  //         | 'READTEXT' | 'RECONFIGURE' | 'REMOVE' | 'REORG'
  //         | 'RETURN' | 'REVOKE' | 'ROLLBACK' | 'SAVE' | 'SELECT'
  //         | 'SET' | 'SETUSER' | 'SHUTDOWN' | 'TRANSFER'
  //         | 'TRUNCATE' | 'UNMOUNT' | 'UPDATE' | 'USE'
  //         | 'WAITFOR' | 'WHILE' | 'WRITETEXT' | 'ELSE' | 'END' | 'WHEN'
  static boolean statement_recover_prefix(PsiBuilder b, int l) {
    // A label is tried before any keyword. Each consumeToken then tests one distinct token type,
    // so at most one keyword is consumed and the order among them does not change the result.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "statement_recover_prefix")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = AsePlParsing.label_definition(b, l + 1);
    if (!r) r = consumeToken(b, ASE_ALTER);
    if (!r) r = consumeToken(b, ASE_BEGIN);
    if (!r) r = consumeToken(b, ASE_BREAK);
    if (!r) r = consumeToken(b, ASE_CASE);
    if (!r) r = consumeToken(b, ASE_CHECKPOINT);
    if (!r) r = consumeToken(b, ASE_CLOSE);
    if (!r) r = consumeToken(b, ASE_COMMIT);
    if (!r) r = consumeToken(b, ASE_CONNECT);
    if (!r) r = consumeToken(b, ASE_CONTINUE);
    if (!r) r = consumeToken(b, ASE_CREATE);
    if (!r) r = consumeToken(b, ASE_DBCC);
    if (!r) r = consumeToken(b, ASE_DEALLOCATE);
    if (!r) r = consumeToken(b, ASE_DECLARE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = consumeToken(b, ASE_DISCONNECT);
    if (!r) r = consumeToken(b, ASE_DISK);
    if (!r) r = consumeToken(b, ASE_DROP);
    if (!r) r = consumeToken(b, ASE_DUMP);
    if (!r) r = consumeToken(b, ASE_EXEC);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = consumeToken(b, ASE_FETCH);
    if (!r) r = consumeToken(b, ASE_GOTO);
    // GO appears here as a separate token type from GOTO above, so each of the two is matched only
    // by its own check.
    if (!r) r = consumeToken(b, ASE_GO);
    if (!r) r = consumeToken(b, ASE_GRANT);
    if (!r) r = consumeToken(b, ASE_IF);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_KILL);
    if (!r) r = consumeToken(b, ASE_LOAD);
    if (!r) r = consumeToken(b, ASE_LOCK);
    if (!r) r = consumeToken(b, ASE_MERGE);
    if (!r) r = consumeToken(b, ASE_MOUNT);
    if (!r) r = consumeToken(b, ASE_ONLINE);
    if (!r) r = consumeToken(b, ASE_OPEN);
    if (!r) r = consumeToken(b, ASE_PREPARE);
    if (!r) r = consumeToken(b, ASE_PRINT);
    if (!r) r = consumeToken(b, ASE_QUIESCE);
    if (!r) r = consumeToken(b, ASE_RAISERROR);
    if (!r) r = consumeToken(b, ASE_READTEXT);
    if (!r) r = consumeToken(b, ASE_RECONFIGURE);
    if (!r) r = consumeToken(b, ASE_REMOVE);
    if (!r) r = consumeToken(b, ASE_REORG);
    if (!r) r = consumeToken(b, ASE_RETURN);
    if (!r) r = consumeToken(b, ASE_REVOKE);
    if (!r) r = consumeToken(b, ASE_ROLLBACK);
    if (!r) r = consumeToken(b, ASE_SAVE);
    if (!r) r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_SET);
    if (!r) r = consumeToken(b, ASE_SETUSER);
    if (!r) r = consumeToken(b, ASE_SHUTDOWN);
    if (!r) r = consumeToken(b, ASE_TRANSFER);
    if (!r) r = consumeToken(b, ASE_TRUNCATE);
    if (!r) r = consumeToken(b, ASE_UNMOUNT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_USE);
    if (!r) r = consumeToken(b, ASE_WAITFOR);
    if (!r) r = consumeToken(b, ASE_WHILE);
    if (!r) r = consumeToken(b, ASE_WRITETEXT);
    // ELSE, END and WHEN are the last three entries. Apart from these, each keyword in the list is
    // the first token of a statement type listed in EXTENDS_SETS_.
    if (!r) r = consumeToken(b, ASE_ELSE);
    if (!r) r = consumeToken(b, ASE_END);
    if (!r) r = consumeToken(b, ASE_WHEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_STRING | ASE_TOKEN_IDENTIFIER
  static boolean string_id(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "string_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried first, so the identifier path is taken only when parseString
    // fails.
    r = parseString(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list
  public static boolean table_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_column_list")) return false;
    boolean r;
    boolean p;
    // The frame name here and in the three sibling rules differs, but every one of them builds the
    // same ASE_TABLE_COLUMN_LIST node type. The table reference pins the rule, so for 't' with no
    // '(' after it the node is still built and the missing column list is reported.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // For 't (a, b)' the reference takes t and the list takes '(a, b)' as an ASE_REFERENCE_LIST.
    r = r && column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference index_column_list_as_ref_list
  public static boolean table_index_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_index_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table index column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // This is the same as table_column_list, but the parenthesised items are expressions with an
    // optional ASC or DESC.
    r = r && index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference column_list_as_ref_list?
  public static boolean table_opt_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table opt column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // The column list is optional here, so after a table reference this rule never reports an
    // error of its own.
    r = r && table_opt_column_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // column_list_as_ref_list?
  private static boolean table_opt_column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_opt_column_list_1")) return false;
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // reference partition_clause? column_list_as_ref_list?
  public static boolean table_partition_opt_column_list(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_TABLE_COLUMN_LIST, "<table partition opt column list>");
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    // Both tails are optional and always return true, so once the reference has parsed r stays
    // true. The p-first form on the next line still makes the column list run after the partition
    // part.
    r = r && report_error_(b, table_partition_opt_column_list_1(b, l + 1));
    r = p && table_partition_opt_column_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean table_partition_opt_column_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list_1")) return false;
    // partition_clause comes from AseOtherParsing; its result is ignored, so a missing partition
    // clause is not an error.
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  // column_list_as_ref_list?
  private static boolean table_partition_opt_column_list_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "table_partition_opt_column_list_2")) return false;
    // The column list is looked for only after any partition clause, so for 't partition_clause
    // (a)' the clause is taken first and then '(a)'.
    column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH <<comma_list _option>>
  static boolean with_options_clause(PsiBuilder b, int l, final GeneratedParserUtilBase.Parser _option) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "with_options_clause")) return false;
    // The WITH token is checked before the marker opens, and consuming it pins the clause. 'WITH'
    // followed by no option still returns true, and the missing option is reported.
    if (!nextTokenIs(b, ASE_WITH)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, ASE_WITH);
    p = r;
    // The options use comma_list, so they are separated by commas, have no brackets and get no
    // recovery of their own.
    r = r && comma_list(b, l + 1, _option);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Each Parser object below adapts a rule to the callback form the list helpers expect, adding
   * one to the level on each call. This one parses a full SQL_COLUMN_REFERENCE and is used by
   * column_long_list.
   */
  final static GeneratedParserUtilBase.Parser column_long_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    }
  };
  /**
   * This one is used by fake_column_list_as_ref_list, where each list item is a qualified short
   * column reference.
   */
  final static GeneratedParserUtilBase.Parser fake_column_long_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return fake_column_long_ref(b, l + 1);
    }
  };
  /**
   * This one is used by index_column_list_as_ref_list, where each item is an expression with an
   * optional direction.
   */
  final static GeneratedParserUtilBase.Parser index_column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column_ref(b, l + 1);
    }
  };
  /**
   * This one is used by index_fake_column_list_as_ref_list.
   */
  final static GeneratedParserUtilBase.Parser index_fake_column_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_fake_column_ref(b, l + 1);
    }
  };
  /**
   * This is the recovery predicate attached by p_item. A comma does not stop it.
   */
  final static GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * This is the per-statement rule handed to parseScript by parse_root_.
   */
  final static GeneratedParserUtilBase.Parser statement_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement(b, l + 1);
    }
  };
  /**
   * This is handed to statementRecover as the prefix parser for the statement keyword list.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover_0_0(b, l + 1);
    }
  };
  /**
   * This is attached by statement as its recovery, and it leads on to statement_recover and
   * statementRecover.
   */
  final static GeneratedParserUtilBase.Parser statement_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return statement_recover(b, l + 1);
    }
  };
}
