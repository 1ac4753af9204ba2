// Stand-in for the host platform: ProjectManagerListener (com.intellij.openapi.project).
package com.intellij.openapi.project;

public interface ProjectManagerListener extends java.util.EventListener {
}
