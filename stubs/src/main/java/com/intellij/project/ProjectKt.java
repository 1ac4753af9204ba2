// Stand-in for the host platform: ProjectKt (com.intellij.project).
package com.intellij.project;

public class ProjectKt {
}
