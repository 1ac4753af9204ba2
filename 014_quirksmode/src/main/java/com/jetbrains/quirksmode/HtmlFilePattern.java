/*
 * Decides whether an HTML file renders in quirks mode for a set of browsers, as a condition that
 * can be added to an XML file pattern. The condition reads the browser set from the shared
 * processing context under ACTIVE_BROWSERS_KEY and falls back to BrowserSet.ALL, so callers must
 * store a narrower set there before matching. The check then looks at the file language, whether a
 * document, prolog and doctype exist, and the doctype public id against three fixed id sets.
 */
package com.jetbrains.quirksmode;

import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.openapi.util.Key;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.XmlFilePattern;
import com.intellij.psi.impl.source.xml.XmlDoctypeImpl;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlProlog;
import com.intellij.util.ProcessingContext;
import com.intellij.util.SharedProcessingContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HtmlFilePattern extends XmlFilePattern<HtmlFilePattern> {
  /**
   * Read by isInQuirksMode from the shared context; when nothing is stored, every browser in
   * BrowserSet.ALL is assumed.
   */
  public static final Key<BrowserSet> ACTIVE_BROWSERS_KEY = new Key<BrowserSet>("QUIRKS_MODE_ACTIVE_BROWSERS");

  /**
   * Public ids in any of the three sets below keep a doctyped HTML file out of quirks mode; the last set only with a system id.
   */
  @NonNls private static final Set<String> STD_IDS = new HashSet<String>(Arrays.asList(
                                                                    "-//W3C//DTD HTML 4.01//EN",
                                                                    "-//W3C//DTD HTML 4.0//EN",
                                                                    "-//W3C//DTD XHTML 1.0 Strict//EN",
                                                                    "ISO/IEC 15445:2000//DTD HyperText Markup Language//EN",
                                                                    "ISO/IEC 15445:2000//DTD HTML//EN",
                                                                    "-//IETF//DTD HTML i18n//EN"));
  @NonNls private static final Set<String> ALMOST_STD_IDS = new HashSet<String>(Arrays.asList(
    "-//W3C//DTD XHTML 1.0 Transitional//EN",
    "-//W3C//DTD XHTML 1.0 Frameset//EN"
  ));

  /**
   * When the doctype has no DTD URL element, a public id from this set alone does not prevent
   * quirks mode.
   */
  @NonNls private static final Set<String> ALMOST_STD_WITH_SYSTEM = new HashSet<String>(Arrays.asList(
    "-//W3C//DTD HTML 4.01 Transitional//EN",
    "-//W3C//DTD HTML 4.01 Frameset//EN"
  ));

  /**
   * Adds a condition that is evaluated on each match, so a change to the shared browser set
   * affects later matches.
   */
  public HtmlFilePattern inQuirksMode() {
    return with(new PatternCondition<XmlFile>("inQuirksMode") {
      public boolean accepts(@NotNull final XmlFile xmlFile, final ProcessingContext context) {
        return isInQuirksMode(xmlFile, context.getSharedContext());
      }
    });
  }

  private static boolean isInQuirksMode(@NotNull final XmlFile file, @NotNull SharedProcessingContext context) {
    BrowserSet browserSet = context.get(ACTIVE_BROWSERS_KEY);
    if (browserSet == null) {
      browserSet = BrowserSet.ALL;
    }
    return isInQuirksMode(file, browserSet);
  }

  /**
   * Checks run in this order: if the set contains IE_55_WINDOWS the answer is quirks before the
   * file is inspected; an XHTML file is never quirks; a missing document, prolog or doctype means
   * quirks.
   */
  private static boolean isInQuirksMode(@NotNull final XmlFile file, @NotNull BrowserSet browserSet) {
    if (browserSet.contains(Browser.IE_55_WINDOWS)) {
      return true;
    }
    if (XHTMLLanguage.INSTANCE.equals(file.getLanguage())) return false;
    final XmlDocument document = file.getDocument();
    if (document == null) {
      return true;
    }
    final XmlProlog prolog = document.getProlog();
    if (prolog == null) {
      return true;
    }
    final XmlDoctypeImpl doctype = (XmlDoctypeImpl)prolog.getDoctype();
    if (doctype == null) {
      return true;
    }
    // a doctype child with this role means standards mode
    if (null != doctype.findChildByRole(228)) {
      return false;
    }
    final String id = doctype.getPublicId();
    // A doctype with no DTD URL element is quirks only for a public id outside the first two sets.
    if (doctype.getDtdUrlElement() == null) return id != null && !STD_IDS.contains(id) && !ALMOST_STD_IDS.contains(id);
    // With a DTD URL element, a null public id is in none of the sets, so it yields quirks mode.
    return (!STD_IDS.contains(id) && !ALMOST_STD_IDS.contains(id) && !ALMOST_STD_WITH_SYSTEM.contains(id));
  }

}
