/*
 * Builds pattern conditions that match CSS declarations by property name, value text, the HTML
 * tags they apply to, or a non-zero length. Each method adds a PatternCondition through with and
 * returns the pattern, so chained calls must all hold for a match. withAppliedTags reads tags from
 * the shared processing context that CssHtmlPatternUtil.buildCaches fills; with no cached entry
 * for a declaration it does not match.
 */
package com.jetbrains.quirksmode;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.CssTermType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CssDeclarationPattern extends PsiElementPattern<CssDeclaration, CssDeclarationPattern> {
  public CssDeclarationPattern() {
    super(CssDeclaration.class);
  }

  /**
   * Accepts when the canonical property name equals any given name, or, for a shorthand
   * declaration, when any longhand name it expands to equals one, so a shorthand can match a
   * longhand name listed in its expansion.
   */
  public CssDeclarationPattern withPropertyName(@NonNls @NotNull final String... propertyNames) {
    return with(new PatternCondition<CssDeclaration>("withPropertyName") {
      public boolean accepts(@NotNull final CssDeclaration t, final ProcessingContext context) {
        final boolean shorthand = t.isShorthandProperty();

        for (String propertyName : propertyNames) {
          if (Comparing.equal(CssDescriptorsUtil.getCanonicalPropertyName(t), propertyName)) return true;
        }

        if (shorthand) {
          String[] shorthandValues = t.expandShorthandProperty();

          for (String shorthandValue : shorthandValues) {
            for (String propertyName : propertyNames) {
              if (Comparing.equal(shorthandValue, propertyName)) return true;
            }
          }
        }
        return false;
      }
    });
  }

  public CssDeclarationPattern withValue(final String... acceptedValues) {
    // TODO! this method accepts style
    return with(new PatternCondition<CssDeclaration>("withValue") {
      // Splits the value text on whitespace and accepts if any single token equals an accepted
      // value; e.g. withValue("none") matches "1px none" because the second token is "none".
      public boolean accepts(@NotNull final CssDeclaration t, final ProcessingContext context) {
        String style = t.getValue().getText();

        // A null text can only match a null entry among the accepted values, since Comparing.equal
        // treats two nulls as equal.
        if (style == null) {
          for (String value : acceptedValues) {
            if (Comparing.equal(value, style)) return true;
          }
          return false;
        }

        StringTokenizer st = new StringTokenizer(style);
        while (st.hasMoreTokens()) {
          String s = st.nextToken();

          for (int i = 0; i < acceptedValues.length; i++) {
            String value = acceptedValues[i];
            if (Comparing.equal(value, s)) return true;

          }
        }
        return false;
      }
    });
  }

  /**
   * The whole value text, unsplit, goes to the pattern, so the pattern is given a String rather
   * than a PSI element.
   */
  public CssDeclarationPattern withValue(final ElementPattern pattern) {
     return with(new PatternCondition<CssDeclaration>("withValue") {
      public boolean accepts(@NotNull final CssDeclaration declaration, final ProcessingContext context) {
        return pattern.accepts(declaration.getValue().getText(), context);
      }
    });
  }

  public CssDeclarationPattern withAppliedTags(@NotNull final ElementPattern pattern) {
    return with(new PatternCondition<CssDeclaration>("withAppliedTags") {
      public boolean accepts(@NotNull final CssDeclaration declaration, final ProcessingContext context) {
        // Tags are looked up in the shared context under this declaration and handed to the
        // pattern as a List.
        final Object[] appliedTags = CssHtmlPatternUtil.getAppliedTags(declaration, context.getSharedContext());
        if (appliedTags == null) return false;
        return pattern.accepts(
          Arrays.asList(appliedTags), context
        );
      }
    });
  }

  /**
   * For a shorthand, gathers the values of the listed longhands it expands to and requires every
   * gathered value to contain a digit 1 to 9; for any other declaration, the names are not used
   * and only the first term is checked against zero.
   */
  public CssDeclarationPattern withNonZeroLength(@NotNull final String... propertyNames) {
    return with(new PatternCondition<CssDeclaration>("withNonZeroLength") {
      public boolean accepts(@NotNull final CssDeclaration declaration, final ProcessingContext context) {
        if (declaration.isShorthandProperty()) {
          final String[] properties = declaration.expandShorthandProperty();
          final List<String> values = new ArrayList<String>();

          for (String requiredName : propertyNames) {
            for (String property : properties) {
              if (property.equals(requiredName)) {
                String[] value = declaration.getShorthandValue(property);
                // A listed longhand with no value fails the whole check at once.
                if (value == null) return false;
                ContainerUtil.addAll(values, value);
              }
            }
          }
          return StandardPatterns.collection(String.class).all(
            StandardPatterns.string().with(
              new PatternCondition<String>("accepts") {
                public boolean accepts(@NotNull final String s, final ProcessingContext context) {
                  // Looks for any nonzero digit: "0px" and "0em" fail, while "10px" and "0.5em"
                  // pass because they contain 1 and 5.
                  for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9') {
                      return true;
                    }
                  }
                  return false;
                }
              }
            )
          ).accepts(values);
        } else {
          // check that value is term and it differs from zero
          final CssTermList value = declaration.getValue();
          // Only the first CssTerm child is inspected; for a value "0 5px" the check sees the 0
          // and fails.
          CssTerm term = PsiTreeUtil.getChildOfType(value, CssTerm.class);
          if (term != null) {
            CssTermType termType = term.getTermType();

            // Any other term type falls through to the final false.
            if (CssTermTypes.LENGTH == termType ||
                CssTermTypes.NUMBER == termType ||
                CssTermTypes.NEGATIVE_LENGTH == termType
            ) {
              for (PsiElement el : term.getChildren()) {
                ASTNode node = el.getNode();
                
                if (
                  node != null &&
                  CssElementTypes.CSS_NUMBER_TERM == node.getElementType()
                ) {
                  for (PsiElement child : el.getChildren()) {
                    ASTNode childNode = child.getNode();

                    if (
                      childNode != null &&
                      CssElementTypes.CSS_NUMBER == childNode.getElementType()
                    ) {
                      // The number text is compared literally with "0": "0" gives false, while "5"
                      // or "0.0" give true.
                      return !"0".equals(childNode.getText());
                    }
                  }
                }
              }
            }
          }
        }
        return false;
      }
    });
  }
}
