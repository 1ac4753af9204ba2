package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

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
}
