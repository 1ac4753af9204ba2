package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.db2.Db2Types.*;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_ACTION_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORK_CLASS_SET_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WORKLOAD_REFERENCE;
import static com.intellij.sql.dialects.db2.Db2ElementTypes.Extra.DB2_WRAPPER_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_VIEW_REFERENCE;

public class Db2Ddl2Parsing 
{

public static boolean alter_view_statement(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    // This is a cheap check on the first token before a section is opened. Every statement here
    // begins with ALTER, so any other token rejects it with nothing consumed.
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_VIEW_STATEMENT, null);
    // Pin 2: once both ALTER and VIEW match, the statement is committed. Later failures are
    // reported as errors inside this node instead of rolling it back.
    r = consumeTokens(b, 2, DB2_ALTER, DB2_VIEW);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
    // The instruction is parsed whenever the header was pinned, even if the view reference failed.
    // Calling it before "&& r" keeps it from being skipped, so parsing goes past the error instead
    // of stopping.
    r = p && alter_view_instruction(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // A pinned statement counts as matched even when its tail failed, so callers do not try other
    // ALTER statements over the same tokens.
    return r || p;
}

// [WORK ACTION] work_action_reference alter_work_action_set_alter_item+
static boolean alter_work_action_set_alter_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_alter_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    r = r && alter_work_action_set_alter_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK ACTION]
private static boolean alter_work_action_set_alter_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_0")) return false;
    // The result is ignored and true is always returned, which makes WORK ACTION optional before
    // the reference.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
}

// alter_work_action_set_alter_item+
private static boolean alter_work_action_set_alter_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first item is required, which gives "one or more". The loop only adds further items and
    // never turns a success into a failure.
    r = alter_work_action_set_alter_item(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_action_set_alter_item(b, l + 1)) break;
        // The guard stops the loop if an item succeeded without moving the position. Without it,
        // an item that can match empty input would repeat forever.
        if (!empty_element_parsed_guard_(b, "alter_work_action_set_alter_instruction_2", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_action_set_alter_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. Each one runs in its own section, so a partial match rolls
    // back to this position before the next is tried.
    r = alter_work_action_set_alter_item_0(b, l + 1);
    if (!r) r = alter_action_types_clause(b, l + 1);
    if (!r) r = Db2DdlParsing.histogram_template_activity_option(b, l + 1);
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// SET WORK CLASS work_class_reference
private static boolean alter_work_action_set_alter_item_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_alter_item_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_SET, DB2_WORK, DB2_CLASS);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_action_set_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_instruction_0(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_1(b, l + 1);
    if (!r) r = alter_work_action_set_instruction_2(b, l + 1);
    // enable_disable is tried last, after the ADD, ALTER and DROP forms have been ruled out.
    if (!r) r = Db2DdlParsing.enable_disable(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD work_action_definition
private static boolean alter_work_action_set_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If ADD matches but the definition fails, exit_section_ rolls ADD back too, so the ALTER and
    // DROP alternatives start from the same token.
    r = consumeToken(b, DB2_ADD);
    r = r && work_action_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER alter_work_action_set_alter_instruction
private static boolean alter_work_action_set_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_alter_instruction(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// DROP [WORK ACTION] work_action_reference
private static boolean alter_work_action_set_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_action_set_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_ACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK ACTION]
private static boolean alter_work_action_set_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_action_set_instruction_2_1")) return false;
    // The keywords are optional, so DROP followed directly by a work action reference is accepted.
    parseTokens(b, 0, DB2_WORK, DB2_ACTION);
    return true;
}

// ALTER WORK ACTION SET work_action_set_reference alter_work_action_set_statement_4
public static boolean alter_work_action_set_statement(PsiBuilder b, int l)
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    // The node type is given to the section, so a node is built on success or on pin, and nothing
    // is built on an unpinned failure.
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_ACTION_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_action_set_statement_1(b, l + 1);
    // Here the pin falls after WORK ACTION, not after ALTER. Input such as ALTER VIEW therefore
    // fails cleanly and leaves the tokens for the other ALTER statements.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    // The reference is still attempted after a missing SET because p is true. One missing keyword
    // then yields one error, not a lost statement.
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_ACTION_SET_REFERENCE)) && r;
    r = p && alter_work_action_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// WORK ACTION
private static boolean alter_work_action_set_statement_1(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_ACTION);
    exit_section_(b, m, null, r);
    return r;
}

// alter_work_action_set_instruction+
private static boolean alter_work_action_set_statement_4(PsiBuilder b, int l) 
{
    if (!recursion_guard_(b, l, "alter_work_action_set_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_action_set_instruction(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_action_set_instruction(b, l + 1)) break;
        if (!empty_element_parsed_guard_(b, "alter_work_action_set_statement_4", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_work_class_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_class_instruction_0(b, l + 1);
    if (!r) r = alter_work_class_instruction_1(b, l + 1);
    if (!r) r = alter_work_class_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD work_class_definition
private static boolean alter_work_class_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    r = r && Db2DdlParsing.work_class_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER work_class_alteration
private static boolean alter_work_class_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ALTER);
    r = r && work_class_alteration(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// DROP [WORK CLASS] work_class_reference
private static boolean alter_work_class_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_DROP);
    r = r && alter_work_class_instruction_2_1(b, l + 1);
    r = r && parseReference(b, l + 1, DB2_WORK_CLASS_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
}

// [WORK CLASS]
private static boolean alter_work_class_instruction_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_instruction_2_1")) return false;
    // WORK CLASS is optional after DROP, and the rule always succeeds.
    parseTokens(b, 0, DB2_WORK, DB2_CLASS);
    return true;
}

// ALTER WORK CLASS SET work_class_set_reference alter_work_class_set_statement_4
public static boolean alter_work_class_set_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORK_CLASS_SET_STATEMENT, null);
    r = consumeToken(b, DB2_ALTER);
    r = r && alter_work_class_set_statement_1(b, l + 1);
    // The pin falls after ALTER WORK CLASS, for the same reason as the work action set statement:
    // a bare ALTER must stay unclaimed.
    p = r;
    r = r && report_error_(b, consumeToken(b, DB2_SET));
    r = p && report_error_(b, parseReference(b, l + 1, DB2_WORK_CLASS_SET_REFERENCE)) && r;
    r = p && alter_work_class_set_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// WORK CLASS
private static boolean alter_work_class_set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, DB2_WORK, DB2_CLASS);
    exit_section_(b, m, null, r);
    return r;
}

// alter_work_class_instruction+
private static boolean alter_work_class_set_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_work_class_set_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_work_class_instruction(b, l + 1);
    int c = current_position_(b);
    while (true) {
        if (!r) break;
        if (!alter_work_class_instruction(b, l + 1)) break;
        if (!empty_element_parsed_guard_(b, "alter_work_class_set_statement_4", c)) break;
        c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
}

static boolean alter_workload_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_workload_instruction_0(b, l + 1);
    // workload_option is reached only when the input does not begin a valid ADD or DROP connection
    // attribute.
    if (!r) r = Db2DdlParsing.workload_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// (ADD | DROP) connection_attribute
private static boolean alter_workload_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_workload_instruction_0_0(b, l + 1);
    r = r && Db2DdlParsing.connection_attribute(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// ADD | DROP
private static boolean alter_workload_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DB2_ADD);
    // Either keyword is accepted. A connection attribute must follow, or the whole ADD/DROP branch
    // rolls back and workload_option is tried instead.
    if (!r) r = consumeToken(b, DB2_DROP);
    exit_section_(b, m, null, r);
    return r;
}

// ALTER WORKLOAD WorkloadName alter_workload_statement_3
public static boolean alter_workload_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_workload_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WORKLOAD_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_WORKLOAD);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, DB2_WORKLOAD_REFERENCE));
    r = p && alter_workload_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

// alter_workload_instruction*
private static boolean alter_workload_statement_3(PsiBuilder b, int l) {
    // "Zero or more" always succeeds, so ALTER WORKLOAD with a name and no instructions is
    // accepted.
    if (!recursion_guard_(b, l, "alter_workload_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
        if (!alter_workload_instruction(b, l + 1)) break;
        // This guard ends the loop on an iteration that consumed nothing, which keeps a zero-width
        // match from spinning.
        if (!empty_element_parsed_guard_(b, "alter_workload_statement_3", c)) break;
        c = current_position_(b);
    }
    return true;
}

public static boolean alter_wrapper_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement")) return false;
    if (!nextTokenIs(b, DB2_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, DB2_ALTER_WRAPPER_STATEMENT, null);
    r = consumeTokens(b, 2, DB2_ALTER, DB2_WRAPPER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, DB2_WRAPPER_REFERENCE));
    // The options clause is parsed once the statement is pinned, even if the wrapper reference
    // failed, as in the other ALTER statements.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_wrapper_statement_3_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
}

/**
 * This is a shared, stateless callback passed to with_options_clause for each option. It adds one
 * level of depth so the recursion guard counts the nesting.
 */
static final GeneratedParserUtilBase.Parser alter_wrapper_statement_3_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
        return alter_wrapper_statement_3_0(b, l + 1);
    }
};

// alter_wrapper_statement_3_0_0 | alter_wrapper_statement_3_0_1
private static boolean alter_wrapper_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The prefixed name-and-string form is tried first. The other form is tried only after this
    // one has rolled back.
    r = alter_wrapper_statement_3_0_0(b, l + 1);
    if (!r) r = alter_wrapper_statement_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// [prefix] wrapper_option_name string
private static boolean alter_wrapper_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_wrapper_statement_3_0_0_0(b, l + 1);
    r = r && Db2DdlParsing.wrapper_option_name(b, l + 1);
    // The option value must be a string literal. Any other token fails this branch and rolls back
    // its prefix and name.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
}

// optional prefix of a wrapper option
private static boolean alter_wrapper_statement_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_wrapper_statement_3_0_0_0")) return false;
    // The prefix result is discarded, so an option without a prefix still parses.
    alter_wrapper_statement_3_0_0_0_0(b, l + 1);
    return true;
}

}
