package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /**
   * Wrapper objects let rules be passed as parameters. Each adds one to the depth so the recursion
   * guard still counts the nested call.
   */
  static final GeneratedParserUtilBase.Parser interval_fields_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return interval_fields(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser type_element_ext_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgPlParsing.type_element_ext(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser with_time_zone_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return with_time_zone(b, l + 1);
    }
  };

  /* ********************************************************** */
  // TO | '='
  static boolean to_or_eq(PsiBuilder b, int l) {
    // Every rule starts with the depth guard; past the limit it returns false so deeply nested
    // input cannot overflow the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "to_or_eq")) return false;
    // Quick token check before any marker is created, so non-matching input costs no section
    // bookkeeping.
    if (!nextTokenIs(b, "", PG_OP_EQ, PG_TO)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_TO);
    if (!r) r = consumeToken(b, PG_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TO table_reference
  public static boolean to_table_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "to_table_clause")) return false;
    if (!nextTokenIs(b, PG_TO)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_ON_TARGET_CLAUSE, null);
    boolean r = consumeToken(b, PG_TO);
    // After TO, a missing table reference is an error inside PG_ON_TARGET_CLAUSE, and the method
    // still returns true.
    boolean p = r; // pinned = 1st child
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (TOAST '.')?
  static boolean toast_opt_prefix(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "toast_opt_prefix")) return false;
    // Pin 0 means TOAST without a following '.' is rolled back. The prefix is optional, so this
    // method always returns true.
    parseTokens(b, 0, PG_TOAST, PG_DOT);
    return true;
  }

  /* ********************************************************** */
  // <<direction>> SQL WITH FUNCTION function_reference <<p_list type_element_ext>>
  static boolean transform_function_proto(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _direction) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "transform_function_proto")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = _direction.parse(b, l);
    r = r && consumeTokens(b, 0, PG_SQL, PG_WITH, PG_FUNCTION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    r = r && PgGeneratedParser.p_list(b, l + 1, type_element_ext_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT | UPDATE (OF column_list)? | DELETE | TRUNCATE
  public static boolean trigger_event_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_, PG_TRIGGER_EVENT_CLAUSE, "<trigger event clause>");
    boolean r = consumeToken(b, PG_INSERT);
    if (!r) r = trigger_event_clause_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_DELETE);
    if (!r) r = consumeToken(b, PG_TRUNCATE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  // UPDATE (OF column_list)?
  private static boolean trigger_event_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_UPDATE);
    r = r && trigger_event_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_list)?
  private static boolean trigger_event_clause_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1_1")) return false;
    // The OF part is optional: its result is ignored and a failed attempt leaves the position
    // unchanged.
    trigger_event_clause_1_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean trigger_event_clause_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_clause_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_OF);
    r = r && PgGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // trigger_event_clause (OR trigger_event_clause )*
  static boolean trigger_event_list(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // The first event pins the list, so later malformed OR parts produce errors rather than
    // discarding the whole list.
    boolean r = trigger_event_clause(b, l + 1);
    boolean p = r; // pinned = 1st child
    r = r && trigger_event_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (OR trigger_event_clause )*
  private static boolean trigger_event_list_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!trigger_event_list_1_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // repeat forever.
      if (!empty_element_parsed_guard_(b, "trigger_event_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // OR trigger_event_clause
  private static boolean trigger_event_list_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_list_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // OR pins the repetition: an OR with no event after it is reported as an error, and the loop
    // still goes on because OR was consumed.
    boolean r = consumeToken(b, PG_OR);
    boolean p = r; // pinned = 1st child
    r = r && trigger_event_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // FOR EACH? (ROW | STATEMENT)
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, PG_FOR)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r = consumeToken(b, PG_FOR);
    // Once FOR is consumed the clause is claimed: a missing ROW or STATEMENT is reported as an
    // error inside this node instead of the parser backtracking.
    boolean p = r; // pinned = for
    // The EACH? step always returns true, so report_error_ here never records an error. It only
    // keeps the pinned sequencing shape.
    r = r && report_error_(b, trigger_granularity_clause_1(b, l + 1));
    // The suffix parser runs before "&& r" so it is still tried after a failed optional step. This
    // keeps recovery going past FOR; putting r first would skip it.
    r = p && trigger_granularity_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EACH?
  private static boolean trigger_granularity_clause_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause_1")) return false;
    consumeToken(b, PG_EACH);
    return true;
  }

  // ROW | STATEMENT
  private static boolean trigger_granularity_clause_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_granularity_clause_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ROW);
    if (!r) r = consumeToken(b, PG_STATEMENT_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE | AFTER | INSTEAD OF
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_time_clause")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r = consumeToken(b, PG_BEFORE);
    if (!r) r = consumeToken(b, PG_AFTER);
    // INSTEAD must be followed by OF. A lone INSTEAD is rolled back and the whole rule fails with
    // the "<trigger time clause>" message.
    if (!r) r = parseTokens(b, 0, PG_INSTEAD, PG_OF);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // WHEN (value_expression)
  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!nextTokenIs(b, PG_WHEN)) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_WHEN_CLAUSE, null);
    // Pin 1 claims the clause as soon as WHEN is consumed. A missing '(' is then an error here,
    // not a reason to try other rules.
    boolean r = consumeTokens(b, 1, PG_WHEN, PG_LEFT_PAREN);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, PgExpressionParsing.value_expression(b, l + 1));
    // The closing parenthesis is still looked for when the expression failed, so errors stay local
    // to this clause.
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON (UPDATE|DELETE) (CASCADE|RESTRICT|(SET (NULL | DEFAULT ))|(NO ACTION))
  static boolean triggered_action(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_ON);
    r = r && triggered_action_1(b, l + 1);
    r = r && triggered_action_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE|DELETE
  private static boolean triggered_action_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_UPDATE);
    if (!r) r = consumeToken(b, PG_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE|RESTRICT|(SET NULL)|(SET DEFAULT)|(NO ACTION)
  private static boolean triggered_action_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "triggered_action_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    // parseTokens with pin 0 rolls back a partial match, so SET followed by something other than
    // NULL leaves SET unconsumed for the SET DEFAULT alternative below.
    if (!r) r = parseTokens(b, 0, PG_SET, PG_NULL);
    if (!r) r = parseTokens(b, 0, PG_SET, PG_DEFAULT);
    if (!r) r = parseTokens(b, 0, PG_NO, PG_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier WITH OPTIONS (column_constraint)*
  public static boolean type_column_definition(PsiBuilder b, int l) {
    // Nothing is pinned here. An identifier without WITH OPTIONS rolls the whole rule back,
    // leaving the input for other column forms.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_column_definition")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, PG_COLUMN_DEFINITION, "<type column definition>");
    boolean r = parseIdentifier(b, l + 1);
    r = r && consumeTokens(b, 0, PG_WITH, PG_OPTIONS);
    r = r && type_column_definition_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // (column_constraint)*
  private static boolean type_column_definition_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_column_definition_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_column_definition_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // type_element_inner type_element_array*
  static boolean type_element(PsiBuilder b, int l) {
    // The base type pins the rule; trailing array suffixes are optional and repeat any number of
    // times.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = type_element_inner(b, l + 1);
    boolean p = r; // pinned = type_element_inner
    r = r && type_element_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_element_array*
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!type_element_array(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "type_element_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // BIGSERIAL | SERIAL8 | BIT varying? length_definition_opt | INTERVAL type_suffix? length_definition_opt | SERIAL4 | SERIAL | SMALLSERIAL | TIME length_definition_opt type_suffix?
  static boolean type_element_additional(PsiBuilder b, int l) {
    // Each alternative starts with a distinct token, so only the first token decides which branch
    // is taken.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = consumeToken(b, PG_BIGSERIAL);
    if (!r) r = consumeToken(b, PG_SERIAL8);
    if (!r) r = type_element_additional_2(b, l + 1);
    if (!r) r = type_element_additional_3(b, l + 1);
    if (!r) r = consumeToken(b, PG_SERIAL4);
    if (!r) r = consumeToken(b, PG_SERIAL);
    if (!r) r = consumeToken(b, PG_SMALLSERIAL);
    if (!r) r = type_element_additional_7(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // BIT varying? length_definition_opt
  private static boolean type_element_additional_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_2")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_BIT);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, type_element_additional_2_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // varying?
  private static boolean type_element_additional_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_2_1")) return false;
    consumeToken(b, PG_VARYING);
    return true;
  }

  // INTERVAL type_suffix? length_definition_opt
  private static boolean type_element_additional_3(PsiBuilder b, int l) {
    // INTERVAL takes its optional fields suffix before the length, whereas TIME takes the length
    // first. Swapping either pair of calls changes which input is accepted.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_3")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_INTERVAL);
    boolean p = r; // pinned = 1st child
    // The suffix is optional and always returns true, so this report_error_ never fires.
    r = r && report_error_(b, type_element_additional_3_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix?
  private static boolean type_element_additional_3_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_3_1")) return false;
    type_suffix(b, l + 1, interval_fields_parser_);
    return true;
  }

  // TIME length_definition_opt type_suffix?
  private static boolean type_element_additional_7(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_7")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_TIME);
    boolean p = r; // pinned = 1st child
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    r = p && type_element_additional_7_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix?
  private static boolean type_element_additional_7_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_additional_7_2")) return false;
    type_suffix(b, l + 1, with_time_zone_parser_);
    return true;
  }

  /* ********************************************************** */
  // type_element_array_inner, left-extending the preceding type element
  public static boolean type_element_array(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array")) return false;
    if (!nextTokenIs(b, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    // The _LEFT_ marker starts before the type already parsed, so each suffix wraps the preceding
    // type in a new PG_TYPE_ELEMENT node. A type with two bracket suffixes nests two levels deep,
    // the outer node covering the whole text.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, PG_TYPE_ELEMENT, "<type>");
    boolean r = type_element_array_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // array_cardinality | "array" (array_cardinality)?
  static boolean type_element_array_inner(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner")) return false;
    if (!nextTokenIs(b, "<type>", PG_LEFT_BRACKET, PG_ARRAY)) return false;
    // Bracket cardinality is tried first. ARRAY is the fallback and may stand alone, because its
    // cardinality is optional.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null, "<type>");
    boolean r = array_cardinality(b, l + 1);
    if (!r) r = type_element_array_inner_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // "array" (array_cardinality)?
  private static boolean type_element_array_inner_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner_1")) return false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    boolean r = consumeToken(b, PG_ARRAY);
    // A bare ARRAY keyword is enough to succeed. Anything after it is optional, so r is true
    // whenever ARRAY was consumed.
    boolean p = r; // pinned = 1st child
    r = r && type_element_array_inner_1_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (array_cardinality)?
  private static boolean type_element_array_inner_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "type_element_array_inner_1_1")) return false;
    array_cardinality(b, l + 1);
    return true;
  }

}
