package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.db2.Db2Types.*;

public class Db2Ddl2Parsing {
  // RESTRICT
  private static boolean drop_type_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_3")) return false;
    // RESTRICT is optional, so the match result is ignored and the rule always succeeds unless the
    // recursion guard stops it.
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP USER MAPPING FOR (USER|PUBLIC|reference_expr<user_reference>) SERVER reference_expr<server_reference>
  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    // The DROP check runs before any marker is made, so any other leading token rejects this rule
    // cheaply and leaves the builder untouched.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_USER_MAPPING_STATEMENT, null);
    boolean r, p;
    // The 2 is the pin position inside this keyword list. Once DROP USER matches, a missing
    // MAPPING or FOR is reported as an error instead of failing the statement.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_USER, DB2_MAPPING, DB2_FOR);
    // p records that the keywords committed the parse to this statement. From here exit_section_
    // keeps the node and reports errors instead of rolling back, and the caller gets true through
    // r || p.
    p = r;
    // report_error_ marks a missing user target at this point but passes its result through, so r
    // can turn false while parsing goes on.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_user_mapping_statement_4(b, l + 1));
    // p is tested first and r last so that SERVER is still consumed after an earlier error. With r
    // first, one bad target would skip the rest of the statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, DB2_SERVER)) && r;
    // This follows the same order, so the server reference is still parsed and becomes a node even
    // when the tokens before it failed.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // USER|PUBLIC|reference_expr<user_reference>
  private static boolean drop_user_mapping_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement_4")) return false;
    // The plain section rolls back anything a failed alternative consumed, so the next alternative
    // starts from the same token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_USER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_PUBLIC);
    // The bare keywords are tried before the reference, so USER and PUBLIC are taken as keywords
    // even where a name could also match.
    if (!r) r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP VARIABLE reference_expr<variable_reference> (RESTRICT)?
  public static boolean drop_variable_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_variable_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_VARIABLE_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_VARIABLE);
    p = r;
    // A missing variable name is reported here, but RESTRICT is still tried after it because p,
    // not r, is tested next.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The helper always returns true, so this line only carries r forward. A statement without
    // RESTRICT stays valid.
    r = p && drop_variable_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT
  private static boolean drop_variable_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_variable_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP VIEW (HIERARCHY)? reference_expr<view_reference>
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_VIEW_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_VIEW);
    p = r;
    // HIERARCHY is optional and its helper always returns true, so report_error_ never fires here.
    // It only keeps the pinned layout.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // HIERARCHY
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_HIERARCHY);
    return true;
  }

  // DROP WORK ACTION SET reference_expr<work_action_set_reference>
  public static boolean drop_work_action_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_work_action_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORK_ACTION_SET_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORK, DB2_ACTION, DB2_SET);
    p = r;
    // The reference is the only element after the pin, so a missing name leaves r false. The
    // statement node is still kept because p is true.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP WORK CLASS SET reference_expr<work_class_set_reference>
  public static boolean drop_work_class_set_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_work_class_set_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORK_CLASS_SET_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORK, DB2_CLASS, DB2_SET);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP WORKLOAD reference_expr<workload_reference> (RESTRICT)?
  public static boolean drop_workload_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_workload_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WORKLOAD_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WORKLOAD);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE));
    r = p && drop_workload_statement_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESTRICT
  private static boolean drop_workload_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_workload_statement_3")) return false;
    SqlGeneratedParserUtil.consumeToken(b, DB2_RESTRICT);
    return true;
  }

  // DROP WRAPPER reference_expr<wrapper_reference>
  public static boolean drop_wrapper_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_wrapper_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_WRAPPER_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_WRAPPER);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP XSROBJECT reference_expr<xsrobject_reference>
  public static boolean drop_xsrobject_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_xsrobject_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_DROP_XSROBJECT_STATEMENT, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, DB2_DROP, DB2_XSROBJECT);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_XSROBJECT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DB2LBACREADARRAY |
  // DB2LBACREADSET |
  // DB2LBACREADTREE |
  // DB2LBACWRITEARRAY (WRITEDOWN|WRITEUP) |
  // DB2LBACWRITESET |
  // DB2LBACWRITETREE |
  // ALL
  static boolean exemption_privilege(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The alternatives are distinct tokens, so their order changes nothing. The first one that
    // matches ends the chain.
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADARRAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADSET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACREADTREE);
    // DB2LBACWRITEARRAY is accepted only with WRITEDOWN or WRITEUP after it. When neither follows,
    // the section rolls the keyword back and the remaining alternatives fail, since none of them
    // starts with it.
    if (!r) r = exemption_privilege_3(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITESET);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITETREE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_ALL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DB2LBACWRITEARRAY (WRITEDOWN|WRITEUP)
  private static boolean exemption_privilege_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DB2LBACWRITEARRAY);
    r = r && exemption_privilege_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WRITEDOWN|WRITEUP
  private static boolean exemption_privilege_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exemption_privilege_3_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_WRITEDOWN);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_WRITEUP);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // with_options_clause<<((ADD|SET)? column_option_name STRING | DROP column_option_name)>>
  static boolean federated_column_options(PsiBuilder b, int l) {
    // The option body goes to the shared WITH-options wrapper as a parser object, so the wrapper
    // decides how entries repeat and are separated.
    return Db2GeneratedParser.with_options_clause(b, l + 1, federated_column_options_0_0_parser_);
  }

  // (ADD|SET)? column_option_name STRING | DROP column_option_name
  private static boolean federated_column_options_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The ADD/SET/bare form is tried first. If it fails on a leading DROP, its section undoes the
    // partial match, so the DROP branch starts at that same token.
    r = federated_column_options_0_0_0(b, l + 1);
    if (!r) r = federated_column_options_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)? column_option_name STRING
  private static boolean federated_column_options_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = federated_column_options_0_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    // Only the added or set form needs a string value. The DROP form ends after the name.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ADD|SET)?
  private static boolean federated_column_options_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0_0")) return false;
    // ADD and SET are optional. The result is ignored, and a bare option name followed by a string
    // is accepted.
    federated_column_options_0_0_0_0_0(b, l + 1);
    return true;
  }

  // ADD|SET
  private static boolean federated_column_options_0_0_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_ADD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_SET);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP column_option_name
  private static boolean federated_column_options_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "federated_column_options_0_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_DROP);
    r = r && Db2DdlParsing.column_option_name(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR ((TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)? | ALL UNITS UNBOUNDED)
  static boolean for_from_to_alter_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FOR)) return false;
    // This section has no element type, so it creates no node of its own. It only gives FOR a pin
    // and error reporting in the calling statement.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FOR);
    // A FOR followed by nothing valid is still accepted as this clause, with the error reported
    // inside it.
    p = r;
    r = r && for_from_to_alter_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)?
  //        | ALL UNITS UNBOUNDED
  private static boolean for_from_to_alter_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = for_from_to_alter_clause_1_0(b, l + 1);
    // parseTokens rolls back on failure, so a partial ALL UNITS without UNBOUNDED consumes
    // nothing.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_ALL, DB2_UNITS, DB2_UNBOUNDED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TIMERONCOST | CARDINALITY) FROM NUMBER (TO UNBOUNDED | TO NUMBER)?
  private static boolean for_from_to_alter_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = for_from_to_alter_clause_1_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, DB2_FROM);
    // FROM must be followed by a number, for example FOR TIMERONCOST FROM 100 TO 5000.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && for_from_to_alter_clause_1_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TIMERONCOST | CARDINALITY
  private static boolean for_from_to_alter_clause_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TIMERONCOST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, DB2_CARDINALITY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (TO UNBOUNDED | TO NUMBER)?
  private static boolean for_from_to_alter_clause_1_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3")) return false;
    // The upper bound is optional. FOR CARDINALITY FROM 10 with no TO part still succeeds.
    for_from_to_alter_clause_1_0_3_0(b, l + 1);
    return true;
  }

  // TO UNBOUNDED | TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // TO UNBOUNDED is tried first, and its rollback returns TO to the stream so the TO NUMBER
    // branch can consume it again.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, DB2_TO, DB2_UNBOUNDED);
    if (!r) r = for_from_to_alter_clause_1_0_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TO NUMBER
  private static boolean for_from_to_alter_clause_1_0_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "for_from_to_alter_clause_1_0_3_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_TO);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION reference_expr<function_reference> function_definition_tail
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "function_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DB2_FUNCTION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DB2_FUNCTION_DEFINITION, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, DB2_FUNCTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    // The pin comes after the name, not after FUNCTION. A FUNCTION keyword without a valid
    // reference fails the whole rule and is rolled back.
    p = r;
    r = r && Db2PlParsing.function_definition_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This adapter lets the option body be passed as an argument. It adds one nesting level, so the
   * recursion guard still counts depth through the wrapper.
   */
  static final GeneratedParserUtilBase.Parser federated_column_options_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return federated_column_options_0_0(b, l + 1);
    }
  };
}
