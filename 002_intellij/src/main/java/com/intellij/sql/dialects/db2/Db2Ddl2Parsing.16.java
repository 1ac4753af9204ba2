package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2GeneratedParser.comma_list;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Hand-written counterpart to the generated DB2 parser for GRANT statements. Every rule follows
 * the same pattern: a recursion guard, a marker opened by enter_section_, and exit_section_
 * rolling back to the marker when the result is false. That rollback is what lets a failed
 * alternative leave the builder untouched for the next one.
 */
public class Db2Ddl2Parsing {
  /**
   * Adapters wrapping single rules as Parser objects so they can be passed to comma_list. Each
   * adds one to level, like any nested rule call.
   */
  static final GeneratedParserUtilBase.Parser authorities_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return authorities_privilege(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser package_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return package_privilege(builder, level + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser role_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    }
  };
  static final GeneratedParserUtilBase.Parser schema_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return schema_privilege(builder, level + 1);
    }
  };
  /**
   * Matches either FUNCTION name [argument types] or SPECIFIC FUNCTION name. The first branch
   * succeeds without an argument list.
   */
  static boolean function_designator(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator")) return false;
    // Cheap lookahead: leaves before opening a marker unless the next token is FUNCTION or
    // SPECIFIC.
    if (!nextTokenIs(builder, "", DB2_FUNCTION, DB2_SPECIFIC)) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = false;
    result_ = function_designator_0(builder, level + 1);
    if (!result_) result_ = function_designator_1(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_FUNCTION function_reference function_designator_0_2
  private static boolean function_designator_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_FUNCTION);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    result_ = result_ && function_designator_0_2(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // argument_type_list?
  private static boolean function_designator_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_0_2")) return false;
    // The result is ignored because the argument list is optional; this wrapper always succeeds.
    argument_type_list(builder, level + 1);
    return true;
  }

  // DB2_SPECIFIC DB2_FUNCTION function_reference
  private static boolean function_designator_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "function_designator_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Both keywords must be present in this order. A lone SPECIFIC fails, and the enclosing
    // section rolls back.
    result_ = consumeTokens(builder, 0, DB2_SPECIFIC, DB2_FUNCTION);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  /**
   * Ordered choice; the first alternative that succeeds wins. Each named designator is tried
   * before the wildcard form with the same leading keyword, and a failed designator is rolled back
   * before the next try. For example, FUNCTION * reaches grant_execute_target_1 only after
   * function_designator has failed.
   */
  static boolean grant_execute_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = function_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_1(builder, level + 1);
    if (!result_) result_ = method_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_3(builder, level + 1);
    if (!result_) result_ = procedure_designator(builder, level + 1);
    if (!result_) result_ = grant_execute_target_5(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_FUNCTION grant_execute_target_1_1 DB2_ASTERISK
  private static boolean grant_execute_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_FUNCTION);
    result_ = result_ && grant_execute_target_1_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ASTERISK);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_execute_target_1_1_0?
  private static boolean grant_execute_target_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1_1")) return false;
    // The schema prefix is optional, so both FUNCTION * and FUNCTION s.* are accepted.
    grant_execute_target_1_1_0(builder, level + 1);
    return true;
  }

  // schema_reference DB2_DOT
  private static boolean grant_execute_target_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_1_1_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_DOT);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_METHOD DB2_ASTERISK DB2_FOR type_reference
  private static boolean grant_execute_target_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeTokens(builder, 0, DB2_METHOD, DB2_ASTERISK, DB2_FOR);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_PROCEDURE procedure_reference
  private static boolean grant_execute_target_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_execute_target_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_PROCEDURE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_GRANT grant_tail
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    // Leaves without creating a node unless the statement starts with GRANT.
    if (!nextTokenIs(builder, DB2_GRANT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder, level, _NONE_, DB2_GRANT_STATEMENT, null);
    result_ = consumeToken(builder, DB2_GRANT);
    // Pinned on GRANT: once the keyword is consumed, the method returns true even if grant_tail
    // fails. The DB2_GRANT_STATEMENT node is then kept rather than rolled back, so a partial GRANT
    // stays one statement.
    pinned_ = result_; // pin = 1
    result_ = result_ && grant_tail(builder, level + 1);
    exit_section_(builder, level, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Ordered choice over all GRANT forms; the first match wins, so reordering changes which form
   * claims the input. EXECUTE/RUN ON MODULE (4) is tried before the generic EXECUTE/RUN ON target
   * (7). A GRANT EXECUTE ON MODULE statement is therefore claimed by 4, and 7 sees it only after 4
   * has failed and rolled back. The role list form (6) comes after the privilege-list forms 0 to
   * 5, so those get the first chance at the same tokens.
   */
  static boolean grant_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail")) return false;
    Marker marker_ = enter_section_(builder);
    boolean result_ = grant_tail_0(builder, level + 1);
    if (!result_) result_ = grant_tail_1(builder, level + 1);
    if (!result_) result_ = grant_tail_2(builder, level + 1);
    if (!result_) result_ = grant_tail_3(builder, level + 1);
    if (!result_) result_ = grant_tail_4(builder, level + 1);
    if (!result_) result_ = grant_tail_5(builder, level + 1);
    if (!result_) result_ = grant_tail_6(builder, level + 1);
    if (!result_) result_ = grant_tail_7(builder, level + 1);
    if (!result_) result_ = grant_tail_8(builder, level + 1);
    if (!result_) result_ = grant_tail_9(builder, level + 1);
    if (!result_) result_ = grant_tail_10(builder, level + 1);
    if (!result_) result_ = grant_tail_11(builder, level + 1);
    if (!result_) result_ = grant_tail_12(builder, level + 1);
    if (!result_) result_ = grant_tail_13(builder, level + 1);
    if (!result_) result_ = grant_tail_14(builder, level + 1);
    if (!result_) result_ = grant_tail_15(builder, level + 1);
    if (!result_) result_ = grant_tail_16(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[authorities_privilege] DB2_ON DB2_DATABASE DB2_TO grantee_list
  private static boolean grant_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // At least one privilege must match for comma_list to succeed; the list is followed by the
    // fixed ON DATABASE TO keywords.
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.authorities_privilege_parser_);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_DATABASE, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXEMPTION DB2_ON DB2_RULE exemption_privilege DB2_FOR policy_reference DB2_TO grantee_b_list
  private static boolean grant_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_1")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // The three keywords are checked as a sequence. Any mismatch fails this alternative, and the
    // section rollback restores the position.
    result_ = consumeTokens(builder, 0, DB2_EXEMPTION, DB2_ON, DB2_RULE);
    result_ = result_ && exemption_privilege(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_FOR);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_POLICY_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_b_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // variable_privileges DB2_ON DB2_VARIABLE variable_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = variable_privileges(builder, level + 1);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_VARIABLE);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    // with_grant_option is called as a required step, so this form fails whenever that rule
    // returns false.
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_CONTROL DB2_ON DB2_INDEX index_reference DB2_TO grantee_list
  private static boolean grant_tail_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_3")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeTokens(builder, 0, DB2_CONTROL, DB2_ON, DB2_INDEX);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_4_0 DB2_ON DB2_MODULE module_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_4")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // EXECUTE or RUN, then only ON MODULE is accepted here; other EXECUTE targets fall through to
    // grant_tail_7.
    result_ = grant_tail_4_0(builder, level + 1);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_MODULE);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXECUTE | DB2_RUN
  private static boolean grant_tail_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_4_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_EXECUTE);
    if (!result_) result_ = consumeToken(builder, DB2_RUN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[package_privilege] DB2_ON grant_tail_5_2 package_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_5")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.package_privilege_parser_);
    result_ = result_ && consumeToken(builder, DB2_ON);
    // Either keyword may introduce the package name. Both lead to the same DB2_PACKAGE_REFERENCE.
    result_ = result_ && grant_tail_5_2(builder, level + 1);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_PACKAGE_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_PACKAGE | DB2_PROGRAM
  private static boolean grant_tail_5_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_5_2")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_PACKAGE);
    if (!result_) result_ = consumeToken(builder, DB2_PROGRAM);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_6_0? comma_list[role_reference] DB2_TO grantee_list grant_tail_6_4?
  private static boolean grant_tail_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // grant_tail_6_0 always returns true, so this step never stops the sequence; ROLE is optional
    // before the role names.
    result_ = grant_tail_6_0(builder, level + 1);
    result_ = result_ && comma_list(builder, level + 1, Db2Ddl2Parsing.role_ref_parser_);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    // The trailing admin clause is optional and never fails the form.
    result_ = result_ && grant_tail_6_4(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_ROLE?
  private static boolean grant_tail_6_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6_0")) return false;
    // The result is discarded; a missing ROLE keyword is not an error.
    consumeToken(builder, DB2_ROLE);
    return true;
  }

  // (DB2_WITH DB2_ADMIN DB2_OPTION)?
  private static boolean grant_tail_6_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_6_4")) return false;
    // The result is ignored, so the absence of WITH ADMIN OPTION still yields true.
    parseTokens(builder, 0, DB2_WITH, DB2_ADMIN, DB2_OPTION);
    return true;
  }

  // grant_tail_7_0 DB2_ON grant_execute_target DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_7(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_7")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = grant_tail_7_0(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ON);
    // Any target form accepted by grant_execute_target may follow ON: function, method, procedure,
    // or their wildcard variants.
    result_ = result_ && grant_execute_target(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_EXECUTE | DB2_RUN
  private static boolean grant_tail_7_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_7_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = consumeToken(builder, DB2_EXECUTE);
    if (!result_) result_ = consumeToken(builder, DB2_RUN);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // comma_list[schema_privilege] DB2_ON DB2_SCHEMA schema_reference DB2_TO grantee_list with_grant_option
  private static boolean grant_tail_8(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_8")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    result_ = comma_list(builder, level + 1, Db2Ddl2Parsing.schema_privilege_parser_);
    result_ = result_ && consumeTokens(builder, 0, DB2_ON, DB2_SCHEMA);
    result_ = result_ && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_list(builder, level + 1);
    result_ = result_ && with_grant_option(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // DB2_SECURITY DB2_LABEL security_label_reference DB2_TO grantee_b_list grant_tail_9_5
  private static boolean grant_tail_9(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // Security labels use grantee_b_list rather than grantee_list, the same list used by the
    // EXEMPTION form.
    result_ = consumeTokens(builder, 0, DB2_SECURITY, DB2_LABEL);
    result_ = result_ && parseReference(builder, level + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
    result_ = result_ && consumeToken(builder, DB2_TO);
    result_ = result_ && grantee_b_list(builder, level + 1);
    result_ = result_ && grant_tail_9_5(builder, level + 1);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

  // grant_tail_9_5_0?
  private static boolean grant_tail_9_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9_5")) return false;
    // Optional FOR ... ACCESS suffix; this wrapper always succeeds, so the security label form is
    // complete without it.
    grant_tail_9_5_0(builder, level + 1);
    return true;
  }

  // DB2_FOR grant_tail_9_5_0_1 DB2_ACCESS
  private static boolean grant_tail_9_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_tail_9_5_0")) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder);
    // FOR, then whatever grant_tail_9_5_0_1 accepts, then ACCESS. All three are needed, or the
    // suffix is rolled back as a whole.
    result_ = consumeToken(builder, DB2_FOR);
    result_ = result_ && grant_tail_9_5_0_1(builder, level + 1);
    result_ = result_ && consumeToken(builder, DB2_ACCESS);
    exit_section_(builder, marker_, null, result_);
    return result_;
  }

}
