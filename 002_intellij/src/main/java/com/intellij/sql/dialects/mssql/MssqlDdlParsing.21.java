package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

/**
 * Each rule follows one pattern. After a prefix matches, p ("pinned") is set. From then on the
 * rule returns true even if later parts fail, and the errors are reported in the tree. Before the
 * pin, a mismatch rolls the marker back and returns false, so another rule can try the same input.
 */
@SuppressWarnings({"SimplifiableIfStatement", "JavadocReference"})
public class MssqlDdlParsing {
  // Wraps the rule as a Parser for list helpers. The depth passed on is l + 1 so the recursion
  // guard still counts nesting.
  static final Parser contract_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return contract_element(b, l + 1);
    }
  };
  static final Parser create_database_audit_specification_tail_4_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_database_audit_specification_tail_4_0_1_0(b, l + 1);
    }
  };
  static final Parser where_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDmlParsing.where_clause(b, l + 1);
    }
  };
  public static boolean create_column_master_key_statement(PsiBuilder b, int l) {
    // Stops parsing once nesting depth l passes the guard's limit. This bounds recursion on deeply
    // nested or malformed input.
    if (!recursion_guard_(b, l, "create_column_master_key_statement")) return false;
    // Cheap lookahead so a non-CREATE token is rejected before a marker is opened.
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_STATEMENT, null);
    boolean r, p;
    // Pin 0 means no partial match is kept. The statement pins only after the key name is also
    // parsed (p = r below). This keeps CREATE COLUMN alone from claiming the input.
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_COLUMN, MSSQL_MASTER, MSSQL_KEY);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_KEY_STORE_PROVIDER_NAME, MSSQL_OP_EQ));
    // Written as "p && X && r" so X still runs after an earlier part failed. Parsing then resumes
    // past the error. Putting r first would skip the rest of the statement.
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_COMMA, MSSQL_KEY_PATH, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // True when fully matched, or when pinned with errors already reported.
    return r || p;
  }
  public static boolean create_columnstore_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_INDEX_STATEMENT, null);
    boolean r, p;
    // The pin comes after the index name, so CREATE [NON]CLUSTERED COLUMNSTORE INDEX name must all
    // match first.
    r = consumeToken(b, MSSQL_CREATE);
    r = r && create_columnstore_index_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    p = r;
    r = r && create_columnstore_index_statement_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_columnstore_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement_1")) return false;
    // A plain section rolls back on failure. A CLUSTERED consumed without a following COLUMNSTORE
    // INDEX is undone.
    Marker m = enter_section_(b);
    boolean r;
    r = create_columnstore_index_statement_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_COLUMNSTORE, MSSQL_INDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_columnstore_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement_1_0")) return false;
    // The result is ignored: CLUSTERED / NONCLUSTERED is optional.
    create_columnstore_index_statement_1_0_0(b, l + 1);
    return true;
  }

  private static boolean create_columnstore_index_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_CLUSTERED);
    if (!r) r = consumeToken(b, MSSQL_NONCLUSTERED);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean create_columnstore_index_statement_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement_tail")) return false;
    // Only an ON clause can start the tail. Once that clause parses, the tail is pinned.
    if (!nextTokenIs(b, MSSQL_ON)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = on_table_opt_column_list_clause(b, l + 1);
    p = r;
    r = r && create_columnstore_index_statement_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_columnstore_index_statement_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_columnstore_index_statement_tail_1")) return false;
    // Always succeeds, so a missing clause here never fails the index statement.
    MssqlGeneratedParser.opt_any(b, l + 1, create_columnstore_index_statement_tail_1_0_0_parser_, where_clause_parser_);
    return true;
  }

  public static boolean create_contract_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_contract_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_CONTRACT_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_CONTRACT);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CONTRACT_REFERENCE);
    p = r;
    r = r && report_error_(b, create_contract_statement_3(b, l + 1));
    r = p && MssqlGeneratedParser.p_list(b, l + 1, contract_element_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_contract_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_contract_statement_3")) return false;
    // Optional; its result is ignored and the step always succeeds.
    authorization_clause(b, l + 1);
    return true;
  }

  public static boolean create_credential_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_credential_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_CREDENTIAL_STATEMENT, null);
    boolean r, p;
    // Pin 2: CREATE CREDENTIAL both have to match before the statement commits. A missing name or
    // WITH IDENTITY is then reported, not backtracked.
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_CREDENTIAL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_WITH, MSSQL_IDENTITY, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, create_credential_statement_7(b, l + 1)) && r;
    r = p && create_credential_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_credential_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_credential_statement_7")) return false;
    create_credential_statement_7_0(b, l + 1);
    return true;
  }

  private static boolean create_credential_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_credential_statement_7_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: once a comma is seen, a missing SECRET = or string is reported as an error. The
    // database-scoped form instead rolls the whole clause back.
    r = consumeTokens(b, 1, MSSQL_COMMA, MSSQL_SECRET, MSSQL_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_credential_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_credential_statement_8")) return false;
    create_credential_statement_8_0(b, l + 1);
    return true;
  }

  private static boolean create_credential_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_credential_statement_8_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: FOR alone commits the clause, so a missing CRYPTOGRAPHIC PROVIDER is an error.
    r = consumeTokens(b, 1, MSSQL_FOR, MSSQL_CRYPTOGRAPHIC, MSSQL_PROVIDER);
    p = r;
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_cryptographic_provider_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_cryptographic_provider_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_CRYPTOGRAPHIC_PROVIDER_STATEMENT, null);
    boolean r, p;
    // Pin 2 covers CREATE CRYPTOGRAPHIC. After that, a missing provider name or FROM FILE clause
    // is reported.
    r = consumeTokens(b, 2, MSSQL_CREATE, MSSQL_CRYPTOGRAPHIC, MSSQL_PROVIDER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CRYPTOGRAPHIC_PROVIDER_REFERENCE));
    r = p && from_file_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_database_audit_specification_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_DATABASE_AUDIT_SPECIFICATION_STATEMENT, null);
    boolean r, p;
    r = consumeTokens(b, 0, MSSQL_CREATE, MSSQL_DATABASE, MSSQL_AUDIT, MSSQL_SPECIFICATION);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_SPEC_REFERENCE);
    p = r;
    r = r && create_database_audit_specification_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean create_database_audit_specification_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail")) return false;
    // The FOR check plus pin 1 below means the tail is always pinned once entered.
    if (!nextTokenIs(b, MSSQL_FOR)) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, MSSQL_FOR, MSSQL_SERVER, MSSQL_AUDIT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AUDIT_REFERENCE));
    r = p && report_error_(b, create_database_audit_specification_tail_4(b, l + 1)) && r;
    r = p && create_database_audit_specification_tail_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_audit_specification_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail_4")) return false;
    create_database_audit_specification_tail_4_0(b, l + 1);
    return true;
  }

  private static boolean create_database_audit_specification_tail_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail_4_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MSSQL_ADD);
    p = r;
    // After ADD the list is required. Each element is an action specification or, failing that, an
    // action group name, tried in that order.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, create_database_audit_specification_tail_4_0_1_0_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_audit_specification_tail_4_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail_4_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = audit_action_specification_clause(b, l + 1);
    if (!r) r = audit_action_group_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_database_audit_specification_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail_5")) return false;
    create_database_audit_specification_tail_5_0(b, l + 1);
    return true;
  }

  private static boolean create_database_audit_specification_tail_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_audit_specification_tail_5_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 1: WITH commits the clause. A malformed STATE = ON/OFF or a missing right parenthesis is
    // reported.
    r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_STATE, MSSQL_OP_EQ);
    p = r;
    r = r && report_error_(b, on_off(b, l + 1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_database_scoped_credential_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_scoped_credential_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_DATABASE_SCOPED_CREDENTIAL_STATEMENT, null);
    boolean r, p;
    // Pin 4: all of CREATE DATABASE SCOPED CREDENTIAL must match. With fewer tokens the input is
    // left for other CREATE rules.
    r = consumeTokens(b, 4, MSSQL_CREATE, MSSQL_DATABASE, MSSQL_SCOPED, MSSQL_CREDENTIAL);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_CREDENTIAL_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_WITH, MSSQL_IDENTITY, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && create_database_scoped_credential_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean create_database_scoped_credential_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_scoped_credential_statement_9")) return false;
    create_database_scoped_credential_statement_9_0(b, l + 1);
    return true;
  }

  private static boolean create_database_scoped_credential_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_scoped_credential_statement_9_0")) return false;
    // No pin: a comma not followed by SECRET = and a string is fully rolled back, and the optional
    // clause is treated as absent.
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MSSQL_COMMA, MSSQL_SECRET, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
