/*
 * Keeps the current problems for each registered key and mirrors them into a shared holder. Adding
 * a key queries its provider at once and passes the problems to the holder. update re-queries the
 * provider: problems no longer reported are removed from the holder and the current ones are
 * added. remove takes all of a key's problems out of the holder before forgetting the key. An
 * empty provider result is stored as null.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.util.containers.ContainerUtil;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceProblemsCollector<Key> {
  private final DataSourceProblemsHolder myDataSourceProblemsHolder;
  private final Map<Key, Errors> myErrors;

  public DataSourceProblemsCollector(@NotNull DataSourceProblemsHolder dataSourceProblemsHolder) {
    myErrors = ContainerUtil.newHashMap();
    myDataSourceProblemsHolder = dataSourceProblemsHolder;
  }

  public void add(@NotNull Key object, @NotNull DataSourceProblemsProvider provider) {
    // Building Errors runs the provider immediately and pushes its problems to the holder.
    myErrors.put(object, new Errors(provider, myDataSourceProblemsHolder));
  }

  public boolean contains(@NotNull Key object) {
    return myErrors.containsKey(object);
  }

  public void update(@NotNull Key object) {
    Errors errors = myErrors.get(object);
    if (errors != null) errors.update();
  }

  public void remove(@NotNull Key object) {
    Errors errors = myErrors.get(object);
    // Clearing first withdraws this key's problems from the holder; only dropping the map entry
    // would leave them there.
    if (errors != null) errors.setErrors(null);
    myErrors.remove(object);
  }

  @Nullable
  public Set<DataSourceProblem> getProblems(Key object) {
    Errors errors = myErrors.get(object);
    // Null both for an unknown key and for a key whose provider reported no problems.
    return errors == null ? null : errors.myErrors;
  }

  private static class Errors {
    private final DataSourceProblemsProvider myProvider;
    private final DataSourceProblemsHolder myDataSourceProblemsHolder;
    private Set<DataSourceProblem> myErrors;

    public Errors(@NotNull DataSourceProblemsProvider provider,
                  @NotNull DataSourceProblemsHolder dataSourceProblemsHolder) {
      myProvider = provider;
      myDataSourceProblemsHolder = dataSourceProblemsHolder;
      update();
    }

    public void update() {
      setErrors(getErrors());
    }

    @Nullable
    private Set<DataSourceProblem> getErrors() {
      Set<DataSourceProblem> errors = myProvider.getErrors();
      // An empty set becomes null, so "no problems" has a single representation.
      return errors.isEmpty() ? null : errors;
    }

    /**
     * Old problems are checked against the new set using DataSourceProblem equality (owner, id,
     * text). Only those missing from it are removed, and then every new problem is added,
     * including ones the holder already had.
     */
    public void setErrors(@Nullable Set<DataSourceProblem> errors) {
      if (myErrors != null) {
        for (DataSourceProblem error : myErrors) {
          if (errors == null || !errors.contains(error)) {
            myDataSourceProblemsHolder.removeError(error);
          }
        }
      }
      myErrors = errors;
      if (errors != null) {
        for (DataSourceProblem error : errors) {
          myDataSourceProblemsHolder.addError(error);
        }
      }
    }
  }
}
