/*
 * Registers a downloadable Java EE library type whose version list is read from an XML resource
 * located through the JavaeeVersion class.
 */
package com.intellij.javaee.framework.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.icons.AllIcons;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.util.ArrayUtil;

import java.net.URL;

public class JavaeeLibraryType extends DownloadableLibraryType{
  public JavaeeLibraryType() {
    super("JavaEE", "javaee", "javaee", AllIcons.Modules.Library, new URL[]{JavaeeVersion.class.getResource("/resources/versions/javaee.xml")});
  }


  /**
   * Returns an empty array, so no class names are offered for detecting this library.
   */
  protected String[] getDetectionClassNames() {
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }
}
