package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class Db2PlParsing {
  /**
   * Shared element parser for p_list; it passes l + 1 because it is invoked one level below the
   * list rule that calls it.
   */
  static final GeneratedParserUtilBase.Parser identifier_parser_ = (b, l) -> SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
  // WITH COMPARISONS | WITH STRONG TYPE RULES | WITH WEAK TYPE RULES ...
  static boolean distinct_type_options(PsiBuilder b, int l) {
    // Every rule starts with this guard: when nesting level l grows too deep it reports and fails
    // instead of overflowing the Java stack, so callees must always be passed l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WITH)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // parseTokens with pin 2 means that once WITH and the second keyword match, a missing
    // remainder is reported as an error rather than backtracking; all three alternatives share
    // WITH, so the second word decides which one applies.
    r = SqlGeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_COMPARISONS);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_STRONG, Db2Types.DB2_TYPE, Db2Types.DB2_RULES);
    // WITH WEAK TYPE RULES is tried last, after the two plain token sequences, since only it
    // carries optional NULL and CHECK parts and uses pinning, which would stop later alternatives
    // from being tried.
    if (!r) r = distinct_type_options_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  private static boolean distinct_type_options_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_WITH, Db2Types.DB2_WEAK, Db2Types.DB2_TYPE, Db2Types.DB2_RULES);
    p = r;
    // report_error_ logs a failure of the optional NULL part but lets parsing go on; since that
    // part always returns true, this mostly keeps r tied to the pinned prefix.
    r = r && SqlGeneratedParserUtil.report_error_(b, distinct_type_options_2_4(b, l + 1));
    // p is tested rather than r so the CHECK clause is still attempted after a pinned prefix even
    // if an earlier part reported an error; the trailing && r keeps that earlier failure in the
    // result.
    r = p && distinct_type_options_2_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning r || p means that once WITH WEAK matched, the caller counts the alternative as
    // consumed even with errors, so it will not try others.
    return r || p;
  }
  // (NOT NULL | ALLOW NULL | NULL)?
  private static boolean distinct_type_options_2_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_4")) return false;
    distinct_type_options_2_4_0(b, l + 1);
    return true;
  }
  // NOT NULL | ALLOW NULL | NULL
  private static boolean distinct_type_options_2_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_4_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 1 commits after NOT or ALLOW; NOT alone or ALLOW alone is then an error rather than
    // falling through to bare NULL.
    r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_NOT, Db2Types.DB2_NULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_ALLOW, Db2Types.DB2_NULL);
    // Bare NULL comes last so NOT NULL and ALLOW NULL are matched first.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // check_clause?
  private static boolean distinct_type_options_2_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "distinct_type_options_2_5")) return false;
    // The result is ignored: CHECK is optional and this wrapper always succeeds, even when nothing
    // is consumed.
    Db2DdlParsing.check_clause(b, l + 1);
    return true;
  }
  // ELSE block_statement_list
  public static boolean else_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "else_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ELSE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ELSE_CLAUSE, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ELSE);
    p = r;
    // ELSE is pinned: an ELSE followed by a bad statement list still yields an ELSE_CLAUSE node
    // marked with an error.
    r = r && block_statement_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // (sql_statement_embedded ';')*
  static boolean embedded_statement_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "embedded_statement_list")) return false;
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      // The loop ends at the first element that does not match, so an empty list is valid and the
      // method always returns true.
      if (!embedded_statement_list_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed no input, which would otherwise spin forever on an
      // element that can succeed empty.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "embedded_statement_list", c)) break;
    }
    return true;
  }
  // sql_statement_embedded ';'
  private static boolean embedded_statement_list_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "embedded_statement_list_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    r = sql_statement_embedded(b, l + 1);
    p = r;
    // The statement is the pin: a parsed statement without its semicolon is reported but still
    // counted, so the loop continues to the next statement.
    r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // END DECLARE SECTION
  public static boolean end_declare_section_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "end_declare_section_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_END)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_END_DECLARE_SECTION_STATEMENT, null);
    boolean r, p;
    // Pin 2 commits after END DECLARE, so a missing SECTION is reported inside this statement
    // instead of the END being given to another rule.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, Db2Types.DB2_END, Db2Types.DB2_DECLARE, Db2Types.DB2_SECTION);
    p = r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // WHEN KEY '(' identifier ')' USE method_reference p_list[identifier]
  static boolean exploitation_rule(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "exploitation_rule")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_WHEN)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no commitment: any mismatch rolls the whole rule back, since WHEN can start
    // other constructs too.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_WHEN, Db2Types.DB2_KEY, Db2Types.DB2_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_RIGHT_PAREN, Db2Types.DB2_USE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_METHOD_REFERENCE);
    r = r && Db2GeneratedParser.p_list(b, l + 1, identifier_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // one option of an external or SQL procedure definition
  static boolean external_and_sql_procedure_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alternatives are ordered so longer forms win: plain SQL at 122 is only reached after
    // LANGUAGE SQL fails; NOT DETERMINISTIC at 125 comes before bare DETERMINISTIC; and PARAMETER
    // ccsid_table_option at 134 is tried before PARAMETER STYLE at 135.
    r = external_and_sql_procedure_option_0(b, l + 1);
    if (!r) r = specific_synonym_definition(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_2(b, l + 1);
    // Bare SQL is matched before CONTAINS SQL; neither prefixes the other, so this order is
    // harmless.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CONTAINS, Db2Types.DB2_SQL);
    if (!r) r = external_and_sql_procedure_option_5(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_6(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETERMINISTIC);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_CALLED, Db2Types.DB2_ON, Db2Types.DB2_NULL, Db2Types.DB2_INPUT);
    if (!r) r = external_and_sql_procedure_option_9(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_AUTONOMOUS);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_INHERIT, Db2Types.DB2_SPECIAL, Db2Types.DB2_REGISTERS);
    if (!r) r = external_and_sql_procedure_option_12(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    // NO SQL, NO EXTERNAL ACTION and NO DBINFO share one rule; bare DBINFO at 139 is handled
    // separately and last.
    if (!r) r = external_and_sql_procedure_option_14(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_15(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_16(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_17(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_18(b, l + 1);
    if (!r) r = external_and_sql_procedure_option_19(b, l + 1);
    // Any unmatched option makes the whole rule fail with the section rolled back, leaving the
    // token for the caller.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // LANGUAGE ( SQL | C | JAVA | COBOL | CLR | OLE )
  private static boolean external_and_sql_procedure_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LANGUAGE);
    r = r && external_and_sql_procedure_option_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SQL | C | JAVA | COBOL | CLR | OLE
  private static boolean external_and_sql_procedure_option_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_C);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_JAVA);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COBOL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CLR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DYNAMIC? RESULT SETS number
  private static boolean external_and_sql_procedure_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DYNAMIC is optional and its parser always returns true, so this step never fails; the rule
    // fails only on missing RESULT SETS or number, for example "RESULT SETS 2".
    r = external_and_sql_procedure_option_2_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_RESULT, Db2Types.DB2_SETS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DYNAMIC?
  private static boolean external_and_sql_procedure_option_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_2_0")) return false;
    // The result is ignored because DYNAMIC is optional.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DYNAMIC);
    return true;
  }
  // (MODIFIES | READS) SQL DATA
  private static boolean external_and_sql_procedure_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_5_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SQL, Db2Types.DB2_DATA);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // MODIFIES | READS
  private static boolean external_and_sql_procedure_option_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MODIFIES);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_READS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // NOT (DETERMINISTIC | FENCED (THREADSAFE)?)
  private static boolean external_and_sql_procedure_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NOT);
    r = r && external_and_sql_procedure_option_6_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // DETERMINISTIC | FENCED (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DETERMINISTIC);
    // DETERMINISTIC is checked before FENCED; the two are disjoint, so NOT FENCED THREADSAFE and
    // NOT DETERMINISTIC are both accepted.
    if (!r) r = external_and_sql_procedure_option_6_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // FENCED (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FENCED);
    r = r && external_and_sql_procedure_option_6_1_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (THREADSAFE)?
  private static boolean external_and_sql_procedure_option_6_1_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_6_1_1_1")) return false;
    // THREADSAFE is optional; FENCED alone is accepted.
    SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_THREADSAFE);
    return true;
  }
  // COMMIT ON RETURN yes_no
  private static boolean external_and_sql_procedure_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_COMMIT, Db2Types.DB2_ON, Db2Types.DB2_RETURN);
    // The whole sequence rolls back unless a yes/no value follows COMMIT ON RETURN.
    r = r && Db2DdlParsing.yes_no(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // (OLD | NEW) SAVEPOINT LEVEL
  private static boolean external_and_sql_procedure_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_12")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = external_and_sql_procedure_option_12_0(b, l + 1);
    // OLD or NEW must be followed by SAVEPOINT LEVEL, or the option fails and rolls back.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SAVEPOINT, Db2Types.DB2_LEVEL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // OLD | NEW
  private static boolean external_and_sql_procedure_option_12_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_12_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OLD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NEW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // NO (SQL | EXTERNAL ACTION | DBINFO)
  private static boolean external_and_sql_procedure_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NO);
    r = r && external_and_sql_procedure_option_14_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // SQL | EXTERNAL ACTION | DBINFO
  private static boolean external_and_sql_procedure_option_14_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_14_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SQL);
    // EXTERNAL ACTION is only accepted as a pair after NO; with pin 0, EXTERNAL alone fails and
    // rolls back.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_EXTERNAL, Db2Types.DB2_ACTION);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DBINFO);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // PARAMETER ccsid_table_option
  private static boolean external_and_sql_procedure_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_15")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PARAMETER);
    // If ccsid_table_option fails, PARAMETER is un-consumed so the PARAMETER STYLE alternative can
    // still match it.
    r = r && Db2DdlParsing.ccsid_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
  // PARAMETER STYLE followed by the style name
  private static boolean external_and_sql_procedure_option_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "external_and_sql_procedure_option_16")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Both keywords are required with no pin, so a lone PARAMETER falls through and the whole
    // option fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_PARAMETER, Db2Types.DB2_STYLE);
    r = r && external_and_sql_procedure_option_16_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
