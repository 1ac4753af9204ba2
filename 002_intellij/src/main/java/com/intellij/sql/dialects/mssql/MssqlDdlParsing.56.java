package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing
{
  /**
   * This adapter lets the list helpers in MssqlGeneratedParser parse one spatial_option per
   * element. It adds one nesting level, like a direct call.
   */
  static final GeneratedParserUtilBase.Parser spatial_option_parser_ = new GeneratedParserUtilBase.Parser()
  {
    @Override
    public boolean parse(final PsiBuilder builder_, final int level_)
    {
      return MssqlDdlParsing.spatial_option(builder_, level_ + 1);
    }
  };

  /**
   * This is an ordered choice: the first alternative that matches wins. No branch pins, so a
   * branch that matches its keyword and = but not its value rolls back, and the next branch is
   * tried.
   */
  static boolean soap_option(final PsiBuilder builder_, final int level_)
  {
    // This returns false once nesting is too deep, which stops runaway recursion before the stack
    // overflows.
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlDdlParsing.web_method(builder_, level_ + 1);
    if (!result_)
    {
      result_ = soap_option_1(builder_, level_ + 1);
      if (!result_)
      {
        result_ = soap_option_2(builder_, level_ + 1);
        if (!result_)
        {
          result_ = soap_option_3(builder_, level_ + 1);
          if (!result_)
          {
            result_ = soap_option_4(builder_, level_ + 1);
            if (!result_)
            {
              result_ = soap_option_5(builder_, level_ + 1);
              if (!result_)
              {
                // The sixth alternative is the bare NEVER token, matched inline, so it has no
                // soap_option_6 helper.
                result_ = consumeToken(builder_, MSSQL_NEVER);
                if (!result_)
                {
                  result_ = soap_option_7(builder_, level_ + 1);
                  if (!result_)
                  {
                    result_ = soap_option_8(builder_, level_ + 1);
                    if (!result_)
                    {
                      result_ = soap_option_9(builder_, level_ + 1);
                      if (!result_)
                      {
                        result_ = soap_option_10(builder_, level_ + 1);
                        if (!result_)
                          result_ = soap_option_11(builder_, level_ + 1);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // The marker is dropped on success. On failure the builder is rewound to where soap_option
    // started.
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_1(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_1")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Pin 0 means BATCHES and = must both match; otherwise this section rolls back.
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_BATCHES, MSSQL_OP_EQ);
    result_ = result_ && soap_option_1_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_1_2(final PsiBuilder builder_, final int level_)
  {
    if (!recursion_guard_(builder_, level_, "soap_option_1_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Only ENABLED or DISABLED is accepted as the value.
    result_ = consumeToken(builder_, MSSQL_ENABLED);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_DISABLED);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_2(final PsiBuilder builder_, final int level_)
  {
    if (!recursion_guard_(builder_, level_, "soap_option_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_WSDL, MSSQL_OP_EQ);
    result_ = result_ && soap_option_2_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_2_2(final PsiBuilder builder_, final int level_)
  {
    if (!recursion_guard_(builder_, level_, "soap_option_2_2")) return false;
    final Marker marker_ = enter_section_(builder_);
    boolean result_;
    // NONE and DEFAULT are checked before a string literal.
    result_ = consumeToken(builder_, MSSQL_NONE);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_DEFAULT);
    if (!result_)
      result_ = parseString(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_3(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_3")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_SESSIONS, MSSQL_OP_EQ);
    result_ = result_ && soap_option_3_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_3_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_3_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // SESSIONS takes only ENABLED or DISABLED.
    result_ = consumeToken(builder_, MSSQL_ENABLED);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_DISABLED);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_4(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_4")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_LOGIN_TYPE, MSSQL_OP_EQ);
    result_ = result_ && soap_option_4_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_4_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_4_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // LOGIN_TYPE takes only MIXED or WINDOWS.
    result_ = consumeToken(builder_, MSSQL_MIXED);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_WINDOWS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_5(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_5")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_SESSION_TIMEOUT, MSSQL_OP_EQ);
    // SESSION_TIMEOUT takes a number only. If the number is missing, the whole option rolls back.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_7(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_7")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_DATABASE, MSSQL_OP_EQ);
    result_ = result_ && soap_option_7_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_7_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_7_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // A string literal is tried first, then DEFAULT.
    result_ = parseString(builder_, level_ + 1);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_DEFAULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_8(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_8")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_NAMESPACE, MSSQL_OP_EQ);
    result_ = result_ && soap_option_8_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_8_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_8_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // A string literal is tried first, then DEFAULT.
    result_ = parseString(builder_, level_ + 1);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_DEFAULT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_9(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_9")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_SCHEMA, MSSQL_OP_EQ);
    result_ = result_ && soap_option_9_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_9_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_9_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // SCHEMA takes only NONE or STANDARD.
    result_ = consumeToken(builder_, MSSQL_NONE);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_STANDARD);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_10(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_10")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_CHARACTER_SET, MSSQL_OP_EQ);
    result_ = result_ && soap_option_10_2(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_10_2(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_10_2")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // CHARACTER_SET takes only SQL or XML.
    result_ = consumeToken(builder_, MSSQL_SQL);
    if (!result_)
      result_ = consumeToken(builder_, MSSQL_XML);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean soap_option_11(final PsiBuilder builder_, final int level_)
  {
    if (!MssqlGeneratedParserUtil.recursion_guard_(builder_, level_, "soap_option_11")) return false;
    final Marker marker_ = MssqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = MssqlGeneratedParserUtil.consumeTokens(builder_, 0, MSSQL_HEADER_LIMIT, MSSQL_OP_EQ);
    // HEADER_LIMIT takes a number only. If the number is missing, the whole option rolls back.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // spatial_index_option_0 | spatial_index_option_1 | spatial_index_option_2 | spatial_index_option_3 | MSSQL_ONLINE MSSQL_OP_EQ MSSQL_OFF | spatial_index_option_5 | set_index_option
  public static boolean spatial_index_option(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option")) return false;
    // A successful alternative is wrapped in a MSSQL_SPATIAL_INDEX_OPTION node. The label names
    // this frame in expected-token errors.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_SPATIAL_INDEX_OPTION, "<spatial index option>");
    boolean result_;
    result_ = spatial_index_option_0(builder_, level_ + 1);
    if (!result_)
      result_ = spatial_index_option_1(builder_, level_ + 1);
    if (!result_)
      result_ = spatial_index_option_2(builder_, level_ + 1);
    if (!result_)
      result_ = spatial_index_option_3(builder_, level_ + 1);
    if (!result_)
      result_ = parseTokens(builder_, 1, MSSQL_ONLINE, MSSQL_OP_EQ, MSSQL_OFF);
    if (!result_)
      result_ = spatial_index_option_5(builder_, level_ + 1);
    if (!result_)
      result_ = MssqlDdlParsing.set_index_option(builder_, level_ + 1);
    // pinned is false at this level, so if no alternative matches, no node is left.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // MSSQL_PAD_INDEX MSSQL_OP_EQ on_off
  private static boolean spatial_index_option_0(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_PAD_INDEX, MSSQL_OP_EQ);
    // pin = 1 commits the rule once the PAD_INDEX = prefix is consumed. A bad value is then
    // reported here, and the method still returns true, so spatial_index_option tries no later
    // alternative and nothing is rolled back.
    pinned_ = result_; // pin = 1
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // This is true whenever the prefix matched, even if on_off failed. The caller sees success and
    // the error stays in the tree.
    return result_ || pinned_;
  }

  // MSSQL_FILLFACTOR MSSQL_OP_EQ number
  private static boolean spatial_index_option_1(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    // This uses the same pin rule as PAD_INDEX: a bad number after FILLFACTOR = errors inside this
    // branch instead of falling through to later alternatives.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_SORT_IN_TEMPDB MSSQL_OP_EQ on_off
  private static boolean spatial_index_option_2(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option_2")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_SORT_IN_TEMPDB, MSSQL_OP_EQ);
    // The same pin rule applies; a bad on_off value after SORT_IN_TEMPDB = is reported here.
    pinned_ = result_; // pin = 1
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_DROP_EXISTING MSSQL_OP_EQ on_off
  private static boolean spatial_index_option_3(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option_3")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_DROP_EXISTING, MSSQL_OP_EQ);
    // The same pin rule applies; a bad on_off value after DROP_EXISTING = is reported here.
    pinned_ = result_; // pin = 1
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_MAXDOP MSSQL_OP_EQ number
  private static boolean spatial_index_option_5(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_option_5")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_MAXDOP, MSSQL_OP_EQ);
    // The same pin rule applies; a bad number after MAXDOP = is reported here.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // MSSQL_WITH p_opt_list(spatial_option)
  static boolean spatial_index_with_option_clause(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_clause")) return false;
    // This is a cheap lookahead: without WITH the method returns before any marker is opened.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_WITH);
    pinned_ = result_; // pin = 1
    // Each list element is parsed through spatial_option_parser_.
    result_ = result_ && MssqlGeneratedParser.p_opt_list(builder_, level_ + 1, spatial_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // MSSQL_WITH MSSQL_LEFT_PAREN bounding_box_clause p_inner_list_opt_tail(spatial_option) MSSQL_RIGHT_PAREN
  static boolean spatial_index_with_option_geometry_clause(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_geometry_clause")) return false;
    // This uses the same WITH lookahead. Here the bounding box is required right after the paren.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_WITH, MSSQL_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    // report_error_ records a missing or bad bounding box while the tail and closing paren below
    // are still parsed.
    result_ = result_ && report_error_(builder_, bounding_box_clause(builder_, level_ + 1));
    // Putting pinned_ first and result_ last keeps each call running after an earlier part failed.
    // Once WITH ( is matched, the option tail is still parsed and the failure stays in result_, so
    // one bad bounding box does not drop the rest of the clause.
    result_ = pinned_ && report_error_(builder_, MssqlGeneratedParser.p_inner_list_opt_tail(builder_, level_ + 1, spatial_option_parser_)) && result_;
    // The same order applies to the closing paren. It is still consumed when something before it
    // failed, and a missing paren only turns result_ false without undoing the pinned prefix.
    result_ = pinned_ && consumeToken(builder_, MSSQL_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // MSSQL_WITH MSSQL_LEFT_PAREN spatial_index_with_option_opt_geometry_clause_2_0? MSSQL_RIGHT_PAREN
  static boolean spatial_index_with_option_opt_geometry_clause(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_opt_geometry_clause")) return false;
    // This uses the same WITH lookahead. Here the parentheses may hold nothing, a bounding box, or
    // options.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, MSSQL_WITH, MSSQL_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, spatial_index_with_option_opt_geometry_clause_2(builder_, level_ + 1));
    result_ = pinned_ && consumeToken(builder_, MSSQL_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // spatial_index_with_option_opt_geometry_clause_2_0?
  private static boolean spatial_index_with_option_opt_geometry_clause_2(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_opt_geometry_clause_2")) return false;
    // The result is ignored, so this never fails and WITH () with nothing inside is accepted.
    spatial_index_with_option_opt_geometry_clause_2_0(builder_, level_ + 1);
    return true;
  }

  // (bounding_box_clause | spatial_option) p_inner_list_opt_tail
  private static boolean spatial_index_with_option_opt_geometry_clause_2_0(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_opt_geometry_clause_2_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = spatial_index_with_option_opt_geometry_clause_2_0_0(builder_, level_ + 1);
    // The group commits on its first element. Once a box or an option is parsed, a broken tail is
    // reported here rather than making the optional group fail.
    pinned_ = result_; // pin = 1
    result_ = result_ && MssqlGeneratedParser.p_inner_list_opt_tail(builder_, level_ + 1, spatial_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // bounding_box_clause | spatial_option
  private static boolean spatial_index_with_option_opt_geometry_clause_2_0_0(PsiBuilder builder_, int level_)
  {
    if (!recursion_guard_(builder_, level_, "spatial_index_with_option_opt_geometry_clause_2_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The box is tried before spatial_option, and the tail only takes spatial options. A bounding
    // box is therefore accepted only as the first entry.
    result_ = bounding_box_clause(builder_, level_ + 1);
    if (!result_)
      result_ = spatial_option(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
