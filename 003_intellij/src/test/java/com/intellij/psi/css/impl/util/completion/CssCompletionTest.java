/*
 * Calls the two CSS completion contributors directly, without an editor, and checks which lookup
 * strings they offer for property names, pseudo-classes, at-keywords, media features, class names,
 * keyframes names, custom properties, units and !important. Each test passes text with a caret
 * marker to complete(). That method turns the text into a parsed file, a leaf, a prefix and a
 * result set, then runs both contributors into one shared list.
 */
package com.intellij.psi.css.impl.util.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.StylesheetFile;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Completion in stylesheets, run the way the host runs it: the dummy identifier goes in at the caret ("<caret>"),
 * the file is parsed, and both CSS contributors fill the result for the leaf there with the typed prefix.
 */
public class CssCompletionTest {
  @Test
  public void propertyNames() {
    List<String> items = complete("a { backg<caret> }");
    assertTrue(items.toString(), items.contains("background"));
    assertTrue(items.toString(), items.contains("background-color"));
    // The prefix is "backg", so "color" is expected to be filtered out.
    assertFalse(items.toString(), items.contains("color"));
  }

  @Test
  public void pseudoClassesAndAtKeywords() {
    List<String> pseudo = complete("a:ho<caret> { }");
    assertTrue(pseudo.toString(), pseudo.contains("hover"));
    List<String> at = complete("@med<caret>");
    assertTrue(at.toString(), at.contains("@media"));
    List<String> features = complete("@media screen and (max<caret>) { }");
    // Only real media feature names starting with "max" are expected, and max-orientation is not
    // one of them.
    assertTrue(features.toString(), features.contains("max-width") && !features.contains("max-orientation"));
  }

  @Test
  public void classNamesKeyframesAndCustomProperties() {
    List<String> classes = complete(".box { } .wide { } div.b<caret> { }");
    assertTrue(classes.toString(), classes.contains("box"));
    // Only class names starting with the typed "b" are expected, so "wide" is left out even though
    // the file defines it.
    assertFalse(classes.toString(), classes.contains("wide"));

    List<String> keyframes = complete("@keyframes spin { } a { animation-name: s<caret> }");
    assertTrue(keyframes.toString(), keyframes.contains("spin"));

    List<String> custom = complete(":root { --main-color: red } a { --m<caret> }");
    assertTrue(custom.toString(), custom.contains("--main-color"));
  }

  @Test
  public void unitsAfterNumberAndImportant() {
    List<String> units = complete("a { width: 10p<caret> }");
    assertTrue(units.toString(), units.contains("px"));
    assertTrue(units.toString(), units.contains("pt"));
    List<String> important = complete("a { color: red !imp<caret> }");
    assertTrue(important.toString(), important.contains("important"));
  }

  static List<String> complete(String textWithCaret) {
    // The caret offset is taken before the marker is replaced. The dummy identifier goes in at
    // exactly that spot, so the same offset then points at its first character, inside the leaf
    // being completed.
    int caret = textWithCaret.indexOf("<caret>");
    String text = textWithCaret.replace("<caret>", CompletionInitializationContext.DUMMY_IDENTIFIER_TRIMMED);
    StylesheetFile file = CssFixture.parse(text);
    PsiElement position = file.findElementAt(caret);
    assertNotNull(position);
    int start = position.getTextRange().getStartOffset();
    // The prefix runs from the start of that leaf up to the caret. For example, "a { backg<caret>
    // }" gives a leaf starting at 4 and a caret at 9, so the prefix is "backg".
    String prefix = text.substring(start, caret);
    // When the leaf starts with the class or id marker, the marker is cut off so that matching is
    // done against bare names like "box".
    if (prefix.startsWith(".") || prefix.startsWith("#")) prefix = prefix.substring(1);
    CompletionParameters parameters = new CompletionParameters(position, file, CompletionType.BASIC, caret, 1, null);
    List<String> result = new ArrayList<>();
    // Every accepted element's lookup string is appended to the list. Both contributors feed the
    // same set, so their results merge in call order and may repeat.
    CompletionResultSet resultSet = new CompletionResultSet(new PrefixMatcher(prefix), element -> result.add(element.getLookupString()));
    for (CompletionContributor contributor : new CompletionContributor[]{new CssDumbAwareCompletionContributor(), new CssCompletionContributor()}) {
      contributor.fillCompletionVariants(parameters, resultSet);
    }
    return result;
  }
}
