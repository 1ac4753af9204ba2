/*
 * Checks value descriptors of the table model directly. It covers the named colours the colour
 * value offers and the terms it accepts, and the generic font family OR value. It also checks that
 * a font-family declaration gets the font-family descriptor, whose variants include generic names
 * and inherit.
 */
package com.intellij.psi.css.impl.util.table;

import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.CssPropertyValue;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.xml.util.ColorSampleLookupValue;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The value tree of the older table model: colours, font families, and the generic font family keywords.
 */
public class CssTableValuesTest {
  @Test
  public void colorValueOffersNamedColorsAndAcceptsColorTerms() {
    CssColorValue color = new CssColorValue();
    List<String> names = new ArrayList<>();
    for (CssPropertyValue child : color.getChildren()) {
      // Only children whose value is a colour sample are counted.
      if (child.getValue() instanceof ColorSampleLookupValue) names.add(((ColorSampleLookupValue)child.getValue()).getName());
    }
    assertTrue(names.contains("red"));
    assertTrue(names.contains("rebeccapurple") || names.contains("navy"));

    StylesheetFile css = CssFixture.parse("a { color: #ff0000; width: 10px }");
    List<CssTerm> terms = new ArrayList<>(PsiTreeUtil.findChildrenOfType(css, CssTerm.class));
    // Terms are found in document order, so index 0 is #ff0000 and index 1 is 10px.
    assertTrue(color.isValueBelongs(terms.get(0)));
    assertFalse(color.isValueBelongs(terms.get(1)));
  }

  @Test
  public void genericFontFamiliesAndFontFamilyDescriptor() {
    CssPropertyValueImpl generic = CssExpandedValue.createGenericFontFamilyValue();
    assertEquals(CssTableValue.Type.OR, generic.getType());
    // The toString form gives the type first, then the alternatives in order.
    assertEquals("OR[serif, sans-serif, cursive, fantasy, monospace, system-ui]", generic.toString());

    StylesheetFile css = CssFixture.parse("a { font-family: Arial, serif }");
    CssDeclaration declaration = PsiTreeUtil.findChildOfType(css, CssDeclaration.class);
    CssPropertyDescriptor descriptor = declaration.getDescriptor();
    assertTrue(String.valueOf(descriptor), descriptor instanceof CssFontFamilyDescriptor);

    List<CssTerm> terms = new ArrayList<>(PsiTreeUtil.findChildrenOfType(css, CssTerm.class));
    // The last term is serif, a generic keyword, while the first term, Arial, is accepted by the
    // plain font family value.
    assertTrue(generic.isValueBelongs(terms.get(terms.size() - 1)));
    assertTrue(new CssFontFamilyValue().isValueBelongs(terms.get(0)));

    PsiElement last = terms.get(terms.size() - 1);
    List<String> variants = new ArrayList<>();
    // Variants are requested at the serif term and compared by their toString form.
    for (Object o : descriptor.getVariants(last)) variants.add(o.toString());
    assertTrue(variants.toString(), variants.contains("monospace"));
    assertTrue(variants.toString(), variants.contains("inherit"));
  }
}
