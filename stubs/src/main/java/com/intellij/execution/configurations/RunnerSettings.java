// Stand-in for the host platform: settings a runner passes along with a run (ExecutionEnvironment.getRunnerSettings()).
package com.intellij.execution.configurations;

public interface RunnerSettings {
}
