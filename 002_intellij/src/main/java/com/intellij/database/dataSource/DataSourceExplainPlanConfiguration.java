/*
 * Holds the explain-plan provider class name and its string parameters for a data source, and
 * writes and reads them through XStream hierarchical streams. serialize writes a "provider" tag
 * and, when parameters exist, a "parameters" node of "parameter" children with name and value
 * attributes, but only while a provider class is set. deserialize walks that same structure and
 * replaces both fields at the end. The static helpers turn a stored class name into a provider
 * class name, falling back to the default for the data source.
 */
package com.intellij.database.dataSource;

import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceExplainPlanConfiguration {
  public static final String ELEMENT_NAME = "explain-plan-config";

  @Nullable
  private String myProviderClass;
  @NotNull
  private Map<String, String> myProviderConfig = ContainerUtil.<String, String>newHashMap();

 @Nullable
  public String getProviderClass() {
    return myProviderClass;
  }

  public void setProviderClass(@Nullable String providerClass) {
    myProviderClass = providerClass;
  }

 @NotNull
  public Map<String, String> getProviderConfig() {
    return myProviderConfig;
  }

  public void setProviderConfig(@NotNull Map<String, String> providerConfig) {
    myProviderConfig = providerConfig;
  }

  /**
   * The class names are compared null-safely, and the maps count as equal only when
   * ContainerUtil.diff reports no differences.
   */
  public boolean equalConfiguration(@NotNull DataSourceExplainPlanConfiguration cfg) {
    if (!Comparing.equal(myProviderClass, cfg.myProviderClass)) {
      return false;
    }
    if (!ContainerUtil.diff(myProviderConfig, cfg.myProviderConfig).isEmpty()) {
      return false;
    }
    return true;
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    // Parameters without a provider class are not written, so they are lost on a round trip.
    if (!isEmpty()) {
      LocalDataSource.writeTag(serializer, "provider", myProviderClass);
      // When the map is empty, no "parameters" node is written, and deserialize then builds an
      // empty map.
      if (!myProviderConfig.isEmpty()) {
        serializer.startNode("parameters");
        for (Map.Entry<String, String> entry : myProviderConfig.entrySet()) {
          serializer.startNode("parameter");
          serializer.addAttribute("name", entry.getKey());
          serializer.addAttribute("value", entry.getValue());
          serializer.endNode();
        }
        serializer.endNode();
      }
    }
  }

  public void deserialize(@NotNull HierarchicalStreamReader reader) {
    String providerClass = null;
    Map<String, String> config = ContainerUtil.newHashMap();
    // The reader must be positioned on the element that owns "provider" and "parameters"; each
    // moveDown is paired with a moveUp, so unknown children are skipped and the reader ends at the
    // same level.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      if ("provider".equals(name)) {
        providerClass = reader.getValue();
      }
      else if ("parameters".equals(name)) {
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          if ("parameter".equals(reader.getNodeName())) {
            String param = reader.getAttribute("name");
            // A parameter without a name attribute is skipped, a missing value is stored as null,
            // and with a repeated name the later one wins.
            if (param != null) {
              config.put(param, reader.getAttribute("value"));
            }
          }
          reader.moveUp();
        }
      }
      reader.moveUp();
    }

    // Both fields are replaced only after the whole element is read; without a "provider" child
    // the class becomes null.
    setProviderClass(providerClass);
    setProviderConfig(config);
  }

  public boolean isEmpty() {
    return StringUtil.isEmpty(myProviderClass);
  }

  @NotNull
  public static String resetToDefaultIfInvalid(@Nullable String providerClass, @Nullable LocalDataSource dataSource) {
    String className = ExplainPlanProvider.getProviderByClassName(providerClass).getClass().getCanonicalName();
    if (className.equals(providerClass)) {
      return providerClass;
    }

    return getDefaultProviderClass(dataSource);
  }

  @NotNull
  public static String getDefaultProviderClass(@Nullable LocalDataSource dataSource) {
    return ExplainPlanProvider.getDefaultProvider(dataSource).getClass().getCanonicalName();
  }
}
