/*
 * Reads one property from a properties file stored inside a JAR. A missing entry throws
 * IOException, and a missing property returns null.
 */
package com.intellij.javaee.oss.util;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.jetbrains.annotations.NonNls;

public class VersionUtil {
  private VersionUtil() {
  }

  public static String readJarProperty(final File jarFile, @NonNls String propertiesFileName, @NonNls String propertyName) throws IOException {
    final JarFile jar = new JarFile(jarFile);
    try {
      final Properties properties = new Properties();
      final ZipEntry propertiesEntry = jar.getEntry(propertiesFileName);
      if (propertiesEntry == null) throw new IOException("JAR entry is not found: " + propertiesFileName);
      properties.load(jar.getInputStream(propertiesEntry));
      return properties.getProperty(propertyName);
    }
    finally {
      // Closing the JAR also closes the entry stream that was opened for loading the properties.
      jar.close();
    }
  }

}
