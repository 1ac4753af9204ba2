package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

/**
 * Parsing rules for MySQL data-manipulation pieces: HAVING, import/export options,
 * index hints and index keys.
 */
@SuppressWarnings({"UnusedAssignment", "LiteralAsArgToStringEquals", "ConstantIfStatement", "SimplifiableIfStatement"})
public class MysqlDmlParsing {

  /* ********************************************************** */
  // FIRST | NEXT
  private static boolean handler_statement_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_statement_clause_2_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = consumeToken(b, MYSQL_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [where_clause]
  private static boolean handler_statement_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_statement_clause_2_2")) return false;
    // The WHERE clause is optional: its result is ignored and this always returns true.
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [limit_clause]
  private static boolean handler_statement_clause_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "handler_statement_clause_2_3")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, MYSQL_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_HAVING_CLAUSE, null);
    r = consumeToken(b, MYSQL_HAVING);
    p = r; // pin
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Once HAVING is consumed the clause counts as present even if no value expression follows.
    // The caller sees true and does not back up over HAVING.
    return r || p;
  }

  /* ********************************************************** */
  // TERMINATED BY string
  //   | [OPTIONALLY] ENCLOSED BY string
  //   | ESCAPED BY string
  public static boolean import_export_field_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IMPORT_EXPORT_FIELD_OPTION, "<import export field option>");
    boolean r;
    r = import_export_field_option_0(b, l + 1);
    // Each alternative runs in its own section that is dropped on failure, so the next one starts
    // from the same token.
    if (!r) r = import_export_field_option_1(b, l + 1);
    if (!r) r = import_export_field_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_field_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_TERMINATED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY] ENCLOSED BY string
  private static boolean import_export_field_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_field_option_1_0(b, l + 1);
    // When OPTIONALLY is absent, ENCLOSED must come next or the whole alternative is rolled back.
    r = r && consumeTokens(b, 0, MYSQL_ENCLOSED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OPTIONALLY]
  private static boolean import_export_field_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_1_0")) return false;
    // OPTIONALLY is optional, so the result of consuming it is ignored and the rule still
    // succeeds.
    consumeToken(b, MYSQL_OPTIONALLY);
    return true;
  }

  // ESCAPED BY string
  private static boolean import_export_field_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_field_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_ESCAPED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // STARTING BY string
  //   | TERMINATED BY string
  public static boolean import_export_line_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_line_option")) return false;
    // Returns early without opening a marker when the next token is neither STARTING nor
    // TERMINATED. This keeps a failed attempt from recording the rule.
    if (!nextTokenIs(b, "<import export line option>", MYSQL_STARTING, MYSQL_TERMINATED)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_IMPORT_EXPORT_LINE_OPTION, "<import export line option>");
    boolean r;
    r = import_export_line_option_0(b, l + 1);
    if (!r) r = import_export_line_option_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // STARTING BY string
  private static boolean import_export_line_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_line_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_STARTING, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TERMINATED BY string
  private static boolean import_export_line_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_line_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_TERMINATED, MYSQL_BY);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // {
  //   {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  // }?
  // {
  //   LINES import_export_line_option+
  // }?
  static boolean import_export_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Field options come first. In "FIELDS TERMINATED BY ',' LINES TERMINATED BY '\n'", the field
    // loop stops at LINES, so the second TERMINATED BY goes to the line options.
    r = import_export_options_0(b, l + 1);
    // import_export_options_0 always returns true, so the LINES part is always tried. The whole
    // rule can match nothing at all.
    r = r && import_export_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  private static boolean import_export_options_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_0")) return false;
    import_export_options_0_0(b, l + 1);
    return true;
  }

  // {
  //     FIELDS
  //     | COLUMNS
  //   } import_export_field_option+
  private static boolean import_export_options_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_options_0_0_0(b, l + 1);
    r = r && import_export_options_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIELDS
  //     | COLUMNS
  private static boolean import_export_options_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FIELDS);
    if (!r) r = consumeToken(b, MYSQL_COLUMNS);
    exit_section_(b, m, null, r);
    return r;
  }

  // import_export_field_option+
  private static boolean import_export_options_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_0_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_field_option(b, l + 1);
    // A "+" list needs the first option to match. Later failures only end the loop, and the list
    // still succeeds.
    while (r) {
      int c = current_position_(b);
      if (!import_export_field_option(b, l + 1)) break;
      // Stops the loop when an option succeeded without advancing the position. Without it, a
      // match that consumes nothing would repeat forever.
      if (!empty_element_parsed_guard_(b, "import_export_options_0_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // {
  //   LINES import_export_line_option+
  // }?
  private static boolean import_export_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1")) return false;
    import_export_options_1_0(b, l + 1);
    return true;
  }

  // LINES import_export_line_option+
  private static boolean import_export_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_LINES);
    r = r && import_export_options_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // import_export_line_option+
  private static boolean import_export_options_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "import_export_options_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = import_export_line_option(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!import_export_line_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "import_export_options_1_0_1", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR (JOIN | ORDER BY | GROUP BY )
  static boolean index_hint_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_for_clause")) return false;
    // Without FOR this returns false before consuming anything. The optional wrappers at 317, 347
    // and 370 then let the hint go on straight to its parenthesis.
    if (!nextTokenIs(b, MYSQL_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_FOR);
    p = r; // pin
    // After FOR the rule succeeds through the pin even if none of JOIN, ORDER BY or GROUP BY
    // follows.
    r = r && index_hint_for_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // JOIN | ORDER BY | GROUP BY
  private static boolean index_hint_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_for_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_JOIN);
    if (!r) r = parseTokens(b, 1, MYSQL_ORDER, MYSQL_BY);
    if (!r) r = parseTokens(b, 1, MYSQL_GROUP, MYSQL_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // USE (index_key  ( [ index_hint_for_clause ] left_paren index_ref_list?right_paren ))
  //   | IGNORE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  //   | FORCE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  public static boolean index_hint_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option")) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_INDEX_HINT_OPTION, "<index hint option>");
    boolean r;
    r = index_hint_option_0(b, l + 1);
    if (!r) r = index_hint_option_1(b, l + 1);
    if (!r) r = index_hint_option_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // USE (index_key  ( [ index_hint_for_clause ] left_paren index_ref_list?right_paren ))
  private static boolean index_hint_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_USE);
    p = r; // pin
    // The first element after the pin is chained on r alone; from the next line on, p is what
    // decides whether to keep going.
    r = r && report_error_(b, index_key(b, l + 1));
    // Once USE is consumed (p set), every later element is still attempted even if an earlier one
    // failed, so parsing goes on into the parentheses. Putting r last keeps an earlier failure in
    // the result.
    r = p && report_error_(b, index_hint_option_0_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, index_hint_option_0_4(b, l + 1)) && r;
    // The closing parenthesis is the last element, so it is checked without report_error_. Its
    // failure still makes r false, but the rule returns true through p.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Once the keyword is consumed, this returns true even when r is false. The caller's
    // alternatives at 292 and 293 are then not tried for that input.
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  // index_ref_list?
  private static boolean index_hint_option_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_0_4")) return false;
    index_ref_list(b, l + 1);
    return true;
  }

  // IGNORE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  private static boolean index_hint_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_IGNORE);
    p = r; // pin
    r = r && report_error_(b, index_key(b, l + 1));
    r = p && report_error_(b, index_hint_option_1_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    // Unlike USE, IGNORE requires at least one index reference: "IGNORE INDEX ()" fails here,
    // while "USE INDEX ()" is accepted through index_hint_option_0_4.
    r = p && report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_1_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  // FORCE (index_key ( [ index_hint_for_clause ] left_paren index_ref_list  right_paren) )
  private static boolean index_hint_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, MYSQL_FORCE);
    p = r; // pin
    r = r && report_error_(b, index_key(b, l + 1));
    r = p && report_error_(b, index_hint_option_2_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, index_ref_list(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ index_hint_for_clause ]
  private static boolean index_hint_option_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_2_2")) return false;
    index_hint_for_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // index_hint_option ([comma] index_hint_option)*
  static boolean index_hint_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4);
    r = index_hint_option(b, l + 1);
    p = r; // pin
    r = r && index_hint_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ([comma] index_hint_option)*
  private static boolean index_hint_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_hint_option_list_1_0(b, l + 1)) break;
      // Ends the repetition if a pass consumed nothing. Since the comma is optional, each pass
      // must still consume a whole index_hint_option.
      if (!empty_element_parsed_guard_(b, "index_hint_option_list_1", c)) break;
      // The position is taken again after every pass, so the guard compares against the start of
      // the current pass.
      c = current_position_(b);
    }
    return true;
  }

  // [comma] index_hint_option
  private static boolean index_hint_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma is optional, so "USE INDEX (a) IGNORE INDEX (b)" is accepted as well as the
    // comma-separated form.
    r = index_hint_option_list_1_0_0(b, l + 1);
    r = r && index_hint_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [comma]
  private static boolean index_hint_option_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hint_option_list_1_0_0")) return false;
    consumeToken(b, MYSQL_COMMA);
    return true;
  }

  /* ********************************************************** */
  // INDEX | KEY
  static boolean index_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_key")) return false;
    // Returns early without opening a marker unless the next token is INDEX or KEY.
    if (!nextTokenIs(b, "", MYSQL_INDEX, MYSQL_KEY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

}
