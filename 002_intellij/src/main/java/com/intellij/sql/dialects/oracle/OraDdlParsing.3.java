package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * Each rule method returns true when it matched at the current token. The int argument is the
 * nesting depth; every nested call passes l + 1 so that recursion_guard_ can stop runaway
 * recursion by failing the rule.
 */
public class OraDdlParsing {
  /* ********************************************************** */
  // table_reference <<comma_list clustering_join_1_0>>
  static boolean clustering_join(PsiBuilder b, int l) {
    // Passing the depth guard comes first, so a rule that is nested too deep fails before it opens
    // a marker or consumes anything.
    if (!recursion_guard_(b, l, "clustering_join")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // The comma list is entered only after the leading table reference matched. A bare reference
    // with no JOIN items fails this rule.
    r = r && OraGeneratedParser.comma_list(b, l + 1, clustering_join_1_0_parser_);
    // On failure the section is rolled back, so the caller's next alternative starts again from
    // the same token.
    exit_section_(b, m, null, r);
    return r;
  }

  // JOIN table_reference ON '(' value_expression ')'
  private static boolean clustering_join_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_join_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_JOIN);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // clustering_when_0 clustering_when_1
  static boolean clustering_when(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both parts are optional, so this rule always succeeds, even when it consumes nothing. The ON
    // LOAD part must come before ON DATA MOVEMENT.
    r = clustering_when_0(b, l + 1);
    r = r && clustering_when_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when_0_0?
  private static boolean clustering_when_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0")) return false;
    // The result is ignored on purpose. An absent clause is allowed, and a partial match has
    // already been rolled back by its own section.
    clustering_when_0_0(b, l + 1);
    return true;
  }

  // clustering_when_0_0_0 (ON LOAD)
  private static boolean clustering_when_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = clustering_when_0_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean clustering_when_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_0_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_YES);
    if (!r) r = consumeToken(b, ORA_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  // clustering_when_1_0?
  private static boolean clustering_when_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1")) return false;
    clustering_when_1_0(b, l + 1);
    return true;
  }

  // clustering_when_1_0_0 (ON DATA MOVEMENT)
  private static boolean clustering_when_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = clustering_when_1_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_ON, ORA_DATA, ORA_MOVEMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // YES | NO
  private static boolean clustering_when_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "clustering_when_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_YES);
    if (!r) r = consumeToken(b, ORA_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier visible_invisible? column_constraint*
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    Marker m = enter_section_(b, l, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<column alias definition>");
    boolean r;
    r = parseIdentifier(b, l + 1);
    r = r && column_alias_definition_1(b, l + 1);
    r = r && column_alias_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // visible_invisible?
  private static boolean column_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_1")) return false;
    visible_invisible(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition_2")) return false;
    // c records the start of each pass. If an element matched but did not advance, the
    // empty-element guard breaks the loop, so the loop cannot spin forever.
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // column_not_null_constraint_definition
  //   | column_nullable_constraint_definition
  //   | check_constraint_definition
  //   | column_unique_constraint_definition
  //   | column_primary_key_definition
  //   | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in this order and the first match wins. Each one checks its leading
    // token with nextTokenIs, and a failed one rolls back, so the order matters only where two
    // alternatives can start on the same token.
    r = column_not_null_constraint_definition(b, l + 1);
    if (!r) r = column_nullable_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_ref_constraint_definition | column_constraint
  static boolean column_constraint_ex(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_constraint_ex")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // SCOPE IS and WITH ROWID are tried before the ordinary column constraints.
    r = column_ref_constraint_definition(b, l + 1);
    if (!r) r = column_constraint(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name references_clause constraint_state?
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    // This quick check on the next token rejects the rule before a marker is opened. The label
    // "<constraint>" is what an error reports as expected.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_REFERENCES)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_FOREIGN_KEY_DEFINITION, "<constraint>");
    boolean r;
    r = constraint_name(b, l + 1);
    r = r && references_clause(b, l + 1);
    r = r && column_foreign_key_definition_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean column_foreign_key_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NOT NULL constraint_state?
  public static boolean column_not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NOT)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // Pin 1 commits the rule once NOT is consumed. A missing NULL after that is reported as an
    // error, and no other constraint alternative is tried.
    r = r && consumeTokens(b, 1, ORA_NOT, ORA_NULL);
    // p keeps the pinned state. With it, exit_section_ keeps the node on a later failure, and the
    // method still reports a match.
    p = r;
    r = r && column_not_null_constraint_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // Returning r || p means a pinned but incomplete constraint still counts as consumed. The
    // caller therefore does not backtrack into other alternatives.
    return r || p;
  }

  // constraint_state?
  private static boolean column_not_null_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_not_null_constraint_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name NULL constraint_state?
  public static boolean column_nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_NULL)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    // This rule has no pin index. Only a fully consumed NULL sets p, so the pin never fires on
    // CONSTRAINT alone.
    r = r && consumeToken(b, ORA_NULL);
    p = r;
    r = r && column_nullable_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_nullable_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_nullable_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // virtual_column_definition | column_definition
  static boolean column_or_virtual_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_or_virtual_column")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The virtual column form is tried first. If it fails, the rollback leaves the input unchanged
    // for column_definition.
    r = OraDdl2Parsing.virtual_column_definition(b, l + 1);
    if (!r) r = OraDdl2Parsing.column_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name PRIMARY KEY constraint_state?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_PRIMARY)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_PRIMARY_KEY_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 1, ORA_PRIMARY, ORA_KEY);
    p = r;
    r = r && column_primary_key_definition_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // object_type_col_properties
  //   | nested_table_definition
  //   | (varray_col_properties | lob_storage_clause) lob_partition_definition*
  //   | xmltype_column_properties
  static boolean column_property(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The first matching alternative wins. The varray/LOB branch must match one of its two heads
    // before any LOB partition definitions are read.
    r = object_type_col_properties(b, l + 1);
    if (!r) r = nested_table_definition(b, l + 1);
    if (!r) r = column_property_2(b, l + 1);
    if (!r) r = OraDdl2Parsing.xmltype_column_properties(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (varray_col_properties | lob_storage_clause) lob_partition_definition*
  private static boolean column_property_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = column_property_2_0(b, l + 1);
    r = r && column_property_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // varray_col_properties | lob_storage_clause
  private static boolean column_property_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = varray_col_properties(b, l + 1);
    if (!r) r = lob_storage_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // lob_partition_definition*
  private static boolean column_property_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_property_2_1")) return false;
    // Zero or more partition definitions are read here, so this step never fails.
    OraGeneratedParser.p_list(b, l + 1, lob_partition_definition_parser_);
    return true;
  }

  /* ********************************************************** */
  // SCOPE IS table_reference | WITH ROWID
  static boolean column_ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_SCOPE, ORA_WITH)) return false;
    // The section has no element type. It creates no node of its own and only supplies the
    // "<constraint>" label for error reports.
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    boolean r;
    r = column_ref_constraint_definition_0(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_WITH, ORA_ROWID);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // SCOPE IS table_reference
  private static boolean column_ref_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_ref_constraint_definition_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, ORA_SCOPE, ORA_IS);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE constraint_state?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_UNIQUE)) return false;
    Marker m = enter_section_(b, l, _NONE_, ORA_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    boolean r, p;
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, ORA_UNIQUE);
    p = r;
    r = r && column_unique_constraint_definition_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_state?
  private static boolean column_unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_2")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // component_action_0+
  static boolean component_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // This is one or more: the first identifier must match, and only then does the loop collect
    // more. The empty-element guard stops a pass that consumed nothing.
    r = component_action_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!component_action_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "component_action", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition identifier
  private static boolean component_action_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = component_action_0_0(b, l + 1);
    // The lookahead keeps an identifier that starts an action condition out of the action list, so
    // the list ends where the condition begins.
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !action_condition
  private static boolean component_action_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_action_0_0")) return false;
    // _NOT_ marks a negative lookahead. It succeeds only when action_condition does not match
    // here, and it never consumes tokens.
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    r = !action_condition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ACTIONS COMPONENT '=' component_actions_3
  public static boolean component_actions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_actions")) return false;
    if (!nextTokenIs(b, ORA_ACTIONS)) return false;
    // The node is built with the general ORA_CLAUSE type.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, null);
    boolean r, p;
    // Pin 2 commits once ACTIONS COMPONENT are consumed. A missing '=' or action list after that
    // is reported as an error instead of being rolled back.
    r = consumeTokens(b, 2, ORA_ACTIONS, ORA_COMPONENT, ORA_OP_EQ);
    p = r;
    r = r && component_actions_3(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // component_actions_3_0 | component_actions_3_1
  private static boolean component_actions_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "component_actions_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = component_actions_3_0(b, l + 1);
    if (!r) r = component_actions_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /* ********************************************************** */
  static final Parser clustering_join_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return clustering_join_1_0(b_, l_ + 1);
    }
  };
  /* ********************************************************** */
  static final Parser lob_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b_, int l_) {
      return lob_partition_definition(b_, l_ + 1);
    }
  };
}
