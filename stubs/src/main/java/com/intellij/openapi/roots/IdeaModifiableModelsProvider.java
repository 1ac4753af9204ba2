// Stand-in for the host platform: IdeaModifiableModelsProvider, the modifiable models of the project as the IDE holds them.
package com.intellij.openapi.roots;

public class IdeaModifiableModelsProvider implements ModifiableModelsProvider {
}
