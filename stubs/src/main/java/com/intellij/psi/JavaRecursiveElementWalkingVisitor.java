// Stand-in for the host platform: visits every element below the one it starts at, Java elements by kind.
package com.intellij.psi;

public abstract class JavaRecursiveElementWalkingVisitor extends JavaElementVisitor {
  @Override
  public void visitElement(@org.jetbrains.annotations.NotNull PsiElement element) {
    // Recurses on the call stack; the platform's visitor walks iteratively.
    element.acceptChildren(this);
  }
}
