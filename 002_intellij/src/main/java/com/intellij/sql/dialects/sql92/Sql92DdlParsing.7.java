package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

public class Sql92DdlParsing {

  // (CHARACTER | CHAR) VARYING? length_definition_opt
  //   | VARCHAR length_definition_opt
  private static boolean type_element_0_0(PsiBuilder b, int l) {
    // Every rule begins with this depth check. Nested calls pass l + 1, so very deep input stops
    // with false instead of overflowing the stack.
    if (!recursion_guard_(b, l, "type_element_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = type_element_0_0_0(b, l + 1);
    // The VARCHAR branch is reached only when neither CHARACTER nor CHAR is the next token,
    // because the first branch reports success as soon as its keyword matches.
    if (!r) r = type_element_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CHARACTER | CHAR) VARYING? length_definition_opt
  private static boolean type_element_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = type_element_0_0_0_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_0_0_0_1(b, l + 1));
    // p is checked before the length so the length is still parsed after a bad tail, and the
    // trailing "&& r" keeps any earlier failure in the result.
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once CHARACTER or CHAR is consumed this returns true even if the rest failed, with the error
    // left in the tree. So type_element_0_0 never falls back to the VARCHAR branch after that
    // point.
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHARACTER);
    if (!r) r = consumeToken(b, SQL92_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_0_1")) return false;
    // VARYING is optional, so this always returns true whether or not the token was consumed.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // VARCHAR length_definition_opt
  private static boolean type_element_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_0_1")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_VARCHAR);
    p = r; // pin = 1
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // type_suffix{character_set_clause}?
  private static boolean type_element_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_0_1")) return false;
    // The result is ignored because the character set clause is optional after any character type.
    type_suffix(b, l + 1, character_set_clause_parser_);
    return true;
  }

  // NATIONAL (CHARACTER | CHAR) VARYING? length_definition_opt
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_NATIONAL);
    p = r; // pin = 1
    // NATIONAL must be followed by CHARACTER or CHAR. Because of the pin, a missing keyword is
    // reported and the VARYING and length parts are still parsed.
    r = r && report_error_(b, type_element_1_1(b, l + 1));
    r = p && report_error_(b, type_element_1_2(b, l + 1)) && r;
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHARACTER);
    if (!r) r = consumeToken(b, SQL92_CHAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_element_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1_2")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // NCHAR VARYING? length_definition_opt
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_NCHAR);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_2_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARYING?
  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // BIT VARYING? length_definition_opt
  private static boolean type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_BIT);
    p = r; // pin = 1
    r = r && report_error_(b, type_element_3_1(b, l + 1));
    r = p && length_definition_opt(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // VARYING?
  private static boolean type_element_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3_1")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // NUMERIC scale_and_precision
  private static boolean type_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_4")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_NUMERIC);
    p = r; // pin = 1
    // The scale and precision are required after NUMERIC. If they fail, the type is still accepted
    // because it is pinned, and the error is reported.
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DECIMAL scale_and_precision
  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_DECIMAL);
    p = r; // pin = 1
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DEC scale_and_precision
  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_DEC);
    p = r; // pin = 1
    r = r && scale_and_precision(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INTERVAL type_suffix{interval_type_tail}
  private static boolean type_element_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_8")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_INTERVAL);
    p = r; // pin = 1
    // Unlike the optional suffixes, the interval tail is required. After INTERVAL is pinned, its
    // failure makes r false, but the rule still returns true.
    r = r && type_suffix(b, l + 1, interval_type_tail_parser_);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FLOAT length_definition_opt
  private static boolean type_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, SQL92_FLOAT);
    p = r; // pin = 1
    r = r && length_definition_opt(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (TIMESTAMP | TIME) length_definition_opt type_suffix{WITH TIME ZONE}?
  private static boolean type_element_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    r = type_element_14_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, length_definition_opt(b, l + 1));
    // type_element_14_2 always returns true, so the result after TIME or TIMESTAMP depends only on
    // the keyword and the length definition.
    r = p && type_element_14_2(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TIMESTAMP | TIME
  private static boolean type_element_14_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_TIMESTAMP);
    if (!r) r = consumeToken(b, SQL92_TIME);
    exit_section_(b, m, null, r);
    return r;
  }

  // type_suffix{WITH TIME ZONE}?
  private static boolean type_element_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_2")) return false;
    type_suffix(b, l + 1, type_element_14_2_0_0_parser_);
    return true;
  }

  // WITH TIME ZONE
  private static boolean type_element_14_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14_2_0_0")) return false;
    boolean r;
    boolean p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
    // With pin 1, once WITH is consumed a missing TIME or ZONE is reported as an error and the
    // call still returns true. A lone TIME or ZONE does not start this clause.
    r = consumeTokens(b, 1, SQL92_WITH, SQL92_TIME, SQL92_ZONE);
    p = r; // pin = 1
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // the given parser followed by a non-empty check, collapsed into a type suffix element
  public static boolean type_suffix(PsiBuilder b, int l, Parser _par) {
    if (!recursion_guard_(b, l, "type_suffix")) return false;
    // The element is typed SQL92_TYPE_SUFFIX. Because the pin passed to exit_section_ is false, a
    // failed suffix is rolled back and leaves no node or error behind.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, SQL92_TYPE_SUFFIX, null);
    boolean r = _par.parse(b, l);
    // Both the given parser and non_empty must succeed, or the whole suffix fails and is rolled
    // back.
    r = r && Sql92GeneratedParser.non_empty(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name UNIQUE column_list_as_ref_list constraint_characteristic_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // This is a quick exit: the rule can only start at CONSTRAINT or UNIQUE, and "<constraint>" is
    // the name shown in the expected-token error.
    if (!nextTokenIs(b, "<constraint>", SQL92_CONSTRAINT, SQL92_UNIQUE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_UNIQUE_CONSTRAINT_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, SQL92_UNIQUE);
    // The pin is the second item, so nothing is committed until UNIQUE follows the constraint
    // name. A CONSTRAINT name followed by another keyword fails here and can be tried by other
    // rules.
    p = r; // pin = 2
    r = r && report_error_(b, Sql92GeneratedParser.column_list_as_ref_list(b, l + 1));
    // The characteristic clause is optional, so only the column list decides r after the pin.
    r = p && unique_constraint_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // constraint_characteristic_clause?
  private static boolean unique_constraint_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_3")) return false;
    constraint_characteristic_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR (READ ONLY | UPDATE (OF column_list)?)
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, SQL92_FOR)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_UPDATABILITY_CLAUSE, null);
    r = consumeToken(b, SQL92_FOR);
    // After FOR, the rule is committed. A missing READ ONLY or UPDATE is reported as an error
    // instead of the whole clause failing.
    p = r; // pin = 1
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // READ ONLY | UPDATE (OF column_list)?
  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Pin 0 means READ without ONLY does not commit, and the UPDATE branch is tried next.
    boolean r = parseTokens(b, 0, SQL92_READ, SQL92_ONLY);
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (OF column_list)?
  private static boolean updatability_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_UPDATE);
    // OF column_list is optional, so a bare UPDATE is accepted.
    r = r && updatability_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_list)?
  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
    updatability_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // OF column_list
  private static boolean updatability_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_OF);
    r = r && Sql92GeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // !<<reservedKeywordCondition>> domain reference
  static boolean user_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = user_type_0(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !<<reservedKeywordCondition>>
  private static boolean user_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_type_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
    // The _NOT_ section is a lookahead only: it consumes nothing and succeeds only when the next
    // token does not meet the reserved keyword condition. This keeps such keywords from being read
    // as domain references.
    r = !reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // AS query_expression
  public static boolean view_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_query_clause")) return false;
    if (!nextTokenIs(b, SQL92_AS)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, SQL92_AS_QUERY_CLAUSE, null);
    r = consumeToken(b, SQL92_AS);
    // After AS, the clause is committed, and a bad query expression is reported inside the
    // SQL92_AS_QUERY_CLAUSE node.
    p = r; // pin = 1
    r = r && Sql92DmlParsing.query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * These wrappers let a rule be passed as a Parser argument, as type_suffix needs. Each adds 1 to
   * the level so the recursion guard still counts depth through the indirection.
   */
  static final Parser character_set_clause_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return character_set_clause(b, l + 1);
    }
  };
  static final Parser column_alias_definition_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_alias_definition(b, l + 1);
    }
  };
  static final Parser column_constraint_characteristic_clause_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return column_constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Sql92GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser constraint_check_time_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  static final Parser grantee_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return grantee(b, l + 1);
    }
  };
  static final Parser interval_type_tail_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return interval_type_tail(b, l + 1);
    }
  };
  static final Parser order_expression_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return order_expression(b, l + 1);
    }
  };
  static final Parser privilege_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return privilege(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser type_element_14_2_0_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return type_element_14_2_0_0(b, l + 1);
    }
  };
}
