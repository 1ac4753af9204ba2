package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbType;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import org.junit.Test;

import static org.junit.Assert.*;

/** An EJB name in the views is the code style's prefix and suffix around a short name, unique in the module. */
public class EjbPrefixNameSuffixPanelTest {
  @Test
  public void nameIsSplitByTheCodeStyleAndMadeUnique() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().ejbJar("<session><ejb-name>CartEJB</ejb-name><ejb-class>shop.CartBean</ejb-class></session>");
    // Set before the panel is made, so the panel splits "CartEJB" into "Cart" and the suffix
    // "EJB".
    CodeStyleSettingsManager.getSettings(p.getProject()).getCustomSettings(JavaeeCodeStyleSettings.class).SESSION_DD_SUFFIX = "EJB";
    // The change callbacks do nothing here; only the name logic is checked.
    EjbPrefixNameSuffixPanel panel = new EjbPrefixNameSuffixPanel(p.getModule(), EjbType.Session, "CartEJB") {
      public void nameChanged() {
      }

      public void codeStyleChanged() {
      }
    };
    assertEquals("Cart", panel.getOldRawName());
    // "CartEJB" already names a bean in the module, so the name is not unique.
    assertFalse(panel.isUnique());

    panel.setUniqueName("Cart");
    // "Cart" is taken, so 2 is appended before the suffix: Cart + 2 + EJB.
    assertEquals("Cart2EJB", panel.getFullName());
    assertTrue(panel.isUnique());

    // a name without the suffix keeps it out
    panel.setFullName("Order");
    assertEquals("Order", panel.getRawName());
    assertFalse(panel.hasSuffix());
  }
}
