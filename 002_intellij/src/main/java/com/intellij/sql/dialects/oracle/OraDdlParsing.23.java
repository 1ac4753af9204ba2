package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {
  /**
   * Adapter so logfile_clause_1_0 can be passed to comma_list as a per-item parser; it adds one
   * nesting level like a direct call.
   */
  static final Parser logfile_clause_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return logfile_clause_1_0(builder_, level_ + 1);
    }
  };

  static boolean lob_partitioning_storage_tablespace_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_partitioning_storage_tablespace_clause")) return false;
    // Fails before opening a section when the clause cannot start here, so no marker is created.
    if (!nextTokenIs(builder_, ORA_LEFT_PAREN)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeTokens(builder_, 1, ORA_LEFT_PAREN, ORA_TABLESPACE);
    // Once LEFT_PAREN TABLESPACE is consumed the rule is pinned. Later failures are reported as
    // errors and the partial node is kept instead of rolled back, so the caller does not try other
    // alternatives.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE));
    // RIGHT_PAREN is still tried after a failed reference, so a bad name inside the parentheses
    // does not also leave the closing paren unconsumed.
    result_ = pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned rule reports success to its caller even when result_ is false.
    return result_ || pinned_;
  }

  static boolean lob_seg_name(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // The lookahead must succeed before the identifier is read.
    result_ = lob_seg_name_0(builder_, level_ + 1);
    result_ = result_ && parseIdentifier(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !lob_seg_name_0_0
  private static boolean lob_seg_name_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name_0")) return false;
    // Negative lookahead: the _NOT_ section rolls back whatever the inner rule consumes, so this
    // only tests the next tokens. It keeps lob_seg_name from taking a reserved keyword or the
    // start of a table property as the segment name.
    Marker marker_ = enter_section_(builder_, level_, _NOT_);
    boolean result_;
    result_ = !lob_seg_name_0_0(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // reservedKeywordHereCondition | table_property
  private static boolean lob_seg_name_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_seg_name_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = reservedKeywordHereCondition(builder_, level_ + 1);
    // Tried only when the next token is not a reserved keyword.
    if (!result_) result_ = table_property(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean lob_storage_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause")) return false;
    // Fails before opening a section when the next token is not LOB.
    if (!nextTokenIs(builder_, ORA_LOB)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOB);
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1));
    // STORE AS is required, but a miss only raises an error because the rule is already pinned on
    // LOB. The options loop after it still runs.
    result_ = pinned_ && report_error_(builder_, consumeTokens(builder_, -1, ORA_STORE, ORA_AS)) && result_;
    result_ = pinned_ && lob_storage_clause_4(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // lob_storage_clause_4_0*
  private static boolean lob_storage_clause_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4")) return false;
    int pos_ = current_position_(builder_);
    // Zero or more options. empty_element_parsed_guard_ ends the loop when an iteration consumed
    // no tokens, which would otherwise spin forever; the rule always returns true.
    while (true) {
      if (!lob_storage_clause_4_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "lob_storage_clause_4", pos_)) break;
      pos_ = current_position_(builder_);
    }
    return true;
  }

  // ORA_SECUREFILE | ORA_BASICFILE | lob_storage_clause_4_0_2 |  lob_seg_name
  private static boolean lob_storage_clause_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_SECUREFILE);
    if (!result_) result_ = consumeToken(builder_, ORA_BASICFILE);
    if (!result_) result_ = lob_storage_clause_4_0_2(builder_, level_ + 1);
    if (!result_) result_ = lob_seg_name(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_LEFT_PAREN lob_storage_parameters ORA_RIGHT_PAREN
  private static boolean lob_storage_clause_4_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_clause_4_0_2")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LEFT_PAREN);
    // Not pinned: a missing parameter list or closing paren rolls back the opening paren too.
    result_ = result_ && lob_storage_parameters(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0 | storage_clause
  static boolean lob_storage_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0(builder_, level_ + 1);
    // A bare storage_clause is tried only when no TABLESPACE or lob_parameter element starts the
    // list.
    if (!result_) result_ = storage_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0_0+
  private static boolean lob_storage_parameters_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0_0(builder_, level_ + 1);
    int pos_ = current_position_(builder_);
    // One or more: the first element is required and the loop runs only if it matched, for example
    // "TABLESPACE ts <lob_parameter>" gives two elements.
    while (result_) {
      if (!lob_storage_parameters_0_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "lob_storage_parameters_0", pos_)) break;
      pos_ = current_position_(builder_);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_storage_parameters_0_0_0 | lob_storage_parameters_0_0_1
  private static boolean lob_storage_parameters_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_storage_parameters_0_0_0(builder_, level_ + 1);
    if (!result_) result_ = lob_storage_parameters_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  //ORA_TABLESPACE tablespace_reference
  private static boolean lob_storage_parameters_0_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_TABLESPACE);
    result_ = result_ && parseReference(builder_, level_ + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // lob_parameter storage_clause?
  private static boolean lob_storage_parameters_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_1")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = lob_parameter(builder_, level_ + 1);
    result_ = result_ && lob_storage_parameters_0_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // storage_clause?
  private static boolean lob_storage_parameters_0_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "lob_storage_parameters_0_0_1_1")) return false;
    // Optional part, so its result is ignored and a lob_parameter without a storage clause still
    // matches.
    storage_clause(builder_, level_ + 1);
    return true;
  }

  static boolean local_partition_parameters(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partition_parameters")) return false;
    if (!nextTokenIs(builder_, ORA_LOCAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LOCAL);
    // Not pinned. The partition list after LOCAL is optional, so this rule fails only when LOCAL
    // itself is missing.
    result_ = result_ && local_partition_parameters_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean local_partitioned_index(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partitioned_index")) return false;
    if (!nextTokenIs(builder_, ORA_LOCAL)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOCAL);
    pinned_ = result_; // pin = 1
    // The part after LOCAL is optional and always succeeds, so LOCAL alone is a complete local
    // partitioned index.
    result_ = result_ && local_partitioned_index_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // on_comp_partitioned_table
  private static boolean local_partitioned_index_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partitioned_index_1")) return false;
    on_comp_partitioned_table(builder_, level_ + 1);
    return true;
  }

  /**
   * Adapter so partition_with_parameters can be passed to p_list as the element parser.
   */
  final static Parser partition_with_parameters_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return partition_with_parameters(builder_, level_ + 1);
    }
  };

  // p_list<<partition_with_parameters_parser_>>
  private static boolean local_partition_parameters_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "local_partition_parameters_1")) return false;
    OraGeneratedParser.p_list(builder_, level_ + 1, partition_with_parameters_parser_);
    return true;
  }

  public static boolean logfile_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause")) return false;
    if (!nextTokenIs(builder_, ORA_LOGFILE)) return false;
    // Builds an ORA_LOGFILE_CLAUSE node over LOGFILE and a comma list such as "LOGFILE GROUP 1
    // <spec>, <spec>", where each GROUP prefix is optional.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_LOGFILE_CLAUSE, null);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_LOGFILE);
    pinned_ = result_; // pin = 1
    result_ = result_ && OraGeneratedParser.comma_list(builder_, level_ + 1, logfile_clause_1_0_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // logfile_clause_1_0_0 redo_log_file_spec
  private static boolean logfile_clause_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = logfile_clause_1_0_0(builder_, level_ + 1);
    result_ = result_ && redo_log_file_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // logfile_clause_1_0_0_0?
  private static boolean logfile_clause_1_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0")) return false;
    logfile_clause_1_0_0_0(builder_, level_ + 1);
    return true;
  }

  // ORA_GROUP number
  private static boolean logfile_clause_1_0_0_0(PsiBuilder builder_, int level_) {
    // GROUP must be followed by a number. Otherwise the section rolls back, and the optional
    // wrapper still succeeds with GROUP left unconsumed.
    if (!recursion_guard_(builder_, level_, "logfile_clause_1_0_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_GROUP);
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean logging_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "logging_clause")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_LOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_NOLOGGING);
    if (!result_) result_ = consumeToken(builder_, ORA_FILESYSTEM_LIKE_LOGGING);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean map_order_func_declaration(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration")) return false;
    // MAP and ORDER are optional here, so a plain "MEMBER FUNCTION ..." also yields
    // ORA_MEMBER_FUNCTION_DEFINITION. The section is not pinned, so any failure rolls the whole
    // declaration back.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, "<map order func declaration>");
    boolean result_;
    result_ = map_order_func_declaration_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && OraPlParsing.function_definition_inner(builder_, level_ + 1);
    // The result is passed with no pin, so a partial match leaves no node behind.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // map_order_func_declaration_0_0?
  private static boolean map_order_func_declaration_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0")) return false;
    map_order_func_declaration_0_0(builder_, level_ + 1);
    return true;
  }

  // ORA_MAP | ORA_ORDER
  private static boolean map_order_func_declaration_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_func_declaration_0_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean map_order_function_spec(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec")) return false;
    // Unlike map_order_func_declaration, the spec form requires MAP or ORDER. This check fails
    // fast without opening a section.
    if (!nextTokenIs(builder_, "", ORA_MAP, ORA_ORDER)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = map_order_function_spec_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, ORA_MEMBER);
    result_ = result_ && function_spec(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // ORA_MAP | ORA_ORDER
  private static boolean map_order_function_spec_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "map_order_function_spec_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    result_ = consumeToken(builder_, ORA_MAP);
    if (!result_) result_ = consumeToken(builder_, ORA_ORDER);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean materialized_view_column_alias_definition(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition")) return false;
    // The ENCRYPT part is optional, so the definition may be just the identifier.
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, ORA_COLUMN_ALIAS_DEFINITION, "<materialized view column alias definition>");
    boolean result_;
    result_ = parseIdentifier(builder_, level_ + 1);
    result_ = result_ && materialized_view_column_alias_definition_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // materialized_view_column_alias_definition_1_0?
  private static boolean materialized_view_column_alias_definition_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1")) return false;
    materialized_view_column_alias_definition_1_0(builder_, level_ + 1);
    return true;
  }

  // ORA_ENCRYPT encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // ENCRYPT may stand alone because encryption_spec is optional.
    result_ = consumeToken(builder_, ORA_ENCRYPT);
    result_ = result_ && materialized_view_column_alias_definition_1_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // encryption_spec?
  private static boolean materialized_view_column_alias_definition_1_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_column_alias_definition_1_0_1")) return false;
    encryption_spec(builder_, level_ + 1);
    return true;
  }

  static boolean materialized_view_element(PsiBuilder builder_, int level_) {
    // Pure delegation: a materialized view element is always parsed as a column alias definition.
    return materialized_view_column_alias_definition(builder_, level_ + 1);
  }

  static boolean materialized_view_log_with_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_option")) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_;
    // Each two-word option matches only as a complete pair. A lone OBJECT, PRIMARY or COMMIT is
    // rolled back and the next alternative is tried.
    result_ = parseTokens(builder_, 0, ORA_OBJECT, ORA_ID);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_PRIMARY, ORA_KEY);
    if (!result_) result_ = consumeToken(builder_, ORA_ROWID);
    if (!result_) result_ = consumeToken(builder_, ORA_SEQUENCE);
    if (!result_) result_ = parseTokens(builder_, 0, ORA_COMMIT, ORA_SCN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  static boolean materialized_view_log_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause")) return false;
    if (!nextTokenIs(builder_, ORA_WITH)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_;
    boolean pinned_;
    result_ = consumeToken(builder_, ORA_WITH);
    // Pinned on WITH. The two wrapped parts that follow always return true, so their report_error_
    // calls never raise errors.
    pinned_ = result_; // pin = 1
    result_ = result_ && report_error_(builder_, materialized_view_log_with_options_clause_1(builder_, level_ + 1));
    result_ = pinned_ && report_error_(builder_, materialized_view_log_with_options_clause_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && materialized_view_log_with_options_clause_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // mv_log_option_list
  private static boolean materialized_view_log_with_options_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_1")) return false;
    // Optional, so the result is ignored and an absent option list is not an error.
    mv_log_option_list(builder_, level_ + 1);
    return true;
  }

  // column_list_as_ref_list
  private static boolean materialized_view_log_with_options_clause_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "materialized_view_log_with_options_clause_2")) return false;
    // Optional column list; the result is ignored.
    OraGeneratedParser.column_list_as_ref_list(builder_, level_ + 1);
    return true;
  }

}
