package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /**
   * These Parser objects let comma_list call a rule once per list item, one level deeper than the
   * list itself.
   */
  static final GeneratedParserUtilBase.Parser user_or_role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParser.user_or_role_ref(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser alter_assembly_option_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_assembly_option(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser assembly_file_source_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return assembly_file_source(b, l+1);
    }
  };

  private static boolean alter_assembly_statement_3_0(PsiBuilder b, int l) {
    // Each rule checks the nesting depth l first and gives up once it is too deep, which is why
    // every nested call passes l + 1.
    if (!recursion_guard_(b, l, "alter_assembly_statement_3_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    // FROM alone pins this optional clause; after it the string is required, and its absence is
    // reported as an error without rolling back FROM.
    boolean r = consumeToken(b, MSSQL_FROM);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_assembly_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_4")) {
      return false;
    }
    // The clause is optional, so its result is ignored and this always succeeds.
    alter_assembly_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean alter_assembly_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_4_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, MSSQL_WITH);
    boolean p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, alter_assembly_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_assembly_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_5")) {
      return false;
    }
    alter_assembly_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean alter_assembly_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_5_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits on DROP; a missing FILE is reported but the clause still counts as matched.
    boolean r = consumeTokens(b, 1, MSSQL_DROP, MSSQL_FILE);
    boolean p = r;
    r = r && alter_assembly_statement_5_0_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_assembly_statement_5_0_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_assembly_statement_5_0_2")) {
      return false;
    }
    // Plain section without a pin: when neither branch matches, the marker is rolled back and
    // nothing is consumed.
    Marker m = enter_section_(b);
    // ALL is tried before the file list.
    boolean r = consumeToken(b, MSSQL_ALL);
    r = r || MssqlGeneratedParser.comma_list(b, l + 1, logical_file_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_assembly_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_6")) {
      return false;
    }
    alter_assembly_statement_6_0(b, l + 1);
    return true;
  }

  private static boolean alter_assembly_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_assembly_statement_6_0")) {
      return false;
    }
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 3 needs all of ADD FILE FROM before committing; a shorter match is rolled back.
    boolean r = consumeTokens(b, 3, MSSQL_ADD, MSSQL_FILE, MSSQL_FROM);
    boolean p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, assembly_file_source_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean alter_asymmetric_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_asymmetric_key_statement")) {
      return false;
    }
    if (!nextTokenIs(b, MSSQL_ALTER)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_ASYMMETRIC_KEY_STATEMENT, null);
    // The pin of 2 commits this rule once ALTER and ASYMMETRIC match, so a missing KEY is reported
    // as an error instead of letting another ALTER rule try the input.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_ASYMMETRIC, MSSQL_KEY);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    // This starts from p rather than r, so the REMOVE or WITH tail is still parsed after a missing
    // key name; the earlier failure is kept by the trailing && r.
    r = p && alter_asymmetric_key_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, this reports success even with errors inside, so the caller does not backtrack
    // and reparse the same ALTER.
    return r || p;
  }

  // REMOVE PRIVATE KEY | with_private_key_clause
  private static boolean alter_asymmetric_key_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_asymmetric_key_statement_4")) {
      return false;
    }
    Marker m = enter_section_(b);
    // Pin 0 means all three keywords must match, otherwise they are rolled back and the private
    // key clause is tried.
    boolean r = parseTokens(b, 0, MSSQL_REMOVE, MSSQL_PRIVATE, MSSQL_KEY);
    r = r || with_private_key_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser alter_audit_action_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_audit_action(b, l+1);
    }
  };
  static boolean alter_audit_action(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_audit_action")) {
      return false;
    }
    Marker m = enter_section_(b);
    boolean r = audit_action(b, l + 1);
    r = r && alter_audit_action_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_audit_action_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_audit_action_1"))
      return false;
    // The column list is optional, so its result is ignored.
    MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  static boolean alter_audit_action_specification(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_audit_action_specification")) {
      return false;
    }
    Marker m = enter_section_(b);
    // No pin here: any of the four required parts failing rolls back the whole specification.
    boolean r = MssqlGeneratedParser.comma_list(b, l + 1, alter_audit_action_parser_);
    r = r && on_securable_clause(b, l + 1);
    r = r && consumeToken(b, MSSQL_BY);
    r = r && MssqlGeneratedParser.comma_list(b, l+1, user_or_role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_authorization_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_authorization_statement")) {
      return false;
    }
    if (!nextTokenIs(b, MSSQL_ALTER)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_AUTHORIZATION_STATEMENT, null);
    // Both ALTER and AUTHORIZATION must match before the rule commits.
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_AUTHORIZATION);
    boolean p = r;
    // Every step after the pin is gated on p, not r, so each later part is still parsed and its
    // own error reported after an earlier part failed.
    r = p && report_error_(b, on_securable_clause(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_TO)) && r;
    r = p && alter_authorization_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static private boolean alter_authorization_statement_4(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_authorization_statement_4")) {
      return false;
    }
    Marker m = enter_section_(b);
    // SCHEMA OWNER must match as a pair, otherwise it is rolled back and a user reference is
    // tried.
    boolean r = parseTokens(b, 0, MSSQL_SCHEMA, MSSQL_OWNER);
    r = r || parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean alter_availability_group_statement(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_statement")) {
      return false;
    }
    if(!nextTokenIs(b, MSSQL_ALTER)) {
      return false;
    }
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_AVAILABILITY_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_ALTER, MSSQL_AVAILABILITY, MSSQL_GROUP);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_AVAILABILITY_GROUP_REFERENCE));
    r = p && alter_availability_group_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean alter_availability_group_tail(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail")) {
      return false;
    }
    // Alternatives are tried in order and the first one that reports success ends the choice; a
    // pinned alternative reports success even when its tail fails.
    Marker m = enter_section_(b);
    boolean r = alter_availability_group_tail_0(b, l + 1);
    r = r || alter_availability_group_tail_1(b, l + 1);
    r = r || alter_availability_group_tail_2(b, l + 1);
    r = r || alter_availability_group_tail_3(b, l + 1);
    r = r || alter_availability_group_tail_4(b, l + 1);
    r = r || alter_availability_group_tail_5(b, l + 1);
    r = r || consumeToken(b, MSSQL_JOIN);
    r = r || alter_availability_group_tail_7(b, l+1);
    r = r || alter_availability_group_tail_8(b, l+1);
    // Pin 1 commits once GRANT matches, so a wrong CREATE ANY DATABASE sequence is reported here
    // rather than handed to later alternatives.
    r = r || parseTokens(b, 1, MSSQL_GRANT, MSSQL_CREATE, MSSQL_ANY, MSSQL_DATABASE);
    r = r || parseTokens(b, 1, MSSQL_DENY, MSSQL_CREATE, MSSQL_ANY, MSSQL_DATABASE);
    r = r || consumeToken(b, MSSQL_FAILOVER);
    r = r || consumeToken(b, MSSQL_FORCE_FAILOVER_ALLOW_DATA_LOSS);
    r = r || alter_availability_group_tail_13(b, l+1);
    r = r || alter_availability_group_tail_14(b, l+1);
    r = r || alter_availability_group_tail_15(b, l+1);
    r = r || alter_availability_group_tail_16(b, l+1);
    r = r || consumeToken(b, MSSQL_OFFLINE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean alter_availability_group_tail_0(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_0"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits on SET alone: a missing left parenthesis is reported as an error but the
    // alternative still succeeds.
    boolean r = consumeTokens(b, 1, MSSQL_SET, MSSQL_LEFT_PAREN);
    boolean p = r;
    r = r && report_error_(b, ag_settable_option_spec(b, l+1));
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_1(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_1"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_ADD, MSSQL_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_2(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_2"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_REMOVE, MSSQL_DATABASE);
    boolean p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_3(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_3"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_ADD, MSSQL_REPLICA, MSSQL_ON);
    boolean p = r;
    r = r && ag_replica_spec(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_4(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_4"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_MODIFY, MSSQL_REPLICA, MSSQL_ON);
    boolean p = r;
    r = r && ag_replica_spec(b, l+1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_5(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_5"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_REMOVE, MSSQL_REPLICA, MSSQL_ON);
    boolean p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser ag_spec_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ag_spec(b, l+1);
    }
  };
  // JOIN AVAILABILITY GROUP ON ag_spec (',' ag_spec)*
  private static boolean alter_availability_group_tail_7(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_7"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits on JOIN; the rest of JOIN AVAILABILITY GROUP ON is then reported if missing.
    boolean r = consumeTokens(b, 1, MSSQL_JOIN, MSSQL_AVAILABILITY, MSSQL_GROUP, MSSQL_ON);
    boolean p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l+1, ag_spec_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_availability_group_tail_8(PsiBuilder b, int l) {
    if(!recursion_guard_(b, l, "alter_availability_group_tail_8"))
      return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeTokens(b, 1, MSSQL_MODIFY, MSSQL_AVAILABILITY ,MSSQL_GROUP, MSSQL_ON);
    boolean p = r;
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, ag_spec_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
