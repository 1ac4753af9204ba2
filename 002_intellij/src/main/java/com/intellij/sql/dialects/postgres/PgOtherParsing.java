package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.index_method;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.on_table_clause;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.type_element;
import static com.intellij.sql.dialects.postgres.PgDmlParsing.insert_statement;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isPostgres;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.isRedshift;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.operator_ref;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._COLLAPSE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.enter_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.exit_section_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseNumber;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.parseReference;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.recursion_guard_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.report_error_;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CLASS;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_COMMA;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_CONFIGURATION;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_DICTIONARY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FAMILY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_FOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LANGUAGE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LARGE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_LEFT_PAREN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_MATERIALIZED;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OBJECT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OPERATOR;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_OTHER_STATEMENT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_PARSER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_POLICY;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_PROCEDURAL;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RIGHT_PAREN;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_ROLE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_RULE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SCHEMA;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SEARCH;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SEQUENCE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_SERVER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TABLESPACE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEMPLATE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TEXT;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TRANSFORM;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TRIGGER;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_TYPE;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_USING;
import static com.intellij.sql.dialects.postgres.PgTypes.PG_VIEW;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_RULE_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_SERVER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_PARSER_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_ROLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TYPE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.string_parser_;
import static com.intellij.sql.dialects.postgres.PgDdlParsing.table_ref_parser_;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.analyze_keyword;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.opt_seq_pin;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_item;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;

/**
 * Postgres parser rules for the COPY statement and its options.
 */
/**
 * Generated PostgreSQL parser rules: the COPY statement tail, PREPARE helpers, PREPARE TRANSACTION,
 * REASSIGN OWNED, REFRESH MATERIALIZED VIEW and REINDEX.
 */
/**
 * Generated parser rules for savepoint release and rollback, reset, role setting
 * and COPY data-format and authorization clauses.
 */
/**
 * Parser rules for PostgreSQL statements such as SET, SHOW, START TRANSACTION and
 * security label targets.
 */
@SuppressWarnings({"WeakerAccess", "SimplifiableIfStatement", "UnusedAssignment"})
public class PgOtherParsing {
  // Parses ABORT with an optional WORK or TRANSACTION using the plain marker form. Nothing is
  // pinned, but the tail is optional, so ABORT alone still succeeds and the PG_ABORT_STATEMENT
  // node covers only the tokens actually read.
  public static boolean abort_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abort_statement")) return false;
    // nextTokenIs fails fast without consuming anything, so other_statement can move on to its
    // next alternative cheaply when the first token is not ABORT.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_ABORT)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ABORT);
    // abort_statement_1 never returns false, so only a missing ABORT token can make r false here.
    r = r && abort_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_ABORT_STATEMENT, r);
    return r;
  }

  // [work_or_tx]
  private static boolean abort_statement_1(PsiBuilder b, int l) {
    // Optional wrapper: it calls work_or_tx and ignores the result, returning true whether or not
    // WORK or TRANSACTION was present.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "abort_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword (compression clause | [verbose] [table_opt_column_list])
  public static boolean analyze_statement(PsiBuilder b, int l) {
    // Accepts either spelling of the keyword through analyze_keyword and pins on it, so after the
    // keyword the PG_ANALYZE_STATEMENT node is kept even when the tail is malformed. Modifier 1
    // passed to enter_section_ is _COLLAPSE_ in GeneratedParserUtilBase, and "<analyze statement>"
    // is the frame name used in error text.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement")) return false;
    // The frame-name overload of nextTokenIs accepts either ANALYSE or ANALYZE as the first token
    // and consumes nothing.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<analyze statement>", PgTypes.PG_ANALYSE, PgTypes.PG_ANALYZE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PgTypes.PG_ANALYZE_STATEMENT, "<analyze statement>");
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    // pin = 1: from here on r || p is true, so callers treat the statement as matched even if the
    // tail fails.
    p = r; // pin = 1
    r = r && analyze_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compression clause | [verbose] [table_opt_column_list]
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    // Tries the isRedshift COMPRESSION form first. Its pin sits on COMPRESSION, so on any other
    // input that alternative rolls back cleanly and the plain VERBOSE/table form runs instead.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = analyze_statement_1_0(b, l + 1);
    // Reached only after the COMPRESSION form failed and was rolled back; this second alternative
    // cannot fail, so analyze_statement_1 as a whole never returns false.
    if (!r) r = analyze_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift compression [table_opt_column_list] [comprows number]
  private static boolean analyze_statement_1_0(PsiBuilder b, int l) {
    // isRedshift consumes nothing; the rule pins only once COMPRESSION follows it (pin = 2), so
    // without COMPRESSION the marker rolls back and r is false.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMPRESSION);
    p = r; // pin = 2
    // The optional column list returns true either way, so report_error_ records nothing here; the
    // chaining keeps the COMPROWS step running under the pin.
    r = r && PgGeneratedParserUtil.report_error_(b, analyze_statement_1_0_2(b, l + 1));
    // The p && ... && r form runs the COMPROWS part whenever the rule is pinned, even after an
    // earlier failure, while keeping r false if any earlier step failed.
    r = p && analyze_statement_1_0_3(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [table_opt_column_list]
  private static boolean analyze_statement_1_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_2")) return false;
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }

  // [comprows number]
  private static boolean analyze_statement_1_0_3(PsiBuilder b, int l) {
    // COMPROWS and its number are optional as a group; the result of the inner rule is ignored.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_3")) return false;
    analyze_statement_1_0_3_0(b, l + 1);
    return true;
  }

  // comprows number
  private static boolean analyze_statement_1_0_3_0(PsiBuilder b, int l) {
    // COMPROWS pins, so COMPROWS without a following number is reported as an error while the
    // inner rule still returns true to its optional wrapper.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_0_3_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMPROWS);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose] [table_opt_column_list]
  private static boolean analyze_statement_1_1(PsiBuilder b, int l) {
    // Pinning on analyze_statement_1_1_0, which never fails, makes this alternative succeed on any
    // input, including ANALYZE followed by nothing at all.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = analyze_statement_1_1_0(b, l + 1);
    p = r; // pin = 1
    r = r && analyze_statement_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose]
  private static boolean analyze_statement_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1_0")) return false;
    // VERBOSE is consumed when present; the token result is ignored so its absence is not an
    // error.
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    return true;
  }

  // [table_opt_column_list]
  private static boolean analyze_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1_1_1")) return false;
    // A missing table list is not an error here, so ANALYZE alone and ANALYZE VERBOSE alone are
    // both accepted.
    PgGeneratedParser.table_opt_column_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // type_element_ext
  public static boolean anonymous_parameter_definition(PsiBuilder b, int l) {
    // Wraps one parameter type of a PREPARE parameter list in a PG_PARAMETER_DEFINITION node. With
    // no pin, a failed type_element_ext rolls the marker back and returns false, and "<anonymous
    // parameter definition>" is the frame name for error text.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "anonymous_parameter_definition")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_PARAMETER_DEFINITION, "<anonymous parameter definition>");
    boolean r;
    r = PgPlParsing.type_element_ext(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // custom system reference
  static boolean any_system_var(PsiBuilder b, int l) {
    // Has no recursion guard or marker of its own; parseReference builds the
    // SQL_CUSTOM_SYSTEM_REFERENCE node. configuration_parameter uses it as the last fallback, for
    // names that are neither a known system variable nor ROLE.
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CUSTOM_SYSTEM_REFERENCE);
  }

  /* ********************************************************** */
  // pg_begin [work_or_tx] [tx_mode_list]
  public static boolean begin_statement(PsiBuilder b, int l) {
    // Parses BEGIN with optional WORK or TRANSACTION and an optional mode list. The pin is set
    // after begin_statement_1, which never fails, so in effect BEGIN alone pins the
    // PG_BEGIN_STATEMENT node.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_BEGIN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_BEGIN_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BEGIN);
    r = r && begin_statement_1(b, l + 1);
    p = r; // pin = 2
    // The mode list is wrapped as optional, so BEGIN with no modes still leaves r true.
    r = r && begin_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [work_or_tx]
  private static boolean begin_statement_1(PsiBuilder b, int l) {
    // Optional wrapper around work_or_tx; its result is ignored.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // [tx_mode_list]
  private static boolean begin_statement_2(PsiBuilder b, int l) {
    // Optional wrapper around tx_mode_list; its result is ignored, so a missing list is not an
    // error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "begin_statement_2")) return false;
    tx_mode_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (pg_on | pg_off | true | false)
  public static boolean boolean_literal(PsiBuilder b, int l) {
    // Maps exactly the four keywords ON, OFF, TRUE and FALSE to a PG_BOOLEAN_LITERAL node. With no
    // pin, any other token rolls the marker back and returns false.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "boolean_literal")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_BOOLEAN_LITERAL, "<boolean literal>");
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ON);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OFF);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TRUE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FALSE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // boolean_literal | number
  static boolean boolean_literal_ext(PsiBuilder b, int l) {
    // Tries boolean_literal before parseNumber, so HEADER 1 yields a number while HEADER on yields
    // a PG_BOOLEAN_LITERAL node. The outer marker carries no type; it only rolls back when neither
    // form matches.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "boolean_literal_ext")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = boolean_literal(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cancel number [string]
  public static boolean cancel_statement(PsiBuilder b, int l) {
    // CANCEL pins at once, so a missing number is reported while the PG_CANCEL_STATEMENT node is
    // still kept. other_statement reaches this rule only after isRedshift has succeeded, inside
    // other_statement_19.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cancel_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CANCEL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CANCEL_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CANCEL);
    p = r; // pin = 1
    // report_error_ lets the rule go on to the optional message string even when the number is
    // missing.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseNumber(b, l + 1));
    // cancel_statement_2 always returns true, so the final r reflects only the CANCEL token and
    // the number.
    r = p && cancel_statement_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [string]
  private static boolean cancel_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cancel_statement_2")) return false;
    // The optional message string after the number; its result is ignored.
    PgGeneratedParserUtil.parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // pg_checkpoint
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    // A single-keyword statement: CHECKPOINT becomes a PG_CHECKPOINT_STATEMENT node through the
    // simple marker form, which rolls back when r is false.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CHECKPOINT)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CHECKPOINT);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_CHECKPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // close (cursor_ref | isPostgres pg_all)
  public static boolean close_statement(PsiBuilder b, int l) {
    // CLOSE pins at once, so CLOSE with no cursor name still produces a PG_CLOSE_STATEMENT node
    // together with an error.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CLOSE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CLOSE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CLOSE);
    p = r; // pin = 1
    r = r && close_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cursor_ref | isPostgres pg_all
  private static boolean close_statement_1(PsiBuilder b, int l) {
    // A cursor reference is tried before the ALL form, and the ALL form is open only when
    // isPostgres holds.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    if (!r) r = close_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_all
  private static boolean close_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "close_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // isPostgres is a predicate that consumes nothing; when it fails, ALL is never tried and the
    // section rolls back.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ALL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // cluster [verbose] [index_ref on_table_clause | table_ref [using index_ref]]
  public static boolean cluster_statement(PsiBuilder b, int l) {
    // CLUSTER pins at once. VERBOSE and the target are both optional, so CLUSTER alone parses
    // without errors.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_CLUSTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_CLUSTER_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_CLUSTER);
    p = r; // pin = 1
    // cluster_statement_1 never fails, so this report_error_ never records anything; the chain
    // keeps r true until a required part fails.
    r = r && PgGeneratedParserUtil.report_error_(b, cluster_statement_1(b, l + 1));
    r = p && cluster_statement_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [verbose]
  private static boolean cluster_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_1")) return false;
    PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    return true;
  }

  // [index_ref on_table_clause | table_ref [using index_ref]]
  private static boolean cluster_statement_2(PsiBuilder b, int l) {
    // The target is optional as a whole; the result of cluster_statement_2_0 is ignored.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2")) return false;
    cluster_statement_2_0(b, l + 1);
    return true;
  }

  // Tries the index-then-on_table_clause form first; if on_table_clause does not match, that
  // simple marker rolls back so the same name can be read again as a table reference by the second
  // alternative.
  private static boolean cluster_statement_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = cluster_statement_2_0_0(b, l + 1);
    if (!r) r = cluster_statement_2_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_ref on_table_clause
  private static boolean cluster_statement_2_0_0(PsiBuilder b, int l) {
    // Both parts are required with no pin, so a missing on_table_clause also undoes the index
    // reference it followed.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && PgDdlParsing.on_table_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_ref [using index_ref]
  private static boolean cluster_statement_2_0_1(PsiBuilder b, int l) {
    // For CLUSTER t USING i, this alternative reads t as a SQL_TABLE_REFERENCE, then USING and i
    // as an index reference.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && cluster_statement_2_0_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [using index_ref]
  private static boolean cluster_statement_2_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1_1")) return false;
    // The USING clause is optional; its result is ignored.
    cluster_statement_2_0_1_1_0(b, l + 1);
    return true;
  }

  // using index_ref
  private static boolean cluster_statement_2_0_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "cluster_statement_2_0_1_1_0")) return false;
    // USING must be followed by an index reference; otherwise the section rolls back and USING
    // stays unconsumed for whatever parses next.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_USING);
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comment on object_ref pg_is string
  public static boolean comment_statement(PsiBuilder b, int l) {
    // Parses COMMENT ON object IS 'text'. After the pin every later part is chained through
    // report_error_, so a bad object, a missing IS or a missing string each leave an error while
    // the rule still returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "comment_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_COMMENT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COMMENT_STATEMENT, null);
    // consumeTokens returns true only when both COMMENT and ON match; p copies that result, so
    // COMMENT without ON returns false and the PG_COMMENT_STATEMENT marker is rolled back.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PgTypes.PG_COMMENT, PgTypes.PG_ON);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, object_ref(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IS)) && r;
    // parseString is the last part, so it is not wrapped in report_error_: its failure shows in r,
    // but r || p still returns true.
    r = p && PgGeneratedParserUtil.parseString(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // commit (isPostgres pg_prepared string_or_number | [work_or_tx])
  public static boolean commit_statement(PsiBuilder b, int l) {
    // COMMIT pins at once; commit_statement_1 then chooses between the PREPARED form and the plain
    // form.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_COMMIT)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COMMIT_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COMMIT);
    p = r; // pin = 1
    r = r && commit_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres pg_prepared string_or_number | [work_or_tx]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // commit_statement_1_1 always returns true, so it has to be the second alternative; placed
    // first, the PREPARED form would never be tried.
    r = commit_statement_1_0(b, l + 1);
    if (!r) r = commit_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_prepared string_or_number
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // For COMMIT PREPARED 'tx1', isPostgres passes, PREPARED pins at pin = 2 and string_or_number
    // reads the string. When isPostgres fails the section rolls back and the plain form accepts
    // COMMIT.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_PREPARED);
    p = r; // pin = 2
    r = r && string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [work_or_tx]
  private static boolean commit_statement_1_1(PsiBuilder b, int l) {
    // Optional WORK or TRANSACTION; always returns true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // system_variable | pg_role | any_system_var
  public static boolean configuration_parameter(PsiBuilder b, int l) {
    // Wraps whichever of three forms matches in a PG_SYSTEM_REFERENCE node: a system variable
    // through consumeSystemVar, the ROLE keyword, or a custom reference through any_system_var.
    // With no pin, nothing matching rolls the marker back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "configuration_parameter")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeSystemVar(b, l + 1);
    // Accepting the ROLE keyword here lets set_instruction_4 read ROLE as a parameter name
    // followed by TO or = when role_set_instruction did not match first.
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_ROLE);
    if (!r) r = any_system_var(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_SYSTEM_REFERENCE, r);
    return r;
  }

  /* ********************************************************** */
  // first matching alternative of the copy options
  public static boolean copy_option(PsiBuilder b, int l) {
    // One entry of the COPY option list that copy_with_options_1_1 reads through p_list. Every
    // alternative begins with a different keyword and pins on it, so once a keyword matches no
    // later alternative is tried and a bad value is reported; the node is PG_COPY_OPTION.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "copy_option")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_COPY_OPTION, "<copy option>");
    r = copy_option_0(b, l + 1);
    if (!r) r = copy_option_1(b, l + 1);
    if (!r) r = copy_option_2(b, l + 1);
    if (!r) r = copy_option_3(b, l + 1);
    if (!r) r = copy_option_4(b, l + 1);
    if (!r) r = copy_option_5(b, l + 1);
    if (!r) r = copy_option_6(b, l + 1);
    if (!r) r = copy_option_7(b, l + 1);
    if (!r) r = copy_option_8(b, l + 1);
    if (!r) r = copy_option_9(b, l + 1);
    if (!r) r = copy_option_10(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FORMAT format_name
  private static boolean copy_option_0(PsiBuilder builder, int level) {
    // enter_section_ with _NONE_ opens a frame that can hold a pin; pinned on FORMAT, so FORMAT
    // followed by an unknown name is reported rather than rolled back.
    if (!recursion_guard_(builder, level, "copy_option_0")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FORMAT);
    pinned_ = result_;
    result_ = result_ && format_name(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // OIDS boolean_literal_ext?
  private static boolean copy_option_1(PsiBuilder builder, int level) {
    // OIDS may stand alone: copy_option_1_1 always succeeds, so OIDS, OIDS true and OIDS 0 all
    // match.
    if (!recursion_guard_(builder, level, "copy_option_1")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_OIDS);
    pinned_ = result_;
    result_ = result_ && copy_option_1_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_1_1(PsiBuilder builder, int level) {
    // Optional boolean or number after OIDS; result ignored.
    if (!recursion_guard_(builder, level, "copy_option_1_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // FREEZE boolean_literal_ext?
  private static boolean copy_option_2(PsiBuilder builder, int level) {
    // Same shape as OIDS: FREEZE pins and takes an optional boolean or number.
    if (!recursion_guard_(builder, level, "copy_option_2")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FREEZE);
    pinned_ = result_;
    result_ = result_ && copy_option_2_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_2_1(PsiBuilder builder, int level) {
    // Optional boolean or number after FREEZE; result ignored.
    if (!recursion_guard_(builder, level, "copy_option_2_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // DELIMITER string
  private static boolean copy_option_3(PsiBuilder builder, int level) {
    // DELIMITER pins, so a missing string after it is reported while this alternative still
    // returns true.
    if (!recursion_guard_(builder, level, "copy_option_3")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_DELIMITER);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // NULL string
  private static boolean copy_option_4(PsiBuilder builder, int level) {
    // NULL pins and requires a string, so NULL alone is reported as incomplete.
    if (!recursion_guard_(builder, level, "copy_option_4")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_NULL);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HEADER boolean_literal_ext?
  private static boolean copy_option_5(PsiBuilder builder, int level) {
    // HEADER pins and takes an optional boolean or number, as OIDS does.
    if (!recursion_guard_(builder, level, "copy_option_5")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_HEADER);
    pinned_ = result_;
    result_ = result_ && copy_option_5_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // boolean_literal_ext?
  private static boolean copy_option_5_1(PsiBuilder builder, int level) {
    // Optional boolean or number after HEADER; result ignored.
    if (!recursion_guard_(builder, level, "copy_option_5_1")) return false;
    boolean_literal_ext(builder, level + 1);
    return true;
  }

  // QUOTE string
  private static boolean copy_option_6(PsiBuilder builder, int level) {
    // QUOTE pins and requires a string.
    if (!recursion_guard_(builder, level, "copy_option_6")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_QUOTE);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ESCAPE string
  private static boolean copy_option_7(PsiBuilder builder, int level) {
    // ESCAPE pins and requires a string.
    if (!recursion_guard_(builder, level, "copy_option_7")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ESCAPE);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FORCE_QUOTE (column_list_as_ref_list|'*')
  private static boolean copy_option_8(PsiBuilder builder, int level) {
    // FORCE_QUOTE pins; its value is either a column list or '*'.
    if (!recursion_guard_(builder, level, "copy_option_8")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FORCE_QUOTE);
    pinned_ = result_;
    result_ = result_ && copy_option_8_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // column_list_as_ref_list|'*'
  private static boolean copy_option_8_1(PsiBuilder builder, int level) {
    // The column list is tried first; '*' arrives as the PG_OP_MUL token and is accepted only when
    // no column list matched.
    if (!recursion_guard_(builder, level, "copy_option_8_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    if (!result_) result_ = consumeToken(builder, PG_OP_MUL);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // FORCE_NOT_NULL column_list_as_ref_list
  private static boolean copy_option_9(PsiBuilder builder, int level) {
    // FORCE_NOT_NULL pins and needs a column list; unlike FORCE_QUOTE it has no '*' form.
    if (!recursion_guard_(builder, level, "copy_option_9")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_FORCE_NOT_NULL);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ENCODING string
  private static boolean copy_option_10(PsiBuilder builder, int level) {
    // ENCODING pins and needs a string.
    if (!recursion_guard_(builder, level, "copy_option_10")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ENCODING);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // BINARY | OIDS | FREEZE | DELIMITER AS? string HEADER? | NULL AS? string | CSV HEADER?
  // | QUOTE AS? string | ESCAPE AS? string | ENCODING string | <force part>
  static boolean copy_options_prev(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser _force_part) {
    // One option of the COPY option form read without p_list, called repeatedly by
    // copy_with_options_1_1_1. Bare BINARY, OIDS and FREEZE come first, then keyword-plus-value
    // forms, then _force_part supplied by the caller: force_part_from_parser_ after FROM,
    // force_part_to_parser_ after TO.
    if (!recursion_guard_(builder, level, "copy_options_prev")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = consumeToken(builder, PG_BINARY);
    if (!result_) result_ = consumeToken(builder, PG_OIDS);
    if (!result_) result_ = consumeToken(builder, PG_FREEZE);
    if (!result_) result_ = copy_options_prev_3(builder, level + 1);
    if (!result_) result_ = copy_options_prev_4(builder, level + 1);
    if (!result_) result_ = copy_options_prev_5(builder, level + 1);
    if (!result_) result_ = copy_options_prev_6(builder, level + 1);
    if (!result_) result_ = copy_options_prev_7(builder, level + 1);
    if (!result_) result_ = copy_options_prev_8(builder, level + 1);
    // _force_part is called with the level unchanged because each Parser wrapper adds 1 itself
    // before delegating.
    if (!result_) result_ = _force_part.parse(builder, level);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DELIMITER AS? string HEADER?
  private static boolean copy_options_prev_3(PsiBuilder builder, int level) {
    // DELIMITER pins; AS and a trailing HEADER are optional and the string is required, so
    // DELIMITER ',' HEADER and DELIMITER AS ',' both match.
    if (!recursion_guard_(builder, level, "copy_options_prev_3")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_DELIMITER);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_3_1(builder, level + 1));
    // A missing string is reported, but the optional HEADER is still attempted afterwards because
    // pinned_ stays true.
    result_ = pinned_ && report_error_(builder, parseString(builder, level + 1)) && result_;
    result_ = pinned_ && copy_options_prev_3_3(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_3_1(PsiBuilder builder, int level) {
    // Optional AS after DELIMITER; always true.
    if (!recursion_guard_(builder, level, "copy_options_prev_3_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // HEADER?
  private static boolean copy_options_prev_3_3(PsiBuilder builder, int level) {
    // Optional HEADER after the delimiter string; always true.
    if (!recursion_guard_(builder, level, "copy_options_prev_3_3")) return false;
    consumeToken(builder, PG_HEADER);
    return true;
  }

  // NULL AS? string
  private static boolean copy_options_prev_4(PsiBuilder builder, int level) {
    // NULL pins, AS is optional and the string is required.
    if (!recursion_guard_(builder, level, "copy_options_prev_4")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_NULL);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_4_1(builder, level + 1));
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_4_1(PsiBuilder builder, int level) {
    // Optional AS after NULL; always true.
    if (!recursion_guard_(builder, level, "copy_options_prev_4_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // CSV HEADER?
  private static boolean copy_options_prev_5(PsiBuilder builder, int level) {
    // CSV pins on its own and HEADER is optional, so CSV alone is a complete option.
    if (!recursion_guard_(builder, level, "copy_options_prev_5")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_CSV);
    pinned_ = result_;
    result_ = result_ && copy_options_prev_5_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // HEADER?
  private static boolean copy_options_prev_5_1(PsiBuilder builder, int level) {
    // Optional HEADER after CSV; always true.
    if (!recursion_guard_(builder, level, "copy_options_prev_5_1")) return false;
    consumeToken(builder, PG_HEADER);
    return true;
  }

  // QUOTE AS? string
  private static boolean copy_options_prev_6(PsiBuilder builder, int level) {
    // QUOTE pins, AS is optional and the quote string is required.
    if (!recursion_guard_(builder, level, "copy_options_prev_6")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_QUOTE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_6_1(builder, level + 1));
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_6_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // ESCAPE AS? string
  private static boolean copy_options_prev_7(PsiBuilder builder, int level) {
    // ESCAPE pins, AS is optional and the escape string is required.
    if (!recursion_guard_(builder, level, "copy_options_prev_7")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ESCAPE);
    pinned_ = result_;
    result_ = result_ && report_error_(builder, copy_options_prev_7_1(builder, level + 1));
    result_ = pinned_ && parseString(builder, level + 1) && result_;
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // AS?
  private static boolean copy_options_prev_7_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_options_prev_7_1")) return false;
    consumeToken(builder, PG_AS);
    return true;
  }

  // ENCODING string
  private static boolean copy_options_prev_8(PsiBuilder builder, int level) {
    // ENCODING pins and requires a string; unlike the other value options here it takes no AS.
    if (!recursion_guard_(builder, level, "copy_options_prev_8")) return false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder, PG_ENCODING);
    pinned_ = result_;
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // COPY ({isPostgres} pg_copy_statement_tail | {isRedshift} rs_copy_statement_tail)
  public static boolean copy_statement(PsiBuilder builder, int level) {
    // COPY pins at once, so after COPY a PG_COPY_STATEMENT node is always kept; copy_statement_1
    // then picks the dialect tail.
    if (!recursion_guard_(builder, level, "copy_statement")) return false;
    if (!nextTokenIs(builder, PG_COPY)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, PG_COPY_STATEMENT, null);
    result_ = consumeToken(builder, PG_COPY);
    pinned_ = result_; // pin = 1
    result_ = result_ && copy_statement_1(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // {isPostgres} pg_copy_statement_tail | {isRedshift} rs_copy_statement_tail
  private static boolean copy_statement_1(PsiBuilder builder, int level) {
    // The isPostgres branch is tried first. Because it pins on the predicate, input with a
    // malformed tail under isPostgres is reported inside pg_copy_statement_tail and never falls
    // through to the isRedshift branch.
    if (!recursion_guard_(builder, level, "copy_statement_1")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = copy_statement_1_0(builder, level + 1);
    if (!result_) result_ = copy_statement_1_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // {isPostgres} pg_copy_statement_tail
  private static boolean copy_statement_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_statement_1_0")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // isPostgres consumes nothing, so this pin commits to the dialect branch rather than to a
    // token.
    result_ = PgGeneratedParser.isPostgres(builder, level + 1);
    pinned_ = result_;
    result_ = result_ && pg_copy_statement_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // {isRedshift} rs_copy_statement_tail
  private static boolean copy_statement_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_statement_1_1")) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_);
    // Reached only when the isPostgres branch did not pin; pinned on isRedshift in the same way
    // and followed by rs_copy_statement_tail.
    result_ = PgGeneratedParser.isRedshift(builder, level + 1);
    pinned_ = result_;
    result_ = result_ && rs_copy_statement_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // old-style options | copy_with_options_1
  static boolean copy_with_options(PsiBuilder builder, int level, GeneratedParserUtilBase.Parser _force_part) {
    // Tries the USING DELIMITERS / WITH NULL AS form first, then the WITH? list form. The second
    // alternative never fails, so this rule always returns true and unrecognised text is simply
    // left for the caller, whose callers ignore the result anyway.
    if (!recursion_guard_(builder, level, "copy_with_options")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = copy_with_options_0(builder, level + 1);
    if (!result_) result_ = copy_with_options_1(builder, level + 1, _force_part);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (<<clearIfOn "OLD">> | &(USING | DELIMITERS)) (USING? DELIMITERS string)? (WITH NULL AS string)?
  private static boolean copy_with_options_0(PsiBuilder builder, int level) {
    // All three parts run in sequence, but the last two are optional and never fail, so the result
    // equals that of copy_with_options_0_0.
    if (!recursion_guard_(builder, level, "copy_with_options_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // Succeeds without consuming anything when clearIfOn "OLD" holds or when the next token is
    // USING or DELIMITERS; that is how this form is chosen over the list form.
    result_ = copy_with_options_0_0(builder, level + 1);
    result_ = result_ && copy_with_options_0_1(builder, level + 1);
    result_ = result_ && copy_with_options_0_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // <<clearIfOn "OLD">> | &(USING | DELIMITERS)
  private static boolean copy_with_options_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // clearIfOn receives "OLD", the same name table_copy_target passes to setOn after BINARY or
    // WITH OIDS, which links the target to the option form used here.
    result_ = clearIfOn(builder, level + 1, "OLD");
    if (!result_) result_ = copy_with_options_0_0_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // &(USING | DELIMITERS)
  private static boolean copy_with_options_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0_1")) return false;
    // _AND_ makes this a lookahead: the builder is moved back after the check, so USING or
    // DELIMITERS is still in place for copy_with_options_0_1.
    Marker marker_ = enter_section_(builder, level, _AND_);
    boolean result_ = false;
    result_ = copy_with_options_0_0_1_0(builder, level + 1);
    exit_section_(builder, level, marker_, result_, false, null);
    return result_;
  }

  // USING | DELIMITERS
  private static boolean copy_with_options_0_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_0_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = consumeToken(builder, PG_USING);
    // USING is tried before DELIMITERS; either one satisfies the lookahead.
    if (!result_) result_ = consumeToken(builder, PG_DELIMITERS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // (USING? DELIMITERS string)?
  private static boolean copy_with_options_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_1")) return false;
    // The delimiter clause is optional; its result is ignored.
    copy_with_options_0_1_0(builder, level + 1);
    return true;
  }

  // USING? DELIMITERS string
  private static boolean copy_with_options_0_1_0(PsiBuilder builder, int level) {
    // USING is optional but DELIMITERS and the string are required with no pin, so a partial match
    // such as USING without DELIMITERS rolls back entirely.
    if (!recursion_guard_(builder, level, "copy_with_options_0_1_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = copy_with_options_0_1_0_0(builder, level + 1);
    result_ = result_ && consumeToken(builder, PG_DELIMITERS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // USING?
  private static boolean copy_with_options_0_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_1_0_0")) return false;
    // Optional USING before DELIMITERS; always true.
    consumeToken(builder, PG_USING);
    return true;
  }

  // (WITH NULL AS string)?
  private static boolean copy_with_options_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_2")) return false;
    // The null clause is optional; its result is ignored.
    copy_with_options_0_2_0(builder, level + 1);
    return true;
  }

  // WITH NULL AS string
  private static boolean copy_with_options_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "copy_with_options_0_2_0")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    // consumeTokens with pin 0 requires WITH, NULL and AS in a row; any gap fails this section and
    // rolls the builder back to before WITH.
    result_ = consumeTokens(builder, 0, PG_WITH, PG_NULL, PG_AS);
    result_ = result_ && parseString(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // Wraps anonymous_parameter_definition so p_list can read the parameter list in
  // create_prepared_statement_2; like the other Parser fields here it adds 1 to the level before
  // delegating.
  final static Parser anonymous_parameter_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return anonymous_parameter_definition(b, l + 1);
    }
  };
  // Wraps copy_option so copy_with_options_1_1 can read the option list through p_list.
  final static Parser copy_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return copy_option(b, l + 1);
    }
  };
  // Wraps do_statement_1_0 so do_statement can hand the repeated LANGUAGE-or-body group to
  // parseCodeBlockLazy.
  final static Parser do_statement_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return do_statement_1_0(b, l + 1);
    }
  };

  // WITH? (option_list | copy_options_prev*)
  private static boolean copy_with_options_1(PsiBuilder b, int l, Parser _force_part) {
    // WITH? followed by either the copy_option list or zero or more copy_options_prev entries.
    // Both WITH and the loop are optional, so this always returns true.
    if (!recursion_guard_(b, l, "copy_with_options_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = copy_with_options_1_0(b, l + 1);
    r = r && copy_with_options_1_1(b, l + 1, _force_part);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // WITH?
  private static boolean copy_with_options_1_0(PsiBuilder b, int l) {
    // Optional WITH; the token result is ignored.
    if (!recursion_guard_(b, l, "copy_with_options_1_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }
  
  // The p_list of copy_option is tried first; only when it fails does the loop of single options
  // run.
  private static boolean copy_with_options_1_1(PsiBuilder b, int l, Parser _force_part) {
    if (!recursion_guard_(b, l, "copy_with_options_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.p_list(b, l + 1, copy_option_parser_);
    if (!r) r = copy_with_options_1_1_1(b, l + 1, _force_part);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // copy_options_prev*
  private static boolean copy_with_options_1_1_1(PsiBuilder b, int l, Parser _force_part) {
    if (!recursion_guard_(b, l, "copy_with_options_1_1_1")) return false;
    // c records the position before the loop so the guard can detect an iteration that matched
    // without consuming tokens.
    int c = current_position_(b);
    while (true) {
      if (!copy_options_prev(b, l + 1, _force_part)) break;
      // empty_element_parsed_guard_ stops the loop when copy_options_prev succeeded without
      // advancing, which would otherwise repeat forever.
      if (!empty_element_parsed_guard_(b, "copy_with_options_1_1_1", c)) break;
      // The position is refreshed after each successful step so the next check compares against
      // where that step ended.
      c = current_position_(b);
    }
    return true;
  }
  
  /* ********************************************************** */
  // PREPARE reference anonymous_parameter_definition? prepared_query_clause
  public static boolean create_prepared_statement(PsiBuilder b, int l) {
    // Parses PREPARE name [parameters] AS statement. The pin is set after the name (pin = 2), so
    // PREPARE not followed by a name returns false and rolls back; once pinned, a missing AS
    // clause is reported.
    if (!recursion_guard_(b, l, "create_prepared_statement")) return false;
    if (!nextTokenIs(b, PG_PREPARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_PREPARED_STATEMENT, null);
    r = consumeToken(b, PG_PREPARE);
    // The prepared statement's name becomes a PG_STATEMENT_REFERENCE, the same reference type
    // EXECUTE and DEALLOCATE use.
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, create_prepared_statement_2(b, l + 1));
    // prepared_query_clause is required: it runs whenever the rule is pinned and its failure makes
    // r false, though r || p still returns true.
    r = p && prepared_query_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // anonymous_parameter_definition?
  private static boolean create_prepared_statement_2(PsiBuilder b, int l) {
    // The parameter list is optional; p_list's result is ignored.
    if (!recursion_guard_(b, l, "create_prepared_statement_2")) return false;
    PgGeneratedParser.p_list(b, l + 1, anonymous_parameter_definition_parser_);
    return true;
  }
  
  /* ********************************************************** */
  // SAVEPOINT reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    // SAVEPOINT name becomes a PG_CREATE_SAVEPOINT_STATEMENT node; with no pin, SAVEPOINT without
    // a name fails and rolls back.
    if (!recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_SAVEPOINT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SAVEPOINT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, m, PG_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }
  
  /* ********************************************************** */
  // cursor_direction_common
  //    | RELATIVE Q_NUMBER
  //    | PRIOR
  //    | FIRST
  //    | LAST
  //    | ABSOLUTE Q_NUMBER
  //    | BACKWARD [ Q_NUMBER | ALL ]
  //    |  Q_NUMBER
  static boolean cursor_direction(PsiBuilder b, int l) {
    // Alternatives are tried in order: NEXT, ALL and FORWARD through cursor_direction_common, then
    // RELATIVE n, PRIOR, FIRST, LAST, ABSOLUTE n, BACKWARD, and a bare number last, so a leading
    // number is taken only when no keyword form matched.
    if (!recursion_guard_(b, l, "cursor_direction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_direction_common(b, l + 1);
    if (!r) r = cursor_direction_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_PRIOR);
    if (!r) r = consumeToken(b, PG_FIRST);
    if (!r) r = consumeToken(b, PG_LAST);
    if (!r) r = cursor_direction_5(b, l + 1);
    if (!r) r = cursor_direction_6(b, l + 1);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // RELATIVE Q_NUMBER
  private static boolean cursor_direction_1(PsiBuilder b, int l) {
    // RELATIVE pins, so RELATIVE with no number is reported while still counting as a direction.
    if (!recursion_guard_(b, l, "cursor_direction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_RELATIVE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // ABSOLUTE Q_NUMBER
  private static boolean cursor_direction_5(PsiBuilder b, int l) {
    // ABSOLUTE pins and requires a number, in the same way as RELATIVE.
    if (!recursion_guard_(b, l, "cursor_direction_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ABSOLUTE);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // BACKWARD [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_6(PsiBuilder b, int l) {
    // BACKWARD pins and its count is optional, so BACKWARD, BACKWARD 5 and BACKWARD ALL all match.
    if (!recursion_guard_(b, l, "cursor_direction_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_BACKWARD);
    p = r; // pin = 1
    r = r && cursor_direction_6_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_6_1(PsiBuilder b, int l) {
    // Optional count after BACKWARD; always true.
    if (!recursion_guard_(b, l, "cursor_direction_6_1")) return false;
    cursor_direction_6_1_0(b, l + 1);
    return true;
  }
  
  // Q_NUMBER | ALL
  private static boolean cursor_direction_6_1_0(PsiBuilder b, int l) {
    // ALL is tried before a number.
    if (!recursion_guard_(b, l, "cursor_direction_6_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // NEXT | ALL | FORWARD [ Q_NUMBER | ALL ]
  static boolean cursor_direction_common(PsiBuilder b, int l) {
    // Kept separate from cursor_direction because fetch_statement_1_1, the isRedshift branch,
    // accepts only these three forms.
    if (!recursion_guard_(b, l, "cursor_direction_common")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NEXT);
    if (!r) r = consumeToken(b, PG_ALL);
    if (!r) r = cursor_direction_common_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // FORWARD [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_common_2(PsiBuilder b, int l) {
    // FORWARD pins; FORWARD, FORWARD 10 and FORWARD ALL all match.
    if (!recursion_guard_(b, l, "cursor_direction_common_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORWARD);
    p = r; // pin = 1
    r = r && cursor_direction_common_2_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ Q_NUMBER | ALL ]
  private static boolean cursor_direction_common_2_1(PsiBuilder b, int l) {
    // Optional count after FORWARD; always true.
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1")) return false;
    cursor_direction_common_2_1_0(b, l + 1);
    return true;
  }
  
  // Q_NUMBER | ALL
  private static boolean cursor_direction_common_2_1_0(PsiBuilder b, int l) {
    // ALL is tried before a number, as in the BACKWARD form.
    if (!recursion_guard_(b, l, "cursor_direction_common_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DEALLOCATE PREPARE? (ALL | reference)
  public static boolean deallocate_statement(PsiBuilder b, int l) {
    // Parses DEALLOCATE [PREPARE] (ALL | name). The pin follows the optional PREPARE, which never
    // fails, so DEALLOCATE alone pins and a missing target leaves r false while the rule still
    // returns true.
    if (!recursion_guard_(b, l, "deallocate_statement")) return false;
    if (!nextTokenIs(b, PG_DEALLOCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DEALLOCATE_STATEMENT, null);
    r = consumeToken(b, PG_DEALLOCATE);
    r = r && deallocate_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && deallocate_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // PREPARE?
  private static boolean deallocate_statement_1(PsiBuilder b, int l) {
    // Optional PREPARE; always true.
    if (!recursion_guard_(b, l, "deallocate_statement_1")) return false;
    consumeToken(b, PG_PREPARE);
    return true;
  }
  
  // ALL | reference
  private static boolean deallocate_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "deallocate_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before a statement reference, so DEALLOCATE ALL is never read as a statement
    // named ALL.
    r = consumeToken(b, PG_ALL);
    if (!r) r = parseReference(b, l + 1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DECLARE reference [ POSTGRES_ BINARY? INSENSITIVE? no_scroll? ]
  //                 CURSOR [ POSTGRES_ with_without HOLD ]
  //                 FOR (top_query_expression | POSTGRES_ values_expression)
  public static boolean declare_cursor_statement(PsiBuilder b, int l) {
    // Parses DECLARE name ... CURSOR ... FOR query. It pins after the cursor name, and each later
    // part is chained with report_error_, so a missing CURSOR or FOR or a bad query each produce
    // an error while the node stays.
    if (!recursion_guard_(b, l, "declare_cursor_statement")) return false;
    if (!nextTokenIs(b, PG_DECLARE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DECLARE_CURSOR_STATEMENT, null);
    r = consumeToken(b, PG_DECLARE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    p = r; // pin = 2
    // The option group is optional and never fails, so this report_error_ records nothing.
    r = r && report_error_(b, declare_cursor_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_CURSOR)) && r;
    r = p && report_error_(b, declare_cursor_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_FOR)) && r;
    // The query part is last and not wrapped, so its failure shows only in r.
    r = p && declare_cursor_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // [ POSTGRES_ BINARY? INSENSITIVE? no_scroll? ]
  private static boolean declare_cursor_statement_2(PsiBuilder b, int l) {
    // Optional option group; always true.
    if (!recursion_guard_(b, l, "declare_cursor_statement_2")) return false;
    declare_cursor_statement_2_0(b, l + 1);
    return true;
  }
  
  // POSTGRES_ BINARY? INSENSITIVE? no_scroll?
  private static boolean declare_cursor_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The whole option group sits behind isPostgres: when it fails none of BINARY, INSENSITIVE or
    // no_scroll is read, and CURSOR must follow the name directly.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && declare_cursor_statement_2_0_1(b, l + 1);
    r = r && declare_cursor_statement_2_0_2(b, l + 1);
    r = r && declare_cursor_statement_2_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // BINARY?
  private static boolean declare_cursor_statement_2_0_1(PsiBuilder b, int l) {
    // Optional BINARY; always true.
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_1")) return false;
    consumeToken(b, PG_BINARY);
    return true;
  }
  
  // INSENSITIVE?
  private static boolean declare_cursor_statement_2_0_2(PsiBuilder b, int l) {
    // Optional INSENSITIVE; always true.
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_2")) return false;
    consumeToken(b, PG_INSENSITIVE);
    return true;
  }
  
  // no_scroll?
  private static boolean declare_cursor_statement_2_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_2_0_3")) return false;
    // no_scroll comes from PgPlParsing; its result is ignored.
    PgPlParsing.no_scroll(b, l + 1);
    return true;
  }
  
  // [ POSTGRES_ with_without HOLD ]
  private static boolean declare_cursor_statement_4(PsiBuilder b, int l) {
    // Optional hold clause; always true.
    if (!recursion_guard_(b, l, "declare_cursor_statement_4")) return false;
    declare_cursor_statement_4_0(b, l + 1);
    return true;
  }
  
  // POSTGRES_ with_without HOLD
  private static boolean declare_cursor_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH HOLD or WITHOUT HOLD, only when isPostgres holds; all three parts are required or the
    // group rolls back.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && with_without(b, l + 1);
    r = r && consumeToken(b, PG_HOLD);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // top_query_expression | POSTGRES_ values_expression
  private static boolean declare_cursor_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A top-level query is tried first; a VALUES list is accepted only when isPostgres holds.
    r = PgDmlParsing.top_query_expression(b, l + 1);
    if (!r) r = declare_cursor_statement_6_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  // POSTGRES_ values_expression
  private static boolean declare_cursor_statement_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_cursor_statement_6_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isPostgres and values_expression are both required; either failing rolls back this
    // alternative.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && PgDmlParsing.values_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DISCARD ( ALL | PLANS | TEMPORARY | TEMP )
  public static boolean discard_statement(PsiBuilder b, int l) {
    // DISCARD must be followed by one of ALL, PLANS, TEMPORARY or TEMP; with no pin, DISCARD alone
    // fails and rolls back.
    if (!recursion_guard_(b, l, "discard_statement")) return false;
    if (!nextTokenIs(b, PG_DISCARD)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DISCARD);
    r = r && discard_statement_1(b, l + 1);
    exit_section_(b, m, PG_DISCARD_STATEMENT, r);
    return r;
  }
  
  // ALL | PLANS | TEMPORARY | TEMP
  private static boolean discard_statement_1(PsiBuilder b, int l) {
    // Four single-token alternatives; each is a distinct token, so their order makes no
    // difference.
    if (!recursion_guard_(b, l, "discard_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_PLANS);
    if (!r) r = consumeToken(b, PG_TEMPORARY);
    if (!r) r = consumeToken(b, PG_TEMP);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // DO [ LANGUAGE lang_name | code_block ] // (...)+
  public static boolean do_statement(PsiBuilder b, int l) {
    // DO pins at once; the body and LANGUAGE clauses are handed to parseCodeBlockLazy together
    // with do_statement_1_0_parser_.
    if (!recursion_guard_(b, l, "do_statement")) return false;
    if (!nextTokenIs(b, PG_DO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_DO_STATEMENT, null);
    r = consumeToken(b, PG_DO);
    p = r; // pin = 1
    r = r && parseCodeBlockLazy(b, l + 1, do_statement_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  
  // (...)+
  private static boolean do_statement_1_0(PsiBuilder b, int l) {
    // One or more LANGUAGE clauses or code bodies in any order, so both DO body LANGUAGE name and
    // DO LANGUAGE name body fit.
    if (!recursion_guard_(b, l, "do_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = do_statement_1_0_0(b, l + 1);
    // c is taken after the first element so the loop guard measures progress from there.
    int c = current_position_(b);
    // The loop runs only if the first element matched; otherwise r stays false and the section
    // rolls back.
    while (r) {
      if (!do_statement_1_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "do_statement_1_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }
  
  // LANGUAGE lang_name | code_block
  private static boolean do_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "do_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // language_spec is tried before parseCodeBodyImmediately.
    r = language_spec(b, l + 1);
    if (!r) r = parseCodeBodyImmediately(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  
  /* ********************************************************** */
  // END followed by end_statement_1
  public static boolean end_statement(PsiBuilder b, int l) {
    // Parses END with optional WORK or TRANSACTION and no pin; END alone succeeds because
    // end_statement_1 always returns true.
    if (!recursion_guard_(b, l, "end_statement")) return false;
    if (!nextTokenIs(b, PG_END)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_END);
    r = r && end_statement_1(b, l + 1);
    exit_section_(b, m, PG_END_STATEMENT, r);
    return r;
  }
  // work_or_tx?
  private static boolean end_statement_1(PsiBuilder b, int l) {
    // Optional WORK or TRANSACTION; always true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "end_statement_1")) return false;
    work_or_tx(b, l+1);
    return true;
  }

  /* ********************************************************** */
  // execute_statement_inner
  public static boolean execute_statement(PsiBuilder b, int l) {
    // Outer wrapper that labels the node PG_EXECUTE_STATEMENT; execute_statement_inner holds the
    // pin and the parts and can also be called without this wrapper.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXECUTE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The inner rule checks the first token again, so both rules fail fast on anything but
    // EXECUTE.
    boolean r = execute_statement_inner(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, PgTypes.PG_EXECUTE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXECUTE statement_reference execute_statement_inner_2
  static boolean execute_statement_inner(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXECUTE)) return false;
    // The inner rule pins on EXECUTE, so EXECUTE with a bad name is reported and still returns
    // true, which the outer section then labels.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_EXECUTE);
    p = r;
    // The statement name is chained through report_error_ so the argument list is still attempted
    // after a bad name.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l+1, PostgresElementTypes.Extra.PG_STATEMENT_REFERENCE));
    r = p && execute_statement_inner_2(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean execute_statement_inner_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_statement_inner_2")) return false;
    // Arguments are optional: p_list over value_expression_parser_ from PgDmlParsing, with its
    // result ignored.
    PgGeneratedParser.p_list(b, l+1, PgDmlParsing.value_expression_parser_);
    return true;
  }

  /* ********************************************************** */
  // analyze_keyword boolean_literal_ext? | PG_VERBOSE boolean_literal_ext? | PG_COSTS boolean_literal_ext? | PG_BUFFERS boolean_literal_ext? | PG_TIMING boolean_literal_ext? | PG_FORMAT (PG_TEXT | PG_XML | PG_JSON | PG_YAML)
  static boolean explain_option(PsiBuilder b, int l) {
    // Options of the EXPLAIN list form; each alternative pins on its keyword, and analyze_keyword
    // is tried first.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = explain_option_0(b, l+1);
    if (!r) r = explain_option_1(b, l+1);
    if (!r) r = explain_option_2(b, l+1);
    if (!r) r = explain_option_3(b, l+1);
    if (!r) r = explain_option_4(b, l+1);
    if (!r) r = explain_option_5(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // analyze_keyword boolean_literal_ext?
  private static boolean explain_option_0(PsiBuilder b, int l) {
    // The analyze keyword pins and an optional boolean or number follows, so ANALYZE, ANALYZE true
    // and ANALYZE 0 all match.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParser.analyze_keyword(b, l+1);
    p = r;
    r = r && explain_option_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_0_1(PsiBuilder b, int l) {
    // Optional value; always true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_0_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_VERBOSE boolean_literal_ext?
  private static boolean explain_option_1(PsiBuilder b, int l) {
    // VERBOSE pins and takes an optional boolean or number.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    p = r;
    r = r && explain_option_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_1_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_COSTS boolean_literal_ext?
  private static boolean explain_option_2(PsiBuilder b, int l) {
    // COSTS pins and takes an optional boolean or number.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_COSTS);
    p = r;
    r = r && explain_option_2_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_2_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_BUFFERS boolean_literal_ext?
  private static boolean explain_option_3(PsiBuilder b, int l) {
    // BUFFERS pins and takes an optional boolean or number.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_3")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_BUFFERS);
    p = r;
    r = r && explain_option_3_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_3_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_TIMING boolean_literal_ext?
  private static boolean explain_option_4(PsiBuilder b, int l) {
    // TIMING pins and takes an optional boolean or number.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_4")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TIMING);
    p = r;
    r = r && explain_option_4_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // boolean_literal_ext?
  private static boolean explain_option_4_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_4_1")) return false;
    boolean_literal_ext(b, l+1);
    return true;
  }

  // PG_FORMAT (PG_TEXT | PG_XML | PG_JSON | PG_YAML)
  private static boolean explain_option_5(PsiBuilder b, int l) {
    // FORMAT pins and must be followed by TEXT, XML, JSON or YAML; FORMAT followed by anything
    // else is reported.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_5")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FORMAT);
    p = r;
    r = r && explain_option_5_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TEXT | PG_XML | PG_JSON | PG_YAML
  private static boolean explain_option_5_1(PsiBuilder b, int l) {
    // The four output formats are distinct tokens tried in order.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_option_5_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_TEXT);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_XML);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_JSON);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_YAML);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_keyword | PG_VERBOSE
  static boolean explain_simple_option(PsiBuilder b, int l) {
    // The bare option form: the analyze keyword or VERBOSE, with no values.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_simple_option")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.analyze_keyword(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXPLAIN explain_statement_1 explain_target
  public static boolean explain_statement(PsiBuilder b, int l) {
    // EXPLAIN pins; the options are optional and explain_target is required.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_EXPLAIN)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_EXPLAIN_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_EXPLAIN);
    p = r;
    // explain_statement_1 always returns true, so this report_error_ records nothing.
    r = r && PgGeneratedParserUtil.report_error_(b, explain_statement_1(b, l+1));
    r = p && explain_target(b, l+1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // explain_statement_1_0?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    // The option part is optional; its result is ignored.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1")) return false;
    explain_statement_1_0(b, l+1);
    return true;
  }

  // explain_statement_1_0_0 | explain_statement_1_0_1
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The isPostgres form is tried first; the isRedshift branch accepts only VERBOSE.
    r = explain_statement_1_0_0(b, l+1);
    if (!r) r = explain_statement_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres explain_statement_1_0_0_1
  private static boolean explain_statement_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && explain_statement_1_0_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // p_list[explain_option_parser_] | explain_simple_option+
  private static boolean explain_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The list form through p_list is tried before the bare-keyword form.
    r = PgGeneratedParser.p_list(b, l+1, explain_option_parser_);
    if (!r) r = explain_statement_1_0_0_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // explain_simple_option+
  private static boolean explain_statement_1_0_0_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_0_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // One or more bare options; the loop takes c before each further attempt and stops when an
    // attempt matched without consuming.
    r = explain_simple_option(b, l+1);
    while (r) {
      int c = PgGeneratedParserUtil.current_position_(b);
      if (!explain_simple_option(b, l+1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "explain_statement_1_0_0_1_1", c)) break;
    }
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift PG_VERBOSE
  private static boolean explain_statement_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // isRedshift and VERBOSE are both required; either failing rolls back this alternative.
    r = PgGeneratedParser.isRedshift(b, l+1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_VERBOSE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_dml_statement
  //   | select_statement
  //   | insert_statement
  //   | delete_statement
  //   | update_statement
  //   | create_table_statement
  //   | isPostgres explain_target_6_1
  static boolean explain_target(PsiBuilder b, int l) {
    // What EXPLAIN can wrap. with_dml_statement is tried before the single DML statements, and the
    // isPostgres-only forms come last.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgDmlParsing.with_dml_statement(b, l+1);
    if (!r) r = PgDmlParsing.select_statement(b, l+1);
    if (!r) r = PgDmlParsing.insert_statement(b, l+1);
    if (!r) r = PgDmlParsing.delete_statement(b, l+1);
    if (!r) r = PgDmlParsing.update_statement(b, l+1);
    if (!r) r = PgDdlParsing.create_table_statement(b, l+1);
    if (!r) r = explain_target_6(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres explain_target_6_1
  private static boolean explain_target_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target_6")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // isPostgres consumes nothing; when it fails the extra forms are never tried.
    r = PgGeneratedParser.isPostgres(b, l+1);
    r = r && explain_target_6_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // values_expression
  //   | create_materialized_view_statement
  //   | execute_statement
  //   | declare_cursor_statement
  private static boolean explain_target_6_1(PsiBuilder b, int l) {
    // EXECUTE and DECLARE here reuse this class's own statement rules, which build their full
    // statement nodes inside the EXPLAIN node.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "explain_target_6_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgDmlParsing.values_expression(b, l+1);
    if (!r) r = PgDdlParsing.create_materialized_view_statement(b, l+1);
    if (!r) r = execute_statement(b, l+1);
    if (!r) r = declare_cursor_statement(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FETCH fetch_statement_1 cursor_reference
  public static boolean fetch_statement(PsiBuilder b, int l) {
    // FETCH pins; the direction clause is chained through report_error_ and the cursor reference
    // is required.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FETCH)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_FETCH_STATEMENT, null);
    boolean r, p;
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FETCH);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, fetch_statement_1(b, l+1));
    r = p && PgGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // isPostgres fetch_statement_1_0_1
  //   | isRedshift cursor_direction_common? PG_FROM
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    // Chooses the dialect form: under isPostgres the whole direction clause is optional, under
    // isRedshift FROM is mandatory.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = fetch_statement_1_0(b, l+1);
    if (!r) r = fetch_statement_1_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres fetch_statement_1_0_1
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.isPostgres(b, l+1);
    // fetch_statement_1_0_1 always returns true, so under isPostgres this alternative matches even
    // with no direction and no FROM or IN, as in FETCH c.
    r = r && fetch_statement_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (cursor_direction? (PG_FROM | PG_IN)?)?
  private static boolean fetch_statement_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1")) return false;
    fetch_statement_1_0_1_0(b, l+1);
    return true;
  }

  // cursor_direction? (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1_0(PsiBuilder b, int l) {
    // cursor_direction and FROM/IN are each optional, so this sequence always succeeds.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = fetch_statement_1_0_1_0_0(b, l+1);
    r = r && fetch_statement_1_0_1_0_1(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction?
  private static boolean fetch_statement_1_0_1_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_0")) return false;
    // Optional direction; always true.
    cursor_direction(b, l+1);
    return true;
  }

  // (PG_FROM | PG_IN)?
  private static boolean fetch_statement_1_0_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_1")) return false;
    // Optional FROM or IN; always true.
    fetch_statement_1_0_1_0_1_0(b, l+1);
    return true;
  }

  // PG_FROM | PG_IN
  private static boolean fetch_statement_1_0_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_1_0_1_0")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // FROM is tried before IN; they are distinct tokens.
    r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_IN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift cursor_direction_common? PG_FROM
  private static boolean fetch_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_1")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // For FETCH NEXT FROM c under isRedshift, NEXT is read by cursor_direction_common and FROM is
    // consumed; without FROM the section rolls back and r is false.
    r = PgGeneratedParser.isRedshift(b, l+1);
    r = r && fetch_statement_1_1_1(b, l+1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_FROM);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // cursor_direction_common?
  private static boolean fetch_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_1_1")) return false;
    // Optional direction limited to NEXT, ALL and FORWARD; always true.
    cursor_direction_common(b, l+1);
    return true;
  }

  /* ********************************************************** */
  // PG_FORCE PG_NOT PG_NULL column_list
  static boolean force_part_from(PsiBuilder b, int l) {
    // FORCE NOT NULL columns, used as the force part after COPY ... FROM. consumeTokens with pin 0
    // needs all three keywords, and with no pin a partial match rolls back.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_from")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FORCE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_FORCE, PgTypes.PG_NOT, PgTypes.PG_NULL);
    r = r && PgGeneratedParser.column_list(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_FORCE PG_QUOTE (column_list_as_ref_list | PG_OP_MUL)
  static boolean force_part_to(PsiBuilder b, int l) {
    // FORCE QUOTE (columns | '*'), used after COPY ... TO. It shares FORCE with force_part_from,
    // so each checks its own second keyword and rolls back on a mismatch.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_to")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PgTypes.PG_FORCE)) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PgTypes.PG_FORCE, PgTypes.PG_QUOTE);
    r = r && force_part_to_2(b, l+1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list | PG_OP_MUL
  private static boolean force_part_to_2(PsiBuilder b, int l) {
    // The column list is tried before '*'.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "force_part_to_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = PgGeneratedParser.column_list_as_ref_list(b, l+1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PgTypes.PG_OP_MUL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Lambda Parser wrapper for explain_option, passed to p_list in explain_statement_1_0_0_1.
  static final GeneratedParserUtilBase.Parser explain_option_parser_ = (b, l)->explain_option(b, l+1);
  // Parses IMPORT FOREIGN SCHEMA remote FROM SERVER s INTO local [options]. consumeTokens with pin
  // 1 pins as soon as IMPORT matches, so IMPORT followed by anything else is reported, and every
  // later part runs under the pin.
  public static boolean import_foreign_schema_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement")) return false;
    if (!nextTokenIs(builder_, PG_IMPORT)) return false;
    boolean result_ = false, pinned_ = false;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_IMPORT_FOREIGN_SCHEMA_STATEMENT, null);
    result_ = consumeTokens(builder_, 1, PG_IMPORT, PG_FOREIGN, PG_SCHEMA);
    pinned_ = result_;
    // The remote schema is a plain identifier here, not a reference node.
    result_ = result_ && report_error_(builder_, parseIdentifier(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, import_foreign_schema_statement_4(builder_, level_ + 1)) && result_;
    // consumeTokens with pin -1 reports an error for whichever of FROM or SERVER is missing.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, PG_FROM, PG_SERVER)) && result_;
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, PG_INTO)) && result_;
    result_ = pinned_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE)) && result_;
    // The options clause is last and optional, so it never turns r false.
    result_ = pinned_ && import_foreign_schema_statement_10(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // foreign_schema_limit_or_except?
  private static boolean import_foreign_schema_statement_4(PsiBuilder builder_, int level_) {
    // The LIMIT TO / EXCEPT clause is optional; its result is ignored.
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement_4")) return false;
    foreign_schema_limit_or_except(builder_, level_ + 1);
    return true;
  }

  // (LIMIT TO | EXCEPT) p_list<identifier>
  static boolean foreign_schema_limit_or_except(PsiBuilder builder_, int level_) {
    // nextTokenIs with an empty frame name checks for EXCEPT or LIMIT without consuming; the
    // keyword and the p_list of identifiers are both required.
    if (!recursion_guard_(builder_, level_, "foreign_schema_limit_or_except")) return false;
    if (!nextTokenIs(builder_, "", PG_EXCEPT, PG_LIMIT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = foreign_schema_limit_or_except_0(builder_, level_ + 1);
    result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, identifier_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LIMIT TO | EXCEPT
  private static boolean foreign_schema_limit_or_except_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "foreign_schema_limit_or_except_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // parseTokens with pin 0 needs both LIMIT and TO, and a partial match rolls back.
    result_ = parseTokens(builder_, 0, PG_LIMIT, PG_TO);
    if (!result_) result_ = consumeToken(builder_, PG_EXCEPT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // {identifier_parser_}
  final static Parser identifier_parser_ = new Parser() {
    // Reads one plain identifier for the LIMIT TO / EXCEPT list, adding 1 to the level.
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseIdentifier(builder_, level_ + 1);
    }
  };

  // simple_options_clause?
  private static boolean import_foreign_schema_statement_10(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "import_foreign_schema_statement_10")) return false;
    // The options clause comes from PgDdlParsing; its result is ignored.
    PgDdlParsing.simple_options_clause(builder_, level_ + 1);
    return true;
  }

  // TEXT | CSV | BINARY
  static boolean format_name(PsiBuilder builder_, int level_) {
    // The three COPY format names; they are distinct tokens tried in order.
    if (!recursion_guard_(builder_, level_, "format_name")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_TEXT);
    if (!result_) result_ = consumeToken(builder_, PG_CSV);
    if (!result_) result_ = consumeToken(builder_, PG_BINARY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // The isPostgres-only SET forms: SET CONSTRAINTS, SET TRANSACTION and SET SESSION
  // CHARACTERISTICS. None pins, so a failed attempt restores the builder; for SET SESSION
  // AUTHORIZATION DEFAULT, global_set_2 fails on AUTHORIZATION and rolls back, leaving
  // set_statement_1_1 to handle it.
  static boolean global_set(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = global_set_0(builder_, level_ + 1);
    if (!result_) result_ = global_set_1(builder_, level_ + 1);
    if (!result_) result_ = global_set_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CONSTRAINTS (ALL | comma_list<constraint_ref_parser_>)  [DEFERRED | IMMEDIATE]
  private static boolean global_set_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // CONSTRAINTS must be followed by ALL or a comma list; the DEFERRED or IMMEDIATE tail is
    // optional.
    result_ = consumeToken(builder_, PG_CONSTRAINTS);
    result_ = result_ && global_set_0_1(builder_, level_ + 1);
    result_ = result_ && global_set_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ALL | comma_list<constraint_ref_parser_>
  private static boolean global_set_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ALL is tried before the list, so it is never read as a constraint name.
    result_ = consumeToken(builder_, PG_ALL);
    if (!result_) result_ = PgGeneratedParser.comma_list(builder_, level_ + 1, constraint_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // {constraint_ref_parser_}
  final static Parser constraint_ref_parser_ = new Parser() {
    // Reads one SQL_CONSTRAINT_REFERENCE for comma_list in global_set_0_1.
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    }
  };

  // [DEFERRED | IMMEDIATE]
  private static boolean global_set_0_2(PsiBuilder builder_, int level_) {
    // Optional DEFERRED or IMMEDIATE; always true.
    if (!recursion_guard_(builder_, level_, "global_set_0_2")) return false;
    global_set_0_2_0(builder_, level_ + 1);
    return true;
  }

  // DEFERRED | IMMEDIATE
  private static boolean global_set_0_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_0_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_DEFERRED);
    if (!result_) result_ = consumeToken(builder_, PG_IMMEDIATE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // TRANSACTION (SNAPSHOT string | tx_mode_list)
  private static boolean global_set_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // TRANSACTION followed by SNAPSHOT 'id' or a transaction mode list; there is no pin.
    result_ = consumeToken(builder_, PG_TRANSACTION);
    result_ = result_ && global_set_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SNAPSHOT string | tx_mode_list
  private static boolean global_set_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = global_set_1_1_0(builder_, level_ + 1);
    // The SNAPSHOT form is tried first; tx_mode_list pins on its first mode, so once a mode is
    // read this alternative succeeds.
    if (!result_) result_ = tx_mode_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SNAPSHOT string
  private static boolean global_set_1_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SNAPSHOT and the string are both required; a lone SNAPSHOT rolls back.
    result_ = consumeToken(builder_, PG_SNAPSHOT);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SESSION CHARACTERISTICS AS TRANSACTION tx_mode_list
  private static boolean global_set_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "global_set_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // All four keywords are needed, with pin 0; a partial match rolls back and leaves SESSION in
    // place.
    result_ = consumeTokens(builder_, 0, PG_SESSION, PG_CHARACTERISTICS, PG_AS, PG_TRANSACTION);
    result_ = result_ && tx_mode_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LANGUAGE pins; the name may be SQL, C or a string or token.
  static boolean language_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "language_spec")) return false;
    if (!nextTokenIs(builder_, PG_LANGUAGE)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, PG_LANGUAGE);
    pinned_ = result_;
    result_ = result_ && language_spec_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SQL | C | string_or_token
  private static boolean language_spec_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "language_spec_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SQL and C are tried as keywords before the general string_or_token from PgDdlParsing.
    result_ = consumeToken(builder_, PG_SQL);
    if (!result_) result_ = consumeToken(builder_, PG_C);
    if (!result_) result_ = PgDdlParsing.string_or_token(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // LISTEN channel with no pin: without an identifier the marker rolls back and r is false.
  public static boolean listen_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "listen_statement")) return false;
    if (!nextTokenIs(builder_, PG_LISTEN)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_LISTEN);
    result_ = result_ && consumeIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, PG_LISTEN_STATEMENT, result_);
    return result_;
  }

  // LOAD 'file': the string is required and there is no pin.
  public static boolean load_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "load_statement")) return false;
    if (!nextTokenIs(builder_, PG_LOAD)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_LOAD);
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, PG_LOAD_STATEMENT, result_);
    return result_;
  }

  // LOCK pins at once. TABLE, ONLY and the mode clause are optional, while the table list is
  // required and chained through report_error_.
  public static boolean lock_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement")) return false;
    if (!nextTokenIs(builder_, PG_LOCK)) return false;
    boolean result_ = false, pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, PG_LOCK_STATEMENT, null);
    result_ = consumeToken(builder_, PG_LOCK);
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, lock_statement_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, lock_statement_2(builder_, level_ + 1)) && result_;
    // table_ref_list from PgDdlParsing reads one or more tables; its failure is reported and the
    // mode clause is still attempted.
    result_ = pinned_ && report_error_(builder_, PgDdlParsing.table_ref_list(builder_, level_ + 1)) && result_;
    result_ = pinned_ && lock_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // TABLE?
  private static boolean lock_statement_1(PsiBuilder builder_, int level_) {
    // Optional TABLE; always true.
    if (!recursion_guard_(builder_, level_, "lock_statement_1")) return false;
    consumeToken(builder_, PG_TABLE);
    return true;
  }

  // [isPostgres ONLY?]
  private static boolean lock_statement_2(PsiBuilder builder_, int level_) {
    // Optional ONLY group; always true.
    if (!recursion_guard_(builder_, level_, "lock_statement_2")) return false;
    lock_statement_2_0(builder_, level_ + 1);
    return true;
  }

  // isPostgres ONLY?
  private static boolean lock_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_2_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ONLY is read only when isPostgres holds; otherwise the table list must follow TABLE
    // directly.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && lock_statement_2_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ONLY?
  private static boolean lock_statement_2_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_2_0_1")) return false;
    consumeToken(builder_, PG_ONLY);
    return true;
  }

  // [isPostgres [IN lock_mode MODE] NOWAIT?]
  private static boolean lock_statement_4(PsiBuilder builder_, int level_) {
    // Optional mode and NOWAIT group; always true.
    if (!recursion_guard_(builder_, level_, "lock_statement_4")) return false;
    lock_statement_4_0(builder_, level_ + 1);
    return true;
  }

  // isPostgres [IN lock_mode MODE] NOWAIT?
  private static boolean lock_statement_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // Under isPostgres both IN mode MODE and NOWAIT are optional, so LOCK t NOWAIT and LOCK t IN
    // SHARE MODE both match.
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && lock_statement_4_0_1(builder_, level_ + 1);
    result_ = result_ && lock_statement_4_0_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [IN lock_mode MODE]
  private static boolean lock_statement_4_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_1")) return false;
    lock_statement_4_0_1_0(builder_, level_ + 1);
    return true;
  }

  // IN lock_mode MODE
  private static boolean lock_statement_4_0_1_0(PsiBuilder builder_, int level_) {
    // IN, a mode and MODE are all required with no pin, so an incomplete IN clause rolls back and
    // leaves IN unread.
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_IN);
    result_ = result_ && lock_mode(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, PG_MODE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NOWAIT?
  private static boolean lock_statement_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_statement_4_0_2")) return false;
    consumeToken(builder_, PG_NOWAIT);
    return true;
  }

  // ACCESS (SHARE | EXCLUSIVE)
  //                 | ROW (SHARE | EXCLUSIVE)
  //                 | SHARE [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  //                 | EXCLUSIVE
  static boolean lock_mode(PsiBuilder builder_, int level_) {
    // The ACCESS and ROW forms come first, then SHARE with its optional qualifiers, then EXCLUSIVE
    // alone. For SHARE UPDATE EXCLUSIVE, lock_mode_0 and lock_mode_1 fail on SHARE and lock_mode_2
    // reads all three words.
    if (!recursion_guard_(builder_, level_, "lock_mode")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = lock_mode_0(builder_, level_ + 1);
    if (!result_) result_ = lock_mode_1(builder_, level_ + 1);
    if (!result_) result_ = lock_mode_2(builder_, level_ + 1);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ACCESS (SHARE | EXCLUSIVE)
  private static boolean lock_mode_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ACCESS must be followed by SHARE or EXCLUSIVE; otherwise the section rolls back.
    result_ = consumeToken(builder_, PG_ACCESS);
    result_ = result_ && lock_mode_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_mode_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_0_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SHARE);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ROW (SHARE | EXCLUSIVE)
  private static boolean lock_mode_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // ROW must be followed by SHARE or EXCLUSIVE; otherwise the section rolls back.
    result_ = consumeToken(builder_, PG_ROW);
    result_ = result_ && lock_mode_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE | EXCLUSIVE
  private static boolean lock_mode_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_1_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, PG_SHARE);
    if (!result_) result_ = consumeToken(builder_, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // SHARE [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  private static boolean lock_mode_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // SHARE alone is a complete mode; the qualifier is optional.
    result_ = consumeToken(builder_, PG_SHARE);
    result_ = result_ && lock_mode_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // [ROW EXCLUSIVE | UPDATE EXCLUSIVE]
  private static boolean lock_mode_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2_1")) return false;
    lock_mode_2_1_0(builder_, level_ + 1);
    return true;
  }

  // ROW EXCLUSIVE | UPDATE EXCLUSIVE
  private static boolean lock_mode_2_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lock_mode_2_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    // parseTokens with pin 0 needs both words, so ROW without EXCLUSIVE rolls back and SHARE
    // stands alone if UPDATE EXCLUSIVE does not follow either.
    result_ = parseTokens(builder_, 0, PG_ROW, PG_EXCLUSIVE);
    if (!result_) result_ = parseTokens(builder_, 0, PG_UPDATE, PG_EXCLUSIVE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // MOVE (cursor_direction (FROM | IN)?)? cursor_reference
  public static boolean move_statement(PsiBuilder b, int l) {
    // Parses MOVE [direction [FROM|IN]] cursor. The pin is set after move_statement_1, which never
    // fails, so MOVE alone pins and a missing cursor is reported.
    if (!recursion_guard_(b, l, "move_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PgTypes.PG_MOVE)) {
      return false;
    }
    Marker m = enter_section_(b, l, 0, PgTypes.PG_MOVE_STATEMENT, null);
    boolean r = consumeToken(b, PgTypes.PG_MOVE);
    r = r && move_statement_1(b, l + 1);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (cursor_direction (FROM | IN)?)?
  private static boolean move_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1")) return false;
    // Optional direction group; always true.
    move_statement_1_0(b, l + 1);
    return true;
  }

  // cursor_direction (FROM | IN)?
  private static boolean move_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // cursor_direction must match for the group to count; if it fails the group rolls back, so in
    // MOVE c the name c is read as the cursor.
    boolean r = cursor_direction(b, l + 1);
    r = r && move_statement_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FROM | IN)?
  private static boolean move_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1")) return false;
    move_statement_1_0_1_0(b, l + 1);
    return true;
  }

  // FROM | IN
  private static boolean move_statement_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "move_statement_1_0_1_0")) return false;
    Marker m = enter_section_(b);
    // FROM is tried before IN.
    boolean r = consumeToken(b, PgTypes.PG_FROM);
    if (!r) r = consumeToken(b, PgTypes.PG_IN);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTIFY identifier (',' string)?
  public static boolean notify_statement(PsiBuilder b, int l) {
    // Parses NOTIFY channel [, 'payload']. The pin comes after the channel identifier, so NOTIFY
    // without a channel fails and rolls back, and once the channel is read the optional payload
    // cannot make the rule fail.
    if (!recursion_guard_(b, l, "notify_statement")) {
      return false;
    }
    if (!nextTokenIs(b, PgTypes.PG_NOTIFY)) {
      return false;
    }
    Marker m = enter_section_(b, l, 0, PgTypes.PG_NOTIFY_STATEMENT, null);
    boolean r = consumeToken(b, PgTypes.PG_NOTIFY);
    r = r && consumeIdentifier(b, l + 1);
    boolean p = r;
    r = r && notify_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (',' string)?
  private static boolean notify_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2")) return false;
    notify_statement_2_0(b, l + 1);
    return true;
  }

  // ',' string
  private static boolean notify_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "notify_statement_2_0")) return false;
    Marker m = enter_section_(b);
    // The comma and string are required together; a trailing comma alone rolls back and stays
    // unread.
    boolean r = consumeToken(b, PgTypes.PG_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference | COLUMN column_reference | CONSTRAINT ... | DATABASE catalog_reference
  // | VIEW view_reference | <<isPostgres>> (Postgres-specific object references)
  static boolean object_ref(PsiBuilder b, int l) {
    // Object kinds for COMMENT ON. The shared kinds come first and the Postgres-only ones sit
    // behind isPostgres in object_ref_5; each alternative pins on its keyword, so after TABLE,
    // COLUMN and the like a missing name is reported instead of trying another kind.
    if (!recursion_guard_(b, l, "object_ref")) return false;
    Marker m = enter_section_(b);
    boolean r = object_ref_0(b, l + 1);
    if (!r) r = object_ref_1(b, l + 1);
    if (!r) r = object_ref_2(b, l + 1);
    if (!r) r = object_ref_3(b, l + 1);
    if (!r) r = object_ref_4(b, l + 1);
    if (!r) r = object_ref_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean object_ref_0(PsiBuilder b, int l) {
    // TABLE pins; the table name is required.
    if (!recursion_guard_(b, l, "object_ref_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_TABLE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_reference
  private static boolean object_ref_1(PsiBuilder b, int l) {
    // COLUMN pins; the column name is required.
    if (!recursion_guard_(b, l, "object_ref_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_COLUMN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONSTRAINT constraint_reference (ON DOMAIN domain_reference | on_table_clause)
  private static boolean object_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2")) return false;
    Marker m = enter_section_(b, l, 0);
    // CONSTRAINT pins; the name and then either ON DOMAIN d or on_table_clause follow.
    boolean r = consumeToken(b, PgTypes.PG_CONSTRAINT);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE));
    r = p && object_ref_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ON DOMAIN domain_reference | on_table_clause
  private static boolean object_ref_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2_2")) return false;
    Marker m = enter_section_(b);
    // ON DOMAIN is tried before on_table_clause; its consumeTokens call needs both ON and DOMAIN,
    // so a lone ON rolls back and on_table_clause is tried from ON.
    boolean r = object_ref_2_2_0(b, l + 1);
    if (!r) r = PgDdlParsing.on_table_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON DOMAIN domain_reference
  private static boolean object_ref_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_2_2_0")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeTokens(b, 2, PgTypes.PG_ON, PgTypes.PG_DOMAIN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE catalog_reference
  private static boolean object_ref_3(PsiBuilder b, int l) {
    // DATABASE pins and takes a catalog reference.
    if (!recursion_guard_(b, l, "object_ref_3")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VIEW view_reference
  private static boolean object_ref_4(PsiBuilder b, int l) {
    // VIEW pins and takes a view reference.
    if (!recursion_guard_(b, l, "object_ref_4")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_VIEW);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isPostgres>> (Postgres-specific object references)
  private static boolean object_ref_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5")) return false;
    Marker m = enter_section_(b, l, 0);
    // isPostgres pins, so under isPostgres an unknown object kind is reported here rather than
    // making object_ref fail.
    boolean r = PgGeneratedParser.isPostgres(b, l + 1);
    boolean p = r;
    r = r && object_ref_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // alternatives of the Postgres-specific object references
  private static boolean object_ref_5_1(PsiBuilder b, int l) {
    // Thirty-three alternatives, mostly keyed by a distinct first word. Where words are shared the
    // alternatives fail cleanly on the differing word: OPERATOR CLASS and OPERATOR FAMILY come
    // before OPERATOR op, FOREIGN DATA WRAPPER before FOREIGN TABLE, and the four TEXT SEARCH
    // kinds differ in their third word.
    if (!recursion_guard_(b, l, "object_ref_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r = object_ref_5_1_0(b, l + 1);
    if (!r) r = object_ref_5_1_1(b, l + 1);
    if (!r) r = object_ref_5_1_2(b, l + 1);
    if (!r) r = object_ref_5_1_3(b, l + 1);
    if (!r) r = object_ref_5_1_4(b, l + 1);
    if (!r) r = object_ref_5_1_5(b, l + 1);
    if (!r) r = object_ref_5_1_6(b, l + 1);
    if (!r) r = object_ref_5_1_7(b, l + 1);
    if (!r) r = object_ref_5_1_8(b, l + 1);
    if (!r) r = object_ref_5_1_9(b, l + 1);
    if (!r) r = object_ref_5_1_10(b, l + 1);
    if (!r) r = object_ref_5_1_11(b, l + 1);
    if (!r) r = object_ref_5_1_12(b, l + 1);
    if (!r) r = object_ref_5_1_13(b, l + 1);
    if (!r) r = object_ref_5_1_14(b, l + 1);
    if (!r) r = object_ref_5_1_15(b, l + 1);
    if (!r) r = object_ref_5_1_16(b, l + 1);
    if (!r) r = object_ref_5_1_17(b, l + 1);
    if (!r) r = object_ref_5_1_18(b, l + 1);
    if (!r) r = object_ref_5_1_19(b, l + 1);
    if (!r) r = object_ref_5_1_20(b, l + 1);
    if (!r) r = object_ref_5_1_21(b, l + 1);
    if (!r) r = object_ref_5_1_22(b, l + 1);
    if (!r) r = object_ref_5_1_23(b, l + 1);
    if (!r) r = object_ref_5_1_24(b, l + 1);
    if (!r) r = object_ref_5_1_25(b, l + 1);
    if (!r) r = object_ref_5_1_26(b, l + 1);
    if (!r) r = object_ref_5_1_27(b, l + 1);
    if (!r) r = object_ref_5_1_28(b, l + 1);
    if (!r) r = object_ref_5_1_29(b, l + 1);
    if (!r) r = object_ref_5_1_30(b, l + 1);
    if (!r) r = object_ref_5_1_31(b, l + 1);
    if (!r) r = object_ref_5_1_32(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_ACCESS PG_METHOD reference
  private static boolean object_ref_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_0")) return false;
    Marker m = enter_section_(b, l, 0);
    // consumeTokens here is given a pin equal to the number of tokens, so it returns true only
    // when every token matches; ACCESS without METHOD returns false and the marker rolls back.
    boolean r = consumeTokens(b, 2, PgTypes.PG_ACCESS, PgTypes.PG_METHOD);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AGGREGATE aggregate_ref paren_type_element_list
  private static boolean object_ref_5_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_1")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_AGGREGATE);
    boolean p = r;
    // aggregate_ref is chained through report_error_ so the parenthesised type list is still read
    // after a bad name.
    r = r && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    r = p && PgDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CAST LEFT_PAREN type_element AS type_element RIGHT_PAREN
  private static boolean object_ref_5_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_2")) return false;
    Marker m = enter_section_(b, l, 0);
    // CAST and '(' must both match before pinning; then the first type, AS, the second type and
    // ')' are read under the pin.
    boolean r = consumeTokens(b, 2, PgTypes.PG_CAST, PgTypes.PG_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, PgDdlParsing.type_element(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PgTypes.PG_AS)) && r;
    r = p && report_error_(b, PgDdlParsing.type_element(b, l + 1)) && r;
    r = p && consumeToken(b, PgTypes.PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_COLLATION collation_ref
  private static boolean object_ref_5_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_3")) return false;
    Marker m = enter_section_(b, l, 0);
    // COLLATION pins and reads the name through collation_ref.
    boolean r = consumeToken(b, PgTypes.PG_COLLATION);
    boolean p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_CONVERSION PG_CONVERSATION_REFERENCE
  private static boolean object_ref_5_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_4")) return false;
    Marker m = enter_section_(b, l, 0);
    // CONVERSION pins and reads a PG_CONVERSATION_REFERENCE.
    boolean r = consumeToken(b, PgTypes.PG_CONVERSION);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_CONVERSATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOMAIN DOMAIN_REFERENCE
  private static boolean object_ref_5_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_5")) return false;
    Marker m = enter_section_(b, l, 0);
    // DOMAIN pins and takes a domain reference.
    boolean r = consumeToken(b, PgTypes.PG_DOMAIN);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_EXTENSION PG_EXTENSION_REFERENCE
  private static boolean object_ref_5_1_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_6")) return false;
    Marker m = enter_section_(b, l, 0);
    // EXTENSION pins and takes an extension reference.
    boolean r = consumeToken(b, PgTypes.PG_EXTENSION);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_EXTENSION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_EVENT TRIGGER TRIGGER_REFERENCE
  private static boolean object_ref_5_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_7")) return false;
    Marker m = enter_section_(b, l, 0);
    // EVENT and TRIGGER must both match; then a trigger reference follows.
    boolean r = consumeTokens(b, 2, PgTypes.PG_EVENT, PgTypes.PG_TRIGGER);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN DATA WRAPPER PG_FOREIGN_DATA_WRAPPER_REFERENCE
  private static boolean object_ref_5_1_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_8")) return false;
    Marker m = enter_section_(b, l, 0);
    // All three words FOREIGN DATA WRAPPER must match before pinning, so FOREIGN TABLE fails here
    // and falls through to object_ref_5_1_9.
    boolean r = consumeTokens(b, 3, PgTypes.PG_FOREIGN, PgTypes.PG_DATA, PgTypes.PG_WRAPPER);
    boolean p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN TABLE TABLE_REFERENCE
  private static boolean object_ref_5_1_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_9")) return false;
    Marker m = enter_section_(b, l, 0);
    // FOREIGN and TABLE must both match; then a table reference follows.
    boolean r = consumeTokens(b, 2, PgTypes.PG_FOREIGN, PgTypes.PG_TABLE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION FUNCTION_REFERENCE parameter_list
  private static boolean object_ref_5_1_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_10")) return false;
    Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, PgTypes.PG_FUNCTION);
    boolean p = r;
    // FUNCTION pins; the parameter list from PgPlParsing is required after the name.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && PgPlParsing.parameter_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX INDEX_REFERENCE
  private static boolean object_ref_5_1_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_ref_5_1_11")) return false;
    Marker m = enter_section_(b, l, 0);
    // INDEX pins and takes an index reference.
    boolean r = consumeToken(b, PgTypes.PG_INDEX);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LARGE OBJECT number
  private static boolean object_ref_5_1_12(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_12")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // LARGE and OBJECT must both match; a number follows as the object id.
    r = consumeTokens(b, 2, PG_LARGE, PG_OBJECT);
    p = r;
    r = r && parseNumber(b, level + 1);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW materialized_view_reference
  private static boolean object_ref_5_1_13(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_13")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // MATERIALIZED and VIEW must both match; a materialized view reference follows.
    r = consumeTokens(b, 2, PG_MATERIALIZED, PG_VIEW);
    p = r;
    r = r && parseReference(b, level + 1, SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // OPERATOR CLASS operator_class_reference USING index_method
  private static boolean object_ref_5_1_14(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_14")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // For OPERATOR FAMILY f USING m, this alternative fails at FAMILY and rolls back, and
    // object_ref_5_1_15 reads the whole clause.
    r = consumeTokens(b, 2, PG_OPERATOR, PG_CLASS);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_OPERATOR_CLASS_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // OPERATOR FAMILY operator_family_reference USING index_method
  private static boolean object_ref_5_1_15(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_15")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, PG_OPERATOR, PG_FAMILY);
    p = r;
    // The family name, USING and the index method are each required under the pin.
    r = r && report_error_(b, parseReference(b, level + 1, PG_OPERATOR_FAMILY_REFERENCE));
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && index_method(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // OPERATOR operator_ref '(' type_element ',' type_element ')'
  private static boolean object_ref_5_1_16(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_16")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // The pin is set only after operator_ref, so OPERATOR not followed by an operator returns
    // false; then the argument types are read as '(' left ',' right ')'.
    r = consumeToken(b, PG_OPERATOR);
    r = r && operator_ref(b, level + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, type_element(b, level + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_COMMA)) && r;
    r = p && report_error_(b, type_element(b, level + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // POLICY policy_reference on_table_clause
  private static boolean object_ref_5_1_17(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_17")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // POLICY pins; the policy name and on_table_clause follow.
    r = consumeToken(b, PG_POLICY);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_POLICY_REFERENCE));
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_reference
  private static boolean object_ref_5_1_18(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_18")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // PROCEDURAL and LANGUAGE must both match; then a language reference follows.
    r = consumeTokens(b, 2, PG_PROCEDURAL, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // LANGUAGE language_reference
  private static boolean object_ref_5_1_19(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_19")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // LANGUAGE pins and takes a language reference.
    r = consumeToken(b, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // ROLE role_reference
  private static boolean object_ref_5_1_20(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_20")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // ROLE pins and takes a role reference.
    r = consumeToken(b, PG_ROLE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference on_table_clause
  private static boolean object_ref_5_1_21(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_21")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // RULE pins; the rule name and on_table_clause follow.
    r = consumeToken(b, PG_RULE);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, PG_RULE_REFERENCE));
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_reference
  private static boolean object_ref_5_1_22(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_22")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // SCHEMA pins and takes a schema reference.
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && parseReference(b, level + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SEQUENCE sequence_reference
  private static boolean object_ref_5_1_23(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_23")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // SEQUENCE pins and takes a sequence reference.
    r = consumeToken(b, PG_SEQUENCE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_SEQUENCE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // SERVER server_reference
  private static boolean object_ref_5_1_24(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_24")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // SERVER pins and takes a server reference.
    r = consumeToken(b, PG_SERVER);
    p = r;
    r = r && parseReference(b, level + 1, PG_SERVER_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TABLESPACE tablespace_reference
  private static boolean object_ref_5_1_25(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_25")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // TABLESPACE pins and takes a tablespace reference.
    r = consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH CONFIGURATION text_search_configuration_reference
  private static boolean object_ref_5_1_26(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_26")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // TEXT SEARCH CONFIGURATION; for TEXT SEARCH DICTIONARY this alternative fails at the third
    // word and rolls back, and the next alternative matches.
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_CONFIGURATION_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH DICTIONARY text_search_dictionary_reference
  private static boolean object_ref_5_1_27(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_27")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // All three words must match; TEXT SEARCH PARSER or TEMPLATE fall through to the next
    // alternatives.
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH PARSER text_search_parser_reference
  private static boolean object_ref_5_1_28(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_28")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // All three words must match before the parser reference is read.
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_PARSER_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TEXT SEARCH TEMPLATE text_search_template_reference
  private static boolean object_ref_5_1_29(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_29")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // All three words must match before the template reference is read.
    r = consumeTokens(b, 3, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && parseReference(b, level + 1, PG_TEXT_SEARCH_TEMPLATE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TRANSFORM FOR type_element LANGUAGE language_reference
  private static boolean object_ref_5_1_30(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_30")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // TRANSFORM and FOR must both match before pinning; the type, LANGUAGE and the language
    // reference follow under the pin.
    r = consumeTokens(b, 2, PG_TRANSFORM, PG_FOR);
    p = r;
    r = r && report_error_(b, type_element(b, level + 1));
    r = p && report_error_(b, consumeToken(b, PG_LANGUAGE)) && r;
    r = p && parseReference(b, level + 1, PG_LANGUAGE_REFERENCE) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_reference on_table_clause
  private static boolean object_ref_5_1_31(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_31")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // TRIGGER pins; the trigger name and on_table_clause follow.
    r = consumeToken(b, PG_TRIGGER);
    p = r;
    r = r && report_error_(b, parseReference(b, level + 1, SQL_TRIGGER_REFERENCE));
    r = p && on_table_clause(b, level + 1) && r;
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // TYPE type_reference
  private static boolean object_ref_5_1_32(PsiBuilder b, int level) {
    if (!recursion_guard_(b, level, "object_ref_5_1_32")) return false;
    Marker m = enter_section_(b, level, _NONE_);
    boolean r, p;
    // TYPE pins and takes a type reference.
    r = consumeToken(b, PG_TYPE);
    p = r;
    r = r && parseReference(b, level + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, level, m, r, p, null);
    return r || p;
  }

  // abort_statement | analyze_statement | begin_statement | close_statement | comment_statement |
  // commit_statement | copy_statement | deallocate_statement | declare_cursor_statement |
  // end_statement | execute_statement | explain_statement | fetch_statement | lock_statement |
  // reset_statement | set_statement | show_statement | start_transaction_statement |
  // vacuum_statement | &{isRedshift } (...) | &{isPostgres } (...) | create_prepared_statement |
  // rollback_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    // Entry point for the statements in this class. Order matters where pinned rules share a first
    // token: ROLLBACK TO SAVEPOINT and ROLLBACK PREPARED, inside other_statement_20, are tried
    // before rollback_statement, which pins on ROLLBACK alone; PREPARE TRANSACTION is likewise
    // tried before create_prepared_statement.
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // _COLLAPSE_ with PG_OTHER_STATEMENT and the frame name "<other statement>"; there is no pin,
    // so when nothing matches the marker rolls back and r is false.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_OTHER_STATEMENT, "<other statement>");
    r = abort_statement(b, l + 1);
    if (!r) r = analyze_statement(b, l + 1);
    if (!r) r = begin_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = comment_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = copy_statement(b, l + 1);
    if (!r) r = deallocate_statement(b, l + 1);
    if (!r) r = declare_cursor_statement(b, l + 1);
    if (!r) r = end_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = lock_statement(b, l + 1);
    if (!r) r = reset_statement(b, l + 1);
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = show_statement(b, l + 1);
    if (!r) r = start_transaction_statement(b, l + 1);
    // truncate_statement is tried for every dialect, before the dialect-guarded groups.
    if (!r) r = truncate_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    if (!r) r = other_statement_19(b, l + 1);
    if (!r) r = other_statement_20(b, l + 1);
    // Placed after other_statement_20 so that PREPARE TRANSACTION has already been tried.
    if (!r) r = create_prepared_statement(b, l + 1);
    // Last because it pins on ROLLBACK alone and would otherwise take the other ROLLBACK forms.
    if (!r) r = rollback_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TRUNCATE TABLE? ONLY? table_ref_list ((RESTART | CONTINUE) IDENTITY)? (CASCADE | RESTRICT)?
  public static boolean truncate_statement(PsiBuilder b, int l) {
    // TRUNCATE pins at once. TABLE and ONLY are consumed when present with their results ignored,
    // the table list is required, an optional RESTART or CONTINUE must be followed by IDENTITY,
    // and CASCADE or RESTRICT may close the statement.
    if (!recursion_guard_(b, l, "truncate_statement")) return false;
    if (!nextTokenIs(b, PG_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_TRUNCATE_STATEMENT, null);
    r = consumeToken(b, PG_TRUNCATE);
    p = r; // pin = 1
    consumeToken(b, PG_TABLE);
    consumeToken(b, PG_ONLY);
    r = r && PgDdlParsing.table_ref_list(b, l + 1);
    // IDENTITY becomes required only when RESTART or CONTINUE was consumed; TRUNCATE t RESTART
    // without IDENTITY sets r false, which exit_section_ reports because the rule is pinned.
    if (r && (consumeToken(b, PG_RESTART) || consumeToken(b, PG_CONTINUE))) r = consumeToken(b, PG_IDENTITY);
    // CASCADE is tried first and RESTRICT only if CASCADE is absent; neither changes r.
    if (r && !consumeToken(b, PG_CASCADE)) consumeToken(b, PG_RESTRICT);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &{isRedshift } (cancel_statement | unload_statement)
  private static boolean other_statement_19(PsiBuilder b, int l) {
    // Groups the isRedshift-only statements; isRedshift consumes nothing, and if it fails neither
    // CANCEL nor UNLOAD is tried.
    if (!recursion_guard_(b, l, "other_statement_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isRedshift(b, l + 1);
    r = r && other_statement_19_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cancel_statement | unload_statement
  private static boolean other_statement_19_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_19_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // cancel_statement is tried before unload_statement; each checks its first token with
    // nextTokenIs.
    r = cancel_statement(b, l + 1);
    if (!r) r = unload_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &{isPostgres } (rollback_to_savepoint_statement | rollback_prepared_statement |
  // checkpoint_statement | cluster_statement | discard_statement | do_statement |
  // insert_statement | listen_statement | load_statement | move_statement | notify_statement |
  // prepare_transaction_statement | reassign_owned_statement | refresh_materialized_view_statement
  // | reindex_statement | release_savepoint_statement | create_savepoint_statement |
  // security_label_statement | unlisten_statement | import_foreign_schema_statement)
  private static boolean other_statement_20(PsiBuilder b, int l) {
    // Groups the isPostgres-only statements; the order inside other_statement_20_1 decides which
    // ROLLBACK and PREPARE forms win.
    if (!recursion_guard_(b, l, "other_statement_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isPostgres(b, l + 1);
    r = r && other_statement_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // rollback_to_savepoint_statement | rollback_prepared_statement | checkpoint_statement |
  // cluster_statement | discard_statement | do_statement | insert_statement | listen_statement |
  // load_statement | move_statement | notify_statement | prepare_transaction_statement |
  // reassign_owned_statement | refresh_materialized_view_statement | reindex_statement |
  // release_savepoint_statement | create_savepoint_statement | security_label_statement |
  // unlisten_statement | import_foreign_schema_statement
  private static boolean other_statement_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement_20_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rollback_to_savepoint_statement pins only after TO and rollback_prepared_statement only
    // after ROLLBACK PREPARED, so a plain ROLLBACK fails both, rolls back, and reaches
    // rollback_statement at the end of other_statement.
    r = rollback_to_savepoint_statement(b, l + 1);
    if (!r) r = rollback_prepared_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = cluster_statement(b, l + 1);
    if (!r) r = discard_statement(b, l + 1);
    if (!r) r = do_statement(b, l + 1);
    // insert_statement from PgDmlParsing is reached from this entry only under isPostgres.
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = listen_statement(b, l + 1);
    if (!r) r = load_statement(b, l + 1);
    if (!r) r = move_statement(b, l + 1);
    if (!r) r = notify_statement(b, l + 1);
    // Tried before create_prepared_statement in other_statement, so PREPARE TRANSACTION 'x' is
    // claimed here first.
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = reassign_owned_statement(b, l + 1);
    if (!r) r = refresh_materialized_view_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    // create_savepoint_statement is reachable from this entry only under isPostgres.
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = security_label_statement(b, l + 1);
    if (!r) r = unlisten_statement(b, l + 1);
    if (!r) r = import_foreign_schema_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Lambda wrapper for force_part_from, handed to copy_with_options after COPY ... FROM.
  static final GeneratedParserUtilBase.Parser force_part_from_parser_ = (builder, level) -> force_part_from(builder, level + 1);
  // Wrapper for force_part_to, handed to copy_with_options after COPY ... TO and after COPY
  // (query) TO.
  final static Parser force_part_to_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return force_part_to(b, l + 1);
    }
  };

  // The COPY tail reached under isPostgres: either a table target followed by FROM or TO, or a
  // parenthesised query copied TO a destination.
  static boolean pg_copy_statement_tail(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = pg_copy_statement_tail_0(builder, level + 1);
    if (!result) result = pg_copy_statement_tail_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // table_copy_target pins, so once a table is read the FROM or TO part is required and errors are
  // reported here instead of trying the query form.
  private static boolean pg_copy_statement_tail_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = table_copy_target(builder, level + 1);
    pinned = result; // pin = 1
    result = result && pg_copy_statement_tail_0_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // FROM is tried before TO; both pin on their keyword.
  private static boolean pg_copy_statement_tail_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = pg_copy_statement_tail_0_1_0(builder, level + 1);
    if (!result) result = pg_copy_statement_tail_0_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // For COPY t FROM STDIN, the target reads t, FROM pins and STDIN matches; the options step then
  // adds whatever options follow.
  private static boolean pg_copy_statement_tail_0_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_FROM);
    pinned = result; // pin = 1
    // The source is chained through report_error_ so the options are still read after a bad
    // source.
    result = result && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_0_1_0_1(builder, level + 1));
    result = pinned && pg_copy_statement_tail_0_1_0_2(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // STDIN is tried before a file or program string.
  private static boolean pg_copy_statement_tail_0_1_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDIN);
    if (!result) result = pg_copy_statement_tail_0_1_0_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // The optional PROGRAM always succeeds, so this rule is always pinned: FROM followed by
  // something that is neither STDIN nor a string is reported here.
  private static boolean pg_copy_statement_tail_0_1_0_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = pg_copy_statement_tail_0_1_0_1_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Optional PROGRAM; always true.
  private static boolean pg_copy_statement_tail_0_1_0_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  private static boolean pg_copy_statement_tail_0_1_0_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_0_2")) return false;
    // copy_with_options never fails; its result is ignored here as well.
    copy_with_options(builder, level + 1, force_part_from_parser_);
    return true;
  }

  // Mirror of the FROM branch with STDOUT and force_part_to_parser_.
  private static boolean pg_copy_statement_tail_0_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TO);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_0_1_1_1(builder, level + 1));
    result = pinned && pg_copy_statement_tail_0_1_1_2(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // STDOUT is tried before a file or program string.
  private static boolean pg_copy_statement_tail_0_1_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDOUT);
    if (!result) result = pg_copy_statement_tail_0_1_1_1_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Always pinned through the optional PROGRAM, so a missing destination string is reported.
  private static boolean pg_copy_statement_tail_0_1_1_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = pg_copy_statement_tail_0_1_1_1_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Optional PROGRAM; always true.
  private static boolean pg_copy_statement_tail_0_1_1_1_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  // Options after TO use force_part_to_parser_; the result is ignored.
  private static boolean pg_copy_statement_tail_0_1_1_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_0_1_1_2")) return false;
    copy_with_options(builder, level + 1, force_part_to_parser_);
    return true;
  }

  // COPY (query) TO ...: '(' pins, returning_expression reads the query, then ')' and TO are
  // consumed with pin -1 so each missing one is reported, followed by the destination and options.
  private static boolean pg_copy_statement_tail_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_LEFT_PAREN);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.report_error_(builder, PgDmlParsing.returning_expression(builder, level + 1));
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeTokens(builder, -1, PgTypes.PG_RIGHT_PAREN, PgTypes.PG_TO))) && result;
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, pg_copy_statement_tail_1_4(builder, level + 1))) && result;
    result = pinned && pg_copy_statement_tail_1_5(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // STDOUT is tried before a file or program string.
  private static boolean pg_copy_statement_tail_1_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_STDOUT);
    if (!result) result = pg_copy_statement_tail_1_4_1(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Always pinned through the optional PROGRAM, so a missing destination string is reported.
  private static boolean pg_copy_statement_tail_1_4_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0);
    boolean result;
    boolean pinned;
    result = pg_copy_statement_tail_1_4_1_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.parseString(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Optional PROGRAM; always true.
  private static boolean pg_copy_statement_tail_1_4_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_4_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_PROGRAM);
    return true;
  }

  // Options after the query form also use force_part_to_parser_; the result is ignored.
  private static boolean pg_copy_statement_tail_1_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "pg_copy_statement_tail_1_5")) return false;
    copy_with_options(builder, level + 1, force_part_to_parser_);
    return true;
  }

  /**
   * The statement after {@code PREPARE ... AS}: SELECT, INSERT, UPDATE, DELETE or, for Postgres, VALUES.
   */
  static boolean prepare_end_statement(PsiBuilder builder, int level) {
    // Tried in order select, insert, update, delete, then VALUES behind isPostgres; no pin, so a
    // failure rolls back the marker.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_end_statement")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgDmlParsing.select_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.insert_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.update_statement(builder, level + 1);
    if (!result) result = PgDmlParsing.delete_statement(builder, level + 1);
    if (!result) result = prepare_end_statement_4(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean prepare_end_statement_4(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_end_statement_4")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    // isPostgres and values_expression are both required.
    boolean result = PgGeneratedParser.isPostgres(builder, level + 1);
    result = result && PgDmlParsing.values_expression(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * {@code PREPARE TRANSACTION} {@code string or number}
   */
  public static boolean prepare_transaction_statement(PsiBuilder builder, int level) {
    // consumeTokens needs both PREPARE and TRANSACTION before p is set, so PREPARE name AS ...
    // fails here, the marker rolls back, and create_prepared_statement can take it.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepare_transaction_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_PREPARE)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_PREPARE_TRANSACTION_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeTokens(builder, 2, PgTypes.PG_PREPARE, PgTypes.PG_TRANSACTION);
    pinned = result; // pin = 2
    // string_or_number reads the transaction id; a missing id is reported through the pin.
    result = result && string_or_number(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code AS} {@code prepare end statement}
   */
  public static boolean prepared_query_clause(PsiBuilder builder, int level) {
    // nextTokenIs AS returns false before any marker opens, so create_prepared_statement just sees
    // false and records it under its own pin.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "prepared_query_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_AS)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_AS_QUERY_CLAUSE, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_AS);
    pinned = result; // pin = 1
    result = result && prepare_end_statement(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code REASSIGN OWNED BY} {@code role reference list} {@code TO} {@code role reference}
   */
  public static boolean reassign_owned_statement(PsiBuilder builder, int level) {
    // consumeTokens with pin 2 pins once REASSIGN and OWNED match and still reports a missing BY;
    // the role list, TO and the target role follow under the pin.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reassign_owned_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REASSIGN)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REASSIGN_OWNED_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeTokens(builder, 2, PgTypes.PG_REASSIGN, PgTypes.PG_OWNED, PgTypes.PG_BY);
    pinned = result; // pin = 2
    // role_ref_list from PgDdlParsing is chained through report_error_ so TO and the target are
    // still read after a bad list.
    result = result && PgGeneratedParserUtil.report_error_(builder, PgDdlParsing.role_ref_list(builder, level + 1));
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TO))) && result;
    result = (pinned && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE)) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * {@code REFRESH MATERIALIZED VIEW [CONCURRENTLY]} {@code materialized view reference} {@code [WITH [NO] DATA]}
   */
  public static boolean refresh_materialized_view_statement(PsiBuilder builder, int level) {
    // consumeTokens with pin 1 pins on REFRESH alone, so REFRESH followed by anything other than
    // MATERIALIZED VIEW is reported here.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REFRESH)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REFRESH_MATERIALIZED_VIEW_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeTokens(builder, 1, PgTypes.PG_REFRESH, PgTypes.PG_MATERIALIZED, PgTypes.PG_VIEW);
    pinned = result; // pin = 1
    result = result && PgGeneratedParserUtil.report_error_(builder, refresh_materialized_view_statement_3(builder, level + 1));
    result = (pinned && PgGeneratedParserUtil.report_error_(builder, PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE))) && result;
    result = pinned && refresh_materialized_view_statement_5(builder, level + 1) && result;
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // Optional CONCURRENTLY; always true.
  private static boolean refresh_materialized_view_statement_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_3")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_CONCURRENTLY);
    return true;
  }

  // Optional data clause; always true.
  private static boolean refresh_materialized_view_statement_5(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5")) return false;
    refresh_materialized_view_statement_5_0(builder, level + 1);
    return true;
  }

  // WITH [NO] DATA: WITH and DATA are required with no pin, so WITH without DATA rolls back.
  private static boolean refresh_materialized_view_statement_5_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_WITH);
    result = result && refresh_materialized_view_statement_5_0_1(builder, level + 1);
    result = result && PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DATA);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Optional NO; always true.
  private static boolean refresh_materialized_view_statement_5_0_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "refresh_materialized_view_statement_5_0_1")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_NO);
    return true;
  }

  /**
   * {@code REINDEX (INDEX} {@code index reference} {@code | TABLE} {@code table reference}
   * {@code | DATABASE} {@code catalog reference} {@code | SYSTEM} {@code catalog reference}{@code ) [FORCE]}
   */
  public static boolean reindex_statement(PsiBuilder builder, int level) {
    // The pin is set only after one of the four targets is read, so REINDEX with an unknown target
    // returns false and rolls back; FORCE is optional afterwards, as in REINDEX TABLE t FORCE.
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(builder, PgTypes.PG_REINDEX)) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder, level, 0, PgTypes.PG_REINDEX_STATEMENT, null);
    boolean result;
    boolean pinned;
    result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_REINDEX);
    result = result && reindex_statement_1(builder, level + 1);
    pinned = result; // pin = 2
    result = result && reindex_statement_2(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // INDEX, TABLE, DATABASE or SYSTEM; DATABASE and SYSTEM both take a catalog reference.
  private static boolean reindex_statement_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = reindex_statement_1_0(builder, level + 1);
    if (!result) result = reindex_statement_1_1(builder, level + 1);
    if (!result) result = reindex_statement_1_2(builder, level + 1);
    if (!result) result = reindex_statement_1_3(builder, level + 1);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // INDEX and the index reference are both required.
  private static boolean reindex_statement_1_0(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_0")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_INDEX);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // TABLE and the table reference are both required.
  private static boolean reindex_statement_1_1(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_1")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_TABLE);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASE and the catalog reference are both required.
  private static boolean reindex_statement_1_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_2")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_DATABASE);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SYSTEM and the catalog reference are both required.
  private static boolean reindex_statement_1_3(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_1_3")) return false;
    PsiBuilder.Marker marker = PgGeneratedParserUtil.enter_section_(builder);
    boolean result = PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_SYSTEM);
    result = result && PgGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    PgGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // Optional FORCE; always true.
  private static boolean reindex_statement_2(PsiBuilder builder, int level) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder, level, "reindex_statement_2")) return false;
    PgGeneratedParserUtil.consumeToken(builder, PgTypes.PG_FORCE);
    return true;
  }

  // PG_RELEASE PG_SAVEPOINT? SQL_SAVEPOINT_REFERENCE
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    // Parses RELEASE [SAVEPOINT] name. The pin follows the optional SAVEPOINT, which never fails,
    // so RELEASE alone pins and a missing name is reported.
    if (!recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_RELEASE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_RELEASE_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, PG_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SAVEPOINT?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    // Optional SAVEPOINT; always true.
    if (!recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    consumeToken(b, PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // PG_RESET (<<isPostgres>> PG_SESSION PG_AUTHORIZATION | PG_ALL | configuration_parameter)
  public static boolean reset_statement(PsiBuilder b, int l) {
    // RESET pins at once; the target is SESSION AUTHORIZATION under isPostgres, ALL, or a
    // configuration parameter, tried in that order.
    if (!recursion_guard_(b, l, "reset_statement")) return false;
    if (!nextTokenIs(b, PG_RESET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_RESET_STATEMENT, null);
    r = consumeToken(b, PG_RESET);
    p = r; // pin = 1
    r = r && reset_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<isPostgres>> PG_SESSION PG_AUTHORIZATION | PG_ALL | configuration_parameter
  private static boolean reset_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reset_statement_1_0(b, l + 1);
    // ALL is tried before configuration_parameter, so it is not read as a parameter name.
    if (!r) r = consumeToken(b, PG_ALL);
    if (!r) r = configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<isPostgres>> PG_SESSION PG_AUTHORIZATION
  private static boolean reset_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reset_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isPostgres and both keywords are required; a partial match rolls back so SESSION can still
    // be tried through configuration_parameter.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && consumeTokens(b, 0, PG_SESSION, PG_AUTHORIZATION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // branch guard over PG_TO
  static boolean role_ref_guard(PsiBuilder b, int l) {
    // Delegates to otherBranchGuard with a parser that consumes TO; it has no recursion guard or
    // marker of its own.
    return otherBranchGuard(b, l + 1, role_ref_guard_0_0_parser_);
  }
  // Consumes TO; passed to otherBranchGuard by role_ref_guard.
  final static Parser role_ref_guard_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, PG_TO);
    }
  };

  // PG_TO
  private static boolean role_ref_guard_0_0(PsiBuilder b, int l) {
    // Reads TO inside a simple marker, rolling back when it is absent.
    if (!recursion_guard_(b, l, "role_ref_guard_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLE (PG_NONE | role_ref_guard SQL_ROLE_REFERENCE)
  static boolean role_set_instruction(PsiBuilder b, int l) {
    // ROLE NONE or ROLE name with no pin: on failure the section rolls back and set_instruction
    // can read ROLE again as a configuration parameter.
    if (!recursion_guard_(b, l, "role_set_instruction")) return false;
    if (!nextTokenIs(b, PG_ROLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROLE);
    r = r && role_set_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_NONE | role_ref_guard SQL_ROLE_REFERENCE
  private static boolean role_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_set_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NONE is tried before the guarded role reference.
    r = consumeToken(b, PG_NONE);
    if (!r) r = role_set_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_ref_guard SQL_ROLE_REFERENCE
  private static boolean role_set_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_set_instruction_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // role_ref_guard must pass before the role reference is read; if either fails this alternative
    // rolls back.
    r = role_ref_guard(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK PG_PREPARED (<<parseNumber>> | <<parseString>>)
  public static boolean rollback_prepared_statement(PsiBuilder b, int l) {
    // consumeTokens needs both ROLLBACK and PREPARED before p is set, so a plain ROLLBACK fails
    // here and rolls back cleanly.
    if (!recursion_guard_(b, l, "rollback_prepared_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_PREPARED_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ROLLBACK, PG_PREPARED);
    p = r; // pin = 2
    r = r && rollback_prepared_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<parseNumber>> | <<parseString>>
  private static boolean rollback_prepared_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_prepared_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before a string for the transaction id.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx?
  public static boolean rollback_statement(PsiBuilder b, int l) {
    // ROLLBACK pins at once, so other_statement tries it after the other ROLLBACK forms.
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_STATEMENT, null);
    r = consumeToken(b, PG_ROLLBACK);
    p = r; // pin = 1
    r = r && rollback_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    // Optional WORK or TRANSACTION; always true.
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_ROLLBACK work_or_tx? PG_TO PG_SAVEPOINT? SQL_SAVEPOINT_REFERENCE
  public static boolean rollback_to_savepoint_statement(PsiBuilder b, int l) {
    // The pin comes only after TO (pin = 3), so ROLLBACK or ROLLBACK WORK without TO returns false
    // and rolls back. For ROLLBACK TO SAVEPOINT sp, ROLLBACK and TO match, the optional SAVEPOINT
    // is read and sp becomes the savepoint reference.
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement")) return false;
    if (!nextTokenIs(b, PG_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ROLLBACK_TO_SAVEPOINT_STATEMENT, null);
    r = consumeToken(b, PG_ROLLBACK);
    r = r && rollback_to_savepoint_statement_1(b, l + 1);
    r = r && consumeToken(b, PG_TO);
    p = r; // pin = 3
    r = r && report_error_(b, rollback_to_savepoint_statement_3(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // work_or_tx?
  private static boolean rollback_to_savepoint_statement_1(PsiBuilder b, int l) {
    // Optional WORK or TRANSACTION between ROLLBACK and TO; always true.
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement_1")) return false;
    work_or_tx(b, l + 1);
    return true;
  }

  // PG_SAVEPOINT?
  private static boolean rollback_to_savepoint_statement_3(PsiBuilder b, int l) {
    // Optional SAVEPOINT after TO; always true.
    if (!recursion_guard_(b, l, "rollback_to_savepoint_statement_3")) return false;
    consumeToken(b, PG_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // rs_copy_authorization_0 | rs_copy_authorization_1
  //                       | rs_copy_authorization_2 | rs_copy_authorization_3
  //                       | rs_copy_authorization_4
  static boolean rs_copy_authorization(PsiBuilder b, int l) {
    // Credential clauses for the isRedshift COPY and UNLOAD forms; each alternative pins on its
    // own keyword and then needs a string.
    if (!recursion_guard_(b, l, "rs_copy_authorization")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_authorization_0(b, l + 1);
    if (!r) r = rs_copy_authorization_1(b, l + 1);
    if (!r) r = rs_copy_authorization_2(b, l + 1);
    if (!r) r = rs_copy_authorization_3(b, l + 1);
    if (!r) r = rs_copy_authorization_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_IAM_ROLE <<parseString>>
  private static boolean rs_copy_authorization_0(PsiBuilder b, int l) {
    // IAM_ROLE pins and requires a string.
    if (!recursion_guard_(b, l, "rs_copy_authorization_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IAM_ROLE);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_ACCESS_KEY_ID <<parseString>>
  private static boolean rs_copy_authorization_1(PsiBuilder b, int l) {
    // ACCESS_KEY_ID pins and requires a string.
    if (!recursion_guard_(b, l, "rs_copy_authorization_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ACCESS_KEY_ID);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_SECRET_ACCESS_KEY <<parseString>>
  private static boolean rs_copy_authorization_2(PsiBuilder b, int l) {
    // SECRET_ACCESS_KEY pins and requires a string.
    if (!recursion_guard_(b, l, "rs_copy_authorization_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_SECRET_ACCESS_KEY);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_TOKEN <<parseString>>
  private static boolean rs_copy_authorization_3(PsiBuilder b, int l) {
    // TOKEN pins and requires a string.
    if (!recursion_guard_(b, l, "rs_copy_authorization_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TOKEN);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (PG_WITH PG_CREDENTIALS | PG_CREDENTIALS) PG_AS? <<parseString>>
  private static boolean rs_copy_authorization_4(PsiBuilder b, int l) {
    // WITH CREDENTIALS or CREDENTIALS, an optional AS, then the string, all under the pin.
    if (!recursion_guard_(b, l, "rs_copy_authorization_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rs_copy_authorization_4_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_authorization_4_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_WITH PG_CREDENTIALS | PG_CREDENTIALS
  private static boolean rs_copy_authorization_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_authorization_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens with pin 1 pins after WITH, so WITH not followed by CREDENTIALS is reported
    // rather than falling back to the bare CREDENTIALS alternative.
    r = parseTokens(b, 1, PG_WITH, PG_CREDENTIALS);
    if (!r) r = consumeToken(b, PG_CREDENTIALS);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_AS?
  private static boolean rs_copy_authorization_4_1(PsiBuilder b, int l) {
    // Optional AS; always true.
    if (!recursion_guard_(b, l, "rs_copy_authorization_4_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  /* ********************************************************** */
  // rs_copy_data_format_0 | rs_copy_data_format_1
  //                       | rs_copy_data_format_2 | rs_copy_data_format_3
  //                       | rs_copy_data_format_4
  static boolean rs_copy_data_format(PsiBuilder b, int l) {
    // Data format clauses: CSV [QUOTE [AS] 'c'], DELIMITER [AS] 's', FIXEDWIDTH 's', AVRO [AS] 's'
    // and JSON [AS] 's'; each pins on its first keyword.
    if (!recursion_guard_(b, l, "rs_copy_data_format")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_data_format_0(b, l + 1);
    if (!r) r = rs_copy_data_format_1(b, l + 1);
    if (!r) r = rs_copy_data_format_2(b, l + 1);
    if (!r) r = rs_copy_data_format_3(b, l + 1);
    if (!r) r = rs_copy_data_format_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PG_CSV rs_copy_data_format_0_1
  private static boolean rs_copy_data_format_0(PsiBuilder b, int l) {
    // CSV pins and its QUOTE clause is optional, so CSV alone is complete.
    if (!recursion_guard_(b, l, "rs_copy_data_format_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_CSV);
    p = r; // pin = 1
    r = r && rs_copy_data_format_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rs_copy_data_format_0_1_0?
  private static boolean rs_copy_data_format_0_1(PsiBuilder b, int l) {
    // Optional QUOTE clause; always true.
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1")) return false;
    rs_copy_data_format_0_1_0(b, l + 1);
    return true;
  }

  // PG_QUOTE PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_0_1_0(PsiBuilder b, int l) {
    // QUOTE pins; AS is optional and the quote string required.
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_QUOTE);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_0_1_0_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_0_1_0_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_DELIMITER PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_1(PsiBuilder b, int l) {
    // DELIMITER pins; AS is optional and the string required.
    if (!recursion_guard_(b, l, "rs_copy_data_format_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DELIMITER);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_1_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_FIXEDWIDTH <<parseString>>
  private static boolean rs_copy_data_format_2(PsiBuilder b, int l) {
    // FIXEDWIDTH pins and requires the specification string; it takes no AS.
    if (!recursion_guard_(b, l, "rs_copy_data_format_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FIXEDWIDTH);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AVRO PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_3(PsiBuilder b, int l) {
    // AVRO pins; AS is optional and the string required.
    if (!recursion_guard_(b, l, "rs_copy_data_format_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_AVRO);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PG_JSON PG_AS? <<parseString>>
  private static boolean rs_copy_data_format_4(PsiBuilder b, int l) {
    // JSON pins; AS is optional and the string required.
    if (!recursion_guard_(b, l, "rs_copy_data_format_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_JSON);
    p = r; // pin = 1
    r = r && report_error_(b, rs_copy_data_format_4_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PG_AS?
  private static boolean rs_copy_data_format_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_data_format_4_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }
  // One COPY parameter of the isRedshift form. Bare keywords and keyword-value pairs come first,
  // the FORMAT [AS] form is tried before a bare data format, and conversion and load options come
  // last.
  static boolean rs_copy_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_MANIFEST);
    if (!r) r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = rs_copy_parameters_2(b, l + 1);
    if (!r) r = rs_copy_parameters_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_SSH);
    if (!r) r = rs_copy_parameters_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_BZIP2);
    if (!r) r = consumeToken(b, PG_GZIP);
    if (!r) r = consumeToken(b, PG_LZOP);
    if (!r) r = rs_copy_parameters_9(b, l + 1);
    if (!r) r = rs_copy_data_format(b, l + 1);
    if (!r) r = rs_data_conversion(b, l + 1);
    if (!r) r = rs_data_load(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASTER_SYMMETRIC_KEY pins and needs a string.
  private static boolean rs_copy_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_MASTER_SYMMETRIC_KEY);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REGION pins; AS is optional and the region string required.
  private static boolean rs_copy_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_REGION);
    p = r;
    r = r && report_error_(b, rs_copy_parameters_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // READRATIO pins and needs a number.
  private static boolean rs_copy_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_READRATIO);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // A FORMAT [AS] or bare AS prefix followed by a data format; the prefix pins, so FORMAT followed
  // by an unknown format is reported.
  private static boolean rs_copy_parameters_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = rs_copy_parameters_9_0(b, l + 1);
    p = r;
    r = r && rs_copy_data_format(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FORMAT with optional AS is tried before a bare AS.
  private static boolean rs_copy_parameters_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_parameters_9_0_0(b, l + 1);
    if (!r) r = consumeToken(b, PG_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORMAT pins and AS after it is optional.
  private static boolean rs_copy_parameters_9_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_FORMAT);
    p = r;
    r = r && rs_copy_parameters_9_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_copy_parameters_9_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_parameters_9_0_0_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // table_opt_column_list pins; FROM, the source string, at least one authorization clause and any
  // number of parameters follow, each error reported under the pin.
  static boolean rs_copy_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = table_opt_column_list(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, PG_FROM));
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, rs_copy_statement_tail_3(b, l + 1)) && r;
    r = p && rs_copy_statement_tail_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // One or more authorization clauses; c is taken before each further attempt so a zero-length
  // match ends the loop.
  private static boolean rs_copy_statement_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_copy_authorization(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!rs_copy_authorization(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "rs_copy_statement_tail_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // Zero or more parameters; the loop stops on the first failure or zero-length match and always
  // returns true.
  private static boolean rs_copy_statement_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_copy_statement_tail_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rs_copy_parameters(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "rs_copy_statement_tail_4", c)) break;
    }
    return true;
  }

  // Conversion options; bare keywords are single tokens and the value-taking ones pin on their
  // keyword.
  static boolean rs_data_conversion(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ACCEPTANYDATE);
    if (!r) r = rs_data_conversion_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_BLANKSASNULL);
    if (!r) r = rs_data_conversion_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_EMPTYASNULL);
    if (!r) r = rs_data_conversion_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_ESCAPE);
    if (!r) r = consumeToken(b, PG_EXPLICIT_IDS);
    if (!r) r = consumeToken(b, PG_FILLRECORD);
    if (!r) r = consumeToken(b, PG_IGNOREBLANKLINES);
    if (!r) r = rs_data_conversion_10(b, l + 1);
    if (!r) r = rs_data_conversion_11(b, l + 1);
    if (!r) r = consumeToken(b, PG_REMOVEQUOTES);
    if (!r) r = consumeToken(b, PG_ROUNDEC);
    if (!r) r = rs_data_conversion_14(b, l + 1);
    if (!r) r = consumeToken(b, PG_TRIMBLANKS);
    if (!r) r = consumeToken(b, PG_TRUNCATECOLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCEPTINVCHARS pins; AS is optional and the string required.
  private static boolean rs_data_conversion_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ACCEPTINVCHARS);
    p = r;
    r = r && report_error_(b, rs_data_conversion_1_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // DATEFORMAT pins; AS is optional and the format string required.
  private static boolean rs_data_conversion_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DATEFORMAT);
    p = r;
    r = r && report_error_(b, rs_data_conversion_3_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_3_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // ENCODING pins; AS is optional, then one of the encodings from rs_file_encoding is required.
  private static boolean rs_data_conversion_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ENCODING);
    p = r;
    r = r && report_error_(b, rs_data_conversion_5_1(b, l + 1));
    r = p && rs_file_encoding(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_5_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // IGNOREHEADER pins; AS is optional and a line count number required.
  private static boolean rs_data_conversion_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_IGNOREHEADER);
    p = r;
    r = r && report_error_(b, rs_data_conversion_10_1(b, l + 1));
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_10_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // consumeTokens with pin 1 pins on NULL and reports a missing AS; the string follows.
  private static boolean rs_data_conversion_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_NULL, PG_AS);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMEFORMAT pins; AS is optional and the format string required.
  private static boolean rs_data_conversion_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_TIMEFORMAT);
    p = r;
    r = r && report_error_(b, rs_data_conversion_14_1(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_conversion_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_conversion_14_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // Load options: COMPROWS n, COMPUPDATE [on/off], MAXERROR [AS] n, NOLOAD and STATUPDATE
  // [on/off].
  static boolean rs_data_load(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = rs_data_load_0(b, l + 1);
    if (!r) r = rs_data_load_1(b, l + 1);
    if (!r) r = rs_data_load_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_NOLOAD);
    if (!r) r = rs_data_load_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPROWS pins and needs a number.
  private static boolean rs_data_load_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMPROWS);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPUPDATE pins and the boolean word after it is optional.
  private static boolean rs_data_load_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_COMPUPDATE);
    p = r;
    r = r && rs_data_load_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1_1")) return false;
    rs_data_load_1_1_0(b, l + 1);
    return true;
  }

  // ON, OFF, TRUE or FALSE as plain tokens, without a PG_BOOLEAN_LITERAL node.
  private static boolean rs_data_load_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXERROR pins; AS is optional and a number required.
  private static boolean rs_data_load_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_MAXERROR);
    p = r;
    r = r && report_error_(b, rs_data_load_2_1(b, l + 1));
    r = p && parseNumber(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_2_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // STATUPDATE pins and the boolean word after it is optional.
  private static boolean rs_data_load_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_STATUPDATE);
    p = r;
    r = r && rs_data_load_4_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean rs_data_load_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4_1")) return false;
    rs_data_load_4_1_0(b, l + 1);
    return true;
  }

  // ON, OFF, TRUE or FALSE as plain tokens.
  private static boolean rs_data_load_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_data_load_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rs_file_encoding
  static boolean rs_file_encoding(PsiBuilder b, int l) {
    // UTF8, UTF16, UTF16LE and UTF16BE are distinct tokens, so the order does not change the
    // result.
    if (!recursion_guard_(b, l, "rs_file_encoding")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_UTF8);
    if (!r) r = consumeToken(b, PG_UTF16);
    if (!r) r = consumeToken(b, PG_UTF16LE);
    if (!r) r = consumeToken(b, PG_UTF16BE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rs_unload_option
  static boolean rs_unload_option(PsiBuilder b, int l) {
    // Options after the TO clause of UNLOAD. None of these alternatives pins, so a keyword without
    // its value rolls back and the loop in unload_statement_8 ends there.
    if (!recursion_guard_(b, l, "rs_unload_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_MANIFEST);
    if (!r) r = rs_unload_option_1(b, l + 1);
    if (!r) r = rs_unload_option_2(b, l + 1);
    if (!r) r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = rs_unload_option_4(b, l + 1);
    if (!r) r = rs_unload_option_5(b, l + 1);
    if (!r) r = consumeToken(b, PG_BZIP2);
    if (!r) r = consumeToken(b, PG_GZIP);
    if (!r) r = consumeToken(b, PG_ADDQUOTES);
    if (!r) r = rs_unload_option_9(b, l + 1);
    if (!r) r = consumeToken(b, PG_ESCAPE);
    if (!r) r = consumeToken(b, PG_ALLOWOVERWRITE);
    if (!r) r = rs_unload_option_12(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELIMITER [ AS ] string_literal
  private static boolean rs_unload_option_1(PsiBuilder b, int l) {
    // DELIMITER, an optional AS and the string are all needed; without the string the section
    // rolls back.
    if (!recursion_guard_(b, l, "rs_unload_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DELIMITER);
    r = r && rs_unload_option_1_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS ]
  private static boolean rs_unload_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // FIXEDWIDTH [ AS ] string_literal
  private static boolean rs_unload_option_2(PsiBuilder b, int l) {
    // FIXEDWIDTH, an optional AS and the string are all needed.
    if (!recursion_guard_(b, l, "rs_unload_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FIXEDWIDTH);
    r = r && rs_unload_option_2_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS ]
  private static boolean rs_unload_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_2_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // KMS_KEY_ID literal
  private static boolean rs_unload_option_4(PsiBuilder b, int l) {
    // KMS_KEY_ID and its string are both required.
    if (!recursion_guard_(b, l, "rs_unload_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_KMS_KEY_ID);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASTER_SYMMETRIC_KEY literal
  private static boolean rs_unload_option_5(PsiBuilder b, int l) {
    // MASTER_SYMMETRIC_KEY and its string are both required.
    if (!recursion_guard_(b, l, "rs_unload_option_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_MASTER_SYMMETRIC_KEY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL [ AS ] literal
  private static boolean rs_unload_option_9(PsiBuilder b, int l) {
    // NULL, an optional AS and the string are all needed.
    if (!recursion_guard_(b, l, "rs_unload_option_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_NULL);
    r = r && rs_unload_option_9_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS ]
  private static boolean rs_unload_option_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_9_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // PARALLEL [ { ON | OFF | TRUE | FALSE } ]
  private static boolean rs_unload_option_12(PsiBuilder b, int l) {
    // PARALLEL with an optional boolean word; PARALLEL alone is complete.
    if (!recursion_guard_(b, l, "rs_unload_option_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_PARALLEL);
    r = r && rs_unload_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ { ON | OFF | TRUE | FALSE } ]
  private static boolean rs_unload_option_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_12_1")) return false;
    rs_unload_option_12_1_0(b, l + 1);
    return true;
  }

  // ON | OFF | TRUE | FALSE
  private static boolean rs_unload_option_12_1_0(PsiBuilder b, int l) {
    // ON, OFF, TRUE or FALSE as plain tokens.
    if (!recursion_guard_(b, l, "rs_unload_option_12_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_ON);
    if (!r) r = consumeToken(b, PG_OFF);
    if (!r) r = consumeToken(b, PG_TRUE);
    if (!r) r = consumeToken(b, PG_FALSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * SECURITY LABEL [ FOR identifier ] ON security_label_target IS literal
   */
  public static boolean security_label_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 1 pins on SECURITY, so a missing LABEL is reported; the provider
    // clause, ON, the target, IS and the label string follow, each under the pin.
    if (!recursion_guard_(b, l, "security_label_statement")) return false;
    if (!nextTokenIs(b, PG_SECURITY)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 1, new IElementType[]{PG_SECURITY, PG_LABEL});
    p = r;
    r = r && report_error_(b, security_label_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, security_label_target(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_IS)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ FOR identifier ]
  private static boolean security_label_statement_2(PsiBuilder b, int l) {
    // Optional provider clause; always true.
    if (!recursion_guard_(b, l, "security_label_statement_2")) return false;
    security_label_statement_2_0(b, l + 1);
    return true;
  }

  // FOR identifier
  private static boolean security_label_statement_2_0(PsiBuilder b, int l) {
    // FOR pins, so FOR without an identifier is reported.
    if (!recursion_guard_(b, l, "security_label_statement_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_FOR);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Eighteen target kinds, each starting with its own keyword or keyword pair and pinned on it, so
  // after that keyword a missing name is reported rather than trying the next kind.
  static boolean security_label_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = security_label_target_0(b, l + 1);
    if (!r) r = security_label_target_1(b, l + 1);
    if (!r) r = security_label_target_2(b, l + 1);
    if (!r) r = security_label_target_3(b, l + 1);
    if (!r) r = security_label_target_4(b, l + 1);
    if (!r) r = security_label_target_5(b, l + 1);
    if (!r) r = security_label_target_6(b, l + 1);
    if (!r) r = security_label_target_7(b, l + 1);
    if (!r) r = security_label_target_8(b, l + 1);
    if (!r) r = security_label_target_9(b, l + 1);
    if (!r) r = security_label_target_10(b, l + 1);
    if (!r) r = security_label_target_11(b, l + 1);
    if (!r) r = security_label_target_12(b, l + 1);
    if (!r) r = security_label_target_13(b, l + 1);
    if (!r) r = security_label_target_14(b, l + 1);
    if (!r) r = security_label_target_15(b, l + 1);
    if (!r) r = security_label_target_16(b, l + 1);
    if (!r) r = security_label_target_17(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_name
  private static boolean security_label_target_0(PsiBuilder b, int l) {
    // TABLE pins and takes a table reference.
    if (!recursion_guard_(b, l, "security_label_target_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_TABLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN column_name
  private static boolean security_label_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_COLUMN);
    p = r;
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_name '(' aggregate_signature ')'
  private static boolean security_label_target_2(PsiBuilder b, int l) {
    // AGGREGATE pins; the name and the parenthesised type list follow.
    if (!recursion_guard_(b, l, "security_label_target_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_AGGREGATE);
    p = r;
    r = r && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    r = p && PgDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE database_name
  private static boolean security_label_target_3(PsiBuilder b, int l) {
    // DATABASE pins and takes a catalog reference.
    if (!recursion_guard_(b, l, "security_label_target_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_DATABASE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOMAIN domain_name
  private static boolean security_label_target_4(PsiBuilder b, int l) {
    // DOMAIN pins and takes a domain reference.
    if (!recursion_guard_(b, l, "security_label_target_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_DOMAIN);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EVENT TRIGGER trigger_name
  private static boolean security_label_target_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_5")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // consumeTokens with pin 1 pins once EVENT matches, so a missing TRIGGER is reported.
    r = consumeTokens(b, 1, new IElementType[]{PG_EVENT, PG_TRIGGER});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOREIGN TABLE table_name
  private static boolean security_label_target_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_6")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // FOREIGN pins under pin 1, so a missing TABLE is reported.
    r = consumeTokens(b, 1, new IElementType[]{PG_FOREIGN, PG_TABLE});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION function_name parameter_list
  private static boolean security_label_target_7(PsiBuilder b, int l) {
    // FUNCTION pins; the name and the parameter list from PgPlParsing follow.
    if (!recursion_guard_(b, l, "security_label_target_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_FUNCTION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    r = p && PgPlParsing.parameter_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LARGE OBJECT large_object_oid
  private static boolean security_label_target_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_8")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // LARGE pins under pin 1; the object id is read with consumeIdentifier.
    r = consumeTokens(b, 1, new IElementType[]{PG_LARGE, PG_OBJECT});
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW view_name
  private static boolean security_label_target_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // MATERIALIZED pins under pin 1; a materialized view reference follows.
    r = consumeTokens(b, 1, new IElementType[]{PG_MATERIALIZED, PG_VIEW});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LANGUAGE language_name
  private static boolean security_label_target_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_10")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // LANGUAGE pins and takes a language reference.
    r = consumeToken(b, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_name
  private static boolean security_label_target_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // PROCEDURAL pins under pin 1; LANGUAGE and a language reference follow.
    r = consumeTokens(b, 1, new IElementType[]{PG_PROCEDURAL, PG_LANGUAGE});
    p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROLE role_name
  private static boolean security_label_target_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_12")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // ROLE pins and takes a role reference.
    r = consumeToken(b, PG_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SCHEMA schema_name
  private static boolean security_label_target_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_13")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // SCHEMA pins and takes a schema reference.
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // SEQUENCE pins and takes a sequence reference; the level-taking enter_section_ with 0 is _NONE_
  // and supports the pin.
  private static boolean security_label_target_14(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_14")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SEQUENCE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE pins and takes a tablespace reference.
  private static boolean security_label_target_15(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_15")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TABLESPACE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TYPE pins and takes a type reference.
  private static boolean security_label_target_16(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_16")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TYPE);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VIEW pins and takes a view reference.
  private static boolean security_label_target_17(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "security_label_target_17")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_VIEW);
    p = r;
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SESSION AUTHORIZATION (DEFAULT | user_reference | {redshift} STRING)
  static boolean session_authorization_instruction(PsiBuilder b, int l) {
    // consumeTokens needs SESSION and AUTHORIZATION together before p is set; the value is
    // DEFAULT, a user reference, or under isRedshift a string.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SESSION)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PG_SESSION, PG_AUTHORIZATION});
    p = r;
    r = r && session_authorization_instruction_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | user_reference | {redshift} STRING
  private static boolean session_authorization_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // DEFAULT is tried before a user reference, so it is never read as a user named DEFAULT.
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    if (!r) r = session_authorization_instruction_2_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {redshift} STRING
  private static boolean session_authorization_instruction_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_authorization_instruction_2_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The string form is accepted only when isRedshift holds.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && PgGeneratedParserUtil.parseString(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SESSION | LOCAL
  static boolean session_or_local(PsiBuilder b, int l) {
    // SESSION or LOCAL; nextTokenIs with an empty frame name fails fast without consuming.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "session_or_local")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{PG_LOCAL, PG_SESSION})) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SESSION);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LOCAL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (TO | EQ) (schema_path | parameter_value_list)
  public static boolean set_assignment_left(PsiBuilder b, int l) {
    // Modifier 2 is _LEFT_ in GeneratedParserUtilBase: the PG_SET_ASSIGNMENT node starts before
    // the most recently completed node, so it wraps the configuration_parameter that
    // set_instruction_4 just read together with TO or = and the value.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_left")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 2, PG_SET_ASSIGNMENT, "<set assignment left>");
    // set_assignment_left_0 returns true without consuming, so the rule is pinned from the start:
    // a missing TO or = and a missing value are reported while r || p still returns true.
    r = set_assignment_left_0(b, l + 1);
    p = r;
    // to_or_eq from PgDdlParsing reads TO or =; report_error_ keeps going to the value on failure.
    r = r && PgGeneratedParserUtil.report_error_(b, PgDdlParsing.to_or_eq(b, l + 1));
    r = p && set_assignment_left_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // empty left part
  private static boolean set_assignment_left_0(PsiBuilder b, int l) {
    // Always true and consumes nothing.
    return true;
  }

  // schema_path | parameter_value_list
  private static boolean set_assignment_left_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_left_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // A schema path is tried before a general value list; parseSchemaPath receives false here and
    // true after SET SCHEMA.
    r = PgGeneratedParserUtil.parseSchemaPath(b, l + 1, false);
    if (!r) r = PgDdlParsing.parameter_value_list(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SCHEMA schema_path | TIME ZONE (timezone | LOCAL | DEFAULT) | role_set_instruction | session_authorization_instruction | configuration_parameter set_assignment_left
  static boolean set_instruction(PsiBuilder b, int l) {
    // Order: SCHEMA path, TIME ZONE, ROLE forms, SESSION AUTHORIZATION, then a parameter
    // assignment last, so input starting with SCHEMA, TIME, ROLE or SESSION is offered to the
    // dedicated forms before configuration_parameter.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = set_instruction_0(b, l + 1);
    if (!r) r = set_instruction_1(b, l + 1);
    if (!r) r = role_set_instruction(b, l + 1);
    if (!r) r = session_authorization_instruction(b, l + 1);
    if (!r) r = set_instruction_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SCHEMA schema_path
  private static boolean set_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // SCHEMA pins, so SET SCHEMA without a path is reported.
    r = PgGeneratedParserUtil.consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && PgGeneratedParserUtil.parseSchemaPath(b, l + 1, true);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIME ZONE (timezone | LOCAL | DEFAULT)
  private static boolean set_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // consumeTokens with pin 1 pins on TIME alone, so TIME without ZONE is reported and
    // set_instruction_4 is not tried for it.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{PG_TIME, PG_ZONE});
    p = r;
    r = r && set_instruction_1_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // timezone | LOCAL | DEFAULT
  private static boolean set_instruction_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_1_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // timezone is tried before LOCAL and DEFAULT.
    r = timezone(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LOCAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // configuration_parameter set_assignment_left
  private static boolean set_instruction_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_instruction_4")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // configuration_parameter pins; for SET work_mem = '64MB' it reads work_mem, then
    // set_assignment_left reads = and the value.
    r = configuration_parameter(b, l + 1);
    p = r;
    r = r && set_assignment_left(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET ({postgres} global_set | session_authorization_instruction | (SESSION | LOCAL)? set_instruction)
  public static boolean set_statement(PsiBuilder b, int l) {
    // SET pins at once; set_statement_1 chooses among the isPostgres-only global forms, SESSION
    // AUTHORIZATION, and the general instruction with optional SESSION or LOCAL.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SET)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SET_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r;
    r = r && set_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // {postgres} global_set | session_authorization_instruction | (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // global_set is tried first, but none of its forms pins, so a failed attempt restores the
    // builder for set_statement_1_1.
    r = set_statement_1_0(b, l + 1);
    if (!r) r = set_statement_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // {postgres} global_set
  private static boolean set_statement_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && global_set(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // session_authorization_instruction | (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // SESSION AUTHORIZATION is tried before session_or_local, so SET SESSION AUTHORIZATION x is
    // not split into the SESSION scope word and an instruction starting at AUTHORIZATION.
    r = session_authorization_instruction(b, l + 1);
    if (!r) r = set_statement_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SESSION | LOCAL)? set_instruction
  private static boolean set_statement_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = set_statement_1_1_1_0(b, l + 1);
    // set_instruction is required after the optional scope word.
    r = r && set_instruction(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (SESSION | LOCAL)?
  private static boolean set_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "set_statement_1_1_1_0")) return false;
    // Optional SESSION or LOCAL; always true.
    session_or_local(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SERVER_VERSION | SERVER_ENCODING | LC_COLLATE | LC_CTYPE | IS_SUPERUSER | configuration_parameter
  static boolean show_parameter(PsiBuilder b, int l) {
    // The fixed SHOW names are tried as tokens before the general configuration_parameter.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_parameter")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER_VERSION);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_SERVER_ENCODING);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LC_COLLATE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_LC_CTYPE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_IS_SUPERUSER);
    if (!r) r = configuration_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SHOW (ALL | show_parameter)
  public static boolean show_statement(PsiBuilder b, int l) {
    // SHOW pins at once, so SHOW with no name is reported.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_SHOW)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_SHOW_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SHOW);
    p = r;
    r = r && show_statement_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | show_parameter
  private static boolean show_statement_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "show_statement_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL is tried before a parameter name.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = show_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // START TRANSACTION tx_mode_list?
  public static boolean start_transaction_statement(PsiBuilder b, int l) {
    // consumeTokens needs both START and TRANSACTION before p is set; the mode list is optional.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_START)) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_START_TRANSACTION_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, new IElementType[]{PG_START, PG_TRANSACTION});
    p = r;
    r = r && start_transaction_statement_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // tx_mode_list?
  private static boolean start_transaction_statement_2(PsiBuilder b, int l) {
    // Optional mode list; always true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "start_transaction_statement_2")) return false;
    tx_mode_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // STRING | NUMBER
  static boolean string_or_number(PsiBuilder b, int l) {
    // A string is tried before a number.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "string_or_number")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (BINARY <<setOn 'OLD'>>)? table_opt_column_list (WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>))?
  static boolean table_copy_target(PsiBuilder b, int l) {
    // Optional BINARY, the table with optional columns, then optional WITH OIDS. BINARY and WITH
    // OIDS call setOn with "OLD", which copy_with_options_0_0 later tests through clearIfOn.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = table_copy_target_0(b, l + 1);
    r = r && PgGeneratedParser.table_opt_column_list(b, l + 1);
    r = r && table_copy_target_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (BINARY <<setOn 'OLD'>>)?
  private static boolean table_copy_target_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_0")) return false;
    // Optional BINARY group; always true.
    table_copy_target_0_0(b, l + 1);
    return true;
  }

  // BINARY <<setOn 'OLD'>>
  private static boolean table_copy_target_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_0_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_BINARY);
    // setOn is part of the sequence, so its result counts: if it returned false the BINARY section
    // would roll back.
    r = r && PgGeneratedParserUtil.setOn(b, l + 1, "OLD");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>))?
  private static boolean table_copy_target_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2")) return false;
    // Optional WITH OIDS group; always true.
    table_copy_target_2_0(b, l + 1);
    return true;
  }

  // WITH OIDS (<<isOn 'OLD'>> | <<setOn 'OLD'>>)
  private static boolean table_copy_target_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // consumeTokens with pin 0 needs WITH and OIDS together; WITH alone rolls back and is left for
    // copy_with_options_1_0.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{PG_WITH, PG_OIDS});
    r = r && table_copy_target_2_0_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <<isOn 'OLD'>> | <<setOn 'OLD'>>
  private static boolean table_copy_target_2_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "table_copy_target_2_0_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // setOn is called only when isOn "OLD" does not already hold.
    r = PgGeneratedParserUtil.isOn(b, l + 1, "OLD");
    if (!r) r = PgGeneratedParserUtil.setOn(b, l + 1, "OLD");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (INTERVAL STRING (HOUR (TO MINUTE)?)?) | value_or_token
  static boolean timezone(PsiBuilder b, int l) {
    // The INTERVAL form is tried first, then value_or_token from PgDdlParsing.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = timezone_0(b, l + 1);
    if (!r) r = PgDdlParsing.value_or_token(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL STRING (HOUR (TO MINUTE)?)?
  private static boolean timezone_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // INTERVAL pins; for INTERVAL '-08:00' HOUR TO MINUTE the string, HOUR, TO and MINUTE are all
    // read.
    r = PgGeneratedParserUtil.consumeToken(b, PG_INTERVAL);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseString(b, l + 1));
    r = p && timezone_0_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HOUR (TO MINUTE)?)?
  private static boolean timezone_0_2(PsiBuilder b, int l) {
    // Optional HOUR part; always true.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2")) return false;
    timezone_0_2_0(b, l + 1);
    return true;
  }

  // HOUR (TO MINUTE)?
  private static boolean timezone_0_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // HOUR pins and TO MINUTE is optional.
    r = PgGeneratedParserUtil.consumeToken(b, PG_HOUR);
    p = r;
    r = r && timezone_0_2_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TO MINUTE)?
  private static boolean timezone_0_2_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "timezone_0_2_0_1")) return false;
    // parseTokens with pin 1 pins on TO, so TO without MINUTE is reported; the result is ignored
    // either way.
    PgGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{PG_TO, PG_MINUTE});
    return true;
  }
  /* ********************************************************** */
  // ISOLATION LEVEL (...) | READ WRITE | READ ONLY | &isPostgres [NOT] DEFERRABLE
  static boolean transaction_mode(PsiBuilder b, int l) {
    // ISOLATION LEVEL first, then READ WRITE and READ ONLY, then [NOT] DEFERRABLE under
    // isPostgres. parseTokens with pin 0 needs both words, so READ followed by something else
    // rolls back and the next alternative sees READ again.
    if (!recursion_guard_(b, l, "transaction_mode")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = transaction_mode_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_WRITE);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_ONLY);
    if (!r) r = transaction_mode_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ISOLATION LEVEL (SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED)
  private static boolean transaction_mode_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // consumeTokens with pin 0 needs both ISOLATION and LEVEL; with no pin, an unknown level rolls
    // back the whole mode.
    r = consumeTokens(b, 0, PG_ISOLATION, PG_LEVEL);
    r = r && transaction_mode_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERIALIZABLE | REPEATABLE READ | READ COMMITTED | READ UNCOMMITTED
  private static boolean transaction_mode_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_SERIALIZABLE);
    // For READ COMMITTED, the REPEATABLE READ attempt fails on its first word and READ COMMITTED
    // matches; for READ UNCOMMITTED the second attempt rolls back READ so the third can read it.
    if (!r) r = parseTokens(b, 0, PG_REPEATABLE, PG_READ);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_COMMITTED);
    if (!r) r = parseTokens(b, 0, PG_READ, PG_UNCOMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPostgres [NOT] DEFERRABLE
  private static boolean transaction_mode_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NOT is optional and DEFERRABLE required, both only under isPostgres.
    r = isPostgres(b, l + 1);
    r = r && transaction_mode_3_1(b, l + 1);
    r = r && consumeToken(b, PG_DEFERRABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (NOT)?
  private static boolean transaction_mode_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transaction_mode_3_1")) return false;
    // Optional NOT; always true.
    consumeToken(b, PG_NOT);
    return true;
  }

  /* ********************************************************** */
  // transaction_mode ((&isPostgres ',' transaction_mode) | transaction_mode)*
  static boolean tx_mode_list(PsiBuilder b, int l) {
    // The first mode pins; any number of further modes follow, comma-separated under isPostgres or
    // simply adjacent.
    if (!recursion_guard_(b, l, "tx_mode_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = transaction_mode(b, l + 1);
    p = r; // pin = 1
    r = r && tx_mode_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((&isPostgres ',' transaction_mode) | transaction_mode)*
  private static boolean tx_mode_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1")) return false;
    // Zero-or-more loop: it returns true even if no further mode is found and stops on a step that
    // consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!tx_mode_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "tx_mode_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (&isPostgres ',' transaction_mode) | transaction_mode
  private static boolean tx_mode_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma form is tried first; without isPostgres it fails and a bare adjacent mode is
    // tried.
    r = tx_mode_list_1_0_0(b, l + 1);
    if (!r) r = transaction_mode(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &isPostgres ',' transaction_mode
  private static boolean tx_mode_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tx_mode_list_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = isPostgres(b, l + 1);
    r = r && consumeToken(b, PG_COMMA);
    // pin = 2 after the comma, so a trailing comma with no mode is reported rather than rolled
    // back. For ISOLATION LEVEL SERIALIZABLE, READ ONLY the first mode is read by tx_mode_list,
    // then this rule reads the comma and READ ONLY.
    p = r; // pin = 2
    r = r && transaction_mode(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // UNLISTEN (IDENTIFIER | '*')
  public static boolean unlisten_statement(PsiBuilder b, int l) {
    // UNLISTEN pins at once; the channel is an identifier or '*' (PG_OP_MUL), tried in that order.
    if (!recursion_guard_(b, l, "unlisten_statement")) return false;
    if (!nextTokenIs(b, PG_UNLISTEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNLISTEN_STATEMENT, null);
    r = consumeToken(b, PG_UNLISTEN);
    p = r; // pin = 1
    r = r && unlisten_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IDENTIFIER | '*'
  private static boolean unlisten_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unlisten_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseIdentifier(b, l + 1);
    if (!r) r = consumeToken(b, PG_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // UNLOAD '(' STRING injected_sql ')'
  //      TO STRING rs_copy_authorization rs_unload_option*
  public static boolean unload_statement(PsiBuilder b, int l) {
    // consumeTokens with pin 1 pins on UNLOAD so a missing '(' is reported; then the query string
    // through p_item with string_parser_, injectSql, ')' TO with pin -1, the destination string,
    // one authorization clause and the options.
    if (!recursion_guard_(b, l, "unload_statement")) return false;
    if (!nextTokenIs(b, PG_UNLOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_UNLOAD_STATEMENT, null);
    r = consumeTokens(b, 1, PG_UNLOAD, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, p_item(b, l + 1, string_parser_));
    r = p && report_error_(b, injectSql(b, l + 1)) && r;
    // consumeTokens with pin -1 reports whichever of ')' or TO is missing.
    r = p && report_error_(b, consumeTokens(b, -1, PG_RIGHT_PAREN, PG_TO)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // A single authorization clause is read here, unlike the one-or-more loop in
    // rs_copy_statement_tail.
    r = p && report_error_(b, rs_copy_authorization(b, l + 1)) && r;
    r = p && unload_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rs_unload_option*
  private static boolean unload_statement_8(PsiBuilder b, int l) {
    // Zero or more unload options; the loop stops on the first failure or zero-length match and
    // always returns true.
    if (!recursion_guard_(b, l, "unload_statement_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!rs_unload_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "unload_statement_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // FULL | FREEZE | VERBOSE | ANALYZE
  static boolean vacuum_pg_option(PsiBuilder b, int l) {
    // FULL, FREEZE, VERBOSE, then the analyze keyword through analyze_keyword.
    if (!recursion_guard_(b, l, "vacuum_pg_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FULL);
    if (!r) r = consumeToken(b, PG_FREEZE);
    if (!r) r = consumeToken(b, PG_VERBOSE);
    if (!r) r = analyze_keyword(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &isPostgres opt_seq_pin(p_list(vacuum_pg_option) | vacuum_pg_option+, table_opt_column_list)
  static boolean vacuum_pg_tail(PsiBuilder b, int l) {
    // Under isPostgres, opt_seq_pin receives the option part and the table_opt_column_list part as
    // Parser objects.
    if (!recursion_guard_(b, l, "vacuum_pg_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isPostgres(b, l + 1);
    r = r && opt_seq_pin(b, l + 1, vacuum_pg_tail_1_0_parser_, table_opt_column_list_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // p_list(vacuum_pg_option) | vacuum_pg_option+
  private static boolean vacuum_pg_tail_1_0(PsiBuilder b, int l) {
    // The list form through p_list is tried first, then one or more bare options.
    if (!recursion_guard_(b, l, "vacuum_pg_tail_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = p_list(b, l + 1, vacuum_pg_option_parser_);
    if (!r) r = vacuum_pg_tail_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // vacuum_pg_option+
  private static boolean vacuum_pg_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_pg_tail_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // c is taken after the first option; the loop runs only if that first option matched.
    r = vacuum_pg_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!vacuum_pg_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "vacuum_pg_tail_1_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FULL | SORT ONLY | DELETE ONLY | REINDEX
  static boolean vacuum_rs_option(PsiBuilder b, int l) {
    // FULL, SORT ONLY, DELETE ONLY or REINDEX; parseTokens with pin 1 pins on SORT or DELETE, so a
    // missing ONLY is reported.
    if (!recursion_guard_(b, l, "vacuum_rs_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_FULL);
    if (!r) r = parseTokens(b, 1, PG_SORT, PG_ONLY);
    if (!r) r = parseTokens(b, 1, PG_DELETE, PG_ONLY);
    if (!r) r = consumeToken(b, PG_REINDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TO number PERCENT
  static boolean vacuum_rs_percent(PsiBuilder b, int l) {
    // TO n PERCENT with no pin; all three parts are required or the section rolls back.
    if (!recursion_guard_(b, l, "vacuum_rs_percent")) return false;
    if (!nextTokenIs(b, PG_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TO);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, PG_PERCENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // &isRedshift opt_seq_pin(vacuum_rs_option, opt_seq_pin(table_ref, vacuum_rs_percent))
  static boolean vacuum_rs_tail(PsiBuilder b, int l) {
    // Under isRedshift, opt_seq_pin receives the option parser and a nested opt_seq_pin of table
    // reference and percent clause.
    if (!recursion_guard_(b, l, "vacuum_rs_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = isRedshift(b, l + 1);
    r = r && opt_seq_pin(b, l + 1, vacuum_rs_option_parser_, vacuum_rs_tail_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VACUUM vacuum_statement_1
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    // VACUUM pins at once; both dialect tails are optional.
    if (!recursion_guard_(b, l, "vacuum_statement")) return false;
    if (!nextTokenIs(b, PG_VACUUM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_VACUUM_STATEMENT, null);
    r = consumeToken(b, PG_VACUUM);
    p = r; // pin = 1
    r = r && vacuum_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // vacuum_statement_1_0?
  private static boolean vacuum_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1")) return false;
    // The tail's result is ignored, so VACUUM alone is accepted.
    vacuum_statement_1_0(b, l + 1);
    return true;
  }

  // vacuum_pg_tail | vacuum_rs_tail
  private static boolean vacuum_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "vacuum_statement_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The isPostgres tail is tried first; each tail begins with its own dialect check, which
    // consumes nothing.
    r = vacuum_pg_tail(b, l + 1);
    if (!r) r = vacuum_rs_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH | WITHOUT
  static boolean with_without(PsiBuilder b, int l) {
    // WITHOUT is tried before WITH; nextTokenIs with an empty frame name first checks for either
    // without consuming.
    if (!recursion_guard_(b, l, "with_without")) return false;
    if (!nextTokenIs(b, "", PG_WITH, PG_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WITHOUT);
    if (!r) r = consumeToken(b, PG_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WORK | TRANSACTION
  static boolean work_or_tx(PsiBuilder b, int l) {
    // WORK or TRANSACTION; shared by ABORT, BEGIN, COMMIT, END and the ROLLBACK forms, each of
    // which treats it as optional.
    if (!recursion_guard_(b, l, "work_or_tx")) return false;
    if (!nextTokenIs(b, "", PG_TRANSACTION, PG_WORK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_WORK);
    if (!r) r = consumeToken(b, PG_TRANSACTION);
    exit_section_(b, m, null, r);
    return r;
  }
  // Wrapper for table_opt_column_list, passed to opt_seq_pin in vacuum_pg_tail.
  final static Parser table_opt_column_list_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_opt_column_list(b, l + 1);
    }
  };
  // Wrapper for vacuum_pg_option, passed to p_list in vacuum_pg_tail_1_0.
  final static Parser vacuum_pg_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_pg_option(b, l + 1);
    }
  };
  // The option part of vacuum_pg_tail, passed to opt_seq_pin.
  final static Parser vacuum_pg_tail_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_pg_tail_1_0(b, l + 1);
    }
  };
  // The option part of vacuum_rs_tail, passed to opt_seq_pin.
  final static Parser vacuum_rs_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_rs_option(b, l + 1);
    }
  };
  // The percent clause, used inside vacuum_rs_tail_1_1_parser_.
  final static Parser vacuum_rs_percent_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return vacuum_rs_percent(b, l + 1);
    }
  };
  // Calls opt_seq_pin with table_ref_parser_ from PgDdlParsing and the percent clause;
  // vacuum_rs_tail uses it as its second part.
  final static Parser vacuum_rs_tail_1_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return opt_seq_pin(b, l + 1, table_ref_parser_, vacuum_rs_percent_parser_);
    }
  };

}
