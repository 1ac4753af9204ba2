/*
 * Keeps a name in three parts: a prefix and a suffix read from the project's Java EE code style
 * settings by the subclass's getPrefix and getSuffix overloads, and the short name between them.
 * Each setter first reloads the prefix and suffix from settings, which replaces any parts stored
 * earlier. Uniqueness is checked against what the subclass's getExistingElements returns.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.Collection;

public abstract class PrefixSuffixSupport {

  private final JavaeeCodeStyleSettings mySettings;

  private String myPrefix;
  /**
   * Null until setRawName, setFullName or setUniqueName stores a name.
   */
  private String myShortName;
  private String mySuffix;

  protected abstract Collection getExistingElements();

  protected PrefixSuffixSupport(Project project) {
    mySettings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(JavaeeCodeStyleSettings.class);
  }

  public final String composeFullName(String shortName) {
    return getPrefix() + shortName + getSuffix();
  }

  public final void setUniqueName(String defaultRawName) {
    resetPrefixSuffix();
    Collection existingElements = getExistingElements();
    UniqueNameGenerator generator = new UniqueNameGenerator(existingElements, ElementPresentationManager.NAMER);
    // The generated name is split back into its parts by setFullName.
    setFullName(generator.generateUniqueName(defaultRawName, getPrefix(), getSuffix()));
  }

  public final boolean isUnique() {
    Collection existingElements = getExistingElements();
    UniqueNameGenerator generator = new UniqueNameGenerator(existingElements, ElementPresentationManager.NAMER);
    // Checks the parts as currently stored, without reloading them from settings.
    return generator.isUnique(myShortName, myPrefix, mySuffix);
  }

  public final void setRawName(String shortName) {
    resetPrefixSuffix();
    myShortName = shortName;
  }

  public final void resetPrefixSuffix() {
    resetPrefixSuffix(getPrefix(mySettings), getSuffix(mySettings));
  }

  private void resetPrefixSuffix(String prefix, String suffix) {
    myPrefix = prefix;
    mySuffix = suffix;
  }

  public final void setFullName(String fullName) {
    // Reloads from settings first so the checks compare against the configured parts; a part the
    // name lacks becomes empty. With prefix "Foo" and suffix "Bean", "FooOrderBean" gives the
    // short name "Order", and "OrderBean" gives prefix "" and short name "Order".
    resetPrefixSuffix();
    resetPrefixSuffix(fullName.startsWith(myPrefix) ? myPrefix : "", fullName.endsWith(mySuffix) ? mySuffix : "");
    myShortName = fullName.substring(getPrefix().length(), fullName.length() - getSuffix().length());
  }

  public final String getRawName() {
    return myShortName;
  }

  public final String getIdentifierCompatibleRawName() {
    return PrefixNameSuffixPanel.suggestIdentifierCompatibleName(getRawName());
  }

  public final String getFullName() {
    return getPrefix() + myShortName + getSuffix();
  }

  public final String getPrefix() {
    return myPrefix;
  }

  public final boolean hasPrefix() {
    return StringUtil.isNotEmpty(myPrefix);
  }

  public final boolean hasSuffix() {
    return StringUtil.isNotEmpty(mySuffix);
  }

  public final String getSuffix() {
    return mySuffix;
  }

  protected abstract String getPrefix(final JavaeeCodeStyleSettings settings);

  protected abstract String getSuffix(final JavaeeCodeStyleSettings settings);
}
