// Stand-in for the host platform: something that can be injected into a string: a language, or a kind of reference.
package com.intellij.psi.injection;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class Injectable implements Comparable<Injectable> {
  @NotNull
  public abstract String getId();

  @NotNull
  public abstract String getDisplayName();

  @Nullable
  public Icon getIcon() {
    return null;
  }

  /** The language to inject; null for an injectable that is not a language. */
  @Nullable
  public abstract Language getLanguage();

  @Override
  public int compareTo(@NotNull Injectable o) {
    return getDisplayName().compareToIgnoreCase(o.getDisplayName());
  }

  @NotNull
  public static Injectable fromLanguage(@NotNull Language language) {
    return new Injectable() {
      @NotNull
      @Override
      public String getId() {
        return language.getID();
      }

      @NotNull
      @Override
      public String getDisplayName() {
        return language.getDisplayName();
      }

      @NotNull
      @Override
      public Language getLanguage() {
        return language;
      }
    };
  }
}
