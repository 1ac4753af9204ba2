/*
 * Checks that an exports-style test structure resolves a path of names to the PSI element stored
 * on the matching node of its tree. The tree is built by hand over a one-statement file, not by
 * parsing the exported object, so the test itself chooses each node's element.
 */
package com.intellij.javascript.testFramework.exports;

import com.intellij.javascript.testFramework.JsTestFilesFixture;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class ExportsTestFileStructureTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void namePathsWalkTheExportedObjects() throws Exception {
    JSFile file = new JsTestFilesFixture(tmp.getRoot()).file("array.js",
      "module.exports = { 'Array': { '#indexOf()': function() {} } };\n");
    PsiElement[] statements = file.getChildren();
    // The root has neither a name nor an element, and a structure over a root that has no children
    // is expected to report empty.
    ExportsNode root = new ExportsNode(null, null);
    assertTrue(new ExportsTestFileStructure(file, root).isEmpty());
    ExportsNode array = new ExportsNode("Array", statements[0]);
    root.addChild(array);
    // The method node keeps the statement's first child, so the assertSame below shows that the
    // lookup returns the stored element itself.
    array.addChild(new ExportsNode("#indexOf()", statements[0].getFirstChild()));
    ExportsTestFileStructure structure = new ExportsTestFileStructure(file, root);
    assertFalse(structure.isEmpty());
    assertSame(statements[0].getFirstChild(), structure.findPsiElement(Arrays.asList("Array", "#indexOf()")));
    assertTrue(structure.contains("Array", "#indexOf()"));
    // An empty path gives null, and so does a path whose last name is not under the case.
    assertNull(structure.findPsiElement(Collections.<String>emptyList()));
    assertNull(structure.findPsiElement(Arrays.asList("Array", "#push()")));
    // a case name alone is looked up with a null method name
    assertTrue(structure.contains("Array", null));
  }
}
