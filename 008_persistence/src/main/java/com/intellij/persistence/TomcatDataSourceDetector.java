/*
 * Finds Resource tags in the project's XML files and reports each one as a data source built from
 * its name, driver class, URL, user and password attributes.
 */
package com.intellij.persistence;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;

public class TomcatDataSourceDetector extends DataSourceDetector {
  public void collectDataSources(@NotNull final Project project, @NotNull final Builder builder) {
    // The word search relies on indexes, so nothing is collected while they are being built.
    if (DumbService.isDumb(project)) return;
    PsiSearchHelper.SERVICE.getInstance(project).processElementsWithWord(
      (element, offsetInElement) -> {
        // The word search also hits text and other tags containing "Resource"; only tags whose
        // local name matches are used.
        if (element instanceof XmlTag && "Resource".equals(((XmlTag)element).getLocalName())) {
          XmlTag xmlTag = (XmlTag)element;
          builder.withName(xmlTag.getAttributeValue("name"))
                 .withDriverClass(xmlTag.getAttributeValue("driverClassName"))
                 .withUrl(xmlTag.getAttributeValue("url"))
                 .withUser(xmlTag.getAttributeValue("username"))
                 .withPassword(xmlTag.getAttributeValue("password"))
                 .commit("Tomcat.Resource", xmlTag);
          // Both branches return true, so the search continues through every match.
          return true;
        }
        return true;
      }, GlobalSearchScope.getScopeRestrictedByFileTypes(GlobalSearchScope.allScope(project), StdFileTypes.XML),
      "Resource", UsageSearchContext.IN_FOREIGN_LANGUAGES, true);
  }
}
