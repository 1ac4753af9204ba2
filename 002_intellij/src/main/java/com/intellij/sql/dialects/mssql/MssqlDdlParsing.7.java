package com.intellij.sql.dialects.mssql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mssql.MssqlTypes.*;

public class MssqlDdlParsing {
	/**
	 * Adapters that let the list helpers call these rules as element parsers. Each call adds one
	 * level of nesting depth for the recursion guard.
	 */
	static final GeneratedParserUtilBase.Parser external_resource_pool_option_parser_ = new GeneratedParserUtilBase.Parser() {
		@Override
		public boolean parse(final PsiBuilder b, final int l) {
			return external_resource_pool_option(b, l + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser filespec_alter_option_parser_ = new GeneratedParserUtilBase.Parser() {
		@Override
		public boolean parse(final PsiBuilder b, final int l) {
			return filespec_alter_option(b, l + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser language_clause_parser_ = new GeneratedParserUtilBase.Parser() {
		@Override
		public boolean parse(final PsiBuilder b, final int l) {
			return MssqlGeneratedParser.language_clause(b, l + 1);
		}
	};

	public static boolean alter_external_resource_pool_statement(final PsiBuilder b, int l) {
		// The depth l is checked against the recursion limit before any token is consumed.
		if(!recursion_guard_(b, l, "alter_external_resource_pool_statement")) return false;
		// Quick reject on the first token, so no marker is opened for input that cannot match.
		if(!nextTokenIs(b, MSSQL_ALTER)) return false;
		PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_EXTERNAL_RESOURCE_POOL_STATEMENT, null);
		boolean r, p;
		r = consumeToken(b, MSSQL_ALTER);
		r = r && alter_external_resource_pool_statement_1(b, l + 1);
		// Pins the statement only after ALTER EXTERNAL RESOURCE POOL has fully matched. A bare
		// ALTER fails here and leaves other ALTER statements free to try.
		p = r;
		r = r && report_error_(b, alter_external_resource_pool_statement_2(b, l + 1));
		// Runs even when the name failed, so that once the statement is pinned the WITH options
		// are still parsed rather than skipped; the parts are evaluated in the order they are
		// written.
		r = p && alter_external_resource_pool_statement_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		// A pinned but broken statement still reports success, so callers keep the node with its
		// errors instead of backtracking.
		return r || p;
	}

	private static boolean alter_external_resource_pool_statement_1(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_external_resource_pool_statement_1")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeTokens(b, 0, MSSQL_EXTERNAL, MSSQL_RESOURCE, MSSQL_POOL);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_external_resource_pool_statement_2(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_external_resource_pool_statement_2")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// DEFAULT is tried before the reference so the keyword is not taken as a pool name.
		boolean r = consumeToken(b, MSSQL_DEFAULT);
		if(!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_RESOURCE_POOL_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_external_resource_pool_statement_3(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_external_resource_pool_statement_3")) return false;
		// Optional WITH option list, always true.
		alter_external_resource_pool_statement_3_0(b, l + 1);
		return true;
	}

	private static boolean alter_external_resource_pool_statement_3_0(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_external_resource_pool_statement_3_0")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_WITH);
		r = r && MssqlGeneratedParser.p_list(b, l + 1, external_resource_pool_option_parser_);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean alter_filespec_definition(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_filespec_definition")) return false;
		if(!nextTokenIs(b, MSSQL_LEFT_PAREN)) return false;
		PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_FILESPEC_DEFINITION, null);
		boolean r, p;
		// Pin 1 commits as soon as the left parenthesis matches. A missing NAME or "=" is then
		// reported as an error, not treated as a failed match.
		r = consumeTokens(b, 1, MSSQL_LEFT_PAREN, MSSQL_NAME, MSSQL_OP_EQ);
		p = r;
		r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_LOGICAL_FILE_REFERENCE));
		r = p && report_error_(b, MssqlGeneratedParser.p_inner_list_opt_tail(b, l + 1, filespec_alter_option_parser_)) && r;
		r = p && consumeToken(b, MSSQL_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean alter_fulltext_catalog_statement(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_catalog_statement")) return false;
		if(!nextTokenIs(b, MSSQL_ALTER)) return false;
		PsiBuilder.Marker m = enter_section_(b, l, _NONE_, MSSQL_ALTER_FULLTEXT_CATALOG_STATEMENT, null);
		boolean r, p;
		// Pin 3 equals the token count, so nothing is committed until ALTER FULLTEXT CATALOG has
		// all matched. The pin is taken from r on the next line.
		r = consumeTokens(b, 3, MSSQL_ALTER, MSSQL_FULLTEXT, MSSQL_CATALOG);
		p = r;
		r = r && report_error_(b, parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_FULLTEXT_CATALOG_REFERENCE));
		r = p && alter_fulltext_catalog_statement_4(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Exactly one action is required: REBUILD with an optional accent setting, REORGANIZE, or AS
	 * DEFAULT.
	 */
	private static boolean alter_fulltext_catalog_statement_4(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_catalog_statement_4")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = alter_fulltext_catalog_statement_4_0(b, l + 1);
		if(!r) r = consumeToken(b, MSSQL_REORGANIZE);
		if(!r) r = parseTokens(b, 0, MSSQL_AS, MSSQL_DEFAULT);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_catalog_statement_4_0(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_catalog_statement_4_0")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_REBUILD);
		r = r && alter_fulltext_catalog_statement_4_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_catalog_statement_4_0_1(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_catalog_statement_4_0_1")) return false;
		alter_fulltext_catalog_statement_4_0_1_0(b, l + 1);
		return true;
	}

	private static boolean alter_fulltext_catalog_statement_4_0_1_0(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_catalog_statement_4_0_1_0")) return false;
		PsiBuilder.Marker m = enter_section_(b, l, _NONE_);
		boolean r, p;
		// Once WITH is seen, ACCENT_SENSITIVITY, "=" and the on/off value are required and
		// reported if absent. Without WITH, the whole option is skipped.
		r = consumeTokens(b, 1, MSSQL_WITH, MSSQL_ACCENT_SENSITIVITY, MSSQL_OP_EQ);
		p = r;
		r = r && on_off(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	static boolean alter_fulltext_index_instruction(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction")) return false;
		boolean r;
		// Alternatives are tried in order and the first match wins. Each one opens its own
		// section, so a partial match such as SET CHANGE_TRACKING failing on SET STOPLIST rolls
		// back before the next alternative is tried.
		PsiBuilder.Marker m = enter_section_(b);
		r = enable_disable(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_1(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_2(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_3(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_4(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_5(b, l + 1);
		if(!r) r = alter_fulltext_index_instruction_6(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_1(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_1")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// SET CHANGE_TRACKING followed by MANUAL, AUTO or OFF.
		boolean r = consumeTokens(b, 0, MSSQL_SET, MSSQL_CHANGE_TRACKING);
		r = r && alter_fulltext_index_instruction_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_1_2(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_1_2")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_MANUAL);
		if(!r) r = consumeToken(b, MSSQL_AUTO);
		if(!r) r = consumeToken(b, MSSQL_OFF);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_2(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_2")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// This alternative has no pin, so a failure anywhere up to the closing parenthesis rolls
		// back all of ADD and the caller moves on.
		boolean r = consumeTokens(b, 0, MSSQL_ADD, MSSQL_LEFT_PAREN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && alter_fulltext_index_instruction_2_3(b, l + 1);
		r = r && alter_fulltext_index_instruction_2_4(b, l + 1);
		r = r && consumeToken(b, MSSQL_RIGHT_PAREN);
		r = r && alter_fulltext_index_instruction_2_6(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_2_3(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_2_3")) return false;
		alter_fulltext_index_instruction_2_3_0(b, l + 1);
		return true;
	}

	private static boolean alter_fulltext_index_instruction_2_3_0(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_2_3_0")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeTokens(b, 0, MSSQL_TYPE, MSSQL_COLUMN);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_2_4(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_2_4")) return false;
		// The list's result is ignored, so zero language clauses is accepted.
		MssqlGeneratedParser.comma_list(b, l + 1, language_clause_parser_);
		return true;
	}

	private static boolean alter_fulltext_index_instruction_2_6(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_2_6")) return false;
		// Optional WITH NO POPULATION suffix. The result is discarded, so a partial or absent
		// suffix never fails the ADD.
		parseTokens(b, 0, MSSQL_WITH, MSSQL_NO, MSSQL_POPULATION);
		return true;
	}

	private static boolean alter_fulltext_index_instruction_3(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_3")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_DROP);
		// DROP takes a column list and an optional WITH NO POPULATION.
		r = r && MssqlGeneratedParser.column_list_as_ref_list(b, l + 1);
		r = r && alter_fulltext_index_instruction_3_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_3_2(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_3_2")) return false;
		parseTokens(b, 0, MSSQL_WITH, MSSQL_NO, MSSQL_POPULATION);
		return true;
	}

	private static boolean alter_fulltext_index_instruction_4(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_4")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// START FULL, INCREMENTAL or UPDATE, then POPULATION.
		boolean r = consumeToken(b, MSSQL_START);
		r = r && alter_fulltext_index_instruction_4_1(b, l + 1);
		r = r && consumeToken(b, MSSQL_POPULATION);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_4_1(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_4_1")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_FULL);
		if(!r) r = consumeToken(b, MSSQL_INCREMENTAL);
		if(!r) r = consumeToken(b, MSSQL_UPDATE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_5(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_5")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// STOP, PAUSE or RESUME, then POPULATION.
		boolean r = alter_fulltext_index_instruction_5_0(b, l + 1);
		r = r && consumeToken(b, MSSQL_POPULATION);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_5_0(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_5_0")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, MSSQL_STOP);
		if(!r) r = consumeToken(b, MSSQL_PAUSE);
		if(!r) r = consumeToken(b, MSSQL_RESUME);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_6(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_6")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// SET STOPLIST, then the target, then an optional WITH NO POPULATION.
		boolean r = consumeTokens(b, 0, MSSQL_SET, MSSQL_STOPLIST);
		r = r && alter_fulltext_index_instruction_6_2(b, l + 1);
		r = r && alter_fulltext_index_instruction_6_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_6_2(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_6_2")) return false;
		PsiBuilder.Marker m = enter_section_(b);
		// OFF and SYSTEM are tried before the reference, so these keywords win over a stoplist
		// name.
		boolean r = consumeToken(b, MSSQL_OFF);
		if(!r) r = consumeToken(b, MSSQL_SYSTEM);
		if(!r) r = parseReference(b, l + 1, MssqlElementTypes.Extra.MSSQL_STOPLIST_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean alter_fulltext_index_instruction_6_3(final PsiBuilder b, int l) {
		if(!recursion_guard_(b, l, "alter_fulltext_index_instruction_6_3")) return false;
		parseTokens(b, 0, MSSQL_WITH, MSSQL_NO, MSSQL_POPULATION);
		return true;
	}

}
