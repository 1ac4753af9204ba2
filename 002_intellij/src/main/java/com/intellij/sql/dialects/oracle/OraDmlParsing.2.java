package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Oracle DML rules. Every rule first calls recursion_guard_, which makes it return false once
 * nesting is too deep, and passes level_ + 1 to whatever it calls. A section closed with a false
 * result is rolled back, so a failing unpinned rule leaves no tokens consumed. Optional parts sit
 * in helpers that always return true.
 */
public class OraDmlParsing {
    private static boolean delete_statement_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "delete_statement_1")) return false;
        // FROM is optional and its result is ignored, so this step always succeeds whether the
        // keyword is present or not.
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FROM);
        return true;
    }

    // (dml_table_expression_clause | ONLY '(' dml_table_expression_clause ')') index_from_alias_definition?
    static boolean dml_instruction_target(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_instruction_target_0(builder_, level_ + 1);
        result_ = result_ && dml_instruction_target_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_instruction_target_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_table_expression_clause(builder_, level_ + 1);
        // Fallback to the ONLY form, e.g. ONLY (t), when the plain table expression fails.
        if (!result_) result_ = dml_instruction_target_0_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_instruction_target_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_ONLY, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && dml_table_expression_clause(builder_, level_ + 1);
        // A missing ')' undoes the whole ONLY form, including ONLY and '('.
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_instruction_target_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_instruction_target_1")) return false;
        // Optional alias: the result is ignored, so the target succeeds or fails on the table part
        // alone.
        OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
        return true;
    }

    //select_statement | insert_statement | update_statement | delete_statement | merge_statement| truncate_table_statement|truncate_cluster_statement|rename_statement
    public static boolean dml_statement(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_statement")) return false;
        boolean result_ = false;
        // The "<dml statement>" frame name is what error messages show when none of the
        // alternatives matches.
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 1, OraTypes.ORA_DML_STATEMENT, "<dml statement>");
        // Alternatives are tried top to bottom and the first success is kept, so reordering them
        // changes which statement kind claims input that more than one could accept.
        result_ = select_statement(builder_, level_ + 1);
        if (!result_) result_ = insert_statement(builder_, level_ + 1);
        if (!result_) result_ = update_statement(builder_, level_ + 1);
        if (!result_) result_ = delete_statement(builder_, level_ + 1);
        if (!result_) result_ = merge_statement(builder_, level_ + 1);
        if (!result_) result_ = truncate_table_statement(builder_, level_ + 1);
        if (!result_) result_ = truncate_cluster_statement(builder_, level_ + 1);
        if (!result_) result_ = rename_statement(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    // '(' any_query_expression subquery_constraint_definition? ')' | explicit_table_expression | the_query_expression | table_reference partition_or_dblink_part?
    public static boolean dml_table_expression_clause(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 1, OraTypes.ORA_PARENTHESIZED_QUERY_EXPRESSION, "<dml table expression clause>");
        result_ = dml_table_expression_clause_0(builder_, level_ + 1);
        // Ordered choice: the first alternative that succeeds wins. explicit_table_expression is
        // pinned on TABLE, so for input starting with TABLE the alternatives below it are never
        // reached, even when the rest of that form is malformed.
        if (!result_) result_ = explicit_table_expression(builder_, level_ + 1);
        if (!result_) result_ = the_query_expression(builder_, level_ + 1);
        if (!result_) result_ = dml_table_expression_clause_3(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }

    private static boolean dml_table_expression_clause_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // Parenthesised query form, tried first. If the query or the closing ')' fails, the '(' is
        // given back so the later alternatives see it.
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && any_query_expression(builder_, level_ + 1);
        result_ = result_ && dml_table_expression_clause_0_2(builder_, level_ + 1);
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_table_expression_clause_0_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_0_2")) return false;
        // Optional constraint after the query; the result is ignored.
        subquery_constraint_definition(builder_, level_ + 1);
        return true;
    }

    private static boolean dml_table_expression_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_3")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        result_ = result_ && dml_table_expression_clause_3_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_table_expression_clause_3_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_table_expression_clause_3_1")) return false;
        // Optional partition or database-link suffix; the result is ignored, so a bare table
        // reference is enough.
        partition_or_dblink_part(builder_, level_ + 1);
        return true;
    }

    // WHERE ("CURRENT OF" CURSOR_NAME | value_expression)
    public static boolean dml_where_clause(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause")) return false;
        // Cheap lookahead: without WHERE the rule returns false before opening a section, so
        // optional callers skip it with nothing consumed.
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_WHERE)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_WHERE_CLAUSE, null);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_WHERE);
        pinned_ = result_; // pin = 1
        result_ = result_ && dml_where_clause_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        // Once WHERE is consumed the rule reports success even when the condition is missing or
        // malformed. The error stays inside the where-clause node and the enclosing statement
        // keeps parsing.
        return result_ || pinned_;
    }

    private static boolean dml_where_clause_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = dml_where_clause_1_0(builder_, level_ + 1);
        // Ordered choice: the fixed CURRENT OF form is tried before the general expression. If it
        // fails, its section is undone and the expression branch starts again right after WHERE.
        if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean dml_where_clause_1_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "dml_where_clause_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // Pin argument 0: both CURRENT and OF must match, e.g. WHERE CURRENT OF c1, otherwise this
        // branch fails.
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_CURRENT, OraTypes.ORA_OF);
        result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    //LOG ERRORS [INTO table_name] [(expression)] [REJECT LIMIT {INTEGER | UNLIMITED}]
    public static boolean error_logging_clause(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_LOG)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_ERROR_LOGGING_CLAUSE, null);
        // Pin argument 1: after LOG matches, a missing ERRORS is reported but the call still
        // succeeds, so the clause is pinned as soon as LOG is seen.
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_LOG, OraTypes.ORA_ERRORS);
        pinned_ = result_; // pin = 1
        // error_logging_clause_2 and _3 always return true, so report_error_ never fires for an
        // absent INTO or parenthesised part. A part that starts but does not finish is undone by
        // its own section.
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, error_logging_clause_2(builder_, level_ + 1));
        // Each later step keeps result_ last in the && chain, so once pinned every part is still
        // attempted after an earlier one fails. Only an unpinned start, where LOG ERRORS was not
        // found, skips them.
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, error_logging_clause_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && error_logging_clause_4(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean error_logging_clause_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_2")) return false;
        error_logging_clause_2_0(builder_, level_ + 1);
        return true;
    }

    private static boolean error_logging_clause_2_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_INTO);
        result_ = result_ && OraGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_3")) return false;
        error_logging_clause_3_0(builder_, level_ + 1);
        return true;
    }

    private static boolean error_logging_clause_3_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_3_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_LEFT_PAREN);
        result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
        result_ = result_ && OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_4(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4")) return false;
        error_logging_clause_4_0(builder_, level_ + 1);
        return true;
    }

    private static boolean error_logging_clause_4_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 0, OraTypes.ORA_REJECT, OraTypes.ORA_LIMIT);
        result_ = result_ && error_logging_clause_4_0_2(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean error_logging_clause_4_0_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "error_logging_clause_4_0_2")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // Example: REJECT LIMIT 10 takes the number branch and REJECT LIMIT UNLIMITED the keyword
        // branch. Anything else undoes the whole REJECT LIMIT part, and the clause still succeeds
        // without it.
        result_ = OraGeneratedParserUtil.parseNumber(builder_, level_ + 1);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_UNLIMITED);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    //TABLE '(' collection_expression ')' plus_join_op
    public static boolean explicit_table_expression(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "explicit_table_expression")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_TABLE)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_EXPLICIT_TABLE_EXPRESSION, null);
        // Pin argument 1: once TABLE matches, a missing '(' is reported but the call still
        // succeeds. That is what pins the rule on the TABLE keyword alone.
        result_ = OraGeneratedParserUtil.consumeTokens(builder_, 1, OraTypes.ORA_TABLE, OraTypes.ORA_LEFT_PAREN);
        pinned_ = result_; // pin = 1
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, collection_expression(builder_, level_ + 1));
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_RIGHT_PAREN)) && result_;
        result_ = pinned_ && plus_join_op(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    // p_list(expression_list) | value_expression
    static boolean expression_list(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "expression_list")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        // expression_list_parser_ is passed into p_list, so list elements may themselves be
        // expression lists. A single value_expression is the fallback when the list form fails.
        result_ = OraGeneratedParser.p_list(builder_, level_ + 1, expression_list_parser_);
        if (!result_) result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    /**
     * Adapter so expression_list can be passed as an argument. It adds 1 to level_, so the
     * recursion guard still counts depth through the indirection.
     */
    static final GeneratedParserUtilBase.Parser expression_list_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return expression_list(builder_, level_ + 1);
        }
    };

    // (AS? select_alias_condition value_expression)+, marked as an error
    static boolean extra_value_expressions(PsiBuilder builder_, int level_) {
        return OraGeneratedParserUtil.parseAndMarkError(builder_, level_ + 1, "value", extra_value_expressions_0_1_parser_);
    }

    private static boolean extra_value_expressions_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = extra_value_expressions_0_1_0(builder_, level_ + 1);
        // One-or-more loop: the first pair is required. The guard ends the loop when an iteration
        // succeeds without moving the position, which would otherwise repeat forever.
        for (int count_ = OraGeneratedParserUtil.current_position_(builder_); result_; count_ = OraGeneratedParserUtil.current_position_(builder_)) {
            if (!extra_value_expressions_0_1_0(builder_, level_ + 1)
                    || !OraGeneratedParserUtil.empty_element_parsed_guard_(builder_, "extra_value_expressions_0_1", count_)
                    ) break;
        }
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder builder_, int level_) {
            return extra_value_expressions_0_1(builder_, level_ + 1);
        }
    };

    private static boolean extra_value_expressions_0_1_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = extra_value_expressions_0_1_0_0(builder_, level_ + 1);
        result_ = result_ && select_alias_condition(builder_, level_ + 1);
        result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "extra_value_expressions_0_1_0_0")) return false;
        // AS is optional; the result is ignored.
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_AS);
        return true;
    }

    // FETCH {FIRST | NEXT} [expression [PERCENT]] {ROW | ROWS} {ONLY | WITH TIES}
    public static boolean fetch_n_clause(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, OraTypes.ORA_FETCH)) return false;
        boolean result_ = false;
        boolean pinned_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 0, OraTypes.ORA_FETCH_N_CLAUSE, null);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FETCH);
        pinned_ = result_; // pin = 1
        // Example: FETCH FIRST 10 PERCENT ROWS ONLY parses as FIRST, then 10 PERCENT, then ROWS,
        // then ONLY. The count and PERCENT are optional because fetch_n_clause_2 always returns
        // true.
        result_ = result_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_1(builder_, level_ + 1));
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_2(builder_, level_ + 1)) && result_;
        result_ = pinned_ && OraGeneratedParserUtil.report_error_(builder_, fetch_n_clause_3(builder_, level_ + 1)) && result_;
        result_ = pinned_ && fetch_n_clause_4(builder_, level_ + 1) && result_;
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, pinned_, null);
        return result_ || pinned_;
    }

    private static boolean fetch_n_clause_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_1")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_FIRST);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_NEXT);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_2(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2")) return false;
        fetch_n_clause_2_0(builder_, level_ + 1);
        return true;
    }

    private static boolean fetch_n_clause_2_0(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2_0")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraExpressionParsing.value_expression(builder_, level_ + 1);
        // PERCENT is only looked for after a count has parsed.
        result_ = result_ && fetch_n_clause_2_0_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_2_0_1(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_2_0_1")) return false;
        OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_PERCENT);
        return true;
    }

    private static boolean fetch_n_clause_3(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_3")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROW);
        if (!result_) result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ROWS);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    private static boolean fetch_n_clause_4(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "fetch_n_clause_4")) return false;
        boolean result_ = false;
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_);
        result_ = OraGeneratedParserUtil.consumeToken(builder_, OraTypes.ORA_ONLY);
        // Either ONLY alone or the pair WITH TIES ends the clause. Both tokens of the pair are
        // needed.
        if (!result_) result_ = OraGeneratedParserUtil.parseTokens(builder_, 0, OraTypes.ORA_WITH, OraTypes.ORA_TIES);
        OraGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
        return result_;
    }

    // flashback_query_clause_0 | flashback_query_clause_1, starting with AS or VERSIONS
    public static boolean flashback_query_clause(PsiBuilder builder_, int level_) {
        if (!OraGeneratedParserUtil.recursion_guard_(builder_, level_, "flashback_query_clause")) return false;
        // Without AS or VERSIONS next, the rule fails at once and nothing is consumed.
        if (!OraGeneratedParserUtil.nextTokenIs(builder_, "<flashback query clause>", OraTypes.ORA_AS, OraTypes.ORA_VERSIONS)) return false;
        boolean result_ = false;
        // Modifier 2 makes the node start at the element parsed just before this rule, so the
        // resulting node wraps that element together with the AS or VERSIONS part.
        PsiBuilder.Marker marker_ = OraGeneratedParserUtil.enter_section_(builder_, level_, 2, OraTypes.ORA_TABLE_REFERENCING_EXPRESSION, "<flashback query clause>");
        result_ = flashback_query_clause_0(builder_, level_ + 1);
        if (!result_) result_ = flashback_query_clause_1(builder_, level_ + 1);
        OraGeneratedParserUtil.exit_section_(builder_, level_, marker_, result_, false, null);
        return result_;
    }
}
