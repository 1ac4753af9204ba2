// Stand-in for the host platform: ArtifactPropertiesProvider, registered as <packaging.artifactPropertiesProvider
// implementation=".."/>: gives the artifacts of the types it is available for their properties.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class ArtifactPropertiesProvider {
  public static final ExtensionPointName<ArtifactPropertiesProvider> EP_NAME = ExtensionPointName.create("com.intellij.packaging.artifactPropertiesProvider");
  private final String myId;

  protected ArtifactPropertiesProvider(@NonNls @NotNull String id) {
    myId = id;
  }

  public final String getId() {
    return myId;
  }

  public boolean isAvailableFor(@NotNull ArtifactType type) {
    return true;
  }

  @NotNull
  public abstract ArtifactProperties<?> createProperties(@NotNull ArtifactType artifactType);

  @NotNull
  public static List<ArtifactPropertiesProvider> getProviders() {
    List<ArtifactPropertiesProvider> result = new ArrayList<>();
    for (Object o : ExtensionInstances.get(EP_NAME.getName())) result.add((ArtifactPropertiesProvider)o);
    return result;
  }

  @Nullable
  public static ArtifactPropertiesProvider findById(@NonNls @NotNull String id) {
    for (ArtifactPropertiesProvider provider : getProviders()) {
      if (provider.getId().equals(id)) return provider;
    }
    return null;
  }
}
