/*
 * Builds a read-only database model from an SQL file in a single breadth-first pass over the
 * file's objects. The constructor fills a parent-to-children map and a map from each referenced
 * table to the foreign keys that point at it. It also copies the file's roots and forced namespace
 * context. Later tree walks and exported-key lookups read only these maps, so they reflect the
 * file as it was when the model was built.
 */
package com.intellij.database.view.models;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Casing;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.containers.MultiMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFileModel implements DasModel {
  /**
   * Linked-set multimaps keep the order in which the breadth-first walk met each child and drop
   * repeated entries under the same key.
   */
  private final MultiMap<DasObject, DasObject> myChildren = MultiMap.createLinkedSet();
  private final MultiMap<DasTable, DasConstraint> myExported = MultiMap.createLinkedSet();
  private final List<DasObject> myRoots = ContainerUtil.newArrayList();
  private final DasNamespace myCurrentRootNamespace;
  private final SqlFile myFile;

  public SqlFileModel(@NotNull SqlFile file) {
    // The foreign key is recorded before the parentless check, so a key with no parent still
    // counts as exported from its target table.
    for (DasObject object : file.traverser().bfsTraversal()) {
      DasObject parent = object.getDbParent();
      if (object instanceof DasForeignKey) {
        DasForeignKey foreignKey = (DasForeignKey)object;
        DasTable target = foreignKey.getRefTable();
        if (target != null) myExported.putValue(target, foreignKey);
      }
      if (parent == null) continue;
      myChildren.putValue(parent, object);
    }
    ContainerUtil.addAll(myRoots, file.getModelRoots());
    // Stays null when the forced context is missing or is not a namespace.
    myCurrentRootNamespace = ObjectUtils.tryCast(DatabaseEditorHelper.getForcedContext(file), DasNamespace.class);
    myFile = file;
  }

  @Override
  public @NotNull JBIterable<? extends DasObject> getModelRoots() {
    return JBIterable.from(myRoots);
  }

  @Override
  public @Nullable DasNamespace getCurrentRootNamespace() {
    return myCurrentRootNamespace;
  }

  @Override
  public @NotNull JBTreeTraverser<DasObject> traverser() {
    // Each call starts a fresh walk from the stored roots, expanding every node through the
    // children map.
    return new JBTreeTraverser<>(TREE_STRUCTURE()).withRoots(myRoots);
  }

  private @NotNull Function<DasObject, Iterable<? extends DasObject>> TREE_STRUCTURE() {
    return parent -> myChildren.get(parent);
  }

  @Override
  public @NotNull JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    // A table that no foreign key in the file refers to has no entry in the map.
    return JBIterable.from(myExported.get(table));
  }

  @Override
  public @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    return myFile.getCasing(kind, context);
  }
}
