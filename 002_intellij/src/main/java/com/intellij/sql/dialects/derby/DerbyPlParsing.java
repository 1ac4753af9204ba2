package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Derby routines: CREATE FUNCTION and CREATE PROCEDURE with their Java routine options. Derby has no
 * procedural language of its own; a routine names a public static Java method (EXTERNAL NAME).
 */
public class DerbyPlParsing {

  /* ********************************************************** */
  // CREATE FUNCTION function_reference parameter_list RETURNS (TABLE table_columns | type_element) routine_option*
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    // Both CREATE and FUNCTION must match before the pin takes effect. CREATE PROCEDURE or CREATE
    // TABLE falls through to other rules with nothing consumed.
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_CREATE_FUNCTION_STATEMENT, null);
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_FUNCTION);
    p = r; // pin = 2
    // Each later part is still attempted after an error, so a bad name does not stop the parameter
    // list, RETURNS clause and options from being parsed.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    // routine_options never fails, so it only adds its options and leaves r as it was.
    r = p && routine_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE PROCEDURE procedure_reference parameter_list routine_option*
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    if (!nextTokenIs(b, DERBY_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_CREATE_PROCEDURE_STATEMENT, null);
    r = consumeTokens(b, 2, DERBY_CREATE, DERBY_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && report_error_(b, parameter_list(b, l + 1)) && r;
    r = p && routine_options(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (IN | OUT | INOUT)? name? type_element
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_PARAMETER_DEFINITION, "<parameter definition>");
    // At most one mode word is taken, and OUT is tried only when IN is absent.
    if (!consumeToken(b, DERBY_IN)) {
      if (!consumeToken(b, DERBY_OUT)) consumeToken(b, DERBY_INOUT);
    }
    // The name is optional: "(INT)" declares an unnamed parameter. A word followed by another word
    // or by '(' is the name; a word right before ',' or ')' is the type.
    parameter_definition_name(b, l + 1);
    // type_element is the only required part. When it fails the node is rolled back, because the
    // section is not pinned.
    r = DerbyDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // name type_element, tried as a whole and rolled back when the name is really the type
  private static boolean parameter_definition_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_name")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = parseIdentifier(b, l + 1);
    r = r && DerbyDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    // The _AND_ section rewinds the lookahead, so the name is consumed a second time only after
    // "name type" was seen to fit. In "(x INT)" the check passes and x becomes the name; in
    // "(INT)" it fails and INT is left for type_element.
    return r && parseIdentifier(b, l + 1);
  }

  /* ********************************************************** */
  // p_opt_list<<parameter_definition>>
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = p_opt_list(b, l + 1, parameter_definition_parser_);
    exit_section_(b, m, DERBY_PARAMETER_LIST, r);
    return r;
  }

  // '(' parameter_definition (',' parameter_definition)* ')' | '(' ')'
  private static boolean p_opt_list(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "p_opt_list")) return false;
    boolean r, p1;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p1 = r; // pin = 1
    // An immediate ')' skips the items, so "()" is an empty parameter list with no error.
    if (r && !nextTokenIs(b, DERBY_RIGHT_PAREN)) {
      // Unlike the shared p_opt_list, items go through comma_list, which sets no per-item
      // recovery.
      r = report_error_(b, DerbyGeneratedParser.comma_list(b, l + 1, p));
    }
    r = p1 && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p1, null);
    return r || p1;
  }

  /* ********************************************************** */
  // RETURNS (TABLE '(' name type_element (',' name type_element)* ')' | type_element)
  static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    if (!nextTokenIs(b, DERBY_RETURNS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_RETURNS_CLAUSE, null);
    r = consumeToken(b, DERBY_RETURNS);
    p = r; // pin = 1
    // TABLE switches to a parenthesised list of name-type columns; otherwise a single type
    // follows.
    if (consumeToken(b, DERBY_TABLE)) {
      r = DerbyGeneratedParser.p_list(b, l + 1, table_column_parser_);
    }
    else {
      r = DerbyDdlParsing.type_element(b, l + 1);
    }
    // RETURNS alone pins the clause, so a missing or broken type is an error inside
    // DERBY_RETURNS_CLAUSE.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // name type_element
  private static boolean table_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_column")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_COLUMN_DEFINITION, null);
    // Unlike parameter_definition, a table column must have a name.
    r = parseIdentifier(b, l + 1);
    r = r && DerbyDdlParsing.type_element(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // routine_option*
  static boolean routine_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_options")) return false;
    while (true) {
      int c = current_position_(b);
      // Options may come in any order and may repeat. The parser does not reject duplicates or
      // conflicting pairs such as DETERMINISTIC with NOT DETERMINISTIC.
      if (!routine_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "routine_options", c)) break;
    }
    return true;
  }

  // LANGUAGE JAVA | [NOT] DETERMINISTIC | EXTERNAL NAME string | EXTERNAL SECURITY (DEFINER | INVOKER)
  //   | PARAMETER STYLE (JAVA | DERBY | DERBY_JDBC_RESULT_SET) | NO SQL | CONTAINS SQL | READS SQL DATA
  //   | MODIFIES SQL DATA | RETURNS NULL ON NULL INPUT | CALLED ON NULL INPUT | DYNAMIC RESULT SETS number
  static boolean routine_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "routine_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 the whole keyword sequence is required. A partial match fails, and the untyped
    // section rolls it back.
    r = consumeTokens(b, 0, DERBY_LANGUAGE, DERBY_JAVA);
    if (!r) r = consumeToken(b, DERBY_DETERMINISTIC);
    if (!r) r = consumeTokens(b, 0, DERBY_NOT, DERBY_DETERMINISTIC);
    if (!r) r = consumeToken(b, DERBY_EXTERNAL) && (consumeToken(b, DERBY_NAME) && parseString(b, l + 1)
                                                    || consumeToken(b, DERBY_SECURITY) && (consumeToken(b, DERBY_DEFINER) || consumeToken(b, DERBY_INVOKER)));
    if (!r) r = consumeTokens(b, 0, DERBY_PARAMETER, DERBY_STYLE) && (consumeToken(b, DERBY_JAVA) || consumeToken(b, DERBY_DERBY)
                                                                      || consumeToken(b, DERBY_DERBY_JDBC_RESULT_SET));
    if (!r) r = consumeTokens(b, 0, DERBY_NO, DERBY_SQL);
    if (!r) r = consumeTokens(b, 0, DERBY_CONTAINS, DERBY_SQL);
    if (!r) r = consumeTokens(b, 0, DERBY_READS, DERBY_SQL, DERBY_DATA);
    if (!r) r = consumeTokens(b, 0, DERBY_MODIFIES, DERBY_SQL, DERBY_DATA);
    // In CREATE FUNCTION the RETURNS clause is parsed before any option, so there this sequence
    // can only appear after the return type.
    if (!r) r = consumeTokens(b, 0, DERBY_RETURNS, DERBY_NULL, DERBY_ON, DERBY_NULL, DERBY_INPUT);
    if (!r) r = consumeTokens(b, 0, DERBY_CALLED, DERBY_ON, DERBY_NULL, DERBY_INPUT);
    // The count must be a number literal; DYNAMIC RESULT SETS without one fails as a whole.
    if (!r) r = consumeTokens(b, 0, DERBY_DYNAMIC, DERBY_RESULT, DERBY_SETS) && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  final static Parser parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1);
    }
  };
  final static Parser table_column_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_column(b, l + 1);
    }
  };
}
