package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Adapter so a generic list parser can parse cluster elements, one nesting level deeper than the
 * caller.
 */
public class OraDdlParsing {
  static final GeneratedParserUtilBase.Parser cluster_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return cluster_element(b, l + 1);
    }
  };

  /**
   * Pinned after the head: once constructor_head matches, a missing AS is reported as an error but
   * the body is still parsed, and the rule reports success.
   */
  static boolean constructor_definition(PsiBuilder b, int l) 
  {
    // Every rule first checks the nesting depth and fails without consuming when it is too deep.
    if (!recursion_guard_(b, l, "constructor_definition")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = constructor_head(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, is_as(b, l + 1));
    // p rather than r gates the body, so the body is parsed even when AS was missing.
    r = p && OraPlParsing.procedure_body(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Success whenever pinned, so callers do not backtrack over a partly valid constructor.
    return r || p;
  }

  static boolean constructor_head(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r = constructor_head_0(b, l + 1);
    r = r && constructor_head_1(b, l + 1);
    // Pin index 1: after CONSTRUCTOR matches, a missing FUNCTION is reported instead of failing
    // the head.
    r = r && consumeTokens(b, 1, ORA_CONSTRUCTOR, ORA_FUNCTION);
    boolean p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && report_error_(b, constructor_head_5(b, l + 1)) && r;
    // Pin -1 reports each missing token of RETURN SELF AS RESULT as an error; the head stays
    // accepted.
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RETURN, ORA_SELF, ORA_AS, ORA_RESULT)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FINAL | )
  private static boolean constructor_head_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_0")) return false;
    consumeToken(b, ORA_FINAL);
    return true;
  }

  // (INSTANTIABLE | )
  private static boolean constructor_head_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_1")) return false;
    consumeToken(b, ORA_INSTANTIABLE);
    return true;
  }

  // parameter_list?
  private static boolean constructor_head_5(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_head_5")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  public static boolean constructor_spec(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec")) return false;
    // Not pinned (false below), so a failed head rolls the whole spec back; the section name is
    // shown in "expected" messages.
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<constructor spec>");
    boolean r = constructor_head(b, l + 1);
    // The AS call_spec tail is optional; without it the spec ends right after the head.
    r = r && constructor_spec_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constructor_spec_1_0?
  private static boolean constructor_spec_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec_1")) return false;
    constructor_spec_1_0(b, l + 1);
    return true;
  }

  // AS call_spec
  private static boolean constructor_spec_1_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "constructor_spec_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = is_as(b, l + 1);
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean context_clause(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause")) return false;
    // Quick lookahead so the section is never opened unless the next token is WITH.
    if (!nextTokenIs(b, ORA_WITH)) return false;
    Marker m = enter_section_(b);
    // The long form is tried first; both forms begin with WITH, and a failed long form is rolled
    // back by its own section before the short WITH COLUMN CONTEXT is tried.
    boolean r = context_clause_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    exit_section_(b, m, ORA_CONTEXT_CLAUSE, r);
    return r;
  }

  // WITH INDEX CONTEXT ',' SCAN CONTEXT type_reference (COMPUTE ANCILLARY DATA)? (WITH COLUMN CONTEXT)?
  private static boolean context_clause_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, ORA_WITH, ORA_INDEX, ORA_CONTEXT, ORA_COMMA, ORA_SCAN, ORA_CONTEXT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    r = r && context_clause_0_7(b, l + 1);
    r = r && context_clause_0_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMPUTE ANCILLARY DATA | )
  private static boolean context_clause_0_7(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0_7")) return false;
    parseTokens(b, 0, ORA_COMPUTE, ORA_ANCILLARY, ORA_DATA);
    return true;
  }

  // (WITH COLUMN CONTEXT)?
  private static boolean context_clause_0_8(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "context_clause_0_8")) return false;
    parseTokens(b, 0, ORA_WITH, ORA_COLUMN, ORA_CONTEXT);
    return true;
  }

  public static boolean create_audit_policy_option(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<create audit policy option>");
    // Alternatives are tried in this order; the first that matches wins.
    boolean r = privilege_audit_clause(b, l + 1);
    if (!r) r = action_audit_clause(b, l + 1);
    if (!r) r = role_audit_clause(b, l + 1);
    if (!r) r = create_audit_policy_option_3(b, l + 1);
    if (!r) r = OraDdl2Parsing.container_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WHEN audit_condition_tail
  private static boolean create_audit_policy_option_3(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_option_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on WHEN: a bad condition after WHEN is reported but the option still counts as
    // parsed.
    boolean r = consumeToken(b, ORA_WHEN);
    boolean p = r;
    r = r && audit_condition_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  public static boolean create_audit_policy_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_AUDIT_POLICY_STATEMENT, null);
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_AUDIT, ORA_POLICY);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_POLICY_REFERENCE);
    // Pinned after the policy name; the option list may be empty.
    boolean p = r;
    r = r && create_audit_policy_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_audit_policy_option*
  private static boolean create_audit_policy_statement_4(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_audit_policy_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      // Stops at the first token that is not an option.
      if (!create_audit_policy_option(b, l + 1)) break;
      // Position c is taken before each pass; if an option succeeds without consuming input, the
      // guard ends the loop so it cannot spin forever.
      if (!empty_element_parsed_guard_(b, "create_audit_policy_statement_4", c)) break;
    }
    return true;
  }

  public static boolean create_cluster_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CLUSTER_STATEMENT, null);
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_CLUSTER);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE);
    // Pinned after the cluster name: errors in the element list are reported while the cluster
    // properties are still parsed.
    boolean p = r;
    r = r && report_error_(b, OraGeneratedParser.p_list(b, l + 1, cluster_element_parser_));
    // The properties run whenever pinned, even if the element list failed.
    r = p && create_cluster_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cluster_property*
  private static boolean create_cluster_statement_4(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_cluster_statement_4")) return false;
    while (true) {
      // Same zero-progress guard as the audit-policy option loop.
      int c = current_position_(b);
      if (!cluster_property(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_cluster_statement_4", c)) break;
    }
    return true;
  }

  public static boolean create_context_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CONTEXT_STATEMENT, null);
    boolean r = consumeToken(b, ORA_CREATE);
    r = r && or_replace(b, l + 1);
    r = r && consumeToken(b, ORA_CONTEXT);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_NAMESPACE_REFERENCE);
    // Pinned after the namespace name; a missing USING or package name is reported, not
    // backtracked.
    boolean p = r;
    r = r && report_error_(b, consumeToken(b, ORA_USING));
    r = p && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE)) && r;
    r = p && create_context_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_context_statement_6_0?
  private static boolean create_context_statement_6(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6")) return false;
    create_context_statement_6_0(b, l + 1);
    return true;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY) | ACCESSED GLOBALLY
  private static boolean create_context_statement_6_0(PsiBuilder b, int l) 
  {
    // INITIALIZED is tried before ACCESSED GLOBALLY; both are optional as a whole.
    if (!recursion_guard_(b, l, "create_context_statement_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r = create_context_statement_6_0_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_ACCESSED, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // INITIALIZED (EXTERNALLY | GLOBALLY)
  private static boolean create_context_statement_6_0_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_INITIALIZED);
    r = r && create_context_statement_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNALLY | GLOBALLY
  private static boolean create_context_statement_6_0_0_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_context_statement_6_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_EXTERNALLY);
    if (!r) r = consumeToken(b, ORA_GLOBALLY);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean create_controlfile_statement(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_CONTROLFILE_STATEMENT, null);
    // REUSE and SET are optional and may appear together, in that order only.
    boolean r = consumeTokens(b, 0, ORA_CREATE, ORA_CONTROLFILE);
    r = r && create_controlfile_statement_2(b, l + 1);
    r = r && create_controlfile_statement_3(b, l + 1);
    r = r && consumeToken(b, ORA_DATABASE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // Pinned after the database name: each later clause is reported on error while parsing
    // continues.
    boolean p = r;
    r = r && report_error_(b, create_controlfile_statement_6(b, l + 1));
    // One of RESETLOGS or NORESETLOGS is required; when both are absent an error is reported, but
    // the statement stays accepted.
    r = p && report_error_(b, create_controlfile_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_controlfile_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, create_controlfile_statement_9(b, l + 1)) && r;
    // The options loop runs whenever pinned, regardless of earlier clause errors.
    r = p && create_controlfile_statement_10(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REUSE?
  private static boolean create_controlfile_statement_2(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_2")) return false;
    consumeToken(b, ORA_REUSE);
    return true;
  }

  // SET?
  private static boolean create_controlfile_statement_3(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_3")) return false;
    consumeToken(b, ORA_SET);
    return true;
  }

  // logfile_clause?
  private static boolean create_controlfile_statement_6(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_6")) return false;
    logfile_clause(b, l + 1);
    return true;
  }

  // RESETLOGS | NORESETLOGS
  private static boolean create_controlfile_statement_7(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_7")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_RESETLOGS);
    if (!r) r = consumeToken(b, ORA_NORESETLOGS);
    exit_section_(b, m, null, r);
    return r;
  }

  // datafile_spec_clause?
  private static boolean create_controlfile_statement_8(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_8")) return false;
    datafile_spec_clause(b, l + 1);
    return true;
  }

  // create_controlfile_statement_9_0*
  private static boolean create_controlfile_statement_9(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9")) return false;
    // Options may repeat in any order and any number of times, for example MAXLOGFILES 16
    // MAXLOGMEMBERS 3 FORCE LOGGING.
    while (true) {
      int c = current_position_(b);
      if (!create_controlfile_statement_9_0(b, l + 1)) break;
      // Ends the loop if a pass consumed no tokens.
      if (!empty_element_parsed_guard_(b, "create_controlfile_statement_9", c)) break;
    }
    return true;
  }

  // MAXLOGFILES number
  // | MAXLOGMEMBERS number
  // | MAXLOGHISTORY number
  // | create_controlfile_statement_9_0_3
  // | create_controlfile_statement_9_0_4
  // | create_controlfile_statement_9_0_5
  // | FORCE LOGGING
  private static boolean create_controlfile_statement_9_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0")) return false;
    // First matching alternative wins; the section rolls back a partly matched alternative before
    // the next one is tried.
    Marker m = enter_section_(b);
    boolean r = create_controlfile_statement_9_0_0(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_1(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_2(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_3(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_4(b, l + 1);
    if (!r) r = create_controlfile_statement_9_0_5(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_FORCE, ORA_LOGGING);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGFILES number
  private static boolean create_controlfile_statement_9_0_0(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGFILES);
    // A keyword without a following number fails the whole alternative, and the keyword is rolled
    // back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGMEMBERS number
  private static boolean create_controlfile_statement_9_0_1(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGMEMBERS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXLOGHISTORY number
  private static boolean create_controlfile_statement_9_0_2(PsiBuilder b, int l) 
  {
    if (!recursion_guard_(b, l, "create_controlfile_statement_9_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_MAXLOGHISTORY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
