// Stand-in for the host platform: WindowsRegistryUtil, reads the Windows registry through "reg query" (empty elsewhere).
package com.intellij.openapi.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class WindowsRegistryUtil {
  private WindowsRegistryUtil() { }

  private static String query(String... command) {
    if (!System.getProperty("os.name", "").toLowerCase().startsWith("windows")) return null;
    try {
      Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
      try (InputStream in = p.getInputStream()) {
        String out = new String(in.readAllBytes(), Charset.defaultCharset());
        return p.waitFor() == 0 ? out : null;
      }
    }
    catch (IOException e) {
      return null;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return null;
    }
  }

  /** The value of a key's entry, or null. */
  public static String readRegistryValue(String location, String key) {
    String out = query("reg", "query", location, "/v", key);
    if (out == null) return null;
    for (String line : out.split("\r?\n")) {
      String[] parts = line.trim().split("\\s{2,}|\t", 3);
      if (parts.length == 3 && parts[0].equalsIgnoreCase(key)) return parts[2].trim();
    }
    return null;
  }

  /** The names of the sub-keys of a key. */
  public static List<String> readRegistryBranch(String location) {
    List<String> result = new ArrayList<>();
    String out = query("reg", "query", location);
    if (out == null) return result;
    String prefix = location.toLowerCase() + "\\";
    for (String line : out.split("\r?\n")) {
      String t = line.trim();
      if (t.toLowerCase().startsWith(prefix)) result.add(t.substring(prefix.length()));
    }
    return result;
  }
}
