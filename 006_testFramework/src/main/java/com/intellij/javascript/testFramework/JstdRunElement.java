package com.intellij.javascript.testFramework;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What to run for a place in a test file: a whole test case, or one test method in it when the
 * method name is set.
 */
public class JstdRunElement {

  private final String myTestCaseName;
  private final String myTestMethodName;

  public JstdRunElement(@NotNull String testCaseName, @Nullable String testMethodName) {
    myTestCaseName = testCaseName;
    myTestMethodName = testMethodName;
  }

  @NotNull
  public String getTestCaseName() {
    return myTestCaseName;
  }

  @Nullable
  public String getTestMethodName() {
    return myTestMethodName;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof JstdRunElement)) return false;
    JstdRunElement other = (JstdRunElement)o;
    // The test case name is never null; the method name is compared with null counting as equal to
    // null.
    return myTestCaseName.equals(other.myTestCaseName) &&
           (myTestMethodName == null ? other.myTestMethodName == null : myTestMethodName.equals(other.myTestMethodName));
  }

  @Override
  public int hashCode() {
    // Consistent with equals: equal names give equal hashes, and a null method name adds 0.
    return 31 * myTestCaseName.hashCode() + (myTestMethodName == null ? 0 : myTestMethodName.hashCode());
  }

  @Override
  public String toString() {
    // Gives "Calc.adds" for a method and "Calc" for a whole case.
    return myTestMethodName == null ? myTestCaseName : myTestCaseName + "." + myTestMethodName;
  }
}
