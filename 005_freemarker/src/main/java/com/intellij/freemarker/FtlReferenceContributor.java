package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.util.ProcessingContext;

import java.util.regex.Matcher;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * References in the comments that tell the IDE about a template: the file="..." of
 * &lt;#-- @ftlvariable name="x" type="T" file="other.ftl" --&gt; and the directory of
 * &lt;#-- @ftlroot "dir" --&gt;, both relative to the template's directory.
 */
public class FtlReferenceContributor extends PsiReferenceContributor {
  /**
   * Includes the opening quote, so the index after it is the first character of the type.
   */
  @NonNls private static final String TYPE_ATTRIBUTE = "type=\"";

  /** A comment of a FreeMarker template declaring a variable: &lt;#-- @ftlvariable ... --&gt;. */
  public static final PsiElementPattern.Capture<PsiComment> FTL_COMMENT = PlatformPatterns.psiElement(PsiComment.class)
    .withLanguage(FtlLanguage.INSTANCE).withText(PlatformPatterns.string().contains("@ftlvariable"));
  /** A comment of a FreeMarker template declaring a template root: &lt;#-- @ftlroot "dir" --&gt;. */
  public static final PsiElementPattern.Capture<PsiComment> FTL_ROOT_COMMENT = PlatformPatterns.psiElement(PsiComment.class)
    .withLanguage(FtlLanguage.INSTANCE).withText(PlatformPatterns.string().contains("@ftlroot"));

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(FTL_COMMENT, new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        return getFileReferences(element);
      }
    });
    registrar.registerReferenceProvider(FTL_ROOT_COMMENT, new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        Matcher matcher = FtlFileReferenceDirective.FTL_ROOT_PATTERN.matcher(element.getText());
        // The whole comment text must match. A root starting with "/" gets no references, so only
        // relative roots resolve here.
        if (!matcher.matches() || matcher.group(1).startsWith("/")) return PsiReference.EMPTY_ARRAY;
        // start(1) is the path's offset inside the comment, so the references' ranges fall on the
        // path text.
        return new FileReferenceSet(matcher.group(1), element, matcher.start(1), this, true).getAllReferences();
      }
    });
  }

  /** The references of the file="..." path of a variable declaration comment; none when it names no file. */
  @NotNull
  public static FileReference[] getFileReferences(PsiElement comment) {
    // A null comment gives an empty array rather than an exception.
    if (comment == null) return new FileReference[0];
    Matcher matcher = FtlFile.VAR_DECL_PATTERN.matcher(comment.getText());
    // Group 4 holds the file path; if the declaration has no file attribute the group is null and
    // there are no references.
    if (!matcher.matches() || matcher.group(4) == null) return new FileReference[0];
    return new FileReferenceSet(matcher.group(4), comment, matcher.start(4), null, true).getAllReferences();
  }

  /** Where the type text of a declaration comment starts, or -1 when it has none. */
  public static int getTypeStartOffset(@NotNull String commentText) {
    // Only the first occurrence of type=" is used.
    int index = commentText.indexOf(TYPE_ATTRIBUTE);
    // For the text type="T" this gives 6, the position of T.
    return index < 0 ? -1 : index + TYPE_ATTRIBUTE.length();
  }

  /** Where the type text of a declaration comment ends (at its closing quote), or -1 when it has none. */
  public static int getTypeEndOffset(@NotNull String commentText) {
    int start = getTypeStartOffset(commentText);
    // Also -1 when the closing quote is missing. For type="T" this gives 7.
    return start < 0 ? -1 : commentText.indexOf('"', start);
  }
}
