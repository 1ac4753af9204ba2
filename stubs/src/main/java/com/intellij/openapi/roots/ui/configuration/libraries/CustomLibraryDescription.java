// Stand-in for the host platform: the library a framework needs, as the wizard offers to download or pick it.
package com.intellij.openapi.roots.ui.configuration.libraries;

/**
 * Has no members here; the platform's description names the suitable library kinds and creates the
 * library.
 */
public abstract class CustomLibraryDescription {
}
