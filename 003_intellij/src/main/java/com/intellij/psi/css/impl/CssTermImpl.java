/*
 * Classifies a CSS term node into a CssTermType, such as number, length, percentage, colour, URI,
 * string or a negative variant, by inspecting its first significant child in the syntax tree, and
 * caches the result. getTermType computes the type lazily through _calcTermType and stores it in a
 * volatile field; clearCaches resets that field to null so the next call recomputes it.
 * _calcTermType skips a leading plus, works out whether the value follows a minus, and then
 * branches on the child's element type. Unit suffixes are mapped by getTypeBySuffix against
 * lowercase suffix sets built once at class load.
 */
package com.intellij.psi.css.impl;

import com.intellij.codeInsight.completion.CompletionUtilCoreImpl;
import com.intellij.css.util.CssConstants;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.util.CssSuffixes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.xml.util.ColorMap;

import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssTermImpl extends CssElementImpl implements CssTerm {
    private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.impl.CssTermImpl");
    /**
     * The suffix sets are lowercased with Locale.US, as are the strings checked against them, so
     * matching ignores case and does not depend on the default locale's casing rules.
     */
    @NonNls
    private static final Set<String> LENGTH_SUFFIXES = toLowerCase(CssSuffixes.LENGTH_SUFFIXES);
    @NonNls
    private static final Set<String> RESOLUTION_SUFFIXES = toLowerCase(CssSuffixes.RESOLUTION_SUFFIXES);
    @NonNls
    private static final Set<String> FREQUENCY_SUFFIXES = toLowerCase(CssSuffixes.FREQUENCY_SUFFIXES);
    @NonNls
    private static final Set<String> TIME_SUFFIXES = toLowerCase(CssSuffixes.TIME_SUFFIXES);
    @NonNls
    private static final Set<String> ANGLE_SUFFIXES = toLowerCase(CssSuffixes.ANGLE_SUFFIXES);
    /**
     * Cached classification, null until first computed or after clearCaches; volatile so a value
     * written by one thread is visible to others, and concurrent first calls may each compute it.
     */
    private volatile CssTermType myTermType;

    public CssTermImpl() {
        super(CssElementTypes.CSS_TERM);
    }

    /**
     * Builds a HashSet presized to the input length; entries that differ only in case collapse
     * into one.
     */
    private static Set<String> toLowerCase(String... strings) {
        final Set<String> result = new HashSet<String>(strings.length);
        for (String str : strings) {
            result.add(str.toLowerCase(Locale.US));
        }
        return result;
    }

    @NotNull
    public CssTermType getTermType() {
        // Reads the field once into a local, so the null checks and the return all use the same
        // value even if clearCaches runs in between.
        CssTermType type = myTermType;
        if (type == null) {
            myTermType = type = _calcTermType();
        }
        // Fallback in case the computation yields null: it logs the term text and caches IDENT so
        // the @NotNull contract holds.
        if (type == null) {
            LOG.info(String.format("Unknown CSS Term: %s", getText()));
            myTermType = type = CssTermTypes.IDENT;
        }
        return type;
    }

    @Override
    public void clearCaches() {
        // Dropping the cached type makes the next getTermType call classify the current tree
        // again.
        myTermType = null;
        super.clearCaches();
    }

    private CssTermType _calcTermType() {
        // During completion the term may sit in a copied tree; the original element is used when
        // one exists, otherwise this term itself.
        final CssTerm term = (CssTerm) CompletionUtilCoreImpl.getOriginalElement(this);
        final CssTerm _term = term == null ? this : term;
        final PsiElement parent = _term.getParent();
        PsiElement child = _term.getFirstChild();
        // A leading unary plus is skipped, so "+5" is classified from the number that follows it.
        if (child != null && child.getNode().getElementType() == CssElementTypes.CSS_PLUS) {
            child = child.getNextSibling();
        }
        if (child != null) {
            final ASTNode astNode = child.getNode();
            if (astNode != null) {
                final IElementType type = astNode.getElementType();
                final ASTNode firstTreeChild = astNode.getFirstChildNode();
                final ASTNode lastTreeChild = astNode.getLastChildNode();
                final PsiElement prevLeaf = PsiTreeUtil.prevLeaf(child);
                // True when this term is nested inside another term and the leaf just before the
                // child is a minus token; such values go to the negative branch below.
                final boolean afterMinus = parent instanceof CssTerm && prevLeaf != null &&
                    prevLeaf.getNode().getElementType() == CssElementTypes.CSS_MINUS;
                // A number term with a single CSS_NUMBER child gives NUMBER; a number followed by
                // an identifier is typed by its suffix, so an unrecognised suffix such as "10foo"
                // gives NUMBER_WITH_UNKNOWN_UNIT; a number followed by a percent sign gives
                // PERCENTAGE. Any other shape falls through to IDENT.
                if (!afterMinus && CssElementTypes.CSS_NUMBER_TERM == type) {
                    if (CssElementTypes.CSS_NUMBER == firstTreeChild.getElementType()) {
                        if (firstTreeChild == lastTreeChild) {
                            return CssTermTypes.NUMBER;
                        } else if (CssElementTypes.CSS_IDENT == lastTreeChild.getElementType()) {
                            final CssTermType suffixType = getTypeBySuffix(lastTreeChild.getText());
                            return suffixType == CssTermType.UNKNOWN ? CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT : suffixType;
                        } else if (CssElementTypes.CSS_PERCENT == lastTreeChild.getElementType()) {
                            return CssTermTypes.PERCENTAGE;
                        }
                    }
                } else if (!afterMinus && CssElementTypes.CSS_MINUS != type){
                    if (CssElementTypes.CSS_HASH == type) {
                        // "#fff", "#ffff", "#ff0000" and "#ff0000cc" are colours; "#abcde" (five
                        // digits) or "#header" stay IDENT.
                        return matchHashColor() ? CssTermTypes.COLOR : CssTermTypes.IDENT;
                    } else if (CssElementTypes.CSS_UNICODE_RANGE == type) {
                        return CssTermTypes.UNICODE_RANGE;
                    } else if (child instanceof CssFunction) {
                        // Function names are compared case-insensitively. Any name that is not a
                        // colour function, rect, counter or var is typed by the function element
                        // itself.
                        if (CssElementTypes.CSS_FUNCTION_TOKEN == firstTreeChild.getElementType()) {
                            String text = firstTreeChild.getText();
                            if (CssConstants.COLOR_FUNCTIONS.contains(text.toLowerCase()))
                                return CssTermTypes.COLOR;
                            if ("rect".equalsIgnoreCase(text))
                                return CssTermTypes.RECT;
                            if ("counter".equalsIgnoreCase(text))
                                return CssTermTypes.COUNTER;
                            if ("var".equalsIgnoreCase(text))
                                return CssTermTypes.VAR;
                        }
                        return ((CssFunction)child).getType();
                    } else if (parent != null && parent.getNode().getElementType() == CssElementTypes.CSS_URI && type == CssElementTypes.CSS_STRING) {
                        // a string directly inside url(...) is treated as a URI
                        return CssTermTypes.URI;
                    } else if (CssElementTypes.CSS_STRING == type) {
                        return CssTermTypes.STRING;
                    } else if (CssElementTypes.CSS_URI == type) {
                        return CssTermTypes.URI;
                    } else if (CssElementTypes.CSS_IDENT == type) {
                        // Uses the whole term's text, lowercased, so "Red" is looked up as "red".
                        // Named or system colours give COLOR; other identifiers fall through to
                        // IDENT.
                        String colorName = getText().toLowerCase(Locale.US);
                        if (ColorMap.getHexCodeForColorName(colorName) != null
                                || ColorMap.isSystemColorName(colorName)
                                ) {
                            return CssTermTypes.COLOR;
                        }
                    }
                } else {
                    // This branch is reached either when the term follows a minus, in which case
                    // this term holds the number, or when the child itself is a minus, in which
                    // case the next sibling holds it. A wrapping term is unwrapped to its first
                    // child.
                    PsiElement numberTerm = afterMinus ? this : child.getNextSibling();
                    if (numberTerm instanceof CssTerm) {
                        numberTerm = numberTerm.getFirstChild();
                    }
                    if (numberTerm != null) {
                        final ASTNode node = numberTerm.getNode();
                        if (node != null && CssElementTypes.CSS_NUMBER_TERM == node.getElementType()) {
                            final ASTNode lastNumberTermNode = node.getLastChildNode();
                            if (lastNumberTermNode != null) {
                                if (CssElementTypes.CSS_IDENT == lastNumberTermNode.getElementType()) {
                                    final String lengthSuffixText = lastNumberTermNode.getText().toLowerCase(Locale.US);
                                    // Length and angle suffixes get negative-specific types. Any
                                    // other suffix goes through getTypeBySuffix and loses the
                                    // sign, so a negative value with a time suffix is classified
                                    // as TIME.
                                    if (LENGTH_SUFFIXES.contains(lengthSuffixText)) {
                                        return CssTermTypes.NEGATIVE_LENGTH;
                                    }
                                    if (ANGLE_SUFFIXES.contains(lengthSuffixText)) {
                                        return CssTermTypes.NEGATIVE_ANGLE;
                                    }
                                    final String suffixText = lastNumberTermNode.getText().toLowerCase(Locale.US);
                                    final CssTermType suffixType = getTypeBySuffix(suffixText);
                                    return suffixType == CssTermType.UNKNOWN ? CssTermTypes.NUMBER_WITH_UNKNOWN_UNIT : suffixType;
                                } else if (CssElementTypes.CSS_PERCENT == lastNumberTermNode.getElementType()) {
                                    // "-50%" gives NEGATIVE_PERCENTAGE, and a bare "-3" reaches
                                    // the next check and gives NEGATIVE_NUMBER.
                                    return CssTermTypes.NEGATIVE_PERCENTAGE;
                                } else if (CssElementTypes.CSS_NUMBER == lastNumberTermNode.getElementType()) {
                                    return CssTermTypes.NEGATIVE_NUMBER;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Default for any shape not matched above, including nodes with no children.
        return CssTermTypes.IDENT;
    }

    @NotNull
    public static CssTermType getTypeBySuffix(@NotNull String suffixText) {
        // The text is lowercased once up front. The first matching check wins, so "fr" yields FLEX
        // even if it were also in one of the sets.
        suffixText = suffixText.toLowerCase(Locale.US);
        if ("fr".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.FLEX;
        } else if (LENGTH_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.LENGTH;
        } else if (FREQUENCY_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.FREQUENCY;
        } else if (TIME_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.TIME;
        } else if (RESOLUTION_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.RESOLUTION;
        } else if (ANGLE_SUFFIXES.contains(suffixText)) {
            return CssTermTypes.ANGLE;
        } else if ("dB".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.DECIBEL;
        } else if ("st".equalsIgnoreCase(suffixText)) {
            return CssTermTypes.SEMITONES;
        } else if (StringUtil.startsWithIgnoreCase(suffixText, "e") &&
                (StringUtil.parseInt(suffixText.substring(1), 0) != 0)) {
            return CssTermTypes.NUMBER;
        }

        return CssTermType.UNKNOWN;
    }

    private boolean matchHashColor() {
        final String s = getText().toLowerCase(Locale.US);
        // matches() must cover the whole text, so only a hash followed by exactly 3, 4, 6 or 8 hex
        // digits counts as a colour.
        return s.matches("#([0-9a-f]{3}|[0-9a-f]{4}|[0-9a-f]{6}|[0-9a-f]{8})$");
    }

    /**
     * CSS visitors get the specific visitCssTerm callback; any other visitor receives the generic
     * visitElement.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof CssElementVisitor) {
            ((CssElementVisitor) visitor).visitCssTerm(this);
        } else {
            visitor.visitElement(this);
        }
    }
}
