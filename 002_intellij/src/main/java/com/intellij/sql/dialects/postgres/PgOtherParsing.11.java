package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgOtherParsing {

  // rs_file_encoding
  static boolean rs_file_encoding(PsiBuilder b, int l) {
    // Every rule first checks recursion depth l and fails when the guard rejects it. Nested calls
    // pass l + 1.
    if (!recursion_guard_(b, l, "rs_file_encoding")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Only one of the four encoding keywords is consumed, with the first match winning.
    r = consumeToken(b, PG_UTF8);
    if (!r) r = consumeToken(b, PG_UTF16);
    if (!r) r = consumeToken(b, PG_UTF16LE);
    if (!r) r = consumeToken(b, PG_UTF16BE);
    exit_section_(b, m, null, r);
    return r;
  }

  // rs_unload_option
  static boolean rs_unload_option(PsiBuilder b, int l) {
    // Order matters only for shared prefixes. Here each branch starts with a distinct keyword, so
    // at most one of them can match.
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
    if (!recursion_guard_(b, l, "rs_unload_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_DELIMITER);
    // The optional AS always succeeds, so failure can only come from DELIMITER or from the string
    // that follows.
    r = r && rs_unload_option_1_1(b, l + 1);
    // The value must parse as a string. Without pinning, a failure rolls back the whole section,
    // DELIMITER included, and the next option is tried.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ AS ]
  private static boolean rs_unload_option_1_1(PsiBuilder b, int l) {
    // This always returns true whether or not AS is present, which makes AS optional.
    if (!recursion_guard_(b, l, "rs_unload_option_1_1")) return false;
    consumeToken(b, PG_AS);
    return true;
  }

  // FIXEDWIDTH [ AS ] string_literal
  private static boolean rs_unload_option_2(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "rs_unload_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_KMS_KEY_ID);
    // There is no optional AS here, unlike DELIMITER, FIXEDWIDTH and NULL.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MASTER_SYMMETRIC_KEY literal
  private static boolean rs_unload_option_5(PsiBuilder b, int l) {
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
    if (!recursion_guard_(b, l, "rs_unload_option_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // NULL is tried only after the encryption and compression keywords. Because each branch starts
    // with a different keyword, no earlier branch can shadow it.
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
    if (!recursion_guard_(b, l, "rs_unload_option_12")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, PG_PARALLEL);
    // The value after PARALLEL is optional, so PARALLEL alone is a complete option.
    r = r && rs_unload_option_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ { ON | OFF | TRUE | FALSE } ]
  private static boolean rs_unload_option_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_12_1")) return false;
    // The result is ignored. If none of ON, OFF, TRUE or FALSE is present, the section is rolled
    // back and nothing is consumed.
    rs_unload_option_12_1_0(b, l + 1);
    return true;
  }

  // ON | OFF | TRUE | FALSE
  private static boolean rs_unload_option_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rs_unload_option_12_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Exactly one of the four keywords is consumed, with the first match winning.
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
    if (!recursion_guard_(b, l, "security_label_statement")) return false;
    if (!nextTokenIs(b, PG_SECURITY)) return false;
    Marker m = enter_section_(b, l, _NONE_, PG_SECURITY_LABEL_STATEMENT, null);
    boolean r, p;
    // Both keywords must match before the statement commits. The guard above only checks SECURITY,
    // so SECURITY followed by some other token fails without leaving a node.
    r = consumeTokens(b, 1, new IElementType[]{PG_SECURITY, PG_LABEL});
    p = r;
    r = r && report_error_(b, security_label_statement_2(b, l + 1));
    // Once SECURITY LABEL has matched, p stays true, so every later piece is still tried even
    // after an earlier one fails. Each failure is reported but parsing keeps going, and the
    // statement node is still produced.
    r = p && report_error_(b, consumeToken(b, PG_ON)) && r;
    r = p && report_error_(b, security_label_target(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, PG_IS)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means any input that begins with SECURITY LABEL counts as consumed by this
    // rule, even if incomplete. Callers never backtrack into other statement alternatives after
    // that.
    return r || p;
  }

  // [ FOR identifier ]
  private static boolean security_label_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_statement_2")) return false;
    // The result is ignored, so a missing FOR clause is accepted. A FOR without an identifier
    // still returns true after its error.
    security_label_statement_2_0(b, l + 1);
    return true;
  }

  // FOR identifier
  private static boolean security_label_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_statement_2_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_FOR);
    p = r;
    r = r && consumeIdentifier(b, l + 1);
    // After FOR is consumed, a missing identifier is reported as an error, but the optional
    // wrapper still returns true and parsing continues with ON.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Alternatives are tried in order and the first success wins. Each alternative is pinned on its
  // leading keyword or keywords, so a matched keyword with a bad name still succeeds with an
  // error. Later alternatives are then never tried.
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
    if (!recursion_guard_(b, l, "security_label_target_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // p set from the leading keyword pins the alternative. Once TABLE is seen, a missing or bad
    // table name only adds an error.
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
    // The column target uses collation_ref as its name parser, not a column reference element
    // type.
    r = r && PgGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AGGREGATE aggregate_name '(' aggregate_signature ')'
  private static boolean security_label_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_AGGREGATE);
    p = r;
    // report_error_ records a bad aggregate name but does not stop here, so the parenthesised
    // signature is still parsed.
    r = r && report_error_(b, PgGeneratedParser.aggregate_ref(b, l + 1));
    // The signature is attempted whenever AGGREGATE matched, even if the name failed. r comes last
    // so the call is not short-circuited.
    r = p && PgDdlParsing.paren_type_element_list(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE database_name
  private static boolean security_label_target_3(PsiBuilder b, int l) {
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
    // EVENT TRIGGER must appear as two tokens in order. If only EVENT matches, this alternative
    // fails and the next ones are tried.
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
    // FOREIGN TABLE is a separate two-token branch. The plain TABLE branch cannot match here
    // because FOREIGN comes first.
    r = consumeTokens(b, 1, new IElementType[]{PG_FOREIGN, PG_TABLE});
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION function_name parameter_list
  private static boolean security_label_target_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_7")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, PG_FUNCTION);
    p = r;
    // A bad function name is reported, yet the parameter list is still parsed because p is already
    // true.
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
    r = consumeTokens(b, 1, new IElementType[]{PG_LARGE, PG_OBJECT});
    p = r;
    // The large object is read with consumeIdentifier, not as a reference, so no reference element
    // is built for it.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATERIALIZED VIEW view_name
  private static boolean security_label_target_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "security_label_target_9")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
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
    r = consumeToken(b, PG_LANGUAGE);
    p = r;
    r = r && parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROCEDURAL LANGUAGE language_name
  private static boolean security_label_target_11(PsiBuilder b, int l) {
    // This must stay a two-token sequence: a lone LANGUAGE is handled by the alternative above,
    // while PROCEDURAL without LANGUAGE fails here.
    if (!recursion_guard_(b, l, "security_label_target_11")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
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
    r = consumeToken(b, PG_SCHEMA);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
