/*
 * Builds an editable copy of a source database model, turning each source object into its editable
 * counterpart through the exporter chosen for it by SchemaExporters. Every copy is cached per
 * source object, so each object is created at most once per helper. An object can first be
 * exported "light" (created and given its own data) and later be filled with its children when
 * asked for them. A helper made by chained() builds its model on top of another helper's model, so
 * the exportDeep methods first pass objects through the lower helpers and then copy the result
 * into this one.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableChild;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaExportHelper {
  /**
   * Stored in a table's flags after its referencing keys have been pulled, so pullDependencies
   * does that work once per table.
   */
  private static final Key<Boolean> FK_PULLED_MARK = Key.create("SchemaExportHelper.FK_PULLED_MARK");

  private final SchemaExporters myExporter;
  private final DeModel myModel;
  /**
   * Maps each source object to its copy in myModel; export reads it first, so repeated requests
   * return the same instance.
   */
  private final Map<DasObject, DeObject> myCache = ContainerUtil.newHashMap();
  /**
   * Routes copies made by editable objects back through export, so they reuse the cache and the
   * light/full state.
   */
  private final DeObject.DeCopier myCopier = new DeObject.DeCopier() {
    @Override
    public <De extends DeObject> De copy(@Nullable De object, boolean withChildren) {
      return export(object, withChildren);
    }
  };
  private final DatabaseEditorContext myContext;
  /**
   * Source objects whose create call is still running; export asserts that no object's creation is
   * entered a second time while it is in progress.
   */
  private final Set<DasObject> myLocked = ContainerUtil.newHashSet();

  @NotNull
  public DeObject.DeCopier getCopier() {
    return myCopier;
  }

  /**
   * Shares the exporters and context of the other helper but starts with an empty cache, and
   * builds its model on top of the other helper's model.
   */
  public SchemaExportHelper(@NotNull SchemaExportHelper other) {
    myContext = other.myContext;
    myExporter = other.myExporter;
    myModel = new DeModel(other.myModel, this);
  }

  public SchemaExportHelper(@NotNull SchemaExporters exporter, @NotNull DatabaseEditorContext context, @NotNull DasModel model) {
    myContext = context;
    myExporter = exporter;
    myModel = new DeModel(model, this);
  }

  @NotNull
  public DatabaseEditorContext getContext() {
    return myContext;
  }

  /**
   * The returned helper copies from this helper's model, adding one more level on top of it.
   */
  @NotNull
  public SchemaExportHelper chained() {
    return new SchemaExportHelper(this);
  }

  @NotNull
  public DeModel getModel() {
    return myModel;
  }

  public boolean contains(@NotNull DasObject obj) {
    return myCache.containsKey(obj);
  }

  public boolean canExport(@NotNull DasObject object) {
    return myExporter.get(object) != null;
  }

  @Contract("null,_ -> null; !null,_ -> !null")
  public <De extends DeObject> De export(@Nullable DasObject object, boolean withChildren) {
    if (object == null) return null;
    De res = (De)myCache.get(object);
    // A cached copy is returned as is unless children are wanted and the copy is still light; a
    // light copy asked for with children falls through to the exportChildren step below.
    if (res != null && (!withChildren || !res.lightExported)) return res;
    SchemaExporters.Exporter<De, DasObject> exporter = (SchemaExporters.Exporter<De, DasObject>)(SchemaExporters.Exporter)myExporter.get(object);
    assert exporter != null : "No exporter for " + object.getClass().getName();
    if (res == null) {
      // The lock covers only create; once create returns, the object is unlocked and later lookups
      // are served from the cache.
      boolean wasFree = myLocked.add(object);
      assert wasFree;
      assert !(object instanceof DeObject) || ((DeObject)object).model != myModel;
      res = exporter.create(this, object);
      myLocked.remove(object);
      // Cached before lightExport runs, so any export of the same object reached from lightExport
      // gets this instance instead of creating a second one.
      created(object, res);
      res.lightExported = true;
      exporter.lightExport(this, res, object);
      // A light parent records this object in its light-children list; a parent that is not light
      // gets no such entry here.
      if (res.getParent() != null && res.getParent().lightExported) {
        res.getParent().addLightChild(res);
      }
      // One with no parent is a root of this model, where the traversals of the edited model (e.g. the ALTER
      // script of a modify dialog) start
      else if (res.getParent() == null) {
        myModel.addRoot(res);
      }
    }
    // Clearing lightChildren and the light flag before exportChildren means an object is filled
    // with its children at most once.
    if (withChildren && res.lightExported) {
      res.lightChildren = null;
      res.lightExported = false;
      exporter.exportChildren(this, res, object);
    }
    return res;
  }

  protected void created(@NotNull DasObject object, @NotNull DeObject res) {
    myCache.put(object, res);
  }

  public <De extends DeObject> De exportDeep(@NotNull DasModel model, @NotNull DasObject object, boolean withChildren) {
    return (De)exportDeep(model, JBIterable.of(object), withChildren).first();
  }

  public <De extends DeObject> JBIterable<De> exportDeep(@NotNull DasModel model, @NotNull Iterable<? extends DasObject> objects, boolean withChildren) {
    // Objects from this helper's own model are already copies and are returned only cast.
    if (model == myModel) {
      return JBIterable.from(objects).transform(o -> (De)o);
    }
    else {
      DasModel subModel = myModel.getModel();
      JBIterable<? extends DasObject> unexported;
      // When the objects come from a model further down the chain, the lower helper exports them
      // first; e.g. with B chained on A, A copies the source object and B then copies A's copy.
      if (subModel != model) {
        assert subModel instanceof DeModel;
        unexported = ((DeModel)subModel).getExportHelper().exportDeep(model, objects, withChildren);
      }
      else {
        unexported = JBIterable.from(objects);
      }
      return unexported.transform(o -> export(o, withChildren));
    }
  }

  public <De extends DeObject> JBIterable<De> findExportDeep(@NotNull Condition<DasObject> condition, boolean withChildren) {
    DasModel model = myModel.getModel();
    JBIterable<? extends DasObject> unexported;
    if (model instanceof DeModel) {
      unexported = ((DeModel)model).getExportHelper().findExportDeep(condition, withChildren);
    }
    else {
      // At the bottom of the chain the source model is searched breadth-first, and each level
      // above exports the matches in turn.
      unexported = model.traverser().filter(condition).bfsTraversal();
    }
    return unexported.transform(o -> export(o, withChildren));
  }

  public void pullDependencies(@Nullable DasObject baseTarget) {
    DeObject obj = export(baseTarget, false);
    DeTable target = ObjectUtils.tryCast(obj, DeTable.class);
    if (target == null) {
      DeTableChild child = ObjectUtils.tryCast(obj, DeTableChild.class);
      // A table child such as a column leads to its owning table.
      target = child == null ? null : child.table;
    }
    if (target == null) {
      return;
    }
    if (FK_PULLED_MARK.get(target.flags) == Boolean.TRUE) {
      return;
    }
    // called for its side effect of exporting the keys that reference the table
    target.model.getExportedKeys(target).size();
    FK_PULLED_MARK.set(target.flags, Boolean.TRUE);
  }
}
