package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class DerbyDdlParsing {
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // A query clause is tried first. Otherwise the input must be an element list, which may itself
    // be followed by a query clause.
    r = as_query_clause(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Both the element list and the optional tail must succeed. If they don't, the section is
   * rewound and false is returned.
   */
  private static boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [as_query_clause]
  private static boolean create_table_statement_3_1_1(PsiBuilder b, int l) {
    // Optional part. It returns true whether or not the clause is present, and false only when the
    // recursion guard trips.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_1")) return false;
    as_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE TRIGGER trigger_reference trigger_time_clause trigger_event_clause on_table_clause [referencing_clause] [trigger_granularity_clause] [MODE DB2SQL] statement
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_TRIGGER_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    // This is the pin point. Once CREATE TRIGGER and a name are matched, p stays true, the node is
    // kept and the method returns true even when later parts are missing. Those gaps are only
    // reported as errors.
    p = r;
    // r still equals p here, so "r &&" is enough. From the next line on, p guards the calls and r
    // only collects the result.
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time_clause(b, l + 1));
    // The sub-parser is called before "&& r" so that it still runs and reports its own error after
    // an earlier part failed. Putting r first would short-circuit and skip every later clause once
    // one is missing.
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event_clause(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
    // The body statement is the last element, so it is not wrapped in report_error_. Its failure
    // makes r false, and the pinned exit handles the error.
    r = p && DerbyGeneratedParser.statement(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // "r || p" means a partial trigger counts as success, so callers stop trying other
    // alternatives.
    return r || p;
  }

  // [referencing_clause]
  private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
    // Optional referencing clause. Absence is not an error, so report_error_ on this wrapper never
    // records anything.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_6")) return false;
    referencing_clause(b, l + 1);
    return true;
  }

  // [trigger_granularity_clause]
  private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
    // Optional granularity clause. It always returns true unless the recursion guard trips.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_7")) return false;
    trigger_granularity_clause(b, l + 1);
    return true;
  }

  // [MODE DB2SQL]
  private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
    // MODE DB2SQL is optional as a pair. parseTokens is used rather than consumeTokens so that a
    // missing pair is not an error.
    SqlGeneratedParserUtil.parseTokens(b, 0, DERBY_MODE, DERBY_DB2SQL);
    return true;
  }

  /* ********************************************************** */
  // CREATE TYPE type_reference EXTERNAL NAME string LANGUAGE JAVA
  public static boolean create_type_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_type_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_TYPE_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_TYPE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TYPE_REFERENCE);
    // The pin comes after CREATE TYPE and the type name. EXTERNAL NAME, the string and LANGUAGE
    // JAVA are then each reported separately if missing, without dropping the node.
    p = r;
    // The two keywords are matched as a unit. Their result only feeds report_error_, so a missing
    // pair does not stop the string and LANGUAGE JAVA from being parsed.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DERBY_EXTERNAL, DERBY_NAME));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, DERBY_LANGUAGE, DERBY_JAVA)) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE VIEW view_reference [ column_alias_list ] view_query_clause
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_CREATE_VIEW_STATEMENT, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, DERBY_CREATE, DERBY_VIEW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_VIEW_REFERENCE);
    // The pin comes after CREATE VIEW and the name. A missing query clause leaves r false but the
    // node is still returned.
    p = r;
    // The wrapper always succeeds, so this records an error only if the recursion guard trips.
    r = r && SqlGeneratedParserUtil.report_error_(b, create_view_statement_3(b, l + 1));
    r = p && view_query_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ column_alias_list ]
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement_3")) return false;
    column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement | grant_statement | revoke_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    // The frame name "<ddl statement>" is what error messages show when no alternative matches.
    // The section is not pinned, so a total failure yields false.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DERBY_DDL_STATEMENT, "<ddl statement>");
    boolean r;
    // Alternatives are tried in order and the first success wins. A failed one is rewound by its
    // own section before the next is tried.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DEFAULT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DEFAULT_CONSTRAINT_DEFINITION, null);
    // DEFAULT alone pins the clause. A missing or bad expression keeps the node and the method
    // still returns true.
    p = r = SqlGeneratedParserUtil.consumeToken(b, DERBY_DEFAULT);
    r = r && DerbyExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP FUNCTION function_reference
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_FUNCTION_STATEMENT, null);
    // Pinned on the two keywords. After DROP FUNCTION, p is true and the node is kept even without
    // a function reference.
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_FUNCTION);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP INDEX index_reference
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_INDEX_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_INDEX);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP PROCEDURE procedure_reference
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_PROCEDURE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_PROCEDURE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ROLE role_reference
  public static boolean drop_role_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_role_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_ROLE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_ROLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SCHEMA schema_reference RESTRICT
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SCHEMA_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SCHEMA);
    // The reference is wrapped in report_error_ so that RESTRICT is still looked for after a
    // missing schema name.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // RESTRICT is required. Without it r is false, but the pinned node is kept.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP SEQUENCE sequence_reference RESTRICT
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SEQUENCE_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SEQUENCE);
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE));
    // RESTRICT is required here as for schemas. The sequence node survives a missing name or
    // keyword.
    r = p && SqlGeneratedParserUtil.consumeToken(b, DERBY_RESTRICT) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_function_statement | drop_index_statement | drop_procedure_statement | drop_role_statement | drop_schema_statement | drop_sequence_statement | drop_synonym_statement | drop_table_statement | drop_trigger_statement | drop_type_statement | drop_view_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    // This is a fast reject, so no alternative is entered unless the next token is DROP.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, DERBY_DROP_STATEMENT, null);
    // Every alternative is pinned on DROP plus its own second keyword, and a pinned partial match
    // returns true. The first alternative whose keyword pair matches therefore ends the chain,
    // even if its reference is missing.
    r = drop_function_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_role_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_synonym_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_type_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP SYNONYM synonym_reference
  public static boolean drop_synonym_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_synonym_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_SYNONYM_STATEMENT, null);
    // Pinned on DROP SYNONYM. The synonym reference is the only part that may be missing without
    // losing the node.
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_SYNONYM);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SYNONYM_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TABLE table_reference
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_TABLE_STATEMENT, null);
    // Pinned on DROP TABLE, so a bare "DROP TABLE" still yields a table-drop node.
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_TABLE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP TRIGGER trigger_reference
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, DERBY_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, DERBY_DROP_TRIGGER_STATEMENT, null);
    p = r = SqlGeneratedParserUtil.consumeTokens(b, 2, DERBY_DROP, DERBY_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
