// Stand-in for the host platform (IntelliLang plugin): a language to inject by id, with the prefix and suffix put around
// the injected text.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class InjectedLanguage {
  private final String myID;
  private final String myPrefix;
  private final String mySuffix;
  private final boolean myDynamic;

  private InjectedLanguage(@NotNull String id, @NotNull String prefix, @NotNull String suffix, boolean dynamic) {
    myID = id;
    myPrefix = prefix;
    mySuffix = suffix;
    myDynamic = dynamic;
  }

  @Nullable
  public static InjectedLanguage create(@Nullable String id, @Nullable String prefix, @Nullable String suffix, boolean isDynamic) {
    return id == null ? null : new InjectedLanguage(id, prefix == null ? "" : prefix, suffix == null ? "" : suffix, isDynamic);
  }

  @NotNull
  public String getID() {
    return myID;
  }

  @Nullable
  public Language getLanguage() {
    return Language.findLanguageByID(myID);
  }

  @NotNull
  public String getPrefix() {
    return myPrefix;
  }

  @NotNull
  public String getSuffix() {
    return mySuffix;
  }

  public boolean isDynamic() {
    return myDynamic;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InjectedLanguage)) return false;
    InjectedLanguage that = (InjectedLanguage)o;
    return myID.equals(that.myID) && myPrefix.equals(that.myPrefix) && mySuffix.equals(that.mySuffix);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myID, myPrefix, mySuffix);
  }
}
