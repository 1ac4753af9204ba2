// Stand-in for the host platform: FileIndexFacade (com.intellij.openapi.roots).
package com.intellij.openapi.roots;

public abstract class FileIndexFacade {
}
