/*
 * Declares the shared composite node types and punctuation token types for the common SQL dialect
 * layer, each resolved through SqlCommonElementFactory when the interface is initialized.
 * Composite types are looked up by their constant's own name and tokens by their literal text, so
 * SQL_AT is whatever type the registry holds for "@".
 */
package com.intellij.sql.dialects.common;

import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.common.SqlCommonElementFactory.composite;
import static com.intellij.sql.dialects.common.SqlCommonElementFactory.token;

public interface SqlCommonTypes {

	IElementType SQL_ANY_CALLABLE_REFERENCE = composite("SQL_ANY_CALLABLE_REFERENCE");
	IElementType SQL_BINARY_EXPRESSION = composite("SQL_BINARY_EXPRESSION");
	IElementType SQL_COLUMN_REFERENCE = composite("SQL_COLUMN_REFERENCE");
	IElementType SQL_EXPRESSION = composite("SQL_EXPRESSION");
	IElementType SQL_EXPRESSION_LIST = composite("SQL_EXPRESSION_LIST");
	IElementType SQL_FUNCTION_CALL = composite("SQL_FUNCTION_CALL");
	IElementType SQL_GENERIC_AT_REFERENCE = composite("SQL_GENERIC_AT_REFERENCE");
	IElementType SQL_PRIMARY_EXPRESSION = composite("SQL_PRIMARY_EXPRESSION");
	IElementType SQL_REFERENCE = composite("SQL_REFERENCE");

	IElementType SQL_AT = token("@");
	IElementType SQL_COLON = token(":");
	IElementType SQL_COMMA = token(",");
	IElementType SQL_LEFT_BRACKET = token("[");
	IElementType SQL_LEFT_PAREN = token("(");
	IElementType SQL_PERIOD = token(".");
	IElementType SQL_RIGHT_BRACE = token("}");
	IElementType SQL_RIGHT_BRACKET = token("]");
	IElementType SQL_RIGHT_PAREN = token(")");
	IElementType SQL_SEMICOLON = token(";");
}
