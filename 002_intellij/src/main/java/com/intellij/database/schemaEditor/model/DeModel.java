/*
 * A DasModel over an in-memory set of editor root objects. It can be backed by an underlying
 * DasModel and a SchemaExportHelper. Traversal starts from the roots in the order they were added.
 * When no backing model or helper is set, exported keys are found by scanning the local tree.
 * Otherwise they are fetched from the backing model and converted through the helper.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeModel implements DasModel {

  /**
   * A shared instance with no backing model or helper. It always uses the local key scan and exact
   * casing.
   */
  public static final DeModel STUB = new DeModel(null, null);

  private final DasModel myModel;
  private final SchemaExportHelper myHelper;
  /**
   * Roots are kept in insertion order, and adding the same root twice keeps a single entry.
   */
  private final Set<DeObject> myRoots = ContainerUtil.newLinkedHashSet();

  public DeModel(@Nullable DasModel model, @Nullable SchemaExportHelper helper) {
    myModel = model;
    myHelper = helper;
  }

  @NotNull
  @Override
  public JBIterable<? extends DasObject> getModelRoots() {
    return JBIterable.from(myRoots);
  }

  @Nullable
  @Override
  public DasNamespace getCurrentRootNamespace() {
    throw new AssertionError("todo");
  }

  @NotNull
  @Override
  public JBTreeTraverser<DasObject> traverser() {
    return DasUtil.dasTraverser().withRoots(getModelRoots());
  }

  @NotNull
  @Override
  public JBIterable<? extends DasConstraint> getExportedKeys(DasTable table) {
    // In the local case, the search finds every foreign key reachable from the roots whose
    // referenced table is this exact table instance.
    if (myModel == null || myModel == DasUtil.emptyModel() || myHelper == null) {
      return traverser().filter(DasForeignKey.class).filter(key -> key.getRefTable() == table);
    }
    DeTable deTable = ObjectUtils.tryCast(table, DeTable.class);
    // A table that is not a DeTable, or whose editedObject is null, has no exported keys in the
    // backed case.
    if (deTable == null || deTable.editedObject == null) {
      return JBIterable.empty();
    }

    // The backing model is queried with the edited object, and only constraints the helper accepts
    // are kept. As the result is iterated, each constraint's table is exported before the
    // constraint itself.
    return myModel.getExportedKeys((DasTable)deTable.editedObject).filter(constraint -> myHelper.canExport(constraint)).transform(constraint -> {
      myHelper.export(constraint.getTable(), true);
      return (DasConstraint)myHelper.export(constraint, true);
    });
  }

  @NotNull
  @Override
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context) {
    // Without a backing model, names use exact casing.
    return myModel == null ? DasUtil.CASING_EXACT : myModel.getCasing(kind, context);
  }

  @NotNull
  public DeModel addRoot(@NotNull DeObject obj) {
    myRoots.add(obj);
    return this;
  }

  public void removeRoot(@NotNull DeObject obj) {
    myRoots.remove(obj);
  }

  public DasModel getModel() {
    return myModel;
  }

  public SchemaExportHelper getExportHelper() {
    return myHelper;
  }
}
