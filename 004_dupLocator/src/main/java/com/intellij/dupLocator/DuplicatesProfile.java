package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Duplicate search for one language: makes the visitor that finds the language's fragments. Profiles are
 * registered at the "com.intellij.duplicates.profile" extension point.
 */
public abstract class DuplicatesProfile {
  /**
   * Registration order decides which profile findProfileForLanguage returns when several claim a
   * language.
   */
  public static final ExtensionPointName<DuplicatesProfile> EP_NAME = ExtensionPointName.create("com.intellij.duplicates.profile");

  @NotNull
  public abstract DuplocateVisitor createVisitor(@NotNull FragmentsCollector collector);

  public abstract boolean isMyLanguage(@NotNull Language language);

  /**
   * Name of the profile in the settings dialog.
   */
  @NotNull
  public abstract String getName();

  /**
   * True when the profile's fragments may be kept in the duplicates index for large scopes.
   */
  public boolean supportIndex() {
    // False by default; DuplicatesIndex refuses to be built with such a profile.
    return false;
  }

  @NotNull
  public DuplocatorState getDuplocatorState(@NotNull Language language) {
    // By default every language shares the application settings.
    return DuplocatorSettings.getInstance();
  }

  /**
   * How the profile's duplicates are shown and fixed: the registered presentation of this profile, or null for the
   * plain presentation.
   */
  @Nullable
  public DuplicatesPresentation getPresentation() {
    for (DuplicatesPresentation presentation : DuplicatesPresentation.EP_NAME.getExtensions()) {
      // Identity, not equals: the presentation must return the registered profile instance.
      if (presentation.getProfile() == this) return presentation;
    }
    return null;
  }

  @Nullable
  public static DuplicatesProfile findProfileForLanguage(@NotNull Language language) {
    for (DuplicatesProfile profile : getAllProfiles()) {
      // The first profile claiming the language wins.
      if (profile.isMyLanguage(language)) return profile;
    }
    return null;
  }

  @NotNull
  public static DuplicatesProfile[] getAllProfiles() {
    return Extensions.getExtensions(EP_NAME);
  }

  @Override
  public String toString() {
    // The name is what lists of profiles show.
    return getName();
  }
}
