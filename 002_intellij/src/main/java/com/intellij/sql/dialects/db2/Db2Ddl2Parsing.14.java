package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * DROP-statement rules for the DB2 dialect. Each public method returns false without consuming
 * anything unless the next token is DROP.
 */
public class Db2Ddl2Parsing {
  // parses a single tablespace reference
  static final GeneratedParserUtilBase.Parser tablespace_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    }
  };

  // DROP SECURITY LABEL label_name [RESTRICT]
  public static boolean drop_security_label_statement(PsiBuilder b, int l) {
    // Returns false once nesting gets too deep, so runaway recursion ends in a failed parse rather
    // than a stack overflow.
    if (!recursion_guard_(b, l, "drop_security_label_statement")) return false;
    // Cheap look-ahead so no section is opened when the statement cannot start here.
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    // The marker becomes a DB2_DROP_SECURITY_LABEL_STATEMENT node if the rule succeeds or gets
    // pinned. Otherwise it is rolled back.
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SECURITY_LABEL_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_security_label_statement_1(b, l + 1);
    p = r; // pin = 2
    // report_error_ records an error when the reference fails and turns r false. Parsing still
    // continues because the later steps test p rather than r.
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE));
    // The optional tail is called before "&& r", so RESTRICT is still consumed after a missing or
    // bad label name, as long as the statement is pinned.
    r = p && drop_security_label_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // After the pin this returns true even when the label name is missing. The error stays inside
    // this node and drop_statement stops looking.
    return r || p;
  }

  // SECURITY LABEL
  private static boolean drop_security_label_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means no pin: both keywords must match or the section is rolled back, leaving DROP for
    // another alternative.
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_LABEL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [restrict]
  private static boolean drop_security_label_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_label_statement_3")) return false;
    // The result is ignored because the keyword is optional; this step never fails.
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SECURITY POLICY policy_name [RESTRICT]
  public static boolean drop_security_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SECURITY_POLICY_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_security_policy_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE));
    r = p && drop_security_policy_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // security policy
  private static boolean drop_security_policy_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_SECURITY, DB2_POLICY);
    exit_section_(b, m, null, r);
    return r;
  }

  // [restrict]
  private static boolean drop_security_policy_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_security_policy_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SEQUENCE sequence_name [restrict]
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SEQUENCE_STATEMENT, null);
    // Pin index 2 means DROP SEQUENCE must both match before the statement commits; a DROP
    // followed by anything else fails silently and lets drop_statement try the next alternative.
    r = consumeTokens(b, 2, DB2_DROP, DB2_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    r = p && drop_sequence_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restrict]
  private static boolean drop_sequence_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_3")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP SERVER server_name
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_SERVER);
    p = r; // pin = 2
    // No report_error_ wrapper here: the reference is the last element, so the pin alone keeps the
    // node when the name is missing.
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP service_class_designator [restrict]
  public static boolean drop_service_class_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_service_class_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_SERVICE_CLASS_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    // The pin comes after the designator, so a DROP not followed by a service class designator
    // fails without error.
    r = r && service_class_designator(b, l + 1);
    p = r; // pin = 2
    r = r && drop_service_class_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [restrict]
  private static boolean drop_service_class_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_service_class_statement_2")) return false;
    consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // tries each kind of DROP statement in turn, the first match wins
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, DB2_DROP_STATEMENT, null);
    // Order matters here: once an alternative gets past its pin it returns true even if the rest
    // fails, so no later alternative is tried. Reordering can change which statement type a
    // partially typed DROP is parsed as.
    r = drop_alias_statement(b, l + 1);
    if (!r) r = drop_audit_policy_statement(b, l + 1);
    if (!r) r = drop_bufferpool_statement(b, l + 1);
    if (!r) r = drop_database_partition_group_statement(b, l + 1);
    if (!r) r = drop_event_monitor_statement(b, l + 1);
    if (!r) r = drop_function_mapping_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_histogram_template_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_index_extension_statement(b, l + 1);
    if (!r) r = drop_method_statement(b, l + 1);
    if (!r) r = drop_module_statement(b, l + 1);
    if (!r) r = drop_nickname_statement(b, l + 1);
    if (!r) r = drop_package_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_security_label_component_statement(b, l + 1);
    if (!r) r = drop_security_label_statement(b, l + 1);
    if (!r) r = drop_security_policy_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_service_class_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    if (!r) r = drop_transform_statement(b, l + 1);
    if (!r) r = drop_threshold_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_trusted_context_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_type_mapping_statement(b, l + 1);
    if (!r) r = drop_user_mapping_statement(b, l + 1);
    if (!r) r = drop_variable_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_work_action_set_statement(b, l + 1);
    if (!r) r = drop_work_class_set_statement(b, l + 1);
    if (!r) r = drop_workload_statement(b, l + 1);
    if (!r) r = drop_wrapper_statement(b, l + 1);
    if (!r) r = drop_xsrobject_statement(b, l + 1);
    // No pin here, so if every alternative fails the section is rolled back and nothing is
    // consumed.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // DROP TABLE [HIERARCHY] table_name
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TABLE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TABLE);
    p = r; // pin = 2
    // HIERARCHY is optional and always succeeds, so report_error_ never fires here. It only keeps
    // the chained form.
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // The table name is still parsed after the optional keyword even if an earlier step reported
    // an error.
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [HIERARCHY]
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    consumeToken(b, DB2_HIERARCHY);
    return true;
  }

  // DROP TABLESPACE s1 [, s2...]
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TABLESPACE_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_tablespace_statement_1(b, l + 1);
    p = r; // pin = 2
    // Each tablespace in the list is parsed one level deeper than this rule, through
    // tablespace_ref_parser_.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, tablespace_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLESPACE(S)
  private static boolean drop_tablespace_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Singular and plural keywords are both accepted. They are distinct tokens, so the order of
    // the two tries does not matter.
    r = consumeToken(b, DB2_TABLESPACE);
    if (!r) r = consumeToken(b, DB2_TABLESPACES);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP THRESHOLD threshold_name
  public static boolean drop_threshold_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_threshold_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_THRESHOLD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_THRESHOLD);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRANSFORM { ALL | transform_name } FOR type_name
  public static boolean drop_transform_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRANSFORM_STATEMENT, null);
    r = consumeToken(b, DB2_DROP);
    r = r && drop_transform_statement_1(b, l + 1);
    p = r; // pin = 2
    // Either ALL or a transform name must follow; a missing one is reported, but FOR and the type
    // are still parsed.
    r = r && report_error_(b, drop_transform_statement_2(b, l + 1));
    // A missing FOR is reported and the type reference is still attempted, so DROP TRANSFORM ALL
    // int keeps a type node.
    r = p && report_error_(b, consumeToken(b, DB2_FOR)) && r;
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRANSFORM(S)
  private static boolean drop_transform_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_TRANSFORM);
    if (!r) r = consumeToken(b, DB2_TRANSFORMS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | transform_name
  private static boolean drop_transform_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_transform_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ALL);
    // ALL is tried first as a keyword, so it is never read as a transform name.
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TRANSFORM_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP TRIGGER trigger_name
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TRIGGER);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TRUSTED CONTEXT context_name
  public static boolean drop_trusted_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trusted_context_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TRUSTED_CONTEXT_STATEMENT, null);
    // The pin index counts tokens, so DROP TRUSTED alone commits to this statement, and a missing
    // CONTEXT is reported as an error rather than failing.
    r = consumeTokens(b, 2, DB2_DROP, DB2_TRUSTED, DB2_CONTEXT);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE MAPPING type_mapping_name
  public static boolean drop_type_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_mapping_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TYPE_MAPPING_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TYPE, DB2_MAPPING);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP TYPE type_name
  public static boolean drop_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_type_statement")) return false;
    if (!nextTokenIs(b, DB2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_DROP_TYPE_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_DROP, DB2_TYPE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && drop_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
