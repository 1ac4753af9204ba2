package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;

public class H2DdlParsing {

  // AS string
  private static boolean create_alias_statement_5_1(PsiBuilder b, int l) {
    // Returns false once the nesting depth limit is exceeded, which stops runaway recursion on
    // deeply nested input.
    if (!recursion_guard_(b, l, "create_alias_statement_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE CONSTANT [ IF NOT EXISTS ] rconstant
  VALUE ivalue
  */
  public static boolean create_constant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constant_statement")) return false;
    // This is a cheap lookahead before a marker is created. Input that does not start with CREATE
    // fails without touching the builder.
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_CONSTANT_STATEMENT, null);
    // Both CREATE and CONSTANT must follow in sequence. Pin 0 means no pin inside this token run.
    r = consumeTokens(b, 0, H2_CREATE, H2_CONSTANT);
    r = r && create_constant_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, H2ElementTypes.Extra.H2_CONSTANT_REFERENCE);
    // Pin point: once CREATE CONSTANT and the name have matched, the statement counts as
    // recognized. Later failures are reported as errors instead of rolling back, so the method
    // returns true through r || p.
    p = r;
    // A missing VALUE keyword is reported here, but parsing goes on so the rest of the statement
    // still gets a tree.
    r = r && report_error_(b, consumeToken(b, H2_VALUE));
    // The form p && X && r still runs X after an earlier part failed, so the value expression is
    // parsed even when VALUE is missing. The last part is not wrapped in report_error_ because
    // exit_section_ reports the failure of the pinned section.
    r = p && H2ExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_constant_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_constant_statement_2")) return false;
    // The IF NOT EXISTS group is optional, so its result is ignored and true is always returned.
    // Any partial match is rolled back inside if_not_exists.
    if_not_exists(b, l + 1);
    return true;
  }

  /*
  CREATE DOMAIN [ IF NOT EXISTS ] rdomain AS rdata_type
   [ default_clause ]
   [ [ NOT ] NULL ]
   [ SELECTIVITY iselectivity ]
   [ CHECK r_expression ]
  */
  public static boolean create_domain_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_DOMAIN_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_DOMAIN);
    r = r && create_domain_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    // Pin after the domain name. The AS keyword, the type and the optional clauses that follow
    // only produce error markers when they are wrong.
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_AS));
    // The optional clauses must come in this order: default, [NOT] NULL, SELECTIVITY, CHECK. A
    // clause written out of order is not matched here.
    r = p && report_error_(b, type_element(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_domain_statement_8(b, l + 1)) && r;
    r = p && create_domain_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_domain_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ default_clause ]
  private static boolean create_domain_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_6")) return false;
    default_clause(b, l + 1);
    return true;
  }

  // [ [ NOT ] NULL ]
  private static boolean create_domain_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_7")) return false;
    not_opt_null(b, l + 1);
    return true;
  }

  // [ SELECTIVITY iselectivity ]
  private static boolean create_domain_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_8")) return false;
    selectivity_clause(b, l + 1);
    return true;
  }

  // [ CHECK r_expression ]
  private static boolean create_domain_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_9")) return false;
    create_domain_statement_9_0(b, l + 1);
    return true;
  }

  // CHECK r_expression
  private static boolean create_domain_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_domain_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CHECK);
    r = r && H2ExpressionParsing.value_expression(b, l + 1);
    // Without this section, a CHECK keyword with no valid expression after it would leave CHECK
    // consumed. Here it is rolled back instead.
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE ( index_variant | key_variant ) in_table_column_list_clause
  */
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_INDEX_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    // The pin comes right after the index or key variant, before in_table_column_list_clause. A
    // broken column list then stays inside a CREATE INDEX node instead of failing the statement.
    p = r;
    r = r && in_table_column_list_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // index_variant | key_variant
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = index_variant(b, l + 1);
    // key_variant is tried only when index_variant returns false. The section rolls back if
    // neither one matches.
    if (!r) r = key_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE [ [ global_local ] TEMPORARY ] LINKED TABLE [ IF NOT EXISTS ] rtable
  ( string , string , string , string , string [ , string ] )
  [ EMIT UPDATES | READONLY ]
  */
  public static boolean create_linked_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_LINKED_TABLE_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_linked_table_statement_1(b, l + 1);
    r = r && consumeTokens(b, 0, H2_LINKED, H2_TABLE);
    r = r && create_linked_table_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pin point: after CREATE [TEMPORARY] LINKED TABLE name, the parenthesized argument list is
    // parsed with error reporting. Missing pieces are flagged one by one rather than dropping the
    // statement.
    p = r;
    r = r && report_error_(b, consumeToken(b, H2_LEFT_PAREN));
    // Five strings are required, each separated by a comma. Each missing token or string is
    // reported on its own and the parser keeps going.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_COMMA)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The sixth string is optional. The inner section rolls back a lone comma, so ", )" leaves the
    // comma for the error at the closing parenthesis.
    r = p && report_error_(b, create_linked_table_statement_16(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_RIGHT_PAREN)) && r;
    r = p && create_linked_table_statement_18(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ [ global_local ] TEMPORARY ]
  private static boolean create_linked_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_1")) return false;
    create_linked_table_statement_1_0(b, l + 1);
    return true;
  }

  // [ global_local ] TEMPORARY
  private static boolean create_linked_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // The global_local part always succeeds, so TEMPORARY alone decides whether this optional
    // group matches. If TEMPORARY is absent, anything consumed by global_local is rolled back.
    boolean r = create_linked_table_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, H2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ global_local ]
  private static boolean create_linked_table_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_1_0_0")) return false;
    global_local(b, l + 1);
    return true;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_linked_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_4")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ , string ]
  private static boolean create_linked_table_statement_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_16")) return false;
    create_linked_table_statement_16_0(b, l + 1);
    return true;
  }

  // , string
  private static boolean create_linked_table_statement_16_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_16_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ EMIT UPDATES | READONLY ]
  private static boolean create_linked_table_statement_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_18")) return false;
    create_linked_table_statement_18_0(b, l + 1);
    return true;
  }

  // EMIT UPDATES | READONLY
  private static boolean create_linked_table_statement_18_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_linked_table_statement_18_0")) return false;
    Marker m = enter_section_(b);
    // If EMIT matches but UPDATES does not, the section rolls back EMIT and READONLY is tried
    // instead.
    boolean r = parseTokens(b, 0, H2_EMIT, H2_UPDATES);
    if (!r) r = consumeToken(b, H2_READONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  CREATE ROLE [ IF NOT EXISTS ] rrole
  */
  public static boolean create_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r;
    // Unlike the other CREATE forms, this one has no pin. If the role name is missing, the whole
    // section rolls back and returns false, so create_statement can try later alternatives.
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_CREATE, H2_ROLE);
    r = r && create_role_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The statement type is attached only when every part matched. On failure the consumed tokens
    // are given back.
    exit_section_(b, m, H2_CREATE_ROLE_STATEMENT, r);
    return r;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_role_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_role_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  /*
  CREATE SCHEMA [ IF NOT EXISTS ] rschema [ authorization_clause ]
  */
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_SCHEMA);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // Pin after the schema name. The optional authorization clause never causes the statement to
    // be dropped.
    p = r;
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ authorization_clause ]
  private static boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  /*
  CREATE SEQUENCE [ IF NOT EXISTS ] rsequence
  [ START WITH istart ]
  [ increment_by_clause ]
  [ CACHE icache ]
  */
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_SEQUENCE_STATEMENT, null);
    r = consumeTokens(b, 0, H2_CREATE, H2_SEQUENCE);
    r = r && create_sequence_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    // Pin after the sequence name. START WITH, the increment and CACHE are optional, but they are
    // accepted only in this order.
    p = r;
    r = r && report_error_(b, create_sequence_statement_4(b, l + 1));
    r = p && report_error_(b, create_sequence_statement_5(b, l + 1)) && r;
    r = p && create_sequence_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ IF NOT EXISTS ]
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists(b, l + 1);
    return true;
  }

  // [ START WITH istart ]
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    create_sequence_statement_4_0(b, l + 1);
    return true;
  }

  // START WITH istart
  private static boolean create_sequence_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, H2_START, H2_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ increment_by_clause ]
  private static boolean create_sequence_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_5")) return false;
    increment_by_clause(b, l + 1);
    return true;
  }

  // [ CACHE icache ]
  private static boolean create_sequence_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_6")) return false;
    create_sequence_statement_6_0(b, l + 1);
    return true;
  }

  // CACHE icache
  private static boolean create_sequence_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, H2_CACHE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  create_aggregate_statement |
  create_alias_statement |
  create_constant_statement |
  create_domain_statement |
  create_index_statement |
  create_linked_table_statement |
  create_role_statement |
  create_schema_statement |
  create_sequence_statement |
  create_table_statement |
  create_trigger_statement |
  create_user_statement |
  create_view_statement
  */
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r;
    // Each alternative returns true once it passes its own pin, even if it is full of errors, and
    // no later alternative is tried after that. The order below therefore decides which form
    // claims an ambiguous CREATE.
    Marker m = enter_section_(b, l, 1, H2_CREATE_STATEMENT, null);
    r = create_aggregate_statement(b, l + 1);
    if (!r) r = create_alias_statement(b, l + 1);
    if (!r) r = create_constant_statement(b, l + 1);
    if (!r) r = create_domain_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_linked_table_statement(b, l + 1);
    if (!r) r = create_role_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    // This section is not pinned, so if no alternative matches, everything consumed here is rolled
    // back and false is returned.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
  CREATE ... TABLE [ IF NOT EXISTS ] rtable ...
  */
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, H2_CREATE_TABLE_STATEMENT, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && create_table_statement_2(b, l + 1);
    r = r && consumeToken(b, H2_TABLE);
    r = r && create_table_statement_4(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pin after the table name. Everything after it is parsed with error recovery inside CREATE
    // TABLE.
    p = r;
    r = r && report_error_(b, create_table_statement_6(b, l + 1));
    r = p && report_error_(b, create_table_statement_7(b, l + 1)) && r;
    r = p && create_table_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * The group is optional: the inner result is ignored and true is always returned.
   */
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    create_table_statement_1_0(b, l + 1);
    return true;
  }
}
