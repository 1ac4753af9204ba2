/*
 * Checks a local data source's driver files by handing its driver to
 * DatabaseDriverValidator.findDriverFilesProblems, and reports nothing when the data source has no
 * driver.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalDataSourceValidator extends DatabaseConfigValidator<LocalDataSource> {
  @Override
  public Class<? extends LocalDataSource> getTargetClass() {
    return LocalDataSource.class;
  }

  @Override
  public void collectProblems(@NotNull LocalDataSource target, @NotNull Consumer<DataSourceProblem> problems, @Nullable DatabaseConfigEditor editor) {
    DatabaseDriver driver = target.getDatabaseDriver();
    if (driver == null) return;
    // With an editor, the driver is first passed through editor.getTempTargetOrTarget and the
    // result is checked. Without one, the stored driver is checked.
    DatabaseDriverValidator.findDriverFilesProblems(editor == null ? driver : editor.getTempTargetOrTarget(driver).get(), problems, editor);
  }
}
