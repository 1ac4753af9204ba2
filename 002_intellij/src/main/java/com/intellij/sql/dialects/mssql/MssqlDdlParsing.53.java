package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parser rules for MSSQL DDL: schema elements, schema names and securable references.
 */
public class MssqlDdlParsing {
  /*
  schema_element
  : create_table_statement
  | create_view_statement
  | grant_statement
  | revoke_statement
  | deny_statement
  ;
  */
  static boolean schema_element(PsiBuilder b, int l) {
    // A false return here means the nesting depth limit was hit; the rule then fails without
    // consuming input, like any other mismatch.
    if (!recursion_guard_(b, l, "schema_element")) return false;
    // The plain section rolls back everything the alternatives consumed if none of them matches,
    // leaving the builder where it started.
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first success wins, so an earlier statement rule can
    // shadow a later one that starts with the same tokens.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = deny_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  schema_element_list
      ::= schema_element+
  ;
  */
  static boolean schema_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element_list")) return false;
    boolean r, p;
    // The _NONE_ section has no element type of its own; it exists so the pin logic in
    // exit_section_ can keep partial input.
    Marker m = enter_section_(b, l, _NONE_);
    r = schema_element(b, l + 1);
    // Pin after the first element: once one schema_element is parsed, the list counts as matched
    // even if nothing follows.
    p = r;
    // The trailing schema_element* always succeeds, so r only becomes false when the first element
    // is missing.
    r = r && schema_element_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p lets a pinned list report success to the caller, so enclosing alternatives
    // are not retried.
    return r || p;
  }

  // schema_element*
  private static boolean schema_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_element_list_1")) return false;
    // Remember the position so each iteration can be checked for progress.
    int c = current_position_(b);
    while (true) {
      if (!schema_element(b, l + 1)) break;
      // Stops the loop when an element matched without consuming tokens; otherwise such a match
      // would repeat forever at the same position.
      if (!empty_element_parsed_guard_(b, "schema_element_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero further elements is still a match, as the '*' in the rule requires.
    return true;
  }

  /*
  schema_name
      ::= authorization_clause | schema_reference authorization_clause?
  ;
  */
  static boolean schema_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The bare authorization clause is tried first, so input starting with it never reaches the
    // schema_reference branch.
    r = authorization_clause(b, l + 1);
    if (!r) r = schema_name_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // schema_reference authorization_clause?
  private static boolean schema_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    // The authorization clause is optional, so this branch only fails when the schema reference
    // itself fails.
    r = r && schema_name_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // authorization_clause?
  private static boolean schema_name_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schema_name_1_1")) return false;
    // The result is ignored on purpose; a missing clause must not fail schema_name.
    authorization_clause(b, l + 1);
    return true;
  }

  // A securable class followed by '::' and a reference to the securable, or a table column list
  static boolean securable_ref(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative below starts with a distinct keyword sequence, so their order only matters
    // relative to the final fallback.
    r = securable_ref_0(b, l + 1);
    if (!r) r = securable_ref_1(b, l + 1);
    if (!r) r = securable_ref_2(b, l + 1);
    if (!r) r = securable_ref_3(b, l + 1);
    if (!r) r = securable_ref_4(b, l + 1);
    if (!r) r = securable_ref_5(b, l + 1);
    if (!r) r = securable_ref_6(b, l + 1);
    if (!r) r = securable_ref_7(b, l + 1);
    if (!r) r = securable_ref_8(b, l + 1);
    if (!r) r = securable_ref_9(b, l + 1);
    if (!r) r = securable_ref_10(b, l + 1);
    if (!r) r = securable_ref_11(b, l + 1);
    if (!r) r = securable_ref_12(b, l + 1);
    if (!r) r = securable_ref_13(b, l + 1);
    if (!r) r = securable_ref_14(b, l + 1);
    if (!r) r = securable_ref_15(b, l + 1);
    if (!r) r = securable_ref_16(b, l + 1);
    if (!r) r = securable_ref_17(b, l + 1);
    if (!r) r = securable_ref_18(b, l + 1);
    if (!r) r = securable_ref_19(b, l + 1);
    if (!r) r = securable_ref_20(b, l + 1);
    if (!r) r = securable_ref_21(b, l + 1);
    if (!r) r = securable_ref_22(b, l + 1);
    if (!r) r = securable_ref_23(b, l + 1);
    if (!r) r = securable_ref_24(b, l + 1);
    // The column list is tried last, only when no securable class keyword matched.
    if (!r) r = MssqlGeneratedParser.table_column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'APPLICATION' 'ROLE' '::' role_reference
  private static boolean securable_ref_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The whole keyword sequence, '::' included, must match before anything is kept; a partial
    // prefix such as 'APPLICATION' alone fails and is rolled back.
    r = consumeTokens(b, 3, MSSQL_APPLICATION, MSSQL_ROLE, MSSQL_DOUBLE_COLON);
    // Pin on the '::': from here on the alternative counts as matched even if the role reference
    // is missing, so securable_ref does not try the other alternatives or the column list.
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    // A pinned rule reports success with a broken reference, and exit_section_ is left to record
    // the error for the missing part.
    return r || p;
  }

  // 'ASSEMBLY' '::' assembly_reference
  private static boolean securable_ref_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_ASSEMBLY, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ASSEMBLY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ASYMMETRIC' 'KEY' '::' encryption_key_reference
  private static boolean securable_ref_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 3, MSSQL_ASYMMETRIC, MSSQL_KEY, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'AVAILABILITY' 'GROUP' '::' reference
  private static boolean securable_ref_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 3, MSSQL_AVAILABILITY, MSSQL_GROUP, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CERTIFICATE' '::' certificate_reference
  private static boolean securable_ref_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_CERTIFICATE, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_CERTIFICATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'CONTRACT' '::' contract_reference
  private static boolean securable_ref_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_CONTRACT, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_CONTRACT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'DATABASE' '::' catalog_reference
  private static boolean securable_ref_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_DATABASE, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ENDPOINT' '::' endpoint_reference
  private static boolean securable_ref_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_ENDPOINT, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ENDPOINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'FULLTEXT' ('CATALOG' '::' catalog_reference | 'STOPLIST' '::' stoplist_reference)
  private static boolean securable_ref_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This rule has no pin of its own, so 'FULLTEXT' followed by neither 'CATALOG' nor 'STOPLIST'
    // fails and is rolled back.
    r = consumeToken(b, MSSQL_FULLTEXT);
    r = r && securable_ref_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CATALOG' '::' catalog_reference | 'STOPLIST' '::' stoplist_reference
  private static boolean securable_ref_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_8_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The inner alternatives are pinned, so 'FULLTEXT CATALOG ::' with an unparseable reference
    // still succeeds here.
    r = securable_ref_8_1_0(b, l + 1);
    if (!r) r = securable_ref_8_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'CATALOG' '::' catalog_reference
  private static boolean securable_ref_8_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_8_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_CATALOG, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'STOPLIST' '::' stoplist_reference
  private static boolean securable_ref_8_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_8_1_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_STOPLIST, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_STOPLIST_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'LOGIN' '::' login_reference
  private static boolean securable_ref_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_LOGIN, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_LOGIN_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'MESSAGE' 'TYPE' '::' message_type_reference
  private static boolean securable_ref_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 3, MSSQL_MESSAGE, MSSQL_TYPE, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_MESSAGE_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'OBJECT' '::' reference
  private static boolean securable_ref_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_OBJECT, MSSQL_DOUBLE_COLON);
    p = r;
    // 'OBJECT', 'AVAILABILITY GROUP' and 'SEARCH PROPERTY LIST' take a generic SQL_REFERENCE
    // rather than a class-specific reference type.
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'REMOTE' 'SERVICE' 'BINDING' '::' binding_reference
  private static boolean securable_ref_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 4, MSSQL_REMOTE, MSSQL_SERVICE, MSSQL_BINDING, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_BINDING_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ROLE' '::' role_reference
  private static boolean securable_ref_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_ROLE, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'ROUTE' '::' route_reference
  private static boolean securable_ref_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_ROUTE, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_ROUTE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SCHEMA' '::' schema_reference
  private static boolean securable_ref_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_SCHEMA, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SEARCH' 'PROPERTY' 'LIST' '::' reference
  private static boolean securable_ref_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 4, MSSQL_SEARCH, MSSQL_PROPERTY, MSSQL_LIST, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'SERVER' '::' server_reference
  private static boolean securable_ref_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MSSQL_SERVER, MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
