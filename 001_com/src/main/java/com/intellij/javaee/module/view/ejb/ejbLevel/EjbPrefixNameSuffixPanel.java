/*
 * Abstract panel for entering an EJB name as prefix, raw name and suffix. The prefix and suffix
 * come from code-style settings for the bean type, and the module's existing EJBs serve as the
 * existing elements.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbType;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.module.view.PrefixNameSuffixPanel;
import com.intellij.openapi.module.Module;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;

public abstract class EjbPrefixNameSuffixPanel extends PrefixNameSuffixPanel {
  @NonNls private static final String LABEL_EJB_NAME = "<ejb-&name>:";
  private final String myOldRawName;

  private final Module myModule;
  private final EjbType myType;

  protected EjbPrefixNameSuffixPanel(Module module, EjbType type, String ejbName) {
    super(LABEL_EJB_NAME, module.getProject());
    myModule = module;
    myType = type;
    setFullNameAndUpdate(ejbName);
    // Read after setFullNameAndUpdate, so getOldRawName reports the raw part of the initial name
    // as the panel first split it.
    myOldRawName = getRawName();
  }

  public String getOldRawName() {
    return myOldRawName;
  }

  protected String getPrefix(JavaeeCodeStyleSettings codeStyleSettings) {
    return myType.getNamePrefix(codeStyleSettings);
  }

  protected String getSuffix(JavaeeCodeStyleSettings codeStyleSettings) {
    return myType.getNameSuffix(codeStyleSettings);
  }

  protected Collection getExistingElements() {
    // Supplies every EJB in the module's project model as the existing elements for the base
    // panel.
    return EjbCommonModelUtil.getAllEjbs(myModule.getProject(), myModule, null);
  }
}
