/*
 * Base settings page for a database object of type T, holding the real target, the project and an
 * editor controller. setController must be called before reset. reset casts that controller to
 * SettingsEditor and reloads fields from the target inside its bulk update. Releasing UI resources
 * disposes this object through Disposer.
 */
package com.intellij.database.dataSource;

import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDatabaseConfigurable<T> extends BaseConfigurable implements Disposable {

  protected final T myTarget;
  protected final Project myProject;
  protected DatabaseConfigEditor myController;

  protected AbstractDatabaseConfigurable(@NotNull Project project, @NotNull T target) {
    myProject = project;
    myTarget = target;
  }

  @NotNull
  public Project getProject() {
    //noinspection ConstantConditions
    return myProject;
  }

  @NotNull
  public T getTarget() {
    //noinspection ConstantConditions
    return myTarget;
  }

  @NotNull
  public abstract T getTempTarget();

  @Override
  public final void reset() {
    ((SettingsEditor) myController).bulkUpdate(() -> reset(getTarget()));
  }

  protected abstract void reset(@NotNull T target);
  
  public void setController(@NotNull DatabaseConfigEditor controller) {
    myController = controller;
  }

  public DatabaseConfigEditor getController() {
    return myController;
  }

  @Override
  public void disposeUIResources() {
    // Disposer disposes this object and any child disposables registered under it, then calls
    // dispose below.
    Disposer.dispose(this);
  }

  @Override
  public void dispose() {}
}
