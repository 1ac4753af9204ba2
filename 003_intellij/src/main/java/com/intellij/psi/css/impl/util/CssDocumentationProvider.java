/*
 * Supplies CSS quick documentation, spec links and navigation targets to the IDE. Each request
 * first maps the PSI element under the caret to a documentation element. That is normally a
 * descriptor owner (property, function, pseudo-selector, media feature); otherwise it is an
 * identifier token found by walking up the context chain. HTML is rendered from that element's
 * descriptors, and the HTML tag provider is the fallback for the name of a simple selector.
 * Completion items and doc links are turned into standalone PSI elements built by the element
 * factory or placed in a dummy holder, so the same rendering path can document them.
 */
package com.intellij.psi.css.impl.util;

import com.google.common.collect.Lists;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.codeInsight.template.impl.LiveTemplateLookupElement;
import com.intellij.css.util.CssPsiUtil;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.documentation.CompositeDocumentationProvider;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.lang.documentation.DocumentationProviderEx;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssDescriptorOwner;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssMediaFeatureDescriptor;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPseudoSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.descriptor.CssCompositeElementDescriptor;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoClassDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoElementDescriptor;
import com.intellij.psi.css.descriptor.CssPseudoSelectorDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTokenImpl;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.impl.source.DummyHolderFactory;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.ColorSampleLookupValue;
import com.intellij.xml.util.documentation.HtmlDocumentationProvider;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As a DocumentationProviderEx it also answers custom-element, lookup-item and link requests, not
 * only text generation.
 */
public class CssDocumentationProvider extends DocumentationProviderEx {
  /**
   * HTML documentation source for tag names in selectors; set once in the constructor.
   */
  @NotNull
  private final DocumentationProvider myHtmlProvider;

  /**
   * Takes the provider registered for HTML. A bare HtmlDocumentationProvider is replaced by a new
   * one built with false. A composite has each HtmlDocumentationProvider inside it replaced the
   * same way, keeps its other providers in their order, and is wrapped again. Any other provider
   * is kept unchanged.
   */
  public CssDocumentationProvider() {
    DocumentationProvider docProvider = LanguageDocumentation.INSTANCE.forLanguage(HTMLLanguage.INSTANCE);
    if (docProvider instanceof HtmlDocumentationProvider) {
      docProvider = new HtmlDocumentationProvider(false);
    }
    else if (docProvider instanceof CompositeDocumentationProvider) {
      List<DocumentationProvider> providers = ContainerUtil.newArrayList();
      for (DocumentationProvider provider : ((CompositeDocumentationProvider)docProvider).getProviders()) {
        if (provider instanceof HtmlDocumentationProvider) {
          providers.add(new HtmlDocumentationProvider(false));
        }
        else {
          providers.add(provider);
        }
      }
      docProvider = CompositeDocumentationProvider.wrapProviders(providers);
    }
    myHtmlProvider = docProvider;
  }

  /**
   * Returns the spec URLs of the property descriptors matching the text, in sorted descriptor
   * order. The LinkedHashSet drops null and repeated URLs, so two descriptors sharing one URL give
   * a one-element array. Returns an empty array when nothing matches.
   */
  @NotNull
  public static String[] getUrlsFor(@NotNull String descriptorText, PsiElement context) {
    final Collection<? extends CssElementDescriptor> descriptors = CssDescriptorsUtil.sortDescriptors(
      CssDescriptorsUtil.getPropertyDescriptors(descriptorText, context));
    if (!descriptors.isEmpty()) {
      LinkedHashSet<String> urls = ContainerUtil.newLinkedHashSet();
      for (CssElementDescriptor descriptor : descriptors) {
        ContainerUtil.addIfNotNull(urls, descriptor.getSpecificationUrl());
      }
      return ArrayUtil.toStringArray(urls);
    }
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Nullable
  @Override
  public String getQuickNavigateInfo(final PsiElement element, final PsiElement originalElement) {
    if (element instanceof CssSelectorSuffix) {
      final CssSelectorSuffixType suffixType = ((CssSelectorSuffix)element).getType();
      if (suffixType != CssSelectorSuffixType.UNKNOWN) {
        final ItemPresentation presentation = ((NavigationItem)element).getPresentation();
        if (presentation != null) {
          String fileName = null;
          if (element.getContainingFile() != null) {
            fileName = element.getContainingFile().getName();
          }
          if (suffixType == CssSelectorSuffixType.CLASS) {
            // Without a containing file the message key that has no file part is used. Any known
            // type other than CLASS falls to the id message below.
            return CssBundle.message(fileName == null ? "css.class.term" : "css.class.term.with.file", presentation.getPresentableText(), fileName);
          }
          return CssBundle.message(fileName == null ? "css.id.term" : "css.id.term.with.file", presentation.getPresentableText(), fileName);
        }
      }
    }
    return null;
  }

  @Override
  public List<String> getUrlFor(final PsiElement element, final PsiElement originalElement) {
    PsiElement docElement = findDocumentationElement(element);
    if (docElement instanceof CssDescriptorOwner) {
      List<String> result = Lists.newArrayList();
      for (CssElementDescriptor descriptor : getFilteredAndSortedDescriptors((CssDescriptorOwner)docElement, originalElement != null ? originalElement : docElement)) {
        String specificationUrl = descriptor.getSpecificationUrl();
        if (specificationUrl != null) {
          result.add(specificationUrl);
        }
      }
      return result;
    }

    PsiElement tagElement = findTagElement(element);
    if (tagElement != null) {
      final String urlForHtml = HtmlDocumentationProvider.getUrlForHtml(tagElement, null);
      if (urlForHtml != null) {
        return Collections.singletonList(urlForHtml);
      }
    }

    return null;
  }

  @Nullable
  private static PsiElement findDocumentationElement(PsiElement element) {
    PsiElement docElement = element;
    if (!CssUtil.isCssDeclaration(element) || CssPsiUtil.isInFunction(element)) {
      docElement = getDocumentationElement(element);
    }
    return docElement;
  }

  @Nullable
  public static PsiElement getDocumentationElement(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }
    final CssDescriptorOwner descriptorOwner = findDescriptorOwner(element);
    if (descriptorOwner != null) {
      return descriptorOwner;
    }

    PsiElement context = element.getContext();
    PsiElement prevContext = element;
    // Directly under a file, only the first sibling of the element counts, and only when it is an
    // identifier.
    if (context instanceof PsiFile) {
      while (prevContext.getPrevSibling() != null) {
        prevContext = prevContext.getPrevSibling();
      }
      return CssUtil.isIdent(prevContext) ? prevContext : null;
    }

    if (!(context instanceof CssElement)) {
      return null;
    }

    // Climbs the context chain while prevContext stays the child just left, so the sibling test
    // below looks beside the current branch.
    while (context != null) {
      PsiElement prevSibling = prevContext.getPrevSibling();
      if (context instanceof XmlAttributeValue && prevSibling instanceof CssBlock) {
        // Inside an XML attribute value after a CSS block, it takes the leaf at the second-to-last
        // character of the block. For a block text of length 7 that is offset 5.
        return prevSibling.findElementAt(prevSibling.getTextLength() - 2);
      }
      if (context instanceof CssSimpleSelector) {
        return ((CssSimpleSelector)context).getNameIdentifier();
      }
      if (context instanceof CssStylesheet || context instanceof CssDeclaration) {
        // The deepest first leaf of the stylesheet or declaration is used only when it is an
        // identifier.
        return getIdent(context);
      }
      prevContext = context;
      context = context.getContext();
    }
    return null;
  }

  @Nullable
  private static PsiElement getIdent(@NotNull PsiElement declaration) {
    PsiElement firstChild = PsiTreeUtil.getDeepestFirst(declaration);
    return CssUtil.isIdent(firstChild) ? firstChild : null;
  }

  @Override
  public String generateDoc(PsiElement element, @Nullable PsiElement originalElement) {
    PsiElement docElement = findDocumentationElement(element);
    if (docElement != null) {
      String doc = generateDoc(docElement.getText(), docElement, originalElement);
      if (doc != null) {
        return doc;
      }
    }

    PsiElement tagElement = findTagElement(element);
    if (tagElement != null) {
      return myHtmlProvider.generateDoc(tagElement, null);
    }
    return null;
  }

  @Nullable
  private static PsiElement findTagElement(PsiElement element) {
    final CssSimpleSelector simpleSelector = PsiTreeUtil.getNonStrictParentOfType(element, CssSimpleSelector.class);
    if (simpleSelector != null) {
      if (simpleSelector == element || simpleSelector.getFirstChild() == element) {
        return simpleSelector.getNameIdentifier();
      }
    }
    return null;
  }

  @Nullable
  public static String generateDoc(@Nullable String descriptorText, @NotNull PsiElement documentationElement, @Nullable PsiElement context) {
    if (descriptorText != null) {
      if (documentationElement instanceof CssDescriptorOwner) {
        PsiElement descriptorProviderContext = context != null ? context : documentationElement;
        final Collection<? extends CssElementDescriptor> descriptors = getFilteredAndSortedDescriptors((CssDescriptorOwner)documentationElement, descriptorProviderContext);
        if (descriptors.isEmpty()) {
          return null;
        }
        StringBuilder colorText = new StringBuilder();
        if (context != null) {
          PsiElement child = context.getLastChild();
          // The color is read from the last child of the context when there is one, otherwise from
          // the context itself.
          Color color = CssPsiColorUtil.getColor(child != null ? child : context);
          if (color != null) {
            ColorSampleLookupValue.addColorPreviewAndCodeToLookup(color, colorText);
          }
        }
        String documentation = StringUtil.join(CssDescriptorsUtil.extractDocumentations(descriptors, context), "<hr/>");
        if (!documentation.isEmpty()) {
          // With a preview present the result is preview, <br/><hr/>, then the docs; without one
          // it is the docs alone.
          return colorText.length() > 0 ? colorText + "<br/><hr/>" + documentation: documentation;
        }
      }

      CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtil.findDescriptorProvider(context);
      if (descriptorProvider != null) {
        return descriptorProvider.generateDocForSelector(descriptorText, context);
      }
    }
    return null;
  }

  @Nullable
  private static CssDescriptorOwner createNavigationElementForDescriptorOwner(@NotNull CssElementDescriptor descriptor,
                                                                              @Nullable PsiElement context,
                                                                              @NotNull Project project) {
    Language language = CssPsiUtil.getStylesheetLanguage(context);
    String id = descriptor.getId();
    if (descriptor instanceof CssPseudoSelectorDescriptor) {
      return CssElementFactory.getInstance(project).createPseudoSelector(descriptor.getPresentableName(), language);
    }
    if (descriptor instanceof CssFunctionDescriptor) {
      return CssElementFactory.getInstance(project).createFunction(id, language);
    }
    if (descriptor instanceof CssPropertyDescriptor) {
      return CssElementFactory.getInstance(project).createProperty(id, "value", language);
    }
    if (descriptor instanceof CssMediaFeatureDescriptor) {
      return CssElementFactory.getInstance(project).createMediaFeature(id, "value", language);
    }
    if (descriptor instanceof CssCompositeElementDescriptor) {
      return createNavigationElementForDescriptorOwner(((CssCompositeElementDescriptor)descriptor).getDescriptorFromLatestSpec(),
                                                       context, project);
    }
    return null;
  }


  @Override
  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, @Nullable Object object, PsiElement element) {
    if (object == null || object instanceof LiveTemplateLookupElement) {
      return null;
    }
    return createNavigationElement(psiManager, object, element);
  }

  @Nullable
  private static PsiElement createNavigationElement(PsiManager psiManager, @NotNull Object lookupObject, @Nullable PsiElement lookupContext) {
    if (lookupObject instanceof CssElementDescriptor) {
      CssDescriptorOwner descriptorOwner = createNavigationElementForDescriptorOwner((CssElementDescriptor)lookupObject, lookupContext, psiManager.getProject());
      if (descriptorOwner != null) {
        return descriptorOwner;
      }
    }

    final String lookupText = lookupObject.toString();
    String text = lookupText;
    Collection<? extends CssPropertyDescriptor> propertyDescriptors = CssDescriptorsUtil.getPropertyDescriptors(text, lookupContext);
    // The documentation element near the lookup context is preferred as context; the raw lookup
    // context is used when there is none.
    PsiElement context = findDocumentationElement(lookupContext);
    if (context == null) {
      context = lookupContext;
    }
    final CssElementDescriptorProvider provider = CssDescriptorsUtil.findDescriptorProvider(context);
    if (provider == null) {
      return null;
    }
    if (propertyDescriptors.isEmpty()) {
      // When the lookup text matches no property, the trimmed text of the context is tried
      // instead. From then on text holds that context text for the dummy element below.
      String textFromContext = context != null ? StringUtil.notNullize(context.getText()).trim() : "";
      propertyDescriptors = provider.findPropertyDescriptors(textFromContext, context);
      text = textFromContext;
    }
    if (!propertyDescriptors.isEmpty()) {
      for (CssPropertyDescriptor propertyDescriptor : propertyDescriptors) {
        // The first descriptor with exactly one declaration wins; zero or several declarations
        // move on to the next descriptor.
        PsiElement[] navElements = propertyDescriptor.getDeclarations(lookupContext);
        if (navElements.length == 1) {
          return navElements[0];
        }
      }
    }

    // Selector docs are looked up with the original lookup text, not with a replacement taken from
    // the context.
    final PsiElement docElement = provider.getDocumentationElementForSelector(lookupText, context);
    if (docElement != null) {
      return docElement;
    }

    // A dummy identifier is made when properties were found, or when a non-classic provider
    // accepts the text as a selector.
    if (!propertyDescriptors.isEmpty() ||
        (context != null && !provider.providesClassicCss() && provider.isPossibleSelector(text, context))) {
      return createDummyElement(text, context);
    }

    if (context != null) {
      // As the last resort, text that may be a tag selector and is a valid CSS identifier becomes
      // a real simple selector.
      boolean isTag = CssDescriptorsUtil.isPossibleSelector(lookupText, context);
      if (isTag) {
        if (LanguageNamesValidation.INSTANCE.forLanguage(CSSLanguage.INSTANCE).isIdentifier(lookupText, psiManager.getProject())) {
          final Language language = CssPsiUtil.getStylesheetLanguage(context);
          return CssElementFactory.getInstance(psiManager.getProject()).createSimpleSelector(lookupText, language);
        }
      }
    }
    return null;
  }

  @Nullable
  static PsiElement createDummyElement(@NotNull String text, @Nullable PsiElement context) {
    if (context == null) {
      return null;
    }
    PsiFile file = PsiTreeUtil.getParentOfType(context, PsiFile.class);
    if (file == null) {
      return null;
    }
    final FileElement fileElement = DummyHolderFactory.createHolder(context.getManager(), null).getTreeElement();
    // The token text is interned in the holder's char table before the token is attached to the
    // holder tree.
    final LeafElement cssToken = new CssTokenImpl(CssElementTypes.CSS_IDENT, fileElement.getCharTable().intern(text));
    fileElement.rawAddChildren(cssToken);
    cssToken.putUserData(DocumentationManager.ORIGINAL_ELEMENT_KEY, SmartPointerManager.getInstance(context.getProject()).createSmartPsiElementPointer(context));
    return (PsiElement)cssToken;
  }

  @Override
  public PsiElement getDocumentationElementForLink(PsiManager psiManager, @NotNull String link, PsiElement context) {
    Collection<? extends CssElementDescriptor> descriptors = Collections.emptyList();
    if (link.startsWith("PC:")) {
      // The pseudo-selector lookup returns both pseudo-classes and pseudo-elements, so only
      // instances of the requested class are kept.
      descriptors = ContainerUtil.filter(CssDescriptorsUtil.getPseudoSelectorDescriptors(StringUtil.trimStart(link, "PC:"), context),
                                         Conditions.instanceOf(CssPseudoClassDescriptor.class));
    }
    else if (link.startsWith("PE:")) {
      descriptors = ContainerUtil.filter(CssDescriptorsUtil.getPseudoSelectorDescriptors(StringUtil.trimStart(link, "PE:"), context),
                                         Conditions.instanceOf(CssPseudoElementDescriptor.class));
    }
    else if (link.startsWith("MF:")) {
      descriptors = CssDescriptorsUtil.getMediaFeatureDescriptors(StringUtil.trimStart(link, "MF:"), context);
    }
    else if (link.startsWith("P:")) {
      descriptors = CssDescriptorsUtil.getPropertyDescriptors(StringUtil.trimStart(link, "P:"), context);
    }
    else if (link.startsWith("F:")) {
      descriptors = CssDescriptorsUtil.getFunctionDescriptors(StringUtil.trimStart(link, "F:"), context);
    }
    final CssElementDescriptor firstDescriptor = ContainerUtil.getFirstItem(CssDescriptorsUtil.sortDescriptors(descriptors));
    if (firstDescriptor != null) {
      return createNavigationElement(psiManager, firstDescriptor, context);
    }
    return createNavigationElement(psiManager, link, context);
  }

  @Nullable
  @Override
  public PsiElement getCustomDocumentationElement(@NotNull Editor editor, @NotNull PsiFile file, @Nullable PsiElement contextElement) {
    final CssDescriptorOwner descriptorOwner = findDescriptorOwner(contextElement);
    if (descriptorOwner != null) {
      return descriptorOwner;
    }
    CssSimpleSelector simpleSelector = PsiTreeUtil.getParentOfType(contextElement, CssSimpleSelector.class, false);
    if (simpleSelector != null) {
      return simpleSelector.getNameIdentifier();
    }
    return super.getCustomDocumentationElement(editor, file, contextElement);
  }

  @Nullable
  private static CssDescriptorOwner findDescriptorOwner(PsiElement context) {
    CssDescriptorOwner descriptorOwner = PsiTreeUtil.getNonStrictParentOfType(context, CssDescriptorOwner.class);
    return descriptorOwner != null && descriptorOwner.getParent() instanceof CssPseudoSelector ? (CssDescriptorOwner)descriptorOwner.getParent() : descriptorOwner;
  }

  @NotNull
  private static Collection<? extends CssElementDescriptor> getFilteredAndSortedDescriptors(
    @NotNull CssDescriptorOwner descriptorOwner, @NotNull PsiElement descriptorProviderContext) {
    Collection<? extends CssElementDescriptor> descriptors = descriptorOwner.getDescriptors(descriptorProviderContext);
    Collection<? extends CssElementDescriptor> filteredByContext = CssDescriptorsUtil.filterDescriptorsByContext(descriptors, descriptorProviderContext);
    if (!filteredByContext.isEmpty()) {
      descriptors = filteredByContext;
    }
    descriptors = CssDescriptorsUtil.sortDescriptors(descriptors);
    return descriptors;
  }
}
