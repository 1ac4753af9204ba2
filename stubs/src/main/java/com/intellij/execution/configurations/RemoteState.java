// Stand-in for the host platform: RemoteState, a run state that attaches to a running VM.
package com.intellij.execution.configurations;

public interface RemoteState extends RunProfileState {
  RemoteConnection getRemoteConnection();
}
