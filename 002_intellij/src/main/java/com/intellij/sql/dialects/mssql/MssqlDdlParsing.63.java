package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.*;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MssqlDdlParsing {

  /**
   * A Parser wrapper lets the rule be handed to list combinators such as p_list. It passes l + 1
   * so recursion_guard_ sees the real nesting depth.
   */
  static final Parser workload_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return workload_option(b, l + 1);}};

  // MSSQL_MAX_DOP = <number>
  private static boolean workload_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "workload_option_4")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // Pin index 1 means that once MAX_DOP is seen the sequence counts as matched even if '=' is
    // missing, so the error is reported here instead of trying another workload option.
    result_ = consumeTokens(builder_, 1, MSSQL_MAX_DOP, MSSQL_OP_EQ);
    // Pinning after the keyword and '=' commits to this option: a missing or bad number is
    // reported as an error inside this section rather than making the whole option fail.
    pinned_ = result_;
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // A pinned partial match still returns true, so the caller's list keeps going instead of
    // rolling back.
    return result_ || pinned_;
  }

  // MSSQL_GROUP_MAX_REQUESTS = <number>
  private static boolean workload_option_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "workload_option_5")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_GROUP_MAX_REQUESTS, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //workload_with_options_clause : WITH p_comma_list<workload_option>
  static boolean workload_with_options_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "workload_with_options_clause")) return false;
    // A cheap lookahead: without WITH no marker is opened and nothing is consumed.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // No element type is given, so this clause adds no tree node of its own; its options attach to
    // the enclosing node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    result_ = consumeToken(builder_, MSSQL_WITH);
    pinned_ = result_;
    result_ = result_ && MssqlGeneratedParser.p_list(builder_, level_ + 1, workload_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //xml_columnset_column_tail : XML COLUMN_SET FOR ALL_SPARSE_COLUMNS
  static boolean xml_columnset_column_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_columnset_column_tail")) return false;
    if (!nextTokenIs(builder_, MSSQL_XML)) return false;
    Marker marker_ = enter_section_(builder_);
    // Pin 0 makes the four-token sequence all-or-nothing: a partial match such as "XML COLUMN_SET"
    // fails and the marker rolls back.
    boolean result_ = consumeTokens(builder_, 0, MSSQL_XML, MSSQL_COLUMN_SET, MSSQL_FOR, MSSQL_ALL_SPARSE_COLUMNS);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

//xml_index_option : 
//            PAD_INDEX = { ON | OFF }	
//          | FILLFACTOR = fillfactor	
//          | SORT_IN_TEMPDB = { ON | OFF }	
//          | IGNORE_DUP_KEY = OFF	
//          | DROP_EXISTING = { ON | OFF }	
//          | ONLINE = OFF	
//          | ALLOW_ROW_LOCK = { ON | OFF }	
//          | ALLOW_PAGE_LOCKS = { ON | OFF }	
//          | MAXDOP = max_degree_of_parallelism
//    ;
//    fillfactor: number
//    max_degree_of_parallelism: number
  static final Parser xml_index_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return xml_index_option(b, l + 1);}};
  public static boolean xml_index_option(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option")) return false;
    // Every successful alternative is wrapped in an MSSQL_XML_INDEX_OPTION node, and the frame
    // name is what error messages show when no alternative matches.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_XML_INDEX_OPTION, "<xml index option>");
    // The first alternative that returns true wins. Each one starts with its own keyword and pins
    // once that keyword matches, so an option sharing a keyword with an earlier one would never be
    // reached.
    boolean result_ = xml_index_option_0(builder_, level_ + 1);
    if (!result_) result_ = xml_index_option_1(builder_, level_ + 1);
    if (!result_) result_ = xml_index_option_2(builder_, level_ + 1);
    // Only OFF is accepted here. Because the keyword pins, "IGNORE_DUP_KEY = ON" still consumes
    // the keyword and '=' and reports an error at ON.
    if (!result_) result_ = parseTokens(builder_, 1, MSSQL_IGNORE_DUP_KEY, MSSQL_OP_EQ, MSSQL_OFF);
    if (!result_) result_ = xml_index_option_4(builder_, level_ + 1);
    // Like IGNORE_DUP_KEY, ONLINE accepts only OFF, and any other value is reported as an error
    // after the pin.
    if (!result_) result_ = parseTokens(builder_, 1, MSSQL_ONLINE, MSSQL_OP_EQ, MSSQL_OFF);
    if (!result_) result_ = xml_index_option_6(builder_, level_ + 1);
    if (!result_) result_ = xml_index_option_7(builder_, level_ + 1);
    if (!result_) result_ = xml_index_option_8(builder_, level_ + 1);
    // The section itself is never pinned; partial-match errors come from the pins inside the
    // alternatives.
    exit_section_(builder_, level_, marker_, result_, false, null);
    return result_;
  }

  // MSSQL_PAD_INDEX = <on_off>
  private static boolean xml_index_option_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_PAD_INDEX, MSSQL_OP_EQ);
    // Same commit rule as the other "keyword = value" options: after PAD_INDEX and '=' an invalid
    // ON/OFF value is an error, not a fallback to the next option.
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_FILLFACTOR = <number>
  private static boolean xml_index_option_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_1")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_FILLFACTOR, MSSQL_OP_EQ);
    pinned_ = result_;
    // FILLFACTOR only accepts a number here; its range is not checked while parsing.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_SORT_IN_TEMPDB = <on_off>
  private static boolean xml_index_option_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_2")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_SORT_IN_TEMPDB, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_DROP_EXISTING = <on_off>
  private static boolean xml_index_option_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_4")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_DROP_EXISTING, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_ALLOW_ROW_LOCK = <on_off>
  private static boolean xml_index_option_6(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_6")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_ALLOW_ROW_LOCK, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_ALLOW_PAGE_LOCKS = <on_off>
  private static boolean xml_index_option_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_7")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeTokens(builder_, 1, MSSQL_ALLOW_PAGE_LOCKS, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  // MSSQL_MAXDOP = <number>
  private static boolean xml_index_option_8(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_option_8")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_);
    boolean result_ = false;
    boolean pinned_ = false;
    // MAXDOP, like MAX_DOP in workload options, takes a number whose range is not checked.
    result_ = consumeTokens(builder_, 1, MSSQL_MAXDOP, MSSQL_OP_EQ);
    pinned_ = result_;
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  //xml_index_with_option_clause : WITH p_comma_list<xml_index_option>
  public static boolean xml_index_with_option_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "xml_index_with_option_clause")) return false;
    // Returns false without consuming anything unless the next token is WITH, so callers can treat
    // the clause as optional.
    if (!nextTokenIs(builder_, MSSQL_WITH)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // Unlike the workload WITH clause, this one creates its own MSSQL_XML_INDEX_WITH_OPTION_CLAUSE
    // node.
    Marker marker_ = enter_section_(builder_, level_, _NONE_, MSSQL_XML_INDEX_WITH_OPTION_CLAUSE, null);
    result_ = consumeToken(builder_, MSSQL_WITH);
    // After WITH the clause is committed: a malformed option list is reported as an error here,
    // and the clause still returns true.
    pinned_ = result_;
    result_ = result_ && MssqlGeneratedParser.p_list(builder_, level_ + 1, xml_index_option_parser_);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Wrappers that let these rules be passed to list and recovery combinators. Each one adds 1 to
   * the level so the recursion guard counts the extra call.
   */
  static final Parser add_drop_event_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return add_drop_event(b, l + 1);}};
  static final Parser add_drop_event_target_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return add_drop_event_target(b, l + 1);}};
  static final Parser ag_listener_option_1_2_0_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_listener_option_1_2_0(b, l + 1);}};
  static final Parser ag_replica_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_replica_option(b, l + 1);}};
  static final Parser ag_replica_spec_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_replica_spec(b, l + 1);}};
  static final Parser ag_spec_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_spec_option(b, l + 1);}};
  static final Parser ag_spec_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_spec(b, l + 1);}};
  static final Parser ag_with_option_spec_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return ag_with_option_spec(b, l + 1);}};
  static final Parser alter_assembly_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_assembly_option(b, l + 1);}};
  static final Parser alter_audit_action_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_audit_action(b, l + 1);}};
  static final Parser alter_filespec_definition_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_filespec_definition(b, l + 1);}};
  static final Parser alter_login_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_login_option(b, l + 1);}};
  static final Parser alter_server_audit_instruction_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_server_audit_instruction(b, l + 1);}};
  static final Parser alter_service_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_service_option(b, l + 1);}};
  static final Parser alter_table_drop_clause_2_2_0_0_0_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_table_drop_clause_2_2_0_0_0(b, l + 1);}};
  static final Parser alter_table_drop_clause_2_2_0_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_table_drop_clause_2_2_0(b, l + 1);}};
  static final Parser alter_table_drop_clause_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_table_drop_clause(b, l + 1);}};
  static final Parser alter_user_instruction_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return alter_user_instruction(b, l + 1);}};
  static final Parser application_role_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return application_role_option(b, l + 1);}};
  static final Parser assembly_file_source_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return assembly_file_source(b, l + 1);}};
  /**
   * Reference wrappers parse a name as a reference of the given element type, so it can later be
   * resolved, instead of as a plain identifier.
   */
  static final Parser assembly_ref_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return parseReference(b, l + 1, MSSQL_ASSEMBLY_REFERENCE);}};
  static final Parser at_set_instruction_2_0_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return at_set_instruction_2_0(b, l + 1);}};
  static final Parser audit_action_group_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return audit_action_group_option(b, l + 1);}};
  static final Parser audit_action_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return audit_action(b, l + 1);}};
  static final Parser audit_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return audit_option(b, l + 1);}};
  static final Parser audit_specification_instruction_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return audit_specification_instruction(b, l + 1);}};
  static final Parser auth_type_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return auth_type(b, l + 1);}};
  static final Parser broker_priority_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return broker_priority_option(b, l + 1);}};
  static final Parser catalog_ref_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return parseReference(b, l + 1, SQL_CATALOG_REFERENCE);}};
  static final Parser certificate_or_asymmetric_key_option_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return certificate_or_asymmetric_key_option(b, l + 1);}};
  static final Parser certificate_or_asymmetric_key_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return certificate_or_asymmetric_key(b, l + 1);}};
  static final Parser column_alias_definition_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return column_alias_definition(b, l + 1);}};
  static final Parser column_definition_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return column_definition(b, l + 1);}};
  static final Parser column_index_definition_4_0_1_0_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return column_index_definition_4_0_1_0(b, l + 1);}};
  static final Parser column_ref_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);}};
  /**
   * Recovery predicate for error recovery: it stops at a comma, a parenthesis or a semicolon, so
   * one bad list item does not swallow the rest of the statement.
   */
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return MssqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);}};
  static final Parser constraint_ref_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);}};
  static final Parser contract_element_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return contract_element(b, l + 1);}};
  static final Parser contract_ref_parser_ = new Parser() {public boolean parse(PsiBuilder b, int l) {return parseReference(b, l + 1, MSSQL_CONTRACT_REFERENCE);}};
}
