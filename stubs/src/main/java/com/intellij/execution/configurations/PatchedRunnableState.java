// Stand-in for the host platform: PatchedRunnableState, a run state whose Java parameters the runner has patched.
package com.intellij.execution.configurations;

public interface PatchedRunnableState extends RunProfileState {
}
