/*
 * Runs CSS colour and quote intentions on small stylesheets and checks the resulting text, then
 * checks CssPsiColorUtil's conversions directly. apply finds the element under a caret marker and
 * asks isAvailable before it invokes, so a null result means the intention was not offered at that
 * spot.
 */
package com.intellij.psi.css.actions;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.actions.colors.*;
import com.intellij.psi.css.impl.util.CssPsiColorUtil;

import java.awt.Color;

import org.junit.Test;

import static org.junit.Assert.*;

public class CssIntentionsTest {
  /**
   * Runs the intention on the element at the marker "|" and returns the stylesheet's text, or null when the
   * intention is not available there.
   */
  private static String apply(PsiElementBaseIntentionAction intention, String text) {
    int caret = text.indexOf('|');
    // Removing the marker shifts the rest of the text left by one, so the marker's index becomes
    // the offset of the character that followed it.
    StylesheetFile file = CssFixture.parse(text.replace("|", ""));
    PsiElement element = file.findElementAt(caret);
    if (!intention.isAvailable(CssFixture.project(), null, element)) return null;
    intention.invoke(CssFixture.project(), null, element);
    return file.getText();
  }

  @Test
  public void convertsBetweenColorForms() {
    assertEquals("a { color: rgb(255, 0, 0) }", apply(new CssConvertToRgbIntention(), "a { color: #f|00 }"));
    // rgb(255, 128, 0) becomes #ff8000: 255 is ff, 128 is 80 and 0 is 00.
    assertEquals("a { color: #ff8000 }", apply(new CssConvertToHexIntention(), "a { color: rgb(|255, 128, 0) }"));
    assertEquals("a { color: hsl(120, 100%, 25%) }", apply(new CssConvertToHslIntention(), "a { color: gr|een }"));
    // #ff0000 has a colour name, so it is replaced with red.
    assertEquals("a { color: red }", apply(new CssReplaceWithColorNameIntention(), "a { color: #f|f0000 }"));
    assertEquals("a { color: gray(128) }", apply(new CssConvertToGrayIntention(), "a { color: #8|08080 }"));
  }

  @Test
  public void notOfferedWhereItChangesNothingOrLosesAlpha() {
    // The colour is already hex, so conversion to hex is not offered.
    assertNull(apply(new CssConvertToHexIntention(), "a { color: #f|00 }"));
    // Not offered for an rgba colour whose alpha is below 1.
    assertNull(apply(new CssConvertToHexIntention(), "a { color: rgba(|0, 0, 0, 0.5) }"));
    // #f00 is not a shade of grey, so gray() is not offered, unlike #808080 above.
    assertNull(apply(new CssConvertToGrayIntention(), "a { color: #f|00 }"));
    // A width value is not a colour at all.
    assertNull(apply(new CssConvertToRgbIntention(), "a { wi|dth: 1px }"));
  }

  @Test
  public void quotesAreSwappedAndEscapesAdjusted() {
    // Double quotes become single quotes, and the apostrophe inside is escaped with a backslash.
    assertEquals("a { content: 'it\\'s' }", apply(new CssReplaceQuotesIntention(), "a { content: \"it'|s\" }"));
    assertEquals("a { content: \"x\" }", apply(new CssReplaceQuotesIntention(), "a { content: '|x' }"));
  }

  @Test
  public void colorFunctionsAndForms() {
    // Offset 7 is the opening parenthesis of hsl(...), whose parent is the element getColor reads;
    // hue 0 at full saturation and half lightness is pure red.
    assertEquals(new Color(255, 0, 0), CssPsiColorUtil.getColor(CssFixture.parse("a{b:hsl(0, 100%, 50%)}").findElementAt(7).getParent()));
    assertEquals("#abc", CssPsiColorUtil.toShortHexColor("#aabbcc"));
    // Shortening needs each pair to repeat one digit; cd does not, so the colour is returned
    // unchanged.
    assertEquals("#aabbcd", CssPsiColorUtil.toShortHexColor("#aabbcd"));
    // Each digit of the four-digit form is doubled, the alpha digit included.
    assertEquals("#aabbccdd", CssPsiColorUtil.normalizeHexColor("#abcd"));
    // An alpha of 128 out of 255 prints as 0.5.
    assertEquals("rgba(0, 0, 0, 0.5)", CssPsiColorUtil.toRgbColor(new Color(0, 0, 0, 128)));
    assertEquals("hwb(0, 0%, 0%)", CssPsiColorUtil.toHwbColor(Color.RED));
  }
}
