/*
 * Turns a web.xml template file into parameterized template text. The work runs inside a read
 * action. It resolves the PSI file and treats it as a WebApp DOM file. It then rewrites two spots
 * in the file text: the root version attribute value, and the trailing schema file name inside
 * xsi:schemaLocation. Any file that is not XML, or has no WebApp root, yields null.
 */
package com.intellij.javaee.web;

import com.intellij.ide.util.projectWizard.ProjectTemplateFileProcessor;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public class WebTemplateFileProcessor extends ProjectTemplateFileProcessor{
  @Nullable
  protected String encodeFileText(String fileText, final VirtualFile templateFile, final Project project) throws IOException {
    // PSI and DOM lookups below need read access, so the whole computation, including the null
    // results, is returned through the read action.
    return ReadAction.compute(() -> {
      PsiFile file = PsiManager.getInstance(project).findFile(templateFile);
      if (file instanceof XmlFile) {
        // A null file element means the XML has no WebApp DOM root, so the method falls through to
        // null.
        final DomFileElement<WebApp> fileElement = DomManager.getDomManager(project).getFileElement((XmlFile)file, WebApp.class);
        if (fileElement != null) {
          String text = file.getText();
          // The version value range is relative to the attribute value, and replacing it puts the
          // WEB_XML_VERSION parameter reference in place of the literal version.
          final XmlAttributeValue value = fileElement.getRootElement().getVersion().getXmlAttributeValue();
          if (value != null) {
            text = value.getValueTextRange().replace(text, wrap(WebXmlVersionParameterFactory.WEB_XML_VERSION));
          }
          // The attribute is looked up by local name plus the XML Schema instance namespace, so a
          // schemaLocation in any other namespace is ignored.
          final XmlAttribute attribute = fileElement.getRootElement().getXmlTag().getAttribute("schemaLocation", "http://www.w3.org/2001/XMLSchema-instance");
          if (attribute != null) {
            final String str = attribute.getValue();
            if (str != null) {
              final String fileName = "2_4.xsd";
              final StringBuilder builder = new StringBuilder();
              // Exactly seven characters are cut from the end, the length of "2_4.xsd", whatever
              // they are; for example ".../web-app_2_4.xsd" becomes ".../web-app_" and then
              // ".../web-app_${WEB_XML_VERSION_FILE}.xsd". The value must be at least seven
              // characters long.
              builder.append(str.substring(0, str.length() - fileName.length()));
              final String fileNameVar = WebXmlVersionParameterFactory.WEB_XML_VERSION_FILE;
              builder.append("${").append(fileNameVar).append("}.xsd");
              // The value range is shifted by the value element's start offset to address the
              // schemaLocation text inside the whole file text.
              text = attribute.getValueTextRange().shiftRight(attribute.getValueElement().getTextRange().getStartOffset()).replace(text, builder.toString());
            }
          }
          return text;
        }
      }
      return null;
    });
  }
}
