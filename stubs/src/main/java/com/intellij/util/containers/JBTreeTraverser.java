// Stand-in for the host platform: a tree walker over a children function.
package com.intellij.util.containers;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JBTreeTraverser<T> extends FilteredTraverserBase<T, JBTreeTraverser<T>> {
  public JBTreeTraverser(@NotNull Function<T, ? extends Iterable<? extends T>> treeStructure) {
    super(null, treeStructure);
  }

  protected JBTreeTraverser(@Nullable Meta<T> meta, @NotNull Function<T, ? extends Iterable<? extends T>> treeStructure) {
    super(meta, treeStructure);
  }

  @NotNull
  public static <T> JBTreeTraverser<T> from(@NotNull Function<T, ? extends Iterable<? extends T>> treeStructure) {
    return new JBTreeTraverser<>(treeStructure);
  }

  @NotNull
  public static <T> JBTreeTraverser<T> of(@NotNull Function<T, T[]> treeStructure) {
    return new JBTreeTraverser<>(o -> JBIterable.of(treeStructure.fun(o)));
  }

  @NotNull
  @Override
  protected JBTreeTraverser<T> newInstance(@NotNull Meta<T> meta) {
    return new JBTreeTraverser<>(meta, getTree());
  }
}
