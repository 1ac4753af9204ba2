package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.db2.Db2ElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Grammar rules for DB2 DROP statements and their small helper rules.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Db2Ddl2Parsing {

  // DATAACCESS | ACCESSCTRL
  private static boolean dbadm_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbadm_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DATAACCESS);
    if (!r) r = consumeToken(b, DB2_ACCESSCTRL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP ALIAS_DESIGNATOR
   */
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    // Cheap look-ahead so no marker is created unless the statement can start here.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    // Unpinned: if ALIAS_DESIGNATOR fails, the DROP is rolled back and the method returns false,
    // so another DROP rule can still be tried at this position.
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alias_designator(b, l + 1);
    exit_section_(b, m, DB2_DROP_ALIAS_STATEMENT, r);
    return r;
  }

  /**
   * DROP AUDIT POLICY AUDIT_POLICY_REFERENCE
   */
  public static boolean drop_audit_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_audit_policy_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_AUDIT_POLICY_STATEMENT, null);
    // Pin index 2: once DROP AUDIT has matched, a missing POLICY is reported as an error instead
    // of undoing the match.
    r = consumeTokens(b, 2, DB2_DROP, DB2_AUDIT, DB2_POLICY);
    // From here the rule is committed; a bad or missing reference leaves an error inside a
    // DB2_DROP_AUDIT_POLICY_STATEMENT node, and the method still returns true.
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_POLICY_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP BUFFERPOOL BUFFERPOOL_REFERENCE
   */
  public static boolean drop_bufferpool_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_bufferpool_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_BUFFERPOOL_STATEMENT, null);
    // With only two tokens the pin index is never reached inside the call; the rule pins through p
    // = r once both have matched.
    r = consumeTokens(b, 2, DB2_DROP, DB2_BUFFERPOOL);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_BUFFERPOOL_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP DATABASE PARTITION GROUP GROUP_REFERENCE
   */
  public static boolean drop_database_partition_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_database_partition_group_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_DATABASE_PARTITION_GROUP_STATEMENT, null);
    // Pinned after DROP DATABASE, so PARTITION or GROUP missing after those two yields an error,
    // not a rollback.
    r = consumeTokens(b, 2, DB2_DROP, DB2_DATABASE, DB2_PARTITION, DB2_GROUP);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP EVENT MONITOR EVENT_MONITOR_REFERENCE
   */
  public static boolean drop_event_monitor_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_monitor_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_EVENT_MONITOR_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_EVENT, DB2_MONITOR);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_EVENT_MONITOR_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP FUNCTION MAPPING FUNCTION_MAPPING_REFERENCE
   */
  public static boolean drop_function_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_FUNCTION_MAPPING_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // FUNCTION MAPPING is matched as one atomic group before pinning, so "DROP FUNCTION name"
    // fails here without committing and stays open to drop_function_statement.
    r = r && drop_function_mapping_statement_1(b, l + 1);
    // Pinned only after DROP FUNCTION MAPPING is complete.
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FUNCTION MAPPING
  private static boolean drop_function_mapping_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_mapping_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * DROP FUNCTION_DESIGNATOR RESTRICT?
   */
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_FUNCTION_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && function_designator(b, l + 1);
    // Pinned after the designator; the optional RESTRICT can never fail the rule.
    p = r;
    r = r && drop_function_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    // Always returns true; RESTRICT is consumed only when it is the next token.
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP HISTOGRAM TEMPLATE TEMPLATE_REFERENCE
   */
  public static boolean drop_histogram_template_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_histogram_template_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_HISTOGRAM_TEMPLATE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_HISTOGRAM, DB2_TEMPLATE);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_TEMPLATE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP INDEX EXTENSION INDEX_EXTENSION_REFERENCE RESTRICT
   */
  public static boolean drop_index_extension_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_extension_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_INDEX_EXTENSION_STATEMENT, null);
    // Pinned after DROP INDEX: if EXTENSION does not follow, this rule still commits, reports the
    // error and returns true.
    r = consumeTokens(b, 2, DB2_DROP, DB2_INDEX, DB2_EXTENSION);
    p = r;
    // report_error_ records a missing reference but passes the result through, so parsing
    // continues to RESTRICT.
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_INDEX_EXTENSION_REFERENCE));
    // Uses p rather than r so RESTRICT is still tried after a failed reference; r stays false if
    // either part failed.
    r = p && consumeToken(b, DB2_RESTRICT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP INDEX SQL_INDEX_REFERENCE
   */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_INDEX);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP METHOD_DESIGNATOR RESTRICT?
   */
  public static boolean drop_method_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_METHOD_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && method_designator(b, l + 1);
    p = r;
    r = r && drop_method_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_method_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_method_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP MODULE MODULE_REFERENCE
   */
  public static boolean drop_module_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_module_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_MODULE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_MODULE);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_MODULE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP NICKNAME NICKNAME_REFERENCE
   */
  public static boolean drop_nickname_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_nickname_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_NICKNAME_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_NICKNAME);
    p = r;
    r = r && parseReference(b, l + 1, Extra.DB2_NICKNAME_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP PACKAGE PACKAGE_REFERENCE ( VERSION? STRING )?
   */
  public static boolean drop_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_PACKAGE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_PACKAGE);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_PACKAGE_REFERENCE));
    // The version part is attempted even when the reference failed, so its tokens still land
    // inside this statement node.
    r = p && drop_package_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( VERSION? STRING )?
  private static boolean drop_package_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3")) return false;
    // Result ignored: the whole version clause is optional.
    drop_package_statement_3_0(b, l + 1);
    return true;
  }

  // VERSION? STRING
  private static boolean drop_package_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3_0")) return false;
    // Section so that a VERSION with no STRING after it is rolled back, leaving the optional
    // clause empty and the VERSION token unconsumed.
    Marker m = enter_section_(b);
    boolean r;
    r = drop_package_statement_3_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VERSION?
  private static boolean drop_package_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_package_statement_3_0_0")) return false;
    // Optional keyword; absence is not a failure.
    consumeToken(b, DB2_VERSION);
    return true;
  }

  /**
   * DROP PROCEDURE_DESIGNATOR RESTRICT?
   */
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_PROCEDURE_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && procedure_designator(b, l + 1);
    p = r;
    r = r && drop_procedure_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  /**
   * DROP ROLE ROLE_REFERENCE
   */
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_ROLE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_ROLE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP SCHEMA SCHEMA_REFERENCE RESTRICT
   */
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_SCHEMA_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_SCHEMA);
    p = r;
    // Missing schema reference is reported here, and RESTRICT is still required and checked next.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // RESTRICT is mandatory here: if absent, r becomes false, but the pinned node is kept and the
    // method returns true.
    r = p && consumeToken(b, DB2_RESTRICT) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * DROP SECURITY LABEL COMPONENT SECURITY_LABEL_COMPONENT_REFERENCE RESTRICT?
   */
  public static boolean drop_security_label_component_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_DROP_SECURITY_LABEL_COMPONENT_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // SECURITY LABEL COMPONENT is an atomic group; the rule pins only after all three keywords
    // follow DROP.
    r = r && drop_security_label_component_statement_1(b, l + 1);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE));
    // Optional RESTRICT, tried even after a failed reference because it is gated on p.
    r = p && drop_security_label_component_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SECURITY LABEL COMPONENT
  private static boolean drop_security_label_component_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL, DB2_COMPONENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESTRICT?
  private static boolean drop_security_label_component_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_component_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

}
