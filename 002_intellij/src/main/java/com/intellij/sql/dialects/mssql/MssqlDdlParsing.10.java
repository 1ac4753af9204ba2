package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;

/**
 * Recursive-descent rules for MSSQL DDL statements. Each rule reads tokens from builder_ and
 * returns whether it matched. level_ is the nesting depth checked by recursion_guard_, and each
 * sub-rule is called with level_ + 1.
 */
public class MssqlDdlParsing {

  /**
   * alter_remote_service_binding_statement_6_0
   *     ::= <MSSQL_USER> <MSSQL_OP_EQ> user_reference
   */
  private static boolean alter_remote_service_binding_statement_6_0(PsiBuilder builder_, int level_) {
    // The guard makes the rule fail without consuming anything once nesting gets too deep.
    if (!recursion_guard_(builder_, level_, "alter_remote_service_binding_statement_6_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // Pin 1: once USER is read, the rule is committed. A missing '=' is reported as an error
    // instead of making the rule fail.
    result_ = consumeTokens(builder_, 1, new IElementType[]{MssqlTypes.MSSQL_USER, MssqlTypes.MSSQL_OP_EQ});
    pinned_ = result_;
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    // True when pinned even if the user reference is missing. The enclosing rule then keeps the
    // partial input and its error instead of rewinding.
    return result_ || pinned_;
  }

  /**
   * alter_remote_service_binding_statement_7
   *     ::= alter_remote_service_binding_statement_7_0?
   */
  private static boolean alter_remote_service_binding_statement_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_remote_service_binding_statement_7")) return false;
    // This part is optional, so the result is ignored and the method always returns true. If the
    // input has no comma here, nothing is consumed.
    alter_remote_service_binding_statement_7_0(builder_, level_ + 1);
    return true;
  }

  /**
   * alter_remote_service_binding_statement_7_0
   *     ::= <MSSQL_COMMA> <MSSQL_ANONYMOUS> <MSSQL_OP_EQ> on_off
   */
  private static boolean alter_remote_service_binding_statement_7_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_remote_service_binding_statement_7_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    // Pin 1 on the comma: a comma not followed by ANONYMOUS '=' is reported here rather than
    // rolled back.
    result_ = consumeTokens(builder_, 1, new IElementType[]{MssqlTypes.MSSQL_COMMA, MssqlTypes.MSSQL_ANONYMOUS, MssqlTypes.MSSQL_OP_EQ});
    pinned_ = result_;
    result_ = result_ && on_off(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_governor_statement
   *     ::= <MSSQL_ALTER> alter_resource_governor_statement_1 alter_resource_governor_statement_2
   */
  public static boolean alter_resource_governor_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement")) return false;
    // Cheap check before opening a marker. Input not starting with ALTER fails at once, leaving
    // sibling statements free to try.
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_RESOURCE_GOVERNOR_STATEMENT, null);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_ALTER);
    result_ = result_ && alter_resource_governor_statement_1(builder_, level_ + 1);
    // The pin is set only after RESOURCE GOVERNOR. Many statements start with ALTER, so pinning on
    // ALTER alone would claim input meant for them. Until this point a failure rewinds through
    // exit_section_.
    pinned_ = result_;
    result_ = result_ && alter_resource_governor_statement_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_governor_statement_1
   *     ::= <MSSQL_RESOURCE> <MSSQL_GOVERNOR>
   */
  private static boolean alter_resource_governor_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_1")) return false;
    boolean result_;
    // No element type is given, so a match adds no node of its own, and a failure rolls back what
    // was consumed.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The pin equals the number of tokens, so both keywords must match. A lone RESOURCE is not
    // committed.
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_RESOURCE, MssqlTypes.MSSQL_GOVERNOR});
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_governor_statement_2
   *     ::= alter_resource_governor_statement_2_0
   *    |  alter_resource_governor_statement_2_1
   *    |  <MSSQL_RESET> <MSSQL_STATISTICS>
   */
  private static boolean alter_resource_governor_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Alternatives are tried in order, and the first to return true wins. Once WITH '(' is read,
    // 2_1 returns true even if its content is bad, so RESET STATISTICS is never tried after it.
    result_ = alter_resource_governor_statement_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_resource_governor_statement_2_1(builder_, level_ + 1);
    if (!result_) result_ = parseTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_RESET, MssqlTypes.MSSQL_STATISTICS});
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_governor_statement_2_0
   *     ::= <MSSQL_DISABLE>
   *    |  <MSSQL_RECONFIGURE>
   */
  private static boolean alter_resource_governor_statement_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_DISABLE);
    if (!result_) result_ = consumeToken(builder_, MssqlTypes.MSSQL_RECONFIGURE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_governor_statement_2_1
   *     ::= <MSSQL_WITH> <MSSQL_LEFT_PAREN> alter_resource_governor_statement_2_1_2 <MSSQL_RIGHT_PAREN>
   */
  private static boolean alter_resource_governor_statement_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_1")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_WITH, MssqlTypes.MSSQL_LEFT_PAREN});
    pinned_ = result_;
    // report_error_ records an error when the option fails but lets parsing go on, so the closing
    // ')' can still be matched.
    result_ = result_ && report_error_(builder_, alter_resource_governor_statement_2_1_2(builder_, level_ + 1));
    // The ')' is consumed before result_ is tested. Short-circuiting would otherwise skip it after
    // a bad option and leave the paren unparsed.
    result_ = pinned_ && consumeToken(builder_, MssqlTypes.MSSQL_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_governor_statement_2_1_2
   *     ::= alter_resource_governor_statement_2_1_2_0
   *    |  alter_resource_governor_statement_2_1_2_1
   */
  private static boolean alter_resource_governor_statement_2_1_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_1_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // CLASSIFIER_FUNCTION and MAX_OUTSTANDING_IO_PER_VOLUME are tried in this order. Each is
    // pinned after its keyword and '=', so a bad value does not fall through to the other option.
    result_ = alter_resource_governor_statement_2_1_2_0(builder_, level_ + 1);
    if (!result_) result_ = alter_resource_governor_statement_2_1_2_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_governor_statement_2_1_2_0
   *     ::= <MSSQL_CLASSIFIER_FUNCTION> <MSSQL_OP_EQ> alter_resource_governor_statement_2_1_2_0_2
   */
  private static boolean alter_resource_governor_statement_2_1_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_1_2_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_CLASSIFIER_FUNCTION, MssqlTypes.MSSQL_OP_EQ});
    pinned_ = result_;
    result_ = result_ && alter_resource_governor_statement_2_1_2_0_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_governor_statement_2_1_2_0_2
   *     ::= <MSSQL_NULL> | function_reference
   */
  private static boolean alter_resource_governor_statement_2_1_2_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_1_2_0_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // The NULL keyword is checked first. Only if it is absent is a function reference parsed.
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_NULL);
    if (!result_) result_ = parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_governor_statement_2_1_2_1
   *     ::= <MSSQL_MAX_OUTSTANDING_IO_PER_VOLUME> <MSSQL_OP_EQ> number
   */
  private static boolean alter_resource_governor_statement_2_1_2_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_governor_statement_2_1_2_1")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_MAX_OUTSTANDING_IO_PER_VOLUME, MssqlTypes.MSSQL_OP_EQ});
    pinned_ = result_;
    // After the keyword and '=' the rule is pinned, so a missing number gives an error, not a
    // failed rule.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_pool_statement
   *     ::= <MSSQL_ALTER> alter_resource_pool_statement_1 alter_resource_pool_statement_2 resource_pool_with_options_clause
   */
  public static boolean alter_resource_pool_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_pool_statement")) return false;
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_RESOURCE_POOL_STATEMENT, null);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_ALTER);
    result_ = result_ && alter_resource_pool_statement_1(builder_, level_ + 1);
    // Committed after RESOURCE POOL. A bad or missing pool name is reported, and the options
    // clause is still parsed.
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, alter_resource_pool_statement_2(builder_, level_ + 1));
    // The options clause runs whenever pinned, even if the pool name failed, because result_ is
    // tested last.
    result_ = pinned_ && resource_pool_with_options_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_resource_pool_statement_1
   *     ::= <MSSQL_RESOURCE> <MSSQL_POOL>
   */
  private static boolean alter_resource_pool_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_pool_statement_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // Pin 0: a plain all-or-nothing sequence of the two keywords.
    result_ = consumeTokens(builder_, 0, new IElementType[]{MssqlTypes.MSSQL_RESOURCE, MssqlTypes.MSSQL_POOL});
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_resource_pool_statement_2
   *     ::= <MSSQL_DEFAULT>
   *    |  resource_pool_reference
   */
  private static boolean alter_resource_pool_statement_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_resource_pool_statement_2")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // DEFAULT is tried before a pool reference.
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_DEFAULT);
    if (!result_) result_ = parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_role_statement
   *     ::= <MSSQL_ALTER> <MSSQL_ROLE> role_reference alter_role_statement_3
   */
  public static boolean alter_role_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_role_statement")) return false;
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_ROLE_STATEMENT, null);
    // Both ALTER and ROLE must match before the statement commits. ALTER followed by some other
    // keyword rolls back for sibling rules.
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_ROLE});
    pinned_ = result_;
    // A missing role name is reported, but parsing continues into the WITH or ADD/DROP part.
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_ROLE_REFERENCE));
    // alter_role_statement_3 has no pin. If neither branch matches, it fails cleanly, and this
    // statement reports it while still returning true through pinned_.
    result_ = pinned_ && alter_role_statement_3(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_role_statement_3
   *     ::= alter_role_statement_3_0
   *    |  alter_role_statement_3_1
   */
  private static boolean alter_role_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_role_statement_3")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = alter_role_statement_3_0(builder_, level_ + 1);
    if (!result_) result_ = alter_role_statement_3_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_role_statement_3_0
   *     ::= <MSSQL_WITH> set_name_clause
   */
  private static boolean alter_role_statement_3_0(PsiBuilder builder_, int level_) {
    // Unpinned: WITH without a valid set_name_clause rolls back fully. Its result is then false,
    // so the ADD/DROP branch is tried from the same position.
    if (!recursion_guard_(builder_, level_, "alter_role_statement_3_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_WITH);
    result_ = result_ && set_name_clause(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_role_statement_3_1
   *     ::= alter_role_statement_3_1_0 <MSSQL_MEMBER> user_reference
   */
  private static boolean alter_role_statement_3_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_role_statement_3_1")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    // ADD or DROP must be followed by MEMBER and a user reference. Any gap rolls back the whole
    // branch.
    result_ = alter_role_statement_3_1_0(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, MssqlTypes.MSSQL_MEMBER);
    result_ = result_ && parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_role_statement_3_1_0
   *     ::= <MSSQL_ADD>
   *    |  <MSSQL_DROP>
   */
  private static boolean alter_role_statement_3_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_role_statement_3_1_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_ADD);
    if (!result_) result_ = consumeToken(builder_, MssqlTypes.MSSQL_DROP);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /**
   * alter_route_statement
   *     ::= <MSSQL_ALTER> <MSSQL_ROUTE> route_reference route_with_options_clause
   */
  public static boolean alter_route_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_route_statement")) return false;
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_ROUTE_STATEMENT, null);
    // Same two-keyword commit as ALTER ROLE. The route name and options clause are then parsed
    // even if one of them is broken.
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_ROUTE});
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, MssqlElementTypes.Extra.MSSQL_ROUTE_REFERENCE));
    result_ = pinned_ && route_with_options_clause(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_schema_statement
   *     ::= <MSSQL_ALTER> <MSSQL_SCHEMA> schema_reference <MSSQL_TRANSFER> securable_ref
   */
  public static boolean alter_schema_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_schema_statement")) return false;
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_SCHEMA_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_SCHEMA});
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE));
    // TRANSFER is still looked for after a failed schema reference, and a missing TRANSFER is
    // reported without stopping the parse of the securable.
    result_ = pinned_ && report_error_(builder_, consumeToken(builder_, MssqlTypes.MSSQL_TRANSFER)) && result_;
    result_ = pinned_ && securable_ref(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_sequence_statement
   *     ::= <MSSQL_ALTER> <MSSQL_SEQUENCE> sequence_reference alter_sequence_statement_3 sequence_opts_tail
   */
  public static boolean alter_sequence_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement")) return false;
    if (!nextTokenIs(builder_, MssqlTypes.MSSQL_ALTER)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0, MssqlTypes.MSSQL_ALTER_SEQUENCE_STATEMENT, null);
    result_ = consumeTokens(builder_, 2, new IElementType[]{MssqlTypes.MSSQL_ALTER, MssqlTypes.MSSQL_SEQUENCE});
    pinned_ = result_;
    result_ = result_ && report_error_(builder_, parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE));
    // The RESTART part is optional and always returns true. report_error_ here only matters if its
    // recursion guard trips.
    result_ = pinned_ && report_error_(builder_, alter_sequence_statement_3(builder_, level_ + 1)) && result_;
    result_ = pinned_ && sequence_opts_tail(builder_, level_ + 1) && result_;
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_sequence_statement_3
   *     ::= alter_sequence_statement_3_0?
   */
  private static boolean alter_sequence_statement_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3")) return false;
    // Optional RESTART clause. Without it, nothing is consumed and the statement goes straight to
    // sequence_opts_tail.
    alter_sequence_statement_3_0(builder_, level_ + 1);
    return true;
  }

  /**
   * alter_sequence_statement_3_0
   *     ::= <MSSQL_RESTART> alter_sequence_statement_3_0_1?
   */
  private static boolean alter_sequence_statement_3_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_RESTART);
    pinned_ = result_;
    // RESTART alone is accepted, because the WITH-number part below always returns true.
    result_ = result_ && alter_sequence_statement_3_0_1(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_sequence_statement_3_0_1
   *     ::= alter_sequence_statement_3_0_1_0?
   */
  private static boolean alter_sequence_statement_3_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3_0_1")) return false;
    // Optional. Its result is ignored, so RESTART with or without WITH <number> both succeed here.
    alter_sequence_statement_3_0_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * alter_sequence_statement_3_0_1_0
   *     ::= <MSSQL_WITH> number
   */
  private static boolean alter_sequence_statement_3_0_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_sequence_statement_3_0_1_0")) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = enter_section_(builder_, level_, 0);
    result_ = consumeToken(builder_, MssqlTypes.MSSQL_WITH);
    pinned_ = result_;
    // Pinned after WITH: a missing number is reported, yet true is returned, so sequence_opts_tail
    // is still parsed.
    result_ = result_ && parseNumber(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * alter_server_audit_instruction
   *     ::= add_drop <MSSQL_LEFT_PAREN> audit_action_group_name <MSSQL_RIGHT_PAREN>
   */
  static boolean alter_server_audit_instruction(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "alter_server_audit_instruction")) return false;
    // Fails before any marker when the next token is neither ADD nor DROP.
    if (!nextTokenIs(builder_, "", new IElementType[]{MssqlTypes.MSSQL_ADD, MssqlTypes.MSSQL_DROP})) return false;
    boolean result_;
    // Unpinned and without an element type. The tokens join the caller's node, and any missing
    // part (paren or group name) rolls the whole instruction back.
    PsiBuilder.Marker marker_ = enter_section_(builder_);
    result_ = add_drop(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, MssqlTypes.MSSQL_LEFT_PAREN);
    result_ = result_ && audit_action_group_name(builder_, level_ + 1);
    result_ = result_ && consumeToken(builder_, MssqlTypes.MSSQL_RIGHT_PAREN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

}
