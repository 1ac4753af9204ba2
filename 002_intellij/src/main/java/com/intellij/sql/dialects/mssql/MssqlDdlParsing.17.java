package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  // WITH PASSWORD = string | WITH SIGNATURE = value_expression | with_incomplete
  private static boolean certificate_or_asymmetric_key_option_1_0(PsiBuilder b, int l) {
    // recursion_guard_ returns false once nesting depth l is too deep; every nested call passes l
    // + 1.
    if (!recursion_guard_(b, l, "certificate_or_asymmetric_key_option_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The complete PASSWORD and SIGNATURE forms are tried before with_incomplete. A full option is
    // therefore never parsed as the incomplete one.
    r = certificate_or_asymmetric_key_option_1_0_0(b, l + 1);
    if (!r) r = certificate_or_asymmetric_key_option_1_0_1(b, l + 1);
    if (!r) r = with_incomplete(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean certificate_or_asymmetric_key_option_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "certificate_or_asymmetric_key_option_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_PASSWORD, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean certificate_or_asymmetric_key_option_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "certificate_or_asymmetric_key_option_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeTokens(b, 0, MSSQL_WITH, MSSQL_SIGNATURE, MSSQL_OP_EQ);
    r = r && MssqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, MSSQL_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MSSQL_CHECK);
    p = r;
    // Once CHECK is consumed the clause is pinned. Each missing part after it is reported as an
    // error, but parsing continues to the closing paren.
    r = r && report_error_(b, check_clause_1(b, l + 1));
    // The parenthesised part is checked only after the optional NOT FOR REPLICATION clause, so
    // that clause must come straight after CHECK.
    r = p && report_error_(b, consumeToken(b, MSSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1)) && r;
    // The closing paren is not wrapped in report_error_; exit_section_ reports it when the pinned
    // section ends without success.
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a broken clause still counts as matched once CHECK is read, so
    // callers do not backtrack over it.
    return r || p;
  }

  // not_for_replication_clause?
  private static boolean check_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause_1")) return false;
    not_for_replication_clause(b, l + 1);
    return true;
  }

  /**
   * check_constraint_definition ::= constraint check_clause
   */
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // The first token must be CHECK or CONSTRAINT, so the constraint name is optional.
    // "<constraint>" is the name shown in the error when neither is present.
    if (!nextTokenIs(b, "<constraint>", MSSQL_CHECK, MSSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * close_master_key_statement ::= CLOSE MASTER KEY
   */
  public static boolean close_master_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_master_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CLOSE)) return false;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_CLOSE_MASTER_KEY_STATEMENT, null);
    boolean r;
    // The pin index 2 lets the first two tokens decide the match. A bare CLOSE does not commit
    // here, which leaves CLOSE SYMMETRIC ... to close_symmetric_key_statement.
    r = consumeTokens(b, 2, MSSQL_CLOSE, MSSQL_MASTER, MSSQL_KEY);
    boolean p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * close_symmetric_key_statement ::= CLOSE close_symmetric_key_statement_1
   */
  public static boolean close_symmetric_key_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_symmetric_key_statement")) return false;
    if (!nextTokenIs(b, MSSQL_CLOSE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MSSQL_CLOSE);
    r = r && close_symmetric_key_statement_1(b, l + 1);
    exit_section_(b, m, MSSQL_CLOSE_SYMMETRIC_KEY_STATEMENT, r);
    return r;
  }

  //SYMMETRIC KEY symmetric_key_ref
  //| ALL SYMMETRIC KEYS
  private static boolean close_symmetric_key_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_symmetric_key_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = close_symmetric_key_statement_1_0(b, l + 1);
    // Tried only when SYMMETRIC KEY <ref> fails; CLOSE has already been consumed by the caller.
    if (!r) r = parseTokens(b, 0, MSSQL_ALL, MSSQL_SYMMETRIC, MSSQL_KEYS);
    exit_section_(b, m, null, r);
    return r;
  }

  //SYMMETRIC KEY symmetric_key_ref
  private static boolean close_symmetric_key_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_symmetric_key_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MSSQL_SYMMETRIC, MSSQL_KEY);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * collate_clause ::= COLLATE collation_ref
   */
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, MSSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLLATE_CLAUSE, null);
    r = consumeToken(b, MSSQL_COLLATE);
    p = r;
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * column_alias_definition ::= Identifier
   * <column alias definition>
   */
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * column_alias_list ::= p_list(column_alias_definition)
   */
  static boolean column_alias_list(PsiBuilder b, int l) {
    return MssqlGeneratedParser.p_list(b, l + 1, column_alias_definition_parser_);
  }

  /**
   * column_alias_list_left ::= column_alias_list, starting with '('
   */
  static boolean column_alias_list_left(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_left")) return false;
    // Only a '(' can start the list, so other tokens fail fast without opening a section.
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_INNER_);
    r = column_alias_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * Adapter that lets p_list call column_alias_definition for each element; every call goes one
   * recursion level deeper.
   */
  static final GeneratedParserUtilBase.Parser column_alias_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };

  /**
   * column_check_constraint_definition ::= <constraint> check_clause
   */
  public static boolean column_check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_check_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", MSSQL_CHECK, MSSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * column_default_constraint_definition ::= <constraint> default_clause
   */
  public static boolean column_default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_default_constraint_definition")) return false;
    // Same shape as the check variant, but the first token must be CONSTRAINT or DEFAULT.
    if (!nextTokenIs(b, "<constraint>", MSSQL_CONSTRAINT, MSSQL_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_DEFAULT_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && default_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
   * column_definition ::= column_name_condition Identifier column_definition_2
   */
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_DEFINITION, "<column definition>");
    r = column_name_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // Once a name condition and the identifier are read, the definition is committed. A bad or
    // missing tail then yields an error inside this node rather than a failed match.
    p = r; // pin = 2
    r = r && column_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //xml_columnset_column_tail
  //| column_generated_clause
  //| regular_column_tail
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first alternative that succeeds wins, so order sets priority; regular_column_tail is
    // tried last.
    r = xml_columnset_column_tail(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = regular_column_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * column_encrypted_clause ::= ENCRYPTED WITH '(' COLUMN_ENCRYPTION_KEY '=' encryption_key_ref
   *   ',' ENCRYPTION_TYPE '=' (DETERMINISTIC | RANDOMIZED) ',' ALGORITHM '=' string ')'
   */
  public static boolean column_encrypted_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encrypted_clause")) return false;
    if (!nextTokenIs(b, MSSQL_ENCRYPTED)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_ENCRYPTED_CLAUSE, null);
    // Pin 1: after ENCRYPTED the clause is committed, even if the rest of this token run is
    // missing.
    r = consumeTokens(b, 1, MSSQL_ENCRYPTED, MSSQL_WITH, MSSQL_LEFT_PAREN, MSSQL_COLUMN_ENCRYPTION_KEY, MSSQL_OP_EQ);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE));
    // These runs come after the pin, so a mismatch is reported and parsing goes on with the next
    // part of the clause.
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_COMMA, MSSQL_ENCRYPTION_TYPE, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, column_encrypted_clause_9(b, l + 1)) && r;
    r = p && report_error_(b, consumeTokens(b, -1, MSSQL_COMMA, MSSQL_ALGORITHM, MSSQL_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //DETERMINISTIC
  //| RANDOMIZED
  private static boolean column_encrypted_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encrypted_clause_9")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_DETERMINISTIC);
    if (!r) r = consumeToken(b, MSSQL_RANDOMIZED);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * column_encryption_key_clause ::= '(' column_encryption_master_key ',' column_encryption_options ')'
   */
  public static boolean column_encryption_key_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encryption_key_clause")) return false;
    if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_ENCRYPTION_KEY_CLAUSE, null);
    r = consumeToken(b, MSSQL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_encryption_master_key(b, l + 1));
    r = p && report_error_(b, consumeToken(b, MSSQL_COMMA)) && r;
    r = p && report_error_(b, column_encryption_options(b, l + 1)) && r;
    r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * column_encryption_master_key ::= COLUMN_MASTER_KEY '=' encryption_key_ref
   */
  static boolean column_encryption_master_key(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encryption_master_key")) return false;
    if (!nextTokenIs(b, MSSQL_COLUMN_MASTER_KEY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: if any token or the reference is missing, the section fails and rolls back to
    // where it started.
    r = consumeTokens(b, 0, MSSQL_COLUMN_MASTER_KEY, MSSQL_OP_EQ);
    r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_ENCRYPTION_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * column_encryption_options ::= ALGORITHM '=' string ',' ENCRYPTED_VALUE '=' number
   */
  static boolean column_encryption_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_encryption_options")) return false;
    if (!nextTokenIs(b, MSSQL_ALGORITHM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All four parts are required in this order, ALGORITHM before ENCRYPTED_VALUE. Any miss rolls
    // the whole section back.
    r = consumeTokens(b, 0, MSSQL_ALGORITHM, MSSQL_OP_EQ);
    r = r && parseString(b, l + 1);
    r = r && consumeTokens(b, 0, MSSQL_COMMA, MSSQL_ENCRYPTED_VALUE, MSSQL_OP_EQ);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * column_foreign_key_definition ::= constraint &(FOREIGN | REFERENCES | '(') ... foreign_key_references_clause
   */
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, MSSQL_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    // This lookahead does not consume input. It tells a foreign key apart from check and default
    // constraints, which share the same optional constraint name.
    r = r && column_foreign_key_definition_1(b, l + 1);
    // The pin is the constraint name plus the lookahead. After that, the rule is committed and
    // later failures are reported instead of backtracked.
    p = r; // pin = 2
    r = r && report_error_(b, column_foreign_key_definition_2(b, l + 1));
    r = p && report_error_(b, column_foreign_key_definition_3(b, l + 1)) && r;
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // lookahead: &(FOREIGN | REFERENCES | '(')
  private static boolean column_foreign_key_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_1")) return false;
    boolean r;
    // An _AND_ section rolls back whatever the inner parse consumed, so only the result is kept.
    Marker m = enter_section_(b, l, _AND_);
    r = column_foreign_key_definition_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean column_foreign_key_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MSSQL_FOREIGN);
    if (!r) r = consumeToken(b, MSSQL_REFERENCES);
    if (!r) r = consumeToken(b, MSSQL_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

}
