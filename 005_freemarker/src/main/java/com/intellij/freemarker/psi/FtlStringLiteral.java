/*
 * Represents a FreeMarker string literal, quoted with single or double quotes and optionally
 * prefixed with r for raw. It strips the prefix and quotes to give the value text and its range.
 * It picks references by parent element: a qualified name inside an index expression, file
 * references inside a file-reference directive, otherwise enum and property references. These are
 * cached per element, and the literal also serves as a language-injection host. Edits go through
 * setStringValue, which splices new content into the old text, reparses it and swaps the AST node
 * in the parent.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.properties.references.PropertyReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.source.tree.injected.StringLiteralEscaper;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class FtlStringLiteral extends FtlLiteralExpression implements PsiLanguageInjectionHost {

    public FtlStringLiteral(ASTNode node) {
        super(node);
    }

    @Override
    public Object getConstantValue() {
        String value = getValueText();
        // Non-raw strings containing interpolation markers have no constant value
        return !isRaw() && (value.contains("$") || value.contains("#")) ? null : value;
    }

    private boolean isRaw() {
        return getText().startsWith("r");
    }

    @NotNull
    public String getValueText() {
        String value = getText();
        // trimStart removes the prefix once, so r"abc" becomes "abc" and then abc after the quote
        // checks below.
        value = StringUtil.trimStart(value, "r");
        if (value.startsWith("\"") || value.startsWith("\'")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"") || value.endsWith("\'")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public int getValueStartOffset() {
        // Assumes an opening quote follows any r prefix: r"x" gives 2, "x" gives 1.
        return getText().startsWith("r") ? 2 : 1;
    }

    @Override
    @NotNull
    public PsiReference[] getReferences() {
        // The cached array depends on this element, so it is recomputed whenever the literal
        // changes.
        return CachedValuesManager.getCachedValue(this,
                () -> CachedValueProvider.Result.create(calcReferences(), this));
    }

    private PsiReference[] calcReferences() {
        // A literal with an interpolation child is not a fixed name or path, so it gets no
        // references at all.
        for (PsiElement element : getChildren()) {
            if (element instanceof FtlInterpolation) {
                return PsiReference.EMPTY_ARRAY;
            }
        }

        final PsiElement parent = getParent();
        final String valueText = getValueText();
        if (parent instanceof FtlIndexExpression) {
            final FtlIndexExpression expression = (FtlIndexExpression) parent;
            // Only the bracketed key, as in a["b"], becomes a reference; its name resolves against
            // the index expression's qualifier.
            if (this == expression.getExpression(1)) {
                return new PsiReference[]{
                        new FtlQualifiedReference(expression) {
                            @Override
                            public String getReferenceName() {
                                return valueText;
                            }

                            @NotNull
                            @Override
                            public FtlExpression getElement() {
                                return FtlStringLiteral.this;
                            }

                            @Override
                            public FtlReferenceQualifier getReferenceQualifier() {
                                return expression.getReferenceQualifier();
                            }

                            @Override
                            public TextRange getRangeInElement() {
                                return FtlStringLiteral.this.getValueRange();
                            }

                            @Override
                            public PsiElement doHandleElementRename(String newElementName) throws IncorrectOperationException {
                                // Renaming rewrites just the text between the quotes, keeping the
                                // prefix and quotes.
                                return FtlStringLiteral.this.setStringValue(getRangeInElement(), newElementName);
                            }
                        }
                };
            }
        }
        // An empty path yields no file references and falls through to the checks below.
        if (parent instanceof FtlFileReferenceDirective && StringUtil.isNotEmpty(getValueText())) {
            return FtlFileReferenceDirective.createFileReferences(this);
        }
        // A value without spaces may name an enum constant or a property key; the property
        // reference's range is narrowed to the unquoted value.
        if (!valueText.contains(" ")) {
            return new PsiReference[]{
                    new FtlEnumReference(this), new PropertyReference(valueText, this, null, false) {
                public TextRange getRangeInElement() {
                    return FtlStringLiteral.this.getValueRange();
                }
            }
            };
        }
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public FtlType getType() {
        return FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope()));
    }

    public TextRange getValueRange() {
        int startOffset = 0;
        int endOffset;

        String text = getText();

        // Unlike getValueStartOffset, this checks each character, so unquoted or truncated text
        // still gives a valid range; r'x' gives start 2 and end 3.
        if (text.length() > 0 && text.charAt(0) == 'r') {
            startOffset++;
        }
        if (text.length() > startOffset && isQuote(text.charAt(startOffset))) {
            startOffset++;
        }

        endOffset = text.length();
        // Requiring endOffset > startOffset stops a lone quote from counting as both opening and
        // closing; the text " gives the empty range 1 to 1.
        if (text.length() > 0 && endOffset > startOffset && isQuote(text.charAt(endOffset - 1))) {
            endOffset--;
        }

        return new TextRange(startOffset, endOffset);
    }

    @Override
    public boolean isValidHost() {
        return true;
    }

    @Override
    public FtlStringLiteral updateText(@NotNull String text) {
        // Only the content between the quotes is replaced, so the literal's quoting style survives
        // injected-language edits.
        return setStringValue(getValueRange(), text);
    }

    @NotNull
    @Override
    public LiteralTextEscaper<FtlStringLiteral> createLiteralTextEscaper() {
        return new StringLiteralEscaper(this);
    }

    private static boolean isQuote(char c) {
        return c == '"' || c == '\'';
    }

    public FtlStringLiteral setStringValue(TextRange range, String newContent) {
        String oldText = getText();
        // For "a" with range 1 to 2 and new content b, the new text is "b".
        String newText = oldText.substring(0, range.getStartOffset()) + newContent + oldText.substring(range.getEndOffset());
        PsiElement newElement = FtlPsiUtil.parseFtlExpression(newText, getProject());

        PsiElement parent = getParent();
        ASTNode newNode = newElement.getNode();
        // After the swap this element is detached from the tree, so callers must continue with the
        // returned literal.
        parent.getNode().replaceChild(getNode(), newNode);
        return (FtlStringLiteral) newNode.getPsi();
    }
}
