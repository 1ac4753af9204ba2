package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parses SQL Server DDL statements (ALTER FULLTEXT INDEX/STOPLIST, ALTER FUNCTION, ALTER INDEX and
 * ALTER LOGIN options). Every method takes the builder and the current nesting depth l, passes l +
 * 1 to sub-rules, and returns whether its rule matched.
 */
public class MssqlDdlParsing {

  // ALTER FULLTEXT INDEX on_table_clause alter_fulltext_index_instruction
  public static boolean alter_fulltext_index_statement(PsiBuilder b, int l) {
    // Fails at once when l passes the nesting limit, so deeply nested input cannot overflow the
    // stack.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_index_statement")) return false;
    // Cheap look-ahead. Without ALTER next, it returns false before any marker is created, so the
    // caller can try other statements at no cost.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_FULLTEXT_INDEX_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALTER);
    // Both ALTER FULLTEXT INDEX and ALTER FULLTEXT STOPLIST begin with ALTER FULLTEXT. The pin is
    // taken only after the INDEX keyword, so a stoplist statement rolls back here and stays free
    // for its own rule.
    r = r && alter_fulltext_index_statement_1(b, l + 1);
    // From this point the statement is pinned. Later failures are reported as errors inside this
    // element rather than undoing the match.
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1));
    // p is checked before r, so the instruction is still parsed after a bad table clause. This
    // lets recovery continue and keeps later errors visible.
    r = p && alter_fulltext_index_instruction(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returns true once pinned, even with errors, so callers do not try another statement on the
    // same tokens.
    return r || p;
  }

  // FULLTEXT INDEX
  private static boolean alter_fulltext_index_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_index_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means no partial match. Both keywords must be present or the section rolls back.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_FULLTEXT, MssqlTypes.MSSQL_INDEX);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER FULLTEXT STOPLIST stoplist_reference (ADD ... | DROP ...)
  public static boolean alter_fulltext_stoplist_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_FULLTEXT_STOPLIST_STATEMENT, null);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALTER);
    r = r && alter_fulltext_stoplist_statement_1(b, l + 1);
    // Pinned only after FULLTEXT STOPLIST, for the same reason as the fulltext index rule.
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE));
    // Still called when the stoplist reference failed, provided the statement is pinned.
    r = p && alter_fulltext_stoplist_statement_3(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FULLTEXT STOPLIST
  private static boolean alter_fulltext_stoplist_statement_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_FULLTEXT, MssqlTypes.MSSQL_STOPLIST);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD stopword_string language_clause | DROP (stopword_string language_clause | ALL language_clause?)
  private static boolean alter_fulltext_stoplist_statement_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_fulltext_stoplist_statement_3_0(b, l + 1);
    // ADD is tried first. A failed ADD branch rolls back to its own marker before DROP is tried.
    if (!r) r = alter_fulltext_stoplist_statement_3_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD stopword_string language_clause
  private static boolean alter_fulltext_stoplist_statement_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ADD);
    r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && MssqlGeneratedParser.language_clause(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP (stopword_string language_clause | ALL language_clause?)
  private static boolean alter_fulltext_stoplist_statement_3_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DROP);
    r = r && alter_fulltext_stoplist_statement_3_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // stopword_string language_clause | ALL language_clause?
  private static boolean alter_fulltext_stoplist_statement_3_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_1_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = alter_fulltext_stoplist_statement_3_1_1_0(b, l + 1);
    // The stopword form is tried before ALL. A failed attempt leaves no consumed tokens.
    if (!r) r = alter_fulltext_stoplist_statement_3_1_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // stopword_string language_clause
  private static boolean alter_fulltext_stoplist_statement_3_1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_1_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && MssqlGeneratedParser.language_clause(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL language_clause?
  private static boolean alter_fulltext_stoplist_statement_3_1_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_1_1_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL);
    r = r && alter_fulltext_stoplist_statement_3_1_1_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // language_clause?
  private static boolean alter_fulltext_stoplist_statement_3_1_1_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_fulltext_stoplist_statement_3_1_1_1_1")) return false;
    // The optional language clause is ignored when absent, so this always succeeds.
    MssqlGeneratedParser.language_clause(b, l + 1);
    return true;
  }

  // ALTER FUNCTION function_reference function_parameter_list (create_function_as_select_tail | ordinary_function_tail)
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_FUNCTION_STATEMENT, null);
    // The pin is set from the result of both keywords. ALTER without FUNCTION therefore leaves
    // this statement unpinned.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_FUNCTION);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // Each later part runs while pinned, so a missing parameter list is reported without skipping
    // the function tail.
    r = p && MssqlGeneratedParserUtil.report_error_(b, MssqlPlParsing.function_parameter_list(b, l + 1)) && r;
    r = p && alter_function_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // create_function_as_select_tail | ordinary_function_tail
  private static boolean alter_function_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_function_statement_4")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The first tail that succeeds wins, so the as-select form takes priority over the ordinary
    // tail.
    boolean r = MssqlPlParsing.create_function_as_select_tail(b, l + 1);
    if (!r) r = MssqlPlParsing.ordinary_function_tail(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALTER INDEX (ALL | index_ref) on_table_clause
  // (rebuild_index_clause | DISABLE | REORGANIZE ... | SET set_index_option_list)
  public static boolean alter_index_statement(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_ALTER)) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_INDEX_STATEMENT, null);
    // The pin depends on both ALTER and INDEX, so ALTER followed by another keyword can still
    // match other statements.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 2, MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_INDEX);
    boolean p = r;
    r = r && MssqlGeneratedParserUtil.report_error_(b, alter_index_statement_2(b, l + 1));
    // The ON clause is parsed even when the index target failed, as long as the statement is
    // pinned.
    r = p && MssqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && alter_index_statement_4(b, l + 1) && r;
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | index_ref
  private static boolean alter_index_statement_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // The ALL keyword is tried before an index reference.
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL);
    if (!r) r = MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // rebuild_index_clause | DISABLE | REORGANIZE (PARTITION = number)? (WITH (LOB_COMPACTION = on_off))? |
  // SET set_index_option_list
  private static boolean alter_index_statement_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins. Reordering them changes which
    // branch claims shared leading tokens.
    boolean r = rebuild_index_clause(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DISABLE);
    if (!r) r = alter_index_statement_4_2(b, l + 1);
    if (!r) r = alter_index_statement_4_3(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REORGANIZE (PARTITION = number)? (WITH (LOB_COMPACTION = on_off))?
  private static boolean alter_index_statement_4_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_REORGANIZE);
    // Both optional parts always return true, so REORGANIZE alone is a full match.
    r = r && alter_index_statement_4_2_1(b, l + 1);
    r = r && alter_index_statement_4_2_2(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (PARTITION = number)?
  private static boolean alter_index_statement_4_2_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_2_1")) return false;
    // The result is ignored. When PARTITION = number is absent, its section rolls back and nothing
    // is consumed.
    alter_index_statement_4_2_1_0(b, l + 1);
    return true;
  }

  // PARTITION = number
  private static boolean alter_index_statement_4_2_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_2_1_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // No pin. PARTITION without = fails the whole optional group and is rolled back.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_PARTITION, MssqlTypes.MSSQL_OP_EQ);
    r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (WITH (LOB_COMPACTION = on_off))?
  private static boolean alter_index_statement_4_2_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_2_2")) return false;
    alter_index_statement_4_2_2_0(b, l + 1);
    return true;
  }

  // WITH (LOB_COMPACTION = on_off)
  private static boolean alter_index_statement_4_2_2_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_2_2_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // WITH must be followed by ( LOB_COMPACTION = in full before on_off is attempted. The closing
    // parenthesis is required after it.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_LOB_COMPACTION, MssqlTypes.MSSQL_OP_EQ);
    r = r && on_off(b, l + 1);
    r = r && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET set_index_option_list
  private static boolean alter_index_statement_4_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_index_statement_4_3")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SET);
    // Each list item is parsed through set_index_option_parser_.
    r = r && MssqlGeneratedParser.p_list(b, l + 1, set_index_option_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD = value_expression HASHED? (OLD_PASSWORD = value_expression | login_password_option login_password_option?)?
  // | DEFAULT_DATABASE = catalog_ref | DEFAULT_LANGUAGE = value_expression | ... | NO CREDENTIAL
  public static boolean alter_login_option(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option")) return false;
    // The frame name "<alter login option>" labels this element in error messages. The exit passes
    // pinned as false, so a failed option leaves nothing consumed.
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 0, MssqlTypes.MSSQL_ALTER_LOGIN_OPTION, "<alter login option>");
    // Options are tried in order and the first match wins. PASSWORD comes first, and NO CREDENTIAL
    // comes last.
    boolean r = alter_login_option_0(b, l + 1);
    if (!r) r = alter_login_option_1(b, l + 1);
    if (!r) r = alter_login_option_2(b, l + 1);
    if (!r) r = alter_login_option_3(b, l + 1);
    if (!r) r = alter_login_option_4(b, l + 1);
    if (!r) r = alter_login_option_5(b, l + 1);
    if (!r) r = alter_login_option_6(b, l + 1);
    if (!r) r = MssqlGeneratedParserUtil.parseTokens(b, 0, MssqlTypes.MSSQL_NO, MssqlTypes.MSSQL_CREDENTIAL);
    MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // PASSWORD = value_expression HASHED? (OLD_PASSWORD = value_expression | login_password_option login_password_option?)?
  private static boolean alter_login_option_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // PASSWORD and = must both appear, since pin 0 allows no partial match.
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_PASSWORD, MssqlTypes.MSSQL_OP_EQ);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    r = r && alter_login_option_0_3(b, l + 1);
    r = r && alter_login_option_0_4(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // HASHED?
  private static boolean alter_login_option_0_3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_3")) return false;
    // HASHED is optional, so this always succeeds.
    MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HASHED);
    return true;
  }

  // (OLD_PASSWORD = value_expression | login_password_option login_password_option?)?
  private static boolean alter_login_option_0_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_4")) return false;
    // The whole tail is optional. A PASSWORD option with no OLD_PASSWORD and no password options
    // still matches.
    alter_login_option_0_4_0(b, l + 1);
    return true;
  }

  // OLD_PASSWORD = value_expression | login_password_option login_password_option?
  private static boolean alter_login_option_0_4_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_4_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // OLD_PASSWORD is tried before the password option forms.
    boolean r = alter_login_option_0_4_0_0(b, l + 1);
    if (!r) r = alter_login_option_0_4_0_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // OLD_PASSWORD = value_expression
  private static boolean alter_login_option_0_4_0_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_4_0_0")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_OLD_PASSWORD, MssqlTypes.MSSQL_OP_EQ);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // login_password_option login_password_option?
  private static boolean alter_login_option_0_4_0_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_4_0_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = login_password_option(b, l + 1);
    // Allows at most two login_password_option items after the password.
    r = r && alter_login_option_0_4_0_1_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // login_password_option?
  private static boolean alter_login_option_0_4_0_1_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_0_4_0_1_1")) return false;
    // The second option may be absent, and its result is ignored.
    login_password_option(b, l + 1);
    return true;
  }

  // DEFAULT_DATABASE = catalog_ref
  private static boolean alter_login_option_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_1")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_DEFAULT_DATABASE, MssqlTypes.MSSQL_OP_EQ);
    // The value must parse as a catalog reference, not as a general expression.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT_LANGUAGE = value_expression
  private static boolean alter_login_option_2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "alter_login_option_2")) return false;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    boolean r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_DEFAULT_LANGUAGE, MssqlTypes.MSSQL_OP_EQ);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Lets p_list call set_index_option for each item. It passes l + 1 so the recursion guard still
   * counts depth.
   */
  static final GeneratedParserUtilBase.Parser set_index_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MssqlDdlParsing.set_index_option(b, l + 1);
    }
  };
}
