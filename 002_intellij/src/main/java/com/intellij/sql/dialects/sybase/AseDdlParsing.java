/*
 * Recursive-descent parsing of Sybase ASE DDL for the IntelliJ PsiBuilder. ddl_statement tries the
 * create, alter, drop, grant, revoke and truncate rules in a fixed order, each dispatcher tries
 * its own statement rules in order, and the first one that succeeds wins. Every rule takes the
 * shared builder and a nesting level l, which it passes on as l + 1 so recursion_guard_ can stop
 * runaway depth. A failed alternative rolls its marker back through exit_section_, so the next
 * alternative sees the same tokens. A statement rule is pinned once its leading keywords match:
 * after that it reports errors for missing parts but still returns true and keeps its node.
 * Optional parts are wrapper methods that always return true, lists go through
 * AseGeneratedParser.comma_list with the static Parser adapters at the end, and expressions,
 * queries and PL blocks are handed to AseExpressionParsing, AseDmlParsing and AsePlParsing.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * DDL of Sybase ASE: CREATE/ALTER/DROP of tables, views, indexes, triggers, defaults, rules, schemas, databases, logins
 * and roles, GRANT/REVOKE, TRUNCATE TABLE, and the shared pieces (data types, passwords, PROC/FUNC abbreviations).
 * Procedures and functions come from AsePlParsing. The statements pin after their object keyword.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class AseDdlParsing {

  // create_statement | alter_statement | drop_statement | grant_statement | revoke_statement | truncate_table_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // recursion_guard_ returns false once the nesting level l passes the builder's limit, so the
    // rule fails without consuming anything instead of recursing without bound; the other rule
    // methods open with the same check.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // The _COLLAPSE_ frame lets exit_section_ drop this ASE_DDL_STATEMENT marker when the matched
    // alternative's own node already spans the same tokens, so the tree does not gain an extra
    // wrapper layer.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_DDL_STATEMENT, "<ddl statement>");
    // Each later alternative runs only while r is still false. The statement rules pin only after
    // their leading keywords, so a rule that fails before its pin leaves the builder exactly where
    // it started for the next one.
    r = create_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    // The pinned flag is false here, so a miss rolls the marker back and the caller sees false
    // with no tokens consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // create_table_statement | create_view_statement | create_index_statement | create_trigger_statement | create_default_statement | create_rule_statement | create_schema_statement | create_database_statement | create_login_statement | create_role_statement | AsePlParsing.create_procedure_statement | AsePlParsing.create_function_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_CREATE_STATEMENT, "<create statement>");
    // The ten alternatives defined in this class all begin with CREATE; one that misses its object
    // keyword rewinds, so the next re-reads CREATE. The first of them to reach its pin wins, even
    // if later parts of that statement are faulty.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_default_statement(b, l + 1);
    if (!r) r = create_rule_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_database_statement(b, l + 1);
    if (!r) r = create_login_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    // Procedure and function creation are parsed by AsePlParsing and are only tried after the ten
    // DDL forms above have failed.
    if (!r) r = AsePlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = AsePlParsing.create_function_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<ref SQL_COLUMN_REFERENCE>>
  public static boolean column_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref")) return false;
    // Column names become SQL_COLUMN_REFERENCE nodes through the shared reference helper;
    // column_ref_parser_ hands this rule to comma_list for column lists.
    return parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
  }

  // <<ref SQL_SCHEMA_REFERENCE>>
  public static boolean database_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "database_ref")) return false;
    // Databases use the SQL_SCHEMA_REFERENCE element type, the same type used for the database
    // name in create_database_statement and alter_database_statement; drop_database_statement
    // reaches this rule through database_ref_parser_.
    return parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
  }

  // AseGeneratedParser.comma_paren_semicolon_recover
  public static boolean comma_paren_semicolon_recover(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_paren_semicolon_recover")) return false;
    // Delegates to AseGeneratedParser's recovery rule; comma_paren_semicolon_recover_parser_
    // exposes it as a Parser object.
    return AseGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
  }

  // '(' <<list column_ref>> ')'
  public static boolean column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_list")) return false;
    boolean r;
    // A plain enter_section_ without an element type only records a rollback point: if any of the
    // three parts fails, exit_section_ rewinds to before '(' and no node is produced.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    // Example: '(a, b)' consumes five tokens and returns true, while '(a' without ')' fails at the
    // last step and the whole group, '(' and a included, is rewound.
    exit_section_(b, m, null, r);
    return r;
  }

  // AseExpressionParsing.value_expression
  public static boolean value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_expression")) return false;
    // Keeps a local name for expressions so value_expression_parser_ can pass it to list helpers;
    // the parsing itself happens in AseExpressionParsing.
    return AseExpressionParsing.value_expression(b, l + 1);
  }

  // <<p_list column_alias_definition>>
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    // p_list comes from AseGeneratedParser; it receives column_alias_definition_parser_, which
    // adds one nesting level before calling column_alias_definition.
    return AseGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  // column_alias_list
  public static boolean column_alias_list_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_left")) return false;
    return column_alias_list(b, l + 1);
  }

  // <<ident>>
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    // With a _NONE_ frame typed ASE_COLUMN_ALIAS_DEFINITION, a successful identifier is wrapped in
    // that node and a failure drops the marker with nothing consumed; the frame name is the text
    // shown when an error is reported for this rule.
    Marker m = enter_section_(b, l, _NONE_, ASE_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r = name_identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AsePlParsing.execute_statement
  public static boolean execute_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_statement")) return false;
    return AsePlParsing.execute_statement(b, l + 1);
  }

  // type_element
  public static boolean type_element_simple(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_simple")) return false;
    // Adds no syntax of its own; it forwards to type_element one nesting level deeper.
    return type_element(b, l + 1);
  }

  // WITH
  public static boolean with_incomplete(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_incomplete")) return false;
    // Consumes a bare WITH with nothing required after it; consumeToken leaves the builder where
    // it is when the current token is of another type.
    return consumeToken(b, ASE_WITH);
  }

  // OR REPLACE
  public static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    boolean r;
    // Both tokens are needed. In 'CREATE OR ACCESS RULE r' this group consumes OR, fails on ACCESS
    // and rewinds, leaving OR for and_or_access_opt to read as part of OR ACCESS.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OR);
    r = r && consumeToken(b, ASE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNC | FUNCTION
  public static boolean func_or_function(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "func_or_function")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FUNC and FUNCTION are distinct token types, so the order only decides which check runs
    // first, not what is accepted.
    r = consumeToken(b, ASE_FUNC);
    if (!r) r = consumeToken(b, ASE_FUNCTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROC | PROCEDURE
  public static boolean proc_or_procedure(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_or_procedure")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As with func_or_function, PROC and PROCEDURE are separate tokens, and
    // drop_procedure_statement counts this whole group as a single element of its pin.
    r = consumeToken(b, ASE_PROC);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [(AND | OR) ACCESS]
  public static boolean and_or_access_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt")) return false;
    // The optional group is parsed and its result ignored, so this rule returns true even on no
    // match; create_rule_statement depends on that, since it chains this rule with && before RULE.
    and_or_access_opt_0(b, l + 1);
    return true;
  }

  private static boolean and_or_access_opt_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AND or OR must be followed by ACCESS; a lone AND or OR is rewound by this section, leaving
    // the token for whatever comes next.
    r = and_or_access_opt_0_0(b, l + 1);
    r = r && consumeToken(b, ASE_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean and_or_access_opt_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "and_or_access_opt_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AND is tried before OR; the inner section only groups the two-way choice.
    r = consumeToken(b, ASE_AND);
    if (!r) r = consumeToken(b, ASE_OR);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWD (<<string>> | <<ident>>)
  public static boolean passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PASSWD must come first; without it the clause fails and rewinds, which is how
    // with_passwd_clause and alter_role_statement_4 detect that it is absent.
    r = consumeToken(b, ASE_PASSWD);
    r = r && passwd_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean passwd_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "passwd_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier, so a quoted password becomes a string and a
    // bare word becomes an identifier subject to name_identifier's reserved-keyword check.
    r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH passwd_clause
  public static boolean with_passwd_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_passwd_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Used as the optional tail of create_role_statement; WITH is kept only when a complete
    // passwd_clause follows, otherwise both are rewound.
    r = consumeToken(b, ASE_WITH);
    r = r && passwd_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE TABLE ^ <<ref SQL_TABLE_REFERENCE>> '(' <<list table_element>> ')' [lock_scheme] [with_clause] [on_segment] [partition_clause] [EXTERNAL TABLE AT <<string>>]
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    boolean r, p;
    // The _NONE_ frame creates ASE_CREATE_TABLE_STATEMENT over whatever this rule consumed;
    // because of the pin the node is kept even when later parts fail.
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TABLE_STATEMENT, "<create table statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && consumeToken(b, ASE_TABLE);
    // Pinned after CREATE TABLE: from here on the rule returns true and keeps its node even if
    // something is missing, so create_statement stops trying the other CREATE forms.
    p = r; // pin = 2
    // Each later element is still attempted after an earlier failure, because report_error_ runs
    // before the trailing && r, and r only records that something failed. Example: 'CREATE TABLE t
    // a int)' lacks '(' but still reads the element list and ')', with an error at the missing
    // '('.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_LEFT_PAREN)) && r;
    // Table elements are column definitions and table constraints in any mix;
    // table_element_parser_ adapts table_element for comma_list.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, table_element_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    // The five trailing wrappers always return true, so a table with none of them still keeps r
    // unchanged. They are read only in this order: LOCK, WITH, ON, PARTITION, EXTERNAL TABLE. A
    // LOCK written after a WITH clause is not recognized.
    r = p && report_error_(b, create_table_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_9(b, l + 1)) && r;
    r = p && report_error_(b, create_table_statement_10(b, l + 1)) && r;
    // exit_section_ receives p as the pinned flag, and r || p reports success to the caller
    // whenever CREATE TABLE was seen.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    // Optional-clause wrapper: lock_scheme runs for its effect and its result is ignored.
    // lock_scheme rewinds itself on a partial match, such as LOCK followed by an unknown mode.
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    lock_scheme(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_7")) return false;
    // Same optional pattern for the WITH option list; a WITH that fails to parse its list is
    // rewound and left in place.
    with_clause(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_8")) return false;
    // Same optional pattern for the segment placement clause.
    on_segment(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_9")) return false;
    // Same optional pattern for partitioning; PARTITION without BY and a method is rewound.
    partition_clause(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_10")) return false;
    create_table_statement_10_0(b, l + 1);
    return true;
  }

  private static boolean create_table_statement_10_0(PsiBuilder b, int l) {
    // EXTERNAL TABLE AT must be followed by a string literal; a partial match such as EXTERNAL
    // TABLE without AT rewinds every token of the group.
    if (!recursion_guard_(b, l, "create_table_statement_10_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXTERNAL);
    r = r && consumeToken(b, ASE_TABLE);
    r = r && consumeToken(b, ASE_AT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_constraint | column_definition
  public static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    // table_constraint is tried first and rewinds on failure, so an element it rejects is re-read
    // from the same token as a column definition; a leading CONSTRAINT name is only accepted as
    // part of a constraint.
    Marker m = enter_section_(b);
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> type_element column_option*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r;
    // SQL_COLUMN_DEFINITION spans name, type and options. A name without a valid type fails the
    // whole definition and rewinds, so a bare name is not a column definition.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION, "<column definition>");
    r = name_identifier(b, l + 1);
    // type_element also absorbs an IDENTITY written directly after the type, as in 'id
    // numeric(10,0) identity'.
    r = r && type_element(b, l + 1);
    r = r && column_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    // Zero or more column options; the loop stops at the first token that starts none of them. The
    // saved position lets empty_element_parsed_guard_ break out if an option succeeded without
    // consuming input, which would otherwise loop forever.
    while (true) {
      int c = current_position_(b);
      if (!column_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
    }
    return true;
  }

  // default_clause | identity_option | column_constraint | collate_clause
  public static boolean column_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_option")) return false;
    boolean r;
    // Each alternative needs a different first token (DEFAULT, IDENTITY, CONSTRAINT or a
    // constraint keyword, COLLATE), so their order does not change what is accepted.
    Marker m = enter_section_(b);
    r = default_clause(b, l + 1);
    if (!r) r = identity_option(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT AseExpressionParsing.value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    boolean r;
    // DEFAULT followed by any value expression, for example 'DEFAULT 0'; the node type is the
    // shared SQL_DEFAULT_CONSTRAINT_DEFINITION.
    Marker m = enter_section_(b, l, _NONE_, SQL_DEFAULT_CONSTRAINT_DEFINITION, "<default clause>");
    r = consumeToken(b, ASE_DEFAULT);
    r = r && AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // IDENTITY
  public static boolean identity_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_option")) return false;
    // IDENTITY only reaches this rule when it comes after another column option; straight after
    // the type it has already been taken by type_element.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, "<identity option>");
    boolean r = consumeToken(b, ASE_IDENTITY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // COLLATE <<ident>>
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    boolean r;
    // The collation name goes through name_identifier, so a reserved keyword cannot serve as the
    // name.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLLATE_CLAUSE, "<collate clause>");
    r = consumeToken(b, ASE_COLLATE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [CONSTRAINT <<ident>>] (not_null | null_constraint | column_unique | column_primary_key | column_references | check_constraint)
  public static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    // An optional CONSTRAINT name comes before the constraint body. The name is kept only if a
    // body follows; 'CONSTRAINT ck' followed by a comma fails, and both tokens are rewound.
    Marker m = enter_section_(b);
    r = column_constraint_0(b, l + 1);
    r = r && column_constraint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_constraint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_0")) return false;
    // The name group is parsed for its effect and its result ignored, so the body check always
    // runs next.
    column_constraint_0_0(b, l + 1);
    return true;
  }

  private static boolean column_constraint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean column_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT NULL needs NOT first and NULL starts null_constraint, so these two cannot overlap; the
    // first of the six bodies that matches wins.
    r = not_null(b, l + 1);
    if (!r) r = null_constraint(b, l + 1);
    if (!r) r = column_unique(b, l + 1);
    if (!r) r = column_primary_key(b, l + 1);
    if (!r) r = column_references(b, l + 1);
    if (!r) r = check_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT NULL
  public static boolean not_null(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null")) return false;
    boolean r;
    // Both tokens go into one SQL_NOT_NULL_CONSTRAINT_DEFINITION; NOT followed by anything other
    // than NULL drops the node and rewinds NOT.
    Marker m = enter_section_(b, l, _NONE_, SQL_NOT_NULL_CONSTRAINT_DEFINITION, "<not null>");
    r = consumeToken(b, ASE_NOT);
    r = r && consumeToken(b, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NULL
  public static boolean null_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_constraint")) return false;
    // A bare NULL yields SQL_NULLABLE_CONSTRAINT_DEFINITION, the counterpart of not_null.
    Marker m = enter_section_(b, l, _NONE_, SQL_NULLABLE_CONSTRAINT_DEFINITION, "<null constraint>");
    boolean r = consumeToken(b, ASE_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UNIQUE [clustered]
  public static boolean column_unique(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique")) return false;
    boolean r;
    // UNIQUE with an optional CLUSTERED or NONCLUSTERED. This column form takes no column list and
    // is not pinned, unlike the table-level unique_key.
    Marker m = enter_section_(b, l, _NONE_, ASE_UNIQUE_CONSTRAINT_DEFINITION, "<column unique>");
    r = consumeToken(b, ASE_UNIQUE);
    r = r && column_unique_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_unique_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_1")) return false;
    clustered(b, l + 1);
    return true;
  }

  // PRIMARY KEY [clustered]
  public static boolean column_primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key")) return false;
    boolean r;
    // Not pinned, unlike the table-level primary_key, so PRIMARY without KEY fails and rewinds
    // inside a column definition.
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<column primary key>");
    r = consumeToken(b, ASE_PRIMARY);
    r = r && consumeToken(b, ASE_KEY);
    r = r && column_primary_key_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_primary_key_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_2")) return false;
    clustered(b, l + 1);
    return true;
  }

  // REFERENCES ^ <<ref SQL_TABLE_REFERENCE>> [column_list]
  public static boolean column_references(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<column references>");
    r = consumeToken(b, ASE_REFERENCES);
    // Pinned after REFERENCES: the SQL_FOREIGN_KEY_DEFINITION node is kept, and a missing table
    // name is reported as an error instead of letting another column option try.
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // The referenced column list is optional, so 'REFERENCES t' alone succeeds with r still true.
    r = p && report_error_(b, column_references_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean column_references_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_references_2")) return false;
    column_list(b, l + 1);
    return true;
  }

  // CHECK ^ '(' AseExpressionParsing.value_expression ')'
  public static boolean check_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_CHECK_CONSTRAINT_DEFINITION, "<check constraint>");
    r = consumeToken(b, ASE_CHECK);
    // Pinned after CHECK: missing parentheses are reported, but the expression is still attempted,
    // so 'CHECK (a > 0' keeps the expression and reports only the absent ')'.
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, ASE_LEFT_PAREN)) && r;
    r = p && report_error_(b, AseExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CLUSTERED | NONCLUSTERED
  public static boolean clustered(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustered")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Shared by column UNIQUE and PRIMARY KEY, table-level keys and CREATE INDEX; every caller
    // treats it as optional.
    r = consumeToken(b, ASE_CLUSTERED);
    if (!r) r = consumeToken(b, ASE_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  // [CONSTRAINT <<ident>>] (primary_key | unique_key | foreign_key | check_constraint)
  public static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    // Same layout as column_constraint, but each body here takes its own column list, except
    // check_constraint, which is shared with the column form.
    Marker m = enter_section_(b);
    r = table_constraint_0(b, l + 1);
    r = r && table_constraint_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_0")) return false;
    table_constraint_0_0(b, l + 1);
    return true;
  }

  private static boolean table_constraint_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // primary_key, unique_key and foreign_key pin after their keywords, so once UNIQUE, say, has
    // been seen the choice is made and check_constraint is not tried.
    r = primary_key(b, l + 1);
    if (!r) r = unique_key(b, l + 1);
    if (!r) r = foreign_key(b, l + 1);
    if (!r) r = check_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY ^ [clustered] column_list
  public static boolean primary_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_PRIMARY_KEY_DEFINITION, "<primary key>");
    r = consumeToken(b, ASE_PRIMARY);
    r = r && consumeToken(b, ASE_KEY);
    // Pinned after PRIMARY KEY, so a missing column list is reported inside this node. Example:
    // 'PRIMARY KEY CLUSTERED (id)' reads CLUSTERED through primary_key_2 and then '(id)'.
    p = r; // pin = 2
    r = p && report_error_(b, primary_key_2(b, l + 1)) && r;
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean primary_key_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_2")) return false;
    clustered(b, l + 1);
    return true;
  }

  // UNIQUE ^ [clustered] column_list
  public static boolean unique_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_UNIQUE_KEY_DEFINITION, "<unique key>");
    r = consumeToken(b, ASE_UNIQUE);
    // Pinned after UNIQUE alone: in a table element, 'UNIQUE' with no column list still counts as
    // a constraint and gets an error for the missing list.
    p = r; // pin = 1
    r = p && report_error_(b, unique_key_1(b, l + 1)) && r;
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean unique_key_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_key_1")) return false;
    clustered(b, l + 1);
    return true;
  }

  // FOREIGN KEY ^ column_list REFERENCES <<ref SQL_TABLE_REFERENCE>> [column_list]
  public static boolean foreign_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, SQL_FOREIGN_KEY_DEFINITION, "<foreign key>");
    r = consumeToken(b, ASE_FOREIGN);
    r = r && consumeToken(b, ASE_KEY);
    // Pinned after FOREIGN KEY: the local columns, REFERENCES and the target table are each
    // reported if missing, while the referenced columns stay optional.
    p = r; // pin = 2
    r = p && report_error_(b, column_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_REFERENCES)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, foreign_key_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean foreign_key_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_5")) return false;
    column_list(b, l + 1);
    return true;
  }

  // LOCK (DATAROWS | DATAPAGES | ALLPAGES)
  public static boolean lock_scheme(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_scheme")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK must be followed by one of the three modes. The rule serves both as an optional CREATE
    // TABLE tail and as an ALTER TABLE action.
    r = consumeToken(b, ASE_LOCK);
    r = r && lock_scheme_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean lock_scheme_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_scheme_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    if (!r) r = consumeToken(b, ASE_ALLPAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH <<list with_option>>
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH and a comma list of with_option items, for example 'WITH fillfactor = 80, identity_gap
    // = 10'.
    r = consumeToken(b, ASE_WITH);
    r = r && AseGeneratedParser.comma_list(b, l + 1, with_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<ident>> | FILLFACTOR | MAX_ROWS_PER_PAGE | EXP_ROW_SIZE | IDENTITY_GAP) ['=' (<<number>> | <<string>> | <<ident>>)]
  public static boolean with_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // name_identifier is tried before the option keywords, so FILLFACTOR and the others are
    // matched as keyword tokens only when name_identifier refuses the token; either way the option
    // name is one token, and the || chain stops at the first match.
    r = name_identifier(b, l + 1) || consumeToken(b, ASE_FILLFACTOR) || consumeToken(b, ASE_MAX_ROWS_PER_PAGE) ||
        consumeToken(b, ASE_EXP_ROW_SIZE) || consumeToken(b, ASE_IDENTITY_GAP);
    // The '=' value part is optional, so a bare option name is accepted.
    r = r && with_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean with_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1")) return false;
    with_option_1_0(b, l + 1);
    return true;
  }

  private static boolean with_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // '=' must be followed by a number, string or identifier, tried in that order. If none
    // follows, '=' is rewound and the option stands as a bare name, with '=' left unread for the
    // caller.
    r = consumeToken(b, ASE_OP_EQ);
    r = r && with_option_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean with_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_option_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON <<ident>>
  public static boolean on_segment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_segment")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Segment placement: ON followed by an identifier. The same rule ends CREATE TABLE, CREATE
    // INDEX and each partition item.
    r = consumeToken(b, ASE_ON);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARTITION BY (ROUNDROBIN | HASH | RANGE | LIST) ['(' <<list column_ref>> ')'] ['(' <<list partition_item>> ')' | <<number>>]
  public static boolean partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY and one of the four methods are required; the column list and the partition
    // list or count after them are optional wrappers.
    r = consumeToken(b, ASE_PARTITION);
    r = r && consumeToken(b, ASE_BY);
    r = r && partition_clause_2(b, l + 1);
    r = r && partition_clause_3(b, l + 1);
    r = r && partition_clause_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ROUNDROBIN);
    if (!r) r = consumeToken(b, ASE_HASH);
    if (!r) r = consumeToken(b, ASE_RANGE);
    if (!r) r = consumeToken(b, ASE_LIST);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_3")) return false;
    partition_clause_3_0(b, l + 1);
    return true;
  }

  private static boolean partition_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both optional parts can start with '(', and this column list gets the first try. For
    // 'PARTITION BY HASH (c1) 4' it takes '(c1)' and the number fills the second part; for
    // 'PARTITION BY ROUNDROBIN (p1 ON seg1)' the column list cannot reach ')', rewinds, and the
    // same '(' is read as a partition item list.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_4")) return false;
    partition_clause_4_0(b, l + 1);
    return true;
  }

  private static boolean partition_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_clause_4_0_0(b, l + 1);
    // A bare number is the other choice, giving a partition count without naming any partitions.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_clause_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_clause_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    // Partition items are separated by commas inside the parentheses; partition_item_parser_
    // adapts partition_item for comma_list.
    r = r && AseGeneratedParser.comma_list(b, l + 1, partition_item_parser_);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [VALUES [LESS THAN] '(' <<list partition_value>> ')'] [on_segment]
  public static boolean partition_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A partition name, an optional VALUES bound list and an optional segment, for example 'p1
    // VALUES LESS THAN (100) ON seg1'.
    r = name_identifier(b, l + 1);
    r = r && partition_item_1(b, l + 1);
    r = r && partition_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item_1")) return false;
    partition_item_1_0(b, l + 1);
    return true;
  }

  private static boolean partition_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VALUES requires the parenthesized list, and LESS THAN between them is optional, so both
    // 'VALUES (1, 2)' and 'VALUES LESS THAN (MAX)' parse.
    r = consumeToken(b, ASE_VALUES);
    r = r && partition_item_1_0_1(b, l + 1);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && AseGeneratedParser.comma_list(b, l + 1, partition_value_parser_);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_item_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item_1_0_1")) return false;
    partition_item_1_0_1_0(b, l + 1);
    return true;
  }

  private static boolean partition_item_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LESS must be followed by THAN; otherwise the pair is rewound and '(' is expected directly
    // after VALUES.
    r = consumeToken(b, ASE_LESS);
    r = r && consumeToken(b, ASE_THAN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean partition_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_item_2")) return false;
    on_segment(b, l + 1);
    return true;
  }

  // MAX | AseExpressionParsing.value_expression
  public static boolean partition_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAX is tried as a keyword before the expression parser sees it, so a MAX bound stays a bare
    // token rather than becoming an expression node.
    r = consumeToken(b, ASE_MAX);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] VIEW ^ <<ref SQL_VIEW_REFERENCE>> [column_list] AS AseDmlParsing.top_query_expression [WITH CHECK OPTION]
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_VIEW_STATEMENT, "<create view statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_VIEW);
    // pin = 3 counts CREATE, the optional OR REPLACE group and VIEW. The optional group always
    // succeeds, so the pin is reached whenever CREATE and VIEW are present, with or without OR
    // REPLACE.
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    // The query after AS is parsed by AseDmlParsing. If it fails, the WITH CHECK OPTION tail is
    // still attempted before the error stands.
    r = p && report_error_(b, AseDmlParsing.top_query_expression(b, l + 1)) && r;
    r = p && report_error_(b, create_view_statement_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    column_list(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7")) return false;
    create_view_statement_7_0(b, l + 1);
    return true;
  }

  private static boolean create_view_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH CHECK OPTION is accepted only as all three tokens; a partial match rewinds and leaves
    // WITH unread.
    r = consumeToken(b, ASE_WITH);
    r = r && consumeToken(b, ASE_CHECK);
    r = r && consumeToken(b, ASE_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [UNIQUE] [clustered] INDEX ^ <<ident>> ON <<ref SQL_TABLE_REFERENCE>> '(' <<list index_column>> ')' [with_clause] [on_segment]
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_INDEX_STATEMENT, "<create index statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && create_index_statement_2(b, l + 1);
    r = r && consumeToken(b, ASE_INDEX);
    // pin = 4 counts CREATE, optional UNIQUE, optional CLUSTERED or NONCLUSTERED, and INDEX.
    // Example: 'CREATE UNIQUE NONCLUSTERED INDEX ix ON t (a DESC)' pins at INDEX, then reads ix,
    // ON, t and one index_column.
    p = r; // pin = 4
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    // This ON comes before the table. The optional on_segment at the end needs a second ON for the
    // segment, as in 'ON t (a) ON seg'.
    r = p && report_error_(b, consumeToken(b, ASE_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_LEFT_PAREN)) && r;
    // Index columns are comma-separated expressions, each with an optional ASC or DESC, through
    // index_column_parser_.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, index_column_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_RIGHT_PAREN)) && r;
    r = p && report_error_(b, create_index_statement_10(b, l + 1)) && r;
    r = p && report_error_(b, create_index_statement_11(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    // UNIQUE is consumed if present and ignored otherwise; the statement node carries no separate
    // flag for it.
    consumeToken(b, ASE_UNIQUE);
    return true;
  }

  private static boolean create_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_2")) return false;
    clustered(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_10")) return false;
    with_clause(b, l + 1);
    return true;
  }

  private static boolean create_index_statement_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_11")) return false;
    on_segment(b, l + 1);
    return true;
  }

  // AseExpressionParsing.value_expression [ASC | DESC]
  public static boolean index_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any value expression, not only a column name, may be indexed; the direction keyword that
    // follows is optional.
    r = AseExpressionParsing.value_expression(b, l + 1);
    r = r && index_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_1")) return false;
    index_column_1_0(b, l + 1);
    return true;
  }

  private static boolean index_column_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_column_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] TRIGGER ^ <<ref SQL_TRIGGER_REFERENCE>> ON <<ref SQL_TABLE_REFERENCE>> FOR <<list trigger_event>> AS AsePlParsing.statement_block
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_TRIGGER_STATEMENT, "<create trigger statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_TRIGGER);
    // pin = 3 as in create_view_statement: CREATE, optional OR REPLACE, TRIGGER.
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TRIGGER_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_ON)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_FOR)) && r;
    // Trigger events form a comma list such as 'FOR INSERT, UPDATE'; the body after AS is parsed
    // by AsePlParsing.statement_block.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, trigger_event_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && report_error_(b, AsePlParsing.statement_block(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // INSERT | UPDATE | DELETE
  public static boolean trigger_event(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one of the three DML keywords per list item; anything else ends the event list.
    r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] DEFAULT ^ <<ident>> AS AseExpressionParsing.value_expression
  public static boolean create_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_default_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_DEFAULT_STATEMENT, "<create default statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_default_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_DEFAULT);
    // pin = 3: CREATE, optional OR REPLACE, DEFAULT. The default object's name must pass
    // name_identifier, and its value is any expression after AS.
    p = r; // pin = 3
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && report_error_(b, AseExpressionParsing.value_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_default_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_default_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // CREATE [or_replace] and_or_access_opt RULE ^ <<ident>> AS AseExpressionParsing.value_expression
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_RULE_STATEMENT, "<create rule statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_rule_statement_1(b, l + 1);
    r = r && and_or_access_opt(b, l + 1);
    r = r && consumeToken(b, ASE_RULE);
    // pin = 4 counts CREATE, OR REPLACE, the AND or OR ACCESS group and RULE. Both middle groups
    // always succeed, so only CREATE and RULE decide the pin; 'CREATE OR REPLACE AND ACCESS RULE r
    // AS ...' consumes each group in turn.
    p = r; // pin = 4
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_AS)) && r;
    r = p && report_error_(b, AseExpressionParsing.value_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // CREATE SCHEMA ^ AUTHORIZATION <<ref SQL_USER_REFERENCE>>
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_SCHEMA_STATEMENT, "<create schema statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && consumeToken(b, ASE_SCHEMA);
    // Pinned after CREATE SCHEMA: AUTHORIZATION and the user reference are then required and
    // reported if missing; no schema elements are parsed after them.
    p = r; // pin = 2
    r = p && report_error_(b, consumeToken(b, ASE_AUTHORIZATION)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE [TEMPORARY | INMEMORY] DATABASE ^ <<ref SQL_SCHEMA_REFERENCE>> [ON <<list device_size>>] [LOG ON <<list device_size>>] [WITH <<list with_option>>] [FOR LOAD]
  public static boolean create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_DATABASE_STATEMENT, "<create database statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && create_database_statement_1(b, l + 1);
    r = r && consumeToken(b, ASE_DATABASE);
    // pin = 3 counts CREATE, the optional TEMPORARY or INMEMORY group and DATABASE. The four tails
    // are read only in the order ON, LOG ON, WITH, FOR LOAD.
    p = r; // pin = 3
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, create_database_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_database_statement_7(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_1")) return false;
    create_database_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean create_database_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEMPORARY is tried before INMEMORY; at most one of them is read before DATABASE.
    r = consumeToken(b, ASE_TEMPORARY);
    if (!r) r = consumeToken(b, ASE_INMEMORY);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_4")) return false;
    create_database_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean create_database_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Data devices: ON followed by device_size items, for example 'ON dev1 = 100, DEFAULT = 50'.
    r = consumeToken(b, ASE_ON);
    r = r && AseGeneratedParser.comma_list(b, l + 1, device_size_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_5")) return false;
    create_database_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean create_database_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOG ON needs both tokens; a LOG without ON rewinds, and the WITH and FOR LOAD tails are
    // tried next.
    r = consumeToken(b, ASE_LOG);
    r = r && consumeToken(b, ASE_ON);
    r = r && AseGeneratedParser.comma_list(b, l + 1, device_size_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_6")) return false;
    create_database_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean create_database_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reuses with_option, the same option grammar as the CREATE TABLE WITH clause.
    r = consumeToken(b, ASE_WITH);
    r = r && AseGeneratedParser.comma_list(b, l + 1, with_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_7")) return false;
    create_database_statement_7_0(b, l + 1);
    return true;
  }

  private static boolean create_database_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR LOAD must be complete; a FOR without LOAD is rewound and left for the caller.
    r = consumeToken(b, ASE_FOR);
    r = r && consumeToken(b, ASE_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<ident>> | DEFAULT) ['=' (<<number>> | <<string>>)]
  public static boolean device_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_size")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A device name or the DEFAULT keyword, then an optional '=' size.
    r = device_size_0(b, l + 1);
    r = r && device_size_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean device_size_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_size_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // An identifier is tried first, so DEFAULT is matched as a keyword token only when
    // name_identifier refuses it.
    r = name_identifier(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean device_size_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_size_1")) return false;
    device_size_1_0(b, l + 1);
    return true;
  }

  private static boolean device_size_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_size_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && device_size_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean device_size_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_size_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The size is a number or a string, unlike with_option, which also accepts an identifier; '='
    // without either is rewound.
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE LOGIN ^ <<ident>> WITH passwd_clause login_option*
  public static boolean create_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_LOGIN_STATEMENT, "<create login statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && consumeToken(b, ASE_LOGIN);
    // Pinned after CREATE LOGIN: the login name, WITH and the password clause are required and
    // reported if missing, then any login options follow.
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_WITH)) && r;
    r = p && report_error_(b, passwd_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_login_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_login_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_login_statement_5")) return false;
    // Zero or more login_option items, with the same stall guard as the column-option loop.
    while (true) {
      int c = current_position_(b);
      if (!login_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_login_statement_5", c)) break;
    }
    return true;
  }

  // DEFAULT DATABASE <<ident>> | DEFAULT LANGUAGE <<ident>> | FULLNAME <<string>> | <<ident>> (<<number>> | <<string>> | <<ident>>)
  public static boolean login_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The two DEFAULT forms come before the generic pair. When DEFAULT DATABASE fails on LANGUAGE
    // it rewinds, so login_option_1 re-reads DEFAULT; the name-and-value pair is tried last and
    // only sees tokens the specific forms rejected.
    r = login_option_0(b, l + 1);
    if (!r) r = login_option_1(b, l + 1);
    if (!r) r = login_option_2(b, l + 1);
    if (!r) r = login_option_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean login_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    r = r && consumeToken(b, ASE_DATABASE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean login_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DEFAULT);
    r = r && consumeToken(b, ASE_LANGUAGE);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean login_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FULLNAME takes only a string literal.
    r = consumeToken(b, ASE_FULLNAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean login_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Generic option: a name followed by a number, string or identifier, for example 'opt 8'; both
    // parts are required.
    r = name_identifier(b, l + 1);
    r = r && login_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean login_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "login_option_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE ROLE ^ <<ref SQL_ROLE_REFERENCE>> [with_passwd_clause]
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_CREATE_ROLE_STATEMENT, "<create role statement>");
    r = consumeToken(b, ASE_CREATE);
    r = r && consumeToken(b, ASE_ROLE);
    // Pinned after CREATE ROLE; the password part is optional and is taken only when WITH and a
    // complete passwd_clause appear together.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE)) && r;
    r = p && report_error_(b, create_role_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    with_passwd_clause(b, l + 1);
    return true;
  }

  // alter_table_statement | alter_database_statement | alter_role_statement | alter_login_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    boolean r;
    // The four alter forms pin after ALTER TABLE, ALTER DATABASE, ALTER ROLE or ALTER LOGIN, so a
    // different object keyword rewinds and the next form re-reads ALTER.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_ALTER_STATEMENT, "<alter statement>");
    r = alter_table_statement(b, l + 1);
    if (!r) r = alter_database_statement(b, l + 1);
    if (!r) r = alter_role_statement(b, l + 1);
    if (!r) r = alter_login_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALTER TABLE ^ <<ref SQL_TABLE_REFERENCE>> alter_table_action
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_TABLE_STATEMENT, "<alter table statement>");
    r = consumeToken(b, ASE_ALTER);
    r = r && consumeToken(b, ASE_TABLE);
    // Pinned after ALTER TABLE: the table reference and one action are then required, and only one
    // action is read per statement.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, alter_table_action(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD <<list table_element>> | DROP CONSTRAINT <<ident>> | DROP <<list column_ref>> | MODIFY <<list column_definition>> | REPLACE <<ref SQL_COLUMN_REFERENCE>> DEFAULT (NULL | AseExpressionParsing.value_expression) | lock_scheme | partition_clause | UNPARTITION | SET <<list with_option>>
  public static boolean alter_table_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Nine alternatives, first success wins. DROP CONSTRAINT comes before the plain DROP column
    // list, so 'DROP CONSTRAINT ck' is read as a constraint drop; if the name is missing that
    // alternative rewinds and the DROP list form gets its turn.
    r = alter_table_action_0(b, l + 1);
    if (!r) r = alter_table_action_1(b, l + 1);
    if (!r) r = alter_table_action_2(b, l + 1);
    if (!r) r = alter_table_action_3(b, l + 1);
    if (!r) r = alter_table_action_4(b, l + 1);
    if (!r) r = lock_scheme(b, l + 1);
    if (!r) r = partition_clause(b, l + 1);
    // UNPARTITION is a single keyword with no arguments.
    if (!r) r = consumeToken(b, ASE_UNPARTITION);
    if (!r) r = alter_table_action_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ADD);
    // ADD takes the same table_element list as CREATE TABLE, but without parentheses.
    r = r && AseGeneratedParser.comma_list(b, l + 1, table_element_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_CONSTRAINT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DROP);
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MODIFY);
    // MODIFY reuses column_definition, so each modified column needs a name and a full type.
    r = r && AseGeneratedParser.comma_list(b, l + 1, column_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPLACE column DEFAULT value. NULL is tried before the expression parser, so 'DEFAULT NULL'
    // is kept as a bare NULL token.
    r = consumeToken(b, ASE_REPLACE);
    r = r && parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, ASE_DEFAULT);
    r = r && alter_table_action_4_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_4_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NULL);
    if (!r) r = AseExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_table_action_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_action_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SET takes the same with_option list as a WITH clause.
    r = consumeToken(b, ASE_SET);
    r = r && AseGeneratedParser.comma_list(b, l + 1, with_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER DATABASE ^ <<ref SQL_SCHEMA_REFERENCE>> [ON <<list device_size>>] [LOG ON <<list device_size>>]
  public static boolean alter_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_DATABASE_STATEMENT, "<alter database statement>");
    r = consumeToken(b, ASE_ALTER);
    r = r && consumeToken(b, ASE_DATABASE);
    // Pinned after ALTER DATABASE. Both ON and LOG ON lists are optional, so 'ALTER DATABASE db'
    // alone succeeds, and when both appear ON must come first.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE)) && r;
    r = p && report_error_(b, alter_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, alter_database_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3")) return false;
    alter_database_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean alter_database_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && AseGeneratedParser.comma_list(b, l + 1, device_size_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_4")) return false;
    alter_database_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_database_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOG);
    r = r && consumeToken(b, ASE_ON);
    r = r && AseGeneratedParser.comma_list(b, l + 1, device_size_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER ROLE ^ <<ref SQL_ROLE_REFERENCE>> (ADD | DROP) (EXCLUSIVE (MEMBERSHIP | ACTIVATION) <<ref SQL_ROLE_REFERENCE>> | passwd_clause)
  public static boolean alter_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_ROLE_STATEMENT, "<alter role statement>");
    r = consumeToken(b, ASE_ALTER);
    r = r && consumeToken(b, ASE_ROLE);
    // Pinned after ALTER ROLE: the role, ADD or DROP and an action are required, as in 'ALTER ROLE
    // r1 ADD EXCLUSIVE MEMBERSHIP r2' or 'ALTER ROLE r1 DROP PASSWD x'.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_ROLE_REFERENCE)) && r;
    r = p && report_error_(b, alter_role_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, alter_role_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ADD);
    if (!r) r = consumeToken(b, ASE_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The EXCLUSIVE form is tried first. It needs MEMBERSHIP or ACTIVATION and a second role
    // reference, and it rewinds if any is missing so passwd_clause can try the same token.
    r = alter_role_statement_4_0(b, l + 1);
    if (!r) r = passwd_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_EXCLUSIVE);
    r = r && alter_role_statement_4_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_role_statement_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_statement_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MEMBERSHIP);
    if (!r) r = consumeToken(b, ASE_ACTIVATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER LOGIN ^ <<ident>> (WITH passwd_clause [MODIFY PASSWD <<string>>] | login_option+)
  public static boolean alter_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_ALTER_LOGIN_STATEMENT, "<alter login statement>");
    r = consumeToken(b, ASE_ALTER);
    r = r && consumeToken(b, ASE_LOGIN);
    // Pinned after ALTER LOGIN: the name is followed either by a password change or by a run of
    // login options.
    p = r; // pin = 2
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, alter_login_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH PASSWD is tried first; if the token after the name is not WITH, the rule falls back to
    // the login-option form.
    r = alter_login_statement_3_0(b, l + 1);
    if (!r) r = alter_login_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_login_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && passwd_clause(b, l + 1);
    r = r && alter_login_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_login_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_0_2")) return false;
    alter_login_statement_3_0_2_0(b, l + 1);
    return true;
  }

  private static boolean alter_login_statement_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MODIFY PASSWD accepts only a string literal, unlike passwd_clause, which also takes an
    // identifier.
    r = consumeToken(b, ASE_MODIFY);
    r = r && consumeToken(b, ASE_PASSWD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_login_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_login_statement_3_1")) return false;
    // One or more: the first login_option is required and sets r, and the loop then reads more
    // until one fails or the stall guard stops it. If the first fails, r stays false and the loop
    // never runs.
    boolean r = login_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!login_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_login_statement_3_1", c)) break;
    }
    return r;
  }

  // drop_table_statement | drop_view_statement | drop_index_statement | drop_trigger_statement | drop_procedure_statement | drop_function_statement | drop_default_statement | drop_rule_statement | drop_database_statement | drop_login_statement | drop_role_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // Eleven drop forms, each beginning with DROP and pinning on its object keyword or the PROC or
    // FUNC group; a form whose object keyword does not match rewinds DROP for the next one.
    Marker m = enter_section_(b, l, _COLLAPSE_, ASE_DROP_STATEMENT, "<drop statement>");
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_default_statement(b, l + 1);
    if (!r) r = drop_rule_statement(b, l + 1);
    if (!r) r = drop_database_statement(b, l + 1);
    if (!r) r = drop_login_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE ^ <<list table_ref>>
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_TABLE_STATEMENT, "<drop table statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_TABLE);
    // Pinned after DROP TABLE; the rest is a comma list of table references read through
    // table_ref_parser_.
    p = r; // pin = 2
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, table_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_TABLE_REFERENCE>>
  public static boolean table_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref")) return false;
    return parseReference(b, l + 1, SQL_TABLE_REFERENCE);
  }

  // DROP VIEW ^ <<list view_ref>>
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_VIEW_STATEMENT, "<drop view statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_VIEW);
    p = r; // pin = 2
    // Same shape as drop_table_statement, but list items become SQL_VIEW_REFERENCE nodes.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, view_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_VIEW_REFERENCE>>
  public static boolean view_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_ref")) return false;
    return parseReference(b, l + 1, SQL_VIEW_REFERENCE);
  }

  // DROP INDEX ^ <<list index_ref>>
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_INDEX_STATEMENT, "<drop index statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_INDEX);
    p = r; // pin = 2
    // Indexes are listed as SQL_INDEX_REFERENCE nodes; the rule adds no separate table qualifier.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, index_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_INDEX_REFERENCE>>
  public static boolean index_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_ref")) return false;
    return parseReference(b, l + 1, SQL_INDEX_REFERENCE);
  }

  // DROP TRIGGER ^ <<list trigger_ref>>
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_TRIGGER_STATEMENT, "<drop trigger statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_TRIGGER);
    p = r; // pin = 2
    // Triggers are listed as SQL_TRIGGER_REFERENCE nodes through trigger_ref_parser_.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_TRIGGER_REFERENCE>>
  public static boolean trigger_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_ref")) return false;
    return parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
  }

  // DROP proc_or_procedure ^ <<list procedure_ref>>
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_PROCEDURE_STATEMENT, "<drop procedure statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && proc_or_procedure(b, l + 1);
    // proc_or_procedure counts as one element for the pin, so both 'DROP PROC p' and 'DROP
    // PROCEDURE p' pin after the object word.
    p = r; // pin = 2
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, procedure_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_PROCEDURE_REFERENCE>>
  public static boolean procedure_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_ref")) return false;
    return parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
  }

  // DROP func_or_function ^ <<list function_ref>>
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_FUNCTION_STATEMENT, "<drop function statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && func_or_function(b, l + 1);
    // Same counting as drop_procedure_statement, with FUNC or FUNCTION as the second element.
    p = r; // pin = 2
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, function_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ref SQL_FUNCTION_REFERENCE>>
  public static boolean function_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_ref")) return false;
    return parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
  }

  // DROP DEFAULT ^ <<list name_item>>
  public static boolean drop_default_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_default_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_DEFAULT_STATEMENT, "<drop default statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_DEFAULT);
    p = r; // pin = 2
    // Defaults and rules are named with name_item, a plain identifier with an optional dotted
    // qualifier, rather than with a reference node.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, name_item_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP RULE ^ <<list name_item>>
  public static boolean drop_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_rule_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_RULE_STATEMENT, "<drop rule statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_RULE);
    p = r; // pin = 2
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, name_item_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ident>> ['.' <<ident>>]
  public static boolean name_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example: 'dbo.r1' reads dbo, then '.', then r1, while 'r1' alone stops after the first
    // identifier; a trailing '.' with no name after it is rewound.
    r = name_identifier(b, l + 1);
    r = r && name_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean name_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_item_1")) return false;
    name_item_1_0(b, l + 1);
    return true;
  }

  private static boolean name_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "name_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DOT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP DATABASE ^ <<list database_ref>>
  public static boolean drop_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_DATABASE_STATEMENT, "<drop database statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_DATABASE);
    p = r; // pin = 2
    // Databases are listed through database_ref_parser_, so each name becomes an
    // SQL_SCHEMA_REFERENCE.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, database_ref_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP LOGIN ^ <<list name_item>> [WITH OVERRIDE]
  public static boolean drop_login_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_LOGIN_STATEMENT, "<drop login statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_LOGIN);
    p = r; // pin = 2
    // Logins are listed as name_item; WITH OVERRIDE is an optional tail that must appear as two
    // tokens.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, name_item_parser_)) && r;
    r = p && report_error_(b, drop_login_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_login_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_3")) return false;
    drop_login_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean drop_login_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_login_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP ROLE ^ <<list role_ref>> [WITH OVERRIDE]
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_DROP_ROLE_STATEMENT, "<drop role statement>");
    r = consumeToken(b, ASE_DROP);
    r = r && consumeToken(b, ASE_ROLE);
    p = r; // pin = 2
    // Roles are listed as SQL_ROLE_REFERENCE nodes, followed by the same optional WITH OVERRIDE
    // tail as DROP LOGIN.
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, role_ref_parser_)) && r;
    r = p && report_error_(b, drop_role_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean drop_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_3")) return false;
    drop_role_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean drop_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    r = r && consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ref SQL_ROLE_REFERENCE>>
  public static boolean role_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "role_ref")) return false;
    return parseReference(b, l + 1, SQL_ROLE_REFERENCE);
  }

  // GRANT ^ privilege_list [ON <<ref SQL_REFERENCE>> [column_list]] TO <<list grantee>> [WITH GRANT OPTION]
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_GRANT_STATEMENT, "<grant statement>");
    r = consumeToken(b, ASE_GRANT);
    // Pinned after GRANT: privileges, TO and grantees are required, while the ON object and WITH
    // GRANT OPTION are optional, as in 'GRANT SELECT, UPDATE (c1) ON t TO PUBLIC WITH GRANT
    // OPTION'.
    p = r; // pin = 1
    r = p && report_error_(b, privilege_list(b, l + 1)) && r;
    r = p && report_error_(b, grant_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_TO)) && r;
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    r = p && report_error_(b, grant_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean grant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    grant_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean grant_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    // The object is parsed as a general SQL_REFERENCE rather than a table-specific one, and an
    // optional column list may follow it.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    r = r && grant_statement_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_2_0_2")) return false;
    column_list(b, l + 1);
    return true;
  }

  private static boolean grant_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5")) return false;
    grant_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean grant_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WITH GRANT OPTION must appear as all three tokens; a partial match rewinds.
    r = consumeToken(b, ASE_WITH);
    r = r && consumeToken(b, ASE_GRANT);
    r = r && consumeToken(b, ASE_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // REVOKE ^ [GRANT OPTION FOR] privilege_list [ON <<ref SQL_REFERENCE>> [column_list]] FROM <<list grantee>> [CASCADE]
  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_REVOKE_STATEMENT, "<revoke statement>");
    r = consumeToken(b, ASE_REVOKE);
    // Pinned after REVOKE: GRANT OPTION FOR, the ON object and CASCADE are optional, while the
    // privileges, FROM and grantees are required.
    p = r; // pin = 1
    r = p && report_error_(b, revoke_statement_1(b, l + 1)) && r;
    r = p && report_error_(b, privilege_list(b, l + 1)) && r;
    r = p && report_error_(b, revoke_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, AseGeneratedParser.comma_list(b, l + 1, grantee_parser_)) && r;
    r = p && report_error_(b, revoke_statement_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    revoke_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GRANT OPTION FOR must be complete; otherwise all three tokens are rewound before
    // privilege_list runs.
    r = consumeToken(b, ASE_GRANT);
    r = r && consumeToken(b, ASE_OPTION);
    r = r && consumeToken(b, ASE_FOR);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3")) return false;
    revoke_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    r = r && revoke_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_3_0_2")) return false;
    column_list(b, l + 1);
    return true;
  }

  private static boolean revoke_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_6")) return false;
    // CASCADE is consumed if present; its absence does not affect the result.
    consumeToken(b, ASE_CASCADE);
    return true;
  }

  // ALL [PRIVILEGES] | ROLE <<list role_ref>> | <<list privilege>>
  public static boolean privilege_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ALL and ROLE forms are tried before the generic list. 'ALL PRIVILEGES' and 'ALL' both
    // parse, and ROLE takes a comma list of role references.
    r = privilege_list_0(b, l + 1);
    if (!r) r = privilege_list_1(b, l + 1);
    if (!r) r = AseGeneratedParser.comma_list(b, l + 1, privilege_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    r = r && privilege_list_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_list_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_0_1")) return false;
    consumeToken(b, ASE_PRIVILEGES);
    return true;
  }

  private static boolean privilege_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ROLE);
    r = r && AseGeneratedParser.comma_list(b, l + 1, role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SELECT | INSERT | UPDATE | DELETE | REFERENCES | EXECUTE | EXEC | CREATE | TRUNCATE | DBCC | <<ident>>)+ [column_list]
  public static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A privilege is a run of one or more words followed by an optional column list; commas
    // between privileges are handled by the caller's comma_list.
    r = privilege_0(b, l + 1);
    r = r && privilege_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_0")) return false;
    // The first word is required; more words are read while they match, so a multi-word privilege
    // becomes a single item.
    boolean r = privilege_0_0(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!privilege_0_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privilege_0", c)) break;
    }
    return r;
  }

  private static boolean privilege_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword privileges come first, then any identifier that name_identifier accepts; CREATE,
    // TRUNCATE and REFERENCES appear here as privilege words.
    r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_INSERT);
    if (!r) r = consumeToken(b, ASE_UPDATE);
    if (!r) r = consumeToken(b, ASE_DELETE);
    if (!r) r = consumeToken(b, ASE_REFERENCES);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    if (!r) r = consumeToken(b, ASE_EXEC);
    if (!r) r = consumeToken(b, ASE_CREATE);
    if (!r) r = consumeToken(b, ASE_TRUNCATE);
    if (!r) r = consumeToken(b, ASE_DBCC);
    if (!r) r = name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_1")) return false;
    column_list(b, l + 1);
    return true;
  }

  // PUBLIC | <<ref SQL_USER_REFERENCE>>
  public static boolean grantee(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PUBLIC is matched as a keyword before any user reference is tried.
    r = consumeToken(b, ASE_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE TABLE ^ <<ref SQL_TABLE_REFERENCE>> [PARTITION <<ident>>]
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_TRUNCATE_TABLE_STATEMENT, "<truncate table statement>");
    r = consumeToken(b, ASE_TRUNCATE);
    r = r && consumeToken(b, ASE_TABLE);
    // Pinned after TRUNCATE TABLE; the optional PARTITION name follows the table reference.
    p = r; // pin = 2
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, truncate_table_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(b, l + 1);
    return true;
  }

  private static boolean truncate_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARTITION);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_name [type_length] [IDENTITY]
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // SQL_TYPE_ELEMENT spans the name, the optional length and the optional IDENTITY. Example:
    // 'numeric(10,2)' reads the name, then '(', 10, ',', 2, ')'.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, "<type element>");
    r = type_name(b, l + 1);
    r = r && type_element_1(b, l + 1);
    r = r && type_element_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    type_length(b, l + 1);
    return true;
  }

  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    // IDENTITY directly after the type is consumed here, so in a column definition it becomes part
    // of the type node rather than an identity_option.
    consumeToken(b, ASE_IDENTITY);
    return true;
  }

  // '(' <<number>> [',' <<number>>] ')'
  public static boolean type_length(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One or two numbers in parentheses; a non-number after '(' rewinds the whole length, leaving
    // '(' unread.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && type_length_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_length_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2")) return false;
    type_length_2_0(b, l + 1);
    return true;
  }

  private static boolean type_length_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_length_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The scale part: a comma must be followed by a number, otherwise the comma is rewound and ')'
    // is expected next.
    r = consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNSIGNED (INT | INTEGER | BIGINT | SMALLINT | TINYINT) | CHAR [VARYING] | CHARACTER [VARYING] | DOUBLE PRECISION | <<ref SQL_TYPE_REFERENCE>>
  public static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The multi-word built-in types are matched as token sequences before the catch-all type
    // reference, so 'CHAR VARYING' and 'DOUBLE PRECISION' stay single type names.
    r = type_name_0(b, l + 1);
    if (!r) r = type_name_1(b, l + 1);
    if (!r) r = type_name_2(b, l + 1);
    if (!r) r = type_name_3(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNSIGNED must be followed by one of the five integer keywords; otherwise the whole
    // alternative rewinds.
    r = consumeToken(b, ASE_UNSIGNED);
    r = r && type_name_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INT);
    if (!r) r = consumeToken(b, ASE_INTEGER);
    if (!r) r = consumeToken(b, ASE_BIGINT);
    if (!r) r = consumeToken(b, ASE_SMALLINT);
    if (!r) r = consumeToken(b, ASE_TINYINT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VARYING after CHAR is optional; in 'char(10)' CHAR is read here and the length by
    // type_element.
    r = consumeToken(b, ASE_CHAR);
    r = r && type_name_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_name_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same form as the CHAR alternative, for the longer CHARACTER keyword.
    r = consumeToken(b, ASE_CHARACTER);
    r = r && type_name_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean type_name_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_2_1")) return false;
    consumeToken(b, ASE_VARYING);
    return true;
  }

  private static boolean type_name_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOUBLE alone is not accepted by this alternative; it rewinds and falls through to the type
    // reference.
    r = consumeToken(b, ASE_DOUBLE);
    r = r && consumeToken(b, ASE_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // an identifier that is not a reserved keyword of the dialect
  static boolean name_identifier(PsiBuilder b, int l) {
    // Has no recursion guard and passes l unchanged. It returns false without calling
    // parseIdentifier when reservedKeywordCondition holds, so alternatives that list keywords
    // after name_identifier reach them only when this rule refuses the token.
    return !reservedKeywordCondition(b, l) && parseIdentifier(b, l);
  }

  // Parser adapters let comma_list and p_list call a rule through an object; each adds one nesting
  // level before calling its rule, matching the l + 1 convention of direct calls.
  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  static final Parser column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_definition(b, l + 1);
    }
  };

  static final Parser column_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_ref(b, l + 1);
    }
  };

  static final Parser database_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_ref(b, l + 1);
    }
  };

  static final Parser device_size_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return device_size(b, l + 1);
    }
  };

  static final Parser function_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return function_ref(b, l + 1);
    }
  };

  static final Parser grantee_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };

  static final Parser index_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_column(b, l + 1);
    }
  };

  static final Parser index_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_ref(b, l + 1);
    }
  };

  static final Parser name_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return name_item(b, l + 1);
    }
  };

  static final Parser partition_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_item(b, l + 1);
    }
  };

  static final Parser partition_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_value(b, l + 1);
    }
  };

  static final Parser privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };

  static final Parser procedure_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return procedure_ref(b, l + 1);
    }
  };

  static final Parser role_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return role_ref(b, l + 1);
    }
  };

  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  static final Parser table_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_ref(b, l + 1);
    }
  };

  static final Parser trigger_event_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_event(b, l + 1);
    }
  };

  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_ref(b, l + 1);
    }
  };

  static final Parser view_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_ref(b, l + 1);
    }
  };

  static final Parser with_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return with_option(b, l + 1);
    }
  };

  // Adapter over this class's comma_paren_semicolon_recover wrapper, which in turn delegates to
  // AseGeneratedParser.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_paren_semicolon_recover(b, l + 1);
    }
  };

  // Adapter over the local value_expression wrapper, so AseExpressionParsing is reached two
  // nesting levels below the caller.
  static final Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return value_expression(b, l + 1);
    }
  };
}
