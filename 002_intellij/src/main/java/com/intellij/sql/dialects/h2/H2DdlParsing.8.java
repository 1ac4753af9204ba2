package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class H2DdlParsing {
  // number [',' number]
  private static boolean scale_and_precision_1_0_1(PsiBuilder b, int l) {
    // Returns false without consuming anything when the nesting level is too deep; every rule
    // below starts with the same guard.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && scale_and_precision_1_0_1_1(b, l + 1);
    // On failure the section is rolled back, so a number followed by nothing usable leaves the
    // input untouched.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [',' number]
  private static boolean scale_and_precision_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1_1")) return false;
    // Optional part: its result is ignored and this always succeeds.
    scale_and_precision_1_0_1_1_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean scale_and_precision_1_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "scale_and_precision_1_0_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_COMMA);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // For input "10," with no second number, the comma is rolled back. The optional wrapper still
    // succeeds and leaves the comma for the caller.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SELECTIVITY [ number | '(' number ')' ]
  static boolean selectivity_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause")) return false;
    // Cheap look-ahead: leaves without opening a section when the next token is not SELECTIVITY.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_SELECTIVITY)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_SELECTIVITY);
    // Pinned on SELECTIVITY. Once it is consumed the clause counts as matched, and a missing or
    // malformed value is reported as an error instead of backtracking.
    p = r;
    r = r && selectivity_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | '(' number ')'
  private static boolean selectivity_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    // The bare number is tried first. The parenthesised form "(5)" is tried only when no number
    // follows.
    if (!r) r = selectivity_clause_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' number ')'
  private static boolean selectivity_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "selectivity_clause_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [if_not_exists] column_definition [(BEFORE | AFTER) column_reference]
  static boolean single_column(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = single_column_0(b, l + 1);
    r = r && column_definition(b, l + 1);
    r = r && single_column_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [if_not_exists]
  private static boolean single_column_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_0")) return false;
    // IF NOT EXISTS is optional; the column definition is required either way.
    if_not_exists(b, l + 1);
    return true;
  }

  // [(BEFORE | AFTER) column_reference]
  private static boolean single_column_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2")) return false;
    // The position clause is optional. A BEFORE or AFTER with no column reference after it is
    // rolled back, and this still succeeds.
    single_column_2_0(b, l + 1);
    return true;
  }

  // (BEFORE | AFTER) column_reference
  private static boolean single_column_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = single_column_2_0_0(b, l + 1);
    // Only a short column reference is accepted here, never a qualified table.column path.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // BEFORE | AFTER
  private static boolean single_column_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "single_column_2_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_BEFORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_AFTER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' (MAX | number [CHAR | K | G | M]) ')'
  static boolean size_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    // Pinned on '('. From here the rule reports success even if the size or ')' is wrong, so
    // errors stay inside the parentheses.
    p = r;
    // report_error_ records a failure of the inner item but does not stop the closing paren from
    // being tried.
    r = r && SqlGeneratedParserUtil.report_error_(b, H2GeneratedParser.p_item(b, l + 1, size_definition_1_0_parser_));
    // Evaluated as p && ')' && r so that ')' is consumed even when the size failed. With r first,
    // a bad size would leave ')' unconsumed.
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MAX | number [CHAR | K | G | M]
  private static boolean size_definition_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MAX is tried before a number. Examples: "(MAX)", "(255)", "(10 K)", "(20 CHAR)".
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_MAX);
    if (!r) r = size_definition_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // number [CHAR | K | G | M]
  private static boolean size_definition_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && size_definition_1_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [CHAR | K | G | M]
  private static boolean size_definition_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1_1")) return false;
    size_definition_1_0_1_1_0(b, l + 1);
    return true;
  }

  // CHAR | K | G | M
  private static boolean size_definition_1_0_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "size_definition_1_0_1_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_CHAR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_K);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_G);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_M);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // check_constraint_definition |
  //unique_constraint_definition |
  //primary_key_definition |
  //foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first matching alternative wins, so the order of the four constraint kinds decides which
    // one claims an input.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r;
    // Constraints are tried before column_definition; a column is attempted only when no
    // constraint form matches.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // A failed element is handed to comma_paren_semicolon_recover_parser_ for recovery, so one bad
    // element does not abort the whole list.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' [table_element (comma_and_not_paren table_element)* [',']] ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_LEFT_PAREN);
    // Pinned on '('. The list reports success once it opens, even if its body or ')' is faulty.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list_1(b, l + 1));
    // ')' is tried regardless of whether the body parsed, for the same reason as in
    // size_definition.
    r = p && SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [table_element (comma_and_not_paren table_element)* [',']]
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1")) return false;
    table_element_list_1_0(b, l + 1);
    return true;
  }

  // table_element (comma_and_not_paren table_element)* [',']
  private static boolean table_element_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = H2GeneratedParser.p_list_item(b, l + 1, table_element_parser_);
    // Pinned on the first element, so a broken tail still leaves the first element in the tree.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list_1_0_1(b, l + 1));
    // The optional trailing comma is consumed even when the repeated part reported an error. It
    // always succeeds, so r carries the loop's result.
    r = p && table_element_list_1_0_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (comma_and_not_paren table_element)*
  private static boolean table_element_list_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_1")) return false;
    while (true) {
      // Position before each iteration, used to detect an iteration that consumed nothing.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!table_element_list_1_0_1_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeded without advancing. Without this, a match that
      // consumes nothing would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_1_0_1", c)) break;
    }
    return true;
  }

  // comma_and_not_paren table_element
  private static boolean table_element_list_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = comma_and_not_paren(b, l + 1);
    // Pinned on comma_and_not_paren. Once it matches, the iteration succeeds even if no element
    // follows, and the missing element is reported.
    p = r;
    r = r && H2GeneratedParser.p_list_item(b, l + 1, table_element_parser_);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // comma ?
  private static boolean table_element_list_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0_2")) return false;
    SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_COMMA);
    return true;
  }

  /* ********************************************************** */
  // ENGINE string ['WITH' comma_list] | NOT PERSISTENT | TRANSACTIONAL
  static boolean table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = table_option_0(b, l + 1);
    // Pin 0 means NOT PERSISTENT must match as a whole. Otherwise this alternative fails and
    // TRANSACTIONAL is tried.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, H2Types.H2_NOT, H2Types.H2_PERSISTENT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_TRANSACTIONAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ENGINE string ['WITH' comma_list]
  private static boolean table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_ENGINE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    // The WITH list is optional. "ENGINE 'x'" alone is a complete option.
    r = r && table_option_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ['WITH' comma_list]
  private static boolean table_option_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2")) return false;
    table_option_0_2_0(b, l + 1);
    return true;
  }

  // 'WITH' comma_list
  private static boolean table_option_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_WITH);
    // Each list item is either an identifier or a string literal.
    r = r && H2GeneratedParser.comma_list(b, l + 1, table_option_0_2_0_1_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (IDENTIFIER | STRING)
  private static boolean table_option_0_2_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_0_2_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert | update | delete | select | rollback
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause")) return false;
    // The frame name "<trigger event clause>" is what error messages show when none of the five
    // keywords is found.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_INSERT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_UPDATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_SELECT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_ROLLBACK);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // for each row
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    // Cheap look-ahead on FOR before opening a section.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_FOR)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r, p;
    // Pin 1: once FOR is consumed the clause counts as matched, and a missing EACH or ROW is
    // reported as an error.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, H2Types.H2_FOR, H2Types.H2_EACH, H2Types.H2_ROW);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // before | after | instead of
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_BEFORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, H2Types.H2_AFTER);
    // INSTEAD OF needs both tokens. A lone INSTEAD fails this alternative and the whole clause.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, H2Types.H2_INSTEAD, H2Types.H2_OF);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'TRUNCATE' 'TABLE' table_reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, H2Types.H2_TRUNCATE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TRUNCATE_TABLE_STATEMENT, null);
    boolean r, p;
    // Pin 2: the statement is committed only after both TRUNCATE and TABLE. A missing table
    // reference is then reported, not backtracked.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, H2Types.H2_TRUNCATE, H2Types.H2_TABLE);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // first matching of the type alternatives type_element_0 .. type_element_7
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    // The alternatives are tried in order and the first success wins, so reordering
    // type_element_0..7 changes which form claims an input.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, H2Types.H2_TYPE_ELEMENT, "<type>");
    boolean r;
    r = type_element_0(b, l + 1);
    if (!r) r = type_element_1(b, l + 1);
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = type_element_3(b, l + 1);
    if (!r) r = type_element_4(b, l + 1);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // type_element_0_0 type_element_0_1, pinned on the first part
  private static boolean type_element_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
    boolean r, p;
    r = type_element_0_0(b, l + 1);
    // Pinned on type_element_0_0. Once it matches, this alternative succeeds even if
    // type_element_0_1 fails, so type_element_1..7 are never tried for that input.
    p = r;
    r = r && type_element_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Parser objects wrap rules so helpers can call them by reference. Each one passes l + 1 so the
   * recursion guard sees the nesting.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return H2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser size_definition_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return size_definition_1_0(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser table_option_0_2_0_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_option_0_2_0_1_0(b, l + 1);
    }
  };

}
