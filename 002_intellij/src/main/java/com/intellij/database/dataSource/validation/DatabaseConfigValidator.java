/*
 * Defines the extension point where validators for configuration objects register. Each validator
 * names a target class and reports problems through a consumer. getProblems runs every registered
 * validator that accepts the given object and gathers the results into one hash set, so problems
 * equal by owner, id and text are kept once.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.database.view.ui.DatabaseConfigEditor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseConfigValidator<T> {
  public static final ExtensionPointName<DatabaseConfigValidator> EP_NAME = ExtensionPointName.create("com.intellij.database.configValidator");

  public abstract Class<? extends T> getTargetClass();

  public abstract void collectProblems(@NotNull T target, @NotNull Consumer<DataSourceProblem> result, @Nullable DatabaseConfigEditor editor);

  public static Set<DataSourceProblem> getProblems(@NotNull Object target, @Nullable DatabaseConfigEditor editor) {
    Set<DataSourceProblem> result = ContainerUtil.newHashSet();
    Consumer<DataSourceProblem> consumer = result::add;
    for (DatabaseConfigValidator extension : Extensions.getExtensions(EP_NAME)) {
      // isInstance also accepts subclasses, so a validator declared for a supertype runs for its
      // subtypes too.
      if (extension.getTargetClass().isInstance(target)) {
        //noinspection unchecked
        extension.collectProblems(target, consumer, editor);
      }
    }
    return result;
  }
}
