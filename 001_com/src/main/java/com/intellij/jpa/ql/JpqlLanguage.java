/*
 * Defines the root query language and three dialects that use it as their base, each held as a
 * singleton constant. The constructor registers a lazily created syntax highlighter bound to the
 * instance being built, so each dialect gets its own.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.editor.QlSyntaxHighlighter;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.SingleLazyInstanceSyntaxHighlighterFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;

import org.jetbrains.annotations.NotNull;

public class JpqlLanguage extends Language implements InjectableLanguage {
  public static final JpqlLanguage JPQL = new JpqlLanguage();
  /**
   * JPQL is declared first so that it is already set when each dialect passes it as its base; the
   * empty anonymous bodies make each dialect a distinct subclass.
   */
  public static final JpqlLanguage HQL = new JpqlLanguage(JPQL, "HQL") {

  };
  public static final JpqlLanguage EJBQL = new JpqlLanguage(JPQL, "EJBQL") {

  };
  public static final JpqlLanguage EQL = new JpqlLanguage(JPQL, "EQL") {

  };

  protected JpqlLanguage() {
    this(null, "JPAQL");
  }

  public JpqlLanguage(JpqlLanguage base, String text) {
    super(base, text);

    // Because registration happens in the constructor, any new instance also registers its own
    // highlighter.
    SyntaxHighlighterFactory.LANGUAGE_FACTORY.addExplicitExtension(this, new SingleLazyInstanceSyntaxHighlighterFactory() {
      @NotNull
      protected SyntaxHighlighter createHighlighter() {
        return new QlSyntaxHighlighter(JpqlLanguage.this);
      }
    });
  }

  @NotNull
  public String getDisplayName() {
    // Chosen by identity against the constants; EJBQL and any other instance fall through to "EJB
    // QL".
    return this == JPQL ? "JPA QL" : this == HQL ? "Hibernate QL" : this == EQL ? "EclipseLink QL" : "EJB QL";
  }
}
