/*
 * Presents several DasModel instances as one model. The constructor copies the given models and
 * builds a combined child function. For any object, it asks each model's own tree function for
 * children and joins the results, dropping duplicates while keeping first-seen order. Roots and
 * exported keys are merged the same way. The current root namespace is the first non-null one
 * across the models, and casing comes from the first model alone. traverser() pairs the combined
 * child function with the merged roots.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.util.Function;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.TreeTraversal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergedDasModel implements DasModel {
  /**
   * Snapshot copy taken in the constructor, so later changes to the passed iterable are not seen.
   */
  private final JBIterable<DasModel> myModels;
  private Function<DasObject, Iterable<? extends DasObject>> myTree;

  // captures the child function of a model's traverser without traversing anything
  private static final Function<DasModel, Function<DasObject, Iterable<? extends DasObject>>>
    EXTRACT_TREE = model -> {
    // The custom traversal records the child function handed to createIterator and returns a
    // do-nothing iterator. first() pulls at most one step, so nothing is walked; its result is
    // ignored and the captured function is read back from the Ref.
    Ref<Function<DasObject, Iterable<? extends DasObject>>> res = Ref.create();
    model.traverser().traverse(new TreeTraversal("extractTree") {
      @NotNull
      @Override
      public <T> It<T> createIterator(@NotNull Iterable<? extends T> roots,
                                      @NotNull Function<T, ? extends Iterable<? extends T>> tree) {
        // The raw cast bridges the generic T; the model's traverser is over DasObject, so the
        // function's real types match.
        res.set((Function<DasObject, Iterable<? extends DasObject>>)(Function)tree);
        return new It<T>(tree) {
          @Override
          protected T nextImpl() {
            return null;
          }
        };
      }
    }).first();
    return res.get();
  };
  public static final Function<DasModel, Iterable<? extends DasObject>> GET_MODEL_ROOTS = DasModel::getModelRoots;
  public static final Function<DasModel, DasNamespace> GET_CURRENT_ROOT = DasModel::getCurrentRootNamespace;

  public MergedDasModel(@NotNull Iterable<? extends DasModel> models) {
    myModels = JBIterable.from(ContainerUtil.newArrayList(models));
    myTree = buildTree(myModels);
  }

  @NotNull
  private static Function<DasObject, Iterable<? extends DasObject>> buildTree(@NotNull JBIterable<DasModel> models) {
    final JBIterable<Function<DasObject, Iterable<? extends DasObject>>>
      treeFunctions = JBIterable.from(models.transform(EXTRACT_TREE).toList());
    // Example: if model A gives children [x, y] for object o and model B gives [y, z], the merged
    // children are [x, y, z].
    return object -> merge(treeFunctions.transform(fun -> fun.fun(object)));
  }

  @NotNull
  private static <T> Iterable<T> merge(@NotNull JBIterable<? extends Iterable<? extends T>> toMerge) {
    final Set<T> res = ContainerUtil.newLinkedHashSet();
    // The LinkedHashSet drops objects that are equal across models while keeping the earlier
    // model's order.
    toMerge.<T>flatten(Functions.id()).addAllTo(res);
    return res;
  }

  @Override
  @NotNull
  public JBIterable<? extends DasObject> getModelRoots() {
    // Roots of all models are merged with the same de-duplicating, order-keeping merge.
    return JBIterable.from(MergedDasModel.<DasObject>merge(myModels.transform(GET_MODEL_ROOTS)));
  }

  @Nullable
  @Override
  public DasNamespace getCurrentRootNamespace() {
    // With models [A, B] where A has no current root, B's is returned; the result is null when
    // none has one.
    return myModels.transform(GET_CURRENT_ROOT).filter(Conditions.notNull()).first();
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    // Builds a new traverser on each call, rooted at the merged roots and expanding children with
    // the merged child function.
    return new JBTreeTraverser<DasObject>(myTree).withRoots(getModelRoots());
  }

  @NotNull
  @Override
  public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    // Each model is asked for the table's exported keys, and duplicates across models are dropped.
    return JBIterable.from(merge(myModels.transform(m -> m.getExportedKeys(table))));
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Only the first model decides casing; with an empty model list, first() yields null before
    // assertNotNull.
    return ObjectUtils.assertNotNull(myModels.first()).getCasing(kind, context);
  }
}
