/*
 * Chooses the boolean spellings accepted in EJB descriptors. Lowercase true and false are used
 * when an enclosing ejb-jar has version 2.1 or later. Capitalised True and False are used
 * otherwise, including when no ejb-jar encloses the element.
 */
package com.intellij.javaee.model;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.openapi.util.Pair;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;

public class CapitalizedBooleanConverterImpl extends CapitalizedBooleanConverter {
  protected Pair<String, String> getRequiredValues(final ConvertContext context) {
    final EjbJar ejbJar = context.getInvocationElement().getParentOfType(EjbJar.class, true);
    if (ejbJar != null) {
      final EjbDescriptorVersion version = EjbUtil.getEjbJarVersion(DomUtil.getFile(ejbJar));
      // A 2.0 descriptor compares below 2.1 and falls through to True and False.
      if (version.compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) >= 0) {
        return Pair.create("true", "false");
      }
    }
    return Pair.create("True", "False");
  }
}
