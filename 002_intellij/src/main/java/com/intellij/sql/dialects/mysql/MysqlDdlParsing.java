package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mysql.MysqlDmlParsing.top_query_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.algorithm_option;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.comma_paren_semicolon_recover;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.p_list;

/**
 * Parser rules for MySQL DDL statements.
 */
/**
 * Grammar-kit style parser rules for MySQL DDL statements; each method parses one rule or sub-rule
 * at nesting depth l, and the caller hands depth l + 1 to nested rules so recursion_guard_ can
 * stop runaway nesting.
 */
/**
 * Recursive-descent rules for MySQL DDL statements; every rule takes the builder and a nesting
 * level, passes level + 1 to its children, and returns false without consuming input when its
 * first tokens do not match.
 */
/**
 * Recursive-descent rules for MySQL DDL: each method takes builder b and nesting level l, returns
 * whether its rule matched, and leaves the builder rewound when an unpinned rule fails.
 */
/**
 * Adapter so comma_list can call privilege as a callback; it adds 1 to level, as a direct call
 * would, to keep the recursion guard's depth count right.
 */
/**
 * Grammar-Kit style recursive-descent rules: each returns true when its rule matched, and a rule
 * that fails rolls the builder back to where it entered.
 */
@SuppressWarnings({"SameParameterValue", "SameReturnValue", "unused"})
public class MysqlDdlParsing {
  /**
   * This is a reusable wrapper so the value grammar can be passed to
   * MysqlGeneratedParser.algorithm_option; it adds one to the recursion level, as a direct call
   * would.
   */
  static final GeneratedParserUtilBase.Parser alter_table_algorithm_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_algorithm_option_0_0(b, l + 1);
    }
  };
  /**
   * This wraps server_option for use as the element parser of p_list in alter_server_statement.
   */
  static final GeneratedParserUtilBase.Parser server_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return server_option(b, l + 1);
    }
  };

  /* ********************************************************** */
  // ON (UPDATE | DELETE) (CASCADE | SET NULL | RESTRICT | NO ACTION)
  public static boolean action_rule_option(PsiBuilder builder, int level) {
    // Every rule begins with the recursion guard so that very deep input fails the parse instead
    // of overflowing the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option")) return false;
    // The cheap lookahead rejects input before a marker is opened; only an ON token can start this
    // rule.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ON)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ON);
    result = result && action_rule_option_1(builder, level + 1);
    result = result && action_rule_option_2(builder, level + 1);
    // The node is created only when the rule succeeds; on failure exit_section_ rolls the builder
    // back to the marker.
    SqlGeneratedParserUtil.exit_section_(builder, marker, MysqlTypes.MYSQL_ACTION_RULE_OPTION, result);
    return result;
  }

  // update|delete
  private static boolean action_rule_option_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_UPDATE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DELETE);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // cascade | set null | restrict | no action
  private static boolean action_rule_option_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "action_rule_option_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_CASCADE);
    // SET NULL and NO ACTION are two-token alternatives matched together by parseTokens; if only
    // the first token matches, the alternative fails.
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{MysqlTypes.MYSQL_SET, MysqlTypes.MYSQL_NULL});
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_RESTRICT);
    if (!result) result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{MysqlTypes.MYSQL_NO, MysqlTypes.MYSQL_ACTION});
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALL | partition_ref_list
  static boolean all_or_partition_ref_list(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "all_or_partition_ref_list")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // ALL is tried first, so the keyword is never parsed as part of a partition reference list.
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALL);
    if (!result) result = partition_ref_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALL | simple_partition_ref_list
  static boolean all_or_simple_partition_ref_list(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "all_or_simple_partition_ref_list")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALL);
    if (!result) result = simple_partition_ref_list(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (default_charset_option | default_collate_option)+
  static boolean alter_database_specification(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_database_specification")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = alter_database_specification_0(builder, level + 1);
    int position = SqlGeneratedParserUtil.current_position_(builder);
    // The first match is required (the "+" in the rule); further matches repeat until one fails,
    // and the guard stops the loop if an iteration consumes no tokens, which would otherwise spin
    // forever.
    while (result && alter_database_specification_0(builder, level + 1) &&
      SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_database_specification", position)) {
      // The position is taken after each successful iteration, so the empty-element guard always
      // compares against the latest progress point.
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // default_charset_option | default_collate_option
  private static boolean alter_database_specification_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_database_specification_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = default_charset_option(builder, level + 1);
    if (!result) result = default_collate_option(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALTER [definer_clause] EVENT event_ref [on_schedule_clause] [on_completion_preserve_clause]
  //     [rename_to_clause] [enable_disable_event_clause] [comment_clause]
  //     [DO pl_statement]
  public static boolean alter_event_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, MysqlTypes.MYSQL_ALTER_EVENT_STATEMENT, null);
    result = alter_event_statement_0(builder, level + 1);
    // The event reference is required; if it is missing the statement is not pinned and fails as a
    // whole, which lets the next ALTER alternative be tried.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
    // The statement is pinned once ALTER [definer] EVENT and the event reference have matched;
    // after that the method returns true even on later errors, so alter_statement never tries
    // another alternative for this input.
    boolean pinned_ = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, alter_event_statement_2(builder, level + 1));
    // From here each optional clause runs even if an earlier one failed, because the statement is
    // pinned after the event reference; report_error_ records the failure and parsing goes on, so
    // a later clause can still be recognised.
    result = pinned_ && SqlGeneratedParserUtil.report_error_(builder, alter_event_statement_3(builder, level + 1)) && result;
    result = pinned_ && SqlGeneratedParserUtil.report_error_(builder, alter_event_statement_4(builder, level + 1)) && result;
    result = pinned_ && SqlGeneratedParserUtil.report_error_(builder, alter_event_statement_5(builder, level + 1)) && result;
    result = pinned_ && SqlGeneratedParserUtil.report_error_(builder, alter_event_statement_6(builder, level + 1)) && result;
    // DO pl_statement is optional, so its helper always returns true and adds no error of its own.
    result = pinned_ && alter_event_statement_7(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    // Returning result || pinned_ means a pinned, partly broken statement still counts as parsed,
    // which keeps the error inside this node instead of rewinding to the caller.
    return result || pinned_;
  }

  // ALTER [definer_clause] EVENT
  private static boolean alter_event_statement_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALTER);
    result = result && alter_event_statement_0_1(builder, level + 1);
    result = result && SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_EVENT);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [definer_clause]
  private static boolean alter_event_statement_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_0_1")) return false;
    // The result is ignored because the definer clause is optional; a failed attempt leaves the
    // position unchanged.
    definer_clause(builder, level + 1);
    return true;
  }

  // [on_schedule_clause]
  private static boolean alter_event_statement_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_2")) return false;
    on_schedule_clause(builder, level + 1);
    return true;
  }

  // [on_completion_preserve_clause]
  private static boolean alter_event_statement_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_3")) return false;
    on_completion_preserve_clause(builder, level + 1);
    return true;
  }

  // [rename_to_clause]
  private static boolean alter_event_statement_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_4")) return false;
    rename_to_clause(builder, level + 1);
    return true;
  }

  // [enable_disable_event_clause]
  private static boolean alter_event_statement_5(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_5")) return false;
    enable_disable_event_clause(builder, level + 1);
    return true;
  }

  // [comment_clause]
  private static boolean alter_event_statement_6(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_6")) return false;
    comment_clause(builder, level + 1);
    return true;
  }

  // [DO pl_statement]
  private static boolean alter_event_statement_7(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_7")) return false;
    alter_event_statement_7_0(builder, level + 1);
    return true;
  }

  // DO pl_statement
  private static boolean alter_event_statement_7_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_event_statement_7_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DO);
    result = result && MysqlPlParsing.pl_statement(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALTER FUNCTION sql_function_ref routine_characteristic*
  public static boolean alter_function_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, MysqlTypes.MYSQL_ALTER_FUNCTION_STATEMENT, null);
    // The count 2 passed to consumeTokens marks the pin point: once both ALTER and FUNCTION match,
    // the statement is pinned and later errors are reported here rather than causing backtracking.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 2, new IElementType[]{MysqlTypes.MYSQL_ALTER, MysqlTypes.MYSQL_FUNCTION});
    boolean pinned_ = result;
    // A missing or bad function reference is reported but does not stop the characteristics from
    // being parsed.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The characteristic list runs first in the && chain so it is attempted even when the
    // reference failed.
    result = pinned_ && alter_function_statement_3(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    return result || pinned_;
  }

  // routine_characteristic*
  private static boolean alter_function_statement_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_function_statement_3")) return false;
    int position = SqlGeneratedParserUtil.current_position_(builder);
    // Zero characteristics is valid, so this always returns true; the guard ends the loop if
    // routine_characteristic succeeds without advancing.
    while (MysqlPlParsing.routine_characteristic(builder, level + 1) &&
      SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_function_statement_3", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // ALTER PROCEDURE sql_procedure_ref routine_characteristic*
  public static boolean alter_procedure_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, MysqlTypes.MYSQL_ALTER_PROCEDURE_STATEMENT, null);
    // Same pinning as for ALTER FUNCTION: after ALTER PROCEDURE matches, the statement owns the
    // input.
    result = SqlGeneratedParserUtil.consumeTokens(builder, 2, new IElementType[]{MysqlTypes.MYSQL_ALTER, MysqlTypes.MYSQL_PROCEDURE});
    boolean pinned_ = result;
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    result = pinned_ && alter_procedure_statement_3(builder, level + 1) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    return result || pinned_;
  }

  // routine_characteristic*
  private static boolean alter_procedure_statement_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_procedure_statement_3")) return false;
    int position = SqlGeneratedParserUtil.current_position_(builder);
    while (MysqlPlParsing.routine_characteristic(builder, level + 1) &&
      SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "alter_procedure_statement_3", position)) {
      position = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // ALTER database_schema (alter_database_specification
  //                    | schema_ref (alter_database_specification | upgrade_data_directory_option))
  public static boolean alter_schema_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, MysqlTypes.MYSQL_ALTER_SCHEMA_STATEMENT, null);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALTER);
    result = result && database_schema(builder, level + 1);
    // The pin comes only after database_schema, so plain ALTER followed by something else fails
    // here and alter_statement can try the next alternative.
    boolean pinned_ = result;
    result = result && alter_schema_statement_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    return result || pinned_;
  }

  // alter_database_specification
  //                    | schema_ref (alter_database_specification | upgrade_data_directory_option)
  private static boolean alter_schema_statement_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_schema_statement_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // The bare specification is tried before schema_ref; if the schema-ref form were tried first,
    // a charset or collate keyword could be consumed as a schema name.
    result = alter_database_specification(builder, level + 1);
    if (!result) result = alter_schema_statement_2_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // schema_ref (alter_database_specification | upgrade_data_directory_option)
  private static boolean alter_schema_statement_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_schema_statement_2_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    result = result && alter_schema_statement_2_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // alter_database_specification | upgrade_data_directory_option
  private static boolean alter_schema_statement_2_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_schema_statement_2_1_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = alter_database_specification(builder, level + 1);
    if (!result) result = upgrade_data_directory_option(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ALTER SERVER server_ref OPTIONS p_list(server_option)
  public static boolean alter_server_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_server_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, MysqlTypes.MYSQL_ALTER_SERVER_STATEMENT, null);
    result = SqlGeneratedParserUtil.consumeTokens(builder, 2, new IElementType[]{MysqlTypes.MYSQL_ALTER, MysqlTypes.MYSQL_SERVER});
    boolean pinned_ = result;
    // A bad server reference is reported, but OPTIONS and the option list are still parsed.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.parseReference(builder, level + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE));
    result = pinned_ && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_OPTIONS)) && result;
    // p_list is handed server_option_parser_, which calls server_option one level deeper for each
    // list element.
    result = pinned_ && MysqlGeneratedParser.p_list(builder, level + 1, server_option_parser_) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    return result || pinned_;
  }

  /* ********************************************************** */
  // alter_schema_statement | alter_function_statement | alter_procedure_statement |
  //                      alter_table_statement | alter_view_statement | alter_user_statement | alter_event_statement | alter_server_statement |
  //                      alter_tablespace_statement
  public static boolean alter_statement(PsiBuilder builder, int level) {
    // Every alternative starts with ALTER, so this early check skips the whole chain on any other
    // token.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALTER)) return false;
    boolean result;
    // _COLLAPSE_ lets the wrapping MYSQL_ALTER_STATEMENT node be folded into the single child
    // statement that matched.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._COLLAPSE_, MysqlTypes.MYSQL_ALTER_STATEMENT, null);
    // The order of the alternatives matters: each one is tried in turn, and a pinned alternative
    // returns true and stops the chain. That is why alter_schema_statement pins only after
    // database_schema, so other ALTER forms can still be reached.
    result = alter_schema_statement(builder, level + 1);
    if (!result) result = alter_function_statement(builder, level + 1);
    if (!result) result = alter_procedure_statement(builder, level + 1);
    if (!result) result = alter_table_statement(builder, level + 1);
    if (!result) result = alter_view_statement(builder, level + 1);
    if (!result) result = alter_user_statement(builder, level + 1);
    if (!result) result = alter_event_statement(builder, level + 1);
    if (!result) result = alter_server_statement(builder, level + 1);
    if (!result) result = alter_tablespace_statement(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // algorithm_option with (DEFAULT | INPLACE | COPY)
  public static boolean alter_table_algorithm_option(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_algorithm_option")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_ALGORITHM)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // algorithm_option takes the value parser as an argument, so this variant accepts only
    // DEFAULT, INPLACE or COPY after ALGORITHM.
    result = MysqlGeneratedParser.algorithm_option(builder, level + 1, alter_table_algorithm_option_0_0_parser_);
    SqlGeneratedParserUtil.exit_section_(builder, marker, MysqlTypes.MYSQL_ALTER_TABLE_ALGORITHM_OPTION, result);
    return result;
  }

  // (DEFAULT | INPLACE | COPY)
  private static boolean alter_table_algorithm_option_0_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_algorithm_option_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DEFAULT);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_INPLACE);
    if (!result) result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_COPY);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // DROP (PRIMARY KEY | other drop targets)
  static boolean alter_table_drop_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_DROP)) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_);
    // The clause is pinned right after DROP, so an unknown drop target is reported here instead of
    // the whole ALTER TABLE backtracking.
    result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DROP);
    boolean pinned_ = result;
    result = result && alter_table_drop_clause_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned_, null);
    return result || pinned_;
  }

  // PRIMARY KEY | other drop targets
  private static boolean alter_table_drop_clause_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "alter_table_drop_clause_1")) return false;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // PRIMARY KEY is tried before the other targets; with a pin of 0 in parseTokens, both tokens
    // must match or the builder rolls back.
    boolean result = SqlGeneratedParserUtil.parseTokens(builder, 0, new IElementType[]{MysqlTypes.MYSQL_PRIMARY, MysqlTypes.MYSQL_KEY});
    if (!result) result = alter_table_drop_clause_1_1(builder, level + 1);
    if (!result) result = alter_table_drop_clause_1_2(builder, level + 1);
    if (!result) result = alter_table_drop_clause_1_3(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }
  static final GeneratedParserUtilBase.Parser alter_table_instruction_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one so the recursion guard counts this indirect entry through
      // comma_list.
      return alter_table_instruction(b, l+1);
    }
  };
  static final GeneratedParserUtilBase.Parser column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one for the call made through p_list.
      return column_definition(b, l+1);
    }
  };

  // (INDEX | KEY) index reference
  private static boolean alter_table_drop_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_drop_clause_1_1_0(b, l + 1);
    // parseReference builds an index reference node for the name that follows INDEX or KEY.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_drop_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOREIGN KEY constraint reference
  private static boolean alter_table_drop_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means FOREIGN KEY must match in full before the constraint reference is parsed.
    r = consumeTokens(b, 0, MYSQL_FOREIGN, MYSQL_KEY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN? column reference
  private static boolean alter_table_drop_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_drop_clause_1_3_0(b, l + 1);
    // The optional COLUMN keyword always succeeds, so this branch reduces to a bare column
    // reference when COLUMN is absent.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN?
  private static boolean alter_table_drop_clause_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause_1_3_0")) return false;
    // The optional keyword is consumed when present. True is returned either way so the sequence
    // continues.
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // _COLLAPSE_ lets the section drop the MYSQL_ALTER_TABLE_INSTRUCTION node when it would only
    // wrap a single child.
    Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
    // Leading options followed by an optional operation are tried first. A lone operation is tried
    // only when no option starts the instruction.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_operation(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // alter_table_instruction_option *  alter_table_instruction_operation?
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_0_0(b, l + 1);
    r = r && alter_table_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_option *
  private static boolean alter_table_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first option must match for this zero-or-more group to report success, so with no
    // options r stays false and the caller falls back to the bare operation.
    r = alter_table_instruction_option(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_table_instruction_option(b, l + 1)) break;
      // This stops the loop when an option matched without advancing the position, which would
      // otherwise repeat forever on zero-width input.
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_table_instruction_operation?
  private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_0_1")) return false;
    alter_table_instruction_operation(b, l + 1);
    return true;
  }

  /**
   * Comma-separated list of alter table instructions, followed by an optional table_partitions_clause
   */
  static boolean alter_table_instruction_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_table_instruction_list_0(b, l + 1);
    p = r;
    // report_error_ records a missing or malformed list as an error but lets parsing go on, so the
    // optional partitions clause after it is still tried once the section has been entered.
    r = r && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, alter_table_instruction_parser_));
    // The partitions clause is only attempted once the leading part has matched (p). The earlier
    // result is ANDed in last, so an error in the list still fails r without skipping this call.
    r = p && alter_table_instruction_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means the rule counts as consumed whenever the pinned prefix matched, even
    // if a later element failed. Callers then do not backtrack past a partly parsed list.
    return r || p;
  }

  // always matches without consuming input
  private static boolean alter_table_instruction_list_0(PsiBuilder b, int l) {
    // This element is an empty placeholder, so p is always true for the list section.
    return true;
  }

  // table_partitions_clause?
  private static boolean alter_table_instruction_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list_2")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * Alternatives are tried in order and the first match wins. Several start with ADD or DROP, so
   * order decides which reading a shared prefix gets. The more specific ADD INDEX/KEY form sits
   * before ADD table_constraint and ADD COLUMN for that reason.
   */
  static boolean alter_table_instruction_operation(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partition_instruction(b, l + 1);
    if (!r) r = alter_table_drop_clause(b, l + 1);
    if (!r) r = alter_table_instruction_operation_2(b, l + 1);
    if (!r) r = alter_table_instruction_operation_3(b, l + 1);
    if (!r) r = alter_table_instruction_operation_4(b, l + 1);
    if (!r) r = alter_table_instruction_operation_5(b, l + 1);
    if (!r) r = alter_table_instruction_operation_6(b, l + 1);
    if (!r) r = alter_table_instruction_operation_7(b, l + 1);
    // The 2 is the pin count: once DISABLE and KEYS both match, the pair is committed as a unit.
    if (!r) r = parseTokens(b, 2, MYSQL_DISABLE, MYSQL_KEYS);
    if (!r) r = parseTokens(b, 2, MYSQL_ENABLE, MYSQL_KEYS);
    if (!r) r = alter_table_rename_to_clause(b, l + 1);
    if (!r) r = alter_table_instruction_operation_11(b, l + 1);
    if (!r) r = alter_table_instruction_operation_12(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = parseTokens(b, 2, MYSQL_DISCARD, MYSQL_TABLESPACE);
    if (!r) r = parseTokens(b, 2, MYSQL_IMPORT, MYSQL_TABLESPACE);
    if (!r) r = alter_table_instruction_operation_17(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_FORCE);
    if (!r) r = alter_table_instruction_operation_19(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD &(INDEX | KEY) index_definition
  private static boolean alter_table_instruction_operation_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ADD);
    r = r && alter_table_instruction_operation_2_1(b, l + 1);
    // The pin is set after ADD plus the lookahead. From here on, a broken index_definition is
    // reported as an error rather than letting ADD fall through to the other ADD alternatives.
    p = r;
    r = r && index_definition(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(INDEX | KEY)
  private static boolean alter_table_instruction_operation_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2_1")) return false;
    boolean r;
    // _AND_ makes this a positive lookahead: the marker is rolled back, so no tokens are consumed
    // whether it matches or not.
    Marker m = enter_section_(b, l, _AND_);
    r = alter_table_instruction_operation_2_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_instruction_operation_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD table_constraint
  private static boolean alter_table_instruction_operation_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ADD);
    r = r && table_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD COLUMN? ( column_definition column_anchor_clause?
  //     |  p_list of column_definition )
  private static boolean alter_table_instruction_operation_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ADD);
    r = r && alter_table_instruction_operation_4_1(b, l + 1);
    // The pin follows ADD and the optional COLUMN. An ADD not claimed by the index or constraint
    // forms is committed here, and a bad column definition becomes an error.
    p = r;
    r = r && alter_table_instruction_operation_4_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_definition column_anchor_clause?
  //     |  p_list of column_definition
  private static boolean alter_table_instruction_operation_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single column_definition form is tried before the parenthesised list, so a definition
    // list is reached only when no single definition parses.
    r = alter_table_instruction_operation_4_2_0(b, l + 1);
    if (!r) r = MysqlGeneratedParser.p_list(b, l + 1, column_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_4_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_definition(b, l + 1);
    r = r && alter_table_instruction_operation_4_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_4_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_4_2_0_1")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // ALTER COLUMN? column reference
  //     ( SET DEFAULT value_expression
  //     | DROP DEFAULT  )
  private static boolean alter_table_instruction_operation_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && alter_table_instruction_operation_5_1(b, l + 1);
    // After ALTER [COLUMN] the rule is pinned. A missing column name is reported, but the SET/DROP
    // DEFAULT tail is still parsed so recovery can continue.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_operation_5_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // SET DEFAULT value_expression
  //     | DROP DEFAULT
  private static boolean alter_table_instruction_operation_5_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_operation_5_3_0(b, l + 1);
    // DROP DEFAULT is only reached when SET DEFAULT did not match at its first token. Once SET
    // DEFAULT is consumed, that branch is pinned and returns true even if the value expression
    // fails.
    if (!r) r = parseTokens(b, 2, MYSQL_DROP, MYSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET DEFAULT value_expression
  private static boolean alter_table_instruction_operation_5_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_5_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinning at 2 commits only after both SET and DEFAULT are consumed. A lone SET does not
    // commit to this branch.
    r = consumeTokens(b, 2, MYSQL_SET, MYSQL_DEFAULT);
    p = r;
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHANGE COLUMN? column reference column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_CHANGE);
    r = r && alter_table_instruction_operation_6_1(b, l + 1);
    // Once CHANGE [COLUMN] has matched, the old column name, the new definition and the anchor
    // clause are each attempted even if an earlier one failed. Each failure is reported
    // separately.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, column_definition(b, l + 1)) && r;
    r = p && alter_table_instruction_operation_6_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_6_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_6_4")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // MODIFY COLUMN? meta_column_definition column_anchor_clause?
  private static boolean alter_table_instruction_operation_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_MODIFY);
    r = r && alter_table_instruction_operation_7_1(b, l + 1);
    p = r;
    // The shown parser instance configures meta_column_definition for the MODIFY form.
    r = r && report_error_(b, meta_column_definition(b, l + 1, alter_table_instruction_operation_7_2_0_parser_));
    r = p && alter_table_instruction_operation_7_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_operation_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7_1")) return false;
    consumeToken(b, MYSQL_COLUMN);
    return true;
  }

  // column_anchor_clause?
  private static boolean alter_table_instruction_operation_7_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_7_3")) return false;
    column_anchor_clause(b, l + 1);
    return true;
  }

  // ORDER BY no_parens_column_list
  private static boolean alter_table_instruction_operation_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The rule commits after ORDER BY. A missing or bad column list then leaves an error instead
    // of another alternative being tried.
    r = consumeTokens(b, 2, MYSQL_ORDER, MYSQL_BY);
    p = r;
    r = r && no_parens_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONVERT TO char_or_charset charset_ref ...
  private static boolean alter_table_instruction_operation_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The rule commits after CONVERT TO. The charset keyword, the charset reference and the
    // trailing part are each still attempted after an earlier failure.
    r = consumeTokens(b, 2, MYSQL_CONVERT, MYSQL_TO);
    p = r;
    r = r && report_error_(b, char_or_charset(b, l + 1));
    r = p && report_error_(b, MysqlGeneratedParser.charset_ref(b, l + 1)) && r;
    r = p && alter_table_instruction_operation_12_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /**
   * Wraps the IGNORE|REPLACE rule as a Parser for opt_seq; one level deeper is added here because
   * opt_seq receives the caller's level.
   */
  static final Parser as_query_clause_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return as_query_clause_0_0_0(b, l + 1);
    }
  };

  /**
   * These are shared Parser instances, so that meta-rules such as comma_list, p_list and
   * algorithm_option can receive a sub-rule as an argument. Each delegates with the level raised
   * by one.
   */
  final static Parser MYSQL_AS_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, MYSQL_AS);
    }
  };
  /* ********************************************************** */
  // collate_clause?
  private static boolean alter_table_instruction_operation_12_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_12_4")) return false;
    // The collation is optional, so the result of collate_clause is ignored and this always
    // succeeds.
    collate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // LOCK eq_opt (DEFAULT | NONE | SHARED | EXCLUSIVE)
  private static boolean alter_table_instruction_operation_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    r = consumeToken(b, MYSQL_LOCK);
    r = r && eq_opt(b, l + 1);
    // The section is pinned after LOCK and the optional '=': a missing or unknown lock mode is
    // reported as an error but the rule still counts as matched, since it returns r || p.
    p = r;
    r = r && alter_table_instruction_operation_17_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT | NONE | SHARED | EXCLUSIVE
  private static boolean alter_table_instruction_operation_17_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_17_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = consumeToken(b, MYSQL_NONE);
    if (!r) r = consumeToken(b, MYSQL_SHARED);
    if (!r) r = consumeToken(b, MYSQL_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) VALIDATION
  private static boolean alter_table_instruction_operation_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_instruction_operation_19_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VALIDATION);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean alter_table_instruction_operation_19_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_operation_19_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    if (!r) r = consumeToken(b, MYSQL_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_option | alter_table_algorithm_option
  static boolean alter_table_instruction_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_option(b, l + 1);
    if (!r) r = alter_table_algorithm_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RENAME ((INDEX | KEY) index_reference TO identifier | (TO | AS)? table_reference)
  public static boolean alter_table_rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause")) return false;
    // Quick exit on the first token avoids opening a marker when RENAME is not next.
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_RENAME_TO_CLAUSE, null);
    r = consumeToken(b, MYSQL_RENAME);
    // Pinned right after RENAME, so "RENAME" with a bad target still yields a
    // MYSQL_RENAME_TO_CLAUSE node holding the error.
    p = r;
    r = r && alter_table_rename_to_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INDEX | KEY) index_reference TO identifier | (TO | AS)? table_reference
  private static boolean alter_table_rename_to_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_0(b, l + 1);
    // The INDEX/KEY branch is tried first; otherwise "RENAME KEY ..." would be taken by the table
    // branch, which accepts a bare table reference.
    if (!r) r = alter_table_rename_to_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (INDEX | KEY) index_reference TO identifier
  private static boolean alter_table_rename_to_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX | KEY
  private static boolean alter_table_rename_to_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO | AS)? table_reference
  private static boolean alter_table_rename_to_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TO | AS)?
  private static boolean alter_table_rename_to_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1_0")) return false;
    // The TO/AS word is optional, so this always succeeds; "RENAME t2" and "RENAME TO t2" both
    // parse.
    alter_table_rename_to_clause_1_1_0_0(b, l + 1);
    return true;
  }

  // TO | AS
  private static boolean alter_table_rename_to_clause_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TO);
    if (!r) r = consumeToken(b, MYSQL_AS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER IGNORE? TABLE table_reference (table_partitions_clause | alter_table_instruction_list)
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_ALTER);
    // p is set only after IGNORE? TABLE, so "ALTER VIEW" or "ALTER USER" fail here without an
    // error and another ALTER rule can take them.
    r = r && alter_table_statement_1(b, l + 1);
    p = r;
    // report_error_ records a missing or bad table reference but lets parsing go on to the
    // partitions or instruction list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Once IGNORE? TABLE has matched (p), the statement is pinned: the table reference and the
    // instruction part are still tried even if an earlier piece failed, so errors are reported in
    // place instead of the whole ALTER being rolled back.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE? TABLE
  private static boolean alter_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // IGNORE?
  private static boolean alter_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1_0")) return false;
    // IGNORE is optional; the consume result is ignored.
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // table_partitions_clause | alter_table_instruction_list
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Partition clauses are tried before the instruction list; if both fail the pinned statement
    // reports the error.
    r = table_partitions_clause(b, l + 1);
    if (!r) r = alter_table_instruction_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INITIAL_SIZE eq_opt value_expression
  static boolean alter_tablespace_init_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_init_size")) return false;
    // Checks INITIAL_SIZE first so the optional wrapper fails fast without opening a marker.
    if (!nextTokenIs(b, MYSQL_INITIAL_SIZE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INITIAL_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TABLESPACE tablespace_reference (ADD | DROP) DATAFILE string alter_tablespace_init_size? WAIT? set_engine
  public static boolean alter_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_TABLESPACE_STATEMENT, null);
    // Both keywords are required together; if either is missing nothing is pinned and the rule
    // fails quietly.
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_TABLESPACE);
    p = r;
    // p is set after ALTER TABLESPACE, so a plain ALTER followed by something else returns false
    // and lets the other ALTER rules try the same tokens.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE));
    // Each later piece runs only when p holds; "&& r" keeps the overall result false once any
    // piece fails, while report_error_ marks the gap and lets the remaining pieces still be tried.
    r = p && report_error_(b, alter_tablespace_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_DATAFILE)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, alter_tablespace_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, alter_tablespace_statement_7(b, l + 1)) && r;
    // set_engine is the last piece and is not wrapped in report_error_; its failure is left to
    // exit_section_, which reports at the end of the pinned section.
    r = p && set_engine(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ADD | DROP
  private static boolean alter_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ADD);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_tablespace_init_size?
  private static boolean alter_tablespace_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_6")) return false;
    alter_tablespace_init_size(b, l + 1);
    return true;
  }

  // WAIT?
  private static boolean alter_tablespace_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_tablespace_statement_7")) return false;
    // WAIT is optional; this always succeeds.
    consumeToken(b, MYSQL_WAIT);
    return true;
  }

  /* ********************************************************** */
  // ALTER USER user_reference (set_password_clause | set_initial_schema_clause)
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_ALTER_USER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_USER);
    // Pinning after ALTER USER means a bad user reference or a missing clause is reported here,
    // not retried by another rule.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && alter_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_password_clause | set_initial_schema_clause
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The password clause is tried first; if neither clause matches, the pinned statement reports
    // the error.
    r = set_password_clause(b, l + 1);
    if (!r) r = set_initial_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER view_definition_tail
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && view_definition_tail(b, l + 1);
    // Not pinned: if view_definition_tail fails the whole statement rolls back and the ALTER token
    // is left for another rule.
    exit_section_(b, m, MYSQL_ALTER_VIEW_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // [(IGNORE | REPLACE)] AS top_query_expression | top_query_expression
  public static boolean as_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause")) return false;
    boolean r;
    // The frame name "<as query clause>" is what error messages show when neither alternative
    // matches.
    Marker m = enter_section_(b, l, 0, MYSQL_AS_QUERY_CLAUSE, "<as query clause>");
    r = as_query_clause_0(b, l + 1);
    // Fallback for a bare query without AS; tried only after the AS form fails, because that form
    // also ends in top_query_expression.
    if (!r) r = MysqlDmlParsing.top_query_expression(b, l + 1);
    // Passing false as the pin means a failed clause never claims the tokens it tried.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [(IGNORE | REPLACE)] AS top_query_expression
  private static boolean as_query_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0);
    // opt_seq parses the optional IGNORE or REPLACE and then requires AS; p is set from this, so
    // once AS is seen a missing query is reported instead of falling back to the bare-query
    // branch.
    r = MysqlGeneratedParser.opt_seq(b, l + 1, as_query_clause_0_0_0_parser_, MYSQL_AS_parser_);
    p = r;
    r = r && MysqlDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IGNORE | REPLACE
  private static boolean as_query_clause_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "as_query_clause_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_IGNORE);
    if (!r) r = consumeToken(b, MYSQL_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHARSET |  CHARACTER SET | CHAR SET
  static boolean char_or_charset(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_or_charset")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CHARSET);
    // CHARACTER SET and CHAR SET are two-token forms; parseTokens with pin 0 matches both words or
    // neither.
    if (!r) r = parseTokens(b, 0, MYSQL_CHARACTER, MYSQL_SET);
    if (!r) r = parseTokens(b, 0, MYSQL_CHAR, MYSQL_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // char_or_charset charset_ref
  public static boolean charset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_CHARSET_CLAUSE, "<charset clause>");
    r = char_or_charset(b, l + 1);
    // Pinned after the charset keyword(s), so "CHARSET" without a name still forms a
    // MYSQL_CHARSET_CLAUSE node with an error.
    p = r;
    r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // CHECK LEFT_PAREN value_expression RIGHT_PAREN
  static boolean check_clause(PsiBuilder builder, int level) {
    // Every rule starts with recursion_guard_, which returns false once the nesting level passes
    // the utility's limit. Deeply nested input then fails the rule instead of overflowing the
    // stack.
    if (!recursion_guard_(builder, level, "check_clause")) return false;
    // This is a cheap lookahead. Without CHECK the rule fails before any marker is opened.
    if (!nextTokenIs(builder, MYSQL_CHECK)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 means that once CHECK is consumed, a missing LEFT_PAREN is reported as an error rather
    // than making the whole clause fail.
    result = consumeTokens(builder, 1, MYSQL_CHECK, MYSQL_LEFT_PAREN);
    // From here on the clause is committed. The method returns true even if the rest is malformed,
    // so callers never backtrack past a started CHECK.
    pinned = result;
    result = result && report_error_(builder, MysqlExpressionParsing.value_expression(builder, level + 1));
    // RIGHT_PAREN is tried even when the expression failed. This lets the closing parenthesis
    // still be eaten during error recovery, and the final result also needs the expression to have
    // succeeded.
    result = pinned && consumeToken(builder, MYSQL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning "result || pinned" marks a partial parse as consumed. Alternatives placed after
    // this rule will not be tried on the same tokens.
    return result || pinned;
  }

  // constraint_name check_clause
  public static boolean check_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "check_constraint_definition")) return false;
    // The "<constraint>" frame name is used in the "expected" error text. A constraint may start
    // with CONSTRAINT or go straight to CHECK.
    if (!nextTokenIs(builder, "<constraint>", MYSQL_CHECK, MYSQL_CONSTRAINT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result = constraint_name(builder, level + 1);
    result = result && check_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COLLATE collation_ref
  public static boolean collate_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collate_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_COLLATE)) return false;
    boolean result, pinned;
    // Pinned right after COLLATE, so "COLLATE" with no collation is reported in place rather than
    // retried as another column option.
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLLATE_CLAUSE, null);
    result = consumeToken(builder, MYSQL_COLLATE);
    pinned = result;
    result = result && MysqlGeneratedParser.collation_ref(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // identifier
  public static boolean column_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_definition")) return false;
    boolean result;
    // With _COLLAPSE_ the alias node folds into its single child when it would wrap nothing but
    // that child.
    Marker marker = enter_section_(builder, level, _COLLAPSE_, MYSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    result = parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // list of column_alias_definition
  static boolean column_alias_list(PsiBuilder builder, int level) {
    return MysqlGeneratedParser.p_list(builder, level + 1, column_alias_definition_parser_);
  }

  static final Parser column_alias_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return column_alias_definition(builder, level + 1);
    }
  };

  // FIRST | AFTER column_reference
  public static boolean column_anchor_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_anchor_clause")) return false;
    if (!nextTokenIs(builder, "<column anchor clause>", MYSQL_AFTER, MYSQL_FIRST)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_ANCHOR_CLAUSE, "<column anchor clause>");
    result = consumeToken(builder, MYSQL_FIRST);
    if (!result) result = column_anchor_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // AFTER column_reference
  private static boolean column_anchor_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_anchor_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_AFTER);
    result = result && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &CHECK check_clause
  public static boolean column_check_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_CHECK)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result = check_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // meta_column_definition with an identifier as the column name
  public static boolean column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_DEFINITION, "<column definition>");
    result = meta_column_definition(builder, level + 1, column_definition_0_0_parser_);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * The column name is passed as a parser object so meta_column_definition can be reused with a
   * different name rule.
   */
  static final Parser column_definition_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return parseIdentifier(builder, level + 1);
    }
  };

  // column_definition_tail_0 | column_definition_tail_1
  static boolean column_definition_tail(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The generated-column form must be tried first. A plain option list accepts zero options and
    // would always succeed, so tail_1 would swallow input meant for tail_0.
    result = column_definition_tail_0(builder, level + 1);
    if (!result) result = column_definition_tail_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // column_definition_tail_0_0 LEFT_PAREN value_expression RIGHT_PAREN column_definition_tail_0_4
  private static boolean column_definition_tail_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = column_definition_tail_0_0(builder, level + 1);
    // The rule is pinned as soon as GENERATED ALWAYS AS or a bare AS is seen. Errors in the
    // parenthesised expression are then reported here and the rule still counts as matched.
    pinned = result; // pin = 1
    result = result && report_error_(builder, consumeToken(builder, MYSQL_LEFT_PAREN));
    result = pinned && report_error_(builder, MysqlExpressionParsing.value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, MYSQL_RIGHT_PAREN)) && result;
    // Trailing generation options are parsed even after earlier errors, so VIRTUAL, STORED, etc.
    // still get nodes during recovery.
    result = pinned && column_definition_tail_0_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // column_definition_tail_0_0_0 | AS
  private static boolean column_definition_tail_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_definition_tail_0_0_0(builder, level + 1);
    // A bare AS is accepted as the short form of GENERATED ALWAYS AS.
    if (!result) result = consumeToken(builder, MYSQL_AS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // column_definition_tail_0_0_0_0 AS
  private static boolean column_definition_tail_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = column_definition_tail_0_0_0_0(builder, level + 1);
    // After GENERATED ALWAYS the branch is committed. A missing AS becomes an error instead of
    // falling through to the bare-AS alternative.
    pinned = result; // pin = 1
    result = result && consumeToken(builder, MYSQL_AS);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // GENERATED ALWAYS
  private static boolean column_definition_tail_0_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_0_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    // Pin 1 reports a missing ALWAYS after GENERATED rather than failing quietly.
    result = consumeTokens(builder, 1, MYSQL_GENERATED, MYSQL_ALWAYS);
    pinned = result; // pin = 1
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // column_gen_option*
  private static boolean column_definition_tail_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_0_4")) return false;
    // This loop accepts zero or more options. Zero options still returns true.
    while (true) {
      int pos = current_position_(builder);
      if (!column_gen_option(builder, level + 1)) break;
      // empty_element_parsed_guard_ stops the loop when an iteration succeeded without advancing,
      // which would otherwise loop forever.
      if (!empty_element_parsed_guard_(builder, "column_definition_tail_0_4", pos)) break;
    }
    return true;
  }

  // column_option*
  private static boolean column_definition_tail_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_definition_tail_1")) return false;
    while (true) {
      int pos = current_position_(builder);
      if (!column_option(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "column_definition_tail_1", pos)) break;
    }
    return true;
  }

  // &REFERENCES foreign_key_references_clause
  public static boolean column_foreign_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_foreign_key_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_REFERENCES)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    result = foreign_key_references_clause(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COLUMN_FORMAT (FIXED | DYNAMIC | DEFAULT)
  public static boolean column_format_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_format_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_COLUMN_FORMAT)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_FORMAT_CLAUSE, null);
    result = consumeToken(builder, MYSQL_COLUMN_FORMAT);
    pinned = result;
    result = result && column_format_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // FIXED | DYNAMIC | DEFAULT
  private static boolean column_format_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_format_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_FIXED);
    if (!result) result = consumeToken(builder, MYSQL_DYNAMIC);
    if (!result) result = consumeToken(builder, MYSQL_DEFAULT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (VIRTUAL | STORED) | column_nullable_constraint_definition | column_not_null_constraint_definition | column_unique_constraint_definition | column_primary_key_definition | comment_clause
  static boolean column_gen_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_gen_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_VIRTUAL);
    if (!result) result = consumeToken(builder, MYSQL_STORED);
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    if (!result) result = column_unique_constraint_definition(builder, level + 1);
    if (!result) result = column_primary_key_definition(builder, level + 1);
    if (!result) result = comment_clause(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // AUTO_INCREMENT
  public static boolean column_generated_as_identity_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_generated_as_identity_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_AUTO_INCREMENT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_AUTO_INCREMENT);
    // The node type is given only at exit, so the identity node is created only when
    // AUTO_INCREMENT was actually consumed.
    exit_section_(builder, marker, MYSQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, result);
    return result;
  }

  // !(CONSTRAINT|KEY|INDEX) constraint_name_condition
  static boolean column_name_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_name_condition_0(builder, level + 1);
    result = result && constraint_name_condition(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // !(CONSTRAINT|KEY|INDEX)
  private static boolean column_name_condition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition_0")) return false;
    boolean result;
    // _NOT_ makes this a negative lookahead. It consumes no tokens whether it succeeds or fails,
    // and it only rejects CONSTRAINT, KEY or INDEX as a column name start.
    Marker marker = enter_section_(builder, level, _NOT_);
    result = !column_name_condition_0_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // CONSTRAINT|KEY|INDEX
  private static boolean column_name_condition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_name_condition_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The fast variant is enough here because the consumed tokens are rolled back by the predicate
    // anyway.
    result = consumeTokenFast(builder, MYSQL_CONSTRAINT);
    if (!result) result = consumeTokenFast(builder, MYSQL_KEY);
    if (!result) result = consumeTokenFast(builder, MYSQL_INDEX);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &NOT NOT NULL
  public static boolean column_not_null_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_NOT)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    // Pin 2 applies after both NOT and NULL, so "NOT" followed by anything else fails without
    // leaving a node.
    result = consumeTokens(builder, 2, MYSQL_NOT, MYSQL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // &NULL NULL
  public static boolean column_nullable_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_NULL)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    result = consumeToken(builder, MYSQL_NULL);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // column_generated_as_identity_clause | default_clause | column_nullable_constraint_definition | column_not_null_constraint_definition | column_unique_constraint_definition | column_primary_key_definition | column_check_constraint_definition | comment_clause | collate_clause | column_format_clause | column_foreign_key_definition | extra_timestamp_option | storage_option
  static boolean column_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = column_generated_as_identity_clause(builder, level + 1);
    if (!result) result = default_clause(builder, level + 1);
    if (!result) result = column_nullable_constraint_definition(builder, level + 1);
    if (!result) result = column_not_null_constraint_definition(builder, level + 1);
    if (!result) result = column_unique_constraint_definition(builder, level + 1);
    if (!result) result = column_primary_key_definition(builder, level + 1);
    if (!result) result = column_check_constraint_definition(builder, level + 1);
    if (!result) result = comment_clause(builder, level + 1);
    if (!result) result = collate_clause(builder, level + 1);
    if (!result) result = column_format_clause(builder, level + 1);
    if (!result) result = column_foreign_key_definition(builder, level + 1);
    if (!result) result = extra_timestamp_option(builder, level + 1);
    if (!result) result = storage_option(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // PRIMARY KEY | KEY
  public static boolean column_primary_key_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_primary_key_definition")) return false;
    if (!nextTokenIs(builder, "<constraint>", MYSQL_KEY, MYSQL_PRIMARY)) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    // PRIMARY KEY is tried first. The bare KEY branch also covers input where PRIMARY is not
    // present, and both forms produce the same node type.
    result = parseTokens(builder, 0, MYSQL_PRIMARY, MYSQL_KEY);
    if (!result) result = consumeToken(builder, MYSQL_KEY);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // UNIQUE column_unique_constraint_definition_1
  public static boolean column_unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_UNIQUE)) return false;
    boolean result;
    // A column-level UNIQUE produces an index-definition node, the same type used for table-level
    // indexes, not a dedicated column constraint type.
    Marker marker = enter_section_(builder, level, _NONE_, MYSQL_INDEX_DEFINITION, "<constraint>");
    result = consumeToken(builder, MYSQL_UNIQUE);
    result = result && column_unique_constraint_definition_1(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }
  private static  boolean column_unique_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_1")) return false;
    // The KEY keyword is optional here, so this rule always succeeds.
    consumeToken(b, MysqlTypes.MYSQL_KEY);
    return true;
  }

  public static  boolean comment_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_COMMENT)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_COMMENT_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_COMMENT);
    p = r;
    // After COMMENT the clause is pinned; the equals sign is optional, but its failure is still
    // reported before the string is parsed.
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static  boolean constraint_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    // The whole CONSTRAINT [name] prefix is optional; this rule always returns true.
    constraint_name_0(b, l + 1);
    return true;
  }

  private static  boolean constraint_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Once CONSTRAINT is consumed the section is pinned (p = r), so a missing name still reports
    // an error but the rule counts as matched.
    r = consumeToken(b, MysqlTypes.MYSQL_CONSTRAINT);
    p = r;
    r = r && constraint_name_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean constraint_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1")) return false;
    constraint_name_0_1_0(b, l + 1);
    return true;
  }

  private static  boolean constraint_name_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // The lookahead keeps CONSTRAINT CHECK or CONSTRAINT PRIMARY from reading the keyword as the
    // constraint's name; once it passes, the reference is required.
    r = constraint_name_condition(b, l + 1);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static  boolean constraint_name_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // Negative lookahead: succeeds only when none of CHECK, FOREIGN, PRIMARY or UNIQUE follows,
    // and the _NOT_ section rolls back whatever the probe consumed, so this never advances the
    // builder.
    r = !constraint_name_condition_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static  boolean constraint_name_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_condition_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, MysqlTypes.MYSQL_CHECK);
    if (!r) r = consumeTokenFast(b, MysqlTypes.MYSQL_FOREIGN);
    if (!r) r = consumeTokenFast(b, MysqlTypes.MYSQL_PRIMARY);
    if (!r) r = consumeTokenFast(b, MysqlTypes.MYSQL_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  static  boolean create_database_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_database_specification")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static  boolean create_event_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_EVENT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && create_event_statement_1(b, l + 1);
    r = r && consumeToken(b, MysqlTypes.MYSQL_EVENT);
    r = r && create_event_statement_3(b, l + 1);
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
    // The pin point is the event name: after CREATE [definer] EVENT [IF NOT EXISTS] name, later
    // failures report errors but do not undo the statement.
    p = r;
    // Each later step runs only while p holds, and report_error_ records a failure without
    // stopping the following steps, so one missing clause still lets DO and the body be parsed.
    r = r && report_error_(b, on_schedule_clause(b, l + 1));
    r = p && report_error_(b, create_event_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, create_event_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, create_event_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MysqlTypes.MYSQL_DO)) && r;
    r = p && MysqlPlParsing.pl_statement(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean create_event_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement_1")) return false;
    definer_clause(b, l + 1);
    return true;
  }

  private static  boolean create_event_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement_3")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  private static  boolean create_event_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement_6")) return false;
    on_completion_preserve_clause(b, l + 1);
    return true;
  }

  private static  boolean create_event_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement_7")) return false;
    enable_disable_event_clause(b, l + 1);
    return true;
  }

  private static  boolean create_event_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_event_statement_8")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  public static  boolean create_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, MysqlTypes.MYSQL_INDEX);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // Pinned after the index name; the optional index type, the ON table column list and the
    // options then parse with error recovery.
    p = r;
    r = r && report_error_(b, create_index_statement_4(b, l + 1));
    r = p && report_error_(b, on_table_column_list_clause(b, l + 1)) && r;
    r = p && create_index_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    create_index_statement_1_0(b, l + 1);
    return true;
  }

  private static  boolean create_index_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MysqlTypes.MYSQL_UNIQUE);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_SPATIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  private static  boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_4")) return false;
    index_type(b, l + 1);
    return true;
  }

  private static  boolean create_index_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_6")) return false;
    int c = current_position_(b);
    // Zero or more index options. The empty-element guard breaks the loop when an option succeeds
    // without advancing, so it cannot spin forever on input that matches empty.
    while (true) {
      if (!index_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_index_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  public static  boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_SCHEMA_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && database_schema(b, l + 1);
    r = r && create_schema_statement_2(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    // Pinned after the schema name, so a bad trailing specification still yields a schema
    // statement node.
    p = r;
    r = r && create_schema_statement_4(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean create_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  private static  boolean create_schema_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_4")) return false;
    int c = current_position_(b);
    // Zero or more charset/collate specifications, guarded the same way against non-advancing
    // matches.
    while (true) {
      if (!create_database_specification(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_schema_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  public static  boolean create_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT, null);
    boolean r, p;
    // CREATE SERVER is consumed as one token sequence; the statement is pinned only after the
    // server name is also parsed.
    r = consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_SERVER);
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE);
    p = r;
    // The -1 argument lets consumeTokens report the missing part of FOREIGN DATA WRAPPER instead
    // of failing silently.
    r = r && report_error_(b, consumeTokens(b, -1, MysqlTypes.MYSQL_FOREIGN, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_WRAPPER));
    r = p && report_error_(b, create_server_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MysqlTypes.MYSQL_OPTIONS)) && r;
    // The options are a list of server_option items, passed through server_option_parser_.
    r = p && MysqlGeneratedParser.p_list(b, l + 1, server_option_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean create_server_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_server_statement_6")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The wrapper name is either the bare word mysql, matched by its text, or any string literal.
    r = consumeToken(b, "mysql");
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static  boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    // _COLLAPSE_ lets the wrapping CREATE_STATEMENT node fold into the specific statement node
    // that matched. Every alternative begins with CREATE and each rolls back on failure, so order
    // only matters where two could match the same text; the first success wins.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, MysqlTypes.MYSQL_CREATE_STATEMENT, null);
    boolean r;
    r = create_index_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_event_statement(b, l + 1);
    if (!r) r = create_tablespace_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  public static  boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, null);
    boolean r, p;
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r;
    r = r && create_table_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static  boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Plain CREATE TABLE is tried before CREATE TEMPORARY TABLE; the section marker rolls back the
    // partial match when the first sequence fails.
    r = parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLE);
    if (!r) r = parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TEMPORARY, MysqlTypes.MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static  boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  private static  boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins; LIKE comes first, and the
    // paren-select guard inside the second one decides between element list and query.
    r = like_table_clause(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    if (!r) r = create_table_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Wraps the paren-select probe as a Parser object so it can be passed to otherBranchGuard.
   */
  static final Parser create_table_statement_3_1_0_0_parser_ = new Parser() {
    @Override public boolean parse(PsiBuilder b, int l) {
      return MysqlDdlParsing.create_table_statement_3_1_0_0(b, l + 1);
    }
  };

  private static  boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Rejects the branch when the input starts with LEFT_PAREN SELECT, so a parenthesized query is
    // left to the later as-query alternative instead of being read as a table element list.
    r = otherBranchGuard(b, l + 1, create_table_statement_3_1_0_0_parser_);
    r = r && table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_2(b, l + 1);
    r = r && create_table_statement_3_1_3(b, l + 1);
    r = r && create_table_statement_3_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static  boolean create_table_statement_3_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_1_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  private static  boolean create_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_1_2")) return false;
    table_option_list(b, l + 1);
    return true;
  }

  private static  boolean create_table_statement_3_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_1_3")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  private static  boolean create_table_statement_3_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3_1_4")) return false;
    as_query_clause(b, l + 1);
    return true;
  }
	/**
	 * Wraps user_definition as a Parser object so comma_list can call it once per comma-separated
	 * element.
	 */
	static final GeneratedParserUtilBase.Parser user_definition_parser_ = new GeneratedParserUtilBase.Parser() {
		@Override
		public boolean parse(PsiBuilder b, int l) {
			return MysqlDdlParsing.user_definition(b, l + 1);
		}
	};

	/**
	 * Optional table options, then optional partitioning, then a mandatory as_query_clause; only
	 * the query part can make this sequence fail, and exit_section_ rolls the builder back to the
	 * marker when it does.
	 */
	private static boolean create_table_statement_3_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2")) return false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = false;
		r = create_table_statement_3_2_0(b, l + 1);
		r = r && create_table_statement_3_2_1(b, l + 1);
		r = r && as_query_clause(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Always succeeds; table_option_list is optional here, so an absent option list leaves the
	 * position unchanged.
	 */
	private static boolean create_table_statement_3_2_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_0")) return false;
		table_option_list(b, l + 1);
		return true;
	}

	private static boolean create_table_statement_3_2_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_1")) return false;
		table_partitions_clause(b, l + 1);
		return true;
	}

	/**
	 * Once CREATE TABLESPACE is consumed the rule is pinned: later failures are reported as errors
	 * but the statement node is still built and the method returns true.
	 */
	public static boolean create_tablespace_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_TABLESPACE_STATEMENT, null);
		boolean p = false;
		// The 2 is the pin position inside the token sequence, so a missing TABLESPACE after
		// CREATE still fails the whole rule instead of committing to it.
		r = SqlGeneratedParserUtil.consumeTokens(b, 2, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLESPACE);
		p = r; // pin = 2
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
		// Evaluated with p rather than r so that parsing continues after an earlier error, and
		// with r last so that this call runs even when r is already false.
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_ADD, MysqlTypes.MYSQL_DATAFILE)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_6(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_7(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_8(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_9(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_10(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_11(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_12(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_13(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_14(b, l + 1)) && r;
		// The last element is not wrapped in report_error_, so its own failure only affects r and
		// exit_section_ decides the recovery.
		r = p && create_tablespace_statement_15(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// True whenever the pin was reached, even if r is false, so callers do not try other
		// alternatives for an input that has already been claimed as CREATE TABLESPACE.
		return r || p;
	}

	private static boolean create_tablespace_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_6")) return false;
		tablespace_logfile_group(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_7")) return false;
		tablespace_extent_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_8")) return false;
		tablespace_initial_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_9(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_9")) return false;
		tablespace_autoextend_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_10(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_10")) return false;
		tablespace_max_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_11(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_11")) return false;
		tablespace_nodegroup(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_12(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_12")) return false;
		SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WAIT);
		return true;
	}

	private static boolean create_tablespace_statement_13(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_13")) return false;
		comment_clause(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_14(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_14")) return false;
		tablespace_file_block_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_15(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_15")) return false;
		set_engine(b, l + 1);
		return true;
	}

	/**
	 * The pin falls after the trigger name, so CREATE [definer] TRIGGER name must all match before
	 * the rule commits; before that point the rule can fail and let other CREATE alternatives try
	 * the same input.
	 */
	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, null);
		boolean p = false;
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
		r = r && create_trigger_statement_1(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TRIGGER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
		p = r; // pin = 4
		// Uses r rather than p because this is the first element after the pin; the following
		// lines switch to p so each clause is still attempted after an error.
		r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time_clause(b, l + 1));
		r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, trigger_granularity_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
		r = p && trigger_body(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
		definer_clause(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
		trigger_order_clause(b, l + 1);
		return true;
	}

	// PASSWORD EXPIRE [DEFAULT | NEVER | INTERVAL NUMBER DAY]
	// | ACCOUNT (LOCK | UNLOCK)
	static boolean create_user_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option")) return false;
		// Quick reject: only ACCOUNT or PASSWORD can start either alternative, so anything else
		// returns false without opening a section.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_ACCOUNT, MysqlTypes.MYSQL_PASSWORD)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_user_option_0(b, l + 1);
		// The PASSWORD branch is tried first; because it pins on PASSWORD, an input starting with
		// ACCOUNT is the only case that reaches this alternative.
		if (!r) r = create_user_option_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean create_user_option_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// Pin index 1 commits as soon as PASSWORD matches, so PASSWORD without EXPIRE reports an
		// error here instead of falling through to the ACCOUNT branch.
		r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_PASSWORD, MysqlTypes.MYSQL_EXPIRE);
		p = r; // pin = 1
		r = r && create_user_option_0_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * The DEFAULT, NEVER or INTERVAL suffix is optional, so PASSWORD EXPIRE alone is accepted.
	 */
	private static boolean create_user_option_0_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2")) return false;
		create_user_option_0_2_0(b, l + 1);
		return true;
	}

	private static boolean create_user_option_0_2_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2_0")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFAULT);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NEVER);
		if (!r) r = create_user_option_0_2_0_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * After INTERVAL the rule is pinned: a missing number is reported but DAY is still checked, so
	 * INTERVAL 30 without DAY yields one error rather than discarding the clause.
	 */
	private static boolean create_user_option_0_2_0_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2_0_2")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INTERVAL);
		p = r; // pin = 1
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
		r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean create_user_option_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_1")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ACCOUNT);
		p = r; // pin = 1
		r = r && create_user_option_1_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Exactly one of LOCK or UNLOCK must follow ACCOUNT; the pin in the caller turns a missing
	 * keyword into an error rather than a rollback.
	 */
	private static boolean create_user_option_1_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_1_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOCK);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_UNLOCK);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// REQUIRE (
	//		NONE
	//		| tls_option_list
	//	)
	public static boolean create_user_require_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_require_clause")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_REQUIRE)) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_USER_REQUIRE_CLAUSE, null);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REQUIRE);
		p = r; // pin = 1
		r = r && create_user_require_clause_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * NONE is checked before tls_option_list, so REQUIRE NONE is never parsed as an option list.
	 */
	private static boolean create_user_require_clause_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_require_clause_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NONE);
		if (!r) r = tls_option_list(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * No pin is used, so any failure rolls back the whole statement; the node is typed
	 * MYSQL_DEFINITION_HOLDER_STATEMENT rather than a create-user specific type.
	 */
	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The 0 means no pin within the pair: CREATE USER must match in full.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
		r = r && create_user_statement_2(b, l + 1);
		// At least one user definition is required; the REQUIRE, WITH and option parts that follow
		// are all optional.
		r = r && MysqlGeneratedParser.comma_list(b, l + 1, user_definition_parser_);
		r = r && create_user_statement_4(b, l + 1);
		r = r && create_user_statement_5(b, l + 1);
		r = r && create_user_statement_6(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_DEFINITION_HOLDER_STATEMENT, r);
		return r;
	}

	private static boolean create_user_statement_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_2")) return false;
		if_not_exists_clause(b, l + 1);
		return true;
	}

	private static boolean create_user_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_4")) return false;
		create_user_require_clause(b, l + 1);
		return true;
	}

	private static boolean create_user_statement_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_5")) return false;
		create_user_with_clause(b, l + 1);
		return true;
	}

	/**
	 * Zero or more options; the loop ends at the first option that does not parse.
	 */
	private static boolean create_user_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_6")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_user_option(b, l + 1)) break;
			// Stops the loop if an option succeeded without advancing the position, which would
			// otherwise repeat forever.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_statement_6", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	// WITH resource_option+
	public static boolean create_user_with_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_with_clause")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_WITH)) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_USER_WITH_CLAUSE, null);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WITH);
		p = r; // pin = 1
		r = r && create_user_with_clause_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * One or more resource options: the first is mandatory and sets r, the loop only collects
	 * extra ones and never turns r to false.
	 */
	private static boolean create_user_with_clause_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_with_clause_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = resource_option(b, l + 1);
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (r) {
			if (!resource_option(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_with_clause_1", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Builds a CREATE VIEW node from CREATE, the or_replace_clause and the view tail; any failure
	 * rolls back to the marker with no error node kept.
	 */
	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
		r = r && or_replace_clause(b, l + 1);
		r = r && view_definition_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, r);
		return r;
	}

	/**
	 * Treats DATABASE and SCHEMA as interchangeable keywords; no node is created for the chosen
	 * one.
	 */
	static boolean database_schema(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_schema")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_DATABASE, MysqlTypes.MYSQL_SCHEMA)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DATABASE);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SCHEMA);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// create_statement | drop_statement | alter_statement | grant_statement | revoke_statement |
	//				  rename_statement | set_password_statement
	public static boolean ddl_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
		boolean r = false;
		// The debug name is used in error messages when none of the alternatives match.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, MysqlTypes.MYSQL_DDL_STATEMENT, "<ddl statement>");
		r = create_statement(b, l + 1);
		if (!r) r = drop_statement(b, l + 1);
		if (!r) r = alter_statement(b, l + 1);
		if (!r) r = grant_statement(b, l + 1);
		if (!r) r = revoke_statement(b, l + 1);
		if (!r) r = rename_statement(b, l + 1);
		if (!r) r = set_password_statement(b, l + 1);
		// No pin here: if every alternative fails, the section is dropped and the input is left
		// for the caller.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// default_charset_option_0 eq_opt charset_ref
	public static boolean default_charset_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_charset_option")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DEFAULT_CHARSET_OPTION, "<default charset option>");
		r = default_charset_option_0(b, l + 1);
		r = r && eq_opt(b, l + 1);
		r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

  // MYSQL_DEFAULT? char_or_charset
  private static boolean default_charset_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_charset_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional DEFAULT always succeeds, so the result depends only on char_or_charset; if that
    // fails the section rewinds the DEFAULT too.
    r = default_charset_option_0_0(b, l + 1);
    r = r && char_or_charset(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_DEFAULT?
  private static boolean default_charset_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_charset_option_0_0")) return false;
    consumeToken(b, MYSQL_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_clause")) return false;
    if (!nextTokenIs(b, MYSQL_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFAULT_CONSTRAINT_DEFINITION, null);
    r = consumeToken(b, MYSQL_DEFAULT);
    // Once DEFAULT is consumed the clause is committed: a missing or bad expression is reported as
    // an error inside MYSQL_DEFAULT_CONSTRAINT_DEFINITION rather than letting callers try other
    // alternatives.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning true when only the pin matched keeps the partial node and stops the caller from
    // backtracking; callers see success even though the expression was absent.
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT? MYSQL_COLLATE eq_opt collation_ref
  public static boolean default_collate_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option")) return false;
    // The cheap lookahead rejects anything not starting with COLLATE or DEFAULT, so the optional
    // DEFAULT prefix never has to be rolled back for unrelated tokens.
    if (!nextTokenIs(b, "<default collate option>", MYSQL_COLLATE, MYSQL_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFAULT_COLLATE_OPTION, "<default collate option>");
    r = default_collate_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    // No pin here: a DEFAULT not followed by COLLATE fails the whole rule and rewinds, letting
    // default_charset_option or default_clause claim that DEFAULT instead.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MYSQL_DEFAULT? MYSQL_COLLATE
  private static boolean default_collate_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_collate_option_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_COLLATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_DEFAULT?
  private static boolean default_collate_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_collate_option_0_0")) return false;
    consumeToken(b, MYSQL_DEFAULT);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DEFAULT | zero_one
  static boolean default_zero_one(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_zero_one")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    // DEFAULT is tried before zero_one; if both fail the section rewinds and nothing is consumed.
    if (!r) r = MysqlOtherParsing.zero_one(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DEFINER MYSQL_OP_EQ (MYSQL_CURRENT_USER | sql_user_reference)
  public static boolean definer_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "definer_clause")) return false;
    if (!nextTokenIs(b, MYSQL_DEFINER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DEFINER_CLAUSE, null);
    // The pin index 1 lets consumeTokens report a missing '=' as an error after DEFINER rather
    // than failing silently.
    r = consumeTokens(b, 1, MYSQL_DEFINER, MYSQL_OP_EQ);
    p = r; // pin = 1
    r = r && definer_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_CURRENT_USER | sql_user_reference
  private static boolean definer_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "definer_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CURRENT_USER);
    // CURRENT_USER is tried first as a keyword; anything else must parse as a user reference.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_RESTRICT | MYSQL_CASCADE)?
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    // The result is ignored because RESTRICT or CASCADE is optional; this rule never fails.
    drop_behavior_0(b, l + 1);
    return true;
  }

  // MYSQL_RESTRICT | MYSQL_CASCADE
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_behavior_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_RESTRICT);
    if (!r) r = consumeToken(b, MYSQL_CASCADE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_EVENT if_exists_clause? event_reference
  public static boolean drop_event_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_EVENT_STATEMENT, null);
    // Pin 2 means DROP alone commits nothing, so drop_statement can still try sibling
    // alternatives; only after DROP EVENT is the statement committed.
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_EVENT);
    p = r; // pin = 2
    r = r && report_error_(b, drop_event_statement_2(b, l + 1));
    // The reference is parsed even when the optional clause reported an error (r is false but p
    // true), so recovery keeps the event name in the tree.
    r = p && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_event_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_FUNCTION if_exists_clause? function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_function_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_INDEX index_reference on_table_clause
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_INDEX_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_INDEX);
    p = r; // pin = 2
    // report_error_ records a missing index name but still lets on_table_clause run so ON table is
    // parsed after it.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    r = p && on_table_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_DROP database_schema if_exists_clause? schema_reference
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_SCHEMA_STATEMENT, null);
    r = consumeToken(b, MYSQL_DROP);
    // The second token comes from database_schema rather than a single keyword, so the pin is
    // taken after that sub-rule instead of through consumeTokens.
    r = r && database_schema(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, drop_schema_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_schema_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_SERVER if_exists_clause? server_reference
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_SERVER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_SERVER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_server_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_server_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_index_statement | drop_schema_statement | drop_table_statement | drop_trigger_statement | drop_view_statement | drop_event_statement | drop_procedure_statement | drop_function_statement | drop_server_statement | drop_user_statement | drop_tablespace_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r;
    // Priority 1 makes this node wrap whichever specific DROP statement matched; because every
    // alternative pins on its second token, order matters only when two alternatives share that
    // token.
    Marker m = enter_section_(b, l, 1, MYSQL_DROP_STATEMENT, null);
    // Each alternative starts with DROP and rewinds on a mismatched second keyword, so the chain
    // is a dispatch on the token after DROP; DROP INDEX comes first, but no later alternative
    // shares that keyword.
    r = drop_index_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_event_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    if (!r) r = drop_tablespace_statement(b, l + 1);
    // No pin: if no alternative matches, the whole DROP is rewound and the caller may try other
    // statement kinds.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TEMPORARY? MYSQL_TABLE if_exists_clause? table_ref_list drop_behavior
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TABLE_STATEMENT, null);
    r = consumeToken(b, MYSQL_DROP);
    // TEMPORARY is optional, so the pin covers DROP plus the TEMPORARY? TABLE group, committing
    // only after TABLE is seen.
    r = r && drop_table_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    // Errors in the table list are reported but do not stop drop_behavior from being tried; r
    // stays false so the final result reflects the failure.
    r = p && report_error_(b, MysqlOtherParsing.table_ref_list(b, l + 1)) && r;
    // drop_behavior always returns true, so this step only preserves r from the earlier steps.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_TEMPORARY? MYSQL_TABLE
  private static boolean drop_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = drop_table_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_TEMPORARY?
  private static boolean drop_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_1_0")) return false;
    consumeToken(b, MYSQL_TEMPORARY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TABLESPACE tablespace_reference set_engine?
  public static boolean drop_tablespace_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TABLESPACE_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_TABLESPACE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The optional ENGINE clause always succeeds, so the statement's r hinges on the tablespace
    // reference alone.
    r = p && drop_tablespace_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // set_engine?
  private static boolean drop_tablespace_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_tablespace_statement_3")) return false;
    set_engine(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_TRIGGER if_exists_clause? trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_TRIGGER_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_TRIGGER);
    p = r; // pin = 2
    r = r && report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_trigger_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_DROP MYSQL_PROCEDURE if_exists_clause? procedure_reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, MYSQL_DROP_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_procedure_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }
  /**
   * This is a shared parser for a single user reference, passed to comma_list wherever a list of
   * users is parsed.
   */
  static final GeneratedParserUtilBase.Parser user_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // The depth is raised by one so the recursion guard counts this nested call.
      return SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    }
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
  // GRANT grant_statement_1
  public static boolean grant_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement")) return false;
    if (!nextTokenIs(b, MYSQL_GRANT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_GRANT_STATEMENT, null);
    r = consumeToken(b, MYSQL_GRANT);
    p = r;
    r = r && grant_statement_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returns true once GRANT is consumed even if the body failed, so the caller keeps a partial
    // GRANT_STATEMENT node with an error.
    return r || p;
  }

  // grant_proxy_variant | grant_general_variant
  private static boolean grant_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The proxy variant is tried before the general one; reordering could let the general form
    // claim proxy grants.
    r = grant_proxy_variant(b, l + 1);
    if (!r) r = grant_general_variant(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON grant_target_clause_1
  static boolean grant_target_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ON);
    p = r;
    r = r && grant_target_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_target_clause_1_0 | grant_target_clause_1_1 | grant_target_clause_1_2 | reference[sql_reference]
  private static boolean grant_target_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_target_clause_1_0(b, l + 1);
    if (!r) r = grant_target_clause_1_1(b, l + 1);
    if (!r) r = grant_target_clause_1_2(b, l + 1);
    // The keyword-prefixed TABLE, FUNCTION and PROCEDURE targets come first; a plain reference is
    // the fallback when none of those keywords is present.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE sql_table_reference
  private static boolean grant_target_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION sql_function_reference
  private static boolean grant_target_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE sql_procedure_reference
  private static boolean grant_target_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_target_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PROCEDURE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH grant_with_clause_1
  public static boolean grant_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_GRANT_WITH_CLAUSE, null);
    r = consumeToken(b, MYSQL_WITH);
    p = r;
    r = r && grant_with_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // grant_option*
  private static boolean grant_with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_with_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_option(b, l + 1)) break;
      // Stops the loop if grant_option succeeded without advancing, which would otherwise repeat
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "grant_with_clause_1", c)) break;
      c = current_position_(b);
    }
    // Zero options is valid, so this always succeeds.
    return true;
  }

  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IF_EXISTS_CLAUSE, null);
    // Pinned on IF: once IF is read, a missing EXISTS is reported as an error in this clause
    // instead of the clause being rolled back.
    r = consumeTokens(b, 1, MYSQL_IF, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IF NOT EXISTS
  static boolean if_not_exists_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!nextTokenIs(b, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on IF as well, so "IF" followed by anything but NOT EXISTS yields an error here
    // rather than a different parse.
    r = consumeTokens(b, 1, MYSQL_IF, MYSQL_NOT, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <index definition> ::= index_definition_inner
  public static boolean index_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INDEX_DEFINITION, "<index definition>");
    r = index_definition_inner(b, l + 1);
    // Never pinned: if the inner sequence fails, the whole index definition is rolled back and the
    // caller may try something else.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [FULLTEXT | SPATIAL] [INDEX | KEY] [!USING index_reference] index_type? index_column_list_as_ref_list index_option*
  static boolean index_definition_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional steps always return true, so only the column list can make this sequence fail.
    r = index_definition_inner_0(b, l + 1);
    r = r && index_definition_inner_1(b, l + 1);
    r = r && index_definition_inner_2(b, l + 1);
    r = r && index_definition_inner_3(b, l + 1);
    r = r && MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
    r = r && index_definition_inner_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_definition_inner_0_0?
  private static boolean index_definition_inner_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_0")) return false;
    // The result is ignored; FULLTEXT or SPATIAL is optional and its absence consumes nothing.
    index_definition_inner_0_0(b, l + 1);
    return true;
  }

  // FULLTEXT|SPATIAL
  private static boolean index_definition_inner_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MYSQL_SPATIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // [INDEX|KEY]
  private static boolean index_definition_inner_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_1")) return false;
    index_definition_inner_1_0(b, l + 1);
    return true;
  }

  // INDEX|KEY
  private static boolean index_definition_inner_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_definition_inner_2_0?
  private static boolean index_definition_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2")) return false;
    index_definition_inner_2_0(b, l + 1);
    return true;
  }

  // index_definition_inner_2_0_0 reference[sql_index_reference]
  private static boolean index_definition_inner_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead must run before parseReference, otherwise "USING BTREE" after INDEX would be
    // taken as an index named USING and index_type would never see it.
    r = index_definition_inner_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !USING
  private static boolean index_definition_inner_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_);
    // The negation section only looks ahead: it succeeds when USING is not next and leaves the
    // token in place either way, so a following USING is left for index_type instead of being read
    // as the index name.
    r = !consumeToken(b, MYSQL_USING);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // index_type?
  private static boolean index_definition_inner_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_3")) return false;
    index_type(b, l + 1);
    return true;
  }

  // index_option*
  private static boolean index_definition_inner_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_definition_inner_5")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_option(b, l + 1)) break;
      // Same guard as the grant options: a zero-length index_option match ends the loop instead of
      // spinning.
      if (!empty_element_parsed_guard_(b, "index_definition_inner_5", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // KEY_BLOCK_SIZE eq_opt value_expression
  //                                        | index_type
  //                                        | WITH PARSER identifier
  //                                        | comment_clause
  static boolean index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_option_0(b, l + 1);
    // index_type is accepted both before the column list and again among trailing options, so
    // USING may appear in either place.
    if (!r) r = index_type(b, l + 1);
    // WITH PARSER is tried after index_type and KEY_BLOCK_SIZE; no other alternative here begins
    // with WITH.
    if (!r) r = index_option_2(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE eq_opt value_expression
  private static boolean index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_KEY_BLOCK_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH PARSER identifier
  private static boolean index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means WITH alone does not commit, so a WITH that is not followed by PARSER is left for
    // the enclosing statement.
    r = consumeTokens(b, 0, MYSQL_WITH, MYSQL_PARSER);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING index_type_1
  static boolean index_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_type")) return false;
    // USING must be next; this early check also lets index_option fall through cheaply to the
    // remaining alternatives.
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_USING);
    r = r && index_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BTREE | HASH
  private static boolean index_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BTREE);
    if (!r) r = consumeToken(b, MYSQL_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // <length definition> ::= LEFT_PAREN number RIGHT_PAREN
  static boolean length_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "length_definition")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The closing paren is still tried after a bad number because the section is pinned on
    // LEFT_PAREN; the error is reported and parsing resumes at RIGHT_PAREN rather than abandoning
    // the whole clause.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Shared parser object passed to p_item; it parses a table reference one level deeper than the
   * caller's level.
   */
  static final GeneratedParserUtilBase.Parser table_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    }
  };

  // LIKE table_reference
  //                                                                  | LEFT_PAREN LIKE table_reference RIGHT_PAREN
  public static boolean like_table_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause")) return false;
    // Quick rejection: only LEFT_PAREN or LIKE can start this clause, and the name is used in the
    // expected-token error message.
    if (!nextTokenIs(b, "<like table clause>", MYSQL_LEFT_PAREN, MYSQL_LIKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_LIKE_TABLE_CLAUSE, "<like table clause>");
    // The bare LIKE form is tried first; if the input starts with LEFT_PAREN it fails without
    // consuming, and the parenthesized form gets its chance.
    r = like_table_clause_0(b, l + 1);
    if (!r) r = like_table_clause_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LIKE table_reference
  private static boolean like_table_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_LIKE);
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LEFT_PAREN LIKE table_reference RIGHT_PAREN
  private static boolean like_table_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "like_table_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 2 means both LEFT_PAREN and LIKE must match before the clause commits; a lone LEFT_PAREN
    // fails cleanly so other rules may claim it.
    r = consumeTokens(b, 2, MYSQL_LEFT_PAREN, MYSQL_LIKE);
    p = r; // pin = 2
    // p_item wraps table_ref_parser_ so a missing table reference is reported inside the
    // parentheses while the pinned section still goes on to match RIGHT_PAREN.
    r = r && report_error_(b, MysqlGeneratedParser.p_item(b, l + 1, table_ref_parser_));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MATCH match_type_clause_1
  public static boolean match_type_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause")) return false;
    if (!nextTokenIs(b, MYSQL_MATCH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_MATCH_TYPE_CLAUSE, null);
    r = consumeToken(b, MYSQL_MATCH);
    // Once MATCH is read, a missing FULL, PARTIAL or SIMPLE is reported inside this clause.
    p = r; // pin = 1
    r = r && match_type_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "match_type_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULL);
    if (!r) r = consumeToken(b, MYSQL_PARTIAL);
    if (!r) r = consumeToken(b, MYSQL_SIMPLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | value_expression
  static boolean maxvalue_or_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "maxvalue_or_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MAXVALUE is tested as a keyword first so it is not parsed as an ordinary value expression.
    r = consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  // column_name _id type_element column_definition_tail
  static boolean meta_column_definition(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _id) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Guard on the column name; if it fails nothing is consumed and the section rolls back.
    r = column_name_condition(b, l + 1);
    // _id is supplied by the caller and parsed at the same level l, not l + 1; it sits between the
    // name and the type, e.g. a keyword the caller expects there.
    r = r && _id.parse(b, l);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // The tail is still attempted when the type is missing, so a pinned column keeps its
    // constraints in the tree; the type failure is already reported and carried in r.
    r = p && column_definition_tail(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once the name and _id matched, the rule counts as consumed even if later parts failed, so
    // callers do not backtrack past a pinned column definition.
    return r || p;
  }

  /* ********************************************************** */
  // column_name ( "," column_name )*
  static boolean no_parens_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r; // pin = 1
    // The first column name pins the list; the rest is a repetition that never fails.
    r = r && no_parens_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ( "," column_name )*
  private static boolean no_parens_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!no_parens_column_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving forward, which would otherwise
      // spin forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "no_parens_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero repetitions is valid, so this always succeeds: a single column name is a complete list.
    return true;
  }

  // "," column_name
  private static boolean no_parens_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // Each comma-separated item must also pass this condition, or the iteration rolls back and the
    // list ends before the comma.
    r = r && ref_list_without_parens_condition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMPLETION "NOT"? "PRESERVE"
  public static boolean on_completion_preserve_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_COMPLETION_PRESERVE_CLAUSE, null);
    // Pin 1 here means that after ON alone matches, a missing COMPLETION is reported as an error
    // instead of giving up on the clause.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_ON, MysqlTypes.MYSQL_COMPLETION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, on_completion_preserve_clause_2(b, l + 1));
    // PRESERVE is still tried after a bad optional NOT, so "ON COMPLETION PRESERVE" and "ON
    // COMPLETION NOT PRESERVE" both build the clause, and a missing PRESERVE is reported inside
    // it.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PRESERVE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "NOT"?
  private static boolean on_completion_preserve_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // ON SCHEDULE schedule_clause
  public static boolean on_schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_schedule_clause")) return false;
    // Cheap lookahead on ON before opening a marker, so the rule fails fast without a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_SCHEDULE_CLAUSE, null);
    // Pin 2: ON by itself does not commit, so another ON clause (e.g. ON table) can still be
    // tried; only ON SCHEDULE commits.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MysqlTypes.MYSQL_ON, MysqlTypes.MYSQL_SCHEDULE);
    p = r; // pin = 2
    r = r && schedule_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON target_table
  public static boolean on_table_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_TARGET_CLAUSE, null);
    // Pin 1: any ON reaching this rule commits to a table reference, so callers must try more
    // specific ON forms first.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ON);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON table_index_column_list
  public static boolean on_table_column_list_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_table_column_list_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_ON_TARGET_CLAUSE, null);
    // Same ON pin as on_table_clause, and the same MYSQL_ON_TARGET_CLAUSE element type, so both
    // shapes give one node type.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ON);
    p = r; // pin = 1
    r = r && MysqlGeneratedParser.table_index_column_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_replace_clause")) return false;
    // Both words or neither; pin 0 lets OR alone fail without an error, and the rule always
    // succeeds because the clause is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_OR, MysqlTypes.MYSQL_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // one of the table option alternatives below, the first match wins
  public static boolean other_table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option")) return false;
    boolean r;
    // Alternatives are tried in order and the first success wins. Each one pins on its leading
    // keyword, so once a keyword matches, later alternatives are never tried even if its value is
    // malformed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_OTHER_TABLE_OPTION, "<other table option>");
    r = other_table_option_0(b, l + 1);
    if (!r) r = other_table_option_1(b, l + 1);
    if (!r) r = other_table_option_2(b, l + 1);
    if (!r) r = other_table_option_3(b, l + 1);
    if (!r) r = other_table_option_4(b, l + 1);
    if (!r) r = other_table_option_5(b, l + 1);
    if (!r) r = other_table_option_6(b, l + 1);
    if (!r) r = other_table_option_7(b, l + 1);
    if (!r) r = other_table_option_8(b, l + 1);
    if (!r) r = other_table_option_9(b, l + 1);
    if (!r) r = other_table_option_10(b, l + 1);
    if (!r) r = other_table_option_11(b, l + 1);
    if (!r) r = other_table_option_12(b, l + 1);
    if (!r) r = other_table_option_13(b, l + 1);
    if (!r) r = other_table_option_14(b, l + 1);
    if (!r) r = other_table_option_15(b, l + 1);
    if (!r) r = other_table_option_16(b, l + 1);
    if (!r) r = other_table_option_17(b, l + 1);
    if (!r) r = other_table_option_18(b, l + 1);
    if (!r) r = other_table_option_19(b, l + 1);
    if (!r) r = other_table_option_20(b, l + 1);
    // No pin at this level: if no keyword matches, the section rolls back and reports "<other
    // table option>" as the expected item.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AUTO_INCREMENT "="? numeric_literal
  private static boolean other_table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AUTO_INCREMENT);
    p = r; // pin = 1
    // The "=" is optional; report_error_ keeps a failure here from stopping the value parse that
    // follows, and the failure still ends up in r.
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // The value is parsed even after an error so that "AUTO_INCREMENT 5" and "AUTO_INCREMENT = 5"
    // both match; a missing number leaves r false while p keeps the option.
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // AVG_ROW_LENGTH "="? numeric_literal
  private static boolean other_table_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AVG_ROW_LENGTH);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECKSUM "="? zero_one
  private static boolean other_table_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CHECKSUM);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Value restricted to the zero_one rule instead of any number.
    r = p && MysqlOtherParsing.zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COMPRESSION "="? string_literal
  private static boolean other_table_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMPRESSION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CONNECTION "="? string_literal
  private static boolean other_table_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_4")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CONNECTION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA DIRECTORY "="? string_literal
  private static boolean other_table_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 commits after DATA alone, so DATA without DIRECTORY is reported here instead of
    // falling through to later options.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_DIRECTORY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELAY_KEY_WRITE "="? zero_one
  private static boolean other_table_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_6")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELAY_KEY_WRITE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlOtherParsing.zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ENCRYPTION "="? string_literal
  private static boolean other_table_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ENCRYPTION);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDEX DIRECTORY "="? string_literal
  private static boolean other_table_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // Pin 1 commits on INDEX alone, so INDEX must not start any later alternative in this list.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_INDEX, MysqlTypes.MYSQL_DIRECTORY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INSERT_METHOD "="? (NO | FIRST | LAST)
  private static boolean other_table_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INSERT_METHOD);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // NO, FIRST or LAST must follow, with the same pinned error recovery as the other options.
    r = p && other_table_option_9_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NO | FIRST | LAST
  private static boolean other_table_option_9_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one keyword; the section rolls back if none matches, so nothing is consumed on
    // failure.
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE "="? numeric_literal
  private static boolean other_table_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_KEY_BLOCK_SIZE);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_ROWS "="? numeric_literal
  private static boolean other_table_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MAX_ROWS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MIN_ROWS "="? numeric_literal
  private static boolean other_table_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_MIN_ROWS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PACK_KEYS "="? default_zero_one
  private static boolean other_table_option_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_13")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PACK_KEYS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // default_zero_one also admits DEFAULT, unlike the plain zero_one used by CHECKSUM and
    // DELAY_KEY_WRITE.
    r = p && MysqlDdlParsing.default_zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PASSWORD "="? string_literal
  private static boolean other_table_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PASSWORD);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && SqlGeneratedParserUtil.parseString(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW_FORMAT "="? followed by a row format
  private static boolean other_table_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ROW_FORMAT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // The row format keyword itself is parsed by other_table_option_15_2.
    r = p && other_table_option_15_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  static final GeneratedParserUtilBase.Parser subpartition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return subpartition_definition(b, l + 1);
    }
  };

  // MYSQL_DEFAULT | MYSQL_DYNAMIC | MYSQL_FIXED | MYSQL_COMPRESSED | MYSQL_REDUNDANT | MYSQL_COMPACT
  private static boolean other_table_option_15_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DYNAMIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIXED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPRESSED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REDUNDANT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPACT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_STATS_AUTO_RECALC eq_opt default_zero_one
  private static boolean other_table_option_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_16")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_AUTO_RECALC);
    p = r;
    // Once the option keyword is consumed (p is true), a missing eq_opt is reported as an error
    // instead of making the whole option fail, so the parser stays committed to this branch.
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Runs default_zero_one whenever the keyword was seen, even if eq_opt failed, so the value
    // still gets parsed and recovered; r is placed last so this call is not skipped by
    // short-circuiting.
    r = p && default_zero_one(b, l + 1) && r;
    // Passing p as the pinned flag makes exit_section_ keep the consumed tokens and error markers
    // instead of rolling back to m.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true when only the keyword matched: the section is pinned by p, and the caller must
    // not try other alternatives after the keyword was consumed, even with errors inside.
    return r || p;
  }

  // MYSQL_STATS_PERSISTENT eq_opt default_zero_one
  private static boolean other_table_option_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_17")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_PERSISTENT);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    r = p && default_zero_one(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_STATS_SAMPLE_PAGES eq_opt number
  private static boolean other_table_option_18(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_18")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STATS_SAMPLE_PAGES);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // Same pin pattern as the stats options: after MYSQL_STATS_SAMPLE_PAGES the number is
    // required, and a missing one gives an error instead of a backtrack.
    r = p && SqlGeneratedParserUtil.parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_TABLESPACE tablespace_reference other_table_option_19_2
  private static boolean other_table_option_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_19")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_TABLESPACE);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b,
      SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
    // The trailing storage option is optional (other_table_option_19_2 always returns true), so
    // after a pinned TABLESPACE keyword only the reference can produce an error.
    r = p && other_table_option_19_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [storage_option]
  private static boolean other_table_option_19_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_19_2")) return false;
    // The result is ignored on purpose: the bracketed part is optional, and a failed attempt has
    // to leave no tokens consumed.
    storage_option(b, l + 1);
    return true;
  }

  // MYSQL_UNION eq_opt p_list<table_ref_parser_>
  private static boolean other_table_option_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_20")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_UNION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, eq_opt(b, l + 1));
    // An empty or malformed table list after UNION is reported inside the pinned section; the
    // option still counts as matched because p is true.
    r = p && MysqlGeneratedParser.p_list(b, l + 1, table_ref_parser_) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [MYSQL_LINEAR] MYSQL_HASH MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  //           | [MYSQL_LINEAR] MYSQL_KEY [MYSQL_ALGORITHM MYSQL_OP_EQ number] p_opt_list<column_ref_parser_>
  //           | MYSQL_RANGE partition_by_option_2_1
  //           | MYSQL_LIST partition_by_option_3_1
  public static boolean partition_by_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option")) return false;
    boolean r;
    // Tries the four partitioning forms in order, and the first that matches wins. Each sub-branch
    // opens its own plain section, so a failed branch is rolled back before the next one is tried.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MYSQL_PARTITION_BY_OPTION, "<partition by option>");
    r = partition_by_option_0(b, l + 1);
    if (!r) r = partition_by_option_1(b, l + 1);
    if (!r) r = partition_by_option_2(b, l + 1);
    if (!r) r = partition_by_option_3(b, l + 1);
    // Nothing is pinned here, so if no form matches the marker is dropped and the caller sees
    // false with the input untouched.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [MYSQL_LINEAR] MYSQL_HASH MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_0_0(b, l + 1);
    // LINEAR is optional, so this line decides between the HASH and KEY forms. With LINEAR KEY
    // this branch fails after LINEAR is consumed, and the section rollback puts LINEAR back before
    // partition_by_option_1 runs.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_HASH, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_LINEAR]
  private static boolean partition_by_option_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // [MYSQL_LINEAR] MYSQL_KEY [partition_by_option_1_2_0] p_opt_list<column_ref_parser_>
  private static boolean partition_by_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_KEY);
    r = r && partition_by_option_1_2(b, l + 1);
    // p_opt_list allows the parenthesized column list to be empty, as in KEY(), unlike the RANGE
    // and LIST COLUMNS forms, which use p_list.
    r = r && MysqlGeneratedParser.p_opt_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_LINEAR]
  private static boolean partition_by_option_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // [partition_by_option_1_2_0]
  private static boolean partition_by_option_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_2")) return false;
    partition_by_option_1_2_0(b, l + 1);
    return true;
  }

  // MYSQL_ALGORITHM MYSQL_OP_EQ number
  private static boolean partition_by_option_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_1_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ALGORITHM and = must both be present before the number; on a partial match the section rolls
    // back, and the optional wrapper still returns true.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_ALGORITHM, MYSQL_OP_EQ);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_RANGE partition_by_option_2_1
  private static boolean partition_by_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_RANGE);
    r = r && partition_by_option_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_option_2_1_0|partition_by_option_2_1_1
  private static boolean partition_by_option_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The parenthesized expression form is tried before COLUMNS. The two start with different
    // tokens, so the order only affects which error shows up when neither matches.
    r = partition_by_option_2_1_0(b, l + 1);
    if (!r) r = partition_by_option_2_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_2_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COLUMNS p_list<column_ref_parser_>
  private static boolean partition_by_option_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_2_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COLUMNS);
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LIST partition_by_option_3_1
  private static boolean partition_by_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LIST);
    r = r && partition_by_option_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_by_option_3_1_0|partition_by_option_3_1_1
  private static boolean partition_by_option_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_by_option_3_1_0(b, l + 1);
    if (!r) r = partition_by_option_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LEFT_PAREN value_expression MYSQL_RIGHT_PAREN
  private static boolean partition_by_option_3_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_COLUMNS p_list<column_ref_parser_>
  private static boolean partition_by_option_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_by_option_3_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COLUMNS);
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_PARTITION identifier partition_definition_2 partition_definition_3 partition_definition_4
  public static boolean partition_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition")) return false;
    // A quick check of the lookahead token avoids opening a section when the input cannot start a
    // partition definition.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PARTITION);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && partition_definition_2(b, l + 1);
    r = r && partition_definition_3(b, l + 1);
    r = r && partition_definition_4(b, l + 1);
    // The PARTITION_DEFINITION node is made only on a full match. Every tail part is optional and
    // always returns true, so in practice only the keyword and the identifier can fail here.
    SqlGeneratedParserUtil.exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
    return r;
  }

  // [partition_definition_2_0]
  private static boolean partition_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2")) return false;
    partition_definition_2_0(b, l + 1);
    return true;
  }

  // MYSQL_VALUES partition_definition_2_0_1
  private static boolean partition_definition_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_VALUES);
    r = r && partition_definition_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_definition_2_0_1_0|partition_definition_2_0_1_1
  private static boolean partition_definition_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_definition_2_0_1_0(b, l + 1);
    if (!r) r = partition_definition_2_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_LESS MYSQL_THAN partition_definition_2_0_1_0_2
  private static boolean partition_definition_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_LESS, MYSQL_THAN);
    r = r && partition_definition_2_0_1_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_MAXVALUE | value_list
  private static boolean partition_definition_2_0_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_0_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // MAXVALUE is checked before value_list, so the bare keyword is taken as a token and not
    // parsed as a list.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = value_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_IN value_list
  private static boolean partition_definition_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_2_0_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_IN);
    r = r && value_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters*
  private static boolean partition_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_3")) return false;
    // Keeps the position before each iteration so the loop can see when an iteration consumed
    // nothing.
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!partition_parameters(b, l + 1)) break;
      // Stops the loop when partition_parameters succeeds without advancing; otherwise an empty
      // match would repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "partition_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [p_list<subpartition_definition_parser_>]
  private static boolean partition_definition_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_definition_4")) return false;
    // Subpartitions are optional, so the result is ignored and a failed list attempt consumes
    // nothing.
    MysqlGeneratedParser.p_list(b, l + 1, subpartition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // partition_instruction_0 | partition_instruction_1 | ... | partition_instruction_12
  //             | MYSQL_REMOVE MYSQL_PARTITIONING | MYSQL_UPGRADE MYSQL_PARTITIONING
  static boolean partition_instruction(PsiBuilder b, int l) {
    // Alternatives are tried in the order listed and the first match wins, so an earlier branch
    // whose prefix matches can hide a later one. Keep the longer or more specific forms ahead of
    // the shorter ones when reordering.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_instruction")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = partition_instruction_0(b, l + 1);
    if (!r) r = partition_instruction_1(b, l + 1);
    if (!r) r = partition_instruction_2(b, l + 1);
    if (!r) r = partition_instruction_3(b, l + 1);
    if (!r) r = partition_instruction_4(b, l + 1);
    if (!r) r = partition_instruction_5(b, l + 1);
    if (!r) r = partition_instruction_6(b, l + 1);
    if (!r) r = partition_instruction_7(b, l + 1);
    if (!r) r = partition_instruction_8(b, l + 1);
    if (!r) r = partition_instruction_9(b, l + 1);
    if (!r) r = partition_instruction_10(b, l + 1);
    if (!r) r = partition_instruction_11(b, l + 1);
    if (!r) r = partition_instruction_12(b, l + 1);
    // parseTokens with a pin of 2 means REMOVE PARTITIONING is only committed once both tokens are
    // there; REMOVE alone does not block the UPGRADE alternative or the callers.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, MYSQL_REMOVE, MYSQL_PARTITIONING);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, MYSQL_UPGRADE, MYSQL_PARTITIONING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Shared Parser instance, so p_list can call partition_definition once for each element of a
   * parenthesised list, one nesting level deeper.
   */
  static final GeneratedParserUtilBase.Parser partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return partition_definition(b, l + 1);
    }
  };

  // ADD PARTITION p_list[partition_definition]
  private static boolean partition_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_ADD, MYSQL_PARTITION);
    p = r;
    // Once ADD PARTITION is consumed the pin flag p is set, so a broken partition list is reported
    // as an error inside this section instead of letting the caller try another partition
    // instruction.
    r = r && MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP PARTITION partition_ref_list
  private static boolean partition_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_PARTITION);
    p = r;
    r = r && partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DISCARD PARTITION all_or_simple_partition_ref_list TABLESPACE
  private static boolean partition_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_DISCARD, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, all_or_simple_partition_ref_list(b, l + 1));
    // Pinned sequence: TABLESPACE is still tried when the ref list failed (its error was already
    // reported), but the result stays false; r is placed last so the token is consumed even after
    // an earlier failure.
    r = p && consumeToken(b, MYSQL_TABLESPACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IMPORT PARTITION all_or_simple_partition_ref_list TABLESPACE
  private static boolean partition_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_3")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_IMPORT, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, all_or_simple_partition_ref_list(b, l + 1));
    r = p && consumeToken(b, MYSQL_TABLESPACE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRUNCATE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_4")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_TRUNCATE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COALESCE PARTITION INTEGER
  private static boolean partition_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_5")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_COALESCE, MYSQL_PARTITION);
    p = r;
    // COALESCE PARTITION takes only a numeric count, parsed by parseNumber.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REORGANIZE PARTITION simple_partition_ref_list INTO p_list[partition_definition]
  private static boolean partition_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_6")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REORGANIZE, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, simple_partition_ref_list(b, l + 1));
    // Each step after the pin runs as long as p is true, and r is ANDed in last so a missing INTO
    // does not stop the definition list from being parsed.
    r = p && report_error_(b, consumeToken(b, MYSQL_INTO)) && r;
    r = p && MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXCHANGE PARTITION partition_reference WITH TABLE table_reference ((WITH|WITHOUT) VALIDATION)?
  private static boolean partition_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_EXCHANGE, MYSQL_PARTITION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PARTITION_REFERENCE));
    // The -1 pin argument means WITH TABLE does not pin a section of its own here; the outer pin
    // from EXCHANGE PARTITION already keeps the section.
    r = p && report_error_(b, consumeTokens(b, -1, MYSQL_WITH, MYSQL_TABLE)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    // This optional validation tail always returns true, so it never turns r false by itself; r is
    // false here only if an earlier step failed.
    r = p && partition_instruction_7_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ((WITH|WITHOUT) VALIDATION)?
  private static boolean partition_instruction_7_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6")) return false;
    // The result is ignored on purpose: a missing WITH/WITHOUT VALIDATION clause is valid, and the
    // inner section rolls back any partial match.
    partition_instruction_7_6_0(b, l + 1);
    return true;
  }

  // (WITH|WITHOUT) VALIDATION
  private static boolean partition_instruction_7_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = partition_instruction_7_6_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_VALIDATION);
    // Plain section without pinning: if VALIDATION does not follow WITH or WITHOUT, the marker is
    // rolled back, so the keyword stays for the caller.
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH|WITHOUT
  private static boolean partition_instruction_7_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7_6_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    // WITH is tried before WITHOUT; the order does not matter because the two are distinct tokens.
    if (!r) r = consumeToken(b, MYSQL_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANALYZE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_8")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_ANALYZE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHECK PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_9")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_CHECK, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPTIMIZE PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_10")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_OPTIMIZE, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REBUILD PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_11")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REBUILD, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPAIR PARTITION all_or_partition_ref_list
  private static boolean partition_instruction_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_12")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 2, MYSQL_REPAIR, MYSQL_PARTITION);
    p = r;
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // engine_option |
  // comment_clause |
  // DATA DIRECTORY eq_opt string |
  // INDEX DIRECTORY eq_opt string |
  // MAX_ROWS eq_opt INTEGER |
  // MIN_ROWS eq_opt INTEGER |
  // TABLESPACE eq_opt tablespace_reference
  static boolean partition_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = engine_option(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    // DATA DIRECTORY and INDEX DIRECTORY are tried after engine_option and comment_clause; each
    // needs both keywords before eq_opt and the string.
    if (!r) r = partition_parameters_2(b, l + 1);
    if (!r) r = partition_parameters_3(b, l + 1);
    if (!r) r = partition_parameters_4(b, l + 1);
    if (!r) r = partition_parameters_5(b, l + 1);
    if (!r) r = partition_parameters_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATA DIRECTORY eq_opt string
  private static boolean partition_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means the two-keyword prefix pins nothing, so a lone DATA without DIRECTORY fails
    // cleanly and the section is rolled back.
    r = consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX DIRECTORY eq_opt string
  private static boolean partition_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_ROWS eq_opt INTEGER
  private static boolean partition_parameters_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MIN_ROWS eq_opt INTEGER
  private static boolean partition_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE eq_opt tablespace_reference
  private static boolean partition_parameters_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_6")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_TABLESPACE);
    r = r && eq_opt(b, l + 1);
    // The tablespace name is parsed as a reference element so it can be resolved later, not as a
    // plain identifier.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_reference (COMMA partition_reference ref_list_without_parens_condition)*
  static boolean partition_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_ref_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference ref_list_without_parens_condition)*
  private static boolean partition_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1")) return false;
    // c records the position before each iteration so the empty-match guard can compare against
    // it.
    int c = current_position_(b);
    while (true) {
      if (!partition_ref_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the lexer, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "partition_ref_list_1", c)) break;
      c = current_position_(b);
    }
    // Zero or more repetitions, so an empty tail is still a success.
    return true;
  }

  // COMMA partition_reference ref_list_without_parens_condition
  private static boolean partition_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    // Each item after a comma must also pass ref_list_without_parens_condition, or the whole comma
    // item is rolled back and the loop ends.
    r = r && ref_list_without_parens_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference
  public static boolean pk_fk_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pk_fk_index_name")) return false;
    boolean r;
    // _COLLAPSE_ makes the index reference stand in for the MYSQL_INDEX_DEFINITION node instead of
    // wrapping it; "<pk fk index name>" is the name used in error messages.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_INDEX_DEFINITION, "<pk fk index name>");
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // Not pinned: when no index reference is found the method fails without consuming input.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // OP_PLUS INTERVAL schedule_interval
  static boolean plus_interval(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_interval")) return false;
    // Fast exit on the first token, so no marker is created unless a plus sign is next.
    if (!nextTokenIs(b, MYSQL_OP_PLUS)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_OP_PLUS, MYSQL_INTERVAL);
    r = r && schedule_interval(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY ... index_column_list_as_ref_list ...
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // The quick check accepts either CONSTRAINT or PRIMARY as the first token, because
    // constraint_name may match nothing when no CONSTRAINT clause is given.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_PRIMARY)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin 1: the section is pinned as soon as PRIMARY is matched, so a missing KEY is reported as
    // an error instead of letting another definition be tried.
    r = r && consumeTokens(b, 1, MYSQL_PRIMARY, MYSQL_KEY);
    p = r;
    // After the pin, each part is parsed and its error reported on its own, so a broken index-name
    // part does not stop the column list from being parsed.
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    r = p && report_error_(b, primary_key_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    // r is ANDed in last so the final part is still parsed after an earlier error; the method
    // returns true whenever the pin was reached.
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (primary_key_definition_3_0_0 pk_fk_index_name)?
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    // Optional index name: the result is ignored and the inner section rolls back any partial
    // match.
    primary_key_definition_3_0(b, l + 1);
    return true;
  }

  // primary_key_definition_3_0_0 pk_fk_index_name
  private static boolean primary_key_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // The index name is taken only after primary_key_definition_3_0_0 matches, and both are rolled
    // back together when either one fails.
    r = primary_key_definition_3_0_0(b, l + 1);
    r = r && pk_fk_index_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  static final GeneratedParserUtilBase.Parser privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.privilege(builder, level + 1);
    }
  };
  /**
   * Adapter so comma_list can call rename_table_element with the same level+1 rule.
   */
  static final GeneratedParserUtilBase.Parser rename_table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.rename_table_element(builder, level + 1);
    }
  };
  /**
   * Adapter so comma_list can call rename_user_rename_clause with the same level+1 rule.
   */
  static final GeneratedParserUtilBase.Parser rename_user_rename_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.rename_user_rename_clause(builder, level + 1);
    }
  };

  // !USING
  private static boolean primary_key_definition_3_0_0(PsiBuilder builder, int level) {
    // Every rule starts with this depth check; past the limit it fails instead of recursing
    // further.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_3_0_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 16);
    // Negative lookahead: the section flag makes the result true only when USING is not next, and
    // no token is consumed either way.
    boolean result = !SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USING);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean primary_key_definition_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_4")) {
      return false;
    }
    // The index type is optional; a failed attempt leaves the position unchanged and the rule
    // still succeeds.
    index_type(builder, level + 1);
    return true;
  }

  private static boolean primary_key_definition_6(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_6")) {
      return false;
    }
    // Position is recorded before each index_option so the empty-match guard can tell whether it
    // made progress.
    int offset = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!index_option(builder, level + 1)) {
        break;
      }
      // Stops the loop when index_option succeeds without moving the position, which would
      // otherwise spin forever on an empty match.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "primary_key_definition_6", offset)) {
        break;
      }
      offset = SqlGeneratedParserUtil.current_position_(builder);
    }
    // Zero index options is valid, so this always succeeds once past the recursion guard.
    return true;
  }

  // (privilege_type_w_columns [column_list_as_ref_list])|privilege_type_wo_columns
  static boolean privilege(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // An INSERT, REFERENCES, SELECT or UPDATE, with or without columns, is settled here, before
    // the column-less list is tried.
    boolean result = privilege_0(builder, level + 1);
    if (!result) {
      result = privilege_type_wo_columns(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // privilege_type_w_columns [column_list_as_ref_list]
  private static boolean privilege_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = privilege_type_w_columns(builder, level + 1);
    result = result && privilege_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [column_list_as_ref_list]
  private static boolean privilege_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_0_1")) {
      return false;
    }
    // The column list is optional, so a bare "SELECT" privilege still succeeds.
    MysqlGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  // comma_list[privilege]
  static boolean privilege_list(PsiBuilder builder, int level) {
    // Privileges are separated by commas, and comma_list handles the separators.
    return MysqlGeneratedParser.comma_list(builder, level + 1, privilege_parser_);
  }

  /* ********************************************************** */
  // INSERT | REFERENCES | SELECT | UPDATE
  static boolean privilege_type_w_columns(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_w_columns")) {
      return false;
    }
    // "<privilege>" is the name shown in "expected" error messages when none of these keywords
    // match.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null, "<privilege>");
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_INSERT);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_REFERENCES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SELECT);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_UPDATE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // ALL [PRIVILEGES] | ALTER [ROUTINE] | CREATE [ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW] | DELETE | DROP | EVENT | EXECUTE | FILE | GRANT OPTION | INDEX | LOCK TABLES | PROCESS
  //    | PROXY | RELOAD | REPLICATION (CLIENT | SLAVE) | SHOW (DATABASES | VIEW) | SHUTDOWN | SUPER | TRIGGER | USAGE
  static boolean privilege_type_wo_columns(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns")) {
      return false;
    }
    // Shares the "<privilege>" name, so errors read alike for both privilege kinds.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null, "<privilege>");
    boolean result = privilege_type_wo_columns_0(builder, level + 1);
    if (!result) {
      result = privilege_type_wo_columns_1(builder, level + 1);
    }
    if (!result) {
      result = privilege_type_wo_columns_2(builder, level + 1);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DELETE);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DROP);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_EVENT);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_EXECUTE);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_FILE);
    }
    if (!result) {
      // GRANT OPTION needs both tokens; a bare GRANT does not match this alternative.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_GRANT, MysqlTypes.MYSQL_OPTION);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_INDEX);
    }
    if (!result) {
      // LOCK needs TABLES after it to count as a privilege.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_LOCK, MysqlTypes.MYSQL_TABLES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PROCESS);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PROXY);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_RELOAD);
    }
    if (!result) {
      // REPLICATION needs CLIENT or SLAVE after it; on its own it fails and the next alternatives
      // are tried.
      result = privilege_type_wo_columns_14(builder, level + 1);
    }
    if (!result) {
      // SHOW must be followed by DATABASES or VIEW.
      result = privilege_type_wo_columns_15(builder, level + 1);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SHUTDOWN);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SUPER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TRIGGER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USAGE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ALL [PRIVILEGES]
  private static boolean privilege_type_wo_columns_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALL);
    // PRIVILEGES after ALL is optional, so "ALL" and "ALL PRIVILEGES" both match.
    result = result && privilege_type_wo_columns_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [PRIVILEGES]
  private static boolean privilege_type_wo_columns_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_0_1")) {
      return false;
    }
    // The result is ignored on purpose, since the keyword is optional.
    SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PRIVILEGES);
    return true;
  }

  // ALTER [ROUTINE]
  private static boolean privilege_type_wo_columns_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALTER);
    // ROUTINE after ALTER is optional.
    result = result && privilege_type_wo_columns_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ROUTINE]
  private static boolean privilege_type_wo_columns_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_1_1")) {
      return false;
    }
    // The result is ignored; ROUTINE may be absent.
    SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ROUTINE);
    return true;
  }

  // CREATE[ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW]
  private static boolean privilege_type_wo_columns_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_CREATE);
    // The suffix is optional, so a bare CREATE is a valid privilege.
    result = result && privilege_type_wo_columns_2_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW]
  private static boolean privilege_type_wo_columns_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2_1")) {
      return false;
    }
    // A failure here just means a bare CREATE; the rule still succeeds.
    privilege_type_wo_columns_2_1_0(builder, level + 1);
    return true;
  }

  // ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW
  private static boolean privilege_type_wo_columns_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2_1_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ROUTINE);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TABLESPACE);
    }
    if (!result) {
      // TEMPORARY must be followed by TABLES for this alternative to match.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_TEMPORARY, MysqlTypes.MYSQL_TABLES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_VIEW);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // REPLICATION CLIENT | REPLICATION SLAVE
  private static boolean privilege_type_wo_columns_14(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_14")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_REPLICATION);
    // Fails unless CLIENT or SLAVE follows, and the section marker then rolls back the REPLICATION
    // token.
    result = result && privilege_type_wo_columns_14_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CLIENT | SLAVE
  private static boolean privilege_type_wo_columns_14_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_14_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_CLIENT);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SLAVE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SHOW (DATABASES | VIEW)
  private static boolean privilege_type_wo_columns_15(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_15")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SHOW);
    // The marker rolls back SHOW if neither DATABASES nor VIEW follows.
    result = result && privilege_type_wo_columns_15_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASES | VIEW
  private static boolean privilege_type_wo_columns_15_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_15_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DATABASES);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_VIEW);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // &(COMMA | SEMICOLON | DELIMITER_TOKEN)
  static boolean ref_list_without_parens_condition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ref_list_without_parens_condition")) {
      return false;
    }
    // Positive lookahead: true when a comma, semicolon or delimiter is next, and the token is left
    // unconsumed for the caller.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 8);
    boolean result = ref_list_without_parens_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COMMA | SEMICOLON | DELIMITER_TOKEN
  private static boolean ref_list_without_parens_condition_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ref_list_without_parens_condition_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // consumeTokenFast is used because inside a lookahead no expected-token message is needed.
    boolean result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_COMMA);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_SEMICOLON);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_DELIMITER_TOKEN);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // rename_user_statement|rename_table_statement
  public static boolean rename_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_statement")) {
      return false;
    }
    // Quick check on the next token so a non-RENAME input fails before a section marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    // Flag 1 collapses the wrapper element, so a single child statement is not nested in an extra
    // node.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_STATEMENT, null);
    // The USER form is tried first; its two-token pin lets RENAME TABLE fall through to the next
    // alternative.
    boolean result = rename_user_statement(builder, level + 1);
    if (!result) {
      result = rename_table_statement(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // rename_table_rename_clause
  public static boolean rename_table_element(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_element")) {
      return false;
    }
    // Each renamed table pair is recorded as an ALTER_TABLE_INSTRUCTION node wrapping one rename
    // clause.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_ALTER_TABLE_INSTRUCTION, "<rename table element>");
    boolean result = rename_table_rename_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // table_name TO table_name
  public static boolean rename_table_rename_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_rename_clause")) {
      return false;
    }
    // Flag 1 collapses the node; "<rename table rename clause>" names it in error messages.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, "<rename table rename clause>");
    boolean result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean pinned = result; // pin = 1
    // report_error_ records a missing TO as an error without undoing the first reference already
    // parsed.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TO));
    // pinned is checked before result so the second table name is still parsed after a missing TO;
    // a partly typed "a b" still yields two references.
    result = pinned && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once the first table name is parsed the clause counts as matched even with errors, so
    // comma_list keeps going instead of backing off the whole list.
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TABLE comma_list[rename_table_element]
  public static boolean rename_table_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_TABLE_STATEMENT, null);
    // Pin 2 commits after RENAME TABLE. An empty or broken list after that is reported as an
    // error, not a backtrack.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 2, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_TABLE);
    boolean pinned = result; // pin = 2
    result = result && MysqlGeneratedParser.comma_list(builder, level + 1, rename_table_element_parser_);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_to_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, null);
    // RENAME is the commit point here; if TO or the identifier is missing, an error is reported
    // and nothing is undone.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 1, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_TO);
    boolean pinned = result; // pin = 1
    result = result && SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // user_name TO user_name
  public static boolean rename_user_rename_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_user_rename_clause")) {
      return false;
    }
    // "<rename user rename clause>" names the clause in error messages when the first user name is
    // missing.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, "<rename user rename clause>");
    boolean result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    boolean pinned = result; // pin = 1
    // A missing TO is reported here, and the parse goes on.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TO));
    // Same order as the table clause: the second user name is parsed whenever the first was, even
    // if TO is missing.
    result = pinned && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Succeeds once the first user name is parsed, so one bad clause does not throw away the rest
    // of the RENAME USER list.
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME USER comma_list[rename_user_rename_clause]
  public static boolean rename_user_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_user_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_USER_STATEMENT, null);
    // Pin 2 commits only after both RENAME and USER match; on RENAME TABLE this fails cleanly, so
    // rename_statement can still try the table form.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 2, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_USER);
    boolean pinned = result; // pin = 2
    result = result && MysqlGeneratedParser.comma_list(builder, level + 1, rename_user_rename_clause_parser_);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  static boolean resource_option(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "resource_option")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = resource_option_0(builder, level + 1);
    if (!result) {
      result = resource_option_1(builder, level + 1);
    }
    if (!result) {
      result = resource_option_2(builder, level + 1);
    }
    if (!result) {
      result = resource_option_3(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // MAX_QUERIES_PER_HOUR number
  private static boolean resource_option_0(PsiBuilder b, int l) {
    // These four resource options share one shape. Once the keyword is consumed they count as
    // matched even when the number after it is missing.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_QUERIES_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning p after the keyword keeps an enclosing alternation from trying other options on
    // the same token.
    return r || p;
  }

  // MAX_UPDATES_PER_HOUR number
  private static boolean resource_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_UPDATES_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_CONNECTIONS_PER_HOUR number
  private static boolean resource_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_CONNECTIONS_PER_HOUR);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX_USER_CONNECTIONS number
  private static boolean resource_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "resource_option_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_USER_CONNECTIONS);
    p = r;
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ================================ REVOKE =======================================
  // revoke_statement ::= REVOKE (ALL PRIVILEGES comma GRANT OPTION | PROXY ON user_reference | privilege_list grant_target_clause) revoke_tail

  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement")) return false;
    // This look-ahead avoids opening a marker when the statement cannot start here.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_REVOKE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_REVOKE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REVOKE);
    // Pinning on the first token means that from REVOKE onward this is treated as a revoke
    // statement no matter what follows.
    boolean p = r; // pin = 1
    // report_error_ records a missing privilege clause as an error instead of abandoning the
    // statement. Because REVOKE is pinned, parsing carries on with the tail.
    r = r && SqlGeneratedParserUtil.report_error_(b, revoke_statement_1(b, l + 1));
    // revoke_tail runs even when the middle part failed, as long as REVOKE was consumed. This lets
    // the parser recover and still build a FROM list after a broken privilege clause. The && r at
    // the end keeps the overall result false.
    r = p && revoke_tail(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once REVOKE is consumed, p is true, so this returns true even on errors. Callers then do not
    // backtrack and try another statement kind for the same text.
    return r || p;
  }

  // ALL PRIVILEGES comma GRANT OPTION | PROXY ON user_reference | privilege_list grant_target_clause
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The fixed sequence ALL PRIVILEGES , GRANT OPTION is tried first. Whichever alternative
    // succeeds first wins, so moving privilege_list ahead of it would change which one claims
    // input that starts with ALL.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_ALL, MYSQL_PRIVILEGES, MYSQL_COMMA, MYSQL_GRANT, MYSQL_OPTION);
    // This branch is reached only when the ALL PRIVILEGES sequence did not match completely.
    if (!r) r = revoke_statement_1_1(b, l + 1);
    if (!r) r = revoke_statement_1_2(b, l + 1);
    // On failure the section rolls the builder back to where this alternative started, so the next
    // alternative sees the original tokens.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PROXY ON user_reference
  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // privilege_list grant_target_clause
  private static boolean revoke_statement_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_statement_1_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // revoke_tail ::= FROM user_reference ( comma user_reference )*

  static boolean revoke_tail(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "revoke_tail")) return false;
    // FROM is required; without it revoke_tail fails before opening a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FROM);
    // This parses one or more user references separated by commas, using user_ref_parser_ for each
    // item.
    r = r && MysqlGeneratedParser.comma_list(b, l + 1, user_ref_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number (comma number)? RIGHT_PAREN
  static boolean scale_and_opt_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // After LEFT_PAREN is pinned, a missing number or closing parenthesis is reported but the
    // whole construct still counts as parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, scale_and_opt_precision_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean scale_and_opt_precision_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_2")) return false;
    // The result is ignored, so "(10)" and "(10, 2)" are both accepted. An unmatched comma is
    // rolled back by the inner section.
    scale_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  // comma number
  private static boolean scale_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_opt_precision_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN number comma number RIGHT_PAREN
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // Unlike scale_and_opt_precision, the comma and second number are required here. "(10, 2)"
    // matches; "(10)" yields an error but stays pinned.
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // schedule_clause ::= AT value_expression (plus_interval)* | EVERY schedule_interval (STARTS value_expression (plus_interval)*)? (ENDS value_expression (plus_interval)*)?

  public static boolean schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause")) return false;
    // This is a cheap look-ahead so no marker is opened unless the next token is AT or EVERY. The
    // label names the clause in "expected" error messages.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<schedule clause>", MYSQL_AT, MYSQL_EVERY)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, MysqlTypes.MYSQL_SCHEDULE_CLAUSE, "<schedule clause>");
    r = schedule_clause_0(b, l + 1);
    if (!r) r = schedule_clause_1(b, l + 1);
    // Each branch is pinned on its own keyword, so after AT has been consumed a failure inside it
    // still returns true. In that case the EVERY branch is never tried for the same input.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // AT value_expression (plus_interval)*
  private static boolean schedule_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AT);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The guard ends the loop when plus_interval reports success without moving the position.
      // Without it, a zero-length match would spin forever.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_0_2", c)) break;
    }
    return true;
  }

  // EVERY schedule_interval (STARTS value_expression (plus_interval)*)? (ENDS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_EVERY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, schedule_interval(b, l + 1));
    // The STARTS group is optional and its wrapper always returns true. Any error it reports comes
    // from inside the group once STARTS has matched.
    r = p && SqlGeneratedParserUtil.report_error_(b, schedule_clause_1_2(b, l + 1)) && r;
    // ENDS is optional and may follow with or without STARTS. For example, "EVERY 1 DAY ENDS x"
    // parses with STARTS absent.
    r = p && schedule_clause_1_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (STARTS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2")) return false;
    // The result is ignored because an absent STARTS group is valid. The inner section rolls back
    // whatever it partly consumed.
    schedule_clause_1_2_0(b, l + 1);
    return true;
  }

  // STARTS value_expression (plus_interval)*
  private static boolean schedule_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_STARTS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_2_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_1_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_2_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // This is the same empty-match guard as the AT branch, applied to the intervals after
      // STARTS.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_1_2_0_2", c)) break;
    }
    return true;
  }

  // (ENDS value_expression (plus_interval)*)?
  private static boolean schedule_clause_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3")) return false;
    // The result is ignored because an absent ENDS group is valid.
    schedule_clause_1_3_0(b, l + 1);
    return true;
  }

  // ENDS value_expression (plus_interval)*
  private static boolean schedule_clause_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_ENDS);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_3_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (plus_interval)*
  private static boolean schedule_clause_1_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_clause_1_3_0_2")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // This is the same empty-match guard as the AT branch, applied to the intervals after ENDS.
      if (!plus_interval(b, l + 1) || !SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "schedule_clause_1_3_0_2", c)) break;
    }
    return true;
  }

  // schedule_interval ::= (NUMBER | STRING) (YEAR_MONTH | QUARTER | MONTH | DAY_HOUR | HOUR_MINUTE | MINUTE_SECOND | WEEK | SECOND | YEAR | DAY_MINUTE | DAY_SECOND | DAY | HOUR_SECOND | HOUR | MINUTE)

  static boolean schedule_interval(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The interval needs a quantity and a unit, in that order. If either is missing, the whole
    // section is rolled back.
    r = schedule_interval_0(b, l + 1);
    r = r && schedule_interval_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER | STRING
  private static boolean schedule_interval_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // The quantity may be a number literal or a string literal, and the number is tried first.
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // YEAR_MONTH | QUARTER | MONTH | DAY_HOUR | HOUR_MINUTE | MINUTE_SECOND | WEEK | SECOND | YEAR | DAY_MINUTE | DAY_SECOND | DAY | HOUR_SECOND | HOUR | MINUTE
  private static boolean schedule_interval_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "schedule_interval_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Exactly one unit keyword is consumed. Compound units such as YEAR_MONTH are single tokens,
    // not YEAR followed by MONTH.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_YEAR_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_QUARTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MONTH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MINUTE_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_WEEK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_YEAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DAY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR_SECOND);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MINUTE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // server_option: one of seven alternatives, tried in order

  static boolean server_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives are tried in order and the first success wins. Each failed alternative
    // restores the position before the next one runs.
    r = server_option_0(b, l + 1);
    if (!r) r = server_option_1(b, l + 1);
    if (!r) r = server_option_2(b, l + 1);
    if (!r) r = server_option_3(b, l + 1);
    if (!r) r = server_option_4(b, l + 1);
    if (!r) r = server_option_5(b, l + 1);
    if (!r) r = server_option_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HOST string_literal
  private static boolean server_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Each option is a keyword followed by a string literal, as in HOST 'h'. A keyword without a
    // string fails and is rolled back.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_HOST);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATABASE string_literal
  private static boolean server_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DATABASE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // USER string_literal
  private static boolean server_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "server_option_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_USER);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  static final Parser partition_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      return parseReference(b, level + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    }
  };

  /**
   * Each server option is a keyword followed by one value. The value is a string for PASSWORD,
   * SOCKET and OWNER and a number for PORT. If the value is missing, the whole option fails and
   * the keyword is not consumed.
   */
  private static boolean server_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SOCKET);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OWNER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PORT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_ENGINE eq_opt consumeIdentifier
  static boolean set_engine(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_engine")) return false;
    if (!nextTokenIs(b, MYSQL_ENGINE)) return false;
    boolean r, p;
    // The rule is pinned on ENGINE. Once ENGINE is consumed, a missing "=" or identifier is
    // reported as an error, and the rule still returns true so the caller does not backtrack.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ENGINE);
    p = r; // pin = 1
    // report_error_ records a failure of the optional "=" without stopping here, so the identifier
    // is still attempted after it.
    r = r && report_error_(b, eq_opt(b, l + 1));
    // The identifier is tried whenever the pin matched, even if an earlier part failed. Putting p
    // first (and r last) keeps that order.
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "set initial schema" SQL_SCHEMA_REFERENCE
  public static boolean set_initial_schema_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_initial_schema_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    // MYSQL_SET_INITIAL_SCHEMA_CLAUSE is also entered by the password clause and statement on a
    // bare SET. The keyword sequence in _0 decides which rule actually owns the input.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_INITIAL_SCHEMA_CLAUSE, null);
    r = set_initial_schema_clause_0(b, l + 1);
    // The pin covers all three words SET INITIAL SCHEMA. After them, a missing schema reference
    // still yields a clause node with an error.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_initial_schema_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_initial_schema_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passing 0 means no partial pin inside the sequence. "SET INITIAL" without SCHEMA fails and
    // rolls back, so other SET rules can try the input.
    r = consumeTokens(b, 0, MYSQL_SET, MYSQL_INITIAL, MYSQL_SCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "set password" string
  public static boolean set_password_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_PASSWORD_CLAUSE, null);
    r = set_password_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_password_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As above: "SET" alone does not commit to this clause, so "set password" statements can still
    // match elsewhere.
    r = consumeTokens(b, 0, MYSQL_SET, MYSQL_PASSWORD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "set" "password" ("for" SQL_USER_REFERENCE)? op_eq (("OLD_PASSWORD" | "PASSWORD") "(" string ")" | string)
  public static boolean set_password_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_PASSWORD_STATEMENT, null);
    // Pin index 2 commits only after both SET and PASSWORD are consumed. A plain SET followed by
    // anything else fails without an error.
    r = consumeTokens(b, 2, MYSQL_SET, MYSQL_PASSWORD);
    p = r; // pin = 2
    r = r && report_error_(b, set_password_statement_2(b, l + 1));
    // The "=" and the value are still attempted after a missing FOR clause or operator, so one
    // typo yields an error marker but the rest of the statement is still parsed.
    r = p && report_error_(b, consumeToken(b, MYSQL_OP_EQ)) && r;
    r = p && set_password_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("for" SQL_USER_REFERENCE)?
  private static boolean set_password_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_2")) return false;
    set_password_statement_2_0(b, l + 1);
    return true;
  }

  // "for" SQL_USER_REFERENCE
  private static boolean set_password_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FOR);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("OLD_PASSWORD" | "PASSWORD") "(" string ")" | string
  private static boolean set_password_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The function-call form is tried before the bare string. PASSWORD is a keyword here, so
    // "PASSWORD('x')" is never mistaken for a string. The order also keeps a plain string such as
    // 'x' on the fallback path.
    r = set_password_statement_4_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("OLD_PASSWORD" | "PASSWORD") "(" string ")"
  private static boolean set_password_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_password_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "OLD_PASSWORD" | "PASSWORD"
  private static boolean set_password_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MysqlTypes.MYSQL_OLD_PASSWORD);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_PASSWORD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ("UNSIGNED" | "SIGNED")? (ZEROFILL)?
  static boolean signed_zerofill(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional and always return true, so this rule matches empty input and never
    // fails except on the recursion guard.
    r = signed_zerofill_0(b, l + 1);
    r = r && signed_zerofill_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("UNSIGNED" | "SIGNED")?
  private static boolean signed_zerofill_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_0")) return false;
    signed_zerofill_0_0(b, l + 1);
    return true;
  }

  // "UNSIGNED" | "SIGNED"
  private static boolean signed_zerofill_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNSIGNED);
    if (!r) r = consumeToken(b, MYSQL_SIGNED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ZEROFILL)?
  private static boolean signed_zerofill_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_1")) return false;
    consumeToken(b, MYSQL_ZEROFILL);
    return true;
  }

  /* ********************************************************** */
  // comma_list[partition_ref]
  static boolean simple_partition_ref_list(PsiBuilder b, int l) {
    // The list is parsed by the shared comma_list helper, with each element parsed as an
    // SQL_PARTITION_REFERENCE by partition_ref_parser_.
    return MysqlGeneratedParser.comma_list(b, l + 1, partition_ref_parser_);
  }

  /* ********************************************************** */
  // "SQL" "SECURITY" ("DEFINER" | "INVOKER")
  public static boolean sql_security_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_security_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SQL_SECURITY_CLAUSE, null);
    // Pin index 1 commits once SQL is consumed, so "SQL" followed by anything but SECURITY is
    // reported as an error inside this clause rather than backtracked.
    r = consumeTokens(b, 1, MYSQL_SQL, MYSQL_SECURITY);
    p = r; // pin = 1
    // A missing DEFINER/INVOKER leaves r false, but p keeps the clause node with an error.
    r = r && sql_security_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "DEFINER" | "INVOKER"
  private static boolean sql_security_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_security_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFINER);
    if (!r) r = consumeToken(b, MYSQL_INVOKER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "SSL" | "X509" | "CIPHER" string | "ISSUER" string | "SUBJECT" string
  public static boolean ssl_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option")) return false;
    boolean r;
    // This rule has no pin. If no alternative matches, the "<ssl option>" label is what the error
    // message shows as the expected item.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SSL_OPTION, "<ssl option>");
    // The bare keywords SSL and X509 are tried before the keyword-plus-string forms. Each
    // alternative starts with a distinct token, so the order affects only speed.
    r = consumeToken(b, MYSQL_SSL);
    if (!r) r = consumeToken(b, MYSQL_X509);
    if (!r) r = ssl_option_2(b, l + 1);
    if (!r) r = ssl_option_3(b, l + 1);
    if (!r) r = ssl_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "CIPHER" string
  private static boolean ssl_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CIPHER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ISSUER" string
  private static boolean ssl_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ISSUER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SUBJECT" string
  private static boolean ssl_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SUBJECT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "STORAGE" ("DISK" | "MEMORY" | "DEFAULT")
  static boolean storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option")) return false;
    // There is no pin here, so "STORAGE" with an unknown mode fails and rolls back completely.
    if (!nextTokenIs(b, MYSQL_STORAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_STORAGE);
    r = r && storage_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DISK" | "MEMORY" | "DEFAULT"
  private static boolean storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DISK);
    if (!r) r = consumeToken(b, MYSQL_MEMORY);
    if (!r) r = consumeToken(b, MYSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "LINEAR"? "HASH" "(" value_expression ")" | "LINEAR"? "KEY" ("ALGORITHM" "=" NUMBER)? p_list[column_ref]
  public static boolean subpartition_by_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option")) return false;
    boolean r;
    // The HASH form is tried first. Both forms may start with LINEAR, and a failed HASH attempt
    // rolls LINEAR back so the KEY form can consume it again.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SUBPARTITION_BY_OPTION, "<subpartition by option>");
    r = subpartition_by_option_0(b, l + 1);
    if (!r) r = subpartition_by_option_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "LINEAR"? "HASH" "(" value_expression ")"
  private static boolean subpartition_by_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_by_option_0_0(b, l + 1);
    // HASH and "(" are consumed together with no pin, so a missing parenthesis makes this whole
    // alternative fail.
    r = r && consumeTokens(b, 0, MYSQL_HASH, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LINEAR"?
  private static boolean subpartition_by_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_0_0")) return false;
    consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // "LINEAR"? "KEY" ("ALGORITHM" "=" NUMBER)? p_list[column_ref]
  private static boolean subpartition_by_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_by_option_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_KEY);
    r = r && subpartition_by_option_1_2(b, l + 1);
    // The key columns are parsed with column_ref_parser_ inside p_list; an empty or
    // unparenthesised list makes the KEY form fail.
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LINEAR"?
  private static boolean subpartition_by_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_0")) return false;
    consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // ("ALGORITHM" "=" NUMBER)?
  private static boolean subpartition_by_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_2")) return false;
    subpartition_by_option_1_2_0(b, l + 1);
    return true;
  }

  // "ALGORITHM" "=" NUMBER
  private static boolean subpartition_by_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALGORITHM and "=" together with the number form one optional group. If the number is
    // missing, the group rolls back and ALGORITHM is left for p_list, where it then fails.
    r = consumeTokens(b, 0, MysqlTypes.MYSQL_ALGORITHM, MysqlTypes.MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  //subpartition_definition ::= <MYSQL_SUBPARTITION> identifier partition_parameters*
  public static boolean subpartition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_definition")) return false;
    // This is a cheap lookahead that rejects the rule before any marker is created. The resulting
    // node is typed MYSQL_PARTITION_DEFINITION, the same element type as a partition, not a
    // separate subpartition type.
    if (!nextTokenIs(b, MYSQL_SUBPARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SUBPARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && subpartition_definition_2(b, l + 1);
    exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_parameters*
  private static boolean subpartition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_parameters(b, l + 1)) break;
      // This guards against endless looping when partition_parameters succeeds without consuming
      // input. The loop accepts zero parameters, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "subpartition_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  //table_constraint ::= check_constraint_definition | (<MYSQL_FULLTEXT> | <MYSQL_SPATIAL> | <MYSQL_INDEX> | <MYSQL_KEY>) index_definition |  unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first match wins. Because of this, the
    // keyword-led constraints must be tried before column_definition in table_element, or a column
    // named like a keyword could be parsed as a column.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = table_constraint_1(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<MYSQL_FULLTEXT> | <MYSQL_SPATIAL> | <MYSQL_INDEX> | <MYSQL_KEY>) index_definition
  private static boolean table_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_constraint_1_0(b, l + 1);
    r = r && index_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_FULLTEXT | MYSQL_SPATIAL | MYSQL_INDEX | MYSQL_KEY
  private static boolean table_constraint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1_0")) return false;
    boolean r;
    // The frame gets modifier 8 and no element type, so only the grouping of the four keywords is
    // recorded around the alternatives.
    Marker m = enter_section_(b, l, 8);
    r = table_constraint_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean table_constraint_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MYSQL_SPATIAL);
    if (!r) r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  //table_element ::= table_constraint | column_definition {recoverWhile=comma_paren_semicolon_recover}
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // A failure here runs comma_paren_semicolon_recover, which skips tokens up to the next comma,
    // paren or semicolon. This keeps one broken element from breaking the rest of the table body.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Constraints are tried before column definitions, so keyword-led lines such as INDEX or KEY
    // are not taken as column names.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  static boolean table_element_list(PsiBuilder b, int l) {
    // The list is delegated to p_list, which parses table_element through the wrapper parser. The
    // wrapper increments the level for each element.
    return MysqlGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = engine_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    if (!r) r = other_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = table_option(b, l + 1);
    // After the first option parses, the list is committed. A later bad option is reported as an
    // error inside this list rather than failing the whole list.
    p = r; // pin = 1
    r = r && table_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the first option parsed, even if the rest failed.
    return r || p;
  }

  // (<COMMA> table_option | table_option)*
  private static boolean table_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Options may be separated by commas or just by whitespace. For example, "ENGINE=x, COMMENT
      // 'c' CHARSET y" yields three iterations.
      if (!table_option_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing the builder, which would
      // otherwise spin forever on an empty match.
      if (!empty_element_parsed_guard_(b, "table_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <COMMA> table_option | table_option
  private static boolean table_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma form is tried first. Once a comma is consumed it is pinned, so a comma followed by
    // a non-option reports an error instead of silently ending the list.
    r = table_option_list_1_0_0(b, l + 1);
    if (!r) r = table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<COMMA> table_option)
  private static boolean table_option_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && table_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_partitions_clause ::= <MYSQL_PARTITION> <MYSQL_BY> partition_by_option [<MYSQL_PARTITIONS> number] [<MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]] [p_list(partition_definition)]
  public static boolean table_partitions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TABLE_PARTITIONS_CLAUSE, null);
    // Everything after the pin is tried even if an earlier part failed, so the parser keeps going
    // through the clause after an error. Each partial result is ANDed into r.
    boolean r, p;
    // The pin index of 1 means the clause is committed only once both PARTITION and BY have been
    // consumed. A lone PARTITION still returns false here and consumes nothing for this rule.
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_BY);
    p = r; // pin = 1
    // report_error_ records an error for a missing partition_by_option without halting the parse.
    // The later optional parts can still attach to this clause node.
    r = r && report_error_(b, partition_by_option(b, l + 1));
    r = p && report_error_(b, table_partitions_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, table_partitions_clause_4(b, l + 1)) && r;
    // The final part is not wrapped in report_error_, so an error from the trailing partition list
    // is not reported a second time here.
    r = p && table_partitions_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // When pinned, the method returns true even if the clause is malformed, so callers treat it as
    // consumed and do not backtrack into other alternatives.
    return r || p;
  }

  // [<MYSQL_PARTITIONS> number]
  private static boolean table_partitions_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_3")) return false;
    // The optional part's result is ignored and this always succeeds. An absent "PARTITIONS n"
    // simply consumes nothing.
    table_partitions_clause_3_0(b, l + 1);
    return true;
  }

  // <MYSQL_PARTITIONS> number
  private static boolean table_partitions_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]]
  private static boolean table_partitions_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4")) return false;
    table_partitions_clause_4_0(b, l + 1);
    return true;
  }

  // <MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]
  private static boolean table_partitions_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin of 0 makes this an unpinned sequence: SUBPARTITION without BY fails and rolls back,
    // and the optional group is treated as absent.
    r = consumeTokens(b, 0, MYSQL_SUBPARTITION, MYSQL_BY);
    r = r && subpartition_by_option(b, l + 1);
    r = r && table_partitions_clause_4_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<MYSQL_SUBPARTITIONS> number]
  private static boolean table_partitions_clause_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0_3")) return false;
    table_partitions_clause_4_0_3_0(b, l + 1);
    return true;
  }

  // <MYSQL_SUBPARTITIONS> number
  private static boolean table_partitions_clause_4_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SUBPARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [p_list(partition_definition)]
  private static boolean table_partitions_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_5")) return false;
    // The partition list is optional, so failure is ignored and the method returns true.
    MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_);
    return true;
  }

  static boolean tablespace_autoextend_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_autoextend_size")) return false;
    // This fast check on the leading keyword avoids entering a section when the option cannot
    // match. The sibling tablespace_* methods share the same shape.
    if (!nextTokenIs(b, MYSQL_AUTOEXTEND_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_AUTOEXTEND_SIZE);
    p = r; // pin = 1
    // The "=" is optional, so eq_opt is expected to succeed with or without it. The value is still
    // parsed after an error because r is ANDed afterwards.
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_extent_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_extent_size")) return false;
    if (!nextTokenIs(b, MYSQL_EXTENT_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_EXTENT_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_file_block_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_file_block_size")) return false;
    if (!nextTokenIs(b, MYSQL_FILE_BLOCK_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_FILE_BLOCK_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_initial_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_initial_size")) return false;
    if (!nextTokenIs(b, MYSQL_INITIAL_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_INITIAL_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_logfile_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logfile_group")) return false;
    if (!nextTokenIs(b, MYSQL_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after USE, so USE without LOGFILE GROUP is reported as an error inside this
    // rule rather than falling through.
    r = consumeTokens(b, 1, MYSQL_USE, MYSQL_LOGFILE, MYSQL_GROUP);
    p = r; // pin = 1
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_max_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_max_size")) return false;
    if (!nextTokenIs(b, MYSQL_MAX_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_MAX_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_nodegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_nodegroup")) return false;
    if (!nextTokenIs(b, MYSQL_NODEGROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_NODEGROUP);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tls_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SSL);
    if (!r) r = consumeToken(b, MYSQL_X509);
    // SSL and X509 are bare keywords. The remaining options each take a string and pin on their
    // keyword, so a keyword without a string reports an error but still counts as a matched
    // option.
    if (!r) r = tls_option_2(b, l + 1);
    if (!r) r = tls_option_3(b, l + 1);
    if (!r) r = tls_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_CIPHER string
  private static boolean tls_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_CIPHER);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_ISSUER string
  private static boolean tls_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ISSUER);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_SUBJECT string
  private static boolean tls_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_SUBJECT);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tls_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = tls_option(b, l + 1);
    // The list commits after the first option and returns true even if later options fail.
    p = r; // pin = 1
    r = r && tls_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // (AND tls_option)*
  private static boolean tls_option_list_1(PsiBuilder b, int l) {
    // Zero or more repetitions; always succeeds, so an empty list is valid.
    if (!recursion_guard_(b, l, "tls_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!tls_option_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration returned true without advancing, which would otherwise spin
      // forever at the same position.
      if (!empty_element_parsed_guard_(b, "tls_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // AND tls_option
  private static boolean tls_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_list_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, MYSQL_AND);
    p = r;
    r = r && tls_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes the pinned AND commit the loop iteration: once AND is consumed, a bad
    // tls_option is reported as an error here instead of backtracking out of the list.
    return r || p;
  }

  // pl_statement
  static boolean trigger_body(PsiBuilder b, int l) {
    return MysqlPlParsing.pl_statement(b, l + 1);
  }

  /* ********************************************************** */
  // INSERT | UPDATE | DELETE
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FOR EACH ROW
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    // Cheap lookahead so the marker is never opened when the clause cannot start here.
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_GRANULARITY_CLAUSE, null);
    // The 1 pins after FOR: once FOR matches, missing EACH or ROW is reported as an error rather
    // than rejecting the clause.
    r = consumeTokens(b, 1, MYSQL_FOR, MYSQL_EACH, MYSQL_ROW);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (FOLLOWS | PRECEDES) trigger reference
  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause")) return false;
    // Fast rejection on the first token; the string is the name shown in "expected" messages.
    if (!nextTokenIs(b, "<trigger order clause>", MYSQL_FOLLOWS, MYSQL_PRECEDES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_ORDER_CLAUSE, "<trigger order clause>");
    r = trigger_order_clause_0(b, l + 1);
    p = r;
    // The keyword is pinned, so a missing or bad trigger name yields an error inside this clause
    // instead of dropping it.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOLLOWS | PRECEDES
  private static boolean trigger_order_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FOLLOWS);
    if (!r) r = consumeToken(b, MYSQL_PRECEDES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE | AFTER
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    if (!nextTokenIs(b, "<trigger time clause>", MYSQL_AFTER, MYSQL_BEFORE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    // BEFORE is tried first, but the lookahead above admits only these two tokens, so order does
    // not change the result.
    r = consumeToken(b, MYSQL_BEFORE);
    if (!r) r = consumeToken(b, MYSQL_AFTER);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // Column data type; the alternatives are tried in order:
  //     SERIAL
  //     | BIT length_definition?
  //     | (TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT) length_definition? type suffix
  //     | BOOLEAN
  //     | BOOL
  //     | (FLOAT | DECIMAL | DEC | NUMERIC | FIXED) scale_and_opt_precision? type suffix
  //     | (DOUBLE PRECISION? | REAL) scale_and_precision? type suffix
  //     | DATETIME length_definition?
  //     | DATE
  //     | JSON
  //     | TIMESTAMP length_definition?
  //     | TIME length_definition?
  //     | YEAR ...
  //     | ...
  //     | TINYBLOB | MEDIUMBLOB | LONGBLOB
  //     | ...
  //     | GEOMETRYCOLLECTION
  //     | POINT | LINESTRING | POLYGON | MULTIPOINT | MULTILINESTRING | MULTIPOLYGON | GEOMETRY
  public static boolean type_element(PsiBuilder b, int l) {
    // The alternatives are ordered first-match: DOUBLE must be tried as DOUBLE PRECISION? before
    // REAL, and plain keywords never overlap the prefixed forms, so reordering is harmless only
    // while no keyword starts two alternatives.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // Every successful alternative is wrapped in one MYSQL_TYPE_ELEMENT node; on total failure
    // "<type>" is what the error reports as expected.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TYPE_ELEMENT, "<type>");
    r = consumeToken(b, MYSQL_SERIAL);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_BOOLEAN);
    if (!r) r = consumeToken(b, MYSQL_BOOL);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DATE);
    if (!r) r = consumeToken(b, MYSQL_JSON);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = type_element_11(b, l + 1);
    if (!r) r = type_element_12(b, l + 1);
    if (!r) r = type_element_13(b, l + 1);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = type_element_15(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_TINYBLOB);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMBLOB);
    if (!r) r = consumeToken(b, MYSQL_LONGBLOB);
    if (!r) r = type_element_19(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRYCOLLECTION);
    if (!r) r = consumeToken(b, MYSQL_POINT);
    if (!r) r = consumeToken(b, MYSQL_LINESTRING);
    if (!r) r = consumeToken(b, MYSQL_POLYGON);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOINT);
    if (!r) r = consumeToken(b, MYSQL_MULTILINESTRING);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOLYGON);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRY);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BIT length_definition?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_BIT);
    // The type keyword pins the alternative: after BIT the result is true even if what follows is
    // malformed, so no later alternative is tried.
    p = r;
    r = r && type_element_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    // The result is ignored on purpose: the length is optional and its absence is not an error.
    length_definition(b, l + 1);
    return true;
  }

  // (TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT) length_definition? type suffix
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_2_0(b, l + 1);
    p = r;
    // report_error_ records a failure of the optional part without stopping; because the part
    // always returns true, this only matters if it hits the recursion guard.
    r = r && report_error_(b, type_element_2_1(b, l + 1));
    // The trailing type suffix is parsed even when the optional length failed (p, not r, gates
    // it), so error recovery still consumes signed/zerofill words; r is kept last so the suffix
    // runs before the earlier failure is folded in.
    r = p && type_element_2_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT
  private static boolean type_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_TINYINT);
    if (!r) r = consumeToken(b, MYSQL_SMALLINT);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMINT);
    if (!r) r = consumeToken(b, MYSQL_INTEGER);
    if (!r) r = consumeToken(b, MYSQL_INT);
    if (!r) r = consumeToken(b, MYSQL_BIGINT);
    exit_section_(b, m, null, r);
    return r;
  }

  // length_definition?
  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2")) return false;
    // The suffix parser is handed in as an object so type_suffix can place it around its own
    // wrapping; the optional result is ignored.
    type_suffix(b, l + 1, type_element_2_2_0_0_parser_);
    return true;
  }

  // signed_zerofill (SERIAL DEFAULT VALUE)?
  static final GeneratedParserUtilBase.Parser type_element_2_2_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_2_2_0_0(b, l + 1);
    }
  };

  // signed_zerofill (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2_0_0")) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on signed_zerofill: without it the whole suffix part yields false and SERIAL DEFAULT
    // VALUE is never looked at.
    r = signed_zerofill(b, l + 1);
    p = r;
    r = r && type_element_2_2_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SERIAL DEFAULT VALUE)?
  private static boolean type_element_2_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_2_0_0_1")) return false;
    // Pinned after SERIAL, so SERIAL alone followed by anything but DEFAULT VALUE is reported as
    // an error, not skipped.
    parseTokens(b, 1, MYSQL_SERIAL, MYSQL_DEFAULT, MYSQL_VALUE);
    return true;
  }

  // (FLOAT | DECIMAL | DEC | NUMERIC | FIXED) scale_and_opt_precision? type suffix
  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_5_0(b, l + 1);
    p = r;
    // Same shape as the integer types, but the optional part is scale_and_opt_precision, so a
    // second number may be omitted.
    r = r && report_error_(b, type_element_5_1(b, l + 1));
    r = p && type_element_5_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLOAT | DECIMAL | DEC | NUMERIC | FIXED
  private static boolean type_element_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FLOAT);
    if (!r) r = consumeToken(b, MYSQL_DECIMAL);
    if (!r) r = consumeToken(b, MYSQL_DEC);
    if (!r) r = consumeToken(b, MYSQL_NUMERIC);
    if (!r) r = consumeToken(b, MYSQL_FIXED);
    exit_section_(b, m, null, r);
    return r;
  }

  // scale_and_opt_precision?
  private static boolean type_element_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_1")) return false;
    scale_and_opt_precision(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill
  private static boolean type_element_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_2")) return false;
    // Floating and fixed-point types take only signed_zerofill, with no SERIAL DEFAULT VALUE tail.
    type_suffix(b, l + 1, signed_zerofill_parser_);
    return true;
  }

  // signed_zerofill
  static final GeneratedParserUtilBase.Parser signed_zerofill_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return signed_zerofill(b, l + 1);
    }
  };

  // (DOUBLE PRECISION? | REAL) scale_and_precision? type suffix
  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_element_6_0(b, l + 1);
    p = r;
    // Unlike type_element_5 this uses scale_and_precision, the form in which both numbers are
    // expected.
    r = r && report_error_(b, type_element_6_1(b, l + 1));
    r = p && type_element_6_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DOUBLE PRECISION? | REAL
  private static boolean type_element_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DOUBLE is tried before REAL; DOUBLE alone succeeds since PRECISION is optional.
    r = type_element_6_0_0(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_REAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_element_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_DOUBLE);
    p = r;
    r = r && type_element_6_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PRECISION?
  private static boolean type_element_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0_1")) return false;
    // Result ignored: PRECISION is an optional word after DOUBLE.
    consumeToken(b, MYSQL_PRECISION);
    return true;
  }

  // scale_and_precision?
  private static boolean type_element_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_1")) return false;
    scale_and_precision(b, l + 1);
    return true;
  }

  // type suffix around signed_zerofill
  private static boolean type_element_6_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_2")) return false;
    type_suffix(b, l + 1, signed_zerofill_parser_);
    return true;
  }

  // DATETIME length_definition?
  private static boolean type_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_DATETIME);
    p = r;
    r = r && type_element_7_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIMESTAMP length_definition?
  private static boolean type_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_TIMESTAMP);
    p = r;
    r = r && type_element_10_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIME length_definition?
  private static boolean type_element_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_TIME);
    p = r;
    r = r && type_element_11_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR followed by its optional part
  private static boolean type_element_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // YEAR is pinned, so once matched the alternative succeeds and later ones in type_element are
    // skipped even if its tail is malformed.
    r = consumeToken(b, MYSQL_YEAR);
    p = r;
    r = r && type_element_12_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // ('(' <number> ')')?
  private static boolean type_element_12_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_12_1")) return false;
    type_element_12_1_0(builder, level + 1);
    return true;
  }

  // '(' <number> ')'
  private static boolean type_element_12_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_12_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_LEFT_PAREN);
    boolean pinned = result;
    result = result && report_error_(builder, parseNumber(builder, level + 1));
    // The right paren is tried even when the number failed, so recovery can still consume it; the
    // earlier result is and-ed last so this call is not short-circuited away.
    result = pinned && consumeToken(builder, MYSQL_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    // Once the opening paren is consumed the section is pinned, so a missing number or closing
    // paren reports an error but still returns true; the optional wrapper never backtracks past a
    // '(' here.
    return result || pinned;
  }

  // type_element_char <<type_suffix ...>>?
  private static boolean type_element_13(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_char(builder, level + 1);
    // Pinning on the base type means anything after a recognised character type is treated as part
    // of it, and errors there do not undo the type match.
    boolean pinned = result;
    result = result && type_element_13_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // <<type_suffix ...>>?
  private static boolean type_element_13_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1")) return false;
    // The suffix result is ignored because the whole suffix is optional; a failed suffix leaves
    // the type element itself accepted.
    type_suffix(builder, level + 1, type_element_13_1_0_0_parser_);
    return true;
  }

  /* ********************************************************** */
  // (BINARY | BYTE)? (<unicode_clause>)? (<charset_clause>)? (<collate_clause>)?
  private static boolean type_element_13_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    // The first element is optional and always returns true, so this sequence is pinned from the
    // start and always returns true.
    result = type_element_13_1_0_0_0(builder, level + 1);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_13_1_0_0_1(builder, level + 1));
    // Each optional clause is tried in turn regardless of earlier failures because pinning holds
    // from the first step; report_error_ records a failure without stopping the chain.
    result = pinned && report_error_(builder, type_element_13_1_0_0_2(builder, level + 1)) && result;
    result = pinned && type_element_13_1_0_0_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (BINARY|BYTE)?
  private static boolean type_element_13_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_0")) return false;
    type_element_13_1_0_0_0_0(builder, level + 1);
    return true;
  }

  // BINARY|BYTE
  private static boolean type_element_13_1_0_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_BINARY);
    // BYTE is tried only when BINARY did not match; the two are alternatives, never both.
    if (!result) result = consumeToken(builder, MYSQL_BYTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (<unicode_clause>)?
  private static boolean type_element_13_1_0_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_1")) return false;
    unicode_clause(builder, level + 1);
    return true;
  }

  // (<charset_clause>)?
  private static boolean type_element_13_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_2")) return false;
    charset_clause(builder, level + 1);
    return true;
  }

  // (<collate_clause>)?
  private static boolean type_element_13_1_0_0_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_13_1_0_0_3")) return false;
    collate_clause(builder, level + 1);
    return true;
  }

  // BINARY (<length_definition>)?
  private static boolean type_element_14(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_14")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_BINARY);
    boolean pinned = result;
    // The length after BINARY is optional, so the inner call always succeeds and BINARY alone is a
    // complete type.
    result = result && type_element_14_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_14_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_14_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // VARBINARY <length_definition>
  private static boolean type_element_15(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_15")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_VARBINARY);
    boolean pinned = result;
    // VARBINARY requires a length as well; since the keyword pins the section, a missing length is
    // reported here and no other type alternative is tried.
    result = result && length_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // BLOB (<length_definition>)?
  private static boolean type_element_19(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_19")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_BLOB);
    boolean pinned = result;
    result = result && type_element_19_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_19_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_19_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <general_type_element_char>
  //                    | NCHAR VARYING? (<length_definition>)?
  //                    | NVARCHAR (<length_definition>)?
  //                    | (ENUM | SET) <value_paren_expression>
  static boolean type_element_char(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char")) return false;
    boolean result;
    // Alternatives are tried in order and the first match wins; "<type>" is the name shown in the
    // expected-token message when none matches.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null, "<type>");
    result = general_type_element_char(builder, level + 1);
    if (!result) result = type_element_char_1(builder, level + 1);
    if (!result) result = type_element_char_2(builder, level + 1);
    if (!result) result = type_element_char_3(builder, level + 1);
    // Passed as unpinned, so when no alternative matches the section rolls back and reports the
    // "<type>" expectation.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // NCHAR VARYING? (<length_definition>)?
  private static boolean type_element_char_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_NCHAR);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_char_1_1(builder, level + 1));
    // The length is optional, so NCHAR, NCHAR VARYING and either with a length are all accepted.
    result = pinned && type_element_char_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // VARYING?
  private static boolean type_element_char_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1_1")) return false;
    consumeToken(builder, MYSQL_VARYING);
    return true;
  }

  // (<length_definition>)?
  private static boolean type_element_char_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_1_2")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // NVARCHAR (<length_definition>)?
  private static boolean type_element_char_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_NVARCHAR);
    boolean pinned = result;
    result = result && type_element_char_2_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_char_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_2_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // (ENUM | SET) <value_paren_expression>
  private static boolean type_element_char_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_3")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_char_3_0(builder, level + 1);
    boolean pinned = result;
    // The value list is mandatory after ENUM or SET; once the keyword pins, a missing list is an
    // error rather than a backtrack.
    result = result && MysqlExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // ENUM | SET
  private static boolean type_element_char_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_char_3_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_ENUM);
    if (!result) result = consumeToken(builder, MYSQL_SET);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (CHARACTER|CHAR) VARYING? (<length_definition>)?
  //                         | VARCHAR <length_definition>
  //                         | TINYTEXT
  //                         | MEDIUMTEXT
  //                         | LONGTEXT
  //                         | LONG
  //                         | TEXT (<length_definition>)?
  static boolean type_element_national(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national")) return false;
    boolean result;
    // Order matters only where alternatives share a first token; the CHARACTER|CHAR branch has to
    // be tried before the plain keyword alternatives because it accepts optional trailing parts.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null, "<type>");
    result = type_element_national_0(builder, level + 1);
    if (!result) result = type_element_national_1(builder, level + 1);
    if (!result) result = consumeToken(builder, MYSQL_TINYTEXT);
    if (!result) result = consumeToken(builder, MYSQL_MEDIUMTEXT);
    if (!result) result = consumeToken(builder, MYSQL_LONGTEXT);
    if (!result) result = consumeToken(builder, MYSQL_LONG);
    if (!result) result = type_element_national_6(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // (CHARACTER|CHAR) VARYING? (<length_definition>)?
  private static boolean type_element_national_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = type_element_national_0_0(builder, level + 1);
    boolean pinned = result;
    result = result && report_error_(builder, type_element_national_0_1(builder, level + 1));
    result = pinned && type_element_national_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // CHARACTER|CHAR
  private static boolean type_element_national_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_CHARACTER);
    if (!result) result = consumeToken(builder, MYSQL_CHAR);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // VARYING?
  private static boolean type_element_national_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_1")) return false;
    consumeToken(builder, MYSQL_VARYING);
    return true;
  }

  // (<length_definition>)?
  private static boolean type_element_national_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_0_2")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  // VARCHAR <length_definition>
  private static boolean type_element_national_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_VARCHAR);
    boolean pinned = result;
    // Unlike CHAR and TEXT, VARCHAR requires a length; after the pinned keyword a missing length
    // is reported as an error instead of trying another alternative.
    result = result && length_definition(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // TEXT (<length_definition>)?
  private static boolean type_element_national_6(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_6")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_TEXT);
    boolean pinned = result;
    result = result && type_element_national_6_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<length_definition>)?
  private static boolean type_element_national_6_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "type_element_national_6_1")) return false;
    length_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // <<param>> <<non_empty>>
  public static boolean type_suffix(PsiBuilder builder, int level, Parser _body) {
    if (!recursion_guard_(builder, level, "type_suffix")) return false;
    boolean result;
    // _COLLAPSE_ marks the section so the suffix node can fold away when it would hold only a
    // single child; the body parser supplies the actual grammar.
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, MYSQL_TYPE_SUFFIX, null);
    // The body receives the same level, not level + 1; the parser object itself adds one before
    // calling type_element_13_1_0_0.
    result = _body.parse(builder, level);
    // A suffix whose body consumed no tokens is rejected here, so a type with none of BINARY,
    // BYTE, UNICODE, charset or collate gets no empty MYSQL_TYPE_SUFFIX node.
    result = result && MysqlGeneratedParser.non_empty(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // UNICODE
  static boolean unicode_clause(PsiBuilder builder, int level) {
    // No recursion guard or marker here: a single token consume needs neither.
    return consumeToken(builder, MYSQL_UNICODE);
  }

  /* ********************************************************** */
  // <unique_constraint_name> UNIQUE !(FULLTEXT|SPATIAL) <index_definition_inner>
  public static boolean unique_constraint_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition")) return false;
    // Quick pre-check: the rule can start only with CONSTRAINT or UNIQUE, because the constraint
    // name part is optional.
    if (!nextTokenIs(builder, "<constraint>", MYSQL_CONSTRAINT, MYSQL_UNIQUE)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MYSQL_INDEX_DEFINITION, "<constraint>");
    // unique_constraint_name always succeeds, so the section pins only after UNIQUE is consumed; a
    // leading CONSTRAINT without UNIQUE rolls back to let other constraint rules try.
    result = unique_constraint_name(builder, level + 1);
    result = result && consumeToken(builder, MYSQL_UNIQUE);
    boolean pinned = result;
    // Negative lookahead consumes nothing; it refuses UNIQUE followed by FULLTEXT or SPATIAL so
    // those forms are left to other index rules.
    result = result && unique_constraint_definition_2(builder, level + 1);
    // Errors in the index body after UNIQUE are reported but the definition still returns true
    // because it is pinned.
    result = result && index_definition_inner(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // !(FULLTEXT|SPATIAL)
  private static boolean unique_constraint_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_2")) return false;
    boolean result;
    // _NOT_ section rolls back whatever the inner check consumed and inverts its result.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NOT_);
    result = !unique_constraint_definition_2_0(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // FULLTEXT|SPATIAL
  private static boolean unique_constraint_definition_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_definition_2_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, MYSQL_FULLTEXT);
    if (!result) result = consumeToken(builder, MYSQL_SPATIAL);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // (CONSTRAINT (<constraint_name_condition> index_reference)?)?
  static boolean unique_constraint_name(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name")) return false;
    unique_constraint_name_0(builder, level + 1);
    return true;
  }

  // CONSTRAINT (<constraint_name_condition> index_reference)?
  private static boolean unique_constraint_name_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, MYSQL_CONSTRAINT);
    boolean pinned = result;
    // After CONSTRAINT the name is optional, so "CONSTRAINT UNIQUE ..." is accepted with no name.
    result = result && unique_constraint_name_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (<constraint_name_condition> index_reference)?
  private static boolean unique_constraint_name_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0_1")) return false;
    unique_constraint_name_0_1_0(builder, level + 1);
    return true;
  }

  // <constraint_name_condition> index_reference
  private static boolean unique_constraint_name_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "unique_constraint_name_0_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_);
    // The name condition gates the reference; once it holds, a bad index reference is reported
    // instead of dropping the name.
    result = constraint_name_condition(builder, level + 1);
    boolean pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // UPGRADE DATA DIRECTORY NAME
  public static boolean upgrade_data_directory_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "upgrade_data_directory_option")) return false;
    // Fast exit before opening a marker when the current token is not UPGRADE.
    if (!nextTokenIs(builder, MYSQL_UPGRADE)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // All four keywords must appear in this order; the 0 pin index means a partial match is
    // reported as an error instead of silently failing.
    result = consumeTokens(builder, 0, MYSQL_UPGRADE, MYSQL_DATA, MYSQL_DIRECTORY, MYSQL_NAME);
    exit_section_(builder, marker, MYSQL_UPGRADE_DATA_DIRECTORY_OPTION, result);
    return result;
  }

  /* ********************************************************** */
  // <user_specification>
  public static boolean user_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "user_definition")) return false;
    boolean result;
    // Wraps the specification in a MYSQL_USER_DEFINITION node; on failure the marker rolls back
    // and "<user definition>" is reported as expected.
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, MYSQL_USER_DEFINITION, "<user definition>");
    result = user_specification(builder, level + 1);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /**
   * Shared parser instance passed to type_suffix as its body, so the generic suffix rule can wrap
   * the character-type options without a dedicated method.
   */
  final static Parser type_element_13_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return type_element_13_1_0_0(builder, level + 1);
    }
  };

  //  user_identified_clause ::= MYSQL_IDENTIFIED ((MYSQL_BY MYSQL_PASSWORD? string) | (MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?))  {pin=1}
  public static boolean user_identified_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause")) return false;
    // This is a cheap lookahead that rejects without creating a marker when the clause cannot
    // start here.
    if (!nextTokenIs(b, MYSQL_IDENTIFIED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_USER_IDENTIFIED_CLAUSE, null);
    r = consumeToken(b, MYSQL_IDENTIFIED);
    // Once MYSQL_IDENTIFIED is consumed the clause is pinned, so a malformed remainder still
    // yields a MYSQL_USER_IDENTIFIED_CLAUSE node with an error rather than a rollback.
    p = r; // pin = 1
    r = r && user_identified_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A pinned but incomplete clause still reports success, so callers do not try other
    // alternatives for the same tokens.
    return r || p;
  }

  // (MYSQL_BY MYSQL_PASSWORD? string) | (MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?)
  private static boolean user_identified_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_identified_clause_1_0(b, l + 1);
    // The BY form is tried first. A WITH form is only attempted after the first branch has rolled
    // back to the same position.
    if (!r) r = user_identified_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_BY MYSQL_PASSWORD? string
  private static boolean user_identified_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_BY);
    r = r && user_identified_clause_1_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_PASSWORD?
  private static boolean user_identified_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0_1")) return false;
    // The result is ignored on purpose, because the keyword is optional and its absence is not a
    // failure.
    consumeToken(b, MYSQL_PASSWORD);
    return true;
  }

  // MYSQL_WITH identifier ((MYSQL_AS | MYSQL_BY) string)?
  private static boolean user_identified_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    r = r && user_identified_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ((MYSQL_AS | MYSQL_BY) string)?
  private static boolean user_identified_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2")) return false;
    // The optional group's result is dropped, so a WITH identifier form with no AS or BY string is
    // accepted.
    user_identified_clause_1_1_2_0(b, l + 1);
    return true;
  }

  // (MYSQL_AS | MYSQL_BY) string
  private static boolean user_identified_clause_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = user_identified_clause_1_1_2_0_0(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_AS | MYSQL_BY
  private static boolean user_identified_clause_1_1_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_AS);
    if (!r) r = consumeToken(b, MYSQL_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  user_specification ::= user_ref user_identified_clause?
  private */
  static boolean user_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A user specification must start with a user reference. The identified clause after it is
    // optional and never makes this fail.
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && user_specification_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_identified_clause?
  private static boolean user_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_1")) return false;
    // When this clause fails unpinned it rolls itself back, so ignoring the result leaves the
    // position unchanged.
    user_identified_clause(b, l + 1);
    return true;
  }

  /*
  user_specification_list ::= comma_list(user_specification)
  private */
  static boolean user_specification_list(PsiBuilder b, int l) {
    // The level is passed one deeper because comma_list recurses into each element under its own
    // guard.
    return comma_list(b, l + 1, user_specification_parser_);
  }

  /*
  value_list ::= p_list(maxvalue_or_value)
  */
  static boolean value_list(PsiBuilder b, int l) {
    // Each parenthesized item may be MAXVALUE or a value, as decided by maxvalue_or_value.
    return p_list(b, l + 1, maxvalue_or_value_parser_);
  }

  //  view_algorithm_option ::= algorithm_option(MYSQL_UNDEFINED | MYSQL_MERGE | MYSQL_TEMPTABLE)
  public static boolean view_algorithm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option")) return false;
    // An algorithm option can only begin with MYSQL_ALGORITHM, so other tokens are rejected before
    // a section is opened.
    if (!nextTokenIs(b, MYSQL_ALGORITHM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = algorithm_option(b, l + 1, view_algorithm_option_0_0_parser_);
    // The node type is set at exit, so the whole ALGORITHM = value span becomes one
    // MYSQL_VIEW_ALGORITHM_OPTION.
    exit_section_(b, m, MYSQL_VIEW_ALGORITHM_OPTION, r);
    return r;
  }

  // MYSQL_UNDEFINED | MYSQL_MERGE | MYSQL_TEMPTABLE
  private static boolean view_algorithm_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only these three keywords are accepted as view algorithms. Any other token fails, and the
    // section is rolled back.
    r = consumeToken(b, MYSQL_UNDEFINED);
    if (!r) r = consumeToken(b, MYSQL_MERGE);
    if (!r) r = consumeToken(b, MYSQL_TEMPTABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  view_definition_tail ::= view_algorithm_option? definer_clause? sql_security_clause? MYSQL_VIEW view_ref
                           column_alias_list?
                           view_query_clause (MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION)? {
      pin = 5
  }
  private */
  static boolean view_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail")) return false;
    boolean r, p;
    // The marker has no element type of its own, because this tail is private and the enclosing
    // statement owns the node.
    Marker m = enter_section_(b, l, _NONE_);
    r = view_definition_tail_0(b, l + 1);
    r = r && view_definition_tail_1(b, l + 1);
    r = r && view_definition_tail_2(b, l + 1);
    r = r && consumeToken(b, MYSQL_VIEW);
    r = r && parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    // The view is pinned at the fifth element. Up to and including the view reference every
    // failure rolls the whole section back. After it, the statement is kept with errors reported.
    p = r; // pin = 5
    // The optional alias list always returns true, so report_error_ here only records a diagnostic
    // and leaves r as it was.
    r = r && report_error_(b, view_definition_tail_5(b, l + 1));
    // Both steps after the pin use "p &&" rather than "r &&", so once the view name is consumed
    // the query clause and the check option are still tried even if an earlier step failed, and
    // the result keeps an error instead of backing out.
    r = p && report_error_(b, view_query_clause(b, l + 1)) && r;
    r = p && view_definition_tail_7(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // view_algorithm_option?
  private static boolean view_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_0")) return false;
    view_algorithm_option(b, l + 1);
    return true;
  }

  // definer_clause?
  private static boolean view_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_1")) return false;
    definer_clause(b, l + 1);
    return true;
  }

  // sql_security_clause?
  private static boolean view_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_2")) return false;
    sql_security_clause(b, l + 1);
    return true;
  }

  // column_alias_list?
  private static boolean view_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_5")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  // (MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION)?
  private static boolean view_definition_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7")) return false;
    view_definition_tail_7_0(b, l + 1);
    return true;
  }

  // MYSQL_WITH (MYSQL_CASCADED | MYSQL_LOCAL)? MYSQL_CHECK MYSQL_OPTION
  private static boolean view_definition_tail_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_WITH);
    r = r && view_definition_tail_7_0_1(b, l + 1);
    // CHECK OPTION must follow as a pair. A lone WITH fails, and the whole optional group is
    // rolled back.
    r = r && consumeTokens(b, 0, MYSQL_CHECK, MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_CASCADED | MYSQL_LOCAL)?
  private static boolean view_definition_tail_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0_1")) return false;
    view_definition_tail_7_0_1_0(b, l + 1);
    return true;
  }

  // MYSQL_CASCADED | MYSQL_LOCAL
  private static boolean view_definition_tail_7_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_7_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CASCADED);
    if (!r) r = consumeToken(b, MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  //  view_query_clause ::= MYSQL_AS top_query_expression  {pin=1}
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    // Without AS the clause is absent, and false is returned with nothing consumed.
    if (!nextTokenIs(b, MYSQL_AS)) return false;
    boolean r, p;
    // The AS clause is typed MYSQL_AS_QUERY_CLAUSE and pinned at AS, so a missing or broken query
    // still leaves the node in place.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, MYSQL_AS);
    p = r; // pin = 1
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  final static Parser alter_table_instruction_operation_7_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * Shares the parser object already built for one piece of the ALTER TABLE grammar, so column
   * references in partitioning clauses are parsed the same way and no second anonymous instance is
   * made. It is declared after that parser, as static fields are set in the order they are written.
   */
  static final GeneratedParserUtilBase.Parser column_ref_parser_ = MysqlDdlParsing.alter_table_instruction_operation_7_2_0_parser_;
  final static Parser maxvalue_or_value_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return maxvalue_or_value(b, l + 1);
    }
  };
  final static Parser user_specification_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return user_specification(b, l + 1);
    }
  };
  final static Parser view_algorithm_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_algorithm_option_0_0(b, l + 1);
    }
  };
}
