package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolExpressionParsing.value_expression;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.p_list;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.p_opt_list;
import static com.intellij.sql.dialects.exasol.ExasolGeneratedParser.table_opt_column_list;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Parser rules for Exasol DML statements.
 */
public class ExasolDmlParsing {
  /**
   * Wrapper objects let generic rules such as p_list and files_desc call back into these rules;
   * each wrapper raises the depth l by one so recursion_guard_ keeps working.
   */
  static final Parser expression_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return expression_list(b, l + 1);
    }
  };
  static final Parser extra_value_expressions_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return extra_value_expressions_0_1(b, l + 1);
    }
  };
  static final Parser file_export_dst_0_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_CSV);
    }
  };
  static final Parser file_export_dst_0_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_0_1_0_0(b, l + 1);
    }
  };
  static final Parser file_export_dst_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return consumeToken(b, EXA_FBV);
    }
  };
  static final Parser file_export_dst_0_1_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_export_dst_0_1_1_0_0(b, l + 1);
    }
  };
  /**
   * Import and export share the same CSV and FBV keyword matchers, so changing one of these
   * keyword parsers changes both statement kinds.
   */
  static final Parser file_import_src_0_0_0_0_parser_ = file_export_dst_0_0_0_0_parser_;
  static final Parser file_import_src_0_0_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_import_src_0_0_1_0_0(b, l + 1);
    }
  };
  /**
   * Shared with the export side; the FBV keyword parser has no import-specific form.
   */
  static final Parser file_import_src_0_1_0_0_parser_ = file_export_dst_0_1_0_0_parser_;

                             // table_opt_column_list | parenthesized_top_query_expression
  private static boolean export_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The table form is tried first; if it fails, the builder is rolled back only by exit_section_
    // of the nested rule, so the query alternative starts from the same token.
    r = table_opt_column_list(b, l + 1);
    if (!r) r = parenthesized_top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // dbms_export_dst | file_export_dst
  private static boolean export_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // DBMS destinations are tried before file destinations; the first one that matches wins and
    // the other is never attempted.
    r = dbms_export_dst(b, l + 1);
    if (!r) r = file_export_dst(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // error_clause?
  private static boolean export_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement_4")) return false;
    // error_clause is optional: its result is ignored and this rule always succeeds.
    error_clause(b, l + 1);
    return true;
  }

                             // p_opt_list<expression_list> | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The parenthesized list is tried before a bare value_expression, so "(a, b)" becomes a list
    // and not a parenthesized single expression; swapping the order would change the tree for a
    // leading parenthesis.
    r = p_opt_list(b, l + 1, expression_list_parser_);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // (EXA_AS? select_alias_condition value_expression)+, marked as "value" on error
  static boolean extra_value_expressions(PsiBuilder b, int l) {
    // Wraps the repetition so a failed parse is reported as an expected "value" at the current
    // token rather than by the inner rule names.
    return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
  }

             // ((EXA_AS? select_alias_condition value_expression)+)
  private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_value_expressions_0_1_0(b, l + 1);
    // c records the position after the first element; each later iteration is compared against it
    // to detect zero-width matches.
    int c = current_position_(b);
    // The loop runs only if the first element matched, which makes this "one or more": with no
    // first match the whole section rolls back and returns false.
    while (r) {
      if (!extra_value_expressions_0_1_0(b, l + 1)) break;
      // Stops the repetition when an iteration succeeds without advancing the builder, which would
      // otherwise loop forever on an element that can match empty input.
      if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_AS? select_alias_condition value_expression
  private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_value_expressions_0_1_0_0(b, l + 1);
    // Each step runs only if the previous one succeeded; a failure anywhere makes exit_section_
    // roll back everything this sequence consumed.
    r = r && select_alias_condition(b, l + 1);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // (EXA_AS)?
  private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
    // The result is ignored because AS is optional; the method always succeeds and consumes
    // nothing when AS is absent.
    consumeToken(b, EXA_AS);
    return true;
  }

             // EXA_SIZE EQ NUMBER
            //          | EXA_STATEMENT_TOKEN EQ NUMBER
            //          | EXA_FORMAT EQ STRING
            //          | EXA_ALIGN EQ (EXA_LEFT | EXA_RIGHT | EXA_CENTER)
            //          | EXA_PADDING EQ STRING
  static boolean fbv_cols(PsiBuilder b, int l) {
    // Exactly one FBV column option per call; the alternatives start with distinct keywords, so at
    // most one can consume the leading token.
    if (!recursion_guard_(b, l, "fbv_cols")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = fbv_cols_0(b, l + 1);
    if (!r) r = fbv_cols_1(b, l + 1);
    if (!r) r = fbv_cols_2(b, l + 1);
    if (!r) r = fbv_cols_3(b, l + 1);
    if (!r) r = fbv_cols_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_SIZE EQ NUMBER
  private static boolean fbv_cols_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_SIZE, EXA_OP_EQ);
    // The pin is set by the first consumeTokens step, which takes both the keyword and the equals
    // sign; a lone keyword with no equals sign leaves p false and lets fbv_cols try the next
    // alternative.
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    // Pin = 1: once the keyword pair is consumed, the rule reports success even when the number is
    // missing, so the error stays inside this option instead of backtracking to the next
    // alternative.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_STATEMENT_TOKEN EQ NUMBER
  private static boolean fbv_cols_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_STATEMENT_TOKEN, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FORMAT EQ STRING
  private static boolean fbv_cols_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_2")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_FORMAT, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_ALIGN EQ (EXA_LEFT | EXA_RIGHT | EXA_CENTER)
  private static boolean fbv_cols_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_3")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_ALIGN, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && fbv_cols_3_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_LEFT | EXA_RIGHT | EXA_CENTER
  private static boolean fbv_cols_3_2(PsiBuilder b, int l) {
    // Only these three alignment keywords are accepted; any other token after ALIGN = leaves the
    // pinned option marked with an error.
    if (!recursion_guard_(b, l, "fbv_cols_3_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_LEFT);
    if (!r) r = consumeToken(b, EXA_RIGHT);
    if (!r) r = consumeToken(b, EXA_CENTER);
    exit_section_(b, m, null, r);
    return r;
  }

                             // EXA_PADDING EQ STRING
  private static boolean fbv_cols_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fbv_cols_4")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeTokens(b, 1, EXA_PADDING, EXA_OP_EQ);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*****************************************************************************/
            // (files_desc<EXA_CSV> csv options | files_desc<EXA_FBV> fbv options) file_out_opt*
  static boolean file_export_dst(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pinned on the format part: once CSV or FBV with its file description is recognised, the
    // statement counts as a file export even if trailing options fail, which keeps error recovery
    // local.
    r = file_export_dst_0(b, l + 1);
    p = r; // pin = 1
    // Trailing options are parsed only after the format succeeded; file_export_dst_1 itself never
    // fails.
    r = r && file_export_dst_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

             // files_desc<EXA_CSV> p_list<csv_cols+>? | files_desc<EXA_FBV> p_list<fbv_cols+>?
  private static boolean file_export_dst_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = file_export_dst_0_0(b, l + 1);
    // CSV is tried first; FBV is attempted only if the CSV file description did not match.
    if (!r) r = file_export_dst_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_CSV> p_list<csv_cols+>?
  private static boolean file_export_dst_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // files_desc receives the keyword parser as a parameter, so the same file-description rule
    // serves both CSV and FBV.
    r = files_desc(b, l + 1, file_export_dst_0_0_0_0_parser_);
    p = r; // pin = 1
    // Column options are optional; file_export_dst_0_0_1 always returns true, so once the file
    // description matches this branch never fails.
    r = r && file_export_dst_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_CSV
  private static boolean file_export_dst_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_CSV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<csv_cols+>?
  private static boolean file_export_dst_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_1")) return false;
    // The p_list result is discarded: a missing parenthesized column list is allowed.
    p_list(b, l + 1, file_export_dst_0_0_1_0_0_parser_);
    return true;
  }

                             // csv_cols+
  private static boolean file_export_dst_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = csv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!csv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_export_dst_0_0_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_FBV> p_list<fbv_cols+>?
  private static boolean file_export_dst_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = files_desc(b, l + 1, file_export_dst_0_1_0_0_parser_);
    p = r; // pin = 1
    r = r && file_export_dst_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FBV
  private static boolean file_export_dst_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_FBV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<fbv_cols+>?
  private static boolean file_export_dst_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_1")) return false;
    p_list(b, l + 1, file_export_dst_0_1_1_0_0_parser_);
    return true;
  }

                             // fbv_cols+
  private static boolean file_export_dst_0_1_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_0_1_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = fbv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!fbv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_export_dst_0_1_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // file_out_opt*
  private static boolean file_export_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_export_dst_1")) return false;
    int c = current_position_(b);
    // Zero or more options: an empty run is fine and the method always returns true.
    while (true) {
      if (!file_out_opt(b, l + 1)) break;
      // Guards against an option rule that succeeds without consuming input, which would make this
      // unbounded loop spin forever.
      if (!empty_element_parsed_guard_(b, "file_export_dst_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /*****************************************************************************/
             // (files_desc<EXA_CSV> csv options | files_desc<EXA_FBV> fbv options) file_import_src_1
  static boolean file_import_src(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Mirrors the export rule: pinned after the format part so malformed trailing clauses are
    // flagged inside the import source instead of discarding it.
    r = file_import_src_0(b, l + 1);
    p = r; // pin = 1
    r = r && file_import_src_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

             // files_desc<EXA_CSV> p_list<csv_cols+>? | files_desc<EXA_FBV> file_import_src_0_1_1
  private static boolean file_import_src_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = file_import_src_0_0(b, l + 1);
    // FBV is tried only when the CSV description failed to match.
    if (!r) r = file_import_src_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_CSV> p_list<csv_cols+>?
  private static boolean file_import_src_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = files_desc(b, l + 1, file_import_src_0_0_0_0_parser_);
    p = r; // pin = 1
    r = r && file_import_src_0_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_CSV
  private static boolean file_import_src_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_CSV);
    exit_section_(b, m, null, r);
    return r;
  }

                             // p_list<csv_cols+>?
  private static boolean file_import_src_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1")) return false;
    // Column options for CSV imports are optional; the list result is ignored.
    p_list(b, l + 1, file_import_src_0_0_1_0_0_parser_);
    return true;
  }

                             // csv_cols+
  private static boolean file_import_src_0_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = csv_cols(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!csv_cols(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "file_import_src_0_0_1_0_0", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

                             // files_desc<EXA_FBV> file_import_src_0_1_1
  private static boolean file_import_src_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = files_desc(b, l + 1, file_import_src_0_1_0_0_parser_);
    p = r; // pin = 1
    // The FBV import tail uses its own rule instead of the FBV column list used for export, so
    // import and export FBV options may differ.
    r = r && file_import_src_0_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

                             // EXA_FBV
  private static boolean file_import_src_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_import_src_0_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_FBV);
    exit_section_(b, m, null, r);
    return r;
  }

}
