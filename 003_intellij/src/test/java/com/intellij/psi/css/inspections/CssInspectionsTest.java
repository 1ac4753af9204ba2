/*
 * Runs single inspections over short stylesheets through the fixture's inspect helper and compares
 * the reported problems in report order. Each problem is written as the flagged text, a colon and
 * the message.
 */
package com.intellij.psi.css.inspections;

import com.intellij.psi.css.inspections.invalid.CssInvalidImportInspection;
import com.intellij.psi.css.inspections.invalid.CssInvalidPropertyValueInspection;
import com.intellij.psi.css.inspections.invalid.CssUnknownPropertyInspection;
import com.intellij.psi.css.inspections.style.CssRedundantUnitInspection;

import java.util.List;

import org.junit.Test;

import static com.intellij.psi.css.CssFixture.inspect;
import static org.junit.Assert.assertEquals;

public class CssInspectionsTest {
  @Test
  public void unknownPropertiesButNotCustomOrVendorOnes() {
    // The custom property --x and the -webkit- prefixed name pass, while -foo-bar is reported like
    // any unknown name.
    assertEquals(List.of("colr: Unknown property 'colr'", "-foo-bar: Unknown property '-foo-bar'"),
                 inspect(new CssUnknownPropertyInspection(), "a { colr: red; --x: 1; -webkit-foo: 2; -foo-bar: 3; color: red }"));
  }

  @Test
  public void fontFamilyWithoutGenericFamily() {
    // Only the list without a generic family is reported; inherit and the font shorthand are not.
    assertEquals(List.of("Georgia, \"Times New Roman\": Font family list does not end with a generic family"),
                 inspect(new com.intellij.psi.css.inspections.bugs.CssNoGenericFontNameInspection(),
                         "a { font-family: Georgia, \"Times New Roman\" } b { font-family: Arial, sans-serif }" +
                         " c { font-family: inherit } d { font: 12px Arial }"));
  }

  @Test
  public void invalidValuesAreMarkedFromTheFirstUnmatchedTerm() {
    // The flagged text starts at the first term the grammar cannot accept, so for the fifth margin
    // value it includes the space before it.
    assertEquals(List.of("red: Invalid value of 'width'", " 5px: Invalid value of 'margin'"),
                 inspect(new CssInvalidPropertyValueInspection(),
                         "a { width: red; margin: 1px 2px 3px 4px 5px; display: flex; width: calc(100% - 1em) }"));
  }

  @Test
  public void validValuesOfShorthandsAndFunctionsPass() {
    assertEquals(List.of(), inspect(new CssInvalidPropertyValueInspection(),
                                    "a { border: 1px solid red; background: url(x.png) no-repeat left top; color: rgba(0, 0, 0, .5);" +
                                    " font-family: 'Open Sans', serif; transition: opacity .3s ease-in; color: var(--c); margin: inherit }"));
  }

  @Test
  public void redundantUnitOnlyOnZeroLengths() {
    // Only 0px is reported. The 10px value is not zero, and 0.0em is not flagged either.
    assertEquals(List.of("px: Redundant measure unit"),
                 inspect(new CssRedundantUnitInspection(), "a { margin: 0px 10px; padding: 0; line-height: 0.0em }"));
  }

  @Test
  public void importAfterRulesIsMisplaced() {
    // The @import before any rule is accepted. The one after the ruleset is reported together with
    // its semicolon.
    assertEquals(List.of("@import 'b.css';: Misplaced @import"),
                 inspect(new CssInvalidImportInspection(), "@import 'a.css';\na {}\n@import 'b.css';"));
  }

  @Test
  public void similarPropertiesMayBeMerged() {
    // The four padding longhands give four problems, one per declaration, while two of them give
    // none.
    assertEquals(4, inspect(new CssOptimizeSimilarPropertiesInspection(),
                            "a { padding-top: 1px; padding-right: 2px; padding-bottom: 3px; padding-left: 4px }").size());
    assertEquals(0, inspect(new CssOptimizeSimilarPropertiesInspection(), "a { padding-top: 1px; padding-right: 2px }").size());
  }
}
