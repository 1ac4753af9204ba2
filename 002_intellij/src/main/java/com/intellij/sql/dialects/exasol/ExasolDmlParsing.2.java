package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class ExasolDmlParsing {
  final static Parser value_expression_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ExasolExpressionParsing.value_expression(b, l + 1);
    }
  };

  // TABLE table_opt_column_list | (STATEMENT string)+
  private static boolean dbms_import_src_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = dbms_import_src_1_0(b, l + 1);
    if (!r) r = dbms_import_src_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE table_opt_column_list
  private static boolean dbms_import_src_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_TABLE);
    p = r;
    r = r && ExasolGeneratedParser.table_opt_column_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once TABLE is consumed this branch claims the input even if the
    // column list fails, so the (STATEMENT string)+ alternative is never tried after TABLE.
    return r || p;
  }

  // (STATEMENT string)+
  private static boolean dbms_import_src_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = dbms_import_src_1_1_0(b, l + 1);
    // The position before the next repetition is recorded so the guard below can tell whether that
    // repetition consumed anything.
    int c = current_position_(b);
    while (r) {
      if (!dbms_import_src_1_1_0(b, l + 1)) break;
      // Stops the repetition if an iteration succeeded without advancing the builder, so a match
      // that consumes nothing cannot loop forever.
      if (!empty_element_parsed_guard_(b, "dbms_import_src_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // STATEMENT string
  private static boolean dbms_import_src_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbms_import_src_1_1_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_STATEMENT_TOKEN);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // A STATEMENT token with no string after it still counts as a match, so the error is reported
    // here rather than by backtracking to another alternative.
    return r || p;
  }

  /* ********************************************************** */
  // DEFAULT VALUES
  public static boolean default_values_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_values_clause")) return false;
    if (!nextTokenIs(b, EXA_DEFAULT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_DEFAULT_VALUES_CLAUSE, null);
    boolean r, p;
    // The pin value 1 makes DEFAULT alone enough to commit: a missing VALUES is reported as an
    // error but the clause still returns true.
    r = consumeTokens(b, 1, EXA_DEFAULT, EXA_VALUES);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause (where_clause)? preferring_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_DML_INSTRUCTION, null);
    boolean r, p;
    r = delete_from_clause(b, l + 1);
    p = r;
    // report_error_ records a failed WHERE clause without stopping the rest of the instruction
    // from being parsed; the delete stays committed by p once FROM has matched.
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    // Unlike the line above, the optional PREFERRING clause is still tried after an unparsed
    // WHERE, but only once FROM was consumed (p); the final r still counts an earlier failure.
    r = p && delete_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (where_clause)?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // preferring_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    preferring_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, EXA_FROM)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_DELETE_FROM_CLAUSE, null);
    boolean r, p;
    r = consumeToken(b, EXA_FROM);
    p = r;
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE '*'? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, EXA_DELETE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_DELETE);
    r = r && delete_statement_1(b, l + 1);
    r = r && delete_dml_instruction(b, l + 1);
    // This section has no pin, so any failure after DELETE rolls the whole statement back and lets
    // dml_statement try the next alternative.
    exit_section_(b, m, EXA_DELETE_STATEMENT, r);
    return r;
  }

  // '*'?
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, EXA_OP_MUL);
    return true;
  }

  /* ********************************************************** */
  // DELIMIT '=' (ALWAYS | NEVER | AUTO)
  static boolean delimit_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delimit_opt")) return false;
    if (!nextTokenIs(b, EXA_DELIMIT)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Pin 0 means nothing is pinned: both DELIMIT and '=' must be present, or the option fails and
    // rolls back.
    r = consumeTokens(b, 0, EXA_DELIMIT, EXA_OP_EQ);
    r = r && delimit_opt_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALWAYS | NEVER | AUTO
  private static boolean delimit_opt_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delimit_opt_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_ALWAYS);
    if (!r) r = consumeToken(b, EXA_NEVER);
    if (!r) r = consumeToken(b, EXA_AUTO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement
  //     | insert_statement
  //     | update_statement
  //     | merge_into_statement
  //     | delete_statement
  //     | truncate_table_statement
  //     | import_statement
  //     | export_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // The order of alternatives matters because the first success wins; _COLLAPSE_ with
    // EXA_DML_STATEMENT lets the marker fold into the single child node, and the label is what an
    // error at this point shows.
    Marker m = enter_section_(b, l, _COLLAPSE_, EXA_DML_STATEMENT, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = merge_into_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = import_statement(b, l + 1);
    if (!r) r = export_statement(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?)?
  //       REJECT LIMIT (UNLIMITED | NUMBER_LITERAL) ERRORS?
  public static boolean error_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause")) return false;
    // The quick check accepts either starting keyword, because the whole ERRORS INTO part is
    // optional and the clause may begin directly with REJECT.
    if (!nextTokenIs(b, "<error clause>", EXA_ERRORS, EXA_REJECT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_ERROR_CLAUSE, "<error clause>");
    boolean r, p;
    r = error_clause_0(b, l + 1);
    // REJECT LIMIT is the pin point: until both tokens are matched the clause can still fail
    // cleanly, and after that missing parts become errors instead of a rollback.
    r = r && consumeTokens(b, 2, EXA_REJECT, EXA_LIMIT);
    p = r;
    r = r && report_error_(b, error_clause_3(b, l + 1));
    // The trailing ERRORS keyword is optional, so this step always succeeds; it runs only when the
    // clause is pinned.
    r = p && error_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?)?
  private static boolean error_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0")) return false;
    error_clause_0_0(b, l + 1);
    return true;
  }

  // ERRORS INTO error_dst (LEFT_PAREN value_expression RIGHT_PAREN)? (REPLACE | TRUNCATE)?
  private static boolean error_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    // Pin 2 commits only once both ERRORS and INTO are present; ERRORS alone lets this optional
    // group fail and roll back, leaving it to error_clause_4.
    r = consumeTokens(b, 2, EXA_ERRORS, EXA_INTO);
    p = r;
    r = r && report_error_(b, error_dst(b, l + 1));
    r = p && report_error_(b, error_clause_0_0_3(b, l + 1)) && r;
    r = p && error_clause_0_0_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN value_expression RIGHT_PAREN)?
  private static boolean error_clause_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_3")) return false;
    error_clause_0_0_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN value_expression RIGHT_PAREN
  private static boolean error_clause_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_3_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LEFT_PAREN);
    p = r;
    // p_item wraps the value expression parser so a broken expression inside the parentheses is
    // recovered there, and the closing parenthesis is still looked for.
    r = r && report_error_(b, ExasolGeneratedParser.p_item(b, l + 1, value_expression_parser_));
    r = p && consumeToken(b, EXA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (REPLACE | TRUNCATE)?
  private static boolean error_clause_0_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_4")) return false;
    error_clause_0_0_4_0(b, l + 1);
    return true;
  }

  // REPLACE | TRUNCATE
  private static boolean error_clause_0_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_0_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_REPLACE);
    if (!r) r = consumeToken(b, EXA_TRUNCATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNLIMITED | NUMBER_LITERAL
  private static boolean error_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_UNLIMITED);
    // The numeric limit goes through parseNumber rather than a fixed token, so any number literal
    // is accepted after REJECT LIMIT.
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ERRORS?
  private static boolean error_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_clause_4")) return false;
    consumeToken(b, EXA_ERRORS);
    return true;
  }

  /* ********************************************************** */
  // CSV connection_def FILE string | LOCAL (SECURE)? CSV FILE string | sql_table_reference
  static boolean error_dst(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = error_dst_0(b, l + 1);
    if (!r) r = error_dst_1(b, l + 1);
    // The table reference comes last because CSV and LOCAL are tried first as keywords; if either
    // keyword matched, that branch is pinned and this fallback is never reached.
    if (!r) r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CSV connection_def FILE string
  private static boolean error_dst_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_CSV);
    p = r;
    r = r && report_error_(b, connection_def(b, l + 1));
    r = p && report_error_(b, consumeToken(b, EXA_FILE)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // LOCAL (SECURE)? CSV FILE string
  private static boolean error_dst_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_1")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = consumeToken(b, EXA_LOCAL);
    p = r;
    r = r && report_error_(b, error_dst_1_1(b, l + 1));
    // Pin -1 asks consumeTokens to match CSV and FILE one after the other and report what is
    // missing, rather than pinning at a fixed count.
    r = p && report_error_(b, consumeTokens(b, -1, EXA_CSV, EXA_FILE)) && r;
    r = p && parseString(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (SECURE)?
  private static boolean error_dst_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_dst_1_1")) return false;
    consumeToken(b, EXA_SECURE);
    return true;
  }

  /* ********************************************************** */
  // EXPLAIN VIRTUAL !(VALUES | IMPORT) top_query_expression
  public static boolean explain_virtual_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression")) return false;
    if (!nextTokenIs(b, EXA_EXPLAIN)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_QUERY_EXPRESSION, null);
    boolean r, p;
    // Pin 1 commits on EXPLAIN; if VIRTUAL is missing it is reported but the expression still
    // returns true.
    r = consumeTokens(b, 1, EXA_EXPLAIN, EXA_VIRTUAL);
    p = r;
    r = r && explain_virtual_expression_2(b, l + 1);
    r = r && top_query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(VALUES | IMPORT)
  private static boolean explain_virtual_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression_2")) return false;
    // This is a negative lookahead: _NOT_ rolls back anything the inner check consumed, so VALUES
    // or IMPORT are only peeked at and then left for no one.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // The match is rejected when a VALUES list or an IMPORT follows EXPLAIN VIRTUAL; any other
    // start goes on to top_query_expression.
    r = !explain_virtual_expression_2_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // VALUES | IMPORT
  private static boolean explain_virtual_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explain_virtual_expression_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_VALUES);
    if (!r) r = consumeToken(b, EXA_IMPORT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE sql_table_reference
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, EXA_TABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, EXA_TABLE);
    // The table name after TABLE is parsed as a reference node, which lets it be resolved to a
    // table rather than treated as plain text.
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, EXA_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // EXPORT ... INTO ...
  public static boolean export_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "export_statement")) return false;
    if (!nextTokenIs(b, EXA_EXPORT)) return false;
    Marker m = enter_section_(b, l, _NONE_, EXA_EXPORT_STATEMENT, null);
    boolean r, p;
    r = consumeToken(b, EXA_EXPORT);
    r = r && export_statement_1(b, l + 1);
    // The pin is placed after export_statement_1, so the statement commits only once both EXPORT
    // and its source part have parsed; before that a failure rolls back.
    p = r;
    r = r && report_error_(b, consumeToken(b, EXA_INTO));
    r = p && report_error_(b, export_statement_3(b, l + 1)) && r;
    // The last step is not wrapped in report_error_, so its result alone decides r, and r || p
    // still keeps the committed statement.
    r = p && export_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
