package com.intellij.javascript.testFramework;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tests one JavaScript file declares, as a framework sees them: test cases (suites, modules)
 * at the top and test methods under them.
 */
public abstract class AbstractTestFileStructure {

  private final JSFile myJsFile;

  protected AbstractTestFileStructure(@NotNull JSFile jsFile) {
    myJsFile = jsFile;
  }

  @NotNull
  public JSFile getJsFile() {
    return myJsFile;
  }

  /**
   * True when the file declares no test cases.
   */
  public abstract boolean isEmpty();

  /**
   * The innermost test case or test method whose declaration covers the given range, or null.
   */
  @Nullable
  public abstract JstdRunElement findJstdRunElement(@NotNull TextRange textRange);

  /**
   * Null when no matching element exists. The method name may be null.
   */
  @Nullable
  public abstract PsiElement findPsiElement(@NotNull String testCaseName, @Nullable String testMethodName);

  @NotNull
  public abstract List<String> getTopLevelElements();

  /**
   * The argument is one of the names from getTopLevelElements.
   */
  @NotNull
  public abstract List<String> getChildrenOf(@NotNull String topLevelElementName);

  public abstract boolean contains(@NotNull String testCaseName, @Nullable String testMethodName);
}
