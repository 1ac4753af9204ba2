/*
 * Defines the element-type constants for a query-language syntax tree, and a factory that turns
 * parsed tree nodes into typed PSI wrapper objects. The first block of constants are composite
 * types that label interior nodes, each built as a QlCompositeElementType whose text is its own
 * constant name. The second block are token types built as QlTokenType with keyword or symbol
 * text. Factory.createElement reads a node's element type, compares it by identity against the
 * composite constants, and builds the matching Impl class around that same node. A node whose type
 * matches no branch ends in an AssertionError, never in a null result.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.psi.QlCompositeElementType;
import com.intellij.jpa.ql.psi.QlTokenType;
import com.intellij.jpa.ql.psi.impl.QlAggregateExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlAliasDefinitionImpl;
import com.intellij.jpa.ql.psi.impl.QlAndExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlArrayItemExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBetweenExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlBooleanLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlCaseExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCastExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCoalesceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlCollectionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlColumnExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlComparisonExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConcatFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorArgumentsListImpl;
import com.intellij.jpa.ql.psi.impl.QlConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDateTimeLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlDatetimeFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlDeleteStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlDerivedCollectionMemberDeclarationImpl;
import com.intellij.jpa.ql.psi.impl.QlElementExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlElseClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlExistsExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlExtractExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFromClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlFunctionCallExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlFunctionInvocationExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlGroupByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHavingClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlDatetimeTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlHqlWithClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlIdentifierImpl;
import com.intellij.jpa.ql.psi.impl.QlInExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInVariableExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIndicesExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlInputParameterImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertItemsListImpl;
import com.intellij.jpa.ql.psi.impl.QlInsertStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlIsEmptyExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlIsNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlJoinExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlKeyValueExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlLikeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlMemberOfExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlMulDivExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNewExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNotExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNullifExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlNumericLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlObjectSelectExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOperatorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlOrderByClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlParenthesizedArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlPlusMinusExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlQueryExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlReferenceExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlRowConstructorExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSelectStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlSetAssignmentImpl;
import com.intellij.jpa.ql.psi.impl.QlSetClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSimpleSelectClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlSqlExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlStringFunctionExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlStringLiteralImpl;
import com.intellij.jpa.ql.psi.impl.QlSubtypeImpl;
import com.intellij.jpa.ql.psi.impl.QlTableExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlThenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlTreatExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlTypeExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUnaryArithmeticExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUnionIntersectExceptExpressionImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlUpdateStatementImpl;
import com.intellij.jpa.ql.psi.impl.QlWhenClauseImpl;
import com.intellij.jpa.ql.psi.impl.QlWhereClauseImpl;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Fields declared in an interface are implicitly public, static and final, so each constant is
 * created once, when QlTypes is first initialized, and every reference to it yields that same
 * object. The factory below relies on this: it tests types with == rather than equals, so a type
 * is matched only by the very instance stored here, not by another object built with the same
 * text.
 */
public interface QlTypes {

  /**
   * Composite types are listed in character order of their constant names, and the text passed to
   * each constructor repeats that name exactly. The order has no effect on behaviour, but the
   * factory chain follows it, so keeping both lists in the same order makes a missing pair easy to
   * see.
   */
  IElementType QL_AGGREGATE_EXPRESSION = new QlCompositeElementType("QL_AGGREGATE_EXPRESSION");
  IElementType QL_ALIAS_DEFINITION = new QlCompositeElementType("QL_ALIAS_DEFINITION");
  IElementType QL_AND_EXPRESSION = new QlCompositeElementType("QL_AND_EXPRESSION");
  IElementType QL_ARRAY_ITEM_EXPRESSION = new QlCompositeElementType("QL_ARRAY_ITEM_EXPRESSION");
  IElementType QL_BETWEEN_EXPRESSION = new QlCompositeElementType("QL_BETWEEN_EXPRESSION");
  IElementType QL_BOOLEAN_LITERAL = new QlCompositeElementType("QL_BOOLEAN_LITERAL");
  /**
   * The WHEN, THEN and ELSE clause types further down are separate constants with separate Impl
   * classes, so code that walks the tree can tell these pieces apart by type alone rather than by
   * inspecting their text.
   */
  IElementType QL_CASE_EXPRESSION = new QlCompositeElementType("QL_CASE_EXPRESSION");
  IElementType QL_CAST_EXPRESSION = new QlCompositeElementType("QL_CAST_EXPRESSION");
  IElementType QL_COALESCE_EXPRESSION = new QlCompositeElementType("QL_COALESCE_EXPRESSION");
  IElementType QL_COLLECTION_EXPRESSION = new QlCompositeElementType("QL_COLLECTION_EXPRESSION");
  IElementType QL_COLUMN_EXPRESSION = new QlCompositeElementType("QL_COLUMN_EXPRESSION");
  IElementType QL_COMPARISON_EXPRESSION = new QlCompositeElementType("QL_COMPARISON_EXPRESSION");
  IElementType QL_CONCAT_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_CONCAT_FUNCTION_EXPRESSION");
  IElementType QL_CONDITIONAL_EXPRESSION = new QlCompositeElementType("QL_CONDITIONAL_EXPRESSION");
  IElementType QL_CONSTRUCTOR_ARGUMENTS_LIST = new QlCompositeElementType("QL_CONSTRUCTOR_ARGUMENTS_LIST");
  IElementType QL_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_CONSTRUCTOR_EXPRESSION");
  IElementType QL_DATETIME_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_DATETIME_FUNCTION_EXPRESSION");
  IElementType QL_DATE_TIME_LITERAL = new QlCompositeElementType("QL_DATE_TIME_LITERAL");
  IElementType QL_DELETE_CLAUSE = new QlCompositeElementType("QL_DELETE_CLAUSE");
  /**
   * Statement and clause types come in pairs for delete, insert, update and select, for example
   * QL_DELETE_STATEMENT and QL_DELETE_CLAUSE. QL_STATEMENT further down is yet another distinct
   * constant, and each of these maps to a different Impl class in the factory.
   */
  IElementType QL_DELETE_STATEMENT = new QlCompositeElementType("QL_DELETE_STATEMENT");
  IElementType QL_DERIVED_COLLECTION_MEMBER_DECLARATION = new QlCompositeElementType("QL_DERIVED_COLLECTION_MEMBER_DECLARATION");
  IElementType QL_ELEMENT_EXPRESSION = new QlCompositeElementType("QL_ELEMENT_EXPRESSION");
  IElementType QL_ELSE_CLAUSE = new QlCompositeElementType("QL_ELSE_CLAUSE");
  IElementType QL_EXISTS_EXPRESSION = new QlCompositeElementType("QL_EXISTS_EXPRESSION");
  /**
   * QL_EXPRESSION is its own constant, not a parent of the more specific expression types. A node
   * labelled with it is wrapped in QlExpressionImpl, and a node labelled with a specific kind
   * never is, because types are compared by identity.
   */
  IElementType QL_EXPRESSION = new QlCompositeElementType("QL_EXPRESSION");
  IElementType QL_EXTRACT_EXPRESSION = new QlCompositeElementType("QL_EXTRACT_EXPRESSION");
  IElementType QL_FROM_CLAUSE = new QlCompositeElementType("QL_FROM_CLAUSE");
  IElementType QL_FUNCTION_CALL_EXPRESSION = new QlCompositeElementType("QL_FUNCTION_CALL_EXPRESSION");
  IElementType QL_FUNCTION_INVOCATION_EXPRESSION = new QlCompositeElementType("QL_FUNCTION_INVOCATION_EXPRESSION");
  IElementType QL_GROUP_BY_CLAUSE = new QlCompositeElementType("QL_GROUP_BY_CLAUSE");
  IElementType QL_HAVING_CLAUSE = new QlCompositeElementType("QL_HAVING_CLAUSE");
  IElementType QL_HQL_DATETIME_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_DATETIME_TYPE_EXPRESSION");
  IElementType QL_HQL_TYPE_EXPRESSION = new QlCompositeElementType("QL_HQL_TYPE_EXPRESSION");
  IElementType QL_HQL_WITH_CLAUSE = new QlCompositeElementType("QL_HQL_WITH_CLAUSE");
  IElementType QL_IDENTIFIER = new QlCompositeElementType("QL_IDENTIFIER");
  IElementType QL_INDICES_EXPRESSION = new QlCompositeElementType("QL_INDICES_EXPRESSION");
  IElementType QL_INPUT_PARAMETER = new QlCompositeElementType("QL_INPUT_PARAMETER");
  /**
   * Character-order sorting places QL_IN_EXPRESSION after the QL_INSERT_ constants. The underscore
   * after IN has a higher character code than the S of INSERT, so every QL_INS name comes first.
   */
  IElementType QL_INSERT_CLAUSE = new QlCompositeElementType("QL_INSERT_CLAUSE");
  IElementType QL_INSERT_ITEMS_LIST = new QlCompositeElementType("QL_INSERT_ITEMS_LIST");
  IElementType QL_INSERT_STATEMENT = new QlCompositeElementType("QL_INSERT_STATEMENT");
  IElementType QL_IN_EXPRESSION = new QlCompositeElementType("QL_IN_EXPRESSION");
  IElementType QL_IN_VARIABLE_EXPRESSION = new QlCompositeElementType("QL_IN_VARIABLE_EXPRESSION");
  IElementType QL_IS_EMPTY_EXPRESSION = new QlCompositeElementType("QL_IS_EMPTY_EXPRESSION");
  IElementType QL_IS_NULL_EXPRESSION = new QlCompositeElementType("QL_IS_NULL_EXPRESSION");
  IElementType QL_JOIN_EXPRESSION = new QlCompositeElementType("QL_JOIN_EXPRESSION");
  IElementType QL_KEY_VALUE_EXPRESSION = new QlCompositeElementType("QL_KEY_VALUE_EXPRESSION");
  IElementType QL_LIKE_EXPRESSION = new QlCompositeElementType("QL_LIKE_EXPRESSION");
  IElementType QL_MEMBER_OF_EXPRESSION = new QlCompositeElementType("QL_MEMBER_OF_EXPRESSION");
  IElementType QL_MUL_DIV_EXPRESSION = new QlCompositeElementType("QL_MUL_DIV_EXPRESSION");
  IElementType QL_NEW_EXPRESSION = new QlCompositeElementType("QL_NEW_EXPRESSION");
  IElementType QL_NOT_EXPRESSION = new QlCompositeElementType("QL_NOT_EXPRESSION");
  IElementType QL_NULLIF_EXPRESSION = new QlCompositeElementType("QL_NULLIF_EXPRESSION");
  IElementType QL_NULL_EXPRESSION = new QlCompositeElementType("QL_NULL_EXPRESSION");
  IElementType QL_NUMERIC_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_NUMERIC_FUNCTION_EXPRESSION");
  IElementType QL_NUMERIC_LITERAL = new QlCompositeElementType("QL_NUMERIC_LITERAL");
  IElementType QL_OBJECT_SELECT_EXPRESSION = new QlCompositeElementType("QL_OBJECT_SELECT_EXPRESSION");
  IElementType QL_OPERATOR_EXPRESSION = new QlCompositeElementType("QL_OPERATOR_EXPRESSION");
  /**
   * QL_ORDER_BY_CLAUSE precedes QL_OR_EXPRESSION because D sorts before the underscore that
   * follows OR.
   */
  IElementType QL_ORDER_BY_CLAUSE = new QlCompositeElementType("QL_ORDER_BY_CLAUSE");
  IElementType QL_OR_EXPRESSION = new QlCompositeElementType("QL_OR_EXPRESSION");
  IElementType QL_PARENTHESIZED_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_PARENTHESIZED_ARITHMETIC_EXPRESSION");
  IElementType QL_PLUS_MINUS_EXPRESSION = new QlCompositeElementType("QL_PLUS_MINUS_EXPRESSION");
  IElementType QL_QUERY_EXPRESSION = new QlCompositeElementType("QL_QUERY_EXPRESSION");
  IElementType QL_REFERENCE_EXPRESSION = new QlCompositeElementType("QL_REFERENCE_EXPRESSION");
  IElementType QL_ROW_CONSTRUCTOR_EXPRESSION = new QlCompositeElementType("QL_ROW_CONSTRUCTOR_EXPRESSION");
  IElementType QL_SELECT_CLAUSE = new QlCompositeElementType("QL_SELECT_CLAUSE");
  IElementType QL_SELECT_STATEMENT = new QlCompositeElementType("QL_SELECT_STATEMENT");
  IElementType QL_SET_ASSIGNMENT = new QlCompositeElementType("QL_SET_ASSIGNMENT");
  IElementType QL_SET_CLAUSE = new QlCompositeElementType("QL_SET_CLAUSE");
  IElementType QL_SIMPLE_SELECT_CLAUSE = new QlCompositeElementType("QL_SIMPLE_SELECT_CLAUSE");
  IElementType QL_SQL_EXPRESSION = new QlCompositeElementType("QL_SQL_EXPRESSION");
  /**
   * QL_STATEMENT is matched by exact identity like every other type. A node labelled with one of
   * the specific statement types is never wrapped as QlStatementImpl.
   */
  IElementType QL_STATEMENT = new QlCompositeElementType("QL_STATEMENT");
  IElementType QL_STRING_FUNCTION_EXPRESSION = new QlCompositeElementType("QL_STRING_FUNCTION_EXPRESSION");
  IElementType QL_STRING_LITERAL = new QlCompositeElementType("QL_STRING_LITERAL");
  IElementType QL_SUBTYPE = new QlCompositeElementType("QL_SUBTYPE");
  IElementType QL_TABLE_EXPRESSION = new QlCompositeElementType("QL_TABLE_EXPRESSION");
  IElementType QL_THEN_CLAUSE = new QlCompositeElementType("QL_THEN_CLAUSE");
  IElementType QL_TREAT_EXPRESSION = new QlCompositeElementType("QL_TREAT_EXPRESSION");
  IElementType QL_TYPE_EXPRESSION = new QlCompositeElementType("QL_TYPE_EXPRESSION");
  IElementType QL_UNARY_ARITHMETIC_EXPRESSION = new QlCompositeElementType("QL_UNARY_ARITHMETIC_EXPRESSION");
  IElementType QL_UNION_INTERSECT_EXCEPT_EXPRESSION = new QlCompositeElementType("QL_UNION_INTERSECT_EXCEPT_EXPRESSION");
  IElementType QL_UPDATE_CLAUSE = new QlCompositeElementType("QL_UPDATE_CLAUSE");
  IElementType QL_UPDATE_STATEMENT = new QlCompositeElementType("QL_UPDATE_STATEMENT");
  IElementType QL_WHEN_CLAUSE = new QlCompositeElementType("QL_WHEN_CLAUSE");
  IElementType QL_WHERE_CLAUSE = new QlCompositeElementType("QL_WHERE_CLAUSE");

  /**
   * Token types label leaf tokens. Keywords are constructed with their uppercase keyword text,
   * punctuation and operators with the symbol itself, and two literal categories with lowercase
   * words. The factory has no branch for any of them, so passing a token-typed node to
   * createElement ends in its AssertionError.
   */
  IElementType QL_ABS = new QlTokenType("ABS");
  IElementType QL_ALL = new QlTokenType("ALL");
  IElementType QL_AND = new QlTokenType("AND");
  IElementType QL_ANY = new QlTokenType("ANY");
  IElementType QL_AS = new QlTokenType("AS");
  IElementType QL_ASC = new QlTokenType("ASC");
  IElementType QL_AVG = new QlTokenType("AVG");
  IElementType QL_BETWEEN = new QlTokenType("BETWEEN");
  IElementType QL_BOTH = new QlTokenType("BOTH");
  IElementType QL_BY = new QlTokenType("BY");
  IElementType QL_CASE = new QlTokenType("CASE");
  IElementType QL_CAST = new QlTokenType("CAST");
  IElementType QL_CLASS = new QlTokenType("CLASS");
  IElementType QL_COALESCE = new QlTokenType("COALESCE");
  /**
   * Punctuation constants are sorted by constant name, not by symbol. That is why QL_COLON and
   * QL_COMMA sit among the keywords that begin with C, and QL_DOLLAR and QL_DOT among those that
   * begin with D.
   */
  IElementType QL_COLON = new QlTokenType(":");
  IElementType QL_COLUMN = new QlTokenType("COLUMN");
  IElementType QL_COMMA = new QlTokenType(",");
  IElementType QL_CONCAT = new QlTokenType("CONCAT");
  IElementType QL_COUNT = new QlTokenType("COUNT");
  IElementType QL_CURRENT_DATE = new QlTokenType("CURRENT_DATE");
  IElementType QL_CURRENT_TIME = new QlTokenType("CURRENT_TIME");
  IElementType QL_CURRENT_TIMESTAMP = new QlTokenType("CURRENT_TIMESTAMP");
  IElementType QL_DELETE = new QlTokenType("DELETE");
  IElementType QL_DESC = new QlTokenType("DESC");
  IElementType QL_DISTINCT = new QlTokenType("DISTINCT");
  IElementType QL_DOLLAR = new QlTokenType("$");
  IElementType QL_DOT = new QlTokenType(".");
  IElementType QL_ELEMENTS = new QlTokenType("ELEMENTS");
  IElementType QL_ELSE = new QlTokenType("ELSE");
  /**
   * This text is not a single fixed spelling: it holds a literal '..' between the braces. It
   * labels a kind of token, much as the lowercase 'number' and 'string' texts further down do.
   */
  IElementType QL_EL_PARAMETER = new QlTokenType("#{..}");
  IElementType QL_EMPTY = new QlTokenType("EMPTY");
  IElementType QL_END = new QlTokenType("END");
  IElementType QL_ENTRY = new QlTokenType("ENTRY");
  IElementType QL_ESCAPE = new QlTokenType("ESCAPE");
  IElementType QL_EXCEPT = new QlTokenType("EXCEPT");
  IElementType QL_EXISTS = new QlTokenType("EXISTS");
  IElementType QL_EXTRACT = new QlTokenType("EXTRACT");
  IElementType QL_FALSE = new QlTokenType("FALSE");
  IElementType QL_FETCH = new QlTokenType("FETCH");
  IElementType QL_FIRST = new QlTokenType("FIRST");
  IElementType QL_FROM = new QlTokenType("FROM");
  IElementType QL_FULL = new QlTokenType("FULL");
  IElementType QL_FUNC = new QlTokenType("FUNC");
  IElementType QL_FUNCTION = new QlTokenType("FUNCTION");
  IElementType QL_GROUP = new QlTokenType("GROUP");
  IElementType QL_HAVING = new QlTokenType("HAVING");
  IElementType QL_IN = new QlTokenType("IN");
  IElementType QL_INDEX = new QlTokenType("INDEX");
  IElementType QL_INDICES = new QlTokenType("INDICES");
  IElementType QL_INNER = new QlTokenType("INNER");
  IElementType QL_INSERT = new QlTokenType("INSERT");
  IElementType QL_INTERSECT = new QlTokenType("INTERSECT");
  IElementType QL_INTO = new QlTokenType("INTO");
  IElementType QL_IS = new QlTokenType("IS");
  IElementType QL_JOIN = new QlTokenType("JOIN");
  IElementType QL_KEY = new QlTokenType("KEY");
  IElementType QL_LEADING = new QlTokenType("LEADING");
  IElementType QL_LEFT = new QlTokenType("LEFT");
  /**
   * Braces, brackets and parentheses each have separate left and right constants. The right-hand
   * ones appear under R further down, so an opening and a closing symbol never share a type.
   */
  IElementType QL_LEFT_BRACE = new QlTokenType("{");
  IElementType QL_LEFT_BRACKET = new QlTokenType("[");
  IElementType QL_LEFT_PAREN = new QlTokenType("(");
  IElementType QL_LENGTH = new QlTokenType("LENGTH");
  IElementType QL_LIKE = new QlTokenType("LIKE");
  IElementType QL_LIST = new QlTokenType("LIST");
  IElementType QL_LOCATE = new QlTokenType("LOCATE");
  IElementType QL_LOWER = new QlTokenType("LOWER");
  IElementType QL_MAP = new QlTokenType("MAP");
  IElementType QL_MAX = new QlTokenType("MAX");
  /**
   * MAXELEMENT, MAXINDEX, MINELEMENT and MININDEX are each a token type of their own. They are
   * separate objects from QL_MAX, QL_MIN, QL_ELEMENTS, QL_INDEX and QL_INDICES, and a type check
   * against one never matches another.
   */
  IElementType QL_MAXELEMENT = new QlTokenType("MAXELEMENT");
  IElementType QL_MAXINDEX = new QlTokenType("MAXINDEX");
  IElementType QL_MEMBER = new QlTokenType("MEMBER");
  IElementType QL_MIN = new QlTokenType("MIN");
  IElementType QL_MINELEMENT = new QlTokenType("MINELEMENT");
  IElementType QL_MININDEX = new QlTokenType("MININDEX");
  IElementType QL_MOD = new QlTokenType("MOD");
  IElementType QL_NEW = new QlTokenType("NEW");
  IElementType QL_NO = new QlTokenType("NO");
  IElementType QL_NOT = new QlTokenType("NOT");
  IElementType QL_NULL = new QlTokenType("NULL");
  IElementType QL_NULLIF = new QlTokenType("NULLIF");
  IElementType QL_NULLS = new QlTokenType("NULLS");
  /**
   * Literal categories use lowercase text, 'number' here and 'string' for QL_STRING. This sets
   * them apart from keyword tokens, whose text is the uppercase keyword itself.
   */
  IElementType QL_NUMBER = new QlTokenType("number");
  IElementType QL_OBJECT = new QlTokenType("OBJECT");
  IElementType QL_OF = new QlTokenType("OF");
  IElementType QL_ON = new QlTokenType("ON");
  IElementType QL_OPERATOR = new QlTokenType("OPERATOR");
  /**
   * Operator tokens share the QL_OP_ prefix and are sorted by the rest of the name. So '||' as
   * QL_OP_CONCAT comes first and '+' as QL_OP_PLUS last, whatever the symbols' own order.
   */
  IElementType QL_OP_CONCAT = new QlTokenType("||");
  IElementType QL_OP_DIV = new QlTokenType("/");
  IElementType QL_OP_EQ = new QlTokenType("=");
  IElementType QL_OP_GE = new QlTokenType(">=");
  IElementType QL_OP_GT = new QlTokenType(">");
  /**
   * Inequality has two token types: '!=' here and '<>' as QL_OP_NE below. They are distinct
   * objects, so a check against only one of them does not match a token of the other spelling.
   */
  IElementType QL_OP_HQL_NE = new QlTokenType("!=");
  IElementType QL_OP_LE = new QlTokenType("<=");
  IElementType QL_OP_LT = new QlTokenType("<");
  IElementType QL_OP_MINUS = new QlTokenType("-");
  IElementType QL_OP_MUL = new QlTokenType("*");
  IElementType QL_OP_NE = new QlTokenType("<>");
  IElementType QL_OP_PLUS = new QlTokenType("+");
  IElementType QL_OR = new QlTokenType("OR");
  IElementType QL_ORDER = new QlTokenType("ORDER");
  IElementType QL_OUTER = new QlTokenType("OUTER");
  IElementType QL_PERCENT = new QlTokenType("%");
  IElementType QL_PROPERTIES = new QlTokenType("PROPERTIES");
  IElementType QL_QUEST = new QlTokenType("?");
  IElementType QL_RIGHT = new QlTokenType("RIGHT");
  IElementType QL_RIGHT_BRACE = new QlTokenType("}");
  IElementType QL_RIGHT_BRACKET = new QlTokenType("]");
  IElementType QL_RIGHT_PAREN = new QlTokenType(")");
  IElementType QL_SELECT = new QlTokenType("SELECT");
  IElementType QL_SEMICOLON = new QlTokenType(";");
  IElementType QL_SET = new QlTokenType("SET");
  IElementType QL_SIZE = new QlTokenType("SIZE");
  IElementType QL_SOME = new QlTokenType("SOME");
  IElementType QL_SQL = new QlTokenType("SQL");
  IElementType QL_SQRT = new QlTokenType("SQRT");
  IElementType QL_STRING = new QlTokenType("string");
  IElementType QL_SUBSTRING = new QlTokenType("SUBSTRING");
  IElementType QL_SUM = new QlTokenType("SUM");
  IElementType QL_TABLE = new QlTokenType("TABLE");
  IElementType QL_THEN = new QlTokenType("THEN");
  IElementType QL_TRAILING = new QlTokenType("TRAILING");
  IElementType QL_TREAT = new QlTokenType("TREAT");
  IElementType QL_TRIM = new QlTokenType("TRIM");
  IElementType QL_TRUE = new QlTokenType("TRUE");
  IElementType QL_TYPE = new QlTokenType("TYPE");
  IElementType QL_UNION = new QlTokenType("UNION");
  IElementType QL_UPDATE = new QlTokenType("UPDATE");
  IElementType QL_UPPER = new QlTokenType("UPPER");
  IElementType QL_VALUE = new QlTokenType("VALUE");
  IElementType QL_VERSIONED = new QlTokenType("VERSIONED");
  IElementType QL_WHEN = new QlTokenType("WHEN");
  IElementType QL_WHERE = new QlTokenType("WHERE");
  IElementType QL_WITH = new QlTokenType("WITH");
  IElementType QL_YES = new QlTokenType("YES");

  /**
   * A class nested in an interface is implicitly public and static, so callers reach createElement
   * as QlTypes.Factory.createElement without any instance. The class keeps no state, and each call
   * builds a new wrapper object.
   */
  class Factory {
    /**
     * Maps a composite node to its PSI implementation by walking an if/else chain in the same
     * order as the constants above, returning at the first identity match. Each Impl receives the
     * node itself, so the returned element and the node stand for the same tree position. A new
     * composite type needs both a constant above and a branch here. A constant without a branch
     * still compiles, but any node carrying it reaches the throw at the end.
     */
    public static PsiElement createElement(ASTNode node) {
      // The type is read once into a local, so every branch compares against the same value
      // without calling getElementType again. A null node fails here with a NullPointerException
      // before any branch is tried.
      IElementType type = node.getElementType();
      // Worked case: a node typed QL_AGGREGATE_EXPRESSION matches on this first comparison and
      // gets a QlAggregateExpressionImpl at once. No later comparison is evaluated, because each
      // branch returns.
      if (type == QL_AGGREGATE_EXPRESSION) {
        return new QlAggregateExpressionImpl(node);
      }
      else if (type == QL_ALIAS_DEFINITION) {
        return new QlAliasDefinitionImpl(node);
      }
      else if (type == QL_AND_EXPRESSION) {
        return new QlAndExpressionImpl(node);
      }
      else if (type == QL_ARRAY_ITEM_EXPRESSION) {
        return new QlArrayItemExpressionImpl(node);
      }
      else if (type == QL_BETWEEN_EXPRESSION) {
        return new QlBetweenExpressionImpl(node);
      }
      else if (type == QL_BOOLEAN_LITERAL) {
        return new QlBooleanLiteralImpl(node);
      }
      else if (type == QL_CASE_EXPRESSION) {
        return new QlCaseExpressionImpl(node);
      }
      else if (type == QL_CAST_EXPRESSION) {
        return new QlCastExpressionImpl(node);
      }
      else if (type == QL_COALESCE_EXPRESSION) {
        return new QlCoalesceExpressionImpl(node);
      }
      else if (type == QL_COLLECTION_EXPRESSION) {
        return new QlCollectionExpressionImpl(node);
      }
      else if (type == QL_COLUMN_EXPRESSION) {
        return new QlColumnExpressionImpl(node);
      }
      else if (type == QL_COMPARISON_EXPRESSION) {
        return new QlComparisonExpressionImpl(node);
      }
      else if (type == QL_CONCAT_FUNCTION_EXPRESSION) {
        return new QlConcatFunctionExpressionImpl(node);
      }
      else if (type == QL_CONSTRUCTOR_ARGUMENTS_LIST) {
        // QL_CONSTRUCTOR_ARGUMENTS_LIST is tested just before QL_CONSTRUCTOR_EXPRESSION only
        // because ARGUMENTS sorts before EXPRESSION. Swapping the branches would change no result,
        // since each node's type equals at most one constant.
        return new QlConstructorArgumentsListImpl(node);
      }
      else if (type == QL_CONSTRUCTOR_EXPRESSION) {
        return new QlConstructorExpressionImpl(node);
      }
      else if (type == QL_DATETIME_FUNCTION_EXPRESSION) {
        // QL_DATETIME_FUNCTION_EXPRESSION is tested before QL_DATE_TIME_LITERAL because, after
        // DATE, the letter T sorts before the underscore. The two are unrelated constants despite
        // the similar spelling.
        return new QlDatetimeFunctionExpressionImpl(node);
      }
      else if (type == QL_DATE_TIME_LITERAL) {
        return new QlDateTimeLiteralImpl(node);
      }
      else if (type == QL_DELETE_CLAUSE) {
        return new QlDeleteClauseImpl(node);
      }
      else if (type == QL_DELETE_STATEMENT) {
        return new QlDeleteStatementImpl(node);
      }
      else if (type == QL_DERIVED_COLLECTION_MEMBER_DECLARATION) {
        return new QlDerivedCollectionMemberDeclarationImpl(node);
      }
      else if (type == QL_ELEMENT_EXPRESSION) {
        return new QlElementExpressionImpl(node);
      }
      else if (type == QL_ELSE_CLAUSE) {
        return new QlElseClauseImpl(node);
      }
      else if (type == QL_EXISTS_EXPRESSION) {
        return new QlExistsExpressionImpl(node);
      }
      else if (type == QL_EXPRESSION) {
        // Only a node whose type is exactly QL_EXPRESSION lands here. Nodes with a more specific
        // expression type fail this comparison and go on to their own branch, because == checks
        // object identity, not any kind of type hierarchy.
        return new QlExpressionImpl(node);
      }
      else if (type == QL_EXTRACT_EXPRESSION) {
        return new QlExtractExpressionImpl(node);
      }
      else if (type == QL_FROM_CLAUSE) {
        return new QlFromClauseImpl(node);
      }
      else if (type == QL_FUNCTION_CALL_EXPRESSION) {
        return new QlFunctionCallExpressionImpl(node);
      }
      else if (type == QL_FUNCTION_INVOCATION_EXPRESSION) {
        return new QlFunctionInvocationExpressionImpl(node);
      }
      else if (type == QL_GROUP_BY_CLAUSE) {
        return new QlGroupByClauseImpl(node);
      }
      else if (type == QL_HAVING_CLAUSE) {
        return new QlHavingClauseImpl(node);
      }
      else if (type == QL_HQL_DATETIME_TYPE_EXPRESSION) {
        return new QlHqlDatetimeTypeExpressionImpl(node);
      }
      else if (type == QL_HQL_TYPE_EXPRESSION) {
        return new QlHqlTypeExpressionImpl(node);
      }
      else if (type == QL_HQL_WITH_CLAUSE) {
        return new QlHqlWithClauseImpl(node);
      }
      else if (type == QL_IDENTIFIER) {
        return new QlIdentifierImpl(node);
      }
      else if (type == QL_INDICES_EXPRESSION) {
        return new QlIndicesExpressionImpl(node);
      }
      else if (type == QL_INPUT_PARAMETER) {
        return new QlInputParameterImpl(node);
      }
      else if (type == QL_INSERT_CLAUSE) {
        return new QlInsertClauseImpl(node);
      }
      else if (type == QL_INSERT_ITEMS_LIST) {
        return new QlInsertItemsListImpl(node);
      }
      else if (type == QL_INSERT_STATEMENT) {
        return new QlInsertStatementImpl(node);
      }
      else if (type == QL_IN_EXPRESSION) {
        // This branch follows the QL_INSERT_ branches, matching the character order of the
        // constants. The result would be the same wherever it sat in the chain.
        return new QlInExpressionImpl(node);
      }
      else if (type == QL_IN_VARIABLE_EXPRESSION) {
        return new QlInVariableExpressionImpl(node);
      }
      else if (type == QL_IS_EMPTY_EXPRESSION) {
        return new QlIsEmptyExpressionImpl(node);
      }
      else if (type == QL_IS_NULL_EXPRESSION) {
        return new QlIsNullExpressionImpl(node);
      }
      else if (type == QL_JOIN_EXPRESSION) {
        return new QlJoinExpressionImpl(node);
      }
      else if (type == QL_KEY_VALUE_EXPRESSION) {
        return new QlKeyValueExpressionImpl(node);
      }
      else if (type == QL_LIKE_EXPRESSION) {
        return new QlLikeExpressionImpl(node);
      }
      else if (type == QL_MEMBER_OF_EXPRESSION) {
        return new QlMemberOfExpressionImpl(node);
      }
      else if (type == QL_MUL_DIV_EXPRESSION) {
        return new QlMulDivExpressionImpl(node);
      }
      else if (type == QL_NEW_EXPRESSION) {
        return new QlNewExpressionImpl(node);
      }
      else if (type == QL_NOT_EXPRESSION) {
        return new QlNotExpressionImpl(node);
      }
      else if (type == QL_NULLIF_EXPRESSION) {
        // QL_NULLIF_EXPRESSION is checked before QL_NULL_EXPRESSION to mirror the constant order.
        // Neither can shadow the other, since a node's type is one object and equals only itself.
        return new QlNullifExpressionImpl(node);
      }
      else if (type == QL_NULL_EXPRESSION) {
        return new QlNullExpressionImpl(node);
      }
      else if (type == QL_NUMERIC_FUNCTION_EXPRESSION) {
        return new QlNumericFunctionExpressionImpl(node);
      }
      else if (type == QL_NUMERIC_LITERAL) {
        return new QlNumericLiteralImpl(node);
      }
      else if (type == QL_OBJECT_SELECT_EXPRESSION) {
        return new QlObjectSelectExpressionImpl(node);
      }
      else if (type == QL_OPERATOR_EXPRESSION) {
        return new QlOperatorExpressionImpl(node);
      }
      else if (type == QL_ORDER_BY_CLAUSE) {
        // QL_ORDER_BY_CLAUSE is tested before QL_OR_EXPRESSION to match the constant list.
        // Matching is exact, so the shared OR prefix has no effect on which branch wins.
        return new QlOrderByClauseImpl(node);
      }
      else if (type == QL_OR_EXPRESSION) {
        return new QlOrExpressionImpl(node);
      }
      else if (type == QL_PARENTHESIZED_ARITHMETIC_EXPRESSION) {
        return new QlParenthesizedArithmeticExpressionImpl(node);
      }
      else if (type == QL_PLUS_MINUS_EXPRESSION) {
        return new QlPlusMinusExpressionImpl(node);
      }
      else if (type == QL_QUERY_EXPRESSION) {
        return new QlQueryExpressionImpl(node);
      }
      else if (type == QL_REFERENCE_EXPRESSION) {
        return new QlReferenceExpressionImpl(node);
      }
      else if (type == QL_ROW_CONSTRUCTOR_EXPRESSION) {
        return new QlRowConstructorExpressionImpl(node);
      }
      else if (type == QL_SELECT_CLAUSE) {
        return new QlSelectClauseImpl(node);
      }
      else if (type == QL_SELECT_STATEMENT) {
        // Select statements are wrapped as QlSelectStatementImpl, while a node typed
        // QL_SELECT_CLAUSE or QL_SIMPLE_SELECT_CLAUSE gets its own distinct class from the
        // adjacent branches.
        return new QlSelectStatementImpl(node);
      }
      else if (type == QL_SET_ASSIGNMENT) {
        return new QlSetAssignmentImpl(node);
      }
      else if (type == QL_SET_CLAUSE) {
        return new QlSetClauseImpl(node);
      }
      else if (type == QL_SIMPLE_SELECT_CLAUSE) {
        return new QlSimpleSelectClauseImpl(node);
      }
      else if (type == QL_SQL_EXPRESSION) {
        return new QlSqlExpressionImpl(node);
      }
      else if (type == QL_STATEMENT) {
        // Only a node whose type is exactly QL_STATEMENT reaches this return. Delete, insert,
        // select and update statement types have their own branches.
        return new QlStatementImpl(node);
      }
      else if (type == QL_STRING_FUNCTION_EXPRESSION) {
        return new QlStringFunctionExpressionImpl(node);
      }
      else if (type == QL_STRING_LITERAL) {
        return new QlStringLiteralImpl(node);
      }
      else if (type == QL_SUBTYPE) {
        return new QlSubtypeImpl(node);
      }
      else if (type == QL_TABLE_EXPRESSION) {
        return new QlTableExpressionImpl(node);
      }
      else if (type == QL_THEN_CLAUSE) {
        return new QlThenClauseImpl(node);
      }
      else if (type == QL_TREAT_EXPRESSION) {
        return new QlTreatExpressionImpl(node);
      }
      else if (type == QL_TYPE_EXPRESSION) {
        return new QlTypeExpressionImpl(node);
      }
      else if (type == QL_UNARY_ARITHMETIC_EXPRESSION) {
        return new QlUnaryArithmeticExpressionImpl(node);
      }
      else if (type == QL_UNION_INTERSECT_EXCEPT_EXPRESSION) {
        return new QlUnionIntersectExceptExpressionImpl(node);
      }
      else if (type == QL_UPDATE_CLAUSE) {
        return new QlUpdateClauseImpl(node);
      }
      else if (type == QL_UPDATE_STATEMENT) {
        return new QlUpdateStatementImpl(node);
      }
      else if (type == QL_WHEN_CLAUSE) {
        return new QlWhenClauseImpl(node);
      }
      else if (type == QL_WHERE_CLAUSE) {
        // QL_WHERE_CLAUSE is the last type tested. A node of this type fails every earlier
        // comparison before matching here, so lookup time grows with a type's position in the
        // chain.
        return new QlWhereClauseImpl(node);
      }
      // Reached only when no branch matched, for example for a token-typed node or a type defined
      // outside this interface. The message includes the type, so the kind of node can be
      // identified. AssertionError is an Error, not an Exception, so handlers that catch Exception
      // do not intercept it.
      throw new AssertionError("Unknown element type: " + type);
    }
  }
}
