package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
  /**
   * Adapts db_tracking_option to the callback p_list expects. It is one shared stateless instance,
   * and it adds one depth level so the recursion guard still counts nesting.
   */
  static final GeneratedParserUtilBase.Parser db_tracking_option_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b_, int l_) {
      return db_tracking_option(b_, l_ + 1);
    }
  };

  // cursor_default_kw db_cursor_option_1_1
  private static boolean db_cursor_option_1(PsiBuilder b_, int l_) {
    // This fails the rule instead of overflowing the stack when nesting gets too deep. Every
    // sub-rule call passes l_ + 1 so the depth grows.
    if (!recursion_guard_(b_, l_, "db_cursor_option_1")) return false;
    boolean r_;
    boolean p_;
    // The section gets no node type of its own, and the pin flag decides whether a failure is
    // rolled back or kept with an error.
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_CURSOR_DEFAULT);
    p_ = r_; // pin = 1
    r_ = r_ && db_cursor_option_1_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    // With pin = 1, once CURSOR_DEFAULT is consumed the rule reports success even if LOCAL or
    // GLOBAL is missing. The error stays inside this node, and the caller does not go on to try
    // other alternatives.
    return r_ || p_;
  }

  // auto_update_statistics_async_kw on_off
  private static boolean db_auto_option_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_auto_option_3")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_AUTO_UPDATE_STATISTICS_ASYNC);
    r_ = r_ && on_off(b_, l_ + 1);
    // This section is not pinned. If the keyword matches but on_off fails, the plain marker is
    // rolled back, so no tokens stay consumed and the caller can try its next alternative.
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // auto_update_statistics_kw on_off
  private static boolean db_auto_option_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_auto_option_4")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_AUTO_UPDATE_STATISTICS);
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  //   enable_broker_kw |
  //   disable_broker_kw |
  //   new_broker_kw |
  //   error_broker_conversations_kw |
  //   honor_broker_priority_kw on_off
  public static boolean db_broker_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_broker_option")) return false;
    boolean r_;
    // There is no leading-token check here, because the alternatives start with five different
    // keywords. Pin is false at this level, so failure of every branch rolls back and produces no
    // DB_BROKER_OPTION node.
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_BROKER_OPTION, "<db broker option>");
    r_ = consumeToken(b_, MSSQL_ENABLE_BROKER);
    if (!r_) r_ = consumeToken(b_, MSSQL_DISABLE_BROKER);
    if (!r_) r_ = consumeToken(b_, MSSQL_NEW_BROKER);
    if (!r_) r_ = consumeToken(b_, MSSQL_ERROR_BROKER_CONVERSATIONS);
    // Only this last branch is pinned. The first four are single keywords with nothing after them
    // to recover.
    if (!r_) r_ = db_broker_option_4(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, false, null);
    return r_;
  }

  // honor_broker_priority_kw on_off
  private static boolean db_broker_option_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_broker_option_4")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_HONOR_BROKER_PRIORITY);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // change_tracking_kw db_change_tracking_option_1
  public static boolean db_change_tracking_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option")) return false;
    // This is a cheap lookahead before any marker is opened. The rule returns false without
    // touching the builder when the next token is not CHANGE_TRACKING.
    if (!nextTokenIs(b_, MSSQL_CHANGE_TRACKING)) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_CHANGE_TRACKING_OPTION, null);
    r_ = consumeToken(b_, MSSQL_CHANGE_TRACKING);
    p_ = r_; // pin = 1
    r_ = r_ && db_change_tracking_option_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // db_change_tracking_option_1_0 | p_list(db_tracking_option)
  private static boolean db_change_tracking_option_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = db_change_tracking_option_1_0(b_, l_ + 1);
    // The "=" form is tried first. The bare list is reached only when the next token is not "=",
    // because once "=" is consumed the pinned branch claims the input.
    if (!r_) r_ = MssqlGeneratedParser.p_list(b_, l_ + 1, db_tracking_option_parser_);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // op_eq db_change_tracking_option_1_0_1
  private static boolean db_change_tracking_option_1_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option_1_0")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_change_tracking_option_1_0_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // off_kw | on_kw db_change_tracking_option_1_0_1_1_1
  private static boolean db_change_tracking_option_1_0_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option_1_0_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_OFF);
    // OFF takes nothing further. The ON branch is pinned and may be followed by an optional
    // tracking list, e.g. "= ON (...)".
    if (!r_) r_ = db_change_tracking_option_1_0_1_1(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // on_kw db_change_tracking_option_1_0_1_1_1
  private static boolean db_change_tracking_option_1_0_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option_1_0_1_1")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_ON);
    p_ = r_; // pin = 1
    r_ = r_ && db_change_tracking_option_1_0_1_1_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // [p_list(db_tracking_option)]
  private static boolean db_change_tracking_option_1_0_1_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_change_tracking_option_1_0_1_1_1")) return false;
    // The list is optional, so its result is ignored and the rule always succeeds. "ON" followed
    // by nothing is still valid.
    MssqlGeneratedParser.p_list(b_, l_ + 1, db_tracking_option_parser_);
    return true;
  }

  // containment_kw op_eq db_containment_option_2
  public static boolean db_containment_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_containment_option")) return false;
    if (!nextTokenIs(b_, MSSQL_CONTAINMENT)) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_CONTAINMENT_OPTION, null);
    // The pin applies after the first token. CONTAINMENT without "=" or without NONE/PARTIAL still
    // yields a DB_CONTAINMENT_OPTION node with an error, instead of backtracking.
    r_ = consumeTokens(b_, 1, MSSQL_CONTAINMENT, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_containment_option_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // none_kw | partial_kw
  private static boolean db_containment_option_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_containment_option_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_NONE);
    if (!r_) r_ = consumeToken(b_, MSSQL_PARTIAL);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // cursor_close_on_commit_kw on_off |
  //   cursor_default_kw db_cursor_option_1_1
  public static boolean db_cursor_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_cursor_option")) return false;
    // Both leading keywords are listed so an early mismatch can be reported under the "<db cursor
    // option>" name. Either keyword passes this check, and the alternatives below then decide.
    if (!nextTokenIs(b_, "<db cursor option>", MSSQL_CURSOR_CLOSE_ON_COMMIT, MSSQL_CURSOR_DEFAULT)) return false;
    boolean r_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_CURSOR_OPTION, "<db cursor option>");
    // The two branches start with different keywords, so their order does not change which one
    // matches. Each is pinned on its keyword.
    r_ = db_cursor_option_0(b_, l_ + 1);
    if (!r_) r_ = db_cursor_option_1(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, false, null);
    return r_;
  }

  // cursor_close_on_commit_kw on_off
  private static boolean db_cursor_option_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_cursor_option_0")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_CURSOR_CLOSE_ON_COMMIT);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // local_kw | global_kw
  private static boolean db_cursor_option_1_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_cursor_option_1_1")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_LOCAL);
    if (!r_) r_ = consumeToken(b_, MSSQL_GLOBAL);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // date_correlation_optimization_kw on_off
  public static boolean db_date_correlation_optimization_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_date_correlation_optimization_option")) return false;
    if (!nextTokenIs(b_, MSSQL_DATE_CORRELATION_OPTIMIZATION)) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_DATE_CORRELATION_OPTIMIZATION_OPTION, null);
    r_ = consumeToken(b_, MSSQL_DATE_CORRELATION_OPTIMIZATION);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // delayed_durability_kw op_eq db_delayed_durability_option_2
  public static boolean db_delayed_durability_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_delayed_durability_option")) return false;
    if (!nextTokenIs(b_, MSSQL_DELAYED_DURABILITY)) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_DELAYED_DURABILITY_OPTION, null);
    r_ = consumeTokens(b_, 1, MSSQL_DELAYED_DURABILITY, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_delayed_durability_option_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // disabled_kw | allowed_kw | forced_kw
  private static boolean db_delayed_durability_option_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_delayed_durability_option_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_DISABLED);
    if (!r_) r_ = consumeToken(b_, MSSQL_ALLOWED);
    if (!r_) r_ = consumeToken(b_, MSSQL_FORCED);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // encryption_kw on_off
  public static boolean db_encryption_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_encryption_option")) return false;
    if (!nextTokenIs(b_, MSSQL_ENCRYPTION)) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_ENCRYPTION_OPTION, null);
    r_ = consumeToken(b_, MSSQL_ENCRYPTION);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // db_chaining_kw on_off |
  //   trustworthy_kw on_off |
  //   default_fulltext_language_kw op_eq db_external_access_option_2_2 |
  //   default_language_kw op_eq db_external_access_option_3_2 |
  //   nested_triggers_kw op_eq db_external_access_option_4_2 |
  //   transform_noise_words_kw op_eq db_external_access_option_5_2 |
  //   db_external_access_option_6
  public static boolean db_external_access_option(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_, l_, _NONE_, MSSQL_DB_EXTERNAL_ACCESS_OPTION, "<db external access option>");
    // Branches are tried in order until one succeeds. Branches 0 to 5 are each pinned on their
    // leading keyword or keywords, so a partial match in one of them stops the search there.
    r_ = db_external_access_option_0(b_, l_ + 1);
    if (!r_) r_ = db_external_access_option_1(b_, l_ + 1);
    if (!r_) r_ = db_external_access_option_2(b_, l_ + 1);
    if (!r_) r_ = db_external_access_option_3(b_, l_ + 1);
    if (!r_) r_ = db_external_access_option_4(b_, l_ + 1);
    if (!r_) r_ = db_external_access_option_5(b_, l_ + 1);
    // This is the fallback alternative, tried only after every keyword-led branch has failed
    // without consuming input.
    if (!r_) r_ = db_external_access_option_6(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, false, null);
    return r_;
  }

  // db_chaining_kw on_off
  private static boolean db_external_access_option_0(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_0")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_DB_CHAINING);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // trustworthy_kw on_off
  private static boolean db_external_access_option_1(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_1")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeToken(b_, MSSQL_TRUSTWORTHY);
    p_ = r_; // pin = 1
    r_ = r_ && on_off(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // default_fulltext_language_kw op_eq db_external_access_option_2_2
  private static boolean db_external_access_option_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_2")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    // The keyword and "=" are consumed as one pinned sequence. A missing "=" or value becomes an
    // error inside this option, not a backtrack.
    r_ = consumeTokens(b_, 1, MSSQL_DEFAULT_FULLTEXT_LANGUAGE, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_external_access_option_2_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // NUMBER | QUOTED_STRING
  private static boolean db_external_access_option_2_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_2_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // A number is tried before a quoted string. Either form is accepted as the language value.
    r_ = parseNumber(b_, l_ + 1);
    if (!r_) r_ = parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // default_language_kw op_eq db_external_access_option_3_2
  private static boolean db_external_access_option_3(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_3")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeTokens(b_, 1, MSSQL_DEFAULT_LANGUAGE, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_external_access_option_3_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // NUMBER | QUOTED_STRING
  private static boolean db_external_access_option_3_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_3_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = parseNumber(b_, l_ + 1);
    if (!r_) r_ = parseString(b_, l_ + 1);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // nested_triggers_kw op_eq db_external_access_option_4_2
  private static boolean db_external_access_option_4(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_4")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeTokens(b_, 1, MSSQL_NESTED_TRIGGERS, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_external_access_option_4_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // off_kw | ON_kw
  private static boolean db_external_access_option_4_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_4_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    // Unlike the shared on_off rule, this accepts only the OFF and ON keywords, and it needs the
    // "=" consumed before it.
    r_ = consumeToken(b_, MSSQL_OFF);
    if (!r_) r_ = consumeToken(b_, MSSQL_ON);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

  // transform_noise_words_kw op_eq db_external_access_option_5_2
  private static boolean db_external_access_option_5(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_5")) return false;
    boolean r_;
    boolean p_;
    Marker m_ = enter_section_(b_, l_, _NONE_);
    r_ = consumeTokens(b_, 1, MSSQL_TRANSFORM_NOISE_WORDS, MSSQL_OP_EQ);
    p_ = r_; // pin = 1
    r_ = r_ && db_external_access_option_5_2(b_, l_ + 1);
    exit_section_(b_, l_, m_, r_, p_, null);
    return r_ || p_;
  }

  // off_kw | ON_kw
  private static boolean db_external_access_option_5_2(PsiBuilder b_, int l_) {
    if (!recursion_guard_(b_, l_, "db_external_access_option_5_2")) return false;
    boolean r_;
    Marker m_ = enter_section_(b_);
    r_ = consumeToken(b_, MSSQL_OFF);
    if (!r_) r_ = consumeToken(b_, MSSQL_ON);
    exit_section_(b_, m_, null, r_);
    return r_;
  }

}
