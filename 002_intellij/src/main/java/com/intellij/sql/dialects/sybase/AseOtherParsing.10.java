package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseOtherParsing {

  // RAISERROR number string? (',' arg_list)? (WITH ERRORDATA select_target_list)?
  public static boolean raiserror_statement(PsiBuilder b, int l) {
    // l is the nesting depth; callees get l + 1, and the guard fails the rule when nesting grows
    // too deep.
    if (!recursion_guard_(b, l, "raiserror_statement")) return false;
    // Cheap first-token check so other statements fail fast before a section is opened.
    if (!nextTokenIs(b, ASE_RAISERROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_RAISERROR_STATEMENT, null);
    r = consumeToken(b, ASE_RAISERROR);
    r = r && parseNumber(b, l + 1);
    // The pin falls after RAISERROR and its number; those two alone commit the parse to this
    // statement.
    p = r; // pin = 2
    r = r && report_error_(b, raiserror_statement_2(b, l + 1));
    // Checks p rather than r so each later part is still tried after an earlier one fails; the
    // trailing "&& r" keeps that earlier failure in the result.
    r = p && report_error_(b, raiserror_statement_3(b, l + 1)) && r;
    r = p && raiserror_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the statement counts as parsed even when later parts fail, so the caller keeps
    // the node and its error marks instead of trying other statements. Before the pin, a bare
    // RAISERROR with no number returns false and is rolled back.
    return r || p;
  }

  // string?
  private static boolean raiserror_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_2")) return false;
    parseString(b, l + 1);
    return true;
  }

  // (',' arg_list)?
  private static boolean raiserror_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3")) return false;
    // Optional part that always returns true; a failed ", arg_list" is rolled back by its own
    // section, so nothing is half-consumed.
    raiserror_statement_3_0(b, l + 1);
    return true;
  }

  // ',' arg_list
  private static boolean raiserror_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    // Rolls back to the marker on failure, so a trailing comma without an argument list leaves the
    // comma unread.
    exit_section_(b, m, null, r);
    return r;
  }

  // (WITH ERRORDATA select_target_list)?
  private static boolean raiserror_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4")) return false;
    raiserror_statement_4_0(b, l + 1);
    return true;
  }

  // WITH ERRORDATA select_target_list
  private static boolean raiserror_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // Both keywords must appear together; WITH followed by anything else fails and is rolled back.
    r = consumeTokens(b, 0, ASE_WITH, ASE_ERRORDATA);
    r = r && AseDmlParsing.select_target_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READTEXT column_reference value_expression integer integer (holdlock | noholdlock)? READPAST? (using (bytes | characters | chars))? isolation_clause?
  public static boolean readtext_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement")) return false;
    if (!nextTokenIs(b, ASE_READTEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_READTEXT_STATEMENT, null);
    r = consumeToken(b, ASE_READTEXT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // Pinned after READTEXT and the column reference, so a mistyped expression or number after
    // them still yields a READTEXT statement.
    p = r; // pin = 2
    r = r && report_error_(b, AseExpressionParsing.value_expression(b, l + 1));
    // Both integers use parseNumber; each is tried even when the one before it failed.
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_7(b, l + 1)) && r;
    r = p && readtext_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (holdlock | noholdlock)?
  private static boolean readtext_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5")) return false;
    readtext_statement_5_0(b, l + 1);
    return true;
  }

  // holdlock | noholdlock
  private static boolean readtext_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_HOLDLOCK);
    // At most one of the two lock keywords is taken; neither is also fine, since the caller treats
    // this as optional.
    if (!r) r = consumeToken(b, ASE_NOHOLDLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  // READPAST?
  private static boolean readtext_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_6")) return false;
    consumeToken(b, ASE_READPAST);
    return true;
  }

  // (using (bytes | characters | chars))?
  private static boolean readtext_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7")) return false;
    readtext_statement_7_0(b, l + 1);
    return true;
  }

  // using (bytes | characters | chars)
  private static boolean readtext_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_USING);
    r = r && readtext_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // bytes | characters | chars
  private static boolean readtext_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_BYTES);
    if (!r) r = consumeToken(b, ASE_CHARACTERS);
    if (!r) r = consumeToken(b, ASE_CHARS);
    exit_section_(b, m, null, r);
    return r;
  }

  // isolation_clause?
  private static boolean readtext_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_8")) return false;
    AseDmlParsing.isolation_clause(b, l + 1);
    return true;
  }

  // RECONFIGURE
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, ASE_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECONFIGURE);
    // No pin: the element type is attached only when RECONFIGURE was consumed; otherwise the
    // marker is rolled back.
    exit_section_(b, m, ASE_RECONFIGURE_STATEMENT, r);
    return r;
  }

  // REORG reorg_tail
  public static boolean reorg_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_statement")) return false;
    if (!nextTokenIs(b, ASE_REORG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ASE_REORG_STATEMENT, null);
    r = consumeToken(b, ASE_REORG);
    // Pinned on REORG itself: any input starting with REORG becomes a REORG statement, even if no
    // tail form matches.
    p = r; // pin = 1
    r = r && reorg_tail(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RECLAIM_SPACE table_reference [index_part] [partition_clause] reorg_with_options_tail |
  //                  FORWARDED_ROWS table_reference [partition_clause] reorg_with_options_tail |
  //                  COMPACT table_reference [partition_clause] reorg_with_options_tail |
  //                  REBUILD table_reference [index_part] [partition_clause]
  static boolean reorg_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four forms begin with different keywords, so at most one can match and their order does
    // not change the result.
    r = reorg_tail_0(b, l + 1);
    if (!r) r = reorg_tail_1(b, l + 1);
    if (!r) r = reorg_tail_2(b, l + 1);
    if (!r) r = reorg_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECLAIM_SPACE table_reference [index_part] [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_RECLAIM_SPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_0_2(b, l + 1);
    r = r && reorg_tail_0_3(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_part]
  private static boolean reorg_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2")) return false;
    reorg_tail_0_2_0(b, l + 1);
    return true;
  }

  // index_reference &(WITH | PARTITION) | !PARTITION statement_recover index_reference
  private static boolean reorg_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The lookahead branch comes first, so an index name followed by WITH or PARTITION is taken
    // without recovery; the second branch handles other input after the table.
    r = reorg_tail_0_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference &(WITH | PARTITION)
  private static boolean reorg_tail_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(WITH | PARTITION)
  private static boolean reorg_tail_0_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1")) return false;
    // An _AND_ section is pure lookahead: WITH or PARTITION must follow the index name, but it
    // stays in the stream for the options tail or partition_clause.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = reorg_tail_0_2_0_0_1_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // WITH | PARTITION
  private static boolean reorg_tail_0_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION statement_recover index_reference
  private static boolean reorg_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reorg_tail_0_2_0_1_0(b, l + 1);
    // Runs the shared statement recovery before the index reference; the index reference is parsed
    // only if recovery returns true.
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION
  private static boolean reorg_tail_0_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // Inverted under _NOT_: succeeds only when the next token is not PARTITION and consumes
    // nothing. A PARTITION right after the table is left to partition_clause rather than read as
    // an index name.
    r = !consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // FORWARDED_ROWS table_reference [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_FORWARDED_ROWS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_1_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // COMPACT table_reference [partition_clause] reorg_with_options_tail
  private static boolean reorg_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_COMPACT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_2_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // REBUILD table_reference [index_part] [partition_clause]
  private static boolean reorg_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_REBUILD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_3_2(b, l + 1);
    r = r && reorg_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [index_part]
  private static boolean reorg_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2")) return false;
    reorg_tail_3_2_0(b, l + 1);
    return true;
  }

  // index_reference &PARTITION | statement_recover index_reference
  private static boolean reorg_tail_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = reorg_tail_3_2_0_0(b, l + 1);
    // If both branches fail, the section rolls back and the optional wrapper still returns true,
    // so partition_clause sees the input unchanged.
    if (!r) r = reorg_tail_3_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference &PARTITION
  private static boolean reorg_tail_3_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_3_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PARTITION
  private static boolean reorg_tail_3_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0_1")) return false;
    // Lookahead only: REBUILD allows just PARTITION after the index name, with no WITH, since this
    // form has no options tail.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // statement_recover index_reference
  private static boolean reorg_tail_3_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [partition_clause]
  private static boolean reorg_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // <<with_options_clause reorg_with_options_tail_0_0>>, optional
  static boolean reorg_with_options_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail")) return false;
    // Options are optional; the result of with_options_clause is ignored and this always returns
    // true.
    AseGeneratedParser.with_options_clause(b, l + 1, reorg_with_options_tail_0_0_parser_);
    return true;
  }

  // Shared, stateless adapter that lets with_options_clause call back into the option alternatives
  // one level deeper.
  static final GeneratedParserUtilBase.Parser reorg_with_options_tail_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return reorg_with_options_tail_0_0(b, l + 1);
    }
  };

  // RESUME | reorg_with_options_tail_0_0_1 | COMPRESS
  private static boolean reorg_with_options_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESUME);
    // Alternatives are tried in order; the first that succeeds wins.
    if (!r) r = reorg_with_options_tail_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }
}
