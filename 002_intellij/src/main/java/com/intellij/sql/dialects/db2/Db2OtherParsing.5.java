package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2Types.*;

// Generated parser rules that match DB2 object keywords followed by references to the named
// objects they denote.
public class Db2OtherParsing {
  // DB2_DATABASE DB2_PARTITION DB2_GROUP db2_db_partition_group_reference
  private static boolean objects_4(PsiBuilder b, int l) {
    // Every rule starts with the recursion guard, so parsing a deeply nested or runaway input
    // fails this rule instead of overflowing the stack; level l grows by one for each nested rule
    // call.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The three keywords must all appear in order; consumeTokens with pin 0 matches all or
    // nothing, so a partial match such as DATABASE PARTITION alone fails the whole rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DATABASE, Db2Types.DB2_PARTITION, Db2Types.DB2_GROUP);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_DB_PARTITION_GROUP_REFERENCE);
    // exit_section_ with a false result rolls the builder back to marker m, so a failed
    // alternative leaves no consumed tokens behind for the caller's next choice.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CONSTRAINT sql_constraint_reference
  private static boolean objects_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_CONSTRAINT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_FUNCTION DB2_MAPPING db2_function_mapping_reference
  private static boolean objects_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_5")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // FUNCTION and MAPPING must both appear; FUNCTION alone does not match this rule.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_FUNCTION, DB2_MAPPING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_FUNCTION_MAPPING_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_HISTOGRAM DB2_TEMPLATE db2_template_reference
  private static boolean objects_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_7")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // HISTOGRAM and TEMPLATE must both appear before the template reference.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_HISTOGRAM, DB2_TEMPLATE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_INDEX sql_index_reference
  private static boolean objects_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_8")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MODULE db2_module_reference
  private static boolean objects_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_9")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MODULE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_NICKNAME db2_nickname_reference
  private static boolean objects_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_10")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_NICKNAME);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_NICKNAME_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_PACKAGE db2_package_reference objects_11_2?
  private static boolean objects_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_PACKAGE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    // The optional tail always succeeds, so r here only reflects the keyword and the package
    // reference; a package with no version still matches.
    r = r && objects_11_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_11_2_0
  private static boolean objects_11_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2")) return false;
    // The result is discarded on purpose: the tail is optional, and a failed attempt has already
    // been rolled back by its own section, so nothing is consumed.
    objects_11_2_0(b, l + 1);
    return true;
  }

  // DB2_VERSION? sql_string
  private static boolean objects_11_2_0(PsiBuilder b, int l) {
    // VERSION is optional but the string is required, so PACKAGE p VERSION with no string fails
    // this section and rolls back to just after the package reference.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = objects_11_2_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VERSION?
  private static boolean objects_11_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_11_2_0_0")) return false;
    // The optional keyword is consumed if present and ignored otherwise; returning true makes a
    // bare string, with no VERSION before it, acceptable.
    SqlGeneratedParserUtil.consumeToken(b, DB2_VERSION);
    return true;
  }

  // DB2_ROLE sql_role_reference
  private static boolean objects_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_13")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SCHEMA sql_schema_reference
  private static boolean objects_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_14")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SCHEMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SECURITY objects_15_1
  private static boolean objects_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SECURITY alone does not match; one of the POLICY or LABEL tails must follow.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SECURITY);
    r = r && objects_15_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_15_1_0 | objects_15_1_1
  private static boolean objects_15_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // POLICY is tried before LABEL; the two start with different keywords, so the order only
    // matters for which branch is attempted first, not for which one can match.
    boolean r = objects_15_1_0(b, l + 1);
    if (!r) r = objects_15_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_POLICY db2_security_policy_reference
  private static boolean objects_15_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_POLICY);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_POLICY_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_LABEL objects_15_1_1_1
  private static boolean objects_15_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_LABEL);
    r = r && objects_15_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_15_1_1_1_0 | db2_security_label_reference
  private static boolean objects_15_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // COMPONENT must be tried before the plain label reference, otherwise a label named by the
    // reference rule could swallow input meant for SECURITY LABEL COMPONENT.
    boolean r = objects_15_1_1_1_0(b, l + 1);
    // Falls back to a plain security label reference only when the COMPONENT branch failed and was
    // rolled back, so the reference parse starts just after LABEL.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_COMPONENT db2_security_label_component_reference
  private static boolean objects_15_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_15_1_1_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_COMPONENT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_COMPONENT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SEQUENCE sql_sequence_reference
  private static boolean objects_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_16")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SEQUENCE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_SERVER objects_17_1
  private static boolean objects_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // SERVER alone does not match; either an OPTION clause or a server reference must follow.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_SERVER);
    r = r && objects_17_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_17_1_0 | db2_server_reference
  private static boolean objects_17_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The OPTION form is tried first; if OPTION is missing or any later part fails, the section
    // rolls back and the text after SERVER is parsed as a server reference instead.
    boolean r = objects_17_1_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_OPTION server_option_name DB2_FOR remote_server
  private static boolean objects_17_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_17_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_OPTION);
    // The option name and remote server grammar come from the DDL and PL rule classes, so changes
    // there change what SERVER OPTION accepts here.
    r = r && Db2DdlParsing.server_option_name(b, l + 1);
    // FOR is required between the option name and the remote server; without it the whole OPTION
    // branch fails and the server reference branch is tried.
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    r = r && Db2PlParsing.remote_server(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLESPACE sql_tablespace_reference
  private static boolean objects_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_19")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TABLESPACE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TABLE sql_table_reference
  private static boolean objects_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_20")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_THRESHOLD db2_threshold_reference
  private static boolean objects_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_21")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_THRESHOLD);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_THRESHOLD_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRIGGER sql_trigger_reference
  private static boolean objects_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_22")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TRUSTED DB2_CONTEXT db2_context_reference
  private static boolean objects_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_23")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TRUSTED and CONTEXT must both appear before the context reference.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_TRUSTED, DB2_CONTEXT);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_TYPE objects_24_1
  private static boolean objects_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // TYPE alone does not match; either a mapping or a type reference must follow.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_TYPE);
    r = r && objects_24_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_24_1_0 | sql_type_reference
  private static boolean objects_24_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MAPPING is tried before the type reference so that TYPE MAPPING resolves to a type mapping
    // reference rather than a type whose name is read as a reference.
    boolean r = objects_24_1_0(b, l + 1);
    // Only reached when MAPPING is absent or not followed by a valid mapping reference; the type
    // reference then starts right after TYPE.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_MAPPING db2_type_mapping_reference
  private static boolean objects_24_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_24_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_MAPPING);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TYPE_MAPPING_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VARIABLE sql_variable_reference
  private static boolean objects_25(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_25")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_VARIABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VIEW sql_table_reference
  private static boolean objects_26(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_26")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_VIEW);
    // A view is parsed as a table reference, the same element type used by the TABLE rule, so both
    // resolve through table reference handling.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_WORK objects_27_1
  private static boolean objects_27(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // WORK alone does not match; either ACTION SET or CLASS SET must follow.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, DB2_WORK);
    r = r && objects_27_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // objects_27_1_0 | objects_27_1_1
  private static boolean objects_27_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ACTION SET and CLASS SET begin with different keywords, so at most one branch can consume
    // input; a failed first branch leaves the builder just after WORK.
    boolean r = objects_27_1_0(b, l + 1);
    if (!r) r = objects_27_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_ACTION DB2_SET db2_work_action_set_reference
  private static boolean objects_27_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DB2_SET is shared by both WORK branches and comes second here; consumeTokens fails without
    // consuming if ACTION is not followed by SET.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_ACTION, DB2_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2_CLASS DB2_SET db2_work_class_set_reference
  private static boolean objects_27_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "objects_27_1_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Same shape as the ACTION branch: CLASS must be followed by SET before the work class set
    // reference is parsed.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, DB2_CLASS, DB2_SET);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
