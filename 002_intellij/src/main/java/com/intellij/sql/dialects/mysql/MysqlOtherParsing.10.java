package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.dialects.mysql.MysqlElementTypes.Extra;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE;

/**
 * The pattern r = r && ... reassigns r after its last read in some rules, which this warning
 * suppression covers.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlOtherParsing {
    /**
     * <p>Implements
     * <pre>
     *   transaction_statement
     *   	: start_transaction_statement
     *   	| commit_statement
     *   	| rollback_statement
     *   	| create_savepoint_statement
     *   	| drop_savepoint_statement
     *   	| lock_tables_statement
     *   	| unlock_tables_statement
     *   	| xa_statement
     *   	;
     * </pre>
     */
    public static boolean transaction_statement(PsiBuilder b, int l) {
        // Returns false once nesting gets too deep, so deeply nested input fails here instead of
        // overflowing the stack.
        if (!recursion_guard_(b, l, "transaction_statement")) return false;
        // Alternatives are tried in order and the first success wins. A new alternative that
        // shares a leading token with an existing one must be placed with that in mind. On total
        // failure the "<transaction statement>" label names the expected element.
        Marker m = enter_section_(b, l, _NONE_, MYSQL_TRANSACTION_STATEMENT, "<transaction statement>");
        boolean r;
        r = start_transaction_statement(b, l + 1);
        if (!r) r = commit_statement(b, l + 1);
        if (!r) r = rollback_statement(b, l + 1);
        if (!r) r = create_savepoint_statement(b, l + 1);
        if (!r) r = drop_savepoint_statement(b, l + 1);
        if (!r) r = lock_tables_statement(b, l + 1);
        if (!r) r = unlock_tables_statement(b, l + 1);
        if (!r) r = xa_statement(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   uninstall_plugin_statement
     *   	: UNINSTALL PLUGIN identifier
     *   	;
     * </pre>
     */
    public static boolean uninstall_plugin_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "uninstall_plugin_statement")) return false;
        // Cheap lookahead before any marker is created, so a non-matching token costs no section
        // setup.
        if (!nextTokenIs(b, MYSQL_UNINSTALL)) return false;
        Marker m = enter_section_(b, l, _NONE_, MYSQL_UNINSTALL_PLUGIN_STATEMENT, null);
        boolean r, p;
        r = consumeTokens(b, 2, MYSQL_UNINSTALL, MYSQL_PLUGIN);
        // Pin: once UNINSTALL PLUGIN matched, the rule is committed. A missing identifier is
        // reported as an error inside this statement instead of backtracking, which is why the
        // method returns r || p.
        p = r;
        r = r && consumeIdentifier(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * <p>Implements
     * <pre>
     *   unlock_tables_statement
     *   	: UNLOCK TABLES
     *   	;
     * </pre>
     */
    public static boolean unlock_tables_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "unlock_tables_statement")) return false;
        if (!nextTokenIs(b, MYSQL_UNLOCK)) return false;
        // No pin here: UNLOCK without TABLES rolls the marker back and returns false, so no
        // partial statement is built.
        Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 2, MYSQL_UNLOCK, MYSQL_TABLES);
        exit_section_(b, m, MYSQL_UNLOCK_TABLES_STATEMENT, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   use_schema_statement
     *   	: USE schema_reference
     *   	;
     * </pre>
     */
    public static boolean use_schema_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "use_schema_statement")) return false;
        if (!nextTokenIs(b, MYSQL_USE)) return false;
        Marker m = enter_section_(b, l, _NONE_, MYSQL_USE_SCHEMA_STATEMENT, null);
        boolean r, p;
        r = consumeToken(b, MYSQL_USE);
        // Pin on USE: a bad or missing schema reference still yields a use-schema statement with
        // an error, and the method returns true.
        p = r;
        r = r && parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /**
     * <p>Implements
     * <pre>
     *   variable_assignment
     *   	: (system_var !DOT | expression) set_assignment_left
     *   	;
     * </pre>
     */
    static boolean variable_assignment(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = variable_assignment_0(b, l + 1);
        r = r && set_assignment_left(b, l + 1);
        // A null element type means a successful match leaves no node of its own. The consumed
        // tokens attach to the enclosing element.
        exit_section_(b, m, null, r);
        return r;
    }

    // (system_var !DOT | expression)
    private static boolean variable_assignment_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = variable_assignment_0_0(b, l + 1);
        // Only reached when the system_var branch failed, including when a DOT followed it. The
        // rolled-back input is parsed from its start again.
        if (!r) r = parseSimpleExpression(b, l + 1, 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // system_var !DOT
    private static boolean variable_assignment_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = system_var(b, l + 1);
        r = r && variable_assignment_0_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !DOT
    private static boolean variable_assignment_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_assignment_0_0_1")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        boolean r;
        // Negative lookahead: the _NOT_ section rolls back whatever is consumed here, so a DOT is
        // only tested, never eaten. If one follows system_var, this branch fails and the caller
        // re-reads the same input as an expression.
        r = !consumeToken(b, MYSQL_DOT);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   variable_assignment_list
     *   	: comma_list(variable_assignment)
     *   	;
     * </pre>
     */
    static boolean variable_assignment_list(PsiBuilder b, int l) {
        // variable_assignment_parser_ lets comma_list call variable_assignment once per item. That
        // object adds another level on top of the l + 1 passed here.
        return MysqlGeneratedParser.comma_list(b, l + 1, variable_assignment_parser_);
    }

    /**
     * <p>Implements
     * <pre>
     *   with_read_lock
     *   	: WITH READ LOCK
     *   	;
     * </pre>
     */
    static boolean with_read_lock(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "with_read_lock")) return false;
        // The parseTokens result is dropped and true is always returned, so this rule never fails.
        // Callers cannot tell from the result whether WITH READ LOCK was present.
        parseTokens(b, 0, MYSQL_WITH, MYSQL_READ, MYSQL_LOCK);
        return true;
    }

    /**
     * <p>Implements
     * <pre>
     *   xa_statement
     *   	: XA xa_statement_inner
     *   	;
     * </pre>
     */
    public static boolean xa_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement")) return false;
        if (!nextTokenIs(b, MYSQL_XA)) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Not pinned: XA followed by an unknown word fails the whole rule and rolls back. Control
        // then returns to transaction_statement, which has no other XA branch.
        r = consumeToken(b, MYSQL_XA);
        r = r && xa_statement_inner(b, l + 1);
        exit_section_(b, m, MYSQL_XA_STATEMENT, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   xa_statement_inner
     *   	: (START | BEGIN) xid (JOIN | RESUME)?
     *   	| END xid (SUSPEND (FOR MIGRATE)?)?
     *   	| PREPARE xid
     *   	| COMMIT xid (ONE PHASE)?
     *   	| ROLLBACK xid
     *   	| RECOVER
     *   	;
     * </pre>
     */
    static boolean xa_statement_inner(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = xa_statement_inner_0(b, l + 1);
        if (!r) r = xa_statement_inner_1(b, l + 1);
        if (!r) r = xa_statement_inner_2(b, l + 1);
        if (!r) r = xa_statement_inner_3(b, l + 1);
        if (!r) r = xa_statement_inner_4(b, l + 1);
        // RECOVER takes no xid. Every branch here starts with its own keyword, so the order does
        // not change which one matches.
        if (!r) r = consumeToken(b, MYSQL_RECOVER);
        exit_section_(b, m, null, r);
        return r;
    }

    // (START | BEGIN) xid (JOIN | RESUME)?
    private static boolean xa_statement_inner_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = xa_statement_inner_0_0(b, l + 1);
        r = r && xid(b, l + 1);
        r = r && xa_statement_inner_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // START | BEGIN
    private static boolean xa_statement_inner_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_START);
        if (!r) r = consumeToken(b, MYSQL_BEGIN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (JOIN | RESUME)?
    private static boolean xa_statement_inner_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_2")) return false;
        // Optional group: the inner result is discarded, so a trailing word other than JOIN or
        // RESUME is left unconsumed rather than failing the statement.
        xa_statement_inner_0_2_0(b, l + 1);
        return true;
    }

    // JOIN | RESUME
    private static boolean xa_statement_inner_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_JOIN);
        if (!r) r = consumeToken(b, MYSQL_RESUME);
        exit_section_(b, m, null, r);
        return r;
    }

    // END xid (SUSPEND (FOR MIGRATE)?)?
    private static boolean xa_statement_inner_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_END);
        r = r && xid(b, l + 1);
        r = r && xa_statement_inner_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (SUSPEND (FOR MIGRATE)?)?
    private static boolean xa_statement_inner_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2")) return false;
        xa_statement_inner_1_2_0(b, l + 1);
        return true;
    }

    // SUSPEND (FOR MIGRATE)?
    private static boolean xa_statement_inner_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_SUSPEND);
        r = r && xa_statement_inner_1_2_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (FOR MIGRATE)?
    private static boolean xa_statement_inner_1_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_1_2_0_1")) return false;
        // FOR MIGRATE is only tried after SUSPEND matched. Its absence still succeeds.
        parseTokens(b, 0, MYSQL_FOR, MYSQL_MIGRATE);
        return true;
    }

    // PREPARE xid
    private static boolean xa_statement_inner_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_2")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_PREPARE);
        r = r && xid(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // COMMIT xid (ONE PHASE)?
    private static boolean xa_statement_inner_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_3")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_COMMIT);
        r = r && xid(b, l + 1);
        r = r && xa_statement_inner_3_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (ONE PHASE)?
    private static boolean xa_statement_inner_3_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_3_2")) return false;
        // ONE PHASE is optional, so COMMIT xid alone is accepted.
        parseTokens(b, 0, MYSQL_ONE, MYSQL_PHASE);
        return true;
    }

    // ROLLBACK xid
    private static boolean xa_statement_inner_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xa_statement_inner_4")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_ROLLBACK);
        r = r && xid(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   xid
     *   	: string (COMMA string (COMMA number)?)?
     *   	;
     * </pre>
     */
    public static boolean xid(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid")) return false;
        // The "<xid>" label is what parse errors name when no string starts here. For example, 'a'
        // / 'a','b' / 'a','b',1 are accepted. With 'a',1 the optional tail rolls back, xid still
        // succeeds, and ", 1" is left for the caller.
        Marker m = enter_section_(b, l, _NONE_, MYSQL_GENERIC_ELEMENT, "<xid>");
        boolean r;
        r = parseString(b, l + 1);
        r = r && xid_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // (COMMA string (COMMA number)?)?
    private static boolean xid_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1")) return false;
        // The result is ignored on purpose: the tail is optional, and a failed attempt has already
        // rolled back its own tokens.
        xid_1_0(b, l + 1);
        return true;
    }

    // COMMA string (COMMA number)?
    private static boolean xid_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_COMMA);
        r = r && parseString(b, l + 1);
        r = r && xid_1_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (COMMA number)?
    private static boolean xid_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0_2")) return false;
        xid_1_0_2_0(b, l + 1);
        return true;
    }

    // COMMA number
    private static boolean xid_1_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "xid_1_0_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_COMMA);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /**
     * <p>Implements
     * <pre>
     *   zero_one
     *   	: '0'
     *   	| '1'
     *   	;
     * </pre>
     */
    static boolean zero_one(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "zero_one")) return false;
        Marker m = enter_section_(b);
        boolean r;
        // Tokens are matched by their text "0" or "1", not by element type.
        r = consumeToken(b, "0");
        if (!r) r = consumeToken(b, "1");
        exit_section_(b, m, null, r);
        return r;
    }

    // These Parser objects let rules be passed to list combinators. Each forwards with l + 1, so
    // nesting depth keeps counting through the indirection.
    static final Parser statement_information_item_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return statement_information_item(b, l + 1);
        }
    };
    static final Parser server_ref_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return parseReference(b, l + 1, Extra.MYSQL_SERVER_REFERENCE);
        }
    };
    static final Parser condition_information_item_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return condition_information_item(b, l + 1);
        }
    };
    static final Parser master_option_clause_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return master_option_clause(b, l + 1);
        }
    };
    static final Parser slave_thread_type_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return slave_thread_type(b, l + 1);
        }
    };
    static final Parser reset_option_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return reset_option(b, l + 1);
        }
    };
    static final Parser flush_option_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return flush_option(b, l + 1);
        }
    };
    static final Parser load_tbl_index_list_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return load_tbl_index_list(b, l + 1);
        }
    };
    static final Parser cache_tbl_index_list_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return cache_tbl_index_list(b, l + 1);
        }
    };
    static final Parser lock_tables_statement_2_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return lock_tables_statement_2_0(b, l + 1);
        }
    };
    static final Parser describe_statement_1_0_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return describe_statement_1_0(b, l + 1);
        }
    };
    static final Parser profile_type_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return profile_type(b, l + 1);
        }
    };
    static final Parser variable_assignment_parser_ = new Parser() {
        public boolean parse(PsiBuilder b, int l) {
            return variable_assignment(b, l + 1);
        }
    };
}
