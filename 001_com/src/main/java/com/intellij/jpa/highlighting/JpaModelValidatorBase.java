package com.intellij.jpa.highlighting;

import com.intellij.jpa.JpaMessages;
import com.intellij.lang.Language;
import com.intellij.jpa.ql.parser.QlLexer;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.validators.ModelValidator;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceModelBrowser;
import javax.lang.model.SourceVersion;

import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks names of new entities and attributes: they must be given, be Java identifiers and be new
 * in the units the browser sees; an entity name must not be a word of the query language, as
 * queries name entities by it.
 */
public abstract class JpaModelValidatorBase implements ModelValidator {
  private final PersistenceModelBrowser myBrowser;

  protected JpaModelValidatorBase(@NotNull PersistenceModelBrowser browser) {
    myBrowser = browser;
  }

  /**
   * The query language whose words entity names must avoid.
   */
  @NotNull
  protected abstract Language getQueryLanguage();

  /**
   * The words entity names must avoid: the query language's words (in any case), and those the
   * subclass adds.
   */
  @NotNull
  protected Set<String> getReservedWords() {
    // Case-insensitive order lets contains match in any case, e.g. select, Select and SELECT are
    // all the same word.
    Set<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    result.addAll(new QlLexer(getQueryLanguage()).getKeywords());
    return result;
  }

  @Nullable
  @Override
  public String validateEntityName(@Nullable String name) {
    String message = validateIdentifier(name);
    if (message != null) return message;
    // Identifier rules come first, so name is non-null and non-blank here.
    if (getReservedWords().contains(name)) return JpaMessages.message("validator.name.0.is.reserved", name);
    for (PersistentObject object : myBrowser.queryPersistentObjects(null, PersistenceClassRoleEnum.ENTITY).findAll()) {
      // Existing entity names are compared with case, unlike reserved words: Order and order are
      // different entities.
      if (object instanceof PersistentEntity && Comparing.equal(name, ((PersistentEntity)object).getName().getValue())) {
        return JpaMessages.message("validator.entity.0.exists", name);
      }
    }
    return null;
  }

  @Nullable
  @Override
  public String validateAttributeName(@Nullable PersistentObject object, @Nullable String name) {
    String message = validateIdentifier(name);
    // Without an object the name is only checked as an identifier.
    if (message != null || object == null) return message;
    for (PersistentAttribute attribute : myBrowser.queryAttributes(object).findAll()) {
      if (Comparing.equal(name, attribute.getName().getValue())) return JpaMessages.message("validator.attribute.0.exists", name);
    }
    return null;
  }

  @Nullable
  private static String validateIdentifier(@Nullable String name) {
    // Null and blank names get the empty-name message before the identifier test.
    if (StringUtil.isEmptyOrSpaces(name)) return JpaMessages.message("validator.name.is.empty");
    // isIdentifier only checks the form, so keywords such as class need the second test.
    if (!SourceVersion.isIdentifier(name) || SourceVersion.isKeyword(name)) return JpaMessages.message("validator.name.0.is.not.identifier", name);
    return null;
  }
}
