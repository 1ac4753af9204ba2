/*
 * Breaks dependency cycles in the DDL operation graph held by a builder, one cycle per graph
 * component per round. fix keeps calling fixGraphs until a round changes nothing. Each round takes
 * every component, finds one cycle by depth-first search and hands it to the cycle fixers in
 * order. The first fixer that succeeds edits the builder, and the next round rebuilds the
 * components and looks again.
 */
package com.intellij.database.schemaEditor.fix;

import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DdlGraphFixing {
  private static final CycleFixer[] CYCLE_FIXERS = {
    new FixCyclicCreateTableFk(),
    new FixCyclicRename()
  };

  public interface CycleFixer {
    /**
     * Fixes cycle in graph.
     *
     * @param generator generator to use
     * @param builder   builder to modify
     * @param graph     graph to modify
     * @param cycle     cycle to fix
     * @return true if cycle fixed
     */
    boolean fixCycle(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DdlGraph graph, @NotNull List<DdlOperationKey> cycle);
  }

  public static void fix(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder) {
    fix(generator, builder, CYCLE_FIXERS);
  }

  public static void fix(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull CycleFixer[] cycleFixers) {
    // Counts rounds that changed something: counts 0 through 50 pass, so 51 changing rounds are
    // allowed and the 52nd throws.
    int count = 0;
    while (fixGraphs(generator, builder, cycleFixers)) {
      if (count > 50) {
        throw new UnsupportedOperationException("Unable to fix graph");
      }
      count++;
    }
  }

  private static boolean fixGraphs(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull CycleFixer[] cycleFixers) {
    boolean fixed = false;
    // Iterates over a copied list of components, because fixers add and remove operations through
    // the same builder during the loop.
    for (DdlGraph graph : ContainerUtil.newArrayList(builder.buildComponents())) {
      // Uses a non-short-circuit OR so every component gets its fix attempt in this round, even
      // after an earlier one was fixed.
      fixed |= fixGraph(generator, builder, graph, cycleFixers);
    }
    return fixed;
  }

  private static boolean fixGraph(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DdlGraph graph, @NotNull CycleFixer[] cycleFixers) {
    // Holds the current DFS path from the root, bottom first; once a cycle is hit it is trimmed to
    // just that cycle.
    Stack<DdlOperationKey> cycle = ContainerUtil.newStack();
    // Skips the search when the graph is already known to be acyclic; UNSURE and YES still run it.
    if (graph.hasCycles() == ThreeState.NO) {
      return false;
    }
    boolean dag = DdlGraph.visitDfs(graph, DdlGraph.selectDfsRoot(graph), new DdlGraph.DfsVisitor<DdlOperationKey>() {
      @Override
      public boolean visit(@NotNull DdlOperationKey node, @NotNull Reason reason) {
        if (reason == DdlGraph.DfsVisitor.Reason.CYCLE) {
          // drop the path prefix so that only the cycle starting at node remains
          int i = 0;
          while (i < cycle.size() && cycle.get(i) != node) {
            i++;
          }
          assert i < cycle.size();
          // For the path A, B, C, D with a back edge to B, i is 1 and A is removed, leaving B, C,
          // D.
          cycle.subList(0, i).clear();
          // Returning false here leaves the trimmed stack as it is, since no LEAVE pops follow.
          return false;
        }
        else if (reason == DdlGraph.DfsVisitor.Reason.ENTER) {
          cycle.push(node);
        }
        else if (reason == DdlGraph.DfsVisitor.Reason.LEAVE) {
          cycle.pop();
        }
        return true;
      }
    });
    // Caches the result so later rounds skip this graph through the NO check above.
    graph.setHasCycles(ThreeState.fromBoolean(!dag));
    if (dag) {
      return false;
    }
    for (CycleFixer fixer : cycleFixers) {
      if (fixer.fixCycle(generator, builder, graph, cycle)) {
        return true;
      }
    }
    return false;
  }
}
