/*
 * Builds, when the class loads, one unmodifiable list of ProblemDetectorImpl entries;
 * QuirksModeInspection keeps those active for the chosen browsers and runs each entry's pattern on
 * every element. Most entries pair an id, a CSS or HTML pattern, a message, a report link and the
 * BrowserSet affected. The inline-block entry instead carries one message per browser set, so only
 * the messages of active browsers are reported. Patterns come from CssPatterns and HtmlPatterns,
 * and two entries add their own PatternCondition checks.
 */
package com.jetbrains.quirksmode;

import com.intellij.openapi.util.Pair;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The catalogue of browser quirks: for each quirk the pattern of the CSS or HTML it affects, the browsers it affects
 * and what happens there.
 */
public final class QuirksModeDetectors {
  /**
   * Base of every report link; each entry appends its own anchor.
   */
  private static final String REPORT_URL = "https://www.quirksmode.org/css/contents.html#";

  /**
   * IE_LESS_THAN_7 extended by IE_7_WINDOWS. generated-content and inline-block use it as is, and
   * opacity extends it further with IE_8_WINDOWS.
   */
  private static final BrowserSet IE_LESS_THAN_8 = BrowserSet.IE_LESS_THAN_7.and(Browser.IE_7_WINDOWS);

  /**
   * Entries are checked in this order for each element. The hover entry combines the pseudo-class
   * with not(tag a), so a:hover is not reported while li:hover is.
   */
  private static final List<ProblemDetector> DETECTORS = Collections.unmodifiableList(Arrays.<ProblemDetector>asList(
    new ProblemDetectorImpl("min-max-dimensions",
                            CssPatterns.cssDeclaration().withPropertyName("min-width", "max-width", "min-height", "max-height"),
                            "min-width, max-width, min-height and max-height are not supported; the property is ignored.",
                            REPORT_URL + "t15", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("position-fixed",
                            CssPatterns.cssDeclaration("position", "fixed"),
                            "position: fixed is not supported; the element is positioned as static.",
                            REPORT_URL + "t11", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("child-selector",
                            CssPatterns.cssSelector().withGreaterSuffix(),
                            "The child combinator (>) is not supported; the ruleset is ignored.",
                            REPORT_URL + "t20", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("adjacent-sibling-selector",
                            CssPatterns.cssSelector().withPlusSuffix(),
                            "The adjacent sibling combinator (+) is not supported; the ruleset is ignored.",
                            REPORT_URL + "t21", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("general-sibling-selector",
                            CssPatterns.cssSelector().withTildeSuffix(),
                            "The general sibling combinator (~) is not supported; the ruleset is ignored.",
                            REPORT_URL + "t22", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("attribute-selector",
                            CssPatterns.cssSelector().withAttribute(),
                            "Attribute selectors are not supported; the ruleset is ignored.",
                            REPORT_URL + "t23", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("first-child",
                            CssPatterns.cssSelector().withPseudoClass("first-child"),
                            ":first-child is not supported.",
                            REPORT_URL + "t34", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("hover-on-non-links",
                            CssPatterns.cssSelector().withPseudoClass("hover").and(StandardPatterns.not(CssPatterns.cssSelector().withTagName("a"))),
                            ":hover works on links only.",
                            REPORT_URL + "t16", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("generated-content",
                            CssPatterns.cssSelector().withPseudoElement("before", "after"),
                            ":before and :after are not supported; no content is generated.",
                            REPORT_URL + "t15", IE_LESS_THAN_8),
    new ProblemDetectorImpl("multiple-classes",
                            CssPatterns.cssSelector().with(new PatternCondition<CssSelector>("withMultipleClasses") {
                              @Override
                              public boolean accepts(@NotNull CssSelector selector, ProcessingContext context) {
                                // Classes are counted per simple selector, not across the whole
                                // selector. ".a.b" has two class suffixes on one simple selector
                                // and matches. ".a .b" has one on each and does not.
                                for (CssSimpleSelector simpleSelector : selector.getSimpleSelectors()) {
                                  int classes = 0;
                                  for (CssSelectorSuffix suffix : simpleSelector.getSelectorSuffixes()) {
                                    if (suffix instanceof CssClass) classes++;
                                  }
                                  // Returns as soon as any one simple selector carries a second
                                  // class.
                                  if (classes > 1) return true;
                                }
                                // No simple selector has two or more classes, including a selector
                                // with no simple selectors at all.
                                return false;
                              }
                            }),
                            "Of several classes on one element (.a.b) only the last one counts.",
                            REPORT_URL + "t11", BrowserSet.IE_LESS_THAN_7),
    new ProblemDetectorImpl("opacity",
                            CssPatterns.cssDeclaration().withPropertyName("opacity"),
                            "opacity is not supported; use filter: alpha(opacity=...).",
                            REPORT_URL + "t18", IE_LESS_THAN_8.and(Browser.IE_8_WINDOWS)),
    new ProblemDetectorImpl("inline-block", CssPatterns.cssDeclaration("display", "inline-block"), REPORT_URL + "t17",
                            Pair.create(IE_LESS_THAN_8, "inline-block works only on elements that are inline by nature."),
                            Pair.create(new BrowserSet(Browser.FIREFOX_2), "inline-block is not supported; use -moz-inline-box.")),
    new ProblemDetectorImpl("double-float-margin",
                            CssPatterns.cssRuleset().withDeclaration("float", "left", "right").with(new PatternCondition<CssRuleset>("withSideMargin") {
                              @Override
                              public boolean accepts(@NotNull CssRuleset ruleset, ProcessingContext context) {
                                // A ruleset without a block has no declarations, so no margin can
                                // be found.
                                CssBlock block = ruleset.getBlock();
                                if (block == null) return false;
                                for (CssDeclaration declaration : block.getDeclarations()) {
                                  // Only margin-left or margin-right declarations with a non-zero
                                  // length count; the shorthand margin is not among these property
                                  // names. The float side is not compared with the margin side, so
                                  // float: left with margin-right: 5px also matches.
                                  if (CssPatterns.cssDeclaration().withPropertyName("margin-left", "margin-right")
                                    .withNonZeroLength("margin-left", "margin-right").accepts(declaration)) {
                                    return true;
                                  }
                                }
                                // Reached when the block has no non-zero side margin, e.g. "float:
                                // left; margin-left: 0".
                                return false;
                              }
                            }),
                            "A floated element gets twice the side margin in the float direction.",
                            REPORT_URL + "t12", BrowserSet.IE_55_AND_60),
    new ProblemDetectorImpl("box-model",
                            HtmlPatterns.htmlTag().inQuirksMode().withAtLeastOneStyle("width", "height").withNonZeroStyle("padding"),
                            "In quirks mode width and height include padding and border.",
                            REPORT_URL + "t13", BrowserSet.IE)
  ));

  /**
   * Holds only static data and is never instantiated.
   */
  private QuirksModeDetectors() {
  }

  @NotNull
  public static List<ProblemDetector> getDetectors() {
    // The shared unmodifiable list; callers filter it rather than change it.
    return DETECTORS;
  }
}
