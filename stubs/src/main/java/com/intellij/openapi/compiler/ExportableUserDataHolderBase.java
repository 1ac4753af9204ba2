// Stand-in for the host platform: ExportableUserDataHolderBase, user data a compile scope carries to the build.
package com.intellij.openapi.compiler;

import com.intellij.openapi.util.UserDataHolderBase;

public class ExportableUserDataHolderBase extends UserDataHolderBase {
}
