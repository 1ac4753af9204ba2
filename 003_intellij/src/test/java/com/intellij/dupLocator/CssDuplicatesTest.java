/*
 * Exercises CSS duplicate detection three ways: the LocateDuplicates action run through Main.run
 * over a temporary directory, the open command reporting a DuplicatedCode problem, and a
 * CssDuplocateVisitor fed parsed stylesheets directly. The find helper hashes every given text
 * with one visitor and calls hashingFinished before it reads the callback's DupInfo, so patterns
 * are counted only after all files are visited.
 */
package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.DuplocatorHashCallback;
import com.intellij.idea.Main;
import com.intellij.psi.css.CssFixture;
import com.intellij.psi.css.StylesheetFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.*;

public class CssDuplicatesTest {
  /**
   * Five declarations; the cost and lower-bound assertions below depend on that count.
   */
  private static final String SHARED = "color: #333; background: #fff; margin: 0 auto; padding: 10px; font-size: 14px;";

  @Test
  public void locateDuplicatesActionFindsTheRulesetRepeatedInTwoFiles() throws Exception {
    File dir = Files.createTempDirectory("dups").toFile();
    Files.write(new File(dir, "a.css").toPath(), (".a { " + SHARED + " border: 0 }\n").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(dir, "b.css").toPath(), (".b {\n  " + SHARED.replace("; ", ";\n  ") + "\n}\n").getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream print = new PrintStream(out, true, "UTF-8");
    // Routes console output into the captured stream; the finally block restores System.out so
    // later output is not lost into this buffer.
    com.intellij.ui.content.ContentManager.setConsole(print);
    try {
      assertEquals(0, Main.run(new String[]{"action", "LocateDuplicates", dir.getPath()}, print));
    }
    finally {
      com.intellij.ui.content.ContentManager.setConsole(System.out);
    }
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("[Duplicates]"));
    // Cost 5 is one for each shared declaration; the extra border in a.css is not part of the
    // pattern.
    assertTrue(text, text.contains("2 duplicates, cost 5"));
    assertTrue(text, text.contains("a.css:1") && text.contains("b.css:2"));
  }

  @Test
  public void openReportsCodeDuplicatedInAnotherFile() throws Exception {
    File dir = Files.createTempDirectory("dups").toFile();
    File a = new File(dir, "a.css");
    Files.write(a.toPath(), (".a { " + SHARED + " }\n").getBytes(StandardCharsets.UTF_8));
    Files.write(new File(dir, "b.css").toPath(), (".b { " + SHARED + " }\n").getBytes(StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, Main.run(new String[]{"open", a.getPath()}, new PrintStream(out, true, "UTF-8")));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("DuplicatedCode: Duplicated code fragment (1 other occurrence)"));
  }

  private static DupInfo find(int lowerBound, String... texts) {
    DuplocatorHashCallback callback = new DuplocatorHashCallback(-1, -1);
    CssDuplocateVisitor visitor = new CssDuplocateVisitor(callback, lowerBound);
    for (String text : texts) {
      StylesheetFile file = CssFixture.parse(text);
      visitor.visitNode(file);
    }
    visitor.hashingFinished();
    return callback.getInfo();
  }

  @Test
  public void blocksMustShareTheLowerBoundOfDeclarations() {
    // With exactly five shared declarations, a lower bound of 5 finds one pattern and a bound of 6
    // finds none.
    assertEquals(1, find(5, ".a {" + SHARED + "}", ".b {" + SHARED + "}").getPatterns());
    assertEquals(0, find(6, ".a {" + SHARED + "}", ".b {" + SHARED + "}").getPatterns());
  }

  @Test
  public void declarationsCompareWithoutWhitespaceAndCase() {
    // Spacing around the colon, the case of the value and the order of declarations all differ,
    // yet both declarations still match, giving cost 2.
    DupInfo info = find(2, ".a { color : RED; top: 0 }", ".b { top:0; color: red }");
    assertEquals(1, info.getPatterns());
    assertEquals(2, info.getPatternCost(0));
  }

  @Test
  public void threeBlocksSharingDeclarationsFormOnePattern() {
    // Only top and left occur in all three blocks, so they form one pattern whose density of 3
    // matches the three blocks.
    DupInfo info = find(2, ".a { top: 0; left: 0; color: red } .b { top: 0; left: 0 } .c { left: 0; top: 0; width: 1px }");
    assertEquals(1, info.getPatterns());
    assertEquals(3, info.getPatternDensity(0));
  }
}
