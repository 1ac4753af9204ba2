package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  private static boolean updatability_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_OF);
    // OF must be followed by at least one column reference. Otherwise the section rewinds, OF
    // included.
    result = result && OraGeneratedParser.comma_list(builder, level + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * Optional lock option: always returns true unless the recursion guard trips, so the caller
   * never fails on its absence.
   */
  private static boolean updatability_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3")) return false;
    updatability_clause_3_0(builder, level + 1);
    return true;
  }

  private static boolean updatability_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_NOWAIT);
    // WAIT is a separate token from NOWAIT and must be followed by a number, e.g. "WAIT 5"; a bare
    // WAIT fails this alternative.
    if (!result) result = updatability_clause_3_0_1(builder, level + 1);
    // Pin 0 makes SKIP LOCKED all-or-nothing: SKIP without LOCKED fails the alternative and
    // rewinds.
    if (!result) result = parseTokens(builder, 0, ORA_SKIP, ORA_LOCKED);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean updatability_clause_3_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "updatability_clause_3_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_WAIT);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  public static boolean using_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "using_clause")) return false;
    // Cheap token check before any marker is created, so non-matching input costs no section.
    if (!nextTokenIs(builder, ORA_USING)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_USING_CLAUSE, null);
    result = consumeToken(builder, ORA_USING);
    pinned = result;
    // USING pins the clause: a missing or bad column list is reported as an error, but the rule
    // still returns true.
    result = result && OraGeneratedParser.column_list_as_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean with_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_clause")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WITH_CLAUSE, null);
    result = consumeToken(builder, ORA_WITH);
    pinned = result;
    // WITH pins the clause, so a broken query-name list is reported instead of rewinding past
    // WITH.
    result = result && named_query_definition_list(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  static boolean variable_ref_list(PsiBuilder builder, int level) {
    // No recursion guard here; the level is still raised for the list parser.
    return OraGeneratedParser.comma_list(builder, level + 1, variable_ref_parser_);
  }

  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };

  public static boolean values_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "values_expression")) return false;
    if (!nextTokenIs(builder, ORA_VALUES)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_VALUES);
    // Not pinned: without a row constructor the whole section, VALUES included, rewinds and
    // returns false.
    result = result && row_constructor(builder, level + 1);
    exit_section_(builder, marker, ORA_VALUES_EXPRESSION, result);
    return result;
  }

  public static boolean xml_column_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_XML_COLUMN_DEFINITION, "<xml column definition>");
    result = parseIdentifier(builder, level + 1);
    pinned = result;
    // The identifier pins the column definition, so an identifier followed by neither FOR
    // ORDINALITY nor a type is reported, not rolled back.
    result = result && xml_column_definition_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The pin of 1 commits to this branch once FOR is consumed: a missing ORDINALITY is reported
    // as an error, and the type branch below is not tried instead.
    result = parseTokens(builder, 1, ORA_FOR, ORA_ORDINALITY);
    if (!result) result = xml_column_definition_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean xml_column_definition_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = xml_column_definition_1_1_0(builder, level + 1);
    pinned = result;
    // xml_column_definition_1_1_1 always returns true unless the recursion guard trips, so
    // report_error_ adds an error here only in that case.
    result = result && report_error_(builder, xml_column_definition_1_1_1(builder, level + 1));
    // Once the type part is pinned, this still runs when PATH parsing failed, so DEFAULT is parsed
    // after an error. The earlier result is ANDed last so the call is never skipped.
    result = pinned && xml_column_definition_1_1_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = xml_column_definition_1_1_0_0(builder, level + 1);
    // XMLTYPE is tried first so its optional (SEQUENCE) BY REF suffix gets a chance. Any other
    // type is parsed by type_element alone. Each branch runs in its own section, so a failed first
    // branch rewinds before this one.
    if (!result) result = OraDdlParsing.type_element(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean xml_column_definition_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = xml_column_definition_1_1_0_0_0(builder, level + 1);
    pinned = result;
    // The lookahead left XMLTYPE unconsumed, so type_element parses it as the type. Once the
    // lookahead matched, the rule is pinned, and a type_element failure is reported here rather
    // than falling back to the plain type branch.
    result = result && report_error_(builder, OraDdlParsing.type_element(builder, level + 1));
    result = pinned && xml_column_definition_1_1_0_0_2(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // lookahead only: checks for XMLTYPE without consuming it
  private static boolean xml_column_definition_1_1_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, _AND_);
    result = consumeToken(builder, ORA_XMLTYPE);
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean xml_column_definition_1_1_0_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_0_0_2")) return false;
    // The pin of 1 makes the suffix optional until "(" is seen. After that, SEQUENCE ) BY REF are
    // all required and any missing token is reported as an error. The result is ignored because
    // the suffix is optional.
    parseTokens(builder, 1, ORA_LEFT_PAREN, ORA_SEQUENCE, ORA_RIGHT_PAREN, ORA_BY, ORA_REF);
    return true;
  }

  private static boolean xml_column_definition_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_1")) return false;
    xml_column_definition_1_1_1_0(builder, level + 1);
    return true;
  }

  private static boolean xml_column_definition_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_1_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_PATH);
    pinned = result;
    // PATH pins, so PATH without an expression is reported as an error. It does not make the
    // column definition fail.
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean xml_column_definition_1_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_2")) return false;
    xml_column_definition_1_1_2_0(builder, level + 1);
    return true;
  }

  private static boolean xml_column_definition_1_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_column_definition_1_1_2_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ORA_DEFAULT);
    pinned = result;
    // DEFAULT pins in the same way as PATH.
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean xml_columns_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_columns_clause")) return false;
    if (!nextTokenIs(builder, ORA_COLUMNS)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_XML_COLUMNS_CLAUSE, null);
    result = consumeToken(builder, ORA_COLUMNS);
    pinned = result;
    result = result && OraGeneratedParser.comma_list(builder, level + 1, xml_column_definition_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  static final Parser xml_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return xml_column_definition(builder, level + 1);
    }
  };

  public static boolean with_query_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "with_query_expression")) return false;
    if (!nextTokenIs(builder, ORA_WITH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WITH_QUERY_EXPRESSION, "<query expression>");
    // The WITH clause pins this rule, so a missing or bad query after it is reported as an error
    // and the rule still returns true.
    result = with_clause(builder, level + 1);
    pinned = result;
    result = result && top_query_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  public static boolean update_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_statement")) return false;
    if (!nextTokenIs(builder, ORA_UPDATE)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Not pinned at this level, but update_dml_instruction returns true once its target parses. So
    // this rewinds only when UPDATE is not followed by a target.
    result = consumeToken(builder, ORA_UPDATE);
    result = result && update_dml_instruction(builder, level + 1);
    exit_section_(builder, marker, ORA_UPDATE_STATEMENT, result);
    return result;
  }

  static boolean update_upsert(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert")) return false;
    // Same quick exit, accepting either UPDATE or UPSERT.
    if (!nextTokenIs(builder, "", ORA_UPDATE, ORA_UPSERT)) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UPDATE);
    if (!result) result = update_upsert_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_upsert_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UPSERT);
    result = result && update_upsert_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_upsert_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_upsert_1_1")) return false;
    // ALL after UPSERT is optional, and its absence never fails the rule.
    consumeToken(builder, ORA_ALL);
    return true;
  }

  public static boolean update_dml_instruction(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_DML_INSTRUCTION, "<update dml instruction>");
    // Only a failed target makes this rule fail and rewind. Past that point it returns true even
    // with errors.
    result = dml_instruction_target(builder, level + 1);
    pinned = result;
    // The target pins the instruction, so from here on each part is reported rather than rolled
    // back. Each later step puts its call before "&& result", so WHERE, RETURNING and error
    // logging are still parsed after a bad SET clause.
    result = result && report_error_(builder, update_set_clause(builder, level + 1));
    result = pinned && report_error_(builder, update_dml_instruction_2(builder, level + 1)) && result;
    result = pinned && report_error_(builder, update_dml_instruction_3(builder, level + 1)) && result;
    result = pinned && update_dml_instruction_4(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * These three wrappers make WHERE, RETURNING and error logging optional. Each always returns
   * true unless the recursion guard trips.
   */
  private static boolean update_dml_instruction_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_2")) return false;
    dml_where_clause(builder, level + 1);
    return true;
  }

  private static boolean update_dml_instruction_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_3")) return false;
    returning_clause(builder, level + 1);
    return true;
  }

  private static boolean update_dml_instruction_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_dml_instruction_4")) return false;
    error_logging_clause(builder, level + 1);
    return true;
  }

  public static boolean update_set_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause")) return false;
    if (!nextTokenIs(builder, ORA_SET)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_SET_CLAUSE, null);
    result = consumeToken(builder, ORA_SET);
    pinned = result;
    result = result && update_set_clause_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean update_set_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Tried in order ROW, then VALUE(...), then the assignment list. Each alternative is
    // all-or-nothing, so a failed one rewinds before the next is tried.
    result = update_set_clause_1_0(builder, level + 1);
    if (!result) result = update_set_clause_1_1(builder, level + 1);
    if (!result) result = OraGeneratedParser.comma_list(builder, level + 1, update_set_clause_1_2_0_parser_);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_set_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ROW);
    result = result && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean update_set_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "update_set_clause_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Pin 0 requires both tokens. The whole form is VALUE ( name ) = expression, e.g. "SET
    // VALUE(t) = t.x + 1".
    result = consumeTokens(builder, 0, ORA_VALUE, ORA_LEFT_PAREN);
    result = result && parseIdentifier(builder, level + 1);
    result = result && consumeTokens(builder, 0, ORA_RIGHT_PAREN, ORA_OP_EQ);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  static final Parser update_set_clause_1_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return set_assignment(builder, level + 1);
    }
  };

  public static boolean where_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "where_clause")) return false;
    if (!nextTokenIs(builder, ORA_WHERE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_, ORA_WHERE_CLAUSE, null);
    result = consumeToken(builder, ORA_WHERE);
    pinned = result;
    // WHERE pins, so WHERE without a condition is reported as an error and the rule still returns
    // true.
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  static boolean xml_namespace_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_namespace_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = xml_namespace_option_0(builder, level + 1);
    // The second alternative is tried only when no value expression starts the option, because the
    // first one is pinned on the expression.
    if (!result) result = xml_namespace_option_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  private static boolean xml_namespace_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "xml_namespace_option_0")) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = OraExpressionParsing.value_expression(builder, level + 1);
    pinned = result;
    // The expression pins the option, so a missing AS or alias is reported and the option still
    // counts as matched.
    result = result && report_error_(builder, consumeToken(builder, ORA_AS));
    result = pinned && parseIdentifier(builder, level + 1) && result;
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }
}
