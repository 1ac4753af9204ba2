/*
 * Rewrites run configuration elements so they point at facets instead of Java EE modules. Each
 * "J2EE_MODULE" child is renamed to "JAVAEE_FACET" and gets a FACET_ID attribute computed by the
 * context from its MODULE_NAME option. That option is then removed.
 */
package com.intellij.javaee.converting;

import com.intellij.ide.impl.convert.JDomConvertingUtil;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class JavaeeRunConfigurationConvertingUtil {
  @NonNls private static final String J2EE_MODULE_ELEMENT = "J2EE_MODULE";
  @NonNls private static final String MODULE_NAME_ATTRIBUTE = "MODULE_NAME";

  private JavaeeRunConfigurationConvertingUtil() {
  }

  private static void convertDeploymentModelElement(Element element, JavaeeConvertingContext context) {
    element.setName("JAVAEE_FACET");
    String moduleName = JDomConvertingUtil.getOptionValue(element, MODULE_NAME_ATTRIBUTE);
    // Passing true means an unregistered module still gets an id, built as for a web facet.
    String facetId = context.getFacetId(moduleName, true);
    element.setAttribute("FACET_ID", facetId);
    // The option is removed only after its value has been read above.
    JDomConvertingUtil.removeChildren(element, JDomConvertingUtil.createOptionElementFilter(MODULE_NAME_ATTRIBUTE));
  }

  public static void convertRunConfiguration(Element runConfig, JavaeeConvertingContext context) {
    @SuppressWarnings({"unchecked"}) List<Element> list = runConfig.getChildren(J2EE_MODULE_ELEMENT);
    for (Element e : list) {
      convertDeploymentModelElement(e, context);
    }
  }

  public static boolean isConversionNeeded(Element runConfig) {
    return !runConfig.getChildren(J2EE_MODULE_ELEMENT).isEmpty();
  }
}
