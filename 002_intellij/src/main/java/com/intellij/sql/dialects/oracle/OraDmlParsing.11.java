package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing
{
	static final GeneratedParserUtilBase.Parser row_pattern_clause_recover_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			// Depth goes up by one on each call, so the recursion guard in the target rule sees
			// the nesting level.
			return row_pattern_clause_recover(b, l + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser row_pattern_subset_alias_definition_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			return row_pattern_subset_alias_definition(b, l + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser search_expression_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder b, int l)
		{
			return search_expression(b, l + 1);
		}
	};

	// ORA_OP_MUL | ORA_OP_PLUS | ORA_OP_QUESTION
	private static boolean row_pattern_quantifier_0_0(PsiBuilder b, int l)
	{
		// recursion_guard_ fails the rule once depth l gets too deep, which keeps deeply nested
		// input from overflowing the stack.
		if(!recursion_guard_(b, l, "row_pattern_quantifier_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		// Alternatives are tried in order, and a failed consumeToken takes nothing, so at most one
		// operator token is consumed.
		boolean r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_MUL);
		if(!r)
		{
			r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_PLUS);
		}
		if(!r)
		{
			r = OraGeneratedParserUtil.consumeToken(b, ORA_OP_QUESTION);
		}
		// With no element type, the marker is dropped on success and rolled back on failure,
		// leaving no node of its own.
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_OP_QUESTION?
	private static boolean row_pattern_quantifier_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_0_1"))
		{
			return false;
		}
		// The result is ignored: the question mark is optional, so the rule succeeds whether or
		// not it was present.
		OraGeneratedParserUtil.consumeToken(b, ORA_OP_QUESTION);
		return true;
	}

	// ORA_LEFT_BRACE row_pattern_quantifier_1_1 row_pattern_quantifier_1_2
	private static boolean row_pattern_quantifier_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		// Accepts {n}, {n,}, {,m} and {n,m}, and also {} and {,}, since both numbers are optional.
		// Only the comma forms take a trailing question mark.
		boolean r = consumeToken(b, ORA_LEFT_BRACE);
		r = r && row_pattern_quantifier_1_1(b, l + 1);
		r = r && row_pattern_quantifier_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (number_value)?
	private static boolean row_pattern_quantifier_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_1"))
		{
			return false;
		}
		// The parseNumber result is ignored, so the lower bound may be left out.
		OraGeneratedParserUtil.parseNumber(b, l + 1);
		return true;
	}

	// ORA_RIGHT_BRACE | row_pattern_quantifier_1_2_1
	private static boolean row_pattern_quantifier_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_RIGHT_BRACE);
		if(!r)
		{
			r = row_pattern_quantifier_1_2_1(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_COMMA row_pattern_quantifier_1_2_1_1 ORA_RIGHT_BRACE row_pattern_quantifier_1_2_1_3
	private static boolean row_pattern_quantifier_1_2_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_COMMA);
		r = r && row_pattern_quantifier_1_2_1_1(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_BRACE);
		r = r && row_pattern_quantifier_1_2_1_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (number_value)?
	private static boolean row_pattern_quantifier_1_2_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1_1"))
		{
			return false;
		}
		// Likewise the upper bound after the comma may be left out.
		OraGeneratedParserUtil.parseNumber(b, l + 1);
		return true;
	}

	// ORA_OP_QUESTION?
	private static boolean row_pattern_quantifier_1_2_1_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_quantifier_1_2_1_3"))
		{
			return false;
		}
		consumeToken(b, ORA_OP_QUESTION);
		return true;
	}

	// (ORA_ONE ORA_ROW | ORA_ALL ORA_ROWS) ORA_PER ORA_MATCH
	public static boolean row_pattern_rpm_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_rpm_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_RPM_CLAUSE, "<row pattern rpm clause>");
		boolean r = row_pattern_rpm_clause_0(b, l + 1);
		// Once ONE ROW or ALL ROWS is parsed, the clause node is kept. A missing PER MATCH is
		// reported as an error, and row_pattern_clause_recover_parser_ handles recovery.
		boolean p = r; // pin = 1
		r = r && report_error_(b, consumeTokens(b, -1, ORA_PER, ORA_MATCH));
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_ONE ROW | ORA_ALL ROWS
	private static boolean row_pattern_rpm_clause_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_rpm_clause_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		// With pin 1, a matching ONE commits this alternative: a missing ROW is reported as an
		// error and ALL ROWS is not tried.
		boolean r = parseTokens(b, 1, ORA_ONE, ORA_ROW);
		if(!r)
		{
			r = parseTokens(b, 1, ORA_ALL, ORA_ROWS);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_AFTER ORA_MATCH ORA_SKIP row_pattern_skip_to_clause_3
	public static boolean row_pattern_skip_to_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SKIP_TO_CLAUSE, "<row pattern skip to clause>");
		boolean r = consumeTokens(b, 1, ORA_AFTER, ORA_MATCH, ORA_SKIP);
		boolean p = r; // pin = 1
		r = r && row_pattern_skip_to_clause_3(b, l + 1);
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_TO (ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference) | ORA_PAST ORA_LAST ORA_ROW
	private static boolean row_pattern_skip_to_clause_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = row_pattern_skip_to_clause_3_0(b, l + 1);
		if(!r)
		{
			r = parseTokens(b, 1, ORA_PAST, ORA_LAST, ORA_ROW);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_TO (ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference)
	private static boolean row_pattern_skip_to_clause_3_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0);
		boolean r = consumeToken(b, ORA_TO);
		// Seeing TO commits this branch, so PAST LAST ROW is never tried after it, and a bad tail
		// becomes an error inside this section.
		boolean p = r; // pin = 1
		r = r && row_pattern_skip_to_clause_3_0_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_NEXT ORA_ROW | (ORA_FIRST | ORA_LAST)? variable_reference
	private static boolean row_pattern_skip_to_clause_3_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = parseTokens(b, 1, ORA_NEXT, ORA_ROW);
		if(!r)
		{
			r = row_pattern_skip_to_clause_3_0_1_1(b, l + 1);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// (ORA_FIRST | ORA_LAST)? variable_reference
	private static boolean row_pattern_skip_to_clause_3_0_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0);
		boolean r = row_pattern_skip_to_clause_3_0_1_1_0(b, l + 1);
		// The optional FIRST or LAST always succeeds, so this section pins at once. After TO
		// without NEXT ROW, a missing variable reference is reported here rather than failing the
		// branch.
		boolean p = r; // pin = 1
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// (ORA_FIRST | ORA_LAST)?
	private static boolean row_pattern_skip_to_clause_3_0_1_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1_0"))
		{
			return false;
		}
		row_pattern_skip_to_clause_3_0_1_1_0_0(b, l + 1);
		return true;
	}

	// ORA_FIRST | ORA_LAST
	private static boolean row_pattern_skip_to_clause_3_0_1_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_skip_to_clause_3_0_1_1_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_FIRST);
		if(!r)
		{
			r = consumeToken(b, ORA_LAST);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// column_ref ORA_OP_EQ p_list(column_ref)
	public static boolean row_pattern_subset_alias_definition(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_subset_alias_definition"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SUBSET_ALIAS_DEFINITION, "<row pattern subset alias definition>");
		boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && consumeToken(b, ORA_OP_EQ);
		r = r && OraGeneratedParser.p_list(b, l + 1, OraDdl2Parsing.column_ref_parser_);
		// No pin and no recovery: if any of the three parts fails, the whole definition is rolled
		// back and reported as not matched.
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	// ORA_SUBSET row_pattern_subset_alias_definition (',' row_pattern_subset_alias_definition)*
	public static boolean row_pattern_subset_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_pattern_subset_clause"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_ROW_PATTERN_SUBSET_CLAUSE, "<row pattern subset clause>");
		boolean r = consumeToken(b, ORA_SUBSET);
		boolean p = r; // pin = 1
		// After SUBSET the clause is pinned, so a failing definition list still yields the subset
		// clause node and recovery runs.
		r = r && OraGeneratedParser.comma_list(b, l + 1, row_pattern_subset_alias_definition_parser_);
		exit_section_(b, l, m, r, p, row_pattern_clause_recover_parser_);
		return r || p;
	}

	// ORA_SAMPLE ORA_BLOCK? length_definition (ORA_SEED length_definition)?
	public static boolean sample_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause"))
		{
			return false;
		}
		// Cheap check of the current token before any marker is made, so input not starting with
		// SAMPLE fails without opening a section.
		if(!nextTokenIs(b, ORA_SAMPLE))
		{
			return false;
		}
		// Modifier 2 is the library's left-marker flag, so the table referencing expression node
		// opens at the element just before SAMPLE and wraps it together with this clause.
		PsiBuilder.Marker m = enter_section_(b, l, 2, ORA_TABLE_REFERENCING_EXPRESSION, null);
		boolean r = consumeToken(b, ORA_SAMPLE);
		boolean p = r; // pin = 1
		r = r && report_error_(b, sample_clause_1(b, l + 1));
		// The pin keeps every later part running after a failure. p is tested first and r last, so
		// each part is still parsed and its error reported, while r only records whether all of
		// them succeeded.
		r = p && report_error_(b, OraDdlParsing.length_definition(b, l + 1)) && r;
		// sample_clause_3 returns true unless the recursion guard fails, so it is not wrapped in
		// report_error_.
		r = p && sample_clause_3(b, l + 1) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_BLOCK?
	private static boolean sample_clause_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_1"))
		{
			return false;
		}
		consumeToken(b, ORA_BLOCK);
		return true;
	}

	// (ORA_SEED length_definition)?	optional
	private static boolean sample_clause_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_3"))
		{
			return false;
		}
		sample_clause_3_0(b, l + 1);
		return true;
	}

	// ORA_SEED length_definition
	private static boolean sample_clause_3_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "sample_clause_3_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_SEED);
		// Without a following length_definition the SEED token is rolled back too, and the
		// optional wrapper still succeeds.
		r = r && OraDdlParsing.length_definition(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_SEARCH (ORA_DEPTH | ORA_BREADTH) ORA_FIRST ORA_BY search_expression (',' search_expression)* ORA_SET column_ref
	public static boolean search_clause(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_clause"))
		{
			return false;
		}
		if(!nextTokenIs(b, ORA_SEARCH))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b, l, 0, ORA_SEARCH_CLAUSE, null);
		boolean r = consumeToken(b, ORA_SEARCH);
		boolean p = r; // pin = 1
		r = r && report_error_(b, search_clause_1(b, l + 1));
		// Pin -1 reports an error for each missing token of FIRST BY.
		r = p && report_error_(b, consumeTokens(b, -1, ORA_FIRST, ORA_BY)) && r;
		r = p && report_error_(b, OraGeneratedParser.comma_list(b, l + 1, search_expression_parser_)) && r;
		r = p && report_error_(b, consumeToken(b, ORA_SET)) && r;
		r = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	// ORA_DEPTH | ORA_BREADTH
	private static boolean search_clause_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_clause_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_DEPTH);
		if(!r)
		{
			r = consumeToken(b, ORA_BREADTH);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// column_ref (ORA_ASC | ORA_DESC)? (NULLS (ORA_FIRST | ORA_LAST))?
	static boolean search_expression(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		// No element type of its own: the column reference node and any ASC, DESC or NULLS tokens
		// attach to the enclosing search clause.
		boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && search_expression_1(b, l + 1);
		r = r && search_expression_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// (ORA_ASC | ORA_DESC)?
	private static boolean search_expression_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_1"))
		{
			return false;
		}
		search_expression_1_0(b, l + 1);
		return true;
	}

	// ORA_ASC | ORA_DESC
	private static boolean search_expression_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_1_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_ASC);
		if(!r)
		{
			r = consumeToken(b, ORA_DESC);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// (NULLS (ORA_FIRST | ORA_LAST))?
	private static boolean search_expression_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2"))
		{
			return false;
		}
		search_expression_2_0(b, l + 1);
		return true;
	}

	// NULLS (ORA_FIRST | ORA_LAST)
	private static boolean search_expression_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2_0"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_NULLS);
		r = r && search_expression_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	// ORA_FIRST | ORA_LAST
	private static boolean search_expression_2_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "search_expression_2_0_1"))
		{
			return false;
		}
		PsiBuilder.Marker m = enter_section_(b);
		boolean r = consumeToken(b, ORA_FIRST);
		if(!r)
		{
			r = consumeToken(b, ORA_LAST);
		}
		exit_section_(b, m, null, r);
		return r;
	}

	// !(select_alias_condition_0), a lookahead that consumes nothing
	static boolean select_alias_condition(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "select_alias_condition"))
		{
			return false;
		}
		// Modifier 16 is the library's negation flag. The marker is always rolled back, and with
		// the inverted result this succeeds only when select_alias_condition_0 does not match
		// here.
		PsiBuilder.Marker m = enter_section_(b, l, 16);
		boolean r = !select_alias_condition_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

}
