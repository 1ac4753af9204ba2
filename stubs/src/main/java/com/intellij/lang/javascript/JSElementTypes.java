// Stand-in for the host platform: the node types of the JavaScript stand-in's tree.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Far fewer node types than IntelliJ's JavaScript plugin, which gives each statement kind,
 * variable and parameter a type of its own; here those share STATEMENT or get no node at all.
 */
public interface JSElementTypes {
  IFileElementType FILE = new IFileElementType("JS_FILE", JavascriptLanguage.INSTANCE);
  IFileElementType TS_FILE = new IFileElementType("TS_FILE", TypeScriptLanguage.INSTANCE);

  IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT", JavascriptLanguage.INSTANCE);
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT", JavascriptLanguage.INSTANCE);
  /** Any other statement: declarations, control flow, function declarations. */
  IElementType STATEMENT = new IElementType("STATEMENT", JavascriptLanguage.INSTANCE);
  IElementType CLASS = new IElementType("CLASS", JavascriptLanguage.INSTANCE);
  IElementType ATTRIBUTE_LIST = new IElementType("ATTRIBUTE_LIST", JavascriptLanguage.INSTANCE);
  IElementType DECORATOR = new IElementType("DECORATOR", JavascriptLanguage.INSTANCE);
  IElementType CLASS_METHOD = new IElementType("CLASS_METHOD", JavascriptLanguage.INSTANCE);
  IElementType CLASS_FIELD = new IElementType("CLASS_FIELD", JavascriptLanguage.INSTANCE);

  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType NEW_EXPRESSION = new IElementType("NEW_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType INDEXED_EXPRESSION = new IElementType("INDEXED_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST", JavascriptLanguage.INSTANCE);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType FUNCTION_EXPRESSION = new IElementType("FUNCTION_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", JavascriptLanguage.INSTANCE);
  IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType OBJECT_LITERAL_EXPRESSION = new IElementType("OBJECT_LITERAL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType PROPERTY = new IElementType("PROPERTY", JavascriptLanguage.INSTANCE);
  IElementType ARRAY_LITERAL_EXPRESSION = new IElementType("ARRAY_LITERAL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType PREFIX_EXPRESSION = new IElementType("PREFIX_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType POSTFIX_EXPRESSION = new IElementType("POSTFIX_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType CONDITIONAL_EXPRESSION = new IElementType("CONDITIONAL_EXPRESSION", JavascriptLanguage.INSTANCE);
}
