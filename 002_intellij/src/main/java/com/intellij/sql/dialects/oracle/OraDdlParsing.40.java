package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class OraDdlParsing {

  // ORA_DEMAND | ORA_COMMIT | ORA_DATA ORA_MOVEMENT | zonemap_refresh_clause_2_0_1_3
  private static boolean zonemap_refresh_clause_2_0_1(PsiBuilder b, int l) {
    // The depth check comes before any marker is opened, so a refused call leaves the builder
    // untouched and this alternative simply fails.
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1")) {
      return false;
    }
    // The marker has no element type. A failed match rolls the builder back to this point, and a
    // successful one adds no node of its own.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The alternatives are tried in order, and each one runs only if everything before it failed.
    // The first token that matches decides the branch.
    r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEMAND);
    if (!r) {
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMIT);
    }
    if (!r) {
      // With pin 1, once DATA is consumed this branch is committed. A missing MOVEMENT is reported
      // as an error rather than making the branch fail, so the LOAD branch is not tried after a
      // lone DATA.
      r = OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    }
    if (!r) {
      // The nested rule gets l + 1 so the recursion guard counts this level.
      r = zonemap_refresh_clause_2_0_1_3(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean zonemap_refresh_clause_2_0_1_3(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3")) {
      return false;
    }

    // This section has no element type. The pin flag passed to exit_section_ lets a partly matched
    // LOAD clause keep its tokens and report an error instead of rolling back.
    PsiBuilder.Marker m = OraGeneratedParserUtil.enter_section_(b, l, OraGeneratedParserUtil._NONE_);
    boolean r;
    boolean p;
    // ORA_LOAD (ORA_DATA ORA_MOVEMENT)?
    {
      r = OraGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOAD);
      // Once LOAD is consumed, the clause counts as matched even if the optional tail fails.
      p = r; // pin = 1
      r = r && zonemap_refresh_clause_2_0_1_3_1(b, l + 1);
    }
    OraGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
    // The result is true whenever LOAD was seen, because of the pin. Callers therefore treat a
    // broken tail after LOAD as a match, not as a reason to try another alternative.
    return r || p;
  }

  // (ORA_DATA ORA_MOVEMENT)?
  private static boolean zonemap_refresh_clause_2_0_1_3_1(PsiBuilder b, int l) {
    if (!OraGeneratedParserUtil.recursion_guard_(b, l, "zonemap_refresh_clause_2_0_1_3_1")) {
      return false;
    }
    // This group is optional, so its result is ignored and the method always reports success. It
    // can still consume DATA alone under pin 1, leaving an error for the missing MOVEMENT.
    OraGeneratedParserUtil.parseTokens(b, 1, new IElementType[]{OraTypes.ORA_DATA, OraTypes.ORA_MOVEMENT});
    return true;
  }

  /**
   * Each rule is wrapped as a shared, stateless Parser object so it can be passed to helpers that
   * take a parser argument, such as list or recovery helpers. Every wrapper adds 1 to the level so
   * the recursion guard still counts the call through it. A field name and its callee can differ
   * (the database, DDL and DML event list wrappers, for example). The callee is what runs.
   */
  static final Parser accessible_by_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return accessible_by_clause(b, l + 1);
    }
  };
  static final Parser accessor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return accessor(b, l + 1);
    }
  };
  static final Parser array_dml_clause_part_3_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return array_dml_clause_part_3_0_0(b, l + 1);
    }
  };
  static final Parser bitmap_index_from_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return bitmap_index_from_clause_1_0(b, l + 1);
    }
  };
  static final Parser charset_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return charset_option(b, l + 1);
    }
  };
  static final Parser cluster_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return cluster_element(b, l + 1);
    }
  };
  static final Parser clustering_join_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return clustering_join_1_0(b, l + 1);
    }
  };
  static final Parser column_p_list_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This wrapper delegates to a rule in OraGeneratedParser, not to a method of this class.
      return OraGeneratedParser.column_p_list(b, l + 1);
    }
  };
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This is a recovery predicate, not a rule that builds content. Its result decides where
      // error recovery stops.
      return OraGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser component_action_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return component_action(b, l + 1);
    }
  };
  static final Parser component_actions_3_0_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return component_actions_3_0_1_0(b, l + 1);
    }
  };
  static final Parser component_actions_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return component_actions(b, l + 1);
    }
  };
  static final Parser constraint_characteristic_clause_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_characteristic_clause_0_1(b, l + 1);
    }
  };
  static final Parser constraint_check_time_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return constraint_check_time(b, l + 1);
    }
  };
  static final Parser create_materialized_view_statement_2_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_2_0_0_0(b, l + 1);
    }
  };
  static final Parser create_materialized_view_statement_4_0_0_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return create_materialized_view_statement_4_0_0_0_0(b, l + 1);
    }
  };
  static final Parser database_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return database_event_clause(b, l + 1);
    }
  };
  static final Parser datafile_tempfile_spec_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return datafile_tempfile_spec(b, l + 1);
    }
  };
  static final Parser ddl_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return ddl_event_clause(b, l + 1);
    }
  };
  static final Parser dml_event_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return dml_event_clause(b, l + 1);
    }
  };
  static final Parser file_name_convert_2_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return file_name_convert_2_1_0(b, l + 1);
    }
  };
  static final Parser implementation_clause_0_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return implementation_clause_0_2_0(b, l + 1);
    }
  };
  static final Parser index_from_alias_guard_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_from_alias_guard_0_0(b, l + 1);
    }
  };
  static final Parser index_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_partition_definition(b, l + 1);
    }
  };
  static final Parser index_subpartition_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return index_subpartition_clause_1_0(b, l + 1);
    }
  };
  static final Parser individual_hash_partitions_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return individual_hash_partition_definition(b, l + 1);
    }
  };
  static final Parser individual_hash_subpartition_desc_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The body of this rule is in OraDdl2Parsing.
      return OraDdl2Parsing.individual_hash_subpartition_desc(b, l + 1);
    }
  };
  static final Parser invoker_rights_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.invoker_rights_clause(b, l + 1);
    }
  };
  static final Parser list_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return list_partition_definition(b, l + 1);
    }
  };
  static final Parser lob_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return lob_partition_definition(b, l + 1);
    }
  };
  static final Parser logfile_clause_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return logfile_clause_1_0(b, l + 1);
    }
  };
  static final Parser materialized_view_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return materialized_view_element(b, l + 1);
    }
  };
  static final Parser mv_log_option_list_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return mv_log_option_list_0_0(b, l + 1);
    }
  };
  static final Parser non_dml_trigger_tail_2_1_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // SCHEMA is matched by its text, ignoring case, rather than by a token type.
      return OraGeneratedParserUtil.consumeTokenIgnoreCase(b, l + 1, "SCHEMA");
    }
  };
  static final Parser object_type_element_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_type_element_definition(b, l + 1);
    }
  };
  static final Parser object_view_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return object_view_element(b, l + 1);
    }
  };
  static final Parser on_comp_partitioned_table_1_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return on_comp_partitioned_table_1_0_0(b, l + 1);
    }
  };
  static final Parser operator_binding_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return operator_binding(b, l + 1);
    }
  };
  static final Parser operator_prototype_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return OraDdl2Parsing.operator_prototype(b, l + 1);
    }
  };
  static final Parser partition_with_parameters_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return partition_with_parameters(b, l + 1);
    }
  };
  static final Parser pdb_storage_clause_1_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pdb_storage_clause_1_1_0(b, l + 1);
    }
  };
  static final Parser pragma_flag_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return pragma_flag(b, l + 1);
    }
  };
  static final Parser procedure_prototype_item_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return procedure_prototype_item(b, l + 1);
    }
  };
  static final Parser range_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return range_partition_definition(b, l + 1);
    }
  };
  static final Parser reference_partition_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return reference_partition_definition(b, l + 1);
    }
  };
  static final Parser scope_for_clause_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return scope_for_clause(b, l + 1);
    }
  };
  static final Parser standard_actions_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return standard_actions_2_0(b, l + 1);
    }
  };
  static final Parser standard_actions_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return standard_actions(b, l + 1);
    }
  };
  static final Parser system_privilege_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The body of this rule is in OraOtherParsing.
      return OraOtherParsing.system_privilege(b, l + 1);
    }
  };
  static final Parser table_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_element(b, l + 1);
    }
  };
  static final Parser trigger_body_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_body(b, l + 1);
    }
  };
  static final Parser trigger_declare_statement_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return trigger_declare_statement_0_0(b, l + 1);
    }
  };
  static final Parser trigger_ref_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // The matched name is wrapped as a trigger reference element, so reference resolution sees
      // it as a trigger name.
      return OraGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    }
  };
  static final Parser type_element_inner_other_6_2_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_6_2_0_0(b, l + 1);
    }
  };
  static final Parser type_element_inner_other_7_1_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return type_element_inner_other_7_1_0(b, l + 1);
    }
  };
  static final Parser view_element_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_element(b, l + 1);
    }
  };
  static final Parser xmlvirtual_column_definition_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return xmlvirtual_column_definition(b, l + 1);
    }
  };
}
