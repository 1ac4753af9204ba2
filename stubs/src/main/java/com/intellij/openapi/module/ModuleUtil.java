// Stand-in for the host platform: module helpers.
package com.intellij.openapi.module;

public class ModuleUtil extends ModuleUtilCore {
}
