/*
 * Editor-model node that wraps a database object and exposes that object's database children as
 * editor objects. Each child is converted lazily by the model's export helper and cached per
 * source object, so asking twice for the same child yields the same wrapper. The wrapped object is
 * found by unwrapping editedObject through any chain of nested wrappers.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Conditions;
import com.intellij.util.Function;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.JBIterable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeWrapper<Das extends DasObject> extends DeObject {

  /**
   * Stays null when built with the model-only constructor, unless copyFrom later sets it.
   */
  public DeObject parent;

  // Objects the export helper can't export map to null and are filtered out of the children
  private final Map<DasObject, DeObject> myCache = FactoryMap.createMap(o -> {
    if (!model.getExportHelper().canExport(o)) return null;
    return model.getExportHelper().export(o, true);
  });
  /**
   * Held once, so wrapper() hands out the same function instead of a new lambda on each call.
   */
  private final Function<DasObject, DeObject> WRAPPER = o -> wrap(o);

  public DeWrapper(@NotNull DeModel model) {
    super(model);
  }

  public DeWrapper(@NotNull String name, @NotNull DeModel model, @Nullable DeObject parent) {
    super(name, model);
    this.parent = parent;
  }

  @Override
  public @NotNull DeObject copyFrom(@NotNull DeObject obj, boolean full, @NotNull DeCopier copier) {
    super.copyFrom(obj, full, copier);
    // The parent also goes through the copier; obj must be a DeWrapper or this cast throws
    // ClassCastException.
    parent = copier.copy(((DeWrapper)obj).parent, full);
    return this;
  }

  @Override
  public @NotNull JBIterable<DeObject> getChildren() {
    // Without an edited object there are no children; otherwise every database child is wrapped
    // and the nulls from the cache are dropped.
    return editedObject == null ? JBIterable.empty() : editedObject.getDbChildren(DasObject.class, ObjectKind.NONE)
      .transform(this.<DeObject>wrapper())
      .filter(Conditions.notNull());
  }

  @Override
  public @Nullable DeObject getParent() {
    return parent;
  }

  protected <De extends DeObject> De wrap(DasObject das) {
    return (De)myCache.get(das);
  }

  protected <De extends DeObject> Function<DasObject, De> wrapper() {
    return (Function<DasObject, De>)WRAPPER;
  }

  protected @Nullable Das getWrappee() {
    // Recurses while editedObject is itself a wrapper, so a wrapper of a wrapper of a table
    // returns the table; a null editedObject gives null.
    return editedObject instanceof DeWrapper ? (Das)((DeWrapper<?>)editedObject).getWrappee() : (Das)editedObject;
  }
}
