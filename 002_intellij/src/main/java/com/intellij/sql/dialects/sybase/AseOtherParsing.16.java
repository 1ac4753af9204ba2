package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;

/**
 * Parsers generated from grammar rules. Each rule returns false when it does not match. Rules with
 * a pin return true once pinned, even if later parts fail.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class AseOtherParsing {
  // sql_index_reference partition_clause
  private static boolean update_table_statistics_tail_0(PsiBuilder builder, int level) {
    // recursion_guard_ fails the rule once level gets too deep. Every nested call therefore passes
    // level + 1.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_table_statistics_tail_0")) return false;
    boolean r;
    // A plain section with no element type. If r is false, exit_section_ rolls the builder back to
    // this point, so a caller trying another alternative starts from the same token.
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && partition_clause(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // statement_recover sql_index_reference
  private static boolean update_table_statistics_tail_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_table_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // Both parts must match. If the reference is missing, the tokens consumed by statement_recover
    // are rolled back too.
    r = AseGeneratedParser.statement_recover(builder, level + 1);
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALL ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                   | ASE_TABLE ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                     update_table_statistics_tail
  //                   | ASE_INDEX ASE_STATISTICS
  //                       sql_table_reference
  //                       update_index_statistics_tail
  //                   | ASE_STATISTICS statistics_target update_statistics_option*
  static boolean update_tail(PsiBuilder builder, int level) {
    // This is an ordered choice, and the first alternative that returns true wins. Alternatives 0
    // to 2 are pinned on their two leading keywords. Once those keywords are consumed, a later
    // error is reported there and the remaining alternatives are not tried.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = update_tail_0(builder, level + 1);
    if (!r) r = update_tail_1(builder, level + 1);
    if (!r) r = update_tail_2(builder, level + 1);
    if (!r) r = update_tail_3(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_ALL ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  private static boolean update_tail_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_0")) return false;
    boolean r, p;
    // A frame section, so exit_section_ can apply pin handling and error recovery.
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_ALL, AseTypes.ASE_STATISTICS);
    // The pin is reached once both ASE_ALL and ASE_STATISTICS are consumed. From then on this
    // alternative reports success through r || p.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // p && X && r evaluates X before r. The optional partition clause is still parsed after a
    // missing table reference has made r false, so the tokens after an error still get structure.
    r = p && update_tail_0_3(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [partition_clause]
  private static boolean update_tail_0_3(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_0_3")) return false;
    // The result is ignored because the clause is optional. The rule matches with or without it.
    partition_clause(builder, level + 1);
    return true;
  }

  // ASE_TABLE ASE_STATISTICS
  //                       sql_table_reference [partition_clause]
  //                     update_table_statistics_tail
  private static boolean update_tail_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_TABLE, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // report_error_ flags a missing part as an error while the remaining parts are still parsed.
    r = p && AseGeneratedParserUtil.report_error_(builder, update_tail_1_3(builder, level + 1)) && r;
    // update_table_statistics_tail is required. Its failure makes r false, but p still keeps the
    // whole alternative successful.
    r = p && update_table_statistics_tail(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [partition_clause]
  private static boolean update_tail_1_3(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_1_3")) return false;
    partition_clause(builder, level + 1);
    return true;
  }

  // ASE_INDEX ASE_STATISTICS
  //                       sql_table_reference
  //                       update_index_statistics_tail
  private static boolean update_tail_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_2")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    r = AseGeneratedParserUtil.consumeTokens(builder, 1, AseTypes.ASE_INDEX, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    r = p && update_index_statistics_tail(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // ASE_STATISTICS statistics_target update_statistics_option*
  private static boolean update_tail_3(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_3")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_);
    // Unlike the other alternatives, this one pins on a single keyword, ASE_STATISTICS.
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(builder, statistics_target(builder, level + 1));
    // The option list may be empty and always returns true. Only statistics_target can make r
    // false here.
    r = p && update_tail_3_2(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // update_statistics_option*
  private static boolean update_tail_3_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "update_tail_3_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!update_statistics_option(builder, level + 1)) break;
      // This stops the loop when an option matched without consuming input. Without it, such an
      // option would spin forever at the same position.
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "update_tail_3_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  /* ********************************************************** */
  // ASE_USE sql_catalog_reference
  public static boolean use_catalog_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "use_catalog_statement")) return false;
    // This fails fast on the lookahead token, so no marker is created for a statement that cannot
    // start here.
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_USE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_USE);
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // The node type ASE_USE_CATALOG_STATEMENT is only applied on success. Otherwise the ASE_USE
    // token is rolled back.
    AseGeneratedParserUtil.exit_section_(builder, m, AseTypes.ASE_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_DELAY value_expression
  //                   | ASE_TIME value_expression
  //                   | ASE_ERROREXIT
  //                   | ASE_PROCESSEXIT
  //                   | ASE_MIRROREXIT
  static boolean wait_for_tail(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail")) return false;
    boolean r;
    // There is no pin. ASE_DELAY or ASE_TIME without a following value_expression fails, is rolled
    // back, and the next alternative is tried.
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = wait_for_tail_0(builder, level + 1);
    if (!r) r = wait_for_tail_1(builder, level + 1);
    // The three exit keywords stand alone and need no operand.
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_ERROREXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_PROCESSEXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_MIRROREXIT);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_DELAY value_expression
  private static boolean wait_for_tail_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_DELAY);
    r = r && AseExpressionParsing.value_expression(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ASE_TIME value_expression
  private static boolean wait_for_tail_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "wait_for_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_TIME);
    r = r && AseExpressionParsing.value_expression(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WAITFOR wait_for_tail
  public static boolean waitfor_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "waitfor_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_WAITFOR)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_WAITFOR);
    // wait_for_tail is unpinned, so an unknown word after ASE_WAITFOR fails the whole statement
    // and rolls it back.
    r = r && wait_for_tail(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, AseTypes.ASE_WAITFOR_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WRITETEXT sql_column_reference
  //                   value_expression [ASE_READPAST] [ASE_WITH ASE_LOG] string
  public static boolean writetext_statement(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, AseTypes.ASE_WRITETEXT)) return false;
    boolean r, p;
    // The element type is given at entry. A pinned but incomplete statement is still built as
    // ASE_WRITETEXT_STATEMENT.
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, _NONE_, AseTypes.ASE_WRITETEXT_STATEMENT, null);
    r = AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_WRITETEXT);
    // If the column reference is missing, p stays false and the statement is undone rather than
    // reported.
    r = r && AseGeneratedParserUtil.parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // pin = 2 means the pin is reached only after both ASE_WRITETEXT and the column reference
    // matched.
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseExpressionParsing.value_expression(builder, level + 1));
    r = p && AseGeneratedParserUtil.report_error_(builder, writetext_statement_3(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, writetext_statement_4(builder, level + 1)) && r;
    // The trailing string is required. Its absence clears r, but p still makes the rule succeed.
    r = p && AseGeneratedParserUtil.parseString(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, r, p, null);
    return r || p;
  }

  // [ASE_READPAST]
  private static boolean writetext_statement_3(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement_3")) return false;
    AseGeneratedParserUtil.consumeToken(builder, AseTypes.ASE_READPAST);
    return true;
  }

  // [ASE_WITH ASE_LOG]
  private static boolean writetext_statement_4(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "writetext_statement_4")) return false;
    // The pin count of 1 commits after ASE_WITH. ASE_WITH followed by something other than ASE_LOG
    // is reported as an error rather than quietly undone. The optional part still returns true.
    AseGeneratedParserUtil.parseTokens(builder, 1, AseTypes.ASE_WITH, AseTypes.ASE_LOG);
    return true;
  }

  // These wrappers let rules be passed as Parser arguments to list and repetition helpers. Each
  // one adds 1 to level so the recursion guard also counts the wrapper call.
  static final Parser arg_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return arg_list_0_0(builder_, level_ + 1);
    }
  };
  static final Parser database_mapping_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return database_mapping(builder_, level_ + 1);
    }
  };
  static final Parser device_mapping_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return device_mapping(builder_, level_ + 1);
    }
  };
  static final Parser disk_init_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return disk_init_option(builder_, level_ + 1);
    }
  };
  static final Parser disk_mirror_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return disk_mirror_option(builder_, level_ + 1);
    }
  };
  static final Parser disk_unmirror_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return disk_unmirror_option(builder_, level_ + 1);
    }
  };
  static final Parser dump_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dump_database_option(builder_, level_ + 1);
    }
  };
  static final Parser dump_database_statement_tail_1_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return dump_database_statement_tail_1_5_0_0(builder_, level_ + 1);
    }
  };
  static final Parser general_dump_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return general_dump_option(builder_, level_ + 1);
    }
  };
  static final Parser load_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return load_database_option(builder_, level_ + 1);
    }
  };
  static final Parser load_transaction_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return load_transaction_option(builder_, level_ + 1);
    }
  };
  static final Parser reorg_with_options_tail_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return reorg_with_options_tail_0_0(builder_, level_ + 1);
    }
  };
  static final Parser set_assignment_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return AseDmlParsing.set_assignment(builder_, level_ + 1);
    }
  };
  static final Parser standard_on_off_property_17_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_on_off_property_17_1_0(builder_, level_ + 1);
    }
  };
  static final Parser standard_on_off_property_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_on_off_property(builder_, level_ + 1);
    }
  };
  static final Parser standard_set_33_4_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return standard_set_33_4_0_0(builder_, level_ + 1);
    }
  };
  static final Parser trace_flag_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return trace_flag(builder_, level_ + 1);
    }
  };
  static final Parser variable_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      // This wraps parseReference for a variable reference, so it can be passed where a Parser is
      // expected.
      return AseGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    }
  };
}
