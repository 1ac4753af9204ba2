package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for the MySQL replication, RESET, ROLLBACK, SET and SHOW statements. Each method
 * matches the grammar rule in the comment above it and receives the nesting level, which every
 * rule raises by one for its children. Sequence and choice rules open a section first, so a failed
 * attempt is rolled back to the token where it started.
 */
public class MysqlOtherParsing {

    /**
     * Lets reset_option be handed to MysqlGeneratedParser.comma_list as a callback. It passes
     * level_ + 1 so the recursion depth keeps counting through the list.
     */
    final static GeneratedParserUtilBase.Parser reset_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return reset_option(builder_, level_ + 1);
        }
    };

    private static boolean repair_table_statement_6(PsiBuilder builder_, int level_) {
        // The guard fails the rule once the nesting gets too deep, so runaway recursion ends in a
        // parse failure rather than a stack overflow.
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "repair_table_statement_6")) return false;
        // The result of consumeToken is ignored and true is always returned, which is what makes
        // USE_FRM optional.
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_USE_FRM);
        return true;
    }

    /* ********************************************************** */
    // purge_binary_logs_statement | reset_statement |
    //     change_master_to_statement | start_slave_statement |
    //     stop_slave_statement
    public static boolean replication_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "replication_statement")) return false;
        boolean result_ = false;
        // Alternatives are tried in order and the first match wins. The node is typed
        // MYSQL_REPLICATION_STATEMENT only if one of them succeeds.
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 1, MysqlTypes.MYSQL_REPLICATION_STATEMENT, "<replication statement>");
        result_ = purge_binary_logs_statement(builder_, level_ + 1);
        if (!result_) result_ = reset_statement(builder_, level_ + 1);
        if (!result_) result_ = change_master_to_statement(builder_, level_ + 1);
        if (!result_) result_ = start_slave_statement(builder_, level_ + 1);
        if (!result_) result_ = stop_slave_statement(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    /* ********************************************************** */
    // MASTER | SLAVE ALL? | QUERY CACHE
    static boolean reset_option(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_MASTER);
        // With "SLAVE" and no ALL, this alternative still matches because ALL is optional.
        if (!result_) result_ = reset_option_1(builder_, level_ + 1);
        // parseTokens undoes a lone QUERY that is not followed by CACHE, so a failed match leaves
        // nothing consumed.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_QUERY, MysqlTypes.MYSQL_CACHE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SLAVE ALL?
    private static boolean reset_option_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SLAVE);
        result_ = result_ && reset_option_1_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean reset_option_1_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_option_1_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_ALL);
        return true;
    }

    /* ********************************************************** */
    // RESET comma_list<reset_option>
    public static boolean reset_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "reset_statement")) return false;
        // A quick look at the next token returns false before any marker is created, so the common
        // mismatch costs nothing.
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_RESET)) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_RESET);
        // Options are separated by commas, for example "RESET MASTER, QUERY CACHE". reset_option
        // has no element type, so each option adds no node of its own.
        result_ = result_ && MysqlGeneratedParser.comma_list(builder_, level_ + 1, reset_option_parser_);
        // The node becomes MYSQL_RESET_STATEMENT only on success. On failure the section is rolled
        // back to the RESET token.
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_RESET_STATEMENT, result_);
        return result_;
    }

    /* ********************************************************** */
    // ROLLBACK WORK? rollback_statement_2?
    public static boolean rollback_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_ROLLBACK)) return false;
        boolean result_ = false, pinned_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, SqlGeneratedParserUtil._NONE_, MysqlTypes.MYSQL_ROLLBACK_STATEMENT, null);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_ROLLBACK);
        result_ = result_ && rollback_statement_1(builder_, level_ + 1);
        // WORK is optional, so the statement is pinned as soon as ROLLBACK is consumed. From then
        // on the method returns true and the node is built even if the tail does not parse.
        pinned_ = result_;
        result_ = result_ && rollback_statement_2(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // WORK?
    private static boolean rollback_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_WORK);
        return true;
    }

    // rollback_statement_2_0?
    private static boolean rollback_statement_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2")) return false;
        // The tail is optional, so an unparsed tail such as "AND NO RELEASE" is left in the input
        // rather than failing ROLLBACK. In that case AND NO is consumed, CHAIN fails and the
        // attempt rolls back; the other two alternatives then fail on AND.
        rollback_statement_2_0(builder_, level_ + 1);
        return true;
    }

    // AND NO? CHAIN | NO? RELEASE | TO SAVEPOINT? savepoint_reference
    private static boolean rollback_statement_2_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // The order matters only for the leading token. AND, NO/RELEASE and TO never overlap, so
        // each input reaches at most one alternative.
        result_ = rollback_statement_2_0_0(builder_, level_ + 1);
        if (!result_) result_ = rollback_statement_2_0_1(builder_, level_ + 1);
        if (!result_) result_ = rollback_statement_2_0_2(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // AND NO? CHAIN
    private static boolean rollback_statement_2_0_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_AND);
        // NO sits between AND and CHAIN, giving "AND CHAIN" or "AND NO CHAIN".
        result_ = result_ && rollback_statement_2_0_0_1(builder_, level_ + 1);
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CHAIN);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NO?
    private static boolean rollback_statement_2_0_0_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_0_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_NO);
        return true;
    }

    // NO? RELEASE
    private static boolean rollback_statement_2_0_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // NO is optional, so "RELEASE" and "NO RELEASE" both match. A bare "NO" with no RELEASE
        // after it is rolled back.
        result_ = rollback_statement_2_0_1_0(builder_, level_ + 1);
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_RELEASE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // NO?
    private static boolean rollback_statement_2_0_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_1_0")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_NO);
        return true;
    }

    // TO SAVEPOINT? savepoint_reference
    private static boolean rollback_statement_2_0_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_TO);
        result_ = result_ && rollback_statement_2_0_2_1(builder_, level_ + 1);
        // The savepoint name is parsed as a reference, so it can resolve to a SAVEPOINT
        // declaration.
        result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // SAVEPOINT?
    private static boolean rollback_statement_2_0_2_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "rollback_statement_2_0_2_1")) return false;
        SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SAVEPOINT);
        return true;
    }

    /* ********************************************************** */
    // (from_in schema_reference)?
    static boolean schema_option_opt(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_option_opt")) return false;
        // The inner result is ignored. A FROM/IN that has no schema after it is rolled back inside
        // schema_option_opt_0, and this rule still succeeds without consuming anything.
        schema_option_opt_0(builder_, level_ + 1);
        return true;
    }

    // from_in schema_reference
    private static boolean schema_option_opt_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "schema_option_opt_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = from_in(builder_, level_ + 1);
        result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /* ********************************************************** */
    // set_assignment_left_0 assign_op value_expression
    public static boolean set_assignment_left(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_assignment_left")) return false;
        boolean result_ = false, pinned_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 2, MysqlTypes.MYSQL_SET_ASSIGNMENT, "<set assignment left>");
        // set_assignment_left_0 always succeeds without consuming input, so pinned_ is always true
        // here and the method always returns true. A missing part shows up as an error inside the
        // MYSQL_SET_ASSIGNMENT node.
        result_ = set_assignment_left_0(builder_, level_ + 1);
        pinned_ = result_;
        // report_error_ records an error when assign_op fails but returns the same result, so
        // parsing continues.
        result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, assign_op(builder_, level_ + 1));
        // pinned_ comes first so value_expression is still attempted after a missing assign_op.
        // Moving result_ to the front would skip it whenever assign_op fails.
        result_ = pinned_ && MysqlExpressionParsing.value_expression(builder_, level_ + 1) && result_;
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // always matches without consuming anything
    static private boolean set_assignment_left_0(PsiBuilder builder_, int level_) {
        boolean result_ = true;
        return result_;
    }

    /* ********************************************************** */
    // SET (global_session? non_standard_set | variable_assignment_list)
    public static boolean set_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_SET)) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SET);
        result_ = result_ && set_statement_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_SET_STATEMENT, result_);
        return result_;
    }

    // set_statement_1_0|variable_assignment_list
    private static boolean set_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // The global_session/non_standard_set form is tried first. If GLOBAL or SESSION matches
        // but non_standard_set does not, the section rolls back, and variable_assignment_list
        // starts again from the token right after SET.
        result_ = set_statement_1_0(builder_, level_ + 1);
        if (!result_) result_ = variable_assignment_list(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // set_statement_1_0_0 non_standard_set
    private static boolean set_statement_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = set_statement_1_0_0(builder_, level_ + 1);
        result_ = result_ && non_standard_set(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // global_session?
    private static boolean set_statement_1_0_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "set_statement_1_0_0")) return false;
        // The result is ignored, so the scope keyword is optional.
        global_session(builder_, level_ + 1);
        return true;
    }

    /* ********************************************************** */
    // SHOW show_statement_1, pinned on SHOW
    public static boolean show_statement(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement")) return false;
        if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_SHOW)) return false;
        boolean result_ = false, pinned_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, SqlGeneratedParserUtil._NONE_, MysqlTypes.MYSQL_SHOW_STATEMENT, null);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_SHOW);
        // Pinned on SHOW. After SHOW the method returns true and builds MYSQL_SHOW_STATEMENT even
        // if no variant matches, and the failure is reported inside that node.
        pinned_ = result_;
        result_ = result_ && show_statement_1(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // the SHOW variants, tried in order: AUTHORS | (BINARY|MASTER) LOGS | BINLOG EVENTS ... |
    //     CONTRIBUTORS | MASTER STATUS | PLUGINS | PRIVILEGES | PROFILES | SLAVE HOSTS | ...
    private static boolean show_statement_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // This is an ordered choice in which the first variant that matches wins. A variant that
        // shares a first token with a later one must fail and roll back completely for the later
        // one to be reached.
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_AUTHORS);
        if (!result_) result_ = show_statement_1_1(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_2(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_3(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_4(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_5(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CONTRIBUTORS);
        if (!result_) result_ = show_statement_1_7(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_8(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_9(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_10(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_11(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_12(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_13(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_14(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_15(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_16(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_17(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_18(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_19(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_20(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_21(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_22(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_23(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_24(builder_, level_ + 1);
        // MASTER STATUS is reachable only because show_statement_1_1 rolls back on "MASTER
        // STATUS": MASTER is consumed there, LOGS fails, and the input returns to MASTER.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_MASTER, MysqlTypes.MYSQL_STATUS);
        if (!result_) result_ = show_statement_1_26(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PLUGINS);
        if (!result_) result_ = show_statement_1_28(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_29(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PRIVILEGES);
        if (!result_) result_ = show_statement_1_31(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_32(builder_, level_ + 1);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_PROFILES);
        if (!result_) result_ = show_statement_1_34(builder_, level_ + 1);
        // parseTokens takes back SLAVE when HOSTS does not follow, so later variants that start
        // with SLAVE can still be tried.
        if (!result_) result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_SLAVE, MysqlTypes.MYSQL_HOSTS);
        if (!result_) result_ = show_statement_1_36(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_37(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_38(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_39(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_40(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_41(builder_, level_ + 1);
        if (!result_) result_ = show_statement_1_42(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // (BINARY|MASTER) LOGS
    private static boolean show_statement_1_1(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // Either keyword is accepted before LOGS, so "BINARY LOGS" and "MASTER LOGS" parse alike.
        result_ = show_statement_1_1_0(builder_, level_ + 1);
        result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_LOGS);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // BINARY|MASTER
    private static boolean show_statement_1_1_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_BINARY);
        if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_MASTER);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // BINLOG EVENTS show_statement_1_2_2 show_statement_1_2_3 show_statement_1_2_4
    private static boolean show_statement_1_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        // Both BINLOG and EVENTS are required. If either is missing, the surrounding section rolls
        // back whatever was consumed.
        result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 0, MysqlTypes.MYSQL_BINLOG, MysqlTypes.MYSQL_EVENTS);
        // The optional clauses are tried only in the fixed order IN, then FROM, then the last one.
        // In "BINLOG EVENTS FROM 4 IN 'x'", IN is skipped, FROM 4 matches, and IN 'x' is left
        // unconsumed.
        result_ = result_ && show_statement_1_2_2(builder_, level_ + 1);
        result_ = result_ && show_statement_1_2_3(builder_, level_ + 1);
        result_ = result_ && show_statement_1_2_4(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_2_0?
    private static boolean show_statement_1_2_2(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_2")) return false;
        show_statement_1_2_2_0(builder_, level_ + 1);
        return true;
    }

    // IN <string_literal>
    private static boolean show_statement_1_2_2_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_IN);
        // IN must be followed by a string literal. Otherwise IN is rolled back and the clause
        // counts as absent.
        result_ = result_ && SqlGeneratedParserUtil.parseString(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_3_0?
    static private boolean show_statement_1_2_3(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_3")) return false;
        show_statement_1_2_3_0(builder_, level_ + 1);
        return true;
    }

    // FROM <integer_literal>
    private static boolean show_statement_1_2_3_0(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_3_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
        result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_FROM);
        // FROM must be followed by a number. Otherwise FROM is rolled back and the clause counts
        // as absent.
        result_ = result_ && SqlGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // show_statement_1_2_4_0?
    private static boolean show_statement_1_2_4(PsiBuilder builder_, int level_) {
        if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "show_statement_1_2_4")) return false;
        show_statement_1_2_4_0(builder_, level_ + 1);
        return true;
    }
}
