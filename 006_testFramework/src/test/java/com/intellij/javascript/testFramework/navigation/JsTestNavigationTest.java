/*
 * Finds JavaScript tests by name across Jasmine, QUnit and Mocha TDD files. It covers the
 * go-to-symbol contributor found through its extension point, the program's command-line "symbols"
 * and "locate" commands, the location provider for test URLs, and the parser for index keys. setUp
 * writes a Jasmine spec and a QUnit file into a new project before every test, and the lookups
 * below depend on both. Index keys are a framework name, a colon, and the test's names joined by
 * dots.
 */
package com.intellij.javascript.testFramework.navigation;

import com.intellij.execution.Location;
import com.intellij.javascript.testFramework.JsTestFileByTestNameIndex;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class JsTestNavigationTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * Recreated by setUp for every test, so each test has a new project over its own temporary
   * folder.
   */
  private com.intellij.javascript.testFramework.JsTestFilesFixture fixture;
  private JSFile jasmine;
  private JSFile qunit;

  @Before
  public void setUp() throws Exception {
    fixture = new com.intellij.javascript.testFramework.JsTestFilesFixture(tmp.getRoot());
    jasmine = fixture.file("player.spec.js",
                           "describe('Player', function() {\n  it('plays', function() {});\n" +
                           "  describe('paused', function() { it('resumes', function() {}); });\n});\n");
    // The last line calls test with one argument, and the next test expects it to stay out of the
    // symbol names.
    qunit = fixture.file("math.js", "QUnit.module('math');\nQUnit.test('sum', function(assert) {});\n" +
                                    "test('ignored: needs two arguments');\n");
  }

  @Test
  public void goToSymbolFindsTestsThroughTheRegisteredContributor() {
    // The provider is taken from the registered extensions rather than constructed, so this test
    // also fails when the registration is absent.
    List<ChooseByNameContributor> contributors =
      ExtensionPointName.<ChooseByNameContributor>create("com.intellij.gotoSymbolContributor").getExtensionList();
    JsTestNameGoToSymbolProvider provider = null;
    for (ChooseByNameContributor c : contributors) {
      if (c instanceof JsTestNameGoToSymbolProvider) provider = (JsTestNameGoToSymbolProvider)c;
    }
    assertNotNull("registered in plugin.xml", provider);
    List<String> names = Arrays.asList(provider.getNames(fixture.project, false));
    assertTrue(names.contains("JASMINE:Player.paused.resumes"));
    assertTrue(names.contains("QUNIT:math.sum"));
    assertFalse(names.contains("QUNIT:math.ignored: needs two arguments"));
    // The second argument is the typed pattern; the key gives a single item whose name drops the
    // framework prefix.
    NavigationItem[] items = provider.getItemsByName("JASMINE:Player.paused.resumes", "res", fixture.project, false);
    assertEquals(1, items.length);
    assertEquals("Player.paused.resumes", items[0].getName());
    assertEquals("player.spec.js", items[0].getPresentation().getLocationString());
    // Navigating is expected to leave the current descriptor at the offset of the it('resumes')
    // call.
    items[0].navigate(true);
    assertEquals(jasmine.getText().indexOf("it('resumes'"), OpenFileDescriptor.getCurrent().getOffset());
    // A key without a colon, and a key that names no indexed test, both give no items.
    assertEquals(0, provider.getItemsByName("no colon", "x", fixture.project, false).length);
    assertEquals(0, provider.getItemsByName("MOCHA:unknown", "x", fixture.project, false).length);
  }

  @Test
  public void mochaTddTestsAreFoundByNameFromTheStart() throws Exception {
    // A Mocha TDD file added after setUp; the "symbols" command runs through the program's entry
    // point on the temporary folder, and its output is captured as UTF-8.
    fixture.file("calc-test.js", "suite('Calc', function() {\n  suite('division', function() {\n    test('by zero', function() {});\n  });\n});\n");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // The arguments are the command, the search text and the project folder, and exit code 0 is
    // expected.
    assertEquals(0, com.intellij.idea.Main.run(new String[]{"symbols", "zero", tmp.getRoot().getPath()}, new java.io.PrintStream(out, true, "UTF-8")));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("Calc.division.by zero  (calc-test.js)  -> calc-test.js:3:5\nsymbols: 1\n"));
  }

  @Test
  public void testUrlLeadsToTheSourceThroughTheRegisteredLocator() throws Exception {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    assertEquals(0, com.intellij.idea.Main.run(new String[]{"locate", "test://Player.paused.resumes", tmp.getRoot().getPath()},
                                               new java.io.PrintStream(out, true, "UTF-8")));
    String text = out.toString("UTF-8");
    assertTrue(text, text.contains("player.spec.js:3:35  it('resumes', function() {})\nlocations: 1\n"));
  }

  @Test
  public void locatorResolvesSuiteAndTestUrls() {
    JSTestLocationProvider locator = new JSTestLocationProvider();
    GlobalSearchScope scope = GlobalSearchScope.projectScope(fixture.project);
    // A suite URL with a dotted path resolves to the nested describe call, not to the outer one.
    List<Location> suite = locator.getLocation("suite", "Player.paused", fixture.project, scope);
    assertEquals(1, suite.size());
    assertTrue(suite.get(0).getPsiElement().getText().startsWith("describe('paused'"));
    // Jasmine finds nothing, so the QUnit module and test are tried
    List<Location> test = locator.getLocation("test", "math.sum", fixture.project, scope);
    assertTrue(test.get(0).getPsiElement().getText().startsWith("QUnit.test('sum'"));
    // A missing test, an unsupported protocol and an empty path each give an empty list.
    assertTrue(locator.getLocation("test", "Player.missing", fixture.project, scope).isEmpty());
    assertTrue(locator.getLocation("config", "Player", fixture.project, scope).isEmpty());
    assertTrue(locator.getLocation("suite", "", fixture.project, scope).isEmpty());
    List<Location> file = locator.getLocation("file", jasmine.getVirtualFile().getPath() + ":2", fixture.project, scope);
    assertTrue(file.get(0).getPsiElement().getTextRange().contains(jasmine.getText().indexOf("  it('plays'")));
  }

  @Test
  public void locatorWithPreferredFileTakesTheFirstSegmentAsAnEscapedPath() {
    // With the flag set, the first dot-separated segment is read as a file path, so the dots
    // inside the path must be escaped with a backslash.
    JSTestLocationProvider locator = new JSTestLocationProvider(true);
    GlobalSearchScope scope = GlobalSearchScope.projectScope(fixture.project);
    // For example "/tmp/r/math.js" becomes "/tmp/r/math\.js", and the first unescaped dot of
    // "/tmp/r/math\.js.math" then splits the path from the module name "math".
    String path = qunit.getVirtualFile().getPath().replace(".", "\\.");
    assertEquals(1, locator.getLocation("suite", path + ".math", fixture.project, scope).size());
    // only a file path and no test name
    assertTrue(locator.getLocation("suite", path, fixture.project, scope).isEmpty());
    // a missing preferred file falls back to the index
    assertEquals(1, locator.getLocation("suite", "/no/such\\.js.Player", fixture.project, scope).size());
  }

  @Test
  public void indexKeysParseBackOrGiveNull() {
    // A key needs a known framework prefix and at least one name; an escaped dot stays inside a
    // name, so "a\.b.c" gives the two names "a.b" and "c".
    assertNull(JsTestFileByTestNameIndex.toFqn("Player.plays"));
    assertNull(JsTestFileByTestNameIndex.toFqn("KARMA:Player"));
    assertNull(JsTestFileByTestNameIndex.toFqn("JASMINE:"));
    assertEquals(Arrays.asList("a.b", "c"), JsTestFileByTestNameIndex.toFqn("JASMINE:a\\.b.c").getNames());
  }
}
