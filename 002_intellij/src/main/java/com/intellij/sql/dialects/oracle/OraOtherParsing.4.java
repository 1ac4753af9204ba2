package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParser.comma_list;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {

  // create_keystore clauses -----------------------------------------
  private static boolean create_keystore_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_keystore_1_0")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_KEYSTORE);
    // The section is pinned once KEYSTORE is consumed. A missing string is then reported inside
    // this clause instead of making the caller try its other alternatives.
    pinned_ = result_; // pin = 1
    result_ = result_ && parseString(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean create_keystore_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "create_keystore_1_1")) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = local_auto_login(builder_, level_ + 1);
    pinned_ = result_; // pin = 1
    // The first KEYSTORE FROM KEYSTORE tokens are reported as errors and do not undo the pin.
    // Parsing then goes on to the string, so a statement that matched local_auto_login still
    // builds a partial node.
    result_ = result_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_KEYSTORE, ORA_FROM, ORA_KEYSTORE)) && result_;
    // This step runs whenever the section is pinned, not only when everything before it matched.
    // That way the keystore string is still picked up after a broken FROM KEYSTORE part.
    result_ = pinned_ && parseString(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static final Parser function_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    }
  };
  static final Parser index_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    }
  };
  static final Parser indextype_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, OracleElementTypes.Extra.ORA_INDEXTYPE_REFERENCE);
    }
  };
  static final Parser package_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_PACKAGE_REFERENCE);
    }
  };
  static final Parser type_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    }
  };
  static boolean default_cost_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_cost_clause")) return false;
    if (!nextTokenIs(builder_, ORA_DEFAULT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // The pin is 1, so DEFAULT alone commits the section. If COST or the opening parenthesis is
    // missing, consumeTokens reports it, and this clause still claims the input. That means
    // default_selectivity_clause, which also starts with DEFAULT, cannot be tried at the same
    // point once this one has consumed DEFAULT.
    result_ = consumeTokens(builder_, 1, ORA_DEFAULT, ORA_COST, ORA_LEFT_PAREN);
    pinned_ = result_; // pin = 1
    // Expects exactly three numbers separated by commas, for example DEFAULT COST (100, 2, 0).
    // Each missing part is reported on its own, so one gap does not hide the errors after it.
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_COMMA)) && result_;
    result_ = pinned_ && report_error_(builder_, parseNumber(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_COMMA)) && result_;
    result_ = pinned_ && report_error_(builder_, parseNumber(builder_, level_ + 1)) && result_;
    // The closing parenthesis is not wrapped in report_error_. Its failure shows through result_,
    // while the pin still makes the method return true.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  static boolean default_selectivity_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "default_selectivity_clause")) return false;
    if (!nextTokenIs(builder_, ORA_DEFAULT)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    // Shares the DEFAULT prefix with default_cost_clause. Because the pin is 1, whichever of the
    // two is tried first owns any input that starts with DEFAULT.
    result_ = consumeTokens(builder_, 1, ORA_DEFAULT, ORA_SELECTIVITY);
    pinned_ = result_; // pin = 1
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // DELETE SECRET FOR CLIENT string identified_by_clause with_backup_clause?
  static boolean delete_secret(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_secret")) return false;
    if (!nextTokenIs(builder_, ORA_DELETE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeTokens(builder_, 1, ORA_DELETE, ORA_SECRET, ORA_FOR, ORA_CLIENT);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseString(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, identified_by_clause(builder_, level_ + 1)) && result_;
    result_ = pinned_ && delete_secret_6(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // with_backup_clause?
  private static boolean delete_secret_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "delete_secret_6")) return false;
    // The backup clause is optional, so its result is ignored and this step always succeeds.
    with_backup_clause(builder_, level_ + 1);
    return true;
  }

  // statistics
  // -----------------------
  // disassociate_statistics_statement ::= DISASSOCIATE STATISTICS FROM ((columns comma_list) | (functions comma_list) | (packages comma_list) | (types comma_list) | (indexes comma_list) | (indextypes comma_list)) FORCE?
  public static boolean disassociate_statistics_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement")) return false;
    if (!nextTokenIs(builder_, ORA_DISASSOCIATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_DISASSOCIATE_STATISTICS_STATEMENT, null);
    // The pin is 2, so the statement is committed only after DISASSOCIATE STATISTICS. A bare
    // DISASSOCIATE followed by something else still fails cleanly, and the caller can try other
    // rules.
    result_ = consumeTokens(builder_, 2, ORA_DISASSOCIATE, ORA_STATISTICS, ORA_FROM);
    pinned_ = result_; // pin = 2
    // Exactly one object-kind list must follow FROM. A failure is reported, but the optional FORCE
    // is still tried.
    result_ = result_ && report_error_(builder_, disassociate_statistics_statement_3(builder_, level_ + 1));
    result_ = pinned_ && disassociate_statistics_statement_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (columns comma_list) | (functions comma_list) | (packages comma_list) | (types comma_list) | (indexes comma_list) | (indextypes comma_list)
  private static boolean disassociate_statistics_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = disassociate_statistics_statement_3_0(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_1(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_2(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_3(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_4(builder_, level_ + 1);
    if (!result_) result_ = disassociate_statistics_statement_3_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // columns comma_list
  private static boolean disassociate_statistics_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_COLUMNS);
    // Column references are parsed by the long column reference parser from the DDL parsing class,
    // not by a local reference parser like the other lists.
    result_ = result_ && comma_list(builder_, level_ + 1, OraDdl2Parsing.column_long_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // functions comma_list
  private static boolean disassociate_statistics_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_FUNCTIONS);
    result_ = result_ && comma_list(builder_, level_ + 1, function_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // packages comma_list
  private static boolean disassociate_statistics_statement_3_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_2")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_PACKAGES);
    result_ = result_ && comma_list(builder_, level_ + 1, package_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // types comma_list
  private static boolean disassociate_statistics_statement_3_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_3")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_TYPES);
    result_ = result_ && comma_list(builder_, level_ + 1, type_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // indexes comma_list
  private static boolean disassociate_statistics_statement_3_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_4")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEXES);
    result_ = result_ && comma_list(builder_, level_ + 1, index_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // indextypes comma_list
  private static boolean disassociate_statistics_statement_3_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_3_5")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INDEXTYPES);
    result_ = result_ && comma_list(builder_, level_ + 1, indextype_ref_parser_);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // FORCE?
  private static boolean disassociate_statistics_statement_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "disassociate_statistics_statement_4")) return false;
    // FORCE is optional, so whether it is consumed does not affect the result.
    consumeToken(builder_, ORA_FORCE);
    return true;
  }

  // encryption key suffix
  // -----------------------
  // encryption_key ::= ENCRYPTION? KEY
  static boolean encryption_key(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "encryption_key")) return false;
    // The lookahead accepts either ENCRYPTION or KEY, so both ENCRYPTION KEY and a bare KEY get
    // into the body.
    if (!nextTokenIs(builder_, "", ORA_ENCRYPTION, ORA_KEY)) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // parseTokens with a pin of 1 matches ENCRYPTION KEY. If only KEY is present, this fails
    // without consuming anything, and the plain KEY branch below takes over.
    result_ = parseTokens(builder_, 1, ORA_ENCRYPTION, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_KEY);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }
  // ----------------

  // estimate
  // -----------------------
  // estimate_sample_clause ::= SAMPLE number (ROWS | PERCENT)
// estimate ::= ESTIMATE SYSTEM? STATISTICS ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  static boolean estimate_sample_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_sample_clause")) return false;
    if (!nextTokenIs(builder_, ORA_SAMPLE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_SAMPLE);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseNumber(builder_, level_ + 1));
    result_ = pinned_ && estimate_sample_clause_2(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ROWS | PERCENT
  private static boolean estimate_sample_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_sample_clause_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = consumeToken(builder_, ORA_ROWS);
    if (!result_) result_ = consumeToken(builder_, ORA_PERCENT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean estimate_statistics_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause")) return false;
    if (!nextTokenIs(builder_, ORA_ESTIMATE)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, ORA_ESTIMATE);
    pinned_ = result_; // pin = 1
    // SYSTEM is optional, so this step always succeeds. The report_error_ around it only keeps the
    // step in the same shape as the required ones.
    result_ = result_ && report_error_(builder_, estimate_statistics_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_STATISTICS)) && result_;
    // The trailing sample and FOR part is optional, so ESTIMATE STATISTICS on its own is complete.
    result_ = pinned_ && estimate_statistics_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // SYSTEM?
  private static boolean estimate_statistics_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_1")) return false;
    consumeToken(builder_, ORA_SYSTEM);
    return true;
  }

// ((estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?))?
  private static boolean estimate_statistics_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3")) return false;
    estimate_statistics_clause_3_0(builder_, level_ + 1);
    return true;
  }

  // (estimate_sample_clause for_clause*) | (for_clause* estimate_sample_clause?)
  private static boolean estimate_statistics_clause_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    // The first alternative needs a leading SAMPLE clause. Without one, the second alternative
    // accepts zero or more FOR clauses and an optional SAMPLE after them. That means this choice
    // succeeds even on empty input, and the optional wrapper around it never sees a failure.
    result_ = estimate_statistics_clause_3_0_0(builder_, level_ + 1);
    if (!result_) result_ = estimate_statistics_clause_3_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

// estimate_sample_clause for_clause*
  private static boolean estimate_statistics_clause_3_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_0")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = estimate_sample_clause(builder_, level_ + 1);
    result_ = result_ && estimate_statistics_clause_3_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_0_1")) return false;
    int pos;
    while (true) {
      // The position is recorded before each FOR clause, so the guard can tell whether the clause
      // consumed anything.
      pos = current_position_(builder_);
      if (!for_clause(builder_, level_ + 1)) break;
      // Stops the loop when a FOR clause succeeds without advancing. Otherwise a clause that
      // matches empty input would loop forever.
      if (!empty_element_parsed_guard_(builder_, "estimate_statistics_clause_3_0_0_1", pos)) break;
    }
    return true;
  }

  // for_clause* estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1")) return false;
    boolean result_;
    Marker marker_ = enter_section_(builder_);
    result_ = estimate_statistics_clause_3_0_1_0(builder_, level_ + 1);
    result_ = result_ && estimate_statistics_clause_3_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // for_clause*
  private static boolean estimate_statistics_clause_3_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1_0")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder_);
      if (!for_clause(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "estimate_statistics_clause_3_0_1_0", pos)) break;
    }
    return true;
  }

  // estimate_sample_clause?
  private static boolean estimate_statistics_clause_3_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "estimate_statistics_clause_3_0_1_1")) return false;
    estimate_sample_clause(builder_, level_ + 1);
    return true;
  }
  // ---------


  // explain statement
  // explain_statement ::= EXPLAIN PLAN explain_statement_2 explain_statement_3 FOR for_explain_statement
  public static boolean explain_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "explain_statement")) return false;
    if (!nextTokenIs(builder_, ORA_EXPLAIN)) return false;
    boolean result_, pinned_;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_EXPLAIN_STATEMENT, null);
    // EXPLAIN alone pins the statement. A missing PLAN is reported, but the rest is still parsed
    // as an explain statement.
    result_ = consumeTokens(builder_, 1, ORA_EXPLAIN, ORA_PLAN);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, explain_statement_2(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, explain_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, ORA_FOR)) && result_;
    // The statement after FOR is the last required part. Its failure shows in result_, but because
    // the statement is pinned it still returns true with an error.
    result_ = pinned_ && for_explain_statement(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // optional explain_statement_2_0
  private static boolean explain_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "explain_statement_2")) return false;
    // The result is ignored so that the optional part never fails the explain statement.
    explain_statement_2_0(builder_, level_ + 1);
    return true;
  }
}
