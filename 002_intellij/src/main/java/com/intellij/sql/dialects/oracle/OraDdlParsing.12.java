package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdlParsing {

	/**
	 * Adapts trigger_body to the Parser interface so it can be handed to withOn, and adds one
	 * nesting level for the call.
	 */
	static final GeneratedParserUtilBase.Parser trigger_body_parser_ = new GeneratedParserUtilBase.Parser() {
		public boolean parse(PsiBuilder b, int l) { return trigger_body(b, l + 1); }
	};

	private static boolean create_tablespace_tail_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_0")) return false;
		Marker m_ = enter_section_(b, l, 0);
		boolean r_ = consumeToken(b, ORA_TABLESPACE);
		// Once TABLESPACE and a name have matched, the tail's result no longer decides the match;
		// the tail only adds errors.
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && permanent_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_tablespace_tail_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_1")) return false;
		Marker m_ = enter_section_(b, l, 0);
		// Both keywords must match in order; TEMPORARY without TABLESPACE rolls back and fails.
		boolean r_ = consumeTokens(b, 0, ORA_TEMPORARY, ORA_TABLESPACE);
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && temporary_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_tablespace_tail_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_tablespace_tail_2")) return false;
		Marker m_ = enter_section_(b, l, 0);
		boolean r_ = consumeTokens(b, 0, ORA_UNDO, ORA_TABLESPACE);
		r_ = r_ && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
		boolean p_ = r_;
		r_ = r_ && undo_tablespace_tail(b, l + 1);
		exit_section_(b, l, m_, r_, p_, null);
		return r_ || p_;
	}

	public static boolean create_trigger_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement")) return false;
		// Checking the first token up front avoids opening a marked section for input that cannot
		// be this statement.
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TRIGGER_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_TRIGGER);
		r_ = r_ && parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
		boolean p_ = r_;
		// report_error_ records a missing part and lets parsing go on without failing the section.
		r_ = r_ && report_error_(b, trigger_header(b, l + 1));
		// p_ is tested before each later part is called, so once the pin holds every remaining
		// part is still attempted even if an earlier one failed, and each gap is reported where it
		// occurs.
		r_ = p_ && report_error_(b, create_trigger_statement_5(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_trigger_statement_6(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_trigger_statement_7(b, l + 1)) && r_;
		// The trigger body is parsed through withOn under the "TRIGGER_BODY" key rather than
		// called directly, so it needs the Parser wrapper above.
		r_ = p_ && withOn(b, l + 1, "TRIGGER_BODY", trigger_body_parser_) && r_;
		exit_section_(b, l, m, r_, p_, null);
		// Returning r_ || p_ means a statement that got past its pin counts as matched even when
		// incomplete, so the caller keeps the partial element with its errors instead of
		// backtracking.
		return r_ || p_;
	}

	private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_5")) return false;
		// Optional clause: its result is ignored, so absence never fails the statement.
		trigger_order_clause(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_6")) return false;
		enable_disable(b, l + 1);
		return true;
	}

	private static boolean create_trigger_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_trigger_statement_7")) return false;
		trigger_when_clause(b, l + 1);
		return true;
	}

	public static boolean create_type_body_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_body_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TYPE_BODY_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && consumeTokens(b, 0, ORA_TYPE, ORA_BODY);
		r_ = r_ && OraGeneratedParser.type_body_ref(b, l + 1);
		// The pin sits after the type body name, so a bare CREATE TYPE BODY with no name fails and
		// lets other alternatives try.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, is_as(b, l + 1));
		r_ = p_ && report_error_(b, type_body_element_list(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, consumeToken(b, ORA_END)) && r_;
		// The terminating separator is the only part not wrapped in report_error_, so it decides
		// whether r_ ends up true.
		r_ = p_ && parseStatementSeparator(b, l + 1, true) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	public static boolean create_type_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_TYPE_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && create_type_statement_2(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_TYPE);
		r_ = r_ && parseReference(b, l + 1, SQL_TYPE_REFERENCE);
		// Pin: from here on, CREATE [OR REPLACE] [EDITIONABLE | NONEDITIONABLE] TYPE name fixes
		// the element type.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, create_type_statement_5(b, l + 1));
		r_ = p_ && report_error_(b, create_type_statement_6(b, l + 1)) && r_;
		// This last part is not wrapped in report_error_, so it alone can turn r_ false. It always
		// returns true, so a type with no object, VARRAY or nested table definition still parses
		// cleanly.
		r_ = p_ && create_type_statement_7(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_type_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_2")) return false;
		// The editionability keyword is optional; nothing is consumed when neither keyword is
		// present.
		create_type_statement_2_0(b, l + 1);
		return true;
	}

	// EDITIONABLE | NONEDITIONABLE
	private static boolean create_type_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EDITIONABLE);
		if (!r_) r_ = consumeToken(b, ORA_NONEDITIONABLE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	private static boolean create_type_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_5")) return false;
		consumeToken(b, ORA_FORCE);
		return true;
	}

	private static boolean create_type_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_6")) return false;
		create_type_statement_6_0(b, l + 1);
		return true;
	}

	// OID string
	private static boolean create_type_statement_6_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_6_0")) return false;
		Marker m = enter_section_(b);
		// OID must be followed by a string; otherwise the section rolls back and the clause counts
		// as absent.
		boolean r_ = consumeToken(b, ORA_OID);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	private static boolean create_type_statement_7(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7")) return false;
		create_type_statement_7_0(b, l + 1);
		return true;
	}

	private static boolean create_type_statement_7_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0")) return false;
		Marker m = enter_section_(b);
		// An object type definition is tried first; only if that fails is IS/AS with a VARRAY or
		// nested table definition tried.
		boolean r_ = object_type_def(b, l + 1);
		if (!r_) r_ = create_type_statement_7_0_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// is_as (varray_type_def | nested_table_type_def)
	private static boolean create_type_statement_7_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = is_as(b, l + 1);
		r_ = r_ && create_type_statement_7_0_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// varray_type_def | nested_table_type_def
	private static boolean create_type_statement_7_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_type_statement_7_0_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = OraPlParsing.varray_type_def(b, l + 1);
		if (!r_) r_ = OraPlParsing.nested_table_type_def(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	public static boolean create_user_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_USER_STATEMENT, null);
		r_ = consumeTokens(b, 0, ORA_CREATE, ORA_USER);
		r_ = r_ && parseReference(b, l + 1, SQL_USER_REFERENCE);
		boolean p_ = r_;
		// IDENTIFIED and one of its three forms are required after the user name; if they are
		// missing, an error is reported but the statement element is still built.
		r_ = r_ && report_error_(b, consumeToken(b, ORA_IDENTIFIED));
		r_ = p_ && report_error_(b, create_user_statement_4(b, l + 1)) && r_;
		r_ = p_ && create_user_statement_5(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	private static boolean create_user_statement_4(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4")) return false;
		Marker m = enter_section_(b);
		// The three IDENTIFIED forms are tried in order BY, EXTERNALLY, GLOBALLY; a rolled-back
		// attempt leaves the position unchanged for the next.
		boolean r_ = create_user_statement_4_0(b, l + 1);
		if (!r_) r_ = create_user_statement_4_1(b, l + 1);
		if (!r_) r_ = create_user_statement_4_2(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// BY password_value
	private static boolean create_user_statement_4_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_BY);
		r_ = r_ && OraOtherParsing.password_value(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// EXTERNALLY [AS string]
	private static boolean create_user_statement_4_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EXTERNALLY);
		// The trailing AS string is optional, so EXTERNALLY on its own matches.
		r_ = r_ && create_user_statement_4_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [AS string]
	private static boolean create_user_statement_4_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1_1")) return false;
		create_user_statement_4_1_1_0(b, l + 1);
		return true;
	}

	// AS string
	private static boolean create_user_statement_4_1_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_AS);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// GLOBALLY [AS string]
	private static boolean create_user_statement_4_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_GLOBALLY);
		r_ = r_ && create_user_statement_4_2_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [AS string]
	private static boolean create_user_statement_4_2_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2_1")) return false;
		create_user_statement_4_2_1_0(b, l + 1);
		return true;
	}

	// AS string
	private static boolean create_user_statement_4_2_1_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_4_2_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_AS);
		r_ = r_ && parseString(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// user_option*
	private static boolean create_user_statement_5(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_user_statement_5")) return false;
		while (true) {
			int c = current_position_(b);
			if (!user_option(b, l + 1)) break;
			// Stops the loop when user_option succeeds without consuming input, which would
			// otherwise repeat forever at the same position.
			if (!empty_element_parsed_guard_(b, "create_user_statement_5", c)) break;
		}
		return true;
	}

	public static boolean create_view_statement(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement")) return false;
		if (!nextTokenIs(b, ORA_CREATE)) return false;
		boolean r_;
		Marker m = enter_section_(b, l, 0, ORA_CREATE_VIEW_STATEMENT, null);
		r_ = consumeToken(b, ORA_CREATE);
		r_ = r_ && or_replace(b, l + 1);
		r_ = r_ && create_view_statement_2(b, l + 1);
		r_ = r_ && create_view_statement_3(b, l + 1);
		r_ = r_ && consumeToken(b, ORA_VIEW);
		// The pin falls on VIEW, before the name, so a missing view name is reported rather than
		// causing backtracking.
		boolean p_ = r_;
		r_ = r_ && report_error_(b, parseReference(b, l + 1, SQL_VIEW_REFERENCE));
		r_ = p_ && report_error_(b, create_view_statement_6(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, create_view_statement_7(b, l + 1)) && r_;
		r_ = p_ && report_error_(b, view_query_clause(b, l + 1)) && r_;
		r_ = p_ && create_view_statement_9(b, l + 1) && r_;
		exit_section_(b, l, m, r_, p_, null);
		return r_ || p_;
	}

	// [NO FORCE | FORCE]
	private static boolean create_view_statement_2(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
		create_view_statement_2_0(b, l + 1);
		return true;
	}

	// NO FORCE | FORCE
	private static boolean create_view_statement_2_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_2_0")) return false;
		Marker m = enter_section_(b);
		// NO FORCE is tried before plain FORCE; since they start with different tokens, the order
		// does not change the result.
		boolean r_ = parseTokens(b, 0, ORA_NO, ORA_FORCE);
		if (!r_) r_ = consumeToken(b, ORA_FORCE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [EDITIONING | EDITIONABLE [EDITIONING] | NONEDITIONABLE]
	private static boolean create_view_statement_3(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
		create_view_statement_3_0(b, l + 1);
		return true;
	}

	// EDITIONING | EDITIONABLE [EDITIONING] | NONEDITIONABLE
	private static boolean create_view_statement_3_0(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0")) return false;
		Marker m = enter_section_(b);
		// EDITIONING is tried on its own first; EDITIONABLE may be followed by an optional
		// EDITIONING.
		boolean r_ = consumeToken(b, ORA_EDITIONING);
		if (!r_) r_ = create_view_statement_3_0_1(b, l + 1);
		if (!r_) r_ = consumeToken(b, ORA_NONEDITIONABLE);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// EDITIONABLE [EDITIONING]
	private static boolean create_view_statement_3_0_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r_ = consumeToken(b, ORA_EDITIONABLE);
		r_ = r_ && create_view_statement_3_0_1_1(b, l + 1);
		exit_section_(b, m, null, r_);
		return r_;
	}

	// [EDITIONING]
	private static boolean create_view_statement_3_0_1_1(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_3_0_1_1")) return false;
		consumeToken(b, ORA_EDITIONING);
		return true;
	}

	private static boolean create_view_statement_6(PsiBuilder b, int l) {
		if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
		create_view_statement_6_0(b, l + 1);
		return true;
	}

}
