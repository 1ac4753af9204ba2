// Stand-in for the host platform: DefaultProjectFactory (com.intellij.openapi.project).
package com.intellij.openapi.project;

public abstract class DefaultProjectFactory {
}
