/*
 * Holds one type-based SQL injection setting on top of the BaseInjection state: a regex matched
 * against type names, an enabled flag, an optional fragment and a list of host language IDs.
 * readExternalImpl and writeExternalImpl persist these fields as attributes of an XML element.
 * copyFrom and copy duplicate the state for editing, while sameLanguageParameters and hashCode
 * compare it.
 */
package com.intellij.sql.injection;

import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PatternUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeBasedInjection extends BaseInjection {
  /**
   * Default pattern, and the fallback when stored pattern text cannot be compiled.
   */
  public static final Pattern INVALID_PATTERN = Pattern.compile("");
  private Pattern myPattern = INVALID_PATTERN;
  private boolean myEnabled = false;
  private List<String> myHostLanguages = Collections.emptyList();
  private String myFragment = null;


  public SqlTypeBasedInjection() {
    super(SqlTypeBasedInjectionSupport.SUPPORT_ID);
  }

  @Override
  public SqlTypeBasedInjection copyFrom(@NotNull BaseInjection other) {
    // Throws ClassCastException unless other is a SqlTypeBasedInjection; the pattern and the
    // host-language list are shared by reference, not copied.
    super.copyFrom(other);
    myPattern = ((SqlTypeBasedInjection)other).myPattern;
    myEnabled = ((SqlTypeBasedInjection)other).myEnabled;
    myFragment = ((SqlTypeBasedInjection)other).myFragment;
    myHostLanguages = ((SqlTypeBasedInjection)other).myHostLanguages;
    return this;
  }

  public void setPattern(@NotNull Pattern p) {
    myPattern = p;
  }

  @NotNull
  public Pattern getPattern() {
    return myPattern;
  }

  @NotNull
  public List<String> getHostLanguages() {
    return myHostLanguages;
  }

  public void setHostLanguages(@NotNull List<String> hostLanguages) {
    myHostLanguages = hostLanguages;
  }

  @Nullable
  public String getFragment() {
    return myFragment;
  }

  public void setFragment(String fragment) {
    myFragment = fragment;
  }

  @Override
  protected void readExternalImpl(Element e) {
    super.readExternalImpl(e);
    String pattern = e.getAttributeValue("pattern");
    // A missing pattern attribute leaves the current pattern in place, and text that fails to
    // compile becomes INVALID_PATTERN.
    if (pattern != null) {
      myPattern = PatternUtil.compileSafe(pattern, INVALID_PATTERN);
    }
    // A missing or non-"true" attribute yields false, and an empty fragment is stored as null.
    myEnabled = Boolean.parseBoolean(e.getAttributeValue("enabled"));
    myFragment = StringUtil.nullize(e.getAttributeValue("fragment"));
    String hosts = e.getAttributeValue("hosts");
    // A hosts value such as "A,B" becomes the list [A, B]; an absent or empty value gives an empty
    // list.
    myHostLanguages = StringUtil.isEmpty(hosts) ? Collections.emptyList() : ContainerUtil.newSmartList(hosts.split(","));
  }

  @Override
  protected void writeExternalImpl(Element e) {
    super.writeExternalImpl(e);
    // Only non-default values are written, so reading the element back restores the same defaults.
    if (StringUtil.isNotEmpty(myPattern.pattern())) e.setAttribute("pattern", myPattern.pattern());
    if (myEnabled) e.setAttribute("enabled", Boolean.toString(true));
    if (StringUtil.isNotEmpty(myFragment)) e.setAttribute("fragment", myFragment);
    if (!myHostLanguages.isEmpty()) e.setAttribute("hosts", StringUtil.join(myHostLanguages, ","));
  }

  @Override
  public SqlTypeBasedInjection copy() {
    return new SqlTypeBasedInjection().copyFrom(this);
  }

  @Override
  public boolean sameLanguageParameters(BaseInjection that) {
    if (!super.sameLanguageParameters(that)) return false;
    SqlTypeBasedInjection that1 = ObjectUtils.tryCast(that, SqlTypeBasedInjection.class);
    // Patterns are compared by their source text because Pattern does not override equals.
    return that1 != null
           && myPattern.pattern().equals(that1.myPattern.pattern())
           && myEnabled == that1.myEnabled
           && Comparing.equal(myFragment, that1.myFragment)
           && myHostLanguages.equals(that1.myHostLanguages);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Only the pattern text and the enabled flag are mixed in, each step multiplying by 31.
    result = 31 * result + myPattern.pattern().hashCode();
    result = 31 * result + Boolean.hashCode(myEnabled);
    return result;
  }

  /**
   * The place text is ignored; a single enabled flag is kept.
   */
  public void setPlaceEnabled(@Nullable String text, boolean enabled) {
    myEnabled = enabled;
  }

  public boolean isEnabled() {
    // Both conditions must hold, so an injection whose pattern text is empty reports false even
    // when its flag is set.
    return StringUtil.isNotEmpty(myPattern.pattern()) && myEnabled;
  }
}
