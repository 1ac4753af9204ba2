/*
 * Recognises PL/SQL source for the Oracle dialect by recursive descent over a PsiBuilder. Each
 * public rule method either consumes a construct and closes its marker as a PSI element, or
 * returns false with the builder rewound; numbered private helpers carry the optional, repeated
 * and alternative pieces of a rule. Control runs from block_statement or a CREATE rule through
 * declare_section into pl_statement_and_pragma_list, whose pl_statement dispatch reaches each
 * statement kind, and blocks, loops and branches call back into that list, so nesting is plain
 * recursion with l counting the depth checked by recursion_guard_. The only shared state is the
 * builder's token position and its open markers, so an unpinned rule that fails must leave the
 * position where it started. Comma-separated lists go through the static Parser adapters at the
 * end into OraGeneratedParser.comma_list.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PL/SQL of Oracle: anonymous blocks, CREATE FUNCTION/PROCEDURE/PACKAGE/PACKAGE BODY, declare sections (variables,
 * constants, cursors, types, exceptions, pragmas, nested subprograms), the executable statements and exception handlers.
 * SQL statements inside a block come from the DML, DDL and other parsing classes. Statements pin after their keyword.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class OraPlParsing {

  // block_statement
  public static boolean general_pl_statement(PsiBuilder b, int l) {
    // This adds nothing beyond the depth check: a general PL statement is accepted exactly when
    // block_statement accepts it, and its element type comes from there.
    if (!recursion_guard_(b, l, "general_pl_statement")) return false;
    return block_statement(b, l + 1);
  }

  // [label_definition] [DECLARE declare_section] BEGIN ^ pl_statement_and_pragma_list [exception_clause] END [label_back_reference]
  public static boolean block_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement")) return false;
    boolean r, p;
    // The frame marker becomes SQL_BLOCK_STATEMENT only if the rule ends matched or pinned;
    // otherwise exit_section_ rewinds to before the label or DECLARE, so another statement kind
    // can try the same tokens.
    Marker m = enter_section_(b, l, _NONE_, SQL_BLOCK_STATEMENT, "<block statement>");
    // The label and DECLARE helpers are optional and always return true, so r is still true when
    // BEGIN is reached and only a missing BEGIN can fail the rule before the pin.
    r = block_statement_0(b, l + 1);
    r = r && block_statement_1(b, l + 1);
    r = r && consumeToken(b, ORA_BEGIN);
    // Pinning at BEGIN commits the rule. For '<<l>> DECLARE x NUMBER; BEGIN NULL; END l' the
    // label, the declare section and BEGIN are read, p turns true, and from here a missing part is
    // reported inside the element instead of causing a rollback.
    p = r; // pin = 3
    // Each later part is still attempted while p holds, even after an earlier one failed, because
    // p is tested first and r is only combined at the end; once r is false it stays false.
    r = p && report_error_(b, block_content(b, l + 1)) && r;
    r = p && report_error_(b, block_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, block_statement_6(b, l + 1)) && r;
    // Passing p lets a pinned but broken block keep its element and its error marks rather than
    // vanish.
    exit_section_(b, l, m, r, p, null);
    // Returns true whenever BEGIN was seen, so a caller's chain of alternatives stops here even
    // for a malformed body.
    return r || p;
  }

  // An optional '<<name>>' before the block; the result of label_definition is ignored because the
  // label may be absent, and a failed attempt has already rewound itself.
  private static boolean block_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // The optional DECLARE part; it always returns true, so a block without declarations is not
  // failed here.
  private static boolean block_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1")) return false;
    block_statement_1_0(b, l + 1);
    return true;
  }

  // DECLARE counts only together with at least one declare element. If none parses, this section
  // rewinds to before DECLARE, and the BEGIN check in block_statement then meets DECLARE and fails
  // the whole block.
  private static boolean block_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DECLARE);
    r = r && declare_section(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional EXCEPTION handlers between the statements and END.
  private static boolean block_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_4")) return false;
    exception_clause(b, l + 1);
    return true;
  }

  // An optional name after END, parsed as a back reference to the opening label rather than as a
  // new name.
  private static boolean block_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "block_statement_6")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // '<<' <<ident>> '>>'
  public static boolean label_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "label_definition")) return false;
    boolean r;
    // There is no pin: a '<<' without its closing '>>' rewinds entirely, so pl_statement or
    // block_statement can carry on without a label.
    Marker m = enter_section_(b, l, _NONE_, SQL_LABEL_DEFINITION, "<label definition>");
    r = consumeToken(b, SqlTokens.SQL_LEFT_ANGLES);
    // The label goes through name_identifier, so a reserved keyword cannot serve as one.
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, SqlTokens.SQL_RIGHT_ANGLES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // declare_element+
  public static boolean declare_section(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_section")) return false;
    // The first element is required, which makes this a one-or-more list; the loop then adds more
    // elements until one fails.
    boolean r = declare_element(b, l + 1);
    while (r) {
      // The position is recorded before each extra element, so the guard below can tell whether
      // that element consumed anything.
      int c = current_position_(b);
      if (!declare_element(b, l + 1)) break;
      // If an element reports success without moving the position, empty_element_parsed_guard_
      // ends the loop, since repeating it would never terminate.
      if (!empty_element_parsed_guard_(b, "declare_section", c)) break;
    }
    return r;
  }

  // pragma ';' | procedure_definition | function_definition | cursor_definition ';' | type_definition ';' | subtype_definition ';' | exception_definition ';' | variable_definition ';'
  public static boolean declare_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element")) return false;
    boolean r;
    // A single plain section wraps the whole choice: each alternative rewinds on its own failure,
    // and if none matches, this section rewinds as well.
    Marker m = enter_section_(b);
    // Order matters here: keyword-led forms come first, and the two forms that open with a bare
    // name come last, so they cannot swallow input meant for the others.
    r = declare_element_0(b, l + 1);
    // Nested subprograms consume their own ';' inside procedure_definition and
    // function_definition, so, unlike the other alternatives, they are not paired with a semicolon
    // here.
    if (!r) r = procedure_definition(b, l + 1);
    if (!r) r = function_definition(b, l + 1);
    if (!r) r = declare_element_3(b, l + 1);
    if (!r) r = declare_element_4(b, l + 1);
    if (!r) r = declare_element_5(b, l + 1);
    // exception_definition, a name followed by EXCEPTION, is tried before variable_definition
    // because both begin with a name.
    if (!r) r = declare_element_6(b, l + 1);
    // variable_definition is the last resort of the choice, since almost any leading identifier
    // can start it.
    if (!r) r = declare_element_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean declare_element_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pragma(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean declare_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A TYPE declaration with its ';'; the pinned type_definition is rewound if the semicolon is
  // absent.
  private static boolean declare_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A SUBTYPE declaration with its ';'.
  private static boolean declare_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subtype_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // An exception declaration with its ';'.
  private static boolean declare_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exception_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A variable or constant declaration with its ';'.
  private static boolean declare_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "declare_element_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> [CONSTANT] data_type [NOT NULL] [(':=' | DEFAULT) OraExpressionParsing.value_expression]
  public static boolean variable_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition")) return false;
    boolean r;
    // The marker becomes SQL_VARIABLE_DEFINITION on success; with no pin, any failing part rewinds
    // the whole definition.
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, "<variable definition>");
    // Trace for 'v CONSTANT NUMBER NOT NULL := 0': name v, CONSTANT, data_type NUMBER, NOT NULL,
    // then ':=' with the value 0. Each bracketed part may be missing, but the name and data_type
    // may not.
    r = name_identifier(b, l + 1);
    r = r && variable_definition_1(b, l + 1);
    r = r && data_type(b, l + 1);
    r = r && variable_definition_3(b, l + 1);
    r = r && variable_definition_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Optional CONSTANT; the result of consumeToken is dropped on purpose, since absence is allowed.
  private static boolean variable_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_1")) return false;
    consumeToken(b, ORA_CONSTANT);
    return true;
  }

  // Optional NOT NULL; it always returns true.
  private static boolean variable_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3")) return false;
    variable_definition_3_0(b, l + 1);
    return true;
  }

  // NOT and NULL must come together; a NOT without NULL rewinds, leaving NOT unconsumed for the
  // caller.
  private static boolean variable_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional initializer; it always returns true.
  private static boolean variable_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4")) return false;
    variable_definition_4_0(b, l + 1);
    return true;
  }

  // The operator and the value must both parse; otherwise the initializer rewinds as a whole,
  // operator included.
  private static boolean variable_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable_definition_4_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' and DEFAULT are interchangeable here.
  private static boolean variable_definition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "variable_definition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> EXCEPTION
  public static boolean exception_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_definition")) return false;
    boolean r;
    // This shares SQL_VARIABLE_DEFINITION with variables, so a declared exception appears as a
    // named definition just like a variable; only the description text differs.
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, "<exception definition>");
    r = name_identifier(b, l + 1);
    // Without the EXCEPTION keyword the section rewinds, and declare_element moves on to
    // variable_definition with the same name.
    r = r && consumeToken(b, ORA_EXCEPTION);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CURSOR ^ <<ident>> [parameter_list] [RETURN data_type] [IS OraDmlParsing.top_query_expression]
  public static boolean cursor_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition")) return false;
    boolean r, p;
    // The element type SQL_CURSOR_DEFINITION covers everything from CURSOR through the query.
    Marker m = enter_section_(b, l, _NONE_, SQL_CURSOR_DEFINITION, "<cursor definition>");
    r = consumeToken(b, ORA_CURSOR);
    // Committed after CURSOR: 'CURSOR c(p NUMBER) RETURN emp%ROWTYPE IS SELECT ...' reads the name
    // c, the parameter list, the return type and the query. A missing later part is reported
    // inside the element instead of rewinding.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, cursor_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, cursor_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, cursor_definition_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional parameter list; it always returns true.
  private static boolean cursor_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Optional RETURN clause; it always returns true.
  private static boolean cursor_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_3")) return false;
    cursor_definition_3_0(b, l + 1);
    return true;
  }

  // RETURN must be followed by a data type; otherwise RETURN is left unconsumed and the cursor
  // continues without it.
  private static boolean cursor_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional IS with its query; leaving it out yields a cursor declaration with no query.
  private static boolean cursor_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_4")) return false;
    cursor_definition_4_0(b, l + 1);
    return true;
  }

  // IS must be followed by a query from OraDmlParsing; otherwise IS is left unconsumed.
  private static boolean cursor_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IS);
    r = r && OraDmlParsing.top_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE ^ <<ident>> IS (record_type_def | ref_cursor_type_def | table_type_def | varray_type_def | nested_table_type_def)
  public static boolean type_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition")) return false;
    boolean r, p;
    // No element type is given, so this rule adds no node of its own; only a chosen kind that has
    // its own type, such as the collection definitions, produces one.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_TYPE);
    // Pinned on TYPE: the name, IS and one of the kinds must follow.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && report_error_(b, type_definition_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The kinds are tried in order: record, ref cursor, index-by table, varray, nested table.
  private static boolean type_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_definition_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = record_type_def(b, l + 1);
    if (!r) r = ref_cursor_type_def(b, l + 1);
    // table_type_def must come before nested_table_type_def. Both start with TABLE OF, but the
    // nested form pins after OF, so trying it first on 'TABLE OF NUMBER INDEX BY PLS_INTEGER'
    // would accept 'TABLE OF NUMBER' and leave INDEX BY behind. The unpinned table_type_def
    // instead rewinds when INDEX BY is absent and lets a plain 'TABLE OF NUMBER' fall through.
    if (!r) r = table_type_def(b, l + 1);
    if (!r) r = varray_type_def(b, l + 1);
    if (!r) r = nested_table_type_def(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SUBTYPE ^ <<ident>> IS data_type [NOT NULL]
  public static boolean subtype_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition")) return false;
    boolean r, p;
    // No element type of its own, as with type_definition.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_SUBTYPE);
    // Pinned on SUBTYPE: 'SUBTYPE money IS NUMBER NOT NULL' reads the name, IS, the data type and
    // the optional NOT NULL.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IS)) && r;
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && report_error_(b, subtype_definition_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional NOT NULL.
  private static boolean subtype_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_4")) return false;
    subtype_definition_4_0(b, l + 1);
    return true;
  }

  // Both words or nothing.
  private static boolean subtype_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECORD '(' <<list record_field>> ')'
  public static boolean record_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_type_def")) return false;
    boolean r;
    // This is a plain section, not pinned, so a RECORD without its parenthesised field list
    // rewinds and type_definition_3 tries the other kinds.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RECORD);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    // Fields are separated by commas and parsed one by one through record_field_parser_, so
    // 'RECORD (id NUMBER, name VARCHAR2(30) NOT NULL)' yields two field elements.
    r = r && OraGeneratedParser.comma_list(b, l + 1, record_field_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>> data_type [NOT NULL] [(':=' | DEFAULT) OraExpressionParsing.value_expression]
  public static boolean record_field(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field")) return false;
    boolean r;
    // Each field becomes SQL_COLUMN_DEFINITION_IN_TYPE. Unlike variable_definition there is no
    // CONSTANT, so the type follows the name directly.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLUMN_DEFINITION_IN_TYPE, "<record field>");
    r = name_identifier(b, l + 1);
    r = r && data_type(b, l + 1);
    r = r && record_field_2(b, l + 1);
    r = r && record_field_3(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Optional NOT NULL on the field.
  private static boolean record_field_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_2")) return false;
    record_field_2_0(b, l + 1);
    return true;
  }

  // NOT and NULL together, or neither.
  private static boolean record_field_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional default value for the field.
  private static boolean record_field_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3")) return false;
    record_field_3_0(b, l + 1);
    return true;
  }

  // The operator and the value together, or a rewind of both.
  private static boolean record_field_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = record_field_3_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' or DEFAULT, as for variables.
  private static boolean record_field_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "record_field_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // REF CURSOR [RETURN data_type]
  public static boolean ref_cursor_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def")) return false;
    boolean r;
    // Not pinned. Both 'REF CURSOR RETURN emp%ROWTYPE' and a bare 'REF CURSOR' match; a lone REF
    // rewinds.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_REF);
    r = r && consumeToken(b, ORA_CURSOR);
    r = r && ref_cursor_type_def_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional RETURN type; it always returns true.
  private static boolean ref_cursor_type_def_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def_2")) return false;
    ref_cursor_type_def_2_0(b, l + 1);
    return true;
  }

  // RETURN needs a data type after it, or it is put back.
  private static boolean ref_cursor_type_def_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_cursor_type_def_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE OF data_type [NOT NULL] INDEX BY data_type
  public static boolean table_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_def")) return false;
    boolean r;
    // Not pinned, so a missing INDEX BY rewinds TABLE OF completely and nested_table_type_def can
    // retry the same tokens.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLE);
    r = r && consumeToken(b, ORA_OF);
    r = r && data_type(b, l + 1);
    // An optional NOT NULL on the element type sits between the type and INDEX BY.
    r = r && table_type_def_3(b, l + 1);
    r = r && consumeToken(b, ORA_INDEX);
    r = r && consumeToken(b, ORA_BY);
    // The key type reuses data_type, so 'INDEX BY VARCHAR2(64)' reaches the DDL type rule through
    // the '(' lookahead in pl_scalar_type.
    r = r && data_type(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional NOT NULL; it always returns true.
  private static boolean table_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_def_3")) return false;
    table_type_def_3_0(b, l + 1);
    return true;
  }

  // Both words or nothing.
  private static boolean table_type_def_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_type_def_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARRAY | VARYING ARRAY) ^ '(' <<number>> ')' OF data_type [NOT NULL]
  public static boolean varray_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def")) return false;
    boolean r, p;
    // The result is SQL_COLLECTION_TYPE_DEFINITION, the same element type as nested tables.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLLECTION_TYPE_DEFINITION, "<varray type def>");
    r = varray_type_def_0(b, l + 1);
    // Pinned on VARRAY or VARYING ARRAY: 'VARRAY(10) OF NUMBER' reads '(', the size through
    // parseNumber, ')', OF and the element type.
    p = r; // pin = 1
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OF)) && r;
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && report_error_(b, varray_type_def_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Either spelling of the keyword is accepted.
  private static boolean varray_type_def_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    if (!r) r = varray_type_def_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING must be followed by ARRAY; VARYING alone rewinds and fails the choice.
  private static boolean varray_type_def_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARYING);
    r = r && consumeToken(b, ORA_ARRAY);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional NOT NULL on the element type.
  private static boolean varray_type_def_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_6")) return false;
    varray_type_def_6_0(b, l + 1);
    return true;
  }

  // NOT and NULL together, or neither.
  private static boolean varray_type_def_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "varray_type_def_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLE OF ^ data_type [NOT NULL]
  public static boolean nested_table_type_def(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_type_def")) return false;
    boolean r, p;
    // Also SQL_COLLECTION_TYPE_DEFINITION, like varrays.
    Marker m = enter_section_(b, l, _NONE_, SQL_COLLECTION_TYPE_DEFINITION, "<nested table type def>");
    r = consumeToken(b, ORA_TABLE);
    r = r && consumeToken(b, ORA_OF);
    // The pin comes after OF, the second token: TABLE without OF does not commit, so the section
    // rewinds and other kinds or callers can still try.
    p = r; // pin = 2
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    r = p && report_error_(b, nested_table_type_def_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional NOT NULL; it always returns true.
  private static boolean nested_table_type_def_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_type_def_3")) return false;
    nested_table_type_def_3_0(b, l + 1);
    return true;
  }

  // Both words or nothing.
  private static boolean nested_table_type_def_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nested_table_type_def_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOT);
    r = r && consumeToken(b, ORA_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRAGMA ^ <<ident>> ['(' <<list pragma_argument>> ')']
  public static boolean pragma(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PRAGMA);
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, pragma_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional argument list; it always returns true.
  private static boolean pragma_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_2")) return false;
    pragma_2_0(b, l + 1);
    return true;
  }

  private static boolean pragma_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, pragma_argument_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // OraExpressionParsing.value_expression
  public static boolean pragma_argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pragma_argument")) return false;
    // Any value expression is accepted; the same rule also serves as the argument of cursor FOR
    // sources and OPEN.
    return OraExpressionParsing.value_expression(b, l + 1);
  }

  // <<ref SQL_REFERENCE>> '%' (TYPE | ROWTYPE) | pl_scalar_type | OraDdlParsing.type_element
  public static boolean data_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type")) return false;
    boolean r;
    // The alternatives run in order: an anchored %TYPE or %ROWTYPE reference, a bare PL scalar
    // keyword, then the DDL type rule for everything else.
    Marker m = enter_section_(b);
    // The anchored form can go first at no cost, because it requires the '%' and rewinds
    // completely when the '%' is absent.
    r = data_type_0(b, l + 1);
    if (!r) r = pl_scalar_type(b, l + 1);
    // Types with a length or precision, such as 'NUMBER(10,2)', reach this rule because
    // pl_scalar_type refuses a following '('.
    if (!r) r = OraDdlParsing.type_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // a column, variable or table: the type of what it names
  private static boolean data_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type_0")) return false;
    boolean r;
    // Wrapped as SQL_TYPE_ELEMENT, the same element type that pl_scalar_type produces, so both
    // shapes look alike in the tree.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, null);
    r = parseReference(b, l + 1, SQL_REFERENCE);
    // The '%' arrives as the modulo operator token: 'emp.sal%TYPE' is the reference emp.sal, then
    // ORA_OP_MODULO, then TYPE.
    r = r && consumeToken(b, ORA_OP_MODULO);
    r = r && data_type_0_2(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // TYPE takes the type of a single item, ROWTYPE the type of a whole row.
  private static boolean data_type_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "data_type_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TYPE);
    if (!r) r = consumeToken(b, ORA_ROWTYPE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (VARCHAR2 | NVARCHAR2 | VARCHAR | CHAR | NCHAR | RAW | NUMBER | INTEGER | PLS_INTEGER | BINARY_INTEGER | SIMPLE_INTEGER | NATURAL | POSITIVE | BOOLEAN) !'('
  public static boolean pl_scalar_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_scalar_type")) return false;
    boolean r;
    // The result is a SQL_TYPE_ELEMENT. With no pin, a failed lookahead rewinds the keyword
    // already consumed.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT, "<pl scalar type>");
    r = pl_scalar_type_0(b, l + 1);
    // For 'NUMBER' followed by ';' the lookahead passes and the rule succeeds. For 'NUMBER(10)'
    // the lookahead sees '(', the rule fails, NUMBER is put back, and data_type turns to
    // OraDdlParsing.type_element.
    r = r && pl_scalar_type_1(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Fourteen keywords; any one of them suffices.
  private static boolean pl_scalar_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_scalar_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARCHAR2);
    if (!r) r = consumeToken(b, ORA_NVARCHAR2);
    if (!r) r = consumeToken(b, ORA_VARCHAR);
    if (!r) r = consumeToken(b, ORA_CHAR);
    if (!r) r = consumeToken(b, ORA_NCHAR);
    if (!r) r = consumeToken(b, ORA_RAW);
    if (!r) r = consumeToken(b, ORA_NUMBER);
    if (!r) r = consumeToken(b, ORA_INTEGER);
    if (!r) r = consumeToken(b, ORA_PLS_INTEGER);
    if (!r) r = consumeToken(b, ORA_BINARY_INTEGER);
    if (!r) r = consumeToken(b, ORA_SIMPLE_INTEGER);
    if (!r) r = consumeToken(b, ORA_NATURAL);
    if (!r) r = consumeToken(b, ORA_POSITIVE);
    if (!r) r = consumeToken(b, ORA_BOOLEAN);
    exit_section_(b, m, null, r);
    return r;
  }

  // A negative lookahead: the _NOT_ frame always rewinds, so the '(' is never consumed here; the
  // method only reports, inverted, whether one follows.
  private static boolean pl_scalar_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_scalar_type_1")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // data_type
  public static boolean type_element_ext(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_ext")) return false;
    // Wraps data_type in a SQL_TYPE_ELEMENT_EXT node. When the inner type is anchored or scalar,
    // it still forms its own SQL_TYPE_ELEMENT inside.
    Marker m = enter_section_(b, l, _NONE_, SQL_TYPE_ELEMENT_EXT, "<type element ext>");
    boolean r = data_type(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // <<ref SQL_REFERENCE>>
  public static boolean object_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_name")) return false;
    // A plain SQL_REFERENCE. object_name_parser_ hands it to comma_list for RELIES_ON and
    // ACCESSIBLE BY lists, and AGGREGATE USING calls it directly.
    return parseReference(b, l + 1, SQL_REFERENCE);
  }

  // '(' ^ <<list parameter_definition>> ')'
  public static boolean parameter_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_list")) return false;
    boolean r, p;
    // The list becomes SQL_PARAMETER_LIST.
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_LIST, "<parameter list>");
    r = consumeToken(b, ORA_LEFT_PAREN);
    // Pinned on '(': for '(a NUMBER, b OUT VARCHAR2)' each item goes through
    // parameter_definition_parser_, and a missing ')' is reported inside the list element instead
    // of rewinding.
    p = r; // pin = 1
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, parameter_definition_parser_)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ident>> [IN [OUT] | OUT] [NOCOPY] data_type [(':=' | DEFAULT) OraExpressionParsing.value_expression]
  public static boolean parameter_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition")) return false;
    boolean r;
    // Each parameter becomes SQL_PARAMETER_DEFINITION. With no pin, a failure rewinds just this
    // item, and comma_list decides what that means for the list.
    Marker m = enter_section_(b, l, _NONE_, SQL_PARAMETER_DEFINITION, "<parameter definition>");
    // Trace for 'p IN OUT NOCOPY t%TYPE := NULL': name p, mode IN OUT, NOCOPY, the anchored type,
    // then ':=' with NULL as the default.
    r = name_identifier(b, l + 1);
    r = r && parameter_definition_1(b, l + 1);
    r = r && parameter_definition_2(b, l + 1);
    r = r && data_type(b, l + 1);
    r = r && parameter_definition_4(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Optional parameter mode; it always returns true.
  private static boolean parameter_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1")) return false;
    parameter_definition_1_0(b, l + 1);
    return true;
  }

  // IN with an optional OUT is tried before OUT alone. For 'OUT' the IN branch fails and rewinds,
  // then OUT matches.
  private static boolean parameter_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parameter_definition_1_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN, then optionally OUT.
  private static boolean parameter_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && parameter_definition_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional OUT after IN.
  private static boolean parameter_definition_1_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_1_0_0_1")) return false;
    consumeToken(b, ORA_OUT);
    return true;
  }

  // Optional NOCOPY, placed between the mode and the type.
  private static boolean parameter_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_2")) return false;
    consumeToken(b, ORA_NOCOPY);
    return true;
  }

  // Optional default value; it always returns true.
  private static boolean parameter_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4")) return false;
    parameter_definition_4_0(b, l + 1);
    return true;
  }

  // The operator and the default value together, or a rewind of both.
  private static boolean parameter_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parameter_definition_4_0_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':=' or DEFAULT.
  private static boolean parameter_definition_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameter_definition_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OP_ASSIGN);
    if (!r) r = consumeToken(b, ORA_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURN ^ data_type
  public static boolean returns_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returns_clause")) return false;
    boolean r, p;
    // The clause becomes SQL_RETURNS_CLAUSE.
    Marker m = enter_section_(b, l, _NONE_, SQL_RETURNS_CLAUSE, "<returns clause>");
    r = consumeToken(b, ORA_RETURN);
    // Pinned on RETURN, so a RETURN without a type still yields the clause, with an error. The
    // function rules call this as a required part, so a function lacking RETURN fails at that
    // step.
    p = r; // pin = 1
    r = p && report_error_(b, data_type(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DETERMINISTIC | PIPELINED | PARALLEL_ENABLE ['(' PARTITION <<ident>> BY (ANY | (HASH | RANGE) '(' <<list column_name>> ')') ')'] | RESULT_CACHE [RELIES_ON '(' <<list object_name>> ')'] | AGGREGATE USING object_name | OraDdl2Parsing.invoker_rights_clause | ACCESSIBLE BY '(' <<list object_name>> ')'
  public static boolean function_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option")) return false;
    boolean r;
    // Seven alternatives. The loops in the function, procedure and package rules call this
    // repeatedly, so options may come in any order and any number.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DETERMINISTIC);
    if (!r) r = consumeToken(b, ORA_PIPELINED);
    if (!r) r = function_option_2(b, l + 1);
    if (!r) r = function_option_3(b, l + 1);
    if (!r) r = function_option_4(b, l + 1);
    if (!r) r = OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    if (!r) r = function_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL_ENABLE, with an optional partition clause.
  private static boolean function_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL_ENABLE);
    r = r && function_option_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The partition clause is optional; it always returns true.
  private static boolean function_option_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2_1")) return false;
    function_option_2_1_0(b, l + 1);
    return true;
  }

  // Accepts '(PARTITION p BY ANY)' or '(PARTITION p BY HASH (c1, c2))'; the partition name is read
  // as a plain identifier, not a reference.
  private static boolean function_option_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && consumeToken(b, ORA_PARTITION);
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, ORA_BY);
    r = r && function_option_2_1_0_4(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ANY stands alone, while HASH or RANGE need a column list.
  private static boolean function_option_2_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2_1_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    if (!r) r = function_option_2_1_0_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The columns are plain identifiers, read through column_name_parser_.
  private static boolean function_option_2_1_0_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2_1_0_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = function_option_2_1_0_4_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, column_name_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH or RANGE.
  private static boolean function_option_2_1_0_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_2_1_0_4_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_HASH);
    if (!r) r = consumeToken(b, ORA_RANGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESULT_CACHE, with an optional RELIES_ON list.
  private static boolean function_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RESULT_CACHE);
    r = r && function_option_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RELIES_ON is optional; it always returns true.
  private static boolean function_option_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_3_1")) return false;
    function_option_3_1_0(b, l + 1);
    return true;
  }

  // 'RELIES_ON (t1, t2)': each name is read through object_name_parser_ as a reference.
  private static boolean function_option_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_3_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RELIES_ON);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, object_name_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // AGGREGATE USING, followed by a reference to the named object.
  private static boolean function_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AGGREGATE);
    r = r && consumeToken(b, ORA_USING);
    r = r && object_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ACCESSIBLE BY, with a parenthesised list of references.
  private static boolean function_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCESSIBLE);
    r = r && consumeToken(b, ORA_BY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, object_name_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // <<ident>>
  public static boolean column_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_name")) return false;
    // Reads a plain name and rejects reserved keywords; it is used for PARALLEL_ENABLE partition
    // columns through column_name_parser_.
    return name_identifier(b, l + 1);
  }

  // LANGUAGE ^ (JAVA NAME <<string>> | C [NAME <<string>>] LIBRARY <<ident>> [WITH CONTEXT] [PARAMETERS '(' <<list external_parameter>> ')']) | EXTERNAL [LIBRARY <<ident>>] [NAME <<string>>]
  public static boolean call_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec")) return false;
    boolean r;
    // The LANGUAGE form is tried first, then EXTERNAL.
    Marker m = enter_section_(b);
    r = call_spec_0(b, l + 1);
    if (!r) r = call_spec_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Pinned on LANGUAGE: once it is read the call spec is committed, and the caller's function or
  // procedure body alternative is no longer tried.
  private static boolean call_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LANGUAGE);
    p = r; // pin = 1
    r = p && report_error_(b, call_spec_0_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The JAVA form first, then the C form.
  private static boolean call_spec_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec_0_1_0(b, l + 1);
    if (!r) r = call_spec_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // JAVA NAME, followed by a string literal.
  private static boolean call_spec_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_JAVA);
    r = r && consumeToken(b, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Trace for 'LANGUAGE C NAME ... LIBRARY lib WITH CONTEXT PARAMETERS (CONTEXT, x)': C, the
  // optional NAME with its string, LIBRARY and its name, the optional WITH CONTEXT, then the
  // optional PARAMETERS list.
  private static boolean call_spec_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_C);
    r = r && call_spec_0_1_1_1(b, l + 1);
    r = r && consumeToken(b, ORA_LIBRARY);
    r = r && name_identifier(b, l + 1);
    r = r && call_spec_0_1_1_4(b, l + 1);
    r = r && call_spec_0_1_1_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The optional NAME part of the C form.
  private static boolean call_spec_0_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_1")) return false;
    call_spec_0_1_1_1_0(b, l + 1);
    return true;
  }

  // NAME needs a string literal after it.
  private static boolean call_spec_0_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The optional WITH CONTEXT.
  private static boolean call_spec_0_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_4")) return false;
    call_spec_0_1_1_4_0(b, l + 1);
    return true;
  }

  // Both words or nothing.
  private static boolean call_spec_0_1_1_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WITH);
    r = r && consumeToken(b, ORA_CONTEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // The optional PARAMETERS list.
  private static boolean call_spec_0_1_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_5")) return false;
    call_spec_0_1_1_5_0(b, l + 1);
    return true;
  }

  // Items are read through external_parameter_parser_.
  private static boolean call_spec_0_1_1_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_0_1_1_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARAMETERS);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, external_parameter_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL is not pinned; a bare EXTERNAL is enough, with LIBRARY and NAME both optional.
  private static boolean call_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_EXTERNAL);
    r = r && call_spec_1_1(b, l + 1);
    r = r && call_spec_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The optional LIBRARY name.
  private static boolean call_spec_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1")) return false;
    call_spec_1_1_0(b, l + 1);
    return true;
  }

  // LIBRARY needs a name after it.
  private static boolean call_spec_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIBRARY);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The optional NAME string.
  private static boolean call_spec_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_2")) return false;
    call_spec_1_2_0(b, l + 1);
    return true;
  }

  // NAME needs a string literal after it.
  private static boolean call_spec_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_spec_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NAME);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTEXT | SELF | <<ident>> [<<ident>>]
  public static boolean external_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_parameter")) return false;
    boolean r;
    // CONTEXT and SELF are checked as keywords first; otherwise a name is read, optionally
    // followed by a second name.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CONTEXT);
    if (!r) r = consumeToken(b, ORA_SELF);
    if (!r) r = external_parameter_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The first name is required; the second is optional.
  private static boolean external_parameter_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_parameter_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = name_identifier(b, l + 1);
    r = r && external_parameter_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The second identifier is optional, and its result is ignored.
  private static boolean external_parameter_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "external_parameter_2_1")) return false;
    name_identifier(b, l + 1);
    return true;
  }

  // [declare_section] BEGIN ^ pl_statement_and_pragma_list [exception_clause] END [label_back_reference]
  public static boolean function_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_body")) return false;
    boolean r, p;
    // This uses the same SQL_BLOCK_STATEMENT type as an anonymous block, so a subprogram body
    // forms a block node, but without a description string.
    Marker m = enter_section_(b, l, _NONE_, SQL_BLOCK_STATEMENT, null);
    // Declarations come here with no DECLARE keyword, unlike in block_statement.
    r = function_body_0(b, l + 1);
    r = r && consumeToken(b, ORA_BEGIN);
    // The pin is on BEGIN, the second item: if declarations parse but no BEGIN follows, nothing is
    // committed and the section rewinds.
    p = r; // pin = 2
    r = p && report_error_(b, block_content(b, l + 1)) && r;
    r = p && report_error_(b, function_body_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, function_body_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional declarations; they always return true.
  private static boolean function_body_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_body_0")) return false;
    declare_section(b, l + 1);
    return true;
  }

  // Optional exception handlers.
  private static boolean function_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_body_3")) return false;
    exception_clause(b, l + 1);
    return true;
  }

  // An optional name after END, as a label back reference.
  private static boolean function_body_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_body_5")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // function_body
  public static boolean procedure_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_body")) return false;
    // Identical to function_body; the procedure rules reach it through this name.
    return function_body(b, l + 1);
  }

  // function_definition_inner
  public static boolean function_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition")) return false;
    // Adds the SQL_FUNCTION_DEFINITION node around function_definition_inner, whose own frame has
    // no type. Since the inner rule returns true once pinned, this node is kept for partial
    // definitions too.
    Marker m = enter_section_(b, l, _NONE_, SQL_FUNCTION_DEFINITION, "<function definition>");
    boolean r = function_definition_inner(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // FUNCTION <<ref SQL_FUNCTION_REFERENCE>> ^ [parameter_list] returns_clause function_option* [OraDdlParsing.is_as (call_spec | function_body)] ';'
  public static boolean function_definition_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner")) return false;
    boolean r, p;
    // No element type; the outer function_definition supplies it.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // The pin comes after the name, so FUNCTION alone does not commit. For 'FUNCTION f(x NUMBER)
    // RETURN NUMBER DETERMINISTIC IS BEGIN RETURN x; END;' the rule reads the name f, the
    // parameters, RETURN NUMBER, the option loop, IS with a body, and the final ';'.
    p = r; // pin = 2
    r = p && report_error_(b, function_definition_inner_2(b, l + 1)) && r;
    // RETURN is required, unlike the parameter list.
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, function_definition_inner_4(b, l + 1)) && r;
    r = p && report_error_(b, function_definition_inner_5(b, l + 1)) && r;
    // The terminating ';' belongs to the definition, which is why declare_element lists this
    // alternative without its own semicolon.
    r = p && report_error_(b, consumeToken(b, ORA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional parameter list.
  private static boolean function_definition_inner_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Zero or more options; the loop ends at the first non-option and always succeeds.
  private static boolean function_definition_inner_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_definition_inner_4", c)) break;
    }
    return true;
  }

  // The IS/AS part is optional; without it the definition goes straight to its ';' and has no
  // body.
  private static boolean function_definition_inner_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner_5")) return false;
    function_definition_inner_5_0(b, l + 1);
    return true;
  }

  // IS or AS, then a call spec or a body; both must parse, or IS/AS is put back.
  private static boolean function_definition_inner_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.is_as(b, l + 1);
    r = r && function_definition_inner_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // call_spec is tried first because it starts with LANGUAGE or EXTERNAL; anything else goes to
  // function_body.
  private static boolean function_definition_inner_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_definition_inner_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = function_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROCEDURE <<ref SQL_PROCEDURE_REFERENCE>> ^ [parameter_list] [OraDdl2Parsing.invoker_rights_clause] [OraDdlParsing.is_as (call_spec | procedure_body)] ';'
  public static boolean procedure_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition")) return false;
    boolean r, p;
    // The element type SQL_PROCEDURE_DEFINITION is set directly here, with no inner rule.
    Marker m = enter_section_(b, l, _NONE_, SQL_PROCEDURE_DEFINITION, "<procedure definition>");
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // The pin comes after the name, as for functions. There is no RETURN clause, and only the
    // invoker rights clause may come before IS/AS.
    p = r; // pin = 2
    r = p && report_error_(b, procedure_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, procedure_definition_3(b, l + 1)) && r;
    r = p && report_error_(b, procedure_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional parameter list.
  private static boolean procedure_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Optional invoker rights clause.
  private static boolean procedure_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_3")) return false;
    OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    return true;
  }

  // Optional IS/AS with a call spec or body.
  private static boolean procedure_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_4")) return false;
    procedure_definition_4_0(b, l + 1);
    return true;
  }

  // IS/AS and the implementation together, or a rewind of both.
  private static boolean procedure_definition_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.is_as(b, l + 1);
    r = r && procedure_definition_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // call_spec first, then procedure_body.
  private static boolean procedure_definition_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_definition_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FUNCTION <<ref SQL_FUNCTION_REFERENCE>> ^ [parameter_list] returns_clause function_option* ';'
  public static boolean function_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration")) return false;
    boolean r, p;
    // ORA_FUNCTION_DECLARATION is the spec-only form: after the options the rule wants ';'
    // directly.
    Marker m = enter_section_(b, l, _NONE_, ORA_FUNCTION_DECLARATION, "<function declaration>");
    r = consumeToken(b, ORA_FUNCTION);
    r = r && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Pinned after the name. 'FUNCTION f RETURN NUMBER;' matches; if IS followed instead, the
    // semicolon step would fail inside the already pinned element rather than rewind it.
    p = r; // pin = 2
    r = p && report_error_(b, function_declaration_2(b, l + 1)) && r;
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, function_declaration_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional parameter list.
  private static boolean function_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Zero or more function options.
  private static boolean function_declaration_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_declaration_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "function_declaration_4", c)) break;
    }
    return true;
  }

  // PROCEDURE <<ref SQL_PROCEDURE_REFERENCE>> ^ [parameter_list] [ACCESSIBLE BY '(' <<list object_name>> ')'] ';'
  public static boolean procedure_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration")) return false;
    boolean r, p;
    // ORA_PROCEDURE_DECLARATION, the spec-only form of a procedure.
    Marker m = enter_section_(b, l, _NONE_, ORA_PROCEDURE_DECLARATION, "<procedure declaration>");
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // Pinned after the name; only ACCESSIBLE BY may appear between the parameters and ';'.
    p = r; // pin = 2
    r = p && report_error_(b, procedure_declaration_2(b, l + 1)) && r;
    r = p && report_error_(b, procedure_declaration_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_SEMICOLON)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional parameter list.
  private static boolean procedure_declaration_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration_2")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Optional ACCESSIBLE BY list.
  private static boolean procedure_declaration_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration_3")) return false;
    procedure_declaration_3_0(b, l + 1);
    return true;
  }

  // ACCESSIBLE BY '(' references ')'; all of it must parse, or it is put back.
  private static boolean procedure_declaration_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_declaration_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ACCESSIBLE);
    r = r && consumeToken(b, ORA_BY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, object_name_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // OR REPLACE
  public static boolean or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both words or neither: a lone OR rewinds.
    r = consumeToken(b, ORA_OR);
    r = r && consumeToken(b, ORA_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // EDITIONABLE | NONEDITIONABLE
  public static boolean editionable(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "editionable")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either keyword, or nothing.
    r = consumeToken(b, ORA_EDITIONABLE);
    if (!r) r = consumeToken(b, ORA_NONEDITIONABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable] FUNCTION ^ <<ref SQL_FUNCTION_REFERENCE>> [parameter_list] returns_clause function_option* (OraDdlParsing.is_as (call_spec | function_body) | AGGREGATE USING object_name)
  public static boolean create_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement")) return false;
    boolean r, p;
    // The statement becomes SQL_CREATE_FUNCTION_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_FUNCTION_STATEMENT, "<create function statement>");
    r = consumeToken(b, ORA_CREATE);
    r = r && create_function_statement_1(b, l + 1);
    r = r && create_function_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_FUNCTION);
    // The pin is on FUNCTION, the fourth item: 'CREATE TABLE ...' fails at FUNCTION before any
    // commitment and rewinds to CREATE, so other CREATE rules can still be tried.
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, create_function_statement_5(b, l + 1)) && r;
    // RETURN is required, as for nested functions.
    r = p && report_error_(b, returns_clause(b, l + 1)) && r;
    r = p && report_error_(b, create_function_statement_7(b, l + 1)) && r;
    // Unlike function_definition_inner, there is no trailing ';' and the implementation part is
    // required: IS/AS with a call spec or body, or AGGREGATE USING.
    r = p && report_error_(b, create_function_statement_8(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional OR REPLACE.
  private static boolean create_function_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // Optional EDITIONABLE or NONEDITIONABLE.
  private static boolean create_function_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // Optional parameter list.
  private static boolean create_function_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_5")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Zero or more function options.
  private static boolean create_function_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_function_statement_7", c)) break;
    }
    return true;
  }

  // The two endings are tried in order: IS/AS first, then AGGREGATE USING.
  private static boolean create_function_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_function_statement_8_0(b, l + 1);
    if (!r) r = create_function_statement_8_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IS/AS and the implementation together.
  private static boolean create_function_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.is_as(b, l + 1);
    r = r && create_function_statement_8_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // call_spec first, then function_body.
  private static boolean create_function_statement_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = function_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AGGREGATE USING and an object name.
  private static boolean create_function_statement_8_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_function_statement_8_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_AGGREGATE);
    r = r && consumeToken(b, ORA_USING);
    r = r && object_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable] PROCEDURE ^ <<ref SQL_PROCEDURE_REFERENCE>> [parameter_list] function_option* OraDdlParsing.is_as (call_spec | procedure_body)
  public static boolean create_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement")) return false;
    boolean r, p;
    // The statement becomes SQL_CREATE_PROCEDURE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_CREATE_PROCEDURE_STATEMENT, "<create procedure statement>");
    r = consumeToken(b, ORA_CREATE);
    r = r && create_procedure_statement_1(b, l + 1);
    r = r && create_procedure_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PROCEDURE);
    // Pinned on PROCEDURE, the fourth item, so other CREATE forms rewind cleanly before it.
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE)) && r;
    r = p && report_error_(b, create_procedure_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_6(b, l + 1)) && r;
    // IS/AS is required here, not optional as in the nested procedure_definition, and no trailing
    // ';' follows.
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    r = p && report_error_(b, create_procedure_statement_8(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional OR REPLACE.
  private static boolean create_procedure_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // Optional editionability keyword.
  private static boolean create_procedure_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // Optional parameter list.
  private static boolean create_procedure_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_5")) return false;
    parameter_list(b, l + 1);
    return true;
  }

  // Zero or more options, read with the same function_option rule as functions.
  private static boolean create_procedure_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_6")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_procedure_statement_6", c)) break;
    }
    return true;
  }

  // call_spec first, then procedure_body.
  private static boolean create_procedure_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_procedure_statement_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = call_spec(b, l + 1);
    if (!r) r = procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable] PACKAGE ^ <<ref SQL_PACKAGE_REFERENCE>> function_option* OraDdlParsing.is_as package_element* END [label_back_reference]
  public static boolean create_package_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_CREATE_PACKAGE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PACKAGE_STATEMENT, "<create package statement>");
    r = consumeToken(b, ORA_CREATE);
    r = r && create_package_statement_1(b, l + 1);
    r = r && create_package_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PACKAGE);
    // The pin comes right after PACKAGE, so on 'CREATE PACKAGE BODY p' this rule would commit and
    // report errors instead of rewinding; a caller that offers both rules has to try
    // create_package_body_statement first.
    p = r; // pin = 4
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PACKAGE_REFERENCE)) && r;
    r = p && report_error_(b, create_package_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    // Package spec items are declarations only, with no subprogram bodies.
    r = p && report_error_(b, create_package_statement_7(b, l + 1)) && r;
    // END is required; a label name after it is optional.
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, create_package_statement_9(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional OR REPLACE.
  private static boolean create_package_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // Optional editionability keyword.
  private static boolean create_package_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // Zero or more options, such as ACCESSIBLE BY.
  private static boolean create_package_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_5")) return false;
    while (true) {
      int c = current_position_(b);
      if (!function_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_package_statement_5", c)) break;
    }
    return true;
  }

  // Zero or more spec items; the loop stops at the first token none of them accepts, normally END.
  private static boolean create_package_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_7")) return false;
    while (true) {
      int c = current_position_(b);
      if (!package_element(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_package_statement_7", c)) break;
    }
    return true;
  }

  // Optional name after END.
  private static boolean create_package_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_statement_9")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // function_declaration | procedure_declaration | pragma ';' | cursor_definition ';' | type_definition ';' | subtype_definition ';' | exception_definition ';' | variable_definition ';'
  public static boolean package_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element")) return false;
    boolean r;
    // This is the spec-level choice. Function and procedure declarations come first, since they
    // carry their own ';'; then the keyword-led pairs; then exception and variable definitions,
    // both of which open with a name.
    Marker m = enter_section_(b);
    r = function_declaration(b, l + 1);
    if (!r) r = procedure_declaration(b, l + 1);
    if (!r) r = package_element_2(b, l + 1);
    if (!r) r = package_element_3(b, l + 1);
    if (!r) r = package_element_4(b, l + 1);
    if (!r) r = package_element_5(b, l + 1);
    if (!r) r = package_element_6(b, l + 1);
    if (!r) r = package_element_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Each pair below adds the ';' that its inner rule lacks; a missing one rewinds the pinned inner
  // rule too.
  private static boolean package_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pragma(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A cursor with its ';'.
  private static boolean package_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = cursor_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A TYPE with its ';'.
  private static boolean package_element_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = type_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A SUBTYPE with its ';'.
  private static boolean package_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subtype_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // An exception with its ';', tried before variables.
  private static boolean package_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = exception_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // A variable or constant with its ';', as the last alternative.
  private static boolean package_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "package_element_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = variable_definition(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // CREATE [or_replace] [editionable] PACKAGE BODY ^ <<ref SQL_PACKAGE_REFERENCE>> OraDdlParsing.is_as [declare_section] [BEGIN pl_statement_and_pragma_list [exception_clause]] END [label_back_reference]
  public static boolean create_package_body_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_CREATE_PACKAGE_BODY_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_CREATE_PACKAGE_BODY_STATEMENT, "<create package body statement>");
    r = consumeToken(b, ORA_CREATE);
    r = r && create_package_body_statement_1(b, l + 1);
    r = r && create_package_body_statement_2(b, l + 1);
    r = r && consumeToken(b, ORA_PACKAGE);
    r = r && consumeToken(b, ORA_BODY);
    // Pinned after BODY, the fifth item.
    p = r; // pin = 5
    r = p && report_error_(b, parseReference(b, l + 1, SQL_PACKAGE_REFERENCE)) && r;
    r = p && report_error_(b, OraDdlParsing.is_as(b, l + 1)) && r;
    // Declarations here use declare_section, so subprogram bodies arrive through
    // procedure_definition and function_definition in declare_element.
    r = p && report_error_(b, create_package_body_statement_7(b, l + 1)) && r;
    // An optional initialisation part: BEGIN, statements and handlers.
    r = p && report_error_(b, create_package_body_statement_8(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, create_package_body_statement_10(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional OR REPLACE.
  private static boolean create_package_body_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_1")) return false;
    or_replace(b, l + 1);
    return true;
  }

  // Optional editionability keyword.
  private static boolean create_package_body_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_2")) return false;
    editionable(b, l + 1);
    return true;
  }

  // Optional declarations.
  private static boolean create_package_body_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_7")) return false;
    declare_section(b, l + 1);
    return true;
  }

  // Optional initialisation part; it always returns true.
  private static boolean create_package_body_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_8")) return false;
    create_package_body_statement_8_0(b, l + 1);
    return true;
  }

  // Not pinned: if the statement list fails, BEGIN is put back as well.
  private static boolean create_package_body_statement_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_8_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BEGIN);
    r = r && pl_statement_and_pragma_list(b, l + 1);
    r = r && create_package_body_statement_8_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional handlers inside the initialisation part.
  private static boolean create_package_body_statement_8_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_8_0_2")) return false;
    exception_clause(b, l + 1);
    return true;
  }

  // Optional name after END.
  private static boolean create_package_body_statement_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_package_body_statement_10")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // (pragma ';' | pl_statement)+
  // pl_statement_and_pragma_list: the statements of a BEGIN ... END block, its content (which folds)
  private static boolean block_content(PsiBuilder b, int l) {
    // The list is wrapped in SQL_DUMMY_BLOCK only on success; on failure the marker rewinds, and
    // the pinned caller handles the missing statements.
    Marker m = enter_section_(b);
    boolean r = pl_statement_and_pragma_list(b, l + 1);
    exit_section_(b, m, SqlElementTypes.SQL_DUMMY_BLOCK, r);
    return r;
  }

  public static boolean pl_statement_and_pragma_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_and_pragma_list")) return false;
    // At least one item is required. For 'x := 1; NULL; RETURN;' the loop reads an assignment, a
    // null statement and a return, then stops at the first token that no alternative accepts.
    boolean r = pl_statement_and_pragma_list_0(b, l + 1);
    while (r) {
      // The position before each further item feeds the no-progress guard.
      int c = current_position_(b);
      if (!pl_statement_and_pragma_list_0(b, l + 1)) break;
      // This stops the loop if an item succeeded without consuming anything.
      if (!empty_element_parsed_guard_(b, "pl_statement_and_pragma_list", c)) break;
    }
    return r;
  }

  private static boolean pl_statement_and_pragma_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_and_pragma_list_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pl_statement_and_pragma_list_0_0(b, l + 1);
    if (!r) r = pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean pl_statement_and_pragma_list_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_and_pragma_list_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pragma(b, l + 1);
    r = r && consumeToken(b, ORA_SEMICOLON);
    exit_section_(b, m, null, r);
    return r;
  }

  // [label_definition] pl_statement_inner [';']
  public static boolean pl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement")) return false;
    boolean r;
    // A plain section: if the inner statement fails, a label read before it is put back.
    Marker m = enter_section_(b);
    // An optional label such as '<<again>>' may precede any statement.
    r = pl_statement_0(b, l + 1);
    r = r && pl_statement_inner(b, l + 1);
    // The ';' is optional at this level, so a missing separator between statements is not an error
    // here.
    r = r && pl_statement_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional label; it always returns true.
  private static boolean pl_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_0")) return false;
    label_definition(b, l + 1);
    return true;
  }

  // Optional semicolon; it always returns true.
  private static boolean pl_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_2")) return false;
    consumeToken(b, ORA_SEMICOLON);
    return true;
  }

  // null_statement | assignment_statement | if_statement | case_statement | loop_statement | while_statement | for_statement | forall_statement | exit_statement | continue_statement | return_statement | raise_statement | goto_statement | open_statement | fetch_statement | close_statement | execute_immediate_statement | pipe_row_statement | block_statement | OraDmlParsing.dml_statement | OraOtherParsing.other_statement | call_statement
  public static boolean pl_statement_inner(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pl_statement_inner")) return false;
    boolean r;
    // The first match wins. Keyword-led statements come before the fallbacks, assignment_statement
    // is tried before call_statement because both may start with a name, and call_statement, which
    // accepts any value expression not opening with a block keyword, is tried last.
    Marker m = enter_section_(b);
    r = null_statement(b, l + 1);
    if (!r) r = assignment_statement(b, l + 1);
    if (!r) r = if_statement(b, l + 1);
    if (!r) r = case_statement(b, l + 1);
    if (!r) r = loop_statement(b, l + 1);
    if (!r) r = while_statement(b, l + 1);
    if (!r) r = for_statement(b, l + 1);
    if (!r) r = forall_statement(b, l + 1);
    if (!r) r = exit_statement(b, l + 1);
    if (!r) r = continue_statement(b, l + 1);
    if (!r) r = return_statement(b, l + 1);
    if (!r) r = raise_statement(b, l + 1);
    if (!r) r = goto_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = execute_immediate_statement(b, l + 1);
    if (!r) r = pipe_row_statement(b, l + 1);
    // Nested anonymous blocks recurse into block_statement, so l keeps growing with the nesting
    // depth.
    if (!r) r = block_statement(b, l + 1);
    // SQL statements are handed to OraDmlParsing and then OraOtherParsing.
    if (!r) r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = OraOtherParsing.other_statement(b, l + 1);
    if (!r) r = call_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL
  public static boolean null_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "null_statement")) return false;
    // NULL as a statement becomes ORA_NULL_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_NULL_STATEMENT, "<null statement>");
    boolean r = consumeToken(b, ORA_NULL);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // assignment_target ':=' ^ OraExpressionParsing.value_expression
  public static boolean assignment_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_SET_ASSIGNMENT_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_SET_ASSIGNMENT_STATEMENT, "<assignment statement>");
    r = assignment_target(b, l + 1);
    r = r && consumeToken(b, ORA_OP_ASSIGN);
    // The pin is on ':=', the second item, so a name with no ':=' after it rewinds and
    // pl_statement_inner goes on to other kinds. Once ':=' is read, the right-hand side is
    // required.
    p = r; // pin = 2
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (':' <<ident>> | <<ref SQL_VARIABLE_REFERENCE>>) ['(' OraExpressionParsing.value_expression ')'] ('.' <<ident>>)*
  public static boolean assignment_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target")) return false;
    boolean r;
    // Trace for 'tab(i).name': the reference tab, the one parenthesised subscript i, then '.name'.
    // A target written ':x' is a bind variable instead of a reference.
    Marker m = enter_section_(b);
    r = assignment_target_0(b, l + 1);
    r = r && assignment_target_1(b, l + 1);
    r = r && assignment_target_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The bind form is tried first, then a variable reference.
  private static boolean assignment_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = assignment_target_0_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':' and a name together.
  private static boolean assignment_target_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLON);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // At most one subscript: for 'm(1)(2)' the rule stops after '(1)', and the second '(' is left
  // for the ':=' check to fail on.
  private static boolean assignment_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_1")) return false;
    assignment_target_1_0(b, l + 1);
    return true;
  }

  // '(' value ')', or a rewind.
  private static boolean assignment_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // Any number of '.field' steps.
  private static boolean assignment_target_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!assignment_target_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "assignment_target_2", c)) break;
    }
    return true;
  }

  // '.' and a name together.
  private static boolean assignment_target_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "assignment_target_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DOT);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IF ^ OraExpressionParsing.value_expression then_clause elsif_branch* [else_clause] END IF
  public static boolean if_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement")) return false;
    boolean r, p;
    // The statement becomes SQL_IF_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_IF_STATEMENT, "<if statement>");
    r = consumeToken(b, ORA_IF);
    // Pinned on IF. Trace for 'IF a THEN x := 1; ELSIF b THEN NULL; ELSE RETURN; END IF': the
    // condition a, the THEN clause, one ELSIF branch, the ELSE clause, END and IF.
    p = r; // pin = 1
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    // The THEN clause is required after the condition.
    r = p && report_error_(b, then_clause(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, if_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IF)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Zero or more ELSIF branches.
  private static boolean if_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!elsif_branch(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "if_statement_4", c)) break;
    }
    return true;
  }

  // The optional ELSE part; it always returns true.
  private static boolean if_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5")) return false;
    if_statement_5_0(b, l + 1);
    return true;
  }

  // The ELSE part gets its own ORA_ELSE_CLAUSE node. It is not pinned, so an ELSE without
  // statements rewinds, and the END check then meets ELSE and reports it.
  private static boolean if_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "if_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_ELSE_CLAUSE, null);
    r = consumeToken(b, ORA_ELSE);
    r = r && pl_statement_and_pragma_list(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // THEN ^ pl_statement_and_pragma_list
  private static boolean then_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "then_clause")) return false;
    boolean r, p;
    // The node is ORA_THEN_CLAUSE, shared by IF and ELSIF.
    Marker m = enter_section_(b, l, _NONE_, ORA_THEN_CLAUSE, null);
    r = consumeToken(b, ORA_THEN);
    p = r; // pin = 1
    // The statement list is not wrapped in report_error_, unlike most pinned parts, but the clause
    // still returns true after THEN because of r || p.
    r = p && pl_statement_and_pragma_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ELSIF OraExpressionParsing.value_expression then_clause
  public static boolean elsif_branch(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "elsif_branch")) return false;
    boolean r;
    // Not pinned: an ELSIF whose condition or THEN fails rewinds, and the loop in if_statement
    // stops there.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ELSIF);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && then_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASE ^ [OraExpressionParsing.value_expression] case_when+ [ELSE pl_statement_and_pragma_list] END CASE [label_back_reference]
  public static boolean case_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement")) return false;
    boolean r, p;
    // The statement becomes SQL_CASE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_CASE_STATEMENT, "<case statement>");
    r = consumeToken(b, ORA_CASE);
    // Pinned on CASE. Both forms share this rule: 'CASE x WHEN 1 THEN ... END CASE' has a
    // selector, 'CASE WHEN a > 0 THEN ... END CASE' does not, and case_statement_1 ignores whether
    // a selector was found.
    p = r; // pin = 1
    r = p && report_error_(b, case_statement_1(b, l + 1)) && r;
    r = p && report_error_(b, case_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, case_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_CASE)) && r;
    r = p && report_error_(b, case_statement_6(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The optional selector; its result is ignored.
  private static boolean case_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_1")) return false;
    OraExpressionParsing.value_expression(b, l + 1);
    return true;
  }

  // One or more WHEN branches; the first is required.
  private static boolean case_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_2")) return false;
    boolean r = case_when(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!case_when(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "case_statement_2", c)) break;
    }
    return r;
  }

  // Optional ELSE branch.
  private static boolean case_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_3")) return false;
    case_statement_3_0(b, l + 1);
    return true;
  }

  // ELSE needs at least one statement, or it is put back.
  private static boolean case_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ELSE);
    r = r && pl_statement_and_pragma_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // An optional label name after END CASE.
  private static boolean case_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_statement_6")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // WHEN OraExpressionParsing.value_expression THEN pl_statement_and_pragma_list
  public static boolean case_when(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_when")) return false;
    boolean r;
    // Not pinned: WHEN, a value, THEN and statements must all parse; otherwise a full rewind ends
    // the WHEN loop.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHEN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_THEN);
    r = r && pl_statement_and_pragma_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // loop_body
  public static boolean loop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement")) return false;
    // Builds SQL_LOOP_STATEMENT around the shared loop_body; WHILE uses the same type, while FOR
    // has its own.
    Marker m = enter_section_(b, l, _NONE_, SQL_LOOP_STATEMENT, "<loop statement>");
    boolean r = loop_body(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // LOOP ^ pl_statement_and_pragma_list END LOOP [label_back_reference]: the body of LOOP, WHILE and FOR
  private static boolean loop_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_body")) return false;
    boolean r, p;
    // No element type here; the caller's frame supplies the node.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_LOOP);
    // Pinned on LOOP: the statements, END LOOP and an optional label follow.
    p = r; // pin = 1
    r = p && report_error_(b, pl_statement_and_pragma_list(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_END)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LOOP)) && r;
    r = p && report_error_(b, loop_statement_4(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional label name after END LOOP.
  private static boolean loop_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "loop_statement_4")) return false;
    parseReference(b, l + 1, SQL_LABEL_BACK_REFERENCE);
    return true;
  }

  // WHILE ^ OraExpressionParsing.value_expression loop_body
  public static boolean while_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "while_statement")) return false;
    boolean r, p;
    // WHILE loops are also SQL_LOOP_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_LOOP_STATEMENT, "<while statement>");
    r = consumeToken(b, ORA_WHILE);
    // Pinned on WHILE: 'WHILE i < 10 LOOP i := i + 1; END LOOP' reads the condition, then hands
    // LOOP on to loop_body.
    p = r; // pin = 1
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, loop_body(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR ^ for_variable loop_body
  public static boolean for_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_statement")) return false;
    boolean r, p;
    // The node is SQL_FOR_LOOP_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_FOR_LOOP_STATEMENT, "<for statement>");
    r = consumeToken(b, ORA_FOR);
    // Pinned on FOR: the loop variable with its source, then the body.
    p = r; // pin = 1
    r = p && report_error_(b, for_variable(b, l + 1)) && r;
    r = p && report_error_(b, loop_body(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<ident>> IN (cursor_for_source | [REVERSE] OraExpressionParsing.value_expression '..' OraExpressionParsing.value_expression):
  // the loop variable, defined for the loop with its source as the initializer that gives its type
  private static boolean for_variable(PsiBuilder b, int l) {
    // The variable's SQL_VARIABLE_DEFINITION spans the name, IN and the source, so the range or
    // query lies inside the definition.
    Marker m = enter_section_(b, l, _NONE_, SQL_VARIABLE_DEFINITION, null);
    boolean r = name_identifier(b, l + 1);
    // A manual pin after the name: once a name is present, the definition is kept even if IN or
    // the source fails.
    boolean p = r;
    r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
    // The source is combined without report_error_, unlike IN; a failure here still leaves r
    // false, but true is returned through p.
    r = p && for_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean for_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // the range first: REVERSE and a range's first bound would read as a cursor name
    r = for_statement_3_1(b, l + 1);
    // Trace for 'FOR r IN c LOOP': the range branch reads c as a value expression, finds no '..',
    // and rewinds; cursor_for_source then reads c as a cursor reference. 'FOR i IN REVERSE 1..n
    // LOOP' succeeds in the range branch.
    if (!r) r = cursor_for_source(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional REVERSE, a lower bound, '..', an upper bound; anything short of that rewinds.
  private static boolean for_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = for_statement_3_1_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_DOT_DOT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional REVERSE; it always returns true.
  private static boolean for_statement_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_statement_3_1_0")) return false;
    consumeToken(b, ORA_REVERSE);
    return true;
  }

  // '(' OraDmlParsing.top_query_expression ')' | <<ref SQL_CURSOR_REFERENCE>> ['(' <<list pragma_argument>> ')']
  public static boolean cursor_for_source(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_source")) return false;
    boolean r;
    // A parenthesised query, as in 'FOR r IN (SELECT ...)', or a cursor reference with optional
    // arguments.
    Marker m = enter_section_(b);
    r = cursor_for_source_0(b, l + 1);
    if (!r) r = cursor_for_source_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' query ')', or a rewind.
  private static boolean cursor_for_source_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_source_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraDmlParsing.top_query_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // A cursor reference, then optional arguments.
  private static boolean cursor_for_source_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_source_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    r = r && cursor_for_source_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Arguments are optional.
  private static boolean cursor_for_source_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_source_1_1")) return false;
    cursor_for_source_1_1_0(b, l + 1);
    return true;
  }

  private static boolean cursor_for_source_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cursor_for_source_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, pragma_argument_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // FORALL ^ <<ident>> IN (INDICES OF <<ref SQL_VARIABLE_REFERENCE>> | VALUES OF <<ref SQL_VARIABLE_REFERENCE>> | OraExpressionParsing.value_expression '..' OraExpressionParsing.value_expression) [SAVE EXCEPTIONS] (OraDmlParsing.dml_statement | execute_immediate_statement)
  public static boolean forall_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement")) return false;
    boolean r, p;
    // No element type, so FORALL builds no node of its own here, and its index name is a plain
    // identifier rather than a SQL_VARIABLE_DEFINITION as in FOR.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FORALL);
    // Pinned on FORALL: 'FORALL i IN 1..n SAVE EXCEPTIONS INSERT ...' reads the index, the bounds,
    // the SAVE EXCEPTIONS flag and then the statement.
    p = r; // pin = 1
    r = p && report_error_(b, name_identifier(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
    r = p && report_error_(b, forall_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, forall_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, forall_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INDICES OF and VALUES OF are keyword-led, so they are tried before the bare range, which
  // starts with a value expression.
  private static boolean forall_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = forall_statement_3_0(b, l + 1);
    if (!r) r = forall_statement_3_1(b, l + 1);
    if (!r) r = forall_statement_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDICES OF, with a collection variable reference.
  private static boolean forall_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INDICES);
    r = r && consumeToken(b, ORA_OF);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VALUES OF, with a collection variable reference.
  private static boolean forall_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALUES);
    r = r && consumeToken(b, ORA_OF);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // Lower bound, '..', upper bound.
  private static boolean forall_statement_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_3_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_DOT_DOT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional SAVE EXCEPTIONS.
  private static boolean forall_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_4")) return false;
    forall_statement_4_0(b, l + 1);
    return true;
  }

  // Both words or nothing.
  private static boolean forall_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SAVE);
    r = r && consumeToken(b, ORA_EXCEPTIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  // The body must be a DML statement or EXECUTE IMMEDIATE; a general PL statement is not accepted
  // here.
  private static boolean forall_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "forall_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.dml_statement(b, l + 1);
    if (!r) r = execute_immediate_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXIT ^ [<<ref SQL_LABEL_REFERENCE>>] [WHEN OraExpressionParsing.value_expression]
  public static boolean exit_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_EXIT_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_EXIT_STATEMENT, "<exit statement>");
    r = consumeToken(b, ORA_EXIT);
    // Pinned on EXIT: 'EXIT outer WHEN done' reads the label outer and the condition, while a bare
    // 'EXIT' needs neither.
    p = r; // pin = 1
    r = p && report_error_(b, exit_statement_1(b, l + 1)) && r;
    r = p && report_error_(b, exit_statement_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional label reference; its result is ignored.
  private static boolean exit_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_1")) return false;
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // Optional WHEN condition.
  private static boolean exit_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2")) return false;
    exit_statement_2_0(b, l + 1);
    return true;
  }

  // WHEN and a value together, or a rewind.
  private static boolean exit_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exit_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHEN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CONTINUE ^ [<<ref SQL_LABEL_REFERENCE>>] [WHEN OraExpressionParsing.value_expression]
  public static boolean continue_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement")) return false;
    boolean r, p;
    // The same shape as EXIT, with its own ORA_CONTINUE_STATEMENT node.
    Marker m = enter_section_(b, l, _NONE_, ORA_CONTINUE_STATEMENT, "<continue statement>");
    r = consumeToken(b, ORA_CONTINUE);
    // Pinned on CONTINUE; the label and the condition are both optional.
    p = r; // pin = 1
    r = p && report_error_(b, continue_statement_1(b, l + 1)) && r;
    r = p && report_error_(b, continue_statement_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional label reference.
  private static boolean continue_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_1")) return false;
    parseReference(b, l + 1, SQL_LABEL_REFERENCE);
    return true;
  }

  // Optional WHEN condition.
  private static boolean continue_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_2")) return false;
    continue_statement_2_0(b, l + 1);
    return true;
  }

  // WHEN and a value together, or a rewind.
  private static boolean continue_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "continue_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_WHEN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURN ^ [OraExpressionParsing.value_expression]
  public static boolean return_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_RETURN_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_RETURN_STATEMENT, "<return statement>");
    r = consumeToken(b, ORA_RETURN);
    // Pinned on RETURN. The value is optional, so both 'RETURN;' and 'RETURN x;' pass.
    p = r; // pin = 1
    r = p && report_error_(b, return_statement_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The value's result is ignored, since absence is allowed.
  private static boolean return_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_statement_1")) return false;
    OraExpressionParsing.value_expression(b, l + 1);
    return true;
  }

  // RAISE ^ [<<consumeExceptionName>> | <<ref SQL_REFERENCE>>]
  public static boolean raise_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_RAISE_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_RAISE_STATEMENT, "<raise statement>");
    r = consumeToken(b, ORA_RAISE);
    // Pinned on RAISE; a bare 'RAISE' is accepted because the name part always succeeds.
    p = r; // pin = 1
    r = p && report_error_(b, raise_statement_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The exception-name helper gets the first chance; only when it declines is the name parsed as a
  // SQL_REFERENCE, and even that may be absent.
  private static boolean raise_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raise_statement_1")) return false;
    if (!consumeExceptionName(b, l + 1)) parseReference(b, l + 1, SQL_REFERENCE);
    return true;
  }

  // GOTO ^ <<ref SQL_LABEL_REFERENCE>>
  public static boolean goto_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "goto_statement")) return false;
    boolean r, p;
    // The statement becomes ORA_GOTO_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, ORA_GOTO_STATEMENT, "<goto statement>");
    r = consumeToken(b, ORA_GOTO);
    // Pinned on GOTO; the label reference is required.
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_LABEL_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // OPEN ^ <<ref SQL_CURSOR_REFERENCE>> ['(' <<list pragma_argument>> ')'] [FOR (OraDmlParsing.top_query_expression | OraExpressionParsing.value_expression) [using_clause]]
  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_OPEN);
    // Pinned on OPEN. 'OPEN c(1, 2)' reads a cursor with arguments; 'OPEN rc FOR SELECT ...' or
    // 'OPEN rc FOR stmt USING a' use the FOR part with an optional USING clause.
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
    r = p && report_error_(b, open_statement_2(b, l + 1)) && r;
    r = p && report_error_(b, open_statement_3(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional cursor arguments.
  private static boolean open_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2")) return false;
    open_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean open_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.comma_list(b, l + 1, pragma_argument_parser_);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional FOR part.
  private static boolean open_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3")) return false;
    open_statement_3_0(b, l + 1);
    return true;
  }

  // FOR, a source, and an optional USING clause.
  private static boolean open_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FOR);
    r = r && open_statement_3_0_1(b, l + 1);
    r = r && open_statement_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // A query is tried first; other forms fall back to a value expression.
  private static boolean open_statement_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDmlParsing.top_query_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional USING clause.
  private static boolean open_statement_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement_3_0_2")) return false;
    using_clause(b, l + 1);
    return true;
  }

  // FETCH ^ <<ref SQL_CURSOR_REFERENCE>> (bulk_collect_into_clause [LIMIT OraExpressionParsing.value_expression] | INTO <<list into_target>>)
  public static boolean fetch_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_FETCH);
    // Pinned on FETCH; after the cursor, one of the two target forms is required.
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
    r = p && report_error_(b, fetch_statement_2(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // BULK COLLECT INTO with an optional LIMIT, or a plain INTO list: 'FETCH c BULK COLLECT INTO ids
  // LIMIT 100' or 'FETCH c INTO a, b'.
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = fetch_statement_2_0(b, l + 1);
    if (!r) r = fetch_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The bulk form, then an optional LIMIT.
  private static boolean fetch_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = bulk_collect_into_clause(b, l + 1);
    r = r && fetch_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LIMIT is optional.
  private static boolean fetch_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2_0_1")) return false;
    fetch_statement_2_0_1_0(b, l + 1);
    return true;
  }

  // LIMIT and a value together.
  private static boolean fetch_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTO and a comma list of targets.
  private static boolean fetch_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "fetch_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && OraGeneratedParser.comma_list(b, l + 1, into_target_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLOSE ^ <<ref SQL_CURSOR_REFERENCE>>
  public static boolean close_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "close_statement")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_CLOSE);
    // Pinned on CLOSE; the cursor reference is required.
    p = r; // pin = 1
    r = p && report_error_(b, parseReference(b, l + 1, SQL_CURSOR_REFERENCE)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXECUTE IMMEDIATE ^ OraExpressionParsing.value_expression [(INTO <<list into_target>> | bulk_collect_into_clause)] [using_clause] [(RETURN | RETURNING) (INTO <<list into_target>> | bulk_collect_into_clause)]
  public static boolean execute_immediate_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXECUTE);
    r = r && consumeToken(b, ORA_IMMEDIATE);
    // The pin comes after IMMEDIATE. The order is fixed: INTO or BULK COLLECT INTO, then USING,
    // then RETURN or RETURNING INTO, each optional. 'EXECUTE IMMEDIATE q INTO n USING IN x' reads
    // q, the INTO list and the USING list.
    p = r; // pin = 2
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, execute_immediate_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, execute_immediate_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, execute_immediate_statement_5(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Optional INTO part; it always returns true.
  private static boolean execute_immediate_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3")) return false;
    execute_immediate_statement_3_0(b, l + 1);
    return true;
  }

  // Plain INTO is tried first, then BULK COLLECT INTO; each starts with a different keyword.
  private static boolean execute_immediate_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_immediate_statement_3_0_0(b, l + 1);
    if (!r) r = bulk_collect_into_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTO and its targets.
  private static boolean execute_immediate_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && OraGeneratedParser.comma_list(b, l + 1, into_target_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional USING clause.
  private static boolean execute_immediate_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_4")) return false;
    using_clause(b, l + 1);
    return true;
  }

  // Optional RETURN/RETURNING part.
  private static boolean execute_immediate_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5")) return false;
    execute_immediate_statement_5_0(b, l + 1);
    return true;
  }

  // The keyword and the targets together, or a rewind.
  private static boolean execute_immediate_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_immediate_statement_5_0_0(b, l + 1);
    r = r && execute_immediate_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RETURN or RETURNING.
  private static boolean execute_immediate_statement_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_RETURN);
    if (!r) r = consumeToken(b, ORA_RETURNING);
    exit_section_(b, m, null, r);
    return r;
  }

  // A plain INTO list, or BULK COLLECT INTO.
  private static boolean execute_immediate_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = execute_immediate_statement_5_0_1_0(b, l + 1);
    if (!r) r = bulk_collect_into_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTO and its targets.
  private static boolean execute_immediate_statement_5_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "execute_immediate_statement_5_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && OraGeneratedParser.comma_list(b, l + 1, into_target_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING <<list using_argument>>
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    boolean r;
    // USING and a comma list of arguments; this serves both OPEN ... FOR and EXECUTE IMMEDIATE.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && OraGeneratedParser.comma_list(b, l + 1, using_argument_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // [IN [OUT] | OUT] OraExpressionParsing.value_expression
  public static boolean using_argument(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_argument")) return false;
    boolean r;
    // An optional mode, then the value; 'IN OUT v' and 'OUT v' parse the same way as parameter
    // modes.
    Marker m = enter_section_(b);
    r = using_argument_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional mode; it always returns true.
  private static boolean using_argument_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_argument_0")) return false;
    using_argument_0_0(b, l + 1);
    return true;
  }

  // IN with an optional OUT first, then OUT alone.
  private static boolean using_argument_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_argument_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = using_argument_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_OUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN, then optionally OUT.
  private static boolean using_argument_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_argument_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_IN);
    r = r && using_argument_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Optional OUT after IN.
  private static boolean using_argument_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_argument_0_0_0_1")) return false;
    consumeToken(b, ORA_OUT);
    return true;
  }

  // PIPE ROW ^ '(' OraExpressionParsing.value_expression ')'
  public static boolean pipe_row_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pipe_row_statement")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PIPE);
    r = r && consumeToken(b, ORA_ROW);
    // The pin comes after ROW; the parenthesised value is then required.
    p = r; // pin = 2
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // !(ELSIF | ELSE | END | WHEN | EXCEPTION | THEN | BEGIN) OraExpressionParsing.value_expression
  public static boolean call_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement")) return false;
    boolean r;
    // The statement becomes SQL_CALL_STATEMENT.
    Marker m = enter_section_(b, l, _NONE_, SQL_CALL_STATEMENT, "<call statement>");
    // The negative check comes first. In 'IF a THEN f(1); ELSE g; END IF', when the statement list
    // tries this fallback at ELSE the check fails, so call_statement cannot take ELSE as the start
    // of an expression.
    r = call_statement_0(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // The _NOT_ frame always rewinds, so the keyword is only looked at, never consumed.
  private static boolean call_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r = !call_statement_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // Seven keywords that close or divide a block or a branch.
  private static boolean call_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "call_statement_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ELSIF);
    if (!r) r = consumeToken(b, ORA_ELSE);
    if (!r) r = consumeToken(b, ORA_END);
    if (!r) r = consumeToken(b, ORA_WHEN);
    if (!r) r = consumeToken(b, ORA_EXCEPTION);
    if (!r) r = consumeToken(b, ORA_THEN);
    if (!r) r = consumeToken(b, ORA_BEGIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // BULK COLLECT ^ INTO <<list into_target>>
  public static boolean bulk_collect_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "bulk_collect_into_clause")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_BULK);
    r = r && consumeToken(b, ORA_COLLECT);
    // The pin comes after COLLECT; INTO and the target list are then required.
    p = r; // pin = 2
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, into_target_parser_)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ':' <<ident>> | <<ref SQL_VARIABLE_REFERENCE>>
  public static boolean into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_target")) return false;
    boolean r;
    // A bind ':name' or a variable reference. Unlike assignment_target, there are no subscripts or
    // fields here.
    Marker m = enter_section_(b);
    r = into_target_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ':' and a name together.
  private static boolean into_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLON);
    r = r && name_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXCEPTION ^ exception_handler+
  public static boolean exception_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_EXCEPTION);
    // Pinned on EXCEPTION; one or more handlers must follow.
    p = r; // pin = 1
    r = p && report_error_(b, exception_clause_1(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The first handler is required; the loop then adds more until one fails or makes no progress.
  private static boolean exception_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_clause_1")) return false;
    boolean r = exception_handler(b, l + 1);
    while (r) {
      int c = current_position_(b);
      if (!exception_handler(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_clause_1", c)) break;
    }
    return r;
  }

  // WHEN ^ exception_choice (OR exception_choice)* THEN pl_statement_and_pragma_list
  public static boolean exception_handler(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler")) return false;
    boolean r, p;
    // No element type of its own.
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WHEN);
    // Pinned on WHEN: 'WHEN no_data_found OR e1 THEN NULL;' reads two choices joined by OR, then
    // THEN, then the statements.
    p = r; // pin = 1
    r = p && report_error_(b, exception_choice(b, l + 1)) && r;
    r = p && report_error_(b, exception_handler_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_THEN)) && r;
    r = p && report_error_(b, pl_statement_and_pragma_list(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // Zero or more 'OR choice' pieces.
  private static boolean exception_handler_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2")) return false;
    while (true) {
      int c = current_position_(b);
      if (!exception_handler_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "exception_handler_2", c)) break;
    }
    return true;
  }

  // OR and a choice together, or a rewind.
  private static boolean exception_handler_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_handler_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && exception_choice(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OTHERS | <<consumeExceptionName>> | <<ref SQL_REFERENCE>>
  public static boolean exception_choice(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exception_choice")) return false;
    boolean r;
    // OTHERS first, then the exception-name helper, then any reference.
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OTHERS);
    if (!r) r = consumeExceptionName(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN ^ OraExpressionParsing.value_expression
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_WHEN);
    // Pinned on WHEN, with a required value expression; no element type of its own.
    p = r; // pin = 1
    r = p && report_error_(b, OraExpressionParsing.value_expression(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [':' <<ident>> '='] CALL ^ call_statement | pl_statement
  public static boolean statement_inside_jdbc_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inside_jdbc_call")) return false;
    boolean r;
    // Two forms: ':r = CALL f(1)' or 'CALL p(1)' through the first alternative, and anything else
    // as a normal pl_statement.
    Marker m = enter_section_(b);
    r = statement_inside_jdbc_call_0(b, l + 1);
    if (!r) r = pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // The pin is on CALL, the second item, so text without CALL rewinds, optional prefix included,
  // before pl_statement is tried.
  private static boolean statement_inside_jdbc_call_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inside_jdbc_call_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = statement_inside_jdbc_call_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_CALL);
    // Once CALL is read, the call expression is required.
    p = r; // pin = 2
    r = p && report_error_(b, call_statement(b, l + 1)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // The optional ':name =' prefix; it always returns true.
  private static boolean statement_inside_jdbc_call_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inside_jdbc_call_0_0")) return false;
    statement_inside_jdbc_call_0_0_0(b, l + 1);
    return true;
  }

  // ':' name '=' all together; the assignment uses ORA_OP_EQ, a single '=' rather than ':='.
  private static boolean statement_inside_jdbc_call_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_inside_jdbc_call_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COLON);
    r = r && name_identifier(b, l + 1);
    r = r && consumeToken(b, ORA_OP_EQ);
    exit_section_(b, m, null, r);
    return r;
  }

  // an identifier that is not a reserved keyword of the dialect
  static boolean name_identifier(PsiBuilder b, int l) {
    // The keyword check runs first and short-circuits, so a reserved word is never consumed as a
    // name.
    return !reservedKeywordConditionPL(b, l) && parseIdentifier(b, l);
  }

  // Each adapter below wraps one item rule as a Parser for OraGeneratedParser.comma_list, adding
  // one to the depth it receives; this one reads the columns after PARALLEL_ENABLE ... HASH or
  // RANGE.
  static final Parser column_name_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return column_name(b, l + 1);
    }
  };

  // Items of the PARAMETERS list in a C call spec.
  static final Parser external_parameter_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return external_parameter(b, l + 1);
    }
  };

  // Targets of the INTO and BULK COLLECT INTO lists in FETCH and EXECUTE IMMEDIATE.
  static final Parser into_target_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return into_target(b, l + 1);
    }
  };

  // Names in RELIES_ON and ACCESSIBLE BY lists.
  static final Parser object_name_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_name(b, l + 1);
    }
  };

  // Items of parameter_list.
  static final Parser parameter_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parameter_definition(b, l + 1);
    }
  };

  static final Parser pragma_argument_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pragma_argument(b, l + 1);
    }
  };

  // Fields of RECORD types.
  static final Parser record_field_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return record_field(b, l + 1);
    }
  };

  // Arguments of USING clauses.
  static final Parser using_argument_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return using_argument(b, l + 1);
    }
  };
}
