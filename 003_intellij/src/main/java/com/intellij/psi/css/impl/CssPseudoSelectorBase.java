/*
 * Implements a CSS pseudo-selector element that answers name and colon-prefix queries from its
 * stub when one is present, or else by scanning its syntax-tree children. getName feeds
 * getDescriptors, which looks up descriptors for that name, narrows them by context and then by
 * the number of leading colons from getColonPrefixLength. setName rewrites the token that
 * getNameIdentifier finds, and accept sends CSS-aware visitors to visitPseudoSelector.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.stubs.CssPseudoSelectorStub;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElement;
import com.intellij.psi.css.impl.stubs.base.CssNamedStubElementType;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CssPseudoSelectorBase extends CssNamedStubElement<CssPseudoSelectorStub<? extends CssPseudoSelector>>
        implements CssPseudoSelector {
    public CssPseudoSelectorBase(@NotNull CssPseudoSelectorStub<? extends CssPseudoSelector> stub, @NotNull CssNamedStubElementType nodeType) {
        super(stub, nodeType);
    }

    public CssPseudoSelectorBase(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    public String getName() {
        // With a stub the name is read from it without touching the tree; otherwise it is the text
        // of the identifier token.
        CssPseudoSelectorStub<?> stub = getStub();

        if (stub != null) {
            return stub.getName();
        }

        return CssPsiUtil.getTokenText(getNameIdentifier());
    }

    @Nullable
    public PsiElement getNameIdentifier() {
        PsiElement ident = CssPsiUtil.findToken(this, CssElementTypes.NAME_TOKEN_TYPES);

        if (ident == null) {
            return null;
        }

        PsiElement next = ident.getNextSibling();

        // a name followed by parentheses (functional pseudo-selector) still counts as the identifier
        if (next == null || next.getNode().getElementType() == CssElementTypes.CSS_LPAREN
                || next.getNode().getElementType() == CssElementTypes.CSS_RPAREN) {
            return ident;
        }

        // Any other following sibling means the token is not taken as this selector's name, so
        // null is returned and setName leaves the element unchanged.
        return null;
    }

    public boolean isMatch(@NotNull XmlTag tag, @NotNull CssResolver resolver) {
        // The base behaviour accepts every tag, whatever the resolver.
        return true;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof CssElementVisitor) {
            CssElementVisitor cssVisitor = (CssElementVisitor) visitor;

            cssVisitor.visitPseudoSelector(this);
        } else {
            visitor.visitElement(this);
        }
    }

    public int getColonPrefixLength() {
        CssPseudoSelectorStub<?> stub = getStub();

        if (stub != null) {
            return stub.getColonPrefixLength();
        }

        // Counts only the leading run of colon children: the loop stops at the first other child,
        // so "::before" gives 2, ":hover" gives 1, and no leading colon gives 0.
        int result = 0;

        for (ASTNode child : getNode().getChildren(null)) {
            if (child == null || child.getElementType() != CssElementTypes.CSS_COLON) {
                break;
            }

            result++;
        }

        return result;
    }

    @NotNull
    public TextRange getColonPrefixRange() {
        CssPseudoSelectorStub<?> stub = getStub();

        if (stub != null) {
            return stub.getColonPrefixRange();
        }

        // Sums the text lengths of the leading colons into a range that starts at the element's
        // own start; two one-character colons give the range 0 to 2.
        int result = 0;

        for (ASTNode child : getNode().getChildren(null)) {
            if (child == null || child.getElementType() != CssElementTypes.CSS_COLON) {
                break;
            }

            result += child.getTextLength();
        }

        return TextRange.create(0, result);
    }

    @NotNull
    public Collection<CssPseudoSelectorDescriptor> getDescriptors() {
        return getDescriptors(this);
    }

    @NotNull
    public Collection<CssPseudoSelectorDescriptor> getDescriptors(@NotNull PsiElement context) {
        Collection<? extends CssPseudoSelectorDescriptor> descs =
                CssDescriptorsUtil.getPseudoSelectorDescriptors(getName(), context);

        Collection<? extends CssPseudoSelectorDescriptor> descs2 = CssDescriptorsUtil.filterDescriptorsByContext(descs, context);

        // If context filtering removes every descriptor, the unfiltered set is used instead, so an
        // unmatched context still yields candidates before the colon-count filter.
        return CssDescriptorsUtil.filterPseudoSelectorDescriptorsByColonPrefix(descs2.isEmpty() ? descs : descs2, getColonPrefixLength());
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        PsiElement ident = getNameIdentifier();

        // Without an identifier nothing is replaced, yet the element is still returned.
        if (ident != null) {
            CssPsiUtil.replaceToken(ident, name);
        }

        return this;
    }

    @NotNull
    public CssSelectorSuffixType getType() {
        // Subclasses that know their kind override this; the base reports UNKNOWN.
        return CssSelectorSuffixType.UNKNOWN;
    }

    public ItemPresentation getPresentation() {
        return new CssNamedItemPresentation(this, CssPsiUtil.getTokenText(this));
    }

    @Nullable
    public CssRuleset getRuleset() {
        // Finds the nearest enclosing ruleset through the stub tree or the syntax tree, returning
        // null when there is none.
        return getStubOrPsiParentOfType(CssRuleset.class);
    }
}
