/*
 * Turns schema edit operations into DDL text. Callers first register operations through
 * addOperation and removeOperation, where the DdlOperations generator for each operation kind
 * edits a DdlGraphBuilder. generate then splits that graph into components and rejects any
 * component with a cycle. It walks each component depth-first from its shallowest source, asking
 * the matching generator to write DDL into a DdlBuilder. buildState supplies the nested
 * SchemaState, which resolves objects through the additions, alterations and removals recorded
 * during generation.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.SchemaExporters;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairFunction;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TObjectIntHashMap;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlGenerator implements DdlOperation.DdlOperationSupport {

  private final DdlOperations myGenerators;
  private final SchemaExporters myExporters;
  private final DatabaseEditorContext myContext;

  public DdlGenerator(@NotNull DdlOperations generators,
                      @NotNull SchemaExporters exporters,
                      @NotNull DatabaseEditorContext context) {
    myGenerators = generators;
    myExporters = exporters;
    myContext = context;
  }

  @Override
  public boolean isSupported(@NotNull DdlOperation op, @NotNull DeObject das) {
    return myGenerators.isSupported(op, das);
  }

  @Override
  public boolean isSupportedLight(@NotNull DdlOperation op, @NotNull ObjectKind kind) {
    return myGenerators.isSupportedLight(op, kind);
  }

  @NotNull
  public DdlGraphBuilder addOperation(@NotNull DdlGraphBuilder builder,
                                      @NotNull DdlOperation op,
                                      @Nullable DeObject das, @Nullable UserDataHolder data) {
    // A null target makes this a no-op, so callers can pass an optional object unchecked.
    if (das == null) return builder;

    DdlOperationGenerator<DeObject> generator = myGenerators.get(op);
    assert generator != null;
    generator.addToBuilder(this, builder, das, data);
    return builder;
  }

  public DdlGraphBuilder removeOperation(@NotNull DdlGraphBuilder builder,
                                         @NotNull DdlOperation op,
                                         @NotNull DeObject das, @Nullable UserDataHolder data) {
    DdlOperationGenerator<DeObject> generator = myGenerators.get(op);
    assert generator != null;
    generator.removeFromBuilder(this, builder, das, data);
    return builder;
  }

  @NotNull
  public DdlOperations.SchemaState buildState(@NotNull DasModel editedModel) {
    // Each call gives a fresh state with no recorded additions, alterations or removals over the
    // given edited model.
    return new MySchemaState(myExporters, myContext, editedModel);
  }

  @NotNull
  public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DdlGraphBuilder graphBuilder, @NotNull DdlBuildingContext context) {
    // Components are generated in iteration order against one shared visited set.
    return generate(builder, graphBuilder.buildComponents(), context);
  }

  @NotNull
  private DdlBuilder generate(@NotNull DdlBuilder builder,
                              @NotNull Iterable<DdlGraph> graphs,
                              @NotNull DdlBuildingContext context) {
    // Shared across components so that an operation key reached from more than one component emits
    // its DDL only once.
    final Set<DdlOperationKey> visited = ContainerUtil.newHashSet();

    for (DdlGraph graph : graphs) {
      generate(builder, graph, context, visited);
    }

    return builder;
  }

  @NotNull
  private DdlBuilder generate(@NotNull DdlBuilder builder,
                              @NotNull DdlGraph graph,
                              @NotNull DdlBuildingContext context,
                              @NotNull final Set<DdlOperationKey> visited) {
    // Cycle detection runs only while the cached flag is UNSURE; the result is stored on the graph
    // and reused afterwards.
    if (graph.hasCycles() == ThreeState.UNSURE) {
      graph.setHasCycles(ThreeState.fromBoolean(DdlGraph.hasCycles(graph)));
    }

    if (graph.hasCycles() == ThreeState.YES) {
      throw new UnsupportedOperationException("Could not resolve circular dependencies");
    }

    final DdlOperationKey root = getRoot(graph);

    DdlGraph.visitDfs(graph, root, new DdlGraph.DfsVisitor<DdlOperationKey>() {
      @Override
      public boolean visit(@NotNull DdlOperationKey key, @NotNull Reason reason) {
        // Emitting on LEAVE gives post-order: a key's DDL is written after the DDL of the keys the
        // walk reached from it. The visited check keeps a key reached by two paths from being
        // emitted twice.
        if (reason == Reason.LEAVE && !visited.contains(key)) {
          visited.add(key);
          DdlOperationGenerator<DeObject> generator = myGenerators.get(key.operation);
          if (generator == null) {
            throw new UnsupportedOperationException("No generator found: " + key.operation);
          }
          generator.generate(builder, key.target, graph.getData(key), context);
          return true;
        }
        return true;
      }
    });
    return builder;
  }

  @NotNull
  private static DdlOperationKey getRoot(@NotNull DdlGraph graph) {
    // Keeps the source whose target is shallowest. On a tie the later source wins, because the
    // current one is kept only when it is strictly shallower: depths 2, 1, 1 select the third
    // source. A graph with no sources fails the assertion.
    return ObjectUtils.assertNotNull(foldl(graph.getSources().iterator(), new PairFunction<DdlOperationKey, DdlOperationKey, DdlOperationKey>() {
      DepthComparator comparator = new DepthComparator();

      @Override
      public DdlOperationKey fun(DdlOperationKey t, DdlOperationKey v) {
        return comparator.compare(t, v) < 0 ? t : v;
      }
    }));
  }

  /**
   * Left fold that applies func to the running value and each remaining element in order; with an
   * empty iterator the seed comes back unchanged.
   */
  private static <T, U> U foldl(U first, @NotNull Iterator<T> it, @NotNull PairFunction<U, T, U> func) {
    while (it.hasNext()) {
      first = func.fun(first, it.next());
    }
    return first;
  }

  @Nullable
  private static <T> T foldl(@NotNull Iterator<T> it, @NotNull PairFunction<T, T, T> func) {
    // The first element becomes the seed, so an empty iterator yields null.
    return !it.hasNext() ? null : foldl(it.next(), it, func);
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    return myContext;
  }

  /**
   * myAltering maps an altered object to the object it was altered from, or to null for an added
   * object, and myRemoved holds removed objects.
   */
  private static class MySchemaState implements DdlOperations.SchemaState {
    class MySchemaExportHelper extends SchemaExportHelper {
      public MySchemaExportHelper(@NotNull SchemaExporters exporter, @NotNull DatabaseEditorContext context, @NotNull DasModel model) {
        super(exporter, context, model);
      }

      @Override
      public <De extends DeObject> De export(@Nullable DasObject object, boolean withChildren) {
        // The argument is resolved through the recorded edits first, so a removed object is
        // exported as null.
        return super.export(toAcceptable((DeObject)object), withChildren);
      }

      public <De extends DeObject> De add(@Nullable DeObject object, boolean withChildren) {
        // The null entry marks the object as added, so toAcceptable later returns it as is instead
        // of following its editedObject.
        myAltering.put(object, null);
        return super.export(object, withChildren);
      }
    }

    private MySchemaExportHelper myExporter;
    private Map<DeObject, DeObject> myAltering = ContainerUtil.newHashMap();
    private Set<DeObject> myRemoved = ContainerUtil.newHashSet();

    public MySchemaState(@NotNull SchemaExporters exporters, @NotNull DatabaseEditorContext context, @NotNull DasModel model) {
      myExporter = new MySchemaExportHelper(exporters, context, model);
    }

    /**
     * A null or removed object gives null. An added object gives itself, and an altered one
     * resolves its source. An object of the exported model is returned as is; anything else
     * follows editedObject. After alter(a, b), resolving b resolves a.
     */
    @Nullable
    private DeObject toAcceptable(@Nullable DeObject object) {
      if (object == null || myRemoved.contains(object)) {
        return null;
      }

      if (myAltering.containsKey(object)) {
        DeObject alt = myAltering.get(object);
        return alt == null ? object : toAcceptable(alt);
      }

      if (object.model == myExporter.getModel().getModel()) {
        return object;
      }

      return toAcceptable(ObjectUtils.tryCast(object.editedObject, DeObject.class));
    }

    @NotNull
    private DeObject ensureAcceptable(@NotNull DeObject object) {
      return ObjectUtils.assertNotNull(toAcceptable(object));
    }

    @Override
    @NotNull
    public <De extends DeObject> De get(@NotNull De object, boolean withChildren) {
      return ObjectUtils.assertNotNull(myExporter.<De>export(object, withChildren));
    }

    @Override
    public void remove(@NotNull DeObject object) {
      // Children are recorded before the parent. An object that no longer resolves, such as one
      // removed earlier, fails ensureAcceptable.
      for (DeObject deObject : object.getChildren()) {
        remove(deObject);
      }
      myRemoved.add(ensureAcceptable(object));
    }

    @NotNull
    @Override
    public <De extends DeObject> De add(@NotNull De object) {
      return myExporter.add(object, false);
    }

    @Override
    public <De extends DeObject> void alter(@NotNull De from, @NotNull De to) {
      // Keyed by the new object, so resolving to walks back to from.
      myAltering.put(to, from);
    }
  }

  private static class DepthComparator implements Comparator<DdlOperationKey> {
    private final TObjectIntHashMap<DeObject> myDepthCache = new TObjectIntHashMap<DeObject>();

    /**
     * Depth counts the object and each ancestor: an object with a null parent has depth 1 and its
     * child depth 2. Results are cached per object for the life of this comparator.
     */
    private int getDepth(@Nullable DeObject object) {
      if (object == null) {
        return 0;
      }

      if (myDepthCache.contains(object)) {
        return myDepthCache.get(object);
      }

      int depth = getDepth(object.getParent()) + 1;
      myDepthCache.put(object, depth);
      return depth;
    }

    @Override
    public int compare(DdlOperationKey o1, DdlOperationKey o2) {
      return Comparing.compare(getDepth(o1.target), getDepth(o2.target));
    }
  }
}
