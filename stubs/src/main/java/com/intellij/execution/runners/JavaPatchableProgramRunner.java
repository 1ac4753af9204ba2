// Stand-in for the host platform: JavaPatchableProgramRunner, a runner that adds its own options (e.g. debugger agent) to
// Java parameters.
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;

public abstract class JavaPatchableProgramRunner implements ProgramRunner {
  public abstract void patch(JavaParameters javaParameters, RunnerSettings settings, RunProfile runProfile, boolean beforeExecution)
    throws ExecutionException;
}
