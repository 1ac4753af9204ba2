/*
 * Builds an HTML page holding a div with class box and id main, plus a stylesheet with one rule,
 * then asks an ExistingFileStyleCreator for a ruleset for each attribute. reference wraps each
 * attribute value in an HtmlCssClassOrIdReference; the creator turns the class into a dot selector
 * and the id into a hash selector and appends both to the stylesheet after its existing rule.
 */
package com.intellij.psi.css.actions;

import com.intellij.lang.xml.XMLLanguage;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.actions.ruleset.ExistingFileStyleCreator;
import com.intellij.psi.css.actions.ruleset.StyleCreator;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A ruleset for an unresolved HTML class or id, created in a stylesheet chosen from the target popup.
 */
public class CreateSelectorTest {
  @Test
  public void rulesetForUnresolvedClassOrIdIsAppendedToChosenStylesheet() {
    XmlFile page = (XmlFile)PsiFileFactory.getInstance(CssFixture.project()).createFileFromText(
      "page.html", XMLLanguage.INSTANCE, "<html><body><div class=\"box\" id=\"main\"/></body></html>");
    StylesheetFile css = CssFixture.parse("a { color: red }");
    StyleCreator creator = new ExistingFileStyleCreator(page, css);
    // The creator is named after the target stylesheet, which the fixture always calls test.css.
    assertEquals("test.css", creator.getName());

    CssRuleset forClass = creator.createStyleDeclaration(reference(page, "class"));
    assertNotNull(forClass);
    assertEquals(".box", forClass.getSelectorList().getText().trim());
    CssRuleset forId = creator.createStyleDeclaration(reference(page, "id"));
    assertNotNull(forId);
    assertEquals("#main", forId.getSelectorList().getText().trim());
    // (?s) lets the pattern span lines; the empty blocks may hold any whitespace, but the order
    // must be the original rule, then .box, then #main.
    assertTrue(css.getText(), css.getText().matches("(?s)a \\{ color: red }\\s*\\.box \\{\\s*}\\s*#main \\{\\s*}\\s*"));
  }

  private static HtmlCssClassOrIdReference reference(XmlFile page, String attributeName) {
    for (XmlAttribute attribute : PsiTreeUtil.findChildrenOfType(page, XmlAttribute.class)) {
      if (attributeName.equals(attribute.getName())) {
        XmlAttributeValue value = attribute.getValueElement();
        // The range from 1 to length minus 1 skips the opening and closing quotes, so for "box"
        // (length 5) it covers box.
        return new HtmlCssClassOrIdReference(value, 1, value.getTextLength() - 1, true, false);
      }
    }
    // Fails the test when the page has no attribute of that name.
    throw new AssertionError(attributeName);
  }
}
