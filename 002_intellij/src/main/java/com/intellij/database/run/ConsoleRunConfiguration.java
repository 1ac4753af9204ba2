package com.intellij.database.run;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.JavaCommandLineState;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.util.PathsList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The launch of a database console process: a Java process whose main class, class path and
 * parameters come from the {@link RunContext} the launch passes as runner settings, with the VM
 * options and environment taken over from a data source. A configuration is cloned for each
 * target, so one configuration may serve several data sources.
 */
public class ConsoleRunConfiguration implements RunProfile, Cloneable {
  /**
   * The name a configuration gets from newConfiguration until setName changes it.
   */
  public static final String DEFAULT_NAME = "Default";

  private final Project myProject;
  private String myName;
  private String myVmOptions;
  /**
   * A linked map keeps the variables in the order they were added; each clone and each data source
   * copy gets a map of its own.
   */
  private Map<String, String> myEnvs = ContainerUtil.newLinkedHashMap();

  protected ConsoleRunConfiguration(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
  }

  @NotNull
  public static ConsoleRunConfiguration newConfiguration(@NotNull Project project) {
    return new ConsoleRunConfiguration(project, DEFAULT_NAME);
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Override
  public String getName() {
    return myName;
  }

  public void setName(@NotNull String name) {
    myName = name;
  }

  @Override
  public Icon getIcon() {
    return AllIcons.RunConfigurations.Ql_console;
  }

  @Nullable
  public String getVmOptions() {
    return myVmOptions;
  }

  @NotNull
  public Map<String, String> getEnvs() {
    return myEnvs;
  }

  /** Takes over the VM options and environment variables of the data source (copies, later edits stay apart). */
  public void setOptionsFromDataSource(@NotNull LocalDataSource dataSource) {
    myVmOptions = dataSource.getVmOptions();
    myEnvs = ContainerUtil.newLinkedHashMap(dataSource.getVmEnv());
  }

  @Override
  public ConsoleRunConfiguration clone() {
    try {
      ConsoleRunConfiguration clone = (ConsoleRunConfiguration)super.clone();
      // super.clone() copies fields shallowly, so without a new map the clone and the original
      // would share one environment, and editing it for one target would change it for every other
      // target.
      clone.myEnvs = ContainerUtil.newLinkedHashMap(myEnvs);
      return clone;
    }
    catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so Object.clone cannot throw here.
      throw new AssertionError(e);
    }
  }

  /**
   * The process state for the launch; fails when the launch has no {@link RunContext} (nothing
   * would tell which program to start).
   */
  @Nullable
  @Override
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    RunnerSettings settings = environment.getRunnerSettings();
    // A null runner setting also fails this test, so a launch without a context always ends in the
    // exception.
    if (!(settings instanceof RunContext)) {
      throw new ExecutionException("No run context for " + getName());
    }
    RunContext context = (RunContext)settings;
    // The parameters are built only when the state makes the command line, from the context taken
    // at this point.
    return new JavaCommandLineState(environment) {
      @Override
      protected JavaParameters createJavaParameters() throws ExecutionException {
        return createParameters(context);
      }
    };
  }

  /** Main class and class path from the context, then the VM options and environment, then the context's own tuning. */
  @NotNull
  public JavaParameters createParameters(@NotNull RunContext context) throws ExecutionException {
    JavaParameters params = new JavaParameters();
    params.setMainClass(context.getMainClassName());
    context.collectClassPath(params.getClassPath());
    // A null value adds no VM options; the string is split into separate parameters.
    if (myVmOptions != null) params.getVMParametersList().addParametersString(myVmOptions);
    // A copy, so that changes made by tuneParams or by the launch never reach the configuration's
    // own map.
    params.setEnv(ContainerUtil.newLinkedHashMap(myEnvs));
    // Runs last, so the context can override or extend the main class, class path, VM options and
    // environment set above.
    context.tuneParams(params);
    return params;
  }

  @Override
  public String toString() {
    return myName;
  }

  /**
   * What one target (e.g. a data source) adds to the launch: the program and its class path, and
   * its own parameters.
   */
  public interface RunContext extends RunnerSettings {
    @Nullable
    Module getModule();

    @NotNull
    String getMainClassName();

    void collectClassPath(PathsList cp) throws ExecutionException;

    void tuneParams(@NotNull SimpleJavaParameters params) throws ExecutionException;
  }
}
