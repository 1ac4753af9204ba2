/*
 * Base for settings pages that edit one data source owned by a manager. It reports unsaved changes
 * when the inherited check does or when the data source is not yet registered with the manager.
 * Through the controller it gets from its superclass, it generates names and reaches credentials.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDataSourceConfigurable<M extends DbPsiManagerSpi, T extends DatabaseSystem> extends AbstractDatabaseConfigurable<T> {
  protected final M myManager;
  protected final T myDataSource;

  public AbstractDataSourceConfigurable(@NotNull M manager, @NotNull T dataSource, @NotNull Project project) {
    super(project, dataSource);
    myManager = manager;
    myDataSource = dataSource;
  }

  @NotNull
  public T getDataSource() {
    //noinspection ConstantConditions
    return myDataSource;
  }

  @NotNull
  @Override
  public T getTempTarget() {
    //noinspection ConstantConditions
    return getTempDataSource();
  }

  public DatabaseCredentials getSecretService() {
    // Needs setController to have been called first, since the controller field is null until
    // then.
    return myController.getSecretService();
  }

  @NotNull
  public abstract T getTempDataSource();

  @NotNull
  protected String createUniqueName(String prefix) {
    //noinspection ConstantConditions
    return myController != null ? myController.generateObjectName(getDataSource(), prefix) : DbUtil.createNewDataSourceName(myProject, prefix);
  }

  @Override
  public boolean isModified() {
    if (super.isModified()) return true;
    // A data source not yet registered counts as modified even if untouched, so applying the
    // dialog still saves it.
    if (isNewDataSource()) return true;

    return false;
  }

  protected boolean isNewDataSource() {
    // Matches by identity against each registered wrapper's delegate; an empty manager list makes
    // every data source count as new.
    for (DbDataSource dataSource : myManager.getDataSources()) {
      if (dataSource.getDelegate() == myDataSource) return false;
    }
    
    return true;
  }

  // called when the dialog is shown first time after being opened
  public void beforeShowNotify() {}

  // called on user activity on the dialog
  public void onUserActivity() {}
}
