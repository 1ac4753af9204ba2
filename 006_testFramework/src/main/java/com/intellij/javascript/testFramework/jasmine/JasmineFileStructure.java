package com.intellij.javascript.testFramework.jasmine;

import com.intellij.javascript.testFramework.AbstractTestFileStructure;
import com.intellij.javascript.testFramework.JstdRunElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The describe() suites and it() specs of a Jasmine test file, nested as they are declared.
 */
public class JasmineFileStructure extends AbstractTestFileStructure {

  /**
   * A suite or a spec with the call that declares it.
   */
  public static class Element {
    private final String myName;
    private final PsiElement myPsiElement;
    private final boolean mySuite;
    /**
     * This list is mutable and is filled by the builder through getChildren().
     */
    private final List<Element> myChildren = new ArrayList<Element>();

    public Element(@NotNull String name, @NotNull PsiElement psiElement, boolean suite) {
      myName = name;
      myPsiElement = psiElement;
      mySuite = suite;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public PsiElement getPsiElement() {
      return myPsiElement;
    }

    public boolean isSuite() {
      return mySuite;
    }

    @NotNull
    public List<Element> getChildren() {
      return myChildren;
    }

    @Nullable
    private Element findChild(@NotNull String name, boolean suite) {
      for (Element child : myChildren) {
        // Both kind and name must match, so a suite and a spec of the same name never stand in for
        // each other.
        if (child.mySuite == suite && child.myName.equals(name)) return child;
      }
      return null;
    }
  }

  private final Element myRoot;

  public JasmineFileStructure(@NotNull JSFile jsFile, @NotNull List<Element> topLevelElements) {
    super(jsFile);
    // The root is an unnamed suite standing for the file, so top-level lookups go through
    // findChild like any other level. It never appears in a name path.
    myRoot = new Element("", jsFile, true);
    myRoot.myChildren.addAll(topLevelElements);
  }

  @NotNull
  public List<Element> getTopLevel() {
    // A read-only view of the root's list; it still shows later changes to that list.
    return Collections.unmodifiableList(myRoot.myChildren);
  }

  @Override
  public boolean isEmpty() {
    return myRoot.myChildren.isEmpty();
  }

  /**
   * Finds the element named by a chain of suite names. With a spec name the chain names suites
   * only and the spec is looked up in the last one; without it the last name of the chain may be a
   * suite or a spec (a suite wins when both exist).
   */
  @Nullable
  public PsiElement findPsiElement(@NotNull List<String> names, @Nullable String specName) {
    // An empty chain finds nothing, not the file's root.
    if (names.isEmpty()) return null;
    Element current = myRoot;
    for (int i = 0; i < names.size(); i++) {
      String name = names.get(i);
      Element suite = current.findChild(name, true);
      // Only the last name may fall back to a spec, and only when no spec name is given. E.g.
      // ["A", "b"] finds suite b in A if there is one, else spec b in A.
      if (suite == null && specName == null && i == names.size() - 1) {
        Element spec = current.findChild(name, false);
        return spec != null ? spec.myPsiElement : null;
      }
      if (suite == null) return null;
      current = suite;
    }
    if (specName == null) return current.myPsiElement;
    Element spec = current.findChild(specName, false);
    return spec != null ? spec.myPsiElement : null;
  }

  @Nullable
  @Override
  public JstdRunElement findJstdRunElement(@NotNull TextRange textRange) {
    // The walk goes down through suites containing the range and stops at the first containing
    // spec or when no child contains it.
    Element suite = null;
    Element spec = null;
    List<Element> level = myRoot.myChildren;
    boolean descended = true;
    while (descended) {
      descended = false;
      for (Element element : level) {
        if (element.myPsiElement.getTextRange().contains(textRange)) {
          if (element.mySuite) {
            suite = element;
            level = element.myChildren;
            descended = true;
          }
          else {
            spec = element;
          }
          break;
        }
      }
    }
    // A spec outside any describe() gives nothing to run.
    if (suite == null) return null;
    // Only the innermost suite's name is used, not the whole chain.
    return new JstdRunElement(suite.myName, spec != null ? spec.myName : null);
  }

  @Nullable
  @Override
  public PsiElement findPsiElement(@NotNull String testCaseName, @Nullable String testMethodName) {
    // The test case name is taken as a single top-level suite or spec name.
    return findPsiElement(Collections.singletonList(testCaseName), testMethodName);
  }

  @NotNull
  @Override
  public List<String> getTopLevelElements() {
    List<String> names = new ArrayList<String>();
    for (Element element : myRoot.myChildren) {
      // Top-level specs are left out; only suites count as test cases here.
      if (element.mySuite) names.add(element.myName);
    }
    return names;
  }

  @NotNull
  @Override
  public List<String> getChildrenOf(@NotNull String topLevelElementName) {
    Element suite = myRoot.findChild(topLevelElementName, true);
    if (suite == null) return Collections.emptyList();
    List<String> names = new ArrayList<String>();
    for (Element child : suite.myChildren) {
      // Both suites and specs are listed.
      names.add(child.myName);
    }
    return names;
  }

  @Override
  public boolean contains(@NotNull String testCaseName, @Nullable String testMethodName) {
    return findPsiElement(testCaseName, testMethodName) != null;
  }

  /**
   * Every name chain the file declares, suites and specs, in declaration order: the keys under
   * which the file is found by test name.
   */
  @NotNull
  public List<List<String>> getAllNamePaths() {
    List<List<String>> result = new ArrayList<List<String>>();
    collectPaths(myRoot, new ArrayList<String>(), result);
    return result;
  }

  private static void collectPaths(@NotNull Element element, @NotNull List<String> prefix, @NotNull List<List<String>> result) {
    for (Element child : element.myChildren) {
      // Each path is a fresh copy, so children and siblings do not share a list.
      List<String> path = new ArrayList<String>(prefix);
      path.add(child.myName);
      result.add(path);
      collectPaths(child, path, result);
    }
  }
}
