// Stand-in for the host platform: StoragePathMacros (com.intellij.openapi.components).
package com.intellij.openapi.components;

public class StoragePathMacros {
}
