// Stand-in for the host platform (IntelliLang plugin): a configured language injection: the injected language, its
// prefix and suffix, kept as an XML element.
package org.intellij.plugins.intelliLang.inject.config;

import com.intellij.openapi.util.Comparing;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public class BaseInjection implements Cloneable {
  private final String mySupportId;
  private String myDisplayName = "";
  private String myInjectedLanguageId = "";
  private String myPrefix = "";
  private String mySuffix = "";

  public BaseInjection(@NotNull String id) {
    mySupportId = id;
  }

  public BaseInjection(@NotNull String supportId, @NotNull String injectedLanguageId, @NotNull String prefix, @NotNull String suffix) {
    mySupportId = supportId;
    myInjectedLanguageId = injectedLanguageId;
    myPrefix = prefix;
    mySuffix = suffix;
  }

  @NotNull
  public String getSupportId() {
    return mySupportId;
  }

  @NotNull
  public String getInjectedLanguageId() {
    return myInjectedLanguageId;
  }

  public void setInjectedLanguageId(@NotNull String injectedLanguageId) {
    myInjectedLanguageId = injectedLanguageId;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  @NotNull
  public String getPrefix() {
    return myPrefix;
  }

  public void setPrefix(@NotNull String prefix) {
    myPrefix = prefix;
  }

  @NotNull
  public String getSuffix() {
    return mySuffix;
  }

  public void setSuffix(@NotNull String suffix) {
    mySuffix = suffix;
  }

  /** Makes the injection places from the settings; the places are not kept separately here. */
  public void generatePlaces() {
  }

  /**
   * This stub copies only the display name, language id, prefix and suffix, while the plugin's
   * BaseInjection also copies its value pattern, single-file flag and injection places.
   */
  public BaseInjection copyFrom(@NotNull BaseInjection other) {
    myDisplayName = other.myDisplayName;
    myInjectedLanguageId = other.myInjectedLanguageId;
    myPrefix = other.myPrefix;
    mySuffix = other.mySuffix;
    return this;
  }

  public BaseInjection copy() {
    return new BaseInjection(mySupportId).copyFrom(this);
  }

  public void loadState(@NotNull Element element) {
    readExternalImpl(element);
  }

  @NotNull
  public Element getState() {
    Element element = new Element("injection");
    element.setAttribute("language", myInjectedLanguageId);
    element.setAttribute("injector-id", mySupportId);
    writeExternalImpl(element);
    return element;
  }

  protected void readExternalImpl(Element e) {
    myInjectedLanguageId = Objects.toString(e.getAttributeValue("language"), "");
    myDisplayName = Objects.toString(e.getChildText("display-name"), "");
    myPrefix = Objects.toString(e.getChildText("prefix"), "");
    mySuffix = Objects.toString(e.getChildText("suffix"), "");
  }

  /**
   * This stub writes only the display name, prefix and suffix, while the plugin's class also
   * writes the value pattern, single-file flag and place elements.
   */
  protected void writeExternalImpl(Element e) {
    e.addContent(new Element("display-name").setText(myDisplayName));
    if (!myPrefix.isEmpty()) e.addContent(new Element("prefix").setText(myPrefix));
    if (!mySuffix.isEmpty()) e.addContent(new Element("suffix").setText(mySuffix));
  }

  /** Whether the other injection injects the same language the same way. */
  public boolean sameLanguageParameters(@Nullable BaseInjection that) {
    return that != null &&
           myInjectedLanguageId.equals(that.myInjectedLanguageId) &&
           myPrefix.equals(that.myPrefix) &&
           mySuffix.equals(that.mySuffix);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BaseInjection that = (BaseInjection)o;
    return mySupportId.equals(that.mySupportId) && Comparing.equal(myDisplayName, that.myDisplayName) && sameLanguageParameters(that);
  }

  @Override
  public int hashCode() {
    int result = mySupportId.hashCode();
    result = 31 * result + myInjectedLanguageId.hashCode();
    result = 31 * result + myPrefix.hashCode();
    result = 31 * result + mySuffix.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return getInjectedLanguageId() + "->" + getDisplayName();
  }
}
