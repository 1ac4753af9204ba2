package com.intellij.sql.dialects.db2;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class Db2Ddl2Parsing
{


	/**
	 * UNDER and the service class reference succeed or fail together; if the reference is missing,
	 * the section rolls back the consumed UNDER, so the caller sees no input taken.
	 */
	private static boolean alter_service_class_statement_4_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_4_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_UNDER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SERVICE_CLASS_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}
	/**
	 * One or more service_option entries. The first is required, and the loop collects the rest.
	 */
	private static boolean alter_service_class_statement_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_service_class_statement_5")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = Db2DdlParsing.service_option(b, l + 1);
		// The loop stops on the first option that fails. It also stops when an option succeeds
		// without moving the position past c, which prevents an endless loop on a match that
		// consumes nothing.
		for (int c = SqlGeneratedParserUtil.current_position_(b); r && Db2DdlParsing.service_option(b, l + 1) && SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "alter_service_class_statement_5", c); c = SqlGeneratedParserUtil.current_position_(b)) {}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}
	// One of the ALTER statements, tried in order
	public static boolean alter_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) {
			return false;
		}
		// This cheap check rejects anything not starting with ALTER before a section is opened or
		// any of the many alternatives is tried.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, Db2Types.DB2_ALTER)) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, Db2Types.DB2_ALTER_STATEMENT, null);
		// Each alternative is passed l + 1 so the recursion guard sees the real nesting depth.
		boolean r = alter_audit_policy_statement(b, l + 1);
		if (!r) {
			r = alter_bufferpool_statement(b, l + 1);
		}
		if (!r) {
			r = alter_database_partition_group_statement(b, l + 1);
		}
		if (!r) {
			r = alter_database_statement(b, l + 1);
		}
		if (!r) {
			r = alter_function_statement(b, l + 1);
		}
		if (!r) {
			r = alter_histogram_template_statement(b, l + 1);
		}
		if (!r) {
			r = alter_index_statement(b, l + 1);
		}
		if (!r) {
			r = alter_method_statement(b, l + 1);
		}
		if (!r) {
			r = alter_module_statement(b, l + 1);
		}
		if (!r) {
			r = alter_nickname_statement(b, l + 1);
		}
		if (!r) {
			r = alter_package_statement(b, l + 1);
		}
		if (!r) {
			r = alter_procedure_statement(b, l + 1);
		}
		if (!r) {
			r = alter_security_label_component_statement(b, l + 1);
		}
		if (!r) {
			r = alter_security_policy_statement(b, l + 1);
		}
		if (!r) {
			r = alter_sequence_statement(b, l + 1);
		}
		if (!r) {
			r = alter_server_statement(b, l + 1);
		}
		if (!r) {
			r = alter_service_class_statement(b, l + 1);
		}
		if (!r) {
			r = alter_table_statement(b, l + 1);
		}
		if (!r) {
			r = alter_tablespace_statement(b, l + 1);
		}
		if (!r) {
			r = alter_threshold_statement(b, l + 1);
		}
		if (!r) {
			r = alter_trusted_context_statement(b, l + 1);
		}
		if (!r) {
			r = alter_type_statement(b, l + 1);
		}
		if (!r) {
			r = alter_user_mapping_statement(b, l + 1);
		}
		if (!r) {
			r = alter_view_statement(b, l + 1);
		}
		if (!r) {
			r = alter_work_action_set_statement(b, l + 1);
		}
		if (!r) {
			r = alter_work_class_set_statement(b, l + 1);
		}
		if (!r) {
			r = alter_workload_statement(b, l + 1);
		}
		if (!r) {
			r = alter_wrapper_statement(b, l + 1);
		}
		if (!r) {
			r = alter_xsrobject_statement(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// SET ( ... )
	//   | DROP ( IDENTITY | EXPRESSION | GENERATED | DEFAULT | NOT NULL | COLUMN SECURITY)
	//   | ADD SCOPE reference
	//   | COMPRESS (SYSTEM DEFAULT | OFF)
	//   | SECURED WITH reference
	static boolean alter_table_column_instruction(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_column_instruction_0(b, l + 1);
		if(!r) r = alter_table_column_instruction_1(b, l + 1);
		if(!r) r = alter_table_column_instruction_2(b, l + 1);
		if(!r) r = alter_table_column_instruction_3(b, l + 1);
		if(!r) r = alter_table_column_instruction_4(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// SET ( DATA TYPE altered_data_type | default_clause | column_generated_clause | EXPRESSION AS '(' value_expression ')'
	//     | INLINE LENGTH number | nullable | NOT NULL | IMPLICITLY HIDDEN | NOT HIDDEN | sequence_basic_option )
	private static boolean alter_table_column_instruction_0(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_SET);
		// SET alone is not enough. If no option follows, the whole SET alternative fails and the
		// tokens are rolled back.
		r = r && alter_table_column_instruction_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_column_instruction_0_1_0(b, l + 1);
		// Ordered alternatives. DATA TYPE is tried first. NOT NULL and NOT HIDDEN share the NOT
		// prefix, so NOT HIDDEN is reached only after the not-null definition has failed and
		// rolled back.
		if(!r) r = Db2DdlParsing.default_clause(b, l + 1);
		if(!r) r = Db2DdlParsing.column_generated_clause(b, l + 1);
		if(!r) r = alter_table_column_instruction_0_1_3(b, l + 1);
		if(!r) r = alter_table_column_instruction_0_1_4(b, l + 1);
		if(!r) r = Db2DdlParsing.column_nullable_constraint_definition(b, l + 1);
		if(!r) r = Db2DdlParsing.column_not_null_constraint_definition(b, l + 1);
		// Both keywords are required in sequence; a lone HIDDEN does not match here.
		if(!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_IMPLICITLY, Db2Types.DB2_HIDDEN);
		if(!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_HIDDEN);
		if(!r) r = Db2DdlParsing.sequence_basic_option(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_0(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_0")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_DATA, Db2Types.DB2_TYPE);
		r = r && altered_data_type(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_3(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_3")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The opening parenthesis is consumed with EXPRESSION AS. The closing one is required
		// below, and a missing ')' fails and rolls back the whole alternative.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_EXPRESSION_TOKEN, Db2Types.DB2_AS, Db2Types.DB2_LEFT_PAREN);
		r = r && Db2ExpressionParsing.value_expression(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_RIGHT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_0_1_4(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_0_1_4")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_INLINE, Db2Types.DB2_LENGTH);
		// INLINE LENGTH must be followed by a number. Without one, the alternative fails as a
		// unit.
		r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// DROP ( IDENTITY | EXPRESSION | GENERATED | DEFAULT | NOT NULL | COLUMN SECURITY)
	private static boolean alter_table_column_instruction_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DROP);
		r = r && alter_table_column_instruction_1_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_1_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_1_1")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// A single keyword is enough for each of the first four choices. NOT NULL and COLUMN
		// SECURITY must appear as pairs.
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_IDENTITY);
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_EXPRESSION_TOKEN);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_GENERATED);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_DEFAULT);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_NOT, Db2Types.DB2_NULL);
		}
		if (!r) {
			r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_COLUMN, Db2Types.DB2_SECURITY);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// ADD SCOPE reference
	private static boolean alter_table_column_instruction_2(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_2")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_ADD, Db2Types.DB2_SCOPE);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// COMPRESS (SYSTEM DEFAULT | OFF)
	private static boolean alter_table_column_instruction_3(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_COMPRESS);
		r = r && alter_table_column_instruction_3_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_column_instruction_3_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_3_1")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// SYSTEM must be followed by DEFAULT. OFF stands alone.
		r = SqlGeneratedParserUtil.parseTokens(b, 0, Db2Types.DB2_SYSTEM, Db2Types.DB2_DEFAULT);
		if (!r) {
			r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_OFF);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// SECURED WITH reference
	private static boolean alter_table_column_instruction_4(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_column_instruction_4")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_SECURED, Db2Types.DB2_WITH);
		// The reference is parsed as a security label reference, not a plain identifier.
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, Db2ElementTypes.Extra.DB2_SECURITY_LABEL_REFERENCE);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// enable_disable QUERY OPTIMIZATION | NOT? ENFORCED
	static boolean alter_table_constraint_instruction(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_constraint_instruction_0(b, l + 1);
		if(!r) r = alter_table_constraint_instruction_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// enable_disable QUERY OPTIMIZATION
	private static boolean alter_table_constraint_instruction_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_0")) {
			return false;
		}
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = Db2DdlParsing.enable_disable(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, Db2Types.DB2_QUERY, Db2Types.DB2_OPTIMIZATION);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// NOT? ENFORCED
	private static boolean alter_table_constraint_instruction_1(PsiBuilder b, int l)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = alter_table_constraint_instruction_1_0(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ENFORCED);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// NOT?
	private static boolean alter_table_constraint_instruction_1_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_constraint_instruction_1_0")) {
			return false;
		}
		// The result is ignored, so this optional rule never fails and never consumes more than
		// one token.
		SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_NOT);
		return true;
	}

	// One of the ALTER TABLE instructions, tried in order
	public static boolean alter_table_instruction(PsiBuilder b, int l)
	{

		if(!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
		boolean r;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, Db2Types.DB2_ALTER_TABLE_INSTRUCTION, "<alter table instruction>");
		// The first success wins. A pinned alternative returns true once its leading keyword is
		// consumed, even if the rest is malformed. The alternatives after it are then never tried,
		// so order matters.
		r = alter_table_instruction_0(b, l + 1);
		if(!r) r = alter_table_instruction_1(b, l + 1);
		if(!r) r = alter_table_instruction_2(b, l + 1);
		if(!r) r = alter_table_instruction_3(b, l + 1);
		if(!r) r = alter_table_instruction_4(b, l + 1);
		if(!r) r = alter_table_instruction_5(b, l + 1);
		if(!r) r = alter_table_instruction_6(b, l + 1);
		if(!r) r = alter_table_instruction_7(b, l + 1);
		if(!r) r = alter_table_instruction_8(b, l + 1);
		if(!r) r = alter_table_instruction_9(b, l + 1);
		if(!r) r = alter_table_instruction_10(b, l + 1);
		if(!r) r = alter_table_instruction_11(b, l + 1);
		if(!r) r = alter_table_instruction_12(b, l + 1);
		if(!r) r = alter_table_instruction_13(b, l + 1);
		if(!r) r = alter_table_instruction_14(b, l + 1);
		if(!r) r = alter_table_instruction_15(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// ADD ( table_constraint | distribution_clause | RESTRICT ON DROP | ... ), pinned after ADD
	private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_ADD);
		// The rule is pinned on ADD. After ADD is consumed, a failed body still returns true and
		// leaves an error in the tree rather than rolling back, so no later alternative gets a
		// chance at input starting with ADD.
		boolean p = r;
		r = r && alter_table_instruction_0_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// r || p is true whenever ADD was consumed, even if the body failed.
		return r || p;
	}

	private static boolean alter_table_instruction_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = Db2DdlParsing.table_constraint(b, l + 1);
		if (!r) {
			r = Db2DdlParsing.distribution_clause(b, l + 1);
		}
		if (!r) {
			// The pin argument of 1 commits to this alternative once RESTRICT is consumed. A
			// missing ON DROP is then reported here instead of falling through to the later
			// choices.
			r = SqlGeneratedParserUtil.parseTokens(b, 1, Db2Types.DB2_RESTRICT, Db2Types.DB2_ON, Db2Types.DB2_DROP);
		}
		if (!r) {
			r = alter_table_instruction_0_1_3(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_4(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_5(b, l + 1);
		}
		if (!r) {
			r = Db2DdlParsing.table_period_definition(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_7(b, l + 1);
		}
		if (!r) {
			r = alter_table_instruction_0_1_8(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_table_instruction_0_1_3(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// The rule is pinned on a materialized query or an opening parenthesis. After either one
		// matches, a malformed select tail is reported as an error, but the rule still returns
		// true.
		boolean r = alter_table_instruction_0_1_3_0(b, l + 1);
		boolean p = r;
		r = r && Db2DdlParsing.create_table_as_select_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean alter_table_instruction_0_1_3_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The materialized query form is tried before the bare parenthesis lookahead.
		boolean r = materialized_query(b, l + 1);
		if (!r) {
			r = alter_table_instruction_0_1_3_0_1(b, l + 1);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// lookahead for '(' without consuming it
	private static boolean alter_table_instruction_0_1_3_0_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_3_0_1")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8);
		boolean r = SqlGeneratedParserUtil.consumeToken(b, Db2Types.DB2_LEFT_PAREN);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean alter_table_instruction_0_1_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0_1_4")) {
			return false;
		}
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// The rule is pinned on the partition keyword. A bad add_partition body keeps the keyword
		// consumed and still returns true.
		boolean r = partition_kw(b, l + 1);
		boolean p = r;
		r = r && add_partition(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

}
