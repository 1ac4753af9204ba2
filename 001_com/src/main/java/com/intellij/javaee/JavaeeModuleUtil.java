/*
 * Works out a module's directory path: the first content root when the module has any, otherwise
 * the parent folder of the module file in system-independent form, and an empty string when the
 * path comes out null.
 */
package com.intellij.javaee;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class JavaeeModuleUtil {
  private JavaeeModuleUtil() {
  }
  
  public static String getModuleDirectoryPath(Module module) {
    final VirtualFile[] contentRoots = ModuleRootManager.getInstance(module).getContentRoots();
    String path;
    if (contentRoots.length == 0) {
      path = FileUtil.toSystemIndependentName(new File(module.getModuleFilePath()).getParent());
    }
    else {
      path = contentRoots[0].getPath();
    }
    return path != null ? path : "";
  }
  
}
