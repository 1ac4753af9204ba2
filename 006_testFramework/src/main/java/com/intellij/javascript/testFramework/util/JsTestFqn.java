package com.intellij.javascript.testFramework.util;

import com.intellij.javascript.testFramework.interfaces.mochaTdd.AbstractMochaTddElement;
import com.intellij.javascript.testFramework.interfaces.mochaTdd.MochaTddFileStructureBuilder;
import com.intellij.javascript.testFramework.jasmine.JasmineFileStructureBuilder;
import com.intellij.javascript.testFramework.qunit.QUnitFileStructureBuilder;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTestFileType;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The full name of a JS test: the framework it is written for and the chain of names from the
 * outermost suite (or QUnit module) down to the test.
 */
public class JsTestFqn {

  private final JSTestFileType myType;
  private final List<String> myNames;

  public JsTestFqn(@NotNull JSTestFileType type, @NotNull List<String> names) {
    myType = type;
    // Copies the caller's list so later changes to it do not show here. The copy is unmodifiable,
    // so getNames can hand it out.
    myNames = Collections.unmodifiableList(new ArrayList<String>(names));
  }

  @NotNull
  public JSTestFileType getType() {
    return myType;
  }

  @NotNull
  public List<String> getNames() {
    return myNames;
  }

  @NotNull
  public String getPresentableName() {
    return getPresentableName(myNames);
  }

  /**
   * The names joined with dots, e.g. ["Calculator", "adds"] shows as "Calculator.adds".
   */
  @NotNull
  public static String getPresentableName(@NotNull List<String> names) {
    StringBuilder result = new StringBuilder();
    for (String name : names) {
      // Names are not escaped: ["a.b", "c"] and ["a", "b", "c"] both show as "a.b.c".
      // EscapeUtils.join gives a form that splits back.
      if (result.length() > 0) result.append('.');
      result.append(name);
    }
    return result.toString();
  }

  /**
   * The element in the file that declares this test: for Jasmine and Mocha the whole chain of names
   * is followed, for QUnit the first name is the module and the second the test.
   */
  @Nullable
  public PsiElement findNavigationElement(@NotNull JSFile file) {
    // An empty chain names nothing, so there is nothing to look up.
    if (myNames.isEmpty()) return null;
    if (myType == JSTestFileType.JASMINE) {
      return JasmineFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file).findPsiElement(myNames, null);
    }
    if (myType == JSTestFileType.QUNIT) {
      // Names after the second are ignored. A single name looks up the module with a null test.
      return QUnitFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file)
        .findPsiElement(myNames.get(0), myNames.size() > 1 ? myNames.get(1) : null);
    }
    if (myType == JSTestFileType.MOCHA) {
      AbstractMochaTddElement element = MochaTddFileStructureBuilder.getInstance().fetchCachedTestFileStructure(file).findElement(myNames);
      return element != null ? element.getPsiElement() : null;
    }
    // Any other test file type has no lookup and gives null.
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof JsTestFqn)) return false;
    JsTestFqn other = (JsTestFqn)o;
    // Equal type and equal name lists make equal values. hashCode uses the same two fields.
    return myType == other.myType && myNames.equals(other.myNames);
  }

  @Override
  public int hashCode() {
    return 31 * myType.hashCode() + myNames.hashCode();
  }

  @Override
  public String toString() {
    // Example: type JASMINE with ["Player", "resumes"] gives "JASMINE:Player.resumes".
    return myType + ":" + getPresentableName();
  }
}
