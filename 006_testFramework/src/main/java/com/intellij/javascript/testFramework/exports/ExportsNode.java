package com.intellij.javascript.testFramework.exports;

import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One level of a test file written in Mocha's exports style: an exported object whose properties
 * are suites (nested objects) or tests (functions). The root stands for the exports object
 * itself and has no name.
 */
public class ExportsNode {

  private final String myName;
  private final PsiElement myNavigateTo;
  /**
   * Insertion order is declaration order. A replacing child with the same name keeps the position
   * of the first one, since re-putting a key does not move it.
   */
  private final Map<String, ExportsNode> myChildren = new LinkedHashMap<String, ExportsNode>();

  public ExportsNode(@Nullable String name, @Nullable PsiElement navigateTo) {
    myName = name;
    myNavigateTo = navigateTo;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  /**
   * The element an editor goes to for this node, e.g. the property that declares it.
   */
  @Nullable
  public PsiElement getNavigateTo() {
    return myNavigateTo;
  }

  /**
   * Adds a child; a later child with a name already present replaces the earlier one, as a later
   * property of an object literal does.
   */
  public void addChild(@NotNull ExportsNode child) {
    // A child without a name is stored under the null key, so only the last such child is kept.
    myChildren.put(child.getName(), child);
  }

  @Nullable
  public ExportsNode getChild(@NotNull String name) {
    return myChildren.get(name);
  }

  @NotNull
  public Collection<ExportsNode> getChildren() {
    // The view is read-only but still shows children added later.
    return Collections.unmodifiableCollection(myChildren.values());
  }

  public boolean isEmpty() {
    // True when the node has no children, whatever its name.
    return myChildren.isEmpty();
  }
}
