/*
 * Works out which CSS rulesets and declarations apply to an XML or HTML tag. It gathers
 * stylesheets reachable from the tag's files: an optional default stylesheet, linked stylesheets
 * filtered by the chosen stylesheet name, style tags, CSS injected into text or comments,
 * stylesheets from CssInclusionContext extensions, template includes and, in some cases, CSS files
 * from the whole module. Every ruleset found is passed to a CssElementProcessor.
 * MyTagResolveProcessor matches selectors against myTag and keeps one winning Match per canonical
 * property name, also updating related shorthand and longhand names. The resolver is stateful:
 * myTag, myXhtmlFileInfo, myStyleSheetName and the match maps are overwritten by each resolve
 * call, so one instance serves one resolution at a time and its results must be read before the
 * next call.
 */
package com.intellij.psi.css.resolve.impl;

import com.intellij.diagnostic.AttachmentFactory;
import com.intellij.diagnostic.LogMessageEx;
import com.intellij.html.impl.providers.HtmlAttributeValueProvider;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPseudoClass;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorList;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.css.resolve.CssElementProcessor;
import com.intellij.psi.css.resolve.CssInclusionContext;
import com.intellij.psi.css.resolve.CssResolver;
import com.intellij.psi.css.resolve.CssSelectorMatcher;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.css.resolve.Match;
import com.intellij.psi.css.resolve.PropertyNameProcessor;
import com.intellij.psi.css.resolve.ResolvingProcessListener;
import com.intellij.psi.css.util.AbstractTagUtil;
import com.intellij.psi.html.HtmlTag;
import com.intellij.psi.impl.DebugUtil;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlComment;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CssResolverImpl implements CssResolver {
  /**
   * Messages are logged under the XhtmlFileInfo category name, not under this class's name.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.resolve.impl.XhtmlFileInfo");

  /**
   * isAcceptableStyleSheetName accepts this stylesheet name whatever name is selected, and
   * resolveStyleSheetNames removes it from the names it reports.
   */
  @NonNls static final String PERSISTENT_STYLE_SHEET_NAME = "__$persistent$__";

  /**
   * Maps each canonical property name to its winning match for rules whose matching selector does
   * not end in a pseudo-class. LinkedHashMap keeps first-insertion order, and
   * getDeclarationsFromMatchMap returns declarations in that order.
   */
  private final Map<String, Match> myMatchMap = new LinkedHashMap<String, Match>();
  /**
   * Keyed by the pseudo-class name taken from the last suffix of the matching selector; each inner
   * map works like myMatchMap.
   */
  private final Map<String, Map<String, Match>> myPseudoClassesMatchMap = new HashMap<String, Map<String, Match>>( 1 );
  /**
   * Tag being resolved. getMatchingSelector reads it, and so does the module-wide fallback in
   * processStyles, which is skipped while it is null.
   */
  private XmlTag myTag;
  @Nullable
  private String myStyleSheetName;
  /**
   * Info for the file most recently passed to init. processOneFile replaces it for each file it
   * visits, included files among them.
   */
  private XhtmlFileInfo myXhtmlFileInfo;
  private CssStylesheet myDefaultStylesheet;
  @NonNls private static final String INCLUDE_TAG_NAME = "include";
  private ResolvingProcessListener myListener;
  /**
   * When true, template files and HTML fragments with no stylesheets of their own do not fall back
   * to scanning module CSS files. shouldProcessAllCssFiles can still force that scan.
   */
  private boolean myStrictResolveMode;
  private boolean myProcessAllCssFilesMode = false;
  /**
   * Name of the tag attribute whose value selects indexed class or id selectors during the
   * module-wide fallback.
   */
  private String myResolvedAttrName;
  private boolean myCareAboutClasses = true;
  /**
   * processDependentPropertiesInner swaps this referenced name for the current property name plus
   * COLOR_PROPERTY_SUFFIX.
   */
  @NonNls private static final String BORDER_TOP_COLOR_PROPERTY_NAME = "border-top-color";
  @NonNls private static final String COLOR_PROPERTY_SUFFIX = "-color";
  /**
   * Passed to XhtmlFileInfo.getInfo on each init.
   */
  private boolean myUseAgentStylesheet = true;
  /**
   * When set, it replaces CssSelector.isMatch in getMatchingSelector.
   */
  private CssSelectorMatcher mySelectorMatcher;

  @Override
  public boolean isCareAboutClasses() {
    return myCareAboutClasses;
  }

  @Override
  public void setSelectorMatcher(CssSelectorMatcher matcher) {
    mySelectorMatcher = matcher;
  }

  @Override
  public void setCareAboutClasses( boolean _careAboutClasses ) {
    myCareAboutClasses = _careAboutClasses;
  }

  public void setDefaultStylesheet(CssStylesheet stylesheet) {
    myDefaultStylesheet = stylesheet;
  }

  public void setResolvingProcessListener(ResolvingProcessListener listener) {
    myListener = listener;
  }

  @Override
  public void setStrictResolveMode(boolean strictMode) {
    myStrictResolveMode = strictMode;
  }

  public void setProcessAllCssFilesMode(boolean processAllCssFilesMode) {
    myProcessAllCssFilesMode = processAllCssFilesMode;
  }

  /**
   * Resolves against the tag's own file and its top-level XML file, using the file's preferred
   * stylesheet name.
   */
  public CssDeclaration[] resolve(XmlTag tag) {
    return resolve(tag, getTopLevelFiles(tag), null);
  }

  /**
   * Collects every ruleset reachable from the file, without selector matching. The hash set drops
   * duplicates and does not keep source order. myTag is not set here, so the module-wide fallback
   * in processStyles runs only if an earlier call left a tag behind.
   */
  public CssRuleset[] resolveAll(XmlFile file) {
    Collection<CssRuleset> rules = ContainerUtil.newHashSet(3);
    final CssElementProcessor processor = new CssElementProcessor() {
      @Override
      public boolean process(@NotNull final CssRuleset ruleset) {
        rules.add(ruleset);
        // Cancellation is checked once per ruleset, so long scans over many files can be
        // interrupted.
        ProgressIndicatorProvider.checkCanceled();
        return true;
      }
    };
    processStyles(new XmlFile[]{file}, processor, false);

      return rules.toArray(new CssRuleset[rules.size()]);
  }

  @Override
  public void setUseAgentStylesheet(final boolean b) {
    myUseAgentStylesheet = b;
  }

  @Override
  public void setResolvedAttrName(final String s) {
    myResolvedAttrName = s;
  }

  @Override
  public String getResolvedAttrName() {
    return myResolvedAttrName;
  }

  @Override
  public String[] resolveStyleSheetNames(XmlFile file) {
    init(file);

    final HashSet<String> hashSet = new HashSet<>(Arrays.asList(myXhtmlFileInfo.getReferencedStylesheetNames()));
    hashSet.remove(PERSISTENT_STYLE_SHEET_NAME);
    return ArrayUtil.toStringArray( hashSet );
  }

  @Override
  public CssRuleset[] resolveAllRulesetsForTag(XmlTag tag) {
    final MyTagResolveAndCollectProcessor processor = new MyTagResolveAndCollectProcessor();
    myTag = tag;
    clearMatches();

    processStyles( getTopLevelFiles( tag ), processor, true );

    return processor.matchedRulesets.toArray(new CssRuleset[processor.matchedRulesets.size()]);
  }

  @Nullable
  private static PsiFile[] getTopLevelFiles( final XmlTag tag ) {
    if (tag.isValid()) {
      final PsiFile xmlFile = tag.getContainingFile();
      final PsiFile file = InjectedLanguageManager.getInstance( tag.getProject() ).getTopLevelFile(tag);

      if (file instanceof XmlFile) {
        return new PsiFile[] {xmlFile, file};
      } else {
        // Looks for a view language that is a kind of XML and whose PSI is an XmlFile. If there is
        // none, only the containing file is returned.
        for (Language language : file.getViewProvider().getLanguages()) {
          if (language.isKindOf(XMLLanguage.INSTANCE)) {
            final PsiFile topLevelFile = file.getViewProvider().getPsi(language);

            if (topLevelFile instanceof XmlFile) {
              return new PsiFile[] {xmlFile, topLevelFile};
            }
          }
        }
        return new PsiFile[]{xmlFile};
      }
    } else {
      // With no files, processStyles feeds only the default stylesheet.
      return PsiFile.EMPTY_ARRAY;
    }
  }

  /**
   * The match maps build up across processMatch calls, so they must be cleared before each new
   * resolution.
   */
  private void clearMatches() {
    myMatchMap.clear();
    myPseudoClassesMatchMap.clear();
  }

  @Override
  public CssDeclaration[] resolve(XmlTag tag, PsiFile[] xhtmlFiles, @Nullable String styleSheet) {
    doResolve(tag, xhtmlFiles, styleSheet);

    return getDeclarationsFromMatchMap();
  }

  @Override
  @NotNull
  public StylesheetFile[] resolveStyleSheets(@NotNull XmlFile file, @Nullable String styleSheet) {
    Set<StylesheetFile> myFileSet = null;
    init(file);
    // init must come before this line, because the preferred name is read from the info it builds.
    myStyleSheetName = styleSheet != null ? styleSheet : myXhtmlFileInfo.getPreferredStylesheetName();

    final CssStylesheet[] stylesheets = myXhtmlFileInfo.getLinkStylesheets();
    final String[] stylesheetNames = myXhtmlFileInfo.getReferencedStylesheetNames();
    int index = 0;
    for (CssStylesheet stylesheet : stylesheets) {
      boolean styleSheetReferencedFromOurFile = myXhtmlFileInfo.isReferencedStyleSheet(stylesheet);

      if (!styleSheetReferencedFromOurFile || isAcceptableStyleSheetName(stylesheetNames[index])) {
        final PsiFile psiFile = stylesheet.getContainingFile();

        if (psiFile instanceof StylesheetFile && !"css2default_.css".equals(psiFile.getName())) {
          // Created on first use. Insertion order follows link order, and a file linked twice
          // appears once.
          if (myFileSet == null) myFileSet = new LinkedHashSet<>( stylesheetNames.length );
          myFileSet.add((StylesheetFile)psiFile);
        }
      }

      if (styleSheetReferencedFromOurFile) {
        ++index;
      }
    }

    return myFileSet != null ? myFileSet.toArray(new StylesheetFile[myFileSet.size()]) : StylesheetFile.EMPTY_ARRAY;
  }

  /**
   * Example: with "alt" selected, "alt" and the persistent name pass and "main" is rejected. With
   * nothing selected, everything passes.
   */
  private boolean isAcceptableStyleSheetName(String styleSheetName) {
    return myStyleSheetName == null || myStyleSheetName.equals(styleSheetName) ||
           PERSISTENT_STYLE_SHEET_NAME.equals(styleSheetName);
  }

  /**
   * Fills the match maps for the tag. Stylesheet rulesets come first, then inline style
   * declarations. Later matches win ties in MyTagResolveProcessor.process, so this order matters
   * only when Match.compareTo ranks two matches as equal.
   */
  private void doResolve(@NotNull XmlTag tag, PsiFile[] xhtmlFiles, String styleSheetName) {
    final PsiFile file = tag.getContainingFile();

    // When the containing file is not an XmlFile, init is skipped, and the preferred-name lookup
    // below reads whatever info an earlier call left.
    if (file instanceof XmlFile) {
      init((XmlFile)file);
    }

    myStyleSheetName = styleSheetName != null ? styleSheetName : myXhtmlFileInfo.getPreferredStylesheetName();

    myTag = tag;
    clearMatches();
    
    MyTagResolveProcessor processor = new MyTagResolveProcessor();
    processStyles( xhtmlFiles, processor, false );
    final XmlAttribute attribute = myTag.getAttribute("style", null);
    // Both the attribute and a value must be present. An empty style attribute still passes and
    // simply yields no declarations.
    if (attribute != null && myTag.getAttributeValue("style") != null) {
      final XmlAttributeValue attributeValue = attribute.getValueElement();
      final CssBlock childOfType = PsiTreeUtil.getChildOfType(attributeValue, CssBlock.class);
      boolean seenDcls = false;

      if (childOfType != null) {
        // Declarations parsed directly into the attribute value are used, and the injected-CSS
        // fallback below is skipped.
        for (CssDeclaration declaration : childOfType.getDeclarations()) {
          processor.process(declaration);
          seenDcls = true;
        }
      }

      // Used when the style value was not parsed into a CssBlock. The declarations are then taken
      // from CSS injected into any attribute value. Only the first ruleset of each injected
      // stylesheet is read, and an injection with no rulesets is skipped.
      if (!seenDcls) {
        for (XmlAttribute attr : myTag.getAttributes()) {
          final XmlAttributeValue valueElement = attr.getValueElement();
          if (valueElement != null) {
            final List<Pair<PsiElement, TextRange>> list =
              InjectedLanguageManager.getInstance(valueElement.getProject()).getInjectedPsiFiles(valueElement);
            if (list != null) {
              for( Pair<PsiElement, TextRange> pair : list ) {
                if (pair.getFirst() instanceof StylesheetFile) {
                  final CssStylesheet stylesheet = ((StylesheetFile)pair.getFirst()).getStylesheet();
                  if (stylesheet != null && stylesheet.getRulesets().length > 0) {
                    final CssBlock block = stylesheet.getRulesets()[0].getBlock();
                    if (block != null) {
                      for(CssDeclaration declaration: block.getDeclarations()) {
                        processor.process(declaration);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Returns property name to declaration maps keyed by pseudo-class. Rules without a trailing
   * pseudo-class land under the empty key "". Each rule ending in a pseudo-class lands under that
   * pseudo-class's name, so a plain rule and a pseudo-class rule for the same property both
   * survive.
   */
  public Map<String, Map<String, CssDeclaration>> resolveActiveDeclarations(XmlTag tag, XmlFile[] xhtmlFiles) {
    doResolve(tag, xhtmlFiles, null);

    final Map<String, Map<String, CssDeclaration>> resultMap = new HashMap<String, Map<String, CssDeclaration>>(1);
    Map<String, CssDeclaration> result = new HashMap<String, CssDeclaration>( myMatchMap.size() );
    resultMap.put("", result);

    for( Map.Entry<String, Match> match : myMatchMap.entrySet() ) {
      result.put(match.getKey(), match.getValue().getDeclaration());
    }

    for(Map.Entry<String, Map<String, Match>> mapEntry: myPseudoClassesMatchMap.entrySet()) {
      // A fresh map for each pseudo-class; the one filled above stays under "".
      result = new HashMap<String, CssDeclaration>( mapEntry.getValue().size() );
      resultMap.put(mapEntry.getKey(), result);

      for( Map.Entry<String, Match> match : mapEntry.getValue().entrySet()  ) {
        result.put(match.getKey(), match.getValue().getDeclaration());
      }
    }

    return resultMap;
  }

  /**
   * Returns true in every case. Files that are not stylesheets, and invalid files, are skipped
   * without notice.
   */
  private static boolean doProcess(PsiFile psifile, CssElementProcessor processor, boolean withImports, boolean allMedias) {
    if (psifile instanceof StylesheetFile && psifile.isValid()) {
      processStylesheet(((StylesheetFile)psifile).getStylesheet(), processor, withImports, allMedias);
    }
    return true;
  }

  /**
   * Feeds every CSS-dialect file in the module's resolve scope to the processor, with imports and
   * current media only, skipping invalid virtual files.
   */
  public static void processStyles(@NotNull Module module, CssElementProcessor processor, @Nullable final PsiFile expectedFile) {
    final Project project = module.getProject();
    Collection<VirtualFile> cssFiles = getCssFiles(module, expectedFile);
    final PsiManager manager = PsiManager.getInstance(project);

    for (VirtualFile file : cssFiles) {
      if (file.equals(expectedFile)) continue;
      if (!file.isValid()) continue;
      PsiFile psifile = manager.findFile(file);

      if (!doProcess(psifile, processor, true, false)) return;
    }
  }

  /**
   * Gathers files of the CSS file type and of every dialect language that has an associated file
   * type, all within the module's completion and resolving scope.
   */
  private static Collection<VirtualFile> getCssFiles(Module module, @Nullable final PsiFile contextFile) {
    GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForModule(module, contextFile);
    final Collection<VirtualFile> cssFiles = FileTypeIndex.getFiles(CssFileType.INSTANCE, scope);

    for (Language dialects : CssFileType.INSTANCE.getLanguage().getDialects()) {
      LanguageFileType fileType = dialects.getAssociatedFileType();

      if (fileType != null) {
        cssFiles.addAll(FileTypeIndex.getFiles(fileType, scope));
      }
    }
    return cssFiles;
  }

  /**
   * Runs the default stylesheet, then each file through processOneFile, while noting whether any
   * file is a template or non-XML file, whether any root tag is not "html", and whether any
   * stylesheet was found. These flags decide whether CSS files from the whole module are scanned
   * afterwards.
   */
  private void processStyles(PsiFile[] xhtmlFiles, CssElementProcessor processor, boolean allMedias) {
    processDefaultStylesheet(processor);

    boolean seenJspFile = false;
    boolean seenOnlyFragments = false;
    boolean cssStylesheetsScanned = false;

    for (PsiFile xhtmlFile : xhtmlFiles) {
      if (xhtmlFile != null) {
        try {
          cssStylesheetsScanned |= processOneFile(xhtmlFile, processor, true, null, true, allMedias);
        }
        catch (PsiInvalidElementAccessException e) {
          VirtualFile vFile = xhtmlFile.getVirtualFile();
          if (vFile != null) {
            LOG.error(LogMessageEx.createEvent(
              "InvalidElementAccess", DebugUtil.currentStackTrace(), AttachmentFactory.createAttachment(vFile))
            );
          }
          throw e;
        }
        seenJspFile |= LanguageUtil.isInTemplateLanguageFile(xhtmlFile);
        // Any non-XML file counts like a template file for the fallback decision.
        if (!(xhtmlFile instanceof XmlFile)) {
          seenJspFile = true;
        } else {
          final XmlDocument doc = HtmlUtil.getRealXmlDocument(((XmlFile)xhtmlFile).getDocument());
          final XmlTag rootTag = doc != null ? doc.getRootTag() : null;
          // A document whose real root tag is, for example, <div> counts as a fragment whose
          // styles probably live elsewhere.
          seenOnlyFragments |= rootTag != null && !"html".equals(rootTag.getLocalName());
        }
      }
    }

    // Module-wide fallback. It runs when an extension or myProcessAllCssFilesMode asks for it, or
    // when a template or fragment yielded no stylesheet and strict mode is off, and in either case
    // only if there is a first file and a tag. Example: a JSP page with no links or style tags,
    // outside strict mode, scans the module's CSS.
    if ((shouldProcessAllCssFiles(myTag) ||
        (( seenJspFile || seenOnlyFragments ) && !cssStylesheetsScanned &&
        !myStrictResolveMode)) &&
        xhtmlFiles.length > 0 && xhtmlFiles[0] != null && myTag != null)
    {
      final Project project = myTag.getProject();
      final PsiFile xhtmlFile = xhtmlFiles[0];
      final VirtualFile virtualFile = xhtmlFile.getOriginalFile().getVirtualFile();

      // The module is found through the original file's virtual file. Without a virtual file or a
      // module, there is nothing to scan.
      if (virtualFile == null) return;

      final ProjectFileIndex fileIndex = ProjectRootManager.getInstance(project).getFileIndex();
      final Module moduleForFile = fileIndex.getModuleForFile(virtualFile);

      if (moduleForFile == null) return;

      // potentialy slow !!!
      Collection<VirtualFile> cssFiles = getCssFiles(moduleForFile, xhtmlFile);

      final PsiManager instance = PsiManager.getInstance(project);
      // The attribute shortcut is used only when the first file is its own original file.
      final String resolvedAttrName = xhtmlFile.getOriginalFile() == xhtmlFile ? getResolvedAttrName() : null;
      final String selector = resolvedAttrName != null ? myTag.getAttributeValue(resolvedAttrName, null) : null;

      // With no selecting attribute value, every CSS file in scope is fed whole, without imports,
      // followed by rulesets of ampersand selectors in those same files.
      if (selector == null) {
        for (VirtualFile file : cssFiles) {
          if (file.isValid()) {
            final PsiFile psifile = instance.findFile(file);
            if (!doProcess(psifile, processor, false, allMedias)) {
              return;
            }
          }
        }
        processSelectorsWithAmpersand(project, GlobalSearchScope.filesScope(project, cssFiles), processor);
      } else {
        XmlAttribute attribute = myTag.getAttribute(resolvedAttrName);
        if (attribute != null) {
          XmlAttributeValue valueElement = attribute.getValueElement();
          if (valueElement != null) {
            // Id attributes look up ID suffixes; every other attribute looks up CLASS suffixes.
            CssSelectorSuffixType selectorType =
              HtmlCssClassOrIdReference.isIdAttribute(attribute) ? CssSelectorSuffixType.ID : CssSelectorSuffixType.CLASS;

            GlobalSearchScope scope = CssUtil.getCompletionAndResolvingScopeForModule(moduleForFile,xhtmlFile);
            // Hands over the ruleset that owns each found suffix. Returning false stops the index
            // walk.
            PairProcessor<String, CssSelectorSuffix> suffixProcessor = (name, suffix) -> {
              final CssRuleset ruleset = suffix.getRuleset();
              if (ruleset != null && !processor.process(ruleset)) {
                return false;
              }
              return true;
            };

            String attributeValue = valueElement.getValue();

            // The first extension that returns a custom value replaces the attribute's own text.
            for (HtmlAttributeValueProvider provider : Extensions.getExtensions(HtmlAttributeValueProvider.EP_NAME)) {
              String customAttributeValue = provider.getCustomAttributeValues(myTag, attribute.getName());
              if (customAttributeValue != null) {
                attributeValue = customAttributeValue;
                break;
              }
            }

            // Each name from CssUtil.getClassNames is looked up in the index separately.
            for (String className : CssUtil.getClassNames(attributeValue, valueElement, null)) {
              CssIndexUtil.processSelectorSuffixes(selectorType, className, project, scope, suffixProcessor);
            }
            // Ampersand selectors are searched across the whole module scope, and then context
            // stylesheets of the tag's file are added.
            processSelectorsWithAmpersand(project, scope, processor);
            processRelatedStylesheets(myTag.getContainingFile(), processor, allMedias);
          }
        }
      }
    }
  }

  /**
   * Feeds the ruleset owning each indexed ampersand selector in scope. A false from the processor
   * stops the index walk.
   */
  private static void processSelectorsWithAmpersand(@NotNull Project project,
                                                    @NotNull GlobalSearchScope scope,
                                                    @NotNull CssElementProcessor processor) {
    CssIndexUtil.processAmpersandSelectors(project, scope, ampersandSelector -> {
      final CssRuleset ruleset = ampersandSelector.getRuleset();
      if (ruleset != null && !processor.process(ruleset)) {
        return false;
      }
      return true;
    });
  }

  /**
   * Any registered CssInclusionContext that asks for all files wins. Otherwise, or when there is
   * no context element, the mode flag decides.
   */
  private boolean shouldProcessAllCssFiles(@Nullable PsiElement contextElement) {
    if (contextElement != null) {
      for (CssInclusionContext context : Extensions.getExtensions(CssInclusionContext.EXTENSION_POINT_NAME)) {
        if (context.processAllCssFilesOnResolving(contextElement)) {
          return true;
        }
      }
    }
    return myProcessAllCssFilesMode;
  }

  /**
   * Processes the stylesheet of each context file that each extension supplies for the file, with
   * imports. Returns true if at least one stylesheet was processed.
   */
  private static boolean processRelatedStylesheets(@NotNull final PsiFile file, @NotNull CssElementProcessor processor, boolean allMedias) {
    boolean result = false;
    
    for (CssInclusionContext context : Extensions.getExtensions(CssInclusionContext.EXTENSION_POINT_NAME)) {
      for (PsiFile contextFile : context.getContextFiles(file)) {
        final CssStylesheet stylesheet = context.getStylesheet(contextFile);
        if (stylesheet != null) {
          processStylesheet(stylesheet, processor, true, allMedias);
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * Public entry point: top level, no visited set, current media only.
   */
  @Override
  public boolean processOneFile(XmlFile xmlFile, CssElementProcessor processor, boolean withImports) {
    return processOneFile(xmlFile, processor, true, null, withImports, false);
  }

  /**
   * Processes one XML file's links, style tags, injected styles and context stylesheets. For
   * template files it also handles include files and runtime includes. Returns false for invalid
   * or non-XML input. Otherwise it returns true when any stylesheet source was found, which
   * processStyles uses to decide on the fallback.
   */
  private boolean processOneFile(
    PsiFile psi, CssElementProcessor processor, final boolean topLevel, Set<PsiFile> visited, boolean withImports, boolean allMedias
  ) {
    if ( psi instanceof XmlFile && psi.isValid() ) {
      XmlFile xhtmlFile = (XmlFile)psi;
      // Swaps myXhtmlFileInfo to this file; processLinks below reads it.
      init( xhtmlFile );

      // Short-circuits, so without imports linked stylesheets are not processed at all. A file
      // with links counts as scanned even if the name filter rejected every link.
      boolean result = withImports && processLinks(processor, allMedias);

      final XmlDocument document = xhtmlFile.getDocument();
      result |= processStyleTag(document, processor, withImports, allMedias);
      result |= processRelatedStylesheets(psi, processor, allMedias);

      final XmlTag headTag = document == null ? null : AbstractTagUtil.findGenericHeadTag( document );

      // The extra steps below apply only to template-language files.
      if (LanguageUtil.isInTemplateLanguageFile(xhtmlFile)) {

        if (topLevel) {
          if (headTag == null && document != null) { // tag body or style tag may belong to included files
            XmlTag rootTag = document.getRootTag();

            if (rootTag != null) {
              // result is passed in as the initial value, so the recursion can only add to what
              // was found.
              result |= processStylesRecursively(rootTag, processor, result, withImports, allMedias);
              PsiElement el = rootTag.getNextSibling();

              // Template files can hold several top-level tags, so the root tag's following
              // siblings are walked too.
              for(; el != null; el = el.getNextSibling()) {
                if (el instanceof XmlTag) result |= processStylesRecursively((XmlTag)el, processor, result, withImports, allMedias);
              }
              result |= processInjectedContent(xhtmlFile.getDocument(), processor, withImports, allMedias);
            }
          }

          boolean[] includeResult = new boolean[1];
          if (withImports) {
            final PsiFile psiFile = PsiUtilCore.getTemplateLanguageFile(xhtmlFile);
            if (psiFile != null) {
              final VirtualFile virtualFile = psiFile.getVirtualFile();
              if (virtualFile != null) {
                // Included files are processed as non-top-level, which skips their own include
                // list and root-tag walk but still lets their runtime includes run.
                final VirtualFile[] files = FileIncludeManager.getManager( xhtmlFile.getProject() ).getIncludedFiles(virtualFile, false);
                for (VirtualFile file : files) {

                  final PsiFile psiFile1 = xhtmlFile.getManager().findFile(file);

                  if (psiFile1 instanceof XmlFile) {
                    includeResult[0] |=
                    processOneFile((XmlFile)psiFile1, processor, false, visited, true,
                                                 allMedias);
                  }
                }
              }
            }
          }
          result |= includeResult[0];
        }

        // Runtime include tags are searched in the PSI of the base language.
        if (withImports) {
          final FileViewProvider viewProvider = xhtmlFile.getViewProvider();
          final PsiFile psiFile = viewProvider.getPsi(viewProvider.getBaseLanguage());

          if (psiFile instanceof XmlFile) {
            XmlDocument _document = ((XmlFile)psiFile).getDocument();
            if (_document != null) {
              XmlTag rootTag = _document.getRootTag();
              if (rootTag != null) {
                result |= processRuntimeIncludes(rootTag, processor, visited, allMedias);
              }
            }
          }
        }
      }
      return result;
    }

    return false;
  }

  /**
   * Walks the tag tree depth-first. An include tag in the JSP namespace whose page value resolves,
   * through its last reference, to an unvisited template XmlFile is processed as a non-top-level
   * file. Other tags are recursed into, but the children of include tags are not. Each containing
   * file is added to visited, which guards against walking an include cycle again within the same
   * chain.
   */
  private boolean processRuntimeIncludes(XmlTag rootTag, CssElementProcessor processor, Set<PsiFile> visited, boolean allMedias) {
    if (visited == null) {
      visited = new HashSet<>(4);
    }
    visited.add(rootTag.getContainingFile());

    boolean result = false;
    for( XmlTag tag : rootTag.getSubTags() ) {
      if (INCLUDE_TAG_NAME.equals(tag.getLocalName()) && "http://java.sun.com/JSP/Page".equals(tag.getNamespace())) {
        final XmlAttribute attribute = tag.getAttribute("page", null);

        if (attribute != null) {
          final XmlAttributeValue valueElement = attribute.getValueElement();

          if (valueElement != null) {
            final PsiReference[] references = valueElement.getReferences();

            if (references.length > 0) {
              final PsiElement psiElement = references[references.length - 1].resolve();

              if (psiElement instanceof PsiFile && LanguageUtil.isInTemplateLanguageFile(psiElement) && !visited.contains((PsiFile)psiElement) && psiElement instanceof XmlFile) {
                result |= processOneFile( (XmlFile)psiElement, processor, false, visited, true, allMedias );
              }
            }
          }
        }
      } else {
        result |= processRuntimeIncludes(tag, processor, visited, allMedias);
      }
    }
    return result;
  }

  /**
   * Every later link, name and count lookup reads the info for the file passed here.
   */
  private void init( XmlFile xhtmlFile ) {
    myXhtmlFileInfo = XhtmlFileInfo.getInfo( xhtmlFile, myUseAgentStylesheet );
  }

  /**
   * The default stylesheet goes first, with imports and current media only, so any file's rules
   * are processed after it.
   */
  private void processDefaultStylesheet(CssElementProcessor processor) {
    final CssStylesheet defaultStylesheet = myDefaultStylesheet;

    if (defaultStylesheet != null) {
      processStylesheet(defaultStylesheet, processor, true, false);
    }
  }

  /**
   * With allMedias, every link stylesheet is processed and names are ignored. Otherwise names are
   * filtered with the same index alignment as in resolveStyleSheets. The result reports whether
   * links exist at all, not whether any was accepted.
   */
  private boolean processLinks(CssElementProcessor processor, boolean allMedias) {
    if (allMedias) {
      for (CssStylesheet stylesheet : myXhtmlFileInfo.getAllLinkStylesheets()) {
        processStylesheet(stylesheet, processor, true, true);
      }
      return myXhtmlFileInfo.getAllLinksCount() > 0;
    }
    final CssStylesheet[] stylesheets = myXhtmlFileInfo.getLinkStylesheets();
    final String[] stylesheetNames = myXhtmlFileInfo.getReferencedStylesheetNames();
    int index = 0;
    for (CssStylesheet stylesheet : stylesheets) {
      boolean styleSheetReferencedFromOurFile = myXhtmlFileInfo.isReferencedStyleSheet(stylesheet);

      if (!styleSheetReferencedFromOurFile || isAcceptableStyleSheetName(stylesheetNames[index])) {
        processStylesheet(stylesheet, processor, true, false);
      }

      if (styleSheetReferencedFromOurFile) {
        ++index;
      }
    }
    return myXhtmlFileInfo.getLinksCount() > 0;
  }

  /**
   * Looks in the head tag or, when there is none, in style tags found in the document, and also in
   * the body tag. Names compare exactly for non-HTML tags without a prefix and in lower case
   * otherwise. Style tags are processed together with injected content beside them. Head and body
   * contribute their direct style children and their injected content.
   */
  private static boolean processStyleTag(XmlDocument document, CssElementProcessor processor, boolean withImports, boolean allMedias) {
    boolean result = false;

    if (document == null) return false;

    final Collection<XmlTag> tags2look = new ArrayList<XmlTag>();
    final XmlTag headTag = AbstractTagUtil.findGenericHeadTag( document );

    if (headTag != null) {
      tags2look.add(headTag);
    } else {
      final Collection<XmlTag> styleTags = AbstractTagUtil.findStyleTags( document );
      tags2look.addAll(styleTags);
    }

    final XmlTag bodyTag = AbstractTagUtil.findGenericBodyTag( document );

    if (bodyTag != null) {
      tags2look.add(bodyTag);
    }

    for (XmlTag xmlTag : tags2look) {
      String tagName = !(xmlTag instanceof HtmlTag) && xmlTag.getNamespacePrefix().isEmpty() ? xmlTag.getLocalName():xmlTag.getLocalName().toLowerCase();

      if ( "style".equals(tagName) ) {
        result |= processStyleTag(xmlTag, processor, withImports, allMedias);
        final XmlTag parentTag = xmlTag.getParentTag();

        if (parentTag != null) {
          // Injected content is read from the style tag's parent. For a style tag with no parent,
          // each following sibling is searched instead.
          result |= processInjectedContent(parentTag, processor, withImports, allMedias);
        } else {
          for(PsiElement element = xmlTag.getNextSibling(); element != null; element = element.getNextSibling()) {
            result |= processInjectedContent(element, processor, withImports, allMedias);
          }
        }
      } else {
        final XmlTag[] styles = xmlTag.findSubTags("style");
        for (XmlTag styleTag : styles) {
          result |= processStyleTag(styleTag, processor, withImports, allMedias);
        }
        result |= processInjectedContent(xmlTag, processor, withImports, allMedias);
      }
    }
    return result;
  }

  /**
   * Finds XML documents injected into comments or text and processes the style tags at their top
   * level, meaning the root tag and its following siblings. A comment host is enumerated directly;
   * for text, its host children are used; for any other element, hosts inside its text children
   * and its comment children are used. Returns true when any such style tag yielded a stylesheet.
   */
  private static boolean processInjectedContent(final PsiElement element, final CssElementProcessor processor,
                                                final boolean withImports,
                                                final boolean allMedias) {
    // A one-element array lets the visitor lambda record a result.
    final boolean[] result = new boolean[1];
    final PsiLanguageInjectionHost.InjectedPsiVisitor injectedPsiVisitor = (injectedPsi, places) -> {
      if (injectedPsi instanceof XmlFile) {
        final XmlDocument injectedDocument = ((XmlFile)injectedPsi).getDocument();
        if (injectedDocument != null) {
          final XmlTag rootTag = injectedDocument.getRootTag();
          if (rootTag != null) {

            for(PsiElement element1 = rootTag; element1 != null; element1 = element1.getNextSibling()) {
              if (element1 instanceof XmlTag) {
                XmlTag tag = (XmlTag)element1;
                String tagName = tag.getLocalName();

                if (element1 instanceof HtmlTag || !tag.getNamespacePrefix().isEmpty()) {
                  tagName = tagName.toLowerCase(Locale.US);
                }

                if ("style".equals(tagName)) {
                  result[0] |= processStyleTag(tag, processor, withImports, allMedias);
                }
              }
            }
          }
        }
      }
    };

    if (element instanceof XmlComment && element instanceof PsiLanguageInjectionHost) {
      InjectedLanguageUtil.enumerate(element, injectedPsiVisitor);
    } else if (element instanceof XmlText) {
      for( PsiElement _element : element.getChildren() ) {
        if (_element instanceof PsiLanguageInjectionHost) {
          InjectedLanguageUtil.enumerate(_element, injectedPsiVisitor);
        }
      }
    } else {
      final XmlText[] texts = PsiTreeUtil.getChildrenOfType( element, XmlText.class );

      if (texts != null && texts.length > 0) {
        for( XmlText text : texts ) {
          for( PsiElement _element : text.getChildren() ) {
            if (_element instanceof PsiLanguageInjectionHost) {
              InjectedLanguageUtil.enumerate( _element, injectedPsiVisitor );
            }
          }
        }
      }

      final XmlComment[] comments = PsiTreeUtil.getChildrenOfType(element, XmlComment.class);
      if (comments != null && comments.length > 0) {
        for (XmlComment comment : comments) {
          if (comment instanceof PsiLanguageInjectionHost) {
            InjectedLanguageUtil.enumerate(comment, injectedPsiVisitor);
          }
        }
      }
    }
    return result[0];
  }

  /**
   * Depth-first search for style tags that does not descend into a style tag. Tag names are
   * compared without regard to case. Injected content is checked on every visited tag. The result
   * argument is the value found so far and is never cleared.
   */
  private static boolean processStylesRecursively(XmlTag tag, CssElementProcessor processor, boolean result, boolean withImports,
                                                  boolean allMedias) {

    if ("style".equalsIgnoreCase(tag.getName())) {
      result |= processStyleTag(tag, processor, withImports, allMedias);
    }
    else {
      for (XmlTag _tag : tag.getSubTags()) result |= processStylesRecursively(_tag, processor, result, withImports, allMedias);
    }

    result |= processInjectedContent( tag, processor, withImports, allMedias );
    return result;
  }

  /**
   * Uses a stylesheet parsed as a direct child, or else one injected into the first child of the
   * tag's value. If several stylesheets are enumerated, the last one wins. Returns true only when
   * a stylesheet was processed.
   */
  private static boolean processStyleTag(XmlTag styleTag, CssElementProcessor processor, boolean withImports, boolean allMedias) {
    boolean result = false;

    final CssStylesheet stylesheet = PsiTreeUtil.getChildOfType(styleTag, CssStylesheet.class);

    if (stylesheet != null) {
      processStylesheet(stylesheet, processor, withImports, allMedias);
      result = true;
    } else {
      final XmlTagChild[] tagChildren = styleTag.getValue().getChildren();
      if (tagChildren.length > 0 && tagChildren[0] instanceof PsiLanguageInjectionHost) {
        final CssStylesheet [] resultArray = new CssStylesheet[1];
        InjectedLanguageUtil.enumerate(tagChildren[0], (injectedPsi, places) -> {
          if (injectedPsi instanceof StylesheetFile) {
            resultArray[0] = ((StylesheetFile)injectedPsi).getStylesheet();
          }
        });

        if (resultArray[0] != null) {
          processStylesheet(resultArray[0], processor, withImports, allMedias);
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * Hands over the stylesheet itself and then each ruleset, ignoring the processor's return
   * values. With imports, stylesheet.getRulesets(allMedias) is read; without them, only the
   * stylesheet's own ruleset list is read.
   */
  public static void processStylesheet(@Nullable final CssStylesheet stylesheet, final CssElementProcessor processor,
                                       boolean withImports, boolean allMedias) {
    if (stylesheet == null) return;
    processor.process(stylesheet);
    final CssRuleset[] rulesets = withImports ? stylesheet.getRulesets(allMedias) : stylesheet.getRulesetList().getRulesets(allMedias);
    for( CssRuleset ruleset : rulesets) {
      processor.process(ruleset);
    }
  }

  /**
   * A declaration can win under several property names; for example, a margin shorthand can be
   * stored under margin and under its side names. The LinkedHashSet returns it once, keeping
   * first-seen order.
   */
  private CssDeclaration[] getDeclarationsFromMatchMap() {
    Set<CssDeclaration> set = new LinkedHashSet<CssDeclaration>(myMatchMap.size());
    for (Match match : myMatchMap.values()) {
      set.add(match.getDeclaration());
    }

    for(Map<String, Match> map: myPseudoClassesMatchMap.values()) {
      for (Match match : map.values()) {
        set.add(match.getDeclaration());
      }
    }

    return set.toArray(new CssDeclaration[set.size()]);
  }

  private static final Match[] ZERO_MATCHES = new Match[0];

  /**
   * Builds one Match per declaration for the first selector in the list that matches myTag. The
   * pseudo-class comes only from the last suffix of the last simple selector. Example: for a <b>
   * tag, "a:hover, b { color: red; top: 0 }" skips a:hover, picks b with no pseudo-class, and
   * returns two matches. A missing selector list, a missing block or no matching selector gives an
   * empty array.
   */
  private Match[] getMatches(CssRuleset ruleset) {
    final CssSelectorList selectorList = ruleset.getSelectorList();
    if (selectorList == null) return ZERO_MATCHES;
    final CssSelector selector = getMatchingSelector(selectorList.getSelectors());
    if (selector == null) return ZERO_MATCHES;
    String pseudoClass = null;
    final CssSimpleSelector lastSimpleSelector = ArrayUtil.getLastElement(selector.getSimpleSelectors());

    if (lastSimpleSelector != null) {
      final CssSelectorSuffix lastSelectorSuffix = ArrayUtil.getLastElement(lastSimpleSelector.getSelectorSuffixes());
      if (lastSelectorSuffix != null) {
        if (lastSelectorSuffix instanceof CssPseudoClass) {
          pseudoClass = lastSelectorSuffix.getName();
        }
      }
    }
    final CssBlock block = ruleset.getBlock();
    if (block == null) return ZERO_MATCHES;
    CssDeclaration[] declarations = block.getDeclarations();
    Match[] matches = new Match[declarations.length];
    for(int i = 0; i < matches.length; i++) {
      matches[i] = new Match(selector, declarations[i], pseudoClass);
    }

    return matches;
  }

  @Nullable
  private CssSelector getMatchingSelector(@NotNull CssSelector[] selectors) {
    for (CssSelector selector : selectors) {
      ProgressIndicatorProvider.checkCanceled();

      if (selector.isValid() && (mySelectorMatcher != null ? mySelectorMatcher.isMatch(selector, myTag, this):selector.isMatch(myTag, this, null))) {
        return selector;
      }
    }

    return null;
  }

  /**
   * Reports each name from descriptor.getRefNames as defined. border-top-color is renamed after
   * the current property, so for border-bottom it becomes border-bottom-color. A name with its own
   * ref names is walked recursively; any other name gets positional expansion through
   * handleElementaryProperty. Returns false as soon as the processor declines.
   */
  private static boolean processDependentPropertiesInner(String propertyName, final CssPropertyDescriptor descriptor, PropertyNameProcessor processor) {
    if (descriptor == null) return true;

    final String[] refNames = descriptor.getRefNames();
    if (refNames != null) {
      propertyLoop:
      for( String containedPropertyName: refNames) {
        if (BORDER_TOP_COLOR_PROPERTY_NAME.equals(containedPropertyName)) {
          containedPropertyName = propertyName + COLOR_PROPERTY_SUFFIX;
        }
        if (!processor.process(containedPropertyName, true)) return false;

        final CssPropertyDescriptor nestedDescriptor = CssDescriptorsUtil.getPropertyDescriptor(containedPropertyName, null);
        if (nestedDescriptor!= null && nestedDescriptor.getRefNames() != null) {
          if (!processDependentPropertiesInner(containedPropertyName, nestedDescriptor, processor)) return false;
          continue propertyLoop;
        }
        if (!handleElementaryProperty(containedPropertyName, null, processor)) return false;        
      }
    }
    return true;
  }

  /**
   * Without a descriptor nothing is expanded. With ref names, those are walked instead. Otherwise
   * each dash prefix, from longest to shortest, is mapped through the tables and reported as not
   * defined, so it only competes with an existing entry. Example: margin-top reports margin; then
   * handleElementaryProperty("margin-top") finds that margin-top maps to margin, not to itself,
   * and adds nothing.
   */
  private static boolean processDependentProperties(CssDeclaration declaration, PropertyNameProcessor processor) {
    final CssPropertyDescriptor descriptor = declaration.getDescriptor();
    String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(declaration);
    if (descriptor == null) return false;

    if (descriptor.getRefNames() != null) {
      processDependentPropertiesInner(propertyName, descriptor, processor);
      return true;
    }

    for(int ind = propertyName.lastIndexOf('-'); ind != -1; ind = propertyName.lastIndexOf('-',ind - 1)) {
      final String shortHandPropertyName = propertyName.substring(0, ind);
      String elementName = ElementaryPropertiesWithPositionedSuffixes.get(shortHandPropertyName);
      if (elementName == null) {
        elementName = ElementaryPropertiesWithPositionedSuffixes2.get(shortHandPropertyName);
      }
      if (elementName == null) {
        elementName = ElementaryPropertiesWithPositionedSuffixes3.get(shortHandPropertyName);
      }
      final String shortHandPropertyName2 = elementName != null ? elementName:shortHandPropertyName;
      final CssPropertyDescriptor nestedDescriptor = CssDescriptorsUtil.getPropertyDescriptor(shortHandPropertyName2, declaration);

      if (nestedDescriptor != null && !processor.process(shortHandPropertyName2, false)) return false;
      // Once the dash sits at index 0, no non-empty prefix remains.
      if (ind <= 0) break;
    }

    return handleElementaryProperty(propertyName, declaration, processor);
  }

  /**
   * Acts only on a base name, that is, one the tables map to itself. It splits at the first dash
   * and inserts each suffix, reporting every name that has a descriptor as defined. Examples:
   * border-width gives border-top-width and the other sides; padding gives padding-top and the
   * others; overflow gives overflow-x and overflow-y; border-radius gives border-top-left-radius
   * and the other corners.
   */
  private static boolean handleElementaryProperty(final String propertyName, @Nullable PsiElement context, final PropertyNameProcessor processor) {
    String positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes.get(propertyName);
    String[] table = POSITION_SUFFIXES;
    if (positionedPropertyName == null) {
      positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes2.get(propertyName);
      table = POSITION_SUFFIXES2;
    }
    if (positionedPropertyName == null) {
      positionedPropertyName = ElementaryPropertiesWithPositionedSuffixes3.get(propertyName);
      table = POSITION_SUFFIXES3;
    }

    if (propertyName.equals(positionedPropertyName)) {
      final int i = propertyName.indexOf('-');
      final String shortHandPropertyName = i != -1 ? propertyName.substring(0,i):propertyName;
      final String propertySuffix = i != -1? propertyName.substring(i):"";
      for(String s: table) {
        final String definedPropertyName = shortHandPropertyName + s + propertySuffix;
        final CssPropertyDescriptor nestedDescriptor = CssDescriptorsUtil.getPropertyDescriptor(definedPropertyName, context);
        if (nestedDescriptor != null && !processor.process(definedPropertyName, true)) return false;
      }
    }
    
    return true;
  }

  /**
   * Each table maps a base name and every base-plus-suffix name to the base name; for example,
   * margin-left and margin both map to margin. A lookup returns null for names outside the table.
   */
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes = new HashMap<String, String>();
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes2 = new HashMap<String, String>();
  private static final Map<String, String> ElementaryPropertiesWithPositionedSuffixes3 = new HashMap<String, String>();

  /**
   * Side suffixes, used with ElementaryPropertiesWithPositionedSuffixes.
   */
  @NonNls
  private static final String[] POSITION_SUFFIXES = new String[] { "-top","-right","-bottom","-left"};

  /**
   * Axis suffixes, used with ElementaryPropertiesWithPositionedSuffixes2.
   */
  @NonNls
  private static final String[] POSITION_SUFFIXES2 = new String[] { "-x","-y"};

  /**
   * Corner suffixes, used with ElementaryPropertiesWithPositionedSuffixes3.
   */
  @NonNls
  private static final String[] POSITION_SUFFIXES3 = new String[] { "-top-left", "-top-right", "-bottom-left", "-bottom-right" };

  static {
    // Keys are built by appending suffixes, so border-width yields border-width-top. That form is
    // what the prefix walk in processDependentProperties looks up.
    String[] POSITIONED_ELEMENTS = { "padding","margin","border-width","border-style", "border-color" };
    String[] POSITIONED_ELEMENTS2 = { "overflow"};
    String[] POSITIONED_ELEMENTS3 = { "border-radius"};

    for( String el: POSITIONED_ELEMENTS) {
      ElementaryPropertiesWithPositionedSuffixes.put(el, el);
      for( String s: POSITION_SUFFIXES) {
        ElementaryPropertiesWithPositionedSuffixes.put( el + s, el );
      }
    }

    for( String el: POSITIONED_ELEMENTS2) {
      ElementaryPropertiesWithPositionedSuffixes2.put(el, el);
      for( String s: POSITION_SUFFIXES2) {
        ElementaryPropertiesWithPositionedSuffixes2.put( el + s, el );
      }
    }

    for( String el: POSITIONED_ELEMENTS3) {
      ElementaryPropertiesWithPositionedSuffixes3.put(el, el);
      for( String s: POSITION_SUFFIXES3) {
        ElementaryPropertiesWithPositionedSuffixes3.put( el + s, el );
      }
    }
  }

  /**
   * Collects whole rulesets with at least one selector matching myTag. Invalid rulesets are
   * ignored, and it never asks to stop.
   */
  class MyTagResolveAndCollectProcessor extends CssElementProcessor {
    Set<CssRuleset> matchedRulesets = new HashSet<>();

    @Override
    public boolean process(@NotNull final CssRuleset ruleset) {
      if (ruleset.isValid()) {
        final CssSelector matchingSelector = getMatchingSelector(ruleset.getSelectors());
        if (matchingSelector != null)
          matchedRulesets.add(ruleset);
      }
      return true;
    }
  }

  /**
   * Keeps the winning match per property name. processMatch sets myMatchMapToUse and myMatchToTest
   * before calling process(String, boolean), which reads them; the dependent-property walk calls
   * back into that method through the same two fields.
   */
  class MyTagResolveProcessor extends CssElementProcessor implements PropertyNameProcessor {

    private Map<String, Match> myMatchMapToUse;
    private Match myMatchToTest;

    @Override
    public boolean process(@NotNull final CssRuleset ruleset) {
      ProgressIndicatorProvider.checkCanceled();

      // Declarations of one block are handled in order, so a later declaration of the same
      // property wins when Match.compareTo ranks them as equal.
      for (Match match: getMatches(ruleset)) {
        processMatch(match);
      }
      return true;
    }

    private void processMatch(final Match match) {
      final CssDeclaration declaration = match.getDeclaration();
      final String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(declaration);
      final String pseudoClass = match.getPseudoClass();

      if (pseudoClass != null) {
        // The map for each pseudo-class is created the first time that pseudo-class is seen.
        Map<String, Match> map = myPseudoClassesMatchMap.get(pseudoClass);

        if (map == null) {
          map = new LinkedHashMap<String, Match>(5);
          myPseudoClassesMatchMap.put(pseudoClass, map);
        }

        myMatchMapToUse = map;
      } else {
        myMatchMapToUse = myMatchMap;
      }

      myMatchToTest = match;
      // The declared property is recorded first, and then its shorthand and longhand relatives.
      process(propertyName, true);
      processDependentProperties(declaration, this);      
    }

    /**
     * Inline declarations get a Match with no selector and no pseudo-class, so they always go into
     * myMatchMap.
     */
    public boolean process(@NotNull CssDeclaration declaration) {
      processMatch(new Match(null, declaration,null));
      return true;
    }

    /**
     * With no entry, the candidate is stored only when defined is true. With an entry from another
     * declaration, the candidate replaces it when compareTo gives 0 or less, so ties go to the
     * later match. With the same declaration, the entry is kept. The listener receives the losing
     * declaration first and the winning one second.
     */
    @Override
    public boolean process(String propertyName, boolean defined) {
      final Match match1 = myMatchMapToUse.get(propertyName);
      Match match = null;

      if (match1 == null) {
        if (defined) {
          match = myMatchToTest;

          if (myListener != null) myListener.propertyMatched(propertyName, match.getDeclaration());
        }
      } else {
        if (!match1.getDeclaration().equals(myMatchToTest.getDeclaration())) {
          match = match1.compareTo(myMatchToTest) <= 0 ? myMatchToTest:match1;

          if (match == myMatchToTest) {
            if (myListener != null) myListener.propertyOverriden(propertyName, match1.getDeclaration(), myMatchToTest.getDeclaration());
          } else {
            if (myListener != null) myListener.propertyOverriden(propertyName, myMatchToTest.getDeclaration(), match1.getDeclaration());
          }
        } else {
          match = match1;
        }
      }

      if (match != null) {
        myMatchMapToUse.put(propertyName,match);
      }
      // Always returns true, so the walk over dependent properties never stops early.
      return true;
    }
  }
}
