/*
 * Tests the quirks inspection. Most tests build CSS files in memory, run the visitor from
 * QuirksModeInspection.buildVisitor and compare the detector ids found in the reported messages.
 * Further tests cover the open command end to end, the BrowserSet operations, filtering of
 * messages by the active browsers in QuirksModeSettings, and the non-zero length pattern on long
 * and shorthand margins.
 */
package com.jetbrains.quirksmode;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.idea.Main;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class QuirksModeTest {
  /**
   * Initialises application components, then opens the system temp directory as a project; each
   * call repeats both steps.
   */
  private static Project project() {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    return ProjectManager.getInstance().openProject(System.getProperty("java.io.tmpdir"));
  }

  private static PsiFile css(String text) {
    return PsiFileFactory.getInstance(project()).createFileFromText("q.css", CSSLanguage.INSTANCE, text);
  }

  /**
   * The visitor does not recurse, so every descendant is collected first and visited one by one
   * after the file itself. For CSS, visitFile only hands the file to visitElement. Each id is the
   * text between the last '[' and ']' of a message. The ids are sorted so the order of detectors
   * does not matter.
   */
  private static List<String> ids(String text) {
    PsiFile file = css(text);
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(project()), file, false);
    PsiElementVisitor visitor = new QuirksModeInspection().buildVisitor(holder, false);
    List<PsiElement> all = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiElement.class));
    file.accept(visitor);
    for (PsiElement element : all) element.accept(visitor);
    List<String> ids = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      String text1 = problem.getDescriptionTemplate();
      ids.add(text1.substring(text1.lastIndexOf('[') + 1, text1.lastIndexOf(']')));
    }
    Collections.sort(ids);
    return ids;
  }

  @Test
  public void openRunsTheCatalogue() throws Exception {
    // The file is placed in a fresh temp directory. The open command must exit with 0 and print
    // the inspection name and both ids for "ul > li { position: fixed }".
    File file = new File(Files.createTempDirectory("quirks").toFile(), "quirks.css");
    file.deleteOnExit();
    Files.write(file.toPath(), "ul > li { position: fixed }\n".getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, Main.run(new String[]{"open", file.getPath()}, new PrintStream(out, true, "UTF-8")));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("QuirksModeInspection") && text.contains("[child-selector]") && text.contains("[position-fixed]"));
  }

  @Test
  public void selectorAndDeclarationQuirks() {
    // One selector can trigger several detectors, one per combinator or attribute; the expected
    // ids are listed in sorted order.
    assertEquals(List.of("adjacent-sibling-selector", "attribute-selector", "general-sibling-selector"),
                 ids("input[type=text] + label ~ span { color: red }"));
    assertEquals(List.of("hover-on-non-links"), ids("li:hover { color: red }"));
    assertEquals(List.of(), ids("a:hover { color: red }"));
    assertEquals(List.of("multiple-classes"), ids(".a.b { color: red }"));
  }

  @Test
  public void doubleFloatMarginNeedsANonZeroSideMargin() {
    // float: left with a 5px left margin matches. A zero margin fails the margin condition, and
    // float: none fails withDeclaration("float", "left", "right").
    assertEquals(List.of("double-float-margin"), ids(".x { float: left; margin-left: 5px }"));
    assertEquals(List.of(), ids(".x { float: left; margin-left: 0 }"));
    assertEquals(List.of(), ids(".x { float: none; margin-left: 5px }"));
  }

  @Test
  public void browserSetAlgebra() {
    // A single-browser set used for intersection in both directions.
    BrowserSet ie6 = new BrowserSet(Browser.IE_6_WINDOWS);
    assertTrue(BrowserSet.IE.contains(Browser.IE_50_WINDOWS));
    assertFalse(BrowserSet.IE_LESS_THAN_7.contains(Browser.IE_7_WINDOWS));
    assertTrue(BrowserSet.IE.intersects(ie6));
    assertTrue(ie6.intersects(BrowserSet.IE));
    assertFalse(BrowserSet.MOZILLA.intersects(ie6));
    // a browser of a family already in the set is not listed on its own
    assertEquals("Internet Explorer", BrowserSet.IE.and(Browser.IE_6_WINDOWS).toString());
    assertTrue(BrowserSet.ALL.contains(Browser.OPERA_9));
    assertEquals("", BrowserSet.ALL.toString());
  }

  @Test
  public void onlyMessagesForActiveBrowsersAreShown() {
    // The settings object is shared, so its list is saved and put back in finally, leaving the
    // defaults for other tests.
    QuirksModeSettings settings = QuirksModeSettings.getInstance();
    List<String> saved = new ArrayList<>(settings.ACTIVE_BROWSERS);
    try {
      // With only FIREFOX_2 active, position-fixed (IE_LESS_THAN_7) is filtered out. inline-block
      // stays active but reports only its FIREFOX_2 message, so one result without the IE text is
      // expected.
      settings.ACTIVE_BROWSERS = new ArrayList<>(List.of(Browser.FIREFOX_2.getName()));
      PsiFile file = css(".x { display: inline-block; position: fixed }");
      ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(project()), file, false);
      PsiElementVisitor visitor = new QuirksModeInspection().buildVisitor(holder, false);
      // Only declarations are visited, since both quirks here are declaration patterns.
      for (CssDeclaration declaration : PsiTreeUtil.findChildrenOfType(file, CssDeclaration.class)) declaration.accept(visitor);
      assertEquals(1, holder.getResults().size());
      String message = holder.getResults().get(0).getDescriptionTemplate();
      assertTrue(message, message.contains("-moz-inline-box"));
      assertFalse(message, message.contains("inline by nature"));
    }
    finally {
      settings.ACTIVE_BROWSERS = saved;
    }
  }

  @Test
  public void nonZeroLengthPattern() {
    // margin-left: 0px has a zero length and margin-right: 2px does not. The shorthand "0 1px"
    // gives the sides 1px, so it is accepted for margin-left/margin-right. In the last check it is
    // expected to be rejected for margin-top, whose part of the shorthand is 0.
    PsiFile file = css("a { margin-left: 0px; margin-right: 2px; margin: 0 1px }");
    List<CssDeclaration> declarations = new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, CssDeclaration.class));
    CssDeclarationPattern pattern = CssPatterns.cssDeclaration().withNonZeroLength("margin-left", "margin-right");
    assertFalse(pattern.accepts(declarations.get(0)));
    assertTrue(pattern.accepts(declarations.get(1)));
    assertTrue(pattern.accepts(declarations.get(2)));
    assertFalse(CssPatterns.cssDeclaration().withNonZeroLength("margin-top").accepts(css("a { margin: 0 1px }").getFirstChild()));
  }
}
