package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {

  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  static final GeneratedParserUtilBase.Parser partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return partition_definition(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser table_element_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };

  //subpartition_definition ::= <MYSQL_SUBPARTITION> identifier partition_parameters*
  public static boolean subpartition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_definition")) return false;
    // This is a cheap lookahead that rejects the rule before any marker is created. The resulting
    // node is typed MYSQL_PARTITION_DEFINITION, the same element type as a partition, not a
    // separate subpartition type.
    if (!nextTokenIs(b, MYSQL_SUBPARTITION)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SUBPARTITION);
    r = r && parseIdentifier(b, l + 1);
    r = r && subpartition_definition_2(b, l + 1);
    exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
    return r;
  }

  // partition_parameters*
  private static boolean subpartition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subpartition_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_parameters(b, l + 1)) break;
      // This guards against endless looping when partition_parameters succeeds without consuming
      // input. The loop accepts zero parameters, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "subpartition_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  //table_constraint ::= check_constraint_definition | (<MYSQL_FULLTEXT> | <MYSQL_SPATIAL> | <MYSQL_INDEX> | <MYSQL_KEY>) index_definition |  unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first match wins. Because of this, the
    // keyword-led constraints must be tried before column_definition in table_element, or a column
    // named like a keyword could be parsed as a column.
    r = check_constraint_definition(b, l + 1);
    if (!r) r = table_constraint_1(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = primary_key_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<MYSQL_FULLTEXT> | <MYSQL_SPATIAL> | <MYSQL_INDEX> | <MYSQL_KEY>) index_definition
  private static boolean table_constraint_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_constraint_1_0(b, l + 1);
    r = r && index_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_FULLTEXT | MYSQL_SPATIAL | MYSQL_INDEX | MYSQL_KEY
  private static boolean table_constraint_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1_0")) return false;
    boolean r;
    // The frame gets modifier 8 and no element type, so only the grouping of the four keywords is
    // recorded around the alternatives.
    Marker m = enter_section_(b, l, 8);
    r = table_constraint_1_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  private static boolean table_constraint_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MYSQL_SPATIAL);
    if (!r) r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  //table_element ::= table_constraint | column_definition {recoverWhile=comma_paren_semicolon_recover}
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    // A failure here runs comma_paren_semicolon_recover, which skips tokens up to the next comma,
    // paren or semicolon. This keeps one broken element from breaking the rest of the table body.
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    // Constraints are tried before column definitions, so keyword-led lines such as INDEX or KEY
    // are not taken as column names.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, l, m, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  static boolean table_element_list(PsiBuilder b, int l) {
    // The list is delegated to p_list, which parses table_element through the wrapper parser. The
    // wrapper increments the level for each element.
    return MysqlGeneratedParser.p_list(b, l + 1, table_element_parser_);
  }

  static boolean table_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = engine_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    if (!r) r = other_table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  static boolean table_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = table_option(b, l + 1);
    // After the first option parses, the list is committed. A later bad option is reported as an
    // error inside this list rather than failing the whole list.
    p = r; // pin = 1
    r = r && table_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    // This returns true whenever the first option parsed, even if the rest failed.
    return r || p;
  }

  // (<COMMA> table_option | table_option)*
  private static boolean table_option_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Options may be separated by commas or just by whitespace. For example, "ENGINE=x, COMMENT
      // 'c' CHARSET y" yields three iterations.
      if (!table_option_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration succeeded without advancing the builder, which would
      // otherwise spin forever on an empty match.
      if (!empty_element_parsed_guard_(b, "table_option_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // <COMMA> table_option | table_option
  private static boolean table_option_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The comma form is tried first. Once a comma is consumed it is pinned, so a comma followed by
    // a non-option reports an error instead of silently ending the list.
    r = table_option_list_1_0_0(b, l + 1);
    if (!r) r = table_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (<COMMA> table_option)
  private static boolean table_option_list_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_list_1_0_0")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r;
    boolean p;
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && table_option(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // table_partitions_clause ::= <MYSQL_PARTITION> <MYSQL_BY> partition_by_option [<MYSQL_PARTITIONS> number] [<MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]] [p_list(partition_definition)]
  public static boolean table_partitions_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause")) return false;
    if (!nextTokenIs(b, MYSQL_PARTITION)) return false;
    Marker m = enter_section_(b, l, _NONE_, MYSQL_TABLE_PARTITIONS_CLAUSE, null);
    // Everything after the pin is tried even if an earlier part failed, so the parser keeps going
    // through the clause after an error. Each partial result is ANDed into r.
    boolean r, p;
    // The pin index of 1 means the clause is committed only once both PARTITION and BY have been
    // consumed. A lone PARTITION still returns false here and consumes nothing for this rule.
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_BY);
    p = r; // pin = 1
    // report_error_ records an error for a missing partition_by_option without halting the parse.
    // The later optional parts can still attach to this clause node.
    r = r && report_error_(b, partition_by_option(b, l + 1));
    r = p && report_error_(b, table_partitions_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, table_partitions_clause_4(b, l + 1)) && r;
    // The final part is not wrapped in report_error_, so an error from the trailing partition list
    // is not reported a second time here.
    r = p && table_partitions_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // When pinned, the method returns true even if the clause is malformed, so callers treat it as
    // consumed and do not backtrack into other alternatives.
    return r || p;
  }

  // [<MYSQL_PARTITIONS> number]
  private static boolean table_partitions_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_3")) return false;
    // The optional part's result is ignored and this always succeeds. An absent "PARTITIONS n"
    // simply consumes nothing.
    table_partitions_clause_3_0(b, l + 1);
    return true;
  }

  // <MYSQL_PARTITIONS> number
  private static boolean table_partitions_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_PARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]]
  private static boolean table_partitions_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4")) return false;
    table_partitions_clause_4_0(b, l + 1);
    return true;
  }

  // <MYSQL_SUBPARTITION> <MYSQL_BY> subpartition_by_option [<MYSQL_SUBPARTITIONS> number]
  private static boolean table_partitions_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin of 0 makes this an unpinned sequence: SUBPARTITION without BY fails and rolls back,
    // and the optional group is treated as absent.
    r = consumeTokens(b, 0, MYSQL_SUBPARTITION, MYSQL_BY);
    r = r && subpartition_by_option(b, l + 1);
    r = r && table_partitions_clause_4_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [<MYSQL_SUBPARTITIONS> number]
  private static boolean table_partitions_clause_4_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0_3")) return false;
    table_partitions_clause_4_0_3_0(b, l + 1);
    return true;
  }

  // <MYSQL_SUBPARTITIONS> number
  private static boolean table_partitions_clause_4_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_4_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SUBPARTITIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [p_list(partition_definition)]
  private static boolean table_partitions_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_partitions_clause_5")) return false;
    // The partition list is optional, so failure is ignored and the method returns true.
    MysqlGeneratedParser.p_list(b, l + 1, partition_definition_parser_);
    return true;
  }

  static boolean tablespace_autoextend_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_autoextend_size")) return false;
    // This fast check on the leading keyword avoids entering a section when the option cannot
    // match. The sibling tablespace_* methods share the same shape.
    if (!nextTokenIs(b, MYSQL_AUTOEXTEND_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_AUTOEXTEND_SIZE);
    p = r; // pin = 1
    // The "=" is optional, so eq_opt is expected to succeed with or without it. The value is still
    // parsed after an error because r is ANDed afterwards.
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_extent_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_extent_size")) return false;
    if (!nextTokenIs(b, MYSQL_EXTENT_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_EXTENT_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_file_block_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_file_block_size")) return false;
    if (!nextTokenIs(b, MYSQL_FILE_BLOCK_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_FILE_BLOCK_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_initial_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_initial_size")) return false;
    if (!nextTokenIs(b, MYSQL_INITIAL_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_INITIAL_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_logfile_group(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_logfile_group")) return false;
    if (!nextTokenIs(b, MYSQL_USE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin 1 commits after USE, so USE without LOGFILE GROUP is reported as an error inside this
    // rule rather than falling through.
    r = consumeTokens(b, 1, MYSQL_USE, MYSQL_LOGFILE, MYSQL_GROUP);
    p = r; // pin = 1
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_max_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_max_size")) return false;
    if (!nextTokenIs(b, MYSQL_MAX_SIZE)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_MAX_SIZE);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tablespace_nodegroup(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tablespace_nodegroup")) return false;
    if (!nextTokenIs(b, MYSQL_NODEGROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_NODEGROUP);
    p = r; // pin = 1
    r = r && report_error_(b, eq_opt(b, l + 1));
    r = p && MysqlExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tls_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SSL);
    if (!r) r = consumeToken(b, MYSQL_X509);
    // SSL and X509 are bare keywords. The remaining options each take a string and pin on their
    // keyword, so a keyword without a string reports an error but still counts as a matched
    // option.
    if (!r) r = tls_option_2(b, l + 1);
    if (!r) r = tls_option_3(b, l + 1);
    if (!r) r = tls_option_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_CIPHER string
  private static boolean tls_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_CIPHER);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_ISSUER string
  private static boolean tls_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_ISSUER);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // MYSQL_SUBJECT string
  private static boolean tls_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, MYSQL_SUBJECT);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  static boolean tls_option_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tls_option_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = tls_option(b, l + 1);
    // The list commits after the first option and returns true even if later options fail.
    p = r; // pin = 1
    r = r && tls_option_list_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
}
