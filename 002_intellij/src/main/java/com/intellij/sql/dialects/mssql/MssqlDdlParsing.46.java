package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing {
  static boolean length_definition(PsiBuilder b, int l) {
    // Every rule starts with this depth check; l grows by one per nested call and the rule fails
    // once the limit is hit.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "length_definition")) return false;
    // Cheap look-ahead so no section is opened when the input cannot start with "(".
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
    p = r;
    // report_error_ records a missing MAX or number without ending the chain, so the right paren
    // is still matched afterwards.
    r = r && MssqlGeneratedParserUtil.report_error_(b, length_definition_1(b, l + 1));
    // The closing paren is tried before the earlier result is checked, so a missing length still
    // lets "(" … ")" close cleanly; only the pin p decides whether it is attempted at all.
    r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once "(" is consumed the rule is pinned and reports success even with errors inside, so
    // callers do not backtrack over it.
    return r || p;
  }

  // MAX | number
  private static boolean length_definition_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "length_definition_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MAX);
    if (!r) r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter so comma_list can call login_option as a callback; the level is raised by one like any
   * other nested call.
   */
  static final GeneratedParserUtilBase.Parser login_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int i) {
      return login_option(builder, i+1);
    }
  };
  /**
   * Same adapter for login_windows_option, used by the WINDOWS WITH list.
   */
  static final GeneratedParserUtilBase.Parser login_windows_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int i) {
      return login_windows_option(builder, i+1);
    }
  };


// (SUPPORTED | REQUIRED) (ALGORITHM (RC4 | AES | AES RC4 | RC4 AES))?
  private static boolean language_specific_encryption_clause_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "language_specific_encryption_clause_2_1")) return false;

    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = language_specific_encryption_clause_2_1_0(b, l + 1);
    r = r && language_specific_encryption_clause_2_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SUPPORTED | REQUIRED
  private static boolean language_specific_encryption_clause_2_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "language_specific_encryption_clause_2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SUPPORTED);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_REQUIRED);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (ALGORITHM (RC4 | AES | AES RC4 | RC4 AES))?
  private static boolean language_specific_encryption_clause_2_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "language_specific_encryption_clause_2_1_1")) return false;
    // Optional part: its result is ignored and the rule always succeeds, consuming nothing when
    // ALGORITHM is absent.
    language_specific_encryption_clause_2_1_1_0(b, l + 1);
    return true;
  }
  // ALGORITHM (RC4 | AES | AES RC4 | RC4 AES)
  private static boolean language_specific_encryption_clause_2_1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "language_specific_encryption_clause_2_1_1_0")) return false;

    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r  = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALGORITHM);
    r = r && language_specific_encryption_clause_2_1_1_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // RC4 | AES | AES RC4 | RC4 AES
  private static boolean language_specific_encryption_clause_2_1_1_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "language_specific_encryption_clause_2_1_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RC4);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AES);
    // The pair forms are tried only after both single keywords fail, so they are reached only when
    // neither RC4 nor AES matched alone.
    if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MssqlTypes.MSSQL_AES, MssqlTypes.MSSQL_RC4);
    if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MssqlTypes.MSSQL_RC4, MssqlTypes.MSSQL_AES);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // add_drop CREDENTIAL <credential reference>
  public static boolean login_cryptographic_credentials_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_cryptographic_credentials_option")) return false;
    // The message names this rule in "expected" errors when neither ADD nor DROP comes next.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<login cryptographic credentials option>", MssqlTypes.MSSQL_ADD, MssqlTypes.MSSQL_DROP))
      return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_LOGIN_CRYPTOGRAPHIC_CREDENTIALS_OPTION, "<login cryptographic credentials option>");
    r = add_drop(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CREDENTIAL);
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE);
    // Not pinned, so a partial ADD/DROP CREDENTIAL without a reference fails as a whole and the
    // marker is rolled back.
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FROM login_sources
  static boolean login_from_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_from_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_FROM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FROM);
    p = r;
    // After FROM the clause is pinned, so a bad source is reported here instead of making the
    // caller try other clauses.
    r = r && login_sources(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean login_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option")) return false;
    boolean r;
    // Alternatives are tried in order; the first that returns true wins and the node is typed as a
    // login option.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_LOGIN_OPTION, "<login option>");

    r = login_option_0(b, l + 1);
    if (!r) r = login_option_1(b, l + 1);
    if (!r) r = login_option_2(b, l + 1);
    if (!r) r = login_option_3(b, l + 1);
    if (!r) r = login_option_4(b, l + 1);
    if (!r) r = login_option_5(b, l + 1);

    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SID EQUALS string
  private static boolean login_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 means that once SID is read the branch is committed, so the remaining tokens are
    // reported as errors instead of handing over to the next option.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_SID, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p keeps a committed branch from falling through to login_option_1 …
    // login_option_5.
    return r || p;
  }

  // DEFAULT_DATABASE EQUALS <catalog reference>
  private static boolean login_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Same pin rule: a DEFAULT_DATABASE keyword commits this branch even if "=" or the reference
    // is missing.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_DATABASE, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT_LANGUAGE EQUALS <value expression>
  private static boolean login_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_LANGUAGE, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    // Any value expression is accepted here, not only a name or string.
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECK_EXPIRATION EQUALS on_off
  private static boolean login_option_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CHECK_EXPIRATION, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    // CHECK_EXPIRATION and CHECK_POLICY share the on_off value rule.
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECK_POLICY EQUALS on_off
  private static boolean login_option_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CHECK_POLICY, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && on_off(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CREDENTIAL EQUALS <credential reference>
  private static boolean login_option_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CREDENTIAL, MssqlTypes.MSSQL_OP_EQ);
    p = r;
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean login_password_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_password_option")) return false;
    // MUST_CHANGE and UNLOCK are the only accepted words; anything else fails before a marker is
    // made.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<login password option>", MssqlTypes.MSSQL_MUST_CHANGE, MssqlTypes.MSSQL_UNLOCK))
      return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_LOGIN_PASSWORD_OPTION, "<login password option>");
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MUST_CHANGE);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_UNLOCK);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }


  // WINDOWS (WITH (comma_list(login_windows_option)))? | certificate_or_asymmetric_key
  static boolean login_sources(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_sources")) return false;

    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);

    // WINDOWS is tried first; certificate_or_asymmetric_key is tried only when that branch does
    // not match at all.
    boolean r = login_sources_0(b, l + 1);
    if (!r) r = certificate_or_asymmetric_key(b, l + 1);

    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WINDOWS (WITH (comma_list(login_windows_option)))?
  private static boolean login_sources_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_sources_0")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WINDOWS);
    p = r;

    r = r && login_sources_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // A consumed WINDOWS keeps this branch even if the WITH part has errors, so the certificate
    // branch is skipped.
    return r || p;
  }

  // WITH (comma_list(login_windows_option))?
  private static boolean login_sources_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_sources_0_1")) return false;
    // Optional WITH list: the result is dropped and this always succeeds, so a bare WINDOWS is
    // valid.
    login_sources_0_1_0(b, l + 1);
    return true;
  }

  // WITH (comma_list(login_windows_option))
  private static boolean login_sources_0_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_sources_0_1_0")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    p = r;

    // Once WITH is read, an empty or malformed option list is reported as an error in place.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, login_windows_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean login_windows_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_windows_option")) return false;
    // Only DEFAULT_DATABASE and DEFAULT_LANGUAGE are allowed after WINDOWS WITH, a subset of
    // login_option.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, "", MssqlTypes.MSSQL_DEFAULT_DATABASE, MssqlTypes.MSSQL_DEFAULT_LANGUAGE))
      return false;

    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);

    r = login_windows_option_0(b, l + 1);
    if (!r) r = login_windows_option_1(b, l + 1);

    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT_DATABASE EQUALS <catalog reference>
  private static boolean login_windows_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_windows_option_0")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_DATABASE, MssqlTypes.MSSQL_OP_EQ);
    p = r;

    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT_LANGUAGE EQUALS <value expression>
  private static boolean login_windows_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_windows_option_1")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_DEFAULT_LANGUAGE, MssqlTypes.MSSQL_OP_EQ);
    p = r;

    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH PASSWORD EQUALS  (string (HASHED)? | number HASHED) (MUST_CHANGE)? comma_list_opt_tail(login_option)
  static boolean login_with_options_clause(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    // WITH PASSWORD = is pinned on the first token, so a WITH here always commits to the password
    // form.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_PASSWORD, MssqlTypes.MSSQL_OP_EQ);
    p = r;

    // The password value is checked with report_error_ so MUST_CHANGE and the option tail are
    // still parsed when it is missing.
    r = r && MssqlGeneratedParserUtil.report_error_(b, login_with_options_clause_3(b, l + 1));

    // p rather than r guards the next steps, so they run after a bad password value as long as
    // WITH was read.
    r = p && MssqlGeneratedParserUtil.report_error_(b, login_with_options_clause_4(b, l + 1)) && r;

    // The tail runs before "&& r" so trailing options are parsed even when an earlier part failed.
    r = p && MssqlGeneratedParser.comma_list_opt_tail(b, l + 1, login_option_parser_) && r;

    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }


  // string (HASHED)? | number HASHED
  private static boolean login_with_options_clause_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause_3")) return false;

    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);

    // A string may be followed by HASHED or not; a number must be followed by HASHED.
    r = login_with_options_clause_3_0(b, l + 1);
    if (!r) r = login_with_options_clause_3_1(b, l + 1);

    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // string (HASHED)?
  private static boolean login_with_options_clause_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause_3_0")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.parseString(b, l + 1);
    p = r;

    // The HASHED part always succeeds, so this branch succeeds as soon as a string is read.
    r = r && login_with_options_clause_3_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (HASHED)?
  private static boolean login_with_options_clause_3_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause_3_0_1")) return false;
    MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HASHED);
    return true;
  }

  // number HASHED
  private static boolean login_with_options_clause_3_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause_3_1")) return false;

    boolean r, p;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0);

    r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    p = r;

    // A number without HASHED is still kept as pinned, with HASHED reported as missing.
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HASHED);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MUST_CHANGE)?
  private static boolean login_with_options_clause_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "login_with_options_clause_4")) return false;
    // Optional keyword: the result is ignored and the rule always returns true.
    MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MUST_CHANGE);
    return true;
  }

	// MESSAGE_FORWARDING ... | MESSAGE_FORWARD_SIZE ...
	public static boolean message_forwarding_option(PsiBuilder b, int l) {
		if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "message_forwarding_option")) return false;

		// Quick check for either keyword; the text fills the expected-token message on failure.
		if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<message forwarding option>", MssqlTypes.MSSQL_MESSAGE_FORWARDING, MssqlTypes.MSSQL_MESSAGE_FORWARD_SIZE))
			return false;

		boolean r;
		PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_MESSAGE_FORWARDING_OPTION, "<message forwarding option>");

		// The FORWARDING form is tried before the FORWARD_SIZE form; the first match wins.
		r = message_forwarding_option_0(b, l + 1);
		if (!r) r = message_forwarding_option_1(b, l + 1);
		MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}
}
