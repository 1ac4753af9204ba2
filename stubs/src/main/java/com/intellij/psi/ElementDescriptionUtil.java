// Stand-in for the host platform: ElementDescriptionUtil, the description of an element for a location from the
// registered description providers (elementDescriptionProvider), else from the location's default provider.
package com.intellij.psi;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

public final class ElementDescriptionUtil {
  private static final ExtensionPointName<ElementDescriptionProvider> EP_NAME = ExtensionPointName.create("com.intellij.elementDescriptionProvider");

  private ElementDescriptionUtil() {
  }

  @NotNull
  public static String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location) {
    for (ElementDescriptionProvider provider : EP_NAME.getExtensionList()) {
      String description = provider.getElementDescription(element, location);
      if (description != null) return description;
    }
    ElementDescriptionProvider defaultProvider = location.getDefaultProvider();
    String description = defaultProvider == null ? null : defaultProvider.getElementDescription(element, location);
    return description == null ? "" : description;
  }
}
