package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2Ddl2Parsing {

  //
  // Service class
  //
  static boolean service_class_designator(PsiBuilder b, int l) {
    // Each rule first checks the nesting depth l and fails when it is too deep. That is why every
    // nested call passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator")) return false;
    boolean r = false;
    // A section is opened only when SERVICE is next. Otherwise the rule fails without consuming
    // input, so callers can use it as an optional part.
    if (SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_SERVICE)) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
      // Matches SERVICE CLASS followed by a service class name, then an optional UNDER and a
      // parent name.
      r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{Db2Types.DB2_SERVICE, Db2Types.DB2_CLASS});
      r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
      r = r && service_class_designator_3(b, l + 1);
      SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    }
    return r;
  }

  private static boolean service_class_designator_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator_3")) return false;
    // The result is ignored on purpose, which makes the UNDER part optional. A missing UNDER still
    // lets service_class_designator succeed.
    service_class_designator_3_0(b, l + 1);
    return true;
  }

  private static boolean service_class_designator_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "service_class_designator_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wrapper lets comma_list call the private element rule for each item, one level deeper.
   */
  static final GeneratedParserUtilBase.Parser setsession_target_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return setsession_target_list_0_0(b, l + 1);
    }
  };

  static boolean setsession_target_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l + 1, setsession_target_list_0_0_parser_);
  }

  private static boolean setsession_target_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "setsession_target_list_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = setsession_target_list_0_0_0(b, l + 1);
    // PUBLIC is tried only when the USER form did not match at all.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_PUBLIC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean setsession_target_list_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "setsession_target_list_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_USER);
    // USER pins this branch, so "USER" without a valid name still counts as a match and the PUBLIC
    // alternative is not tried.
    boolean p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This single string parser instance is shared by string_list and string_paren_list.
   */
  static final GeneratedParserUtilBase.Parser string_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return SqlGeneratedParserUtil.parseString(b, l+1);
    }
  };

  static boolean string_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l+1, string_parser_);
  }

  static boolean string_paren_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l+1, string_parser_);
  }

  /**
   * A system container clause is exactly a string_paren_list, with no element type of its own.
   */
  static boolean system_container_clause(PsiBuilder b, int l) {
    return string_paren_list(b, l+1);
  }

  static final GeneratedParserUtilBase.Parser table_privilege_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_privilege(b, l + 1);
    }
  };

  static boolean table_privilege(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege")) return false;
    boolean r = false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ALTER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_CONTROL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INDEX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_INSERT);
    // REFERENCES and UPDATE go through helper rules because they may carry a column list. The
    // other privileges are single keywords.
    if (!r) r = table_privilege_5(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SELECT);
    if (!r) r = table_privilege_7(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_REFERENCES);
    r = r && table_privilege_5_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_5_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_5_1")) return false;
    // The column list is optional, so a bare REFERENCES is accepted. The same holds for UPDATE in
    // table_privilege_7_1.
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  private static boolean table_privilege_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_7")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UPDATE);
    r = r && table_privilege_7_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean table_privilege_7_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_privilege_7_1")) return false;
    Db2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  static boolean table_privilege_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.comma_list(b, l+1, table_privilege_parser_);
  }

  static final GeneratedParserUtilBase.Parser tablespace_container_short_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return tablespace_container_short_list_0_0(b, l + 1);
    }
  };

  static boolean tablespace_container_short_list(PsiBuilder b, int l) {
    return Db2GeneratedParser.p_list(b, l + 1, tablespace_container_short_list_0_0_parser_);
  }

  private static boolean tablespace_container_short_list_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tablespace_container_short_list_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = tablespace_container_short_list_0_0_0(b, l + 1);
    // FILE or DEVICE pins the entry, so a missing container string is reported inside the entry
    // instead of ending the list early.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean tablespace_container_short_list_0_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tablespace_container_short_list_0_0_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_FILE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEVICE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //
  // Threshold predicate clause
  //
  public static boolean threshold_predicate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause")) return false;
    // The section is typed as a threshold predicate clause, and the label is the name shown when
    // none of the seven branches match. The alternatives are tried in order and the first match
    // wins.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_THRESHOLD_PREDICATE_CLAUSE, "<threshold predicate clause>");
    boolean r = threshold_predicate_clause_0(b, l + 1);
    if (!r) r = threshold_predicate_clause_1(b, l + 1);
    if (!r) r = threshold_predicate_clause_2(b, l + 1);
    if (!r) r = threshold_predicate_clause_3(b, l + 1);
    if (!r) r = threshold_predicate_clause_4(b, l + 1);
    if (!r) r = threshold_predicate_clause_5(b, l + 1);
    if (!r) r = threshold_predicate_clause_6(b, l + 1);
    // The pinned flag is false, so a clause that matched no branch yields false and leaves no
    // element behind.
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean threshold_predicate_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_CONCURRENTDBCOORDACTIVITIES, Db2Types.DB2_OP_GT});
    // Once the leading keyword and '>' are accepted, p holds and this branch returns true even if
    // the rest fails. The remaining alternatives in threshold_predicate_clause are then never
    // tried for this input.
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // p is tested before r so the optional tail is still parsed after the number failed. Because r
    // comes last, one error doesn't stop the rest of the clause being matched. For example,
    // "CONCURRENTDBCOORDACTIVITIES > 5 AND QUEUEDACTIVITIES UNBOUNDED" takes this branch.
    r = p && threshold_predicate_clause_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3")) return false;
    threshold_predicate_clause_0_3_0(b, l + 1);
    return true;
  }

  private static boolean threshold_predicate_clause_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    // The pin covers AND QUEUEDACTIVITIES. After both keywords a missing bound is reported as an
    // error rather than dropping the whole AND part.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_AND, Db2Types.DB2_QUEUEDACTIVITIES});
    boolean p = r; // pin = 1
    r = r && threshold_predicate_clause_0_3_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_0_3_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = threshold_predicate_clause_0_3_0_2_0(b, l + 1);
    // The bound is either '>' followed by a number or UNBOUNDED. The '>' form is pinned, so "AND
    // QUEUEDACTIVITIES >" with no number does not fall through to UNBOUNDED.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNBOUNDED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_clause_0_3_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_0_3_0_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OP_GT);
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLTEMPSPACE, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // SQLTEMPSPACE needs a number followed by a measure. The measure is parsed even if the number
    // failed.
    r = p && Db2DdlParsing.measure(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLROWSRETURNED, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    // SQLROWSRETURNED and ESTIMATEDSQLCOST take just a number, with no unit and no checking part.
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_ESTIMATEDSQLCOST, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_4")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_CPUTIME, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // Every step after the pin is gated on p, not on r, so the unit, the checking part and the
    // rest are all attempted even when an earlier step failed. report_error_ records the failure
    // and the chain goes on.
    r = p && SqlGeneratedParserUtil.report_error_(b, threshold_predicate_clause_4_3(b, l + 1)) && r;
    r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_4_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_4_3")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The unit accepts HOUR, HOURS, MINUTE or MINUTES. It is reported as an error when missing but
    // does not stop the checking part.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HOUR);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_HOURS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MINUTE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_MINUTES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean threshold_predicate_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_5")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_SQLROWSREAD, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // SQLROWSREAD skips the unit and goes straight from the number to the checking part.
    r = p && Db2DdlParsing.checking_every_n_seconds(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean threshold_predicate_clause_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "threshold_predicate_clause_6")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{Db2Types.DB2_ACTIVITYTOTALTIME, Db2Types.DB2_OP_GT});
    boolean p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
    // ACTIVITYTOTALTIME ends with time_measure instead of a fixed unit keyword.
    r = p && Db2DdlParsing.time_measure(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  //
  // Tree element clause
  //
  static boolean tree_element_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause")) return false;
    boolean r = false;
    // This is a quick check that avoids opening a section unless the next token is ROOT or UNDER.
    // With any other token it returns false and consumes nothing.
    if (SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{Db2Types.DB2_ROOT, Db2Types.DB2_UNDER})) {
      PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
      r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ROOT);
      if (!r) r = tree_element_clause_1(b, l + 1);
      SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    }
    return r;
  }

  private static boolean tree_element_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
    // After UNDER a string is required, and an OVER list of strings may follow it.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && tree_element_clause_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean tree_element_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1_2")) return false;
    // The result is ignored, so OVER is optional. When OVER is present, though, its string list
    // must parse or that part is rolled back.
    tree_element_clause_1_2_0(b, l + 1);
    return true;
  }

  private static boolean tree_element_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "tree_element_clause_1_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OVER);
    r = r && string_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
