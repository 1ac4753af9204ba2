// Stand-in for the host platform: PathManager, where the IDE keeps its configuration (-Didea.config.path, else
// ~/.backend-ide/config).
package com.intellij.openapi.application;

import java.io.File;
import java.net.URL;

public final class PathManager {
  private PathManager() { }

  public static String getConfigPath() {
    String path = System.getProperty("idea.config.path");
    return path != null ? path : System.getProperty("user.home") + File.separator + ".backend-ide" + File.separator + "config";
  }

  public static String getOptionsPath() {
    return getConfigPath() + File.separator + "options";
  }

  /** The class-path root (directory or jar) the resource is loaded from, or null. */
  public static String getResourceRoot(Class<?> context, String path) {
    URL url = context.getResource(path);
    if (url == null) return null;
    String s = url.toExternalForm();
    if (s.startsWith("jar:file:")) {
      int bang = s.indexOf("!/");
      return new File(java.net.URI.create(s.substring(4, bang))).getPath();
    }
    if (s.startsWith("file:")) {
      String file = new File(java.net.URI.create(s)).getPath();
      String rel = (path.startsWith("/") ? path.substring(1) : path).replace('/', File.separatorChar);
      return file.endsWith(rel) ? file.substring(0, file.length() - rel.length()) : file;
    }
    return null;
  }
}
