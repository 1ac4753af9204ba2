package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Rule functions for SQL Server DDL statements. Each takes the builder and the nesting level l and
 * returns true when the rule matched, or when it committed at its pin and recorded errors instead.
 */
public class MssqlDdlParsing {
  /**
   * Wraps audit_specification_instruction as a Parser object so comma_list can call it once per
   * list item, one level deeper.
   */
  static final Parser audit_specification_instruction_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_specification_instruction(b, l + 1);
    }
  };

  // ADD LISTENER string LEFT_PAREN ag_listener_option RIGHT_PAREN
  private static boolean alter_availability_group_tail_13(PsiBuilder b, int l) {
    // Stops descent once l gets too deep, so deeply nested input fails here instead of overflowing
    // the stack.
    if (!recursion_guard_(b, l, "alter_availability_group_tail_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_ADD, MSSQL_LISTENER});
    // Pin 1: once ADD matches, the rule is committed. Later failures become error markers, and the
    // caller's other alternatives are not tried.
    p = r; // pin = 1
    // report_error_ records a failure but lets the remaining elements still parse, so a missing
    // listener name does not abandon the parenthesised option.
    r = r && report_error_(b, parseString(b, l + 1));
    // The call comes before "&& r" so each element is still attempted after an earlier failure,
    // while r stays false.
    r = p && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, ag_listener_option(b, l + 1)) && r;
    // The last element is not wrapped; exit_section_ reports its failure using the pinned flag.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned rule returns true even with errors, so the caller keeps the partial tree instead of
    // backtracking.
    return r || p;
  }

  // MODIFY LISTENER string LEFT_PAREN ag_listener_option RIGHT_PAREN
  private static boolean alter_availability_group_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_availability_group_tail_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_MODIFY, MSSQL_LISTENER});
    p = r; // pin = 1
    r = r && report_error_(b, parseString(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, ag_listener_option(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTART LISTENER string
  private static boolean alter_availability_group_tail_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_availability_group_tail_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_RESTART, MSSQL_LISTENER});
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REMOVE LISTENER string
  private static boolean alter_availability_group_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_availability_group_tail_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_REMOVE, MSSQL_LISTENER});
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER BROKER PRIORITY conversation_priority_reference FOR CONVERSATION broker_priority_set_clause
  public static boolean alter_broker_priority_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_broker_priority_statement")) return false;
    // Cheap first-token check that rejects non-ALTER input before any marker is opened.
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_BROKER_PRIORITY_STATEMENT, null);
    // Pin 2: ALTER alone does not commit, because many statements start with ALTER. ALTER BROKER
    // does commit, so a bad priority name is reported here.
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_ALTER, MSSQL_BROKER, MSSQL_PRIORITY});
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONVERSATION_PRIORITY_REFERENCE));
    // -1 means no pin inside this run: FOR and CONVERSATION must both match.
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_FOR, MSSQL_CONVERSATION})) && r;
    r = p && broker_priority_set_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER CERTIFICATE certificate_reference (REMOVE PRIVATE KEY | WITH ACTIVE FOR BEGIN_DIALOG OP_EQ on_off | with_private_key_clause)
  public static boolean alter_certificate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_certificate_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_CERTIFICATE_STATEMENT, null);
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_ALTER, MSSQL_CERTIFICATE});
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CERTIFICATE_REFERENCE));
    r = p && alter_certificate_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REMOVE PRIVATE KEY | WITH ACTIVE FOR BEGIN_DIALOG OP_EQ on_off | with_private_key_clause
  private static boolean alter_certificate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_certificate_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 1 in parseTokens: after REMOVE this branch is committed. "REMOVE KEY" reports an error
    // rather than falling through to the next alternatives.
    r = parseTokens(b, 1, new IElementType[]{MSSQL_REMOVE, MSSQL_PRIVATE, MSSQL_KEY});
    // Alternatives are tried in order, and the first success wins.
    if (!r) r = alter_certificate_statement_3_1(b, l + 1);
    if (!r) r = with_private_key_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH ACTIVE FOR BEGIN_DIALOG OP_EQ on_off
  private static boolean alter_certificate_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_certificate_statement_3_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2: WITH alone does not commit. Input starting with WITH but not followed by ACTIVE rolls
    // back and falls through to with_private_key_clause.
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_WITH, MSSQL_ACTIVE, MSSQL_FOR, MSSQL_BEGIN_DIALOG, MSSQL_OP_EQ});
    p = r; // pin = 2
    r = r && on_off(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ADD | DROP
  private static boolean alter_column_encryption_key_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_encryption_key_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_ADD);
    if (!r) r = consumeToken(b, MSSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMMA column_encryption_options
  private static boolean alter_column_encryption_key_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_encryption_key_statement_9_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // After COMMA the group is committed, so a trailing comma with no options is an error, not a
    // silent rollback.
    r = consumeToken(b, MSSQL_COMMA);
    p = r; // pin = 1
    r = r && column_encryption_options(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER COLUMN ENCRYPTION KEY encryption_key_reference (ADD | DROP) VALUE LEFT_PAREN column_encryption_master_key (COMMA column_encryption_options)? RIGHT_PAREN
  public static boolean alter_column_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_encryption_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_COLUMN_ENCRYPTION_KEY_STATEMENT, null);
    // Pin 3 of 4 tokens: ALTER COLUMN does not commit, but ALTER COLUMN ENCRYPTION does, even if
    // KEY is missing.
    r = consumeTokens(b, 3, new IElementType[]{MSSQL_ALTER, MSSQL_COLUMN, MSSQL_ENCRYPTION, MSSQL_KEY});
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    r = p && report_error_(b, alter_column_encryption_key_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_VALUE, MSSQL_LEFT_PAREN})) && r;
    r = p && report_error_(b, column_encryption_master_key(b, l + 1)) && r;
    r = p && report_error_(b, alter_column_encryption_key_statement_9(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA column_encryption_options)?
  private static boolean alter_column_encryption_key_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_column_encryption_key_statement_9")) return false;
    // The group is optional, so its result is ignored. An unpinned failure inside it rolls back
    // its own tokens.
    alter_column_encryption_key_statement_9_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER CREDENTIAL credential_reference WITH IDENTITY OP_EQ string (COMMA SECRET OP_EQ string)?
  public static boolean alter_credential_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_credential_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_CREDENTIAL_STATEMENT, null);
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_ALTER, MSSQL_CREDENTIAL});
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, new IElementType[]{MSSQL_WITH, MSSQL_IDENTITY, MSSQL_OP_EQ})) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && alter_credential_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA SECRET OP_EQ string)?
  private static boolean alter_credential_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_credential_statement_7")) return false;
    alter_credential_statement_7_0(b, l + 1);
    return true;
  }

  // COMMA SECRET OP_EQ string
  private static boolean alter_credential_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_credential_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: nothing commits. "COMMA SECRET" without OP_EQ fails the whole group, and
    // exit_section_ rolls it back, leaving the comma unconsumed.
    r = consumeTokens(b, 0, new IElementType[]{MSSQL_COMMA, MSSQL_SECRET, MSSQL_OP_EQ});
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER CRYPTOGRAPHIC PROVIDER cryptographic_provider_reference (from_file_clause | enable_disable)
  public static boolean alter_cryptographic_provider_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cryptographic_provider_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_CRYPTOGRAPHIC_PROVIDER_STATEMENT, null);
    r = consumeTokens(b, 2, new IElementType[]{MSSQL_ALTER, MSSQL_CRYPTOGRAPHIC, MSSQL_PROVIDER});
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE));
    r = p && alter_cryptographic_provider_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // from_file_clause | enable_disable
  private static boolean alter_cryptographic_provider_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_cryptographic_provider_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_file_clause(b, l + 1);
    if (!r) r = enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR SERVER AUDIT audit_reference
  private static boolean alter_database_audit_specification_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement_5_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: a leading FOR commits this optional group, so "FOR SERVER" without AUDIT is reported
    // rather than skipped.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_FOR, MSSQL_SERVER, MSSQL_AUDIT});
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH LEFT_PAREN STATE OP_EQ on_off RIGHT_PAREN
  private static boolean alter_database_audit_specification_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement_7_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1: a leading WITH commits. Missing STATE, OP_EQ or RIGHT_PAREN is reported, not rolled
    // back.
    r = consumeTokens(b, 1, new IElementType[]{MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_STATE, MSSQL_OP_EQ});
    p = r; // pin = 1
    r = r && report_error_(b, on_off(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER DATABASE AUDIT SPECIFICATION audit_spec_reference (FOR SERVER AUDIT audit_reference)? comma_list(audit_specification_instruction)? (WITH LEFT_PAREN STATE OP_EQ on_off RIGHT_PAREN)?
  public static boolean alter_database_audit_specification_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_DATABASE_AUDIT_SPECIFICATION_STATEMENT, null);
    // Pin 4: the rule commits only after ALTER DATABASE AUDIT SPECIFICATION all match. This keeps
    // ALTER DATABASE open for other statements.
    r = consumeTokens(b, 4, new IElementType[]{MSSQL_ALTER, MSSQL_DATABASE, MSSQL_AUDIT, MSSQL_SPECIFICATION});
    p = r; // pin = 4
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_SPEC_REFERENCE));
    r = p && report_error_(b, alter_database_audit_specification_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, alter_database_audit_specification_statement_6(b, l + 1)) && r;
    r = p && alter_database_audit_specification_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FOR SERVER AUDIT audit_reference)?
  private static boolean alter_database_audit_specification_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement_5")) return false;
    alter_database_audit_specification_statement_5_0(b, l + 1);
    return true;
  }

  // comma_list(audit_specification_instruction)?
  private static boolean alter_database_audit_specification_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement_6")) return false;
    // The list is optional, so the result is discarded. An empty list parses as nothing.
    MssqlGeneratedParser.comma_list(b, l + 1, audit_specification_instruction_parser_);
    return true;
  }

  // (WITH LEFT_PAREN STATE OP_EQ on_off RIGHT_PAREN)?
  private static boolean alter_database_audit_specification_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_audit_specification_statement_7")) return false;
    alter_database_audit_specification_statement_7_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER DATABASE ENCRYPTION KEY followed by the key action
  public static boolean alter_database_encryption_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_encryption_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_DATABASE_ENCRYPTION_KEY_STATEMENT, null);
    // Pin 3: ALTER DATABASE ENCRYPTION commits even if KEY is missing, since no other rule here
    // shares that prefix past three tokens.
    r = consumeTokens(b, 3, new IElementType[]{MSSQL_ALTER, MSSQL_DATABASE, MSSQL_ENCRYPTION, MSSQL_KEY});
    p = r; // pin = 3
    // A single trailing element needs no report_error_; exit_section_ reports its failure under
    // the pin.
    r = r && alter_database_encryption_key_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
