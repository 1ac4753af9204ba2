package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class Db2Ddl2Parsing {
  /**
   * Wraps the element parser in a Parser object so comma_list can call it once per list item. The
   * wrapper adds one to the nesting level.
   */
  final static GeneratedParserUtilBase.Parser alter_trusted_context_instruction_2_1_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_trusted_context_instruction_2_1_1_2_0(b, l + 1);
    }
  };
  private static boolean alter_trusted_context_instruction_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeTokens(b, 0, Db2Types.DB2_USE, Db2Types.DB2_FOR);
    // Expects USE FOR followed by a comma-separated list of PUBLIC or user names.
    r = r && Db2GeneratedParser.comma_list(b, l + 1, alter_trusted_context_instruction_2_1_1_2_0_parser_);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_trusted_context_instruction_2_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_2_1_1_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // The PUBLIC keyword is checked before falling back to a user reference.
    r = consumeToken(b, Db2Types.DB2_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_trusted_context_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_instruction_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_REPLACE);
    r = r && use_for_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_trusted_context_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_statement")) return false;
    // Rejects input not starting with ALTER before any marker is opened.
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_TRUSTED_CONTEXT_STATEMENT, null);

    boolean r = false;

    // With pin 2, matching ALTER TRUSTED is enough to commit. A missing CONTEXT is reported as an
    // error, not treated as a mismatch.
    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TRUSTED, Db2Types.DB2_CONTEXT);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_CONTEXT_REFERENCE));
    // Once the keywords are pinned, p stays true, so the instruction list is still parsed after a
    // bad or missing context name. Errors are reported, but the rest of the statement is still
    // built.
    r = p && alter_trusted_context_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Returning true whenever the keywords were pinned keeps callers from trying other ALTER
    // alternatives on partly malformed input.
    return r || p;
  }
  private static boolean alter_trusted_context_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_trusted_context_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_trusted_context_instruction(b, l + 1);
    // Parses one or more instructions. The first is required by r, and the rest repeat until one
    // fails.
    for (int c = current_position_(b); r && alter_trusted_context_instruction(b, l + 1); c = current_position_(b)) {
      // The guard stops the loop if an instruction reports success without consuming input, which
      // would otherwise loop forever.
      if (!empty_element_parsed_guard_(b, "alter_trusted_context_statement_4", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_0(b, l + 1);
    // A failed alternative is rolled back by exit_section_, so the next one starts at the same
    // token.
    if (!r) r = alter_type_instruction_1(b, l + 1);
    if (!r) r = alter_type_instruction_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ADD);
    r = r && alter_type_instruction_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_0_1_0(b, l + 1);
    // The ATTRIBUTE form is tried first, and any other ADD is parsed as a method definition.
    if (!r) r = Db2PlParsing.method_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_0_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ATTRIBUTE);
    r = r && Db2PlParsing.attribute_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_DROP);
    r = r && alter_type_instruction_1_1(b, l + 1);
    r = r && alter_type_instruction_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction_1_1_0(b, l + 1);
    // DROP ATTRIBUTE name is tried first, and otherwise a method identifier is expected.
    if (!r) r = method_identifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ATTRIBUTE);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_1_2")) return false;
    // RESTRICT is optional, so this always returns true.
    consumeToken(b, Db2Types.DB2_RESTRICT);
    return true;
  }
  private static boolean alter_type_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && method_identifier(b, l + 1);
    // At least one method option is required after the method identifier.
    r = r && method_options(b, l + 1);
    r = r && alter_type_instruction_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_type_instruction_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_3")) return false;
    // Zero or more further method options. This always succeeds, so the ALTER method form needs
    // only the single option before it.
    for (int c = current_position_(b); alter_type_instruction_2_3_0(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_type_instruction_2_3", c)) break;
    }
    return true;
  }
  private static boolean alter_type_instruction_2_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_instruction_2_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = method_options(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_type_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_TYPE_STATEMENT, null);

    boolean r = false;

    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_TYPE);
    p = r;
    // A bad type name is reported, and parsing continues into the instruction list.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TYPE_REFERENCE));
    r = p && alter_type_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean alter_type_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_type_statement_3")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_type_instruction(b, l + 1);
    // One or more instructions, in the same way as the trusted-context list.
    for (int c = current_position_(b); r && alter_type_instruction(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_type_statement_3", c)) break;
    }
    exit_section_(b, m, null, r);
    return r;
  }
  public static boolean alter_user_mapping_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement")) return false;
    if (!nextTokenIs(b, Db2Types.DB2_ALTER)) return false;
    boolean p = false;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, Db2Types.DB2_ALTER_USER_MAPPING_STATEMENT, null);

    boolean r = false;

    // With pin 2, input starting ALTER USER commits to this statement even if MAPPING FOR is
    // absent. Other ALTER USER forms tried after this one will not be reached.
    r = consumeTokens(b, 2, Db2Types.DB2_ALTER, Db2Types.DB2_USER, Db2Types.DB2_MAPPING, Db2Types.DB2_FOR);
    p = r;
    r = r && report_error_(b, alter_user_mapping_statement_4(b, l + 1));
    // Each later step keeps running while p holds, so one missing part reports its own error and
    // does not hide the following ones.
    r = p && report_error_(b, consumeToken(b, Db2Types.DB2_SERVER)) && r;
    r = p && report_error_(b, parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVER_REFERENCE)) && r;
    // Each entry inside the options clause is parsed by the add, set or drop alternatives below.
    r = p && Db2GeneratedParser.with_options_clause(b, l + 1, alter_user_mapping_statement_7_0_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }
  private static boolean alter_user_mapping_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_4")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // Accepts USER, PUBLIC or a named user reference, in that order.
    r = consumeToken(b, Db2Types.DB2_USER);
    if (!r) r = consumeToken(b, Db2Types.DB2_PUBLIC);
    if (!r) r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  final static GeneratedParserUtilBase.Parser alter_user_mapping_statement_7_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_user_mapping_statement_7_0(b, l + 1);
    }
  };
  private static boolean alter_user_mapping_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // The add, set or bare form is tried first, and the DROP form only if that fails.
    r = alter_user_mapping_statement_7_0_0(b, l + 1);
    if (!r) r = alter_user_mapping_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_user_mapping_statement_7_0_0_0(b, l + 1);
    r = r && user_option_name(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0")) return false;
    // The ADD or SET prefix is optional, and the result is ignored. A bare option name followed by
    // a string is accepted as well.
    alter_user_mapping_statement_7_0_0_0_0(b, l + 1);
    return true;
  }
  private static boolean alter_user_mapping_statement_7_0_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_0_0_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ADD);
    if (!r) r = consumeToken(b, Db2Types.DB2_SET);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_user_mapping_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_mapping_statement_7_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_DROP);
    r = r && user_option_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  static boolean alter_view_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = alter_view_instruction_0(b, l + 1);
    if (!r) r = alter_view_instruction_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_view_instruction_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && alter_view_instruction_0_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_1")) return false;
    // The COLUMN keyword is optional.
    consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }
  private static boolean alter_view_instruction_0_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6")) return false;
    // Repeats the ALTER COLUMN ... ADD SCOPE clause any number of times. The repeated element has
    // no loop of its own, so the repetition stays flat.
    for (int c = current_position_(b); alter_view_instruction_0_6_0(b, l + 1); c = current_position_(b)) {
      if (!empty_element_parsed_guard_(b, "alter_view_instruction_0_6", c)) break;
    }
    return true;
  }
  private static boolean alter_view_instruction_0_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    r = consumeToken(b, Db2Types.DB2_ALTER);
    r = r && alter_view_instruction_0_6_0_1(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }
  private static boolean alter_view_instruction_0_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_0_6_0_1")) return false;
    consumeToken(b, Db2Types.DB2_COLUMN);
    return true;
  }
  private static boolean alter_view_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_instruction_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);

    boolean r = false;

    // Covers ENABLE or DISABLE QUERY OPTIMIZATION.
    r = Db2DdlParsing.enable_disable(b, l + 1);
    r = r && consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
    exit_section_(b, m, null, r);
    return r;
  }
}
