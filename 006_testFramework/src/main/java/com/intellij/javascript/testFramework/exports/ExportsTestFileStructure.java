/*
 * Holds a tree of ExportsNode objects for a JS file and answers test lookups by walking that tree
 * by name. A case name and an optional method name become a path of one or two names. The path is
 * followed from the root one child at a time. contains reduces to whether that walk yields a
 * navigation target, and emptiness is delegated to the root.
 */
package com.intellij.javascript.testFramework.exports;

import com.intellij.javascript.testFramework.AbstractTestFileStructure;
import com.intellij.javascript.testFramework.JstdRunElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExportsTestFileStructure extends AbstractTestFileStructure {

  private ExportsNode myRoot;

  public ExportsTestFileStructure(@NotNull JSFile file, @NotNull ExportsNode root) {
    super(file);
    myRoot = root;
  }

  @Override
  public boolean isEmpty() {
    return myRoot.isEmpty();
  }

  public ExportsNode getRoot() {
    return myRoot;
  }

  @Nullable
  @Override
  public JstdRunElement findJstdRunElement(@NotNull TextRange textRange) {
    // todo implement
    return null;
  }

  @Nullable
  @Override
  public PsiElement findPsiElement(@NotNull String testCaseName, @Nullable String testMethodName) {
    // A null method name means the case itself is wanted, so the path holds just the one name.
    if (testMethodName == null) {
      return findPsiElement(Collections.singletonList(testCaseName));
    }
    return findPsiElement(ContainerUtil.newArrayList(testCaseName, testMethodName));
  }

  @NotNull
  @Override
  public List<String> getTopLevelElements() {
    // todo implement
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<String> getChildrenOf(@NotNull String topLevelElementName) {
    // todo implement
    return Collections.emptyList();
  }

  @Override
  public boolean contains(@NotNull String testCaseName, @Nullable String testMethodName) {
    // A node that exists but whose getNavigateTo returns null still makes this false, since only
    // the resolved element is checked.
    return findPsiElement(testCaseName, testMethodName) != null;
  }

  @Nullable
  public PsiElement findPsiElement(@NotNull List<String> path) {
    // An empty path yields null rather than the root's own navigation target.
    if (path.isEmpty()) {
      return null;
    }
    ExportsNode node = myRoot;
    // Each name must match a child of the previous node: for ["a","b"] the result is
    // root.getChild("a").getChild("b").getNavigateTo(), or null as soon as either lookup misses.
    for (String name : path) {
      ExportsNode child = node.getChild(name);
      if (child == null) {
        return null;
      }
      node = child;
    }
    return node.getNavigateTo();
  }

}
