// Stand-in for the host platform: a .properties file with its entries (properties plug-in). The stand-in reads the entries
// with java.util.Properties rules (escapes, continuation lines, '=' ':' or blank as separator), keeping file order.
package com.intellij.lang.properties.psi;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Reads its entries once, when built, so later edits to the file don't show, unlike the plug-in's
 * PSI-backed file.
 */
public class PropertiesFile {
  private final PsiFile myFile;
  private final List<IProperty> myProperties = new ArrayList<>();

  public PropertiesFile(@NotNull PsiFile file) {
    myFile = file;
    List<String> order = new ArrayList<>();
    Properties properties = new Properties() {
      @Override
      public synchronized Object put(Object key, Object value) {
        // A repeated key keeps only its last value and position, while the plug-in lists every
        // entry.
        order.remove(key);
        order.add((String)key);
        return super.put(key, value);
      }
    };
    try {
      properties.load(new StringReader(file.getText()));
    }
    catch (IOException | IllegalArgumentException e) {
      // a malformed \\u escape: the entries read so far are kept
    }
    for (String key : order) {
      String value = properties.getProperty(key);
      myProperties.add(new IProperty() {
        @Override
        public String getKey() {
          return key;
        }

        @Override
        public String getValue() {
          return value;
        }

        @Override
        public PropertiesFile getPropertiesFile() {
          return PropertiesFile.this;
        }

        @Override
        public String toString() {
          return key + "=" + value;
        }
      });
    }
  }

  @NotNull
  public List<IProperty> getProperties() {
    return Collections.unmodifiableList(myProperties);
  }

  @Nullable
  public IProperty findPropertyByKey(@NotNull String key) {
    for (IProperty property : myProperties) {
      if (key.equals(property.getKey())) return property;
    }
    return null;
  }

  @NotNull
  public PsiFile getContainingFile() {
    return myFile;
  }

  public VirtualFile getVirtualFile() {
    return myFile.getVirtualFile();
  }

  @NotNull
  public String getName() {
    return myFile.getName();
  }

  @Override
  public String toString() {
    return "PropertiesFile:" + getName();
  }
}
