/*
 * Serves as the base for editor models: it holds the schema model, the shared models cache and a
 * modified flag. Subclasses call modify after each edit. commit clears the flag and notifies
 * listeners once, and does nothing when nothing changed. Listeners are tied to a Disposable parent
 * and are removed when that parent is disposed.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.openapi.Disposable;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.JBIterable;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;

public class EditorModelBase {
  private final DeModel myModel;
  private final EventDispatcher<Listener> myDispatcher;
  private boolean myModified;
  public final EditorModelsCache modelsCache;

  public EditorModelBase(@NotNull DeModel model, @NotNull EditorModelsCache modelsCache) {
    myDispatcher = EventDispatcher.create(Listener.class);
    myModel = model;
    this.modelsCache = modelsCache;
  }

  public @NotNull DeModel getModel() {
    return myModel;
  }

  /**
   * Returns no objects by default; subclasses override this to expose what they edit.
   */
  public @NotNull JBIterable<? extends DeObject> getEditedObjects() {
    return JBIterable.empty();
  }

  public @NotNull SchemaExportHelper getExportHelper() {
    return myModel.getExportHelper();
  }

  public void addListener(@NotNull Listener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public boolean isModified() {
    return myModified;
  }

  public void commit() {
    if (isModified()) {
      // The flag is cleared before notifying, so a listener that calls commit again does nothing.
      myModified = false;
      myDispatcher.getMulticaster().changed();
    }
  }

  protected void modify() {
    myModified = true;
  }

  public interface Listener extends EventListener {
    void changed();
  }
}
