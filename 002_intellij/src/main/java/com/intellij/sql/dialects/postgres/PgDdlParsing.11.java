package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.postgres.PostgresElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.postgres.PgTypes.*;

public class PgDdlParsing {
  /* ********************************************************** */
  // ADD MAPPING FOR type_element_list WITH comma_list<<text_search_dictionary_ref>>
  //                                     | ALTER MAPPING (FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...)
  //                                     | DROP MAPPING [IF EXISTS] FOR type_element_list
  //                                     | rename_to
  //                                     | owner_to
  //                                     | set_schema
  static boolean alter_text_search_configuration_instruction(PsiBuilder b, int l) {
    // The guard stops parsing and reports false once the nesting depth l passes the builder's
    // limit, so deeply nested input cannot overflow the stack.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The first alternative that returns true wins. The mapping alternatives pin on their leading
    // keywords, so once ADD/ALTER/DROP MAPPING is consumed, a later error is reported there and
    // the clauses below are not tried.
    r = alter_text_search_configuration_instruction_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_2(b, l + 1);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    // On failure this rolls the marker back, so a failed alternative leaves the builder where it
    // started.
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ADD MAPPING FOR type_element_list WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // All three keywords must match before the rule pins. A lone ADD falls through to the next
    // alternative without an error.
    r = PgGeneratedParserUtil.consumeTokens(b, 3, PG_ADD, PG_MAPPING, PG_FOR);
    // p is the pin: from here on the rule counts as matched even if the rest is malformed.
    p = r;
    // report_error_ records the missing part but does not stop. The following steps still run
    // because they test p, not r.
    r = r && PgGeneratedParserUtil.report_error_(b, type_element_list(b, l + 1));
    // The "&& r" keeps an earlier failure in r while still letting this token be consumed, so "ADD
    // MAPPING FOR WITH x" still parses the dictionary list.
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParser.comma_list(b, l + 1, text_search_dictionary_ref_parser_) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // Returning true when only pinned keeps callers from trying other alternatives on partial
    // input.
    return r || p;
  }

  // ALTER MAPPING (FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...)
  private static boolean alter_text_search_configuration_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_MAPPING);
    p = r;
    // Only ALTER MAPPING pins here. The tail is required, and an incomplete tail yields an error
    // at this point rather than backtracking.
    r = r && alter_text_search_configuration_instruction_1_2(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // FOR type_element_list (REPLACE ... WITH ... | WITH ...) | REPLACE ... WITH ...
  private static boolean alter_text_search_configuration_instruction_1_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // FOR is tried before REPLACE. Each starts with a different keyword, so at most one can pin.
    r = alter_text_search_configuration_instruction_1_2_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOR type_element_list (REPLACE ... WITH ... | WITH ...)
  private static boolean alter_text_search_configuration_instruction_1_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_FOR);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, type_element_list(b, l + 1));
    // The REPLACE/WITH choice is parsed after the type list even when the list failed, as long as
    // FOR was consumed.
    r = p && alter_text_search_configuration_instruction_1_2_0_2(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  //   | WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_1_2_0_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2")) return false;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    boolean r;
    // REPLACE is tried before WITH. Both start with distinct keywords, so the order only affects
    // which error is reported when neither matches.
    r = alter_text_search_configuration_instruction_1_2_0_2_0(b, l + 1);
    if (!r) r = alter_text_search_configuration_instruction_1_2_0_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_REPLACE);
    p = r;
    // The first reference is the dictionary being replaced. The second, after WITH, is its
    // replacement. Both are built as text search dictionary references.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WITH comma_list<<text_search_dictionary_ref>>
  private static boolean alter_text_search_configuration_instruction_1_2_0_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_0_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_WITH);
    p = r;
    // An empty list after WITH fails r, but the pinned WITH still makes the rule report success.
    r = r && PgGeneratedParser.comma_list(b, l + 1, text_search_dictionary_ref_parser_);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // REPLACE text_search_dictionary_ref WITH text_search_dictionary_ref
  private static boolean alter_text_search_configuration_instruction_1_2_1(PsiBuilder b, int l) {
    // Same shape as the REPLACE branch inside FOR, but reached when ALTER MAPPING is followed
    // directly by REPLACE with no type list.
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_1_2_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_REPLACE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_WITH)) && r;
    r = p && PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DROP MAPPING [IF EXISTS] FOR type_element_list
  private static boolean alter_text_search_configuration_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_DROP, PG_MAPPING);
    p = r;
    // IF EXISTS is optional, so this step never fails. report_error_ wraps it only for uniformity.
    r = r && PgGeneratedParserUtil.report_error_(b, alter_text_search_configuration_instruction_2_2(b, l + 1));
    r = p && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.consumeToken(b, PG_FOR)) && r;
    r = p && type_element_list(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // [IF EXISTS]
  private static boolean alter_text_search_configuration_instruction_2_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_instruction_2_2")) return false;
    // The result is ignored on purpose: absence of IF EXISTS is valid and consumes nothing.
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH CONFIGURATION text_search_configuration_ref
  //                                   alter_text_search_configuration_instruction
  static public boolean alter_text_search_configuration_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_configuration_statement")) return false;
    // A cheap lookahead check that avoids creating a marker when the statement cannot start here.
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    // Passing the element type makes the section, on exit, become a
    // PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT node, including when it is only pinned.
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_CONFIGURATION_STATEMENT, null);
    // The four keywords pin the statement. The sibling ALTER TEXT SEARCH statements differ only in
    // the fourth keyword, so a mismatch there rolls back cleanly for them.
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_CONFIGURATION);
    p = r;
    // A missing configuration name is reported, and the instruction is still parsed afterwards.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_CONFIGURATION_REFERENCE));
    r = p && alter_text_search_configuration_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // p_list<<identifier opt_value>>
  //                              | rename_to
  //                              | owner_to
  //                              | set_schema
  static boolean alter_text_search_dictionary_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // Option assignments are tried first. If the list fails to start, the rename/owner/schema
    // clauses are tried next.
    r = PgGeneratedParser.p_list(b, l + 1, alter_text_search_dictionary_instruction_0_0_parser_);
    if (!r) r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier opt_value
  private static boolean alter_text_search_dictionary_instruction_0_0(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_instruction_0_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The identifier pins the option, so a name without a valid value still counts as an option
    // with an error.
    r = PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
    p = r;
    r = r && opt_value(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH DICTIONARY text_search_dictionary_ref
  //                                    alter_text_search_dictionary_instruction
  static public boolean alter_text_search_dictionary_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_dictionary_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_DICTIONARY_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_DICTIONARY);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE));
    r = p && alter_text_search_dictionary_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                        | set_schema
  static boolean alter_text_search_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_instruction")) return false;
    // Fails fast unless the next token is RENAME or SET, the only tokens the two clauses below can
    // start with.
    if (!PgGeneratedParserUtil.nextTokenIs(b, "", PG_RENAME, PG_SET)) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH PARSER text_search_parser_ref
  //                                alter_text_search_instruction
  static public boolean alter_text_search_parser_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_parser_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_PARSER_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_PARSER);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_PARSER_REFERENCE));
    // Parsers and templates share this instruction set, which is narrower than the dictionary and
    // configuration one: no OWNER TO.
    r = p && alter_text_search_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ALTER TEXT SEARCH TEMPLATE
  //                          text_search_template_ref
  //                          alter_text_search_instruction
  static public boolean alter_text_search_template_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_text_search_template_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TEXT_SEARCH_TEMPLATE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 4, PG_ALTER, PG_TEXT, PG_SEARCH, PG_TEMPLATE);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, Extra.PG_TEXT_SEARCH_TEMPLATE_REFERENCE));
    r = p && alter_text_search_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PG_ALTER PG_TRIGGER trigger_ref on_table rename_to
  static public boolean alter_trigger_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_trigger_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TRIGGER_STATEMENT, null);
    // Only ALTER TRIGGER pins. The trigger name, ON table and RENAME TO are each required, and
    // each failure is reported while parsing continues.
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_TRIGGER);
    p = r;
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE));
    r = p && PgGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
    r = p && rename_to_clause(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                       | owner_to
  //                       | set_schema
  //                       | add_attribute_clause
  //                       | drop_attribute_clause
  //                       | alter_attribute_clause
  //                       | rename_attribute_clause
  //                       | add_value_clause
  static boolean alter_type_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_type_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // The first alternative that returns true wins. Because clauses can pin and return true on
    // partial input, moving an alternative above another changes which clause claims an ambiguous
    // prefix.
    r = rename_to_clause(b, l + 1);
    if (!r) r = owner_to_clause(b, l + 1);
    if (!r) r = set_schema_clause(b, l + 1);
    if (!r) r = add_attribute_clause(b, l + 1);
    if (!r) r = drop_attribute_clause(b, l + 1);
    if (!r) r = alter_attribute_clause(b, l + 1);
    if (!r) r = rename_attribute_clause(b, l + 1);
    if (!r) r = add_value_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALTER TYPE
  //                  type_ref alter_type_instruction
  static public boolean alter_type_statement(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_type_statement")) return false;
    if (!PgGeneratedParserUtil.nextTokenIs(b, PG_ALTER)) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0, PgTypes.PG_ALTER_TYPE_STATEMENT, null);
    r = PgGeneratedParserUtil.consumeTokens(b, 2, PG_ALTER, PG_TYPE);
    p = r;
    // The type name is reported if missing, and the instruction is still parsed.
    r = r && PgGeneratedParserUtil.report_error_(b, PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE));
    r = p && alter_type_instruction(b, l + 1) && r;
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // rename_to
  //                     | SET set_configuration_parameter_clause
  //                     | RESET (ALL | configuration_parameter)
  //                     | alter_user_instruction_3_0 alter_user_instruction_3_1
  static boolean alter_user_instruction(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    r = rename_to_clause(b, l + 1);
    if (!r) r = alter_user_instruction_1(b, l + 1);
    if (!r) r = alter_user_instruction_2(b, l + 1);
    if (!r) r = alter_user_instruction_3(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // SET set_configuration_parameter_clause
  private static boolean alter_user_instruction_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_SET);
    p = r;
    r = r && set_configuration_parameter_clause(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // RESET (ALL | configuration_parameter)
  private static boolean alter_user_instruction_2(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    r = PgGeneratedParserUtil.consumeToken(b, PG_RESET);
    p = r;
    r = r && alter_user_instruction_2_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ALL | configuration_parameter
  private static boolean alter_user_instruction_2_1(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b);
    // ALL is matched as a keyword before trying a configuration parameter name.
    r = PgGeneratedParserUtil.consumeToken(b, PG_ALL);
    if (!r) r = PgOtherParsing.configuration_parameter(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // alter_user_instruction_3_0 alter_user_instruction_3_1
  private static boolean alter_user_instruction_3(PsiBuilder b, int l) {
    if (!PgGeneratedParserUtil.recursion_guard_(b, l, "alter_user_instruction_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = PgGeneratedParserUtil.enter_section_(b, l, 0);
    // The rule pins as soon as the first part matches, so a failure in the second part is reported
    // here instead of falling back to other alternatives.
    r = alter_user_instruction_3_0(b, l + 1);
    p = r;
    r = r && alter_user_instruction_3_1(b, l + 1);
    PgGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * Adapter that lets p_list call the per-item rule. It adds one nesting level, like a direct call
   * would.
   */
  static final GeneratedParserUtilBase.Parser alter_text_search_dictionary_instruction_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return alter_text_search_dictionary_instruction_0_0(b, l + 1);
    }
  };
}
