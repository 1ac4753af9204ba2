package com.intellij.database.dataSource.url.template;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The parameters a URL template declares: their names in template order, and per name the type,
 * the default value, the type configuration and whether a value fits the parameter's pattern.
 */
public interface StatelessParametersHolder {
  @NotNull
  List<String> getParameters();

  /** The type of the named parameter, null when the template has no such parameter. */
  @Nullable
  String getParameterType(@NotNull String name);

  /**
   * Null when the parameter has no default value or is unknown.
   */
  @Nullable
  String getParameterDefValue(@NotNull String name);

  @Nullable
  String getParameterConfig(@NotNull String name);

  /** Whether the whole value matches the parameter's pattern; false for an unknown parameter. */
  boolean isParameterValueValid(@NotNull String paramName, @NotNull String value);

  /**
   * Answers every question from another holder; with no holder (null) there are no parameters.
   */
  abstract class StatelessParametersHolderDelegate implements StatelessParametersHolder {
    /**
     * May return null; every method below then answers as for a template without parameters.
     */
    @Nullable
    protected abstract StatelessParametersHolder getParametersHolderDelegate();

    @NotNull
    @Override
    public List<String> getParameters() {
      StatelessParametersHolder delegate = getParametersHolderDelegate();
      // Returns an empty list rather than null, so callers can iterate without a check.
      return delegate == null ? Collections.emptyList() : delegate.getParameters();
    }

    @Nullable
    @Override
    public String getParameterType(@NotNull String name) {
      StatelessParametersHolder delegate = getParametersHolderDelegate();
      return delegate == null ? null : delegate.getParameterType(name);
    }

    @Nullable
    @Override
    public String getParameterDefValue(@NotNull String name) {
      StatelessParametersHolder delegate = getParametersHolderDelegate();
      return delegate == null ? null : delegate.getParameterDefValue(name);
    }

    @Nullable
    @Override
    public String getParameterConfig(@NotNull String name) {
      StatelessParametersHolder delegate = getParametersHolderDelegate();
      return delegate == null ? null : delegate.getParameterConfig(name);
    }

    @Override
    public boolean isParameterValueValid(@NotNull String paramName, @NotNull String value) {
      StatelessParametersHolder delegate = getParametersHolderDelegate();
      // With no delegate there is no parameter, so no value is valid.
      return delegate != null && delegate.isParameterValueValid(paramName, value);
    }
  }
}
