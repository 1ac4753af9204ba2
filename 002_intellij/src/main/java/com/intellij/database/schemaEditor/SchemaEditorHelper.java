/*
 * Records create, drop and alter operations on schema-editor objects in a DDL graph and turns that
 * graph into DDL text. The constructor takes the dialect's SchemaEditor from the context and
 * builds one DdlGenerator, which is kept for the helper's lifetime. Every operation method adds to
 * the same lazily created DdlGraphBuilder and returns the helper, so calls can be chained. fix
 * repairs that accumulated graph, and generate writes it through a DdlBuilder. Operations
 * therefore have to be added before fix or generate see them. clear discards the graph and keeps
 * the generator, so the next call starts from an empty graph.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.fix.DdlGraphFixing;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaEditorHelper {
  /**
   * The cast is unconditional, so any node that is not a DeObject throws ClassCastException; it
   * fits only traversals over DeObject nodes.
   */
  public static final Condition<DasObject> LIGHT_EXPORTED = object -> ((DeObject)object).lightExported;
  private final SchemaEditor mySchemaEditor;
  private final DdlGenerator myDdlGenerator;
  /**
   * Null until getDdlGraphBuilder first needs it, and set back to null by clear.
   */
  private DdlGraphBuilder myDdlGraphBuilder = null;

  public SchemaEditorHelper(@NotNull DatabaseEditorContext context) {
    this.mySchemaEditor = context.getDialect().getSchemaEditor();
    this.myDdlGenerator = this.mySchemaEditor.createGenerator(context);
  }

  @NotNull
  public static JBIterable<ObjectAction> basicTraversal(@NotNull DeModel model) {
    // The walk is breadth-first from the model root, so objects come level by level. Non-DeObject
    // nodes are filtered out. Only CREATE and ALTER are produced here, so drops reach alter(model,
    // actions) only through a caller-supplied list.
    JBIterable<ObjectAction> actions;
    // objects without an original are created, the rest are altered
    actions = model.traverser().expandAndSkip(LIGHT_EXPORTED)
      .bfsTraversal()
      .filter(DeObject.class)
      .transform(object -> new ObjectAction(object.editedObject == null ? ObjectAction.Action.CREATE : ObjectAction.Action.ALTER, object));

    return actions;
  }

  @NotNull
  public SchemaEditor getSchemaEditor() {
    return this.mySchemaEditor;
  }

  @NotNull
  public SchemaExportHelper createExportHelper(@NotNull DasModel model) {
    // Uses the generator's context, which is the one given to this helper's constructor.
    return this.mySchemaEditor.createExportHelper(this.myDdlGenerator.getContext(), model);
  }

  @NotNull
  public DdlGenerator getDdlGenerator() {
    return this.myDdlGenerator;
  }

  @NotNull
  public DdlGraphBuilder getDdlGraphBuilder() {
    // The builder is created from the dialect of the generator's context on first use and reused
    // by every later call until clear.
    if (this.myDdlGraphBuilder == null) {
      this.myDdlGraphBuilder = new DdlGraphBuilder(this.myDdlGenerator.getContext().getDialect());
    }

    return this.myDdlGraphBuilder;
  }

  @NotNull
  public List<DdlGraph> getGraphComponents() {
    // Components come from whatever operations have been added to the current builder so far.
    return this.getDdlGraphBuilder().buildComponents();
  }

  @NotNull
  public SchemaEditorHelper create(@NotNull DeObject object, @Nullable UserDataHolder data) {
    this.getDdlGenerator().addOperation(this.getDdlGraphBuilder(), DdlOperation.CREATE, object, data);
    return this;
  }

  @NotNull
  public SchemaEditorHelper alter(@NotNull DeModel model) {
    return this.alter(model, basicTraversal(model));
  }

  @NotNull
  public SchemaEditorHelper alter(@NotNull DeModel model, @NotNull JBIterable<ObjectAction> actions) {
    // pull dependencies of all affected objects before adding operations
    for (ObjectAction action : actions.toList()) {
      // A DROP pulls dependencies of the dropped object itself, while an ALTER pulls those of its
      // original (editedObject). A CREATE pulls nothing, since the object has no original.
      if (action.action == ObjectAction.Action.DROP) {
        model.getExportHelper().pullDependencies(action.object);
      } else if (action.action == ObjectAction.Action.ALTER) {
        model.getExportHelper().pullDependencies(action.object.editedObject);
      }
    }

    // The actions are iterated a second time; for a lazy iterable such as basicTraversal's, this
    // walks the model again.
    for (ObjectAction action : actions) {
      if (action.action == ObjectAction.Action.DROP) {
        this.drop(action.object, null);
      } else if (action.action == ObjectAction.Action.CREATE) {
        this.create(action.object, null);
      } else if (action.action == ObjectAction.Action.ALTER) {
        // tryCast yields null when the original is missing or not a DeObject, and assertNotNull
        // then fails, so every ALTER needs a DeObject original.
        DeObject originalGroup = ObjectUtils.tryCast(action.object.editedObject, DeObject.class);
        this.alter(ObjectUtils.assertNotNull(originalGroup), action.object, null);
      }
    }
    return this;
  }

  @NotNull
  public SchemaEditorHelper drop(@NotNull DeObject object, @Nullable UserDataHolder data) {
    this.getDdlGenerator().addOperation(this.getDdlGraphBuilder(), DdlOperation.DROP, object, data);
    return this;
  }

  @NotNull
  public SchemaEditorHelper alter(@NotNull DeObject object, @NotNull DeObject modified, @Nullable UserDataHolder data) {
    // Without a caller-supplied holder, a fresh one from the graph builder carries the ALTER_TO
    // entry.
    if (data == null) {
      data = this.getDdlGraphBuilder().newData((UserDataHolder)null);
    }

    // The operation targets the original object; the modified version travels only through
    // ALTER_TO in the data holder.
    DasDdlOperations.set(data, DdlGraph.ALTER_TO, modified);
    this.getDdlGenerator().addOperation(this.getDdlGraphBuilder(), DdlOperation.ALTER, object, data);
    return this;
  }

  @NotNull
  public SchemaEditorHelper fix() {
    // Fixing works on the operations accumulated so far, so operations added afterwards are not
    // covered by it.
    DdlGraphFixing.fix(this.getDdlGenerator(), this.getDdlGraphBuilder());
    return this;
  }

  @NotNull
  public SchemaEditorHelper clear() {
    // Only the graph is dropped; the next builder access creates a new, empty builder, while the
    // generator and schema editor stay.
    this.myDdlGraphBuilder = null;
    return this;
  }

  @NotNull
  public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeModel editedModel, @NotNull Function<Runnable, ActionCallback> asyncProcessor) {
    // The generation state is rebuilt from editedModel on every call, and tasks are scheduled
    // through asyncProcessor.
    return this.getDdlGenerator().generate(builder, this.getDdlGraphBuilder(),
                                           new DdlBuildingContext(this.getDdlGenerator().buildState(editedModel),
                                                                  asyncProcessor, this.getDdlGenerator().getContext()));
  }

  @NotNull
  public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeModel editedModel) {
    // runs every task synchronously
    return this.generate(builder, editedModel, (runnable) -> {
      // Each task runs on the calling thread before DONE is returned, so the callback is already
      // complete when generation continues.
      runnable.run();
      return ActionCallback.DONE;
    });
  }

  /**
   * Pairs an action kind with its target; for ALTER, the object is the modified one and its
   * editedObject is the original.
   */
  public static class ObjectAction {
    public final Action action;
    public final DeObject object;

    public ObjectAction(Action action, DeObject object) {
      this.action = action;
      this.object = object;
    }

    public static enum Action {
      CREATE,
      ALTER,
      DROP;
    }
  }

}
