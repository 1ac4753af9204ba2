/*
 * Builds the Mocha TDD structure of real files and checks which calls count as suites and tests,
 * how their names nest, and which suite or test a text range maps to for running. Each test writes
 * a file into the rule's temporary folder and gets it back through the fixture's project, so the
 * results depend on the host's JavaScript and TypeScript support. The shared MOCHA text puts the
 * accepted and the rejected call shapes into one file.
 */
package com.intellij.javascript.testFramework.interfaces.mochaTdd;

import com.intellij.javascript.testFramework.JstdRunElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.TextRange;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class MochaTddFileStructureBuilderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * One case per line: nested suites, an arrow-function test, a numeric suite name, a
   * three-argument call, a qualified call, a suite inside an immediately invoked function, and a
   * test outside any suite.
   */
  private static final String MOCHA =
    "suite('Calculator', function() {\n" +
    "  setup(function() { this.calc = new Calculator(); });\n" +
    "  test('adds', function() { assert.equal(this.calc.add(1, 2), 3); });\n" +
    "  suite('division', function() {\n" +
    "    test('divides', function() {});\n" +
    "    test('fails on zero', () => { assert.throws(() => this.calc.div(1, 0)); });\n" +
    "  });\n" +
    "  test('after nested', function() {});\n" +
    "});\n" +
    "suite(42, function() { test('in a suite without a string name', function() {}); });\n" +
    "suite('three args', function() {}, 1);\n" +
    "lib.suite('qualified', function() {});\n" +
    "(function() { suite('in an IIFE', function() {}); })();\n" +
    "test('top level', function() {});\n";

  /**
   * Every call opens a new fixture on the same temporary root, and the file name's extension is
   * what separates the .ts and .js results in the decorator test.
   */
  private MochaTddFileStructure build(String name, String text) throws Exception {
    JSFile file = new com.intellij.javascript.testFramework.JsTestFilesFixture(tmp.getRoot()).file(name, text);
    return MochaTddFileStructureBuilder.getInstance().buildTestFileStructure(file);
  }

  @Test
  public void buildsSuitesAndTestsOfAMochaFile() throws Exception {
    MochaTddFileStructure structure = build("calc.test.js", MOCHA);
    // suite(42, ...), the three-argument and the qualified call are not suites; the IIFE runs in place
    assertEquals(Arrays.asList("Calculator", "in an IIFE", "top level"), structure.getTopLevelElements());
    // Only direct children are listed, in source order; "divides" sits one level lower, under
    // "division".
    assertEquals(Arrays.asList("adds", "division", "after nested"), structure.getChildrenOf("Calculator"));
    AbstractMochaTddElement zero = structure.findElement(Arrays.asList("Calculator", "division", "fails on zero"));
    assertNotNull(zero);
    assertEquals("division", zero.getParent().getName());
    assertTrue(zero.getPsiElement().getText().startsWith("test('fails on zero'"));
    assertNull(structure.findElement(Arrays.asList("Calculator", "nope")));
    assertNull(structure.findElement(Collections.<String>emptyList()));
    assertTrue(structure.contains("Calculator", "adds"));
    // contains takes a suite name and a test name, and it is false here because "divides" belongs
    // to "division", not to "Calculator".
    assertFalse(structure.contains("Calculator", "divides"));
    assertTrue(structure.getChildrenOf("top level").isEmpty());
  }

  @Test
  public void runElementIsTheInnermostSuiteOrTestAtARange() throws Exception {
    MochaTddFileStructure structure = build("calc.test.js", MOCHA);
    // The first "divides" is inside test('divides'), because "division" does not contain it, so a
    // one-character range there resolves to that test and its suite.
    int divides = MOCHA.indexOf("divides");
    assertEquals(new JstdRunElement("division", "divides"), structure.findJstdRunElement(new TextRange(divides, divides + 1)));
    int nested = MOCHA.indexOf("suite('division'");
    // An empty range at the start of a nested suite call gives that suite with a null test name.
    assertEquals(new JstdRunElement("division", null), structure.findJstdRunElement(new TextRange(nested, nested)));
    int top = MOCHA.indexOf("'top level'");
    // A test outside any suite comes back with its own name in the first slot and null in the
    // second.
    assertEquals(new JstdRunElement("top level", null), structure.findJstdRunElement(new TextRange(top, top)));
    // The qualified call built no element, so a range inside it maps to nothing.
    assertNull(structure.findJstdRunElement(new TextRange(MOCHA.indexOf("lib.suite"), MOCHA.indexOf("lib.suite") + 3)));
  }

  @Test
  public void decoratedTypeScriptClassesAreSuitesOnlyInTypeScriptFiles() throws Exception {
    // Only the class decorated with @suite becomes a suite, and its @test methods become its
    // tests, a quoted method name included; the class under @other adds nothing.
    String text = "@suite class QueueTest {\n  private queue: string[] = [];\n  @test pushes() { this.queue.push('a'); }\n" +
                  "  @test 'pops items'() {}\n}\n@other class NotASuite { @test x() {} }\n";
    MochaTddFileStructure ts = build("queue.test.ts", text);
    assertEquals(Collections.singletonList("QueueTest"), ts.getTopLevelElements());
    assertEquals(Arrays.asList("pushes", "pops items"), ts.getChildrenOf("QueueTest"));
    // The same text in a .js file gives an empty structure.
    assertTrue(build("queue.test.js", text).isEmpty());
  }

  @Test
  public void fileWithoutSuiteCallsIsEmpty() throws Exception {
    // A variable named suiteName and the property access suite.run are not calls, so no suite is
    // found.
    MochaTddFileStructure structure = build("plain.js", "var suiteName = 'x';\nsuite.run;\n");
    assertTrue(structure.isEmpty());
    assertNull(structure.findPsiElement("x", null));
  }
}
