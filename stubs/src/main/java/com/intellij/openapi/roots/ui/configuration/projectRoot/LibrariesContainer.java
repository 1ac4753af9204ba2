// Stand-in for the host platform: LibrariesContainer, the libraries a wizard step may add to (here: those of one module).
package com.intellij.openapi.roots.ui.configuration.projectRoot;

/**
 * Has no members here; the platform's container lists its libraries and creates new ones.
 */
public interface LibrariesContainer {
}
