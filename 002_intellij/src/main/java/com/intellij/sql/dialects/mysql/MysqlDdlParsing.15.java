package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Grammar-Kit style recursive-descent rules: each returns true when its rule matched, and a rule
 * that fails rolls the builder back to where it entered.
 */
public class MysqlDdlParsing {
  /**
   * This field is initialised from another static field of this class. If that field is declared
   * later in the source, it is still null when this line runs, so its declaration order matters.
   */
  static final Parser column_ref_parser_ = MysqlDdlParsing.alter_table_instruction_operation_7_2_0_parser_;
  static final Parser partition_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int level) {
      return parseReference(b, level + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    }
  };

  /**
   * Each server option is a keyword followed by one value. The value is a string for PASSWORD,
   * SOCKET and OWNER and a number for PORT. If the value is missing, the whole option fails and
   * the keyword is not consumed.
   */
  private static boolean server_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SOCKET);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OWNER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PORT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_ENGINE eq_opt consumeIdentifier
  static boolean set_engine(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_engine")) return false;
    if (!nextTokenIs(b, MYSQL_ENGINE)) return false;
    boolean r, p;
    // The rule is pinned on ENGINE. Once ENGINE is consumed, a missing "=" or identifier is
    // reported as an error, and the rule still returns true so the caller does not backtrack.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ENGINE);
    p = r; // pin = 1
    // report_error_ records a failure of the optional "=" without stopping here, so the identifier
    // is still attempted after it.
    r = r && report_error_(b, eq_opt(b, l + 1));
    // The identifier is tried whenever the pin matched, even if an earlier part failed. Putting p
    // first (and r last) keeps that order.
    r = p && consumeIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // "set initial schema" SQL_SCHEMA_REFERENCE
  public static boolean set_initial_schema_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_initial_schema_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    // MYSQL_SET_INITIAL_SCHEMA_CLAUSE is also entered by the password clause and statement on a
    // bare SET. The keyword sequence in _0 decides which rule actually owns the input.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_INITIAL_SCHEMA_CLAUSE, null);
    r = set_initial_schema_clause_0(b, l + 1);
    // The pin covers all three words SET INITIAL SCHEMA. After them, a missing schema reference
    // still yields a clause node with an error.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_initial_schema_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_initial_schema_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Passing 0 means no partial pin inside the sequence. "SET INITIAL" without SCHEMA fails and
    // rolls back, so other SET rules can try the input.
    r = consumeTokens(b, 0, MYSQL_SET, MYSQL_INITIAL, MYSQL_SCHEMA);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "set password" string
  public static boolean set_password_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_PASSWORD_CLAUSE, null);
    r = set_password_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean set_password_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As above: "SET" alone does not commit to this clause, so "set password" statements can still
    // match elsewhere.
    r = consumeTokens(b, 0, MYSQL_SET, MYSQL_PASSWORD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "set" "password" ("for" SQL_USER_REFERENCE)? op_eq (("OLD_PASSWORD" | "PASSWORD") "(" string ")" | string)
  public static boolean set_password_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SET_PASSWORD_STATEMENT, null);
    // Pin index 2 commits only after both SET and PASSWORD are consumed. A plain SET followed by
    // anything else fails without an error.
    r = consumeTokens(b, 2, MYSQL_SET, MYSQL_PASSWORD);
    p = r; // pin = 2
    r = r && report_error_(b, set_password_statement_2(b, l + 1));
    // The "=" and the value are still attempted after a missing FOR clause or operator, so one
    // typo yields an error marker but the rest of the statement is still parsed.
    r = p && report_error_(b, consumeToken(b, MYSQL_OP_EQ)) && r;
    r = p && set_password_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ("for" SQL_USER_REFERENCE)?
  private static boolean set_password_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_2")) return false;
    set_password_statement_2_0(b, l + 1);
    return true;
  }

  // "for" SQL_USER_REFERENCE
  private static boolean set_password_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FOR);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("OLD_PASSWORD" | "PASSWORD") "(" string ")" | string
  private static boolean set_password_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The function-call form is tried before the bare string. PASSWORD is a keyword here, so
    // "PASSWORD('x')" is never mistaken for a string. The order also keeps a plain string such as
    // 'x' on the fallback path.
    r = set_password_statement_4_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("OLD_PASSWORD" | "PASSWORD") "(" string ")"
  private static boolean set_password_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_password_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "OLD_PASSWORD" | "PASSWORD"
  private static boolean set_password_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_password_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MysqlTypes.MYSQL_OLD_PASSWORD);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_PASSWORD);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ("UNSIGNED" | "SIGNED")? (ZEROFILL)?
  static boolean signed_zerofill(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both parts are optional and always return true, so this rule matches empty input and never
    // fails except on the recursion guard.
    r = signed_zerofill_0(b, l + 1);
    r = r && signed_zerofill_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("UNSIGNED" | "SIGNED")?
  private static boolean signed_zerofill_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_0")) return false;
    signed_zerofill_0_0(b, l + 1);
    return true;
  }

  // "UNSIGNED" | "SIGNED"
  private static boolean signed_zerofill_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNSIGNED);
    if (!r) r = consumeToken(b, MYSQL_SIGNED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ZEROFILL)?
  private static boolean signed_zerofill_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "signed_zerofill_1")) return false;
    consumeToken(b, MYSQL_ZEROFILL);
    return true;
  }

  /* ********************************************************** */
  // comma_list[partition_ref]
  static boolean simple_partition_ref_list(PsiBuilder b, int l) {
    // The list is parsed by the shared comma_list helper, with each element parsed as an
    // SQL_PARTITION_REFERENCE by partition_ref_parser_.
    return MysqlGeneratedParser.comma_list(b, l + 1, partition_ref_parser_);
  }

  /* ********************************************************** */
  // "SQL" "SECURITY" ("DEFINER" | "INVOKER")
  public static boolean sql_security_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_security_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_SQL)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SQL_SECURITY_CLAUSE, null);
    // Pin index 1 commits once SQL is consumed, so "SQL" followed by anything but SECURITY is
    // reported as an error inside this clause rather than backtracked.
    r = consumeTokens(b, 1, MYSQL_SQL, MYSQL_SECURITY);
    p = r; // pin = 1
    // A missing DEFINER/INVOKER leaves r false, but p keeps the clause node with an error.
    r = r && sql_security_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // "DEFINER" | "INVOKER"
  private static boolean sql_security_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sql_security_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFINER);
    if (!r) r = consumeToken(b, MYSQL_INVOKER);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "SSL" | "X509" | "CIPHER" string | "ISSUER" string | "SUBJECT" string
  public static boolean ssl_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option")) return false;
    boolean r;
    // This rule has no pin. If no alternative matches, the "<ssl option>" label is what the error
    // message shows as the expected item.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SSL_OPTION, "<ssl option>");
    // The bare keywords SSL and X509 are tried before the keyword-plus-string forms. Each
    // alternative starts with a distinct token, so the order affects only speed.
    r = consumeToken(b, MYSQL_SSL);
    if (!r) r = consumeToken(b, MYSQL_X509);
    if (!r) r = ssl_option_2(b, l + 1);
    if (!r) r = ssl_option_3(b, l + 1);
    if (!r) r = ssl_option_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "CIPHER" string
  private static boolean ssl_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CIPHER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ISSUER" string
  private static boolean ssl_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ISSUER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SUBJECT" string
  private static boolean ssl_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ssl_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SUBJECT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "STORAGE" ("DISK" | "MEMORY" | "DEFAULT")
  static boolean storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option")) return false;
    // There is no pin here, so "STORAGE" with an unknown mode fails and rolls back completely.
    if (!nextTokenIs(b, MYSQL_STORAGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_STORAGE);
    r = r && storage_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DISK" | "MEMORY" | "DEFAULT"
  private static boolean storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "storage_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DISK);
    if (!r) r = consumeToken(b, MYSQL_MEMORY);
    if (!r) r = consumeToken(b, MYSQL_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "LINEAR"? "HASH" "(" value_expression ")" | "LINEAR"? "KEY" ("ALGORITHM" "=" NUMBER)? p_list[column_ref]
  public static boolean subpartition_by_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option")) return false;
    boolean r;
    // The HASH form is tried first. Both forms may start with LINEAR, and a failed HASH attempt
    // rolls LINEAR back so the KEY form can consume it again.
    Marker m = enter_section_(b, l, _NONE_, MYSQL_SUBPARTITION_BY_OPTION, "<subpartition by option>");
    r = subpartition_by_option_0(b, l + 1);
    if (!r) r = subpartition_by_option_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "LINEAR"? "HASH" "(" value_expression ")"
  private static boolean subpartition_by_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_by_option_0_0(b, l + 1);
    // HASH and "(" are consumed together with no pin, so a missing parenthesis makes this whole
    // alternative fail.
    r = r && consumeTokens(b, 0, MYSQL_HASH, MYSQL_LEFT_PAREN);
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LINEAR"?
  private static boolean subpartition_by_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_0_0")) return false;
    consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // "LINEAR"? "KEY" ("ALGORITHM" "=" NUMBER)? p_list[column_ref]
  private static boolean subpartition_by_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_by_option_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_KEY);
    r = r && subpartition_by_option_1_2(b, l + 1);
    // The key columns are parsed with column_ref_parser_ inside p_list; an empty or
    // unparenthesised list makes the KEY form fail.
    r = r && MysqlGeneratedParser.p_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LINEAR"?
  private static boolean subpartition_by_option_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_0")) return false;
    consumeToken(b, MYSQL_LINEAR);
    return true;
  }

  // ("ALGORITHM" "=" NUMBER)?
  private static boolean subpartition_by_option_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_2")) return false;
    subpartition_by_option_1_2_0(b, l + 1);
    return true;
  }

  // "ALGORITHM" "=" NUMBER
  private static boolean subpartition_by_option_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_by_option_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALGORITHM and "=" together with the number form one optional group. If the number is
    // missing, the group rolls back and ALGORITHM is left for p_list, where it then fails.
    r = consumeTokens(b, 0, MysqlTypes.MYSQL_ALGORITHM, MysqlTypes.MYSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
