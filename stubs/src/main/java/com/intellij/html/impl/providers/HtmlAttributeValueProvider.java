// Stand-in for the host platform: extension point that supplies the effective value of an HTML attribute (e.g. a
// class list computed by a framework) in place of its literal text.
package com.intellij.html.impl.providers;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HtmlAttributeValueProvider {
  public static final ExtensionPointName<HtmlAttributeValueProvider> EP_NAME =
    ExtensionPointName.create("com.intellij.html.attributeValueProvider");

  @Nullable
  public String getCustomAttributeValues(@NotNull XmlTag tag, @NotNull String attributeName) {
    return null;
  }
}
