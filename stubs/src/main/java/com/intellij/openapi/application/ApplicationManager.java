// Stand-in for the host platform: holds the running application.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationImpl;

/**
 * Builds one on first use; the platform's gives null until set.
 */
public class ApplicationManager {
  private static Application ourApplication;

  public static synchronized Application getApplication() {
    if (ourApplication == null) ourApplication = new ApplicationImpl();
    return ourApplication;
  }

  public static synchronized void setApplication(Application application) {
    ourApplication = application;
  }
}
