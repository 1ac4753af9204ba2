package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// Parsing rules for DB2 ALTER statements (function, histogram template, index, method, module and nickname).
public class Db2Ddl2Parsing {
    /**
     * This wraps the rule as a Parser so comma_list can call it once per list item, one level
     * deeper.
     */
    static final Parser alter_nickname_alter_column_instruction_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_nickname_alter_column_instruction(b, l + 1);
        }
    };
    /**
     * This wraps the WITH OPTIONS payload so with_options_clause can call it as its inner parser.
     */
    static final Parser alter_nickname_instruction_4_0_parser_ = new Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return alter_nickname_instruction_4_0(b, l + 1);
        }
    };
    /* ********************************************************** */
    // DB2_LOCAL DB2_NAME <<reference SQL_COLUMN_SHORT_REFERENCE>> |
    //    DB2_LOCAL DB2_TYPE <<type_element>> |
    //    <<federated_column_options>>
    static boolean alter_nickname_alter_column_instruction(PsiBuilder b, int l) {
        // The guard returns false once nesting gets too deep, so pathological input fails the rule
        // instead of overflowing the stack.
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction")) return false;
        // This quick check admits only LOCAL or OPTIONS as the next token, so
        // federated_column_options is reached only when OPTIONS is next.
        if (!nextTokenIs(b, "", DB2_LOCAL, DB2_OPTIONS)) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_alter_column_instruction_0(b, l + 1);
        // Both of the first two branches start with LOCAL. Because the unpinned section of the
        // first branch rolls back on failure, "LOCAL TYPE ..." is retried here from LOCAL.
        if (!r) r = alter_nickname_alter_column_instruction_1(b, l + 1);
        if (!r) r = federated_column_options(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_LOCAL DB2_NAME <<reference SQL_COLUMN_SHORT_REFERENCE>>
    private static boolean alter_nickname_alter_column_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_LOCAL, DB2_NAME);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_LOCAL DB2_TYPE <<type_element>>
    private static boolean alter_nickname_alter_column_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_alter_column_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, DB2_LOCAL, DB2_TYPE);
        r = r && Db2DdlParsing.type_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER <<function_designator>> <<alter_function_instruction>>+
    public static boolean alter_function_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_function_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_FUNCTION_STATEMENT, null);
        r = consumeToken(b, DB2_ALTER);
        r = r && function_designator(b, l + 1);
        // This pins only after the designator, so ALTER followed by something that is not a
        // function designator rolls back. Other ALTER statements can then try it.
        p = r; // pin = 2
        r = r && alter_function_statement_2(b, l + 1);
        exit_section_(b, l, m, r, p, null);
        // After the pin, a missing or bad instruction list still returns true with the error
        // attached to this statement, because the repetition is not wrapped in report_error_.
        return r || p;
    }
    /* ********************************************************** */
    // <<alter_function_instruction>>+
    private static boolean alter_function_statement_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_function_statement_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The first instruction is required, which gives the + in the rule. The loop then takes as
        // many more as match.
        r = alter_function_instruction(b, l + 1);
        int c = current_position_(b);
        while (r) {
            if (!alter_function_instruction(b, l + 1)) break;
            // c is the position before the last iteration. If an instruction succeeds without
            // consuming anything, the guard ends the loop instead of spinning forever.
            if (!empty_element_parsed_guard_(b, "alter_function_statement_2", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_HISTOGRAM DB2_TEMPLATE <<reference DB2_TEMPLATE_REFERENCE>> DB2_HIGH DB2_BIN DB2_VALUE <<number>>
    public static boolean alter_histogram_template_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_histogram_template_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT, null);
        // The pin of 2 inside consumeTokens commits after ALTER HISTOGRAM. "ALTER INDEX" fails
        // before the pin and rolls back, so other ALTER rules can still match.
        r = consumeTokens(b, 2, DB2_ALTER, DB2_HISTOGRAM, DB2_TEMPLATE);
        p = r; // pin = 2
        // report_error_ marks a missing reference but returns its result unchanged, so r turns
        // false while p keeps the statement alive.
        r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_TEMPLATE_REFERENCE));
        // Once the statement is pinned, p rather than r guards each later part, so HIGH BIN VALUE
        // and the number are still parsed after a bad template reference and each gap gets its own
        // error. A pin of -1 reports every missing token in the run, not just the first.
        r = p && report_error_(b, consumeTokens(b, -1, DB2_HIGH, DB2_BIN, DB2_VALUE)) && r;
        r = p && parseNumber(b, l + 1) && r;
        // With p true the marker is kept as DB2_ALTER_HISTOGRAM_TEMPLATE_STATEMENT even if later
        // parts failed, and r || p returns true, so callers stop trying other ALTER statements.
        // For example, "ALTER HISTOGRAM x" is committed here and reports the missing TEMPLATE.
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_INDEX <<reference SQL_INDEX_REFERENCE>> DB2_COMPRESS <<yes_no>>
    public static boolean alter_index_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_index_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_INDEX_STATEMENT, null);
        r = consumeTokens(b, 2, DB2_ALTER, DB2_INDEX);
        p = r; // pin = 2
        r = r && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE));
        // COMPRESS and the yes/no value are each checked against p, not r, so an unresolved index
        // reference still lets them be parsed and reported.
        r = p && report_error_(b, consumeToken(b, DB2_COMPRESS)) && r;
        r = p && Db2DdlParsing.yes_no(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ALTER <<method_designator>> DB2_EXTERNAL DB2_NAME (<<string>> | <<identifier>>)
    public static boolean alter_method_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_method_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_METHOD_STATEMENT, null);
        r = consumeToken(b, DB2_ALTER);
        r = r && method_designator(b, l + 1);
        p = r; // pin = 2
        // The pin of -1 reports EXTERNAL and NAME separately when either is missing. The name
        // alternative after them is still parsed while p holds.
        r = r && report_error_(b, consumeTokens(b, -1, DB2_EXTERNAL, DB2_NAME));
        r = p && alter_method_statement_4(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // <<string>> | <<identifier>>
    private static boolean alter_method_statement_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_method_statement_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // A string literal is tried first, and a bare identifier is accepted only when no string
        // is present.
        r = parseString(b, l + 1);
        if (!r) r = parseIdentifier(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER DB2_MODULE <<reference DB2_MODULE_REFERENCE>> <<alter_module_instruction>>
    public static boolean alter_module_statement(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_statement")) return false;
        if (!nextTokenIs(b, DB2_ALTER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, DB2_ALTER_MODULE_STATEMENT, null);
        r = consumeTokens(b, 2, DB2_ALTER, DB2_MODULE);
        p = r; // pin = 2
        // A bad module reference is reported, but alter_module_instruction still runs because p is
        // set.
        r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_MODULE_REFERENCE));
        r = p && alter_module_instruction(b, l + 1) && r;
        exit_section_(b, l, m, r, p, null);
        return r || p;
    }
    /* ********************************************************** */
    // DB2_ADD <<module_element>> |
    //    DB2_DROP (DB2_BODY | <<module_object_identification>>) |
    //    DB2_PUBLISH <<module_element>>
    static boolean alter_module_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // There is no lookahead check, so each alternative is attempted in turn. A failed ADD,
        // DROP or PUBLISH branch rolls back before the next one starts.
        r = alter_module_instruction_0(b, l + 1);
        if (!r) r = alter_module_instruction_1(b, l + 1);
        if (!r) r = alter_module_instruction_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ADD <<module_element>>
    private static boolean alter_module_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ADD);
        r = r && module_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_DROP (DB2_BODY | <<module_object_identification>>)
    private static boolean alter_module_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_DROP);
        r = r && alter_module_instruction_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_BODY | <<module_object_identification>>
    private static boolean alter_module_instruction_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // BODY is tried before the object identification, so DROP BODY never reaches
        // module_object_identification.
        r = consumeToken(b, DB2_BODY);
        if (!r) r = module_object_identification(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_PUBLISH <<module_element>>
    private static boolean alter_module_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_module_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_PUBLISH);
        r = r && module_element(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_0>> | <<alter_nickname_instruction_1>> | <<alter_nickname_instruction_2>> |
    //      <<alter_nickname_instruction_3>> | <<with_options_clause <<alter_nickname_instruction_4_0>>>>
    static boolean alter_nickname_instruction(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_1(b, l + 1);
        if (!r) r = alter_nickname_instruction_2(b, l + 1);
        if (!r) r = alter_nickname_instruction_3(b, l + 1);
        // The options clause is the last resort. All earlier alternatives must fail and roll back
        // before it is tried.
        if (!r) r = Db2GeneratedParser.with_options_clause(b, l + 1, alter_nickname_instruction_4_0_parser_);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ALTER <<alter_nickname_instruction_0_1>>
    private static boolean alter_nickname_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ALTER);
        r = r && alter_nickname_instruction_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_0_1_0>> | <<alter_nickname_instruction_0_1_1>>
    private static boolean alter_nickname_instruction_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The column form is tried before the constraint form. On failure, its section rolls back
        // to the token after ALTER, so FOREIGN KEY or CHECK can still match.
        r = alter_nickname_instruction_0_1_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // [DB2_COLUMN] <<reference SQL_COLUMN_SHORT_REFERENCE>> <<comma_list <<alter_nickname_alter_column_instruction>>>>
    private static boolean alter_nickname_instruction_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0_1_0_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
        // At least one column change is expected, and the changes are separated by commas.
        r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_nickname_alter_column_instruction_parser_);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // [DB2_COLUMN]
    private static boolean alter_nickname_instruction_0_1_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_0_0")) return false;
        // The result of the optional COLUMN keyword is ignored, so "ALTER c LOCAL NAME d" parses
        // the same as "ALTER COLUMN c LOCAL NAME d".
        consumeToken(b, DB2_COLUMN);
        return true;
    }
    /* ********************************************************** */
    // ((DB2_FOREIGN DB2_KEY) | DB2_CHECK) <<reference SQL_CONSTRAINT_REFERENCE>> <<constraint_alteration>>
    private static boolean alter_nickname_instruction_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_0_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
        r = r && constraint_alteration(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_FOREIGN DB2_KEY) | DB2_CHECK
    private static boolean alter_nickname_instruction_0_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_0_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // FOREIGN must be followed by KEY. CHECK alone is the only one-token alternative here.
        r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
        if (!r) r = consumeToken(b, DB2_CHECK);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_ADD <<table_constraint>>
    private static boolean alter_nickname_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_ADD);
        r = r && Db2DdlParsing.table_constraint(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // DB2_DROP <<alter_nickname_instruction_2_1>>
    private static boolean alter_nickname_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, DB2_DROP);
        r = r && alter_nickname_instruction_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_PRIMARY DB2_KEY) | <<alter_nickname_instruction_2_1_1>>
    private static boolean alter_nickname_instruction_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // PRIMARY KEY takes no constraint name. Every other constraint kind needs a name after it.
        r = parseTokens(b, 0, DB2_PRIMARY, DB2_KEY);
        if (!r) r = alter_nickname_instruction_2_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_2_1_1_0>> <<reference SQL_CONSTRAINT_REFERENCE>>
    private static boolean alter_nickname_instruction_2_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = alter_nickname_instruction_2_1_1_0(b, l + 1);
        r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // (DB2_FOREIGN DB2_KEY) | DB2_UNIQUE | DB2_CHECK | DB2_CONSTRAINT
    private static boolean alter_nickname_instruction_2_1_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_2_1_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // FOREIGN KEY is tried first as a two-token unit. The single keywords follow, and any one
        // of them must then be followed by a constraint reference.
        r = parseTokens(b, 0, DB2_FOREIGN, DB2_KEY);
        if (!r) r = consumeToken(b, DB2_UNIQUE);
        if (!r) r = consumeToken(b, DB2_CHECK);
        if (!r) r = consumeToken(b, DB2_CONSTRAINT);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<allow_disallow>> DB2_CACHING
    private static boolean alter_nickname_instruction_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The ALLOW or DISALLOW keyword must come before CACHING, and both are required.
        r = Db2DdlParsing.allow_disallow(b, l + 1);
        r = r && consumeToken(b, DB2_CACHING);
        exit_section_(b, m, null, r);
        return r;
    }
    /* ********************************************************** */
    // <<alter_nickname_instruction_4_0_0>> | <<alter_nickname_instruction_4_0_1>>
    private static boolean alter_nickname_instruction_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "alter_nickname_instruction_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Either inner option form is accepted, and the first to match wins.
        r = alter_nickname_instruction_4_0_0(b, l + 1);
        if (!r) r = alter_nickname_instruction_4_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }
}
