/*
 * Links a text range inside an XML element, such as a class or id attribute value, to CSS class or
 * id selector suffixes. Resolution and completion share one walk in MyPsiElementProcessor: a fresh
 * CSS resolver collects every ruleset for the enclosing tag, and each selector is expanded if it
 * is an ampersand selector. Each suffix of the expected type is then passed to a subclass hook.
 * The resolve subclass keeps the suffixes whose names equal the canonical text. The candidates
 * subclass builds one lookup item per name. isReferenceTo matches on suffix type and name, then
 * checks that a resolved target lies in the candidate's file, falling back to the tag's
 * descendants.
 */
package com.intellij.psi.css.resolve;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulator;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolvingHint;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.reference.TemplateCssClassOrIdReference;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.impl.source.resolve.reference.impl.PsiPolyVariantCachingReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ReflectionUtil;

import java.util.HashMap;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlCssClassOrIdReference extends PsiPolyVariantCachingReference implements TemplateCssClassOrIdReference, ResolvingHint, EmptyResolveMessageProvider {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.impl.util.references.HtmlCssClassOrIdReference");
  private final PsiElement myElement;
  /**
   * Offsets into the element's text; end may run past the current text length, which
   * getCanonicalText clamps.
   */
  private final int start, end;
  /**
   * When false, the canonical text is lowercased and every name comparison ignores case.
   */
  private final boolean myCaseSensitive;
  private final boolean mySoft;

  public HtmlCssClassOrIdReference(final PsiElement element, int start, int end, final boolean caseSensitive, boolean soft) {
    myElement = element;
    this.start = start;
    this.end = end;
    myCaseSensitive = caseSensitive;
    mySoft = soft;
  }

  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    // Returned unclamped, unlike the substring taken in getCanonicalText.
    return new TextRange(start, end);
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    String text = myElement.getText();
    // Clamp the end to the text length: for text "abc" with end 5 the substring ends at 3. Start
    // is not clamped, so it must not exceed the text length.
    int actualEnd = end;
    if (actualEnd > text.length()) {
      actualEnd = text.length();
    }

    String str = text.substring(start, actualEnd);
    // A fixed locale keeps the lowercasing independent of the default locale.
    return myCaseSensitive ? str : str.toLowerCase(Locale.US);
  }

  public PsiElement handleElementRename(final String newElementName) throws IncorrectOperationException {
    // The element's manipulator rewrites only the referenced range with the new name.
    final ElementManipulator<PsiElement> instance = ElementManipulators.getManipulator(myElement);
    LOG.assertTrue(instance != null);
    return instance.handleContentChange(myElement, getRangeInElement(), newElementName);
  }

  public PsiElement bindToElement(@NotNull final PsiElement element) throws IncorrectOperationException {
    return null;
  }

  private static boolean isId(PsiElement element) {
    // The nearest enclosing attribute decides id versus class; without an attribute the reference
    // is treated as a class.
    final XmlAttribute xmlAttribute = PsiTreeUtil.getParentOfType(element, XmlAttribute.class);
    return xmlAttribute != null && isIdAttribute(xmlAttribute);
  }

  public static boolean isIdAttribute(@NotNull final XmlAttribute attribute) {
    // Any attribute name ending in "id", ignoring case, counts: "ID" and "data-id" qualify, "idx"
    // does not.
    return attribute.getName().toLowerCase(Locale.US).endsWith("id");
  }

  public boolean isReferenceTo(final PsiElement element) {
    // Only selector suffixes can match, and only when the suffix type, the name and the containing
    // file all agree.
    if (element instanceof CssSelectorSuffix) {
      final CssSelectorSuffixType type = ((CssSelectorSuffix)element).getType();
      final CssSelectorSuffixType expectedType = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
      return type == expectedType &&
             isEqualName(((CssSelectorSuffix)element).getName()) &&
             refersToTheSameObject(element);
    }
    return false;
  }

  private boolean isEqualName(final @Nullable String name) {
    // A suffix with no name never matches; the case flag picks exact or case-insensitive
    // comparison.
    return name != null && Comparing.strEqual(getCanonicalText(), name, myCaseSensitive);
  }

  private boolean refersToTheSameObject(final PsiElement element) {
    // Goes through the caching base class, which calls resolveInner.
    final ResolveResult[] results = multiResolve(false);
    final PsiFile containingFile = element.getContainingFile();


    if (results.length == 0) {
      // nothing resolved: check whether rules from the target file match this tag's children through this class or id

      final XmlTag thisTag = PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
      if (thisTag != null) {
        final CssResolver newResolver = getCssResolver();

        newResolver.setCareAboutClasses(true);

        // The matcher accepts a selector only when the simple selector it matched against this
        // reference's tag carries the referenced class or id. For example, ".foo span" is accepted
        // for a child span only if this tag has class foo.
        newResolver.setSelectorMatcher(new CssSelectorMatcher() {
          @Override
          public boolean isMatch(@NotNull final CssSelector selector, @NotNull final XmlTag tag, @NotNull final CssResolver resolver) {
            // selector.isMatch fills the map with each tag and the simple selector matched against
            // it, so the lookup below finds the part matched against this tag.
            HashMap<XmlTag, CssSimpleSelector> matchedSimpleSelectorMap = new HashMap<XmlTag, CssSimpleSelector>();
            if (!selector.isMatch(tag, resolver, matchedSimpleSelectorMap)) {
              return false;
            }
            final CssSimpleSelector simpleSelector = matchedSimpleSelectorMap.get(thisTag);
            return simpleSelector != null && containsRelatedClassOrId(simpleSelector);
          }
        });

        // Only descendants are tried here, not thisTag itself.
        for (final XmlTag subTag : thisTag.getSubTags()) {
          if (tryToResolveTagOrChildrenToFile(subTag, newResolver, containingFile)) return true;
        }
      }
    }

    for (final ResolveResult result : results) {
      final PsiElement resultElement = result.getElement();
      if (resultElement != null) {
        // Any resolved target in the candidate's file is enough.
        if (resultElement.getContainingFile() == containingFile) return true;
      }
    }
    return false;
  }

  /**
   * Depth-first search that stops at the first tag for which the resolver returns a ruleset from
   * the given file.
   */
  private static boolean tryToResolveTagOrChildrenToFile(final XmlTag subTag, final CssResolver newResolver, final PsiFile file) {
    final CssRuleset[] rulesets = newResolver.resolveAllRulesetsForTag(subTag);
    for (CssRuleset ruleset : rulesets) {
      if (ruleset.getContainingFile() == file) {
        return true;
      }
    }

    for (final XmlTag sub : subTag.getSubTags()) {
      if (tryToResolveTagOrChildrenToFile(sub, newResolver, file)) {
        return true;
      }
    }
    return false;
  }

  private boolean containsRelatedClassOrId(@NotNull final CssSimpleSelector relatedSelector) {
    // The expected type uses the same endsWith("id") rule as isReferenceTo.
    final CssSelectorSuffixType expectedType = isId(myElement) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;
    for (final CssSelectorSuffix suffix : relatedSelector.getSelectorSuffixes()) {
      final String name = suffix.getName();
      if (expectedType == suffix.getType() && isEqualName(name)) {
        return true;
      }
    }
    return false;
  }

  @NotNull
  public Object[] getVariants() {
    final MyClassCandidatesProcessor processor = new MyClassCandidatesProcessor();
    // Names repeated across selectors collapse into one variant, the first one seen.
    processor.process(false);
    return processor.declarations.values().toArray(new Object[processor.declarations.size()]);
  }

  public boolean isSoft() {
    return mySoft;
  }

  @NotNull
  protected ResolveResult[] resolveInner(final boolean incompleteCode, @NotNull final PsiFile containingFile) {
    final MyClassResolveProcessor processor = new MyClassResolveProcessor();
    processor.process(true);

    // The map exists only after two or more distinct targets matched; otherwise there is one
    // result or none.
    if(processor.results != null) {
      return processor.results.values().toArray(new ResolveResult[processor.results.size()]);
    }
    if(processor.result != null) {
      return new ResolveResult[] {processor.result};
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  public boolean canResolveTo(final Class<? extends PsiElement> elementClass) {
    // True when elementClass is CssClass or CssIdSelector, or a subtype of either.
    return ReflectionUtil.isAssignable(CssClass.class, elementClass) || ReflectionUtil.isAssignable(CssIdSelector.class, elementClass);
  }

  @NotNull
  public String getUnresolvedMessagePattern() {
    return CssBundle.message("invalid.css.selector");
  }

  private abstract class MyPsiElementProcessor {
    void process(final boolean careAboutClasses) {
      final XmlTag tag = getContextTag();
      // Without an enclosing tag there is nothing to resolve against, and the hook is never
      // called.
      if (tag == null) return;

      // Copied into a field so the subclasses' handleSelector can read it.
      caseInsensitive = !myCaseSensitive;
      final XmlAttribute contextAttribute = getContextAttribute();

      // A new resolver per walk, so the settings below do not leak between calls.
      newResolver = getCssResolver();
      newResolver.setResolvedAttrName(contextAttribute != null ? contextAttribute.getName() : null);
      newResolver.setCareAboutClasses(careAboutClasses);
      final String attributeName = contextAttribute != null? contextAttribute.getName().toLowerCase(Locale.US) : null;
      // An attribute name that contains "class" or "stylename" in any case, or no attribute at
      // all, selects class suffixes; every other attribute selects ids. For example, "styleName"
      // gives CLASS, while "for" gives ID. This differs from the endsWith("id") rule in isId.
      final CssSelectorSuffixType selectorType = attributeName == null || attributeName.contains("class") || attributeName.contains("stylename")? CssSelectorSuffixType.CLASS :
                                                 CssSelectorSuffixType.ID;

      for (final CssRuleset ruleset : newResolver.resolveAllRulesetsForTag(tag)) {
        final Language language = CssPsiUtil.getStylesheetLanguage(ruleset);
        for (CssSelector selector : ruleset.getSelectors()) {
          if (selector.isAmpersandSelector()) {
            // Each evaluated selector is handled with the original ampersand selector as its
            // navigation element; a false return ends the whole walk.
            if (!selector.processAmpersandEvaluatedSelectors(selector, language,
                                                             cssSelector -> handleMatchedSelectors(selectorType, cssSelector, selector))) {
              return;
            }
          } else if (!handleMatchedSelectors(selectorType, selector, null)) {
            return;
          }
        }
      }
    }

    private boolean handleMatchedSelectors(@NotNull final CssSelectorSuffixType selectorType,
                                           @NotNull final CssSelector selector,
                                           @Nullable final PsiElement navigationElement) {
      for (final CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
        for (final CssSelectorSuffix suffix : simpleSelector.getSelectorSuffixes()) {
          // Suffixes of the other type are skipped, and so are unnamed ones.
          if (selectorType != suffix.getType()) continue;

          final String name = suffix.getName();
          if (name == null) continue;
          // The navigation target is the suffix itself unless an ampersand selector supplied one.
          if (!handleSelector(name, suffix, ObjectUtils.notNull(navigationElement, suffix))) return false;

        }
      }
      return true;
    }

    abstract boolean handleSelector(@NotNull final String cssSelectorName, @NotNull final CssSelectorSuffix selectorSuffix,
                                    @NotNull PsiElement navigationElement);

    /**
     * Both fields are set in process before any handleSelector call.
     */
    protected CssResolver newResolver;
    protected boolean caseInsensitive;
  }

  private class MyClassResolveProcessor extends MyPsiElementProcessor {
    final String myReferenceText;
    /**
     * The first match is held in result. A second distinct match moves it into the results map,
     * keyed by element, and sets result to null, so at most one of the two is non-null.
     */
    ResolveResult result;
    HashMap<PsiElement, ResolveResult> results;

    MyClassResolveProcessor() {
      myReferenceText = getCanonicalText();
    }

    @Override
    boolean handleSelector(@NotNull final String cssSelectorName, @NotNull final CssSelectorSuffix selectorSuffix, @NotNull PsiElement navigationElement) {
      // Skip a navigation element already recorded, either as a key in the map or as one
      // equivalent to the single result.
      if(results != null && results.containsKey(navigationElement)) {
        return true;
      }
      if(result != null) {
        final PsiElement element = result.getElement();
        if (element != null && element.isEquivalentTo(navigationElement)) {
          return true;
        }
      }
      // For reference text "foo" and ".foo" rules in two files, the first match fills result and
      // the second moves both into results.
      if (Comparing.strEqual(myReferenceText, cssSelectorName, !caseInsensitive)) {
        if(this.result != null) {
          results = new HashMap<PsiElement, ResolveResult>(3);
          results.put(this.result.getElement(), this.result);
          this.result = null;
        }
        if(results == null) {
          result = new PsiElementResolveResult(navigationElement);
        }
        else {
          results.put(navigationElement, new PsiElementResolveResult(navigationElement));
        }
        return true;
      }
      // Always true, so the walk visits every selector whether or not it matched.
      return true;
    }
  }

  private class MyClassCandidatesProcessor extends MyPsiElementProcessor {
    /**
     * Keyed by suffix name; the first lookup stored for a name is kept.
     */
    final HashMap<String, Object> declarations = new HashMap<String, Object>(3);
    private XmlTag myTag;

    @Override
    boolean handleSelector(@NotNull final String varName, @NotNull final CssSelectorSuffix selectorSuffix, @NotNull PsiElement navigationElement) {
      if (!declarations.containsKey(varName)) {
        // The resolver flag is forced on during the lookup and restored in the finally block, even
        // if the lookup throws.
        final boolean careAboutClass = newResolver.isCareAboutClasses();
        try {
          if (myTag == null) myTag = getContextTag();
          newResolver.setCareAboutClasses(true);

          final CssSimpleSelector stubOrPsiParentOfType = PsiTreeUtil.getStubOrPsiParentOfType(selectorSuffix, CssSimpleSelector.class);
          if (stubOrPsiParentOfType != null) {
            final String elementName = stubOrPsiParentOfType.getElementName();
            // When the suffix belongs to a simple selector naming the same element as the context
            // tag, as "div.foo" does inside a div, the lookup also gets the tag's file. Otherwise
            // the lookup below is built with a null file.
            if (!elementName.isEmpty() && Comparing.strEqual(myTag.getName(), elementName, !caseInsensitive)) {
              declarations.put(varName, CssCompletionUtil.lookupForSelectorSuffix(varName, selectorSuffix, navigationElement, myTag.getContainingFile()));
              return true;
            }
          }
        } finally {
          newResolver.setCareAboutClasses(careAboutClass);
        }

        declarations.put(varName, CssCompletionUtil.lookupForSelectorSuffix(varName, selectorSuffix, navigationElement, null));
      }
      return true;
    }
  }

  protected CssResolver getCssResolver() {
    // Protected, so subclasses can supply a different resolver.
    return CssResolveManager.getInstance().getNewResolver();
  }

  protected XmlAttribute getContextAttribute() {
    // Nearest enclosing attribute of the element, or null if there is none.
    return PsiTreeUtil.getParentOfType(myElement, XmlAttribute.class);
  }

  protected XmlTag getContextTag() {
    // Nearest enclosing tag of the element; process and the candidates processor both depend on
    // it.
    return PsiTreeUtil.getParentOfType(myElement, XmlTag.class);
  }
}
