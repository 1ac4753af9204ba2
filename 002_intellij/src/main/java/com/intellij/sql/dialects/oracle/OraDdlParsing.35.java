package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;

/**
 * Hand-written rules for Oracle DDL in the style of the generated parser. Every rule first passes
 * recursion_guard_, which fails once the nesting depth l gets too deep, so each nested call passes
 * l + 1. A rule that sets p returns r || p: once its leading part matched, it counts as parsed for
 * the caller, and later errors are reported inside the section instead of rolling it back.
 */
public class OraDdlParsing {

  /**
      <pre>
           tps_is_begin_end ::=
           IS
           [ declare_section ]
           BEGIN
           tps_body
           END
       </pre>
   */
  static boolean tps_is_begin_end(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end")) {
      return false;
    }
    // Checked before enter_section_, so a non-matching token costs no marker and records nothing.
    if (!nextTokenIs(b, OraTypes.ORA_IS)) {
      return false;
    }

    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;

    // IS pins the rule; everything after it is reported when missing rather than failing the whole
    // block.
    r = consumeToken(b, OraTypes.ORA_IS);
    p = r;

    // [ declare_section ]
    r = r && report_error_(b, tps_is_begin_end_1(b, l + 1));

    // report_error_ records a failure but still returns true, so parsing goes on to BEGIN, the
    // body and END; `p &&` keeps these steps from running when IS was absent.
    r = p && report_error_(b, consumeToken(b, OraTypes.ORA_BEGIN))
        && r;

    r = p && report_error_(b, tps_body(b, l + 1))
        && r;
    // END is the last step, so its failure is left to exit_section_, which reports it for the
    // pinned section.
    r = p && consumeToken(b, OraTypes.ORA_END)
        && r;

    exit_section_(b, l, m, r, p, null);

    return r || p;
  }

  /**
      [ declare_section ]
   */
  private static boolean tps_is_begin_end_1(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "tps_is_begin_end_1")) return false;
    // The declare section is optional: its result is ignored, and past the guard this always
    // returns true.
    OraPlParsing.declare_section(b, l+1);

    return true;
  }

  /**
  <pre>
       trigger_alias_definition ::=
       &amp;( OLD | NEW | PARENT ) table_reference [ AS ] alias_name
  </pre>
   */
  public static boolean trigger_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition")) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_ALIAS_DEFINITION, "<trigger alias definition>");
    // lookahead: OLD | NEW | PARENT
    boolean r;

    // The _AND_ section is a lookahead that checks for OLD, NEW or PARENT and rolls back, so the
    // keyword is still the next token when parseReference runs.
    r = trigger_alias_definition_0(b, l+1);
    // parent_table: reference (like table one)
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && trigger_alias_definition_2(b, l+1);

    r = r && parseIdentifier(b, l+1); // alias_name

    // Not pinned: if any part fails, the whole alias definition is rolled back and the caller sees
    // false.
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  // lookahead: OLD | NEW | PARENT
  private static boolean trigger_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_);
    r = trigger_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
  private static boolean trigger_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // isCompletionHere is tried first; when it returns true, none of the three keywords is
    // required.
    r = isCompletionHere(b, l + 1);
    if (!r) r = consumeToken(b, OraTypes.ORA_OLD);
    if (!r) r = consumeToken(b, OraTypes.ORA_NEW);
    if (!r) r = consumeToken(b, OraTypes.ORA_PARENT);
    exit_section_(b, m, null, r);
    return r;
  }
  // [ AS ]
  private static boolean trigger_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_alias_definition_2")) return false;
    consumeToken(b, OraTypes.ORA_AS);
    return true;
  }

  /**
  <pre>
  trigger_body ::=
    block_statement statement_separator
    | compound_trigger_block statement_separator
    | CALL database_function
   </pre>
   */
  static boolean trigger_body(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_body")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Alternatives are tried in order and each is pinned on its first part. Once a block
    // statement, compound block or CALL matched, a missing separator or function is reported there
    // and later alternatives are not tried.
    r = trigger_body_0(b, l+1);
    if (!r) r = trigger_body_1(b, l+1);
    if (!r) r = trigger_body_2(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean trigger_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = OraPlParsing.block_statement(b, l+1);
    p = r;
    r = r && parseStatementSeparator(b, l+1, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_1")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = compound_trigger_block(b, l+1);
    p = r;
    r = r && parseStatementSeparator(b, l + 1, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean trigger_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_body_2")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, OraTypes.ORA_CALL);
    p = r;
    r = r && OraGeneratedParserUtil.parseDatabaseFunction(b, l + 1, false, true);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
      trigger_declare_section ::= trigger_declare_statement+
  */
  static boolean trigger_declare_section(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_declare_section")) return false;

    Marker m = enter_section_(b);
    boolean r;

    // One or more: if the first statement fails, the loop ends at once and the section rolls back
    // with false.
    r = trigger_declare_statement(b, l+1);
    while (true) {
      // c is the position before each pass; empty_element_parsed_guard_ ends the loop when a pass
      // consumed nothing, so it cannot spin on an element that matches empty input.
      int c = current_position_(b);
      if (!(r && trigger_declare_statement(b, l+1)) ||
          !empty_element_parsed_guard_(b, "trigger_declare_section", c)) break;

    }

    exit_section_(b, m, null, r);
    return r;
  }

  /*
   <pre>
      trigger_declare_statement ::=
      declare_element ';'
      guarded against BEGIN | END | BEFORE | AFTER
    </pre>
  */
  public static boolean trigger_declare_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_declare_statement")) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_DECLARE_STATEMENT, "<trigger declare statement>");
    boolean r;
    boolean p;
    // The guard gets the BEGIN | END | BEFORE | AFTER parser below; declare_element runs only when
    // the guard returns true.
    r = otherBranchGuard(b, l+1, trigger_declare_statement_0_0_parser_);
    r = r && OraPlParsing.declare_element(b, l+1);
    // Pinned after declare_element: a missing ';' is reported but the statement node is kept.
    p = r;

    r = r && consumeToken(b, OraTypes.ORA_SEMICOLON);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  /** {@link OraDdlParsing#trigger_declare_statement_0_0(PsiBuilder, int)} */
  static final GeneratedParserUtilBase.Parser trigger_declare_statement_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return trigger_declare_statement_0_0(b, l + 1);
    }
  };
  // BEGIN | END | BEFORE | AFTER
  private static boolean trigger_declare_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_declare_statement_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, OraTypes.ORA_BEGIN);
    if(!r) r = consumeToken(b, OraTypes.ORA_END);
    if(!r) r = consumeToken(b, OraTypes.ORA_BEFORE);
    if(!r) r = consumeToken(b, OraTypes.ORA_AFTER);
    exit_section_(b, m, null, r);
    return r;
  }


  // for: simple dml trigger

  /**
  <pre>
  trigger_for_clause ::= FOR
  </pre>
  */
  public static boolean trigger_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_for_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    Marker m = enter_section_(b);

    boolean r;
    r = consumeToken(b, OraTypes.ORA_FOR);

    // Marked ORA_TRIGGER_TIME_CLAUSE, the same type trigger_time_clause and trigger_instead_clause
    // produce, so all three header forms yield one kind of time-clause node.
    exit_section_(b, m, OraTypes.ORA_TRIGGER_TIME_CLAUSE, r);
    return r;
  }
  /**
  <pre>
  trigger_granularity_clause ::= FOR EACH ROW
  </pre>
  */
  public static boolean trigger_granularity_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_granularity_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_GRANULARITY_CLAUSE, null);
    boolean r;
    boolean p;
    // FOR EACH ROW
    r = consumeTokens(b, 1, OraTypes.ORA_FOR, OraTypes.ORA_EACH, OraTypes.ORA_ROW);
    // With pin 1, consumeTokens succeeds once FOR matched even if EACH or ROW is missing; the gap
    // is reported as an error.
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
  <pre>
  trigger_header ::= { before | after | instead of | for } ...
   </pre>

      {@link OraDdlParsing#trigger_for_clause(PsiBuilder, int)}
      {@link OraDdlParsing#trigger_instead_clause(PsiBuilder, int)}
   */
  static boolean trigger_header(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header")) return false;
    Marker m = enter_section_(b);

    boolean r;
    // The three alternatives start with different tokens (BEFORE/AFTER, INSTEAD, FOR) and each is
    // pinned on it, so a broken tail is reported in place rather than falling through to the next
    // alternative.
    r = trigger_header_0(b, l+1);// trigger + {before | after}
    if (!r) r = trigger_header_1(b, l+1); // trigger + instead
    if (!r) r = trigger_header_2(b, l+1);  // trigger + for ...

    exit_section_(b, m, null, r);
    return r;

  }
  // trigger + {before | after}
  private static boolean trigger_header_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_time_clause(b, l+1); // before | after
    p = r;
    r = r && before_after_tail(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // trigger + instead of ...
  private static boolean trigger_header_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_1")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_instead_clause(b, l+1); // instead of

    p = r;
    // dml_trigger_tail [ trigger_granularity_clause ]
    r = r && report_error_(b, dml_trigger_tail(b, l+1));
    // The granularity clause is tried whenever INSTEAD OF matched, even if dml_trigger_tail
    // reported an error.
    r  = p && trigger_header_1_2(b, l+1) && r;

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // [ trigger_granularity_clause ]
  private static boolean trigger_header_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_1_2")) return false;

    // Optional: its result is ignored.
    trigger_granularity_clause(b, l+1);
    return true;
  }
  // trigger + for ...
  private static boolean trigger_header_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_header_2")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = trigger_for_clause(b, l+1); // for
    p = r;

    r = r && dml_trigger_tail(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
     trigger_on_clause ::= ON { table_reference | [ nested_table_clause ] view_reference }
   */
  public static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_ON)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_ON_TARGET_CLAUSE, null);

    boolean r;
    boolean p;

    r = consumeToken(b, OraTypes.ORA_ON);
    p = r;

    // table_name | view_name
    r = r && trigger_on_clause_1(b, l+1);

    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // table_name | view_name
  private static boolean trigger_on_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // schema_name . table_name
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // A table reference is tried first; the view path with its optional nested_table_clause is
    // reached only when that fails.
    if (!r) r = trigger_on_clause_1_1(b, l + 1);

    exit_section_(b, m, null, r);
    return r;
  }

  // [ nested_table_clause ] view_name
  private static boolean trigger_on_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;

    r = trigger_on_clause_1_1_0(b, l + 1);

    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean trigger_on_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_on_clause_1_1_0")) return false;
    // Optional: its result is ignored.
    nested_table_clause(b, l + 1);

    return true;
  }

  /**
  <pre>
  trigger_instead_clause ::= instead of
  </pre>
  */
  public static boolean trigger_instead_clause(final PsiBuilder b, final int l) {
    if (!recursion_guard_(b, l, "trigger_instead_clause")) {
      return false;
    }
    if (!nextTokenIs(b, OraTypes.ORA_INSTEAD)) {
      return false;
    }

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_TIME_CLAUSE, null);
    boolean r,p;

    // With pin 1, INSTEAD alone makes this succeed; a missing OF is reported as an error.
    r = consumeTokens(b, 1, OraTypes.ORA_INSTEAD, OraTypes.ORA_OF);
    p = r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static final GeneratedParserUtilBase.Parser trigger_ref_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };

  /**
  <pre>
  trigger_order_clause ::= FOLLOWS trigger_reference [, trigger_reference]...
  </pre>
  */
  public static boolean trigger_order_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_order_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOLLOWS)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_ORDER_CLAUSE, null);
    boolean r;
    boolean p;

    r = consumeToken(b, OraTypes.ORA_FOLLOWS);
    p = r;
    // FOLLOWS pins the clause, so a bad trigger reference list is reported without losing the
    // clause.
    r = r && OraGeneratedParser.comma_list(b, l + 1, trigger_ref_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // trigger common

  /**
     trigger_time_clause ::= before | after
  */
  public static boolean trigger_time_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_time_clause")) return false;
    // The string is the expected-element name shown when neither BEFORE nor AFTER is next.
    if (!nextTokenIs(b, "<trigger time clause>", OraTypes.ORA_AFTER, OraTypes.ORA_BEFORE)) return false;
    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_TRIGGER_TIME_CLAUSE, "<trigger time clause>");
    boolean r;

    r = consumeToken(b, OraTypes.ORA_BEFORE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AFTER);
    // Not pinned: this rule consumes exactly one keyword or nothing.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /**
     trigger_when_clause ::= WHEN ( value_expression )
  */
  public static boolean trigger_when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "trigger_when_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_WHEN)) return false;

    Marker m = enter_section_(b, l, _NONE_, OraTypes.ORA_WHEN_CLAUSE, null);
    boolean r;
    boolean p;

    // Pin 1 makes WHEN alone enough to keep the clause; a missing '(' is reported.
    r = consumeTokens(b, 1, OraTypes.ORA_WHEN, OraTypes.ORA_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    // The ')' is still tried after a failed expression, since report_error_ returned true.
    r = p && consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type body

  /**
     type_body_element ::= inheritance_option* ( member_function_definition | map_order_func_declaration )
  */
  static boolean type_body_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element")) return false;
    Marker m = enter_section_(b);
    boolean r;

    // Zero or more inheritance options always succeed; the section is not pinned, so if no
    // function follows, the options are rolled back too.
    r = type_body_element_0(b, l + 1);
    r = r && type_body_element_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // inheritance_option*
  private static boolean type_body_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_0")) return false;
    while (true) {
      int c = current_position_(b);
      if (!inheritance_option(b, l + 1) ||
          !empty_element_parsed_guard_(b, "type_body_element_0", c)) break;
    }
    // Always true: zero repetitions is a valid match.
    return true;
  }
  // member_function_definition | map_order_func_declaration
  private static boolean type_body_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_1")) return false;
    Marker m = enter_section_(b);
    boolean r;

    // member_function_definition is tried first; map_order_func_declaration only when it fails.
    r = member_function_definition(b, l + 1);
    if (!r) r = map_order_func_declaration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean type_body_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pinned on the first element; an empty list returns false and consumes nothing.
    r = type_body_element(b, l + 1);
    p = r;
    r = r && report_error_(b, type_body_element_list_1(b, l + 1));
    // Runs whenever the first element parsed, since the tail passes through report_error_, which
    // never cuts the chain short.
    r = p && type_body_element_list_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  // repeated tail of the element list
  private static boolean type_body_element_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!type_body_element_list_1_0(b, l + 1) ||
          !empty_element_parsed_guard_(b, "type_body_element_list_1", c)) break;
    }
    return true;
  }
  private static boolean type_body_element_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_body_element_list_1_0")) return false;
    boolean r,p;
    Marker m = enter_section_(b, l, _NONE_);
    r = type_body_element_list_1_0_0(b, l + 1);
    p = r;
    r = r && type_body_element_list_1_0_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
