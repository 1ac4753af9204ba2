/*
 * Reports each mime-mapping in a web application descriptor whose mime type does not look like two
 * non-blank parts joined by a slash. The regex is compiled once per inspection instance and reused
 * for every mapping in checkFileElement, which attaches each problem to the mime-type value
 * itself.
 */
package com.intellij.j2ee.web.highlighting;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.MimeMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class MimeTypeInspection extends DomElementsInspection<WebApp> {
  @NonNls private final Pattern myPattern;

  public MimeTypeInspection() {
    super(WebApp.class);

    // Each side is one or more characters that are not control characters, whitespace or a literal
    // '^', so "text/html" matches, while "text" (no slash) and "text / html" (spaces) do not.
    myPattern = Pattern.compile("[^\\p{Cc}^\\s]+/[^\\p{Cc}^\\s]+");
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return J2EEBundle.message("group.names.javaee.issues");
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("inspection.javaee.web.xml.mime.type");
  }

  @NonNls
  @NotNull
  public String getShortName() {
    return "MimeType";
  }

  public void checkFileElement(final DomFileElement<WebApp> domFileElement, final DomElementAnnotationHolder holder) {
    final WebApp rootElement = domFileElement.getRootElement();
    final List<MimeMapping> mappings = rootElement.getMimeMappings();
    for (MimeMapping mapping : mappings) {
      final GenericDomValue<String> mimeType = mapping.getMimeType();
      final String stringValue = mimeType.getStringValue();
      // A missing value is skipped, but matches() needs the whole string to fit, so an empty
      // string is reported.
      if (stringValue != null && !myPattern.matcher(stringValue).matches()) {
        holder.createProblem(mimeType, J2EEBundle.message("inspection.javaee.web.xml.mime.type.message", stringValue));
      }
    }
  }

}
