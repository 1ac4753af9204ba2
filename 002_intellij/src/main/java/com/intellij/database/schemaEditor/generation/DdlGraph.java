/*
 * Holds a directed graph of DDL operation keys, with one user-data holder per node and a cycle
 * flag, and supplies generic depth-first helpers for any Graph. Edges live in a bidirectional
 * multimap: getOut reads the values stored under a node and getIn reads the keys that point at it,
 * so each entry is an edge from key to value. The cycle flag is never computed by an instance;
 * whoever builds the graph passes it in or sets it later, for example from the static hasCycles.
 * hasCycles picks a root with selectDfsRoot and runs visitDfs, stopping at the first CYCLE event.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.BidirectionalMultiMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.Stack;
import com.intellij.util.graph.Graph;

import gnu.trove.TObjectIntHashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.schemaEditor.generation.DdlGraph.DfsVisitor.Reason.*;

public class DdlGraph implements Graph<DdlOperationKey> {
  private final Collection<DdlOperationKey> myNodes;
  private final Map<DdlOperationKey, UserDataHolder> myData;
  private final BidirectionalMultiMap<DdlOperationKey, DdlOperationKey> myEdges;
  private ThreeState myHasCycles;
  
  public static final Key<DeObject> ALTER_FROM = Key.create("ALTER_FROM");
  public static final Key<DeObject> ALTER_TO = Key.create("ALTER_TO");

  @NotNull
  public static JBIterable<DdlOperationKey> notNullize(@Nullable DdlOperationKey operation) {
    return operation == null ? JBIterable.empty() : JBIterable.of(operation);
  }

  /**
   * Iterative DFS from start that reaches only nodes reachable from it. A node stays on the stack
   * after ENTER and is popped on its second peek, when it turns black and gets LEAVE. A node
   * pushed twice, as in A→B, A→C, C→B, is popped silently the second time because it is already
   * black. An edge into a gray node is a back edge and reports CYCLE: with A→B and B→A, B's
   * out-edge to the still-gray A fires CYCLE. Any false from the visitor aborts the walk and
   * returns false.
   */
  public static <T> boolean visitDfs(@NotNull Graph<T> graph, @NotNull T start, @NotNull DfsVisitor<T> visitor) {
    TObjectIntHashMap<T> colors = new TObjectIntHashMap<>(); // 0 - gray, 1 - black
    Stack<T> stack = ContainerUtil.newStack();
    stack.add(start);
    while (!stack.isEmpty()) {
      T cur = stack.peek();
      if (colors.containsKey(cur)) {
        boolean black = colors.get(cur) == 1;
        if (!black) colors.put(cur, 1);
        stack.pop();
        if (!black && !visitor.visit(cur, LEAVE)) return false;
      }
      else {
        colors.put(cur, 0);
        if (!visitor.visit(cur, ENTER)) return false;
        for (Iterator<T> it = graph.getOut(cur); it.hasNext(); ) {
          T next = it.next();
          if (colors.containsKey(next)) {
            if (colors.get(next) == 0 && !visitor.visit(next, CYCLE)) return false;
          }
          else {
            stack.push(next);
          }
        }
      }
    }
    return true;
  }

  /**
   * Prefers the first node with no incoming edge; when every node has one, it falls back to the
   * first node. An empty graph fails the assertion.
   */
  @NotNull
  public static <T> T selectDfsRoot(@NotNull Graph<T> graph) {
    for (T n: graph.getNodes()) {
      if (!graph.getIn(n).hasNext()) return n;
    }
    return ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(graph.getNodes()));
  }
  
  /**
   * True as soon as the visitor sees CYCLE, because returning false makes visitDfs return false.
   * Only nodes reachable from the chosen root are checked.
   */
  public static <T> boolean hasCycles(@NotNull Graph<T> graph) {
    return !visitDfs(graph, selectDfsRoot(graph), new DfsVisitor<T>() {
      @Override
      public boolean visit(@NotNull T node, @NotNull Reason reason) {
        return reason != CYCLE;
      }
    });
  }

  DdlGraph(@NotNull Collection<DdlOperationKey> nodes,
           Map<DdlOperationKey, UserDataHolder> data,
           @NotNull BidirectionalMultiMap<DdlOperationKey, DdlOperationKey> edges,
           @NotNull ThreeState hasCycles) {
    myNodes = nodes;
    myData = data;
    myEdges = edges;
    myHasCycles = hasCycles;
  }

  @NotNull
  public ThreeState hasCycles() {
    return myHasCycles;
  }

  public void setHasCycles(@NotNull ThreeState hasCycles) {
    myHasCycles = hasCycles;
  }

  @NotNull
  public JBIterable<DdlOperationKey> getSources() {
    // Nodes with no incoming edge, recomputed lazily on each iteration of the result.
    return JBIterable.from(getNodes()).filter(op -> !getIn(op).hasNext());
  }

  @Nullable
  public <T> T getData(@NotNull DdlOperationKey op, @NotNull Key<T> key) {
    return key.get(myData.get(op));
  }

  @Nullable
  public UserDataHolder getData(@NotNull DdlOperationKey op) {
    return myData.get(op);
  }

  // Graph<DdlOperationKey>

  @Override
  public Collection<DdlOperationKey> getNodes() {
    return myNodes;
  }

  @Override
  public Iterator<DdlOperationKey> getOut(DdlOperationKey n) {
    return myEdges.getValues(n).iterator();
  }

  @Override
  public Iterator<DdlOperationKey> getIn(DdlOperationKey n) {
    return myEdges.getKeys(n).iterator();
  }

  /**
   * Return false from visit to stop the walk; LEAVE fires once per entered node, after everything
   * pushed above it.
   */
  public interface DfsVisitor<T> {
    enum Reason { ENTER, LEAVE, CYCLE }

    boolean visit(@NotNull T node, @NotNull Reason reason);
  }
}
