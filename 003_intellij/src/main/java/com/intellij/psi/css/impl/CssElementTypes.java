/*
 * Declares the CSS token and node types as shared constants, grouped into plain tokens, at-rule
 * keywords, punctuation and operators, highlighting-only tokens, stub-backed nodes, lazily parsed
 * nodes and plain composite nodes, followed by TokenSets built from them. Each type is a distinct
 * object, and the code compares types by identity, as CssAttributeImpl and CssBlockImpl do with
 * ==, so callers must use these constants rather than new types with the same debug names. The
 * TokenSets at the end, such as AT_KEYWORDS, are what CssAtRuleImpl tests membership against.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.psi.TokenType;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssCustomMixin;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileElementType;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssPseudoElement;
import com.intellij.psi.css.CssPseudoPage;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssRulesetList;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.impl.stubs.CssImportStubElementType;
import com.intellij.psi.css.impl.stubs.CssMediaStubElementType;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStubElementType;
import com.intellij.psi.css.impl.stubs.CssSelectorStubElementType;
import com.intellij.psi.css.impl.stubs.CssSimpleSelectorStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssPlainStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssSimpleNamedStubElementType;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.CssBlockElementType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Token and node types of CSS. Tokens come from {@link com.intellij.psi.css.impl.lexing.CssLexer};
 * nodes are built by {@link com.intellij.psi.css.impl.parsing.CssParser2}. Nodes whose type is a
 * {@link CssStubElementType} get their PSI from the parser definition; the other composite nodes
 * are made by {@link CssTreeElementFactory}.
 */
public interface CssElementTypes {
  /**
   * Root type of a CSS file tree, built with CSSLanguage.INSTANCE.
   */
  IFileElementType CSS_FILE = new CssFileElementType(CSSLanguage.INSTANCE);

  // ---- tokens
  IElementType CSS_IDENT = new CssElementType("CSS_IDENT");
  /**
   * Each new CssElementType is tied to CSSLanguage through its constructor; its debug name is only
   * a label and plays no part in matching.
   */
  IElementType CSS_HASH = new CssElementType("CSS_HASH");
  IElementType CSS_NUMBER = new CssElementType("CSS_NUMBER");
  IElementType CSS_PERCENT = new CssElementType("CSS_PERCENT");
  IElementType CSS_STRING_TOKEN = new CssElementType("CSS_STRING_TOKEN");
  IElementType CSS_FUNCTION_TOKEN = new CssElementType("CSS_FUNCTION_TOKEN");
  IElementType CSS_URI_START = new CssElementType("CSS_URI_START");
  IElementType CSS_URL = new CssElementType("CSS_URL");
  IElementType CSS_BAD_URL = new CssElementType("CSS_BAD_URL");
  IElementType CSS_UNICODE_RANGE = new CssElementType("CSS_UNICODE_RANGE");
  IElementType CSS_COMMENT = new CssElementType("CSS_COMMENT");
  IElementType CSS_CDO = new CssElementType("CSS_CDO");
  IElementType CSS_CDC = new CssElementType("CSS_CDC");
  /**
   * An alias of the platform's shared bad-character type rather than a new CSS type, so it is not
   * tied to CSSLanguage and equals the bad-character token of any other lexer.
   */
  IElementType CSS_BAD_CHARACTER = TokenType.BAD_CHARACTER;

  /**
   * This and every *_SYM type up to CSS_VALUE_SYM belong to AT_KEYWORDS; an at-rule keyword type
   * left out of that set makes CssAtRuleImpl.getName return an empty name for its rule.
   */
  IElementType CSS_ATKEYWORD = new CssElementType("CSS_ATKEYWORD");
  IElementType CSS_IMPORT_SYM = new CssElementType("CSS_IMPORT_SYM");
  IElementType CSS_CHARSET_SYM = new CssElementType("CSS_CHARSET_SYM");
  IElementType CSS_NAMESPACE_SYM = new CssElementType("CSS_NAMESPACE_SYM");
  IElementType CSS_MEDIA_SYM = new CssElementType("CSS_MEDIA_SYM");
  IElementType CSS_PAGE_SYM = new CssElementType("CSS_PAGE_SYM");
  IElementType CSS_FONTFACE_SYM = new CssElementType("CSS_FONTFACE_SYM");
  IElementType CSS_KEYFRAMES_SYM = new CssElementType("CSS_KEYFRAMES_SYM");
  IElementType CSS_SUPPORTS_SYM = new CssElementType("CSS_SUPPORTS_SYM");
  IElementType CSS_VIEWPORT_SYM = new CssElementType("CSS_VIEWPORT_SYM");
  IElementType CSS_DOCUMENT_SYM = new CssElementType("CSS_DOCUMENT_SYM");
  IElementType CSS_REGION_SYM = new CssElementType("CSS_REGION_SYM");
  IElementType CSS_SCOPE_SYM = new CssElementType("CSS_SCOPE_SYM");
  IElementType CSS_COUNTER_STYLE_SYM = new CssElementType("CSS_COUNTER_STYLE_SYM");
  IElementType CSS_PAGE_MARGIN_SYM = new CssElementType("CSS_PAGE_MARGIN_SYM");
  IElementType CSS_APPLY_SYM = new CssElementType("CSS_APPLY_SYM");
  IElementType CSS_VALUE_SYM = new CssElementType("CSS_VALUE_SYM");
  /**
   * CssDeclarationImpl.isImportant only checks for a direct child of this type; it is not in
   * AT_KEYWORDS despite its place after the keywords.
   */
  IElementType CSS_IMPORTANT = new CssElementType("CSS_IMPORTANT");

  /**
   * CssDeclarationImpl.getTrimmedValueTextRange anchors an empty value range at the end of this
   * token.
   */
  IElementType CSS_COLON = new CssElementType("CSS_COLON");
  /**
   * CssBlockImpl looks for this type after a declaration, skipping whitespace, to reuse or delete
   * the separator.
   */
  IElementType CSS_SEMICOLON = new CssElementType("CSS_SEMICOLON");
  IElementType CSS_COMMA = new CssElementType("CSS_COMMA");
  /**
   * CssBlockImpl.getLBrace returns the first direct child of this type.
   */
  IElementType CSS_LBRACE = new CssElementType("CSS_LBRACE");
  IElementType CSS_RBRACE = new CssElementType("CSS_RBRACE");
  IElementType CSS_LPAREN = new CssElementType("CSS_LPAREN");
  IElementType CSS_RPAREN = new CssElementType("CSS_RPAREN");
  IElementType CSS_LBRACKET = new CssElementType("CSS_LBRACKET");
  IElementType CSS_RBRACKET = new CssElementType("CSS_RBRACKET");
  /**
   * A token of this type, or of CSS_ASTERISK, right before a property name makes
   * CssDeclarationImpl.isHack true; it is also in PUNCTUATION.
   */
  IElementType CSS_PERIOD = new CssElementType("CSS_PERIOD");
  IElementType CSS_PLUS = new CssElementType("CSS_PLUS");
  IElementType CSS_MINUS = new CssElementType("CSS_MINUS");
  IElementType CSS_GT = new CssElementType("CSS_GT");
  IElementType CSS_LT = new CssElementType("CSS_LT");
  IElementType CSS_TILDA = new CssElementType("CSS_TILDA");
  IElementType CSS_ASTERISK = new CssElementType("CSS_ASTERISK");
  IElementType CSS_SLASH = new CssElementType("CSS_SLASH");
  IElementType CSS_PIPE = new CssElementType("CSS_PIPE");
  /**
   * This and the five types after it make up CssAttributeImpl.OPERATIONS; isMatch switches on the
   * operator's text, so an operator whose text has no case there never matches.
   */
  IElementType CSS_EQ = new CssElementType("CSS_EQ");
  IElementType CSS_AMPERSAND = new CssElementType("CSS_AMPERSAND");
  IElementType CSS_INCLUDES = new CssElementType("CSS_INCLUDES");
  IElementType CSS_DASHMATCH = new CssElementType("CSS_DASHMATCH");
  IElementType CSS_BEGINS_WITH = new CssElementType("CSS_BEGINS_WITH");
  IElementType CSS_ENDS_WITH = new CssElementType("CSS_ENDS_WITH");
  IElementType CSS_CONTAINS = new CssElementType("CSS_CONTAINS");

  // ---- tokens the highlighting lexer gives in place of plain identifiers
  IElementType CSS_PROPERTY_NAME = new CssElementType("CSS_PROPERTY_NAME");
  /**
   * Like CSS_PROPERTY_NAME above, these are in NAME_TOKEN_TYPES; lookups that ask for CSS_IDENT
   * alone, such as CssDeclarationImpl.getPropertyNameElement, do not match them.
   */
  IElementType CSS_PROPERTY_VALUE = new CssElementType("CSS_PROPERTY_VALUE");
  IElementType CSS_COLOR = new CssElementType("CSS_COLOR");
  IElementType CSS_PSEUDO = new CssElementType("CSS_PSEUDO");
  IElementType CSS_TAG_NAME = new CssElementType("CSS_TAG_NAME");
  IElementType CSS_CLASS_NAME = new CssElementType("CSS_CLASS_NAME");
  IElementType CSS_ID_NAME = new CssElementType("CSS_ID_NAME");

  // ---- nodes with stubs
  CssStubElementType CSS_STYLESHEET = new CssPlainStubElementType<CssStylesheet>(
    "CSS_STYLESHEET", CssStubStylesheet::new, CssStubStylesheet::new);
  /**
   * Each plain stub type takes two constructor references of the same class, which must therefore
   * offer a stub-and-type constructor and an AST-node constructor, as CssAttributeImpl and
   * CssDeclarationImpl do.
   */
  CssStubElementType CSS_RULESET_LIST = new CssPlainStubElementType<CssRulesetList>(
    "CSS_RULESET_LIST", CssRulesetListImpl::new, CssRulesetListImpl::new);
  CssStubElementType CSS_RULESET = new CssPlainStubElementType<CssRuleset>(
    "CSS_RULESET", CssRulesetImpl::new, CssRulesetImpl::new);
  CssStubElementType CSS_SELECTOR_LIST = new CssPlainStubElementType<CssSelectorList>(
    "CSS_SELECTOR_LIST", CssSelectorListImpl::new, CssSelectorListImpl::new);
  /**
   * Selectors and simple selectors use their own stub element types instead of the plain one.
   */
  CssStubElementType CSS_SELECTOR = new CssSelectorStubElementType();
  CssStubElementType CSS_SIMPLE_SELECTOR = new CssSimpleSelectorStubElementType();
  /**
   * Class and id selectors and the custom mixin use the named stub type, unlike the plain entries.
   */
  CssStubElementType CSS_CLASS = new CssSimpleNamedStubElementType<CssClass>(
    "CSS_CLASS", CssClassImpl::new, CssClassImpl::new);
  CssStubElementType CSS_ID_SELECTOR = new CssSimpleNamedStubElementType<CssIdSelector>(
    "CSS_ID_SELECTOR", CssIdSelectorImpl::new, CssIdSelectorImpl::new);
  /**
   * Pseudo classes and pseudo elements subclass the pseudo-selector stub type inline to supply
   * their PSI factories.
   */
  CssStubElementType CSS_PSEUDO_CLASS = new CssPseudoSelectorStubElementType<CssPseudoClass>("CSS_PSEUDO_CLASS") {
    // Builds the PSI from a parsed tree node.
    @Override
    public com.intellij.psi.PsiElement createElement(com.intellij.lang.ASTNode node) {
      return new CssPseudoClassImpl(node);
    }

    // Builds the PSI from a stub, passing this type along with it.
    @Override
    public CssPseudoClass createPsi(@org.jetbrains.annotations.NotNull com.intellij.psi.css.impl.stubs.CssPseudoSelectorStub<CssPseudoClass> stub) {
      return new CssPseudoClassImpl(stub, this);
    }
  };
  CssStubElementType CSS_PSEUDO_ELEMENT = new CssPseudoSelectorStubElementType<CssPseudoElement>("CSS_PSEUDO_ELEMENT") {
    @Override
    public com.intellij.psi.PsiElement createElement(com.intellij.lang.ASTNode node) {
      return new CssPseudoElementImpl(node);
    }

    @Override
    public CssPseudoElement createPsi(@org.jetbrains.annotations.NotNull com.intellij.psi.css.impl.stubs.CssPseudoSelectorStub<CssPseudoElement> stub) {
      return new CssPseudoElementImpl(stub, this);
    }
  };
  CssStubElementType CSS_PSEUDO_PAGE = new CssPlainStubElementType<CssPseudoPage>(
    "CSS_PSEUDO_PAGE", CssPseudoPageImpl::new, CssPseudoPageImpl::new);
  /**
   * CssAttributeImpl::new resolves here once to the stub constructor and once to the node
   * constructor.
   */
  CssStubElementType CSS_ATTRIBUTE = new CssPlainStubElementType<CssAttribute>(
    "CSS_ATTRIBUTE", CssAttributeImpl::new, CssAttributeImpl::new);
  CssStubElementType CSS_DECLARATION = new CssPlainStubElementType<CssDeclaration>(
    "CSS_DECLARATION", CssDeclarationImpl::new, CssDeclarationImpl::new);
  CssStubElementType CSS_CUSTOM_MIXIN = new CssSimpleNamedStubElementType<CssCustomMixin>(
    "CSS_CUSTOM_MIXIN", CssCustomMixinImpl::new, CssCustomMixinImpl::new);
  /**
   * Import and media keep their specific stub types in the field declarations, so callers reach
   * those types' members without casts.
   */
  CssImportStubElementType CSS_IMPORT = new CssImportStubElementType();
  CssMediaStubElementType CSS_MEDIA = new CssMediaStubElementType();

  // ---- lazily parsed nodes
  IElementType CSS_DECLARATION_BLOCK = new CssBlockElementType("CSS_DECLARATION_BLOCK");
  /**
   * Shares CssBlockElementType with CSS_DECLARATION_BLOCK; CssBlockImpl's two-argument constructor
   * builds a block of either type, and its toString tells them apart.
   */
  IElementType CSS_PAGE_BLOCK = new CssBlockElementType("CSS_PAGE_BLOCK");
  IElementType CSS_LAZY_STYLESHEET = new CssStylesheetLazyElementType("CSS_LAZY_STYLESHEET", CSSLanguage.INSTANCE);

  // ---- plain composite nodes (see CssTreeElementFactory)
  IElementType CSS_IMPORT_LIST = new CssElementType("CSS_IMPORT_LIST");
  /**
   * Nodes from here on are plain CssElementType instances without stubs.
   */
  IElementType CSS_NAMESPACE_LIST = new CssElementType("CSS_NAMESPACE_LIST");
  IElementType CSS_NAMESPACE = new CssElementType("CSS_NAMESPACE");
  IElementType CSS_CHARSET = new CssElementType("CSS_CHARSET");
  IElementType CSS_SELECTOR_SUFFIX_LIST = new CssElementType("CSS_SELECTOR_SUFFIX_LIST");
  /**
   * CssAttributeRSideImpl's constructor always uses this type.
   */
  IElementType CSS_ATTRIBUTE_RSIDE = new CssElementType("CSS_ATTRIBUTE_RSIDE");
  IElementType CSS_KEYFRAMES_RULE = new CssElementType("CSS_KEYFRAMES_RULE");
  IElementType CSS_KEYFRAMES_SELECTOR = new CssElementType("CSS_KEYFRAMES_SELECTOR");
  IElementType CSS_TERM_LIST = new CssElementType("CSS_TERM_LIST");
  IElementType CSS_TERM = new CssElementType("CSS_TERM");
  IElementType CSS_NUMBER_TERM = new CssElementType("CSS_NUMBER_TERM");
  IElementType CSS_FUNCTION = new CssElementType("CSS_FUNCTION");
  IElementType CSS_URI = new CssElementType("CSS_URI");
  IElementType CSS_STRING = new CssElementType("CSS_STRING");
  IElementType CSS_EXPRESSION = new CssElementType("CSS_EXPRESSION");
  IElementType CSS_EXPRESSION_PARAMETER = new CssElementType("CSS_EXPRESSION_PARAMETER");
  IElementType CSS_BINARY_OPERATION = new CssElementType("CSS_BINARY_OPERATION");
  IElementType CSS_UNARY_OPERATION = new CssElementType("CSS_UNARY_OPERATION");
  IElementType CSS_LINE_NAMES = new CssElementType("CSS_LINE_NAMES");
  IElementType CSS_MEDIUM_LIST = new CssElementType("CSS_MEDIUM_LIST");
  IElementType CSS_MEDIA_QUERY = new CssElementType("CSS_MEDIA_QUERY");
  IElementType CSS_MEDIA_EXPRESSION = new CssElementType("CSS_MEDIA_EXPRESSION");
  IElementType CSS_MEDIA_EXPRESSION_LIST = new CssElementType("CSS_MEDIA_EXPRESSION_LIST");
  IElementType CSS_MEDIA_FEATURE = new CssElementType("CSS_MEDIA_FEATURE");
  IElementType CSS_PAGE = new CssElementType("CSS_PAGE");
  IElementType CSS_PAGE_MARGIN_RULE = new CssElementType("CSS_PAGE_MARGIN_RULE");
  IElementType CSS_FONTFACE = new CssElementType("CSS_FONTFACE");
  IElementType CSS_SUPPORTS = new CssElementType("CSS_SUPPORTS");
  IElementType CSS_SUPPORTS_CONDITION = new CssElementType("CSS_SUPPORTS_CONDITION");
  IElementType CSS_SUPPORTS_CONDITION_UNKNOWN_LIST = new CssElementType("CSS_SUPPORTS_CONDITION_UNKNOWN_LIST");
  IElementType CSS_SUPPORTS_CONDITION_AND_LIST = new CssElementType("CSS_SUPPORTS_CONDITION_AND_LIST");
  IElementType CSS_SUPPORTS_CONDITION_OR_LIST = new CssElementType("CSS_SUPPORTS_CONDITION_OR_LIST");
  IElementType CSS_VIEWPORT = new CssElementType("CSS_VIEWPORT");
  IElementType CSS_COUNTER_STYLE_RULE = new CssElementType("CSS_COUNTER_STYLE_RULE");
  IElementType CSS_SCOPE_RULE = new CssElementType("CSS_SCOPE_RULE");
  IElementType CSS_REGION_RULE = new CssElementType("CSS_REGION_RULE");
  IElementType CSS_DOCUMENT_RULE = new CssElementType("CSS_DOCUMENT_RULE");
  IElementType CSS_APPLY = new CssElementType("CSS_APPLY");
  IElementType CSS_BAD_AT_RULE = new CssElementType("CSS_BAD_AT_RULE");
  IElementType CSS_VALUE_RULE = new CssElementType("CSS_VALUE_RULE");
  IElementType CSS_VALUE_DECLARATION = new CssElementType("CSS_VALUE_DECLARATION");
  IElementType CSS_VALUE_VALUE = new CssElementType("CSS_VALUE_VALUE");
  IElementType CSS_VALUE_IMPORT = new CssElementType("CSS_VALUE_IMPORT");
  IElementType CSS_VALUE_IMPORTED_ALIAS = new CssElementType("CSS_VALUE_IMPORTED_ALIAS");
  IElementType CSS_VALUE_IMPORTED_ALIAS_LIST = new CssElementType("CSS_VALUE_IMPORTED_ALIAS_LIST");

  // ---- token sets
  TokenSet WHITESPACES = TokenSet.create(TokenType.WHITE_SPACE);
  TokenSet COMMENTS = TokenSet.create(CSS_COMMENT, CSS_CDO, CSS_CDC);
  /**
   * Tokens that may name something: an identifier, or a keyword-like at-rule word used as a name.
   */
  TokenSet NAME_TOKEN_TYPES = TokenSet.create(CSS_IDENT, CSS_PROPERTY_NAME, CSS_PROPERTY_VALUE, CSS_COLOR, CSS_PSEUDO,
                                              CSS_TAG_NAME, CSS_CLASS_NAME, CSS_ID_NAME);
  /**
   * Holds separators and brackets, including CSS_PERIOD and CSS_SLASH, but not operators such as
   * CSS_PLUS, CSS_GT, CSS_ASTERISK or the attribute operators.
   */
  TokenSet PUNCTUATION = TokenSet.create(CSS_COLON, CSS_SEMICOLON, CSS_COMMA, CSS_LBRACE, CSS_RBRACE, CSS_LPAREN,
                                         CSS_RPAREN, CSS_LBRACKET, CSS_RBRACKET, CSS_PERIOD, CSS_SLASH);
  /**
   * Contains CSS_ATKEYWORD and all sixteen *_SYM types, seventeen in all; CSS_IMPORTANT is left
   * out.
   */
  TokenSet AT_KEYWORDS = TokenSet.create(CSS_ATKEYWORD, CSS_IMPORT_SYM, CSS_CHARSET_SYM, CSS_NAMESPACE_SYM, CSS_MEDIA_SYM,
                                         CSS_PAGE_SYM, CSS_FONTFACE_SYM, CSS_KEYFRAMES_SYM, CSS_SUPPORTS_SYM,
                                         CSS_VIEWPORT_SYM, CSS_DOCUMENT_SYM, CSS_REGION_SYM, CSS_SCOPE_SYM,
                                         CSS_COUNTER_STYLE_SYM, CSS_PAGE_MARGIN_SYM, CSS_APPLY_SYM, CSS_VALUE_SYM);
  /**
   * Only the curly braces; parentheses and square brackets are not included.
   */
  TokenSet BRACES = TokenSet.create(CSS_LBRACE, CSS_RBRACE);
}
