// Stand-in for the host platform: an unsynchronized stack over an ArrayList.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EmptyStackException;

public class Stack<T> extends ArrayList<T> {
  public Stack() {
  }

  public Stack(int initialCapacity) {
    super(initialCapacity);
  }

  public Stack(@NotNull Collection<? extends T> init) {
    super(init);
  }

  @SafeVarargs
  public Stack(@NotNull T... items) {
    super(Arrays.asList(items));
  }

  public void push(T t) {
    add(t);
  }

  public T peek() {
    if (isEmpty()) throw new EmptyStackException();
    return get(size() - 1);
  }

  public T pop() {
    if (isEmpty()) throw new EmptyStackException();
    return remove(size() - 1);
  }

  public T tryPop() {
    return isEmpty() ? null : pop();
  }

  public boolean empty() {
    return isEmpty();
  }
}
