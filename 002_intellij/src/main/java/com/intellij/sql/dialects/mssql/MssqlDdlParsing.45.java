package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {

  /**
   * Element parser handed to p_list for each WITH option. It adds one to the depth so the
   * recursion guard counts the list items.
   */
  static final GeneratedParserUtilBase.Parser index_definition_4_0_1_0_parser_ =
      (b, l) -> index_definition_4_0_1_0(b, l + 1);

  private static boolean index_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2")) return false;
    Marker m = enter_section_(b);
    // CLUSTERED COLUMNSTORE needs both keywords. The more specific keyword forms are tried before
    // index_definition_2_3, whose prefix is optional and which would otherwise match any plain
    // column list.
    boolean r = parseTokens(b, 2, MSSQL_CLUSTERED, MSSQL_COLUMNSTORE);
    if (!r) r = index_definition_2_1(b, l + 1);
    if (!r) r = index_definition_2_2(b, l + 1);
    if (!r) r = index_definition_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_NONCLUSTERED? MSSQL_COLUMNSTORE column_list_as_ref_list
  private static boolean index_definition_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = index_definition_2_1_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_COLUMNSTORE);
    // Once COLUMNSTORE is matched the section is pinned. A bad column list after it is reported as
    // an error but still returns true, so index_definition_2 tries no other branch.
    p = r;
    r = r && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    // With p set, the marker is kept and an error is reported instead of rolling back, which is
    // why the method returns r || p.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NONCLUSTERED?
  private static boolean index_definition_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_1_0")) return false;
    consumeToken(b, MSSQL_NONCLUSTERED);
    // Optional element: always succeeds, whether or not NONCLUSTERED was present.
    return true;
  }

  // MSSQL_NONCLUSTERED? MSSQL_HASH index_column_list_as_ref_list
  private static boolean index_definition_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = index_definition_2_2_0(b, l + 1);
    r = r && consumeToken(b, MSSQL_HASH);
    // Pinned after HASH, the same way as the COLUMNSTORE branch.
    p = r;
    r = r && MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_NONCLUSTERED?
  private static boolean index_definition_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_2_0")) return false;
    consumeToken(b, MSSQL_NONCLUSTERED);
    return true;
  }

  // (MSSQL_CLUSTERED | MSSQL_NONCLUSTERED)? index_column_list_as_ref_list
  private static boolean index_definition_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_definition_2_3_0(b, l + 1);
    r = r && MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    // Not pinned, so if a CLUSTERED or NONCLUSTERED prefix is not followed by a column list, the
    // whole section rolls back and returns false.
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_CLUSTERED | MSSQL_NONCLUSTERED)?
  private static boolean index_definition_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_3_0")) return false;
    index_definition_2_3_0_0(b, l + 1);
    return true;
  }

  // MSSQL_CLUSTERED
  //                                           | MSSQL_NONCLUSTERED
  private static boolean index_definition_2_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_2_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = consumeToken(b, MSSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean index_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_3")) return false;
    MssqlDmlParsing.where_clause(b, l + 1);
    return true;
  }

  // [MSSQL_WITH p_list]
  private static boolean index_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_4")) return false;
    index_definition_4_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH p_list
  private static boolean index_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_4_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0);
    // Pinned on WITH. After WITH, a malformed option list is reported here rather than left for
    // the caller.
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, index_definition_4_0_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // compression_delay | bucket_count | relational_index_option
  private static boolean index_definition_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_4_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in this order, and the first that matches wins.
    r = compression_delay(b, l + 1);
    if (!r) r = bucket_count(b, l + 1);
    if (!r) r = relational_index_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_partition_scheme_clause?
  private static boolean index_definition_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_5")) return false;
    on_partition_scheme_clause(b, l + 1);
    return true;
  }

  // filestream_on_clause?
  private static boolean index_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_6")) return false;
    filestream_on_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference MSSQL_STATISTICS_REFERENCE>>
  static boolean index_or_statistics_ref(PsiBuilder b, int l) {
    return MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STATISTICS_REFERENCE);
  }

  /* ********************************************************** */
  // MSSQL_WITH (relational_index_option_list | old_relational_index_option_list)
  public static boolean index_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options_clause")) return false;
    // Quick check on the next token, so no marker is opened when the clause is absent.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MSSQL_INDEX_WITH_OPTIONS_CLAUSE, null);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    r = r && index_with_options_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean index_with_options_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_with_options_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The current option-list syntax is tried before the older one. Each attempt rolls back on
    // failure.
    r = relational_index_option_list(b, l + 1);
    if (!r) r = old_relational_index_option_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // output_out_opt
  static boolean inner_output_out_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_output_out_opt")) return false;
    // Section opened with modifier 4 and exited unpinned, so a failed output_out_opt leaves
    // nothing behind.
    Marker m = enter_section_(b, l, 4);
    boolean r;
    r = MssqlPlParsing.output_out_opt(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // <<parseNumber>> MSSQL_DOT <<parseNumber>> MSSQL_DOT <<parseNumber>> MSSQL_DOT <<parseNumber>>
  static boolean ip4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ip4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Four numbers joined by dots, e.g. 10.0.0.1. Without a pin, a partial match such as "10.0"
    // rolls back entirely and the method returns false.
    r = parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_DOT);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_DOT);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, MSSQL_DOT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<parseString>>
  static boolean ip6(PsiBuilder b, int l) {
    // An IPv6 address is accepted only as a string literal, not broken into parts.
    return parseString(b, l + 1);
  }

  /* ********************************************************** */
  // <<parseString>> [COMMA <<parseString>>]
  static boolean ip_address_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ip_address_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseString(b, l + 1);
    r = r && ip_address_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [COMMA <<parseString>>]
  private static boolean ip_address_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ip_address_option_1")) return false;
    // If a comma is not followed by a string, ip_address_option_1_0 rolls back and leaves the
    // comma unconsumed, and the option still succeeds with one string.
    ip_address_option_1_0(b, l + 1);
    return true;
  }

  // COMMA <<parseString>>
  private static boolean ip_address_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ip_address_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (ALGORITHM '=' algorithm) | (PROVIDER_KEY_NAME '=' <<parseString>>) | (CREATION_DISPOSITION '=' (CREATE_NEW | OPEN_EXISTING))
  public static boolean key_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option")) return false;
    boolean r;
    // The frame name "<key option>" is what error messages show when none of the three forms
    // match.
    Marker m = enter_section_(b, l, 0, MSSQL_KEY_OPTION, "<key option>");
    // Each branch is pinned on its keyword and '='. For example, "ALGORITHM =" followed by a bad
    // algorithm still returns true, so the other forms are not tried.
    r = key_option_0(b, l + 1);
    if (!r) r = key_option_1(b, l + 1);
    if (!r) r = key_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ALGORITHM '=' algorithm
  private static boolean key_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // Pin 1: the section is pinned once the keyword is consumed, even if '=' is missing.
    r = consumeTokens(b, 1, MSSQL_ALGORITHM, MSSQL_OP_EQ);
    p = r;
    r = r && algorithm(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PROVIDER_KEY_NAME '=' <<parseString>>
  private static boolean key_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_PROVIDER_KEY_NAME, MSSQL_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATION_DISPOSITION '=' (CREATE_NEW | OPEN_EXISTING)
  private static boolean key_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_CREATION_DISPOSITION, MSSQL_OP_EQ);
    p = r;
    r = r && key_option_2_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREATE_NEW | OPEN_EXISTING
  private static boolean key_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_option_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CREATE_NEW);
    if (!r) r = consumeToken(b, MSSQL_OPEN_EXISTING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (executable_file '=' <<parseString>>) | (MSSQL_ASSEMBLY <<parseReference MSSQL_ASSEMBLY_REFERENCE>>) | (MSSQL_PROVIDER <<consumeIdentifier>>)
  public static boolean key_source_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_source_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MSSQL_KEY_SOURCE_CLAUSE, "<key source clause>");
    r = key_source_clause_0(b, l + 1);
    if (!r) r = key_source_clause_1(b, l + 1);
    if (!r) r = key_source_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // executable_file '=' <<parseString>>
  private static boolean key_source_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_source_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = executable_file(b, l + 1);
    p = r;
    // A missing '=' is reported but does not stop parsing. The string is still attempted because p
    // is already true.
    r = r && report_error_(b, consumeToken(b, MSSQL_OP_EQ));
    // Written as p && ... && r so parseString runs even when r is false after the '=' error.
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_ASSEMBLY <<parseReference MSSQL_ASSEMBLY_REFERENCE>>
  private static boolean key_source_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_source_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_ASSEMBLY);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MSSQL_PROVIDER <<consumeIdentifier>>
  private static boolean key_source_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_source_clause_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MSSQL_PROVIDER);
    p = r;
    // Any identifier is accepted as the provider name, not a reference.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // AUTHENTICATION '=' (
  // (auth_windows_clause auth_certificate_clause?) |
  // (auth_certificate_clause auth_windows_clause?)
  //                                                    )
  static boolean language_specific_auth_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause")) return false;
    // Early exit before opening a marker when AUTHENTICATION is absent.
    if (!nextTokenIs(b, MSSQL_AUTHENTICATION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_AUTHENTICATION, MSSQL_OP_EQ);
    p = r;
    r = r && language_specific_auth_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean language_specific_auth_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Windows and certificate clauses may appear in either order, each at most once. The
    // Windows-first form is tried first, and if it fails the section is rolled back before the
    // certificate-first form is tried.
    r = language_specific_auth_clause_2_0(b, l + 1);
    if (!r) r = language_specific_auth_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // auth_windows_clause auth_certificate_clause?
  private static boolean language_specific_auth_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = auth_windows_clause(b, l + 1);
    r = r && language_specific_auth_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // auth_certificate_clause?
  private static boolean language_specific_auth_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause_2_0_1")) return false;
    // The second clause is optional, so a lone Windows clause is enough.
    auth_certificate_clause(b, l + 1);
    return true;
  }

  // auth_certificate_clause auth_windows_clause?
  private static boolean language_specific_auth_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = auth_certificate_clause(b, l + 1);
    r = r && language_specific_auth_clause_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // auth_windows_clause?
  private static boolean language_specific_auth_clause_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_auth_clause_2_1_1")) return false;
    auth_windows_clause(b, l + 1);
    return true;
  }

  // ENCRYPTION '=' (DISABLED | language_specific_encryption_clause_2_1)
  static boolean language_specific_encryption_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_encryption_clause")) return false;
    // Early exit before opening a marker when ENCRYPTION is absent.
    if (!nextTokenIs(b, MSSQL_ENCRYPTION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeTokens(b, 1, MSSQL_ENCRYPTION, MSSQL_OP_EQ);
    p = r;
    r = r && language_specific_encryption_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DISABLED | language_specific_encryption_clause_2_1
  private static boolean language_specific_encryption_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "language_specific_encryption_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DISABLED is checked before the fuller encryption form.
    r = consumeToken(b, MSSQL_DISABLED);
    if (!r) r = language_specific_encryption_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
