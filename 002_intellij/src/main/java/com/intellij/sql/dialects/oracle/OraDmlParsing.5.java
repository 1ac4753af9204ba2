package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  /**
   * Adapters that let p_list and p_item call a rule through the Parser interface. Each one adds
   * one to the nesting depth, like a direct call.
   */
  static final GeneratedParserUtilBase.Parser json_table_column_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.json_table_column_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser json_table_expression_inner_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.json_table_expression_inner(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser top_query_expression_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDmlParsing.top_query_expression(b, l + 1);
    }
  };

  // (CONDITIONAL | UNCONDITIONAL)
  private static boolean json_query_wrapper_clause_0_1_1_0(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule when the depth l grows too large, so deeply nested input
    // cannot overflow the stack.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_0_1_1_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = OraGeneratedParserUtil.consumeToken(b, ORA_CONDITIONAL);
    if (!r) r = OraGeneratedParserUtil.consumeToken(b, ORA_UNCONDITIONAL);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ARRAY?
  private static boolean json_query_wrapper_clause_1(PsiBuilder b, int l) {
    // An optional element: the result of consumeToken is ignored and the rule always succeeds,
    // whether or not ARRAY is present.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_query_wrapper_clause_1")) return false;
    OraGeneratedParserUtil.consumeToken(b, ORA_ARRAY);
    return true;
  }

  /* ********************************************************** */
  // json_table_column_definition_0 | json_table_column_definition_1
  public static boolean json_table_column_definition(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition")) return false;
    boolean r;
    // The element type names the node this rule produces, and the string is the label shown in
    // error messages when it fails.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_COLUMN_DEFINITION, "<json table column definition>");
    r = json_table_column_definition_0(b, l + 1);
    if (!r) r = json_table_column_definition_1(b, l+1);
    // Pinned is false because this rule only chooses between alternatives. When neither matches,
    // the section is dropped and the name given on entry is used for the error.
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NESTED PATH json_basic_path_expr json_table_columns_clause
  private static boolean json_table_column_definition_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, ORA_NESTED, ORA_PATH);
    p = r;
    // report_error_ wraps the result so a missing path is recorded as an error at this point while
    // parsing goes on.
    r = r && OraGeneratedParserUtil.report_error_(b, json_basic_path_expr(b, l + 1));
    // In "p && X && r", X runs before r is checked. Once pinned, the columns clause is still
    // parsed after a bad path, so one error does not hide the rest of the definition.
    r = p && json_table_columns_clause(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned rule reports success even when later parts failed. Callers
    // see a committed node with errors in it rather than a backtrack.
    return r || p;
  }

  // identifier json_table_column_definition_1_1
  private static boolean json_table_column_definition_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // Committed after the identifier, so a column name with a bad or missing type still yields a
    // column-definition node and does not fall back to other rules.
    p = r;
    r = r && json_table_column_definition_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_query_return_type FORMAT JSON json_table_column_definition_1_1_0_3 PATH json_basic_path_expr json_table_column_definition_1_1_0_6 | json_value_return_type json_table_column_definition_1_1_1_1 PATH json_basic_path_expr json_table_column_definition_1_1_1_4 | FOR ORDINALITY
  private static boolean json_table_column_definition_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    // Ordered choice: the first alternative that matches wins. The FORMAT JSON form must come
    // before the plain value form, or its return type would be taken by the value form and FORMAT
    // would be left unparsed.
    r = json_table_column_definition_1_1_0(b, l + 1);
    if (!r) r = json_table_column_definition_1_1_1(b, l + 1);
    if (!r) r = parseTokens(b, 2, ORA_FOR, ORA_ORDINALITY);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_query_return_type (FORMAT JSON) json_table_column_definition_1_1_0_3 PATH json_basic_path_expr json_table_column_definition_1_1_0_6
  private static boolean json_table_column_definition_1_1_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = json_query_return_type(b, l + 1);
    r = r && consumeTokens(b, 2, ORA_FORMAT, ORA_JSON);
    // The pin sits after FORMAT JSON, not after the return type, so a column type without FORMAT
    // JSON rolls back here and the next alternative can still read it as a json_value_return_type.
    p = r;
    r = r && report_error_(b, json_table_column_definition_1_1_0_3(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_PATH)) && r;
    r = p && report_error_(b, json_basic_path_expr(b, l + 1)) && r;
    r = p && json_table_column_definition_1_1_0_6(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_query_wrapper_clause?
  private static boolean json_table_column_definition_1_1_0_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0_3")) return false;
    json_query_wrapper_clause(b, l + 1);
    return true;
  }

  // json_query_on_error_clause?
  private static boolean json_table_column_definition_1_1_0_6(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_0_6")) return false;
    json_query_on_error_clause(b, l + 1);
    return true;
  }

  // json_value_return_type json_table_column_definition_1_1_1_1 PATH json_basic_path_expr json_table_column_definition_1_1_1_4
  private static boolean json_table_column_definition_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = json_value_return_type(b, l + 1);
    p = r;
    r = r && report_error_(b, json_table_column_definition_1_1_1_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_PATH)) && r;
    r = p && report_error_(b, json_basic_path_expr(b, l + 1)) && r;
    r = p && json_table_column_definition_1_1_1_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXISTS?
  private static boolean json_table_column_definition_1_1_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1_1")) return false;
    consumeToken(b, OraTypes.ORA_EXISTS);
    return true;
  }

  // json_exists_on_error_clause?
  private static boolean json_table_column_definition_1_1_1_4(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_column_definition_1_1_1_4")) return false;
    json_exists_on_error_clause(b, l + 1);
    return true;
  }

  // COLUMNS <<p_list json_table_column_definition>>
  public static boolean json_table_columns_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_columns_clause")) return false;
    // Checking the next token first avoids creating a marker when COLUMNS is absent.
    if (!nextTokenIs(b, ORA_COLUMNS)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_COLUMNS_CLAUSE, null);
    r = consumeToken(b, ORA_COLUMNS);
    p = r;
    // Committed after COLUMNS, so an empty or broken list is reported inside this clause rather
    // than rolling COLUMNS back.
    r = r && OraGeneratedParser.p_list(b, l + 1, json_table_column_definition_parser_);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JSON_TABLE LEFT_PAREN <<p_item json_table_expression_inner>> RIGHT_PAREN
  public static boolean json_table_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression")) return false;
    if (!nextTokenIs(b, ORA_JSON_TABLE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    // With pin 1, JSON_TABLE alone commits the sequence. Since line 170 already checked that
    // token, the rule always commits once it gets here, even without LEFT_PAREN.
    r = consumeTokens(b, 1, ORA_JSON_TABLE, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, json_table_expression_inner_parser_));
    // The closing paren is consumed before the inner result is checked, so a broken inner part
    // still leaves the parenthesis matched.
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // json_table_value COMMA json_basic_path_expr json_table_on_error_clause? json_table_columns_clause
  static boolean json_table_expression_inner(PsiBuilder b, int l) {
    // No pin here, so this is all-or-nothing: if any part fails, the whole section, from the value
    // to the columns clause, is rolled back.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression_inner")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = json_table_value(b, l + 1);
    r = r && consumeToken(b, ORA_COMMA);
    r = r && json_basic_path_expr(b, l + 1);
    r = r && json_table_expression_inner_3(b, l + 1);
    r = r && json_table_columns_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // json_table_on_error_clause?
  private static boolean json_table_expression_inner_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_expression_inner_3")) return false;
    json_table_on_error_clause(b, l + 1);
    return true;
  }

  // (ERROR | NULL | (DEFAULT expression)) ON ERROR
  public static boolean json_table_on_error_clause(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_JSON_TABLE_ON_ERROR_CLAUSE, "<json table on error clause>");
    r = json_table_on_error_clause_0(b, l + 1);
    p = r;
    // Pinned on the chosen action, so ERROR, NULL or DEFAULT without the following ON ERROR is
    // reported as an error, not backtracked.
    r = r && OraGeneratedParserUtil.report_error_(b, consumeTokens(b, -1, ORA_ON, ORA_ERROR));
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ERROR | NULL | (DEFAULT expression))
  private static boolean json_table_on_error_clause_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause_0")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, ORA_ERROR);
    if (!r) r = consumeToken(b, ORA_NULL);
    // DEFAULT is tried last because ERROR and NULL are single tokens. The DEFAULT branch pins on
    // its keyword, so DEFAULT with a bad expression still counts as this branch.
    if (!r) r = json_table_on_error_clause_0_2(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT expression
  private static boolean json_table_on_error_clause_0_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_on_error_clause_0_2")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_DEFAULT);
    p = r;
    r = r && OraGeneratedParserUtil.parseSimpleExpression(b, l + 1, 5);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //  value_expression (FORMAT JSON)?
  static boolean json_table_value(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_value")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = OraExpressionParsing.value_expression(b, l + 1);
    p = r;
    r = r && json_table_value_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (FORMAT JSON)?
  private static boolean json_table_value_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_table_value_1")) return false;
    // The result is ignored, so the FORMAT JSON suffix is optional and the value is accepted with
    // or without it.
    parseTokens(b, 1, ORA_FORMAT, ORA_JSON);
    return true;
  }

  // varchar_type | NUMBER length_and_opt_precision? | DATE | TIMESTAMP (WITH TIME ZONE)? | SDO_GEOMETRY
  public static boolean json_value_return_type(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type")) return false;
    boolean r;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_TYPE_ELEMENT, "<json value return type>");
    // varchar_type is tried first, and any later type alternative is only reached when it fails.
    r = OraDdlParsing.varchar_type(b, l + 1);
    if (!r) r = json_value_return_type_1(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DATE);
    if (!r) r = json_value_return_type_3(b, l + 1);
    if (!r) r = consumeToken(b, ORA_SDO_GEOMETRY);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // NUMBER length_and_opt_precision?
  private static boolean json_value_return_type_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_1")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_NUMBER);
    // NUMBER alone is enough, and the precision part is optional.
    p = r;
    r = r && json_value_return_type_1_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // length_and_opt_precision?
  private static boolean json_value_return_type_1_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_1_1")) return false;
    OraDdlParsing.length_and_opt_precision(b, l + 1);
    return true;
  }

  // TIMESTAMP (WITH TIME ZONE)?
  private static boolean json_value_return_type_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_3")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TIMESTAMP);
    // TIMESTAMP alone is enough, and WITH TIME ZONE is optional.
    p = r;
    r = r && json_value_return_type_3_1(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (WITH TIME ZONE)?
  private static boolean json_value_return_type_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "json_value_return_type_3_1")) return false;
    parseTokens(b, 1, ORA_WITH, ORA_TIME, ORA_ZONE);
    return true;
  }

  // LATERAL LEFT_PAREN <<p_item top_query_expression>> RIGHT_PAREN
  public static boolean lateral_query_expression(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "lateral_query_expression")) return false;
    if (!nextTokenIs(b, ORA_LATERAL)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_EXPLICIT_TABLE_EXPRESSION, null);
    r = consumeTokens(b, 1, ORA_LATERAL, ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, top_query_expression_parser_));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // inner_table_op_tail
  static boolean left_inner_table_op_tail(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "left_inner_table_op_tail")) return false;
    boolean r;
    // _LEFT_INNER_ makes this node take in the node finished just before it, instead of starting a
    // new node at the current token.
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _LEFT_INNER_);
    r = inner_table_op_tail(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [MAIN model_name] model_column_clauses cell_reference_options? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = main_model_0(b, l + 1);
    r = r && model_column_clauses(b, l + 1);
    // The pin follows the column clauses, not MAIN. The MAIN part is optional, so nothing is
    // committed until the column clauses have matched.
    p = r;
    r = r && report_error_(b, main_model_2(b, l + 1));
    // The rules part is required once pinned. A missing one turns the result false, but the rule
    // still returns true through p.
    r = p && model_rules_clause_part(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ MAIN model_name ]?
  private static boolean main_model_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0")) return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // MAIN model_name
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_0_0")) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_MAIN);
    p = r;
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // cell_reference_options?
  private static boolean main_model_2(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "main_model_2")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // DELETE dml_where_clause
  public static boolean merge_delete_dml_instruction(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_delete_dml_instruction")) return false;
    // A DELETE keyword commits this rule, and the where clause that follows is then mandatory
    // inside it.
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = consumeToken(b, ORA_DELETE);
    p = r;
    r = r && dml_where_clause(b, l + 1);
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // merge_into_clause merge_using_clause merge_on_clause merge_dml_instruction_3 merge_dml_instruction_4
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // Fast rejection: this rule is only attempted when the next token is INTO, and no marker is
    // created otherwise.
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = OraGeneratedParserUtil.enter_section_(b, l, _NONE_, ORA_DML_INSTRUCTION, null);
    r = merge_into_clause(b, l + 1);
    p = r;
    // Each later clause is wrapped in report_error_, so once the into clause matched, a missing
    // using or on clause is reported and the remaining clauses are still tried.
    r = r && report_error_(b, merge_using_clause(b, l + 1));
    r = p && report_error_(b, merge_on_clause(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_3(b, l + 1)) && r;
    r = p && merge_dml_instruction_4(b, l + 1) && r;
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
