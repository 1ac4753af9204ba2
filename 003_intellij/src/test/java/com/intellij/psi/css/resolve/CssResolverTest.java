/*
 * Resolves CSS declarations for tags of a small XML page against a test stylesheet. It covers the
 * edition check of the resolve manager, the cascade by specificity, !important and pseudo-classes,
 * the rulesets matching a tag, the override listener, the browse panel's tree, the general sibling
 * combinator and the ordering of Match. Tests build their resolver through resolverWithStylesheet,
 * with the agent stylesheet off so only the test CSS takes part. They get tags through tag(),
 * which parses the page anew each time.
 */
package com.intellij.psi.css.resolve;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.impl.util.references.CssResolveManagerImpl;
import com.intellij.psi.css.resolve.impl.CssResolverImpl;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.ultimate.UltimateVerifier;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The cascade for a tag: the edition check of the resolve service, then (behind it) the resolver itself on a page
 * and a stylesheet.
 */
public class CssResolverTest {
  /**
   * The div has two classes, an id and an inline style. The p is its child, and the span follows
   * it as a sibling.
   */
  private static final String PAGE =
    "<html><head><title>t</title></head><body>" +
    "<div class=\"box wide\" id=\"main\" style=\"padding: 2px\"><p>text</p></div><span class=\"other\"/>" +
    "</body></html>";

  /**
   * Each cascade rule has a pair of declarations to decide. Color has three specificities,
   * border-color sets !important against an id, margin puts a longhand after a shorthand, and
   * there is one :hover rule.
   */
  private static final String CSS =
    "div { color: red; margin: 0 }\n" +
    ".box { color: blue }\n" +
    "#main { color: green }\n" +
    "div.box { margin-top: 4px }\n" +
    ".wide { border-color: black !important }\n" +
    "#main { border-color: white }\n" +
    "p { color: black }\n" +
    "div:hover { color: yellow }\n";

  @Test
  public void editionCheckRefusesTheService() {
    try {
      new CssResolveManagerImpl(new UltimateVerifier());
      fail("the edition check should refuse");
    }
    catch (IllegalStateException expected) {
      // The refusal is an IllegalStateException whose message names the edition check.
      assertTrue(expected.getMessage().contains("Edition check"));
    }
  }

  @Test
  public void cascadeForTagBySpecificityImportanceAndInlineStyle() {
    XmlTag div = tag("div");
    CssResolverImpl resolver = resolverWithStylesheet();
    // With no extra files and a null third argument, only the default stylesheet takes part.
    List<String> applied = texts(resolver.resolve(div, PsiFile.EMPTY_ARRAY, null));

    // #main wins over .box and div for color; !important on .wide wins over the more specific #main
    assertTrue(applied.toString(), applied.contains("color: green"));
    assertFalse(applied.toString(), applied.contains("color: red"));
    assertFalse(applied.toString(), applied.contains("color: blue"));
    assertTrue(applied.toString(), applied.contains("border-color: black !important"));
    assertFalse(applied.toString(), applied.contains("border-color: white"));
    // margin-top from div.box overrides the margin shorthand of div for that longhand; margin stays for the rest
    assertTrue(applied.toString(), applied.contains("margin-top: 4px"));
    assertTrue(applied.toString(), applied.contains("margin: 0"));
    // :hover rules take part too, but in a cascade of their own
    assertTrue(applied.toString(), applied.contains("color: yellow"));
    java.util.Map<String, java.util.Map<String, CssDeclaration>> active =
      resolverWithStylesheet().resolveActiveDeclarations(div, new XmlFile[0]);
    // The outer map is keyed by pseudo-class, with the empty string for rules without one, and the
    // inner map is keyed by property name.
    assertEquals("color: green", active.get("").get("color").getText().trim());
    assertEquals("color: yellow", active.get("hover").get("color").getText().trim());
  }

  @Test
  public void rulesetsForTagAndListener() {
    CssResolverImpl resolver = resolverWithStylesheet();
    List<String> selectors = new ArrayList<>();
    // Only rulesets whose selectors match p are returned, so the div rule is absent.
    for (CssRuleset ruleset : resolver.resolveAllRulesetsForTag(tag("p"))) {
      selectors.add(ruleset.getSelectorList().getText());
    }
    assertTrue(selectors.toString(), selectors.contains("p"));
    assertFalse(selectors.toString(), selectors.contains("div"));

    List<String> overridden = new ArrayList<>();
    // The listener goes on a fresh resolver, so the earlier resolve calls do not feed it.
    resolver = resolverWithStylesheet();
    resolver.setResolvingProcessListener(new ResolvingProcessListener() {
      @Override
      public void propertyMatched(String propertyName, CssDeclaration declaration) {
      }

      @Override
      public void propertyOverriden(String propertyName, CssDeclaration overriden, CssDeclaration overrider) {
        if ("color".equals(propertyName)) overridden.add(overriden.getText() + " < " + overrider.getText());
      }
    });
    resolver.resolve(tag("div"), PsiFile.EMPTY_ARRAY, null);
    // Overrides are reported in increasing specificity: div is overridden by .box, and .box by
    // #main.
    assertTrue(overridden.toString(), overridden.contains("color: red < color: blue"));
    assertTrue(overridden.toString(), overridden.contains("color: blue < color: green"));
  }

  @Test
  public void browseStylesPanelListsTheCascadeOfATag() {
    com.intellij.psi.css.browse.BrowseCssStylesPanel panel = new com.intellij.psi.css.browse.BrowseCssStylesPanel(tag("p"), resolverWithStylesheet());
    assertEquals(List.of("color: black"), texts(panel.getDeclarations().toArray(new CssDeclaration[0])));
    javax.swing.tree.TreeModel model = panel.getTree().getModel();
    assertEquals("p", model.getRoot().toString());
    assertEquals(1, model.getChildCount(model.getRoot()));
    // Each child node shows the declaration, three spaces, then the selector and the file and line
    // it comes from.
    assertTrue(model.getChild(model.getRoot(), 0).toString(), model.getChild(model.getRoot(), 0).toString().startsWith("color: black   (p, test.css:"));
    panel.dispose();
  }

  @Test
  public void generalSiblingCombinatorLooksAtEarlierSiblings() {
    CssResolverImpl resolver = new CssResolverImpl();
    resolver.setUseAgentStylesheet(false);
    resolver.setDefaultStylesheet(CssFixture.parse("div ~ span { color: red } body ~ span { color: blue }").getStylesheet());
    // The span has the div as an earlier sibling, but body is its parent rather than a sibling, so
    // only the red rule applies.
    assertEquals(List.of("color: red"), texts(resolver.resolve(tag("span"), PsiFile.EMPTY_ARRAY, null)));
  }

  @Test
  public void matchOrdersByImportanceThenSpecificity() {
    StylesheetFile css = CssFixture.parse("a { color: red } #x { color: blue } a { color: green !important }");
    CssRuleset[] rulesets = css.getStylesheet().getRulesets();
    Match a = new Match(rulesets[0].getSelectors()[0], rulesets[0].getBlock().getDeclarations()[0], null);
    Match id = new Match(rulesets[1].getSelectors()[0], rulesets[1].getBlock().getDeclarations()[0], null);
    Match important = new Match(rulesets[2].getSelectors()[0], rulesets[2].getBlock().getDeclarations()[0], null);
    // A null selector makes the match count as inline style.
    Match inline = new Match(null, rulesets[0].getBlock().getDeclarations()[0], null);
    assertTrue(a.compareTo(id) < 0);
    assertTrue(important.compareTo(id) > 0);
    assertTrue(inline.compareTo(id) > 0);
    // The order from low to high is: type selector, id selector, inline style, !important.
    assertTrue(important.compareTo(inline) > 0);
  }

  private static CssResolverImpl resolverWithStylesheet() {
    CssResolverImpl resolver = new CssResolverImpl();
    resolver.setUseAgentStylesheet(false);
    resolver.setDefaultStylesheet(CssFixture.parse(CSS).getStylesheet());
    return resolver;
  }

  private static XmlTag tag(String name) {
    // The page is parsed again on every call, so tags from different calls belong to different
    // files.
    XmlFile page = (XmlFile)PsiFileFactory.getInstance(CssFixture.project()).createFileFromText("page.xml", XMLLanguage.INSTANCE, PAGE);
    for (XmlTag tag : PsiTreeUtil.findChildrenOfType(page, XmlTag.class)) {
      if (name.equals(tag.getLocalName())) return tag;
    }
    // An unknown tag name fails the test immediately.
    throw new AssertionError("no tag " + name);
  }

  private static List<String> texts(CssDeclaration[] declarations) {
    List<String> result = new ArrayList<>();
    // Texts are trimmed, so the expected strings need no surrounding whitespace.
    for (CssDeclaration declaration : declarations) result.add(declaration.getText().trim());
    return result;
  }
}
