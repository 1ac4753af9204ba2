package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

/**
 * Rule methods for ALTER TABLE sub-instructions and the parser adapters they use.
 */
public class PgDdlParsing {
  /**
   * These shared adapters let list and wrapper helpers call a rule by reference. Each passes l +
   * 1, so the recursion guard still sees the real nesting depth.
   */
  static final Parser attribute_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.attribute_option(b, l + 1);
    }
  };
  static final Parser alter_table_instruction_2_1_1_2_2_1_4_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgDdlParsing.alter_table_instruction_2_1_1_2_2_1_4_0(b, l + 1);
    }
  };
  /**
   * Unlike the other adapters, this one consumes a single FORCE token directly and ignores the
   * level it is given.
   */
  static final Parser alter_table_instruction_6_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return PgGeneratedParserUtil.consumeToken(b, PG_FORCE);
    }
  };

  // ALTER alter_table_instruction_2_1
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    // Every rule starts with this guard. It returns false without consuming input when the nesting
    // level gets too deep.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALTER);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Once ALTER is consumed the rule reports success even if the rest failed. Callers then stop
    // trying other alternatives, and the error stays inside this section.
    return r || p;
  }

  // CONSTRAINT constraint_reference table_constraint_options
  //   | COLUMN? column_short_reference alter_table_instruction_2_1_1_2
  private static boolean alter_table_instruction_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1")) return false;
    boolean r;
    // Alternatives are tried in order. The plain section marker rolls back whatever a failed
    // alternative consumed.
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONSTRAINT constraint_reference table_constraint_options
  private static boolean alter_table_instruction_2_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_CONSTRAINT);
    p = r; // pin = 1
    // report_error_ records a missing constraint name but lets parsing continue with the options.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE));
    // table_constraint_options is called before "&& r", so the options are still parsed after a
    // missing name and only the combined result turns false.
    r = p && table_constraint_options(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN? column_short_reference alter_table_instruction_2_1_1_2
  private static boolean alter_table_instruction_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_2_1_1_0(b, l + 1);
    // COLUMN? always returns true, so this pin holds even when no token was consumed. This branch
    // therefore never returns false, and a missing column name is reported here instead of failing
    // the enclosing alternative.
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && alter_table_instruction_2_1_1_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_2_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_0")) return false;
    // The result is ignored, so an absent COLUMN keyword is not an error.
    PgGeneratedParserUtil.consumeToken(b, PG_COLUMN);
    return true;
  }

  // set_data_type_instruction|alter_table_instruction_2_1_1_2_1|alter_table_instruction_2_1_1_2_2|alter_table_instruction_2_1_1_2_3
  private static boolean alter_table_instruction_2_1_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // set_data_type_instruction is tried first. The other three pin on DROP, SET or RESET, so once
    // one of those keywords is consumed no later branch is tried.
    r = set_data_type_instruction(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_1(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_2(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DROP alter_table_instruction_2_1_1_2_1_1
  private static boolean alter_table_instruction_2_1_1_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DROP);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT|NOT NULL
  private static boolean alter_table_instruction_2_1_1_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    // NOT NULL must appear as a token pair. DEFAULT alone is checked first.
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 2, PG_NOT, PG_NULL);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET alter_table_instruction_2_1_1_2_2_1
  private static boolean alter_table_instruction_2_1_1_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DATA set_data_type_instruction|DEFAULT value_expression|NOT NULL|STATISTICS number
  //   | list of (attribute_option '=' value_expression)|STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
  private static boolean alter_table_instruction_2_1_1_2_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // After SET, each branch is keyed by a different leading token. Once DATA, DEFAULT or
    // STATISTICS is consumed, that pinned branch answers for the rest and the chain stops.
    r = alter_table_instruction_2_1_1_2_2_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_1(b, l + 1);
    if (!r) r = PgGeneratedParserUtil.parseTokens(b, 2, PG_NOT, PG_NULL);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_3(b, l + 1);
    // The option list is tried after the keyword branches. Each element pins on attribute_option,
    // so an option name without '=' still counts as matched and the error is reported inside the
    // list.
    if (!r) r = PgGeneratedParser.p_list(b, l + 1, alter_table_instruction_2_1_1_2_2_1_4_0_parser_);
    if (!r) r = alter_table_instruction_2_1_1_2_2_1_5(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DATA set_data_type_instruction
  private static boolean alter_table_instruction_2_1_1_2_2_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DATA);
    p = r; // pin = 1
    r = r && set_data_type_instruction(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEFAULT expression
  private static boolean alter_table_instruction_2_1_1_2_2_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_DEFAULT);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STATISTICS number
  private static boolean alter_table_instruction_2_1_1_2_2_1_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STATISTICS);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseNumber(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // attribute_option '=' value_expression
  private static boolean alter_table_instruction_2_1_1_2_2_1_4_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_4_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = attribute_option(b, l + 1);
    p = r; // pin = 1
    // A missing '=' is recorded as an error, but value_expression is still attempted so the value
    // gets parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_OP_EQ));
    r = p && PgExpressionParsing.value_expression(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // STORAGE (PLAIN|EXTERNAL|EXTENDED|MAIN)
  private static boolean alter_table_instruction_2_1_1_2_2_1_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_5")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_STORAGE);
    p = r; // pin = 1
    r = r && alter_table_instruction_2_1_1_2_2_1_5_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PLAIN|EXTERNAL|EXTENDED|MAIN
  private static boolean alter_table_instruction_2_1_1_2_2_1_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_2_1_5_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Only these four storage modes are accepted. Any other word leaves the pinned STORAGE rule
    // with an error.
    r = PgGeneratedParserUtil.consumeToken(b, PG_PLAIN);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTERNAL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_EXTENDED);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_MAIN);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RESET list of attribute_option
  private static boolean alter_table_instruction_2_1_1_2_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2_1_1_2_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    p = r; // pin = 1
    // RESET takes bare option names, without '=' values.
    r = r && PgGeneratedParser.p_list(b, l + 1, attribute_option_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VALIDATE CONSTRAINT constraint_reference
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    // VALIDATE and CONSTRAINT are read as one token sequence before the constraint name. Unlike
    // the ALTER CONSTRAINT branch, the name here is not wrapped in report_error_.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_VALIDATE, PG_CONSTRAINT);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_always alter_table_instruction_4_1
  private static boolean alter_table_instruction_4(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = enable_always(b, l + 1);
    p = r; // pin = 1
    // After enable_always, either TRIGGER or RULE must follow. Because the rule is pinned, a
    // missing target is reported here rather than handed to other alternatives.
    r = r && alter_table_instruction_4_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TRIGGER trigger_reference | RULE rule_reference
  private static boolean alter_table_instruction_4_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_4_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_4_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER trigger_reference
  private static boolean alter_table_instruction_4_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RULE rule_reference
  private static boolean alter_table_instruction_4_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_4_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RULE);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // enable_disable alter_table_instruction_5_1
  private static boolean alter_table_instruction_5(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = enable_disable(b, l + 1);
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ROW LEVEL SECURITY | alter_table_instruction_5_1_1
  private static boolean alter_table_instruction_5_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ROW LEVEL SECURITY is tried before the trigger and rule forms.
    r = PgGeneratedParserUtil.parseTokens(b, 3, PG_ROW, PG_LEVEL, PG_SECURITY);
    if (!r) r = alter_table_instruction_5_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLICA? alter_table_instruction_5_1_1_1
  private static boolean alter_table_instruction_5_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = alter_table_instruction_5_1_1_0(b, l + 1);
    // REPLICA? always succeeds, so this rule is pinned even with no REPLICA and never returns
    // false. When neither TRIGGER nor RULE follows, the error lands here.
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLICA?
  private static boolean alter_table_instruction_5_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_0")) return false;
    PgGeneratedParserUtil.consumeToken(b, PG_REPLICA);
    return true;
  }

  // TRIGGER alter_table_instruction_5_1_1_1_0_1 | RULE rule_reference
  private static boolean alter_table_instruction_5_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = alter_table_instruction_5_1_1_1_0(b, l + 1);
    if (!r) r = alter_table_instruction_5_1_1_1_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TRIGGER alter_table_instruction_5_1_1_1_0_1
  private static boolean alter_table_instruction_5_1_1_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_TRIGGER);
    p = r; // pin = 1
    r = r && alter_table_instruction_5_1_1_1_0_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (ALL|USER|trigger_reference)?
  private static boolean alter_table_instruction_5_1_1_1_0_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0_1")) return false;
    // The target after TRIGGER is optional, so a bare TRIGGER is accepted.
    alter_table_instruction_5_1_1_1_0_1_0(b, l + 1);
    return true;
  }

  // ALL|USER|trigger_reference
  private static boolean alter_table_instruction_5_1_1_1_0_1_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_0_1_0")) return false;
    boolean r;
    Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL and USER are checked before the reference, so those keywords are not read as trigger
    // names.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = PgGeneratedParserUtil.consumeToken(b, PG_USER);
    if (!r) r = PgGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // RULE rule_reference
  private static boolean alter_table_instruction_5_1_1_1_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_5_1_1_1_1")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RULE);
    p = r; // pin = 1
    r = r && PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_RULE_REFERENCE);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // no_able(FORCE) ROW LEVEL SECURITY
  private static boolean alter_table_instruction_6(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_6")) return false;
    boolean r, p;
    Marker m = PgGeneratedParserUtil.enter_section_(b, l, _NONE_);
    r = no_able(b, l + 1, alter_table_instruction_6_0_0_parser_);
    p = r; // pin = 1
    // Once the FORCE part has matched, a missing ROW LEVEL SECURITY is recorded as an error rather
    // than failing the rule.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeTokens(b, -1, PG_ROW, PG_LEVEL, PG_SECURITY));
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

}
