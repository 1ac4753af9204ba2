/*
 * Works out which media types a comma-separated list of queries covers by combining the type of
 * each query into one EnumSet. A query with no type, or the type ALL, covers every type, while
 * "not X" covers every type except X. An empty list covers every type.
 */
package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssMediaQuery;
import com.intellij.psi.css.CssMediumList;
import com.intellij.psi.css.descriptor.CssMediaType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The comma-separated media queries of @media or @import. A query without a type ("(min-width: 1px)") means "all".
 */
public class CssMediumListImpl extends CssElementImpl implements CssMediumList {
  public CssMediumListImpl() {
    super(CssElementTypes.CSS_MEDIUM_LIST);
  }

  @NotNull
  @Override
  public CssMediaQuery[] getMediaQueries() {
    CssMediaQuery[] queries = PsiTreeUtil.getChildrenOfType(this, CssMediaQuery.class);
    // getChildrenOfType returns null when no query exists, so an empty array is returned instead.
    return queries != null ? queries : new CssMediaQuery[0];
  }

  @NotNull
  @Override
  public Set<CssMediaType> getTypes() {
    Set<CssMediaType> result = EnumSet.noneOf(CssMediaType.class);
    for (CssMediaQuery query : getMediaQueries()) {
      String type = query.getMediaType();
      // A query without a type counts as ALL. fromName may give null for an unknown name, and that
      // case is handled below.
      CssMediaType mediaType = type == null ? CssMediaType.ALL : CssMediaType.fromName(type);
      // Negation is read from the first word of the raw text. "not print" adds every type but
      // PRINT, and "not all" adds nothing. If the name is unknown, the negation adds every type.
      if (type != null && query.getText().trim().split("\\s+", 2)[0].equalsIgnoreCase("not")) {
        if (mediaType != CssMediaType.ALL) {
          Set<CssMediaType> others = EnumSet.allOf(CssMediaType.class);
          if (mediaType != null) others.remove(mediaType);
          result.addAll(others);
        }
      }
      else if (mediaType == CssMediaType.ALL) {
        // "screen, all" and a type-less "(min-width: 1px)" both end up here and add every type.
        result.addAll(EnumSet.allOf(CssMediaType.class));
      }
      else if (mediaType != null) {
        // A plain known type adds just itself, so "screen, print" gives {SCREEN, PRINT}. An
        // unknown type adds nothing.
        result.add(mediaType);
      }
    }
    // With no queries at all the list covers every type, not an empty set.
    if (getMediaQueries().length == 0) result.addAll(EnumSet.allOf(CssMediaType.class));
    return result;
  }
}
