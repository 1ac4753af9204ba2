package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_REFERENCE;

/**
 * Grammar rules for MSSQL DDL clauses (mirroring, messages, network and encryption key statements),
 * each written as a recursive-descent step over the token builder.
 */
public class MssqlDdlParsing {

  // MESSAGE_FORWARDING = (ENABLED | DISABLED)
  private static boolean message_forwarding_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_forwarding_option_0")) return false;
    Marker m = enter_section_(b);
    // Pin 0 makes the pair all-or-nothing. MESSAGE_FORWARDING without "=" fails and rolls back
    // instead of reporting an error.
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_MESSAGE_FORWARDING, MSSQL_OP_EQ});
    r = r && message_forwarding_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean message_forwarding_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_forwarding_option_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_ENABLED);
    if (!r) r = consumeToken(b, MSSQL_DISABLED);
    exit_section_(b, m, null, r);
    return r;
  }

  // MESSAGE_FORWARD_SIZE = number
  private static boolean message_forwarding_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_forwarding_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_MESSAGE_FORWARD_SIZE, MSSQL_OP_EQ});
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALIDATION = (NONE | EMPTY | WELL_FORMED_XML | VALID_XML WITH SCHEMA COLLECTION reference)
  static boolean message_type_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_type_option")) return false;
    // This cheap first-token check skips opening a section when the input cannot start this rule.
    if (!nextTokenIs(b, MSSQL_VALIDATION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 commits as soon as VALIDATION matches. From then on a missing "=" or value is reported
    // as an error, and the rule still returns true.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_VALIDATION, MSSQL_OP_EQ});
    p = r;
    r = r && message_type_option_2(b, l + 1);
    // When p is true and r is false, the consumed tokens are kept and an error is placed at the
    // failure point. When both are false, everything rolls back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | EMPTY | WELL_FORMED_XML | VALID_XML WITH SCHEMA COLLECTION reference
  private static boolean message_type_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_type_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_NONE);
    if (!r) r = consumeToken(b, MSSQL_EMPTY);
    if (!r) r = consumeToken(b, MSSQL_WELL_FORMED_XML);
    if (!r) r = message_type_option_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALID_XML WITH SCHEMA COLLECTION reference
  private static boolean message_type_option_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "message_type_option_2_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Committed once VALID_XML matches. A missing WITH SCHEMA COLLECTION or reference becomes an
    // error, not a fallback to another alternative.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_VALID_XML, MSSQL_WITH, MSSQL_SCHEMA, MSSQL_COLLECTION});
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_XML_SCHEMA_COLLECTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTNER (= string | FAILOVER | FORCE_SERVICE_ALLOW_DATA_LOSS | OFF | RESUME | SAFETY (FULL | OFF) | SUSPEND | TIMEOUT number)
  public static boolean mirroring_partner_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option")) return false;
    if (!nextTokenIs(b, MSSQL_PARTNER)) return false;
    boolean r, p;
    // The pinned section wraps the tokens in a MSSQL_MIRRORING_PARTNER_OPTION node, even when only
    // PARTNER itself was matched.
    Marker m = enter_section_(b, l, 0, MSSQL_MIRRORING_PARTNER_OPTION, null);
    r = consumeToken(b, MSSQL_PARTNER);
    p = r;
    r = r && mirroring_partner_option_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // = string | FAILOVER | FORCE_SERVICE_ALLOW_DATA_LOSS | OFF | RESUME | SAFETY (FULL | OFF) | SUSPEND | TIMEOUT number
  private static boolean mirroring_partner_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option_1")) return false;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. A pinned alternative that matches only its first token
    // still returns true, so the later ones are never tried for that input.
    boolean r = mirroring_partner_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_FAILOVER);
    if (!r) r = consumeToken(b, MSSQL_FORCE_SERVICE_ALLOW_DATA_LOSS);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    if (!r) r = consumeToken(b, MSSQL_RESUME);
    if (!r) r = mirroring_partner_option_1_5(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_SUSPEND);
    if (!r) r = mirroring_partner_option_1_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // = string
  private static boolean mirroring_partner_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on "=". "PARTNER =" with no string is kept and flagged rather than rejected, so the
    // caller sees a PARTNER option either way.
    r = consumeToken(b, MSSQL_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SAFETY (FULL | OFF)
  private static boolean mirroring_partner_option_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option_1_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // OFF is accepted both here, after SAFETY, and as a bare value. SAFETY is consumed first, so a
    // following OFF always belongs to SAFETY.
    r = consumeToken(b, MSSQL_SAFETY);
    p = r;
    r = r && mirroring_partner_option_1_5_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | OFF
  private static boolean mirroring_partner_option_1_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option_1_5_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_FULL);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIMEOUT number
  private static boolean mirroring_partner_option_1_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_partner_option_1_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_TIMEOUT);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ROLE = (WITNESS  | PARTNER  | ALL )
  public static boolean mirroring_role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_role_option")) return false;
    if (!nextTokenIs(b, MSSQL_ROLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike the PARTNER and WITNESS options, this rule has no pin. "ROLE =" without WITNESS,
    // PARTNER or ALL fails, rolls back, and produces no node.
    r = consumeTokens(b, 0, new IElementType[]{MSSQL_ROLE, MSSQL_OP_EQ});
    r = r && mirroring_role_option_2(b, l + 1);
    exit_section_(b, m, MSSQL_MIRRORING_ROLE_OPTION, r);
    return r;
  }

  // WITNESS  | PARTNER  | ALL
  private static boolean mirroring_role_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_role_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_WITNESS);
    // PARTNER here is only the value after "ROLE =". It does not start a mirroring_partner_option.
    if (!r) r = consumeToken(b, MSSQL_PARTNER);
    if (!r) r = consumeToken(b, MSSQL_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITNESS (= string | OFF)
  public static boolean mirroring_witness_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_witness_option")) return false;
    if (!nextTokenIs(b, MSSQL_WITNESS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_MIRRORING_WITNESS_OPTION, null);
    r = consumeToken(b, MSSQL_WITNESS);
    p = r;
    r = r && mirroring_witness_option_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // = string | OFF
  private static boolean mirroring_witness_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_witness_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r = mirroring_witness_option_1_0(b, l + 1);
    if (!r) r = consumeToken(b, MSSQL_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // = string
  private static boolean mirroring_witness_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mirroring_witness_option_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on "=", matching the PARTNER form: "WITNESS =" with no string is kept with an error,
    // and OFF is not tried.
    r = consumeToken(b, MSSQL_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MODIFY NAME = identifier
  public static boolean modify_name_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "modify_name_clause")) return false;
    if (!nextTokenIs(b, MSSQL_MODIFY)) return false;
    boolean r, p;
    // The node produced is MSSQL_RENAME_TO_CLAUSE.
    Marker m = enter_section_(b, l, 0, MSSQL_RENAME_TO_CLAUSE, null);
    // Pin 2 commits only after MODIFY NAME. A bare MODIFY stays free for other MODIFY clauses,
    // while a missing "=" or identifier is reported as an error.
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_MODIFY, MSSQL_NAME, MSSQL_OP_EQ});
    p = r;
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // reference
  static boolean module_ref(PsiBuilder b, int l) {
    // This rule has no recursion guard of its own. It passes l + 1 so that parseReference still
    // sees the correct nesting depth.
    return parseReference(b, l + 1, SQL_REFERENCE);
  }

  /* ********************************************************** */
  // (MSSQL_XMIN = number) | (MSSQL_YMIN = number) | (MSSQL_XMAX = number) | (MSSQL_YMAX = number)
  static boolean named_bb_coordinate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_bb_coordinate")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = named_bb_coordinate_0(b, l + 1);
    if (!r) r = named_bb_coordinate_1(b, l + 1);
    if (!r) r = named_bb_coordinate_2(b, l + 1);
    if (!r) r = named_bb_coordinate_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_XMIN = number
  private static boolean named_bb_coordinate_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_bb_coordinate_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1 commits on the coordinate keyword alone. "XMIN" followed by anything but "= number" is
    // an error, and the YMIN/XMAX/YMAX alternatives are not tried.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_XMIN, MSSQL_OP_EQ});
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_YMIN = number
  private static boolean named_bb_coordinate_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_bb_coordinate_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_YMIN, MSSQL_OP_EQ});
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_XMAX = number
  private static boolean named_bb_coordinate_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_bb_coordinate_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_XMAX, MSSQL_OP_EQ});
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_YMAX = number
  private static boolean named_bb_coordinate_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_bb_coordinate_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_YMAX, MSSQL_OP_EQ});
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string MSSQL_COMMA string
  static boolean network_subnet_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "network_subnet_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin: both strings and the comma must be present, otherwise the whole option rolls back
    // and reports no error.
    r = parseString(b, l + 1);
    r = r && consumeToken(b, MSSQL_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE DATABASE ENCRYPTION KEY WITH ALGORITHM = (AES_128 | AES_192 | AES_256 | TRIPLE_DES_3KEY)
  //     ENCRYPTION BY SERVER certificate_or_asymmetric_key
  public static boolean nodef_create_database_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_encryption_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_NODEF_CREATE_DATABASE_ENCRYPTION_KEY_STATEMENT, null);
    r = consumeToken(b, MSSQL_CREATE);
    r = r && nodef_create_database_encryption_key_statement_1(b, l + 1);
    // The pin is taken only after CREATE DATABASE ENCRYPTION. Any other CREATE statement fails
    // here and rolls back, leaving other CREATE rules free to try.
    p = r;
    // Pin -1 reports an error for every missing token in KEY WITH ALGORITHM =, rather than
    // silently rolling back. The statement is already committed once CREATE DATABASE ENCRYPTION
    // has matched.
    r = r && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_KEY, MSSQL_WITH, MSSQL_ALGORITHM, MSSQL_OP_EQ}));
    // Each later step is written as "p && step && r", so every step still runs after an earlier
    // one fails. Each failure reports its own error instead of the parse stopping at the first
    // gap.
    r = p && report_error_(b, nodef_create_database_encryption_key_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_ENCRYPTION, MSSQL_BY, MSSQL_SERVER})) && r;
    r = p && certificate_or_asymmetric_key(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATABASE ENCRYPTION
  private static boolean nodef_create_database_encryption_key_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_encryption_key_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, new IElementType[]{MSSQL_DATABASE, MSSQL_ENCRYPTION});
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_AES_128 | MSSQL_AES_192 | MSSQL_AES_256 | MSSQL_TRIPLE_DES_3KEY
  private static boolean nodef_create_database_encryption_key_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_encryption_key_statement_6")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MSSQL_AES_128);
    if (!r) r = consumeToken(b, MSSQL_AES_192);
    if (!r) r = consumeToken(b, MSSQL_AES_256);
    if (!r) r = consumeToken(b, MSSQL_TRIPLE_DES_3KEY);
    exit_section_(b, m, null, r);
    return r;
  }

}
