/*
 * Supplies code-completion variants for the value of a font-family style property. getVariants
 * finds the enclosing declaration's term list and pools font names from three sources: font-family
 * keys in the CSS index, font-pack keys in the same index, and the fonts installed on the local
 * graphics environment. It drops names that equal a generic value held by the internal value, and
 * wraps each remaining name as a lookup value. Names containing spaces get an insert handler that
 * quotes them, using single quotes when the CSS already sits inside double quotes.
 */
package com.intellij.psi.css.impl.util.table;

import com.google.common.collect.Sets;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssPropertyInfo;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssString;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.index.CssIndex;
import com.intellij.psi.css.index.CssIndexValue;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.awt.GraphicsEnvironment;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CssFontFamilyDescriptor extends CssPropertyDescriptorImpl {
    /**
     * Generic font family values; their String values are removed from the font list, and the
     * whole value is passed to gatherVariants as well.
     */
    private final CssPropertyValueImpl myInternalValue = CssExpandedValue.createGenericFontFamilyValue();

    public CssFontFamilyDescriptor(@NotNull String propertyName, @NotNull CssPropertyInfo[] infos) {
        super(propertyName, infos);
    }

    @Override
    public void setValue(@NotNull CssPropertyValueImpl value) {
        super.setValue(value);
    }

    @Override
    @NotNull
    public Object[] getVariants(@NotNull PsiElement contextElement) {
        // Without an enclosing declaration, or with a declaration that has no value, the method
        // returns an empty array.
        CssDeclaration cssDeclaration = PsiTreeUtil.getParentOfType(contextElement, CssDeclaration.class);
        CssTermList termList = cssDeclaration != null ? cssDeclaration.getValue() : null;
        if (termList != null) {
            // check whether a comma follows the last term of the value
            boolean last_comma = false;
            PsiElement[] children = termList.getChildren();
            // Scans backwards and stops at the first CssTerm, so a comma counts only if it follows
            // the last term: "Arial, |" sets last_comma, while "Arial|" does not.
            for (int i = children.length - 1; i >= 0; i--) {
                if (children[i] instanceof CssTerm) {
                    break;
                }
                else if (children[i] instanceof LeafElement) {
                    LeafElement leaf = (LeafElement)children[i];
                    if (",".equals(leaf.getText())) {
                        last_comma = true;
                        break;
                    }
                }
            }

            final Set<String> exclude = ContainerUtil.newHashSet();
            final CssPropertyValueImpl internalValue = getInternalValue();
            for (CssPropertyValue value : internalValue.getChildren()) {
                Object excludeValue = value.getValue();
                if (excludeValue instanceof String) {
                    exclude.add((String)excludeValue);
                }
            }

            CssFontFamilyValue fontFamilyValue = new CssFontFamilyValue();

            boolean wrappedWithDoubleQuote = false;
            // inline CSS: check whether the value sits inside a double-quoted attribute
            if (!(contextElement.getContainingFile() instanceof StylesheetFile)) {
                // For inline CSS, the visible leaf just before the topmost CSS element is the text
                // that opens the embedded style, such as the quote of an attribute value.
                CssElement topmostParentOfType = PsiTreeUtil.getTopmostParentOfType(contextElement, CssElement.class);
                if (topmostParentOfType != null) {
                    PsiElement prev = PsiTreeUtil.prevVisibleLeaf(topmostParentOfType);
                    wrappedWithDoubleQuote = prev != null && StringUtil.endsWithChar(prev.getText(), '"');
                }
            }
            PsiLanguageInjectionHost injectionHost = InjectedLanguageUtil.findInjectionHost(contextElement);
            if (injectionHost != null &&
                StringUtil.startsWithChar(injectionHost.getText(), '"') &&
                StringUtil.endsWithChar(injectionHost.getText(), '"')) {
                wrappedWithDoubleQuote = true;
            }

            // Picks the quote opposite to the enclosing one so the inserted quotes do not end the
            // surrounding string; inside style="..." a name becomes 'Times New Roman'.
            final String quote = wrappedWithDoubleQuote ? "'" : "\"";
            // A set, so a name returned by more than one source is offered once, although only
            // exact-case duplicates merge.
            Set<String> fontNames = ContainerUtil.newHashSet();
            Collections.addAll(fontNames, getPopularFontFamilies(contextElement, termList));
            Collections.addAll(fontNames, getPopularFontPacks(termList));
            Collections.addAll(fontNames, getSystemFontFamilies());

            for (String s : fontNames) {
                if (!exclude.contains(s)) {
                    fontFamilyValue.addChild(createPropertyValue(quote, s));
                }
            }

            // "inherit" is offered only when no comma follows the last term.
            if (last_comma) {
              return gatherVariants(contextElement, fontFamilyValue, internalValue);
            } else {
                return gatherVariants(contextElement, fontFamilyValue, internalValue, new CssPropertyValueImpl("inherit"));
            }

        }
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
    }

    public static String[] getSystemFontFamilies() {
        // In unit-test mode no installed fonts are added, so only index-derived names are offered.
        if (!ApplicationManager.getApplication().isUnitTestMode()) {
            GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
            return graphicsEnvironment.getAvailableFontFamilyNames();
        }
        return ArrayUtil.EMPTY_STRING_ARRAY;
    }

    private static CssPropertyValueImpl createPropertyValue(String quote, String fontName) {
        // The lower-cased lookup string lets a lower-case prefix typed by the user match a
        // mixed-case font name.
        LookupElementBuilder builder = LookupElementBuilder.create(fontName).withLookupString(fontName.toLowerCase(Locale.US));
        // Only names with a space and without quote or comma characters get the quoting handler;
        // other names are inserted as they are.
        if (StringUtil.containsChar(fontName, ' ') && !StringUtil.containsAnyChar(fontName, "'\",")) {
            return new CssPropertyValueImpl(
                builder
                    .withInsertHandler(new InsertHandler<LookupElement>() {
                        @Override
                        public void handleInsert(InsertionContext context, LookupElement item) {
                            Document document = context.getDocument();
                            // The closing quote goes in at the caret before the opening quote goes
                            // in at the start offset, so the caret offset is still valid. With
                            // start 10 and caret 25, the quotes land at 25 and 10, and the caret
                            // moves to 27, just past the closing quote.
                            int offset = context.getEditor().getCaretModel().getOffset();
                            document.insertString(offset, quote);
                            int startOffset = context.getStartOffset();
                            document.insertString(startOffset, quote);
                            context.getEditor().getCaretModel().moveToOffset(offset + 2);
                            // Commits so the PSI reflects the inserted quotes.
                            PsiDocumentManager.getInstance(context.getProject()).commitDocument(document);
                        }
                    })
            );
        }
        return new CssPropertyValueImpl(builder);
    }



    /**
     * Returns FONT_FAMILY keys from the CSS index in the completion scope, skipping names already
     * used in termList, empty keys and keys that the typed value already starts with.
     */
    public static String[] getPopularFontFamilies(PsiElement context, @NotNull CssTermList termList) {
        final Set<String> values = new HashSet<String>();
        PsiElement[] children = termList.getChildren();
        for (PsiElement child : children) {
            // Maps the element of the completion copy back to the original file before its text is
            // read.
            child = CompletionUtil.getOriginalElement(child);
            if (child instanceof CssTerm) {
                String text = child.getText();
                if (text != null) {
                    // Used names are unquoted and lower-cased, so '"Arial"' in the list blocks the
                    // key "arial" as well as "Arial".
                    values.add(StringUtil.unquoteString(text).toLowerCase(Locale.US));
                }
            }
        }
        String currentValue = getCurrentValue(context);
        final Set<String> result = Sets.newHashSet();
        Processor<String> collectProcessor = s -> {
            final CssIndexValue type = CssIndexValue.keyType(s);
            if (type == CssIndexValue.FONT_FAMILY) {
                String key = CssIndexValue.realKey(s);
                String keyLowerCase = key.toLowerCase(Locale.US);

                if (!values.contains(keyLowerCase) &&
                    !key.isEmpty() &&
                    (currentValue == null || !currentValue.toLowerCase(Locale.US).startsWith(keyLowerCase))
                ) {
                    // Keeps one case form per name and prefers the capitalized one. If "arial" was
                    // added and "Arial" then arrives, "arial" is removed and "Arial" is added. If
                    // "Arial" came first, a later "arial" is not added.
                    result.remove(StringUtil.decapitalize(key));
                    if (!result.contains(StringUtil.capitalize(key))) {
                        result.add(key);
                    }
                }
            }
            // Returning true keeps the index walk going over every key.
            return true;
        };

        GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(termList);
        CssIndexUtil.processKeysInScope(CssIndex.CSS_INDEX, termList.getProject(), scope, collectProcessor);
        return ArrayUtil.toStringArray(result);
    }

    /**
     * Returns FONT_FAMILY_PACK keys from the index. Unlike font families, these are filtered only
     * against the trimmed text of the whole original term list, not against names already used.
     */
    public static String[] getPopularFontPacks(@NotNull CssTermList termList) {
        CssTermList originalTermList = CompletionUtil.getOriginalElement(termList);
        // When the original term list is missing, no non-empty pack key is filtered out.
        String currentValue = originalTermList != null ? originalTermList.getText().trim() : "";
        final Set<String> result = Sets.newHashSet();
        Processor<String> collectProcessor = s -> {
            final CssIndexValue type = CssIndexValue.keyType(s);
            if (type == CssIndexValue.FONT_FAMILY_PACK) {
                String key = CssIndexValue.realKey(s);
                String keyLowerCase = key.toLowerCase(Locale.US);
                if (!key.isEmpty() &&
                    !currentValue.toLowerCase(Locale.US).startsWith(keyLowerCase)
                ) {
                    result.add(key);
                }
            }
            return true;
        };

        GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForElement(termList);
        CssIndexUtil.processKeysInScope(CssIndex.CSS_INDEX, termList.getProject(), scope, collectProcessor);
        return ArrayUtil.toStringArray(result);
    }

    /**
     * Gives the text being typed: a string's content, an identifier's text, or null for any other
     * element, which turns off prefix filtering.
     */
    private static String getCurrentValue(PsiElement context) {
        String currentValue;
        if (context instanceof CssString) {
            currentValue = ((CssString)context).getValue();
        }
        else if (context instanceof LeafElement && ((LeafElement)context).getElementType() == CssElementTypes.CSS_IDENT) {
            currentValue = context.getText();
        }
        else {
            currentValue = null;
        }
        return currentValue;
    }

    /**
     * The single source of the generic values that getVariants excludes and passes on, so an
     * override changes both.
     */
    protected CssPropertyValueImpl getInternalValue() {
        return myInternalValue;
    }

    @Override
    public boolean isValidValue(@NotNull PsiElement element) {
        // Every element is accepted, whatever its content.
        return true;
    }
}
