/*
 * Collects DDL operations keyed by DdlOperationKey, the keys each one implements, per-operation
 * user data and explicit dependencies, and turns them into DdlGraph instances whose edges link
 * only scheduled operations. A dependency may name an implemented key or an ANY_OP key on a
 * target, and buildFromNodes resolves each to the operations that satisfy it through the
 * implementation tables. ImplicitDepProvider recomputes implicit dependencies lazily before a
 * graph is built. Every mutator calls invalidate, which drops the cached whole graph and component
 * list and marks implicit dependencies stale, so build and buildComponents reuse results only
 * until the next change.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.BidirectionalMultiMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A builder class for DdlGraph.
 */
public class DdlGraphBuilder {
  /**
   * Each scheduled operation mapped to the keys it implements, itself included; its key set is the
   * set of graph nodes, in insertion order.
   */
  private final MultiMap<DdlOperationKey, DdlOperationKey> myOperations;
  // map of operation data. may be absent entries.
  private final Map<DdlOperationKey, UserDataHolder> myData;
  /**
   * Reverse of myOperations: each implemented key mapped to the one operation that implements it.
   */
  private final Map<DdlOperationKey, DdlOperationKey> myImplementations;
  /**
   * Dependencies added by callers; values may be implemented or ANY_OP keys and are resolved to
   * real operations only when a graph is built.
   */
  private final MultiMap<DdlOperationKey, DdlOperationKey> myDependencies;
  /**
   * Cleared and refilled as a whole by updateImplicitDependencies through ImplicitDepProvider.
   */
  private final MultiMap<DdlOperationKey, DdlOperationKey> myImplicitDependencies;
  /**
   * Operations grouped by target, used to expand an ANY_OP dependency to every operation on that
   * target.
   */
  private final MultiMap<DeObject, DdlOperationKey> myAnyOperations;
  /**
   * For each DdlOperation, the scheduled operation kinds that are it or declare it as an
   * interface.
   */
  private final MultiMap<DdlOperation, DdlOperation> myOpImpls;
  private final DatabaseDialectEx myDialect;
  /**
   * Cached results of build and buildComponents; null means they must be rebuilt.
   */
  private DdlGraph myWholeGraph;
  private List<DdlGraph> myGraphComponents;
  /**
   * False after any invalidate, so the next buildFromNodes recomputes implicit dependencies first.
   */
  private boolean myImplicitDepsValid;

  public DdlGraphBuilder(@NotNull DatabaseDialectEx dialect) {
    myOperations = MultiMap.createLinkedSet();
    myData = ContainerUtil.newHashMap();
    myImplementations = ContainerUtil.newLinkedHashMap();
    myDependencies = MultiMap.createLinkedSet();
    myImplicitDependencies = MultiMap.createLinkedSet();
    myAnyOperations = MultiMap.createLinkedSet();
    myOpImpls = MultiMap.createSet();
    myDialect = dialect;
  }

  /**
   * Called by every mutator, including updateImplicitDependencies, which sets the flag back to
   * true afterwards.
   */
  public void invalidate() {
    myImplicitDepsValid = false;
    myWholeGraph = null;
    myGraphComponents = null;
  }

  private void ensureImplicitDepsValid() {
    if (!myImplicitDepsValid) {
      updateImplicitDependencies();
    }
  }

  public @NotNull JBIterable<DdlOperationKey> getOperations() {
    return JBIterable.from(myOperations.keySet());
  }

  public @NotNull DatabaseDialectEx getDialect() {
    return myDialect;
  }

  /**
   * Resolves a possibly abstract key to the scheduled operations that satisfy it, the same way
   * dependencies are resolved.
   */
  public @NotNull Collection<DdlOperationKey> getNodes(@NotNull DdlOperationKey key) {
    return getRealOperations(Collections.singleton(key));
  }

  /**
   * Reuses the argument when it already is a Collection; otherwise copies it into a new list.
   */
  private static @NotNull Collection<DdlOperationKey> asCollection(@NotNull Iterable<DdlOperationKey> iterable) {
    return iterable instanceof Collection ? (Collection<DdlOperationKey>)iterable
                                          : ContainerUtil.newArrayList(iterable);
  }

  /**
   * Adding a key that is already a node does nothing and ignores data and implemented. Otherwise
   * op becomes the implementation of each implemented key and of itself, so a dependency on any of
   * them resolves to op.
   */
  public @NotNull DdlGraphBuilder addOperation(@NotNull DdlOperationKey op,
                                               @Nullable UserDataHolder data,
                                               @NotNull Iterable<DdlOperationKey> implemented) {
    if (myOperations.containsKey(op)) return this;
    invalidate();
    // ANY_OP is kept for wildcard dependency keys, and op must not already be implemented by
    // another operation.
    assert op.operation != DdlOperation.ANY_OP;
    assert !myImplementations.containsKey(op);
    if (data != null) {
      myData.put(op, data);
    }
    // Registers op as a node before addImplementation records the keys it implements.
    myOperations.putValues(op, Collections.emptyList());
    myAnyOperations.putValue(op.target, op);
    // Records op.operation as satisfying itself and each of its interfaces, so
    // appendImplementations can find every concrete kind for an interface.
    myOpImpls.putValue(op.operation, op.operation);
    for (DdlOperation iface : op.operation.getInterfaces()) {
      myOpImpls.putValue(iface, op.operation);
    }
    for (DdlOperationKey i : implemented) {
      addImplementation(i, op);
    }
    addImplementation(op, op);
    return this;
  }

  /**
   * True when op is a node, is implemented by a node, or some interface of op.operation on the
   * same target is implemented.
   */
  public boolean isScheduled(@NotNull DdlOperationKey op) {
    return myOperations.containsKey(op) || myImplementations.containsKey(op) || !JBIterable
      .of(op.operation.getInterfaces())
      .filter(o -> myImplementations.containsKey(new DdlOperationKey(op.target, o)))
      .isEmpty();
  }

  /**
   * Drops the operation's data, its node entry, every implementation mapping listed under it and
   * its per-target entry.
   */
  public @NotNull DdlGraphBuilder removeOperation(@NotNull DdlOperationKey op) {
    invalidate();
    myData.remove(op);
    Collection<DdlOperationKey> interfaces = myOperations.remove(op);
    if (interfaces != null) {
      for (DdlOperationKey iface : interfaces) {
        myImplementations.remove(iface);
      }
    }
    myAnyOperations.remove(op.target, op);
    return this;
  }

  /**
   * Map-backed UserDataHolder; the copy constructor copies the entries, sharing the value objects.
   */
  private static class DdlOperationData implements UserDataHolder, Cloneable {
    private final Map<Key, Object> myData = ContainerUtil.newHashMap();

    public DdlOperationData(@Nullable DdlOperationData toClone) {
      if (toClone != null) {
        myData.putAll(toClone.myData);
      }
    }

    @Override
    public @Nullable <T> T getUserData(@NotNull Key<T> key) {
      return key.get(myData);
    }

    @Override
    public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
      key.set(myData, value);
    }
  }

  /**
   * The provider receives this builder and writes into the emptied map; the flag is set only after
   * it returns.
   */
  public @NotNull DdlGraphBuilder updateImplicitDependencies() {
    invalidate();
    myImplicitDependencies.clear();
    ImplicitDepProvider.addAllImplicitDeps(this, myImplicitDependencies);
    myImplicitDepsValid = true;
    return this;
  }

  public @Nullable UserDataHolder getData(@NotNull DdlOperationKey key) {
    return myData.get(key);
  }

  public @Nullable <T> T getData(@NotNull DdlOperationKey op, @NotNull Key<T> key) {
    UserDataHolder data = getData(op);
    return key.get(data);
  }

  /**
   * Copies entries only when toClone is a DdlOperationData; null or any other holder type gives an
   * empty holder.
   */
  public @NotNull UserDataHolder newData(@Nullable UserDataHolder toClone) {
    return new DdlOperationData(ObjectUtils.tryCast(toClone, DdlOperationData.class));
  }

  /**
   * A holder is created only for a non-null value, so clearing a key on an operation without data
   * stores no holder.
   */
  public <T> void putData(@NotNull DdlOperationKey op, @NotNull Key<T> key, @Nullable T data) {
    invalidate();
    UserDataHolder holder = getData(op);
    if (holder == null && data != null) {
      holder = newData(null);
      myData.put(op, holder);
    }
    key.set(holder, data);
  }

  /**
   * Deps are stored as given; they are not checked against scheduled operations until a graph is
   * built.
   */
  public @NotNull DdlGraphBuilder addDependencies(@NotNull DdlOperationKey op, @NotNull Iterable<DdlOperationKey> deps) {
    invalidate();
    myDependencies.putValues(op, asCollection(deps));
    return this;
  }

  public @NotNull DdlGraphBuilder addDependencies(@NotNull Iterable<DdlOperationKey> ops, @NotNull DdlOperationKey dep) {
    invalidate();
    for (DdlOperationKey op : ops) {
      addDependency(op, dep);
    }
    return this;
  }

  public @NotNull DdlGraphBuilder addDependency(@NotNull DdlOperationKey op, @NotNull DdlOperationKey dep) {
    invalidate();
    myDependencies.putValue(op, dep);
    return this;
  }

  public @NotNull DdlGraphBuilder removeDependencies(@NotNull DdlOperationKey op, @NotNull Iterable<DdlOperationKey> deps) {
    invalidate();
    for (DdlOperationKey dep : deps) {
      removeDependency(op, dep);
    }
    return this;
  }

  public @NotNull DdlGraphBuilder removeDependencies(@NotNull Iterable<DdlOperationKey> ops, @NotNull DdlOperationKey dep) {
    invalidate();
    for (DdlOperationKey op : ops) {
      removeDependency(op, dep);
    }
    return this;
  }

  public @NotNull DdlGraphBuilder removeDependency(@NotNull DdlOperationKey op, @NotNull DdlOperationKey dep) {
    invalidate();
    myDependencies.remove(op, dep);
    return this;
  }

  /**
   * One key maps to at most one implementing operation, though re-adding the same pair is allowed
   * by the assertion.
   */
  private void addImplementation(@NotNull DdlOperationKey op, @NotNull DdlOperationKey implOp) {
    DdlOperationKey replaced = myImplementations.put(op, implOp);
    myOperations.putValue(implOp, op);
    assert replaced == null || replaced.equals(implOp);
  }

  /**
   * For key (T, X), tries (T, K) for each kind K recorded as satisfying X, or (T, X) alone when
   * none is recorded, and adds the operation implementing each hit. Example: if A on T listed (T,
   * X) in implemented and nothing declares X as an interface, the result gains A.
   */
  private void appendImplementations(@NotNull Set<DdlOperationKey> res, @NotNull DdlOperationKey op) {
    Collection<DdlOperation> list = myOpImpls.get(op.operation);
    if (list.isEmpty()) {
      list = Collections.singletonList(op.operation);
    }
    for (DdlOperation o : list) {
      DdlOperationKey impl = myImplementations.get(new DdlOperationKey(op.target, o));
      if (impl != null) {
        res.add(impl);
      }
    }
  }

  /**
   * Returns the keys impl implements, itself included.
   */
  private @NotNull Iterable<DdlOperationKey> getInterfaces(@NotNull DdlOperationKey impl) {
    assert myOperations.containsKey(impl);
    return myOperations.get(impl);
  }

  public @NotNull DdlGraph build() {
    if (myWholeGraph == null) {
      myWholeGraph = buildFromNodes(myOperations.keySet(), ThreeState.UNSURE);
    }
    return myWholeGraph;
  }

  /**
   * Roots are tried sources first, then every node, so nodes not reached from any source still
   * land in a component. Each DFS collects the nodes reachable from its root, and those nodes are
   * skipped as later roots.
   */
  public @NotNull List<DdlGraph> buildComponents() {
    if (myGraphComponents == null) {
      List<DdlGraph> result = ContainerUtil.newArrayList();
      Set<DdlOperationKey> visited = ContainerUtil.newHashSet();
      DdlGraph whole = build();
      for (DdlOperationKey root : whole.getSources().append(myOperations.keySet())) {
        if (visited.contains(root)) continue;
        DdlGraph sub = createFromConnectedComponent(whole, root);
        visited.addAll(sub.getNodes());
        result.add(sub);
      }
      myGraphComponents = result;
    }
    return myGraphComponents;
  }

  private @NotNull DdlGraph createFromConnectedComponent(@NotNull DdlGraph whole,
                                                         @NotNull DdlOperationKey root) {
    // Starts at NO and becomes YES when the DFS reports a cycle; build passes UNSURE for the whole
    // graph instead.
    Ref<ThreeState> hasCycles = Ref.create(ThreeState.NO);
    Set<DdlOperationKey> currentComponent = ContainerUtil.newLinkedHashSet();
    DdlGraph.visitDfs(whole, root, new DdlGraph.DfsVisitor<DdlOperationKey>() {
      @Override
      public boolean visit(@NotNull DdlOperationKey key, @NotNull Reason reason) {
        if (reason == Reason.ENTER) {
          currentComponent.add(key);
        }
        if (reason == Reason.CYCLE) {
          hasCycles.set(ThreeState.YES);
        }
        return true;
      }
    });
    return buildFromNodes(currentComponent, hasCycles.get());
  }

  private boolean opIsImpl(@NotNull DdlOperation op) {
    return myOpImpls.get(op).contains(op);
  }

  /**
   * Gathers dependencies declared on every key op implements and on the same target's interfaces
   * of each such key. Example: A implementing (T, I) collects deps on A, on (T, I) and on (T, J)
   * for each interface J of A.operation or I.
   */
  private @NotNull Iterable<DdlOperationKey> getDependencies(@NotNull DdlOperationKey op) {
    assert opIsImpl(op.operation);
    Set<DdlOperationKey> res = ContainerUtil.newLinkedHashSet();
    for (DdlOperationKey impl : getInterfaces(op)) {
      appendDependencies(res, impl);
      for (DdlOperation intf : impl.operation.getInterfaces()) {
        appendDependencies(res, new DdlOperationKey(impl.target, intf));
      }
    }
    return res;
  }

  /**
   * Explicit and implicit dependencies are merged; the linked set drops duplicates and keeps the
   * order.
   */
  private void appendDependencies(@NotNull Set<DdlOperationKey> res, @NotNull DdlOperationKey op) {
    res.addAll(myDependencies.get(op));
    res.addAll(myImplicitDependencies.get(op));
  }

  /**
   * ANY_OP keys expand to all operations on their target; other keys go through
   * appendImplementations, and a key nothing implements adds nothing.
   */
  private @NotNull Collection<DdlOperationKey> getRealOperations(@NotNull Iterable<DdlOperationKey> iface) {
    Set<DdlOperationKey> res = ContainerUtil.newLinkedHashSet();
    for (DdlOperationKey op : iface) {
      if (op.operation == DdlOperation.ANY_OP) {
        res.addAll(myAnyOperations.get(op.target));
      }
      else {
        appendImplementations(res, op);
      }
    }
    return res;
  }

  /**
   * Linked maps and sets keep edges in insertion order, so the same sequence of calls yields the
   * same graph order.
   */
  private static @NotNull <K, V> BidirectionalMultiMap<K, V> newLinkedBiMap() {
    return new BidirectionalMultiMap<K, V>(ContainerUtil.newLinkedHashMap(), ContainerUtil.newLinkedHashMap()) {
      @Override
      protected @NotNull Set<V> createValuesSet() {
        return ContainerUtil.newLinkedHashSet();
      }

      @Override
      protected @NotNull Set<K> createKeysSet() {
        return ContainerUtil.newLinkedHashSet();
      }
    };
  }

  /**
   * ops must be closed under dependencies: the assertion below requires every resolved dependency
   * to be in ops. Nodes without data map to null.
   */
  public @NotNull DdlGraph buildFromNodes(@NotNull Collection<DdlOperationKey> ops,
                                          @NotNull ThreeState hasCycles) {
    ensureImplicitDepsValid();
    BidirectionalMultiMap<DdlOperationKey, DdlOperationKey> deps = newLinkedBiMap();
    Map<DdlOperationKey, UserDataHolder> data = ContainerUtil.newHashMap();
    for (DdlOperationKey op : ops) {
      data.put(op, getData(op));
      // Each dependency is resolved to real operations before it becomes an edge from op.
      for (DdlOperationKey depOp : getRealOperations(getDependencies(op))) {
        assert ops.contains(depOp);
        deps.put(op, depOp);
      }
    }

    return new DdlGraph(ops, data, deps, hasCycles);
  }
}
