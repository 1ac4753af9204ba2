package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

/**
 * Recursive-descent rules for Oracle DDL clauses. Each method matches the rule quoted above it and
 * returns whether it matched, with l as the current nesting depth.
 */
public class OraDdlParsing {
  /* ********************************************************** */
  // operator_prototype
  static final GeneratedParserUtilBase.Parser operator_prototype_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Wrapped in a Parser object so comma_list can call it once per element; l + 1 keeps the
      // depth count going.
      return OraDdl2Parsing.operator_prototype(b, l + 1);
    }
  };

  /* ********************************************************** */
  // type_element_plist RETURN type_element_opt_length implementation_clause? using_function_clause
  static boolean operator_binding(PsiBuilder b, int l) {
    // Every rule starts with recursion_guard_, which fails the rule once depth l passes the
    // library limit; each nested call passes l + 1.
    if (!recursion_guard_(b, l, "operator_binding")) return false;
    // Cheap rejection, before any marker is opened, when the next token is not '('.
    if (!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
    boolean r;
    // Any failing step leaves r false, and exit_section_ then rolls back every token consumed
    // since this marker.
    Marker m = enter_section_(b);
    r = type_element_plist(b, l + 1);
    r = r && consumeToken(b, ORA_RETURN);
    r = r && type_element_opt_length(b, l + 1);
    r = r && operator_binding_3(b, l + 1);
    r = r && using_function_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // implementation_clause?
  private static boolean operator_binding_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "operator_binding_3")) return false;
    // Result ignored because the implementation clause is optional.
    implementation_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // operator_prototype (comma operator_prototype)*
  static boolean operator_prototype_list(PsiBuilder b, int l) {
    return OraGeneratedParser.comma_list(b, l + 1, operator_prototype_parser_);
  }

  /* ********************************************************** */
  // ( OR ( REPLACE | UPDATE ) )?
  static boolean  or_replace(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace")) return false;
    // Result ignored: the whole OR group is optional, so this always succeeds. An OR not followed
    // by REPLACE or UPDATE is rolled back and left for the caller.
    or_replace_0(b, l + 1);
    return true;
  }

  // OR ( REPLACE | UPDATE )
  private static boolean or_replace_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OR);
    r = r && or_replace_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // REPLACE | UPDATE
  private static boolean or_replace_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "or_replace_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_REPLACE);
    // Ordered choice: REPLACE is tried before UPDATE.
    if (!r) r = consumeToken(b, ORA_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // scope_for_clause |ref_constraint_definition| ref_foreign_key_definition
  static boolean out_of_line_ref_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "out_of_line_ref_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: scope_for_clause is tried first and the first success wins.
    r = scope_for_clause(b, l + 1);
    if (!r) r = ref_constraint_definition(b, l + 1);
    if (!r) r = ref_foreign_key_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOPARALLEL | PARALLEL Number?
  static boolean parallel_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause")) return false;
    // Skips marker creation unless the next token is NOPARALLEL or PARALLEL.
    if (!nextTokenIs(b, "", ORA_NOPARALLEL, ORA_PARALLEL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NOPARALLEL);
    // NOPARALLEL is tried first; PARALLEL alone still succeeds because the number is optional.
    if (!r) r = parallel_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL Number?
  private static boolean parallel_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARALLEL);
    r = r && parallel_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // Number?
  private static boolean parallel_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parallel_clause_1_1")) return false;
    // Result ignored so that a missing number does not fail PARALLEL.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARAMETERS '(' String ')'
  static boolean parameters_with_string(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parameters_with_string")) return false;
    if (!nextTokenIs(b, ORA_PARAMETERS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 means both PARAMETERS and '(' must match; a partial match just fails and the section
    // rolls back.
    r = consumeTokens(b, 0, ORA_PARAMETERS, ORA_LEFT_PAREN);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEXING (PARTIAL | FULL)
  static boolean partial_index_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause")) return false;
    if (!nextTokenIs(b, ORA_INDEXING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    r = consumeToken(b, ORA_INDEXING);
    // Pin at 1: once INDEXING is consumed, the clause returns true even if neither PARTIAL nor
    // FULL follows. The error is reported here and the keyword stays consumed instead of being
    // rolled back for another alternative.
    p = r; // pin = 1
    r = r && partial_index_clause_1(b, l + 1);
    // Passing p is what keeps the incomplete node on failure; with r alone the section would roll
    // back.
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // PARTIAL | FULL
  private static boolean partial_index_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partial_index_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTIAL);
    if (!r) r = consumeToken(b, ORA_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PARTITION partition_name (parameters_with_string)?
  static boolean partition_with_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    // Unlike partitioned_table_element, the partition name is required here.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && partition_with_parameters_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (parameters_with_string)?
  private static boolean partition_with_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_with_parameters_2")) return false;
    parameters_with_string(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // PARTITION partition_name? (segment_attribute_clause | key_compression)* (UNUSABLE | USABLE)?
  static boolean partitioned_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && partitioned_table_element_1(b, l + 1);
    r = r && partitioned_table_element_2(b, l + 1);
    r = r && partitioned_table_element_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_name?
  private static boolean partitioned_table_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_1")) return false;
    // The name is optional, so PARTITION may be followed directly by attributes or by
    // USABLE/UNUSABLE.
    parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    return true;
  }

  // (segment_attribute_clause | key_compression)*
  private static boolean partitioned_table_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Zero repetitions are allowed; the loop ends at the first token neither alternative
      // accepts.
      if (!partitioned_table_element_2_0(b, l + 1)) break;
      // Stops when an iteration succeeds without moving the position, which would otherwise loop
      // forever on the same token.
      if (!empty_element_parsed_guard_(b, "partitioned_table_element_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // segment_attribute_clause | key_compression
  private static boolean partitioned_table_element_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = segment_attribute_clause(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UNUSABLE | USABLE)?
  private static boolean partitioned_table_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3")) return false;
    partitioned_table_element_3_0(b, l + 1);
    return true;
  }

  // UNUSABLE | USABLE
  private static boolean partitioned_table_element_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioned_table_element_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNUSABLE);
    if (!r) r = consumeToken(b, ORA_USABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partitioning_storage_option+
  static boolean partitioning_storage_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = partitioning_storage_option(b, l + 1);
    // The first option is mandatory (one or more). The position is taken only after it, so the
    // guard checks only the repetitions.
    int c = current_position_(b);
    // If the first option failed, the loop is skipped and the section below rolls back.
    while (r) {
      if (!partitioning_storage_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partitioning_storage_clause", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLESPACE tablespace_reference |
  //                                  OVERFLOW ( TABLESPACE tablespace_reference )? |
  //                                  table_compression |
  //                                  key_compression |
  //                                  lob_partitioning_storage |
  //                                  VARRAY column_short_reference STORE AS (Securefile | Basicfile)? LOB identifier
  static boolean partitioning_storage_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in the quoted order and the first success wins.
    r = partitioning_storage_option_0(b, l + 1);
    if (!r) r = partitioning_storage_option_1(b, l + 1);
    if (!r) r = table_compression(b, l + 1);
    if (!r) r = key_compression(b, l + 1);
    if (!r) r = lob_partitioning_storage(b, l + 1);
    if (!r) r = partitioning_storage_option_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TABLESPACE tablespace_reference
  private static boolean partitioning_storage_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OVERFLOW ( TABLESPACE tablespace_reference )?
  private static boolean partitioning_storage_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OVERFLOW);
    r = r && partitioning_storage_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( TABLESPACE tablespace_reference )?
  private static boolean partitioning_storage_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1")) return false;
    partitioning_storage_option_1_1_0(b, l + 1);
    return true;
  }

  // TABLESPACE tablespace_reference
  private static boolean partitioning_storage_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARRAY column_short_reference STORE AS (Securefile | Basicfile)? LOB identifier
  private static boolean partitioning_storage_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VARRAY);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // STORE and AS must both follow the column reference; pin 0 gives no partial success.
    r = r && consumeTokens(b, 0, ORA_STORE, ORA_AS);
    r = r && partitioning_storage_option_5_4(b, l + 1);
    r = r && consumeToken(b, ORA_LOB);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (Securefile | Basicfile)?
  private static boolean partitioning_storage_option_5_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5_4")) return false;
    // Result ignored so that LOB may follow AS directly.
    partitioning_storage_option_5_4_0(b, l + 1);
    return true;
  }

  // Securefile | Basicfile
  private static boolean partitioning_storage_option_5_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partitioning_storage_option_5_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SECUREFILE);
    if (!r) r = consumeToken(b, ORA_BASICFILE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // PATH_PREFIX = (NONE | String)
  static boolean path_prefix_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause")) return false;
    if (!nextTokenIs(b, ORA_PATH_PREFIX)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_);
    // Pin index 1 makes this call succeed as soon as PATH_PREFIX matches. A missing '=' is
    // reported as an error rather than failing the clause, and because p is then set, the clause
    // still returns true.
    r = consumeTokens(b, 1, ORA_PATH_PREFIX, ORA_OP_EQ);
    p = r; // pin = 1
    r = r && path_prefix_clause_2(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // NONE | String
  private static boolean path_prefix_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "path_prefix_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NONE);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pdb_storage_clause |
  //                                file_name_convert |
  //                                path_prefix_clause |
  //                                tempfile_reuse_clause |
  //                                SNAPSHOT COPY |
  //                                user_tablespaces_clause |
  //                                standbys_clause |
  //                                logging_clause |
  //                                create_file_dest_clause |
  //                                NO DATA
  public static boolean pdb_clone_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_clone_option")) return false;
    boolean r;
    // On failure "<pdb clone option>" names the expected element in the error. On success the
    // matched alternative is wrapped in an ORA_CLAUSE node. The first alternative that succeeds
    // wins, so an earlier one that matches a prefix of a later one hides it.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<pdb clone option>");
    r = pdb_storage_clause(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    // parseTokens rolls back on failure, so SNAPSHOT without COPY leaves SNAPSHOT unconsumed for
    // the alternatives below. A bare consumeTokens would leave it eaten.
    if (!r) r = parseTokens(b, 0, ORA_SNAPSHOT, ORA_COPY);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    if (!r) r = parseTokens(b, 0, ORA_NO, ORA_DATA);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ROLES = ( role_ref, role_ref, ...) |
  //                                default_tablespace |
  //                                file_name_convert |
  //                                pdb_storage_clause |
  //                                path_prefix_clause |
  //                                tempfile_reuse_clause |
  //                                user_tablespaces_clause |
  //                                standbys_clause |
  //                                logging_clause |
  //                                create_file_dest_clause
  public static boolean pdb_from_seed_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option")) return false;
    boolean r;
    // Same ordered choice as pdb_clone_option, with the ROLES list tried first.
    Marker m = enter_section_(b, l, _NONE_, ORA_CLAUSE, "<pdb from seed option>");
    r = pdb_from_seed_option_0(b, l + 1);
    if (!r) r = default_tablespace(b, l + 1);
    if (!r) r = file_name_convert(b, l + 1);
    if (!r) r = pdb_storage_clause(b, l + 1);
    if (!r) r = path_prefix_clause(b, l + 1);
    if (!r) r = tempfile_reuse_clause(b, l + 1);
    if (!r) r = user_tablespaces_clause(b, l + 1);
    if (!r) r = standbys_clause(b, l + 1);
    if (!r) r = logging_clause(b, l + 1);
    if (!r) r = create_file_dest_clause(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // ROLES = ( role_ref, role_ref, ...)
  private static boolean pdb_from_seed_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pdb_from_seed_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_ROLES, ORA_OP_EQ);
    // The role parser is passed as an object so the list helper can apply it to each element after
    // ROLES =.
    r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.role_ref_parser_);
    exit_section_(b, m, null, r);
    return r;
  }

}
