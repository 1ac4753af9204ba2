/*
 * Chooses the query language for injected fragments and their files. For text injected in an XML
 * tag whose parent is named-native-query, the main substitutor returns SQL (or plain text when no
 * SQL language is registered) after passing it through the registered substitutors. Otherwise it
 * unwraps injected and light files to the underlying file and picks HQL or EQL from the project's
 * persistence provider, or no language. The nested Ejbql substitutor picks JPQL for injections
 * whose host tag is in the Java EE namespace.
 */
package com.intellij.jpa;

import com.intellij.injected.editor.VirtualFileWindow;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;
import com.intellij.psi.LanguageSubstitutors;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ObjectUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaQueryLanguageSubstitutor extends LanguageSubstitutor {
  /**
   * Caches the SQL lookup result together with the count of registered languages at lookup time.
   * The count serves as a staleness check, so registering another language triggers a fresh
   * search.
   */
  private static Pair<Language, Integer> SQL_LANGUAGE = Pair.create(null, 0);

  @Nullable
  private static Language getSqlLanguage() {
    Collection<Language> languages = Language.getRegisteredLanguages();
    // Example: if 120 languages were registered at the last lookup and there are still 120, the
    // stored language is reused; a 121st registration forces the lookup to run again.
    if (languages.size() == SQL_LANGUAGE.second) return SQL_LANGUAGE.first;
                                     
    Language sql = Language.findLanguageByID("SQL");
    // Falling back to plain text keeps the cached result non-null once any lookup has run.
    SQL_LANGUAGE = Pair.create(sql == null ? PlainTextLanguage.INSTANCE : sql, languages.size());
    return SQL_LANGUAGE.first;
  }

  @Nullable
  private static XmlTag getInjectionHost(VirtualFile file) {
    PsiLanguageInjectionHost host = InjectedLanguageUtil.findInjectionHost(file);
    // Only XML hosts count, and the enclosing tag is returned rather than the text or attribute
    // node, so callers can check tag and parent names and namespaces.
    return host instanceof XmlElement ? PsiTreeUtil.getParentOfType((XmlElement)host, XmlTag.class) : null;
  }

  public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    XmlTag host = getInjectionHost(file);
    if (host != null) {
      XmlTag parentTag = host.getParentTag();
      if (parentTag != null && "named-native-query".equals(parentTag.getName())) {
        Language sqlLanguage = getSqlLanguage();
        return sqlLanguage != null ? LanguageSubstitutors.INSTANCE.substituteLanguage(sqlLanguage, file, project) : null;
      }
    }

    // Injected files are unwrapped to their host file and light files to their original, so
    // provider detection sees a real project file; notNull keeps the light file when it has no
    // original.
    file = file instanceof VirtualFileWindow ? ((VirtualFileWindow)file).getDelegate() : file;
    file = file instanceof LightVirtualFile ? ObjectUtils.notNull(((LightVirtualFile)file).getOriginalFile(), file) : file;
    return JpaUtil.isHibernateProvider(project, file) ? JpqlLanguage.HQL : 
           JpaUtil.isEclipseLinkProvider(project, file) ? JpqlLanguage.EQL : null;
  }

  public static final class Ejbql extends LanguageSubstitutor {

    public Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
      XmlTag host = getInjectionHost(file);
      if (host == null) return null;

      return "http://java.sun.com/xml/ns/javaee".equals(host.getNamespace()) ? JpqlLanguage.JPQL : null;
    }
  }
}
