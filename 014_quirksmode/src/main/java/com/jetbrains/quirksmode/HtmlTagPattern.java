/*
 * Builds XML tag patterns that test the CSS declarations applied to a tag, its display style, and
 * whether its file is in quirks mode. Most style methods wrap a declaration pattern in a
 * collection pattern and pass it to withCssDeclarations. That method fetches the tag's
 * declarations through CssHtmlPatternUtil.getStyles with the shared processing context and turns a
 * null result into an empty list. Every method returns the result of with, and or inside, so the
 * conditions can be chained.
 */
package com.jetbrains.quirksmode;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.StandardPatterns;
import com.intellij.patterns.XmlTagPattern;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ProcessingContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HtmlTagPattern extends XmlTagPattern<HtmlTagPattern> {
  /**
   * Base condition for every instance: accepts any XmlTag, and a null object fails the instanceof
   * test.
   */
  private final static InitialPatternCondition<XmlTag> CONDITION = new InitialPatternCondition<XmlTag>(XmlTag.class) {
    public boolean accepts(@Nullable final Object o, final ProcessingContext context) {
      return o instanceof XmlTag;
    }
  };

  public HtmlTagPattern() {
    super(CONDITION);
  }

  /**
   * Matches when at least one declaration has this property name and satisfies withValue for the
   * given values.
   */
  public HtmlTagPattern withStyle(@NotNull @NonNls final String propertyName, @NotNull @NonNls String... values) {
    return withCssDeclarations(StandardPatterns.collection(CssDeclaration.class).atLeastOne(CssPatterns.cssDeclaration().withPropertyName(propertyName).withValue(values)));
  }

  public HtmlTagPattern withStyle(@NotNull @NonNls final String propertyName) {
    return withCssDeclarations(StandardPatterns.collection(CssDeclaration.class).atLeastOne(CssPatterns.cssDeclaration().withPropertyName(propertyName)));
  }

  public HtmlTagPattern withNonZeroStyle(@NotNull @NonNls final String propertyName) {
    // The property name is passed to withNonZeroLength as well as to withPropertyName.
    return withCssDeclarations(StandardPatterns.collection(CssDeclaration.class).atLeastOne(CssPatterns.cssDeclaration().withPropertyName(propertyName).withNonZeroLength(propertyName)));
  }

  public HtmlTagPattern withStyle(@NotNull @NonNls final String propertyName, @NotNull final ElementPattern pattern) {
    return withCssDeclarations(StandardPatterns.collection(CssDeclaration.class).atLeastOne(CssPatterns.cssDeclaration().withPropertyName(propertyName).withValue(pattern)));
  }

  public HtmlTagPattern withoutStyle(@NotNull @NonNls final String propertyName, @NotNull final String propertyValue) {
    // Negates the single-value withStyle, so a tag that has the property with another value
    // matches too.
    return and(StandardPatterns.not(withStyle(propertyName, propertyValue)));
  }


  public HtmlTagPattern withCssDeclarations(@NotNull final ElementPattern declarationPattern) {
    return with(new PatternCondition<XmlTag>("withCssDeclarations") {
      public boolean accepts(@NotNull final XmlTag xmlTag, final ProcessingContext context) {
        final CssDeclaration[] styles = CssHtmlPatternUtil.getStyles(xmlTag, context.getSharedContext());
        // A null style array becomes an empty list, so the collection pattern sees no declarations
        // rather than null.
        final List<CssDeclaration> list = styles != null ? Arrays.asList(styles) : Collections.<CssDeclaration>emptyList();
        return declarationPattern.accepts(list, context);
      }
    });
  }

  /**
   * A declaration whose name is any one of the given names satisfies the pattern.
   */
  public HtmlTagPattern withAtLeastOneStyle(@NotNull @NonNls final String... propertyName) {
    return withCssDeclarations(StandardPatterns.collection(CssDeclaration.class).atLeastOne(CssPatterns.cssDeclaration().withPropertyName(propertyName)));
  }

  public HtmlTagPattern isBlock() {
    return with(new PatternCondition<XmlTag>("isBlock") {
      public boolean accepts(@NotNull final XmlTag xmlTag, final ProcessingContext context) {
        String displayStyle = CssHtmlPatternUtil.getStyle(xmlTag, "display", context.getSharedContext());
        // Exact comparison with "block": a null or different display value gives false.
        return "block".equals(displayStyle);
      }
    });
  }

  public HtmlTagPattern isInline() {
    // Anything not block counts as inline, including a tag with no display style at all.
    return and(StandardPatterns.not(isBlock()));
  }

  public HtmlTagPattern inQuirksMode() {
    // The quirks test reads the browser set from the shared context at match time, not when the
    // pattern is built.
    return inside(HtmlPatterns.htmlFile().inQuirksMode());
  }
}
