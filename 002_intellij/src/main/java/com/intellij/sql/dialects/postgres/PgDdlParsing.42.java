package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Each field is a stateless Parser with no fields of its own, so one shared instance can serve
 * every call to the rules that take it. Callers get a rule they can pass as a value instead of
 * calling its method directly.
 */
public class PgDdlParsing {
  /**
   * Every wrapper forwards l + 1 rather than l, so the depth seen by the target rule is one deeper
   * than its caller's. Keep this increment in any new wrapper so nesting depth stays consistent
   * across rules.
   */
  static final Parser foreign_data_wrapper_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_FOREIGN_DATA_WRAPPER_REFERENCE);
  }};
  static final Parser foreign_table_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return foreign_table_element(b, l + 1); } };
  /**
   * This reads identifier_token_parser_, which is declared further down. That is legal because the
   * read sits inside an anonymous class method, not in a static initializer. It runs only when
   * parse is called, after class initialization has set the field, so it is never null there.
   */
  static final Parser function_prototype_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    // The identifier parser is passed in as the rule for the parameter name. Swapping it changes
    // what parameter_prototype accepts in that position.
    return PgPlParsing.parameter_prototype(b, l + 1, identifier_token_parser_);
  }};
  static final Parser grant_body_2_2_1_1_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return grant_body_2_2_1_1_0(b, l + 1); } };
  static final Parser grantee_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return grantee(b, l + 1); } };
  static final Parser group_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_GROUP_REFERENCE);
  }};
  /**
   * Referenced from function_prototype_0_0_parser_ and, through that, prototype_inner_0_0_parser_.
   * Renaming or removing it affects both.
   */
  static final Parser identifier_token_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.consumeIdentifier(b, l + 1);
  }};
  static final Parser index_column_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_column_ref(b, l + 1); } };
  static final Parser index_parameter_0_1_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_parameter_0_1_0(b, l + 1); } };
  static final Parser index_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
  }};
  static final Parser index_storage_param_assignment_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_storage_param_assignment(b, l + 1); } };
  static final Parser index_storage_parameter_assignment_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_storage_parameter_assignment(b, l + 1); } };
  static final Parser index_storage_parameter_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return index_storage_parameter(b, l + 1); } };
  static final Parser interval_fields_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return interval_fields(b, l + 1); } };
  static final Parser language_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_LANGUAGE_REFERENCE);
  }};
  static final Parser materialized_view_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_MATERIALIZED_VIEW_REFERENCE);
  }};
  /**
   * Number and string literals go through helpers of PgGeneratedParserUtil, not through rule
   * methods of this class.
   */
  static final Parser number_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseNumber(b, l + 1);
  }};
  static final Parser operator_class_as_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_class_as_element(b, l + 1); } };
  static final Parser operator_mutable_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_mutable_option(b, l + 1); } };
  static final Parser operator_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_option(b, l + 1); } };
  static final Parser operator_or_function_drop_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_or_function_drop(b, l + 1); } };
  static final Parser operator_or_function_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_or_function(b, l + 1); } };
  static final Parser operator_param_prototype_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return operator_param_prototype(b, l + 1); } };
  static final Parser option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return option(b, l + 1); } };
  static final Parser privilege_cctt_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privilege_cctt(b, l + 1); } };
  static final Parser privilege_cu_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privilege_cu(b, l + 1); } };
  static final Parser privilege_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privilege(b, l + 1); } };
  static final Parser privilege_su_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privilege_su(b, l + 1); } };
  static final Parser privilege_usu_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privilege_usu(b, l + 1); } };
  static final Parser privileges_wc_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return privileges_wc_0_0(b, l + 1); } };
  /**
   * This is the same object as function_prototype_0_0_parser_, not a copy, so both rules parse
   * identically. It must stay below that field. A simple-name forward reference in a static
   * initializer does not compile, and static fields initialize in textual order.
   */
  static final Parser prototype_inner_0_0_parser_ = function_prototype_0_0_parser_;
  /**
   * References are parsed by one shared helper that takes the element type to tag them with. The
   * only difference between these ref parsers is that type argument, so a wrong type mislabels the
   * reference without changing which text is accepted.
   */
  static final Parser role_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
  }};
  static final Parser role_spec_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return role_spec(b, l + 1); } };

  /**
   * Split over lines only for length. It behaves like the one-line wrappers: it delegates to the
   * rule method of the same name with the depth raised by one.
   */
  static final Parser rs_create_table_option_1_2_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return rs_create_table_option_1_2_0(b, l + 1);
  }};
  static final Parser rs_create_table_option_2_1_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return rs_create_table_option_2_1_0(b, l + 1);
  }};
  static final Parser rs_partition_item_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return rs_partition_item(b, l + 1); } };
  static final Parser rs_skip_array_0_1_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return rs_skip_array_0_1(b, l + 1); } };
  static final Parser rule_command_item_recover_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return rule_command_item_recover(b, l + 1); } };
  static final Parser schema_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SCHEMA_REFERENCE);
  }};
  static final Parser search_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return search_option(b, l + 1); } };
  static final Parser sequence_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE);
  }};
  static final Parser server_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE);
  }};
  static final Parser simple_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return simple_option(b, l + 1); } };
  static final Parser simple_options_clause_1_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return simple_options_clause_1_0(b, l + 1); } };
  static final Parser string_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseString(b, l + 1);
  }};
  static final Parser table_element_list_guarded_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return table_element_list_guarded_0_0(b, l + 1); } };
  static final Parser table_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return table_element(b, l + 1); } };
  static final Parser table_of_type_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return table_of_type_element(b, l + 1); } };
  static final Parser table_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
  }};
  static final Parser table_storage_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return table_storage_option(b, l + 1); } };
  static final Parser tablespace_option_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return tablespace_option(b, l + 1); } };
  static final Parser tablespace_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
  }};
  static final Parser text_search_dictionary_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, PostgresElementTypes.Extra.PG_TEXT_SEARCH_DICTIONARY_REFERENCE);
  }};

  static final Parser type_element_additional_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return type_element_additional(b, l + 1); } };
  /**
   * Unlike its neighbours, this delegates to PgPlParsing rather than to a rule of this class. Type
   * element extensions therefore follow that class's definition.
   */
  static final Parser type_element_ext_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return PgPlParsing.type_element_ext(b, l + 1); } };
  /**
   * type_element_parser_, type_element_additional_parser_ and type_element_ext_parser_ are
   * separate instances that reach different rule methods. Pick the one matching the context rather
   * than treating them as interchangeable.
   */
  static final Parser type_element_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return type_element(b, l + 1); } };
  static final Parser type_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
  }};
  static final Parser typed_column_alias_definition_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return typed_column_alias_definition(b, l + 1); } };
  static final Parser typmod_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return typmod_0_0(b, l + 1); } };
  static final Parser typmod_item_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return typmod_item(b, l + 1); } };
  static final Parser user_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
  }};
  static final Parser value_or_token_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return value_or_token(b, l + 1); } };
  static final Parser view_ref_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) {
    return PgGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VIEW_REFERENCE);
  }};
  static final Parser with_incomplete_0_0_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return with_incomplete_0_0(b, l + 1); } };
  static final Parser with_time_zone_parser_ = new Parser() { public boolean parse(PsiBuilder b, int l) { return with_time_zone(b, l + 1); } };
}
