package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {

  /**
   * Shared parser for one user reference, passed to comma_list; l + 1 keeps the recursion depth
   * counting.
   */
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE); }
  };

  /**
   * Same as user_ref_parser_ but builds view references, used by DROP VIEW.
   */
  static final GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) { return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE); }
  };

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_USER comma_list[user_ref_parser_]
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    // Cheap lookahead: bails out before opening a marker when the next token cannot start this
    // rule.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_DROP_USER_STATEMENT, null);
    boolean r; boolean p;
    // Pin point: the section is pinned only after both DROP and USER are consumed, so DROP
    // followed by another object kind fails without side effects and lets a sibling rule try.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MYSQL_DROP, MYSQL_USER);
    p = r;
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the statement count as parsed once DROP USER is consumed, even if the
    // user list is broken, so the caller does not backtrack and the error stays inside this node.
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_VIEW if_exists_clause? comma_list[view_ref_parser_] drop_behavior
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_DROP)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_DROP_VIEW_STATEMENT, null);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MYSQL_DROP, MYSQL_VIEW);
    p = r;
    // The optional IF EXISTS part always returns true, so report_error_ never fires here; the call
    // only advances past the clause when present.
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // Each later step runs whenever the leading keywords matched (p), even if an earlier step
    // failed, so errors are reported for every missing part and r stays false once any step fails.
    r = p && SqlGeneratedParserUtil.report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, view_ref_parser_)) && r;
    // drop_behavior is not wrapped in report_error_, so its failure only clears r; the section
    // still returns true through p.
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_ENABLE | MYSQL_DISABLE (MYSQL_ON MYSQL_SLAVE)?
  static boolean enable_disable_event_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_event_clause")) return false;
    // The empty frame name adds nothing to the expected-token message; only ENABLE or DISABLE can
    // start this clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MYSQL_DISABLE, MYSQL_ENABLE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ENABLE alone is complete; ON SLAVE is accepted only after DISABLE, so "ENABLE ON SLAVE"
    // leaves ON SLAVE unconsumed.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_ENABLE);
    if (!r) r = enable_disable_event_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_DISABLE (MYSQL_ON MYSQL_SLAVE)?
  private static boolean enable_disable_event_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_event_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DISABLE);
    r = r && enable_disable_event_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_ON MYSQL_SLAVE)?
  private static boolean enable_disable_event_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "enable_disable_event_clause_1_1")) return false;
    // parseTokens with pin 0 consumes ON SLAVE only as a pair; the result is ignored because the
    // group is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_ON, MYSQL_SLAVE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_STORAGE? MYSQL_ENGINE eq_opt identifier
  public static boolean engine_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "engine_option")) return false;
    // Either STORAGE or ENGINE may start the option, since STORAGE is optional before ENGINE.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<engine option>", MYSQL_ENGINE, MYSQL_STORAGE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_ENGINE_OPTION, "<engine option>");
    boolean r;
    r = engine_option_0(b, l + 1);
    // Optional '=' succeeds on empty input, so "ENGINE InnoDB" and "ENGINE = InnoDB" both reach
    // the identifier step.
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    // Pinned false: a partial match such as "ENGINE =" with no identifier rolls back completely
    // and returns false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_STORAGE? MYSQL_ENGINE
  private static boolean engine_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "engine_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = engine_option_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_ENGINE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_STORAGE?
  private static boolean engine_option_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "engine_option_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_STORAGE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_OP_EQ?
  static boolean eq_opt(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "eq_opt")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_OP_EQ);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_ON MYSQL_UPDATE value_expression
  static boolean extra_timestamp_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "extra_timestamp_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_ON, MYSQL_UPDATE);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name MYSQL_FOREIGN MYSQL_KEY pk_fk_index_name? index_column_list_as_ref_list foreign_key_references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    // A definition may open with CONSTRAINT (named) or directly with FOREIGN, which implies
    // constraint_name can match nothing.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_FOREIGN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r; boolean p;
    r = constraint_name(b, l + 1);
    // Pin count 1 pins on FOREIGN, so once FOREIGN is seen a missing KEY is reported instead of
    // backtracking.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 1, MYSQL_FOREIGN, MYSQL_KEY);
    // From here the definition is committed; the name list and references clause are parsed even
    // after errors, for recovery.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, foreign_key_definition_3(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && foreign_key_references_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // pk_fk_index_name?
  private static boolean foreign_key_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition_3")) return false;
    pk_fk_index_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_REFERENCES table_index_column_list match_type_clause? (action_rule_option action_rule_option?)?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_REFERENCES)) return false;
    // No element type: this clause adds no node of its own, its children attach to the enclosing
    // foreign key node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r; boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REFERENCES);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlGeneratedParser.table_index_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    // At most two action rules are accepted, e.g. ON DELETE then ON UPDATE; a third is left for
    // the caller.
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // match_type_clause?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type_clause(b, l + 1);
    return true;
  }

  // (action_rule_option action_rule_option?)?
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // action_rule_option action_rule_option?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = action_rule_option(b, l + 1);
    // The second action rule is optional, so one rule alone completes the group.
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // action_rule_option?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_NATIONAL? type_element_national
  static boolean general_type_element_char(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "general_type_element_char")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = general_type_element_char_0(b, l + 1);
    r = r && type_element_national(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_NATIONAL?
  private static boolean general_type_element_char_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "general_type_element_char_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_NATIONAL);
    return true;
  }

  /* ********************************************************** */
  // privilege_list grant_target_clause MYSQL_TO user_specification_list grant_ssl_option_clause? grant_with_clause?
  static boolean grant_general_variant(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_general_variant")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // All parts run in sequence with no pin, so any failure before the optional tails rolls back
    // the whole variant, letting the proxy variant or others be tried.
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    r = r && grant_general_variant_4(b, l + 1);
    r = r && grant_general_variant_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // grant_ssl_option_clause?
  private static boolean grant_general_variant_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_general_variant_4")) return false;
    grant_ssl_option_clause(b, l + 1);
    return true;
  }

  // grant_with_clause?
  private static boolean grant_general_variant_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_general_variant_5")) return false;
    grant_with_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_GRANT MYSQL_OPTION
  //      | MYSQL_MAX_QUERIES_PER_HOUR number
  //      | MYSQL_MAX_UPDATES_PER_HOUR number
  //      | MYSQL_MAX_CONNECTIONS_PER_HOUR number
  //      | MYSQL_MAX_USER_CONNECTIONS number
  public static boolean grant_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_GRANT_OPTION, "<grant option>");
    boolean r;
    // GRANT OPTION is tried first; each alternative rolls back on failure before the next is
    // tried.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    if (!r) r = grant_option_1(b, l + 1);
    if (!r) r = grant_option_2(b, l + 1);
    if (!r) r = grant_option_3(b, l + 1);
    if (!r) r = grant_option_4(b, l + 1);
    // Not pinned, so "MAX_QUERIES_PER_HOUR" without a number yields false and no node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_MAX_QUERIES_PER_HOUR number
  private static boolean grant_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_option_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_QUERIES_PER_HOUR);
    // A limit keyword must be followed by a number; a missing number fails only this alternative.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_MAX_UPDATES_PER_HOUR number
  private static boolean grant_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_option_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_UPDATES_PER_HOUR);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_MAX_CONNECTIONS_PER_HOUR number
  private static boolean grant_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_option_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_CONNECTIONS_PER_HOUR);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_MAX_USER_CONNECTIONS number
  private static boolean grant_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_option_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_USER_CONNECTIONS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_PROXY MYSQL_ON user_specification MYSQL_TO user_specification_list MYSQL_WITH MYSQL_GRANT MYSQL_OPTION
  static boolean grant_proxy_variant(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_proxy_variant")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_PROXY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && user_specification(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    // The trailing WITH GRANT OPTION is mandatory in this variant; without it the whole proxy
    // grant is rolled back.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_WITH, MYSQL_GRANT, MYSQL_OPTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_REQUIRE (MYSQL_NONE | ssl_option (MYSQL_AND? ssl_option)*)
  public static boolean grant_ssl_option_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_REQUIRE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MYSQL_GRANT_SSL_OPTION_CLAUSE, null);
    boolean r; boolean p;
    // Pinned on REQUIRE: once it is consumed, a bad option list is reported inside this node
    // rather than backtracked.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REQUIRE);
    p = r;
    r = r && grant_ssl_option_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_NONE | ssl_option (MYSQL_AND? ssl_option)*
  private static boolean grant_ssl_option_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // NONE excludes any option list; "REQUIRE NONE SSL" leaves SSL for the caller.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_NONE);
    if (!r) r = grant_ssl_option_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ssl_option (MYSQL_AND? ssl_option)*
  private static boolean grant_ssl_option_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = ssl_option(b, l + 1);
    r = r && grant_ssl_option_clause_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_AND? ssl_option)*
  private static boolean grant_ssl_option_clause_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause_1_1_1")) return false;
    // c records the position before each pass so a pass that consumes nothing can be detected.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!grant_ssl_option_clause_1_1_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing, which would otherwise spin
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "grant_ssl_option_clause_1_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions are valid, so a single ssl_option is a complete list.
    return true;
  }

  // MYSQL_AND? ssl_option
  private static boolean grant_ssl_option_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause_1_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // AND between options is optional, so "SSL X509" and "SSL AND X509" both parse.
    r = grant_ssl_option_clause_1_1_1_0_0(b, l + 1);
    r = r && ssl_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_AND?
  private static boolean grant_ssl_option_clause_1_1_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "grant_ssl_option_clause_1_1_1_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_AND);
    return true;
  }

}
