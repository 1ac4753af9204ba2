// Stand-in for the host platform: the registered framework types by id.
package com.intellij.framework.impl;

import com.intellij.framework.FrameworkType;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FrameworkTypeUtil {
  private FrameworkTypeUtil() {
  }

  @NotNull
  public static Map<String, FrameworkType> computeFrameworkTypeByIdMap() {
    Map<String, FrameworkType> result = new LinkedHashMap<>();
    for (Object o : ExtensionInstances.get(FrameworkTypeEx.FRAMEWORK_TYPE_EP)) {
      if (o instanceof FrameworkType) result.put(((FrameworkType)o).getId(), (FrameworkType)o);
    }
    return result;
  }
}
