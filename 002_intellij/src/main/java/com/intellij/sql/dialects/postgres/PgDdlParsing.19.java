package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /*
    create_role_statement:
      CREATE ROLE role_reference [ WITH ] role_option*
  */
  public static boolean create_role_statement(PsiBuilder b, int l) {
    // Every parse step passes l + 1 to its children, so this guard fails once nesting passes the
    // depth limit and stops runaway recursion.
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    // A cheap check for CREATE before any marker is opened, so input that cannot match costs
    // nothing here.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_ROLE_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_ROLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // Once CREATE ROLE and the role reference are read, the statement is pinned: it is returned as
    // matched even if later parts fail, and the other CREATE alternatives are not tried.
    p = r; // pin = 3
    // Options are optional and this part always succeeds, so "CREATE ROLE r" alone is a complete
    // statement.
    r = r && create_role_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH? role_option*)?
  private static boolean create_role_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3")) return false;
    create_role_statement_3_0(b, l + 1);
    return true;
  }

  // WITH? role_option*
  private static boolean create_role_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_role_statement_3_0_0(b, l + 1);
    r = r && create_role_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH?
  private static boolean create_role_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // role_option*
  private static boolean create_role_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_3_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!role_option(b, l + 1)) break;
      // Stops the loop when an option succeeds without consuming input; otherwise the loop would
      // never end.
      if (!empty_element_parsed_guard_(b, "create_role_statement_3_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
    create_rule_statement:
      CREATE or_replace? RULE rule_reference AS ON rule_event to_table_clause where_clause?
      DO [ ALSO | INSTEAD ] ( NOTHING | rule_command_list | rule_command )
  */
  public static boolean create_rule_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_RULE_STATEMENT, null);
    r = consumeToken(b, PG_CREATE);
    r = r && create_rule_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    // Pinned after the rule name. Each later step is written as "p && step && r", so the step
    // still runs after an earlier one failed. A missing "AS ON" is reported, and DO and the
    // command are still parsed.
    p = r; // pin = 3
    // The -1 variant is used only after the pin, where 0 is used before it, so a missing keyword
    // is reported inside the pinned statement.
    r = r && report_error_(b, consumeTokens(b, -1, PG_AS, PG_ON));
    r = p && report_error_(b, rule_event(b, l + 1)) && r;
    r = p && report_error_(b, to_table_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_rule_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_DO)) && r;
    r = p && report_error_(b, create_rule_statement_9(b, l + 1)) && r;
    r = p && create_rule_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_replace? RULE
  private static boolean create_rule_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_rule_statement_1_0(b, l + 1);
    r = r && consumeToken(b, PG_RULE);
    exit_section_(b, m, null, r);
    return r;
  }

  // or_replace?
  private static boolean create_rule_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_1_0")) return false;
    // The result is ignored: OR REPLACE may be absent.
    PgPlParsing.or_replace(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean create_rule_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_7")) return false;
    PgDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [ ALSO | INSTEAD ]
  private static boolean create_rule_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_9")) return false;
    create_rule_statement_9_0(b, l + 1);
    return true;
  }

  // ALSO | INSTEAD
  private static boolean create_rule_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALSO);
    if (!r) r = consumeToken(b, PG_INSTEAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOTHING | rule_command_list | rule_command
  private static boolean create_rule_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_rule_statement_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in order and the first match wins, so NOTHING is checked before either command form.
    r = consumeToken(b, PG_NOTHING);
    if (!r) r = rule_command_list(b, l + 1);
    if (!r) r = rule_command(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   create_schema_statement
    : CREATE SCHEMA if_not_exists? ( authorization_clause | SchemaName_E authorization_clause? ) schema_element*
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    // This rule has no pin. Any failure rolls the whole section back and returns false, so
    // create_statement moves on to the next alternative.
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_CREATE, PG_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && create_schema_statement_3(b, l + 1);
    r = r && create_schema_statement_4(b, l + 1);
    // The node type is given on exit, so it is only created when the whole rule succeeded.
    exit_section_(b, m, PG_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // authorization_clause | SchemaName_E authorization_clause?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare authorization clause is tried first. Otherwise a schema name is needed, optionally
    // followed by an authorization clause.
    r = authorization_clause(b, l + 1);
    if (!r) r = create_schema_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SchemaName_E authorization_clause?
  private static boolean create_schema_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    r = r && create_schema_statement_3_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause?
  private static boolean create_schema_statement_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_1_1")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // schema_element*
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   create_sequence_statement:
    : ( CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE ) if_not_exists? SequenceName_E sequence_option*
  */
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SEQUENCE_STATEMENT, null);
    r = create_sequence_statement_0(b, l + 1);
    r = r && create_sequence_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    // Pinned after the sequence name, so bad options are reported inside this statement rather
    // than dropping it.
    p = r; // pin = 3
    r = r && create_sequence_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE SEQUENCE | CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back on failure, unlike consumeTokens. For "CREATE TEMP SEQUENCE s" it
    // reads CREATE, fails at TEMP and rewinds, so the next alternative can read CREATE again.
    r = parseTokens(b, 0, PG_CREATE, PG_SEQUENCE);
    if (!r) r = create_sequence_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE temporary_or_temp SEQUENCE
  private static boolean create_sequence_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CREATE);
    r = r && temporary_or_temp(b, l + 1);
    r = r && consumeToken(b, PG_SEQUENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_sequence_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // sequence_option*
  private static boolean create_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*
   create_server_statement
    : CREATE SERVER ServerName_E ( TYPE StringLiteral )? ( VERSION StringLiteral )? FOREIGN DATA WRAPPER ForeignWrapperName_E simple_options_clause?
  */
  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_SERVER_STATEMENT, null);
    r = consumeTokens(b, 0, PG_CREATE, PG_SERVER);
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
    // Pinned after the server name. Parts are order-sensitive: "VERSION '1' TYPE 'x'" skips TYPE,
    // reads VERSION, then reports FOREIGN expected at TYPE, while the statement is still kept.
    p = r; // pin = 3
    r = r && report_error_(b, create_server_statement_3(b, l + 1));
    r = p && report_error_(b, create_server_statement_4(b, l + 1)) && r;
    // All three keywords are required after the optional TYPE and VERSION parts.
    r = p && report_error_(b, consumeTokens(b, -1, PG_FOREIGN, PG_DATA, PG_WRAPPER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE)) && r;
    r = p && create_server_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( TYPE stringLiteral )?
  private static boolean create_server_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3")) return false;
    create_server_statement_3_0(b, l + 1);
    return true;
  }

  // TYPE stringLiteral
  private static boolean create_server_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_TYPE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( VERSION stringLiteral )?
  private static boolean create_server_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4")) return false;
    create_server_statement_4_0(b, l + 1);
    return true;
  }

  // VERSION stringLiteral
  private static boolean create_server_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_VERSION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_options_clause?
  private static boolean create_server_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_9")) return false;
    simple_options_clause(b, l + 1);
    return true;
  }

  /*
  create_statement:
      create_database_statement
    | create_function_statement
    | create_group_statement
    | create_schema_statement
    | create_table_statement
    | create_view_statement
    | isPostgres pg_create_statement
    | isRedshift rs_create_statement
    | create_user_statement
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // Collapse means that when this wrapper would hold only the one matched statement, that
    // statement stands alone. The label names the element in "expected" errors.
    Marker m = enter_section_(b, l, _COLLAPSE_, PG_CREATE_STATEMENT, "<create statement>");
    // Alternatives are tried in this order and the first to match wins. Most start with CREATE and
    // pin after their name, so a pinned earlier alternative stops the search even when it has
    // errors.
    r = create_database_statement(b, l + 1);
    if (!r) r = PgPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_group_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_statement_6(b, l + 1);
    if (!r) r = create_statement_7(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // isPostgres pg_create_statement
  private static boolean create_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The dialect check runs before any token is consumed, so pg_create_statement is never
    // attempted for other dialects.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_create_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift rs_create_statement
  private static boolean create_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same gate for the Redshift-only statements.
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_create_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   create_table_statement:
    ( CREATE TABLE | CREATE table_create_options TABLE ) if_not_exists? TableName_E create_table_statement_tail
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, PG_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TABLE_STATEMENT, null);
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned after the table name. If no dialect tail matches, the table statement is still kept,
    // with an error.
    p = r; // pin = 3
    r = r && create_table_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE table_create_options TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain form is tried with rollback, so on "CREATE UNLOGGED TABLE" or similar input the
    // option form below starts again from CREATE.
    r = parseTokens(b, 0, PG_CREATE, PG_TABLE);
    if (!r) r = create_table_statement_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE table_create_options TABLE
  private static boolean create_table_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CREATE);
    r = r && table_create_options(b, l + 1);
    r = r && consumeToken(b, PG_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // isPostgres pg_create_table_statement_tail | isRedshift rs_create_table_statement_tail
  static boolean create_table_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Exactly one tail applies, chosen by dialect. The check comes first, so the tail of the other
    // dialect is never parsed.
    r = create_table_statement_tail_0(b, l + 1);
    if (!r) r = create_table_statement_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isPostgres pg_create_table_statement_tail
  private static boolean create_table_statement_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && pg_create_table_statement_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // isRedshift rs_create_table_statement_tail
  private static boolean create_table_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgGeneratedParser.isRedshift(b, l + 1);
    r = r && rs_create_table_statement_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
