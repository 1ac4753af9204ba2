package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
    /**
     * Wraps event_session_option as a Parser so it can be handed to p_list, adding one nesting
     * level per call.
     */
    static final GeneratedParserUtilBase.Parser event_session_option_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return event_session_option(b, l + 1);
        }
    };
    /**
     * Wraps the type-or-group choice for comma_list.
     */
    static final GeneratedParserUtilBase.Parser event_type_or_group_list_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return event_type_or_group_list_0_0(b, l + 1);
        }
    };
    /**
     * Wraps the guard alternatives for otherBranchGuard.
     */
    static final GeneratedParserUtilBase.Parser exec_guard_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return exec_guard_0_0(b, l + 1);
        }
    };

    /**
     * Alternatives are tried in order: SERVER, DATABASE, then QUEUE followed by a queue reference.
     */
    private static boolean event_notification_statement_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_notification_statement_tail_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_SERVER);
        if (!r) r = consumeToken(b, MSSQL_DATABASE);
        if (!r) r = event_notification_statement_tail_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * QUEUE commits this branch, so a missing or bad queue reference is reported rather than
     * failing the rule.
     */
    private static boolean event_notification_statement_tail_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_notification_statement_tail_1_2")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeToken(b, MSSQL_QUEUE);
        p = r;
        r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_QUEUE_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * The optional WITH FAN_IN clause. The parse result is ignored and true is always returned.
     * With pin 1, WITH alone commits and a missing FAN_IN is reported.
     */
    private static boolean event_notification_statement_tail_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_notification_statement_tail_2")) return false;
        parseTokens(b, 1, MSSQL_WITH, MSSQL_FAN_IN);
        return true;
    }

    /**
     * Each alternative below commits once its leading keyword is consumed, because it then returns
     * true even when the rest is malformed. So the first option whose keyword matches wins, and
     * later alternatives are never tried for it.
     */
    static boolean event_session_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = event_session_option_0(b, l + 1);
        if (!r) r = event_session_option_1(b, l + 1);
        if (!r) r = event_session_option_2(b, l + 1);
        if (!r) r = event_session_option_3(b, l + 1);
        if (!r) r = event_session_option_4(b, l + 1);
        if (!r) r = event_session_option_5(b, l + 1);
        if (!r) r = event_session_option_6(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean event_session_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // The pin of 1 makes the keyword alone commit this rule. A missing '=' or number is
        // reported as an error instead of making the rule fail.
        r = consumeTokens(b, 1, MSSQL_MAX_MEMORY, MSSQL_OP_EQ);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        // The pin check comes first and r comes last so the optional unit is still parsed after a
        // missing number. That keeps the parser in step with the input.
        r = p && event_session_option_0_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Always succeeds because the size unit is optional. A bare number is accepted.
     */
    private static boolean event_session_option_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_0_3")) return false;
        event_session_option_0_3_0(b, l + 1);
        return true;
    }

    // (KB | MB)
    private static boolean event_session_option_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_0_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_KB);
        if (!r) r = consumeToken(b, MSSQL_MB);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean event_session_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_1")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeTokens(b, 1, MSSQL_EVENT_RETENTION_MODE, MSSQL_OP_EQ);
        p = r;
        r = r && event_session_option_1_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean event_session_option_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_1_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_ALLOW_SINGLE_EVENT_LOSS);
        if (!r) r = consumeToken(b, MSSQL_ALLOW_MULTIPLE_EVENT_LOSS);
        if (!r) r = consumeToken(b, MSSQL_NO_EVENT_LOSS);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean event_session_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_2")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeTokens(b, 1, MSSQL_MAX_DISPATCH_LATENCY, MSSQL_OP_EQ);
        p = r;
        r = r && event_session_option_2_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (number SECONDS) | INFINITE
    private static boolean event_session_option_2_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_2_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = event_session_option_2_2_0(b, l + 1);
        if (!r) r = consumeToken(b, MSSQL_INFINITE);
        exit_section_(b, m, null, r);
        return r;
    }

    // number SECONDS
    private static boolean event_session_option_2_2_0(PsiBuilder b, int l) {
        // Once a number is read the branch is committed. A missing SECONDS is reported, and
        // INFINITE is not tried for that input.
        if (!recursion_guard_(b, l, "event_session_option_2_2_0")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = parseNumber(b, l + 1);
        p = r;
        r = r && consumeToken(b, MSSQL_SECONDS);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean event_session_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_3")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // Same layout as MAX_MEMORY: the keyword commits, the number is reported if missing, and
        // the unit is tried regardless.
        r = consumeTokens(b, 1, MSSQL_MAX_EVENT_SIZE, MSSQL_OP_EQ);
        p = r;
        r = r && report_error_(b, parseNumber(b, l + 1));
        r = p && event_session_option_3_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * Always succeeds because the size unit is optional.
     */
    private static boolean event_session_option_3_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_3_3")) return false;
        event_session_option_3_3_0(b, l + 1);
        return true;
    }

    // (KB | MB)
    private static boolean event_session_option_3_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_3_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_KB);
        if (!r) r = consumeToken(b, MSSQL_MB);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean event_session_option_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_4")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeTokens(b, 1, MSSQL_MEMORY_PARTITION_MODE, MSSQL_OP_EQ);
        p = r;
        r = r && event_session_option_4_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean event_session_option_4_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_4_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_NONE);
        if (!r) r = consumeToken(b, MSSQL_PER_NODE);
        if (!r) r = consumeToken(b, MSSQL_PER_CPU);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean event_session_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_5")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeTokens(b, 1, MSSQL_TRACK_CAUSALITY, MSSQL_OP_EQ);
        p = r;
        r = r && on_off(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean event_session_option_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_option_6")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        r = consumeTokens(b, 1, MSSQL_STARTUP_STATE, MSSQL_OP_EQ);
        p = r;
        r = r && on_off(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static boolean event_session_with_options_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_session_with_options_clause")) return false;
        // Quick token check before a marker is allocated. Input not starting with WITH fails
        // without opening a section.
        if (!nextTokenIs(b, MSSQL_WITH)) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // WITH commits the clause, so a bad option list is reported instead of failing.
        r = consumeToken(b, MSSQL_WITH);
        p = r;
        r = r && MssqlGeneratedParser.p_list(b, l + 1, event_session_option_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // ADD TARGET target_reference (LEFT_PAREN set_clause RIGHT_PAREN)?
    public static boolean event_target_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_target_definition")) return false;
        if (!nextTokenIs(b, MSSQL_ADD)) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Pin 0 means ADD and TARGET must both match. If TARGET is missing, the rule fails and the
        // section rolls back to before ADD.
        r = consumeTokens(b, 0, MSSQL_ADD, MSSQL_TARGET);
        r = r && parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_EVENT_TARGET_REFERENCE);
        r = r && event_target_definition_3(b, l + 1);
        // The MSSQL_EVENT_TARGET_DEFINITION node is created only when r is true.
        exit_section_(b, m, MSSQL_EVENT_TARGET_DEFINITION, r);
        return r;
    }

    // (LEFT_PAREN set_clause RIGHT_PAREN)?
    private static boolean event_target_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_target_definition_3")) return false;
        event_target_definition_3_0(b, l + 1);
        return true;
    }

    // LEFT_PAREN set_clause RIGHT_PAREN
    private static boolean event_target_definition_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_target_definition_3_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MSSQL_LEFT_PAREN);
        r = r && MssqlDmlParsing.set_clause(b, l + 1);
        r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // identifier_token
    static boolean event_type(PsiBuilder b, int l) {
        // No recursion guard is used here; it consumes one identifier token.
        return consumeIdentifier(b, l + 1);
    }

    /* ********************************************************** */
    // comma_list<event_type_or_group>
    static boolean event_type_or_group_list(PsiBuilder b, int l) {
        return MssqlGeneratedParser.comma_list(b, l + 1, event_type_or_group_list_0_0_parser_);
    }

    // event_type | event_group
    private static boolean event_type_or_group_list_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "event_type_or_group_list_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Any identifier is taken as an event type first. event_group is reached only when the
        // next token is not an identifier.
        r = event_type(b, l + 1);
        if (!r) r = event_group(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // AS context_spec
    static boolean exec_as_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_as_tail")) return false;
        // Quick check: only input starting with AS enters this rule.
        if (!nextTokenIs(b, MSSQL_AS)) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // AS commits the tail, so a malformed context_spec is reported.
        r = consumeToken(b, MSSQL_AS);
        p = r;
        r = r && context_spec(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // exec_guard exec_tail
    public static boolean exec_call_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_call_expression")) return false;
        // The frame name is the label used in error messages for this node. The section is not
        // pinned, so a failure anywhere rolls back to before the guard.
        Marker m = enter_section_(b, l, 1, MSSQL_FUNCTION_CALL, "<exec call expression>");
        boolean r;
        // exec_tail is attempted only when the guard returns true.
        r = exec_guard(b, l + 1);
        r = r && exec_tail(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // (EXECUTE | EXEC) exec_tail
    static boolean exec_function_call_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_function_call_expression")) return false;
        if (!nextTokenIs(b, "", MSSQL_EXEC, MSSQL_EXECUTE)) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // The EXEC or EXECUTE keyword commits the expression, so errors in exec_tail are reported.
        r = exec_function_call_expression_0(b, l + 1);
        p = r;
        r = r && exec_tail(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // EXECUTE | EXEC
    private static boolean exec_function_call_expression_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_function_call_expression_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // EXECUTE is tried before EXEC.
        r = consumeToken(b, MSSQL_EXECUTE);
        if (!r) r = consumeToken(b, MSSQL_EXEC);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // other-branch guard over (statement_recover_prefix | LEFT_PAREN SELECT)
    static boolean exec_guard(PsiBuilder b, int l) {
        // Delegates to otherBranchGuard with the alternatives in exec_guard_0_0.
        return otherBranchGuard(b, l + 1, exec_guard_0_0_parser_);
    }

    // statement_recover_prefix | LEFT_PAREN SELECT
    private static boolean exec_guard_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_guard_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = MssqlGeneratedParser.statement_recover_prefix(b, l + 1);
        // Pin 0: '(' must be followed by SELECT, or the alternative fails.
        if (!r) r = parseTokens(b, 0, MSSQL_LEFT_PAREN, MSSQL_SELECT);
        exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // RECOMPILE | (RESULT SETS ...)
    static boolean exec_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_option")) return false;
        if (!nextTokenIs(b, "", MSSQL_RECOMPILE, MSSQL_RESULT)) return false;
        Marker m = enter_section_(b);
        boolean r;
        // RECOMPILE is tried first. Otherwise the RESULT SETS form is tried.
        r = consumeToken(b, MSSQL_RECOMPILE);
        if (!r) r = exec_option_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // RESULT SETS ...
    private static boolean exec_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "exec_option_1")) return false;
        Marker m = enter_section_(b, l, _NONE_);
        boolean r, p;
        // RESULT alone commits the option under pin 1, so a missing SETS is reported rather than
        // failing.
        r = consumeTokens(b, 1, MSSQL_RESULT, MSSQL_SETS);
        p = r;
        r = r && exec_option_1_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

}
