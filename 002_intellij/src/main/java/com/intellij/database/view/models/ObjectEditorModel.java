/*
 * Base editor model that wraps one DeObject. It passes the object's owning model to the superclass
 * and exposes its name, comment and the database object it edits. Setters write into the wrapped
 * object and call modify() only when the value actually changes. getEditedObjects yields just this
 * one object.
 */
package com.intellij.database.view.models;

import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectEditorModel<Impl extends DeObject> extends EditorModelBase {
  @NotNull
  protected final Impl myObject;

  public ObjectEditorModel(@NotNull Impl object, @NotNull EditorModelsCache models) {
    super(object.model, models);
    myObject = object;
  }

  @NotNull
  public Impl getObject() {
    return myObject;
  }

  public void setName(@NotNull String name) {
    // The incoming name is non-null, so calling equals on it works even if the stored name is
    // null.
    if (name.equals(myObject.name)) return;
    myObject.name = name;
    modify();
  }

  public void setComment(@Nullable String comment) {
    // Comparing.equal treats two nulls as equal, so clearing an already empty comment returns
    // without calling modify().
    if (Comparing.equal(myObject.comment, comment)) return;
    myObject.comment = comment;
    modify();
  }

  @NotNull
  public String getName() {
    return myObject.name;
  }

  @Nullable
  public String getComment() {
    return myObject.comment;
  }

  @Nullable
  public DasObject getEditedObject() {
    return myObject.editedObject;
  }

  @Override
  @NotNull
  public JBIterable<Impl> getEditedObjects() {
    return JBIterable.of(myObject);
  }
}
