// Stand-in for the host platform: the editor of a library's properties in the library settings.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.options.UnnamedConfigurable;

public abstract class LibraryPropertiesEditor implements UnnamedConfigurable {
}
