/*
 * Checks shorthand handling on single declarations parsed inside a dummy rule. It covers box-side
 * expansion, any-order assignment of terms to longhands, empty results for input that fits nothing
 * or is not a shorthand, and the vendor prefix helpers.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.css.CssDeclaration;

import java.util.Map;

import org.junit.Test;

import static com.intellij.psi.css.CssFixture.parse;
import static org.junit.Assert.*;

public class CssShorthandTest {
  private static CssDeclaration declaration(String text) {
    // Wraps the text in "a { ... }" and returns the first declaration of the first ruleset, so the
    // text must contain at least one declaration.
    return parse("a { " + text + " }").getStylesheet().getRulesets()[0].getBlock().getDeclarations()[0];
  }

  @Test
  public void boxShorthandRepeatsMissingSides() {
    // The longhand names come from a second margin declaration, and the values come from the
    // first.
    Map<String, String> values = CssPropertyUtil.getExpandedShorthandValues(declaration("margin: 1px 2px"),
                                                                           declaration("margin: 0").expandShorthandProperty());
    // With two terms, top and bottom take the first value and right and left take the second.
    assertEquals("{margin-top=1px, margin-right=2px, margin-bottom=1px, margin-left=2px}", values.toString());
  }

  @Test
  public void anyOrderShorthandAssignsTermsByTheirLonghandValues() {
    CssDeclaration border = declaration("border: red 2px dashed");
    assertArrayEquals(new String[]{"2px"}, border.getShorthandValue("border-width"));
    assertArrayEquals(new String[]{"dashed"}, border.getShorthandValue("border-style"));
    assertArrayEquals(new String[]{"red"}, border.getShorthandValue("border-color"));
    CssDeclaration background = declaration("background: url(x.png) left top no-repeat");
    // Two terms can both go to one longhand when both fit it.
    assertArrayEquals(new String[]{"left", "top"}, background.getShorthandValue("background-position"));
  }

  @Test
  public void termThatFitsNoLonghandGivesNothing() {
    assertTrue(CssPropertyUtil.expandShorthand(declaration("border: 2px bogus")).isEmpty());
    assertEquals(0, declaration("color: red").expandShorthandProperty().length);
  }

  @Test
  public void vendorPrefixes() {
    assertTrue(CssPropertyUtil.isVendorSpecificElement("-webkit-transition"));
    // A bare prefix with no name after it does not count.
    assertFalse(CssPropertyUtil.isVendorSpecificElement("-webkit-"));
    assertEquals("transition", CssPropertyUtil.getElementNameWithoutVendorPrefix("-moz-transition"));
  }
}
