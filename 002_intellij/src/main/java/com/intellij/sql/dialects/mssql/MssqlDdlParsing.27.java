package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Recursive-descent rules for MSSQL DDL statements. Each rule takes the builder and the nesting
 * level l, and passes l + 1 to sub-rules. It returns false at once when recursion_guard_ rejects
 * the depth. A section opened by enter_section_ is rolled back on failure unless its pin flag p is
 * set. In that case the node is kept and the error is reported inside it.
 */
public class MssqlDdlParsing {

  // MSSQL_FROM MSSQL_PROVIDER cryptographic_provider_reference
  private static boolean create_symmetric_key_statement_tail_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_symmetric_key_statement_tail_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pin 1: once MSSQL_FROM is consumed the call returns true. A missing MSSQL_PROVIDER is then
    // reported as an error instead of the branch backing out.
    boolean r = consumeTokens(b, 1, MSSQL_FROM, MSSQL_PROVIDER);
    boolean p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // symmetric_key_with_options_clause?
  private static boolean create_symmetric_key_statement_tail_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_symmetric_key_statement_tail_2")) return false;
    // The clause is optional. Its result is ignored and this rule always succeeds.
    symmetric_key_with_options_clause(b, l + 1);
    return true;
  }

  // symmetric_key_encryption_clause?
  private static boolean create_symmetric_key_statement_tail_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_symmetric_key_statement_tail_3")) return false;
    symmetric_key_encryption_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_SYNONYM synonym_reference MSSQL_FOR reference
  public static boolean create_synonym_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_synonym_statement")) return false;
    // Cheap first-token check, so no section is opened unless MSSQL_CREATE is next.
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_SYNONYM_STATEMENT, null);
    boolean r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_SYNONYM);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SYNONYM_REFERENCE);
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, MSSQL_FOR));
    // The target reference is called before "&& r", so it is still parsed after a missing
    // MSSQL_FOR has been reported. It is skipped only when p is false.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_ON (...) |
  // textimage_on_clause |
  // filestream_on_clause |
  // table_with_options_clause
  static boolean create_table_option(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_option")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // The first alternative that matches wins. If none matches, the section rolls back and the
    // options loop in create_table_statement stops.
    r = create_table_option_0(b, l + 1);
    if(!r) r = textimage_on_clause(b, l + 1);
    if(!r) r = filestream_on_clause(b, l + 1);
    if(!r) r = table_with_options_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ON (partition_scheme_reference '(' column_short_reference ')' | MSSQL_DEFAULT | filegroup_reference)
  private static boolean create_table_option_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_option_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ON);
    r = r && create_table_option_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_scheme_reference '(' column_short_reference ')' | MSSQL_DEFAULT | filegroup_reference
  private static boolean create_table_option_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_option_0_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // The partition-scheme form is tried first and rolls back when no '(' follows its name. A bare
    // name then falls through to MSSQL_DEFAULT or the filegroup reference.
    r = create_table_option_0_1_0(b, l + 1);
    if(!r) r = consumeToken(b, MSSQL_DEFAULT);
    if(!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_scheme_reference MSSQL_LEFT_PAREN column_short_reference MSSQL_RIGHT_PAREN
  private static boolean create_table_option_0_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_option_0_1_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_PARTITION_SCHEME_REFERENCE);
    r = r && consumeToken(b, MSSQL_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_TABLE table_reference table_element_list create_table_option*
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_statement")) return false;
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_TABLE_STATEMENT, null);
    boolean r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pin point: once the table reference parses, the statement node is kept. A bad element list
    // is reported, and the trailing options are still tried because p, not r, guards them.
    boolean p = r;
    r = r && report_error_(b, table_element_list(b, l + 1));
    r = p && create_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_table_option*
  private static boolean create_table_statement_4(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_table_statement_4")) return false;
    while(true) {
      int c = current_position_(b);
      if(!create_table_option(b, l + 1)) break;
      // Ends the loop when an option succeeded without consuming any token. Otherwise the loop
      // would repeat forever at the same position.
      if(!empty_element_parsed_guard_(b, "create_table_statement_4", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // MSSQL_CREATE or_alter? MSSQL_TRIGGER trigger_reference (other_trigger_tail | dml_trigger_tail)
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_trigger_statement")) return false;
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_TRIGGER_STATEMENT, null);
    boolean r = consumeToken(b, MSSQL_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_TRIGGER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // Pin after the trigger reference. If neither tail matches, a CREATE TRIGGER node is still
    // built, with an error.
    boolean p = r;
    r = r && create_trigger_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_alter?
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // or_alter is optional. Its result is ignored, so this rule always succeeds.
    MssqlPlParsing.or_alter(b, l + 1);
    return true;
  }

  // other_trigger_tail | dml_trigger_tail
  private static boolean create_trigger_statement_4(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_trigger_statement_4")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // other_trigger_tail is tried first. dml_trigger_tail is tried only when it fails and has
    // rolled back.
    r = other_trigger_tail(b, l + 1);
    if(!r) r = dml_trigger_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_TYPE type_reference (MSSQL_FROM ... | external_class_clause | MSSQL_AS MSSQL_TABLE ...)
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement")) return false;
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_TYPE_STATEMENT, null);
    boolean r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_TYPE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    // Pin after the type reference. If none of the three bodies matches, the CREATE TYPE node is
    // still built, with an error.
    boolean p = r;
    r = r && create_type_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_type_statement_3_0 | external_class_clause | create_type_statement_3_2
  private static boolean create_type_statement_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    // Alternatives are tried in this order, and the first match wins.
    r = create_type_statement_3_0(b, l + 1);
    if(!r) r = MssqlPlParsing.external_class_clause(b, l + 1);
    if(!r) r = create_type_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FROM type_element [ MSSQL_NULL | MSSQL_NOT MSSQL_NULL]
  private static boolean create_type_statement_3_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FROM);
    r = r && type_element(b, l + 1);
    r = r && create_type_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //  [ MSSQL_NULL | MSSQL_NOT MSSQL_NULL]
  private static boolean create_type_statement_3_0_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3_0_2")) return false;
    create_type_statement_3_0_2_0(b, l + 1);
    return true;
  }

  // MSSQL_NULL | MSSQL_NOT MSSQL_NULL
  private static boolean create_type_statement_3_0_2_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3_0_2_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_NULL);
    // Pin 0 means both tokens are required. A lone MSSQL_NOT is rolled back and the optional
    // clause is simply absent.
    if(!r) r = parseTokens(b, 0, MSSQL_NOT, MSSQL_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_AS MSSQL_TABLE type_element
  private static boolean create_type_statement_3_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3_2")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_AS);
    r = r && create_type_statement_3_2_1(b, l + 1);
    r = r && type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_TABLE
  private static boolean create_type_statement_3_2_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_type_statement_3_2_1")) return false;
    // Modifier 8 turns this section into a lookahead. It checks that MSSQL_TABLE comes next and
    // then rewinds, so type_element on the following line still sees and consumes that token.
    PsiBuilder.Marker m = enter_section_(b, l, 8);
    boolean r = consumeToken(b, MSSQL_TABLE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_CREATE MSSQL_USER user_reference create_user_statement_tail
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement")) return false;
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_USER_STATEMENT, null);
    boolean r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_USER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    // Pin after the user reference, so a malformed tail still leaves a CREATE USER node.
    boolean p = r;
    r = r && create_user_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_user_statement_tail_0 create_user_statement_tail_1 create_user_statement_tail_2
  static boolean create_user_statement_tail(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = create_user_statement_tail_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, create_user_statement_tail_1(b, l + 1));
    r = p && create_user_statement_tail_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EMPTY
  private static boolean create_user_statement_tail_0(PsiBuilder b, int l) {
    // This always succeeds and consumes nothing. As a result p in create_user_statement_tail is
    // always true, and the tail is pinned even when nothing follows the user reference.
    return true;
  }

  // create_user_statement_tail_1_0?
  private static boolean create_user_statement_tail_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1")) return false;
    create_user_statement_tail_1_0(b, l + 1);
    return true;
  }

  // (MSSQL_FOR | MSSQL_FROM) (MSSQL_LOGIN login_reference | certificate_or_asymmetric_key) | MSSQL_WITHOUT MSSQL_LOGIN
  private static boolean create_user_statement_tail_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = create_user_statement_tail_1_0_0(b, l + 1);
    // Pin 1: after MSSQL_WITHOUT, a missing MSSQL_LOGIN is reported rather than failing this
    // alternative.
    if(!r) r = parseTokens(b, 1, MSSQL_WITHOUT, MSSQL_LOGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_FOR | MSSQL_FROM) (MSSQL_LOGIN login_reference | certificate_or_asymmetric_key)
  private static boolean create_user_statement_tail_1_0_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1_0_0")) return false;
    // p becomes true once MSSQL_FOR or MSSQL_FROM matched. A bad login or key after it is
    // reported, but the alternative still counts as matched, so MSSQL_WITHOUT is not tried.
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = create_user_statement_tail_1_0_0_0(b, l + 1);
    boolean p = r;
    r = r && create_user_statement_tail_1_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_FOR | MSSQL_FROM
  private static boolean create_user_statement_tail_1_0_0_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1_0_0_0")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FOR);
    if(!r) r = consumeToken(b, MSSQL_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LOGIN login_reference | certificate_or_asymmetric_key
  private static boolean create_user_statement_tail_1_0_0_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1_0_0_1")) return false;
    boolean r = false;
    PsiBuilder.Marker m = enter_section_(b);
    r = create_user_statement_tail_1_0_0_1_0(b, l + 1);
    if(!r) r = certificate_or_asymmetric_key(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LOGIN login_reference
  private static boolean create_user_statement_tail_1_0_0_1_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_1_0_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    boolean r = consumeToken(b, MSSQL_LOGIN);
    boolean p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_user_statement_tail_2_0?
  private static boolean create_user_statement_tail_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_2")) return false;
    create_user_statement_tail_2_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH MSSQL_DEFAULT_SCHEMA MSSQL_OP_EQ schema_reference
  private static boolean create_user_statement_tail_2_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_user_statement_tail_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0);
    // Pin 1: MSSQL_WITH alone commits this clause. A missing MSSQL_DEFAULT_SCHEMA, '=' or schema
    // reference is reported as an error.
    boolean r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_DEFAULT_SCHEMA, MSSQL_OP_EQ);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_CREATE or_alter? MSSQL_VIEW view_reference create_view_tail
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_view_statement")) return false;
    if(!nextTokenIs(b, MSSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, 0, MSSQL_CREATE_VIEW_STATEMENT, null);
    boolean r = consumeToken(b, MSSQL_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && consumeToken(b, MSSQL_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    // Pin after the view reference, so a failing create_view_tail still leaves a CREATE VIEW node
    // with an error.
    boolean p = r;
    r = r && create_view_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // or_alter?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "create_view_statement_1")) return false;
    MssqlPlParsing.or_alter(b, l + 1);
    return true;
  }

}
