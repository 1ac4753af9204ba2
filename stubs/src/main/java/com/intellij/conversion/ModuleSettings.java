// Stand-in for the host platform: ModuleSettings, a module file (its root element) being converted.
package com.intellij.conversion;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.JDomSerializationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface ModuleSettings {
  @NotNull
  String getModuleName();

  @NotNull
  Element getRootElement();

  /** The module file (null when the settings are not read from one). */
  @Nullable
  default File getModuleFile() {
    return null;
  }

  /** The path with $MODULE_DIR$ replaced by the directory of the module file. */
  @NotNull
  default String expandPath(@NotNull String path) {
    File file = getModuleFile();
    return file == null ? path : path.replace("$MODULE_DIR$", file.getAbsoluteFile().getParent().replace('\\', '/'));
  }

  @Nullable
  default Element getComponentElement(@NotNull String componentName) {
    return JDomSerializationUtil.findComponent(getRootElement(), componentName);
  }

  /** The content roots of the module's root manager. */
  @NotNull
  default Collection<File> getContentRoots() {
    List<File> result = new ArrayList<>();
    Element rootManager = getComponentElement("NewModuleRootManager");
    if (rootManager == null) return result;
    for (Object content : rootManager.getChildren("content")) {
      result.add(new File(com.intellij.openapi.vfs.VfsUtil.urlToPath(expandPath(((Element)content).getAttributeValue("url", "")))));
    }
    return result;
  }

  /** The source roots of the content roots, with or without the test ones. */
  @NotNull
  default Collection<File> getSourceRoots(boolean includeTests) {
    List<File> result = new ArrayList<>();
    Element rootManager = getComponentElement("NewModuleRootManager");
    if (rootManager == null) return result;
    for (Object content : rootManager.getChildren("content")) {
      for (Object folder : ((Element)content).getChildren("sourceFolder")) {
        Element source = (Element)folder;
        if (!includeTests && Boolean.parseBoolean(source.getAttributeValue("isTestSource"))) continue;
        result.add(new File(com.intellij.openapi.vfs.VfsUtil.urlToPath(expandPath(source.getAttributeValue("url", "")))));
      }
    }
    return result;
  }
}
