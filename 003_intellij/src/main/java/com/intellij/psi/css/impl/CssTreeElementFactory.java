/*
 * Builds CSS syntax-tree nodes for the parser. Leaf tokens become CssTokenImpl, except comments,
 * which are built by the platform's default factory. Composite element types are mapped through an
 * if-chain to their implementation classes, and lazily parsed types become file, stylesheet or
 * block elements. Composite types with no mapping get a plain CompositeElement if they are stub
 * element types and otherwise cause an exception.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.DefaultASTFactory;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.impl.util.CssStylesheetLazyElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;

import org.jetbrains.annotations.NotNull;

public class CssTreeElementFactory extends ASTFactory {
    /**
     * Looked up from ServiceManager once, when the factory is constructed, and used only to build
     * comment leaves.
     */
    private final DefaultASTFactory myDefaultASTFactory = ServiceManager.getService(DefaultASTFactory.class);

    /**
     * Only CSS_COMMENT is treated as a comment. The method is protected, so an overriding class
     * can widen what createLeaf sends to the default factory.
     */
    protected boolean isComment(final IElementType type) {
        return type == CssElementTypes.CSS_COMMENT;
    }

    @NotNull
    public LeafElement createLeaf(@NotNull final IElementType type, @NotNull final CharSequence text) {
        // Comments get the platform's comment element, while every other token becomes a CSS token
        // carrying its type and text.
        if (isComment(type)) {
            return myDefaultASTFactory.createComment(type, text);
        } else {
            return new CssTokenImpl(type, text);
        }
    }

    @NotNull
    public CompositeElement createComposite(final IElementType type) {
        return createCssComposite(type);
    }

    public LazyParseableElement createLazy(final ILazyParseableElementType type, final CharSequence text) {
        // The file check comes first, so file element types never reach the CSS checks. Page and
        // declaration blocks are parsed lazily as CssBlockImpl, and any other lazy type goes to
        // the base factory.
        if (type instanceof IFileElementType)
            return new FileElement(type, text);
        if (type instanceof CssStylesheetLazyElementType)
            return new CssLazyStylesheet(text);
        if (type == CssElementTypes.CSS_PAGE_BLOCK || type == CssElementTypes.CSS_DECLARATION_BLOCK)
            return new CssBlockImpl(text);
        return super.createLazy(type, text);
    }

    /**
     * Each listed element type gets its matching implementation class. Several types share one
     * class and pass the type or a context type through, so that class can tell the variants
     * apart.
     */
    private static CompositeElement createCssComposite(final IElementType type) {
        final CompositeElement element;
        if (type == CssElementTypes.CSS_NAMESPACE) {
            element = new CssNamespaceImpl();
        } else if (type == CssElementTypes.CSS_KEYFRAMES_SELECTOR) {
            element = new CssKeyframesSelectorImpl();
        } else if (type == CssElementTypes.CSS_TERM_LIST) {
            element = new CssTermListImpl();
        } else if (type == CssElementTypes.CSS_TERM) {
            element = new CssTermImpl();
        } else if (type == CssElementTypes.CSS_LINE_NAMES) {
            element = new CssLineNamesImpl();
        } else if (type == CssElementTypes.CSS_SELECTOR_SUFFIX_LIST) {
            element = new CssSelectorSuffixListImpl();
        } else if (type == CssElementTypes.CSS_EXPRESSION) {
            element = new CssExpressionImpl();
        } else if (type == CssElementTypes.CSS_IMPORT_LIST) {
            element = new CssImportListImpl();
        } else if (type == CssElementTypes.CSS_URI) {
            element = new CssUriImpl();
        } else if (type == CssElementTypes.CSS_STRING) {
            element = new CssStringImpl();
        } else if (type == CssElementTypes.CSS_MEDIUM_LIST) {
            element = new CssMediumListImpl();
        } else if (type == CssElementTypes.CSS_MEDIA_QUERY) {
            element = new CssMediaQueryImpl();
        } else if (type == CssElementTypes.CSS_ATTRIBUTE_RSIDE) {
            element = new CssAttributeRSideImpl();
        } else if (type == CssElementTypes.CSS_FUNCTION) {
            element = new CssFunctionImpl();
        } else if (type == CssElementTypes.CSS_CHARSET) {
          element = new CssCharsetImpl();
        } else if (type == CssElementTypes.CSS_KEYFRAMES_RULE) {
            element = new CssKeyframesRuleImpl();
        } else if (type == CssElementTypes.CSS_PAGE) {
            element = new CssPageRuleImpl();
        } else if (type == CssElementTypes.CSS_SUPPORTS_CONDITION) {
            element = new CssSupportsConditionImpl();
        } else if (type == CssElementTypes.CSS_SUPPORTS_CONDITION_UNKNOWN_LIST ||
                   type == CssElementTypes.CSS_SUPPORTS_CONDITION_AND_LIST ||
                   type == CssElementTypes.CSS_SUPPORTS_CONDITION_OR_LIST) {
            // The three supports-condition list kinds share one class; the type passed in records
            // which kind this is.
            element = new CssSupportsConditionListImpl(type);
        } else if (type == CssElementTypes.CSS_NAMESPACE_LIST) {
            element = new CssNamespaceListImpl();
        } else if (type == CssElementTypes.CSS_BINARY_OPERATION || type == CssElementTypes.CSS_UNARY_OPERATION) {
            // Binary and unary operations share CssOperationImpl, distinguished by the type passed
            // in.
            element = new CssOperationImpl(type);
        } else if (type == CssElementTypes.CSS_FONTFACE) {
            // Each of these at-rules is an CssAtRuleImpl paired with its own context type, which
            // it receives together with the element type.
            element = new CssAtRuleImpl(CssContextType.FONTFACE, type);
        } else if (type == CssElementTypes.CSS_SUPPORTS) {
            element = new CssAtRuleImpl(CssContextType.SUPPORTS, type);
        } else if (type == CssElementTypes.CSS_VIEWPORT) {
            element = new CssAtRuleImpl(CssContextType.VIEWPORT, type);
        } else if (type == CssElementTypes.CSS_PAGE_MARGIN_RULE) {
            element = new CssAtRuleImpl(CssContextType.PAGE_MARGIN, type);
        } else if (type == CssElementTypes.CSS_COUNTER_STYLE_RULE) {
            element = new CssAtRuleImpl(CssContextType.COUNTER_STYLE, type);
        } else if (type == CssElementTypes.CSS_SCOPE_RULE ||
                   type == CssElementTypes.CSS_REGION_RULE || type == CssElementTypes.CSS_DOCUMENT_RULE) {
            // Scope, region and document rules share the NONAME context and differ only in element
            // type.
            element = new CssAtRuleImpl(CssContextType.NONAME, type);
        } else if (type == CssElementTypes.CSS_APPLY) {
            element = new CssApplyRuleImpl();
        } else if (type == CssElementTypes.CSS_BAD_AT_RULE) {
          // Malformed at-rules still get an at-rule node, with the UNKNOWN context.
          element = new CssAtRuleImpl(CssContextType.UNKNOWN, type);
        } else if (type == CssElementTypes.CSS_MEDIA_EXPRESSION) {
          element = new CssMediaExpressionImpl();
        } else if (type == CssElementTypes.CSS_MEDIA_FEATURE) {
          element = new CssMediaFeatureImpl();
        } else if (type == CssElementTypes.CSS_NUMBER_TERM || type == CssElementTypes.CSS_EXPRESSION_PARAMETER
          || type == CssElementTypes.CSS_MEDIA_EXPRESSION_LIST) {
          // These types need no dedicated class. CssTermImpl recognises number terms by element
          // type, not by class.
          element = new CssElementImpl(type);
        } else if (type == CssElementTypes.CSS_VALUE_RULE) {
          element = new CssValueRuleImpl();
        } else if (type == CssElementTypes.CSS_VALUE_IMPORTED_ALIAS) {
          element = new CssValueImportedAliasImpl();
        } else if (type == CssElementTypes.CSS_VALUE_DECLARATION) {
          element = new CssValueDeclarationImpl();
        } else if (type == CssElementTypes.CSS_VALUE_IMPORT || type == CssElementTypes.CSS_VALUE_IMPORTED_ALIAS_LIST
                   || type == CssElementTypes.CSS_VALUE_VALUE) {
          element = new CssElementImpl(type);
        } else {
            // Stub element types without a mapping get a plain CompositeElement through this early
            // return. Any other unmapped type throws, so a new composite CSS type must be added to
            // this chain.
            if (type instanceof CssStubElementType) {
                return new CompositeElement(type);
            }
            throw new RuntimeException("Wrong type: " + type);
        }
        return element;
    }
}
