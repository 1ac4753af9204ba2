// Stand-in for the host platform: a callback over elements; returning false stops the walk.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface PsiElementProcessor<T extends PsiElement> {
  boolean execute(@NotNull T element);

  class CollectElements<T extends PsiElement> implements PsiElementProcessor<T> {
    private final Collection<T> myCollection;

    public CollectElements() {
      this(new ArrayList<>());
    }

    public CollectElements(@NotNull Collection<T> collection) {
      myCollection = collection;
    }

    @NotNull
    public Collection<T> getCollection() {
      return myCollection;
    }

    @Override
    public boolean execute(@NotNull T element) {
      myCollection.add(element);
      return true;
    }
  }

  class FindElement<T extends PsiElement> implements PsiElementProcessor<T> {
    private T myFoundElement;

    public boolean isFound() {
      return myFoundElement != null;
    }

    public T getFoundElement() {
      return myFoundElement;
    }

    public boolean setFound(T element) {
      myFoundElement = element;
      return false;
    }

    @Override
    public boolean execute(@NotNull T element) {
      return setFound(element);
    }
  }
}
