package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * These warnings come from the fixed r/p pattern used in every rule below, where some assignments
 * are not read on every path.
 */
@SuppressWarnings({
  "SimplifiableIfStatement", "UnusedAssignment"
})
public class PgDdlParsing {
  // authorization_clause ::= 'authorization' authorization_role_specification
  public static boolean authorization_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_AUTHORIZATION)) return false;
    boolean r, p;
    // The section is tagged PG_AUTHORIZATION_CLAUSE, so the clause node is created even when the
    // role part fails after the keyword was consumed.
    Marker m = enter_section_(b, l, _NONE_, PG_AUTHORIZATION_CLAUSE, null);
    r = consumeToken(b, PG_AUTHORIZATION);
    // The rule pins on 'authorization': once that keyword is consumed, p stays true and the method
    // returns true. A missing role then becomes an error inside the clause rather than a
    // backtrack.
    p = r;
    r = r && authorization_role_specification(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /***
   *  authorization_role_specification
  */
  // 'current_user'
  //   | 'session_user'
  //   | (<<isPostgres>> 'group')? user_reference
  static boolean authorization_role_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification")) return false;
    boolean r;
    // A plain section is rolled back by exit_section_ when r is false, so a failed attempt
    // consumes nothing.
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first match wins, so the two fixed keywords are
    // tested before falling back to a general user reference.
    r = consumeToken(b, PG_CURRENT_USER);
    if (!r) r = consumeToken(b, PG_SESSION_USER);
    if (!r) r = authorization_role_specification_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<isPostgres>> 'group')? user_reference
  private static boolean authorization_role_specification_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = authorization_role_specification_2_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<<isPostgres>> 'group')?
  private static boolean authorization_role_specification_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2_0")) return false;
    // The result is ignored because the group prefix is optional; this method always returns true.
    authorization_role_specification_2_0_0(b, l + 1);
    return true;
  }

  // <<isPostgres>> 'group'
  private static boolean authorization_role_specification_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "authorization_role_specification_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'group' is only consumed when the isPostgres predicate holds. Otherwise the token is left
    // for parseReference to handle as a user reference.
    r = PgGeneratedParser.isPostgres(b, l + 1);
    r = r && consumeToken(b, PG_GROUP);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  backup_clause
  */
  // 'backup' ('yes' | 'no')
  public static boolean backup_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_clause")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_BACKUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, PG_BACKUP_CLAUSE, null);
    r = consumeToken(b, PG_BACKUP);
    // Pinned on 'backup': a missing or wrong yes/no value is reported inside PG_BACKUP_CLAUSE
    // instead of undoing the keyword.
    p = r;
    r = r && backup_clause_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'yes' | 'no'
  private static boolean backup_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "backup_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_YES);
    if (!r) r = consumeToken(b, PG_NO);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  base_type_option
  */
  // 'input' '=' function_reference
  //  | 'output' '=' function_reference
  //  | 'receive' '=' function_reference
  //  | 'send' '=' function_reference
  //  | 'typmod_in' '=' function_reference
  //  | 'typmod_out' '=' function_reference
  //  | analyze_keyword '=' function_reference
  //  | 'internallength' '=' (number | 'variable')
  //  | 'passedbyvalue'
  //  | 'alignment' '=' number
  //  | 'storage' '=' storage_strategy
  //  | 'like' '=' type_element
  //  | 'category' '=' <<string>>
  //  | 'preferred' '=' boolean_value
  //  | 'default' '=' value_expression
  //  | 'element' '=' type_element
  //  | 'delimiter' '=' <<string>>
  //  | 'collatable' '=' boolean_value
  public static boolean base_type_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option")) return false;
    boolean r;
    // Every alternative shares this one PG_BASE_TYPE_OPTION node. The "<base type option>" text
    // names what was expected when none of them matches.
    Marker m = enter_section_(b, l, _NONE_, PG_BASE_TYPE_OPTION, "<base type option>");
    r = base_type_option_0(b, l + 1);
    if (!r) r = base_type_option_1(b, l + 1);
    if (!r) r = base_type_option_2(b, l + 1);
    if (!r) r = base_type_option_3(b, l + 1);
    if (!r) r = base_type_option_4(b, l + 1);
    if (!r) r = base_type_option_5(b, l + 1);
    if (!r) r = base_type_option_6(b, l + 1);
    if (!r) r = base_type_option_7(b, l + 1);
    // 'passedbyvalue' takes no value, so it is consumed as a single token without its own section.
    if (!r) r = consumeToken(b, PG_PASSEDBYVALUE);
    if (!r) r = base_type_option_9(b, l + 1);
    if (!r) r = base_type_option_10(b, l + 1);
    if (!r) r = base_type_option_11(b, l + 1);
    if (!r) r = base_type_option_12(b, l + 1);
    if (!r) r = base_type_option_13(b, l + 1);
    if (!r) r = base_type_option_14(b, l + 1);
    if (!r) r = base_type_option_15(b, l + 1);
    if (!r) r = base_type_option_16(b, l + 1);
    if (!r) r = base_type_option_17(b, l + 1);
    // No pin at this level: if no alternative matches, the section is dropped and false lets the
    // caller end its list.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // 'input' '=' function_reference
  private static boolean base_type_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 commits the alternative as soon as the keyword is consumed. 'input' followed by
    // something other than '=' is reported as an error here and not retried as another option.
    r = consumeTokens(b, 1, PG_INPUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'output' '=' function_reference
  private static boolean base_type_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_OUTPUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'receive' '=' function_reference
  private static boolean base_type_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_RECEIVE, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'send' '=' function_reference
  private static boolean base_type_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_SEND, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'typmod_in' '=' function_reference
  private static boolean base_type_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_TYPMOD_IN, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'typmod_out' '=' function_reference
  private static boolean base_type_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_5")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_TYPMOD_OUT, PG_OP_EQ);
    p = r;
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // analyze_keyword '=' function_reference
  private static boolean base_type_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_6")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // analyze_keyword is a rule rather than a single token, so this alternative cannot use
    // consumeTokens and pins by hand.
    r = PgGeneratedParser.analyze_keyword(b, l + 1);
    p = r;
    // A missing '=' is reported but parsing continues.
    r = r && report_error_(b, consumeToken(b, PG_OP_EQ));
    // p, not r, guards the reference, so the function reference is still parsed after a missing
    // '='. r is kept last so that its earlier failure is not lost.
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'internallength' '=' (number | 'variable')
  private static boolean base_type_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_7")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_INTERNALLENGTH, PG_OP_EQ);
    p = r;
    r = r && base_type_option_7_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // number | 'variable'
  private static boolean base_type_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before the 'variable' keyword.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, PG_VARIABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'alignment' '=' number
  private static boolean base_type_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_9")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ALIGNMENT, PG_OP_EQ);
    p = r;
    r = r && parseNumber(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'storage' '=' storage_strategy
  private static boolean base_type_option_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_10")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_STORAGE, PG_OP_EQ);
    p = r;
    r = r && storage_strategy(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'like' '=' type_element
  private static boolean base_type_option_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_11")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_LIKE, PG_OP_EQ);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'category' '=' <<string>>
  private static boolean base_type_option_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_12")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_CATEGORY, PG_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'preferred' '=' boolean_value
  private static boolean base_type_option_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_13")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_PREFERRED, PG_OP_EQ);
    p = r;
    r = r && PgGeneratedParser.boolean_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'default' '=' value_expression
  private static boolean base_type_option_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_14")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_DEFAULT, PG_OP_EQ);
    p = r;
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'element' '=' type_element
  private static boolean base_type_option_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_15")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_ELEMENT, PG_OP_EQ);
    p = r;
    r = r && type_element(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'delimiter' '=' <<string>>
  private static boolean base_type_option_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_16")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_DELIMITER, PG_OP_EQ);
    p = r;
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'collatable' '=' boolean_value
  private static boolean base_type_option_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "base_type_option_17")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeTokens(b, 1, PG_COLLATABLE, PG_OP_EQ);
    p = r;
    r = r && PgGeneratedParser.boolean_value(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Parses a list of base type options through p_list, which takes a Parser callback rather than a
  // method.
  static boolean base_type_tail(PsiBuilder b, int l) {
    return PgGeneratedParser.p_list(b, l + 1, base_type_option_parser_);
  }

  // Wraps base_type_option so that it can be passed to p_list.
  static final Parser base_type_option_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return base_type_option(b, l + 1);
    }
  };

  /***
   *  basetype_option
  */
  // 'basetype' '=' ('any' | type_element)
  static boolean basetype_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "basetype_option")) return false;
    // This cheap look-ahead avoids creating a marker when the next token cannot start the rule.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_BASETYPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 2 equals the token count, so both 'basetype' and '=' must match before the rule
    // commits. 'basetype' alone backtracks.
    r = consumeTokens(b, 2, PG_BASETYPE, PG_OP_EQ);
    p = r;
    r = r && basetype_option_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // 'any' | type_element
  private static boolean basetype_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "basetype_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ANY);
    if (!r) r = type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  cascade_restrict
  */
  // cascade_restrict ::= 'cascade' | 'restrict'
  static boolean cascade_restrict(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cascade_restrict")) return false;
    // Both accepted keywords are checked up front, so no section is opened for any other token.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_CASCADE, PG_RESTRICT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_CASCADE);
    if (!r) r = consumeToken(b, PG_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /***
   *  cast_body_clause
  */
  // 'without' 'function'
  //  | cast_body_clause_with
  public static boolean cast_body_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_body_clause")) return false;
    // Only 'with' or 'without' can start this rule; 'with' is handled by cast_body_clause_with.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "<cast body clause>", PG_WITH, PG_WITHOUT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, PG_CAST_BODY_CLAUSE, "<cast body clause>");
    // Once 'without' is consumed the alternative is pinned, so a missing 'function' is reported
    // instead of falling through to the 'with' branch.
    r = parseTokens(b, 1, PG_WITHOUT, PG_FUNCTION);
    if (!r) r = cast_body_clause_with(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }
}
