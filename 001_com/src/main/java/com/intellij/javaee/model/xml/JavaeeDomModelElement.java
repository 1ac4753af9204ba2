package com.intellij.javaee.model.xml;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.javaee.model.common.JavaeeModelElement;

/**
 * An element of a Java EE deployment descriptor (ejb-jar.xml, web.xml, application.xml...).
 */
public interface JavaeeDomModelElement extends JavaeeModelElement, CommonDomModelElement {
}
