package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class DerbyDdlParsing {

  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Wrapper so the recovery rule can be passed as a Parser; it adds one nesting level like a
      // direct call would.
      return DerbyGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Wraps table_element as a Parser so it can be given to p_list.
   */
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyDdlParsing.table_element(b, l + 1);
    }
  };
  /**
   * Wraps table_privilege as a Parser so it can be given to comma_list.
   */
  static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyDdlParsing.table_privilege(b, l + 1);
    }
  };

  // AS type_element
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    // Every rule passes l + 1 to its children; recursion_guard_ returns false once the nesting
    // depth gets too large.
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_AS);
    r = r && type_element(b, l + 1);
    // With a null element type, exit_section_ keeps the consumed tokens on success and rolls them
    // back on failure, so a partial option leaves no trace.
    exit_section_(b, m, null, r);
    return r;
  }

  //START WITH n
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means START and WITH must both match; otherwise the section rolls back, so START alone
    // consumes nothing.
    r = consumeTokens(b, 0, DERBY_START, DERBY_WITH);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //INCREMENT BY n
  private static boolean sequence_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both INCREMENT and BY must be present before the number is tried; a partial match rolls
    // back.
    r = consumeTokens(b, 0, DERBY_INCREMENT, DERBY_BY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MAXVALUE n
  private static boolean sequence_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_MAXVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //MINVALUE n
  private static boolean sequence_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_MINVALUE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  //   check_constraint_definition
  // | unique_constraint_definition
  // | primary_key_definition
  // | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives run in this order and the first success wins; each failed attempt has already
    // rolled back inside its own rule.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_);
    // Constraints are tried first, and column_definition is only the fallback when none of the
    // four constraint forms matches.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // On failure the section is handed comma_paren_semicolon_recover, so the error for a bad
    // element is reported here rather than left to the enclosing list.
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // <<p_list table_element>>
  static boolean table_element_list(PsiBuilder b, int l) {
    return DerbyGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  /* ********************************************************** */
  //DELETE | INSERT | REFERENCES [ column_list_as_ref_list ] | SELECT [ column_list_as_ref_list ] | TRIGGER | UPDATE [ column_list_as_ref_list ]
  static boolean table_privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DELETE);
    if (!r) r = consumeToken(b, DERBY_INSERT);
    // Privileges that may carry a column list live in helper rules. Their list is optional, so the
    // bare keyword alone is enough.
    if (!r) r = table_privilege_2(b, l + 1);
    if (!r) r = table_privilege_3(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_TRIGGER);
    if (!r) r = table_privilege_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REFERENCES [ column_list_as_ref_list ]
  private static boolean table_privilege_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_REFERENCES);
    r = r && table_privilege_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_2_1(PsiBuilder b, int l) {
    // Optional part: the column list's result is ignored and this always succeeds, whether or not
    // a list follows.
    if (!recursion_guard_(b, l, "table_privilege_2_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // SELECT [ column_list_as_ref_list ]
  private static boolean table_privilege_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_SELECT);
    r = r && table_privilege_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_3_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // UPDATE [ column_list_as_ref_list ]
  private static boolean table_privilege_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && table_privilege_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ column_list_as_ref_list ]
  private static boolean table_privilege_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privilege_5_1")) return false;
    DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALL PRIVILEGES | table_privilege {COMMA table_privilege}*
  static boolean table_privileges(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_privileges")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 requires both tokens, so a lone ALL fails and the input is tried as a comma-separated
    // privilege list instead.
    r = parseTokens(b, 0, DERBY_ALL, DERBY_PRIVILEGES);
    if (!r) r = DerbyGeneratedParser.comma_list(b, l + 1, table_privilege_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (&(OLD | NEW) table_reference [TABLE | ROW] | &(OLD_TABLE | NEW_TABLE) table_reference) [AS] identifier
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;
    boolean r;
    // The frame name "<trigger alias definition>" is what parse errors for this element show.
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    r = trigger_alias_definition_0(b, l + 1);
    r = r && trigger_alias_definition_1(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // &(OLD | NEW) table_reference [TABLE | ROW] | &(OLD_TABLE | NEW_TABLE) table_reference
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_alias_definition_0_0(b, l + 1);
    // Tried only after the OLD/NEW branch fails; the failed branch's plain section has already
    // rolled back its tokens.
    if (!r) r = trigger_alias_definition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD | NEW) table_reference [TABLE | ROW]
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_alias_definition_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD | NEW)
  private static boolean trigger_alias_definition_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_0")) return false;
    boolean r;
    // An _AND_ section is a lookahead: it consumes nothing, so OLD or NEW is still the next token
    // when parseReference runs.
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isCompletionHere>> | OLD | NEW
  private static boolean trigger_alias_definition_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // isCompletionHere lets the lookahead pass at the completion point, so the branch can go on
    // and offer variants there.
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_OLD);
    if (!r) r = consumeToken(b, DERBY_NEW);
    exit_section_(b, m, null, r);
    return r;
  }

  // [TABLE | ROW]
  private static boolean trigger_alias_definition_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_2")) return false;
    // TABLE or ROW is optional, so the result is ignored and an alias with neither keyword still
    // matches.
    trigger_alias_definition_0_0_2_0(b, l + 1);
    return true;
  }

  // TABLE | ROW
  private static boolean trigger_alias_definition_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_TABLE);
    if (!r) r = consumeToken(b, DERBY_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD_TABLE | NEW_TABLE) table_reference
  private static boolean trigger_alias_definition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = trigger_alias_definition_0_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(OLD_TABLE | NEW_TABLE)
  private static boolean trigger_alias_definition_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1_0")) return false;
    boolean r;
    // Same lookahead as the OLD/NEW branch; OLD_TABLE or NEW_TABLE is left in place for
    // parseReference.
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<isCompletionHere>> | OLD_TABLE | NEW_TABLE
  private static boolean trigger_alias_definition_0_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, DERBY_OLD_TABLE);
    if (!r) r = consumeToken(b, DERBY_NEW_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS]
  private static boolean trigger_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_1")) return false;
    // AS is optional; parsing goes straight on to the identifier either way.
    consumeToken(b, DERBY_AS);
    return true;
  }

  /* ********************************************************** */
  // INSERT | DELETE | UPDATE [OF column_list]
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    r = consumeToken(b, DERBY_INSERT);
    if (!r) r = consumeToken(b, DERBY_DELETE);
    if (!r) r = trigger_event_clause_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE [OF column_list]
  private static boolean trigger_event_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && trigger_event_clause_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [OF column_list]
  private static boolean trigger_event_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1")) return false;
    // If OF is not followed by a valid column_list, the inner section rolls back OF and a bare
    // UPDATE still matches.
    trigger_event_clause_2_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_clause_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_event_clause_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_OF);
    r = r && DerbyGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR EACH (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    // A quick check for FOR before opening the section keeps non-matching input cheap and adds no
    // marker.
    if (!nextTokenIs(b, DERBY_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, DERBY_TRIGGER_GRANULARITY_CLAUSE, null);
    // Pin 1 means that once FOR is consumed the clause counts as present: a missing EACH is
    // reported as an error here and parsing goes on, rather than the whole clause being rejected.
    r = consumeTokens(b, 1, DERBY_FOR, DERBY_EACH);
    p = r;
    r = r && trigger_granularity_clause_2(b, l + 1);
    // With p true, a missing ROW or STATEMENT also stays an error inside this element, and the
    // result below is true instead of rolling back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, DERBY_ROW);
    if (!r) r = consumeToken(b, DERBY_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

}
