package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Adapter so comma_list can call privilege as a callback; it adds 1 to level, as a direct call
 * would, to keep the recursion guard's depth count right.
 */
public class MysqlDdlParsing {
  static final GeneratedParserUtilBase.Parser privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.privilege(builder, level + 1);
    }
  };
  /**
   * Adapter so comma_list can call rename_table_element with the same level+1 rule.
   */
  static final GeneratedParserUtilBase.Parser rename_table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.rename_table_element(builder, level + 1);
    }
  };
  /**
   * Adapter so comma_list can call rename_user_rename_clause with the same level+1 rule.
   */
  static final GeneratedParserUtilBase.Parser rename_user_rename_clause_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return MysqlDdlParsing.rename_user_rename_clause(builder, level + 1);
    }
  };

  // !USING
  private static boolean primary_key_definition_3_0_0(PsiBuilder builder, int level) {
    // Every rule starts with this depth check; past the limit it fails instead of recursing
    // further.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_3_0_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 16);
    // Negative lookahead: the section flag makes the result true only when USING is not next, and
    // no token is consumed either way.
    boolean result = !SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USING);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean primary_key_definition_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_4")) {
      return false;
    }
    // The index type is optional; a failed attempt leaves the position unchanged and the rule
    // still succeeds.
    index_type(builder, level + 1);
    return true;
  }

  private static boolean primary_key_definition_6(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "primary_key_definition_6")) {
      return false;
    }
    // Position is recorded before each index_option so the empty-match guard can tell whether it
    // made progress.
    int offset = SqlGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!index_option(builder, level + 1)) {
        break;
      }
      // Stops the loop when index_option succeeds without moving the position, which would
      // otherwise spin forever on an empty match.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "primary_key_definition_6", offset)) {
        break;
      }
      offset = SqlGeneratedParserUtil.current_position_(builder);
    }
    // Zero index options is valid, so this always succeeds once past the recursion guard.
    return true;
  }

  // (privilege_type_w_columns [column_list_as_ref_list])|privilege_type_wo_columns
  static boolean privilege(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // An INSERT, REFERENCES, SELECT or UPDATE, with or without columns, is settled here, before
    // the column-less list is tried.
    boolean result = privilege_0(builder, level + 1);
    if (!result) {
      result = privilege_type_wo_columns(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // privilege_type_w_columns [column_list_as_ref_list]
  private static boolean privilege_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = privilege_type_w_columns(builder, level + 1);
    result = result && privilege_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [column_list_as_ref_list]
  private static boolean privilege_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_0_1")) {
      return false;
    }
    // The column list is optional, so a bare "SELECT" privilege still succeeds.
    MysqlGeneratedParser.column_list_as_ref_list(builder, level + 1);
    return true;
  }

  // comma_list[privilege]
  static boolean privilege_list(PsiBuilder builder, int level) {
    // Privileges are separated by commas, and comma_list handles the separators.
    return MysqlGeneratedParser.comma_list(builder, level + 1, privilege_parser_);
  }

  /* ********************************************************** */
  // INSERT | REFERENCES | SELECT | UPDATE
  static boolean privilege_type_w_columns(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_w_columns")) {
      return false;
    }
    // "<privilege>" is the name shown in "expected" error messages when none of these keywords
    // match.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null, "<privilege>");
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_INSERT);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_REFERENCES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SELECT);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_UPDATE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // ALL [PRIVILEGES] | ALTER [ROUTINE] | CREATE [ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW] | DELETE | DROP | EVENT | EXECUTE | FILE | GRANT OPTION | INDEX | LOCK TABLES | PROCESS
  //    | PROXY | RELOAD | REPLICATION (CLIENT | SLAVE) | SHOW (DATABASES | VIEW) | SHUTDOWN | SUPER | TRIGGER | USAGE
  static boolean privilege_type_wo_columns(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns")) {
      return false;
    }
    // Shares the "<privilege>" name, so errors read alike for both privilege kinds.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null, "<privilege>");
    boolean result = privilege_type_wo_columns_0(builder, level + 1);
    if (!result) {
      result = privilege_type_wo_columns_1(builder, level + 1);
    }
    if (!result) {
      result = privilege_type_wo_columns_2(builder, level + 1);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DELETE);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DROP);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_EVENT);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_EXECUTE);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_FILE);
    }
    if (!result) {
      // GRANT OPTION needs both tokens; a bare GRANT does not match this alternative.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_GRANT, MysqlTypes.MYSQL_OPTION);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_INDEX);
    }
    if (!result) {
      // LOCK needs TABLES after it to count as a privilege.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_LOCK, MysqlTypes.MYSQL_TABLES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PROCESS);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PROXY);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_RELOAD);
    }
    if (!result) {
      // REPLICATION needs CLIENT or SLAVE after it; on its own it fails and the next alternatives
      // are tried.
      result = privilege_type_wo_columns_14(builder, level + 1);
    }
    if (!result) {
      // SHOW must be followed by DATABASES or VIEW.
      result = privilege_type_wo_columns_15(builder, level + 1);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SHUTDOWN);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SUPER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TRIGGER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USAGE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // ALL [PRIVILEGES]
  private static boolean privilege_type_wo_columns_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALL);
    // PRIVILEGES after ALL is optional, so "ALL" and "ALL PRIVILEGES" both match.
    result = result && privilege_type_wo_columns_0_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [PRIVILEGES]
  private static boolean privilege_type_wo_columns_0_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_0_1")) {
      return false;
    }
    // The result is ignored on purpose, since the keyword is optional.
    SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_PRIVILEGES);
    return true;
  }

  // ALTER [ROUTINE]
  private static boolean privilege_type_wo_columns_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ALTER);
    // ROUTINE after ALTER is optional.
    result = result && privilege_type_wo_columns_1_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ROUTINE]
  private static boolean privilege_type_wo_columns_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_1_1")) {
      return false;
    }
    // The result is ignored; ROUTINE may be absent.
    SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ROUTINE);
    return true;
  }

  // CREATE[ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW]
  private static boolean privilege_type_wo_columns_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_CREATE);
    // The suffix is optional, so a bare CREATE is a valid privilege.
    result = result && privilege_type_wo_columns_2_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // [ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW]
  private static boolean privilege_type_wo_columns_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2_1")) {
      return false;
    }
    // A failure here just means a bare CREATE; the rule still succeeds.
    privilege_type_wo_columns_2_1_0(builder, level + 1);
    return true;
  }

  // ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW
  private static boolean privilege_type_wo_columns_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_2_1_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_ROUTINE);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TABLESPACE);
    }
    if (!result) {
      // TEMPORARY must be followed by TABLES for this alternative to match.
      result = SqlGeneratedParserUtil.parseTokens(builder, 0, MysqlTypes.MYSQL_TEMPORARY, MysqlTypes.MYSQL_TABLES);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_USER);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_VIEW);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // REPLICATION CLIENT | REPLICATION SLAVE
  private static boolean privilege_type_wo_columns_14(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_14")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_REPLICATION);
    // Fails unless CLIENT or SLAVE follows, and the section marker then rolls back the REPLICATION
    // token.
    result = result && privilege_type_wo_columns_14_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // CLIENT | SLAVE
  private static boolean privilege_type_wo_columns_14_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_14_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_CLIENT);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SLAVE);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // SHOW (DATABASES | VIEW)
  private static boolean privilege_type_wo_columns_15(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_15")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_SHOW);
    // The marker rolls back SHOW if neither DATABASES nor VIEW follows.
    result = result && privilege_type_wo_columns_15_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASES | VIEW
  private static boolean privilege_type_wo_columns_15_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "privilege_type_wo_columns_15_1")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_DATABASES);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_VIEW);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // &(COMMA | SEMICOLON | DELIMITER_TOKEN)
  static boolean ref_list_without_parens_condition(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ref_list_without_parens_condition")) {
      return false;
    }
    // Positive lookahead: true when a comma, semicolon or delimiter is next, and the token is left
    // unconsumed for the caller.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 8);
    boolean result = ref_list_without_parens_condition_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  // COMMA | SEMICOLON | DELIMITER_TOKEN
  private static boolean ref_list_without_parens_condition_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ref_list_without_parens_condition_0")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    // consumeTokenFast is used because inside a lookahead no expected-token message is needed.
    boolean result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_COMMA);
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_SEMICOLON);
    }
    if (!result) {
      result = SqlGeneratedParserUtil.consumeTokenFast(builder, MysqlTypes.MYSQL_DELIMITER_TOKEN);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // rename_user_statement|rename_table_statement
  public static boolean rename_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_statement")) {
      return false;
    }
    // Quick check on the next token so a non-RENAME input fails before a section marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    // Flag 1 collapses the wrapper element, so a single child statement is not nested in an extra
    // node.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_STATEMENT, null);
    // The USER form is tried first; its two-token pin lets RENAME TABLE fall through to the next
    // alternative.
    boolean result = rename_user_statement(builder, level + 1);
    if (!result) {
      result = rename_table_statement(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // rename_table_rename_clause
  public static boolean rename_table_element(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_element")) {
      return false;
    }
    // Each renamed table pair is recorded as an ALTER_TABLE_INSTRUCTION node wrapping one rename
    // clause.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_ALTER_TABLE_INSTRUCTION, "<rename table element>");
    boolean result = rename_table_rename_clause(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // table_name TO table_name
  public static boolean rename_table_rename_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_rename_clause")) {
      return false;
    }
    // Flag 1 collapses the node; "<rename table rename clause>" names it in error messages.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, "<rename table rename clause>");
    boolean result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    boolean pinned = result; // pin = 1
    // report_error_ records a missing TO as an error without undoing the first reference already
    // parsed.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TO));
    // pinned is checked before result so the second table name is still parsed after a missing TO;
    // a partly typed "a b" still yields two references.
    result = pinned && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Once the first table name is parsed the clause counts as matched even with errors, so
    // comma_list keeps going instead of backing off the whole list.
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TABLE comma_list[rename_table_element]
  public static boolean rename_table_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_table_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_TABLE_STATEMENT, null);
    // Pin 2 commits after RENAME TABLE. An empty or broken list after that is reported as an
    // error, not a backtrack.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 2, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_TABLE);
    boolean pinned = result; // pin = 2
    result = result && MysqlGeneratedParser.comma_list(builder, level + 1, rename_table_element_parser_);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME TO identifier
  public static boolean rename_to_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_to_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, null);
    // RENAME is the commit point here; if TO or the identifier is missing, an error is reported
    // and nothing is undone.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 1, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_TO);
    boolean pinned = result; // pin = 1
    result = result && SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // user_name TO user_name
  public static boolean rename_user_rename_clause(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_user_rename_clause")) {
      return false;
    }
    // "<rename user rename clause>" names the clause in error messages when the first user name is
    // missing.
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 1, MysqlTypes.MYSQL_RENAME_TO_CLAUSE, "<rename user rename clause>");
    boolean result = SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    boolean pinned = result; // pin = 1
    // A missing TO is reported here, and the parse goes on.
    result = result && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MysqlTypes.MYSQL_TO));
    // Same order as the table clause: the second user name is parsed whenever the first was, even
    // if TO is missing.
    result = pinned && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE) && result;
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    // Succeeds once the first user name is parsed, so one bad clause does not throw away the rest
    // of the RENAME USER list.
    return result || pinned;
  }

  /* ********************************************************** */
  // RENAME USER comma_list[rename_user_rename_clause]
  public static boolean rename_user_statement(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "rename_user_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MysqlTypes.MYSQL_RENAME)) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder, level, 0, MysqlTypes.MYSQL_RENAME_USER_STATEMENT, null);
    // Pin 2 commits only after both RENAME and USER match; on RENAME TABLE this fails cleanly, so
    // rename_statement can still try the table form.
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 2, MysqlTypes.MYSQL_RENAME, MysqlTypes.MYSQL_USER);
    boolean pinned = result; // pin = 2
    result = result && MysqlGeneratedParser.comma_list(builder, level + 1, rename_user_rename_clause_parser_);
    SqlGeneratedParserUtil.exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  static boolean resource_option(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "resource_option")) {
      return false;
    }
    PsiBuilder.Marker marker = SqlGeneratedParserUtil.enter_section_(builder);
    boolean result = resource_option_0(builder, level + 1);
    if (!result) {
      result = resource_option_1(builder, level + 1);
    }
    if (!result) {
      result = resource_option_2(builder, level + 1);
    }
    if (!result) {
      result = resource_option_3(builder, level + 1);
    }
    SqlGeneratedParserUtil.exit_section_(builder, marker, null, result);
    return result;
  }

}
