// Stand-in for the host platform: an extension registered for a language (language="ID" implementationClass="...").
package com.intellij.lang;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import org.jetbrains.annotations.Nullable;

public class LanguageExtensionPoint<T> extends AbstractExtensionPointBean {
  public String language;
  public String implementationClass;
  private T myInstance;
  private boolean myFailed;

  /** The extension itself, created on first use; null (and reported) when it can't be created. */
  @Nullable
  public synchronized T getInstance() {
    if (myInstance == null && !myFailed) {
      try {
        myInstance = instantiate(implementationClass);
      }
      catch (ClassNotFoundException | RuntimeException | LinkageError e) {
        myFailed = true;
        PluginRegistry.getInstance().refused.add(implementationClass + " (" + language + "): " + e.getMessage());
      }
    }
    return myInstance;
  }

  public String getKey() {
    return language;
  }
}
