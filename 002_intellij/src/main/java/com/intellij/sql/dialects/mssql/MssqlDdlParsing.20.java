package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.p_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /**
   * Each Parser wrapper adds one nesting level before delegating, so depth stays counted when a
   * rule is passed into comma_list or p_list.
   */
  static final Parser ag_replica_spec_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.ag_replica_spec(b, l + 1);
    }
  };
  static final Parser ag_spec_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.ag_spec(b, l + 1);
    }
  };
  static final Parser ag_with_option_spec_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.ag_with_option_spec(b, l + 1);
    }
  };
  static final Parser catalog_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    }
  };
  static final Parser key_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.key_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // MSSQL_SAFE | MSSQL_EXTERNAL_ACCESS | MSSQL_UNSAFE
  private static boolean create_assembly_statement_6_0_3(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting depth l is too large. Every rule passes l + 1
    // downward for this.
    if (!recursion_guard_(b, l, "create_assembly_statement_6_0_3")) return false;
    boolean r;
    // A plain section with no pin. Only one of the three keywords is consumed, and if none
    // matches, the marker is rolled back.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_SAFE);
    if (!r) r = consumeToken(b, MSSQL_EXTERNAL_ACCESS);
    if (!r) r = consumeToken(b, MSSQL_UNSAFE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_asymmetric_key_statement ::= MSSQL_CREATE MSSQL_ASYMMETRIC MSSQL_KEY encryption_key_reference authorization_clause? (MSSQL_FROM key_source_clause)? (MSSQL_WITH comma_list<key_option>)? (MSSQL_ENCRYPTION MSSQL_BY encrypting_mechanism)?
  public static boolean create_asymmetric_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement")) return false;
    // Cheap first-token check, so no marker is created for input that cannot start this statement.
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_ASYMMETRIC_KEY_STATEMENT, null);
    // Pin 2: once CREATE ASYMMETRIC has matched, the statement is committed even if KEY is
    // missing. p stays true, the method returns true, and errors are reported in place instead of
    // rolling back to try other CREATE rules.
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_ASYMMETRIC, MSSQL_KEY);
    p = r; // pin = 2
    // This uses r, not p, so the key reference is skipped when the keyword run only matched up to
    // the pin. Later steps test p, so they are still attempted.
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    // Each step is called before "&& r", so an earlier failure does not stop later clauses from
    // parsing. This lets error recovery continue through the rest of the statement.
    r = p && report_error_(b, create_asymmetric_key_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, create_asymmetric_key_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_asymmetric_key_statement_6(b, l + 1)) && r;
    // The last step is not wrapped in report_error_. A failure here is left to exit_section_,
    // which handles the pinned-but-failed case.
    r = p && create_asymmetric_key_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the pin matched, even if r is false. Callers cannot use the
    // result alone to tell a clean parse from a recovered one.
    return r || p;
  }

  // authorization_clause?
  private static boolean create_asymmetric_key_statement_4(PsiBuilder b, int l) {
    // The optional wrapper always returns true. An absent clause is not an error, and any partial
    // match is rolled back inside the called rule.
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_4")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // (MSSQL_FROM key_source_clause)?
  private static boolean create_asymmetric_key_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_5")) return false;
    create_asymmetric_key_statement_5_0(b, l + 1);
    return true;
  }

  // MSSQL_FROM key_source_clause
  private static boolean create_asymmetric_key_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_FROM);
    r = r && key_source_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_WITH comma_list<key_option>)?
  private static boolean create_asymmetric_key_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_6")) return false;
    create_asymmetric_key_statement_6_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH comma_list<key_option>
  private static boolean create_asymmetric_key_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_6_0")) return false;
    boolean r, p;
    // Pin 1: once WITH is consumed, a bad or empty key_option list is reported as an error here
    // instead of undoing the WITH.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, key_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_ENCRYPTION MSSQL_BY encrypting_mechanism)?
  private static boolean create_asymmetric_key_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_7")) return false;
    create_asymmetric_key_statement_7_0(b, l + 1);
    return true;
  }

  // MSSQL_ENCRYPTION MSSQL_BY encrypting_mechanism
  private static boolean create_asymmetric_key_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_asymmetric_key_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 of two tokens: ENCRYPTION alone commits this clause, so a missing BY is reported
    // rather than rolled back.
    r = consumeTokens(b, 1, MSSQL_ENCRYPTION, MSSQL_BY);
    p = r; // pin = 1
    r = r && encrypting_mechanism(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_availability_group ::= MSSQL_CREATE MSSQL_AVAILABILITY MSSQL_GROUP availability_group_reference (MSSQL_WITH p_list<ag_with_option_spec>)? MSSQL_FOR (MSSQL_DATABASE comma_list<catalog_ref>)? MSSQL_REPLICA MSSQL_ON comma_list<ag_replica_spec> (MSSQL_AVAILABILITY MSSQL_GROUP MSSQL_ON comma_list<ag_spec>)? (MSSQL_LISTENER string MSSQL_LEFT_PAREN ag_listener_option MSSQL_RIGHT_PAREN)?
  public static boolean create_availability_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    // This rule produces the generic MSSQL_CREATE_STATEMENT node type, not a type of its own.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_AVAILABILITY, MSSQL_GROUP);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE));
    r = p && report_error_(b, create_availability_group_4(b, l + 1)) && r;
    // FOR is required between the optional WITH options and the optional DATABASE list.
    r = p && report_error_(b, consumeToken(b, MSSQL_FOR)) && r;
    r = p && report_error_(b, create_availability_group_6(b, l + 1)) && r;
    // With pin -1 this token run has no pin of its own. A partial match is covered by the
    // statement-level pin set above.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_REPLICA, MSSQL_ON)) && r;
    r = p && report_error_(b, comma_list(b, l + 1, ag_replica_spec_parser_)) && r;
    r = p && report_error_(b, create_availability_group_10(b, l + 1)) && r;
    r = p && create_availability_group_11(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_WITH p_list<ag_with_option_spec>)?
  private static boolean create_availability_group_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_4")) return false;
    create_availability_group_4_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH p_list<ag_with_option_spec>
  private static boolean create_availability_group_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_4_0")) return false;
    boolean r;
    // No pin here, unlike the DATABASE clause below. If WITH is not followed by a valid p_list,
    // the whole optional clause is rolled back.
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_WITH);
    r = r && p_list(b, l + 1, ag_with_option_spec_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MSSQL_DATABASE comma_list<catalog_ref>)?
  private static boolean create_availability_group_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_6")) return false;
    create_availability_group_6_0(b, l + 1);
    return true;
  }

  // MSSQL_DATABASE comma_list<catalog_ref>
  private static boolean create_availability_group_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_6_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_DATABASE);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, catalog_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_AVAILABILITY MSSQL_GROUP MSSQL_ON comma_list<ag_spec>)?
  private static boolean create_availability_group_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_10")) return false;
    create_availability_group_10_0(b, l + 1);
    return true;
  }

  // MSSQL_AVAILABILITY MSSQL_GROUP MSSQL_ON comma_list<ag_spec>
  private static boolean create_availability_group_10_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_10_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, MSSQL_AVAILABILITY, MSSQL_GROUP, MSSQL_ON);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, ag_spec_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_LISTENER string MSSQL_LEFT_PAREN ag_listener_option MSSQL_RIGHT_PAREN)?
  private static boolean create_availability_group_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_11")) return false;
    create_availability_group_11_0(b, l + 1);
    return true;
  }

  // MSSQL_LISTENER string MSSQL_LEFT_PAREN ag_listener_option MSSQL_RIGHT_PAREN
  private static boolean create_availability_group_11_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_availability_group_11_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_LISTENER);
    p = r; // pin = 1
    // After LISTENER, each later part is still attempted even if the string is missing, so the
    // parenthesized option can still be parsed.
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, ag_listener_option(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_broker_priority_statement ::= MSSQL_CREATE MSSQL_BROKER MSSQL_PRIORITY conversation_priority_reference MSSQL_FOR MSSQL_CONVERSATION broker_priority_set_clause?
  public static boolean create_broker_priority_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_broker_priority_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_BROKER_PRIORITY_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_BROKER, MSSQL_PRIORITY);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONVERSATION_PRIORITY_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_FOR, MSSQL_CONVERSATION)) && r;
    r = p && create_broker_priority_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // broker_priority_set_clause?
  private static boolean create_broker_priority_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_broker_priority_statement_6")) return false;
    broker_priority_set_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_certificate_statement ::= MSSQL_CREATE MSSQL_CERTIFICATE certificate_reference authorization_clause? (MSSQL_FROM existing_keys | generate_new_keys) (MSSQL_ACTIVE MSSQL_FOR MSSQL_BEGIN_DIALOG MSSQL_OP_EQ on_off)?
  public static boolean create_certificate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_CERTIFICATE_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_CERTIFICATE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE));
    r = p && report_error_(b, create_certificate_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, create_certificate_statement_4(b, l + 1)) && r;
    r = p && create_certificate_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // authorization_clause?
  private static boolean create_certificate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement_3")) return false;
    authorization_clause(b, l + 1);
    return true;
  }

  // MSSQL_FROM existing_keys | generate_new_keys
  private static boolean create_certificate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: the FROM branch is tried first. Because it pins on FROM, a FROM followed by
    // bad existing_keys still returns true, and generate_new_keys is never tried for that input.
    r = create_certificate_statement_4_0(b, l + 1);
    if (!r) r = generate_new_keys(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FROM existing_keys
  private static boolean create_certificate_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement_4_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_FROM);
    p = r; // pin = 1
    r = r && existing_keys(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_ACTIVE MSSQL_FOR MSSQL_BEGIN_DIALOG MSSQL_OP_EQ on_off)?
  private static boolean create_certificate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement_5")) return false;
    create_certificate_statement_5_0(b, l + 1);
    return true;
  }

  // MSSQL_ACTIVE MSSQL_FOR MSSQL_BEGIN_DIALOG MSSQL_OP_EQ on_off
  private static boolean create_certificate_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_certificate_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Only ACTIVE is pinned. Once ACTIVE is seen, missing FOR, BEGIN_DIALOG or "=" tokens are
    // reported as errors.
    r = consumeTokens(b, 1, MSSQL_ACTIVE, MSSQL_FOR, MSSQL_BEGIN_DIALOG, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_column_encryption_key_statement ::= MSSQL_CREATE MSSQL_COLUMN MSSQL_ENCRYPTION MSSQL_KEY encryption_key_reference MSSQL_WITH MSSQL_VALUES column_encryption_key_clause (MSSQL_COMMA column_encryption_key_clause)?
  public static boolean create_column_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_column_encryption_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_COLUMN_ENCRYPTION_KEY_STATEMENT, null);
    // Pin 3: CREATE COLUMN ENCRYPTION commits the statement, and KEY may be missing with an error
    // reported.
    r = consumeTokens(b, 3, MSSQL_CREATE, MSSQL_COLUMN, MSSQL_ENCRYPTION, MSSQL_KEY);
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_WITH, MSSQL_VALUES)) && r;
    r = p && report_error_(b, column_encryption_key_clause(b, l + 1)) && r;
    // The grammar allows at most two column_encryption_key_clause entries: the required one plus
    // one optional comma-separated one.
    r = p && create_column_encryption_key_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (MSSQL_COMMA column_encryption_key_clause)?
  private static boolean create_column_encryption_key_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_column_encryption_key_statement_8")) return false;
    create_column_encryption_key_statement_8_0(b, l + 1);
    return true;
  }

  // MSSQL_COMMA column_encryption_key_clause
  private static boolean create_column_encryption_key_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_column_encryption_key_statement_8_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 on the comma: a trailing comma with no valid clause after it is kept and reported, not
    // rolled back.
    r = consumeToken(b, MSSQL_COMMA);
    p = r; // pin = 1
    r = r && column_encryption_key_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
