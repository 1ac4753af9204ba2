/*
 * Parses Oracle SQL and PL/SQL expressions into PSI nodes through a PsiBuilder, using the section
 * helpers of GeneratedParserUtilBase. root_expr is the core. It takes one primary form from an
 * ordered list of alternatives, then hands over to root_expr_0, a priority-climbing loop that
 * attaches binary, postfix and suffix operators to the operand parsed so far. Smaller rules
 * recognise operator keywords, CASE bodies, interval units, cursor attributes and parenthesised
 * lists, and call back into root_expr or value_expression for their operands. Every rule takes the
 * builder and a nesting level l, passes l + 1 (or l) to the rules it calls, and returns whether it
 * matched. The static Parser fields wrap rules so that list, item and recovery helpers can call
 * them.
 */
package com.intellij.sql.dialects.oracle;

import static com.intellij.sql.dialects.oracle.OraGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Holder of static rules only, with no fields besides the final Parser wrappers. Parse state lives
 * in the PsiBuilder and in the markers that each rule opens with enter_section_ and closes with
 * exit_section_.
 */
public class OraExpressionParsing
{
	/**
	 * Parses an argument list through OraGeneratedParser.p_inner_list, with root_expr_parser_ as
	 * the item parser, so each argument is a full expression that may even contain :=. The result
	 * is marked ORA_EXPRESSION_LIST, and type_constructor_expr uses it for constructor arguments.
	 */
	public static boolean argument_list(PsiBuilder b, int l)
	{
		// recursion_guard_ makes the rule fail once the nesting level passes the library's depth
		// limit; every guarded rule in this class starts with this check.
		if(!recursion_guard_(b, l, "argument_list")) return false;
		// The string is the name shown for this rule in "expected" error messages when the section
		// fails.
		Marker m = enter_section_(b, l, 0, ORA_EXPRESSION_LIST, "<argument list>");
		boolean r;
		r = OraGeneratedParser.p_inner_list(b, l + 1, root_expr_parser_);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * Matches BETWEEN or NOT BETWEEN
	 */
	static boolean between_op(PsiBuilder b, int l)
	{
		// Cheap first-token check: if the next token is neither BETWEEN nor NOT, the rule fails
		// without opening a section.
		if(!recursion_guard_(b, l, "between_op")) return false;
		if(!nextTokenIsSmart(b, ORA_BETWEEN, ORA_NOT)) return false;
		Marker m = enter_section_(b);
		boolean r;
		// NOT BETWEEN is tried first as a two-token sequence. On input such as NOT IN,
		// between_op_0 fails and its section rolls back, then a lone BETWEEN is tried and also
		// fails, leaving NOT for the other rules.
		r = between_op_0(b, l + 1);
		if(!r) r = consumeTokenSmart(b, ORA_BETWEEN);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean between_op_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "between_op_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokensSmart(b, 0, ORA_NOT, ORA_BETWEEN);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean case_clause_recover(PsiBuilder b, int l)
	{
		// Recovery predicate for the WHEN, THEN and ELSE clause sections. It returns true only
		// when the current token is not in the stop set of case_clause_recover_0_0 and
		// statement_recover also returns true, so recovery skips tokens until a CASE keyword, a
		// reserved keyword or a completion point is reached.
		if(!recursion_guard_(b, l, "case_clause_recover")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = case_clause_recover_0(b, l + 1);
		r = r && OraGeneratedParser.statement_recover(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean case_clause_recover_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_clause_recover_0")) return false;
		Marker m = enter_section_(b, l, 16);
		boolean r;
		// Negated match: succeeds exactly when case_clause_recover_0_0 does not match at this
		// position.
		r = !case_clause_recover_0_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean case_clause_recover_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_clause_recover_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The stop set is a reserved keyword, WHEN, THEN, ELSE, END or the completion position,
		// tried in that order.
		r = reservedKeywordHereCondition(b, l + 1);
		if(!r) r = consumeTokenFast(b, ORA_WHEN);
		if(!r) r = consumeTokenFast(b, ORA_THEN);
		if(!r) r = consumeTokenFast(b, ORA_ELSE);
		if(!r) r = consumeTokenFast(b, ORA_END);
		if(!r) r = isCompletionHere(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean case_expr_body(PsiBuilder b, int l)
	{
		// Body of a CASE after the CASE keyword: an optional selector (simple CASE), then one or
		// more WHEN ... THEN clauses, then an optional ELSE clause. For "CASE x WHEN 1 THEN 'a'
		// ELSE 'b' END", step 0 parses x, step 1 parses the single WHEN/THEN pair and step 2
		// parses ELSE 'b'. END is left for case_expr.
		if(!recursion_guard_(b, l, "case_expr_body")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = case_expr_body_0(b, l + 1);
		r = r && case_expr_body_1(b, l + 1);
		r = r && case_expr_body_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean case_expr_body_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_body_0")) return false;
		// The result is ignored, so a searched CASE that starts directly with WHEN still continues
		// to the clauses.
		case_expr_body_0_0(b, l + 1);
		return true;
	}

	private static boolean case_expr_body_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_body_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The selector is tried only when the next token is not WHEN. This keeps a searched CASE
		// from having "WHEN ..." read as a selector expression.
		r = case_expr_body_0_0_0(b, l + 1);
		r = r && value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean case_expr_body_0_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_body_0_0_0")) return false;
		Marker m = enter_section_(b, l, 16);
		boolean r;
		r = !consumeToken(b, ORA_WHEN);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean case_expr_body_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_body_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// At least one WHEN/THEN clause is required. Afterwards the loop repeats while another
		// clause parses, and empty_element_parsed_guard_ ends it if an iteration did not move the
		// position from c.
		r = case_expr_when_then_clause(b, l + 1);
		while(true)
		{
			int c = current_position_(b);
			if(!r || !case_expr_when_then_clause(b, l + 1) || !empty_element_parsed_guard_(b, "case_expr_body_1", c)) break;
		}
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean case_expr_body_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_body_2")) return false;
		// ELSE is optional: its result is ignored and the step always succeeds.
		case_expr_else_clause(b, l + 1);
		return true;
	}

	public static boolean case_expr_else_clause(PsiBuilder b, int l)
	{
		// Parses ELSE plus a value expression as ORA_ELSE_CLAUSE. The rule is pinned on ELSE: once
		// ELSE is consumed it returns true even when the value is missing, and
		// case_clause_recover_parser_ then skips tokens up to the next stop token.
		if(!recursion_guard_(b, l, "case_expr_else_clause")) return false;
		Marker m = enter_section_(b, l, 0, ORA_ELSE_CLAUSE, "<case expr else clause>");
		boolean r, p;
		r = consumeToken(b, ORA_ELSE);
		p = r;
		r = r && value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, case_clause_recover_parser_);
		return r || p;
	}

	public static boolean case_expr_then_clause(PsiBuilder b, int l)
	{
		// Same shape as the ELSE clause, pinned on THEN and producing ORA_THEN_CLAUSE.
		if(!recursion_guard_(b, l, "case_expr_then_clause")) return false;
		Marker m = enter_section_(b, l, 0, ORA_THEN_CLAUSE, "<case expr then clause>");
		boolean r, p;
		r = consumeToken(b, ORA_THEN);
		p = r;
		r = r && value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, case_clause_recover_parser_);
		return r || p;
	}

	public static boolean case_expr_when_clause(PsiBuilder b, int l)
	{
		// Pinned on WHEN and producing ORA_WHEN_CLAUSE. The condition is a value_expression, which
		// can fall back to root_expr with no priority limit, so comparisons and AND/OR conditions
		// are accepted here.
		if(!recursion_guard_(b, l, "case_expr_when_clause")) return false;
		Marker m = enter_section_(b, l, 0, ORA_WHEN_CLAUSE, "<case expr when clause>");
		boolean r, p;
		r = consumeToken(b, ORA_WHEN);
		p = r;
		r = r && value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, case_clause_recover_parser_);
		return r || p;
	}

	public static boolean case_expr_when_then_clause(PsiBuilder b, int l)
	{
		// Joins one WHEN clause and one THEN clause in an ORA_CASE_WHEN_THEN_CLAUSE node. The pin
		// is the WHEN clause, so a WHEN without THEN still reports success, and the repetition
		// loop in case_expr_body_1 continues.
		if(!recursion_guard_(b, l, "case_expr_when_then_clause")) return false;
		Marker m = enter_section_(b, l, 0, ORA_CASE_WHEN_THEN_CLAUSE, "<case expr when then clause>");
		boolean r, p;
		r = case_expr_when_clause(b, l + 1);
		p = r;
		r = r && case_expr_then_clause(b, l + 1);
		exit_section_(b, l, m, r, p, case_clause_recover_parser_);
		return r || p;
	}

	/**
	 * Comparison operators
	 */
	static boolean comparison_op(PsiBuilder b, int l)
	{
		// Tries each comparison token in turn with consumeTokenSmart and stops at the first match.
		// The *_WS token types are accepted as alternatives on the same footing as the plain
		// operators.
		if(!recursion_guard_(b, l, "comparison_op")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_OP_EQ);
		if(!r) r = consumeTokenSmart(b, ORA_OP_GE);
		if(!r) r = consumeTokenSmart(b, ORA_OP_GT);
		if(!r) r = consumeTokenSmart(b, ORA_OP_LE);
		if(!r) r = consumeTokenSmart(b, ORA_OP_LT);
		if(!r) r = consumeTokenSmart(b, ORA_OP_NEQ2);
		if(!r) r = consumeTokenSmart(b, ORA_OP_NEQ3);
		if(!r) r = consumeTokenSmart(b, ORA_OP_NEQ);
		if(!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ_WS);
		if(!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ3_WS);
		if(!r) r = consumeTokenSmart(b, ORA_SQL_OP_NEQ2_WS);
		if(!r) r = consumeTokenSmart(b, ORA_SQL_OP_GE_WS);
		if(!r) r = consumeTokenSmart(b, ORA_SQL_OP_LE_WS);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Identifies PL/SQL cursor attribute suffix
	 */
	static boolean cursor_attribute_base(PsiBuilder b, int l)
	{
		// Accepts one of ISOPEN, FOUND, NOTFOUND or ROWCOUNT; unary_cursor_with_attr_expr calls it
		// after the % token.
		if(!recursion_guard_(b, l, "cursor_attribute_base")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ISOPEN);
		if(!r) r = consumeToken(b, ORA_FOUND);
		if(!r) r = consumeToken(b, ORA_NOTFOUND);
		if(!r) r = consumeToken(b, ORA_ROWCOUNT);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean evaluable_comma_list_expression(PsiBuilder b, int l)
	{
		// Parses a comma list of value expressions, each through
		// OraDdl2Parsing.value_expression_parser_, typed ORA_PARENTHESIZED_EXPRESSION;
		// evaluable_expression tries it last.
		if(!recursion_guard_(b, l, "evaluable_comma_list_expression")) return false;
		Marker m = enter_section_(b, l, 1, ORA_PARENTHESIZED_EXPRESSION, "<evaluable comma list expression>");
		boolean r;
		r = OraGeneratedParser.comma_list(b, l + 1, OraDdl2Parsing.value_expression_parser_);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	public static boolean evaluable_expression(PsiBuilder b, int l)
	{
		// Tries three forms in order: a parenthesised query or value with an optional query tail,
		// a select statement, and a comma list of value expressions. The section has no node type
		// of its own, so the node comes from whichever alternative wins.
		if(!recursion_guard_(b, l, "evaluable_expression")) return false;
		Marker m = enter_section_(b, l, 0, null, "<evaluable expression>");
		boolean r;
		r = evaluable_expression_0(b, l + 1);
		if(!r) r = OraDmlParsing.select_statement(b, l + 1);
		if(!r) r = evaluable_comma_list_expression(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean evaluable_expression_0(PsiBuilder b, int l)
	{
		// Sequence: a left parenthesis must be at the current position, then query_or_value must
		// parse, then an optional tail from select_statement_tail_left.
		if(!recursion_guard_(b, l, "evaluable_expression_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = evaluable_expression_0_0(b, l + 1);
		r = r && query_or_value(b, l + 1);
		r = r && evaluable_expression_0_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean evaluable_expression_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "evaluable_expression_0_0")) return false;
		Marker m = enter_section_(b, l, 8);
		boolean r;
		r = consumeToken(b, ORA_LEFT_PAREN);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean evaluable_expression_0_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "evaluable_expression_0_2")) return false;
		// The tail is optional: its result is ignored.
		select_statement_tail_left(b, l + 1);
		return true;
	}

	static boolean implicit_cursor_with_attr_expr_inner(PsiBuilder b, int l)
	{
		// Parses the bulk attributes of the implicit SQL cursor: SQL%BULK_ROWCOUNT(expr),
		// SQL%BULK_EXCEPTIONS.COUNT, and SQL%BULK_EXCEPTIONS(expr).ERROR_INDEX or .ERROR_CODE.
		// root_expr tries it before unary_cursor_with_attr_expr, which also accepts SQL followed
		// by %.
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner")) return false;
		// Fails at once unless the next token is SQL.
		if(!nextTokenIs(b, ORA_SQL)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = implicit_cursor_with_attr_expr_inner_0(b, l + 1);
		if(!r) r = implicit_cursor_with_attr_expr_inner_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_0")) return false;
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		// First form: SQL % BULK_ROWCOUNT wrapped as ORA_UNARY_EXPRESSION, then a parenthesised
		// index. Once the prefix matches, the rule is pinned, so a missing index is reported as an
		// error and the second form is not tried.
		r = unary_simple_expr(b, l + 1, implicit_cursor_with_attr_expr_inner_0_0_0_parser_);
		p = r;
		r = r && unary_attr_index_expr(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_0_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_0_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// All three tokens are required in sequence; a partial match rolls back.
		r = consumeTokens(b, 0, ORA_SQL, ORA_OP_MODULO, ORA_BULK_ROWCOUNT);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1")) return false;
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		// Second form: SQL % BULK_EXCEPTIONS, pinned the same way, then either .COUNT or an index
		// followed by an attribute name.
		r = unary_simple_expr(b, l + 1, implicit_cursor_with_attr_expr_inner_1_0_0_parser_);
		p = r;
		r = r && implicit_cursor_with_attr_expr_inner_1_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, ORA_SQL, ORA_OP_MODULO, ORA_BULK_EXCEPTIONS);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// .COUNT is tried first through simple_qualify_expr, which starts only on a dot; otherwise
		// the index form is parsed.
		r = simple_qualify_expr(b, l + 1, implicit_cursor_with_attr_expr_inner_1_1_0_0_parser_);
		if(!r) r = implicit_cursor_with_attr_expr_inner_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// COUNT is matched by its token text rather than by a token type.
		r = consumeToken(b, "COUNT");
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1_1_1")) return false;
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		// Pinned on the parenthesised index: after "(expr)" the dot and the attribute name are
		// expected, and their absence is reported as an error.
		r = unary_attr_index_expr(b, l + 1);
		p = r;
		r = r && simple_qualify_expr(b, l + 1, implicit_cursor_with_attr_expr_inner_1_1_1_1_0_parser_);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean implicit_cursor_with_attr_expr_inner_1_1_1_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "implicit_cursor_with_attr_expr_inner_1_1_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// ERROR_INDEX and ERROR_CODE are also matched by text.
		r = consumeToken(b, "ERROR_INDEX");
		if(!r) r = consumeToken(b, "ERROR_CODE");
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Matches IN or NOT IN
	 */
	static boolean in_op(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "in_op")) return false;
		// Fast check: the rule fails without a section unless the next token is IN or NOT.
		if(!nextTokenIsSmart(b, ORA_IN, ORA_NOT)) return false;
		Marker m = enter_section_(b);
		boolean r;
		// NOT IN is tried first as a pair, then IN alone; this works like between_op, so a NOT
		// that is followed by something other than IN is left unconsumed.
		r = in_op_0(b, l + 1);
		if(!r) r = consumeTokenSmart(b, ORA_IN);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean in_op_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "in_op_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokensSmart(b, 0, ORA_NOT, ORA_IN);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean interval_literal_tail(PsiBuilder b, int l)
	{
		// Parses the unit part after INTERVAL 'string'. The first alternative is YEAR or MONTH
		// with an optional (precision) and an optional TO YEAR|MONTH. The second is DAY, HOUR or
		// MINUTE with an optional (precision), or SECOND with an optional (p[, s]), followed by an
		// optional TO DAY|HOUR|MINUTE|SECOND[(p[, s])]. For "DAY(2) TO SECOND(3)" the first
		// alternative fails at DAY and the second matches.
		if(!recursion_guard_(b, l, "interval_literal_tail")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = interval_literal_tail_0(b, l + 1);
		if(!r) r = interval_literal_tail_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = interval_literal_tail_0_0(b, l + 1);
		r = r && interval_literal_tail_0_1(b, l + 1);
		r = r && interval_literal_tail_0_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_YEAR);
		if(!r) r = consumeToken(b, ORA_MONTH);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0_1")) return false;
		// The precision is optional: number_in_parens fails without consuming when no '(' follows,
		// and the result is ignored.
		number_in_parens(b, l + 1);
		return true;
	}

	private static boolean interval_literal_tail_0_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0_2")) return false;
		// The TO part is optional: its result is ignored.
		interval_literal_tail_0_2_0(b, l + 1);
		return true;
	}

	private static boolean interval_literal_tail_0_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// TO must be followed by a unit; if none follows, the section rolls back and TO stays
		// unconsumed for the caller.
		r = consumeToken(b, ORA_TO);
		r = r && interval_literal_tail_0_2_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_0_2_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_0_2_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_YEAR);
		if(!r) r = consumeToken(b, ORA_MONTH);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = interval_literal_tail_1_0(b, l + 1);
		r = r && interval_literal_tail_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = interval_literal_tail_1_0_0(b, l + 1);
		if(!r) r = interval_literal_tail_1_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = interval_literal_tail_1_0_0_0(b, l + 1);
		r = r && interval_literal_tail_1_0_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_0_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_0_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_DAY);
		if(!r) r = consumeToken(b, ORA_HOUR);
		if(!r) r = consumeToken(b, ORA_MINUTE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_0_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_0_0_1")) return false;
		number_in_parens(b, l + 1);
		return true;
	}

	private static boolean interval_literal_tail_1_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_SECOND);
		// number_pair_opt always succeeds, so SECOND on its own is enough.
		r = r && number_pair_opt(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_1")) return false;
		interval_literal_tail_1_1_0(b, l + 1);
		return true;
	}

	private static boolean interval_literal_tail_1_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_TO);
		r = r && interval_literal_tail_1_1_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_1_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_DAY);
		if(!r) r = consumeToken(b, ORA_HOUR);
		if(!r) r = consumeToken(b, ORA_MINUTE);
		// In the TO part, only SECOND takes a precision pair; DAY, HOUR and MINUTE take none here.
		if(!r) r = interval_literal_tail_1_1_0_1_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean interval_literal_tail_1_1_0_1_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_tail_1_1_0_1_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_SECOND);
		r = r && number_pair_opt(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Matches IS [NOT] EMPTY
	 */
	static boolean is_empty_op(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_empty_op")) return false;
		// Fast check on IS. Together with empty_expr this gives "column IS [NOT] EMPTY"; if EMPTY
		// is missing the section rolls back, and IS is left for is_expr_0 or
		// is_of_type_condition_expr_0.
		if(!nextTokenIsSmart(b, ORA_IS)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_IS);
		r = r && is_empty_op_1(b, l + 1);
		r = r && consumeToken(b, ORA_EMPTY);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Optional not
	 */
	private static boolean is_empty_op_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_empty_op_1")) return false;
		// NOT is optional: the result is ignored.
		consumeTokenSmart(b, ORA_NOT);
		return true;
	}

	/**
	 * inner op for LIKE expression
	 */
	static boolean like_inner_op(PsiBuilder b, int l)
	{
		// Accepts one of LIKE, LIKEC, LIKE2 or LIKE4; like_expr_0_0 calls it after NOT.
		if(!recursion_guard_(b, l, "like_inner_op")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_LIKE);
		if(!r) r = consumeTokenSmart(b, ORA_LIKEC);
		if(!r) r = consumeTokenSmart(b, ORA_LIKE2);
		if(!r) r = consumeTokenSmart(b, ORA_LIKE4);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * [NOT] (MEMBER | SUBMULTISET) [OF]
	 */
	static boolean member_op(PsiBuilder b, int l)
	{
		// Tries the form without NOT first, then the form with NOT; OF is optional in both. For "x
		// NOT MEMBER OF t", member_op_0 fails at NOT, and member_op_1 consumes NOT, MEMBER and OF,
		// leaving t for the right operand.
		if(!recursion_guard_(b, l, "member_op")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = member_op_0(b, l + 1);
		if(!r) r = member_op_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean member_op_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = member_op_0_0(b, l + 1);
		r = r && member_op_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean member_op_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_MEMBER);
		if(!r) r = consumeTokenSmart(b, ORA_SUBMULTISET);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean member_op_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_0_1")) return false;
		consumeTokenSmart(b, ORA_OF);
		return true;
	}

	private static boolean member_op_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_NOT);
		r = r && member_op_1_1(b, l + 1);
		r = r && member_op_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean member_op_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_MEMBER);
		if(!r) r = consumeTokenSmart(b, ORA_SUBMULTISET);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean member_op_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "member_op_1_2")) return false;
		consumeTokenSmart(b, ORA_OF);
		return true;
	}

	/**
	 * Number in parentheses, e.g. an interval precision
	 */
	static boolean number_in_parens(PsiBuilder b, int l)
	{
		// Fails without consuming when the next token is not '('. Once '(' is consumed the rule is
		// pinned: a missing number is recorded by report_error_, the closing parenthesis is still
		// tried, and the method returns true.
		if(!recursion_guard_(b, l, "number_in_parens")) return false;
		if(!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, parseNumber(b, l + 1));
		// The right parenthesis is guarded by p, not r, so it is consumed even when the number
		// failed, which keeps "( )" from leaving a stray ')'.
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Optional (number [, number])
	 */
	static boolean number_pair_opt(PsiBuilder b, int l)
	{
		// Always returns true unless the recursion guard fails; the parenthesised pair is
		// optional.
		if(!recursion_guard_(b, l, "number_pair_opt")) return false;
		number_pair_opt_0(b, l + 1);
		return true;
	}

	private static boolean number_pair_opt_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "number_pair_opt_0")) return false;
		boolean r, p;
		// Pinned on '('. Inside come a number, an optional ", number" and ')', and each step is
		// still tried after an earlier error, as in number_in_parens. For "(6, 2)", '(' pins, 6 is
		// parsed, number_pair_opt_0_2_0 consumes ", 2", then ')' closes the pair.
		Marker m = enter_section_(b, l, 0);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, parseNumber(b, l + 1));
		r = p && report_error_(b, number_pair_opt_0_2(b, l + 1)) && r;
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean number_pair_opt_0_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "number_pair_opt_0_2")) return false;
		number_pair_opt_0_2_0(b, l + 1);
		return true;
	}

	private static boolean number_pair_opt_0_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "number_pair_opt_0_2_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0);
		// Pinned on the comma: a comma without a number is reported but still counts as matched.
		r = consumeToken(b, ORA_COMMA);
		p = r;
		r = r && parseNumber(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean odbc_escape(PsiBuilder b, int l)
	{
		// Parses "{ ESCAPE expr }" as ORA_SPECIAL_LITERAL. There is no pin, so any missing part
		// rolls back the whole escape; like_expr_1_0 uses it as the alternative to a plain ESCAPE
		// clause.
		if(!recursion_guard_(b, l, "odbc_escape")) return false;
		if(!nextTokenIs(b, ORA_LEFT_BRACE)) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokens(b, 0, ORA_LEFT_BRACE, ORA_ESCAPE);
		// The escape value is a full expression with no priority limit.
		r = r && root_expr(b, l + 1, -1);
		r = r && consumeToken(b, ORA_RIGHT_BRACE);
		exit_section_(b, m, ORA_SPECIAL_LITERAL, r);
		return r;
	}

	static boolean only_type(PsiBuilder b, int l)
	{
		// Parses an optional ONLY followed by a type reference (SQL_TYPE_REFERENCE);
		// only_type_list repeats it for IS [NOT] OF [TYPE].
		if(!recursion_guard_(b, l, "only_type")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = only_type_0(b, l + 1);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean only_type_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "only_type_0")) return false;
		consumeToken(b, ORA_ONLY);
		return true;
	}

	static boolean only_type_list(PsiBuilder b, int l)
	{
		// Has no recursion guard of its own; it hands only_type_parser_ to
		// OraGeneratedParser.p_list at level l + 1.
		return OraGeneratedParser.p_list(b, l + 1, only_type_parser_);
	}

	static boolean opt_dblink_ref(PsiBuilder b, int l)
	{
		// Optional database link suffix: always returns true. It is passed to
		// parseSimpleRefOrFunction in root_expr and also follows qualified items in
		// qualified_expr_0.
		if(!recursion_guard_(b, l, "opt_dblink_ref")) return false;
		opt_dblink_ref_0(b, l + 1);
		return true;
	}

	private static boolean opt_dblink_ref_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "opt_dblink_ref_0")) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0);
		// Pinned on '@': after '@' an ORA_DATABASE_LINK_REFERENCE is expected, and its absence is
		// reported rather than undone.
		r = consumeToken(b, ORA_OP_AT);
		p = r;
		r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean query_or_value(PsiBuilder b, int l)
	{
		// Wraps parseParenContentQorV in an ORA_PARENTHESIZED_EXPRESSION section;
		// evaluable_expression_0 calls it after checking for '('.
		if(!recursion_guard_(b, l, "query_or_value")) return false;
		Marker m = enter_section_(b, l, 1, ORA_PARENTHESIZED_EXPRESSION, "<query or value>");
		boolean r;
		r = parseParenContentQorV(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	static boolean row_element(PsiBuilder b, int l)
	{
		// row_element_0 always matches, so p is true from the start and this rule returns true
		// even when value_expression fails. The failure is left to the section, which recovers
		// with OraDdlParsing.comma_paren_semicolon_recover_parser_.
		if(!recursion_guard_(b, l, "row_element")) return false;
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		r = row_element_0(b, l + 1);
		p = r;
		r = r && value_expression(b, l + 1);
		exit_section_(b, l, m, r, p, OraDdlParsing.comma_paren_semicolon_recover_parser_);
		return r || p;
	}

	private static boolean row_element_0(PsiBuilder b, int l)
	{
		return true;
	}

	static boolean row_element_list(PsiBuilder b, int l)
	{
		// Elements and separators are handed to parseListAsTree. The leading empty match pins the
		// section in the same way as row_element.
		if(!recursion_guard_(b, l, "row_element_list")) return false;
		Marker m = enter_section_(b, l, 0);
		boolean r, p;
		r = row_element_list_0(b, l + 1);
		p = r;
		r = r && parseListAsTree(b, l + 1, row_element_parser_, row_element_list_separator_parser_);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean row_element_list_0(PsiBuilder b, int l)
	{
		return true;
	}

	static boolean row_element_list_separator(PsiBuilder b, int l)
	{
		// A separator is normally a comma. Failing that, the second alternative checks
		// value_expression_fast at this position and then expects a comma.
		if(!recursion_guard_(b, l, "row_element_list_separator")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_COMMA);
		if(!r) r = row_element_list_separator_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean row_element_list_separator_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_element_list_separator_1")) return false;
		boolean r, p;
		// Pinned on the value_expression_fast check: when that check succeeds but the comma is
		// absent, the rule still returns true with the error recorded, so the list keeps going.
		Marker m = enter_section_(b, l, 0);
		r = row_element_list_separator_1_0(b, l + 1);
		p = r;
		r = r && consumeToken(b, ORA_COMMA);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean row_element_list_separator_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "row_element_list_separator_1_0")) return false;
		Marker m = enter_section_(b, l, 8);
		boolean r;
		r = value_expression_fast(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	public static boolean select_statement_tail_left(PsiBuilder b, int l)
	{
		// Produces an ORA_SELECT_STATEMENT node only when isQueryParsed succeeds at this point.
		// The second step is an empty match, so the rule's result depends on that check alone.
		if(!recursion_guard_(b, l, "select_statement_tail_left")) return false;
		Marker m = enter_section_(b, l, 2, ORA_SELECT_STATEMENT, "<select statement tail left>");
		boolean r, p;
		r = select_statement_tail_left_0(b, l + 1);
		p = r;
		r = r && select_statement_tail_left_1(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean select_statement_tail_left_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "select_statement_tail_left_0")) return false;
		Marker m = enter_section_(b, l, 8);
		boolean r;
		r = isQueryParsed(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean select_statement_tail_left_1(PsiBuilder b, int l)
	{
		return true;
	}

	/**
	 * Parses '.' followed by the given item as a binary expression over the preceding element
	 */
	public static boolean simple_qualify_expr(PsiBuilder b, int l, Parser g)
	{
		// Fails at once unless the next token is a dot. After the dot the rule is pinned, so a dot
		// followed by an unexpected item is reported as an error rather than undone.
		if(!recursion_guard_(b, l, "simple_qualify_expr")) return false;
		if(!nextTokenIs(b, ORA_DOT)) return false;
		Marker m = enter_section_(b, l, 2, ORA_BINARY_EXPRESSION, null);
		boolean r, p;
		r = consumeToken(b, ORA_DOT);
		p = r;
		// g is called with the same level l, not l + 1.
		r = r && g.parse(b, l);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	static boolean subquery_or_paren(PsiBuilder b, int l)
	{
		// Right-hand side of IN and of ANY/SOME/ALL comparisons: a parenthesised query or value
		// list, or otherwise a custom reference expression.
		if(!recursion_guard_(b, l, "subquery_or_paren")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = parenthesized_values_expr(b, l + 1);
		if(!r) r = parseCustomReferenceExpression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean unary_attr_index_expr(PsiBuilder b, int l)
	{
		// Parses "(expr)" as ORA_FUNCTION_CALL. It fails fast without '(' and, once '(' is
		// consumed, is pinned like number_in_parens, so ')' is still tried after a bad expression.
		if(!recursion_guard_(b, l, "unary_attr_index_expr")) return false;
		if(!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 2, ORA_FUNCTION_CALL, "<expression>");
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, value_expression(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	public static boolean unary_simple_expr(PsiBuilder b, int l, Parser g)
	{
		// Wraps whatever g parses in an ORA_UNARY_EXPRESSION node; there is no pin, so a failed g
		// leaves nothing behind.
		if(!recursion_guard_(b, l, "unary_simple_expr")) return false;
		Marker m = enter_section_(b, l, 1, ORA_UNARY_EXPRESSION, null);
		boolean r;
		r = g.parse(b, l);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * Generic value expression: tries the fast simple-expression path first, then the full expression parser
	 */
	public static boolean value_expression(PsiBuilder b, int l)
	{
		// The section has no node type, so the result is the node built on whichever path
		// succeeded.
		if(!recursion_guard_(b, l, "value_expression")) return false;
		Marker m = enter_section_(b, l, 0, null, "<expression>");
		boolean r;
		// If the fast parse succeeds but commaParenSemicolonStrict does not accept what follows,
		// the section of value_expression_0 rolls back to the start, and root_expr parses the
		// whole expression again with g = -1.
		r = value_expression_0(b, l + 1);
		if(!r) r = root_expr(b, l + 1, -1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean value_expression_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "value_expression_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = value_expression_fast(b, l + 1);
		r = r && commaParenSemicolonStrict(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	static boolean value_expression_fast(PsiBuilder b, int l)
	{
		// Fast path for simple expressions: it is refused during completion by
		// value_expression_fast_0, then delegates to parseSimpleExpression.
		if(!recursion_guard_(b, l, "value_expression_fast")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = value_expression_fast_0(b, l + 1);
		r = r && parseSimpleExpression(b, l + 1, 5);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean value_expression_fast_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "value_expression_fast_0")) return false;
		Marker m = enter_section_(b, l, 16);
		boolean r;
		// Negated check: the fast path is allowed only when isInCompletion reports false, so
		// during completion value_expression goes straight to root_expr.
		r = !isInCompletion(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	static boolean value_expression_no_boolean(PsiBuilder b, int l)
	{
		// Operand limited to priority 3: := (g < 0), OR (g < 1) and AND (g < 2) are not taken,
		// while comparisons, IS/IN/LIKE tests and arithmetic are. For "a = 1 AND b", parsing stops
		// before AND and leaves "a = 1".
		return root_expr(b, l + 1, 3);
	}

	public static boolean value_paren_expression(PsiBuilder b, int l)
	{
		// Parses "( row_element_list )" as ORA_PARENTHESIZED_EXPRESSION; it fails fast without '('
		// and is pinned on it.
		if(!recursion_guard_(b, l, "value_paren_expression")) return false;
		if(!nextTokenIs(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_PARENTHESIZED_EXPRESSION, null);
		r = consumeToken(b, ORA_LEFT_PAREN);
		p = r;
		// Element errors are recorded, but the closing parenthesis is still tried because it is
		// guarded by p.
		r = r && report_error_(b, row_element_list(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Main entry point for Pratt-parsed expressions; g is the priority below which operators are not taken
	 */
	public static boolean root_expr(PsiBuilder b, int l, int g)
	{
		if(!recursion_guard_(b, l, "root_expr")) return false;
		// Registers "<expression>" as an expected item at this position, for error messages and
		// completion.
		addVariant(b, "<expression>");
		Marker m = enter_section_(b, l, 0, "<expression>");
		boolean r, p;
		// Primary alternatives are tried in order, and the first success wins. Keyword-led forms
		// come first, then the specialised cursor and trigger forms; the generic
		// simple-expression, custom-reference and reference-or-function parsers come last.
		// empty_expr rolls back unless IS [NOT] EMPTY follows the column reference.
		r = unary_not_expr(b, l + 1);
		if(!r) r = empty_expr(b, l + 1);
		if(!r) r = unary_expr(b, l + 1);
		if(!r) r = unary_prior_expr(b, l + 1);
		if(!r) r = unary_connected_by_root_expr(b, l + 1);
		if(!r) r = cell_assignment_expr(b, l + 1);
		if(!r) r = case_expr(b, l + 1);
		if(!r) r = type_constructor_expr(b, l + 1);
		if(!r) r = interval_literal_expr(b, l + 1);
		if(!r) r = parenthesized_row_values_expr(b, l + 1);
		if(!r) r = parenthesized_values_expr(b, l + 1);
		if(!r) r = unary_cursor_expr(b, l + 1);
		if(!r) r = implicit_cursor_with_attr_expr_inner(b, l + 1);
		if(!r) r = unary_cursor_with_attr_expr(b, l + 1);
		if(!r) r = unary_trigger_extensions_expr(b, l + 1);
		if(!r) r = parseSimpleExpression(b, l + 1, 5);
		if(!r) r = parseCustomReferenceExpression(b, l + 1);
		if(!r) r = parseSimpleRefOrFunction(b, l + 1, opt_dblink_ref_parser_);
		// The primary acts as the pin: once any alternative matched, root_expr reports success
		// even if the operator loop fails, so a broken right operand does not undo the left one.
		p = r;
		// The caller's g goes to root_expr_0 and decides which operators may extend this operand.
		r = r && root_expr_0(b, l + 1, g);
		exit_section_(b, l, m, null, r, p, null);
		return r || p;
	}

	public static boolean root_expr_0(PsiBuilder b, int l, int g)
	{
		// Priority-climbing loop. An operator of priority k is taken only when g < k, and its
		// right operand is parsed by root_expr with g = k; the marker opened at the top of the
		// pass is then closed with the operator's node type. A same-priority operator in the right
		// operand is therefore left to this loop (left-associative), while a higher one binds
		// inside it.
		if(!recursion_guard_(b, l, "root_expr_0")) return false;
		boolean r = true;
		while(true)
		{
			// A fresh marker for every pass, so each operator found wraps the operand built by the
			// passes before it.
			Marker m = enter_section_(b, l, 2, null);
			// := is taken only at the top (g < 0), and its right side is again parsed with g = -1,
			// so "a := b := c" nests to the right as a := (b := c).
			if(g < 0 && consumeTokenSmart(b, ORA_OP_ASSIGN))
			{
				r = root_expr(b, l, -1);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 1 && consumeTokenSmart(b, ORA_OR))
			{
				// Trace for "a OR b AND c": the outer loop with g = -1 takes OR, root_expr with g
				// = 1 parses b, and its own loop takes AND because 1 < 2, giving a OR (b AND c).
				r = root_expr(b, l, 1);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 2 && consumeTokenSmart(b, ORA_AND))
			{
				r = root_expr(b, l, 2);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && between_op(b, l + 1))
			{
				// BETWEEN bounds are parsed with g = 5, so AND is not swallowed into the lower
				// bound, and between_expr_1 then requires AND and the upper bound. For "x BETWEEN
				// 1 AND 2 AND y", the bounds are 1 and 2, and the next pass takes "AND y" as a
				// separate AND around the BETWEEN node.
				r = report_error_(b, root_expr(b, l, 5));
				r = between_expr_1(b, l + 1) && r;
				exit_section_(b, l, m, ORA_BETWEEN_EXPRESSION, r, true, null);
			}
			else if(g < 4 && set_comparison_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && is_of_type_condition_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && member_op(b, l + 1))
			{
				// The right operand is parsed with g = 4, so a following comparison or test is
				// left to this loop.
				r = root_expr(b, l, 4);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && is_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && in_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && like_expr_0(b, l + 1))
			{
				// The pattern is parsed with g = 4, then like_expr_1 adds an optional ESCAPE
				// clause. like_expr_1 always returns true, so r here reflects only the pattern.
				r = report_error_(b, root_expr(b, l, 4));
				r = like_expr_1(b, l + 1) && r;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 4 && multiset_expr_0(b, l + 1))
			{
				r = root_expr(b, l, 4);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 5 && comparison_op(b, l + 1))
			{
				// Comparisons sit below the arithmetic operators: in "a + 1 = b", '+' (g < 6)
				// binds first inside the left operand. "a < b < c" yields (a < b) < c, because the
				// inner call with g = 5 cannot take another comparison.
				r = root_expr(b, l, 5);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 6 && consumeTokenSmart(b, ORA_OP_CONCAT))
			{
				r = root_expr(b, l, 6);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 6 && add_sub_expr_0(b, l + 1))
			{
				// Trace for "a - b * c - d": after a, '-' parses b with g = 6, and that loop takes
				// '*' (6 < 7) with c. Back at g = -1, the second '-' takes d, giving (a - (b * c))
				// - d.
				r = root_expr(b, l, 6);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 7 && mul_div_expr_0(b, l + 1))
			{
				r = root_expr(b, l, 7);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 8 && consumeTokenSmart(b, ORA_POWER))
			{
				// POWER parses its right side with g = 8, so a chain of POWER operators also
				// groups from the left.
				r = root_expr(b, l, 8);
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 9 && consumeTokenSmart(b, ORA_ORA_JOIN_OPERATOR))
			{
				// Postfix operator: the outer-join token alone wraps the preceding operand in
				// ORA_UNARY_EXPRESSION, with no right operand.
				r = true;
				exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, true, null);
			}
			else if(g < 9 && at_time_zone_expr_0(b, l + 1))
			{
				// at_time_zone_expr_0 parses AT and the whole zone specification, so the node
				// closes here with r = true.
				r = true;
				exit_section_(b, l, m, ORA_BINARY_EXPRESSION, r, true, null);
			}
			else if(g < 11 && parseArgumentListTail(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_FUNCTION_CALL, r, true, null);
			}
			else if(g < 12 && qualified_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_REFERENCE, r, true, null);
			}
			else if(g < 13 && unary_interval_expr_0(b, l + 1))
			{
				r = true;
				exit_section_(b, l, m, ORA_SPECIAL_LITERAL, r, true, null);
			}
			else
			{
				// No operator matched: the empty marker is dropped and the loop ends. r keeps the
				// result of the last right operand, so a failed right side makes root_expr_0
				// return false.
				exit_section_(b, l, m, null, false, false, null);
				break;
			}
		}
		return r;
	}

	public static boolean unary_not_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_not_expr")) return false;
		// Fails fast unless the next token is NOT.
		if(!nextTokenIsSmart(b, ORA_NOT)) return false;
		Marker m = enter_section_(b, l, 0, null);
		boolean r, p;
		r = consumeTokenSmart(b, ORA_NOT);
		p = r;
		// The operand is parsed with g = 3, so NOT binds looser than comparisons but tighter than
		// AND and OR. "NOT a = b AND c" becomes (NOT (a = b)) AND c, with the AND taken by the
		// enclosing root_expr loop.
		r = p && root_expr(b, l, 3);
		exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
		return r || p;
	}

	private static boolean between_expr_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "between_expr_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The upper bound also uses g = 5, for the same reason as the lower bound.
		r = consumeToken(b, ORA_AND);
		r = r && root_expr(b, l + 1, 5);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean set_comparison_expr_0(PsiBuilder b, int l)
	{
		// All three parts are required: a comparison operator, then ANY, SOME or ALL, then
		// subquery_or_paren. Any miss rolls back the whole sequence.
		if(!recursion_guard_(b, l, "set_comparison_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = comparison_op(b, l + 1);
		r = r && set_comparison_expr_0_1(b, l + 1);
		r = r && subquery_or_paren(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * op modifier
	 */
	private static boolean set_comparison_expr_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "set_comparison_expr_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_ANY);
		if(!r) r = consumeTokenSmart(b, ORA_SOME);
		if(!r) r = consumeTokenSmart(b, ORA_ALL);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean is_of_type_condition_expr_0(PsiBuilder b, int l)
	{
		// Sequence IS [NOT] OF [TYPE] followed by a list of [ONLY] type references. NOT and TYPE
		// are optional, while IS, OF and the list are required.
		if(!recursion_guard_(b, l, "is_of_type_condition_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_IS);
		r = r && is_of_type_condition_expr_0_1(b, l + 1);
		r = r && consumeToken(b, ORA_OF);
		r = r && is_of_type_condition_expr_0_3(b, l + 1);
		r = r && only_type_list(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Optional not
	 */
	private static boolean is_of_type_condition_expr_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_of_type_condition_expr_0_1")) return false;
		consumeTokenSmart(b, ORA_NOT);
		return true;
	}

	private static boolean is_of_type_condition_expr_0_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_of_type_condition_expr_0_3")) return false;
		consumeTokenSmart(b, ORA_TYPE);
		return true;
	}

	public static boolean empty_expr(PsiBuilder b, int l)
	{
		// A short column reference followed by IS [NOT] EMPTY, typed ORA_BINARY_EXPRESSION. Any
		// other continuation rolls back the reference, so later primary alternatives parse it
		// again.
		if(!recursion_guard_(b, l, "empty_expr")) return false;
		Marker m = enter_section_(b, l, 0, ORA_BINARY_EXPRESSION, "<expression>");
		boolean r;
		r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
		r = r && is_empty_op(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean is_expr_0(PsiBuilder b, int l)
	{
		// IS followed by one of these: PRESENT (only in a MODEL context), ANY, or [NOT] NULL, NAN,
		// INFINITE or A SET.
		if(!recursion_guard_(b, l, "is_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_IS);
		r = r && is_expr_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean is_expr_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_expr_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = is_expr_0_1_0(b, l + 1);
		if(!r) r = consumeTokenSmart(b, ORA_ANY);
		if(!r) r = is_expr_0_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean is_expr_0_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_expr_0_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// PRESENT is accepted only when isOn reports the MODEL context.
		r = isOn(b, l + 1, "MODEL");
		r = r && consumeToken(b, ORA_PRESENT);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * [NOT] (NULL | NAN | INFINITE | A SET)
	 */
	private static boolean is_expr_0_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_expr_0_1_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = is_expr_0_1_2_0(b, l + 1);
		r = r && is_expr_0_1_2_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean is_expr_0_1_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_expr_0_1_2_0")) return false;
		consumeTokenSmart(b, ORA_NOT);
		return true;
	}

	private static boolean is_expr_0_1_2_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "is_expr_0_1_2_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_NULL);
		if(!r) r = consumeTokenSmart(b, ORA_NAN);
		if(!r) r = consumeTokenSmart(b, ORA_INFINITE);
		// "A SET" is matched as a two-token sequence.
		if(!r) r = parseTokensSmart(b, 0, ORA_A, ORA_SET);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean in_expr_0(PsiBuilder b, int l)
	{
		// IN or NOT IN, then the list or subquery from subquery_or_paren; both parts are required.
		if(!recursion_guard_(b, l, "in_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = in_op(b, l + 1);
		r = r && subquery_or_paren(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean like_expr_0(PsiBuilder b, int l)
	{
		// NOT with a LIKE variant is tried first, then each plain variant alone.
		if(!recursion_guard_(b, l, "like_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = like_expr_0_0(b, l + 1);
		if(!r) r = consumeTokenSmart(b, ORA_LIKE);
		if(!r) r = consumeTokenSmart(b, ORA_LIKEC);
		if(!r) r = consumeTokenSmart(b, ORA_LIKE2);
		if(!r) r = consumeTokenSmart(b, ORA_LIKE4);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean like_expr_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "like_expr_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_NOT);
		r = r && like_inner_op(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Appending of escape char to like operator
	 */
	private static boolean like_expr_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "like_expr_1")) return false;
		like_expr_1_0(b, l + 1);
		return true;
	}

	/**
	 * ESCAPE expression or ODBC escape
	 */
	private static boolean like_expr_1_0(PsiBuilder b, int l)
	{
		// Either an ESCAPE clause or an ODBC-style escape; the caller ignores the result.
		if(!recursion_guard_(b, l, "like_expr_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = like_expr_1_0_0(b, l + 1);
		if(!r) r = odbc_escape(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean like_expr_1_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "like_expr_1_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeToken(b, ORA_ESCAPE);
		// The escape value is parsed with g = -1, with no priority limit.
		r = r && root_expr(b, l + 1, -1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean multiset_expr_0(PsiBuilder b, int l)
	{
		// MULTISET, then EXCEPT, INTERSECT or UNION, then an optional ALL or DISTINCT. The right
		// operand is parsed by the caller with g = 4.
		if(!recursion_guard_(b, l, "multiset_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_MULTISET);
		r = r && multiset_expr_0_1(b, l + 1);
		r = r && multiset_expr_0_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean multiset_expr_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "multiset_expr_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_EXCEPT);
		if(!r) r = consumeTokenSmart(b, ORA_INTERSECT);
		if(!r) r = consumeTokenSmart(b, ORA_UNION);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Optional ALL or DISTINCT for multiset op
	 */
	private static boolean multiset_expr_0_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "multiset_expr_0_2")) return false;
		multiset_expr_0_2_0(b, l + 1);
		return true;
	}

	private static boolean multiset_expr_0_2_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "multiset_expr_0_2_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_ALL);
		if(!r) r = consumeTokenSmart(b, ORA_DISTINCT);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * add_sub_expr
	 * <pre>
	 *     [+-]
	 * </pre>
	 */
	private static boolean add_sub_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "add_sub_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The same tokens as unary_expr_0: a prefix sign is handled there as a primary, and an
		// infix sign here inside the loop.
		r = consumeTokenSmart(b, ORA_OP_MINUS);
		if(!r) r = consumeTokenSmart(b, ORA_OP_PLUS);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * mul_div_expr
	 * <pre>
	 *     * % ^ /
	 * </pre>
	 */
	private static boolean mul_div_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "mul_div_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The XOR token is grouped with '*' and '%' at priority 7.
		r = consumeTokenSmart(b, ORA_OP_MUL);
		if(!r) r = consumeTokenSmart(b, ORA_OP_MODULO);
		if(!r) r = consumeTokenSmart(b, ORA_OP_BITWISE_XOR);
		if(!r) r = mul_div_expr_0_3(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Division operator, taken only where divOperatorCondition allows it
	 */
	private static boolean mul_div_expr_0_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "mul_div_expr_0_3")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// '/' is accepted only when divOperatorCondition allows it at this position; otherwise the
		// section rolls back and the loop tries the next branch.
		r = divOperatorCondition(b, l + 1);
		r = r && consumeToken(b, ORA_OP_DIV);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Unary plus or minus expression
	 */
	public static boolean unary_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_expr")) return false;
		// Fails fast unless the next token is '+' or '-'.
		if(!nextTokenIsSmart(b, ORA_OP_PLUS, ORA_OP_MINUS)) return false;
		Marker m = enter_section_(b, l, 0, null);
		boolean r, p;
		r = unary_expr_0(b, l + 1);
		p = r;
		// The operand is parsed with g = 9, so only calls (11), qualification (12) and interval
		// suffixes (13) bind inside the sign. "-a * b" gives (-a) * b, while "-a.b" gives -(a.b).
		r = p && root_expr(b, l, 9);
		exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
		return r || p;
	}

	private static boolean unary_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_OP_MINUS);
		if(!r) r = consumeTokenSmart(b, ORA_OP_PLUS);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Unary PRIOR expression
	 */
	public static boolean unary_prior_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_prior_expr")) return false;
		if(!nextTokenIsSmart(b, ORA_PRIOR)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		r = consumeTokenSmart(b, ORA_PRIOR);
		p = r;
		// Same operand priority 9 as unary minus, so "PRIOR a = b" gives (PRIOR a) = b.
		r = p && root_expr(b, l, 9);
		exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
		return r || p;
	}

	/**
	 * Unary CONNECT_BY_ROOT operator
	 */
	public static boolean unary_connected_by_root_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_connected_by_root_expr")) return false;
		if(!nextTokenIsSmart(b, ORA_CONNECT_BY_ROOT)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, null);
		r = consumeTokenSmart(b, ORA_CONNECT_BY_ROOT);
		p = r;
		// Same operand priority 9 as PRIOR and unary minus.
		r = p && root_expr(b, l, 9);
		exit_section_(b, l, m, ORA_UNARY_EXPRESSION, r, p, null);
		return r || p;
	}

	/**
	 * <pre>
	 *     at_time_zone_extension ::= AT LOCAL | AT TIME ZONE timezone
	 *                                timezone ::= DBTIMEZONE | SESSIONTIMEZONE | string | expr
	 * </pre>
	 */
	private static boolean at_time_zone_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "at_time_zone_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_AT);
		r = r && at_time_zone_expr_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean at_time_zone_expr_0_1(PsiBuilder b, int l)
	{
		// LOCAL is tried before TIME ZONE.
		if(!recursion_guard_(b, l, "at_time_zone_expr_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_LOCAL);
		if(!r) r = at_time_zone_expr_0_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean at_time_zone_expr_0_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "at_time_zone_expr_0_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokensSmart(b, 0, ORA_TIME, ORA_ZONE);
		r = r && at_time_zone_expr_0_1_1_2(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean at_time_zone_expr_0_1_1_2(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "at_time_zone_expr_0_1_1_2")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_DBTIMEZONE);
		if(!r) r = consumeTokenSmart(b, ORA_SESSIONTIMEZONE);
		if(!r) r = parseString(b, l + 1);
		// The zone is tried as DBTIMEZONE, SESSIONTIMEZONE, then a string literal, and last as a
		// full expression with g = -1.
		if(!r) r = root_expr(b, l + 1, -1);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean cell_assignment_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "cell_assignment_expr")) return false;
		Marker m = enter_section_(b, l, 0, ORA_BINARY_EXPRESSION, "<expression>");
		boolean r;
		// Only in a MODEL context, as isOn reports it; the cell assignment itself comes from
		// OraDmlParsing.cell_assignment and is typed ORA_BINARY_EXPRESSION.
		r = isOn(b, l + 1, "MODEL");
		r = r && OraDmlParsing.cell_assignment(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	/**
	 * CASE ... END, with WHEN/THEN clauses or a single value expression
	 */
	public static boolean case_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr")) return false;
		// Fails fast unless the next token is CASE. Once CASE is consumed the rule is pinned: body
		// errors are recorded, and END is still tried.
		if(!nextTokenIsSmart(b, ORA_CASE)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_CASE_EXPRESSION, "<expression>");
		r = consumeTokenSmart(b, ORA_CASE);
		p = r;
		r = r && report_error_(b, case_expr_1(b, l + 1));
		r = p && consumeToken(b, ORA_END) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean case_expr_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "case_expr_1")) return false;
		boolean r;
		Marker m = enter_section_(b);
		// A full WHEN/THEN body is tried first; if that fails, a single value expression is
		// accepted instead.
		r = case_expr_body(b, l + 1);
		if(!r) r = value_expression(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean qualified_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "qualified_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// Dot, then a qualification item, then an optional @link. Without a valid item the dot is
		// rolled back.
		r = consumeTokenSmart(b, ORA_DOT);
		r = r && parseQualificationItem(b, l + 1);
		r = r && opt_dblink_ref(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean type_constructor_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "type_constructor_expr")) return false;
		// Fails fast unless the next token is NEW.
		if(!nextTokenIsSmart(b, ORA_NEW)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_TYPE_CONSTRUCTOR_EXPRESSION, "<expression>");
		r = consumeTokenSmart(b, ORA_NEW);
		r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
		r = r && consumeToken(b, ORA_LEFT_PAREN);
		// The pin is set only after NEW, the type reference and '(' have all matched; "NEW t"
		// without '(' rolls back entirely.
		p = r;
		r = r && report_error_(b, type_constructor_expr_3(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	private static boolean type_constructor_expr_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "type_constructor_expr_3")) return false;
		// Arguments are optional, so "NEW t()" is accepted.
		argument_list(b, l + 1);
		return true;
	}

	public static boolean interval_literal_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_expr")) return false;
		// Fails fast unless the next token is INTERVAL.
		if(!nextTokenIsSmart(b, ORA_INTERVAL)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_SPECIAL_LITERAL, "<expression>");
		r = consumeTokenSmart(b, ORA_INTERVAL);
		r = r && parseString(b, l + 1);
		// Pinned on the string. A bad unit tail is recorded, and a '(' right after the literal
		// also fails interval_literal_expr_3, which is reported as an error rather than undone.
		p = r;
		r = r && report_error_(b, interval_literal_tail(b, l + 1));
		r = r && interval_literal_expr_3(b, l + 1);
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Literal must not be followed by '('
	 */
	private static boolean interval_literal_expr_3(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_expr_3")) return false;
		boolean r;
		Marker m = enter_section_(b, l, 8);
		r = interval_literal_expr_3_0(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean interval_literal_expr_3_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "interval_literal_expr_3_0")) return false;
		Marker m = enter_section_(b, l, 16);
		boolean r;
		// Negated match: succeeds only when the next token is not '('.
		r = !consumeTokenSmart(b, ORA_LEFT_PAREN);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	public static boolean parenthesized_row_values_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "parenthesized_row_values_expr")) return false;
		// Parses "ROW ( row_element_list )" as ORA_PARENTHESIZED_EXPRESSION, pinned once ROW and
		// '(' have both matched; the closing parenthesis is still tried after element errors.
		if(!nextTokenIsSmart(b, ORA_ROW)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_PARENTHESIZED_EXPRESSION, "<expression>");
		r = consumeTokensSmart(b, 2, ORA_ROW, ORA_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, row_element_list(b, l + 1));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Parenthesized query or value list
	 */
	public static boolean parenthesized_values_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "parenthesized_values_expr")) return false;
		// Fails fast without '('. The content is a query or value list handed to
		// OraGeneratedParser.p_item, and the rule is pinned on '(' with the same
		// closing-parenthesis handling as value_paren_expression.
		if(!nextTokenIsSmart(b, ORA_LEFT_PAREN)) return false;
		boolean r, p;
		Marker m = enter_section_(b, l, 0, ORA_PARENTHESIZED_EXPRESSION, "<expression>");
		r = consumeTokenSmart(b, ORA_LEFT_PAREN);
		p = r;
		r = r && report_error_(b, OraGeneratedParser.p_item(b, l + 1, parenthesized_values_expr_1_0_parser_));
		r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
		exit_section_(b, l, m, r, p, null);
		return r || p;
	}

	/**
	 * Unary expression controlled by additional keyword 'cursor'
	 */
	public static boolean unary_cursor_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_cursor_expr")) return false;
		// CURSOR followed by a parenthesised query. There is no pin, so a CURSOR without a valid
		// query rolls back.
		if(!nextTokenIsSmart(b, ORA_CURSOR)) return false;
		boolean r;
		Marker m = enter_section_(b, l, 0, ORA_UNARY_EXPRESSION, "<expression>");
		r = consumeTokenSmart(b, ORA_CURSOR);
		r = r && OraDmlParsing.parenthesized_query_expression(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean unary_interval_expr_0(PsiBuilder b, int l)
	{
		// Postfix interval unit after an operand, reached from root_expr_0: either DAY [(p)] TO
		// SECOND [(p)] or YEAR [(p)] TO MONTH. Each is all-or-nothing.
		if(!recursion_guard_(b, l, "unary_interval_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = unary_interval_expr_0_0(b, l + 1);
		if(!r) r = unary_interval_expr_0_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean unary_interval_expr_0_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_interval_expr_0_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_DAY);
		r = r && unary_interval_expr_0_0_1(b, l + 1);
		r = r && consumeTokensSmart(b, 0, ORA_TO, ORA_SECOND);
		r = r && unary_interval_expr_0_0_4(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean unary_interval_expr_0_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_interval_expr_0_0_1")) return false;
		number_in_parens(b, l + 1);
		return true;
	}

	private static boolean unary_interval_expr_0_0_4(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_interval_expr_0_0_4")) return false;
		number_in_parens(b, l + 1);
		return true;
	}

	private static boolean unary_interval_expr_0_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_interval_expr_0_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_YEAR);
		r = r && unary_interval_expr_0_1_1(b, l + 1);
		r = r && consumeTokensSmart(b, 0, ORA_TO, ORA_MONTH);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean unary_interval_expr_0_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_interval_expr_0_1_1")) return false;
		number_in_parens(b, l + 1);
		return true;
	}

	public static boolean unary_cursor_with_attr_expr(PsiBuilder b, int l)
	{
		// SQL or a variable reference, then % and a cursor attribute; for example, "c%NOTFOUND"
		// becomes ORA_UNARY_EXPRESSION. Any missing part rolls back the whole form.
		if(!recursion_guard_(b, l, "unary_cursor_with_attr_expr")) return false;
		boolean r;
		Marker m = enter_section_(b, l, 0, ORA_UNARY_EXPRESSION, "<expression>");
		r = unary_cursor_with_attr_expr_0(b, l + 1);
		r = r && consumeToken(b, ORA_OP_MODULO);
		r = r && cursor_attribute_base(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean unary_cursor_with_attr_expr_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_cursor_with_attr_expr_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_SQL);
		if(!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
		exit_section_(b, m, null, r);
		return r;
	}

	public static boolean unary_trigger_extensions_expr(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_trigger_extensions_expr")) return false;
		boolean r;
		Marker m = enter_section_(b, l, 1, ORA_UNARY_EXPRESSION, "<expression>");
		// Only inside a trigger body, as isOn reports it: INSERTING, UPDATING with an optional
		// ('string'), or DELETING.
		r = isOn(b, l + 1, "TRIGGER_BODY");
		r = r && unary_trigger_extensions_expr_1(b, l + 1);
		exit_section_(b, l, m, r, false, null);
		return r;
	}

	private static boolean unary_trigger_extensions_expr_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_trigger_extensions_expr_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// UPDATING is tried between INSERTING and DELETING; each alternative starts with a
		// distinct token.
		r = consumeTokenSmart(b, ORA_INSERTING);
		if(!r) r = unary_trigger_extensions_expr_1_1(b, l + 1);
		if(!r) r = consumeTokenSmart(b, ORA_DELETING);
		exit_section_(b, m, null, r);
		return r;
	}

	private static boolean unary_trigger_extensions_expr_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1")) return false;
		Marker m = enter_section_(b);
		boolean r;
		r = consumeTokenSmart(b, ORA_UPDATING);
		r = r && unary_trigger_extensions_expr_1_1_1(b, l + 1);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Optional update qualification
	 */
	private static boolean unary_trigger_extensions_expr_1_1_1(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1_1")) return false;
		unary_trigger_extensions_expr_1_1_1_0(b, l + 1);
		return true;
	}

	private static boolean unary_trigger_extensions_expr_1_1_1_0(PsiBuilder b, int l)
	{
		if(!recursion_guard_(b, l, "unary_trigger_extensions_expr_1_1_1_0")) return false;
		Marker m = enter_section_(b);
		boolean r;
		// The optional qualification is "( string )". It is all-or-nothing, so a '(' that is not
		// followed by a string and ')' rolls back.
		r = consumeTokenSmart(b, ORA_LEFT_PAREN);
		r = r && parseString(b, l + 1);
		r = r && consumeToken(b, ORA_RIGHT_PAREN);
		exit_section_(b, m, null, r);
		return r;
	}

	/**
	 * Recovery callback for the WHEN, THEN and ELSE clause sections, passing level l + 1.
	 */
	final static Parser case_clause_recover_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return case_clause_recover(b, l + 1);
		}
	};
	/**
	 * Prefix SQL % BULK_ROWCOUNT, handed to unary_simple_expr in
	 * implicit_cursor_with_attr_expr_inner_0.
	 */
	final static Parser implicit_cursor_with_attr_expr_inner_0_0_0_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return implicit_cursor_with_attr_expr_inner_0_0_0(b, l + 1);
		}
	};
	/**
	 * Prefix SQL % BULK_EXCEPTIONS, handed to unary_simple_expr in
	 * implicit_cursor_with_attr_expr_inner_1.
	 */
	final static Parser implicit_cursor_with_attr_expr_inner_1_0_0_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return implicit_cursor_with_attr_expr_inner_1_0_0(b, l + 1);
		}
	};
	/**
	 * The COUNT item after the dot in SQL%BULK_EXCEPTIONS.COUNT, handed to simple_qualify_expr.
	 */
	final static Parser implicit_cursor_with_attr_expr_inner_1_1_0_0_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return implicit_cursor_with_attr_expr_inner_1_1_0_0(b, l + 1);
		}
	};
	/**
	 * ERROR_INDEX or ERROR_CODE after the indexed SQL%BULK_EXCEPTIONS form, handed to
	 * simple_qualify_expr.
	 */
	final static Parser implicit_cursor_with_attr_expr_inner_1_1_1_1_0_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return implicit_cursor_with_attr_expr_inner_1_1_1_1_0(b, l + 1);
		}
	};
	/**
	 * Item parser for only_type_list.
	 */
	final static Parser only_type_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return only_type(b, l + 1);
		}
	};
	final static Parser opt_dblink_ref_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return opt_dblink_ref(b, l + 1);
		}
	};
	/**
	 * Content of parenthesized_values_expr, handed to OraGeneratedParser.p_item.
	 */
	final static Parser parenthesized_values_expr_1_0_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return parseParenContentQorV(b, l + 1);
		}
	};
	/**
	 * root_expr with g = -1, so each item accepts every operator, including :=; argument_list uses
	 * it.
	 */
	final static Parser root_expr_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return root_expr(b, l + 1, -1);
		}
	};
	/**
	 * Separator parser for parseListAsTree in row_element_list.
	 */
	final static Parser row_element_list_separator_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return row_element_list_separator(b, l + 1);
		}
	};
	/**
	 * Element parser for parseListAsTree in row_element_list.
	 */
	final static Parser row_element_parser_ = new Parser()
	{
		@Override
		public boolean parse(PsiBuilder b, int l)
		{
			return row_element(b, l + 1);
		}
	};
}
