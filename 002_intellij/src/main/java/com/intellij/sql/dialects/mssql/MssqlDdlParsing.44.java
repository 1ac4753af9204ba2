package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
  /**
   * Adapters let shared list helpers call a rule through GeneratedParserUtilBase.Parser. Each adds
   * one to the depth itself, so callers pass their own level unchanged.
   */
  static final GeneratedParserUtilBase.Parser auth_type_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return auth_type(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser date_options_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return date_options(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser grant_tail_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return to(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser port_type_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return port_type(b, l + 1);
    }
  };

  /* ********************************************************** */
  // fulltext_table_index_column_list | table_reference
  private static boolean fulltext_on_table_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "fulltext_on_table_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The column-list form is tried first. If it fails, its tokens are released and the same input
    // is read as a bare table reference.
    r = MssqlGeneratedParser.fulltext_table_index_column_list(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ encryption_by_password_clause ] K_WITH K_SUBJECT K_OP_EQ string_literal [ K_COMMA date_options ... ]
  static boolean generate_new_keys(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "generate_new_keys")) return false;
    // Fast exit without opening a marker. The rule can begin only with ENCRYPTION (the optional
    // password clause) or WITH. Changing the grammar's first element requires updating this set.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MssqlTypes.MSSQL_ENCRYPTION, MssqlTypes.MSSQL_WITH)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The optional clause always reports success, so r depends only on the mandatory WITH SUBJECT
    // = string part.
    r = generate_new_keys_0(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_SUBJECT, MssqlTypes.MSSQL_OP_EQ);
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && MssqlGeneratedParser.comma_list_opt_tail(b, l + 1, date_options_parser_);
    // No pin here. Any failure rolls back the whole rule, including an already consumed password
    // clause.
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [ encryption_by_password_clause ]
  private static boolean generate_new_keys_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "generate_new_keys_0")) return false;
    // Optional element. The result is ignored, and a mismatch consumes nothing because the clause
    // manages its own marker.
    encryption_by_password_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // privilege_clause [ on_securable_clause ] tail_parser user_ref_list [ K_CASCADE ] [ K_WITH K_GRANT K_OPTION ] [ K_AS user_or_role_ref ]
  static boolean grant_revoke_tail(PsiBuilder b, int l, GeneratedParserUtilBase.Parser tail_parser) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail")) return false;
    boolean r, p;
    // This marker takes no element type (0 and no type). The tail nodes attach to whatever marker
    // the calling statement opened.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = privilege_clause(b, l + 1);
    p = r;
    // Once privilege_clause matches, p pins the rule. Each later element still runs even when an
    // earlier one failed, so the rest of the statement is still parsed and errors are reported at
    // the right place.
    r = r && MssqlGeneratedParserUtil.report_error_(b, grant_revoke_tail_1(b, l + 1));
    // tail_parser gets l, not l + 1, because the adapter objects above already add one to the
    // depth.
    r = p && MssqlGeneratedParserUtil.report_error_(b, tail_parser.parse(b, l)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, user_ref_list(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, grant_revoke_tail_4(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, grant_revoke_tail_5(b, l + 1)) && r;
    // The last element is not wrapped in report_error_. Its failure is reported by exit_section_
    // using r and p.
    r = p && grant_revoke_tail_6(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned rule counts as matched even with errors, so the caller keeps
    // the partial tree instead of backtracking.
    return r || p;
  }

  // [ on_securable_clause ]
  private static boolean grant_revoke_tail_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail_1")) return false;
    on_securable_clause(b, l + 1);
    return true;
  }

  // [ K_CASCADE ]
  private static boolean grant_revoke_tail_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail_4")) return false;
    // Optional keyword. Consumed if present; absence is not an error.
    MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CASCADE);
    return true;
  }

  // [ K_WITH K_GRANT K_OPTION]
  private static boolean grant_revoke_tail_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail_5")) return false;
    // parseTokens, not consumeTokens. A partial WITH GRANT OPTION leaves nothing consumed here, so
    // a following K_AS or other clause is still seen.
    MssqlGeneratedParserUtil.parseTokens(b, 0, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_GRANT, MssqlTypes.MSSQL_OPTION);
    return true;
  }

  // [ K_AS user_or_role_ref]
  private static boolean grant_revoke_tail_6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail_6")) return false;
    grant_revoke_tail_6_0(b, l + 1);
    return true;
  }

  // K_AS user_or_role_ref
  private static boolean grant_revoke_tail_6_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_revoke_tail_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // K_AS and the role reference form one unit. If the reference is missing, the section is
    // rolled back and the optional wrapper still returns true with K_AS unconsumed.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AS);
    r = r && MssqlGeneratedParser.user_or_role_ref(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // K_GRANT grant_tail
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grant_statement")) return false;
    // Cheap check before allocating a marker, since GRANT is the only possible first token.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_GRANT)) return false;
    boolean r, p;
    // The marker is closed as MSSQL_GRANT_STATEMENT. Because it pins on GRANT, even a lone GRANT
    // yields a statement node with an error inside.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_GRANT_STATEMENT, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_GRANT);
    p = r;
    r = r && grant_tail(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // grant_revoke_tail with "to" as its tail parser
  static boolean grant_tail(PsiBuilder b, int l) {
    // GRANT differs from REVOKE only by the tail parser passed here, which reads the "to" part
    // before the user list.
    return grant_revoke_tail(b, l + 1, grant_tail_0_0_parser_);
  }

  /* ********************************************************** */
  // K_LEVEL_1 K_OP_EQ density | K_LEVEL_2 K_OP_EQ density | K_LEVEL_3 K_OP_EQ density | K_LEVEL_4 K_OP_EQ density
  static boolean grid_density(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grid_density")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Ordered choice. The plain section rolls back a failed alternative, so the next one starts
    // from the same token.
    r = grid_density_0(b, l + 1);
    if (!r) r = grid_density_1(b, l + 1);
    if (!r) r = grid_density_2(b, l + 1);
    if (!r) r = grid_density_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // K_LEVEL_1 K_OP_EQ density
  private static boolean grid_density_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grid_density_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin argument 1 pins on the first keyword. Once K_LEVEL_1 is consumed, a missing "=" or
    // density becomes a reported error, and grid_density does not try the other levels. This is
    // sound only while each alternative starts with a different keyword.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_LEVEL_1, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && density(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_LEVEL_2 K_OP_EQ density
  private static boolean grid_density_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grid_density_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_LEVEL_2, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && density(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_LEVEL_3 K_OP_EQ density
  private static boolean grid_density_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grid_density_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_LEVEL_3, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && density(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_LEVEL_4 K_OP_EQ density
  private static boolean grid_density_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "grid_density_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_LEVEL_4, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && density(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // K_PATH K_OP_EQ string_literal |
  //                K_AUTHENTICATION K_OP_EQ (auth_type (K_COMMA auth_type)*) |
  //                K_PORTS K_OP_EQ (port_type (K_COMMA port_type)*) |
  //                K_SITE K_OP_EQ (K_OP_MUL | K_OP_PLUS | string_literal) |
  //                K_CLEAR_PORT K_OP_EQ any_number |
  //                K_SSL_PORT K_OP_EQ any_number |
  //                K_AUTH_REALM K_OP_EQ (string_literal | K_NONE) |
  //                K_DEFAULT_LOGON_DOMAIN K_OP_EQ (string_literal | K_NONE) |
  //                K_COMPRESSION K_OP_EQ (K_ENABLED | K_DISABLED)
  static boolean http_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The order of alternatives does not matter for matching, because each starts with a distinct
    // keyword. Adding an alternative that shares a leading keyword would make the later one
    // unreachable after a pin.
    r = http_option_0(b, l + 1);
    if (!r) r = http_option_1(b, l + 1);
    if (!r) r = http_option_2(b, l + 1);
    if (!r) r = http_option_3(b, l + 1);
    if (!r) r = http_option_4(b, l + 1);
    if (!r) r = http_option_5(b, l + 1);
    if (!r) r = http_option_6(b, l + 1);
    if (!r) r = http_option_7(b, l + 1);
    if (!r) r = http_option_8(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // K_PATH K_OP_EQ string_literal
  private static boolean http_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Every http_option alternative pins on its leading keyword. After K_PATH, a malformed value
    // is an error, not a reason to try another option.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_PATH, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_AUTHENTICATION K_OP_EQ (auth_type (K_COMMA auth_type)*)
  private static boolean http_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_AUTHENTICATION, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, auth_type_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_PORTS K_OP_EQ (port_type (K_COMMA port_type)*)
  private static boolean http_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_PORTS, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParser.p_list(b, l + 1, port_type_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_SITE K_OP_EQ (K_OP_MUL | K_OP_PLUS | string_literal)
  private static boolean http_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_SITE, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && http_option_3_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_OP_MUL | K_OP_PLUS | string_literal
  private static boolean http_option_3_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_3_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_MUL);
    // The keyword forms are tried before the string, so '*' and '+' are never handed to
    // parseString.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_OP_PLUS);
    if (!r) r = MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // K_CLEAR_PORT K_OP_EQ any_number
  private static boolean http_option_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CLEAR_PORT, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_SSL_PORT K_OP_EQ any_number
  private static boolean http_option_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_SSL_PORT, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_AUTH_REALM K_OP_EQ (string_literal | K_NONE)
  private static boolean http_option_6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_AUTH_REALM, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && http_option_6_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string_literal | K_NONE
  private static boolean http_option_6_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_6_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.parseString(b, l + 1);
    // A quoted string is tried first, and K_NONE is the fallback value.
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NONE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // K_DEFAULT_LOGON_DOMAIN K_OP_EQ (string_literal | K_NONE)
  private static boolean http_option_7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_LOGON_DOMAIN, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && http_option_7_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // string_literal | K_NONE
  private static boolean http_option_7_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_7_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.parseString(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NONE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // K_COMPRESSION K_OP_EQ (K_ENABLED | K_DISABLED)
  private static boolean http_option_8(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_COMPRESSION, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && http_option_8_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // K_ENABLED | K_DISABLED
  private static boolean http_option_8_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "http_option_8_2")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ENABLED);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DISABLED);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // K_IF K_EXISTS
  static boolean if_exists(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_IF)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pins on IF. When EXISTS is missing after IF, an error is reported but the rule still
    // matches, so callers do not reparse IF as something else.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_IF, MssqlTypes.MSSQL_EXISTS);
    p = r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // K_INDEX index_reference followed by the remaining index clauses
  public static boolean index_definition(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "index_definition")) return false;
    // Cheap check for INDEX before opening the typed marker.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_INDEX)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_INDEX_DEFINITION, null);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_INDEX);
    p = r;
    // The index name is read as an SQL_INDEX_REFERENCE so it resolves like other index references.
    // A missing name is reported, and the remaining clauses still run because the rule is pinned
    // on INDEX.
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && MssqlGeneratedParserUtil.report_error_(b, index_definition_2(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, index_definition_3(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, index_definition_4(b, l + 1)) && r;
    r = p && MssqlGeneratedParserUtil.report_error_(b, index_definition_5(b, l + 1)) && r;
    // As in grant_revoke_tail, the final clause relies on exit_section_ for error reporting
    // instead of report_error_.
    r = p && index_definition_6(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
