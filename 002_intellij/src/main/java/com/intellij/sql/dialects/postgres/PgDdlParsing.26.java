package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /* ********************************************************** */
  // PG_ENABLE | PG_DISABLE
  static boolean enable_disable(PsiBuilder b, int l) {
    // Each rule first checks nesting depth; when `l` is too deep it fails at once, and every
    // nested call passes `l + 1`.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enable_disable")) return false;
    // Fails before any marker is opened when the next token can be neither alternative.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_DISABLE, PG_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ENABLE);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_DISABLE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // string
  static boolean filter_value(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseString(b, (l + 1));
  }

  /* ********************************************************** */
  // tTAG
  static boolean filter_variable(PsiBuilder b, int l) {
    // A single PG_TAG token, consumed without a depth guard or marker.
    return PgGeneratedParserUtil.consumeToken(b, PG_TAG);
  }

  /* ********************************************************** */
  // PG_ENUM '(' [ string (',' string)* ] ')'
  static boolean enum_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enum_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ENUM)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ENUM);
    // Pinned at PG_ENUM: a bad value list is reported, and the rule still returns true.
    p = r;
    r = r && PgGeneratedParser.p_opt_list(b, l + 1, string_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // string
  static boolean enum_value(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseString(b, (l + 1));
  }

  /* ********************************************************** */
  // identifier <type_element> [ <options_clause> ] [ <collate_clause> ] <foreign_column_constraint>*
  public static boolean foreign_column_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 1, PG_COLUMN_DEFINITION, "<foreign column definition>");
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned at the identifier: from here on the section reports errors in place rather than
    // rolling back, and the method returns true.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // After the identifier pins, the `p &&` comes first, so the later parts are still tried when
    // an earlier one failed. This lets the parser keep going after an error, and `report_error_`
    // records the failure.
    r = p && PgGeneratedParserUtil.report_error_(b, foreign_column_definition_2(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, foreign_column_definition_3(b, l + 1)) && r;
    r = p && foreign_column_definition_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // options_clause?
  private static boolean foreign_column_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_2")) return false;
    // The result of the optional clause is dropped; an absent clause is not an error, so this
    // wrapper always returns true once past the guard.
    options_clause(b, l + 1);
    return true;
  }

  // collate_clause?
  private static boolean foreign_column_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_3")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // <foreign_column_constraint> *
  private static boolean foreign_column_definition_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_definition_4")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!foreign_column_constraint(b, l + 1)) break;
      // The loop stops if a constraint matched without moving the position. Without this, an
      // alternative that can match empty input would repeat forever.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "foreign_column_definition_4", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // <default_constraint_definition>
  //                              | <column_not_null_constraint_definition>
  //                              | <column_nullable_constraint_definition>
  //                              | <check_constraint_definition>
  //                              | <incomplete_constraint_definition>
  static boolean foreign_column_constraint(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "foreign_column_constraint")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins, so reordering can change which
    // rule claims an input.
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = incomplete_constraint_definition(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <all_privileges> | PG_EXECUTE
  static boolean execute_privileges(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_privileges")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_ALL, PG_EXECUTE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // all_privileges is tried first; PG_EXECUTE alone is the fallback.
    r = all_privileges(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXECUTE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_EXECUTE PG_PROCEDURE <function call>
  static boolean execute_procedure(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "execute_procedure")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_EXECUTE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The `1` pins the section at PG_EXECUTE. A missing PG_PROCEDURE or function call is reported
    // as an error, not backtracked.
    r = PgGeneratedParserUtil.consumeTokens(b, 1, PG_EXECUTE, PG_PROCEDURE);
    p = r;
    r = r && PgGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, true);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_DEFAULT | string_or_number
  static boolean encoding(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "encoding")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    // PG_DEFAULT is tried first; anything else must be a string or a number.
    if (!r) r = PgOtherParsing.string_or_number(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PG_ENABLE PG_ALWAYS
  static boolean enable_always(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "enable_always")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ENABLE)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The `0` means no pin. If PG_ALWAYS is missing, PG_ENABLE is rolled back too and the caller
    // can try another rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_ENABLE, PG_ALWAYS);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ddl_command_start | ddl_command_end | sql_drop
  static boolean event_trigger_event(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "event_trigger_event")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // These event names are matched by token text, not by a PG_ token type.
    r = PgGeneratedParserUtil.consumeToken(b, "ddl_command_start");
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, "ddl_command_end");
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, "sql_drop");
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [ <constraint_name> ] PG_EXCLUDE [ PG_USING <index_method> ]
  //   ( <exclude_element_with_operator> ) <index_parameter>*
  //                                [ PG_WHERE '(' <expression> ')' ]
  public static boolean exclude_constraint_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition")) return false;
    // PG_CONSTRAINT is accepted up front because the constraint name may come before PG_EXCLUDE.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<constraint>", PG_CONSTRAINT, PG_EXCLUDE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_EXCLUDE_CONSTRAINT_DEFINITION, "<constraint>");
    r = exclude_constraint_definition_0(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_EXCLUDE);
    // The pin is on PG_EXCLUDE, not on the optional name. A CONSTRAINT name followed by something
    // else rolls back entirely and is left for other constraint rules.
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, exclude_constraint_definition_2(b, l + 1));
    // At least one exclude element must follow. Each element itself requires PG_WITH and an
    // operator.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.p_list(b, l + 1, exclude_element_with_operator_parser_)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, exclude_constraint_definition_4(b, l + 1)) && r;
    r = p && exclude_constraint_definition_5(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <constraint_name> ]
  private static boolean exclude_constraint_definition_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // [ PG_USING <index_method> ]
  private static boolean exclude_constraint_definition_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_2")) return false;
    exclude_constraint_definition_2_0(b, l + 1);
    return true;
  }

  // PG_USING <index_method>
  private static boolean exclude_constraint_definition_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_USING);
    r = r && index_method(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // <index_parameter>*
  private static boolean exclude_constraint_definition_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_4")) return false;
    int c = PgGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!index_parameter(b, l + 1)) break;
      // The loop stops when an index parameter is matched without moving the position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(b, "exclude_constraint_definition_4", c)) break;
      c = PgGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // [ PG_WHERE '(' <expression> ')' ]
  private static boolean exclude_constraint_definition_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_5")) return false;
    exclude_constraint_definition_5_0(b, l + 1);
    return true;
  }

  // PG_WHERE '(' <expression> ')'
  private static boolean exclude_constraint_definition_5_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_constraint_definition_5_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Both tokens are consumed with no pin, so PG_WHERE without '(' drops the whole optional
    // clause.
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_WHERE, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && PgGeneratedParserUtil.consumeToken(b, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <expression> &(!PG_WITH) [ <operator_class_ref> ] [ <asc_desc> ] [ <nulls_first_or_last> ]
  static boolean exclude_element(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgExpressionParsing.value_expression(b, l + 1);
    // Once the expression parses, the element is pinned. If the trailing parts fail, errors are
    // reported and the method returns true.
    p = r; // pin = 1
    r = r && exclude_element_1(b, l + 1);
    r = r && exclude_element_2(b, l + 1);
    r = r && exclude_element_3(b, l + 1);
    r = r && exclude_element_4(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // &(!PG_WITH)
  private static boolean exclude_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 8);
    r = exclude_element_1_0(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !PG_WITH
  private static boolean exclude_element_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 16);
    r = !PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [ <operator_class_ref> ]
  private static boolean exclude_element_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_2")) return false;
    // The operator class is parsed as a reference of type PG_OPERATOR_CLASS_REFERENCE, and its
    // result is ignored because it is optional.
    PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_OPERATOR_CLASS_REFERENCE);
    return true;
  }

  // [ <asc_desc> ]
  private static boolean exclude_element_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_3")) return false;
    asc_desc(b, l + 1);
    return true;
  }

  // [ <nulls_first_or_last> ]
  private static boolean exclude_element_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_4")) return false;
    nulls_first_or_last(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <exclude_element> PG_WITH <operator_ref>
  static boolean exclude_element_with_operator(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "exclude_element_with_operator")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = exclude_element(b, l + 1);
    p = r; // pin = 1
    // Pinned after the element. A missing PG_WITH is reported, and the operator reference is still
    // tried so the parse can keep going.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH));
    r = p && PgGeneratedParser.operator_ref(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <cascade_restrict> ]
  private static boolean drop_type_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_type_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_DROP PG_USER [ <if_exists_clause> ] <user_ref_list>
  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r;
    // No pin: any failure rolls back every token, including PG_DROP PG_USER. That leaves the input
    // for another rule starting with the same words, such as drop_user_mapping_statement.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeTokens(b, 0, PG_DROP, PG_USER);
    r = r && drop_user_statement_2(b, l + 1);
    r = r && user_ref_list(b, l + 1);
    // The element type is set only on success; after a failure nothing is marked.
    PgGeneratedParserUtil.exit_section_(b, m, PG_DROP_USER_STATEMENT, r);
    return r;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_user_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier <type_element>
  public static boolean external_table_column_definition(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "external_table_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_EXTERNAL_TABLE_COLUMN_DEFINITION, "<external table column definition>");
    r = PgGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned at the identifier. A missing type is still marked as an external table column
    // definition, with an error.
    p = r; // pin = 1
    r = r && type_element(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_DROP PG_USER PG_MAPPING [ <if_exists_clause> ]
  //   PG_FOR <user_spec> PG_SERVER <server_ref>
  public static boolean drop_user_mapping_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_DROP_USER_MAPPING_STATEMENT, null);
    // The pin covers all three tokens, so plain DROP USER without PG_MAPPING never commits to this
    // rule.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_DROP, PG_USER, PG_MAPPING);
    p = r; // pin = 3
    r = r && PgGeneratedParserUtil.report_error_(b, drop_user_mapping_statement_3(b, l + 1));
    // The `p && X && r` order runs each later step even after an earlier failure, so PG_FOR, the
    // user spec, PG_SERVER and the server each get their own error.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_FOR)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, user_spec(b, l + 1)) && r;
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_SERVER)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_user_mapping_statement_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_user_mapping_statement_3")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * A shared callback for list helpers; it parses one string at the next depth.
   */
  final static GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseString(b, (l + 1));
    }
  };
  /* ********************************************************** */
  // PG_DROP PG_VIEW [ <if_exists_clause> ] <view_ref>
  //                          [ ',' <view_ref> ]* [ <cascade_restrict> ]
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_DROP)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PG_DROP_VIEW_STATEMENT, null);
    // Pinned after PG_DROP PG_VIEW; everything after is reported in place, not backtracked.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_DROP, PG_VIEW);
    p = r; // pin = 2
    r = r && PgGeneratedParserUtil.report_error_(b, drop_view_statement_2(b, l + 1));
    // One or more view references separated by commas. Each reference is parsed by
    // view_ref_parser_ as SQL_VIEW_REFERENCE.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParser.comma_list(b, l + 1, view_ref_parser_)) && r;
    // This last optional step is not wrapped in report_error_ because it always returns true past
    // the depth guard.
    r = p && drop_view_statement_4(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [ <if_exists_clause> ]
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // [ <cascade_restrict> ]
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "drop_view_statement_4")) return false;
    cascade_restrict(b, l + 1);
    return true;
  }

  final static GeneratedParserUtilBase.Parser exclude_element_with_operator_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return exclude_element_with_operator(b, (l + 1));
    }
  };
  final static GeneratedParserUtilBase.Parser view_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.parseReference(b, (l + 1), SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    }
  };
}
