package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {

  /**
   * These adapters let the rule methods be passed to list helpers that take a Parser. Each adds
   * one to level_ so the recursion guard counts nested calls.
   */
  static final Parser typmod_item_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return typmod_item(builder_, level_ + 1);
    }
  };
  static final Parser rs_create_table_option_2_1_0_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rs_create_table_option_2_1_0(builder_, level_ + 1);
    }
  };
  static final Parser rule_command_item_recover_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rule_command_item_recover(builder_, level_ + 1);
    }
  };
  static final Parser schema_ref_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
    }
  };
  static final Parser rs_skip_array_0_1_parser_ = new Parser() {
    @Override
    public boolean parse(PsiBuilder builder_, int level_) {
      return rs_skip_array_0_1(builder_, level_ + 1);
    }
  };

  private static boolean rs_create_table_option_1_2_0(PsiBuilder builder_, int level_) {
    // recursion_guard_ returns false once level_ grows too deep, so deeply nested input fails here
    // instead of overflowing the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_1_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // A column reference is tried before a number, so identifier-like tokens become column
    // references and only numeric literals fall through to parseNumber.
    boolean result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean rs_create_table_option_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = rs_create_table_option_2_0(builder_, level_ + 1);
    pinned_ = result_;
    // Pinned on the sort key keyword, so a malformed column list after it is reported inside this
    // option instead of rejecting the whole option.
    result_ = result_ && PgGeneratedParser.p_list(builder_, level_ + 1, rs_create_table_option_2_1_0_parser_);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // COMPOUND SORTKEY | INTERLEAVED SORTKEY | SORTKEY
  private static boolean rs_create_table_option_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // The pin of 1 means that after COMPOUND, a missing SORTKEY is reported as an error but the
    // match still counts. "COMPOUND" alone is therefore accepted with an error instead of falling
    // through to the next alternative.
    result_ = PgGeneratedParserUtil.parseTokens(builder_, 1, PG_COMPOUND, PG_SORTKEY);
    if (!result_) result_ = PgGeneratedParserUtil.parseTokens(builder_, 1, PG_INTERLEAVED, PG_SORTKEY);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SORTKEY);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean rs_create_table_option_2_1_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_option_2_1_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    // A column reference is tried before a number, so identifier-like tokens become column
    // references and only numeric literals fall through to parseNumber.
    boolean result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!result_) result_ = PgGeneratedParserUtil.parseNumber(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // table_element_list_guarded backup_clause? rs_create_table_option*
  //                    | column_alias_list? rs_create_table_option* backup_clause? rs_as_query_clause
  static boolean rs_create_table_statement_tail(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rs_create_table_statement_tail_0(builder_, level_ + 1);
    // The second alternative is reached only when the first did not pin. It has no pin, so it
    // rolls back entirely unless rs_as_query_clause is found after its optional prefix.
    if (!result_) result_ = rs_create_table_statement_tail_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // table_element_list_guarded backup_clause? rs_create_table_option*
  private static boolean rs_create_table_statement_tail_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = table_element_list_guarded(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, rs_create_table_statement_tail_0_1(builder_, level_ + 1));
    // Because pinned_ comes first, the option list is still parsed after a reported error in the
    // previous part, as long as the table element list matched. result_ is placed last so the
    // options are parsed before it is checked.
    result_ = pinned_ && rs_create_table_statement_tail_0_2(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // Once table_element_list_guarded has matched, this returns true even with errors, so
    // rs_create_table_statement_tail does not fall back to the AS query alternative.
    return result_ || pinned_;
  }

  // backup_clause?
  private static boolean rs_create_table_statement_tail_0_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0_1")) return false;
    // The result is ignored because the backup clause is optional. This method always succeeds,
    // whether or not anything was consumed.
    backup_clause(builder_, level_ + 1);
    return true;
  }

  // rs_create_table_option*
  private static boolean rs_create_table_statement_tail_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_0_2")) return false;
    while (true) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!rs_create_table_option(builder_, level_ + 1)) break;
      // The loop stops if an iteration succeeded without advancing. rs_create_table_option may
      // return true on a pinned partial match, and without this check the loop could spin forever
      // at one position.
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_create_table_statement_tail_0_2", pos_)) break;
    }
    return true;
  }

  // column_alias_list? rs_create_table_option* backup_clause? rs_as_query_clause
  private static boolean rs_create_table_statement_tail_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rs_create_table_statement_tail_1_0(builder_, level_ + 1);
    result_ = result_ && rs_create_table_statement_tail_1_1(builder_, level_ + 1);
    result_ = result_ && rs_create_table_statement_tail_1_2(builder_, level_ + 1);
    result_ = result_ && rs_as_query_clause(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // column_alias_list?
  private static boolean rs_create_table_statement_tail_1_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_0")) return false;
    // The alias list is optional, so its result is ignored and this step always succeeds.
    column_alias_list(builder_, level_ + 1);
    return true;
  }

  // rs_create_table_option*
  private static boolean rs_create_table_statement_tail_1_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_1")) return false;
    while (true) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!rs_create_table_option(builder_, level_ + 1)) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_create_table_statement_tail_1_1", pos_)) break;
    }
    return true;
  }

  // backup_clause?
  private static boolean rs_create_table_statement_tail_1_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_create_table_statement_tail_1_2")) return false;
    backup_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // PG_TEXTFILE | PG_SEQUENCEFILE | PG_PARQUET | PG_RCFILE
  static boolean rs_file_format(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_file_format")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Exactly one of the file format keywords is consumed. The section rolls back if none matches.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_TEXTFILE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SEQUENCEFILE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_PARQUET);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_RCFILE);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // column_short_reference PG_OP_EQ simple_expression
  static boolean rs_partition_item(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_partition_item")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the column reference: once it matches, a missing '=' is reported and the
    // expression is still attempted, as in "col = 1".
    result_ = PgGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PG_OP_EQ));
    result_ = pinned_ && PgGeneratedParserUtil.parseSimpleExpression(builder_, level_ + 1, 5) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // <<parseAndMarkError "array" (type_element_array_inner+)>>
  static boolean rs_skip_array(PsiBuilder builder_, int level_) {
    // The "array" label and the parser for one or more type_element_array_inner are passed to
    // parseAndMarkError.
    return PgGeneratedParserUtil.parseAndMarkError(builder_, level_ + 1, "array", rs_skip_array_0_1_parser_);
  }

  // type_element_array_inner+
  private static boolean rs_skip_array_0_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rs_skip_array_0_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // At least one inner element is required. Further elements are taken while each advances the
    // position.
    result_ = type_element_array_inner(builder_, level_ + 1);
    while (result_) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!(type_element_array_inner(builder_, level_ + 1))) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rs_skip_array_0_1", pos_)) break;
    }
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | notify_statement
  static boolean rule_command(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Statement kinds are tried in order and the first match wins.
    result_ = PgDmlParsing.select_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.insert_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.update_statement(builder_, level_ + 1);
    if (!result_) result_ = PgDmlParsing.delete_statement(builder_, level_ + 1);
    if (!result_) result_ = PgOtherParsing.notify_statement(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // !(')' | '(' | DELETE | INSERT | NOTIFY | SELECT | TABLE | UPDATE | VALUES | WITH)
  static boolean rule_command_item_recover(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_item_recover")) return false;
    // The 16 passed to enter_section_ is the library's negation flag, so this is a lookahead that
    // never consumes input and succeeds only when the next token is none of the listed ones. As
    // the recovery predicate of rule_command_list_item, it lets tokens be skipped until a
    // parenthesis or a listed keyword, where the next command or the closing ')' can resume.
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 16);
    boolean result_ = !rule_command_item_recover_0(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // ')' | '(' | DELETE | INSERT | NOTIFY | SELECT | TABLE | UPDATE | VALUES | WITH
  private static boolean rule_command_item_recover_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_item_recover_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_RIGHT_PAREN);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_LEFT_PAREN);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_DELETE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_INSERT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_NOTIFY);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_SELECT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_TABLE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_UPDATE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_VALUES);
    if (!result_) result_ = PgGeneratedParserUtil.consumeTokenFast(builder_, PG_WITH);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // '(' rule_command_list_item+ ')'
  static boolean rule_command_list(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list")) return false;
    // This checks the next token without marking, so a list not starting with '(' fails without
    // opening a section.
    if (!PgGeneratedParserUtil.nextTokenIs(builder_, PG_LEFT_PAREN)) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on '(' so that a missing command or a missing ')' is reported while the list element
    // is still kept.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, rule_command_list_1(builder_, level_ + 1));
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // rule_command_list_item+
  private static boolean rule_command_list_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = rule_command_list_item(builder_, level_ + 1);
    // At least one command is required. The loop then takes more commands while each one advances
    // the position.
    while (result_) {
      int pos_ = PgGeneratedParserUtil.current_position_(builder_);
      if (!(rule_command_list_item(builder_, level_ + 1))) break;
      if (!PgGeneratedParserUtil.empty_element_parsed_guard_(builder_, "rule_command_list_1", pos_)) break;
    }
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // rule_command (';' | &')'), recovering with rule_command_item_recover
  static boolean rule_command_list_item(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = rule_command(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && rule_command_list_item_1(builder_, level_ + 1);
    // Passing the recover parser here means that after a failed or partial command, tokens are
    // skipped while rule_command_item_recover holds. One broken command therefore does not swallow
    // the following ones.
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, rule_command_item_recover_parser_);
    return result_ || pinned_;
  }

  // ';' | &')'
  private static boolean rule_command_list_item_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SEMICOLON);
    if (!result_) result_ = rule_command_list_item_1_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // &')'
  private static boolean rule_command_list_item_1_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_command_list_item_1_1")) return false;
    // The 8 passed to enter_section_ is the library's lookahead flag, so the ')' is only checked,
    // not consumed. rule_command_list then consumes it as the list terminator, which lets the last
    // command omit its ';', as in "(INSERT ...; DELETE ...)".
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 8);
    boolean result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // SELECT | INSERT | UPDATE | DELETE
  static boolean rule_event(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "rule_event")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Exactly one event keyword is consumed. The section rolls back if none matches.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_SELECT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_INSERT);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_UPDATE);
    if (!result_) result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_DELETE);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // ('(' <<p_list_item <<typmod_item>>>> (',' <<p_list_item <<typmod_item>>>>)? ')')?
  static boolean scale_and_precision(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision")) return false;
    // The result is ignored because the whole parenthesised group is optional. A type with no
    // modifiers succeeds without consuming anything.
    scale_and_precision_0(builder_, level_ + 1);
    return true;
  }

  // '(' <<p_list_item <<typmod_item>>>> (',' <<p_list_item <<typmod_item>>>>)? ')'
  private static boolean scale_and_precision_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_LEFT_PAREN);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParser.p_list_item(builder_, level_ + 1, typmod_item_parser_));
    // After '(' is pinned, the optional second item and the closing ')' are still attempted even
    // if the first item failed. For example, "(10, 2)" yields two typmod items and "(10)" yields
    // one. A third item is not part of this rule, so "(10, 2, 3)" reports a missing ')'.
    result_ = pinned_ && PgGeneratedParserUtil.report_error_(builder_, scale_and_precision_0_2(builder_, level_ + 1)) && result_;
    result_ = pinned_ && PgGeneratedParserUtil.consumeToken(builder_, PG_RIGHT_PAREN) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (',' <<p_list_item <<typmod_item>>>>)?
  private static boolean scale_and_precision_0_2(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0_2")) return false;
    scale_and_precision_0_2_0(builder_, level_ + 1);
    return true;
  }

  // ',' <<p_list_item <<typmod_item>>>>
  private static boolean scale_and_precision_0_2_0(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "scale_and_precision_0_2_0")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the comma, so "(10,)" keeps the comma and reports the missing item instead of
    // backtracking to the ')' check.
    result_ = PgGeneratedParserUtil.consumeToken(builder_, PG_COMMA);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParser.p_list_item(builder_, level_ + 1, typmod_item_parser_);
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /* ********************************************************** */
  // create_table_statement
  //                  | create_view_statement
  //                  | grant_statement
  //                  | is_postgres (
  //                      create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  //                  )
  static boolean schema_element(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    // Alternatives are tried in order and the first match wins, so a statement accepted by
    // create_table_statement never reaches the later branches.
    result_ = create_table_statement(builder_, level_ + 1);
    if (!result_) result_ = create_view_statement(builder_, level_ + 1);
    if (!result_) result_ = grant_statement(builder_, level_ + 1);
    // The remaining statement kinds are attempted only when isPostgres succeeds. The section rolls
    // back if it does not, leaving the first three alternatives as the only ones for other
    // dialects.
    if (!result_) result_ = schema_element_3(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // is_postgres (
  //                      create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  //                  )
  private static boolean schema_element_3(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element_3")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = PgGeneratedParser.isPostgres(builder_, level_ + 1);
    result_ = result_ && schema_element_3_1(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // create_materialized_view_statement
  //                      | create_index_statement
  //                      | create_sequence_statement
  //                      | create_trigger_statement
  //                      | create_event_trigger_statement
  private static boolean schema_element_3_1(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_element_3_1")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_);
    boolean result_;
    result_ = create_materialized_view_statement(builder_, level_ + 1);
    if (!result_) result_ = create_index_statement(builder_, level_ + 1);
    if (!result_) result_ = create_sequence_statement(builder_, level_ + 1);
    if (!result_) result_ = create_trigger_statement(builder_, level_ + 1);
    if (!result_) result_ = create_event_trigger_statement(builder_, level_ + 1);
    PgGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // comma_list(<<schema_ref_parser>>)
  static boolean schema_ref_list(PsiBuilder builder_, int level_) {
    // Parses a comma-separated list of schema references through the shared comma_list rule.
    return PgGeneratedParser.comma_list(builder_, level_ + 1, schema_ref_parser_);
  }

  /* ********************************************************** */
  // IDENTIFIER PG_OP_EQ string_or_token
  static boolean search_option(PsiBuilder builder_, int level_) {
    if (!PgGeneratedParserUtil.recursion_guard_(builder_, level_, "search_option")) return false;
    Marker marker_ = PgGeneratedParserUtil.enter_section_(builder_, level_, 0);
    boolean result_;
    boolean pinned_;
    // Pinned on the identifier, so "name value" reports the missing '=' and still tries to read
    // the value, as in "key = value".
    result_ = PgGeneratedParserUtil.consumeIdentifier(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && PgGeneratedParserUtil.report_error_(builder_, PgGeneratedParserUtil.consumeToken(builder_, PG_OP_EQ));
    result_ = pinned_ && string_or_token(builder_, level_ + 1) && result_;
    PgGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

}
