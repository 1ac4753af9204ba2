/*
 * Exercises the CSS editor services on parsed snippets, using small anonymous context
 * implementations instead of a live editor. It covers parameter info for a property value,
 * generated documentation, colour swatches from the colour annotator, extend-selection ranges and
 * line wrap positions. Each anonymous context records what the code under test hands it, in a
 * captured list, an array or the annotations field, and the assertions read those records
 * afterwards.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.CssValueOwner;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.css.descriptor.CssValueOwnerDescriptor;
import com.intellij.psi.css.parameterinfo.CssParameterInfoHandler;
import org.junit.Test;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Editor services: the parameter-info hint of a property value, extend-selection ranges, soft-wrap positions.
 */
public class CssEditorServicesTest {
  @Test
  public void parameterInfoShowsTheGrammarOfTheProperty() {
    String text = "a { border-style: solid dotted }";
    StylesheetFile file = CssFixture.parse(text);
    // The offset falls inside the second term of the value, so the handler has to find the value's
    // owner from there rather than from the property name.
    int offset = text.indexOf("dotted");
    CssParameterInfoHandler handler = new CssParameterInfoHandler();
    List<Object> items = new ArrayList<>();
    CreateParameterInfoContext context = new CreateParameterInfoContext() {
      Object[] myItems;

      public Object[] getItemsToShow() {
        return myItems;
      }

      // Besides keeping the items for getItemsToShow, each call adds them to the captured list.
      // This is how the test checks that exactly one descriptor was offered.
      public void setItemsToShow(Object[] items) {
        myItems = items;
        java.util.Collections.addAll(itemsList(), items);
      }

      List<Object> itemsList() {
        return items;
      }

      public void showHint(PsiElement element, int offset, ParameterInfoHandler handler) {
      }

      public Project getProject() {
        return file.getProject();
      }

      public PsiFile getFile() {
        return file;
      }

      public int getOffset() {
        return offset;
      }

      public Editor getEditor() {
        return null;
      }
    };
    CssValueOwner owner = handler.findElementForParameterInfo(context);
    assertNotNull(owner);
    assertEquals(1, items.size());
    // A one-element array lets the anonymous UI context write back the text it receives, because a
    // local captured by it must be effectively final.
    String[] shown = new String[1];
    ParameterInfoUIContext ui = new ParameterInfoUIContext() {
      public String setupUIComponentPresentation(String text, int start, int end, boolean disabled, boolean strikeout,
                                                 boolean disabledBeforeHighlight, Color background) {
        shown[0] = text;
        return text;
      }

      public boolean isUIComponentEnabled() {
        return true;
      }

      public void setUIComponentEnabled(boolean enabled) {
      }

      public int getCurrentParameterIndex() {
        return offset;
      }

      public PsiElement getParameterOwner() {
        return owner;
      }

      public Color getDefaultParameterColor() {
        return Color.WHITE;
      }
    };
    handler.updateUI((CssValueOwnerDescriptor)items.get(0), ui);
    assertNotNull(shown[0]);
    // The grammar text arrives HTML-escaped, so <line-style> shows as &lt;line-style&gt;. The
    // {1,4} multiplier and the global keywords are part of the text.
    assertEquals("[inherit | initial | unset | revert | &lt;line-style&gt;{1,4}]", shown[0]);
  }

  @Test
  public void documentationOfAProperty() {
    String text = "a { color: red }";
    StylesheetFile file = CssFixture.parse(text);
    com.intellij.psi.css.CssDeclaration declaration =
      com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, com.intellij.psi.css.CssDeclaration.class);
    com.intellij.psi.css.impl.util.CssDocumentationProvider provider = new com.intellij.psi.css.impl.util.CssDocumentationProvider();
    // The declaration is the element being documented, and the leaf at the start of the property
    // name is passed as the context element.
    String doc = provider.generateDoc(declaration, file.findElementAt(text.indexOf("color")));
    assertNotNull(doc);
    assertTrue(doc, doc.contains("color"));
    List<String> urls = provider.getUrlFor(declaration, declaration);
    assertNotNull(urls);
  }

  @Test
  public void colourValuesGetGutterSwatches() {
    String text = "a { color: #ff0000; background-color: rgb(0, 128, 0); border-color: navy; width: 10px }";
    StylesheetFile file = CssFixture.parse(text);
    List<String> colours = new ArrayList<>();
    com.intellij.lang.annotation.AnnotationHolder holder = new com.intellij.lang.annotation.AnnotationHolder() {
      // Each annotation the annotator creates is built from the given range and message and
      // appended to the annotations field, so its gutter renderer can be inspected after the run.
      public com.intellij.lang.annotation.Annotation createAnnotation(com.intellij.lang.annotation.HighlightSeverity severity, TextRange range, String message) {
        com.intellij.lang.annotation.Annotation annotation = new com.intellij.lang.annotation.Annotation(range.getStartOffset(), range.getEndOffset(), severity, message, message);
        annotations.add(annotation);
        return annotation;
      }

      public boolean isBatchMode() {
        return false;
      }
    };
    com.intellij.psi.css.browse.CssColorAnnotator annotator = new com.intellij.psi.css.browse.CssColorAnnotator();
    // The annotator is called on every PSI element of the file, not only on the terms, so it has
    // to ignore elements that carry no colour.
    for (PsiElement element : com.intellij.psi.util.PsiTreeUtil.findChildrenOfType(file, PsiElement.class)) annotator.annotate(element, holder);
    for (com.intellij.lang.annotation.Annotation a : annotations) {
      Object renderer = a.getGutterIconRenderer();
      if (renderer instanceof com.intellij.psi.css.browse.CssColorGutterRenderer) {
        colours.add(((com.intellij.psi.css.browse.CssColorGutterRenderer)renderer).getTooltipText());
      }
    }
    // Every colour notation is reported in six-digit hex: rgb(0, 128, 0) becomes #008000 and the
    // name navy becomes #000080. The declaration width: 10px adds nothing.
    assertEquals("[#ff0000, #008000, #000080]", colours.toString());
  }

  /**
   * Filled by the holder in the swatch test. JUnit 4 creates a new instance for each test method,
   * so the list starts empty there.
   */
  private final List<com.intellij.lang.annotation.Annotation> annotations = new ArrayList<>();

  @Test
  public void extendSelectionAndWrapPositions() {
    String text = "a { margin: 0 auto; color: red }";
    StylesheetFile file = CssFixture.parse(text);
    PsiElement auto = file.findElementAt(text.indexOf("auto"));
    CssSelectioner selectioner = new CssSelectioner();
    assertTrue(selectioner.canSelect(auto));
    List<String> ranges = new ArrayList<>();
    for (TextRange range : selectioner.select(auto, text, text.indexOf("auto"), null)) ranges.add(range.substring(text));
    // The check accepts either the value alone or the whole declaration with its semicolon among
    // the widening ranges.
    assertTrue(ranges.toString(), ranges.contains("margin: 0 auto;") || ranges.contains("0 auto"));

    CssLineWrapPositionStrategy wrap = new CssLineWrapPositionStrategy();
    String line = "a { font-family: Arial, Helvetica, sans-serif; }";
    // With a limit of 30, the comma after Arial sits at index 22, so the wrap goes right after it
    // at 23. The next comma, after Helvetica at 33, is past the limit.
    int at = wrap.calculateWrapPosition(new DocumentImpl(line), null, 0, line.length(), 30, true, true);
    assertEquals(line.indexOf(", Helvetica") + 1, at);
    // Only the last flag differs from the call above, and with that flag false the strategy
    // returns -1.
    assertEquals(-1, wrap.calculateWrapPosition(new DocumentImpl(line), null, 0, line.length(), 30, true, false));
  }
}
