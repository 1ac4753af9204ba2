// Stand-in for the host platform: a list tuned for zero or one element (here an ArrayList).
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class SmartList<E> extends ArrayList<E> {
  public SmartList() {
    super(1);
  }

  public SmartList(E element) {
    super(1);
    add(element);
  }

  public SmartList(@NotNull Collection<? extends E> elements) {
    super(elements);
  }

  @SafeVarargs
  public SmartList(@NotNull E... elements) {
    super(Arrays.asList(elements));
  }
}
