package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * DB2 specific rules for stored proc / functions / trigger bodies.
 */
public class Db2PlParsing {

  private static boolean sql_embedded_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ATOMIC);
    // ATOMIC alone is tried first; NOT ATOMIC is accepted only as a whole two-token sequence.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_ATOMIC);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean sql_embedded_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4")) return false;
    // The whole STOP AFTER FIRST n STATEMENTS clause is optional, so its result is ignored and
    // this rule always succeeds; a partial match is rolled back by the inner section.
    sql_embedded_statement_4_0(b, l + 1);
    return true;
  }

  private static boolean sql_embedded_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_embedded_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_STOP, DB2_AFTER, DB2_FIRST);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    r = r && consumeToken(b, DB2_STATEMENTS);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean sql_statement_embedded(PsiBuilder b, int l) {
    // Delegates to the dialect's general statement rule, one level deeper, so any DB2 statement
    // can appear as an embedded statement.
    return Db2GeneratedParser.statement(b, l+1);
  }

  /*
   * sqlexception_or_warning ::= DB2_SQLEXCEPTION | DB2_SQLWARNING | DB2_NOT DB2_FOUND
   */
  static boolean sqlexception_or_warning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlexception_or_warning")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_SQLEXCEPTION);
    if (!r) r = consumeToken(b, DB2_SQLWARNING);
    // NOT FOUND must appear as both tokens together; a lone NOT is rejected.
    if (!r) r = parseTokens(b, 0, DB2_NOT, DB2_FOUND);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * sqlstate_or_condition ::= sqlstate_or_condition_0 | condition_reference
   */
  static boolean sqlstate_or_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The SQLSTATE form is tried first because it begins with a keyword; only when it fails is the
    // input read as a condition name reference.
    r = sqlstate_or_condition_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONDITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * DB2_SQLSTATE DB2_VALUE? string
   */
  private static boolean sqlstate_or_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokenFast(b, DB2_SQLSTATE);
    // The VALUE keyword is optional, so both "SQLSTATE '01000'" and "SQLSTATE VALUE '01000'" are
    // accepted.
    r = r && sqlstate_or_condition_0_1(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DB2_VALUE?
  private static boolean sqlstate_or_condition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sqlstate_or_condition_0_1")) return false;
    consumeTokenFast(b, DB2_VALUE);
    return true;
  }

  /*
   * statement_declarations ::= comma_list[statement_name_definition] STATEMENT
   */
  static boolean statement_declarations(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_declarations")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Names are separated by commas and the list must be followed by the STATEMENT keyword, for
    // example "s1, s2 STATEMENT".
    r = Db2GeneratedParser.comma_list(b, l + 1, statement_name_definition_parser_);
    r = r && consumeToken(b, DB2_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  static final Parser statement_name_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return statement_name_definition(b, l + 1);
    }
  };

  /*
  * DDL definition for a statement name
  * statement_name_definition ::= statement_reference
  */
  public static boolean statement_name_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_name_definition")) return false;
    // The marker is tagged with the statement name definition type and a display name used in
    // error messages when the reference is missing.
    Marker m = enter_section_(b, l, _NONE_, DB2_STATEMENT_NAME_DEFINITION, "<statement name definition>");
    boolean p;
    p = parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_STATEMENT_REFERENCE);
    exit_section_(b, l, m, p, false, null);
    return p;
  }

  /*
   * table_type_element ::= table_type_element_0 p_list[table_type_element_1_0]
   */
  public static boolean table_type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element")) return false;
    // Only ROW or TABLE can start this element; checking the next token first avoids creating a
    // marker for input that cannot match.
    if (!nextTokenIs(b, "<table type element>", DB2_ROW, DB2_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DB2_TYPE_ELEMENT, "<table type element>");
    r = table_type_element_0(b, l + 1);
    r = r && Db2GeneratedParser.p_list(b, l + 1, table_type_element_1_0_parser_);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /*
   * table_type_element_0 ::= DB2_ROW | DB2_TABLE
   */
  private static boolean table_type_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_ROW);
    if (!r) r = consumeToken(b, DB2_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * column_intype_definition (AS LOCATOR)?
   */
  private static boolean table_type_element_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_intype_definition(b, l + 1);
    r = r && table_type_element_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS LOCATOR)?
  private static boolean table_type_element_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_element_1_0_1")) return false;
    // AS LOCATOR is optional; a lone AS is not consumed, and this rule succeeds either way.
    parseTokens(b, 0, DB2_AS, DB2_LOCATOR);
    return true;
  }

  static final Parser table_type_element_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_type_element_1_0(b, l + 1);
    }
  };

  /*
   * THEN block_statement_list
   */
  public static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    if (!nextTokenIs(b, DB2_THEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DB2_THEN_CLAUSE, null);
    r = consumeToken(b, DB2_THEN);
    // Pinning on THEN means that once the keyword is consumed this rule reports success even if
    // the statement list fails, so errors are kept inside the then clause instead of rolling back
    // to an outer alternative.
    p = r; // pin = 1
    r = r && block_statement_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p makes a consumed THEN count as a match, which is what keeps callers from
    // trying other branches.
    return r || p;
  }

  /*
   * type_definition_tail ::=
   *   AS ROW type_definition_tail_0_2
   *   | AS type_definition_tail_1_1 CURSOR
   *   | AS type_element type_definition_tail_2_2
   *   | type_definition_tail_3_0 type_definition_tail_3_1 type_definition_tail_3_2 type_definition_tail_3_3
   */
  static boolean type_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Order matters: the AS ROW and AS ... CURSOR branches are tried before the general AS
    // type_element branch so that ROW and CURSOR are not taken as type names; the last branch has
    // only optional parts and can match empty input.
    r = type_definition_tail_0(b, l + 1);
    if (!r) r = type_definition_tail_1(b, l + 1);
    if (!r) r = type_definition_tail_2(b, l + 1);
    // This branch always succeeds, even with no tokens consumed, so type_definition_tail never
    // fails and any branch placed after it would be unreachable.
    if (!r) r = type_definition_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS ROW type_definition_tail_0_2
   */
  private static boolean type_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, DB2_AS, DB2_ROW);
    r = r && type_definition_tail_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * p_list[field_definition] | anchored_data_type
   */
  private static boolean type_definition_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A parenthesized field list is tried before an anchored type.
    r = Db2GeneratedParser.p_list(b, l + 1, field_definition_parser_);
    if (!r) r = Db2DdlParsing.anchored_data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS type_definition_tail_1_1 CURSOR
   */
  private static boolean type_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && type_definition_tail_1_1(b, l + 1);
    r = r && consumeToken(b, DB2_CURSOR);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_1_1_0?
   */
  private static boolean type_definition_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_1")) return false;
    // The type before CURSOR is optional, so "AS CURSOR" by itself is accepted.
    type_definition_tail_1_1_0(b, l + 1);
    return true;
  }

  /*
   * anchored_data_type | type_reference
   */
  private static boolean type_definition_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // An anchored data type is tried before a plain type reference.
    r = Db2DdlParsing.anchored_data_type(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * AS type_element type_definition_tail_2_2
   */
  private static boolean type_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    r = r && type_definition_tail_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * distinct_type_options?
   */
  private static boolean type_definition_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_2_2")) return false;
    distinct_type_options(b, l + 1);
    return true;
  }

  /*
   * type_definition_tail_3_0 type_definition_tail_3_1 type_definition_tail_3_2 type_definition_tail_3_3
   */
  private static boolean type_definition_tail_3(PsiBuilder b, int l) {
    // Every part here is optional or a zero-or-more loop, so this sequence can succeed without
    // consuming anything.
    if (!recursion_guard_(b, l, "type_definition_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = type_definition_tail_3_0(b, l + 1);
    r = r && type_definition_tail_3_1(b, l + 1);
    r = r && type_definition_tail_3_2(b, l + 1);
    r = r && type_definition_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_3_0_0?
   */
  private static boolean type_definition_tail_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_0")) return false;
    type_definition_tail_3_0_0(b, l + 1);
    return true;
  }

  /*
   * UNDER type_reference
   */
  private static boolean type_definition_tail_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_UNDER);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_definition_tail_3_1_0?
   */
  private static boolean type_definition_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_1")) return false;
    type_definition_tail_3_1_0(b, l + 1);
    return true;
  }

  /*
   * AS p_list[attribute_definition]
   */
  private static boolean type_definition_tail_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_AS);
    r = r && Db2GeneratedParser.p_list(b, l + 1, attribute_definition_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_structured_option *
   */
  private static boolean type_definition_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_2")) return false;
    while (true) {
      int _c = current_position_(b);
      if (!type_structured_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_definition_tail_3_2", _c)) break;
    }
    return true;
  }

  /*
   * comma_list[method_definition]?
   */
  private static boolean type_definition_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_tail_3_3")) return false;
    // The method definitions are optional; the list result is ignored so that a type without
    // methods still parses.
    Db2GeneratedParser.comma_list(b, l + 1, method_definition_parser_);
    return true;
  }

  static final Parser attribute_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return attribute_definition(b, l + 1);
    }
  };

  static final Parser field_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return field_definition(b, l + 1);
    }
  };

  static final Parser method_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return method_definition(b, l + 1);
    }
  };

  /*
   * type_mapping_definition_tail ::=
   *  from_to type_mapping_definition_tail_1 type_element from_to remote_server type_mapping_definition_tail_5 TYPE type_element_built_in type_mapping_definition_tail_8
   */
  static boolean type_mapping_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail")) return false;
    // Quick rejection: the tail must start with FROM or TO, so other tokens fail before a section
    // marker is created.
    if (!nextTokenIs(b, "", DB2_FROM, DB2_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_to(b, l + 1);
    r = r && type_mapping_definition_tail_1(b, l + 1);
    r = r && Db2DdlParsing.type_element(b, l + 1);
    // FROM or TO appears twice: once before the local type and once before the remote server part.
    r = r && from_to(b, l + 1);
    r = r && remote_server(b, l + 1);
    r = r && type_mapping_definition_tail_5(b, l + 1);
    r = r && consumeToken(b, DB2_TYPE);
    r = r && Db2DdlParsing.type_element_built_in(b, l + 1);
    r = r && type_mapping_definition_tail_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * (LOCAL TYPE)?
   */
  private static boolean type_mapping_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_1")) return false;
    // LOCAL TYPE is optional and is consumed only as a complete pair.
    parseTokens(b, 0, DB2_LOCAL, DB2_TYPE);
    return true;
  }

  /*
   * DB2_REMOTE?
   */
  private static boolean type_mapping_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_5")) return false;
    consumeToken(b, DB2_REMOTE);
    return true;
  }

  /*
   *  type_mapping_definition_tail_8_0?
   */
  private static boolean type_mapping_definition_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8")) return false;
    type_mapping_definition_tail_8_0(b, l + 1);
    return true;
  }


  /*
   * for_data
   * | (type_mapping_definition_tail_8_0_1)
   */
  private static boolean type_mapping_definition_tail_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The FOR data clause is tried before the parenthesized form.
    r = Db2DdlParsing.for_data(b, l + 1);
    if (!r) r = type_mapping_definition_tail_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * LEFT_PAREN type_mapping_item (type_mapping_definition_tail_8_0_1_2)? RIGHT_PAREN (type_mapping_definition_tail_8_0_1_4)?
   */
  private static boolean type_mapping_definition_tail_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, DB2_LEFT_PAREN);
    r = r && type_mapping_item(b, l + 1);
    r = r && type_mapping_definition_tail_8_0_1_2(b, l + 1);
    r = r && consumeToken(b, DB2_RIGHT_PAREN);
    // The trailing part after the closing parenthesis is optional.
    r = r && type_mapping_definition_tail_8_0_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * type_mapping_definition_tail_8_0_1_2_0?
   */
  private static boolean type_mapping_definition_tail_8_0_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_mapping_definition_tail_8_0_1_2")) return false;
    type_mapping_definition_tail_8_0_1_2_0(b, l + 1);
    return true;
  }

}
