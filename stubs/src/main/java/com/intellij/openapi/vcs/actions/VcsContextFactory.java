// Stand-in for the host platform: VcsContextFactory (com.intellij.openapi.vcs.actions).
package com.intellij.openapi.vcs.actions;

public class VcsContextFactory {
}
