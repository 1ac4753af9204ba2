// Stand-in for the host platform: a language, registered by id, with dialects and a base language.
package com.intellij.lang;

import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language extends UserDataHolderBase {
  private static final Map<String, Language> ourRegisteredIDs = new ConcurrentHashMap<>();
  private static final Map<Class<? extends Language>, Language> ourRegisteredLanguages = new ConcurrentHashMap<>();

  public static final Language ANY = new Language("") {
    @Override
    public String toString() {
      return "Language: ANY";
    }
  };

  private final String myID;
  private final String[] myMimeTypes;
  private final Language myBaseLanguage;
  private final List<Language> myDialects = new ArrayList<>();

  protected Language(@NotNull String id) {
    this(id, new String[0]);
  }

  protected Language(@NotNull String ID, @NotNull String... mimeTypes) {
    this(null, ID, mimeTypes);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String ID, @NotNull String... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myID = ID;
    myMimeTypes = mimeTypes;
    Class<? extends Language> langClass = getClass();
    // A second instance of the same language class is silently left unregistered here, whereas the
    // platform throws on a duplicate class.
    ourRegisteredLanguages.putIfAbsent(langClass, this);
    if (ourRegisteredIDs.putIfAbsent(ID, this) != null && !ID.isEmpty()) {
      // the host rejects a second language with the same id; the stand-in keeps the first
    }
    if (baseLanguage != null) {
      synchronized (baseLanguage.myDialects) {
        baseLanguage.myDialects.add(this);
      }
    }
  }

  @NotNull
  public static Collection<Language> getRegisteredLanguages() {
    return Collections.unmodifiableCollection(new ArrayList<>(ourRegisteredIDs.values()));
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends Language> T findInstance(@NotNull Class<T> klass) {
    return (T)ourRegisteredLanguages.get(klass);
  }

  @Nullable
  public static Language findLanguageByID(@Nullable String id) {
    if (id == null) return null;
    Language language = ourRegisteredIDs.get(id);
    if (language != null) return language;
    // as the host loads a plug-in's languages at start: a language is created when the parser definition registered for it is loaded
    for (Object o : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.lang.parserDefinition")) {
      if (o instanceof LanguageExtensionPoint && id.equals(((LanguageExtensionPoint<?>)o).language)) ((LanguageExtensionPoint<?>)o).getInstance();
    }
    return ourRegisteredIDs.get(id);
  }

  @NotNull
  public static Collection<Language> findInstancesByMimeType(@Nullable String mimeType) {
    List<Language> result = new ArrayList<>();
    if (mimeType == null) return result;
    for (Language language : ourRegisteredIDs.values()) {
      if (Arrays.asList(language.getMimeTypes()).contains(mimeType)) result.add(language);
    }
    return result;
  }

  @NotNull
  public String getID() {
    return myID;
  }

  @NotNull
  public String[] getMimeTypes() {
    return myMimeTypes;
  }

  @NotNull
  public String getDisplayName() {
    return getID();
  }

  @Nullable
  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  @NotNull
  public List<Language> getDialects() {
    synchronized (myDialects) {
      return new ArrayList<>(myDialects);
    }
  }

  public final boolean isKindOf(@NotNull Language another) {
    Language l = this;
    while (l != null) {
      if (l.equals(another)) return true;
      l = l.getBaseLanguage();
    }
    return false;
  }

  public final boolean isKindOf(@Nullable String anotherLanguageId) {
    Language l = this;
    while (l != null) {
      if (l.getID().equals(anotherLanguageId)) return true;
      l = l.getBaseLanguage();
    }
    return false;
  }

  public boolean isCaseSensitive() {
    return myBaseLanguage != null && myBaseLanguage.isCaseSensitive();
  }

  @Nullable
  public LanguageFileType getAssociatedFileType() {
    for (com.intellij.openapi.fileTypes.FileType type : com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance().getRegisteredFileTypes()) {
      if (type instanceof LanguageFileType && ((LanguageFileType)type).getLanguage() == this) return (LanguageFileType)type;
    }
    return null;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
