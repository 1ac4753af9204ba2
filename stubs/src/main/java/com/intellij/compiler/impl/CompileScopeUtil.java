// Stand-in for the host platform: CompileScopeUtil, the build targets an external build of a scope is limited to.
package com.intellij.compiler.impl;

import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.jps.api.CmdlineRemoteProto.Message.ControllerMessage.ParametersMessage.TargetTypeBuildScope;

import java.util.List;

public class CompileScopeUtil {
  public static final Key<List<TargetTypeBuildScope>> BASE_SCOPE_FOR_EXTERNAL_BUILD = Key.create("BASE_SCOPE_FOR_EXTERNAL_BUILD");

  public static void setBaseScopeForExternalBuild(CompileScope scope, List<TargetTypeBuildScope> scopes) {
    if (scope instanceof UserDataHolder) BASE_SCOPE_FOR_EXTERNAL_BUILD.set((UserDataHolder)scope, scopes);
  }
}
