// Stand-in for the host platform: JDomSerializationUtil, the <component name=".."> elements of a project file.
package org.jetbrains.jps.model.serialization;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JDomSerializationUtil {
  @NonNls public static final String COMPONENT_ELEMENT = "component";
  @NonNls public static final String NAME_ATTRIBUTE = "name";

  private JDomSerializationUtil() {
  }

  @Nullable
  public static Element findComponent(@Nullable Element root, @NonNls @NotNull String componentName) {
    if (root == null) return null;
    for (Object child : root.getChildren(COMPONENT_ELEMENT)) {
      if (componentName.equals(((Element)child).getAttributeValue(NAME_ATTRIBUTE))) return (Element)child;
    }
    return null;
  }

  @NotNull
  public static Element createComponentElement(@NonNls @NotNull String componentName) {
    return new Element(COMPONENT_ELEMENT).setAttribute(NAME_ATTRIBUTE, componentName);
  }

  /**
   * This stub only appends the component, while the platform's method first removes any component
   * of the same name and inserts the new one in name order.
   */
  public static void addComponent(@NotNull Element root, @NotNull Element component) {
    root.addContent(component);
  }
}
