// Stand-in for the host platform: ways to walk a tree given by a children function.
package com.intellij.util.containers;

import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public abstract class TreeTraversal {
  private final String myDebugName;

  protected TreeTraversal(@NotNull String debugName) {
    myDebugName = debugName;
  }

  @NotNull
  public abstract <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree);

  @NotNull
  public final <T> JBIterable<T> traversal(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
    TreeTraversal traversal = this;
    return new JBIterable<T>() {
      @NotNull
      @Override
      public Iterator<T> iterator() {
        return traversal.createIterator(roots, tree);
      }
    };
  }

  @NotNull
  public final <T> JBIterable<T> traversal(@NotNull T root, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
    return traversal(JBIterable.of(root), tree);
  }

  @NotNull
  public final <T> Function<T, JBIterable<T>> traversal(@NotNull Function<T, ? extends Iterable<? extends T>> tree) {
    return root -> traversal(root, tree);
  }

  @Override
  public String toString() {
    return myDebugName;
  }

  /** An iterator over a tree. */
  public abstract static class It<T> extends JBIterator<T> {
    protected final Function<T, ? extends Iterable<? extends T>> tree;

    protected It(@NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      this.tree = tree;
    }

    @NotNull
    protected Iterator<? extends T> childrenOf(T node) {
      Iterable<? extends T> children = tree.fun(node);
      return children == null ? java.util.Collections.emptyIterator() : children.iterator();
    }
  }

  /** Parent first, then the children, depth first. */
  public static final TreeTraversal PRE_ORDER_DFS = new TreeTraversal("PRE_ORDER_DFS") {
    @NotNull
    @Override
    public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      return new It<T>(tree) {
        final Deque<Iterator<? extends T>> stack = new ArrayDeque<>();

        {
          stack.push(roots.iterator());
        }

        @Override
        protected T nextImpl() {
          while (!stack.isEmpty()) {
            Iterator<? extends T> top = stack.peek();
            if (!top.hasNext()) {
              stack.pop();
              continue;
            }
            T node = top.next();
            stack.push(childrenOf(node));
            return node;
          }
          return stop();
        }
      };
    }
  };

  /** Children first, then the parent, depth first. */
  public static final TreeTraversal POST_ORDER_DFS = new TreeTraversal("POST_ORDER_DFS") {
    @NotNull
    @Override
    public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      return new It<T>(tree) {
        final Deque<Object[]> stack = new ArrayDeque<>(); // {node, children iterator}
        final Iterator<? extends T> rootIt = roots.iterator();

        @SuppressWarnings("unchecked")
        @Override
        protected T nextImpl() {
          while (true) {
            if (stack.isEmpty()) {
              if (!rootIt.hasNext()) return stop();
              T root = rootIt.next();
              stack.push(new Object[]{root, childrenOf(root)});
            }
            Object[] top = stack.peek();
            Iterator<? extends T> children = (Iterator<? extends T>)top[1];
            if (children.hasNext()) {
              T child = children.next();
              stack.push(new Object[]{child, childrenOf(child)});
              continue;
            }
            stack.pop();
            return (T)top[0];
          }
        }
      };
    }
  };

  /** Only the leaves (nodes without children), depth first. */
  public static final TreeTraversal LEAVES_DFS = new TreeTraversal("LEAVES_DFS") {
    @NotNull
    @Override
    public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      return new It<T>(tree) {
        final Deque<Iterator<? extends T>> stack = new ArrayDeque<>();

        {
          stack.push(roots.iterator());
        }

        @Override
        protected T nextImpl() {
          while (!stack.isEmpty()) {
            Iterator<? extends T> top = stack.peek();
            if (!top.hasNext()) {
              stack.pop();
              continue;
            }
            T node = top.next();
            Iterator<? extends T> children = childrenOf(node);
            if (!children.hasNext()) return node;
            stack.push(children);
          }
          return stop();
        }
      };
    }
  };

  /** Level by level. */
  public static final TreeTraversal PLAIN_BFS = new TreeTraversal("PLAIN_BFS") {
    @NotNull
    @Override
    public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      return new It<T>(tree) {
        final Deque<T> queue = new ArrayDeque<>();
        // the node given out last; its children are read when the walk goes on, so children the caller added
        // to it meanwhile are walked too
        T last;

        {
          for (T root : roots) {
            if (root != null) queue.add(root);
          }
        }

        @Override
        protected T nextImpl() {
          if (last != null) {
            for (Iterator<? extends T> it = childrenOf(last); it.hasNext(); ) {
              T child = it.next();
              if (child != null) queue.add(child);
            }
            last = null;
          }
          if (queue.isEmpty()) return stop();
          last = queue.poll();
          return last;
        }
      };
    }
  };

  /** Only the leaves, level by level. */
  public static final TreeTraversal LEAVES_BFS = new TreeTraversal("LEAVES_BFS") {
    @NotNull
    @Override
    public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
      return new It<T>(tree) {
        final Deque<T> queue = new ArrayDeque<>();

        {
          for (T root : roots) {
            if (root != null) queue.add(root);
          }
        }

        @Override
        protected T nextImpl() {
          while (!queue.isEmpty()) {
            T node = queue.poll();
            Iterator<? extends T> it = childrenOf(node);
            if (!it.hasNext()) return node;
            while (it.hasNext()) {
              T child = it.next();
              if (child != null) queue.add(child);
            }
          }
          return stop();
        }
      };
    }
  };
}
