package com.intellij.sql.dialects.mssql;

import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

// Parser instances for the MS SQL DDL grammar rules.
public class MssqlDdlParsing {
  /**
   * Each field adapts one grammar rule to the stateless Parser interface so helper combinators can
   * take it as an argument. Passing l + 1 makes the call one level deeper than its caller, the
   * same as a direct rule call, which the base utility's recursion guard depends on.
   */
  static final Parser symmetric_key_encrypting_mechanism_parser_ = (b, l) -> symmetric_key_encrypting_mechanism(b, l + 1);
  static final Parser symmetric_key_option_parser_ = (b, l) -> symmetric_key_option(b, l + 1);
  static final Parser table_element_list_0_0_parser_ = (b, l) -> table_element_list_0_0(b, l + 1);
  static final Parser table_element_parser_ = (b, l) -> table_element(b, l + 1);
  static final Parser table_option_parser_ = (b, l) -> table_option(b, l + 1);
  /**
   * The element type passed to parseReference makes the parsed name a table reference node. The
   * other parseReference fields follow this pattern with their own types.
   */
  static final Parser table_ref_parser_ = (b, l) -> MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  static final Parser table_stretch_option_parser_ = (b, l) -> table_stretch_option(b, l + 1);
  static final Parser tcp_option_parser_ = (b, l) -> tcp_option(b, l + 1);
  static final Parser trigger_dml_action_clause_parser_ = (b, l) -> trigger_dml_action_clause(b, l + 1);
  static final Parser trigger_option_parser_ = (b, l) -> trigger_option(b, l + 1);
  static final Parser trigger_ref_parser_ = (b, l) -> MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
  static final Parser update_statistics_option_parser_ = (b, l) -> update_statistics_option(b, l + 1);
  /**
   * Unlike the other reference fields, this one forwards to a rule in MssqlGeneratedParser rather
   * than calling parseReference.
   */
  static final Parser user_or_role_ref_parser_ = (b, l) -> MssqlGeneratedParser.user_or_role_ref(b, l + 1);
  static final Parser user_ref_parser_ = (b, l) -> MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
  /**
   * The expression and WHERE rules belong to other parsing classes, so these wrappers only forward
   * to them.
   */
  static final Parser value_expression_parser_ = (b, l) -> MssqlExpressionParsing.value_expression(b, l + 1);
  static final Parser view_option_parser_ = (b, l) -> view_option(b, l + 1);
  static final Parser view_ref_parser_ = (b, l) -> MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
  static final Parser where_clause_parser_ = (b, l) -> MssqlDmlParsing.where_clause(b, l + 1);
  static final Parser with_incomplete_0_0_parser_ = (b, l) -> with_incomplete_0_0(b, l + 1);
  static final Parser with_option_parser_ = (b, l) -> with_option(b, l + 1);
  static final Parser workload_option_parser_ = (b, l) -> workload_option(b, l + 1);
  static final Parser xml_index_option_parser_ = (b, l) -> xml_index_option(b, l + 1);

}
