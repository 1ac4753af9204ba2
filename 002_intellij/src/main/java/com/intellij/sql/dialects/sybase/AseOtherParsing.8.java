package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

/**
 * Parsing routines for the LOAD DATABASE, LOAD TRANSACTION, LOCK TABLE and MOUNT DATABASE
 * statements. Each rule returns false with no input consumed when it does not apply, so callers
 * can try other alternatives.
 */
public class AseOtherParsing {

    // LOAD DATABASE catalog_reference FROM string at_server_clause? general_dump_option_list?
    //   (WITH VERIFY ONLY (= (HEADER | FULL))?)? stripe_on_clause* with_options_clause<load_database_option>?
    public static boolean load_database_statement(PsiBuilder b, int l) {
        // The depth l grows by one on each nested call; the guard stops runaway recursion by
        // failing the rule.
        if (!recursion_guard_(b, l, "load_database_statement")) return false;
        // Quick reject before a marker is opened. LOAD also starts load_transaction_statement, and
        // failing here leaves the builder untouched for that rule.
        if (!nextTokenIs(b, ASE_LOAD)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOAD_DATABASE_STATEMENT, null);
        // Pin 2 commits the rule once LOAD DATABASE has matched. From then on, p is true and later
        // failures become reported errors instead of a backtrack.
        r = consumeTokens(b, 2, ASE_LOAD, ASE_DATABASE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        // Each later step runs when p is set, even after an earlier step failed. This lets every
        // missing piece get its own error and lets parsing resume past it.
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_7(b, l + 1)) && r;
        r = p && report_error_(b, load_database_statement_8(b, l + 1)) && r;
        // This step is not wrapped in report_error_ because the optional with-options wrapper
        // always returns true.
        r = p && load_database_statement_9(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned statement reports success even when r is false, so an incomplete LOAD DATABASE
        // still becomes one element with errors inside.
        return r || p;
    }

    // at_server_clause?
    private static boolean load_database_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_5")) return false;
        at_server_clause(b, l + 1);
        return true;
    }

    // general_dump_option_list?
    private static boolean load_database_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_6")) return false;
        general_dump_option_list(b, l + 1);
        return true;
    }

    // load_database_statement_7_0?
    private static boolean load_database_statement_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_7")) return false;
        load_database_statement_7_0(b, l + 1);
        return true;
    }

    // WITH VERIFY ONLY (= (HEADER | FULL))?
    private static boolean load_database_statement_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_7_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // With pin 2, WITH VERIFY commits this group, and a missing ONLY is reported rather than
        // undoing WITH VERIFY.
        r = consumeTokens(b, 2, ASE_WITH, ASE_VERIFY, ASE_ONLY);
        p = r;
        r = r && load_database_statement_7_0_3(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (= HEADER / FULL)?
    private static boolean load_database_statement_7_0_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3")) return false;
        load_database_statement_7_0_3_0(b, l + 1);
        return true;
    }

    // = HEADER / FULL
    private static boolean load_database_statement_7_0_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ASE_OP_EQ);
        p = r;
        // Once the equals sign is consumed, the group stays pinned even if neither HEADER nor FULL
        // follows.
        r = r && load_database_statement_7_0_3_0_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // HEADER / FULL
    private static boolean load_database_statement_7_0_3_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0_1")) return false;
        boolean r;
        // There is no pin here, so if neither keyword matches, the section rolls back and false is
        // returned.
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_HEADER);
        if (!r) r = consumeToken(b, ASE_FULL);
        exit_section_(b, m, null, r);
        return r;
    }

    // stripe_on_clause*
    private static boolean load_database_statement_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_8")) return false;
        // c records where the previous element began. It is compared after each pass to detect an
        // element that matched without consuming input.
        int c = current_position_(b);
        while (true) {
            if (!stripe_on_clause(b, l + 1)) break;
            // Stops the loop if stripe_on_clause succeeded without advancing. Without this check,
            // an empty match would repeat forever.
            if (!empty_element_parsed_guard_(b, "load_database_statement_8", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // with_options_clause<load_database_option>?
    private static boolean load_database_statement_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_statement_9")) return false;
        AseGeneratedParser.with_options_clause(b, l + 1, load_database_option_parser_);
        return true;
    }

    /**
     * Shared adapter that lets the generic with_options_clause parse LOAD DATABASE options. It
     * adds one to the depth like any nested call.
     */
    static final GeneratedParserUtilBase.Parser load_database_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return load_database_option(b, l + 1);
        }
    };

    // LISTONLY (= FULL)?
    private static boolean load_database_option_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_option_5")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, ASE_LISTONLY);
        p = r;
        r = r && load_database_option_5_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (= FULL)?
    private static boolean load_database_option_5_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_option_5_1")) return false;
        // With pin 1, a lone equals sign is kept and a missing FULL is reported. If no equals sign
        // is present, nothing is consumed.
        parseTokens(b, 1, ASE_OP_EQ, ASE_FULL);
        return true;
    }

    // NOTIFY  =  (  CLIENT  |  OPERATOR_CONSOLE )
    private static boolean load_database_option_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_option_7")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // Pin 1 commits on NOTIFY alone, so a missing equals sign or value is reported inside this
        // option.
        r = consumeTokens(b, 1, ASE_NOTIFY, ASE_OP_EQ);
        p = r;
        r = r && load_database_option_7_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // CLIENT  |  OPERATOR_CONSOLE
    private static boolean load_database_option_7_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_option_7_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_CLIENT);
        if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
        exit_section_(b, m, null, r);
        return r;
    }

    // PASSWD = string
    private static boolean load_database_option_9(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_database_option_9")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // PASSWD commits the option. A missing equals sign or string is reported rather than tried
        // as another option.
        r = consumeTokens(b, 1, ASE_PASSWD, ASE_OP_EQ);
        p = r;
        r = r && parseString(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    static final GeneratedParserUtilBase.Parser load_transaction_option_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return load_transaction_option(b, l + 1);
        }
    };
    // load_database_option | UNTIL_TIME  = value_expression
    static boolean load_transaction_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Every LOAD DATABASE option is accepted here too. UNTIL_TIME is tried only after all of
        // those fail, and it is valid only for transactions.
        r = load_database_option(b, l + 1);
        if (!r) r = load_transaction_option_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UNTIL_TIME  = value_expression
    private static boolean load_transaction_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_option_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // UNTIL_TIME alone pins the option. The value expression after the equals sign is then
        // required and reported if missing.
        r = consumeTokens(b, 1, ASE_UNTIL_TIME, ASE_OP_EQ);
        p = r;
        r = r && AseExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // LOAD tran_or_transaction catalog_reference FROM string at_server_clause? general_dump_option?
    //   stripe_on_clause* with_options_clause<load_transaction_option>?
    public static boolean load_transaction_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_statement")) return false;
        if (!nextTokenIs(b, ASE_LOAD)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOAD_TRANSACTION_STATEMENT, null);
        r = consumeToken(b, ASE_LOAD);
        // The pin is set only after LOAD and the tran or transaction keyword both match. A LOAD
        // followed by anything else fails cleanly, with nothing consumed.
        r = r && tran_or_transaction(b, l + 1);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_5(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_6(b, l + 1)) && r;
        r = p && report_error_(b, load_transaction_statement_7(b, l + 1)) && r;
        // The last optional step always succeeds, so it needs no error report.
        r = p && load_transaction_statement_8(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // at_server_clause?
    private static boolean load_transaction_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_statement_5")) return false;
        at_server_clause(b, l + 1);
        return true;
    }

    // general_dump_option?
    private static boolean load_transaction_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_statement_6")) return false;
        general_dump_option(b, l + 1);
        return true;
    }

    // stripe_on_clause*
    private static boolean load_transaction_statement_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_statement_7")) return false;
        int c = current_position_(b);
        while (true) {
            if (!stripe_on_clause(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "load_transaction_statement_7", c)) break;
            c = current_position_(b);
        }
        return true;
    }

    // with_options_clause<load_transaction_option>?
    private static boolean load_transaction_statement_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "load_transaction_statement_8")) return false;
        AseGeneratedParser.with_options_clause(b, l + 1, load_transaction_option_parser_);
        return true;
    }

    // lock_table_statement ::= LOCK  TABLE  table_reference  IN  (SHARE / EXCLUSIVE)  MODE  (WAIT  ([time])?  /  NOWAIT ) ?
    public static boolean lock_table_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement")) return false;
        if (!nextTokenIs(b, ASE_LOCK)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_LOCK_TABLE_STATEMENT, null);
        // LOCK TABLE pins the statement. The table reference, IN, lock mode and MODE are each
        // reported separately if absent.
        r = consumeTokens(b, 2, ASE_LOCK, ASE_TABLE);
        p = r;
        r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
        r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
        r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
        r = p && report_error_(b, consumeToken(b, ASE_MODE)) && r;
        r = p && lock_table_statement_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // SHARE / EXCLUSIVE
    private static boolean lock_table_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_SHARE);
        if (!r) r = consumeToken(b, ASE_EXCLUSIVE);
        exit_section_(b, m, null, r);
        return r;
    }

    // (WAIT  ([time])?  /  NOWAIT ) ?
    private static boolean lock_table_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
        lock_table_statement_6_0(b, l + 1);
        return true;
    }

    // WAIT  ([time])?  /  NOWAIT
    private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // WAIT with an optional number is tried first. NOWAIT is checked only when WAIT is not
        // present.
        r = lock_table_statement_6_0_0(b, l + 1);
        if (!r) r = consumeToken(b, ASE_NOWAIT);
        exit_section_(b, m, null, r);
        return r;
    }

    // WAIT  ([time])?
    private static boolean lock_table_statement_6_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement_6_0_0")) return false;
        boolean r;
        // This section has no pin, but the number after WAIT is optional, so it fails only when
        // WAIT itself is absent.
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_WAIT);
        r = r && lock_table_statement_6_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ([time])?
    private static boolean lock_table_statement_6_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "lock_table_statement_6_0_0_1")) return false;
        // The result is ignored. A missing or non-numeric token after WAIT leaves WAIT valid on
        // its own.
        parseNumber(b, l + 1);
        return true;
    }

    /**
     * Adapters used by comma_list for the MOUNT lists. Each one forwards with the depth increased
     * by one.
     */
    static final GeneratedParserUtilBase.Parser database_mapping_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return database_mapping(b, l + 1);
        }
    };
    static final GeneratedParserUtilBase.Parser device_mapping_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return device_mapping(b, l + 1);
        }
    };
    // mount_statement ::= MOUNT  DATABASE  (ALL  |  comma_list<database_mapping>)  FROM  string  (USING  comma_list<device_mapping>)?  (WITH  LISTONLY)?
    public static boolean mount_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "mount_statement")) return false;
        if (!nextTokenIs(b, ASE_MOUNT)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, ASE_MOUNT_STATEMENT, null);
        // MOUNT DATABASE pins the statement, and every later part is reported separately when
        // missing.
        r = consumeTokens(b, 2, ASE_MOUNT, ASE_DATABASE);
        p = r;
        r = r && report_error_(b, mount_statement_2(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
        r = p && report_error_(b, parseString(b, l + 1)) && r;
        r = p && report_error_(b, mount_statement_5(b, l + 1)) && r;
        r = p && mount_statement_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // ALL  |  comma_list<database_mapping>
    private static boolean mount_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "mount_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The ALL keyword is tried before the mapping list, so ALL is never parsed as the start of
        // a database mapping.
        r = consumeToken(b, ASE_ALL);
        if (!r) r = AseGeneratedParser.comma_list(b, l + 1, database_mapping_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // (USING  comma_list<device_mapping>)?
    private static boolean mount_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "mount_statement_5")) return false;
        mount_statement_5_0(b, l + 1);
        return true;
    }

    // USING  comma_list<device_mapping>
    private static boolean mount_statement_5_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "mount_statement_5_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // There is no pin after USING, so a USING without a valid device list rolls back the whole
        // optional group.
        r = consumeToken(b, ASE_USING);
        r = r && AseGeneratedParser.comma_list(b, l + 1, device_mapping_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // ( WITH  LISTONLY )?
    private static boolean mount_statement_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "mount_statement_6")) return false;
        // Pin 0 means WITH LISTONLY is taken only as a complete pair. A lone WITH is left
        // unconsumed.
        parseTokens(b, 0, ASE_WITH, ASE_LISTONLY);
        return true;
    }

    // ON / OFF
    static boolean on_off(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "on_off")) return false;
        // Fails fast unless the next token is ON or OFF, so no section is opened for other input.
        if (!nextTokenIs(b, "", ASE_OFF, ASE_ON)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ASE_ON);
        if (!r) r = consumeToken(b, ASE_OFF);
        exit_section_(b, m, null, r);
        return r;
    }

}
