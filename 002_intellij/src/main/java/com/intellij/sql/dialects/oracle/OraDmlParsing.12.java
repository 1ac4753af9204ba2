package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Parsing rules for the SELECT, INSERT and SET parts of Oracle DML. Every method takes the builder
 * and a nesting level l. It passes l + 1 to sub-rules and returns false at once when
 * recursion_guard_ rejects the depth. Rules that keep a pin flag p return r || p. Once the pinned
 * part has matched, the rule reports success even if later parts failed, so the caller keeps the
 * partial tree with its errors instead of trying another branch.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraDmlParsing {

    // reserved keyword | bulk | for | from | intersect | into | log | minus | on | order | save | union | using | with
    private static boolean select_alias_condition_0(PsiBuilder b, int l) {
        // Matches a reserved keyword or one of the listed tokens: BULK, FOR, FROM, INTERSECT,
        // INTO, LOG, MINUS, ON, ORDER, SAVE, UNION, USING, WITH. The section is exited with a null
        // type, so this adds no element of its own.
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_condition_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // Alternatives are tried in order and the first match wins. The reserved-keyword check
        // runs before the listed tokens, and each token test consumes at most one token.
        r = OraGeneratedParserUtil.reservedKeywordHereCondition(b, l + 1);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_BULK);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FOR);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_FROM);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_INTERSECT);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_INTO);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_LOG);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_MINUS);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ON);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_ORDER);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_SAVE);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_UNION);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_USING);
        if (!r) r = OraGeneratedParserUtil.consumeTokenFast(b, OraTypes.ORA_WITH);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // [as] select_alias_condition identifier
    public static boolean select_alias_definition(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 2, OraTypes.ORA_SELECT_ALIAS_DEFINITION, "<select alias definition>");
        // AS is optional, so the condition and then the identifier decide the match. There is no
        // pin, so on failure nothing of the alias is kept.
        r = select_alias_definition_0(b, l + 1);
        r = r && select_alias_condition(b, l + 1);
        r = r && OraGeneratedParserUtil.parseIdentifier(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // [as]
    private static boolean select_alias_definition_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition_0")) return false;
        // The result is ignored because AS is optional; this rule always succeeds.
        OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AS);
        return true;
    }

    /* ********************************************************** */
    // select [select_option] select_target_list
    public static boolean select_clause(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SELECT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_CLAUSE, null);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SELECT);
        // The pin is the SELECT keyword alone, so "SELECT" with nothing after it still yields a
        // SELECT_CLAUSE element.
        p = r;
        // select_clause_1 always returns true, so this step never clears r; report_error_ only
        // wraps it.
        r = r && OraGeneratedParserUtil.report_error_(b, select_clause_1(b, l + 1));
        // The target list is called before r is tested, so it is still parsed when an earlier step
        // failed. Once SELECT is consumed, a missing or broken target list becomes an error inside
        // the clause and does not undo it.
        r = p && select_target_list(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [select_option]
    private static boolean select_clause_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_clause_1")) return false;
        select_option(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // [bulk collect] into variable_ref_list
    public static boolean select_into_clause(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
        // Quick exit: the clause can only start with BULK or INTO, so no section is opened for
        // other tokens.
        if (!OraGeneratedParserUtil.nextTokenIs(b, "<select into clause>",
                new IElementType[]{OraTypes.ORA_BULK, OraTypes.ORA_INTO})) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_INTO_CLAUSE, "<select into clause>");
        r = select_into_clause_0(b, l + 1);
        // INTO is required even after BULK COLLECT. The pin falls on INTO, so "BULK COLLECT"
        // without INTO makes the whole clause fail and roll back, while "INTO" with a bad variable
        // list stays as a clause with an error.
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INTO);
        p = r;
        r = r && variable_ref_list(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [bulk collect]
    private static boolean select_into_clause_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause_0")) return false;
        // The result is ignored because the pair is optional. With pin 0, a lone BULK is left for
        // INTO to reject.
        OraGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_BULK, OraTypes.ORA_COLLECT});
        return true;
    }

    /* ********************************************************** */
    // distinct|unique|all
    public static boolean select_option(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DISTINCT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNIQUE);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
        OraGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_SELECT_OPTION, r);
        return r;
    }

    /* ********************************************************** */
    // any_query_expression
    public static boolean select_statement(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
        boolean r;
        // Wraps any query expression in a SELECT_STATEMENT element. There is no pin, so on failure
        // the section adds nothing.
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SELECT_STATEMENT, "<select statement>");
        r = any_query_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // value_expression [select_alias_definition] [extra_value_expressions]
    static boolean select_target(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // The value expression is required. The alias and the extra value expressions are
        // optional, in that order, and the optional wrappers always return true.
        r = OraExpressionParsing.value_expression(b, l + 1);
        r = r && select_target_1(b, l + 1);
        r = r && select_target_2(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [select_alias_definition]
    private static boolean select_target_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_1")) return false;
        // The result is ignored: a target without an alias is still valid.
        select_alias_definition(b, l + 1);
        return true;
    }

    // [extra_value_expressions]
    private static boolean select_target_2(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_2")) return false;
        extra_value_expressions(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // select_target {',' select_target}
    static boolean select_target_list(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = select_target(b, l + 1);
        p = r;
        r = r && select_target_list_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // {',' select_target}
    private static boolean select_target_list_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1")) return false;
        int c = OraGeneratedParserUtil.current_position_(b);
        while (true) {
            if (!select_target_list_1_0(b, l + 1)) break;
            // Stops the loop when an iteration consumed no tokens, so a sub-rule that succeeds on
            // empty input cannot spin forever. c is moved forward after every pass for the next
            // check.
            if (!OraGeneratedParserUtil.empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
            c = OraGeneratedParserUtil.current_position_(b);
        }
        return true;
    }

    // ',' select_target
    private static boolean select_target_list_1_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "select_target_list_1_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
        p = r;
        // clearVariants sits between the comma and the next target; its result goes through
        // report_error_ like any other element.
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.clearVariants(b, l + 1));
        // The comma pins this pair. "a, " with no target after it still counts as an iteration,
        // and the comma is consumed, so the loop above makes progress and ends on the next pass.
        r = p && select_target(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // column_list_as_long_ref_list '=' value_expression |
    // column_ref '=' value_expression
    public static boolean set_assignment(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SET_ASSIGNMENT, "<set assignment>");
        // The column-list form is tried first and is pinned once the list parses. If it matches,
        // the single column_ref form is never tried, even when the '=' or the value is missing.
        r = set_assignment_0(b, l + 1);
        if (!r) r = set_assignment_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    // column_list_as_long_ref_list '=' value_expression
    private static boolean set_assignment_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_0")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // column_ref '=' value_expression
    private static boolean set_assignment_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "set_assignment_1")) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ));
        r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // identifier
    public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_column_alias_definition")) return false;
        boolean r;
        // The identifier becomes a COLUMN_ALIAS_DEFINITION. "<simple column alias definition>" is
        // the name used in error messages when it is missing.
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 1, OraTypes.ORA_COLUMN_ALIAS_DEFINITION, "<simple column alias definition>");
        r = OraGeneratedParserUtil.parseIdentifier(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
        return r;
    }

    /* ********************************************************** */
    // select_clause [select_into_clause] table_expression [model_clause]
    public static boolean simple_query_expression(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SELECT)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SIMPLE_QUERY_EXPRESSION, null);
        r = select_clause(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, simple_query_expression_1(b, l + 1));
        // table_expression and then model_clause are each called even when an earlier part failed.
        // Each of them gets its own errors, and the expression stays matched once select_clause is
        // pinned.
        r = p && OraGeneratedParserUtil.report_error_(b, table_expression(b, l + 1)) && r;
        r = p && simple_query_expression_3(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // [select_into_clause]
    private static boolean simple_query_expression_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_1")) return false;
        select_into_clause(b, l + 1);
        return true;
    }

    // [model_clause]
    private static boolean simple_query_expression_3(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression_3")) return false;
        model_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // for column_short_ref single_column_for_loop_tail
    static boolean single_column_for_loop(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_FOR)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FOR);
        r = r && OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        // The pin covers FOR and the column reference together. A FOR not followed by a column
        // reference fails as a whole and is rolled back, so callers can try other rules that start
        // with FOR.
        p = r;
        r = r && single_column_for_loop_tail(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    /* ********************************************************** */
    // in parenthesized_values_expr |
    // [like string] from value_expression to value_expression (increment | decrement) value_expression
    static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // Alternatives in order: IN (...) first, then the FROM ... TO ... range form. Neither
        // branch is pinned, so a failure anywhere inside a branch undoes all of it.
        r = single_column_for_loop_tail_0(b, l + 1);
        if (!r) r = single_column_for_loop_tail_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // in parenthesized_values_expr
    private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_IN);
        r = r && OraExpressionParsing.parenthesized_values_expr(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [like string] from value_expression to value_expression (increment | decrement) value_expression
    private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // The optional LIKE string is followed by FROM, a value, TO, a value, INCREMENT or
        // DECREMENT, and a step value, all required. For example, FROM 1 TO 10 INCREMENT 1 parses,
        // while a step value without INCREMENT or DECREMENT does not.
        r = single_column_for_loop_tail_1_0(b, l + 1);
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FROM);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        r = r && OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        r = r && single_column_for_loop_tail_1_5(b, l + 1);
        r = r && OraExpressionParsing.value_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [like string]
    private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
        single_column_for_loop_tail_1_0_0(b, l + 1);
        return true;
    }

    // like string
    private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LIKE);
        r = r && OraGeneratedParserUtil.parseString(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // increment | decrement
    private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INCREMENT);
        if (!r) r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DECREMENT);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    /* ********************************************************** */
    // insert_into_clause (values_expression [returning_clause] | any_query_expression) [error_logging_clause]
    public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
        // Only a statement whose next token is INTO is tried. After insert_into_clause matches,
        // the rule is pinned: a missing VALUES or query source is reported as an error, and the
        // error-logging clause is still parsed.
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_INTO)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_DML_INSTRUCTION, null);
        r = insert_into_clause(b, l + 1);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
        r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // values_expression [returning_clause] | any_query_expression
    private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // The VALUES form, with its optional RETURNING clause, is tried before a query source. The
        // RETURNING clause is only reachable after VALUES.
        r = single_table_insert_dml_instruction_1_0(b, l + 1);
        if (!r) r = any_query_expression(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // values_expression [returning_clause]
    private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        r = values_expression(b, l + 1);
        r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }

    // [returning_clause]
    private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
        returning_clause(b, l + 1);
        return true;
    }

    // [error_logging_clause]
    private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
        error_logging_clause(b, l + 1);
        return true;
    }

    /* ********************************************************** */
    // with (read only|check option) constraint_name
    public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subquery_constraint_definition")) return false;
        if (!OraGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
        boolean r, p;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, 0, OraTypes.ORA_SUBQUERY_CONSTRAINT_DEFINITION, "<constraint>");
        // Pinned at WITH. The constraint name is still parsed when neither READ ONLY nor CHECK
        // OPTION follows, so that gap is only an error inside this element.
        r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
        p = r;
        r = r && OraGeneratedParserUtil.report_error_(b, subquery_constraint_definition_1(b, l + 1));
        r = p && OraDdlParsing.constraint_name(b, l + 1) && r;
        OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
        return r || p;
    }

    // (read only|check option)
    private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
        if (!OraGeneratedParserUtil.recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
        boolean r;
        PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
        // Pin 1 is passed to parseTokens for each two-word option.
        r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_READ, OraTypes.ORA_ONLY});
        if (!r) r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_CHECK, OraTypes.ORA_OPTION});
        OraGeneratedParserUtil.exit_section_(b, m, null, r);
        return r;
    }
}
