package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * These are DDL grammar rules. Each takes the builder and the current nesting level. It returns
 * true when the rule matched, or when it was committed by a pin even though errors followed.
 */
@SuppressWarnings({"Duplicates"}) public class OraDdlParsing {

  // These fixed callbacks are passed to comma_list and p_list as element parsers. Each adds one
  // nesting level before delegating.
  static final GeneratedParserUtilBase.Parser bitmap_index_from_clause_1_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return bitmap_index_from_clause_1_0(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser column_p_list_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return OraGeneratedParser.column_p_list(builder_, level_ + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser range_partition_definition_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder_, int level_) {
      return range_partition_definition(builder_, level_ + 1);
    }
  };

  /* ********************************************************** */
  // ORA_FROM comma_list(table_reference index_from_alias_definition?)
  public static boolean bitmap_index_from_clause(PsiBuilder builder_, int level_) {
    // This returns false when nesting is too deep, so runaway recursion ends as a parse failure
    // instead of a stack overflow.
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FROM)) return false;
    // The node type is given at entry, so even a pinned but erroneous clause is built as
    // ORA_FROM_CLAUSE.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_FROM_CLAUSE, null);
    boolean result_ = true;
    boolean pinned_ = false;
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FROM);
    // The pin falls on FROM. Once FROM is consumed, a bad table list is reported as an error
    // instead of failing the caller.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, bitmap_index_from_clause_1_0_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // After the pin, a failure still returns true. The caller sees the FROM clause as present, and
    // the errors stay inside this ORA_FROM_CLAUSE node instead of rolling it back.
    return result_ || pinned_;
  }

  // table_reference index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause_1_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    result_ = result_ && bitmap_index_from_clause_1_0_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // index_from_alias_definition?
  private static boolean bitmap_index_from_clause_1_0_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_from_clause_1_0_1")) return false;
    // The clause is optional. Its result is ignored and the method always reports success, with or
    // without an alias.
    index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // bitmap_index_from_clause bitmap_index_where_clause
  public static boolean bitmap_index_table_expression(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_table_expression")) return false;
    // This is a cheap first-token check, so input that cannot start with FROM fails before any
    // marker is created.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FROM)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = bitmap_index_from_clause(builder_, level_ + 1);
    result_ = result_ && bitmap_index_where_clause(builder_, level_ + 1);
    // Both clauses are required and there is no pin. A missing WHERE rolls back the already-built
    // FROM clause as well. Only a full FROM ... WHERE ... pair is wrapped as ORA_TABLE_EXPRESSION.
    OraGeneratedParserUtil.exit_section_(builder_, marker_, OraTypes.ORA_TABLE_EXPRESSION, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_WHERE value_expression local_partitioned_index? index_attribute*
  public static boolean bitmap_index_where_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_WHERE)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_WHERE_CLAUSE, null);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_WHERE);
    // The pin falls on WHERE. Everything after it is parsed with errors reported instead of
    // rolling the clause back.
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    // The order pinned_ && X && result_ still runs X after an earlier error, so parsing continues
    // past a bad expression. result_ then stays false and the pinned return at 87 keeps the
    // clause.
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, bitmap_index_where_clause_2(builder_, level_ + 1)) && result_;
    // This call is not wrapped in report_error_. That does not matter here, because the loop at
    // 101 always returns true.
    result_ = pinned_ && bitmap_index_where_clause_3(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // local_partitioned_index?
  private static boolean bitmap_index_where_clause_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause_2")) return false;
    // This is optional. Absence is not an error.
    local_partitioned_index(builder_, level_ + 1);
    return true;
  }

  // index_attribute*
  private static boolean bitmap_index_where_clause_3(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "bitmap_index_where_clause_3")) return false;
    int pos_ = OraGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!index_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an index_attribute succeeds without consuming input. Without it,
      // an empty match would repeat forever at the same position.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "bitmap_index_where_clause_3", pos_)) break;
      pos_ = OraGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_BUILD (ORA_IMMEDIATE | ORA_DEFERRED)
  static boolean build_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "build_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_BUILD)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_BUILD);
    // The pin falls on BUILD. A BUILD followed by neither IMMEDIATE nor DEFERRED is accepted with
    // an error.
    pinned_ = result_; // pin = 1
    result_ = result_ && build_clause_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // ORA_IMMEDIATE | ORA_DEFERRED
  private static boolean build_clause_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "build_clause_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_IMMEDIATE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_DEFERRED);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // LEFT_PAREN number_or_star char_length_definition_2 RIGHT_PAREN
  static boolean char_length_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
    // The pin falls right after the opening parenthesis. Example: (10 CHAR) parses fully. (10
    // without a closing parenthesis is still accepted, with an error.
    boolean pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, number_or_star(builder_, level_ + 1));
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, char_length_definition_2(builder_, level_ + 1)) && result_;
    // The closing parenthesis is still consumed even when the length or unit failed. This keeps
    // the tree aligned with the source for what follows.
    result_ = pinned_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (ORA_BYTE | ORA_CHAR)?
  private static boolean char_length_definition_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition_2")) return false;
    // BYTE or CHAR is optional. (10) and (10 BYTE) both succeed here.
    char_length_definition_2_0(builder_, level_ + 1);
    return true;
  }

  // ORA_BYTE | ORA_CHAR
  private static boolean char_length_definition_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "char_length_definition_2_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_BYTE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_CHAR);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // 'character' 'set' charset_ref
  static boolean character_set_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "character_set_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_CHARACTER)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    // The second argument is the pin index. With 1, a CHARACTER alone commits and a missing SET is
    // reported as an error. charset_option passes 2 for the same two tokens, so there both must
    // match before it commits.
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.charset_ref(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // ORA_CHARACTER ORA_SET charset_option_2
  static boolean charset_option(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_CHARACTER)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 2, OraTypes.ORA_CHARACTER, OraTypes.ORA_SET);
    // Both CHARACTER and SET must be present before the clause commits to the charset value that
    // follows.
    pinned_ = result_; // pin = 2
    result_ = result_ && charset_option_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // charset_option_2_0 | charset_ref
  private static boolean charset_option_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = charset_option_2_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.charset_ref(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // variable_reference ORA_OP_MODULO ORA_CHARSET
  private static boolean charset_option_2_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "charset_option_2_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    // The % check is made only after a variable reference has parsed. Example: CHARACTER SET
    // v%CHARSET. If the %CHARSET part fails, the section rolls back and charset_option_2 retries
    // the same input as a plain charset_ref.
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_OP_MODULO, OraTypes.ORA_CHARSET);
    boolean pinned_ = result_; // pin = 2
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // constraint_name ORA_CHECK ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN constraint_state?
  public static boolean check_constraint_definition(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition")) return false;
    // This fast rejection accepts either CONSTRAINT or CHECK. An unnamed CHECK (x > 0) is
    // therefore let through as well as a named one. "<constraint>" is the name used in error
    // messages for this rule.
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", OraTypes.ORA_CHECK, OraTypes.ORA_CONSTRAINT)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_CHECK_CONSTRAINT_DEFINITION, "<constraint>");
    result_ = constraint_name(builder_, level_ + 1);
    result_ = result_ && OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_CHECK, OraTypes.ORA_LEFT_PAREN);
    // The pin falls after CHECK and the opening parenthesis. Up to that point a mismatch rolls
    // back the whole definition. After it, a bad expression or a missing closing parenthesis is
    // reported as an error but still counts as a match.
    boolean pinned_ = result_; // pin = 2
    result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, OraExpressionParsing.value_expression(builder_, level_ + 1));
    result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN)) && result_;
    result_ = pinned_ && check_constraint_definition_5(builder_, level_ + 1) && result_;
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_state?
  private static boolean check_constraint_definition_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "check_constraint_definition_5")) return false;
    constraint_state(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier type_element ORA_SORT?
  public static boolean cluster_element(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_element")) return false;
    boolean result_ = false;
    // There is no pin and no first-token check here. If the identifier, type or SORT part fails,
    // the whole element rolls back and nothing is kept as ORA_COLUMN_DEFINITION.
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_COLUMN_DEFINITION, "<cluster element>");
    result_ = OraGeneratedParserUtil.parseIdentifier(builder_, level_ + 1);
    result_ = result_ && type_element(builder_, level_ + 1);
    result_ = result_ && cluster_element_2(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ORA_SORT?
  private static boolean cluster_element_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_element_2")) return false;
    // SORT is optional, so the result is discarded.
    OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_SORT);
    return true;
  }

  /* ********************************************************** */
  // on_cluster_clause index_attribute*
  static boolean cluster_index_clause(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_index_clause")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_ON)) return false;
    boolean result_ = true;
    boolean pinned_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_);
    result_ = on_cluster_clause(builder_, level_ + 1);
    // After ON CLUSTER parses, the clause is committed. The attribute list that follows can be
    // empty.
    pinned_ = result_; // pin = 1
    result_ = result_ && cluster_index_clause_1(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // index_attribute*
  private static boolean cluster_index_clause_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_index_clause_1")) return false;
    int pos_ = OraGeneratedParserUtil.current_position_(builder_);
    while (true) {
      if (!index_attribute(builder_, level_ + 1)) break;
      // This stops the loop when an index_attribute succeeds without advancing. That prevents an
      // endless loop on an empty match.
      if (!OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "cluster_index_clause_1", pos_)) break;
      pos_ = OraGeneratedParserUtil.current_position_(builder_);
    }
    return true;
  }

  /* ********************************************************** */
  // physical_attribute
  //   | (ORA_SIZE size_with_measure)
  //   | (ORA_TABLESPACE tablespace_reference)
  //   | ORA_INDEX
  //   | (ORA_SINGLE ORA_TABLE)
  //   | (ORA_HASHKEYS number)
  //   | (ORA_HASH ORA_IS value_expression)
  //   | parallel_clause
  //   | ORA_NOROWDEPENDENCIES
  //   | ORA_ROWDEPENDENCIES
  //   | ORA_CACHE
  //   | ORA_NOCACHE
  //   | cluster_range_partitions
  public static boolean cluster_property(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, OraGeneratedParserUtil._NONE_, OraTypes.ORA_GENERIC_CLAUSE, "<cluster property>");
    // Alternatives are tried in order and the first success wins. Any prefix that
    // physical_attribute also accepts is therefore claimed by it before the clauses below are
    // tried.
    result_ = physical_attribute(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_1(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_2(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_INDEX);
    // This line uses parseTokens with pin 0 instead of consumeTokens. A SINGLE not followed by
    // TABLE is rolled back, so the alternatives below still see the SINGLE token.
    if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_SINGLE, OraTypes.ORA_TABLE);
    if (!result_) result_ = cluster_property_5(builder_, level_ + 1);
    if (!result_) result_ = cluster_property_6(builder_, level_ + 1);
    if (!result_) result_ = parallel_clause(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NOROWDEPENDENCIES);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROWDEPENDENCIES);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_CACHE);
    if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NOCACHE);
    if (!result_) result_ = cluster_range_partitions(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // size size_with_measure
  private static boolean cluster_property_1(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_1")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_SIZE);
    result_ = result_ && OraDdl2Parsing.size_with_measure(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // tablespace (tablespace_reference)
  private static boolean cluster_property_2(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_2")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_TABLESPACE);
    result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_HASHKEYS number
  private static boolean cluster_property_5(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_5")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_HASHKEYS);
    result_ = result_ && OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // hash is value_expression
  private static boolean cluster_property_6(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_property_6")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_HASH, OraTypes.ORA_IS);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY ORA_RANGE column_list_as_ref_list p_list(range_partition_definition)
  static boolean cluster_range_partitions(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "cluster_range_partitions")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_PARTITION)) return false;
    boolean result_ = true;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // Pin 0 means PARTITION BY RANGE must match in full or not at all. Example: PARTITION BY RANGE
    // (a) (PARTITION p1 ...). Any failure, up to the last partition, rolls back the whole clause.
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_PARTITION, OraTypes.ORA_BY, OraTypes.ORA_RANGE);
    result_ = result_ && OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    // Example: (PARTITION p1 VALUES LESS THAN (10), PARTITION p2 ...) is read with each item
    // handled by range_partition_definition.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, range_partition_definition_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // clustering_columns_0 | column_p_list
  static boolean clustering_columns(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns")) return false;
    if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    // The nested form is tried first. If it fails, the marker from 392 rolls the input back, so
    // column_p_list starts again from the same opening parenthesis. Example: ((a), (b)) takes the
    // first branch and (a, b) takes the second.
    result_ = clustering_columns_0(builder_, level_ + 1);
    if (!result_) result_ = OraGeneratedParser.column_p_list(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // clustering_columns_0_0 p_list(column_p_list)
  private static boolean clustering_columns_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = clustering_columns_0_0(builder_, level_ + 1);
    // Example: ((a, b), (c)) is read as a parenthesised list of column lists.
    result_ = result_ && OraGeneratedParser.p_list(builder_, level_ + 1, column_p_list_parser_);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &(LEFT_PAREN LEFT_PAREN)
  private static boolean clustering_columns_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0_0")) return false;
    boolean result_ = false;
    // The rule above this method marks it as a lookahead on two opening parentheses. Per that
    // rule, a match only selects the nested form and leaves both parentheses for p_list at 405.
    // Any other use of the section argument would shift the parentheses and break ((a, b), (c)).
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 8);
    result_ = clustering_columns_0_0_0(builder_, level_ + 1);
    OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // LEFT_PAREN  LEFT_PAREN
  private static boolean clustering_columns_0_0_0(PsiBuilder builder_, int level_) {
    if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "clustering_columns_0_0_0")) return false;
    boolean result_ = false;
    PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
    result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_LEFT_PAREN, OraTypes.ORA_LEFT_PAREN);
    OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
