package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MssqlDdlParsing
{
    // permission_with_column (COMMA permission_with_column)*
    static boolean permission_with_column_list(PsiBuilder b, int l) {
        return MssqlGeneratedParser.comma_list(b, l + 1, permission_with_column_parser_);
    }

    /**
     * This wrapper lets permission_with_column be passed to comma_list, adding one recursion level
     * per element.
     */
    static final Parser permission_with_column_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) { return permission_with_column(b, l + 1); }
    };

    // permission (LEFT_PAREN column_list_as_ref_list RIGHT_PAREN)?
    static boolean permission_with_column(PsiBuilder b, int l) {
        // recursion_guard_ stops the descent once the level l gets too deep, so every nested call
        // passes l + 1.
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "permission_with_column")) return false;
        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = permission(b, l + 1);
        p = r; // pin = 1
        // Once permission has matched, the optional column list cannot make this rule fail.
        r = r && permission_with_column_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (LEFT_PAREN column_list_as_ref_list RIGHT_PAREN)?
    private static boolean permission_with_column_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "permission_with_column_1")) return false;
        // The result is ignored because the parenthesised column list is optional.
        permission_with_column_1_0(b, l + 1);
        return true;
    }

    // LEFT_PAREN column_list_as_ref_list RIGHT_PAREN
    private static boolean permission_with_column_1_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "permission_with_column_1_0")) return false;
        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_LEFT_PAREN);
        r = r && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
        r = r && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN);
        // This group has no pin. A "(" without a column list and ")" is rolled back completely,
        // and the optional wrapper still succeeds with the parenthesis left unconsumed.
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    //****************************************************
    // Pool Options
    ///****************************************************

    /**
     * SQL Grammar
     * <pool option> ::=
           MIN_CPU_PERCENT=value
         | MAX_CPU_PERCENT=value
         | CAP_CPU_PERCENT=value
         | AFFINITY SCHEDULER= (AUTO | ( value [TO value] [, ...] ) | NUMANODE = ( value ) )
         | MIN_MEMORY_PERCENT=value
         | MAX_MEMORY_PERCENT=value
         | MIN_IOPS_PER_VOLUME=value
         | MAX_IOPS_PER_VOLUME=value
     */
    public static boolean pool_option(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option")) {
            return false;
        }

        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_POOL_OPTION,
                "<pool option>");
        // Alternatives are tried in written order, and the first that succeeds ends the chain,
        // even one that only matched its pinned keyword. Each alternative starts with a different
        // keyword, so the order does not change which one applies.
        r = pool_option_0(b, l + 1);
        if (!r) {
            r = pool_option_1(b, l + 1);
        }
        if (!r) {
            r = pool_option_2(b, l + 1);
        }
        if (!r) {
            r = pool_option_3(b, l + 1);
        }
        if (!r) {
            r = pool_option_4(b, l + 1);
        }
        if (!r) {
            r = pool_option_5(b, l + 1);
        }
        if (!r) {
            r = pool_option_6(b, l + 1);
        }
        if (!r) {
            r = pool_option_7(b, l + 1);
        }
        // No pin at this level. If no alternative starts, the section rolls back and "<pool
        // option>" is the label reported as expected.
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean pool_option_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_0")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // The pin argument 1 counts the call as matched once the first keyword is read. A missing
        // '=' is then reported as an error instead of letting the next alternative run.
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MIN_CPU_PERCENT, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        // Returning r || p reports success as soon as MIN_CPU_PERCENT = has been read, even if the
        // number is missing. pool_option then stops trying alternatives and the error stays inside
        // this option.
        return r || p;
    }

    private static boolean pool_option_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_1")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_CPU_PERCENT, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_2")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_CAP_CPU_PERCENT, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_3(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_AFFINITY, MssqlTypes.MSSQL_SCHEDULER, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        // Pinned after AFFINITY SCHEDULER =. A scheduler value that matches none of the three
        // forms is reported inside this option.
        r = r && pool_option_3_3(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_3_3(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_3")) {
            return false;
        }

        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        // AUTO is tried before the list, so the list and NUMANODE forms are only considered when
        // AUTO is absent.
        r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_AUTO);
        if (!r) {
            // Each list item is a number with an optional TO bound, as in the grammar above.
            r = MssqlGeneratedParser.p_list(b, l + 1, pool_option_3_3_1_0_parser_);
        }
        if (!r) {
            r = pool_option_3_3_2(b, l + 1);
        }
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    final static Parser pool_option_3_3_1_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return pool_option_3_3_1_0(b, l + 1);
        }
    };

    private static boolean pool_option_3_3_1_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_3_1_0")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        // The item is pinned on its first number. A failed TO part cannot make the item fail once
        // a number was read.
        p = r;
        r = r && pool_option_3_3_1_0_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_3_3_1_0_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_3_1_0_1")) {
            return false;
        }

        pool_option_3_3_1_0_1_0(b, l + 1);
        return true;
    }

    private static boolean pool_option_3_3_1_0_1_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_3_1_0_1_0")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_TO);
        // TO is pinned, so "TO" with no number after it reports an error but is still kept as part
        // of the item.
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_3_3_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_3_3_2")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_NUMANODE, MssqlTypes.MSSQL_OP_EQ, MssqlTypes.MSSQL_LEFT_PAREN);
        p = r;
        // report_error_ flags a missing number without abandoning the option, so "NUMANODE = ( )"
        // still yields one pool option with an error inside it.
        r = r && MssqlGeneratedParserUtil.report_error_(b, MssqlGeneratedParserUtil.parseNumber(b, l + 1));
        // The closing parenthesis is still consumed when the node number is missing. The chain
        // continues on p, not r, so only an unmatched NUMANODE = ( prefix stops the rule here.
        r = p && MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_RIGHT_PAREN) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_4(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_4")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MIN_MEMORY_PERCENT, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_5(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_5")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_MEMORY_PERCENT, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_6(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_6")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MIN_IOPS_PER_VOLUME, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean pool_option_7(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "pool_option_7")) {
            return false;
        }

        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_IOPS_PER_VOLUME, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //****************************************************
    // Port type
    ///****************************************************

    /**
     * port type
     * CLEAR | SSL
     * @return success / failure.
     */
    static boolean port_type(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "port_type")) {
            return false;
        }
        // This cheap lookahead fails before any marker is opened unless the next token is CLEAR or
        // SSL.
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, "",
                MssqlTypes.MSSQL_CLEAR, MssqlTypes.MSSQL_SSL)) {
            return false;
        }
        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_CLEAR);
        if (!r) {
            r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_SSL);
        }
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    //****************************************************
    // <primary key definition>
    ///****************************************************

    /**
     * primary key constraint definition
     *
     * @param b parser
     * @param l recursion level
     * @return success
     */
    public static boolean primary_key_definition(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) {
            return false;
        }
        // Only CONSTRAINT or PRIMARY may start this rule. Any other token fails without creating a
        // marker.
        if (!MssqlGeneratedParserUtil.nextTokenIs(b, "<constraint>", MssqlTypes.MSSQL_CONSTRAINT, MssqlTypes.MSSQL_PRIMARY)) {
            return false;
        }
        boolean r;
        boolean p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_PRIMARY_KEY_DEFINITION, "<constraint>");
        r = constraint_name(b, l + 1);
        r = r && MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_PRIMARY, MssqlTypes.MSSQL_KEY);
        // The pin is set only after PRIMARY KEY. A CONSTRAINT name followed by another kind of
        // constraint rolls back, leaving the tokens for other rules.
        p = r;
        // After PRIMARY KEY, a failing tail is reported inside this node instead of undoing the
        // rule.
        r = r && table_key_tail(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    //****************************************************
    // <private key option>
    ///****************************************************

    /**
     * private key option
     * <private key option> ::= FILE = 'path_to_file' | DECRYPTION BY PASSWORD = 'password' | ENCRYPTION BY PASSWORD = 'password'
     *
     * @param b psi builder
     * @param l recursion level
     * @return success
     */
    public static boolean private_key_option(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "private_key_option")) {
            return false;
        }
        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_PRIVATE_KEY_OPTION, "<private key option>");
        // FILE = is tried first. The password clauses are tried only when FILE does not start the
        // option.
        r = private_key_option_0(b, l + 1);
        if (!r) {
            r = decryption_by_password_clause(b, l + 1);
        }
        if (!r) {
            r = encryption_by_password_clause(b, l + 1);
        }
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean private_key_option_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "private_key_option_0")) {
            return false;
        }
        boolean r;
        boolean p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_FILE, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        // The file path must be a string literal. A missing string after FILE = is an error inside
        // the option.
        r = r && MssqlGeneratedParserUtil.parseString(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * list of private key options
     *
     * @param b psi builder
     * @param l recursion level
     * @return success
     */
    static boolean private_key_options(PsiBuilder b, int l) {
        return MssqlGeneratedParser.comma_list(b, l + 1, private_key_option_parser_);
    }

    /**
     * This wrapper lets private_key_option be passed to comma_list, adding one recursion level per
     * element.
     */
    static final Parser private_key_option_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return private_key_option(b, l + 1);
        }
    };

    static boolean privilege_clause(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_clause")) {
            return false;
        }
        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        // ALL is tried first. Because ALL is pinned, once ALL is read the permission list is never
        // tried, even if what follows is wrong.
        r = privilege_clause_0(b, l + 1);
        if (!r) {
            r = permission_with_column_list(b, l + 1);
        }
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean privilege_clause_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_clause_0")) {
            return false;
        }
        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_ALL);
        p = r;
        r = r && privilege_clause_0_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean privilege_clause_0_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "privilege_clause_0_1")) {
            return false;
        }
        // PRIVILEGES after ALL is optional, so the result is ignored.
        MssqlGeneratedParserUtil.consumeToken(b, MssqlTypes.MSSQL_PRIVILEGES);
        return true;
    }

    //****************************************
    // procedure_call
    //****************************************

    /**
     * procedure call
     * @param b psi builder
     * @param l recursion level
     * @return success
     */
    public static boolean procedure_call(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_call")) {
            return false;
        }
        boolean r;
        boolean p;
        // The node is typed MSSQL_FUNCTION_CALL and labelled "<procedure call>" in expected-token
        // messages.
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_, MssqlTypes.MSSQL_FUNCTION_CALL, "<procedure call>");
        r = procedure_call_0(b, l + 1);
        // Pinned after the module reference, so everything after the name is reported inside this
        // node rather than undoing the call.
        p = r;
        r = r && MssqlGeneratedParserUtil.report_error_(b, version_spec_opt(b, l + 1));
        // r sits on the right of each &&, so the parameter list and exec options are parsed
        // whenever the reference was pinned, even after an earlier part failed. One bad part does
        // not hide the ones after it.
        r = p && MssqlGeneratedParserUtil.report_error_(b, exec_param_list(b, l + 1)) && r;
        r = p && procedure_call_3(b, l + 1) && r;
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean procedure_call_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_call_0")) {
            return false;
        }
        boolean r;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        r = module_ref(b, l + 1);
        r = r && procedure_call_0_1(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // negative lookahead: not at the completion position
    private static boolean procedure_call_0_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_call_0_1")) {
            return false;
        }
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, 16);
        // This fails at the code completion position, so a name still being typed is not pinned as
        // a procedure call. The section in procedure_call_0 then rolls back and procedure_call
        // returns false.
        boolean r = !MssqlGeneratedParserUtil.isCompletionHere(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    private static boolean procedure_call_3(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_call_3")) {
            return false;
        }
        // The exec options are optional, so the result is ignored and this step always succeeds.
        exec_options(b, l + 1);
        return true;
    }

    //****************************************
    // <queue activation option>
    //****************************************

    /**
     * queue activation option
     * <queue activation option> ::=
     * STATUS = { ON | OFF }
     * | PROCEDURE_NAME = procedure_reference
     * | MAX_QUEUE_READERS = max_readers
     * | queue_activation_option_3
     *
     * @param b psi builder
     * @param l recursion level
     * @return success
     */
    static boolean queue_activation_option(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "queue_activation_option")) {
            return false;
        }
        boolean r;
        // This is a plain section with no element type or label. No node of its own is built, and
        // a failure rolls back without an expected-token message.
        Marker m = MssqlGeneratedParserUtil.enter_section_(b);
        r = queue_activation_option_0(b, l + 1);
        if (!r) {
            r = queue_activation_option_1(b, l + 1);
        }
        if (!r) {
            r = queue_activation_option_2(b, l + 1);
        }
        if (!r) {
            r = queue_activation_option_3(b, l + 1);
        }
        MssqlGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    private static boolean queue_activation_option_0(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "queue_activation_option_0")) {
            return false;
        }
        boolean r;
        boolean p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        // Pinned on STATUS. A missing '=' or ON/OFF value is reported here and the later
        // alternatives are skipped.
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_STATUS, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        r = r && on_off(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean queue_activation_option_1(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "queue_activation_option_1")) {
            return false;
        }
        boolean r, p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_PROCEDURE_NAME, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        // The value after PROCEDURE_NAME = is parsed as a procedure reference, not as a plain
        // identifier.
        r = r && MssqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean queue_activation_option_2(PsiBuilder b, int l) {
        if (!MssqlGeneratedParserUtil.recursion_guard_(b, l, "queue_activation_option_2")) {
            return false;
        }
        boolean r;
        boolean p;
        Marker m = MssqlGeneratedParserUtil.enter_section_(b, l, GeneratedParserUtilBase._NONE_);
        r = MssqlGeneratedParserUtil.consumeTokens(b, 1, MssqlTypes.MSSQL_MAX_QUEUE_READERS, MssqlTypes.MSSQL_OP_EQ);
        p = r;
        // MAX_QUEUE_READERS takes a number. A missing number is an error inside this option, since
        // the keyword was pinned.
        r = r && MssqlGeneratedParserUtil.parseNumber(b, l + 1);
        MssqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

}
