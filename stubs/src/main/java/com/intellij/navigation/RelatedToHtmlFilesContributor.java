// Stand-in for the host platform: extension point "com.intellij.relatedToHtmlFilesContributor": files related to an
// HTML file (its stylesheets, scripts), for "Go to Related".
package com.intellij.navigation;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public abstract class RelatedToHtmlFilesContributor {
  public static final ExtensionPointName<RelatedToHtmlFilesContributor> EP_NAME =
    ExtensionPointName.create("com.intellij.relatedToHtmlFilesContributor");

  public abstract void fillRelatedFiles(@NotNull XmlFile xmlFile, @NotNull Set<PsiFile> resultSet);

  @NotNull
  public String getGroupName() {
    return "HTML";
  }
}
