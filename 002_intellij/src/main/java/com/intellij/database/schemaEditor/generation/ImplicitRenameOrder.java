/*
 * Orders rename operations so that a rename taking a name runs after any rename that releases that
 * name. It indexes renames by their old name, then looks up each rename's new name in that index
 * and records a dependency wherever conflicts reports a clash. A clash needs the same kind, an
 * equal name under the dialect, and parents that are the same object or are linked through the
 * builder's rename nodes.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImplicitRenameOrder extends ImplicitDepProvider {
  @Override
  public void addImplicitDeps(@NotNull DdlGraphBuilder builder, @NotNull MultiMap<DdlOperationKey, DdlOperationKey> deps) {
    // Only operations whose type includes the rename interface take part.
    List<DdlOperationKey> operations = ContainerUtil.newArrayList(builder.getOperations().filter(ImplicitRenameOrder::isRename));
    // Old names go into a case-sensitive or a case-insensitive index, chosen by the dialect casing
    // of the source object. With a case-insensitive casing, a rename from Foo is found by a later
    // lookup for FOO.
    MultiMap<String, DdlOperationKey> sense = MultiMap.create(ContainerUtil.canonicalStrategy());
    MultiMap<String, DdlOperationKey> insense = MultiMap.create(CaseInsensitiveStringHashingStrategy.INSTANCE);
    for (DdlOperationKey key : operations) {
      DeObject from = DasDdlOperations.getAlterFrom(key, builder);
      Casing casing = builder.getDialect().getCasing(from.getKind(), from);
      (DasUtil.isCaseSensitive(casing) ? sense : insense).putValue(from.getName(), key);
    }

    // a rename depends on every other rename that frees the name it takes
    for (DdlOperationKey key : operations) {
      UserDataHolder data = builder.getData(key);
      DeObject to = DasDdlOperations.getAlterTo(key.target, data);
      boolean temporary1 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
      Casing casing = builder.getDialect().getCasing(to.getKind(), to);
      // Candidates share the new name under the target's casing. deps.putValue(key, mayConflict)
      // makes this rename wait for the rename that frees the name.
      for (DdlOperationKey mayConflict : (DasUtil.isCaseSensitive(casing) ? sense : insense).get(to.getName())) {
        if (mayConflict.equals(key)) continue;
        if (conflicts(to, temporary1, mayConflict, builder)) {
          deps.putValue(key, mayConflict);
        }
      }
    }
  }

  /**
   * Compares the new object of key1 with the old object of key2.
   */
  public static boolean conflicts(@NotNull DdlOperationKey key1, @NotNull DdlOperationKey key2, @NotNull DdlGraphBuilder builder) {
    UserDataHolder data = builder.getData(key1);
    boolean temporary1 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
    DeObject obj1 = DasDdlOperations.getAlterTo(key1.target, data);
    return conflicts(obj1, temporary1, key2, builder);
  }

  private static boolean conflicts(@NotNull DeObject obj1, boolean temporary1, @NotNull DdlOperationKey key2, @NotNull DdlGraphBuilder builder) {
    UserDataHolder data = builder.getData(key2);
    boolean temporary2 = DasDdlOperations.TemporaryRenameOperation.TEMPORARY.get(data) == Boolean.TRUE;
    DeObject obj2 = DasDdlOperations.getAlterFrom(key2.target, data);
    return conflicts(obj1, temporary1, obj2, temporary2, builder);
  }

  private static boolean conflicts(@NotNull DeObject obj1, boolean temporary1, @NotNull DeObject obj2, boolean temporary2, @NotNull DdlGraphBuilder builder) {
    // When the two sides are the same object, it is a clash unless both renames are temporary;
    // with temporary1 false, it clashes whatever temporary2 is.
    if (obj1 == obj2) return !temporary1 || !temporary2;
    // Different kinds, or names that differ under the dialect, never clash.
    if (obj1.getKind() != obj2.getKind()) return false;
    if (!DasUtil.nameEqual(obj1, obj2.getName(), builder.getDialect())) return false;

    // Equal names clash only inside one parent, or inside parents linked by renames.
    return isSameOrRenamed(obj1.getParent(), obj2.getParent(), builder);
  }

  private static boolean isSameOrRenamed(@Nullable DeObject o1, @Nullable DeObject o2, @NotNull DdlGraphBuilder builder) {
    if (o1 == o2) return true;
    if (o1 == null || o2 == null) return false;
    if (o1.getKind() != o2.getKind()) return false;

    // Parents match if o2 is in o1's rename closure, or if they share a name and their own parents
    // match, walking upward until the parents are identical or one of them is null.
    return getObjectEquivalence(o1, builder).contains(o2) ||
           DasUtil.nameEqual(o1, o2.getName(), builder.getDialect()) && isSameOrRenamed(o1.getParent(), o2.getParent(), builder);
  }

  @NotNull
  private static Set<DeObject> getObjectEquivalence(@Nullable DeObject o, @NotNull DdlGraphBuilder builder) {
    if (o == null) return Collections.emptySet();
    List<DdlOperationKey> toProcess = ContainerUtil.newLinkedList();
    Set<DeObject> visited = ContainerUtil.newHashSet();
    visited.add(o);
    // The walk starts from o and from the RENAME and POST_RENAME nodes the builder holds for o.
    toProcess.addAll(builder.getNodes(new DdlOperationKey(o, DdlOperation.RENAME)));
    toProcess.addAll(builder.getNodes(new DdlOperationKey(o, DdlOperation.POST_RENAME)));

    // This is a breadth-first walk: each node's source object queues its POST_RENAME nodes and its
    // target object queues its RENAME nodes. The visited set expands each object only once, so
    // cycles end.
    while (!toProcess.isEmpty()) {
      DdlOperationKey key = toProcess.remove(0);
      DeObject from = DasDdlOperations.getAlterFrom(key, builder);
      DeObject to = DasDdlOperations.getAlterTo(key.target, builder.getData(key));
      if (!visited.contains(from)) {
        visited.add(from);
        toProcess.addAll(builder.getNodes(new DdlOperationKey(from, DdlOperation.POST_RENAME)));
      }
      if (!visited.contains(to)) {
        visited.add(to);
        toProcess.addAll(builder.getNodes(new DdlOperationKey(to, DdlOperation.RENAME)));
      }
    }

    // The set includes o itself, so it is never empty for a non-null o.
    return visited;
  }

  public static boolean isRename(@NotNull DdlOperationKey key) {
    return ArrayUtil.contains(DdlOperation.RENAME, key.operation.getInterfaces());
  }
}
