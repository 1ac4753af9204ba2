package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Saving a web project as a template (the registered template file processors) turns web.xml's version and
 * schema file into the WEB_XML_VERSION parameters; a file that is not a web.xml stays as it is.
 */
public class WebTemplateTest {
  @Test
  public void webXmlVersionBecomesATemplateParameter() throws Exception {
    String webXml = "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_2_5.xsd\" version=\"2.5\"/>";
    JavaeeTestProject p = new JavaeeTestProject().write("web/WEB-INF/web.xml", webXml).write("web/other.xml", "<a version=\"1\"/>");
    // Both version spots are replaced. version="2.5" becomes ${WEB_XML_VERSION}, and
    // web-app_2_5.xsd becomes web-app_${WEB_XML_VERSION_FILE}.xsd, since the file name spells the
    // version with underscores.
    assertEquals("<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                 "xsi:schemaLocation=\"http://java.sun.com/xml/ns/javaee http://java.sun.com/xml/ns/javaee/web-app_${WEB_XML_VERSION_FILE}.xsd\" " +
                 "version=\"${WEB_XML_VERSION}\"/>",
                 ProjectTemplateFileProcessor.encodeFile(webXml, p.file("web/WEB-INF/web.xml").getVirtualFile(), p.getProject()));
    // other.xml also has a version attribute; it is left alone because the file is not a web.xml.
    assertEquals("<a version=\"1\"/>", ProjectTemplateFileProcessor.encodeFile("<a version=\"1\"/>", p.file("web/other.xml").getVirtualFile(), p.getProject()));
  }
}
