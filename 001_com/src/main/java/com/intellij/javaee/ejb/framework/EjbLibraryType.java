/*
 * Defines the downloadable EJB library: its name, id, icon and the bundled resource listing its
 * available versions.
 */
package com.intellij.javaee.ejb.framework;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.util.JavaeeIcons;

import java.net.URL;

public class EjbLibraryType extends DownloadableLibraryType {

  public EjbLibraryType() {
    super("EJB", "EJB", "ejb", JavaeeIcons.EJB_MODULE_SMALL, new URL[]{EjbLibraryType.class.getResource("/resources/versions/ejb.xml")});
  }

  @Override
  public String[] getDetectionClassNames() {
    // A library counts as EJB when it contains the class javax.ejb.EJB.
    return new String[]{"javax.ejb.EJB"};
  }
}
