/*
 * A holder for the descriptor data that all descriptors share. Every field is a public final set
 * once in the constructor, and of builds a placeholder from an id alone.
 */
package com.intellij.psi.css.impl.descriptor;

import com.intellij.psi.css.descriptor.BrowserVersion;
import com.intellij.psi.css.descriptor.CssContextType;
import com.intellij.psi.css.descriptor.CssElementDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What every descriptor read from the CSS tables has: id, name, where it is allowed, browsers, CSS level,
 * specification link and description.
 */
public class CssCommonDescriptorData {
  /**
   * id and presentableName may differ; of sets both to the same id.
   */
  @NotNull public final String id;
  @NotNull public final String presentableName;
  @NotNull public final CssContextType[] allowedInRules;
  @NotNull public final BrowserVersion[] browsers;
  @NotNull public final CssElementDescriptor.CssVersion cssVersion;
  /**
   * This is the only nullable field; every other field is non-null by annotation.
   */
  @Nullable public final String specificationUrl;
  @NotNull public final String description;

  /**
   * Arguments are stored exactly as given, with no checks and no copies.
   */
  public CssCommonDescriptorData(@NotNull String id,
                                 @NotNull String presentableName,
                                 @NotNull CssContextType[] allowedInRules,
                                 @NotNull BrowserVersion[] browsers,
                                 @NotNull CssElementDescriptor.CssVersion cssVersion,
                                 @Nullable String specificationUrl,
                                 @NotNull String description) {
    this.id = id;
    this.presentableName = presentableName;
    this.allowedInRules = allowedInRules;
    this.browsers = browsers;
    this.cssVersion = cssVersion;
    this.specificationUrl = specificationUrl;
    this.description = description;
  }

  /**
   * Data for an entity known only by its id.
   */
  @NotNull
  public static CssCommonDescriptorData of(@NotNull String id) {
    // For of("grid") the name shown is also "grid". The contexts and browsers are empty arrays,
    // the version is UNKNOWN, there is no specification link, and the description is empty.
    return new CssCommonDescriptorData(id, id, CssContextType.EMPTY_ARRAY, BrowserVersion.EMPTY_ARRAY,
                                       CssElementDescriptor.CssVersion.UNKNOWN, null, "");
  }
}
