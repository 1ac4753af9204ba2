/*
 * Recursive-descent rules for the procedural part of the MSSQL dialect: blocks, TRY/CATCH,
 * control-flow statements, variable, table, cursor and condition declarations, cursor commands,
 * and the headers and bodies of CREATE PROCEDURE and CREATE FUNCTION. Every rule reads from the
 * shared PsiBuilder b and takes a nesting level l, which it passes on as l + 1 so recursion_guard_
 * can stop runaway recursion. Each rule returns whether it matched. A marker opened by
 * enter_section_ is closed by exit_section_, which either builds a node of the given element type
 * or gives the tokens back on failure, unless the rule has reached its pin. Statement bodies loop
 * back into the dialect's general statement rule through pl_statement, while expressions, queries,
 * types and references come from the other Mssql*Parsing classes and the util helpers.
 */
package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_ASSEMBLY_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlElementTypes.Extra.MSSQL_CONDITION_REFERENCE;
import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CURSOR_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_LABEL_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE;

/**
 * Holds only static state and static rule methods. The public rules can be called from outside the
 * class, and the private ones are pieces of a single grammar line each. Every method expects the
 * PsiBuilder to be positioned at the token where its construct may start, and on failure before a
 * pin it leaves the position where it found it.
 */
public class MssqlPlParsing {
    /**
     * These constants wrap rules as GeneratedParserUtilBase.Parser objects, so helpers that take a
     * Parser, such as opt_seq, opt_pin_prefix, comma_list and p_opt_list, can call back into this
     * class. Every lambda passes p + 1, so the callee sees one more nesting level. The first two
     * only consume a bare INSENSITIVE or SCROLL token and open no guard or marker of their own.
     */
    static final Parser cursor_definition_1_0_0_parser_ = (PsiBuilder b, int p) -> consumeToken(b, MSSQL_INSENSITIVE);
    static final Parser cursor_definition_1_0_1_parser_ = (PsiBuilder b, int p) -> consumeToken(b, MSSQL_SCROLL);
    /**
     * Sequence of the INSENSITIVE and SCROLL parsers handed to opt_seq. cursor_definition passes
     * it as the prefix argument of opt_pin_prefix to cover the keyword part that may come before
     * cursor_value.
     */
    static final Parser cursor_definition_1_0_parser_ = (PsiBuilder b, int p) -> MssqlGeneratedParser.opt_seq(b, p + 1,
            cursor_definition_1_0_0_parser_, cursor_definition_1_0_1_parser_);
    static final Parser cursor_for_query_parser_ = (PsiBuilder b, int p) -> cursor_for_query(b, p + 1);
    static final Parser cursor_value_1_0_parser_ = (PsiBuilder b, int p) -> cursor_value_1_0(b, p + 1);
    static final Parser cursor_value_parser_ = (PsiBuilder b, int p) -> cursor_value(b, p + 1);
    static final Parser declare_statement_1_3_0_parser_ = (PsiBuilder b, int p) -> declare_statement_1_3_0(b, p + 1);
    static final Parser function_option_parser_ = (PsiBuilder b, int p) -> function_option(b, p + 1);
    static final Parser function_parameter_definition_parser_ = (PsiBuilder b, int p) -> function_parameter_definition(b, p + 1);
    static final Parser pl_statement_with_separator_parser_ = (PsiBuilder b, int p) -> pl_statement_with_separator(b, p + 1);
    static final Parser procedure_option_parser_ = (PsiBuilder b, int p) -> procedure_option(b, p + 1);
    static final Parser procedure_parameter_definition_parser_ = (PsiBuilder b, int p) -> procedure_parameter_definition(b, p + 1);
    static final Parser raise_option_parser_ = (PsiBuilder b, int p) -> raise_option(b, p + 1);
    /**
     * Unlike the other adapters, this one calls parseReference directly. As a result, each element
     * of a FETCH ... INTO list becomes an SQL_VARIABLE_REFERENCE without a named rule in between.
     */
    static final Parser variable_ref_parser_ = (PsiBuilder b, int p) -> parseReference(b, p + 1, SQL_VARIABLE_REFERENCE);

    /*
     * ASSEMBLY_CLASS_METHOD ::= ASSEMBLY DOT CLASS DOT METHOD
     */
    static boolean assembly_class_method(PsiBuilder b, int l) {
        // This is the pattern shared by every pinned rule in this class. r tracks whether
        // everything so far matched, and p records that the pin point was reached. After the pin,
        // each later part is still parsed, because its call sits before the trailing && r, and
        // report_error_ logs the miss at that spot. exit_section_ with p set keeps the consumed
        // tokens, and the method returns r || p, so callers treat a pinned partial match as taken.
        if (!recursion_guard_(b, l, "assembly_class_method")) return false;
        // This is a _NONE_ frame with no element type, so no node of its own is built. The
        // assembly reference and the identifiers end up directly under the caller's node, such as
        // the external method clause.
        Marker m = enter_section_(b, l, _NONE_);
        boolean r = parseReference(b, l + 1, MSSQL_ASSEMBLY_REFERENCE);
        r = r && consumeToken(b, MSSQL_DOT);
        // Example: for "asm.cls" with no second dot, the pin passes after "asm.". The class
        // identifier is consumed, and the missing DOT is reported. The method identifier is still
        // tried, r ends false but p is true, so the partial match is kept and true is returned.
        boolean p = r; // pin = 2
        r = r && report_error_(b, consumeIdentifier(b, l + 1));
        r = p && report_error_(b, consumeToken(b, MSSQL_DOT)) && r;
        r = p && consumeIdentifier(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * ASSEMBLY_OPT_CLASS ::= ASSEMBLY assembly_opt_class_1?
     */
    static boolean assembly_opt_class(PsiBuilder b, int l) {
        // This rule is not pinned, so if the assembly reference fails, nothing stays consumed. The
        // class part is optional and cannot fail this rule, so "asm" and "asm.cls" both succeed.
        if (!recursion_guard_(b, l, "assembly_opt_class")) return false;
        Marker m = enter_section_(b);
        boolean r = parseReference(b, l + 1, MSSQL_ASSEMBLY_REFERENCE) && assembly_opt_class_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // assembly_opt_class_1?
    private static boolean assembly_opt_class_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assembly_opt_class_1")) return false;
        // The result is ignored on purpose. A DOT without a following identifier is given back by
        // the marker in assembly_opt_class_1_0, so the DOT stays for whatever the caller parses
        // next.
        assembly_opt_class_1_0(b, l + 1);
        return true;
    }

    // DOT CLASS
    private static boolean assembly_opt_class_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "assembly_opt_class_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_DOT) && consumeIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * BATCH_STATEMENT ::= block_statement | declare_statement | cf_statement | open_cursor_statement
     *     | close_cursor_statement | deallocate_cursor_statement | fetch_cursor_statement
     *     | !(reserved keyword | GO) procedure_call_statement
     */
    static boolean batch_statement(PsiBuilder b, int l) {
        // This is an ordered choice where the first success wins, and a failed alternative that
        // did not reach its pin restores the position through its own marker. block_statement
        // comes before cf_statement but refuses BEGIN TRY. For "BEGIN TRY ... END TRY BEGIN CATCH
        // ... END CATCH", block_statement rolls back before its pin, declare_statement fails on
        // BEGIN, and try_catch_statement inside cf_statement takes it.
        if (!recursion_guard_(b, l, "batch_statement")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = block_statement(b, l + 1);
        if (!r) r = declare_statement(b, l + 1);
        if (!r) r = cf_statement(b, l + 1);
        if (!r) r = open_cursor_statement(b, l + 1);
        if (!r) r = close_cursor_statement(b, l + 1);
        if (!r) r = deallocate_cursor_statement(b, l + 1);
        if (!r) r = fetch_cursor_statement(b, l + 1);
        // A procedure call is the last resort. It needs no leading keyword of its own, so it is
        // tried only after every keyword-led statement kind above has failed, and it is guarded by
        // a negative lookahead.
        if (!r) r = batch_statement_7(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !(reserved keyword | GO) procedure_call_statement
    private static boolean batch_statement_7(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "batch_statement_7")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = batch_statement_7_0(b, l + 1);
        r = r && procedure_call_statement(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !(reserved keyword | GO)
    private static boolean batch_statement_7_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "batch_statement_7_0")) return false;
        // This is a _NOT_ frame. The inner attempt is always rolled back, so the predicate never
        // consumes tokens. It inverts the result, letting batch_statement_7 go on only when the
        // next token is accepted neither by reservedKeywordCondition nor as GO, so
        // procedure_call_statement starts at that same token.
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !batch_statement_7_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // reserved keyword | GO
    private static boolean batch_statement_7_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "batch_statement_7_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = reservedKeywordCondition(b, l + 1);
        if (!r) r = consumeToken(b, MSSQL_GO);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * BLOCK_STATEMENT ::= BEGIN !TRY pl_statement_list END
     */
    public static boolean block_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "block_statement")) return false;
        // This is a cheap first-token test that leaves before any frame is opened when BEGIN is
        // absent. It also records BEGIN as an expected token for error messages.
        if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_BLOCK_STATEMENT, null);
        r = consumeToken(b, MSSQL_BEGIN);
        r = r && block_statement_1(b, l + 1);
        // The pin sits after BEGIN and the !TRY check. A "BEGIN" whose statements are not closed
        // by END is kept as a block with an END error rather than reparsed. "BEGIN TRY" never gets
        // here, so it stays free for try_catch_statement.
        p = r; // pin = 2
        // pl_statement_list succeeds even on zero statements, so "BEGIN END" parses as an empty
        // block. The wrapper can only report something here if the recursion guard trips inside
        // the list.
        r = r && report_error_(b, pl_statement_list(b, l + 1));
        r = p && consumeToken(b, MSSQL_END) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // !TRY
    private static boolean block_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "block_statement_1")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        // A TRY token is consumed only inside the _NOT_ frame, which rolls it back afterwards. The
        // rule yields the negation, so BEGIN followed by TRY makes block_statement fail before its
        // pin.
        boolean r = !consumeToken(b, MSSQL_TRY);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * BREAK_STATEMENT ::= BREAK
     */
    public static boolean break_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "break_statement")) return false;
        if (!nextTokenIs(b, MSSQL_BREAK)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MSSQL_BREAK);
        // This is a plain marker section with no frame. On success exit_section_ wraps the single
        // BREAK token in an MSSQL_BREAK_STATEMENT node, and on failure nothing was consumed.
        // continue_statement has the same shape.
        exit_section_(b, m, MSSQL_BREAK_STATEMENT, r);
        return r;
    }

    /*
     * CATCH_CLAUSE ::= BEGIN CATCH pl_statement_list END CATCH
     */
    public static boolean catch_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "catch_clause")) return false;
        // The BEGIN check is shared with block_statement and try_catch_statement. In this class,
        // catch_clause is only called from try_catch_statement after END TRY, where a BEGIN is
        // expected to open the catch part.
        if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CATCH_CLAUSE, null);
        // Pin 1 inside consumeTokens commits once BEGIN matches, so a BEGIN without CATCH is
        // reported as a missing CATCH rather than given back. The rule's own pin then follows from
        // r.
        r = consumeTokens(b, 1, MSSQL_BEGIN, MSSQL_CATCH);
        p = r; // pin = 1
        r = r && report_error_(b, pl_statement_list(b, l + 1));
        // A negative pin makes consumeTokens report each missing token of the closing END CATCH
        // pair. The end of the catch body is therefore flagged even when only CATCH is absent.
        r = p && report_error_(b, consumeTokens(b, -1, MSSQL_END, MSSQL_CATCH)) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * CF_STATEMENT ::= if_statement | break_statement | continue_statement | goto_statement
     *     | try_catch_statement | waitfor_statement | while_loop_statement | return_statement
     *     | raise_statement | throw_statement
     */
    public static boolean cf_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cf_statement")) return false;
        boolean r;
        // The frame is typed MSSQL_CF_STATEMENT and opened with _COLLAPSE_. Its frame name "<cf
        // statement>" is what error messages offer when no alternative matches.
        Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_CF_STATEMENT, "<cf statement>");
        // Every alternative starts with a nextTokenIs check on its own leading keyword, and those
        // keywords are all distinct (IF, BREAK, CONTINUE, GOTO, BEGIN, WAITFOR, WHILE, RETURN,
        // RAISERROR, THROW). The order therefore does not change which one matches, and a miss
        // costs one token test each.
        r = if_statement(b, l + 1);
        if (!r) r = break_statement(b, l + 1);
        if (!r) r = continue_statement(b, l + 1);
        if (!r) r = goto_statement(b, l + 1);
        if (!r) r = try_catch_statement(b, l + 1);
        if (!r) r = waitfor_statement(b, l + 1);
        if (!r) r = while_loop_statement(b, l + 1);
        if (!r) r = return_statement(b, l + 1);
        if (!r) r = raise_statement(b, l + 1);
        if (!r) r = throw_statement(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * CLOSE_CURSOR_STATEMENT ::= CLOSE GLOBAL? cursor_reference
     */
    public static boolean close_cursor_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "close_cursor_statement")) return false;
        if (!nextTokenIs(b, MSSQL_CLOSE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CLOSE_CURSOR_STATEMENT, null);
        r = consumeToken(b, MSSQL_CLOSE);
        // The pin is right after CLOSE, so "CLOSE" followed by something that is not a cursor
        // reference keeps the statement node and reports the missing reference. The optional
        // GLOBAL step can only fail through its recursion guard.
        p = r; // pin = 1
        r = r && report_error_(b, close_cursor_statement_1(b, l + 1));
        r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GLOBAL?
    private static boolean close_cursor_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "close_cursor_statement_1")) return false;
        consumeToken(b, MSSQL_GLOBAL);
        return true;
    }

    /*
     * CONDITION_DEFINITION ::= condition_reference CONDITION FOR condition_definition_3
     */
    public static boolean condition_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "condition_definition")) return false;
        boolean r, p;
        // There is no nextTokenIs shortcut, because the rule starts with a reference.
        // declare_statement_1 tries it after local_table_definition and cursor_definition have
        // failed, so a plain name not followed by CONDITION rolls back here.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CONDITION_DEFINITION, "<condition definition>");
        r = parseReference(b, l + 1, MSSQL_CONDITION_REFERENCE);
        // consumeTokens with pin 1 commits as soon as CONDITION matches, so a missing FOR is
        // reported instead of failing. p then becomes true and the value part after it is required
        // but no longer rolls the definition back.
        r = r && consumeTokens(b, 1, MSSQL_CONDITION, MSSQL_FOR);
        p = r; // pin = 2
        r = r && condition_definition_3(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // sqlstate_clause | number
    private static boolean condition_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "condition_definition_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The SQLSTATE form comes first. sqlstate_clause begins with a nextTokenIs test on
        // SQLSTATE, so a plain number falls through to parseNumber after one token check.
        r = sqlstate_clause(b, l + 1);
        if (!r) r = parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CONTINUE_STATEMENT ::= CONTINUE
     */
    public static boolean continue_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "continue_statement")) return false;
        if (!nextTokenIs(b, MSSQL_CONTINUE)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MSSQL_CONTINUE);
        exit_section_(b, m, MSSQL_CONTINUE_STATEMENT, r);
        return r;
    }

    /*
     * CREATE_FUNCTION_AS_SELECT_TAIL ::= RETURNS returns_table_type
     */
    public static boolean create_function_as_select_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_function_as_select_tail")) return false;
        if (!nextTokenIs(b, MSSQL_RETURNS)) return false;
        boolean r;
        // This is a plain section with no pin of its own. If returns_table_type fails before its
        // pin at RETURN, this marker gives back RETURNS too, so create_function_statement_5 can
        // retry the same RETURNS with ordinary_function_tail. Example: "RETURNS int AS BEGIN ...
        // END" fails the TABLE test here and is reparsed as an ordinary tail.
        Marker m = enter_section_(b);
        r = consumeToken(b, MSSQL_RETURNS);
        r = r && returns_table_type(b, l + 1);
        // The node is typed MSSQL_RETURNS_CLAUSE, the same type returns_clause builds. Both
        // function tails therefore expose their RETURNS part as the same kind of node.
        exit_section_(b, m, MSSQL_RETURNS_CLAUSE, r);
        return r;
    }

    /*
     * CREATE_FUNCTION_STATEMENT ::= CREATE or_alter? FUNCTION function_reference function_parameter_list create_function_statement_5
     */
    public static boolean create_function_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_function_statement")) return false;
        if (!nextTokenIs(b, MSSQL_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_FUNCTION_STATEMENT, null);
        // Everything up to and including the function reference must match before the pin. "CREATE
        // TABLE" or "CREATE PROCEDURE" fails at the FUNCTION token, and the frame gives CREATE
        // back so another CREATE rule can try.
        r = consumeToken(b, MSSQL_CREATE);
        r = r && create_function_statement_1(b, l + 1);
        r = r && consumeToken(b, MSSQL_FUNCTION);
        r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
        p = r; // pin = 4
        // function_parameter_list insists on a LEFT_PAREN. "CREATE FUNCTION f RETURNS int ..."
        // therefore reports a missing parameter list here, yet the tail is still parsed because
        // the call sits before && r.
        r = r && report_error_(b, function_parameter_list(b, l + 1));
        r = p && create_function_statement_5(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // or_alter?
    private static boolean create_function_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
        // The result is ignored. OR without ALTER is given back by or_alter, and then the FUNCTION
        // token test in the caller fails on OR.
        or_alter(b, l + 1);
        return true;
    }

    // create_function_as_select_tail | ordinary_function_tail
    private static boolean create_function_statement_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Both tails start with RETURNS. The inline table form needs TABLE ... RETURN and, until
        // RETURN is seen, rolls back far enough for ordinary_function_tail to start again at
        // RETURNS.
        r = create_function_as_select_tail(b, l + 1);
        if (!r) r = ordinary_function_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CREATE_PROCEDURE_STATEMENT ::= CREATE or_alter? (PROCEDURE|PROC) procedure_reference create_procedure_tail
     */
    public static boolean create_procedure_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
        if (!nextTokenIs(b, MSSQL_CREATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CREATE_PROCEDURE_STATEMENT, null);
        // Before the pin, a CREATE not followed by an optional OR ALTER and then PROCEDURE or PROC
        // gives all its tokens back.
        r = consumeToken(b, MSSQL_CREATE);
        r = r && create_procedure_statement_1(b, l + 1);
        r = r && create_procedure_statement_2(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
        // After the pin, r is decided by create_procedure_tail. That rule pins before reading
        // anything and therefore returns true whenever its recursion guard passes, so a CREATE
        // PROC that reaches this point is always accepted, with errors reported inside the tail.
        p = r; // pin = 4
        r = r && create_procedure_tail(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // or_alter?
    private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_statement_1")) return false;
        or_alter(b, l + 1);
        return true;
    }

    // PROCEDURE|PROC
    private static boolean create_procedure_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_statement_2")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_PROCEDURE);
        if (!r) r = consumeToken(b, MSSQL_PROC);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CREATE_PROCEDURE_TAIL ::= version_spec_opt create_procedure_tail_2? create_procedure_tail_3? create_procedure_tail_4? AS create_procedure_tail_6
     */
    static boolean create_procedure_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_tail")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // create_procedure_tail_0 always returns true, so p is set before any token is read. From
        // here every missing part is reported, and the rule returns true with whatever it
        // consumed. Example: "CREATE PROC p @a int AS SELECT 1" runs version_spec_opt, hands "@a
        // int" to procedure_parameter_list, skips the options and FOR REPLICATION, consumes AS and
        // parses the rest as the body.
        r = create_procedure_tail_0(b, l + 1);
        p = r; // pin = 1
        r = r && report_error_(b, MssqlDdlParsing.version_spec_opt(b, l + 1));
        r = p && report_error_(b, create_procedure_tail_2(b, l + 1)) && r;
        r = p && report_error_(b, create_procedure_tail_3(b, l + 1)) && r;
        r = p && report_error_(b, create_procedure_tail_4(b, l + 1)) && r;
        // AS is wrapped in report_error_, so a missing AS is flagged while the body is still
        // parsed, and r turns false.
        r = p && report_error_(b, consumeToken(b, MSSQL_AS)) && r;
        r = p && create_procedure_tail_6(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    private static boolean create_procedure_tail_0(PsiBuilder b, int l) {
        // An empty element that always matches. It gives the pin in create_procedure_tail a first
        // element that consumes nothing, which is why that rule is committed on entry.
        return true;
    }

    // procedure_parameter_list?
    private static boolean create_procedure_tail_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_tail_2")) return false;
        // The result is ignored. procedure_parameter_list refuses to start at AS, FOR or WITH, so
        // a procedure without parameters simply skips this step.
        procedure_parameter_list(b, l + 1);
        return true;
    }

    // procedure_with_options_clause?
    private static boolean create_procedure_tail_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_tail_3")) return false;
        procedure_with_options_clause(b, l + 1);
        return true;
    }

    // (FOR REPLICATION)?
    private static boolean create_procedure_tail_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_tail_4")) return false;
        // parseTokens with pin 1 commits once FOR is read. A FOR not followed by REPLICATION is
        // therefore reported rather than handed back, while with no FOR at all the optional group
        // is skipped.
        parseTokens(b, 1, MSSQL_FOR, MSSQL_REPLICATION);
        return true;
    }

    // external_method_clause | block_statement | pl_statement_list
    private static boolean create_procedure_tail_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "create_procedure_tail_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The alternatives are ordered. external_method_clause and block_statement each test their
        // leading token first, and pl_statement_list comes last because it matches even zero
        // statements, so this choice cannot fail once the guard passes. A body that starts with
        // BEGIN (not BEGIN TRY) is taken as one block_statement, while BEGIN TRY falls to
        // pl_statement_list.
        r = external_method_clause(b, l + 1);
        if (!r) r = block_statement(b, l + 1);
        if (!r) r = pl_statement_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CURSOR_DEFINITION ::= cursor_reference INSENSITIVE? SCROLL? cursor_value
     */
    public static boolean cursor_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_definition")) return false;
        boolean r;
        // There is no pin, and the frame is _COLLAPSE_ typed MSSQL_CURSOR_DEFINITION. If the
        // reference or the keyword prefix and cursor_value part fails, the frame rolls everything
        // back and declare_statement_1 moves on to condition_definition and then the comma list.
        Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_CURSOR_DEFINITION, "<cursor definition>");
        r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
        // opt_pin_prefix receives the INSENSITIVE/SCROLL sequence as its prefix and
        // cursor_value_parser_ as the part after it. Both are the Parser constants at the top of
        // the class.
        r = r && MssqlGeneratedParser.opt_pin_prefix(b, l + 1, cursor_definition_1_0_parser_, cursor_value_parser_);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // INSENSITIVE
    private static boolean cursor_definition_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_definition_0_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_INSENSITIVE);
        exit_section_(b, m, null, r);
        return r;
    }

    // SCROLL
    private static boolean cursor_definition_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_definition_0_0_1")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_SCROLL);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CURSOR_FOR_CLAUSE ::= FOR cursor_for_clause_1
     */
    public static boolean cursor_for_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_clause")) return false;
        if (!nextTokenIs(b, MSSQL_FOR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CURSOR_FOR_CLAUSE, null);
        r = consumeToken(b, MSSQL_FOR);
        // The pin is at FOR. After the cursor query, a FOR that is followed by neither READ ONLY
        // nor UPDATE is kept as an erroneous clause instead of being given back.
        p = r; // pin = 1
        r = r && cursor_for_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // READ ONLY | cursor_for_clause_1_1
    private static boolean cursor_for_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // parseTokens with pin 0 needs both READ and ONLY. A lone READ is given back by its own
        // marker before the UPDATE form is tried.
        r = parseTokens(b, 0, MSSQL_READ, MSSQL_ONLY);
        if (!r) r = cursor_for_clause_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // UPDATE cursor_for_clause_1_1_1
    private static boolean cursor_for_clause_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_clause_1_1")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_UPDATE);
        r = r && cursor_for_clause_1_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // (OF column_list)?
    private static boolean cursor_for_clause_1_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_clause_1_1_1")) return false;
        // OF column_list is optional, so "FOR UPDATE" alone succeeds. "FOR UPDATE OF" with a
        // failing column_list rolls OF back and leaves it unconsumed.
        cursor_for_clause_1_1_1_0(b, l + 1);
        return true;
    }

    // OF column_list
    private static boolean cursor_for_clause_1_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_clause_1_1_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_OF);
        r = r && MssqlGeneratedParser.column_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // FOR top_query_expression cursor_for_clause?
    static boolean cursor_for_query(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_query")) return false;
        if (!nextTokenIs(b, MSSQL_FOR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, MSSQL_FOR);
        // The pin is at the first FOR. The query is parsed through withOn with the "CURSOR_DEF"
        // key around MssqlDmlParsing.top_query_expression_parser_. If the query is missing, the
        // error is reported and the trailing clause is still tried.
        p = r; // pin = 1
        r = r && report_error_(b, withOn(b, l + 1, "CURSOR_DEF", MssqlDmlParsing.top_query_expression_parser_));
        // Tokens left after the query are offered to the optional cursor_for_clause, which needs a
        // FOR of its own. This step can only fail through its recursion guard.
        r = p && cursor_for_query_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // cursor_for_clause?
    private static boolean cursor_for_query_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_for_query_2")) return false;
        cursor_for_clause(b, l + 1);
        return true;
    }

    /*
     * CURSOR_OPTION ::= LOCAL | GLOBAL | FORWARD_ONLY | SCROLL_LOCKS | STATIC | KEYSET | DYNAMIC | FAST_FORWARD | READ_ONLY | SCROLL | OPTIMISTIC | TYPE_WARNING
     */
    static boolean cursor_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each alternative is one distinct keyword, so exactly one option is consumed per call,
        // and a miss consumes nothing. Repetition is done by cursor_value_1_0.
        r = consumeToken(b, MSSQL_LOCAL);
        if (!r) r = consumeToken(b, MSSQL_GLOBAL);
        if (!r) r = consumeToken(b, MSSQL_FORWARD_ONLY);
        if (!r) r = consumeToken(b, MSSQL_SCROLL_LOCKS);
        if (!r) r = consumeToken(b, MSSQL_STATIC);
        if (!r) r = consumeToken(b, MSSQL_KEYSET);
        if (!r) r = consumeToken(b, MSSQL_DYNAMIC);
        if (!r) r = consumeToken(b, MSSQL_FAST_FORWARD);
        if (!r) r = consumeToken(b, MSSQL_READ_ONLY);
        if (!r) r = consumeToken(b, MSSQL_SCROLL);
        if (!r) r = consumeToken(b, MSSQL_OPTIMISTIC);
        if (!r) r = consumeToken(b, MSSQL_TYPE_WARNING);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * CURSOR_VALUE ::= CURSOR (cursor_value_1_0 cursor_for_query)|cursor_for_query
     */
    static boolean cursor_value(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_value")) return false;
        if (!nextTokenIs(b, MSSQL_CURSOR)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // CURSOR is required and checked up front. opt_pin_prefix then gets the option list as the
        // prefix and cursor_for_query as the part after it. The section is plain, so a failure
        // there gives CURSOR back as well.
        r = consumeToken(b, MSSQL_CURSOR);
        r = r && MssqlGeneratedParser.opt_pin_prefix(b, l + 1, cursor_value_1_0_parser_, cursor_for_query_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // cursor_option+
    private static boolean cursor_value_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "cursor_value_1_0")) return false;
        Marker m = enter_section_(b);
        // This is a one-or-more loop. The first option is required and alone decides r, and later
        // ones are read while cursor_option succeeds. empty_element_parsed_guard_ ends the loop if
        // an iteration did not move the position. Example: "LOCAL FORWARD_ONLY STATIC FOR" reads
        // three options and stops at FOR.
        boolean r = cursor_option(b, l + 1);
        int p;
        while (r) {
            p = current_position_(b);
            if (!(cursor_option(b, l + 1) && empty_element_parsed_guard_(b, "cursor_value_1_0", p))) break;
        }
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * DEALLOCATE_CURSOR_STATEMENT ::= DEALLOCATE GLOBAL? cursor_reference
     */
    public static boolean deallocate_cursor_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "deallocate_cursor_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DEALLOCATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_DEALLOCATE_CURSOR_STATEMENT, null);
        r = consumeToken(b, MSSQL_DEALLOCATE);
        // Same shape as close_cursor_statement and open_cursor_statement; only the leading keyword
        // and the node type MSSQL_DEALLOCATE_CURSOR_STATEMENT differ. After the pin at DEALLOCATE,
        // a missing cursor reference is reported rather than rolled back.
        p = r; // pin = 1
        r = r && report_error_(b, deallocate_cursor_statement_1(b, l + 1));
        r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GLOBAL?
    private static boolean deallocate_cursor_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "deallocate_cursor_statement_1")) return false;
        consumeToken(b, MSSQL_GLOBAL);
        return true;
    }

    /*
     * DECLARE_STATEMENT ::= DECLARE declare_statement_1
     * pin: 1
     */
    public static boolean declare_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_statement")) return false;
        if (!nextTokenIs(b, MSSQL_DECLARE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_DECLARE_STATEMENT, null);
        r = consumeToken(b, MSSQL_DECLARE);
        // Pin 1 means that once DECLARE is read, the statement node stays even if no definition
        // form matches. The error then appears right after DECLARE instead of DECLARE being
        // reparsed as something else.
        p = r; // pin = 1
        r = r && declare_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // local_table_definition | cursor_definition | condition_definition | comma_list<declare_statement_1_3_0>
    private static boolean declare_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_statement_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The order matters. local_table_definition needs TABLE after the name, cursor_definition
        // goes through cursor_value, which starts with CURSOR, and condition_definition needs
        // CONDITION after the name. Each gives its tokens back if it fails before its pin, and the
        // comma list comes last. Example: "DECLARE @t TABLE (id int)" is a table definition, while
        // "DECLARE @a int = 1, @b int" falls through to the comma list.
        r = local_table_definition(b, l + 1);
        if (!r) r = cursor_definition(b, l + 1);
        if (!r) r = condition_definition(b, l + 1);
        // Each list element is tried as a short cursor definition first and then as a variable
        // definition, through declare_statement_1_3_0_parser_.
        if (!r) r = MssqlGeneratedParser.comma_list(b, l + 1, declare_statement_1_3_0_parser_);
        exit_section_(b, m, null, r);
        return r;
    }

    // short_cursor_definition | variable_definition
    private static boolean declare_statement_1_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "declare_statement_1_3_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // short_cursor_definition wants the name followed directly by CURSOR. When CURSOR does not
        // follow, its frame rolls the reference back, and the same name is reparsed as the
        // identifier of a variable_definition.
        r = short_cursor_definition(b, l + 1);
        if (!r) r = variable_definition(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * ELSE_CLAUSE ::= ELSE pl_statement_with_separator
     * pin: 1
     */
    public static boolean else_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "else_clause")) return false;
        if (!nextTokenIs(b, MSSQL_ELSE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_ELSE_CLAUSE, null);
        r = consumeToken(b, MSSQL_ELSE);
        // The pin is at ELSE, so an ELSE with no statement after it keeps the else node and
        // reports the gap. The statement may carry trailing semicolons, which
        // pl_statement_with_separator absorbs.
        p = r; // pin = 1
        r = r && pl_statement_with_separator(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * EXTERNAL_CLASS_CLAUSE ::= EXTERNAL NAME assembly_opt_class
     * pin: 1
     */
    public static boolean external_class_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "external_class_clause")) return false;
        if (!nextTokenIs(b, MSSQL_EXTERNAL)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_EXTERNAL_CLASS_CLAUSE, null);
        // consumeTokens with pin 1 commits on EXTERNAL alone, so a missing NAME is reported. The
        // rule is then pinned, and assembly_opt_class may still consume "asm" or "asm.cls".
        r = consumeTokens(b, 1, MSSQL_EXTERNAL, MSSQL_NAME);
        p = r; // pin = 1
        r = r && assembly_opt_class(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * EXTERNAL_METHOD_CLAUSE ::= EXTERNAL NAME assembly_class_method
     * pin: 1
     */
    public static boolean external_method_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "external_method_clause")) return false;
        if (!nextTokenIs(b, MSSQL_EXTERNAL)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_EXTERNAL_METHOD_CLAUSE, null);
        // This starts like external_class_clause but requires the three-part assembly.class.method
        // form from assembly_class_method. In this class it serves as a procedure body and in both
        // ordinary function body forms.
        r = consumeTokens(b, 1, MSSQL_EXTERNAL, MSSQL_NAME);
        p = r; // pin = 1
        r = r && assembly_class_method(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * EXTERNAL_ORDER_CLAUSE ::= ORDER index_column_list_as_ref_list
     * pin: 1
     */
    static boolean external_order_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "external_order_clause")) return false;
        if (!nextTokenIs(b, MSSQL_ORDER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // The pin is at ORDER, so a bad column list is reported inside this clause. Whether those
        // tokens stay is decided by ordinary_function_tail_2_0, whose plain marker gives
        // everything back, ORDER included, if no EXTERNAL NAME clause follows.
        r = consumeToken(b, MSSQL_ORDER);
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.index_column_list_as_ref_list(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * FETCH_CURSOR_STATEMENT ::= FETCH fetch_cursor_statement_1? GLOBAL? cursor_reference fetch_into_clause?
     * pin: 1
     */
    public static boolean fetch_cursor_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement")) return false;
        if (!nextTokenIs(b, MSSQL_FETCH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_FETCH_CURSOR_STATEMENT, null);
        r = consumeToken(b, MSSQL_FETCH);
        // The pin is at FETCH, and every later part sits before && r, so parsing runs on to the
        // INTO clause even after an earlier miss. Example: "FETCH NEXT FROM GLOBAL c INTO @a, @b"
        // reads the direction with FROM, then GLOBAL, the cursor reference and the INTO list.
        p = r; // pin = 1
        r = r && report_error_(b, fetch_cursor_statement_1(b, l + 1));
        r = p && report_error_(b, fetch_cursor_statement_2(b, l + 1)) && r;
        r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
        r = p && fetch_cursor_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // fetch_cursor_statement_1_0?
    private static boolean fetch_cursor_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1")) return false;
        // The result is ignored, so FETCH may go straight to GLOBAL or the cursor reference when
        // no direction-with-FROM group is present.
        fetch_cursor_statement_1_0(b, l + 1);
        return true;
    }

    // fetch_cursor_statement_1_0_0 FROM
    private static boolean fetch_cursor_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0")) return false;
        Marker m = enter_section_(b);
        // The direction is optional, but FROM is required inside this group. For "FETCH NEXT c" no
        // FROM follows, so the plain marker gives NEXT back and the statement continues with
        // GLOBAL and the cursor reference starting at NEXT.
        boolean r = fetch_cursor_statement_1_0_0(b, l + 1);
        r = r && consumeToken(b, MSSQL_FROM);
        exit_section_(b, m, null, r);
        return r;
    }

    // fetch_cursor_statement_1_0_0_0?
    private static boolean fetch_cursor_statement_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0")) return false;
        fetch_cursor_statement_1_0_0_0(b, l + 1);
        return true;
    }

    // NEXT | PRIOR | FIRST | LAST | fetch_cursor_statement_1_0_0_0_4 | fetch_cursor_statement_1_0_0_0_5
    private static boolean fetch_cursor_statement_1_0_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Single direction keywords come first. ABSOLUTE and RELATIVE each need a number after
        // them, and their own markers give the keyword back when the number is missing.
        r = consumeToken(b, MSSQL_NEXT);
        if (!r) r = consumeToken(b, MSSQL_PRIOR);
        if (!r) r = consumeToken(b, MSSQL_FIRST);
        if (!r) r = consumeToken(b, MSSQL_LAST);
        if (!r) r = fetch_cursor_statement_1_0_0_0_4(b, l + 1);
        if (!r) r = fetch_cursor_statement_1_0_0_0_5(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ABSOLUTE number
    private static boolean fetch_cursor_statement_1_0_0_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0_4")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_ABSOLUTE);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // RELATIVE number
    private static boolean fetch_cursor_statement_1_0_0_0_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_1_0_0_0_5")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_RELATIVE);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // GLOBAL?
    private static boolean fetch_cursor_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_2")) return false;
        consumeToken(b, MSSQL_GLOBAL);
        return true;
    }

    // fetch_into_clause?
    private static boolean fetch_cursor_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_cursor_statement_4")) return false;
        fetch_into_clause(b, l + 1);
        return true;
    }

    /*
     * FETCH_INTO_CLAUSE ::= INTO comma_list<variable_ref>
     * pin: 1
     */
    public static boolean fetch_into_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "fetch_into_clause")) return false;
        if (!nextTokenIs(b, MSSQL_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_FETCH_INTO_CLAUSE, null);
        r = consumeToken(b, MSSQL_INTO);
        // The pin is at INTO. The rest is a comma-separated list of variable references built
        // through variable_ref_parser_, and a bad or missing first variable is reported under the
        // into-clause node.
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.comma_list(b, l + 1, variable_ref_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * FUNCTION_OPTION ::= ENCRYPTION | SCHEMABINDING | (RETURNS NULL ON NULL INPUT) | (CALLED ON NULL INPUT) | PROCEDURE_EXECUTE_AS_CLAUSE
     */
    static boolean function_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // parseTokens with pin 0 requires each multi-word option in full. A partial "RETURNS NULL"
        // is given back before the CALLED form and then the EXECUTE AS clause are tried.
        // function_with_options_clause reaches this rule once per list element through
        // function_option_parser_.
        r = consumeToken(b, MSSQL_ENCRYPTION);
        if (!r) r = consumeToken(b, MSSQL_SCHEMABINDING);
        if (!r) r = parseTokens(b, 0, MSSQL_RETURNS, MSSQL_NULL, MSSQL_ON, MSSQL_NULL, MSSQL_INPUT);
        if (!r) r = parseTokens(b, 0, MSSQL_CALLED, MSSQL_ON, MSSQL_NULL, MSSQL_INPUT);
        if (!r) r = procedure_execute_as_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * FUNCTION_PARAMETER_DEFINITION ::= identifier_token AS? type_element function_parameter_definition_3 READONLY?
     */
    public static boolean function_parameter_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_definition")) return false;
        boolean r;
        // There is no pin, so a parameter that fails anywhere, for example at its type, is rolled
        // back as a whole by the frame, and "<function parameter definition>" names it in errors.
        // Example: "@n AS int = 0 READONLY" takes the identifier, AS, type, default value and
        // READONLY.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PARAMETER_DEFINITION, "<function parameter definition>");
        r = parseIdentifier(b, l + 1);
        r = r && function_parameter_definition_1(b, l + 1);
        r = r && MssqlDdlParsing.type_element(b, l + 1);
        r = r && function_parameter_definition_3(b, l + 1);
        r = r && function_parameter_definition_4(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // AS?
    private static boolean function_parameter_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_definition_1")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // function_parameter_definition_3_0?
    private static boolean function_parameter_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_definition_3")) return false;
        function_parameter_definition_3_0(b, l + 1);
        return true;
    }

    // OP_EQ value_expression
    private static boolean function_parameter_definition_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_definition_3_0")) return false;
        Marker m = enter_section_(b);
        // OP_EQ alone is given back if no value_expression follows, so "@n int =" leaves the
        // equals sign unconsumed and ends the parameter after the type.
        boolean r = consumeToken(b, MSSQL_OP_EQ);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // READONLY?
    private static boolean function_parameter_definition_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_definition_4")) return false;
        consumeToken(b, MSSQL_READONLY);
        return true;
    }

    /*
     * FUNCTION_PARAMETER_LIST ::= p_opt_list<function_parameter_definition>
     */
    public static boolean function_parameter_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_parameter_list")) return false;
        // LEFT_PAREN is demanded before p_opt_list is called, so a function always needs its
        // parentheses, unlike procedure_parameter_list, which also accepts a bare comma list. Both
        // build an MSSQL_PARAMETER_LIST node.
        if (!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = MssqlGeneratedParser.p_opt_list(b, l + 1, function_parameter_definition_parser_);
        exit_section_(b, m, MSSQL_PARAMETER_LIST, r);
        return r;
    }

    /*
     * FUNCTION_WITH_OPTIONS_CLAUSE ::= WITH comma_list<function_option>
     * pin: 1
     */
    public static boolean function_with_options_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "function_with_options_clause")) return false;
        if (!nextTokenIs(b, MSSQL_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_FUNCTION_WITH_OPTIONS_CLAUSE, null);
        r = consumeToken(b, MSSQL_WITH);
        // The pin is at WITH, so after WITH the options list is required and its absence is
        // reported. returns_table_type also calls this rule for the inline table form.
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.comma_list(b, l + 1, function_option_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * GOTO_STATEMENT ::= GOTO label_reference
     * pin: 1
     */
    public static boolean goto_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "goto_statement")) return false;
        if (!nextTokenIs(b, MSSQL_GOTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_GOTO_STATEMENT, null);
        r = consumeToken(b, MSSQL_GOTO);
        // The pin is at GOTO; a GOTO without a label name keeps the statement node and reports the
        // missing label reference.
        p = r; // pin = 1
        r = r && parseReference(b, l + 1, SQL_LABEL_REFERENCE);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * IF_STATEMENT ::= IF value_expression if_then_clause else_clause?
     * pin: 1
     */
    public static boolean if_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_statement")) return false;
        if (!nextTokenIs(b, MSSQL_IF)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_IF_STATEMENT, null);
        r = consumeToken(b, MSSQL_IF);
        // The pin is at IF. The condition, the then-branch and the optional else are each parsed
        // even if an earlier one failed. Because if_then_clause absorbs trailing semicolons, "IF
        // cond stmt; ELSE stmt" still finds ELSE as the next token for else_clause.
        p = r; // pin = 1
        r = r && report_error_(b, MssqlExpressionParsing.value_expression(b, l + 1));
        r = p && report_error_(b, if_then_clause(b, l + 1)) && r;
        r = p && if_statement_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // else_clause?
    private static boolean if_statement_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_statement_3")) return false;
        // The result is ignored, so a missing ELSE never fails the if statement. Only ELSE itself
        // triggers else_clause, through its token test.
        else_clause(b, l + 1);
        return true;
    }

    /*
     * IF_THEN_CLAUSE ::= pl_statement_with_separator
     */
    public static boolean if_then_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "if_then_clause")) return false;
        boolean r;
        // Exactly one statement and its semicolons are wrapped in an MSSQL_IF_THEN_CLAUSE node.
        // There is no pin, so on failure the frame rolls back and if_statement reports the gap,
        // with "<if then clause>" as the expected item.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_IF_THEN_CLAUSE, "<if then clause>");
        r = pl_statement_with_separator(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * LABEL_DEFINITION ::= identifier_token &COLON
     */
    public static boolean label_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "label_definition")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_LABEL_DEFINITION, "<label definition>");
        // The identifier counts as a label only when rightAfter confirms MSSQL_COLON at this
        // point. There is no pin, so if the check fails, the identifier is given back for other
        // statement rules.
        r = parseIdentifier(b, l + 1);
        r = r && rightAfter(b, l + 1, MSSQL_COLON);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * LOCAL_TABLE_DEFINITION ::= table_reference AS? &TABLE type_element
     */
    public static boolean local_table_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "local_table_definition")) return false;
        boolean r, p;
        // The result node is MSSQL_VARIABLE_DEFINITION, the same type variable_definition builds,
        // and the frame is _COLLAPSE_ with "<local table definition>" as its name.
        Marker m = enter_section_(b, l, _COLLAPSE_, MSSQL_VARIABLE_DEFINITION, "<local table definition>");
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        r = r && local_table_definition_1(b, l + 1);
        // local_table_definition_2 is an _AND_ lookahead, so TABLE is checked but not consumed,
        // and type_element then parses from TABLE onward. The pin follows that check. "@t TABLE ("
        // with broken columns stays a table definition with errors, while "@x int" fails the check
        // and rolls back before any node is kept.
        r = r && local_table_definition_2(b, l + 1);
        p = r; // pin = 3
        r = r && MssqlDdlParsing.type_element(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // AS?
    private static boolean local_table_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "local_table_definition_1")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // &TABLE
    private static boolean local_table_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "local_table_definition_2")) return false;
        // The _AND_ frame always rolls back the TABLE token it consumed, so the rule only reports
        // whether TABLE is next.
        Marker m = enter_section_(b, l, _AND_);
        boolean r = consumeToken(b, MSSQL_TABLE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * OPEN_CURSOR_STATEMENT ::= OPEN GLOBAL? cursor_reference
     */
    public static boolean open_cursor_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "open_cursor_statement")) return false;
        if (!nextTokenIs(b, MSSQL_OPEN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_OPEN_CURSOR_STATEMENT, null);
        r = consumeToken(b, MSSQL_OPEN);
        // The pin is at OPEN. batch_statement tries this rule after declare_statement and
        // cf_statement, and none of those start with OPEN, so the order does not affect it.
        p = r; // pin = 1
        r = r && report_error_(b, open_cursor_statement_1(b, l + 1));
        r = p && parseReference(b, l + 1, SQL_CURSOR_REFERENCE) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // GLOBAL?
    private static boolean open_cursor_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "open_cursor_statement_1")) return false;
        consumeToken(b, MSSQL_GLOBAL);
        return true;
    }

    /*
     * or_alter ::= OR ALTER
     */
    static boolean or_alter(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "or_alter")) return false;
        if (!nextTokenIs(b, MSSQL_OR)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // consumeTokens with pin 0 needs both words. OR without ALTER returns false, and the plain
        // marker gives OR back to the caller.
        r = consumeTokens(b, 0, MSSQL_OR, MSSQL_ALTER);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * ORDINARY_FUNCTION_TAIL ::= returns_clause ordinary_function_tail_1? ordinary_function_tail_2
     * pin: 1
     */
    static boolean ordinary_function_tail(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail")) return false;
        if (!nextTokenIs(b, MSSQL_RETURNS)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        // The pin is on returns_clause, which itself pins at RETURNS, so once RETURNS is seen this
        // tail is committed and returns true. Example: "RETURNS int WITH SCHEMABINDING AS BEGIN
        // ... END" yields the returns clause and the options clause, then AS and the body through
        // ordinary_function_tail_2_1.
        r = returns_clause(b, l + 1);
        p = r; // pin = 1
        r = r && report_error_(b, ordinary_function_tail_1(b, l + 1));
        r = p && ordinary_function_tail_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // function_with_options_clause?
    private static boolean ordinary_function_tail_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_1")) return false;
        function_with_options_clause(b, l + 1);
        return true;
    }

    // ordinary_function_tail_2_0 | ordinary_function_tail_2_1
    private static boolean ordinary_function_tail_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The ORDER ... EXTERNAL NAME form is tried first. It starts with a token test on ORDER,
        // so ordinary bodies reach the second form after a single check, and a failed first form
        // gives back everything it read.
        r = ordinary_function_tail_2_0(b, l + 1);
        if (!r) r = ordinary_function_tail_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // external_order_clause AS? external_method_clause
    private static boolean ordinary_function_tail_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_2_0")) return false;
        Marker m = enter_section_(b);
        boolean r = external_order_clause(b, l + 1);
        r = r && ordinary_function_tail_2_0_1(b, l + 1);
        // The AS between the order clause and the external method clause is optional. If
        // external_method_clause fails, this plain marker rolls back even the pinned ORDER clause.
        r = r && external_method_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // AS?
    private static boolean ordinary_function_tail_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_2_0_1")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // AS? ordinary_function_tail_2_1_1
    private static boolean ordinary_function_tail_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_2_1")) return false;
        Marker m = enter_section_(b);
        boolean r = ordinary_function_tail_2_1_0(b, l + 1);
        r = r && ordinary_function_tail_2_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // AS?
    private static boolean ordinary_function_tail_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "ordinary_function_tail_2_1_0")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // external_method_clause | pl_statement
    private static boolean ordinary_function_tail_2_1_1(PsiBuilder b, int l) {
        // The body is either an external method or exactly one pl_statement. This differs from
        // create_procedure_tail_6, which accepts a whole pl_statement_list.
        if (!recursion_guard_(b, l, "ordinary_function_tail_2_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = external_method_clause(b, l + 1);
        if (!r) r = pl_statement(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * output_out_opt ::= (OUTPUT | OUT)?
     */
    static boolean output_out_opt(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "output_out_opt")) return false;
        // The result is ignored, so this rule is true whenever its guard passes. OUTPUT is tried
        // before the short OUT, and each is a distinct token.
        output_out_opt_0(b, l + 1);
        return true;
    }

    // OUTPUT | OUT
    private static boolean output_out_opt_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "output_out_opt_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_OUTPUT);
        if (!r) r = consumeToken(b, MSSQL_OUT);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * pl_statement ::= MssqlGeneratedParser.statement
     */
    static boolean pl_statement(PsiBuilder b, int l) {
        // There is no recursion guard or marker here. The call forwards straight to
        // MssqlGeneratedParser.statement with the level raised by one, and every body parsed in
        // this class reaches the dialect's general statement rule this way.
        return MssqlGeneratedParser.statement(b, l + 1);
    }

    /*
     * PL_STATEMENT_LIST ::= pl_statement_list_0 pl_statement_list_1
     */
    static boolean pl_statement_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pl_statement_list")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Both parts return true once their guards pass, so this rule also matches an empty list.
        // Leading semicolons are skipped first, and the rest goes to parseBlockContent.
        r = pl_statement_list_0(b, l + 1);
        r = r && pl_statement_list_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SEMICOLON*
    private static boolean pl_statement_list_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pl_statement_list_0")) return false;
        int p;
        while (true) {
            p = current_position_(b);
            // This loop reads zero or more semicolons. It stops at the first other token, and
            // empty_element_parsed_guard_ also stops it if the position did not advance.
            if (!(consumeToken(b, MSSQL_SEMICOLON) && empty_element_parsed_guard_(b, "pl_statement_list_0", p))) break;
        }
        return true;
    }

    // parseBlockContent(b, l+1, pl_statement_with_separator_parser_)
    private static boolean pl_statement_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pl_statement_list_1")) return false;
        // The boolean from parseBlockContent is discarded, so this step reports success whatever
        // the block content turned out to be. Each element is parsed by
        // pl_statement_with_separator_parser_.
        parseBlockContent(b, l + 1, pl_statement_with_separator_parser_);
        return true;
    }

    /*
     * pl_statement_with_separator ::= pl_statement SEMICOLON*
     */
    static boolean pl_statement_with_separator(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pl_statement_with_separator")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // This rule fails only when the statement itself fails. Any number of following
        // semicolons, including none, are then absorbed, so "stmt;;" leaves the position at the
        // token after the second semicolon.
        r = pl_statement(b, l + 1);
        r = r && pl_statement_with_separator_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // SEMICOLON*
    private static boolean pl_statement_with_separator_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "pl_statement_with_separator_1")) return false;
        int p;
        while (true) {
            p = current_position_(b);
            // This is the same zero-or-more semicolon loop as in pl_statement_list_0, guarded by
            // empty_element_parsed_guard_ against iterations that consume nothing.
            if (!(consumeToken(b, MSSQL_SEMICOLON) && empty_element_parsed_guard_(b, "pl_statement_with_separator_1", p))) break;
        }
        return true;
    }

    /*
     * PROCEDURE_CALL_STATEMENT ::= exec_procedure_tail
     */
    public static boolean procedure_call_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_call_statement")) return false;
        boolean r;
        // MssqlDdlParsing.exec_procedure_tail is wrapped in an MSSQL_PROCEDURE_CALL_STATEMENT
        // node. There is no pin, so a failed tail leaves no node behind, and the frame name is
        // used when this rule is reported as expected.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PROCEDURE_CALL_STATEMENT, "<procedure call statement>");
        r = MssqlDdlParsing.exec_procedure_tail(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * PROCEDURE_EXECUTE_AS_CLAUSE ::= procedure_execute_as_clause_0 AS procedure_execute_as_clause_2
     * pin: 1
     */
    public static boolean procedure_execute_as_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_execute_as_clause")) return false;
        // This nextTokenIs variant with a frame name tests for EXEC or EXECUTE in one step and
        // reports "<procedure execute as clause>" as the expected item on a miss.
        if (!nextTokenIs(b, "<procedure execute as clause>", MSSQL_EXEC, MSSQL_EXECUTE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PROCEDURE_EXECUTE_AS_CLAUSE, "<procedure execute as clause>");
        r = procedure_execute_as_clause_0(b, l + 1);
        // The pin follows the EXEC/EXECUTE keyword. A missing AS is reported, and the principal
        // part is still parsed. Example: "EXECUTE AS OWNER" or "EXEC AS" followed by a string
        // literal. Both procedure_option and function_option use this rule.
        p = r; // pin = 1
        r = r && report_error_(b, consumeToken(b, MSSQL_AS));
        r = p && procedure_execute_as_clause_2(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // EXECUTE | EXEC
    private static boolean procedure_execute_as_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_execute_as_clause_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_EXECUTE);
        if (!r) r = consumeToken(b, MSSQL_EXEC);
        exit_section_(b, m, null, r);
        return r;
    }

    // CALLER | SELF | OWNER | string
    private static boolean procedure_execute_as_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_execute_as_clause_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The fixed principal keywords come first, then any string literal through parseString. A
        // different token leaves r false, and the caller's pin decides what stays.
        r = consumeToken(b, MSSQL_CALLER);
        if (!r) r = consumeToken(b, MSSQL_SELF);
        if (!r) r = consumeToken(b, MSSQL_OWNER);
        if (!r) r = parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * PROCEDURE_OPTION ::= ENCRYPTION | RECOMPILE | PROCEDURE_EXECUTE_AS_CLAUSE
     */
    static boolean procedure_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_option")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The single-word options come first. The EXECUTE AS clause is last and pins on
        // EXEC/EXECUTE, so an incomplete clause stays as a reported error inside the WITH list
        // instead of ending it.
        r = consumeToken(b, MSSQL_ENCRYPTION);
        if (!r) r = consumeToken(b, MSSQL_RECOMPILE);
        if (!r) r = procedure_execute_as_clause(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * PROCEDURE_PARAMETER_DEFINITION ::= identifier_token procedure_parameter_definition_1? type_element procedure_parameter_definition_3 procedure_parameter_definition_4 output_out_opt procedure_parameter_definition_6
     */
    public static boolean procedure_parameter_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition")) return false;
        boolean r;
        // The optional parts have a fixed order: AS, type, VARYING, "= default", OUTPUT or OUT,
        // READONLY. Example: "@r int = 0 OUTPUT" takes the identifier, type, default and OUTPUT.
        // There is no pin, so any failure rolls back the whole parameter.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PARAMETER_DEFINITION, "<procedure parameter definition>");
        r = parseIdentifier(b, l + 1);
        r = r && procedure_parameter_definition_1(b, l + 1);
        r = r && MssqlDdlParsing.type_element(b, l + 1);
        r = r && procedure_parameter_definition_3(b, l + 1);
        r = r && procedure_parameter_definition_4(b, l + 1);
        r = r && output_out_opt(b, l + 1);
        r = r && procedure_parameter_definition_6(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // AS?
    private static boolean procedure_parameter_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition_1")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // VARYING?
    private static boolean procedure_parameter_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition_3")) return false;
        consumeToken(b, MSSQL_VARYING);
        return true;
    }

    // procedure_parameter_definition_4_0?
    private static boolean procedure_parameter_definition_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition_4")) return false;
        procedure_parameter_definition_4_0(b, l + 1);
        return true;
    }

    // OP_EQ value_expression
    private static boolean procedure_parameter_definition_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition_4_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_OP_EQ);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // READONLY?
    private static boolean procedure_parameter_definition_6(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_definition_6")) return false;
        consumeToken(b, MSSQL_READONLY);
        return true;
    }

    /*
     * PROCEDURE_PARAMETER_LIST ::= p_opt_list<procedure_parameter_definition> | procedure_parameter_list_1
     */
    public static boolean procedure_parameter_list(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_list")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PARAMETER_LIST, "<procedure parameter list>");
        // The p_opt_list form gets the first try, and the bare form in procedure_parameter_list_1
        // is the fallback. Example: for "CREATE PROC p AS ..." the bare form refuses AS, while
        // "CREATE PROC p @a int, @b int AS" can be read by the bare comma list.
        r = MssqlGeneratedParser.p_opt_list(b, l + 1, procedure_parameter_definition_parser_);
        if (!r) r = procedure_parameter_list_1(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // !(AS | FOR | WITH) comma_list<procedure_parameter_definition>?
    private static boolean procedure_parameter_list_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_list_1")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = procedure_parameter_list_1_0(b, l + 1);
        // The pin follows the lookahead, so whenever the next token is not AS, FOR or WITH, this
        // rule returns true even if the comma list matches nothing. In that case
        // procedure_parameter_list also succeeds with zero parameters.
        p = r; // pin = 1
        r = r && procedure_parameter_list_1_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // !(AS | FOR | WITH)
    private static boolean procedure_parameter_list_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_list_1_0")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        // This _NOT_ frame never consumes tokens. It keeps the bare parameter list from starting
        // at the keywords that begin the later parts of create_procedure_tail.
        boolean r = !procedure_parameter_list_1_0_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // AS | FOR | WITH
    private static boolean procedure_parameter_list_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_list_1_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_AS);
        if (!r) r = consumeToken(b, MSSQL_FOR);
        if (!r) r = consumeToken(b, MSSQL_WITH);
        exit_section_(b, m, null, r);
        return r;
    }

    // comma_list<procedure_parameter_definition>?
    private static boolean procedure_parameter_list_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_parameter_list_1_1")) return false;
        // The list is optional and its result is discarded, so an empty bare list is still
        // accepted once the lookahead has passed.
        MssqlGeneratedParser.comma_list(b, l + 1, procedure_parameter_definition_parser_);
        return true;
    }

    /*
     * PROCEDURE_WITH_OPTIONS_CLAUSE ::= WITH comma_list<procedure_option>
     * pin: 1
     */
    public static boolean procedure_with_options_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "procedure_with_options_clause")) return false;
        if (!nextTokenIs(b, MSSQL_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_PROCEDURE_WITH_OPTIONS_CLAUSE, null);
        r = consumeToken(b, MSSQL_WITH);
        // The pin is at WITH. Parameters stop before WITH because of the
        // procedure_parameter_list_1_0 lookahead, so WITH reliably starts this clause, and a
        // missing option list is reported here.
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.comma_list(b, l + 1, procedure_option_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * RAISE_OPTION ::= LOG | NOWAIT | SETERROR
     */
    public static boolean raise_option(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_option")) return false;
        boolean r;
        // Each option keyword gets its own MSSQL_RAISE_OPTION node. There is no pin, so a token
        // that is none of the three leaves nothing behind.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_RAISE_OPTION, "<raise option>");
        r = consumeToken(b, MSSQL_LOG);
        if (!r) r = consumeToken(b, MSSQL_NOWAIT);
        if (!r) r = consumeToken(b, MSSQL_SETERROR);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * RAISE_STATEMENT ::= RAISERROR raise_statement_1
     * pin: 1
     */
    public static boolean raise_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_statement")) return false;
        if (!nextTokenIs(b, MSSQL_RAISERROR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_RAISE_STATEMENT, null);
        r = consumeToken(b, MSSQL_RAISERROR);
        // The pin is at RAISERROR, and the two argument forms are tried in order, the
        // parenthesized one first. Example: "RAISERROR(@msg, 16, 1) WITH NOWAIT" takes the first
        // form, and a number followed by a string takes the second.
        p = r; // pin = 1
        r = r && raise_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // raise_statement_1_0 | raise_statement_1_1
    private static boolean raise_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_statement_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = raise_statement_1_0(b, l + 1);
        if (!r) r = raise_statement_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LEFT_PAREN value_expression COMMA number COMMA number p_inner_list_opt_tail<value_expression> RIGHT_PAREN raise_with_options_clause?
    private static boolean raise_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_statement_1_0")) return false;
        Marker m = enter_section_(b);
        // There is no pin inside. If any part of the parenthesized form is missing, its marker
        // restores the position to LEFT_PAREN before raise_statement_1_1 is tried. If that also
        // fails, raise_statement keeps RAISERROR and reports the error.
        boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        r = r && consumeToken(b, MSSQL_COMMA);
        r = r && parseNumber(b, l + 1);
        r = r && consumeToken(b, MSSQL_COMMA);
        r = r && parseNumber(b, l + 1);
        // Arguments after the two numbers go through p_inner_list_opt_tail with
        // MssqlDdlParsing.value_expression_parser_, before the closing parenthesis is required.
        r = r && MssqlGeneratedParser.p_inner_list_opt_tail(b, l + 1, MssqlDdlParsing.value_expression_parser_);
        r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
        r = r && raise_statement_1_0_8(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // raise_with_options_clause?
    private static boolean raise_statement_1_0_8(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_statement_1_0_8")) return false;
        // The result is ignored, so the options clause never fails the parenthesized form. It is
        // only entered when WITH is the next token.
        raise_with_options_clause(b, l + 1);
        return true;
    }

    // number string
    private static boolean raise_statement_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_statement_1_1")) return false;
        Marker m = enter_section_(b);
        boolean r = parseNumber(b, l + 1);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * raise_with_options_clause ::= WITH comma_list<raise_option>
     */
    static boolean raise_with_options_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "raise_with_options_clause")) return false;
        if (!nextTokenIs(b, MSSQL_WITH)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, MSSQL_WITH);
        // The pin is at WITH, so after WITH the comma list of raise options is required and a bad
        // option is reported inside this clause.
        p = r; // pin = 1
        r = r && MssqlGeneratedParser.comma_list(b, l + 1, raise_option_parser_);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * RETURN_STATEMENT ::= RETURN return_statement_1
     * pin: 1
     */
    public static boolean return_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "return_statement")) return false;
        if (!nextTokenIs(b, MSSQL_RETURN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_RETURN_STATEMENT, null);
        r = consumeToken(b, MSSQL_RETURN);
        // The pin is at RETURN. The value is optional, so a bare RETURN is complete and the next
        // statement starts right after it.
        p = r; // pin = 1
        r = r && return_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // return_statement_1_0?
    private static boolean return_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "return_statement_1")) return false;
        return_statement_1_0(b, l + 1);
        return true;
    }

    // !statement_recover_prefix value_expression
    private static boolean return_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "return_statement_1_0")) return false;
        Marker m = enter_section_(b);
        // The value is read only when statement_recover_prefix does not match at the next token.
        // The _NOT_ frame in return_statement_1_0_0 keeps that check from consuming anything, so
        // tokens it matches are left for the following statement rather than parsed as the return
        // value.
        boolean r = return_statement_1_0_0(b, l + 1);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // !statement_recover_prefix
    private static boolean return_statement_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "return_statement_1_0_0")) return false;
        Marker m = enter_section_(b, l, _NOT_);
        boolean r = !MssqlGeneratedParser.statement_recover_prefix(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * RETURNS_CLAUSE ::= RETURNS returns_clause_1
     * pin: 1
     */
    public static boolean returns_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_clause")) return false;
        if (!nextTokenIs(b, MSSQL_RETURNS)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_RETURNS_CLAUSE, null);
        r = consumeToken(b, MSSQL_RETURNS);
        // The pin is at RETURNS, so a missing type after RETURNS keeps the clause node with an
        // error instead of giving RETURNS back.
        p = r; // pin = 1
        r = r && returns_clause_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // returns_table_definition | type_element
    private static boolean returns_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_clause_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The table variable form is tried before a plain type. returns_table_definition only
        // keeps tokens once TABLE follows the reference, so other types roll back and reach
        // type_element.
        r = returns_table_definition(b, l + 1);
        if (!r) r = MssqlDdlParsing.type_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * returns_table_definition ::= table_reference &TABLE type_element
     */
    static boolean returns_table_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_definition")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
        // returns_table_definition_1 is an _AND_ lookahead, so TABLE is left for type_element. The
        // pin follows it: "@t TABLE (...)" commits, while a plain type name fails before the pin,
        // at the reference or at the TABLE check, and is rolled back.
        r = r && returns_table_definition_1(b, l + 1);
        p = r; // pin = 2
        r = r && MssqlDdlParsing.type_element(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // &TABLE
    private static boolean returns_table_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_definition_1")) return false;
        Marker m = enter_section_(b, l, _AND_);
        boolean r = consumeToken(b, MSSQL_TABLE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * RETURNS_TABLE_TYPE ::= TABLE function_with_options_clause? AS? RETURN (LEFT_PAREN any_query_expression RIGHT_PAREN | any_query_expression)
     */
    public static boolean returns_table_type(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_type")) return false;
        if (!nextTokenIs(b, MSSQL_TABLE)) return false;
        boolean r, p;
        // The node is typed MSSQL_TYPE_ELEMENT, so the inline table form stands where a type would
        // in the returns clause.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_TYPE_ELEMENT, null);
        r = consumeToken(b, MSSQL_TABLE);
        // TABLE, optional WITH options and optional AS must all come before RETURN. If any miss
        // happens before the pin at RETURN, this frame rolls back, and
        // create_function_as_select_tail then gives back RETURNS too. Example: "TABLE AS RETURN
        // (SELECT ...)" pins at RETURN and then parses the query.
        r = r && returns_table_type_1(b, l + 1);
        r = r && returns_table_type_2(b, l + 1);
        r = r && consumeToken(b, MSSQL_RETURN);
        p = r; // pin = 4
        r = r && returns_table_type_4(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // function_with_options_clause?
    private static boolean returns_table_type_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_type_1")) return false;
        function_with_options_clause(b, l + 1);
        return true;
    }

    // AS?
    private static boolean returns_table_type_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_type_2")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // returns_table_type_4_0 | any_query_expression
    private static boolean returns_table_type_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_type_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The parenthesized query is tried first. If it does not end with RIGHT_PAREN, its marker
        // gives back LEFT_PAREN and any_query_expression is tried from that same token.
        r = returns_table_type_4_0(b, l + 1);
        if (!r) r = MssqlDmlParsing.any_query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LEFT_PAREN any_query_expression RIGHT_PAREN
    private static boolean returns_table_type_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "returns_table_type_4_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
        r = r && MssqlDmlParsing.any_query_expression(b, l + 1);
        r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * SHORT_CURSOR_DEFINITION ::= cursor_reference CURSOR
     */
    public static boolean short_cursor_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "short_cursor_definition")) return false;
        boolean r;
        // There is no pin: the name followed directly by CURSOR and nothing more. It is typed
        // MSSQL_CURSOR_DEFINITION, so short and full cursor declarations share one node type.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_CURSOR_DEFINITION, "<short cursor definition>");
        r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
        r = r && consumeToken(b, MSSQL_CURSOR);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    /*
     * SQLSTATE_CLAUSE ::= SQLSTATE VALUE? string
     * pin: 1
     */
    static boolean sqlstate_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sqlstate_clause")) return false;
        if (!nextTokenIs(b, MSSQL_SQLSTATE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_);
        r = consumeToken(b, MSSQL_SQLSTATE);
        // The pin is at SQLSTATE. VALUE may be left out, but the string literal is required, and
        // its absence is reported rather than rolled back.
        p = r; // pin = 1
        r = r && report_error_(b, sqlstate_clause_1(b, l + 1));
        r = p && parseString(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // VALUE?
    private static boolean sqlstate_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "sqlstate_clause_1")) return false;
        consumeToken(b, MSSQL_VALUE);
        return true;
    }

    /*
     * THROW_STATEMENT ::= THROW throw_statement_1?
     * pin: 1
     */
    public static boolean throw_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "throw_statement")) return false;
        if (!nextTokenIs(b, MSSQL_THROW)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_THROW_STATEMENT, null);
        r = consumeToken(b, MSSQL_THROW);
        // The pin is at THROW. The arguments are an all-or-nothing group of three. "THROW 50000,
        // 'msg', 1" takes all three, while with only two expressions the group's marker rolls
        // back, THROW alone is accepted and the leftover tokens stay for the caller.
        p = r; // pin = 1
        r = r && throw_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // throw_statement_1_0?
    private static boolean throw_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "throw_statement_1")) return false;
        throw_statement_1_0(b, l + 1);
        return true;
    }

    // value_expression COMMA value_expression COMMA value_expression
    private static boolean throw_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "throw_statement_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = MssqlExpressionParsing.value_expression(b, l + 1);
        r = r && consumeToken(b, MSSQL_COMMA);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        r = r && consumeToken(b, MSSQL_COMMA);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * TRY_CATCH_STATEMENT ::= BEGIN TRY pl_statement_list END TRY catch_clause
     * pin: 2
     */
    public static boolean try_catch_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "try_catch_statement")) return false;
        if (!nextTokenIs(b, MSSQL_BEGIN)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_TRY_CATCH_STATEMENT, null);
        // BEGIN TRY must match as a pair before the rule's pin. Otherwise the frame gives BEGIN
        // back, and block_statement's !TRY check keeps BEGIN TRY from being taken as a plain
        // block.
        r = consumeTokens(b, 2, MSSQL_BEGIN, MSSQL_TRY);
        p = r; // pin = 2
        // After the pin, the body, END TRY and the catch clause are each parsed even if an earlier
        // part failed. The END TRY pair uses pin -1 so each missing token is reported.
        r = r && report_error_(b, pl_statement_list(b, l + 1));
        r = p && report_error_(b, consumeTokens(b, -1, MSSQL_END, MSSQL_TRY)) && r;
        // catch_clause is required and is the last part to enter r. A try block without a
        // following BEGIN leaves r false, but the pinned node and its tokens remain.
        r = p && catch_clause(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /*
     * VARIABLE_DEFINITION ::= identifier_token variable_definition_1? type_element variable_definition_3
     */
    public static boolean variable_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_definition")) return false;
        boolean r;
        // There is no pin: identifier, optional AS, type and optional "= value". A failure at the
        // type rolls back the identifier too. Example: "@a int = 1". In this class it is reached
        // only through the declare comma list, after short_cursor_definition has failed.
        Marker m = enter_section_(b, l, _NONE_, MSSQL_VARIABLE_DEFINITION, "<variable definition>");
        r = parseIdentifier(b, l + 1);
        r = r && variable_definition_1(b, l + 1);
        r = r && MssqlDdlParsing.type_element(b, l + 1);
        r = r && variable_definition_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }

    // AS?
    private static boolean variable_definition_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_definition_1")) return false;
        consumeToken(b, MSSQL_AS);
        return true;
    }

    // variable_definition_3_0?
    private static boolean variable_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_definition_3")) return false;
        variable_definition_3_0(b, l + 1);
        return true;
    }

    // OP_EQ value_expression
    private static boolean variable_definition_3_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "variable_definition_3_0")) return false;
        Marker m = enter_section_(b);
        // OP_EQ is kept only when a value_expression follows. Otherwise the equals sign is given
        // back and the definition ends after the type.
        boolean r = consumeToken(b, MSSQL_OP_EQ);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * WAITFOR_STATEMENT ::= WAITFOR waitfor_statement_1
     * pin: 1
     */
    public static boolean waitfor_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement")) return false;
        if (!nextTokenIs(b, MSSQL_WAITFOR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_WAITFOR_STATEMENT, null);
        r = consumeToken(b, MSSQL_WAITFOR);
        // The pin is at WAITFOR. The third alternative is made of two optional parts and so always
        // matches, which means waitfor_statement_1 succeeds even when nothing it knows follows
        // WAITFOR. Example: WAITFOR DELAY and a string take the first form.
        p = r; // pin = 1
        r = r && waitfor_statement_1(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // waitfor_statement_1_0 | waitfor_statement_1_1 | waitfor_statement_1_2
    private static boolean waitfor_statement_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // DELAY and TIME each need a string literal. If the literal is missing, the keyword is
        // given back and the next form is tried, with the optional third form catching everything
        // else.
        r = waitfor_statement_1_0(b, l + 1);
        if (!r) r = waitfor_statement_1_1(b, l + 1);
        if (!r) r = waitfor_statement_1_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DELAY string
    private static boolean waitfor_statement_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_DELAY);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TIME string
    private static boolean waitfor_statement_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_1")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, MSSQL_TIME);
        r = r && parseString(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // waitfor_statement_1_2_0 waitfor_statement_1_2_1
    private static boolean waitfor_statement_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2")) return false;
        Marker m = enter_section_(b);
        boolean r = waitfor_statement_1_2_0(b, l + 1);
        r = r && waitfor_statement_1_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // waitfor_statement_1_2_0_0?
    private static boolean waitfor_statement_1_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2_0")) return false;
        waitfor_statement_1_2_0_0(b, l + 1);
        return true;
    }

    // LEFT_PAREN waitfor_statement_1_2_0_0_1 RIGHT_PAREN
    private static boolean waitfor_statement_1_2_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2_0_0")) return false;
        Marker m = enter_section_(b);
        // The parenthesized receive or get-conversation-group statement is optional. If it does
        // not close with RIGHT_PAREN, the marker gives back LEFT_PAREN and the optional part is
        // skipped.
        boolean r = consumeToken(b, MSSQL_LEFT_PAREN);
        r = r && waitfor_statement_1_2_0_0_1(b, l + 1);
        r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // receive_statement | get_conversation_group_statement
    private static boolean waitfor_statement_1_2_0_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2_0_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = MssqlOtherParsing.receive_statement(b, l + 1);
        if (!r) r = MssqlOtherParsing.get_conversation_group_statement(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // waitfor_statement_1_2_1_0?
    private static boolean waitfor_statement_1_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2_1")) return false;
        waitfor_statement_1_2_1_0(b, l + 1);
        return true;
    }

    // COMMA TIMEOUT number
    private static boolean waitfor_statement_1_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "waitfor_statement_1_2_1_0")) return false;
        Marker m = enter_section_(b);
        // consumeTokens with pin 0 needs COMMA and TIMEOUT together, followed by a number. Any
        // partial match is rolled back by this marker, so a lone COMMA stays unconsumed.
        boolean r = consumeTokens(b, 0, MSSQL_COMMA, MSSQL_TIMEOUT);
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
     * WHILE_LOOP_STATEMENT ::= WHILE value_expression pl_statement_with_separator
     */
    public static boolean while_loop_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "while_loop_statement")) return false;
        if (!nextTokenIs(b, MSSQL_WHILE)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, MSSQL_WHILE_LOOP_STATEMENT, null);
        r = consumeToken(b, MSSQL_WHILE);
        r = r && MssqlExpressionParsing.value_expression(b, l + 1);
        // The pin follows the condition. A WHILE whose condition fails rolls back completely,
        // while one with a valid condition keeps its node even if the body is missing. The body is
        // a single statement plus trailing semicolons.
        p = r; // pin = 2
        r = r && pl_statement_with_separator(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
}
