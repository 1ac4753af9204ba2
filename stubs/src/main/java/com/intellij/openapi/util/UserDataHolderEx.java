// Stand-in for the host platform: UserDataHolderEx (com.intellij.openapi.util).
package com.intellij.openapi.util;

public interface UserDataHolderEx extends com.intellij.openapi.util.UserDataHolder {
}
