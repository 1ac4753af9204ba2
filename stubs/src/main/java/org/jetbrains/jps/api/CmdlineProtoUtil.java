// Stand-in for the build process protocol: makes its messages.
package org.jetbrains.jps.api;

import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.List;

public class CmdlineProtoUtil {
  public static TargetTypeBuildScope createTargetsScope(String targetTypeId, List<String> targetIds, boolean forceBuild) {
    return new TargetTypeBuildScope(targetTypeId, targetIds, forceBuild);
  }
}
