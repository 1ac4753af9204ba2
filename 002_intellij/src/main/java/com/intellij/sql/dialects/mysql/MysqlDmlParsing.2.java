package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDmlParsing {
    /**
     * Matches exactly "()" and wraps it as a MYSQL_PARENTHESIZED_EXPRESSION with nothing inside.
     */
    public static boolean empty_paren_expression(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "empty_paren_expression")) return false;
        // Cheap early exit before any marker is created.
        if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeTokens(b, 0, MYSQL_LEFT_PAREN, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, MYSQL_PARENTHESIZED_EXPRESSION, r);
        return r;
    }
    
    static boolean extra_value_expressions(PsiBuilder b, int l) {
        // Delegates to the one-or-more alias/value list below. The "value" label and the error
        // handling come from parseAndMarkError.
        return parseAndMarkError(b, l + 1, "value", extra_value_expressions_0_1_parser_);
    }
    
    static final GeneratedParserUtilBase.Parser extra_value_expressions_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return extra_value_expressions_0_1(b, l + 1);
        }
    };
    /* ********************************************************** */
    // (AS? select_alias_condition value_expression)+
    //
    private static boolean extra_value_expressions_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        // At least one item is required; the loop below only adds further ones.
        r = extra_value_expressions_0_1_0(b, l + 1);
        // c records the position before each extra iteration so the guard can detect zero
        // progress.
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!extra_value_expressions_0_1_0(b, l + 1)) break;
            // Stops the loop when an iteration succeeded without moving the builder. Without it an
            // item that matched empty input would repeat forever.
            if (!empty_element_parsed_guard_(b, "extra_value_expressions_0_1", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    
    // AS? select_alias_condition value_expression
    private static boolean extra_value_expressions_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        // Each extra item is "[AS] alias value_expression". The alias check runs before the value,
        // so a keyword cannot start an item.
        r = extra_value_expressions_0_1_0_0(b, l + 1);
        r = r && select_alias_condition(b, l + 1);
        r = r && MysqlExpressionParsing.value_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // AS?
    private static boolean extra_value_expressions_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "extra_value_expressions_0_1_0_0")) return false;
        // Optional AS: always returns true whether or not the token was present.
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    /* ********************************************************** */
    // !(reserved_keyword_condition | CROSS | FOR | FORCE | GROUP | HAVING
    //            | IGNORE | INNER | INTO | JOIN | LEFT | LIMIT | LOCK | NATURAL
    //            | ON | ORDER | PROCEDURE | RIGHT | SET | STRAIGHT_JOIN | UNION
    //            | USE | USING | WHERE | WITH
    //            )
    //
    static boolean from_alias_condition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_condition")) return false;
        boolean r;
        // Negative lookahead: the _NOT_ section rewinds the builder, so this never consumes a
        // token. It only succeeds when the next token is not one of the listed keywords, so in
        // "FROM t WHERE x" the WHERE is not read as an alias.
        PsiBuilder.Marker m = enter_section_(b, l, _NOT_);
        r = !from_alias_condition_0(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // reserved_keyword_condition | CROSS | FOR | FORCE | GROUP | HAVING
    //            | IGNORE | INNER | INTO | JOIN | LEFT | LIMIT | LOCK | NATURAL
    //            | ON | ORDER | PROCEDURE | RIGHT | SET | STRAIGHT_JOIN | UNION
    //            | USE | USING | WHERE | WITH
    private static boolean from_alias_condition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = reservedKeywordCondition(b, l + 1);
        if (!r) r = consumeTokenFast(b, MYSQL_CROSS);
        if (!r) r = consumeTokenFast(b, MYSQL_FOR);
        if (!r) r = consumeTokenFast(b, MYSQL_FORCE);
        if (!r) r = consumeTokenFast(b, MYSQL_GROUP);
        if (!r) r = consumeTokenFast(b, MYSQL_HAVING);
        if (!r) r = consumeTokenFast(b, MYSQL_IGNORE);
        if (!r) r = consumeTokenFast(b, MYSQL_INNER);
        if (!r) r = consumeTokenFast(b, MYSQL_INTO);
        if (!r) r = consumeTokenFast(b, MYSQL_JOIN);
        if (!r) r = consumeTokenFast(b, MYSQL_LEFT);
        if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
        if (!r) r = consumeTokenFast(b, MYSQL_LOCK);
        if (!r) r = consumeTokenFast(b, MYSQL_NATURAL);
        if (!r) r = consumeTokenFast(b, MYSQL_ON);
        if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
        if (!r) r = consumeTokenFast(b, MYSQL_PROCEDURE);
        if (!r) r = consumeTokenFast(b, MYSQL_RIGHT);
        if (!r) r = consumeTokenFast(b, MYSQL_SET);
        if (!r) r = consumeTokenFast(b, MYSQL_STRAIGHT_JOIN);
        if (!r) r = consumeTokenFast(b, MYSQL_UNION);
        if (!r) r = consumeTokenFast(b, MYSQL_USE);
        if (!r) r = consumeTokenFast(b, MYSQL_USING);
        if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
        if (!r) r = consumeTokenFast(b, MYSQL_WITH);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // AS? from_alias_condition identifier column_alias_list?
    //
    public static boolean from_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition")) return false;
        // The _LEFT_ section makes the alias node start at the element completed just before it,
        // so the preceding table item and its alias end up in one MYSQL_FROM_ALIAS_DEFINITION.
        PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, MYSQL_FROM_ALIAS_DEFINITION, "<from alias definition>");
        boolean r;
        r = from_alias_definition_0(b, l + 1);
        // This check runs after the optional AS. "t AS where" therefore fails as a whole rather
        // than taking WHERE as the alias name.
        r = r && from_alias_condition(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        r = r && from_alias_definition_3(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean from_alias_definition_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
        // Optional AS before the alias. It is consumed before the keyword lookahead runs.
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    // column_alias_list?
    private static boolean from_alias_definition_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
        // Optional column alias list. The result is discarded, so an absent list never fails the
        // alias definition.
        MysqlDdlParsing.column_alias_list(b, l + 1);
        return true;
    }
    
    /* ********************************************************** */
    // FROM table_references
    //
    public static boolean from_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_clause")) return false;
        if (!nextTokenIs(b, MYSQL_FROM)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_FROM_CLAUSE, null);
        boolean r, p;
        r = consumeToken(b, MYSQL_FROM);
        // FROM is the pin. If table_references fails after it, the FROM_CLAUSE node is still
        // closed and true is returned, with the error left inside the clause.
        p = r;
        r = r && table_references(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    
    /* ********************************************************** */
    // oj_join_expression | join_expression
    //
    static boolean from_table(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "from_table")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        // The OJ form is tried first. join_expression is only attempted if it fails, and this
        // section rewinds anything the failed attempt consumed.
        r = oj_join_expression(b, l + 1);
        if (!r) r = join_expression(b, l + 1, -1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // GROUP BY comma_list[group_by_item] (WITH ROLLUP)?
    //
    public static boolean group_by_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_clause")) return false;
        if (!nextTokenIs(b, MYSQL_GROUP)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_GROUP_BY_CLAUSE, null);
        boolean r, p;
        // Pin index 1: once GROUP BY has matched, p is true. From then on a broken item list is
        // reported as an error inside this clause instead of making the clause fail.
        r = consumeTokens(b, 1, MYSQL_GROUP, MYSQL_BY);
        p = r;
        r = r && report_error_(b, MysqlGeneratedParser.comma_list(b, l + 1, group_by_item_parser_));
        // p is evaluated first and r last, so WITH ROLLUP is still tried after report_error_ has
        // flagged a bad item list. Swapping the operands would skip the optional tail on errors.
        r = p && group_by_clause_3(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        // A pinned clause counts as parsed even when r is false, so callers do not backtrack past
        // a consumed GROUP BY.
        return r || p;
    }
    
    static final GeneratedParserUtilBase.Parser group_by_item_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return group_by_item(b, l + 1);
        }
    };
    // (WITH ROLLUP)?
    private static boolean group_by_clause_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
        // Optional WITH ROLLUP. The result is ignored, so this always succeeds.
        parseTokens(b, 0, MYSQL_WITH, MYSQL_ROLLUP);
        return true;
    }
    
    /* ********************************************************** */
    // value_expression (ASC | DESC)?
    //
    static boolean group_by_item(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_item")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = MysqlExpressionParsing.value_expression(b, l + 1);
        // ASC or DESC after a grouping expression is optional and never causes failure.
        r = r && group_by_item_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (ASC | DESC)?
    private static boolean group_by_item_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_item_1")) return false;
        group_by_item_1_0(b, l + 1);
        return true;
    }
    
    // ASC | DESC
    private static boolean group_by_item_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "group_by_item_1_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_ASC);
        if (!r) r = consumeToken(b, MYSQL_DESC);
        exit_section_(b, m, null, r);
        return r;
    }
    
    /* ********************************************************** */
    // sql_table_reference OPEN AS? identifier
    //
    public static boolean handler_alias_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_alias_definition")) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_ALIAS_DEFINITION, "<handler alias definition>");
        boolean r;
        // The handler alias is "table OPEN [AS] name". AS alone is optional, and a missing
        // identifier fails the whole definition.
        r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
        r = r && consumeToken(b, MYSQL_OPEN);
        r = r && handler_alias_definition_2(b, l + 1);
        r = r && parseIdentifier(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // AS?
    private static boolean handler_alias_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_alias_definition_2")) return false;
        consumeToken(b, MYSQL_AS);
        return true;
    }
    
    /* ********************************************************** */
    // open_handler_statement | other_handler_statement
    //
    public static boolean handler_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement")) return false;
        if (!nextTokenIs(b, MYSQL_HANDLER)) return false;
        // _COLLAPSE_ frame: the OPEN form is tried before the other handler forms, each restarting
        // at HANDLER.
        PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, MYSQL_HANDLER_STATEMENT, null);
        boolean r;
        r = open_handler_statement(b, l + 1);
        if (!r) r = other_handler_statement(b, l + 1);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    /* ********************************************************** */
    public static boolean handler_statement_clause(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause")) return false;
        // Every alternative begins with CLOSE or READ, so any other token fails here without
        // creating markers.
        if (!nextTokenIs(b, "<handler statement clause>", MYSQL_CLOSE, MYSQL_READ)) return false;
        PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MYSQL_HANDLER_STATEMENT_CLAUSE, "<handler statement clause>");
        boolean r;
        // The three READ forms share the "READ index" prefix. Each one rolls back its own section
        // on failure, so the next starts again at READ. The comparison form comes first, CLOSE
        // last.
        r = handler_statement_clause_0(b, l + 1);
        if (!r) r = handler_statement_clause_1(b, l + 1);
        if (!r) r = handler_statement_clause_2(b, l + 1);
        if (!r) r = consumeToken(b, MYSQL_CLOSE);
        exit_section_(b, l, m, r, false, null);
        return r;
    }
    
    // READ sql_index_reference (=|<=|>=|<|>) value_paren_expression WHERE? LIMIT?
    private static boolean handler_statement_clause_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        // Exactly one comparison operator is required between the index and the parenthesized key
        // values.
        r = r && handler_statement_clause_0_2(b, l + 1);
        r = r && MysqlExpressionParsing.value_paren_expression(b, l + 1);
        r = r && handler_statement_clause_0_4(b, l + 1);
        r = r && handler_statement_clause_0_5(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // (=|<=|>=|<|>)
    private static boolean handler_statement_clause_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_OP_EQ);
        if (!r) r = consumeToken(b, MYSQL_OP_LE);
        if (!r) r = consumeToken(b, MYSQL_OP_GE);
        if (!r) r = consumeToken(b, MYSQL_OP_LT);
        if (!r) r = consumeToken(b, MYSQL_OP_GT);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // WHERE?
    private static boolean handler_statement_clause_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0_4")) return false;
        // Optional WHERE. The result is ignored, so absence never fails the clause.
        where_clause(b, l + 1);
        return true;
    }
    
    // LIMIT?
    private static boolean handler_statement_clause_0_5(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_0_5")) return false;
        // Optional LIMIT, same rule as WHERE above.
        limit_clause(b, l + 1);
        return true;
    }
    
    // READ sql_index_reference (FIRST|NEXT|PREV|LAST) WHERE? LIMIT?
    private static boolean handler_statement_clause_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        // Exactly one of FIRST, NEXT, PREV or LAST must follow the index reference.
        r = r && handler_statement_clause_1_2(b, l + 1);
        r = r && handler_statement_clause_1_3(b, l + 1);
        r = r && handler_statement_clause_1_4(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // FIRST|NEXT|PREV|LAST
    private static boolean handler_statement_clause_1_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_FIRST);
        if (!r) r = consumeToken(b, MYSQL_NEXT);
        if (!r) r = consumeToken(b, MYSQL_PREV);
        if (!r) r = consumeToken(b, MYSQL_LAST);
        exit_section_(b, m, null, r);
        return r;
    }
    
    // WHERE?
    private static boolean handler_statement_clause_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_3")) return false;
        where_clause(b, l + 1);
        return true;
    }
    
    // LIMIT?
    private static boolean handler_statement_clause_1_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_1_4")) return false;
        limit_clause(b, l + 1);
        return true;
    }
    
    /**
     * Third READ form, tried after both index-based forms have failed. Like them, it restores the
     * position when any step fails.
     */
    private static boolean handler_statement_clause_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "handler_statement_clause_2")) return false;
        PsiBuilder.Marker m = enter_section_(b);
        boolean r;
        r = consumeToken(b, MYSQL_READ);
        r = r && handler_statement_clause_2_1(b, l + 1);
        r = r && handler_statement_clause_2_2(b, l + 1);
        r = r && handler_statement_clause_2_3(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    
}
