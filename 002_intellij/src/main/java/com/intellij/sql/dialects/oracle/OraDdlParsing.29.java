package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {

  /* ********************************************************** */
  // PROCEDURE procedure_reference [parameter_list] is_as (call_spec | procedure_body)
  static boolean proc_decl_in_type(PsiBuilder b, int l) {
    // This bounds recursion depth so deeply nested input fails instead of overflowing the stack.
    if (!recursion_guard_(b, l, "proc_decl_in_type")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_PROCEDURE);
    r = r && parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE);
    // The rule is committed only after both PROCEDURE and the reference have matched. Up to that
    // point a failure rolls back, so a caller can try another rule.
    p = r; // pin = 2
    r = r && report_error_(b, proc_decl_in_type_2(b, l + 1));
    // The order matters. Putting p first means is_as is still tried after an earlier part failed,
    // so parsing recovers past the error, and the trailing r keeps that earlier failure in the
    // result.
    r = p && report_error_(b, is_as(b, l + 1)) && r;
    r = p && proc_decl_in_type_4(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    // Once pinned, the rule reports success even if later parts failed. Those parts are recorded
    // as errors instead, so callers never backtrack over a started declaration.
    return r || p;
  }

  // (parameter_list)?
  private static boolean proc_decl_in_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_2")) return false;
    // The result is ignored because the parameter list is optional. This wrapper always succeeds.
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // call_spec | procedure_body
  private static boolean proc_decl_in_type_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "proc_decl_in_type_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraPlParsing.call_spec(b, l + 1);
    // This is an ordered choice: procedure_body is tried only when call_spec fails.
    if (!r) r = OraPlParsing.procedure_body(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PROCEDURE procedure_reference procedure_spec_tail
  public static boolean procedure_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec")) return false;
    if (!nextTokenIs(b, ORA_PROCEDURE)) return false;
    boolean r, p;
    // The node is marked ORA_MEMBER_FUNCTION_DEFINITION, the same type a caller sees for other
    // member definitions.
    Marker m = enter_section_(b, l, _NONE_, ORA_MEMBER_FUNCTION_DEFINITION, null);
    r = consumeToken(b, ORA_PROCEDURE);
    // The pin falls right after PROCEDURE. A missing or bad reference becomes an error inside this
    // node instead of a failure.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_PROCEDURE_REFERENCE));
    r = p && procedure_spec_tail(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (parameter_list)? (is_as call_spec)?
  static boolean procedure_spec_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail")) return false;
    Marker m = enter_section_(b, l, _NONE_);
    boolean r, p;
    r = procedure_spec_tail_0(b, l + 1);
    // procedure_spec_tail_0 always returns true, so the pin is always set. This rule therefore
    // fails only when the recursion guard trips.
    p = r; // pin = 1
    r = r && procedure_spec_tail_1(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (parameter_list)?
  private static boolean procedure_spec_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_0")) return false;
    OraPlParsing.parameter_list(b, l + 1);
    return true;
  }

  // (is_as call_spec)?
  private static boolean procedure_spec_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1")) return false;
    // The result is ignored because "is_as call_spec" is optional, so this always succeeds.
    procedure_spec_tail_1_0(b, l + 1);
    return true;
  }

  // is_as call_spec
  private static boolean procedure_spec_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_spec_tail_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = is_as(b, l + 1);
    p = r; // pin = 1
    // Once is_as has matched, a missing call_spec is reported as an error instead of undoing
    // is_as.
    r = r && OraPlParsing.call_spec(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LIMIT (resource_parameters | password_parameters)*
  static boolean profile_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options")) return false;
    if (!nextTokenIs(b, ORA_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LIMIT);
    r = r && profile_options_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (resource_parameters | password_parameters)*
  private static boolean profile_options_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1")) return false;
    // c records where the last iteration started. The guard compares against it to detect that no
    // progress was made.
    int c = current_position_(b);
    while (true) {
      if (!profile_options_1_0(b, l + 1)) break;
      // This stops the loop when an iteration consumed no tokens. Without it, an alternative that
      // matches empty input would repeat forever.
      if (!empty_element_parsed_guard_(b, "profile_options_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // resource_parameters | password_parameters
  private static boolean profile_options_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "profile_options_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraDdl2Parsing.resource_parameters(b, l + 1);
    // password_parameters is tried only when resource_parameters does not match.
    if (!r) r = OraDdl2Parsing.password_parameters(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION (&(!VALUES) Identifier)? range_values_clause table_partition_description?
  public static boolean range_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, ORA_PARTITION_DEFINITION, null);
    r = consumeToken(b, ORA_PARTITION);
    p = r; // pin = 1
    // The optional name never fails, and report_error_ lets parsing go on to the values clause
    // either way.
    r = r && report_error_(b, range_partition_definition_1(b, l + 1));
    r = p && report_error_(b, OraDdl2Parsing.range_values_clause(b, l + 1)) && r;
    r = p && range_partition_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (&(!VALUES) Identifier)?
  private static boolean range_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1")) return false;
    range_partition_definition_1_0(b, l + 1);
    return true;
  }

  // &(!VALUES) Identifier
  private static boolean range_partition_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = range_partition_definition_1_0_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(!VALUES)
  private static boolean range_partition_definition_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0")) return false;
    // An _AND_ lookahead consumes nothing. It only allows the Identifier that follows when the
    // next token is not VALUES.
    Marker m = enter_section_(b, l, _AND_);
    boolean r;
    r = range_partition_definition_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // !VALUES
  private static boolean range_partition_definition_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_1_0_0_0")) return false;
    Marker m = enter_section_(b, l, _NOT_);
    boolean r;
    // The _NOT_ section rolls back whatever this consumes, so VALUES is only tested for and never
    // taken. When the next token is VALUES, no partition name is read, and VALUES is left to start
    // range_values_clause.
    r = !consumeToken(b, ORA_VALUES);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // table_partition_description?
  private static boolean range_partition_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partition_definition_3")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY RANGE column_list_as_ref_list (INTERVAL value_expression store_in_clause?)? subpartition_desc? p_list[range_partition_definition]
  static boolean range_partitions(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // The 3 makes the rule pinned once all of PARTITION BY RANGE has matched. If any of those
    // tokens is missing, the whole section rolls back with no error.
    r = consumeTokens(b, 3, ORA_PARTITION, ORA_BY, ORA_RANGE);
    p = r; // pin = 3
    r = r && report_error_(b, OraGeneratedParser.column_list_as_ref_list(b, l + 1));
    r = p && report_error_(b, range_partitions_4(b, l + 1)) && r;
    r = p && report_error_(b, range_partitions_5(b, l + 1)) && r;
    // Each list element is parsed by range_partition_definition through its Parser wrapper.
    r = p && OraGeneratedParser.p_list(b, l + 1, range_partition_definition_parser_) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (INTERVAL value_expression store_in_clause?)?
  private static boolean range_partitions_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4")) return false;
    range_partitions_4_0(b, l + 1);
    return true;
  }

  // INTERVAL value_expression store_in_clause?
  private static boolean range_partitions_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTERVAL);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && range_partitions_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // store_in_clause?
  private static boolean range_partitions_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_4_0_2")) return false;
    store_in_clause(b, l + 1);
    return true;
  }

  // subpartition_desc?
  private static boolean range_partitions_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "range_partitions_5")) return false;
    subpartition_desc(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (string | p_list[string]) (SIZE size_with_measure)? (BLOCKSIZE size_with_measure)? REUSE?
  static boolean redo_log_file_spec(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = redo_log_file_spec_0(b, l + 1);
    r = r && redo_log_file_spec_1(b, l + 1);
    r = r && redo_log_file_spec_2(b, l + 1);
    r = r && redo_log_file_spec_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | p_list[string]
  private static boolean redo_log_file_spec_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseString(b, l + 1);
    // A single string is tried first. The parenthesized list of strings is the fallback.
    if (!r) r = OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.string_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

  // (SIZE size_with_measure)?
  private static boolean redo_log_file_spec_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1")) return false;
    redo_log_file_spec_1_0(b, l + 1);
    return true;
  }

  // SIZE size_with_measure
  private static boolean redo_log_file_spec_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (BLOCKSIZE size_with_measure)?
  private static boolean redo_log_file_spec_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2")) return false;
    redo_log_file_spec_2_0(b, l + 1);
    return true;
  }

  // BLOCKSIZE size_with_measure
  private static boolean redo_log_file_spec_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_BLOCKSIZE);
    r = r && OraDdl2Parsing.size_with_measure(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REUSE?
  private static boolean redo_log_file_spec_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "redo_log_file_spec_3")) return false;
    // REUSE is optional, so whether it was consumed does not affect the result.
    consumeToken(b, ORA_REUSE);
    return true;
  }

  /* ********************************************************** */
  // REF LEFT_PAREN short_column_reference RIGHT_PAREN WITH ROWID
  static boolean ref_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_REF)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null, "<constraint>");
    // The rule pins once REF and the opening parenthesis have matched. "<constraint>" names what
    // was expected when nothing matches.
    r = consumeTokens(b, 2, ORA_REF, ORA_LEFT_PAREN);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, consumeTokens(b, -1, ORA_RIGHT_PAREN, ORA_WITH, ORA_ROWID)) && r;
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name FOREIGN KEY LEFT_PAREN short_column_reference RIGHT_PAREN references_clause constraint_state?
  public static boolean ref_foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition")) return false;
    // This is a cheap pre-check: the rule can only start with CONSTRAINT or FOREIGN.
    // "<constraint>" is the expectation shown in error messages.
    if (!nextTokenIs(b, "<constraint>", ORA_CONSTRAINT, ORA_FOREIGN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, ORA_FOREIGN_KEY_DEFINITION, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_FOREIGN, ORA_KEY, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && references_clause(b, l + 1);
    r = r && ref_foreign_key_definition_7(b, l + 1);
    // No part of this rule is pinned. Any failure rolls the whole definition back, so callers can
    // try other constraint forms.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // constraint_state?
  private static boolean ref_foreign_key_definition_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_foreign_key_definition_7")) return false;
    constraint_state(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION Identifier? table_partition_description?
  public static boolean reference_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && reference_partition_definition_1(b, l + 1);
    r = r && reference_partition_definition_2(b, l + 1);
    // This gets the same ORA_PARTITION_DEFINITION node type that range partitions use.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  // Identifier?
  private static boolean reference_partition_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_1")) return false;
    parseIdentifier(b, l + 1);
    return true;
  }

  // table_partition_description?
  private static boolean reference_partition_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partition_definition_2")) return false;
    OraDdl2Parsing.table_partition_description(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION BY REFERENCE LEFT_PAREN constraint_reference RIGHT_PAREN, followed by reference_partitioning_6
  static boolean reference_partitioning(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_partitioning")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The 0 means no pin here. A partial match of the keyword run rolls back.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY, ORA_REFERENCE, ORA_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CONSTRAINT_REFERENCE);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && reference_partitioning_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This wraps procedure_prototype_item as a Parser so it can be handed to comma_list. It adds one
   * to the depth so the recursion guard still counts this level.
   */
  static final Parser procedure_prototype_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return procedure_prototype_item(b, l + 1);
    }
  };
  // comma_list[procedure_prototype_item]
  static boolean procedure_prototype(PsiBuilder b, int l) {
    // Success depends entirely on comma_list.
    return OraGeneratedParser.comma_list(b, l + 1, procedure_prototype_item_parser_);
  }

  /* ********************************************************** */
  // Identifier data_type
  static boolean procedure_prototype_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_prototype_item")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = parseIdentifier(b, l + 1);
    // After the identifier matches, a missing data_type is reported as an error and no longer
    // rolls the item back.
    p = r; // pin = 1
    r = r && OraPlParsing.data_type(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * This wraps range_partition_definition so p_list in range_partitions can call it for each
   * element.
   */
  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_partition_definition(b, l + 1);
    }
  };
}
