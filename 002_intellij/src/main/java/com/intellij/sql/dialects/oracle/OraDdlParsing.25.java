package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParser.opt_any;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /**
   * Wraps the rule as a Parser object so it can be passed to helpers that take parsers as
   * arguments. The l + 1 keeps the recursion depth counted.
   */
  static final Parser accessible_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return accessible_by_clause(b, l + 1);
    }
  };
  static final Parser invoker_rights_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    }
  };
  /**
   * Tail parser used after a schema name. It accepts only the SCHEMA keyword, case-insensitively.
   */
  static final Parser non_dml_trigger_tail_2_1_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeTokenIgnoreCase(b, l + 1, "SCHEMA");
    }
  };

  public static boolean nodef_create_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_statement")) return false;
    // Cheap lookahead check so a marker is never opened unless the statement starts with CREATE.
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_DATABASE_STATEMENT, null);
    boolean r, p;
    // The two keywords must appear in this order.
    r = consumeTokens(b, 2, ORA_CREATE, ORA_DATABASE);
    // Pin point. Once CREATE DATABASE is consumed, returning r || p reports a match even when the
    // options fail, so no other CREATE alternative is tried on the same tokens.
    p = r;
    r = r && nodef_create_database_statement_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean nodef_create_database_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_database_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!database_option(b, l + 1)) break;
      // Stops the loop if an option succeeded without consuming a token, which would otherwise
      // spin forever. With zero options the loop simply returns true.
      if (!empty_element_parsed_guard_(b, "nodef_create_database_statement_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  public static boolean nodef_create_materialized_view_log_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement")) return false;
    if (!nextTokenIs(b, ORA_CREATE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_NODEF_CREATE_MATERIALIZED_VIEW_LOG_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, ORA_CREATE);
    r = r && nodef_create_materialized_view_log_statement_1(b, l + 1);
    // The pin is set only after the full MATERIALIZED VIEW LOG ON prefix. A CREATE without that
    // prefix therefore fails cleanly and is left for other CREATE rules.
    p = r;
    // A missing table reference is reported, but parsing continues because the pin is already set.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // Keep the order p && call && r. The call must run even when an earlier part failed, so every
    // later clause is still parsed while the pin holds. Putting r first would skip the remaining
    // clauses after the first error.
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, nodef_create_materialized_view_log_statement_7(b, l + 1)) && r;
    // This last part is optional and always returns true, so it is not wrapped in report_error_.
    r = p && nodef_create_materialized_view_log_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean nodef_create_materialized_view_log_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_1")) return false;
    Marker m = enter_section_(b);
    // All four keywords must match for this section to succeed. If they do not, the section is
    // rolled back and the caller is left unpinned.
    boolean r = consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG, ORA_ON);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero or more storage options in any order. Each iteration tries every alternative.
      if (!nodef_create_materialized_view_log_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "nodef_create_materialized_view_log_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = physical_attribute(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_1(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = nodef_create_materialized_view_log_statement_3_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_3_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_3_0_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_CACHE);
    if (!r) r = consumeToken(b, ORA_NOCACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean nodef_create_materialized_view_log_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_4")) return false;
    parallel_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_5")) return false;
    table_partitioning_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_6")) return false;
    materialized_view_log_with_options_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_7")) return false;
    mv_log_purge_clause(b, l + 1);
    return true;
  }

  private static boolean nodef_create_materialized_view_log_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nodef_create_materialized_view_log_statement_8")) return false;
    for_refresh_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	( ddl_event_list | database_event_list ) 'ON' ( 'DATABASE' | schema_reference )
   * </pre>
   */
  static boolean non_dml_trigger_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = non_dml_trigger_tail_0(b, l + 1);
    r = r && consumeToken(b, ORA_ON);
    r = r && non_dml_trigger_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean non_dml_trigger_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = ddl_event_list(b, l + 1);
    if (!r) r = database_event_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean non_dml_trigger_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "non_dml_trigger_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DATABASE is tried before the schema reference so the keyword is not taken as a schema name.
    r = consumeToken(b, ORA_DATABASE);
    // A schema reference that may be followed by a dot and the SCHEMA keyword supplied by the tail
    // parser.
    if (!r) r = parseOptReferenceDotTail(b, l + 1, SQL_SCHEMA_REFERENCE, non_dml_trigger_tail_2_1_1_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean number_or_star(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "number_or_star")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    // ORA_OP_MUL is the star token. It is accepted where a number could stand.
    if (!r) r = consumeToken(b, ORA_OP_MUL);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * 'ALTER' | 'AUDIT' | 'COMMENT' | 'DELETE' | 'EXECUTE' | 'FLASHBACK' | 'GRANT' | 'INDEX' | 'INSERT' | 'LOCK' | 'READ' | 'RENAME' | 'SELECT' | 'UPDATE'
   * </pre>
   */
  static boolean object_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first match wins. They are all single distinct
    // keywords, so the order does not change the result.
    r = consumeToken(b, ORA_ALTER);
    if (!r) r = consumeToken(b, ORA_AUDIT);
    if (!r) r = consumeToken(b, ORA_COMMENT);
    if (!r) r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_EXECUTE);
    if (!r) r = consumeToken(b, ORA_FLASHBACK);
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_INDEX);
    if (!r) r = consumeToken(b, ORA_INSERT);
    if (!r) r = consumeToken(b, ORA_LOCK);
    if (!r) r = consumeToken(b, ORA_READ);
    if (!r) r = consumeToken(b, ORA_RENAME);
    if (!r) r = consumeToken(b, ORA_SELECT);
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <pre>
   * 		'OF' type_element
   * 			object_table_substitution?
   * 			(
   * 				'(' object_properties ')'
   * 			)? object_table_tail?
   * </pre>
   */
  static boolean object_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table")) return false;
    // Lookahead check, so the rule fails before opening a marker unless the next token is OF.
    if (!nextTokenIs(b, ORA_OF)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_OF);
    r = r && type_element(b, l + 1);
    r = r && object_table_2(b, l + 1);
    r = r && object_table_3(b, l + 1);
    r = r && object_table_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_2")) return false;
    // Optional part. Its result is ignored, so object_table never fails here.
    object_table_substitution(b, l + 1);
    return true;
  }

  private static boolean object_table_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_3")) return false;
    object_table_3_0(b, l + 1);
    return true;
  }

  private static boolean object_table_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDdl2Parsing.object_properties(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_4")) return false;
    object_table_tail(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	not? 'SUBSTITUTABLE' 'AT' 'ALL' 'LEVELS'
   * </pre>
   */
  static boolean object_table_substitution(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution")) return false;
    // Fails fast unless the next token is NOT or SUBSTITUTABLE, since the rule can start with
    // either.
    if (!nextTokenIs(b, "", ORA_NOT, ORA_SUBSTITUTABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_table_substitution_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_SUBSTITUTABLE, ORA_AT, ORA_ALL, ORA_LEVELS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_substitution_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_substitution_0")) return false;
    // NOT is optional. This always succeeds whether or not NOT is present.
    consumeToken(b, ORA_NOT);
    return true;
  }

  /**
   * <pre>
   * 	(
   * 		'ON' 'COMMIT' ( 'DELETE' | 'PRESERVE' ) 'ROWS'
   * 	)?
   * 	oid_clause? oid_index_clause?
   * </pre>
   */
  static boolean object_table_tail(PsiBuilder b, int l) {
    // Every part is optional, so this rule always succeeds, even when it consumes nothing.
    if (!recursion_guard_(b, l, "object_table_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_table_tail_0(b, l + 1);
    r = r && object_table_tail_1(b, l + 1);
    r = r && object_table_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0")) return false;
    object_table_tail_0_0(b, l + 1);
    return true;
  }

  private static boolean object_table_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ON must be followed by COMMIT. If the whole ON COMMIT ... ROWS clause does not match, the
    // section is rolled back and no tokens are consumed.
    r = consumeTokens(b, 0, ORA_ON, ORA_COMMIT);
    r = r && object_table_tail_0_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_0_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_DELETE);
    if (!r) r = consumeToken(b, ORA_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_table_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_1")) return false;
    oid_clause(b, l + 1);
    return true;
  }

  private static boolean object_table_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_table_tail_2")) return false;
    oid_index_clause(b, l + 1);
    return true;
  }

  /**
   * <pre>
   * 	'COLUMN' column_reference substitutable_column_clause
   * </pre>
   */
  static boolean object_type_col_properties(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_col_properties")) return false;
    // Lookahead on COLUMN before any marker is opened.
    if (!nextTokenIs(b, ORA_COLUMN)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_COLUMN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && substitutable_column_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean object_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_type_def_0(b, l + 1);
    r = r && object_type_def_1(b, l + 1);
    r = r && object_type_def_2(b, l + 1);
    r = r && object_type_def_3(b, l + 1);
    r = r && object_type_def_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_0")) return false;
    // Both clauses are optional, so the result of opt_any is ignored.
    opt_any(b, l + 1, invoker_rights_clause_parser_, accessible_by_clause_parser_);
    return true;
  }

  private static boolean object_type_def_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = object_type_def_1_0(b, l + 1);
    // The IS/AS OBJECT form is tried first. The other form is tried only if that fails.
    if (!r) r = object_type_def_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean object_type_def_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_type_def_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // is_as accepts the keyword that starts the body, and OBJECT must follow it.
    r = is_as(b, l + 1);
    r = r && consumeToken(b, ORA_OBJECT);
    exit_section_(b, m, null, r);
    return r;
  }

}
