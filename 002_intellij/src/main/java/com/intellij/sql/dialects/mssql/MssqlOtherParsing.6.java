package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

/**
 * Generated MSSQL parser rules for DBCC statement options and their trailing clauses.
 */
public class MssqlOtherParsing {

  /**
   * Parses ", resource_pool_reference". The whole pair either succeeds or is fully undone.
   */
  private static boolean dbcc_tail_27_3_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_COMMA);
    // The resource pool reference is parsed only after a comma has been consumed; if it fails,
    // exit_section_ rolls back the comma too, so a dangling comma is never left consumed.
    r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_options5?
  private static boolean dbcc_tail_27_5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_27_5")) return false;
    // The result is ignored on purpose: the WITH clause is optional, and a failed attempt has
    // already rolled back inside dbcc_with_options5, so this rule always returns true.
    dbcc_with_options5(b, l + 1);
    return true;
  }

  // TRACEON dbcc_trace_tail
  private static boolean dbcc_tail_28(PsiBuilder b, int l) {
    // TRACEON must be followed by a parenthesised list, because dbcc_trace_tail fails when the
    // next token is not LEFT_PAREN.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_28")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TRACEON);
    r = r && dbcc_trace_tail(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Identifier LEFT_PAREN FREE RIGHT_PAREN dbcc_tail_29_4
  private static boolean dbcc_tail_29(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_29")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    // consumeTokens with pin 0 needs all three tokens in order; any mismatch fails the section and
    // exit_section_ rewinds past the identifier as well.
    r = r && MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_LEFT_PAREN, MssqlTypes.MSSQL_FREE, MssqlTypes.MSSQL_RIGHT_PAREN);
    // The trailing NO_INFOMSGS clause is optional, so dbcc_tail_29_4 always succeeds and the
    // result depends only on the identifier and the parenthesised FREE.
    r = r && dbcc_tail_29_4(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_tail_29_4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_tail_29_4")) return false;
    // Optional clause; the return value is dropped and true is returned whether or not WITH
    // NO_INFOMSGS was present.
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // p_opt_list(number) dbcc_trace_tail_1
  static boolean dbcc_trace_tail(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_trace_tail")) return false;
    // The LEFT_PAREN pre-check returns false without opening a marker, so a TRACEON with no
    // parenthesised list fails cheaply and leaves the builder untouched.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_LEFT_PAREN)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // p_opt_list parses a parenthesised list whose items go through number_parser_, so only
    // numeric trace flags are accepted inside the parentheses.
    r = MssqlGeneratedParser.p_opt_list(b, l + 1, number_parser_);
    // The WITH NO_INFOMSGS tail is optional, so the rule succeeds once the number list has parsed.
    r = r && dbcc_trace_tail_1(b, l + 1);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_with_no_infomsg?
  private static boolean dbcc_trace_tail_1(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_trace_tail_1")) return false;
    // Optional clause; on a miss dbcc_with_no_infomsg consumes nothing, so returning true leaves
    // the builder where it was.
    dbcc_with_no_infomsg(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH NO_INFOMSGS
  static boolean dbcc_with_no_infomsg(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_no_infomsg")) return false;
    // This pre-check returns false before a marker is opened, so a caller probing an optional tail
    // pays nothing when the next token is not WITH.
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Both tokens must match in order; WITH followed by anything but NO_INFOMSGS fails and rolls
    // back, so a later rule can still claim that WITH.
    r = MssqlGeneratedParserUtil.consumeTokens(b, 0, MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options1_1 (COMMA dbcc_with_options1_1)*
  static boolean dbcc_with_options1(PsiBuilder b, int l) {
    // Each dbcc_with_optionsN differs from the others only in which option set its comma_list
    // accepts. The WITH token check keeps failed attempts free of any marker work.
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options1")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    // comma_list takes at least one option after WITH, so a bare WITH fails the whole section and
    // the marker rolls back to before WITH.
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options1_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY
  private static boolean dbcc_with_options1_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options1_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // Alternatives are tried in order and the first match wins. Each is a single distinct token,
    // so reordering them does not change what is accepted.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options2_1 (COMMA dbcc_with_options2_1)*
  static boolean dbcc_with_options2(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options2")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options2_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY | PHYSICAL_ONLY
  private static boolean dbcc_with_options2_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options2_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // This option set is the set from dbcc_with_options1_1_0 plus PHYSICAL_ONLY. Adding an option
    // here does not affect the other WITH option sets.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PHYSICAL_ONLY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options3_1 (COMMA dbcc_with_options3_1)*
  static boolean dbcc_with_options3(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options3")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options3_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | ALL_CONSTRAINTS | NO_INFOMSGS
  private static boolean dbcc_with_options3_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options3_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // ALL_CONSTRAINTS is accepted only in this option set.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_CONSTRAINTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options4_1 (COMMA dbcc_with_options4_1)*
  static boolean dbcc_with_options4(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options4")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options4_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_ERRORMSGS | EXTENDED_LOGICAL_CHECKS | NO_INFOMSGS | TABLOCK | ESTIMATEONLY | PHYSICAL_ONLY | DATA_PURITY
  private static boolean dbcc_with_options4_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options4_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // This is the widest option set; EXTENDED_LOGICAL_CHECKS and DATA_PURITY appear only here.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_ERRORMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_EXTENDED_LOGICAL_CHECKS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLOCK);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ESTIMATEONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PHYSICAL_ONLY);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DATA_PURITY);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options5_1 (COMMA dbcc_with_options5_1)*
  static boolean dbcc_with_options5(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options5")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options5_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MARK_IN_USE_FOR_REMOVAL | NO_INFOMSGS
  private static boolean dbcc_with_options5_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options5_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // MARK_IN_USE_FOR_REMOVAL is accepted only in this option set.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_MARK_IN_USE_FOR_REMOVAL);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options6_1 (COMMA dbcc_with_options6_1)*
  static boolean dbcc_with_options6(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options6")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options6_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLERESULTS | NO_INFOMSGS
  private static boolean dbcc_with_options6_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options6_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLERESULTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options7_1 (COMMA dbcc_with_options7_1)*
  static boolean dbcc_with_options7(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options7")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options7_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NO_INFOMSGS | STAT_HEADER | DENSITY_VECTOR | HISTOGRAM | STATS_STREAM
  private static boolean dbcc_with_options7_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options7_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // These statistics output selectors appear only in this option set. Nothing here rejects a
    // repeated option, so WITH HISTOGRAM, HISTOGRAM parses.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_STAT_HEADER);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_DENSITY_VECTOR);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_HISTOGRAM);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_STATS_STREAM);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options8_1 (COMMA dbcc_with_options8_1)*
  static boolean dbcc_with_options8(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options8")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options8_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL_INDEXES | TABLERESULTS | FAST | ALL_LEVELS | NO_INFOMSGS
  private static boolean dbcc_with_options8_1_0(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options8_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    // ALL_INDEXES, FAST and ALL_LEVELS appear only here, and TABLERESULTS is shared with
    // dbcc_with_options6_1_0. A duplicate option such as FAST, FAST is accepted.
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_INDEXES);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TABLERESULTS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_FAST);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL_LEVELS);
    if (!r) r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_NO_INFOMSGS);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH dbcc_with_options9_1 (COMMA dbcc_with_options9_1)*
  static boolean dbcc_with_options9(PsiBuilder b, int l) {
    if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "dbcc_with_options9")) return false;
    if (!MssqlGeneratedParserUtil.nextTokenIs(b, MssqlTypes.MSSQL_WITH)) return false;
    boolean r;
    PsiBuilder.Marker m = MssqlGeneratedParserUtil.enter_section_(b);
    r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_WITH);
    r = r && MssqlGeneratedParser.comma_list(b, l + 1, dbcc_with_options9_1_0_parser_);
    MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Each parser object adds one to the nesting level before it delegates, so recursion_guard_ sees
   * the real depth when comma_list calls it once per item.
   */
  static final GeneratedParserUtilBase.Parser dbcc_with_options1_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options1_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options2_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options2_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options3_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options3_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options4_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options4_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options5_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options5_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options6_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options6_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options7_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options7_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options8_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options8_1_0(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser dbcc_with_options9_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dbcc_with_options9_1_0(b, l + 1);
    }
  };
  /**
   * Used as the item parser for the TRACEON flag list; each item goes through parseNumber at one
   * level deeper.
   */
  static final GeneratedParserUtilBase.Parser number_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MssqlGeneratedParserUtil.parseNumber(b, l + 1);
    }
  };
}
