// Stand-in for the host platform: ModuleSourceOrderEntry, the entry standing for a module's own sources.
package com.intellij.openapi.roots;

public interface ModuleSourceOrderEntry extends OrderEntry {
}
