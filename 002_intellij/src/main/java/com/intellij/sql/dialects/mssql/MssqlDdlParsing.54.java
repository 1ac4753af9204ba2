package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;

// Helper rules for securable references, the security statement dispatcher,
// and the sequence option tails.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MssqlDdlParsing {
  // Tries each statement kind in turn, and the first one that matches wins. If one rule could
  // accept the start of another's input, the longer rule has to come first. If nothing matches,
  // the section rolls back and false is returned.
  static boolean security_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = deny_statement(b, l + 1);
    if (!r) r = add_signature_statement(b, l + 1);
    if (!r) r = execute_statement(b, l + 1);
    if (!r) r = close_master_key_statement(b, l + 1);
    if (!r) r = close_symmetric_key_statement(b, l + 1);
    if (!r) r = open_master_key_statement(b, l + 1);
    if (!r) r = open_symmetric_key_statement(b, l + 1);
    if (!r) r = revert_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_SERVICE MSSQL_DOUBLE_COLON service_reference
  private static boolean securable_ref_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_19")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned after the prefix ending in the double colon. Once the prefix matches, the rule
    // reports success even if the reference fails. The error is reported at that point and the
    // caller does not try other alternatives.
    r = consumeTokens(b, 2, MssqlTypes.MSSQL_SERVICE, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_SERVICE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_SYMMETRIC MSSQL_KEY MSSQL_DOUBLE_COLON encryption_key_reference
  private static boolean securable_ref_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_20")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pinning rule: all three prefix tokens must match before the reference is required.
    r = consumeTokens(b, 3, MssqlTypes.MSSQL_SYMMETRIC, MssqlTypes.MSSQL_KEY, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_TYPE MSSQL_DOUBLE_COLON type_reference
  private static boolean securable_ref_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_21")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MssqlTypes.MSSQL_TYPE, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_USER MSSQL_DOUBLE_COLON user_reference
  private static boolean securable_ref_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_22")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, MssqlTypes.MSSQL_USER, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_XML MSSQL_SCHEMA MSSQL_COLLECTION MSSQL_DOUBLE_COLON xml_schema_collection_reference
  private static boolean securable_ref_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_23")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Four prefix tokens are consumed together as one unit, and the rule pins only after the
    // double colon.
    r = consumeTokens(b, 4, MssqlTypes.MSSQL_XML, MssqlTypes.MSSQL_SCHEMA, MssqlTypes.MSSQL_COLLECTION, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference !MSSQL_LEFT_PAREN
  private static boolean securable_ref_24(PsiBuilder b, int l) {
    // Fallback that accepts a bare reference, with no kind prefix and no pinning.
    if (!recursion_guard_(b, l, "securable_ref_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    r = r && securable_ref_24_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !MSSQL_LEFT_PAREN
  private static boolean securable_ref_24_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_24_1")) return false;
    boolean r;
    // Negative lookahead: the _NOT_ section always rolls back, so a left parenthesis is never
    // consumed. It only rejects a name followed by one.
    Marker m = enter_section_(b, l, _NOT_);
    r = !consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (MSSQL_INCREMENT MSSQL_BY number)? (minvalue)? (maxvalue)? (cycle)? (cache)?
  static boolean sequence_opts_tail(PsiBuilder b, int l) {
    // Accepts the options only in this fixed order: increment, min, max, cycle, cache. For
    // example, a CACHE written before MINVALUE is not matched here.
    if (!recursion_guard_(b, l, "sequence_opts_tail")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The optional wrapper always returns true, so p is always true. The tail therefore succeeds
    // even when no option is present.
    r = sequence_opts_tail_0(b, l + 1);
    p = r;
    r = r && report_error_(b, sequence_opts_tail_1(b, l + 1));
    // Putting the call before "&& r" means each later option is still parsed after an earlier one
    // has reported an error.
    r = p && report_error_(b, sequence_opts_tail_2(b, l + 1)) && r;
    r = p && report_error_(b, sequence_opts_tail_3(b, l + 1)) && r;
    r = p && sequence_opts_tail_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_INCREMENT MSSQL_BY number)?
  private static boolean sequence_opts_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_0")) return false;
    // The inner result is ignored, so a missing INCREMENT BY consumes nothing and still passes.
    sequence_opts_tail_0_0(b, l + 1);
    return true;
  }

  // MSSQL_INCREMENT MSSQL_BY number
  private static boolean sequence_opts_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned once INCREMENT BY is seen. A missing number becomes a reported error instead of a
    // rollback.
    r = consumeTokens(b, 2, MssqlTypes.MSSQL_INCREMENT, MssqlTypes.MSSQL_BY);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_MINVALUE number? | MSSQL_NO MSSQL_MINVALUE)?
  private static boolean sequence_opts_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_1")) return false;
    sequence_opts_tail_1_0(b, l + 1);
    return true;
  }

  // MSSQL_MINVALUE number? | MSSQL_NO MSSQL_MINVALUE
  private static boolean sequence_opts_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The value form is tried first. When it fails, NO MINVALUE is tried from the same position.
    r = sequence_opts_tail_1_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_MINVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_MINVALUE number?
  private static boolean sequence_opts_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_1_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // MINVALUE on its own is accepted, because the number after it is optional.
    r = consumeToken(b, MssqlTypes.MSSQL_MINVALUE);
    p = r;
    r = r && sequence_opts_tail_1_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean sequence_opts_tail_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_1_0_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // (MSSQL_MAXVALUE number? | MSSQL_NO MSSQL_MAXVALUE)?
  private static boolean sequence_opts_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_2")) return false;
    sequence_opts_tail_2_0(b, l + 1);
    return true;
  }

  // MSSQL_MAXVALUE number? | MSSQL_NO MSSQL_MAXVALUE
  private static boolean sequence_opts_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Mirrors the MINVALUE choice: the value form first, then NO MAXVALUE.
    r = sequence_opts_tail_2_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_MAXVALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_MAXVALUE number?
  private static boolean sequence_opts_tail_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MssqlTypes.MSSQL_MAXVALUE);
    p = r;
    r = r && sequence_opts_tail_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean sequence_opts_tail_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_2_0_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // (MSSQL_CYCLE | MSSQL_NO MSSQL_CYCLE)?
  private static boolean sequence_opts_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_3")) return false;
    sequence_opts_tail_3_0(b, l + 1);
    return true;
  }

  // MSSQL_CYCLE | MSSQL_NO MSSQL_CYCLE
  private static boolean sequence_opts_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A bare CYCLE is tried before the two-token NO CYCLE.
    r = consumeToken(b, MssqlTypes.MSSQL_CYCLE);
    if (!r) r = parseTokens(b, 2, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_CYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_CACHE number? | MSSQL_NO MSSQL_CACHE)?
  private static boolean sequence_opts_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_4")) return false;
    sequence_opts_tail_4_0(b, l + 1);
    return true;
  }

  // MSSQL_CACHE number? | MSSQL_NO MSSQL_CACHE
  private static boolean sequence_opts_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CACHE with an optional size is tried first, then NO CACHE.
    r = sequence_opts_tail_4_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 2, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_CACHE number?
  private static boolean sequence_opts_tail_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_4_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MssqlTypes.MSSQL_CACHE);
    p = r;
    r = r && sequence_opts_tail_4_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number?
  private static boolean sequence_opts_tail_4_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_opts_tail_4_0_0_1")) return false;
    parseNumber(b, l + 1);
    return true;
  }

  // MSSQL_SERVER MSSQL_ROLE MSSQL_DOUBLE_COLON role_reference
  private static boolean securable_ref_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "securable_ref_18")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The three tokens before the reference act as the pin. After SERVER ROLE and the double
    // colon, the rule no longer backtracks.
    r = consumeTokens(b, 3, MssqlTypes.MSSQL_SERVER, MssqlTypes.MSSQL_ROLE, MssqlTypes.MSSQL_DOUBLE_COLON);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
