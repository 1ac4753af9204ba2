// Stand-in for the host platform: a kind of source root.
package org.jetbrains.jps.model.module;

public interface JpsModuleSourceRootType<P> {
}
