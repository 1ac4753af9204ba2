/*
 * Parses Exasol SQL expressions into PSI nodes through PsiBuilder by precedence climbing.
 * root_expr reads one prefix form, then root_expr_0 loops over binary and postfix operators; it
 * takes each operator only while the operator's priority exceeds the caller's bound, and recurses
 * with that priority for the right operand. value_expression first tries a quicker
 * parseSimpleExpression path and falls back to root_expr. CASE clauses, row lists and
 * parenthesized content are built from these rules, with error recovery supplied by the static
 * Parser fields at the end. Every method checks recursion_guard_ and brackets its work in
 * enter_section_/exit_section_, so an unmatched alternative rolls the builder back.
 */
package com.intellij.sql.dialects.exasol;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.lang.parser.GeneratedParserUtilBase._AND_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._LEFT_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.exasol.ExasolTypes.*;

/**
 * Each rule takes the shared builder and a nesting level and passes level_ + 1 to most callees so
 * recursion_guard_ can cut off runaway depth; operand calls into root_expr from the operator rules
 * pass their own level unchanged.
 */
public class ExasolExpressionParsing
{
	// EXA_NOT EXA_BETWEEN | EXA_BETWEEN
	static boolean between_op(PsiBuilder builder_,int level_)
	{
		// Quick reject: unless the next token is BETWEEN or NOT, no marker is opened and nothing
		// is consumed.
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"between_op"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_BETWEEN,EXA_NOT))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// NOT BETWEEN is tried first. If NOT is followed by something else, between_op_0's section
		// rolls the NOT back and plain BETWEEN then fails too. The NOT is left for the LIKE,
		// REGEXP_LIKE or IN branches of root_expr_0.
		boolean result_ = between_op_0(builder_,level_ + 1);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_BETWEEN);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT EXA_BETWEEN
	private static boolean between_op_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"between_op_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// With pin 0 the call simply fails if either token is missing, and the enclosing section
		// rolls back a NOT already consumed.
		boolean result_ = SqlGeneratedParserUtil.consumeTokensSmart(builder_,0,EXA_NOT,EXA_BETWEEN);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//case_clause_recover
	static boolean case_clause_recover(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_clause_recover"))
		{
			return false;
		}
		// Recovery predicate for the CASE clause sections. It succeeds, so that recovery skips the
		// current token, only while the next token is not a reserved keyword, WHEN, THEN, ELSE or
		// END and statement_recover also succeeds.
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = case_clause_recover_0(builder_,level_ + 1);
		result_ = result_ && ExasolGeneratedParser.statement_recover(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// case_clause_recover_0
	private static boolean case_clause_recover_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_clause_recover_0"))
		{
			return false;
		}
		// _NOT_ section is pure lookahead: the stop-token check below is rolled back whether it
		// matches or not, and its result is inverted.
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NOT_);
		boolean result_ = !case_clause_recover_0_0(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// reservedKeywordCondition | EXA_WHEN | EXA_THEN | EXA_ELSE | EXA_END
	private static boolean case_clause_recover_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_clause_recover_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Any match here, whether a reserved keyword or one of the CASE keywords, means recovery
		// has to stop at this token.
		boolean result_ = SqlGeneratedParserUtil.reservedKeywordCondition(builder_,level_ + 1);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_,EXA_WHEN);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_,EXA_THEN);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_,EXA_ELSE);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_,EXA_END);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//(!EXA_WHEN value_expression)? case_expr_when_then_clause+ case_expr_else_clause?
	static boolean case_expr_body(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Covers both CASE forms. In CASE x WHEN 1 THEN ..., the operand x is read first. In CASE
		// WHEN cond THEN ..., the operand part is skipped because the next token is WHEN. At least
		// one WHEN/THEN pair must follow, then an optional ELSE.
		boolean result_ = case_expr_body_0(builder_,level_ + 1);
		result_ = result_ && case_expr_body_1(builder_,level_ + 1);
		result_ = result_ && case_expr_body_2(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// (!EXA_WHEN value_expression)?
	private static boolean case_expr_body_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body_0"))
		{
			return false;
		}
		// Optional part: the attempt's result is ignored, and a failed attempt leaves the builder
		// where it was.
		case_expr_body_0_0(builder_,level_ + 1);
		return true;
	}

	// !EXA_WHEN value_expression
	private static boolean case_expr_body_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Without the !WHEN check first, value_expression would try to read WHEN as the CASE
		// operand in a searched CASE.
		boolean result_ = case_expr_body_0_0_0(builder_,level_ + 1);
		result_ = result_ && value_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//!EXA_WHEN
	private static boolean case_expr_body_0_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body_0_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NOT_);
		// Negative lookahead on WHEN; nothing stays consumed.
		boolean result_ = !SqlGeneratedParserUtil.consumeToken(builder_,EXA_WHEN);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// case_expr_when_then_clause+
	private static boolean case_expr_body_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body_1"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// One WHEN/THEN pair is required and more are read until one fails. pos_ records the
		// position after each pair, so empty_element_parsed_guard_ ends the loop if an iteration
		// matched without consuming anything.
		boolean result_ = case_expr_when_then_clause(builder_,level_ + 1);
		int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
		while(result_)
		{
			if(!case_expr_when_then_clause(builder_,level_ + 1))
			{
				break;
			}
			if(!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_,"case_expr_body_1",pos_))
			{
				break;
			}
			pos_ = SqlGeneratedParserUtil.current_position_(builder_);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// case_expr_else_clause?
	private static boolean case_expr_body_2(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_body_2"))
		{
			return false;
		}
		// ELSE is optional; its result is ignored and the body still succeeds.
		case_expr_else_clause(builder_,level_ + 1);
		return true;
	}

	//EXA_ELSE value_expression
	public static boolean case_expr_else_clause(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_else_clause"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_ELSE_CLAUSE,"<case expr else clause>");
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_ELSE);
		// Pinned on ELSE: once the keyword is consumed, the ELSE_CLAUSE node stays and the method
		// returns true even if the value is missing. The error is reported and
		// case_clause_recover_parser_ skips ahead to the next WHEN, THEN, ELSE, END or reserved
		// keyword.
		boolean pinned_ = result_;
		result_ = result_ && value_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,case_clause_recover_parser_);
		return result_ || pinned_;
	}

	//EXA_THEN value_expression
	public static boolean case_expr_then_clause(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_then_clause"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_THEN_CLAUSE,"<case expr then clause>");
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_THEN);
		// Same pin-and-recover scheme as the ELSE clause, building a THEN_CLAUSE node.
		boolean pinned_ = result_;
		result_ = result_ && value_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,case_clause_recover_parser_);
		return result_ || pinned_;
	}

	//EXA_WHEN value_expression
	public static boolean case_expr_when_clause(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_when_clause"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_WHEN_CLAUSE,"<case expr when clause>");
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_WHEN);
		// Same pin-and-recover scheme, building a WHEN_CLAUSE node.
		boolean pinned_ = result_;
		result_ = result_ && value_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,case_clause_recover_parser_);
		return result_ || pinned_;
	}

	//case_expr_when_clause case_expr_then_clause
	public static boolean case_expr_when_then_clause(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr_when_then_clause"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_CASE_WHEN_THEN_CLAUSE,"<case expr when then clause>");
		boolean result_ = case_expr_when_clause(builder_,level_ + 1);
		// Pinned once the WHEN clause succeeds, so a missing THEN gives an error inside a
		// CASE_WHEN_THEN_CLAUSE node instead of discarding the WHEN. The WHEN clause itself pins
		// on its keyword. This rule therefore fails only when the next token is not WHEN, which is
		// what ends the loop in case_expr_body_1.
		boolean pinned_ = result_;
		result_ = result_ && case_expr_then_clause(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,case_clause_recover_parser_);
		return result_ || pinned_;
	}

	//EXA_OP_EQ | EXA_OP_GE | EXA_OP_GT | EXA_OP_LE | EXA_OP_LT | EXA_OP_NEQ2
	static boolean comparison_op(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"comparison_op"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// The first operator token that matches is consumed and the section succeeds; if none
		// match, nothing is consumed.
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_EQ);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_GE);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_GT);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_LE);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_LT);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_NEQ2);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// <<comma_list value_expression>>
	public static boolean evaluable_comma_list_expression(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"evaluable_comma_list_expression"))
		{
			return false;
		}
		// _COLLAPSE_ with PARENTHESIZED_EXPRESSION: the node is built around the list, but
		// GeneratedParserUtilBase leaves it out when a single child node already spans the whole
		// match.
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_COLLAPSE_,EXA_PARENTHESIZED_EXPRESSION,"<evaluable comma list expression>");
		// Elements come from ExasolDmlParsing.value_expression_parser_, separated as comma_list
		// defines.
		boolean result_ = ExasolGeneratedParser.comma_list(builder_,level_ + 1,ExasolDmlParsing.value_expression_parser_);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// evaluable_expression_0 | select_statement | evaluable_comma_list_expression
	public static boolean evaluable_expression(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"evaluable_expression"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,null,"<evaluable expression>");
		// Alternatives in order: first, content opening with '(' read by query_or_value, with a
		// SELECT_STATEMENT wrapper when a query was parsed. Next comes a bare select_statement,
		// then a plain comma list. Each failed alternative rolls back before the next is tried.
		boolean result_ = evaluable_expression_0(builder_,level_ + 1);
		if(!result_)
		{
			result_ = ExasolDmlParsing.select_statement(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = evaluable_comma_list_expression(builder_,level_ + 1);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// &EXA_LEFT_PAREN query_or_value select_statement_tail_left?
	private static boolean evaluable_expression_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"evaluable_expression_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// The &EXA_LEFT_PAREN check only peeks, so query_or_value still sees the opening
		// parenthesis.
		boolean result_ = evaluable_expression_0_0(builder_,level_ + 1);
		result_ = result_ && query_or_value(builder_,level_ + 1);
		result_ = result_ && evaluable_expression_0_2(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// &EXA_LEFT_PAREN
	private static boolean evaluable_expression_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"evaluable_expression_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_AND_);
		// _AND_ lookahead: the token matched here is rolled back and only the result is kept.
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_LEFT_PAREN);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// select_statement_tail_left?
	private static boolean evaluable_expression_0_2(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"evaluable_expression_0_2"))
		{
			return false;
		}
		// Result ignored: when no query was parsed, the tail adds nothing and the expression still
		// succeeds.
		select_statement_tail_left(builder_,level_ + 1);
		return true;
	}

	// EXA_NOT EXA_IN | EXA_IN
	static boolean in_op(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"in_op"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_IN,EXA_NOT))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Same scheme as between_op: NOT IN first, then IN alone; a NOT without IN is rolled back.
		boolean result_ = in_op_0(builder_,level_ + 1);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_IN);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT EXA_IN
	private static boolean in_op_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"in_op_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeTokensSmart(builder_,0,EXA_NOT,EXA_IN);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//'{' 'escape' root_expr '}'
	public static boolean odbc_escape(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"odbc_escape"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIs(builder_,EXA_LEFT_BRACE))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// '{' and ESCAPE must both match. They are followed by a full expression at priority -1,
		// so OR and AND are allowed inside, and a closing brace. The whole span becomes one
		// SPECIAL_LITERAL node.
		boolean result_ = SqlGeneratedParserUtil.consumeTokens(builder_,0,EXA_LEFT_BRACE,EXA_ESCAPE);
		result_ = result_ && root_expr(builder_,level_ + 1,- 1);
		result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_RIGHT_BRACE);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,EXA_SPECIAL_LITERAL,result_);
		return result_;
	}

	//EXA_ALL | EXA_SOME | EXA_ANY
	static boolean quantifier(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"quantifier"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// First match among ALL, SOME and ANY wins; quantified_comparison_expr_0 calls this right
		// after a comparison operator.
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_ALL);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_SOME);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_ANY);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// <<parseParenContentQorV>>
	public static boolean query_or_value(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"query_or_value"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_COLLAPSE_,EXA_PARENTHESIZED_EXPRESSION,"<query or value>");
		// The content is parsed entirely by parseParenContentQorV; this rule only adds the
		// collapsing PARENTHESIZED_EXPRESSION node around it.
		boolean result_ = SqlGeneratedParserUtil.parseParenContentQorV(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// value_expression, recovering at comma, paren or semicolon
	static boolean row_element(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"row_element"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_);
		boolean result_ = row_element_0(builder_,level_ + 1);
		// row_element_0 always succeeds without consuming, so pinned_ is always true and the
		// method always returns true. A value that fails to parse is reported, and
		// ExasolDdlParsing.comma_paren_semicolon_recover_parser_ does the skipping.
		boolean pinned_ = result_;
		result_ = result_ && value_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,ExasolDdlParsing.comma_paren_semicolon_recover_parser_);
		return result_ || pinned_;
	}

	/**
	 * Empty step that always succeeds; it exists so the caller's pin is set before
	 * value_expression runs.
	 */
	private static boolean row_element_0(PsiBuilder builder_,int level_)
	{
		return true;
	}

	// <<parseListAsTree row_element row_element_list_separator>>
	static boolean row_element_list(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"row_element_list"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_);
		// Always pinned in the same way as row_element. parseListAsTree receives the element and
		// separator rules as the Parser objects defined at the end of the class.
		boolean result_ = row_element_list_0(builder_,level_ + 1);
		boolean pinned_ = result_;
		result_ = result_ && SqlGeneratedParserUtil.parseListAsTree(builder_,level_ + 1,row_element_parser_,row_element_list_separator_parser_);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,null);
		return result_ || pinned_;
	}

	private static boolean row_element_list_0(PsiBuilder builder_,int level_)
	{
		return true;
	}

	// EXA_COMMA | row_element_list_separator_1
	static boolean row_element_list_separator(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"row_element_list_separator"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// A real comma is taken directly; otherwise the pinned branch below handles a missing
		// comma.
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_COMMA);
		if(!result_)
		{
			result_ = row_element_list_separator_1(builder_,level_ + 1);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// &value_expression_fast EXA_COMMA (pinned)
	private static boolean row_element_list_separator_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"row_element_list_separator_1"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_);
		// Pinned on a lookahead that a simple value expression follows. For 'a b' the separator
		// still succeeds after a, with the missing comma reported. The list then goes on with b
		// instead of stopping.
		boolean result_ = row_element_list_separator_1_0(builder_,level_ + 1);
		boolean pinned_ = result_;
		result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_COMMA);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,null);
		return result_ || pinned_;
	}

	// &value_expression_fast
	private static boolean row_element_list_separator_1_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"row_element_list_separator_1_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_AND_);
		// Lookahead only: the fast expression parse is rolled back whatever its result.
		boolean result_ = value_expression_fast(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// &{isQueryParsed(builder)}
	public static boolean select_statement_tail_left(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"select_statement_tail_left"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_LEFT_,EXA_SELECT_STATEMENT,"<select statement tail left>");
		// _LEFT_ section: on exit the SELECT_STATEMENT node is started before the node just
		// finished. It therefore wraps the parenthesized content read by query_or_value instead of
		// following it. The body is only the isQueryParsed check plus an empty step, so it
		// consumes no tokens; if the check fails, no node is made.
		boolean result_ = select_statement_tail_left_0(builder_,level_ + 1);
		boolean pinned_ = result_;
		result_ = result_ && select_statement_tail_left_1(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,null);
		return result_ || pinned_;
	}

	// &{isQueryParsed(builder)}
	private static boolean select_statement_tail_left_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"select_statement_tail_left_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_AND_);
		// isQueryParsed decides whether the wrapping happens; the _AND_ section keeps anything the
		// check touches unconsumed.
		boolean result_ = SqlGeneratedParserUtil.isQueryParsed(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	/**
	 * Empty step that always succeeds, letting the pinned section complete once the predicate
	 * holds.
	 */
	private static boolean select_statement_tail_left_1(PsiBuilder builder_,int level_)
	{
		return true;
	}

	//(EXA_OP_PLUS | EXA_OP_MINUS)? string interval_qualifier
	public static boolean unary_interval_literal_expr_tail(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_interval_literal_expr_tail"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_INTERVAL_LITERAL,"<unary interval literal expr tail>");
		// After the optional sign, a string literal read by parseString and an interval qualifier
		// are both required. The span becomes an INTERVAL_LITERAL node; with no pin, any missing
		// part rolls the whole tail back.
		boolean result_ = unary_interval_literal_expr_tail_0(builder_,level_ + 1);
		result_ = result_ && SqlGeneratedParserUtil.parseString(builder_,level_ + 1);
		result_ = result_ && ExasolDdlParsing.interval_qualifier(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// (EXA_OP_PLUS | EXA_OP_MINUS)?
	private static boolean unary_interval_literal_expr_tail_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_interval_literal_expr_tail_0"))
		{
			return false;
		}
		// Optional sign; result ignored.
		unary_interval_literal_expr_tail_0_0(builder_,level_ + 1);
		return true;
	}

	// EXA_OP_PLUS | EXA_OP_MINUS
	private static boolean unary_interval_literal_expr_tail_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_interval_literal_expr_tail_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_OP_PLUS);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_OP_MINUS);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//value_expression_0 | root_expr
	static boolean value_expression(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"value_expression"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Fast path first. parseSimpleExpression may fail, or commaParenSemicolonFast may not
		// accept what follows it; in either case the fast section rolls back. root_expr then
		// parses the same tokens at priority -1, so every operator is allowed.
		boolean result_ = value_expression_0(builder_,level_ + 1);
		if(!result_)
		{
			result_ = root_expr(builder_,level_ + 1,- 1);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// value_expression_fast commaParenSemicolonFast
	private static boolean value_expression_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"value_expression_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = value_expression_fast(builder_,level_ + 1);
		result_ = result_ && SqlGeneratedParserUtil.commaParenSemicolonFast(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// !isInCompletion <<parseSimpleExpression>>
	static boolean value_expression_fast(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"value_expression_fast"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// The fast attempt is skipped during completion, so completion always goes through
		// root_expr and its expected variants.
		boolean result_ = value_expression_fast_0(builder_,level_ + 1);
		result_ = result_ && SqlGeneratedParserUtil.parseSimpleExpression(builder_,level_ + 1,5);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// !isInCompletion
	private static boolean value_expression_fast_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"value_expression_fast_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NOT_);
		// _NOT_ section: the check consumes nothing and its result is inverted.
		boolean result_ = !SqlGeneratedParserUtil.isInCompletion(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	// prefix expression followed by any binary operators binding tighter than priority_
	public static boolean root_expr(PsiBuilder builder_,int level_,int priority_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"root_expr"))
		{
			return false;
		}
		// Registers '<expression>' as an expected element at this position for error messages.
		SqlGeneratedParserUtil.addVariant(builder_,"<expression>");
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,"<expression>");
		// Prefix alternatives are tried in order. The keyword- and sign-led ones reject quickly on
		// their first token, and parseSimpleExpression is the last fallback for any other operand.
		boolean result_ = unary_not_expr(builder_,level_ + 1);
		if(!result_)
		{
			result_ = unary_expr(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = case_expr(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = unary_interval_literal_expr(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = unary_operator_expr(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = parenthesized_values_expr(builder_,level_ + 1);
		}
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.parseSimpleExpression(builder_,level_ + 1,7);
		}
		// Once a prefix form is parsed the section is pinned. root_expr then returns true even
		// when an operator's right side fails inside root_expr_0. The null element type means this
		// section adds no node of its own.
		boolean pinned_ = result_;
		result_ = result_ && root_expr_0(builder_,level_ + 1,priority_);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,null,result_,pinned_,null);
		return result_ || pinned_;
	}

	// binary/postfix operator loop; each operator is taken only if its priority exceeds priority_
	public static boolean root_expr_0(PsiBuilder builder_,int level_,int priority_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"root_expr_0"))
		{
			return false;
		}
		// Stays true when no operator follows the operand; otherwise it holds the outcome of the
		// last operator branch taken.
		boolean result_ = true;
		while(true)
		{
			// Each iteration opens a _LEFT_ marker, so a node closed here wraps the left operand,
			// the operator and the right operand. Example 'a - b - c' at -1: '-' is taken and
			// root_expr(5) reads only b, because '-' needs a bound below 5, giving (a - b). The
			// loop then takes the second '-' and wraps again into ((a - b) - c).
			PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_LEFT_,null);
			// Priority ladder: OR 0, AND 1, BETWEEN 3, comparison-like operators 4, + and - 5, *
			// and / 6, interval qualifier 10, || 12. NOT operands use 2, unary signs 7, PRIOR and
			// CONNECT_BY_ROOT 11. Example 'a OR b AND c': OR is taken and root_expr(0) reads b,
			// then AND (0 < 1) is taken inside it, giving a OR (b AND c).
			if(priority_ < 0 && SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OR))
			{
				result_ = root_expr(builder_,level_,0);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 1 && SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_AND))
			{
				result_ = root_expr(builder_,level_,1);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 3 && between_op(builder_,level_ + 1))
			{
				// The low bound is read at priority 3 so that AND, which needs a bound below 1, is
				// not taken. For 'x BETWEEN 1 AND 2', root_expr(3) stops after 1 and
				// between_expr_1 consumes AND 2. report_error_ logs a missing bound and passes the
				// result through.
				result_ = SqlGeneratedParserUtil.report_error_(builder_,root_expr(builder_,level_,3));
				// between_expr_1 is placed before && so it still runs when the low bound failed.
				result_ = between_expr_1(builder_,level_ + 1) && result_;
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BETWEEN_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && quantified_comparison_expr_0(builder_,level_ + 1))
			{
				// The quantified form is tried before plain comparison_op. For '= ANY (subquery)',
				// quantified_comparison_expr_0 consumes the operator, the quantifier and the
				// subquery, leaving no right operand to read. If only the operator matches, that
				// helper rolls back so the next branch can read the operator again.
				result_ = true;
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && comparison_op(builder_,level_ + 1))
			{
				// Right side at priority 4, so equal-priority operators associate left. In 'a = b
				// = c' the inner call stops before the second '=', and the loop then builds (a =
				// b) = c.
				result_ = root_expr(builder_,level_,4);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && is_expr_0(builder_,level_ + 1))
			{
				// is_expr_0 has consumed IS and an optional NOT; the right side is read as an
				// ordinary operand at priority 4.
				result_ = root_expr(builder_,level_,4);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && like_expr_0(builder_,level_ + 1))
			{
				// The pattern is read at priority 4. like_expr_1 then optionally consumes ESCAPE
				// with an expression, or a '{' escape block. A missing pattern is reported, but
				// the escape part is still tried.
				result_ = SqlGeneratedParserUtil.report_error_(builder_,root_expr(builder_,level_,4));
				result_ = like_expr_1(builder_,level_ + 1) && result_;
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && regexp_like_expr_0(builder_,level_ + 1))
			{
				// REGEXP_LIKE, with an optional leading NOT, takes its right side at priority 4
				// like the comparisons.
				result_ = root_expr(builder_,level_,4);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 4 && in_expr_0(builder_,level_ + 1))
			{
				// in_expr_0 has already parsed the right side of IN, so nothing remains to read
				// here.
				result_ = true;
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 5 && add_sub_expr_0(builder_,level_ + 1))
			{
				// In 'a + b * c', root_expr(5) reads b and then takes * (5 < 6), giving a + (b *
				// c).
				result_ = root_expr(builder_,level_,5);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 6 && mul_div_expr_0(builder_,level_ + 1))
			{
				result_ = root_expr(builder_,level_,6);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else if(priority_ < 10 && ExasolDdlParsing.interval_qualifier(builder_,level_ + 1))
			{
				// Postfix: a trailing interval qualifier turns the left operand into an
				// INTERVAL_LITERAL node, with no right operand.
				result_ = true;
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_INTERVAL_LITERAL,result_,true,null);
			}
			else if(priority_ < 12 && SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_CONCAT))
			{
				// || binds tightest of the binary operators. Its right side at 12 admits no
				// further operator, so a chain of || associates left.
				result_ = root_expr(builder_,level_,12);
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_BINARY_EXPRESSION,result_,true,null);
			}
			else
			{
				// No operator applies: the empty marker is closed without a node and the loop
				// ends.
				SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,null,false,false,null);
				break;
			}
		}
		return result_;
	}

	// EXA_NOT root_expr
	public static boolean unary_not_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_not_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_NOT))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,null);
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_NOT);
		boolean pinned_ = result_;
		// Operand at priority 2, so comparisons and arithmetic stay inside it but OR and AND do
		// not. 'NOT a = b' gives NOT (a = b), while 'NOT a AND b' gives (NOT a) AND b. The pin
		// after NOT keeps a missing operand inside the UNARY_EXPRESSION node.
		result_ = pinned_ && root_expr(builder_,level_,2);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_UNARY_EXPRESSION,result_,pinned_,null);
		return result_ || pinned_;
	}

	// EXA_AND root_expr
	private static boolean between_expr_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"between_expr_1"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_AND);
		// Upper bound also at priority 3, so a following AND belongs to the enclosing expression.
		// 'x BETWEEN 1 AND 2 AND y' ends the BETWEEN after 2, and the caller's loop then builds (x
		// BETWEEN 1 AND 2) AND y.
		result_ = result_ && root_expr(builder_,level_ + 1,3);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// comparison_op quantifier parenthesized_top_query_expression
	private static boolean quantified_comparison_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"quantified_comparison_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// All three parts are required; if any is missing the section rolls back the comparison
		// operator as well.
		boolean result_ = comparison_op(builder_,level_ + 1);
		result_ = result_ && quantifier(builder_,level_ + 1);
		result_ = result_ && ExasolDmlParsing.parenthesized_top_query_expression(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_IS EXA_NOT?
	private static boolean is_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"is_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_IS);
		result_ = result_ && is_expr_0_1(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT?
	private static boolean is_expr_0_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"is_expr_0_1"))
		{
			return false;
		}
		SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_NOT);
		return true;
	}

	// EXA_NOT? EXA_LIKE
	private static boolean like_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"like_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// NOT is consumed if present; if LIKE does not follow, the section rolls the NOT back so
		// the REGEXP_LIKE and IN branches can use it.
		boolean result_ = like_expr_0_0(builder_,level_ + 1);
		result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_LIKE);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT?
	private static boolean like_expr_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"like_expr_0_0"))
		{
			return false;
		}
		SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_NOT);
		return true;
	}

	// like_expr_1_0?
	private static boolean like_expr_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"like_expr_1"))
		{
			return false;
		}
		// Escape clause is optional; its result is ignored.
		like_expr_1_0(builder_,level_ + 1);
		return true;
	}

	// like_expr_1_0_0 | odbc_escape
	private static boolean like_expr_1_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"like_expr_1_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// ESCAPE followed by any expression at priority -1, or a block starting with '{' as
		// odbc_escape reads it.
		boolean result_ = like_expr_1_0_0(builder_,level_ + 1);
		if(!result_)
		{
			result_ = odbc_escape(builder_,level_ + 1);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_ESCAPE root_expr
	private static boolean like_expr_1_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"like_expr_1_0_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_,EXA_ESCAPE);
		result_ = result_ && root_expr(builder_,level_ + 1,- 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT? EXA_REGEXP_LIKE
	private static boolean regexp_like_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"regexp_like_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Same optional NOT handling as like_expr_0; a NOT without REGEXP_LIKE is rolled back.
		boolean result_ = regexp_like_expr_0_0(builder_,level_ + 1);
		result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_REGEXP_LIKE);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_NOT?
	private static boolean regexp_like_expr_0_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"regexp_like_expr_0_0"))
		{
			return false;
		}
		SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_NOT);
		return true;
	}

	// in_op in_expr_0_1
	private static boolean in_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"in_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// The operator and its right side are parsed together, so root_expr_0 does no recursion
		// for IN.
		boolean result_ = in_op(builder_,level_ + 1);
		result_ = result_ && in_expr_0_1(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// parenthesized_values_expr | custom reference expression
	private static boolean in_expr_0_1(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"in_expr_0_1"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Parenthesized content is tried first; otherwise parseCustomReferenceExpression supplies
		// the right side.
		boolean result_ = parenthesized_values_expr(builder_,level_ + 1);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.parseCustomReferenceExpression(builder_,level_ + 1);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_OP_MINUS | EXA_OP_PLUS
	private static boolean add_sub_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"add_sub_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		// Infix use only; the same tokens as leading signs are handled by unary_expr, which
		// root_expr tries among its prefix forms.
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_MINUS);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_PLUS);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	// EXA_OP_MUL | EXA_OP_DIV
	private static boolean mul_div_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"mul_div_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_MUL);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_DIV);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//(EXA_OP_PLUS | EXA_OP_MINUS) root_expr
	public static boolean unary_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_OP_PLUS,EXA_OP_MINUS))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,null);
		boolean result_ = unary_expr_0(builder_,level_ + 1);
		boolean pinned_ = result_;
		// Operand at priority 7, so '-a * b' reads only a and the caller's loop builds (-a) * b.
		// The interval qualifier (10) and || (12) still bind inside the sign. The pin after the
		// sign keeps a missing operand inside the UNARY_EXPRESSION node.
		result_ = pinned_ && root_expr(builder_,level_,7);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_UNARY_EXPRESSION,result_,pinned_,null);
		return result_ || pinned_;
	}

	// EXA_OP_PLUS | EXA_OP_MINUS
	private static boolean unary_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_PLUS);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_OP_MINUS);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//EXA_CASE case_expr_body EXA_END
	public static boolean case_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"case_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_CASE))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_CASE_EXPRESSION,"<expression>");
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_CASE);
		boolean pinned_ = result_;
		result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,case_expr_body(builder_,level_ + 1));
		// Pinned on CASE. END is matched even when the body failed, because result_ comes last in
		// the && chain. report_error_ has already logged the body error, and the CASE_EXPRESSION
		// node closes at END.
		result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_END) && result_;
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,null);
		return result_ || pinned_;
	}

	//EXA_INTERVAL unary_interval_literal_expr_tail
	public static boolean unary_interval_literal_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_interval_literal_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_INTERVAL))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_INTERVAL_LITERAL,"<expression>");
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_INTERVAL);
		// Not pinned: if the tail after INTERVAL fails, INTERVAL is rolled back and root_expr goes
		// on to its remaining prefix forms. On success the outer INTERVAL_LITERAL node holds the
		// keyword and the inner node built by the tail.
		result_ = result_ && unary_interval_literal_expr_tail(builder_,level_ + 1);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,false,null);
		return result_;
	}

	//(EXA_PRIOR | EXA_CONNECT_BY_ROOT) root_expr
	public static boolean unary_operator_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_operator_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_CONNECT_BY_ROOT,EXA_PRIOR))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,null);
		boolean result_ = unary_operator_expr_0(builder_,level_ + 1);
		boolean pinned_ = result_;
		// Operand at priority 11, so only || (12) binds inside. 'PRIOR a || b' gives PRIOR (a ||
		// b), while 'PRIOR a = b' gives (PRIOR a) = b.
		result_ = pinned_ && root_expr(builder_,level_,11);
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,EXA_UNARY_EXPRESSION,result_,pinned_,null);
		return result_ || pinned_;
	}

	// EXA_PRIOR | EXA_CONNECT_BY_ROOT
	private static boolean unary_operator_expr_0(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"unary_operator_expr_0"))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_PRIOR);
		if(!result_)
		{
			result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_CONNECT_BY_ROOT);
		}
		SqlGeneratedParserUtil.exit_section_(builder_,marker_,null,result_);
		return result_;
	}

	//'(' <<p_item <<parseParenContentQorV>>>> ')'
	public static boolean parenthesized_values_expr(PsiBuilder builder_,int level_)
	{
		if(!SqlGeneratedParserUtil.recursion_guard_(builder_,level_,"parenthesized_values_expr"))
		{
			return false;
		}
		if(!SqlGeneratedParserUtil.nextTokenIsSmart(builder_,EXA_LEFT_PAREN))
		{
			return false;
		}
		PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_,level_,_NONE_,EXA_PARENTHESIZED_EXPRESSION,"<expression>");
		boolean result_ = SqlGeneratedParserUtil.consumeTokenSmart(builder_,EXA_LEFT_PAREN);
		boolean pinned_ = result_;
		result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_,ExasolGeneratedParser.p_item(builder_,level_ + 1,parenthesized_values_expr_1_0_parser_));
		// Pinned on '('. The content goes through p_item with parseParenContentQorV. The closing
		// parenthesis is still consumed when the content failed, because result_ comes last in the
		// && chain.
		result_ = pinned_ && SqlGeneratedParserUtil.consumeToken(builder_,EXA_RIGHT_PAREN) && result_;
		SqlGeneratedParserUtil.exit_section_(builder_,level_,marker_,result_,pinned_,null);
		return result_ || pinned_;
	}

	/**
	 * Parser objects wrapping rule methods so they can be passed as recovery or element callbacks;
	 * each adds one to the level it receives.
	 */
	static final GeneratedParserUtilBase.Parser case_clause_recover_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder builder,int level)
		{
			return case_clause_recover(builder,level + 1);
		}
	};
	/**
	 * Content callback handed to p_item by parenthesized_values_expr.
	 */
	static final GeneratedParserUtilBase.Parser parenthesized_values_expr_1_0_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder builder,int level)
		{
			return SqlGeneratedParserUtil.parseParenContentQorV(builder,level + 1);
		}
	};
	/**
	 * Separator and element callbacks handed to parseListAsTree by row_element_list.
	 */
	static final GeneratedParserUtilBase.Parser row_element_list_separator_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder builder,int level)
		{
			return row_element_list_separator(builder,level + 1);
		}
	};
	static final GeneratedParserUtilBase.Parser row_element_parser_ = new GeneratedParserUtilBase.Parser()
	{
		public boolean parse(PsiBuilder builder,int level)
		{
			return row_element(builder,level + 1);
		}
	};
}
