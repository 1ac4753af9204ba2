/*
 * Represents one CSS selector, such as "ul > li a", as a tree element that reads from a stub when
 * one is loaded and from the parsed tree otherwise. The selector's children are simple selectors
 * and combinator tokens; from them the code builds display text, a combinator list cached per
 * element, CSS specificity, and a right-to-left match against XML tags. A selector containing '&'
 * is first expanded against the selectors of the enclosing parent ruleset by text substitution and
 * reparsing. Matching can also fill a tag-to-simple-selector map for the caller.
 */
package com.intellij.psi.css.impl;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssAttribute;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.Specificity;
import com.intellij.psi.css.impl.stubs.CssSelectorStub;
import com.intellij.psi.css.impl.stubs.base.CssStubElement;
import com.intellij.psi.css.impl.stubs.base.CssStubElementType;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssSelectorImpl extends CssStubElement<CssSelectorStub> implements CssSelector {
  /**
   * The ordered children that isMatchInner walks: simple and keyframes selectors plus the '>', '+'
   * and '~' tokens. A descendant combinator has no token here, so it shows up only as two simple
   * selectors next to each other.
   */
  private static final TokenSet ELEMENT_FILTER = TokenSet.create(CssElementTypes.CSS_SIMPLE_SELECTOR, CssElementTypes.CSS_GT,
                                                                 CssElementTypes.CSS_KEYFRAMES_SELECTOR,
                                                                 CssElementTypes.CSS_PLUS, CssElementTypes.CSS_TILDA);

  public CssSelectorImpl(@NotNull CssSelectorStub stub, @NotNull CssStubElementType nodeType) {super(stub, nodeType);}

  public CssSelectorImpl(@NotNull ASTNode node) {super(node);}

  @Override
  public PsiElement[] getElements() {
    // Children come in source order, so the rightmost simple selector is the last element.
    return getStubOrPsiChildren(ELEMENT_FILTER, ARRAY_FACTORY);
  }

  @NotNull
  @Override
  public String getPresentableText() {
    StringBuilder result = new StringBuilder();
    Combinator[] combinators = getCombinators();
    CssSimpleSelector[] selectors = getSimpleSelectors();
    // Combinator i belongs in front of simple selector i. For combinators [DESCENDANT, CHILD] and
    // selectors a, b the text becomes "a ", then CHILD's presentation and a space, then "b ". The
    // final trim drops the trailing space.
    for (int i = 0; i < combinators.length; i++) {
      Combinator combinator = combinators[i];
      // A descendant combinator is written only as the separating space, so nothing is appended
      // for it.
      if (combinator != Combinator.DESCENDANT) {
        result.append(combinator.getPresentation());
        result.append(' ');
      }
      if (selectors.length > i) {
        result.append(selectors[i].getPresentableText()).append(' ');
      }
    }
    return result.toString().trim();
  }

  @NotNull
  @Override
  public Combinator[] getCombinators() {
    final CssSelectorStub stub = getStub();
    if (stub != null) return stub.getCombinators();
    // The cached array lists the scanned combinators one per simple selector, the first being
    // DESCENDANT unless a combinator token comes before it. The element itself is the cache
    // dependency.
    return CachedValuesManager.getCachedValue(this, () -> {
      LinkedList<Combinator> result = ContainerUtil.newLinkedList();
      for (CssSimpleSelector selector : getSimpleSelectors()) {
        PsiElement prevSibling = selector.getPrevSibling();
        Combinator combinator = Combinator.DESCENDANT;
        // Steps back over the siblings between two simple selectors, such as whitespace, and stops
        // at the first combinator token. Reaching the previous simple selector or the start means
        // a descendant relation.
        while (prevSibling != null && !(prevSibling instanceof CssSimpleSelector)) {
          combinator = combinatorFromElementType(prevSibling.getNode().getElementType());
          if (combinator != null) {
            break;
          }
          prevSibling = prevSibling.getPrevSibling();
          // Resets the null from a non-combinator sibling, so a walk that finds no token records
          // DESCENDANT instead of null.
          combinator = Combinator.DESCENDANT;
        }
        result.add(combinator);
      }
      return CachedValueProvider.Result.create(result.toArray(new Combinator[result.size()]), this);
    });
  }

  @NotNull
  @Override
  public CssSimpleSelector[] getSimpleSelectors() {
    // Keyframes selectors count as simple selectors here, just as they do in ELEMENT_FILTER.
    return getStubOrPsiChildren(TokenSet.create(CssElementTypes.CSS_SIMPLE_SELECTOR, CssElementTypes.CSS_KEYFRAMES_SELECTOR),
                                CssSimpleSelector.EMPTY_ARRAY);
  }

  @Override
  public Specificity getSpecificity() {
    // Counts per simple selector: ids, then class, attribute and pseudo-class suffixes, then
    // non-universal element names. For "div#x.a:hover" the result is (1, 2, 1).
    int idAttributesNumber = 0;
    int attributesNumber = 0;
    int elementNamesNumber = 0;
    CssSimpleSelector[] simpleSelectors = getSimpleSelectors();
    for (CssSimpleSelector simpleSelector : simpleSelectors) {
      final CssSelectorSuffix[] selectorSuffixes = simpleSelector.getSelectorSuffixes();
      for (CssSelectorSuffix suffix : selectorSuffixes) {
        if (suffix instanceof CssClass || suffix instanceof CssAttribute || suffix instanceof CssPseudoClass) {
          attributesNumber++;
        }
        else if (suffix instanceof CssIdSelector) {
          idAttributesNumber++;
        }
      }
      if (!simpleSelector.isUniversalSelector()) {
        elementNamesNumber++;
      }
    }
    return new Specificity(idAttributesNumber, attributesNumber, elementNamesNumber);
  }

  @Override
  public boolean processAmpersandEvaluatedSelectors(@NotNull CssSelector originalSelector, @Nullable Language language, @NotNull Processor<CssSelector> processor) {
    // The parent of the original selector's ruleset supplies the selectors that '&' stands for.
    final CssRuleset parentRuleset = PsiTreeUtil.getStubOrPsiParentOfType(originalSelector.getRuleset(), CssRuleset.class);
    if (parentRuleset != null) {
      for (CssSelector selector : parentRuleset.getSelectors()) {
        // Lets a cancelled operation abort a long expansion with an exception.
        ProgressIndicatorProvider.checkCanceled();
        // Every '&' is replaced by the parent's text. With parent selectors ".a" and ".b" and
        // child "&:hover", the parsed candidates are ".a:hover", then ".b:hover".
        String newText = getPresentableText().replace("&", selector.getPresentableText());
        if (newText.isEmpty()) return true;
        CssRuleset ruleset;
        try {
          // Text the factory rejects is treated like an empty parse result. It is then logged as
          // an error, and the loop stops with true.
          ruleset = CssElementFactory.getInstance(getProject()).createRuleset(newText, CssDeclaration.EMPTY_ARRAY, language);
        }
        catch (IllegalArgumentException e) {
          ruleset = null;
        }
        final CssSelector newSelector = PsiTreeUtil.findChildOfType(ruleset, CssSelector.class);
        if (newSelector == null) {
          Logger.getInstance(CssSelectorImpl.class)
            .error("Cannot create ampersand selector for parent selector '" + selector.getText() + "' and child selector '" + getText() + "'");
          return true;
        }
        // A result that still holds '&' means the parent was nested too. Recursing with that
        // parent as the original substitutes the grandparent's selectors next.
        if (newSelector.isAmpersandSelector()) {
          // A false from the processor at any depth stops the whole expansion and is passed up.
          if (!newSelector.processAmpersandEvaluatedSelectors(selector, language, processor)) return false;
        }
        else if (!processor.process(newSelector)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public boolean isMatch(XmlTag tag, CssResolver resolver, Map<XmlTag, CssSimpleSelector> mapping) {
    if (isAmpersandSelector()) {
      // The processor returns false on the first expanded selector that matches, which stops the
      // iteration. So the tag matches if any expansion matches it.
      return !processAmpersandEvaluatedSelectors(this, CssPsiUtil.getStylesheetLanguage(this), selector -> !isMatchInner(selector, tag, resolver, mapping));
    }
    else {
      return isMatchInner(this, tag, resolver, mapping);
    }
  }

  // Walks the selector parts from right to left, moving from the tag towards its ancestors or previous siblings.
  private static boolean isMatchInner(@NotNull CssSelector selector, XmlTag tag, CssResolver resolver, Map<XmlTag, CssSimpleSelector> mapping) {
    boolean match = true;
    final PsiElement[] elements = selector.getElements();

    XmlTag currentTag = tag;
    // When strictMatch is true, the current simple selector must match the current candidate
    // itself. When it is false, the walk keeps moving to further ancestors or earlier siblings
    // until one matches. It starts true so the rightmost part must match the given tag.
    boolean strictMatch = true;
    boolean adjacent = false;
    boolean sibling = false;

    int last = elements.length - 1;
    for (int i = last; i >= 0; i--) {
      PsiElement element = elements[i];
      if (element instanceof CssSimpleSelector) {
        CssSimpleSelector simpleSelector = (CssSimpleSelector)element;
        do {
          // Only the rightmost part tests the given tag directly. Each part to its left first
          // steps away from the tag matched before it.
          if (i < last) {
            PsiElement candidate;
            if (adjacent || sibling) {
              // '+' allows exactly one step to the nearest earlier sibling tag. '~' keeps stepping
              // back, since strictMatch stays false.
              if (adjacent) {
                adjacent = false;
                strictMatch = true;
              }
              candidate = currentTag;
              do {
                candidate = candidate.getPrevSibling();
              }
              while (candidate != null && !(candidate instanceof XmlTag));
            }
            else {
              // Descendant and '>' move to the parent. A non-tag parent, such as the file, ends
              // the walk.
              candidate = currentTag.getParent();
              if (!(candidate instanceof XmlTag)) {
                candidate = null;
              }
            }

            currentTag = (XmlTag)candidate;

            // Running out of ancestors or siblings before a match means the selector does not
            // match.
            if (currentTag == null) return match = false;
          }
          match = simpleSelector.isMatch(currentTag, resolver);
          if (strictMatch && !match) return match;
          // After one tested candidate the search turns loose. This is why a following part with
          // no combinator token acts as a descendant match, e.g. "li a" finds any li ancestor.
          strictMatch = false;
        }
        while (!match);
        // Clears the '~' mode so the next part defaults to the ancestor walk.
        sibling = false;

        // The map ends up recording which simple selector matched which tag.
        if (mapping != null) mapping.put(currentTag, simpleSelector);
      }
      else if (element instanceof LeafElement) {
        IElementType tokenType = ((LeafElement)element).getElementType();
        if (tokenType == CssElementTypes.CSS_GT) {
          // '>' makes the next part to the left accept only the direct parent.
          strictMatch = true;
        }
        else if (tokenType == CssElementTypes.CSS_PLUS) {
          adjacent = true;
        }
        else if (tokenType == CssElementTypes.CSS_TILDA) {
          sibling = true;
        }
        else {
          // Any other token in the element list is rejected.
          throw new RuntimeException(tokenType + "");
        }
      }
      else throw new RuntimeException(element.getClass() + "");
    }
    return match;
  }

  @Nullable
  @Override
  public CssRuleset getRuleset() {
    // Nearest enclosing ruleset, found through stubs when available.
    return getStubOrPsiParentOfType(CssRuleset.class);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof CssElementVisitor) {
      ((CssElementVisitor)visitor).visitCssSelector(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean isAmpersandSelector() {
    final CssSelectorStub stub = getStub();
    if (stub != null) return stub.isAmpersandSelector();

    // Without a stub, the selector counts as an ampersand selector if any character of its text is
    // '&'.
    return textContains('&');
  }

  @Override
  public int getLineNumber() {
    final CssSelectorStub stub = getStub();
    // Fails fast on an invalid element before its file and offset are read.
    PsiUtilCore.ensureValid(this);
    Document document = PsiDocumentManager.getInstance(getProject()).getDocument(getContainingFile());
    int textOffset = stub != null ? stub.getTextOffset() : getTextRange().getStartOffset();
    // Returns a 1-based line, or -1 when the file has no document or the offset is at or beyond
    // the document's end.
    return (document == null || textOffset >= document.getTextLength()) ? -1 : document.getLineNumber(textOffset) + 1;
  }

  @Override
  public ItemPresentation getPresentation() {
    // Delegates the text to the selector and the location to CssNamedItemPresentation, and shows
    // no icon.
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return CssSelectorImpl.this.getPresentableText();
      }

      @Override
      @Nullable
      public String getLocationString() {
        return CssNamedItemPresentation.getLocationString(CssSelectorImpl.this);
      }

      @Nullable
      @Override
      public Icon getIcon(boolean unused) {
        return null;
      }
    };
  }

  @Nullable
  private static Combinator combinatorFromElementType(@NotNull final IElementType type) {
    if (type == CssElementTypes.CSS_GT) return Combinator.CHILD;
    if (type == CssElementTypes.CSS_PLUS) return Combinator.SIBLING;
    if (type == CssElementTypes.CSS_TILDA) return Combinator.FOLLOWING_SIBLING;
    // Null marks a non-combinator sibling, so getCombinators keeps scanning left.
    return null;
  }
}
