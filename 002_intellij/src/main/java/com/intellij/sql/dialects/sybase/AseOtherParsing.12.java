package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Sybase ASE parser rules for the SET statement's on/off properties and related option clauses.
 */
public class AseOtherParsing {
  /**
   * Each wrapper passes level + 1 so the recursion guard counts the call as one more nesting step.
   * Wrappers are needed because comma_list takes a Parser object rather than a method.
   */
  static final GeneratedParserUtilBase.Parser standard_on_off_property_17_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_on_off_property_17_1_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser standard_on_off_property_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(final PsiBuilder builder_, final int level_) {
      return standard_on_off_property(builder_, level_ + 1);
    }
  };

  // ARITHABORT [ ARITH_OVERFLOW | NUMERIC_TRUNCATION ]
  private static boolean standard_on_off_property_3(PsiBuilder builder, int level) {
    // Fails without consuming input once nesting gets too deep, so very deep input cannot overflow
    // the stack.
    if (!recursion_guard_(builder, level, "standard_on_off_property_3")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ARITHABORT);
    // Pin on ARITHABORT: once that keyword is consumed, the rule reports success even if the rest
    // fails. The outer alternation then stops and no other SET option is tried for this input.
    pinned = result;
    result = result && standard_on_off_property_3_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    // Returning pinned keeps a partial match such as "ARITHABORT" followed by junk as this
    // property, with the error reported inside it.
    return result || pinned;
  }

  // [ ARITH_OVERFLOW | NUMERIC_TRUNCATION ]
  private static boolean standard_on_off_property_3_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_3_1")) return false;
    // The result is ignored because the bracket is optional. A failed inner match rolls back its
    // own section, so nothing is left consumed.
    standard_on_off_property_3_1_0(builder, level + 1);
    return true;
  }

  // ARITH_OVERFLOW | NUMERIC_TRUNCATION
  private static boolean standard_on_off_property_3_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_3_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_ARITH_OVERFLOW);
    // Exactly one keyword is taken, so "ARITH_OVERFLOW NUMERIC_TRUNCATION" leaves the second
    // keyword for the caller.
    if (!result) result = consumeToken(builder, ASE_NUMERIC_TRUNCATION);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ARITHIGNORE [ ARITH_OVERFLOW ]
  private static boolean standard_on_off_property_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_4")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ARITHIGNORE);
    pinned = result;
    result = result && standard_on_off_property_4_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ ARITH_OVERFLOW ]
  private static boolean standard_on_off_property_4_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_4_1")) return false;
    // Optional trailing keyword: ARITHIGNORE on its own is accepted.
    consumeToken(builder, ASE_ARITH_OVERFLOW);
    return true;
  }

  /**
   * OFFSETS followed by a comma list of offset kinds, for example "OFFSETS SELECT, FROM". The rule
   * is pinned on OFFSETS, so an empty or bad list still counts as this property.
   */
  private static boolean standard_on_off_property_17(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_17")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_OFFSETS);
    pinned = result;
    // The list items use standard_on_off_property_17_1_0 through the wrapper field.
    result = result && AseGeneratedParser.comma_list(builder, level + 1, standard_on_off_property_17_1_0_parser_);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SELECT|FROM|ORDER|COMPUTE|TABLE|PROCEDURE|STATEMENT|PARAM|EXECUTE
  private static boolean standard_on_off_property_17_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_17_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SELECT);
    if (!result) result = consumeToken(builder, ASE_FROM);
    if (!result) result = consumeToken(builder, ASE_ORDER);
    if (!result) result = consumeToken(builder, ASE_COMPUTE);
    if (!result) result = consumeToken(builder, ASE_TABLE);
    if (!result) result = consumeToken(builder, ASE_PROCEDURE);
    if (!result) result = consumeToken(builder, ASE_STATEMENT);
    if (!result) result = consumeToken(builder, ASE_PARAM);
    if (!result) result = consumeToken(builder, ASE_EXECUTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * IDENTITY_INSERT needs a table reference. The rule is pinned on the keyword, so a missing table
   * is an error inside this node, not a failed match.
   */
  private static boolean standard_on_off_property_29(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_29")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_IDENTITY_INSERT);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  private static boolean standard_on_off_property_30(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_30")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_IDENTITY_UPDATE);
    pinned = result;
    result = result && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  /**
   * Also starts with OFFSETS but takes a single kind with no list.
   */
  private static boolean standard_on_off_property_31(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_31")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_OFFSETS);
    pinned = result;
    result = result && standard_on_off_property_31_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SELECT|FROM|ORDER|COMPUTE|TABLE|PROCEDURE|STATEMENT|PARAM|EXECUTE
  private static boolean standard_on_off_property_31_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_31_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SELECT);
    if (!result) result = consumeToken(builder, ASE_FROM);
    if (!result) result = consumeToken(builder, ASE_ORDER);
    if (!result) result = consumeToken(builder, ASE_COMPUTE);
    if (!result) result = consumeToken(builder, ASE_TABLE);
    if (!result) result = consumeToken(builder, ASE_PROCEDURE);
    // Same list as standard_on_off_property_17_1_0, except that STATEMENT is matched here as
    // ASE_STATEMENT_TOKEN.
    if (!result) result = consumeToken(builder, ASE_STATEMENT_TOKEN);
    if (!result) result = consumeToken(builder, ASE_PARAM);
    if (!result) result = consumeToken(builder, ASE_EXECUTE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /**
   * PLAN followed by DUMP or LOAD with an optional name, EXISTS CHECK, or REPLACE. The rule is
   * pinned on PLAN.
   */
  private static boolean standard_on_off_property_32(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_PLAN);
    pinned = result;
    result = result && standard_on_off_property_32_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // (DUMP|LOAD) (&on_off | IDENTIFIER) | EXISTS CHECK | REPLACE
  private static boolean standard_on_off_property_32_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // DUMP/LOAD is tried first. It is pinned on its keyword, so once DUMP or LOAD is seen the
    // other two branches are never tried.
    result = standard_on_off_property_32_1_0(builder, level + 1);
    // Pin index 1 means the match sticks as soon as EXISTS is consumed. A missing CHECK is then
    // reported as an error, not treated as a failed alternative.
    if (!result) result = parseTokens(builder, 1, new IElementType[]{ASE_EXISTS, ASE_CHECK});
    if (!result) result = consumeToken(builder, ASE_REPLACE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DUMP|LOAD) (&on_off | IDENTIFIER)
  private static boolean standard_on_off_property_32_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = standard_on_off_property_32_1_0_0(builder, level + 1);
    pinned = result;
    result = result && standard_on_off_property_32_1_0_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // DUMP|LOAD
  private static boolean standard_on_off_property_32_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_DUMP);
    if (!result) result = consumeToken(builder, ASE_LOAD);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &on_off | IDENTIFIER
  private static boolean standard_on_off_property_32_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // The lookahead comes first, so in "PLAN DUMP ON" the word ON is not taken as the identifier.
    // It stays in the input for the on_off that standard_on_off_set requires after the list.
    result = standard_on_off_property_32_1_0_1_0(builder, level + 1);
    if (!result) result = consumeIdentifier(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &on_off (lookahead only, consumes nothing)
  private static boolean standard_on_off_property_32_1_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_32_1_0_1_0")) return false;
    boolean result;
    // The _AND_ section only checks that on_off matches here and consumes nothing.
    Marker marker = enter_section_(builder, level, _AND_);
    result = on_off(builder, level + 1);
    // No pinning is allowed inside a lookahead.
    exit_section_(builder, level, marker, result, false, null);
    return result;
  }

  private static boolean standard_on_off_property_34(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_34")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_ROLE);
    pinned = result;
    result = result && standard_on_off_property_34_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // STRING | REF_ROLE [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // A quoted string is tried before a role reference, so "ROLE 'x'" never reaches the REF_ROLE
    // branch.
    result = parseString(builder, level + 1);
    if (!result) result = standard_on_off_property_34_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // REF_ROLE [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1_1")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // Pinned on the role reference, so a malformed password clause stays an error inside this
    // node.
    pinned = result;
    result = result && standard_on_off_property_34_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // [ with_passwd_clause ]
  private static boolean standard_on_off_property_34_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_34_1_1_1")) return false;
    // with_passwd_clause is optional, so its result is ignored.
    AseDdlParsing.with_passwd_clause(builder, level + 1);
    return true;
  }

  private static boolean standard_on_off_property_41(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_41")) return false;
    boolean result;
    boolean pinned;
    Marker marker = enter_section_(builder, level, _NONE_);
    result = consumeToken(builder, ASE_STATISTICS);
    pinned = result;
    result = result && standard_on_off_property_41_1(builder, level + 1);
    exit_section_(builder, level, marker, result, pinned, null);
    return result || pinned;
  }

  // SIMULATE|IO|SUBQUERYCACHE|TIME|PLANCOST
  private static boolean standard_on_off_property_41_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_on_off_property_41_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_SIMULATE);
    if (!result) result = consumeToken(builder, ASE_IO);
    if (!result) result = consumeToken(builder, ASE_SUBQUERYCACHE);
    if (!result) result = consumeToken(builder, ASE_TIME);
    if (!result) result = consumeToken(builder, ASE_PLANCOST);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // comma_list(standard_on_off_property) on_off
  static boolean standard_on_off_set(PsiBuilder builder, int level) {
    // Every property in the list shares one trailing ON/OFF, for example "ARITHABORT,
    // IDENTITY_INSERT t ON".
    if (!recursion_guard_(builder, level, "standard_on_off_set")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = AseGeneratedParser.comma_list(builder, level + 1, standard_on_off_property_parser_);
    // This step is not pinned. If on_off is missing, the whole section, including the consumed
    // property list, is rolled back and standard_set tries its other alternatives.
    result = result && on_off(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // standard_on_off_set | one of the other SET options
  static boolean standard_set(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_set")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    // Alternatives are tried in this order and the first success wins. The on/off form is tried
    // first, so a SET option that also fits the on/off form is parsed as that form.
    result = standard_on_off_set(builder, level + 1);
    if (!result) result = standard_set_1(builder, level + 1);
    if (!result) result = standard_set_2(builder, level + 1);
    if (!result) result = standard_set_3(builder, level + 1);
    if (!result) result = standard_set_4(builder, level + 1);
    if (!result) result = standard_set_5(builder, level + 1);
    if (!result) result = standard_set_6(builder, level + 1);
    if (!result) result = standard_set_7(builder, level + 1);
    if (!result) result = standard_set_8(builder, level + 1);
    if (!result) result = standard_set_9(builder, level + 1);
    if (!result) result = standard_set_10(builder, level + 1);
    if (!result) result = standard_set_11(builder, level + 1);
    if (!result) result = standard_set_12(builder, level + 1);
    if (!result) result = standard_set_13(builder, level + 1);
    if (!result) result = standard_set_14(builder, level + 1);
    if (!result) result = standard_set_15(builder, level + 1);
    if (!result) result = standard_set_16(builder, level + 1);
    // NODATA and OPTTIMEOUTLIMIT take nothing after the keyword here.
    if (!result) result = consumeToken(builder, ASE_NODATA);
    if (!result) result = standard_set_18(builder, level + 1);
    if (!result) result = consumeToken(builder, ASE_OPTTIMEOUTLIMIT);
    if (!result) result = standard_set_20(builder, level + 1);
    if (!result) result = standard_set_21(builder, level + 1);
    if (!result) result = standard_set_22(builder, level + 1);
    // A bare keyword with no argument.
    if (!result) result = consumeToken(builder, ASE_PRINT_MINLOGGED_MODE_OVERRIDE);
    if (!result) result = standard_set_24(builder, level + 1);
    if (!result) result = standard_set_25(builder, level + 1);
    if (!result) result = standard_set_26(builder, level + 1);
    if (!result) result = standard_set_27(builder, level + 1);
    if (!result) result = standard_set_28(builder, level + 1);
    if (!result) result = standard_set_29(builder, level + 1);
    if (!result) result = standard_set_30(builder, level + 1);
    if (!result) result = standard_set_31(builder, level + 1);
    if (!result) result = standard_set_32(builder, level + 1);
    if (!result) result = standard_set_33(builder, level + 1);
    if (!result) result = standard_set_34(builder, level + 1);
    if (!result) result = standard_set_35(builder, level + 1);
    if (!result) result = standard_set_36(builder, level + 1);
    if (!result) result = standard_set_37(builder, level + 1);
    if (!result) result = standard_set_38(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // BULK (ARRAY|BATCH) SIZE NUMBER
  private static boolean standard_set_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_set_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_BULK);
    result = result && standard_set_1_1(builder, level + 1);
    result = result && consumeToken(builder, ASE_SIZE);
    result = result && parseNumber(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ARRAY|BATCH
  private static boolean standard_set_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "standard_set_1_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ASE_ARRAY);
    // Exactly one of ARRAY or BATCH is required; neither is optional.
    if (!result) result = consumeToken(builder, ASE_BATCH);
    exit_section_(builder, marker, null, result);
    return result;
  }

}
