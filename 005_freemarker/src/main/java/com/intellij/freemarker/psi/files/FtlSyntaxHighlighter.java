/*
 * Maps FreeMarker lexer token types to editor colour keys. Each key is created under its own name
 * with a fallback to a standard language colour or a JSP colour, so colour schemes can style
 * template tokens separately or inherit the default. A static table, built once when the class
 * loads, links token types to keys. Highlighting runs the FreeMarker lexer and looks up each token
 * in that table. Tokens absent from the table get no attributes.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.lexer.FtlLexer;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.JspHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FtlSyntaxHighlighter extends SyntaxHighlighterBase {

    /**
     * Each key's external name equals its constant name; the second argument is the colour used
     * when a scheme defines none for that key.
     */
    public static final TextAttributesKey FTL_DOT = TextAttributesKey.createTextAttributesKey(
            "FTL_DOT", DefaultLanguageHighlighterColors.DOT);
    public static final TextAttributesKey FTL_PARENTHESES = TextAttributesKey.createTextAttributesKey(
            "FTL_PARENTHESES", DefaultLanguageHighlighterColors.PARENTHESES);
    public static final TextAttributesKey FTL_BRACKETS = TextAttributesKey.createTextAttributesKey(
            "FTL_BRACKETS", DefaultLanguageHighlighterColors.BRACKETS);
    public static final TextAttributesKey FTL_BRACES = TextAttributesKey.createTextAttributesKey(
            "FTL_BRACES", DefaultLanguageHighlighterColors.BRACES);
    public static final TextAttributesKey FTL_OPERATION_SIGN = TextAttributesKey.createTextAttributesKey(
            "FTL_OPERATION_SIGN", DefaultLanguageHighlighterColors.OPERATION_SIGN);
    public static final TextAttributesKey FTL_STRING = TextAttributesKey.createTextAttributesKey(
            "FTL_STRING", DefaultLanguageHighlighterColors.STRING);
    public static final TextAttributesKey FTL_ESCAPE = TextAttributesKey.createTextAttributesKey(
            "FTL_ESCAPE", DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
    public static final TextAttributesKey FTL_NUMBER = TextAttributesKey.createTextAttributesKey(
            "FTL_NUMBER", DefaultLanguageHighlighterColors.NUMBER);
    public static final TextAttributesKey FTL_KEYWORD = TextAttributesKey.createTextAttributesKey(
            "FTL_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
    public static final TextAttributesKey FTL_COMMA = TextAttributesKey.createTextAttributesKey(
            "FTL_COMMA", DefaultLanguageHighlighterColors.COMMA);
    public static final TextAttributesKey FTL_SEMICOLON = TextAttributesKey.createTextAttributesKey(
            "FTL_SEMICOLON", DefaultLanguageHighlighterColors.SEMICOLON);
    /**
     * Directive, reference and comment keys fall back to JSP colours instead of the generic
     * language defaults.
     */
    public static final TextAttributesKey FTL_DIRECTIVE = TextAttributesKey.createTextAttributesKey(
            "FTL_DIRECTIVE", JspHighlighterColors.JSP_ACTION_AND_DIRECTIVE_NAME);
    public static final TextAttributesKey FTL_REFERENCE = TextAttributesKey.createTextAttributesKey(
            "FTL_REFERENCE", JspHighlighterColors.JSP_ATTRIBUTE_NAME);
    public static final TextAttributesKey FTL_COMMENT = TextAttributesKey.createTextAttributesKey(
            "FTL_COMMENT", JspHighlighterColors.JSP_COMMENT);

    /**
     * Written only in the static block and read afterwards. fillMap puts each token type, so a
     * type listed in two calls keeps the key from the later call.
     */
    private static final Map<IElementType, TextAttributesKey> ourMap;

    static {
        ourMap = new THashMap<>();

        fillMap(ourMap, FTL_DOT, FtlElementTypes.DOT);

        fillMap(ourMap, FTL_PARENTHESES, FtlElementTypes.LEFT_PAREN, FtlElementTypes.RIGHT_PAREN);
        fillMap(ourMap, FTL_BRACES, FtlElementTypes.LEFT_BRACE, FtlElementTypes.RIGHT_BRACE);
        fillMap(ourMap, FTL_BRACKETS, FtlElementTypes.LEFT_BRACKET, FtlElementTypes.RIGHT_BRACKET);
        // Every token type in the operations set takes the operator colour.
        fillMap(ourMap, FTL_OPERATION_SIGN, FtlElementTypes.OPERATIONS.getTypes());

        // Identifiers take the reference colour.
        fillMap(ourMap, FTL_REFERENCE, FtlElementTypes.IDENTIFIER);
        fillMap(ourMap, FTL_STRING, FtlElementTypes.STRING_TEXT);
        // Quote tokens share the string colour with the string text, so a literal is coloured as
        // one piece including its delimiters.
        fillMap(ourMap, FTL_STRING, FtlElementTypes.QUOTES.getTypes());
        fillMap(ourMap, FTL_ESCAPE, FtlElementTypes.CHAR_ESCAPE);
        fillMap(ourMap, FTL_NUMBER, FtlElementTypes.NUMBER);
        // Boolean literals and the words as, in and using are coloured as keywords.
        fillMap(ourMap, FTL_KEYWORD, FtlElementTypes.BOOLEAN, FtlElementTypes.AS, FtlElementTypes.IN, FtlElementTypes.USING);

        fillMap(ourMap, FTL_COMMA, FtlElementTypes.COMMA);
        fillMap(ourMap, FTL_SEMICOLON, FtlElementTypes.SEMICOLON);

        // The question mark, double question mark and exclamation tokens take the number colour,
        // not the operator colour.
        fillMap(ourMap, FTL_NUMBER, FtlElementTypes.QUESTION, FtlElementTypes.DOUBLE_QUESTION, FtlElementTypes.EXCLAM);
        // Interpolation delimiters, directive and macro brackets, all directive name tokens and
        // the comment delimiters share the directive colour. Only the comment text and the terse
        // comment start get the comment colour.
        fillMap(ourMap, FTL_DIRECTIVE, FtlElementTypes.EL_START, FtlElementTypes.NUM_EL_START, FtlElementTypes.EL_END);
        fillMap(ourMap, FTL_DIRECTIVE, FtlElementTypes.START_DIRECTIVE_START, FtlElementTypes.START_MACRO_START,
                FtlElementTypes.END_DIRECTIVE_START, FtlElementTypes.END_MACRO_START, FtlElementTypes.DIRECTIVE_END,
                FtlElementTypes.EMPTY_DIRECTIVE_END, FtlElementTypes.EMPTY_MACRO_END);
        fillMap(ourMap, FTL_DIRECTIVE, FtlDirectiveTokenType.getAllDirectiveTokens().getTypes());
        fillMap(ourMap, FTL_DIRECTIVE, FtlElementTypes.COMMENT_START, FtlElementTypes.COMMENT_END);
        fillMap(ourMap, FTL_COMMENT, FtlElementTypes.COMMENT_TEXT, FtlElementTypes.TERSE_COMMENT_START);
    }

    @NotNull
    public Lexer getHighlightingLexer() {
        // A new lexer on each call, producing the same token types that the table keys refer to.
        return FtlLexer.createLexer();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // pack turns a null lookup into an empty array, so unmapped tokens stay uncoloured; a
        // found key gives a one-element array.
        return pack(ourMap.get(tokenType));
    }
}
