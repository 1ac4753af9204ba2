package com.intellij.javascript.testFramework.interfaces.mochaTdd;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A suite of the Mocha TDD interface. It has no children until setChildren is called, and each
 * later call replaces the whole list.
 */
public class MochaTddSuite extends AbstractMochaTddElement {

  private List<AbstractMochaTddElement> myChildren = Collections.emptyList();

  public MochaTddSuite(@NotNull String name, @NotNull PsiElement psiElement, @Nullable MochaTddSuite parent) {
    super(name, psiElement, parent);
  }

  /**
   * Keeps a copy: the builder passes a view of its working list and trims that list right after.
   */
  public void setChildren(@NotNull List<AbstractMochaTddElement> children) {
    myChildren = Collections.unmodifiableList(new ArrayList<AbstractMochaTddElement>(children));
  }

  @NotNull
  public List<AbstractMochaTddElement> getChildren() {
    return myChildren;
  }

  /**
   * The first direct child with the given name, suite or test.
   */
  @Nullable
  public AbstractMochaTddElement findChild(@NotNull String name) {
    for (AbstractMochaTddElement child : myChildren) {
      // With duplicate names the first declared child wins.
      if (child.getName().equals(name)) return child;
    }
    return null;
  }

  @Override
  public boolean isSuite() {
    return true;
  }
}
