// Stand-in for the host platform: JavaParametersUtil, makes the JDK of a run from a JRE home path.
package com.intellij.execution.util;

import com.intellij.execution.CantRunException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;

import java.io.File;

public class JavaParametersUtil {
  /** The JRE at the path; fails when the path holds no bin/java. */
  public static Sdk createProjectJdk(Project project, final String jreHome) throws CantRunException {
    if (!new File(jreHome, "bin" + File.separator + "java").exists() && !new File(jreHome, "bin" + File.separator + "java.exe").exists()) {
      throw new CantRunException("Invalid JRE home: " + jreHome);
    }
    final JavaSdkType type = new JavaSdkType() {
      public String getName() {
        return "JavaSDK";
      }

      public String getVMExecutablePath(Sdk sdk) {
        return sdk.getHomePath() + File.separator + "bin" + File.separator + "java";
      }
    };
    return new Sdk() {
      public String getName() {
        return new File(jreHome).getName();
      }

      public String getHomePath() {
        return jreHome;
      }

      public SdkTypeId getSdkType() {
        return type;
      }
    };
  }
}
