// Stand-in for the host platform: RefactoringUIUtil (com.intellij.refactoring.util).
package com.intellij.refactoring.util;

public class RefactoringUIUtil {
}
