package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_FILEGROUP_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParser.comma_list;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Grammar rules for assorted MSSQL statements and clauses, such as dialog options,
 * conversation handling and file or filegroup references.
 */
public class MssqlOtherParsing {
  /**
   * Adapts dialog_option to the Parser interface so comma_list can call it once per element, one
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser dialog_option_parser_ = new GeneratedParserUtilBase.Parser() {public boolean parse(PsiBuilder b, int l) {return dialog_option(b, l + 1);}};
  // MSSQL_COUNT_ROWS | MSSQL_NO_INFOMSGS
  private static boolean dbcc_with_options9_1_0(PsiBuilder b, int l) {
    // Every rule checks nesting depth first and fails when the limit is exceeded, which keeps
    // deeply nested input from overflowing the stack.
    if (!recursion_guard_(b, l, "dbcc_with_options9_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_COUNT_ROWS);
    if (!r) r = consumeToken(b, MSSQL_NO_INFOMSGS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  /* MSSQL_RELATED_CONVERSATION_GROUP '=' variable_ref
      | MSSQL_RELATED_CONVERSATION '=' variable_ref
      | MSSQL_LIFETIME '=' int_literal
      | MSSQL_ENCRYPTION  '=' on_off */
  public static boolean dialog_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option")) return false;
    boolean r;
    // Each alternative begins with its own keyword followed by '='. At most one can match a given
    // token, and a failed alternative consumes nothing.
    Marker m = enter_section_(b, l, _NONE_, MSSQL_DIALOG_OPTION, "<dialog option>");
    r = dialog_option_0(b, l + 1);
    if (!r) r = dialog_option_1(b, l + 1);
    if (!r) r = dialog_option_2(b, l + 1);
    if (!r) r = dialog_option_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // MSSQL_RELATED_CONVERSATION_GROUP '=' variable_ref
  private static boolean dialog_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means no pinning. If '=' or the variable is missing, the whole option rolls back so
    // the next alternative can be tried.
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION_GROUP, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_RELATED_CONVERSATION '=' variable_ref
  private static boolean dialog_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_RELATED_CONVERSATION, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_LIFETIME '=' int_literal
  private static boolean dialog_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_LIFETIME, MSSQL_OP_EQ);
    // LIFETIME takes only a numeric literal, not an expression.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ENCRYPTION  '=' on_off
  private static boolean dialog_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_ENCRYPTION, MSSQL_OP_EQ);
    r = r && MssqlDdlParsing.on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_WITH comma_list<dialog_option>
  static boolean dialog_with_options_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dialog_with_options_clause")) return false;
    // Returns false without a section when WITH is absent, so callers can treat the clause as
    // optional at no cost.
    if (!nextTokenIs(b, MSSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_WITH);
    p = r;
    // The list is attempted only after WITH. Once WITH is consumed the clause counts as present
    // even if no valid option follows.
    r = r && comma_list(b, l + 1, dialog_option_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_END MSSQL_CONVERSATION variable_ref end_conversation_option?
  public static boolean end_conversation_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement")) return false;
    if (!nextTokenIs(b, MSSQL_END)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_END_CONVERSATION_STATEMENT, null);
    // Pin index 2: the statement is committed only once both END and CONVERSATION match. A lone
    // END falls back to other rules that start with it.
    r = consumeTokens(b, 2, MSSQL_END, MSSQL_CONVERSATION);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    // The optional WITH tail always returns true, so the result depends only on the earlier steps.
    // Putting p first means the tail is still tried when the variable reference failed after the
    // pin, so a later WITH clause is parsed and not left as an error.
    r = p && end_conversation_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // After the pin the rule reports success even if later parts failed. Errors are recorded in
    // place and callers do not backtrack over a partly written END CONVERSATION.
    return r || p;
  }

  // end_conversation_option?
  private static boolean end_conversation_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3")) return false;
    end_conversation_statement_3_0(b, l + 1);
    return true;
  }

  // MSSQL_WITH MSSQL_ERROR '=' int_literal MSSQL_DESCRIPTION '=' string_literal | MSSQL_WITH MSSQL_CLEANUP
  private static boolean end_conversation_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = end_conversation_statement_3_0_0(b, l + 1);
    if (!r) r = end_conversation_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_WITH MSSQL_ERROR '=' int_literal MSSQL_DESCRIPTION '=' string_literal
  private static boolean end_conversation_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both keyword pairs must match before the number and string. Any gap rolls the whole branch
    // back.
    r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_ERROR, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_DESCRIPTION, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_WITH MSSQL_CLEANUP
  private static boolean end_conversation_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "end_conversation_statement_3_0_1")) return false;
    // The parseTokens result is ignored and this alternative always returns true, so the enclosing
    // choice never fails at this point.
    parseTokens(b, 0, MSSQL_WITH, MSSQL_CLEANUP);
    return true;
  }

  /* ********************************************************** */
  // MSSQL_READ_WRITE_FILEGROUPS | MSSQL_FILEGROUP '=' filegroup_ref
  static boolean file_group_or_all_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_group_or_all_clause")) return false;
    // Fast exit when the next token cannot start either alternative, which avoids opening a
    // section for unrelated input.
    if (!nextTokenIs(b, "", MSSQL_FILEGROUP, MSSQL_READ_WRITE_FILEGROUPS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The single-keyword form is tried first, and its failure consumes nothing.
    r = consumeToken(b, MSSQL_READ_WRITE_FILEGROUPS);
    if (!r) r = file_group_or_all_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FILEGROUP '=' filegroup_ref
  private static boolean file_group_or_all_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_group_or_all_clause_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits after FILEGROUP matches. A missing '=' or reference is then reported
    // here instead of being tried by another alternative.
    r = consumeTokens(b, 1, MSSQL_FILEGROUP, MSSQL_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_FILE  '=' logical_file_ref | file_group_or_all_clause
  static boolean file_or_filegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = file_or_filegroup_0(b, l + 1);
    // Runs only when the input does not start with FILE, because a pinned FILE branch returns
    // true.
    if (!r) r = file_group_or_all_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_FILE  '=' logical_file_ref
  private static boolean file_or_filegroup_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Same pin rule as the FILEGROUP form. Once FILE is seen, file_group_or_all_clause is not
    // tried.
    r = consumeTokens(b, 1, MSSQL_FILE, MSSQL_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, MSSQL_LOGICAL_FILE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_PAGE '=' string_literal | file_or_filegroup
  static boolean file_or_filegroup_or_page(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PAGE has no pin: if it matches but the string is missing, the section rolls back and the
    // file or filegroup forms are tried.
    r = file_or_filegroup_or_page_0(b, l + 1);
    if (!r) r = file_or_filegroup(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_PAGE '=' string_literal
  private static boolean file_or_filegroup_or_page_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "file_or_filegroup_or_page_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_PAGE, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_FILEGROUP_REFERENCE | int_literal
  static boolean filegroup_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "filegroup_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A name is tried first. When it is not a reference, the input must be a number, otherwise the
    // rule fails with nothing consumed.
    r = parseReference(b, l + 1, MSSQL_FILEGROUP_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_GET MSSQL_CONVERSATION MSSQL_GROUP value_expression MSSQL_FROM queue_ref
  public static boolean get_conversation_group_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_conversation_group_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GET_CONVERSATION_GROUP_STATEMENT, null);
    r = consumeTokens(b, 2, MSSQL_GET, MSSQL_CONVERSATION, MSSQL_GROUP);
    p = r;
    r = r && report_error_(b, value_expression(b, l + 1));
    // Each step after the pin is guarded by p rather than r. FROM and the queue reference are
    // still tried after a bad value expression, so one mistake yields one error, not a cascade.
    r = p && report_error_(b, consumeToken(b, MSSQL_FROM)) && r;
    // A missing queue reference makes r false but, being pinned, the statement node is still
    // produced.
    r = p && parseReference(b, l + 1, MSSQL_QUEUE_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MSSQL_GET_TRANSMISSION_STATUS  '(' variable_ref ')'
  public static boolean get_transmission_status_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "get_transmission_status_statement")) return false;
    if (!nextTokenIs(b, MSSQL_GET_TRANSMISSION_STATUS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_GET_TRANSMISSION_STATUS_STATEMENT, null);
    r = consumeTokens(b, 1, MSSQL_GET_TRANSMISSION_STATUS, MSSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE));
    // The closing parenthesis has no report_error_ wrapper. A missing ')' still clears r, and the
    // pinned rule returns true with the error in place.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // &MSSQL_OP_AT variable_ref | IDENTIFIER
  static boolean ident_token_or_variable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0(b, l + 1);
    // Without a leading '@' only a bare identifier is accepted here.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_OP_AT variable_ref
  private static boolean ident_token_or_variable_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = ident_token_or_variable_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &MSSQL_OP_AT (lookahead only, the token is not consumed)
  private static boolean ident_token_or_variable_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ident_token_or_variable_0_0")) return false;
    boolean r;
    // Predicate section: it only checks that '@' comes next and leaves it for variable_ref to
    // consume.
    Marker m = enter_section_(b, l, 8);
    r = consumeToken(b, MSSQL_OP_AT);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // index_ref | int_literal
  static boolean index_name_or_id(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_name_or_id")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same order as filegroup_name_or_id: an index reference first, then a numeric id.
    r = parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MSSQL_KILL (MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  //    | MSSQL_STATS MSSQL_JOB int_literal
  //    | value_expression kill_statement_1_2_1)
  public static boolean kill_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement")) return false;
    // Cheap keyword check before opening a marker.
    if (!nextTokenIs(b, MSSQL_KILL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_KILL);
    r = r && kill_statement_1(b, l + 1);
    // The node is typed MSSQL_KILL_STATEMENT only on success. There is no pin, so a failed tail
    // rolls back the KILL token as well.
    exit_section_(b, m, MSSQL_KILL_STATEMENT, r);
    return r;
  }

  // MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  //    | MSSQL_STATS MSSQL_JOB int_literal
  //    | value_expression kill_statement_1_2_1
  private static boolean kill_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword-led forms come first. The value_expression form is last because an expression could
    // start with tokens that the keyword forms would otherwise claim.
    r = kill_statement_1_0(b, l + 1);
    if (!r) r = kill_statement_1_1(b, l + 1);
    if (!r) r = kill_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_QUERY MSSQL_NOTIFICATION MSSQL_SUBSCRIPTION (MSSQL_ALL | value_expression)
  private static boolean kill_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_QUERY, MSSQL_NOTIFICATION, MSSQL_SUBSCRIPTION);
    r = r && kill_statement_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_ALL | value_expression
  private static boolean kill_statement_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before any expression, so the keyword is never read as an expression.
    r = consumeToken(b, MSSQL_ALL);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MSSQL_STATS MSSQL_JOB int_literal
  private static boolean kill_statement_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_STATS, MSSQL_JOB);
    // STATS JOB accepts only a numeric literal.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression kill_statement_1_2_1
  private static boolean kill_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The expression must succeed before the trailing part is attempted. If either fails, the
    // section restores the position after KILL.
    r = value_expression(b, l + 1);
    r = r && kill_statement_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
