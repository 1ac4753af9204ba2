// Stand-in for the host platform: a JSP file (JSP support).
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;

public interface JspFile extends XmlFile {
}
