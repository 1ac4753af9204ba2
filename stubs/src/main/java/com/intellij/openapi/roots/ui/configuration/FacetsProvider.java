// Stand-in for the host platform: FacetsProvider under the name the framework support providers use; the members are
// those of com.intellij.facet.ui.FacetsProvider, which extends it.
package com.intellij.openapi.roots.ui.configuration;

public interface FacetsProvider {
}
