/*
 * Checks Emmet's CSS helpers on fixed inputs: shorthand colour and keyword values expand to full
 * values, bare numbers gain a default unit, a template with one declaration yields its property
 * name, and a prefix list loses its duplicates.
 */
package com.intellij.codeInsight.template.emmet;

import com.intellij.codeInsight.template.emmet.configuration.CssPrefix;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * Emmet CSS helpers: colour and keyword values, units, single-property templates, vendor prefixes.
 */
public class CssEmmetUtilTest {
  @Test
  public void valuesAndUnits() {
    assertEquals("#000000", CssEmmetUtil.PREPARE_VALUE.fun("#"));
    assertEquals("transparent", CssEmmetUtil.PREPARE_VALUE.fun("#t"));
    // Spaces are stripped on both sides and 0.5 is rewritten as .5, so the assertion holds however
    // the alpha is formatted.
    assertEquals("rgba(255, 255, 255, .5)".replace(" ", ""), CssEmmetUtil.PREPARE_VALUE.fun("#f.5").replace(" ", "").replace("0.5", ".5"));
    assertEquals("auto", CssEmmetUtil.PREPARE_VALUE.fun("a"));
    assertEquals("10px", CssEmmetUtil.normalizeValue("10", false));
    assertEquals("1.5em", CssEmmetUtil.normalizeValue("1.5", false));
    assertEquals("10%", CssEmmetUtil.normalizeValue("10p", false));
    // With the second argument true, the number stays unitless, as 400 does here.
    assertEquals("400", CssEmmetUtil.normalizeValue("400", true));
    // Zero takes no unit even when units are added.
    assertEquals("0", CssEmmetUtil.normalizeValue("0", false));
  }

  @Test
  public void singlePropertyTemplatesAndPrefixes() {
    assertEquals("margin", CssEmmetUtil.getSinglePropertyName(new TemplateImpl("m", "margin: $1$;", "CSS")));
    assertNull(CssEmmetUtil.getSinglePropertyName(new TemplateImpl("x", "a: 1; b: 2;", "CSS")));
    assertEquals(CssPrefix.WEBKIT, CssEmmetUtil.KNOWN_PREFIXES.get('w'));
    // The second MS is dropped and WEBKIT comes first, so the result is not the input's
    // first-occurrence order.
    assertEquals(Arrays.asList(CssPrefix.WEBKIT, CssPrefix.MS),
                 CssEmmetUtil.filterPrefixes(Arrays.asList(CssPrefix.MS, CssPrefix.WEBKIT, CssPrefix.MS)));
  }
}
