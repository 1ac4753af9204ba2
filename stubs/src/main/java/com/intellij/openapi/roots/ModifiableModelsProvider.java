// Stand-in for the host platform: hands out the modifiable models of modules and libraries while the wizard commits.
package com.intellij.openapi.roots;

public interface ModifiableModelsProvider {
}
