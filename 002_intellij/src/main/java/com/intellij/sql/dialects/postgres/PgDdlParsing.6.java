package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParser.comma_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParser.p_list;
import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.configuration_parameter;
import static com.intellij.sql.dialects.postgres.PgOtherParsing.set_assignment_left;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_OPERATOR_FAMILY_REFERENCE;
import static com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra.PG_POLICY_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing {

  // Each wrapper passes l + 1 so that recursion_guard_ in the target rule sees the nesting depth
  // one level deeper than the caller's.
  static final Parser operator_mutable_option_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_mutable_option(b, l + 1); } };
  static final Parser operator_or_function_drop_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_or_function_drop(b, l + 1); } };
  static final Parser operator_or_function_parser_ = new Parser() { @Override public boolean parse(PsiBuilder b, int l) { return operator_or_function(b, l + 1); } };
  // ADD objects | DROP objects
  //   | RENAME TO new_name
  //   | OWNER TO new_owner
  //   | SET SCHEMA new_schema
  static boolean alter_operator_family_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_operator_family_instruction_0(b, l + 1);
    if (!r) r = alter_operator_family_instruction_1(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ADD { OPERATOR strategy_number operator_name ( op_type [ , op_type ] ) [ FOR SEARCH | FOR ORDER BY sort_family_name ]
  //     | FUNCTION support_number [ ( op_type [ , op_type ] ) ] function_name [ ( argument_type [, ...] ) ]
  //     } [, ... ]
  private static boolean alter_operator_family_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_ADD);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, operator_or_function_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP { OPERATOR strategy_number ( op_type [ , op_type ] )
  //      | FUNCTION support_number [ ( op_type [ , op_type ] ) ] ) [, ... ]
  private static boolean alter_operator_family_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_instruction_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, PG_DROP);
    p = r; // pin = 1
    r = r && comma_list(b, l + 1, operator_or_function_drop_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /*
  ALTER OPERATOR FAMILY name USING index_method ADD |
                                                DROP  objects
                                                RENAME TO  new_name
                                                OWNER TO  new_owner
                                                SET SCHEMA new_schema

  objects:
    OPERATOR strategy_number operator_name ( op_type, op_type ) |
    FUNCTION support_number [ ( op_type [ , op_type ] ) ]
    function_name [ ( argument_type [, ...] ) ]
  */
  public static boolean alter_operator_family_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_family_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_FAMILY_STATEMENT, null);
    r = consumeTokens(b, 3, PG_ALTER, PG_OPERATOR, PG_FAMILY);
    // The pin is on the third token, so only a full ALTER OPERATOR FAMILY prefix commits. After
    // that the method returns true even when later parts fail, and the remaining statement parsers
    // are not tried.
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, PG_OPERATOR_FAMILY_REFERENCE));
    // The form p && report_error_(...) && r still runs when an earlier part failed, so a bad
    // family name is reported and parsing goes on with USING and the index method instead of
    // stopping.
    r = p && report_error_(b, consumeToken(b, PG_USING)) && r;
    r = p && report_error_(b, index_method(b, l + 1)) && r;
    // The last element is not wrapped in report_error_, so its failure is left for the pinned
    // exit_section_ to report.
    r = p && alter_operator_family_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALTER OPERATOR name ( { left_type | NONE } , right_type )
  //                   OWNER TO  new_owner  |
  //                   SET SCHEMA new_schema  |
  //                   SET ( {  RESTRICT = { res_proc | NONE }
  //                          | JOIN = { join_proc | NONE }
  //                         } [, ... ] )
  public static boolean alter_operator_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_OPERATOR_STATEMENT, null);
    // The pin count of 0 means ALTER OPERATOR alone commits nothing. Any partial match is rolled
    // back and false is returned, so other ALTER statements starting with the same tokens can
    // still be tried.
    r = consumeTokens(b, 0, PG_ALTER, PG_OPERATOR);
    r = r && operator_with_signature(b, l + 1);
    // The pin is set only after the operator signature has parsed. Errors in the owner, schema or
    // SET part are then reported inside this statement instead of being retried elsewhere.
    p = r; // pin = 3
    r = r && alter_operator_statement_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean alter_operator_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    // By the grammar comments, both set_schema_clause and this branch begin with SET. The SET (
    // ... ) list is reached only when set_schema_clause returns false.
    if (!r) r = alter_operator_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET ( {  RESTRICT = { res_proc | NONE }
  //        | JOIN = { join_proc | NONE }
  //       } [, ... ] )
  private static boolean alter_operator_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_operator_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    // There is no pin here, so a SET without a valid parenthesised option list is rolled back as a
    // whole and the alternative fails.
    r = r && p_list(b, l + 1, operator_mutable_option_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ TO role_name ] [ USING ( using_expression ) ] [ WITH CHECK ( check_expression ) ]
  static boolean alter_policy_other_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = alter_policy_other_clause_0(b, l + 1);
    // The pinned element always returns true, so this section is always pinned and always
    // succeeds. With none of the three optional clauses present, nothing is consumed, and ALTER
    // POLICY ... ON table_name with no instruction is accepted.
    p = r; // pin = 1
    r = r && report_error_(b, alter_policy_other_clause_1(b, l + 1));
    r = p && alter_policy_other_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ TO role_name ]
  private static boolean alter_policy_other_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_0")) return false;
    policy_to_clause(b, l + 1);
    return true;
  }

  // [ USING ( using_expression ) ]
  private static boolean alter_policy_other_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_1")) return false;
    policy_using_clause(b, l + 1);
    return true;
  }

  // [ WITH CHECK ( check_expression ) ]
  private static boolean alter_policy_other_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_other_clause_2")) return false;
    policy_check_clause(b, l + 1);
    return true;
  }

  // ALTER POLICY name ON table_name rename_to_clause | alter_policy_other_clause
  public static boolean alter_policy_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_statement")) return false;
    if (!nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_ALTER_POLICY_STATEMENT, null);
    r = consumeTokens(b, 2, PG_ALTER, PG_POLICY);
    p = r; // pin = 2
    // Once ALTER POLICY has matched, a missing policy name or ON clause is reported and parsing
    // continues to the instruction.
    r = r && report_error_(b, parseReference(b, l + 1, PG_POLICY_REFERENCE));
    r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && alter_policy_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // rename_to_clause | alter_policy_other_clause
  private static boolean alter_policy_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_policy_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // rename_to_clause is tried first. The fallback never fails, so any text that is not a rename
    // ends up in alter_policy_other_clause.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_policy_other_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // { [ WITH ] option [ ... ] }
  //   | rename_to_clause |
  //  SET configuration_parameter [ = | to ] { value | DEFAULT } |
  //  SET configuration_parameter FROM CURRENT |
  //  RESET configuration_parameter |
  //  RESET ALL
  static boolean alter_role_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The order is rename, then the role option list, then SET/RESET. The first branch to succeed
    // wins, and each failed branch is rolled back by its own section.
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_role_instruction_1(b, l + 1);
    if (!r) r = alter_role_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ] option [ ... ]
  private static boolean alter_role_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_1_0(b, l + 1);
    r = r && alter_role_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ WITH ]
  private static boolean alter_role_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_0")) return false;
    consumeToken(b, PG_WITH);
    return true;
  }

  // option [ ... ]
  private static boolean alter_role_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_option(b, l + 1);
    // c records the position before each further option. empty_element_parsed_guard_ stops the
    // loop when an iteration consumed nothing, so a rule that matches empty input cannot spin
    // forever.
    int c = current_position_(b);
    // At least one option is required. Later options repeat until one fails, and a failed option
    // is rolled back and does not fail the list.
    while (r) {
      if (!alter_role_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_role_instruction_1_1", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN DATABASE database_name ]
  // SET configuration_parameter [ = | to ] { value | DEFAULT } |
  //  SET configuration_parameter FROM CURRENT |
  //  RESET configuration_parameter |
  //  RESET ALL
  private static boolean alter_role_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_2_0(b, l + 1);
    r = r && alter_role_instruction_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ IN DATABASE database_name ]
  private static boolean alter_role_instruction_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0")) return false;
    // The optional IN DATABASE prefix is pinned on its second token. IN DATABASE followed by a
    // missing name reports an error but still returns true, so the SET/RESET part is still parsed.
    alter_role_instruction_2_0_0(b, l + 1);
    return true;
  }

  // IN DATABASE database_name
  private static boolean alter_role_instruction_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 2, PG_IN, PG_DATABASE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // SET configuration_parameter [ = | to ] { value | DEFAULT } | SET configuration_parameter FROM CURRENT |
  // RESET configuration_parameter | RESET ALL
  private static boolean alter_role_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_role_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_role_instruction_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET configuration_parameter [ = | to ] { value | DEFAULT } |
  // SET configuration_parameter FROM CURRENT
  private static boolean alter_role_instruction_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    r = r && alter_role_instruction_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM CURRENT | configuration_parameter [ = | to ] { value | DEFAULT }
  private static boolean alter_role_instruction_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM CURRENT is tried before the configuration_parameter branch.
    r = parseTokens(b, 2, PG_FROM, PG_CURRENT);
    if (!r) r = alter_role_instruction_2_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // configuration_parameter [ = | to ] { value | DEFAULT }
  private static boolean alter_role_instruction_2_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = configuration_parameter(b, l + 1);
    r = r && set_assignment_left(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESET configuration_parameter | RESET ALL
  private static boolean alter_role_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RESET);
    r = r && alter_role_instruction_2_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | configuration_parameter
  private static boolean alter_role_instruction_2_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_instruction_2_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is checked as a keyword before the parameter name is tried.
    r = consumeToken(b, PG_ALL);
    if (!r) r = configuration_parameter(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  [no]superuser |
  [no]createdb |
  [no]createrole |
  [no]createuser |
  [no]inherit |
  [no]login |
  [no]replication |
  connection limit connlimit |
  [encrypted | unencrypted] password 'password' |
  valid until 'timestamp'
  */
  static boolean alter_role_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each NO- form is its own token, not NO followed by the option keyword.
    r = consumeToken(b, PG_SUPERUSER);
    if (!r) r = consumeToken(b, PG_NOSUPERUSER);
    if (!r) r = consumeToken(b, PG_CREATEDB);
    if (!r) r = consumeToken(b, PG_NOCREATEDB);
    if (!r) r = consumeToken(b, PG_CREATEROLE);
    if (!r) r = consumeToken(b, PG_NOCREATEROLE);
    if (!r) r = consumeToken(b, PG_CREATEUSER);
    if (!r) r = consumeToken(b, PG_NOCREATEUSER);
    if (!r) r = consumeToken(b, PG_INHERIT);
    if (!r) r = consumeToken(b, PG_NOINHERIT);
    if (!r) r = consumeToken(b, PG_LOGIN);
    if (!r) r = consumeToken(b, PG_NOLOGIN);
    if (!r) r = consumeToken(b, PG_REPLICATION);
    if (!r) r = consumeToken(b, PG_NOREPLICATION);
    if (!r) r = alter_role_option_14(b, l + 1);
    if (!r) r = alter_role_option_15(b, l + 1);
    if (!r) r = alter_role_option_16(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // connection limit connlimit
  private static boolean alter_role_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin count of 0 makes CONNECTION LIMIT all-or-nothing. Without a following number, the
    // whole option is rolled back and the next alternative is tried.
    r = consumeTokens(b, 0, PG_CONNECTION, PG_LIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [encrypted | unencrypted] password 'password'
  private static boolean alter_role_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional prefix always returns true, so PASSWORD is the real requirement. If PASSWORD or
    // the string after it is missing, the section is rolled back, including any ENCRYPTED or
    // UNENCRYPTED already consumed.
    r = alter_role_option_15_0(b, l + 1);
    r = r && consumeToken(b, PG_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [encrypted | unencrypted]
  private static boolean alter_role_option_15_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15_0")) return false;
    alter_role_option_15_0_0(b, l + 1);
    return true;
  }

  // encrypted | unencrypted
  private static boolean alter_role_option_15_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_15_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ENCRYPTED);
    if (!r) r = consumeToken(b, PG_UNENCRYPTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // valid until 'timestamp'
  private static boolean alter_role_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_role_option_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // As with CONNECTION LIMIT, VALID UNTIL commits nothing unless a string literal follows.
    r = consumeTokens(b, 0, PG_VALID, PG_UNTIL);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

}
