/*
 * Builds code-completion lookup elements for CSS: selector suffixes found in stylesheets or HTML,
 * keywords, and element descriptors such as properties and functions. Each builder sets an icon,
 * type text and optional insert handler, then wraps the element with a numeric priority taken from
 * the constants below, so higher-priority items are shown first. Descriptors are grouped by id and
 * merged into composite descriptors before their items are built. Their priority is lowered for
 * vendor-specific, unknown-version or "mso-" ids, and their browser icons come from the
 * descriptor's browser list or from the vendor prefix of the lookup string.
 * fixPrefixForVendorPrefixes narrows a result set's prefix matcher to the token text before the
 * caret, and the only shared state is the stateless selector-suffix insert handler.
 */
package com.intellij.psi.css.util;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssCompositeElementDescriptor;
import com.intellij.psi.css.descriptor.CssElementDescriptor;
import com.intellij.psi.css.descriptor.CssFunctionDescriptor;
import com.intellij.psi.css.descriptor.CssNavigableDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssNamedItemPresentation;
import com.intellij.psi.css.impl.descriptor.visitor.CssParameterInfoValueDescriptorsVisitor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.impl.util.table.CssPropertyUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.ui.RowIcon;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.File;
import java.util.Collection;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssCompletionUtil {
  /**
   * Selector suffixes start at this priority and receive CSS_SELECTOR_SUFFIX_FROM_HTML_PRIORITY on
   * top when they come from the context file.
   */
  public static final int CSS_SELECTOR_SUFFIX_PRIORITY = 20;
  public static final int CSS_SELECTOR_SUFFIX_FROM_HTML_PRIORITY = 10;
  public static final int CSS_KEYWORDS_PRIORITY = 20;
  public static final int CSS_PSEUDO_SELECTOR_PRIORITY = 10;
  public static final int CSS_PROPERTY_NAME_PRIORITY = 10;
  /**
   * One below property names (10 - 1 = 9), so custom property declarations sort just after
   * property names.
   */
  public static final int CSS_CUSTOM_PROPERTY_DECLARATION_PRIORITY = CSS_PROPERTY_NAME_PRIORITY - 1;

  /**
   * Shared by both selector-suffix builders; after insertion it rewrites the inserted range so the
   * document holds exactly the item's lookup string.
   */
  private static final InsertHandler<LookupElement> SELECTOR_SUFFIX_INSERT_HANDLER = new InsertHandler<LookupElement>() {
    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
      // Items with no PSI element, or whose element is not a CssSelectorSuffix, are left as the
      // platform inserted them.
      PsiElement element = item.getPsiElement();
      if (element instanceof CssSelectorSuffix) {
        Document document = context.getDocument();

        int startOffset = context.getStartOffset();
        int tailOffset = context.getTailOffset();

        // replace the inserted text with the lookup string only when both offsets lie inside the document
        if (0 <= startOffset && startOffset < document.getTextLength() && 0 <= tailOffset && tailOffset < document.getTextLength()) {
          document.replaceString(startOffset, tailOffset, item.getLookupString());
        }
      }
    }
  };

  /**
   * Points lookup items at navigationElement through a smart pointer. The suffix must have a
   * presentation, which the assert enforces. The priority is 20, or 30 when navigationElement
   * lives in contextFile; a null contextFile matches only an element that has no containing file.
   */
  @NotNull
  public static LookupElement lookupForSelectorSuffix(@NotNull String name,
                                                      @NotNull CssSelectorSuffix selectorSuffix,
                                                      @NotNull PsiElement navigationElement,
                                                      @Nullable PsiFile contextFile) {
    LookupElementBuilder builder = LookupElementBuilder.createWithSmartPointer(name, navigationElement).withInsertHandler
      (SELECTOR_SUFFIX_INSERT_HANDLER);
    ItemPresentation presentation = selectorSuffix.getPresentation();
    assert presentation != null;
    // When navigation goes to another element, the presentation is wrapped so its location
    // reflects that element rather than the suffix itself.
    if (selectorSuffix != navigationElement) {
      presentation = new CssNamedItemPresentation.WithCustomContext(presentation, navigationElement);
    }
    int priority = CSS_SELECTOR_SUFFIX_PRIORITY;
    PsiFile containingFile = navigationElement.getContainingFile();
    if (contextFile == containingFile) {
      priority += CSS_SELECTOR_SUFFIX_FROM_HTML_PRIORITY;
    }
    return PrioritizedLookupElement.withPriority(builder.withIcon(presentation.getIcon(false)).withTypeText(presentation.getLocationString
      ()), priority);
  }

  /**
   * Same as the overload below with no extra priority, so the item ranks at 10.
   */
  @NotNull
  public static LookupElement lookupForSelectorSuffixFromHtml(@NotNull String name,
                                                              @NotNull CssSelectorSuffixType type,
                                                              @Nullable VirtualFile containingFile,
                                                              @NotNull Project project) {
    return lookupForSelectorSuffixFromHtml(name, type, containingFile, project, 0);
  }

  /**
   * Used for suffixes that have no PSI element. The type text is the file's path under its content
   * root, or "from html" when no file is given. The priority is 10 + extraPriority, e.g.
   * extraPriority 5 gives 15.
   */
  @NotNull
  public static LookupElement lookupForSelectorSuffixFromHtml(@NotNull String name,
                                                              @NotNull CssSelectorSuffixType type,
                                                              @Nullable VirtualFile containingFile,
                                                              @Nullable Project project,
                                                              int extraPriority) {
    LookupElementBuilder builder = LookupElementBuilder.create(name).withIcon(type.getIcon()).withTypeText(containingFile != null ?
                                                                                                            getContainingFileText(
                                                                                                              containingFile,
                                                                                                              project
                                                                                                            ) : "from html")
      .withInsertHandler(SELECTOR_SUFFIX_INSERT_HANDLER);
    return PrioritizedLookupElement.withPriority(builder, CSS_SELECTOR_SUFFIX_FROM_HTML_PRIORITY + extraPriority);
  }

  /**
   * Bold keyword with no insert handler at priority 20.
   */
  @SuppressWarnings("unchecked")
  public static LookupElement lookupForKeyword(@NotNull String lookupString) {
    return lookupForKeyword(lookupString, null);
  }

  public static LookupElement lookupForKeyword(@NotNull String lookupString, @Nullable InsertHandler<LookupElement> insertHandler) {
    LookupElementBuilder builder = LookupElementBuilder.create(lookupString).bold().withInsertHandler(insertHandler);
    return PrioritizedLookupElement.withPriority(builder, CSS_KEYWORDS_PRIORITY);
  }

  /**
   * Returns the path relative to the file's content root, using the platform separator. It falls
   * back to the bare file name when project is null, the file is outside every content root, or no
   * relative path can be formed.
   */
  private static String getContainingFileText(@NotNull VirtualFile file, @Nullable Project project) {
    if (project != null) {
      ProjectFileIndex index = ProjectRootManager.getInstance(project).getFileIndex();
      VirtualFile rootForFile = index.getContentRootForFile(file);
      if (rootForFile != null) {
        String relativePath = VfsUtilCore.getRelativePath(file, rootForFile, File.separatorChar);
        if (relativePath != null) {
          return relativePath;
        }
      }
    }

    return file.getName();
  }

  /**
   * Applies only when the caret token is a name token, an at-keyword, or one of typesToFix. It
   * then replaces the matcher's prefix with the token text from its start up to the caret.
   * Example: token "-webkit-box" starting at offset 100 with the caret at 108 gives prefixShift 8
   * and prefix "-webkit-".
   */
  @NotNull
  public static CompletionResultSet fixPrefixForVendorPrefixes(@NotNull CompletionParameters parameters,
                                                               @NotNull CompletionResultSet result,
                                                               @NotNull IElementType... typesToFix) {
    PsiElement position = parameters.getPosition();
    IElementType elementType = position.getNode().getElementType();
    if (CssElementTypes.NAME_TOKEN_TYPES.contains(elementType) ||
        elementType == CssElementTypes.CSS_ATKEYWORD ||
        TokenSet.create(typesToFix).contains(elementType)) {
      String positionText = position.getText();
      int prefixShift = parameters.getOffset() - position.getTextRange().getStartOffset();
      // The caret must sit strictly inside the token; at its start (shift 0) or at or past its end
      // the original result set is returned unchanged.
      if (0 < prefixShift && prefixShift < positionText.length()) {
        return result.withPrefixMatcher(result.getPrefixMatcher().cloneWithPrefix(positionText.substring(0, prefixShift)));
      }
    }

    return result;
  }

  /**
   * Uses each descriptor's id as its lookup string.
   */
  @NotNull
  public static Collection<LookupElement> lookupItemsForDescriptors(@NotNull Collection<? extends CssElementDescriptor> descriptors,
                                                                    @Nullable InsertHandler<LookupElement> insertHandler,
                                                                    int priority) {
    return lookupItemsForDescriptors(descriptors, insertHandler, CssDescriptorsUtil.GET_DESCRIPTOR_ID_FUNCTION, priority);
  }

  /**
   * Descriptors sharing an id become one item built from their composite, so duplicates from
   * several sources yield a single entry. An empty input gives an empty list.
   */
  @NotNull
  public static Collection<LookupElement> lookupItemsForDescriptors(@NotNull Collection<? extends CssElementDescriptor> descriptors,
                                                                    @Nullable InsertHandler<LookupElement> insertHandler,
                                                                    @NotNull NotNullFunction<CssElementDescriptor, String> extractLookupStringFunction,
                                                                    int priority) {
    Collection<LookupElement> result = ContainerUtil.newArrayList();
    MultiMap<String, CssElementDescriptor> descriptorsById = MultiMap.create();
    for (CssElementDescriptor descriptor : descriptors) {
      descriptorsById.putValue(descriptor.getId(), descriptor);
    }

    for (final Map.Entry<String, Collection<CssElementDescriptor>> entry : descriptorsById.entrySet()) {
      CssElementDescriptor compositeElementDescriptor = CssCompositeElementDescriptor.create(entry.getValue());
      // Groups for which no composite descriptor can be created are skipped and produce no item.
      if (compositeElementDescriptor != null) {
        String lookupString = extractLookupStringFunction.fun(compositeElementDescriptor);
        result.add(lookupItemForDescriptor(lookupString, compositeElementDescriptor, insertHandler, priority));
      }
    }
    return result;
  }

  /**
   * Uses the descriptor id as the lookup string.
   */
  @NotNull
  public static LookupElement lookupItemForDescriptor(@NotNull CssElementDescriptor descriptor,
                                                      @Nullable InsertHandler<LookupElement> insertHandler,
                                                      int priority) {
    return lookupItemForDescriptor(descriptor.getId(), descriptor, insertHandler, priority);
  }

  /**
   * The item's object is the navigable PSI element when there is one, otherwise the descriptor
   * itself. Browser icons are drawn at 0.6 opacity next to the type text, and function descriptors
   * get their parameter list as grey tail text.
   */
  @NotNull
  public static LookupElement lookupItemForDescriptor(@NotNull String lookupString,
                                                      @NotNull CssElementDescriptor descriptor,
                                                      @Nullable InsertHandler<LookupElement> insertHandler,
                                                      int priority) {
    final CssElementDescriptor.CssVersion version = descriptor.getCssVersion();

    Icon browsersIcon = getBrowsersIcon(lookupString, descriptor);
    if (browsersIcon != null) {
      browsersIcon = IconLoader.getTransparentIcon(browsersIcon, 0.6f);
    }

    PsiElement navigationElement = descriptor instanceof CssNavigableDescriptor ? ((CssNavigableDescriptor)descriptor).getElement() : null;
    String typeText = null;
    // A navigable element supplies its presentation's location string, or no type text when it has
    // no presentation. Only non-navigable descriptors with a known CSS version show the version
    // name instead.
    if (navigationElement != null) {
      ItemPresentation presentation = navigationElement instanceof NavigationItem ? ((NavigationItem)navigationElement).getPresentation()
                                                                                  : null;
      typeText = presentation == null ? null : presentation.getLocationString();
    }
    else if (version != CssElementDescriptor.CssVersion.UNKNOWN) {
      typeText = version.getPresentableName();
    }

    // Null here makes ObjectUtils.notNull below fall back to the descriptor as the lookup object.
    PsiElement lookupObject = descriptor instanceof CssNavigableDescriptor ? ((CssNavigableDescriptor)descriptor).getElement() : null;

    LookupElementBuilder lookupElementBuilder = LookupElementBuilder.create(ObjectUtils.notNull(lookupObject, descriptor), lookupString)
      .withIcon(descriptor.getIcon()).withTailText(descriptorTailText(descriptor), true).withTypeText(typeText, browsersIcon, true)
      .withInsertHandler(insertHandler);

    // Penalties stack: a descriptor passed in with priority 10, an UNKNOWN version and an id
    // starting with "mso-" ends at 7 (10 - 1 - 2).
    if (CssPropertyUtil.isVendorSpecificElement(descriptor.getId()) || version == CssElementDescriptor.CssVersion.UNKNOWN) {
      priority--;
    }
    if (descriptor.getId().startsWith("mso-")) {
      priority-=2;
    }

    return PrioritizedLookupElement.withPriority(lookupElementBuilder, priority);
  }

  /**
   * Builds the parameter info by visiting the function's value descriptor, unescapes XML entities
   * in it, and wraps the text in parentheses. Every other descriptor kind returns null, so it gets
   * no tail text.
   */
  private static String descriptorTailText(@NotNull CssElementDescriptor descriptor) {

    if (descriptor instanceof CssFunctionDescriptor) {
      CssParameterInfoValueDescriptorsVisitor messageBuilder = new CssParameterInfoValueDescriptorsVisitor(null, true, false);
      ((CssFunctionDescriptor)descriptor).getValueDescriptor().accept(messageBuilder);

      return '(' + StringUtil.unescapeXml(messageBuilder.getParameterInfo()) + ')';
    }

    return null;
  }

  /**
   * A descriptor that lists some but not every browser gets a row of those browsers' icons in list
   * order. An empty list, or one as long as the Browser enum, falls through to matching the vendor
   * prefix of the lookup string.
   */
  @Nullable
  private static Icon getBrowsersIcon(@NotNull String lookupString, @NotNull CssElementDescriptor descriptor) {
    BrowserVersion[] browsers = descriptor.getBrowsers();
    if (browsers.length > 0 && browsers.length < BrowserVersion.Browser.values().length) {
      final RowIcon rowIcon = new RowIcon(browsers.length);
      for (int i = 0; i < browsers.length; i++) {
        BrowserVersion browser = browsers[i];
        rowIcon.setIcon(browser.getBrowser().getIcon(), i);
      }
      return rowIcon;
    }

    // Both "-ms-" and "mso-" map to the IE icon; "mso-" ids are also pushed down in priority by
    // lookupItemForDescriptor.
    if (lookupString.startsWith("-ms-") || lookupString.startsWith("mso-")) {
      return BrowserVersion.Browser.IE.getIcon();
    }

    if (lookupString.startsWith("-moz-")) {
      return BrowserVersion.Browser.FIREFOX.getIcon();
    }

    // "-webkit-" is shown as two icons side by side, Chrome then Safari.
    if (lookupString.startsWith("-webkit-")) {
      RowIcon icon = new RowIcon(2);
      icon.setIcon(BrowserVersion.Browser.CHROME.getIcon(), 0);
      icon.setIcon(BrowserVersion.Browser.SAFARI.getIcon(), 1);
      return icon;
    }

    if (lookupString.startsWith("-o-")) {
      return BrowserVersion.Browser.OPERA.getIcon();
    }

    // No browser list to show and no recognised prefix means the item gets no browser icon.
    return null;
  }
}
