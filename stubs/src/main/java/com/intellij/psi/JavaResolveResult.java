// Stand-in for the host platform: what a Java reference resolves to.
package com.intellij.psi;

/**
 * Adds nothing here; the platform's adds isAccessible and more.
 */
public interface JavaResolveResult extends ResolveResult {
}
