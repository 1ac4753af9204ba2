// Stand-in for the host platform: WindowsRegistryUtil (com.intellij.openapi.util.io).
package com.intellij.openapi.util.io;

public class WindowsRegistryUtil {
}
