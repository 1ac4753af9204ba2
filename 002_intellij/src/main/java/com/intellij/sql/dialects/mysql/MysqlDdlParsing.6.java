package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Recursive-descent rules for MySQL DDL statements; every rule takes the builder and a nesting
 * level, passes level + 1 to its children, and returns false without consuming input when its
 * first tokens do not match.
 */
public class MysqlDdlParsing {
	/**
	 * Wraps user_definition as a Parser object so comma_list can call it once per comma-separated
	 * element.
	 */
	static final GeneratedParserUtilBase.Parser user_definition_parser_ = new GeneratedParserUtilBase.Parser() {
		@Override
		public boolean parse(PsiBuilder b, int l) {
			return MysqlDdlParsing.user_definition(b, l + 1);
		}
	};

	/**
	 * Optional table options, then optional partitioning, then a mandatory as_query_clause; only
	 * the query part can make this sequence fail, and exit_section_ rolls the builder back to the
	 * marker when it does.
	 */
	private static boolean create_table_statement_3_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2")) return false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		boolean r = false;
		r = create_table_statement_3_2_0(b, l + 1);
		r = r && create_table_statement_3_2_1(b, l + 1);
		r = r && as_query_clause(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Always succeeds; table_option_list is optional here, so an absent option list leaves the
	 * position unchanged.
	 */
	private static boolean create_table_statement_3_2_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_0")) return false;
		table_option_list(b, l + 1);
		return true;
	}

	private static boolean create_table_statement_3_2_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_1")) return false;
		table_partitions_clause(b, l + 1);
		return true;
	}

	/**
	 * Once CREATE TABLESPACE is consumed the rule is pinned: later failures are reported as errors
	 * but the statement node is still built and the method returns true.
	 */
	public static boolean create_tablespace_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_TABLESPACE_STATEMENT, null);
		boolean p = false;
		// The 2 is the pin position inside the token sequence, so a missing TABLESPACE after
		// CREATE still fails the whole rule instead of committing to it.
		r = SqlGeneratedParserUtil.consumeTokens(b, 2, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLESPACE);
		p = r; // pin = 2
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE));
		// Evaluated with p rather than r so that parsing continues after an earlier error, and
		// with r last so that this call runs even when r is already false.
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_ADD, MysqlTypes.MYSQL_DATAFILE)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseString(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_6(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_7(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_8(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_9(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_10(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_11(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_12(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_13(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_tablespace_statement_14(b, l + 1)) && r;
		// The last element is not wrapped in report_error_, so its own failure only affects r and
		// exit_section_ decides the recovery.
		r = p && create_tablespace_statement_15(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		// True whenever the pin was reached, even if r is false, so callers do not try other
		// alternatives for an input that has already been claimed as CREATE TABLESPACE.
		return r || p;
	}

	private static boolean create_tablespace_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_6")) return false;
		tablespace_logfile_group(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_7(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_7")) return false;
		tablespace_extent_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_8")) return false;
		tablespace_initial_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_9(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_9")) return false;
		tablespace_autoextend_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_10(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_10")) return false;
		tablespace_max_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_11(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_11")) return false;
		tablespace_nodegroup(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_12(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_12")) return false;
		SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WAIT);
		return true;
	}

	private static boolean create_tablespace_statement_13(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_13")) return false;
		comment_clause(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_14(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_14")) return false;
		tablespace_file_block_size(b, l + 1);
		return true;
	}

	private static boolean create_tablespace_statement_15(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_tablespace_statement_15")) return false;
		set_engine(b, l + 1);
		return true;
	}

	/**
	 * The pin falls after the trigger name, so CREATE [definer] TRIGGER name must all match before
	 * the rule commits; before that point the rule can fail and let other CREATE alternatives try
	 * the same input.
	 */
	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, null);
		boolean p = false;
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
		r = r && create_trigger_statement_1(b, l + 1);
		r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TRIGGER);
		r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
		p = r; // pin = 4
		// Uses r rather than p because this is the first element after the pin; the following
		// lines switch to p so each clause is still attempted after an error.
		r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time_clause(b, l + 1));
		r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, on_table_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, trigger_granularity_clause(b, l + 1)) && r;
		r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_8(b, l + 1)) && r;
		r = p && trigger_body(b, l + 1) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
		definer_clause(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_8(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_8")) return false;
		trigger_order_clause(b, l + 1);
		return true;
	}

	// PASSWORD EXPIRE [DEFAULT | NEVER | INTERVAL NUMBER DAY]
	// | ACCOUNT (LOCK | UNLOCK)
	static boolean create_user_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option")) return false;
		// Quick reject: only ACCOUNT or PASSWORD can start either alternative, so anything else
		// returns false without opening a section.
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_ACCOUNT, MysqlTypes.MYSQL_PASSWORD)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = create_user_option_0(b, l + 1);
		// The PASSWORD branch is tried first; because it pins on PASSWORD, an input starting with
		// ACCOUNT is the only case that reaches this alternative.
		if (!r) r = create_user_option_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	private static boolean create_user_option_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		// Pin index 1 commits as soon as PASSWORD matches, so PASSWORD without EXPIRE reports an
		// error here instead of falling through to the ACCOUNT branch.
		r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_PASSWORD, MysqlTypes.MYSQL_EXPIRE);
		p = r; // pin = 1
		r = r && create_user_option_0_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * The DEFAULT, NEVER or INTERVAL suffix is optional, so PASSWORD EXPIRE alone is accepted.
	 */
	private static boolean create_user_option_0_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2")) return false;
		create_user_option_0_2_0(b, l + 1);
		return true;
	}

	private static boolean create_user_option_0_2_0(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2_0")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFAULT);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NEVER);
		if (!r) r = create_user_option_0_2_0_2(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * After INTERVAL the rule is pinned: a missing number is reported but DAY is still checked, so
	 * INTERVAL 30 without DAY yields one error rather than discarding the clause.
	 */
	private static boolean create_user_option_0_2_0_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_0_2_0_2")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_INTERVAL);
		p = r; // pin = 1
		r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseNumber(b, l + 1));
		r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DAY) && r;
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean create_user_option_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_1")) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ACCOUNT);
		p = r; // pin = 1
		r = r && create_user_option_1_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Exactly one of LOCK or UNLOCK must follow ACCOUNT; the pin in the caller turns a missing
	 * keyword into an error rather than a rollback.
	 */
	private static boolean create_user_option_1_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_option_1_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOCK);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_UNLOCK);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// REQUIRE (
	//		NONE
	//		| tls_option_list
	//	)
	public static boolean create_user_require_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_require_clause")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_REQUIRE)) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_USER_REQUIRE_CLAUSE, null);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REQUIRE);
		p = r; // pin = 1
		r = r && create_user_require_clause_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * NONE is checked before tls_option_list, so REQUIRE NONE is never parsed as an option list.
	 */
	private static boolean create_user_require_clause_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_require_clause_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NONE);
		if (!r) r = tls_option_list(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * No pin is used, so any failure rolls back the whole statement; the node is typed
	 * MYSQL_DEFINITION_HOLDER_STATEMENT rather than a create-user specific type.
	 */
	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		// The 0 means no pin within the pair: CREATE USER must match in full.
		r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
		r = r && create_user_statement_2(b, l + 1);
		// At least one user definition is required; the REQUIRE, WITH and option parts that follow
		// are all optional.
		r = r && MysqlGeneratedParser.comma_list(b, l + 1, user_definition_parser_);
		r = r && create_user_statement_4(b, l + 1);
		r = r && create_user_statement_5(b, l + 1);
		r = r && create_user_statement_6(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_DEFINITION_HOLDER_STATEMENT, r);
		return r;
	}

	private static boolean create_user_statement_2(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_2")) return false;
		if_not_exists_clause(b, l + 1);
		return true;
	}

	private static boolean create_user_statement_4(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_4")) return false;
		create_user_require_clause(b, l + 1);
		return true;
	}

	private static boolean create_user_statement_5(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_5")) return false;
		create_user_with_clause(b, l + 1);
		return true;
	}

	/**
	 * Zero or more options; the loop ends at the first option that does not parse.
	 */
	private static boolean create_user_statement_6(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_6")) return false;
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (true) {
			if (!create_user_option(b, l + 1)) break;
			// Stops the loop if an option succeeded without advancing the position, which would
			// otherwise repeat forever.
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_statement_6", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		return true;
	}

	// WITH resource_option+
	public static boolean create_user_with_clause(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_with_clause")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_WITH)) return false;
		boolean r = false;
		boolean p;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_CREATE_USER_WITH_CLAUSE, null);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_WITH);
		p = r; // pin = 1
		r = r && create_user_with_clause_1(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * One or more resource options: the first is mandatory and sets r, the loop only collects
	 * extra ones and never turns r to false.
	 */
	private static boolean create_user_with_clause_1(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_with_clause_1")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = resource_option(b, l + 1);
		int c = SqlGeneratedParserUtil.current_position_(b);
		while (r) {
			if (!resource_option(b, l + 1)) break;
			if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_with_clause_1", c)) break;
			c = SqlGeneratedParserUtil.current_position_(b);
		}
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Builds a CREATE VIEW node from CREATE, the or_replace_clause and the view tail; any failure
	 * rolls back to the marker with no error node kept.
	 */
	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
		r = r && or_replace_clause(b, l + 1);
		r = r && view_definition_tail(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, r);
		return r;
	}

	/**
	 * Treats DATABASE and SCHEMA as interchangeable keywords; no node is created for the chosen
	 * one.
	 */
	static boolean database_schema(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_schema")) return false;
		if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_DATABASE, MysqlTypes.MYSQL_SCHEMA)) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
		r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DATABASE);
		if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SCHEMA);
		SqlGeneratedParserUtil.exit_section_(b, m, null, r);
		return r;
	}

	// create_statement | drop_statement | alter_statement | grant_statement | revoke_statement |
	//				  rename_statement | set_password_statement
	public static boolean ddl_statement(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
		boolean r = false;
		// The debug name is used in error messages when none of the alternatives match.
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, MysqlTypes.MYSQL_DDL_STATEMENT, "<ddl statement>");
		r = create_statement(b, l + 1);
		if (!r) r = drop_statement(b, l + 1);
		if (!r) r = alter_statement(b, l + 1);
		if (!r) r = grant_statement(b, l + 1);
		if (!r) r = revoke_statement(b, l + 1);
		if (!r) r = rename_statement(b, l + 1);
		if (!r) r = set_password_statement(b, l + 1);
		// No pin here: if every alternative fails, the section is dropped and the input is left
		// for the caller.
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

	// default_charset_option_0 eq_opt charset_ref
	public static boolean default_charset_option(PsiBuilder b, int l) {
		if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_charset_option")) return false;
		boolean r = false;
		PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, MysqlTypes.MYSQL_DEFAULT_CHARSET_OPTION, "<default charset option>");
		r = default_charset_option_0(b, l + 1);
		r = r && eq_opt(b, l + 1);
		r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
		SqlGeneratedParserUtil.exit_section_(b, l, m, r, false, null);
		return r;
	}

}
