/*
 * Wraps each query language in a file type singleton. Name, description, extension and icon are
 * picked by comparing the instance with the four constants, and each attribute has its own
 * fallback for any other instance.
 */
package com.intellij.jpa.ql;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;

import icons.JpaQLIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class QlFileType extends LanguageFileType {

  /**
   * These read JpqlLanguage's constants, so those must already be initialized.
   */
  public static final QlFileType JPQL_FILE_TYPE = new QlFileType(JpqlLanguage.JPQL);
  public static final QlFileType HQL_FILE_TYPE = new QlFileType(JpqlLanguage.HQL);
  public static final QlFileType EJBQL_FILE_TYPE = new QlFileType(JpqlLanguage.EJBQL);
  public static final QlFileType EQL_FILE_TYPE = new QlFileType(JpqlLanguage.EQL);

  public QlFileType(final Language language) {
    super(language);
  }

  @NotNull
  public String getName() {
    // The name is the language's display name, e.g. "Hibernate QL" for HQL_FILE_TYPE.
    return getLanguage().getDisplayName();
  }

  @NotNull
  public String getDescription() {
    // An instance that matches none of the constants is described by its language's display name.
    return this == JPQL_FILE_TYPE ? "JPA query" :
        this == HQL_FILE_TYPE ? "Hibernate query" :
            this == EJBQL_FILE_TYPE ? "Entity EJB query" :
                this == EQL_FILE_TYPE ? "EclipseLink JPA query" :
                    getLanguage().getDisplayName();
  }

  @NotNull
  public String getDefaultExtension() {
    // Only HQL uses "hql"; the JPQL, EJBQL and EQL types all share "ql".
    return this == HQL_FILE_TYPE ? "hql" : "ql";
  }

  public Icon getIcon() {
    // An instance that matches none of the constants gets no icon (null).
    return this == JPQL_FILE_TYPE ? JpaQLIcons.JPA_QL : this == HQL_FILE_TYPE ? JpaQLIcons.Hibernate_QL : this == EJBQL_FILE_TYPE ? JpaQLIcons.EJB_QL : this == EQL_FILE_TYPE ? JpaQLIcons.EclispeLink_QL : null;
  }
}
