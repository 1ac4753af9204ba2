/*
 * Keeps the top-level suites and tests of a Mocha TDD file and answers lookups over their tree.
 * Lookups by name path walk down through each suite's children one name at a time. Lookups by text
 * range descend to the innermost declaration that contains the range. The framework-neutral
 * overrides are built on these two: findJstdRunElement uses the range lookup and maps the result
 * to a test case and method, while findPsiElement and contains use the path lookup with one or two
 * names.
 */
package com.intellij.javascript.testFramework.interfaces.mochaTdd;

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
 * The suites and tests of a file written against Mocha's TDD interface, in declaration order.
 */
public class MochaTddFileStructure extends AbstractTestFileStructure {

  private final List<AbstractMochaTddElement> myChildren;

  public MochaTddFileStructure(@NotNull JSFile jsFile, @NotNull List<AbstractMochaTddElement> children) {
    super(jsFile);
    // The caller's list is copied, so later changes to it do not show here.
    myChildren = Collections.unmodifiableList(new ArrayList<AbstractMochaTddElement>(children));
  }

  @NotNull
  public List<AbstractMochaTddElement> getChildren() {
    return myChildren;
  }

  @Override
  public boolean isEmpty() {
    return myChildren.isEmpty();
  }

  /**
   * Walks the name path from the top: ["A", "B", "c"] is suite A, its suite B, then B's child c.
   * An empty path or any missing name gives null.
   */
  @Nullable
  public AbstractMochaTddElement findElement(@NotNull List<String> path) {
    List<AbstractMochaTddElement> level = myChildren;
    AbstractMochaTddElement found = null;
    for (String name : path) {
      // Cleared on each level, so a missing name returns null instead of the match from the level
      // above.
      found = null;
      for (AbstractMochaTddElement element : level) {
        if (element.getName().equals(name)) {
          found = element;
          break;
        }
      }
      if (found == null) return null;
      // A test has no children, so any name after a test finds nothing: with t a test in suite A,
      // ["A", "t", "x"] gives null.
      level = found instanceof MochaTddSuite ? ((MochaTddSuite)found).getChildren() : Collections.<AbstractMochaTddElement>emptyList();
    }
    return found;
  }

  /**
   * The innermost suite or test whose declaration contains the range.
   */
  @Nullable
  public AbstractMochaTddElement findElement(@NotNull TextRange textRange) {
    AbstractMochaTddElement result = null;
    List<AbstractMochaTddElement> level = myChildren;
    boolean descended = true;
    // Each pass goes one level deeper, taking the first child whose range contains the target, and
    // stops when no child does. A range inside test c of suite A gives c; a range in A but outside
    // all its children gives A.
    while (descended) {
      descended = false;
      for (AbstractMochaTddElement element : level) {
        if (element.getTextRange().contains(textRange)) {
          result = element;
          level = element instanceof MochaTddSuite ? ((MochaTddSuite)element).getChildren() : Collections.<AbstractMochaTddElement>emptyList();
          descended = true;
          break;
        }
      }
    }
    return result;
  }

  @Nullable
  @Override
  public JstdRunElement findJstdRunElement(@NotNull TextRange textRange) {
    AbstractMochaTddElement element = findElement(textRange);
    if (element == null) return null;
    if (element instanceof MochaTddSuite) {
      // A suite runs as a whole test case with no method name.
      return new JstdRunElement(element.getName(), null);
    }
    MochaTddSuite suite = element.getParent();
    // a test outside any suite runs as a test case of its own
    return suite != null ? new JstdRunElement(suite.getName(), element.getName()) : new JstdRunElement(element.getName(), null);
  }

  @Nullable
  @Override
  public PsiElement findPsiElement(@NotNull String testCaseName, @Nullable String testMethodName) {
    List<String> path = new ArrayList<String>();
    path.add(testCaseName);
    // Both names are resolved from the top, so only a top-level suite and its direct children can
    // be reached this way.
    if (testMethodName != null) path.add(testMethodName);
    AbstractMochaTddElement element = findElement(path);
    return element != null ? element.getPsiElement() : null;
  }

  @NotNull
  @Override
  public List<String> getTopLevelElements() {
    List<String> names = new ArrayList<String>();
    for (AbstractMochaTddElement child : myChildren) {
      names.add(child.getName());
    }
    return names;
  }

  @NotNull
  @Override
  public List<String> getChildrenOf(@NotNull String topLevelElementName) {
    AbstractMochaTddElement element = findElement(Collections.singletonList(topLevelElementName));
    // A top-level test or an unknown name has no children here.
    if (!(element instanceof MochaTddSuite)) return Collections.emptyList();
    List<String> names = new ArrayList<String>();
    for (AbstractMochaTddElement child : ((MochaTddSuite)element).getChildren()) {
      names.add(child.getName());
    }
    return names;
  }

  @Override
  public boolean contains(@NotNull String testCaseName, @Nullable String testMethodName) {
    return findPsiElement(testCaseName, testMethodName) != null;
  }
}
