package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Grammar-kit style parser rules for MySQL DDL statements; each method parses one rule or sub-rule
 * at nesting depth l, and the caller hands depth l + 1 to nested rules so recursion_guard_ can
 * stop runaway nesting.
 */
public class MysqlDdlParsing {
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
   * Parser wrapper that hands server_option to the generic list parser in create_server_statement.
   */
  static final Parser server_option_parser_ = new Parser() {
    @Override public boolean parse(PsiBuilder b, int l) {
      return MysqlDdlParsing.server_option(b, l + 1);
    }
  };

}
