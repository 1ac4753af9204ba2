/*
 * Collects the stylesheets that one XHTML file's link tags point to, following each stylesheet's
 * @import chain depth-first, and keeps two lists: one limited to links and imports for screen or
 * all media, and one for every media. getInfo caches one instance per file through
 * CachedValuesManager, with the file and every linked stylesheet file as dependencies. The
 * constructor runs initStylesheets and then records the modification stamps of the screen list's
 * files; each public getter first calls checkIfModified, which rebuilds the lists when the XHTML
 * file or a recorded stylesheet file has changed. A built-in default stylesheet, parsed once per
 * project, is put in front of either list when the agent stylesheet option is set.
 */
package com.intellij.psi.css.resolve.impl;

import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;
import com.intellij.diagnostic.AttachmentFactory;
import com.intellij.diagnostic.LogMessageEx;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.css.CssElementFactory;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.css.resolve.CssResolveManager;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlLinkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class XhtmlFileInfo {
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.css.resolve.impl.XhtmlFileInfo");

  private final XmlFile myXhtmlFile;
  /**
   * Stamp of the XHTML file when this instance was built; checkIfModified compares against it.
   */
  private final long myModificationStamp;
  /**
   * Files and stamps of the screen-media stylesheets, recorded by the constructor after the first
   * initStylesheets run.
   */
  private final Pair[] myPairs;
  /**
   * Links for screen or all media plus their imports, in link order with each import after its
   * importer, without repeats.
   */
  private CssStylesheet[] myStylesheets = new CssStylesheet[0];
  private CssStylesheet[] myAllStylesheets = new CssStylesheet[0];
  /**
   * One name per screen link tag, indexed like the gathered link list rather than myStylesheets,
   * since imports and repeats make the stylesheet array differ in length.
   */
  @NonNls private String[] myReferencedStylesheetNames;
  /**
   * Index of the first non-alternate link with a title, or -1 when there is none.
   */
  private int myPreferredCssStylesheetIndex = -1;
  private final Set<CssStylesheet> myReferencedStylesheets;

  @NonNls public static final String DEFAULT_STYLESHEET_FILE_NAME = "css2default_.css";
  @NonNls private static final String _INTERNAL_DEFAULT_CSS_NAME = "css2default.css.txt";
  /**
   * Set by getInfo on the shared cached instance, so the value from the most recent call applies
   * to later getters.
   */
  private boolean myUseAgentStylesheet;
  private CssStylesheet myPredefinedStylesheet;
  private static final Splitter COMMA_SPLITTER = Splitter.on(',').trimResults();

  XhtmlFileInfo(final XmlFile xhtmlFile) {
    assert xhtmlFile != null;
    myXhtmlFile = xhtmlFile;
    myModificationStamp = xhtmlFile.getModificationStamp();
    myReferencedStylesheets = new HashSet<CssStylesheet>(2);
    initStylesheets();
    // Must follow initStylesheets, because getPairs reads the myStylesheets array it fills.
    myPairs = getPairs();
  }

  @Nullable
  private static CssStylesheet getPredefinedStylesheet(@NotNull Project project) {
    // Cached on the project with a never-changing tracker, so the bundled text is parsed once per
    // project and the same stylesheet object is shared; a failed load caches null.
    return CachedValuesManager.getManager(project).getCachedValue(project, () -> {
      String text = loadDefaultCssContent();
      CssStylesheet result = text != null ? CssElementFactory.getInstance(project).createStylesheet(text, CSSLanguage.INSTANCE) : null;
      return CachedValueProvider.Result.create(result, ModificationTracker.NEVER_CHANGED);
    });
  }

  @Nullable
  private static String loadDefaultCssContent() {
    // The resource name is resolved relative to this class's package.
    final InputStream stream = XhtmlFileInfo.class.getResourceAsStream(_INTERNAL_DEFAULT_CSS_NAME);
    if (stream == null) {
      LOG.error("Cannot open find internal default css file", _INTERNAL_DEFAULT_CSS_NAME);
      return null;
    }

    // The reader uses the platform default charset.
    InputStreamReader inputStreamReader = new InputStreamReader(stream);
    try {
      return FileUtil.loadTextAndClose(inputStreamReader);
    }
    catch (IOException e) {
      LOG.error(e);
      return null;
    }
    finally {
      // Errors while closing are logged rather than thrown, and a text already loaded is still
      // returned.
      try {
        inputStreamReader.close();
        stream.close();
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  private void initStylesheets() {
    myPredefinedStylesheet = getPredefinedStylesheet(myXhtmlFile.getProject());
    // Cleared before gathering again so that stylesheets no longer linked drop out after a
    // rebuild.
    myReferencedStylesheets.clear();

    PsiElement[] linkUrls;
    try {
      linkUrls = gatherLinks(myXhtmlFile, false);
    }
    catch (PsiInvalidElementAccessException e) {
      final VirtualFile vFile = myXhtmlFile.getVirtualFile();
      if (vFile != null) {
        // An attachment built from the virtual file is logged with the event, and the exception is
        // rethrown so callers still see the failure.
        LOG.error(LogMessageEx.createEvent("InvalidElementAccess", ExceptionUtil.getThrowableText(e), AttachmentFactory.createAttachment(vFile)));
      }

      throw e;
    }
    myStylesheets = getStylesheets(linkUrls, false);
    myReferencedStylesheetNames = new String[linkUrls.length];
    int nonQualifiedAlternateCount = 0;

    for(int i=0; i < linkUrls.length; ++i) {
      final PsiElement urlValue = linkUrls[i];
      // Each gathered element is an href attribute value, so its grandparent is the link tag.
      final XmlTag tag = (XmlTag)urlValue.getParent().getParent();
      String title = tag.getAttributeValue("title");
      final String rel = tag.getAttributeValue("rel");
      final boolean isAlternate = rel != null && rel.contains("alternate");
      // Untitled alternate links get generated names: the first becomes "alternate", the second
      // "alternate2", the third "alternate3".
      if (title==null && rel != null && isAlternate) {
        title = "alternate" + (++nonQualifiedAlternateCount != 1 ? String.valueOf(nonQualifiedAlternateCount):"");
      }
      // Only the first titled non-alternate link becomes preferred; the -1 check keeps later ones
      // from replacing it.
      if (!isAlternate && title != null && myPreferredCssStylesheetIndex == -1) {
        myPreferredCssStylesheetIndex = i;
      }
      // Untitled non-alternate links all share the fixed name "__$persistent$__".
      myReferencedStylesheetNames[i] = title == null ? "__$persistent$__" : title;
    }
    // A second pass without the media filter feeds the all-media list.
    final PsiElement[] allLinkUrls = gatherLinks(myXhtmlFile, true);
    myAllStylesheets = getStylesheets(allLinkUrls, true);
  }

  /**
   * Returns the href value elements of stylesheet link tags in the order HtmlLinkUtil visits them;
   * allMedias turns off the media filter.
   */
  public static PsiElement[] gatherLinks(XmlFile xhtmlFile, final boolean allMedias) {
    final List<PsiElement> result = new ArrayList<PsiElement>();
    HtmlLinkUtil.processLinks(xhtmlFile, (XmlTag tag) -> {
      processLinkTag(tag, result, allMedias);
      // Returning true keeps the walk going, so every link tag is visited.
      return true;
    });
    return PsiUtilCore.toPsiElementArray(result);
  }

  private CssStylesheet[] getStylesheets(@NotNull final PsiElement[] linkElements, final boolean allMedias) {
    // A linked set drops a stylesheet reached twice, by two links or through an import, and keeps
    // first-seen order.
    Set<CssStylesheet> result = ContainerUtil.newLinkedHashSet();
    for (final PsiElement element : linkElements) {
      // Every link is treated as directly referenced, with the XHTML file as the base for
      // resolving its URL.
      findOneStyleSheet(element, result, myXhtmlFile, true, allMedias);
    }
    return ArrayUtil.toObjectArray(result, CssStylesheet.class);
  }

  /**
   * Matches hrefs ending in css, optionally followed by a query, for example "main.css?v=2".
   */
  @NonNls private static final Pattern CSS_SUFFIX_PATTERN = Pattern.compile(".css(\\?.*)?$");
  @NonNls private static final String TEXT_CSS_TYPE = "text/css";

  private static void processLinkTag(@NotNull final XmlTag tag, @NotNull final List<PsiElement> result, final boolean allMedias) {
    final String type = tag.getAttributeValue("type");
    final String href = tag.getAttributeValue("href");
    if (href == null) return;
    // A link needs an href; without a type attribute the href must look like a CSS file, while a
    // type other than text/css is rejected below.
    if (type == null && !CSS_SUFFIX_PATTERN.matcher(href).find()) {
      return;
    }

    final String media = tag.getAttributeValue("media");
    // The media list is upper-cased with Locale.US, split at commas and trimmed; for example
    // media="print, Screen" gives PRINT and SCREEN.
    final HashSet<String> mediaTypes = Sets.newHashSet(COMMA_SPLITTER.split(Strings.nullToEmpty(media).toUpperCase(Locale.US)));
    // Accepted when the type is absent or text/css and the media filter is off, the media
    // attribute is missing, or it lists the SCREEN or ALL media type.
    if ((type == null || TEXT_CSS_TYPE.equals(type)) && (allMedias || media == null || mediaTypes.contains(CssMediaType.SCREEN.toString()) || mediaTypes.contains(CssMediaType.ALL.toString()))) {
      final XmlAttribute attribute = tag.getAttribute("href");
      if (attribute != null) {
        final XmlAttributeValue valueElement = attribute.getValueElement();
        if (valueElement != null) {
          // The value element is stored, not the attribute, which initStylesheets relies on when
          // it walks up to the tag.
          result.add(valueElement);
        }
      }
    }
  }

  boolean isReferencedStyleSheet(CssStylesheet stylesheet) {
    // Reflects the last build without checking for changes; stylesheets found only through an
    // import give false.
    return myReferencedStylesheets.contains(stylesheet);
  }

  @Nullable
  String getPreferredStylesheetName() {
    // Null when no titled non-alternate link exists; otherwise that link's title.
    return myPreferredCssStylesheetIndex == -1 ?  null: myReferencedStylesheetNames[myPreferredCssStylesheetIndex];
  }

  public CssStylesheet[] getLinkStylesheets() {
    checkIfModified();
    return getLinkStylesheets(myUseAgentStylesheet, false);
  }


  public CssStylesheet[] getAllLinkStylesheets() {
    checkIfModified();
    return getLinkStylesheets(myUseAgentStylesheet, true);
  }

  private CssStylesheet[] getLinkStylesheets(final boolean isAgentStyleSheetUsed, boolean allMedias) {
    CssStylesheet[] stylesheets = allMedias ? myAllStylesheets : myStylesheets;
    // With the agent option on and the default stylesheet loaded, a new array with it at index 0
    // is returned; otherwise the stored array itself.
    if (isAgentStyleSheetUsed && myPredefinedStylesheet != null) {
      final List<CssStylesheet> result = new ArrayList<CssStylesheet>(Arrays.asList(stylesheets));
      result.add(0, myPredefinedStylesheet);
      return result.toArray(new CssStylesheet[result.size()]);
    }
    return stylesheets;
  }

  @NonNls
  String[] getReferencedStylesheetNames() {
    checkIfModified();
    return myReferencedStylesheetNames;
  }

  private void checkIfModified() {
    boolean isModified = false;

    // The XHTML file's stamp is checked first; only when it matches are the recorded stylesheet
    // files compared, stopping at the first change.
    if (myModificationStamp == myXhtmlFile.getModificationStamp()) {
      for (Pair pair : myPairs) {
        if (pair.getModificationStamp() != pair.getFile().getModificationStamp()) {
          isModified = true;
          break;
        }
      }
    } else {
      isModified = true;
    }

    if (isModified) {
      initStylesheets();
    }
  }

  private void findOneStyleSheet(final PsiElement linkUrl,
                                 final Set<CssStylesheet> visited,
                                 final PsiFile base,
                                 final boolean referenced,
                                 boolean allMedias) {
    StylesheetFile file = null;
    // An @import resolves itself; a link URL is resolved by CssResolveManager against base, which
    // is the XHTML file for links and the importing stylesheet file for imports.
    final PsiFile[] psiFiles = linkUrl instanceof CssImport ? ((CssImport)linkUrl).resolve()
                                                      : CssResolveManager.getInstance().resolveFiles(linkUrl, base);

    // Only the first stylesheet file among the resolved files is used.
    for (final PsiFile psiFile : psiFiles) {
      if (psiFile instanceof StylesheetFile) {
        file = (StylesheetFile)psiFile;
        break;
      }
    }

    if (file == null) return;

    final CssStylesheet stylesheet = file.getStylesheet();
    // The visited check stops import cycles, such as a.css importing b.css importing a.css, and
    // skips stylesheets already collected.
    if (stylesheet == null || visited.contains(stylesheet)) return;

    // Only top-level calls pass referenced as true; imports recurse with false.
    if (referenced) myReferencedStylesheets.add(stylesheet);

    visited.add(stylesheet);

    for (final CssImport anImport : stylesheet.getImports()) {
      //ignore not screen/all media
      if (!allMedias && !anImport.isScreen()) {
        continue;
      }
      // The file found here becomes the base, so relative import paths resolve against the
      // importing stylesheet.
      findOneStyleSheet(anImport, visited, file, false, allMedias);
    }
  }

  private Pair[] getPairs() {
    Collection<Pair> collection = new ArrayList<Pair>();
    // Only the screen list is recorded, so stylesheets reached only through other media do not
    // trigger a rebuild here; the cached value's dependencies cover those.
    for (CssStylesheet myStylesheet : myStylesheets) {
      final PsiFile file = myStylesheet.getContainingFile();
      collection.add(new Pair(file, file.getModificationStamp()));
    }
    return ArrayUtil.toObjectArray(collection, Pair.class);
  }

  public void setUseAgentStyleSheet(final boolean useAgentStylesheet) {
    myUseAgentStylesheet = useAgentStylesheet;
  }

  @Nullable
  public static XhtmlFileInfo getInfo(@NotNull final XmlFile file, final boolean useAgentStylesheets) {
    // The computed instance is cached on the file and dropped when the file or any stylesheet file
    // of the all-media list changes.
    final XhtmlFileInfo info = CachedValuesManager.getCachedValue(file, () -> {
      final XhtmlFileInfo result = new XhtmlFileInfo(file);
      Set<Object> dependencies = ContainerUtil.newHashSet(file);

      // Runs while the new instance's agent option is still false, so the default stylesheet is
      // not added as a dependency.
      final CssStylesheet[] stylesheets = result.getAllLinkStylesheets();
      for (final CssStylesheet stylesheet : stylesheets) {
        dependencies.add(stylesheet.getContainingFile());
      }
      return CachedValueProvider.Result.create(result, ArrayUtil.toObjectArray(dependencies));
    });
    // The flag is written onto the shared cached instance on every call.
    if (info != null) info.setUseAgentStyleSheet(useAgentStylesheets);
    return info;
  }

  public int getLinksCount() {
    // Counts collected stylesheets, imports included, not link tags.
    return myStylesheets.length;
  }

  public int getAllLinksCount() {
    return myAllStylesheets.length;
  }

  /**
   * A stylesheet file with its modification stamp as it was when recorded.
   */
  private static final class Pair {
    private final PsiFile myFile;
    private final long myModificationStamp;

    private Pair(final PsiFile file, final long modificationStamp) {
      myFile = file;
      myModificationStamp = modificationStamp;
    }

    private PsiFile getFile() {
      return myFile;
    }

    private long getModificationStamp() {
      return myModificationStamp;
    }
  }
}
