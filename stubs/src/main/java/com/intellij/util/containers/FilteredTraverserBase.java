// Stand-in for the host platform: a configurable tree walker (roots, traversal order, expand/regard/filter rules).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

/**
 * The walk: start at the roots, visit nodes in the traversal's order. A node's children are visited only if the node
 * passes the {@code expand} rule (the roots of a syntax tree always do); children not passing {@code regard} are left
 * out with their subtrees; {@code forceIgnore} leaves out nodes (and subtrees) everywhere, roots included;
 * {@code forceDisregard} replaces a node by its children. The visited nodes are then kept if they pass the {@code filter} rule.
 */
public abstract class FilteredTraverserBase<T, Self extends FilteredTraverserBase<T, Self>> implements Iterable<T> {
  protected final Meta<T> myMeta;
  private final Function<T, ? extends Iterable<? extends T>> myTree;

  protected FilteredTraverserBase(@Nullable Meta<T> meta, @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
    myMeta = meta == null ? Meta.<T>empty() : meta;
    myTree = tree;
  }

  @NotNull
  protected abstract Self newInstance(@NotNull Meta<T> meta);

  @NotNull
  public final Function<T, ? extends Iterable<? extends T>> getTree() {
    return myTree;
  }

  @Nullable
  public final T getRoot() {
    return JBIterable.<T>from(myMeta.roots).first();
  }

  @NotNull
  public final Iterable<? extends T> getRoots() {
    return myMeta.roots;
  }

  @NotNull
  @Override
  public final Iterator<T> iterator() {
    return traverse().iterator();
  }

  // ---- configuring (each returns a new traverser)

  @NotNull
  public final Self withRoot(@Nullable T root) {
    return newInstance(myMeta.withRoots(root == null ? Collections.emptyList() : Collections.singletonList(root)));
  }

  @NotNull
  public final Self withRoots(@Nullable Iterable<? extends T> roots) {
    return newInstance(myMeta.withRoots(roots == null ? Collections.emptyList() : roots));
  }

  @SafeVarargs
  @NotNull
  public final Self withRoots(@Nullable T... roots) {
    return withRoots(roots == null ? null : Arrays.asList(roots));
  }

  @NotNull
  public final Self withTraversal(@NotNull TreeTraversal type) {
    return newInstance(myMeta.withTraversal(type));
  }

  /** Resets the rules and the order, keeping the tree. */
  @NotNull
  public final Self reset() {
    return newInstance(Meta.<T>empty().withRoots(myMeta.roots));
  }

  @NotNull
  public final Self expand(@NotNull Condition<? super T> condition) {
    return newInstance(myMeta.and(Meta.EXPAND, condition));
  }

  @NotNull
  public final Self regard(@NotNull Condition<? super T> condition) {
    return newInstance(myMeta.and(Meta.REGARD, condition));
  }

  @NotNull
  public final Self onRange(@NotNull Condition<? super T> condition) {
    return regard(condition);
  }

  @NotNull
  public final Self filter(@NotNull Condition<? super T> condition) {
    return newInstance(myMeta.and(Meta.FILTER, condition));
  }

  @NotNull
  public final <C> JBIterable<C> filter(@NotNull Class<C> type) {
    return traverse().filter(type);
  }

  @NotNull
  public final Self expandAndFilter(@NotNull Condition<? super T> condition) {
    return expand(condition).filter(condition);
  }

  @NotNull
  public final Self expandAndSkip(@NotNull Condition<? super T> condition) {
    return expand(condition).filter(Conditions.not(condition));
  }

  @NotNull
  public final Self forceIgnore(@NotNull Condition<? super T> condition) {
    return newInstance(myMeta.or(Meta.IGNORE, condition));
  }

  @NotNull
  public final Self forceDisregard(@NotNull Condition<? super T> condition) {
    return newInstance(myMeta.or(Meta.DISREGARD, condition));
  }

  // ---- walking

  @NotNull
  public final JBIterable<T> traverse(@NotNull TreeTraversal traversal) {
    Meta<T> meta = myMeta;
    Function<T, Iterable<? extends T>> children = this::children;
    JBIterable<T> roots = JBIterable.<T>from(meta.roots).filter(o -> o != null && !meta.ignore.value(o))
      .flatten(o -> meta.disregard.value(o) ? children.fun(o) : Collections.singletonList(o));
    return traversal.traversal(roots, children).filter(meta.filter);
  }

  @NotNull
  public final JBIterable<T> traverse() {
    return traverse(myMeta.traversal);
  }

  @NotNull
  public final java.util.List<T> toList() {
    return traverse().toList();
  }

  @NotNull
  public final JBIterable<T> preOrderDfsTraversal() {
    return traverse(TreeTraversal.PRE_ORDER_DFS);
  }

  @NotNull
  public final JBIterable<T> postOrderDfsTraversal() {
    return traverse(TreeTraversal.POST_ORDER_DFS);
  }

  @NotNull
  public final JBIterable<T> bfsTraversal() {
    return traverse(TreeTraversal.PLAIN_BFS);
  }

  /** The children of a node under this traverser's expand/regard/ignore/disregard rules. */
  @NotNull
  public final JBIterable<T> children(@Nullable T node) {
    // The expand rule applies below the roots of a syntax tree: such a root is always expanded (a statement splitter
    // that expands nothing still gets the root's children); other roots, e.g. a new table, are expanded by the rule.
    if (node == null || !myMeta.expand.value(node) && !(expandsRoots() && isRoot(node))) return JBIterable.empty();
    return rawChildren(node);
  }

  /** Whether the roots are expanded whatever the expand rule says (as a syntax tree's are). */
  protected boolean expandsRoots() {
    return false;
  }

  private boolean isRoot(@NotNull T node) {
    for (T root : myMeta.roots) {
      if (root == node) return true;
    }
    return false;
  }

  @NotNull
  private JBIterable<T> rawChildren(@NotNull T node) {
    Meta<T> meta = myMeta;
    return JBIterable.<T>from(myTree.fun(node))
      .filter(o -> o != null && !meta.ignore.value(o) && meta.regard.value(o))
      .flatten(o -> meta.disregard.value(o) ? rawChildren(o) : Collections.singletonList(o));
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "{roots=" + JBIterable.from(myMeta.roots).take(5) + ", traversal=" + myMeta.traversal + "}";
  }

  /** The settings of a traverser; immutable. */
  public static final class Meta<T> {
    static final int EXPAND = 0, REGARD = 1, FILTER = 2, IGNORE = 3, DISREGARD = 4;

    final Iterable<? extends T> roots;
    final TreeTraversal traversal;
    final Condition<? super T> expand;
    final Condition<? super T> regard;
    final Condition<? super T> filter;
    final Condition<? super T> ignore;
    final Condition<? super T> disregard;

    private Meta(Iterable<? extends T> roots, TreeTraversal traversal, Condition<? super T> expand, Condition<? super T> regard,
                 Condition<? super T> filter, Condition<? super T> ignore, Condition<? super T> disregard) {
      this.roots = roots;
      this.traversal = traversal;
      this.expand = expand;
      this.regard = regard;
      this.filter = filter;
      this.ignore = ignore;
      this.disregard = disregard;
    }

    @NotNull
    public static <T> Meta<T> empty() {
      return new Meta<>(Collections.emptyList(), TreeTraversal.PRE_ORDER_DFS, Conditions.alwaysTrue(), Conditions.alwaysTrue(),
                        Conditions.alwaysTrue(), Conditions.alwaysFalse(), Conditions.alwaysFalse());
    }

    @NotNull
    public Meta<T> withRoots(@NotNull Iterable<? extends T> roots) {
      return new Meta<>(roots, traversal, expand, regard, filter, ignore, disregard);
    }

    @NotNull
    public Meta<T> withTraversal(@NotNull TreeTraversal traversal) {
      return new Meta<>(roots, traversal, expand, regard, filter, ignore, disregard);
    }

    @NotNull
    Meta<T> and(int which, @NotNull Condition<? super T> c) {
      return with(which, Conditions.and(get(which), c));
    }

    @NotNull
    Meta<T> or(int which, @NotNull Condition<? super T> c) {
      return with(which, Conditions.or(get(which), c));
    }

    private Condition<? super T> get(int which) {
      switch (which) {
        case EXPAND: return expand;
        case REGARD: return regard;
        case FILTER: return filter;
        case IGNORE: return ignore;
        default: return disregard;
      }
    }

    private Meta<T> with(int which, Condition<? super T> c) {
      return new Meta<>(roots, traversal,
                        which == EXPAND ? c : expand,
                        which == REGARD ? c : regard,
                        which == FILTER ? c : filter,
                        which == IGNORE ? c : ignore,
                        which == DISREGARD ? c : disregard);
    }
  }
}
