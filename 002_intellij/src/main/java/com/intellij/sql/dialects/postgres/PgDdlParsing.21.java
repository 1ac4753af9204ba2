package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.postgres.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgres.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

// PostgreSQL DDL grammar rules.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDdlParsing
{


	// COMMA transform_function_proto
	private static boolean create_transform_statement_8_1_1_0(PsiBuilder b, int l) {
		// Every rule checks depth l first and passes l + 1 downward. This bounds recursion on
		// deeply nested or malformed input.
		if (!recursion_guard_(b, l, "create_transform_statement_8_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, PG_COMMA);
		// The direction keyword is parsed by a shared Parser passed in as an argument. This keeps
		// the comma-separated form consistent with the first element.
		r = r && transform_function_proto(b, l + 1, create_transform_statement_8_1_1_0_1_0_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// Shares the direction parser of create_transform_statement_8_0_0_0.
	static final Parser create_transform_statement_8_1_1_0_1_0_parser_ = PgDdlParsing.create_transform_statement_8_0_0_0_parser_;

	// Adds one level of depth before calling create_view_options, matching the l + 1 convention of
	// direct calls.
	static final Parser create_view_options_parser_ = (b, l) -> create_view_options(b, l + 1);

	// FROM
	private static boolean create_transform_statement_8_1_1_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_transform_statement_8_1_1_0_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, PG_FROM);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * CREATE CONSTRAINT? TRIGGER trigger_reference trigger_time_clause trigger_event_list on_table_clause
	 *  (FROM table_reference)? (NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED))?
	 *  trigger_granularity_clause? trigger_when_clause? execute_procedure
	 * ******************************************************** */
	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
		// A cheap lookahead check before a marker is opened. Any input not starting with CREATE
		// fails without allocating a section.
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TRIGGER_STATEMENT, null);
		r = consumeToken(b, PG_CREATE);
		r = r && create_trigger_statement_1(b, l + 1);
		r = r && consumeToken(b, PG_TRIGGER);
		r = r && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
		// Pin point: once the trigger name is parsed, the statement is committed. Later clauses
		// that fail are reported as errors instead of rolling back the whole statement.
		p = r;
		// Each clause after the pin is wrapped in report_error_ so a missing clause is flagged and
		// parsing still goes on to the next one. The result is folded into r without
		// short-circuiting the later calls.
		r = r && report_error_(b, trigger_time_clause(b, l + 1));
		r = p && report_error_(b, trigger_event_list(b, l + 1)) && r;
		r = p && report_error_(b, on_table_clause(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_7(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
		r = p && report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
		// The last element is not wrapped. exit_section_ receives r and p and handles the error
		// for it when the statement is pinned.
		r = p && execute_procedure(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		// Returns true whenever the pin was reached, even with errors, so callers do not try other
		// CREATE alternatives on a half-written trigger.
		return r || p;
	}

	// CONSTRAINT?
	private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_1")) return false;
		consumeToken(b, PG_CONSTRAINT);
		return true;
	}

	// (FROM table_reference)?
	private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
		create_trigger_statement_7_0(b, l + 1);
		return true;
	}

	// FROM table_reference
	private static boolean create_trigger_statement_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, PG_FROM);
		r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	// (NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED))?
	private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8")) return false;
		create_trigger_statement_8_0(b, l + 1);
		return true;
	}

	// NOT DEFERRABLE | DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED)
	private static boolean create_trigger_statement_8_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// NOT DEFERRABLE is tried first as a two-token sequence. If only NOT matches, parseTokens
		// fails and the second branch starts again from the same position.
		r = parseTokens(b, 0, PG_NOT, PG_DEFERRABLE);
		if (!r) r = create_trigger_statement_8_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// DEFERRABLE? (INITIALLY IMMEDIATE | INITIALLY DEFERRED)
	private static boolean create_trigger_statement_8_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_trigger_statement_8_0_1_0(b, l + 1);
		// The INITIALLY part is required in this branch. A bare DEFERRABLE therefore fails here,
		// the section rolls back, and the whole optional group consumes nothing.
		r = r && create_trigger_statement_8_0_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// DEFERRABLE?
	private static boolean create_trigger_statement_8_0_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1_0")) return false;
		consumeToken(b, PG_DEFERRABLE);
		return true;
	}

	// INITIALLY IMMEDIATE | INITIALLY DEFERRED
	private static boolean create_trigger_statement_8_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_8_0_1_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = parseTokens(b, 0, PG_INITIALLY, PG_IMMEDIATE);
		// Both alternatives begin with INITIALLY. The first failed attempt must leave the position
		// unchanged for the second to see INITIALLY again.
		if (!r) r = parseTokens(b, 0, PG_INITIALLY, PG_DEFERRED);
		exit_section_(b, m, null, r);
		return r;
	}

	// trigger_granularity_clause?
	private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_9")) return false;
		trigger_granularity_clause(b, l + 1);
		return true;
	}

	// trigger_when_clause?
	private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_10")) return false;
		trigger_when_clause(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * CREATE TYPE type_reference (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
	 * ******************************************************** */
	public static boolean create_type_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_TYPE_STATEMENT, null);
		// CREATE TYPE is matched as one sequence with no pin. CREATE followed by another keyword
		// fails cleanly so other CREATE rules can be tried.
		r = consumeTokens(b, 0, PG_CREATE, PG_TYPE);
		r = r && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
		p = r;
		r = r && create_type_statement_3(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (AS (enum_statement | range_statement | attr_definition_list) | base_type_tail)?
	private static boolean create_type_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3")) return false;
		create_type_statement_3_0(b, l + 1);
		return true;
	}

	// AS (enum_statement | range_statement | attr_definition_list) | base_type_tail
	private static boolean create_type_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// The AS form is tried before base_type_tail. If AS matches but none of enum, range or
		// attribute list follows, the section rolls back to before AS.
		r = create_type_statement_3_0_0(b, l + 1);
		if (!r) r = base_type_tail(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// AS (enum_statement | range_statement | attr_definition_list)
	private static boolean create_type_statement_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = consumeToken(b, PG_AS);
		r = r && create_type_statement_3_0_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// enum_statement | range_statement | attr_definition_list
	private static boolean create_type_statement_3_0_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_3_0_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = enum_statement(b, l + 1);
		if (!r) r = range_statement(b, l + 1);
		if (!r) r = attr_definition_list(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * create_user_mapping_statement: CREATE USER MAPPING FOR user_spec SERVER server_reference simple_options_clause?
	 * ******************************************************** */
	public static boolean create_user_mapping_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_mapping_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_USER_MAPPING_STATEMENT, null);
		// The trailing tokens MAPPING and FOR are part of the fixed prefix. The statement pins
		// only after all four tokens are matched.
		r = consumeTokens(b, 3, PG_CREATE, PG_USER, PG_MAPPING, PG_FOR);
		p = r;
		r = r && report_error_(b, user_spec(b, l + 1));
		r = p && report_error_(b, consumeToken(b, PG_SERVER)) && r;
		r = p && report_error_(b, parseReference(b, l + 1, PostgresElementTypes.Extra.PG_SERVER_REFERENCE)) && r;
		r = p && create_user_mapping_statement_7(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// simple_options_clause?
	private static boolean create_user_mapping_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_mapping_statement_7")) return false;
		simple_options_clause(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * create_user_statement: CREATE USER user_reference (WITH? user_option+)?
	 * ******************************************************** */
	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_USER_STATEMENT, null);
		// Same unpinned prefix as CREATE TYPE. The statement commits only after the user
		// reference, so CREATE USER MAPPING falls through to its own rule.
		r = consumeTokens(b, 0, PG_CREATE, PG_USER);
		r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
		p = r;
		r = r && create_user_statement_3(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (WITH? user_option+)?
	private static boolean create_user_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3")) return false;
		create_user_statement_3_0(b, l + 1);
		return true;
	}

	// WITH? user_option+
	private static boolean create_user_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_user_statement_3_0_0(b, l + 1);
		r = r && create_user_statement_3_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// WITH?
	private static boolean create_user_statement_3_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0_0")) return false;
		consumeToken(b, PG_WITH);
		return true;
	}

	// user_option+
	private static boolean create_user_statement_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_3_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// At least one option is required. If the first attempt fails, the loop is skipped and the
		// section rolls back, including any WITH consumed by the caller's sequence.
		r = user_option(b, l + 1);
		int c = current_position_(b);
		while (r) {
			if (!user_option(b, l + 1)) break;
			// Stops the loop when an iteration succeeds without advancing the position. Otherwise
			// a rule that can match empty input would loop forever.
			if (!empty_element_parsed_guard_(b, "create_user_statement_3_0_1", c)) break;
			c = current_position_(b);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * create_view_options: temporary_or_temp? RECURSIVE
	 * ******************************************************** */
	static boolean create_view_options(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_options")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = create_view_options_0(b, l + 1);
		// RECURSIVE is mandatory here. A lone TEMP or TEMPORARY makes this rule fail and roll
		// back, so VIEW must then follow CREATE directly.
		r = r && consumeToken(b, PG_RECURSIVE);
		exit_section_(b, m, null, r);
		return r;
	}

	// temporary_or_temp?
	private static boolean create_view_options_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_options_0")) return false;
		temporary_or_temp(b, l + 1);
		return true;
	}

	/* ********************************************************
	 * create_view_statement
	 *  : CREATE or_replace? (isPostgres create_view_options | isRedshift create_view_options marked unsupported)?
	 *    VIEW view_reference column_alias_list? (isPostgres with_view_options)? view_query_clause
	 * ******************************************************** */
	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement")) return false;
		if (!nextTokenIs(b, PG_CREATE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_, PG_CREATE_VIEW_STATEMENT, null);
		r = consumeToken(b, PG_CREATE);
		r = r && create_view_statement_1(b, l + 1);
		r = r && create_view_statement_2(b, l + 1);
		r = r && consumeToken(b, PG_VIEW);
		// Pinned only after VIEW, so everything up to and including VIEW must match exactly. A
		// mismatch there lets the caller try other CREATE statements.
		p = r;
		r = r && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
		r = p && report_error_(b, create_view_statement_5(b, l + 1)) && r;
		r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
		r = p && view_query_clause(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// or_replace?
	private static boolean create_view_statement_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
		PgPlParsing.or_replace(b, l + 1);
		return true;
	}

	// (isPostgres create_view_options | isRedshift create_view_options marked unsupported)?
	private static boolean create_view_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
		create_view_statement_2_0(b, l + 1);
		return true;
	}

	// isPostgres create_view_options | isRedshift create_view_options marked unsupported
	private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Dialect checks gate each branch. On Postgres the options are accepted. On Redshift the
		// same options are still parsed, but flagged, so the tree shape stays the same.
		r = create_view_statement_2_0_0(b, l + 1);
		if (!r) r = create_view_statement_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// isPostgres create_view_options
	private static boolean create_view_statement_2_0_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isPostgres(b, l + 1);
		r = r && create_view_options(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// isRedshift create_view_options, marked as unsupported
	private static boolean create_view_statement_2_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isRedshift(b, l + 1);
		// The options are parsed through a Parser reference so parseAndMarkError can both consume
		// them and attach the "unsupported" error to that range.
		r = r && parseAndMarkError(b, l + 1, "unsupported", create_view_options_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	// column_alias_list?
	private static boolean create_view_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_5")) return false;
		column_alias_list(b, l + 1);
		return true;
	}

	// (isPostgres with_view_options)?
	private static boolean create_view_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
		create_view_statement_6_0(b, l + 1);
		return true;
	}

	// isPostgres with_view_options
	private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6_0")) return false;
		boolean r;
		Marker m = enter_section_(b);
		r = PgGeneratedParser.isPostgres(b, l + 1);
		r = r && with_view_options(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/* ********************************************************
	 * database_option: OWNER OP_EQ? user_reference | database_option_1 | database_option_2
	 * ******************************************************** */
	static boolean database_option(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// Ordered choice: the first alternative that returns true wins. Because the OWNER branch
		// pins, input starting with OWNER never reaches database_option_1 or database_option_2.
		r = database_option_0(b, l + 1);
		if (!r) r = database_option_1(b, l + 1);
		if (!r) r = database_option_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// OWNER OP_EQ? user_reference
	private static boolean database_option_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, _NONE_);
		r = consumeToken(b, PG_OWNER);
		// Pins on OWNER. Once OWNER is seen, a missing user reference is reported as an error but
		// the option still counts as matched, so database_option does not fall through to its
		// other alternatives.
		p = r;
		r = r && report_error_(b, database_option_0_1(b, l + 1));
		// The user reference is the last element and is not wrapped. Its failure is handled by
		// exit_section_ with the pin flag.
		r = p && parseReference(b, l + 1, SQL_USER_REFERENCE) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// OP_EQ?
	private static boolean database_option_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "database_option_0_1")) return false;
		consumeToken(b, PG_OP_EQ);
		return true;
	}

}
