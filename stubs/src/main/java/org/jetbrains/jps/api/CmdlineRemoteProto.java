// Stand-in for the build process protocol: the build scope of one target type (a protocol message of the external build).
package org.jetbrains.jps.api;

import java.util.List;

public class CmdlineRemoteProto {
  public static class Message {
    public static class ControllerMessage {
      public static class ParametersMessage {
        public static class TargetTypeBuildScope {
          private final String myTypeId;
          private final List<String> myTargetIds;
          private final boolean myForceBuild;

          public TargetTypeBuildScope(String typeId, List<String> targetIds, boolean forceBuild) {
            myTypeId = typeId;
            // Keeps the given list uncopied, unlike immutable protobuf messages.
            myTargetIds = targetIds;
            myForceBuild = forceBuild;
          }

          public String getTypeId() {
            return myTypeId;
          }

          public List<String> getTargetIdList() {
            return myTargetIds;
          }

          public boolean getForceBuild() {
            return myForceBuild;
          }
        }
      }
    }
  }
}
