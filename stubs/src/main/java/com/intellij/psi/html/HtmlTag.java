// Stand-in for the host platform: a tag of an HTML document (names compare case-insensitively).
package com.intellij.psi.html;

import com.intellij.psi.xml.XmlTag;

public interface HtmlTag extends XmlTag {
}
