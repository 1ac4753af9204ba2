package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  /* ********************************************************** */
  // ALL STATEMENTS? | sql_statement_shortcut
  static boolean audit_operation_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL with an optional STATEMENTS is tried before the statement shortcuts; because the section
    // rolls back on failure, a lone ALL can be matched here only once.
    r = audit_operation_element_0(b, l + 1);
    if (!r) r = sql_statement_shortcut(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL STATEMENTS?
  private static boolean audit_operation_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && audit_operation_element_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENTS?
  private static boolean audit_operation_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element_0_1")) return false;
    // The optional keyword is ignored whether it matches or not; this method always succeeds and
    // consumes at most one token.
    consumeToken(b, ORA_STATEMENTS);
    return true;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES | system_privilege
  static boolean audit_operation_element2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_element2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL PRIVILEGES is consumed only as a pair; with ALL alone, parseTokens fails and the builder
    // is restored before system_privilege is tried.
    r = parseTokens(b, 0, ORA_ALL, ORA_PRIVILEGES);
    if (!r) r = system_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_list[CONTEXT NAMESPACE namespace_reference ATTRIBUTES comma_list[audit_attribute]]
  static boolean audit_context_clause(PsiBuilder b, int l) {
    // The depth is raised by one here, without a recursion guard of its own; the parser objects
    // below add one more level on each call.
    return OraGeneratedParser.comma_list(b, l + 1, audit_context_clause_0_0_parser_);
  }

  /* ********************************************************** */
  // CONTEXT NAMESPACE namespace_reference ATTRIBUTES comma_list[audit_attribute]
  private static boolean audit_context_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_context_clause_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, ORA_CONTEXT, ORA_NAMESPACE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE));
    // The trailing "&& r" keeps each later step running after an earlier one failed, so that once
    // CONTEXT NAMESPACE has matched, the rest of the clause is still parsed and its errors are
    // reported instead of the section being rolled back.
    r = p && report_error_(b, consumeToken(b, ORA_ATTRIBUTES)) && r;
    r = p && OraGeneratedParser.comma_list(b, l + 1, audit_attribute_parser_) && r;
    // With p true the section is kept even when a later part failed; returning r || p tells the
    // caller the clause was committed, so alternatives such as the BY list are not tried on the
    // same tokens.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // comma_list[audit_operation_element] | comma_list[audit_operation_element2]
  private static boolean audit_operation_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraGeneratedParser.comma_list(b, l + 1, audit_operation_element_parser_);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, audit_operation_element2_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // auditing_by_clause?
  private static boolean audit_operation_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause_1")) return false;
    auditing_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON auditing_object
  public static boolean auditing_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_on_clause")) return false;
    // This is a cheap lookahead, so no marker is created when ON is absent. The caller
    // audit_schema_object_clause then keeps its pinned node with an error.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_ON_CLAUSE, null);
    r = consumeToken(b, ORA_ON);
    p = r;
    r = r && auditing_object(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DIRECTORY directory_reference
  private static boolean auditing_object_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DIRECTORY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <<reference>> | auditing_object_1 | auditing_object_2 | DEFAULT
  static boolean auditing_object(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A plain reference is tried first, so DIRECTORY, MINING MODEL and DEFAULT are reached only
    // when the reference parser refuses the current token.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    if (!r) r = auditing_object_1(b, l + 1);
    if (!r) r = auditing_object_2(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINING MODEL reference
  private static boolean auditing_object_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_object_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_MINING, ORA_MODEL);
    // The name after MINING MODEL is stored with the Java reference type, not a mining-model type.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // audit_attribute
  static final GeneratedParserUtilBase.Parser audit_attribute_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // This is a shared Parser instance so that comma_list can call audit_attribute once per
      // element without allocating a new object.
      return audit_attribute(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_context_clause_0_0
  static final GeneratedParserUtilBase.Parser audit_context_clause_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_context_clause_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_operation_element2
  static final GeneratedParserUtilBase.Parser audit_operation_element2_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element2(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_operation_element
  static final GeneratedParserUtilBase.Parser audit_operation_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return audit_operation_element(b, l + 1);
    }
  };

  /* ********************************************************** */
  // sql_operation
  static final GeneratedParserUtilBase.Parser sql_operation_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return sql_operation(b, l + 1);
    }
  };

  /* ********************************************************** */
  // audit_context_clause (BY comma_list[user_ref])?
  private static boolean audit_by_policy_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = audit_context_clause(b, l + 1);
    p = r;
    // The BY list is optional, and the context clause is pinned, so a context list with no BY
    // still succeeds.
    r = r && audit_by_policy_clause_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (BY comma_list[user_ref])?
  private static boolean audit_by_policy_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1")) return false;
    audit_by_policy_clause_1_1_0(b, l + 1);
    return true;
  }

  // BY comma_list[user_ref]
  private static boolean audit_by_policy_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_by_policy_clause_1_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The clause is pinned on BY: once BY is consumed, an empty or broken user list is reported as
    // an error here instead of the tokens being given back.
    r = consumeToken(b, ORA_BY);
    p = r;
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (comma_list[audit_operation_element] | comma_list[audit_operation_element2]) auditing_by_clause?
  public static boolean audit_operation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_operation_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_OPERATION_CLAUSE, "<audit operation clause>");
    // Once the operation list has matched, the clause is pinned; a bad auditing_by_clause cannot
    // fail it, because that part is optional and always returns true.
    r = audit_operation_clause_0(b, l + 1);
    p = r;
    r = r && audit_operation_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (ALL | comma_list[sql_operation]) auditing_on_clause
  public static boolean audit_schema_object_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_SCHEMA_OBJECT_CLAUSE, "<audit schema object clause>");
    r = audit_schema_object_clause_0(b, l + 1);
    p = r;
    // After ALL or the operation list has matched, a missing ON clause leaves this node marked as
    // an error instead of letting audit_statement_1_1_0 try NETWORK.
    r = r && auditing_on_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | comma_list[sql_operation]
  private static boolean audit_schema_object_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_schema_object_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    if (!r) r = OraGeneratedParser.comma_list(b, l + 1, sql_operation_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AUDIT (audit_by_policy_clause
  //        | (audit_operation_clause | audit_schema_object_clause | NETWORK)
  //          (BY (SESSION|ACCESS))?
  //          (WHENEVER NOT? SUCCESSFUL)?)
  public static boolean audit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement")) return false;
    if (!nextTokenIs(b, ORA_AUDIT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDIT_STATEMENT, null);
    r = consumeToken(b, ORA_AUDIT);
    p = r;
    r = r && audit_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // audit_by_policy_clause | (audit_operation_clause | audit_schema_object_clause | NETWORK) (BY (SESSION|ACCESS))? (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The policy form is tried first; when it fails, its section rolls the builder back so that
    // the operation, schema-object and NETWORK forms see the same tokens.
    r = audit_by_policy_clause(b, l + 1);
    if (!r) r = audit_statement_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (audit_operation_clause | audit_schema_object_clause | NETWORK) (BY (SESSION|ACCESS))? (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = audit_statement_1_1_0(b, l + 1);
    r = r && audit_statement_1_1_1(b, l + 1);
    r = r && audit_statement_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // audit_operation_clause | audit_schema_object_clause | NETWORK
  private static boolean audit_statement_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order matters because each alternative is tried in turn: a list of statement shortcuts
    // or privileges is attempted before ALL or sql_operation followed by ON. ALL alone is accepted
    // by both the operation and the schema-object branch, so the first one wins unless it fails.
    r = audit_operation_clause(b, l + 1);
    if (!r) r = audit_schema_object_clause(b, l + 1);
    if (!r) r = consumeToken(b, ORA_NETWORK);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BY (SESSION|ACCESS))?
  private static boolean audit_statement_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1")) return false;
    audit_statement_1_1_1_0(b, l + 1);
    return true;
  }

  // BY (SESSION|ACCESS)
  private static boolean audit_statement_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && audit_statement_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SESSION|ACCESS
  private static boolean audit_statement_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SESSION);
    if (!r) r = consumeToken(b, ORA_ACCESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // (WHENEVER NOT? SUCCESSFUL)?
  private static boolean audit_statement_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2")) return false;
    audit_statement_1_1_2_0(b, l + 1);
    return true;
  }

  // WHENEVER NOT? SUCCESSFUL
  private static boolean audit_statement_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHENEVER);
    r = r && audit_statement_1_1_2_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_SUCCESSFUL);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT?
  private static boolean audit_statement_1_1_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "audit_statement_1_1_2_0_1")) return false;
    // NOT is optional, so the result is ignored; SUCCESSFUL is still required after it.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /* ********************************************************** */
  // BY comma_list[user_ref] | IN SESSION CURRENT
  public static boolean auditing_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause")) return false;
    // This is a fast exit on the first token: only BY or IN can start the clause, and the label is
    // what completion and error messages show when neither is present.
    if (!nextTokenIs(b, "<auditing by clause>", ORA_BY, ORA_IN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_AUDITING_BY_CLAUSE, "<auditing by clause>");
    r = auditing_by_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_IN, ORA_SESSION, ORA_CURRENT);
    // This choice has no pin, so a failed BY list falls through to IN SESSION CURRENT, and the
    // marker is dropped when neither matches.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * BY comma_list[user_ref]. This has no pin, so a BY without users fails and restores the builder
   * for the IN SESSION CURRENT branch.
   */
  private static boolean auditing_by_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "auditing_by_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BY);
    r = r && OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.user_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BACKUP KEYSTORE (USING string)? identified_by_clause (TO string)?
  static boolean backup_keystore(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore")) return false;
    if (!nextTokenIs(b, ORA_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The pin value 1 means a mismatch after BACKUP has matched is still reported, since
    // nextTokenIs already guarantees that BACKUP is present.
    r = consumeTokens(b, 1, ORA_BACKUP, ORA_KEYSTORE);
    p = r;
    // BACKUP KEYSTORE is the pin: once both tokens are consumed, a bad identified_by_clause or TO
    // part is reported as an error inside this node rather than making the whole statement fail.
    r = r && report_error_(b, backup_keystore_2(b, l + 1));
    r = p && report_error_(b, identified_by_clause(b, l + 1)) && r;
    r = p && backup_keystore_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (USING string)?
  private static boolean backup_keystore_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2")) return false;
    backup_keystore_2_0(b, l + 1);
    return true;
  }

  // USING string
  private static boolean backup_keystore_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO string)?
  private static boolean backup_keystore_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4")) return false;
    backup_keystore_4_0(b, l + 1);
    return true;
  }

  // TO string
  private static boolean backup_keystore_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_keystore_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TO);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
