// Stand-in for the host platform: the prepared state of one run of a RunProfile.
package com.intellij.execution.configurations;

public interface RunProfileState {
}
