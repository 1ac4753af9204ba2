package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;

/**
 * Recursive-descent rules for DB2 special registers and SET statements. Each method checks
 * recursion_guard_ first and returns false when the nesting depth is exceeded, so deep input fails
 * the rule instead of overflowing the stack.
 */
public class Db2OtherParsing {

  // [DB2_FOR DB2_OPTIMIZATION]
  private static boolean special_register_inner_18_1_20_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_20_3")) return false;
    // parseTokens is used with pin 1, so a lone FOR without OPTIMIZATION is kept and reported, and
    // this optional group still returns true whether or not it matched.
    SqlGeneratedParserUtil.parseTokens(builder,1, DB2_FOR ,DB2_OPTIMIZATION);
    return true;
  }

  // DB2_OPTIMIZATION special_register_inner_18_1_23_1
  private static boolean special_register_inner_18_1_23(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_23")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_OPTIMIZATION);
    // Once DB2_OPTIMIZATION is consumed the rule is pinned: a missing PROFILE/HINT is reported as
    // an error inside this rule, and the caller still gets true, so sibling alternatives are not
    // retried.
    boolean pinned = result;
    result = result && special_register_inner_18_1_23_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Returns true when pinned even if the tail failed, so a caller's "if (!result)" chain stops
    // here instead of trying other alternatives after the keyword.
    return result || pinned;
  }

  // DB2_PROFILE | DB2_HINT
  private static boolean special_register_inner_18_1_23_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_23_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_PROFILE);
    if (!result) result = consumeToken(builder, DB2_HINT);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_QUERY special_register_inner_18_1_28_1
  private static boolean special_register_inner_18_1_28(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_28")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_QUERY);
    boolean pinned = result;
    result = result && special_register_inner_18_1_28_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_OPTIMIZATION | DB2_ACCELERATION
  private static boolean special_register_inner_18_1_28_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_28_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_OPTIMIZATION);
    if (!result) result = consumeToken(builder, DB2_ACCELERATION);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_TEMPORAL special_register_inner_18_1_36_1
  private static boolean special_register_inner_18_1_36(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_36")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TEMPORAL);
    boolean pinned = result;
    result = result && special_register_inner_18_1_36_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_SYSTEM_TIME | DB2_BUSINESS_TIME
  private static boolean special_register_inner_18_1_36_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_36_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_SYSTEM_TIME);
    if (!result) result = consumeToken(builder, DB2_BUSINESS_TIME);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_TIMESTAMP current_timestamp_tail
  private static boolean special_register_inner_18_1_37(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_37")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TIMESTAMP);
    boolean pinned = result;
    result = result && Db2PlParsing.current_timestamp_tail(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_TIME [DB2_ZONE]
  private static boolean special_register_inner_18_1_39(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_39")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_TIME);
    boolean pinned = result;
    result = result && special_register_inner_18_1_39_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [DB2_ZONE]
  private static boolean special_register_inner_18_1_39_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "special_register_inner_18_1_39_1")) return false;
    // The zone keyword is optional, so this always returns true and TIME on its own is complete.
    consumeToken(builder, DB2_ZONE);
    return true;
  }

  // standard_set_0 | standard_set_1 | standard_set_2 | standard_set_current_tail
  // | standard_set_4 .. standard_set_11
  static boolean standard_set(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set")) return false;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in order and the first success wins; since pinned sub-rules return
    // true after their leading keywords, order matters only among alternatives sharing a prefix.
    boolean result = standard_set_0(builder, level+1);
    if (!result) result = standard_set_1(builder, level+1);
    if (!result) result = standard_set_2(builder, level+1);
    // standard_set_current_tail is also the last alternative in standard_set_2_1, so the same tail
    // is accepted with or without a leading CURRENT; when CURRENT is present, standard_set_2 is
    // tried first and claims it.
    if (!result) result = standard_set_current_tail(builder, level+1);
    if (!result) result = standard_set_4(builder, level+1);
    if (!result) result = standard_set_5(builder, level+1);
    if (!result) result = standard_set_6(builder, level+1);
    if (!result) result = standard_set_7(builder, level+1);
    if (!result) result = standard_set_8(builder, level+1);
    if (!result) result = standard_set_9(builder, level+1);
    if (!result) result = standard_set_10(builder, level+1);
    if (!result) result = standard_set_11(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_COMPILATION DB2_ENVIRONMENT eq_opt SQL_VARIABLE_REFERENCE
  private static boolean standard_set_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_COMPILATION, DB2_ENVIRONMENT);
    result = result && eq_opt(builder, level + 1);
    // The pin is taken only after both keywords and the optional equals sign; failing before that
    // point rolls back and lets standard_set try its next alternative, while a missing variable
    // reference after it is an error kept in this rule.
    boolean pinned = result;
    result = result && SqlGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_CONNECTION DB2_SERVER_REFERENCE
  private static boolean standard_set_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_CONNECTION);
    // Not pinned: if the server reference fails, the CONNECTION token is rolled back and
    // standard_set moves on to its other alternatives.
    result = result && SqlGeneratedParserUtil.parseReference(builder, level+1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_CURRENT standard_set_2_1
  private static boolean standard_set_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_CURRENT);
    // Not pinned either, so an unrecognized word after CURRENT rolls back CURRENT too, leaving
    // later alternatives free to treat it differently.
    result = result && standard_set_2_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_0 .. standard_set_2_1_14 | standard_set_current_tail
  private static boolean standard_set_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = standard_set_2_1_0(builder, level+1);
    if (!result) result = standard_set_2_1_1(builder, level+1);
    if (!result) result = standard_set_2_1_2(builder, level+1);
    if (!result) result = standard_set_2_1_3(builder, level+1);
    if (!result) result = standard_set_2_1_4(builder, level+1);
    if (!result) result = standard_set_2_1_5(builder, level+1);
    if (!result) result = standard_set_2_1_6(builder, level+1);
    if (!result) result = standard_set_2_1_7(builder, level+1);
    if (!result) result = standard_set_2_1_8(builder, level+1);
    if (!result) result = standard_set_2_1_9(builder, level+1);
    if (!result) result = standard_set_2_1_10(builder, level+1);
    if (!result) result = standard_set_2_1_11(builder, level+1);
    if (!result) result = standard_set_2_1_12(builder, level+1);
    if (!result) result = standard_set_2_1_13(builder, level+1);
    if (!result) result = standard_set_2_1_14(builder, level+1);
    if (!result) result = standard_set_current_tail(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_DECFLOAT DB2_ROUNDING DB2_MODE eq_opt standard_set_2_1_0_4
  private static boolean standard_set_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_DECFLOAT, DB2_ROUNDING, DB2_MODE);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    // Pinned after DECFLOAT ROUNDING MODE and the optional equals sign; an unknown rounding value
    // is reported here rather than falling through to other CURRENT alternatives.
    result = result && standard_set_2_1_0_4(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_ROUND_CEILING | DB2_ROUND_DOWN | DB2_ROUND_FLOOR | DB2_ROUND_HALF_EVEN
  // | DB2_ROUND_HALF_UP | STRING
  private static boolean standard_set_2_1_0_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_0_4")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_ROUND_CEILING);
    if (!result) result = consumeToken(builder, DB2_ROUND_DOWN);
    if (!result) result = consumeToken(builder, DB2_ROUND_FLOOR);
    if (!result) result = consumeToken(builder, DB2_ROUND_HALF_EVEN);
    if (!result) result = consumeToken(builder, DB2_ROUND_HALF_UP);
    // A string literal is accepted as a rounding mode besides the five keywords; it is tried last,
    // so keyword tokens always take priority.
    if (!result) result = SqlGeneratedParserUtil.parseString(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_DEGREE eq_opt STRING
  private static boolean standard_set_2_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_DEGREE);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    // DEGREE takes only a string literal, with no keyword or variable form.
    result = result && SqlGeneratedParserUtil.parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_EXPLAIN standard_set_2_1_2_1
  private static boolean standard_set_2_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_EXPLAIN);
    // EXPLAIN itself is not pinned, so if neither MODE nor SNAPSHOT follows, EXPLAIN is rolled
    // back and the remaining standard_set_2_1 alternatives are tried.
    result = result && standard_set_2_1_2_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_2_1_0 | standard_set_2_1_2_1_1
  private static boolean standard_set_2_1_2_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = standard_set_2_1_2_1_0(builder, level+1);
    if (!result) result = standard_set_2_1_2_1_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_MODE eq_opt standard_set_2_1_2_1_0_2
  private static boolean standard_set_2_1_2_1_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_MODE);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    result = result && standard_set_2_1_2_1_0_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | standard_set_2_1_2_1_0_2_4
  // | SQL_VARIABLE_REFERENCE
  private static boolean standard_set_2_1_2_1_0_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_NO);
    if (!result) result = consumeToken(builder, DB2_YES);
    // EXPLAIN appears here as a value, distinct from the EXPLAIN keyword that introduces this
    // clause.
    if (!result) result = consumeToken(builder, DB2_EXPLAIN);
    if (!result) result = consumeToken(builder, DB2_REOPT);
    // The two-word form (RECOMMEND or EVALUATE, then INDEXES or PARTITIONINGS) is tried before the
    // variable reference, so those words are read as keywords first.
    if (!result) result = standard_set_2_1_2_1_0_2_4(builder, level+1);
    if (!result) result = SqlGeneratedParserUtil.parseReference(builder, level+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_set_2_1_2_1_0_2_4_0 standard_set_2_1_2_1_0_2_4_1
  private static boolean standard_set_2_1_2_1_0_2_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4")) return false;
    Marker marker = enter_section_(builder);
    boolean result = standard_set_2_1_2_1_0_2_4_0(builder, level+1);
    // Both words are required; RECOMMEND without INDEXES or PARTITIONINGS fails and is rolled back
    // by exit_section_, letting the variable-reference alternative try the same position.
    result = result && standard_set_2_1_2_1_0_2_4_1(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_RECOMMEND | DB2_EVALUATE
  private static boolean standard_set_2_1_2_1_0_2_4_0(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4_0")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_RECOMMEND);
    if (!result) result = consumeToken(builder, DB2_EVALUATE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_INDEXES | DB2_PARTITIONINGS
  private static boolean standard_set_2_1_2_1_0_2_4_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_0_2_4_1")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_INDEXES);
    if (!result) result = consumeToken(builder, DB2_PARTITIONINGS);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_SNAPSHOT eq_opt standard_set_2_1_2_1_1_2
  private static boolean standard_set_2_1_2_1_1(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_1")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = consumeToken(builder, DB2_SNAPSHOT);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    result = result && standard_set_2_1_2_1_1_2(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_NO | DB2_YES | DB2_EXPLAIN | DB2_REOPT | SQL_VARIABLE_REFERENCE
  private static boolean standard_set_2_1_2_1_1_2(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_2_1_1_2")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_NO);
    if (!result) result = consumeToken(builder, DB2_YES);
    if (!result) result = consumeToken(builder, DB2_EXPLAIN);
    if (!result) result = consumeToken(builder, DB2_REOPT);
    if (!result) result = SqlGeneratedParserUtil.parseReference(builder, level+1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_FEDERATED DB2_ASYNCHRONY eq_opt standard_set_2_1_3_3
  private static boolean standard_set_2_1_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_3")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_FEDERATED, DB2_ASYNCHRONY);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    result = result && standard_set_2_1_3_3(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DB2_ANY | NUMBER
  private static boolean standard_set_2_1_3_3(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_3_3")) return false;
    Marker marker = enter_section_(builder);
    boolean result = consumeToken(builder, DB2_ANY);
    // Either the ANY keyword or a numeric literal; a variable reference is not accepted here.
    if (!result) result = SqlGeneratedParserUtil.parseNumber(builder, level+1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DB2_IMPLICIT DB2_XMLPARSE DB2_OPTION eq_opt STRING
  private static boolean standard_set_2_1_4(PsiBuilder builder, int level) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "standard_set_2_1_4")) return false;
    Marker marker = enter_section_(builder, level, 0);
    boolean result = SqlGeneratedParserUtil.consumeTokens(builder, 0, DB2_IMPLICIT, DB2_XMLPARSE, DB2_OPTION);
    result = result && eq_opt(builder, level + 1);
    boolean pinned = result;
    // Like DEGREE, the XMLPARSE option takes only a string literal after the optional equals sign.
    result = result && SqlGeneratedParserUtil.parseString(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

}
