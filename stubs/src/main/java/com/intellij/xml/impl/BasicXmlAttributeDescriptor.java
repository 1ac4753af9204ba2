// Stand-in for the host platform: the common base of XML attribute descriptors.
package com.intellij.xml.impl;

import com.intellij.xml.XmlAttributeDescriptor;

public abstract class BasicXmlAttributeDescriptor implements XmlAttributeDescriptor {
}
