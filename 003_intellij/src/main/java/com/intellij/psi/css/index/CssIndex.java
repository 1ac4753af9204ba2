/*
 * Builds a file-based index that maps CSS value keys to the offsets where those values occur. The
 * values are hex and rgb() colors, animation and @keyframes names, and font families. getIndexer
 * works out the language to lex by, using the template data language for template files, and
 * passes the text to indexValues. indexValues picks a lexer, and indexCss walks its tokens,
 * reporting each value to a callback that groups offsets under a key. In HTML and XHTML, the
 * bodies of style tags and the values of style attributes are lexed again as CSS through
 * indexSubCss. Holder computes the supported file types once, and that list feeds both the input
 * filter and the version number.
 */
package com.intellij.psi.css.index;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.ide.highlighter.XHtmlFileType;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.css.CSSLanguage;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.lang.xhtml.XHTMLLanguage;
import com.intellij.lexer.FilterLexer;
import com.intellij.lexer.HtmlHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.XHtmlHighlightingLexer;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.util.CssHighlighterLexer;
import com.intellij.psi.css.impl.util.scheme.CssElementDescriptorFactory2;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import gnu.trove.TIntArrayList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index of css values inside different css pieces:
 * - style attribute of xml element
 * - .css file
 * - html <style> tag.
 */
public class CssIndex extends FileBasedIndexExtension<String, TIntArrayList> {

  /**
   * Identifier under which the index is registered and looked up; getName returns it.
   */
  public static final ID<String, TIntArrayList> CSS_INDEX = ID.create("CssIndex");

  /**
   * The static fields are computed when Holder is first touched, so extensions and registered file
   * types are read once, on the first call to getInputFilter, getVersion or indexValues.
   */
  private static class Holder {
    private static final CssSupportedFileTypesProvider[] supportedFileTypesProviders =
      Extensions.getExtensions(CssSupportedFileTypesProvider.EP_NAME);
    private static final List<LanguageFileType> supportedFileTypes;

    static {
      // The order is CSS, XHTML, HTML, then provider types, then every registered
      // template-language type that has a parser definition.
      supportedFileTypes = new ArrayList<LanguageFileType>();
      supportedFileTypes.add(CssFileType.INSTANCE);
      supportedFileTypes.add(XHtmlFileType.INSTANCE);
      supportedFileTypes.add(HtmlFileType.INSTANCE);
      for (CssSupportedFileTypesProvider cssSupportedFileTypesProvider : supportedFileTypesProviders) {
        supportedFileTypes.add(cssSupportedFileTypesProvider.getSupportedFileType());
      }
      for (FileType fileType : FileTypeRegistry.getInstance().getRegisteredFileTypes()) {
        if (isSupportedTemplateLanguage(fileType)) {
          supportedFileTypes.add((LanguageFileType)fileType);
        }
      }
    }
  }

  /**
   * Returns true only for a LanguageFileType whose language is a TemplateLanguage with a
   * registered parser definition; the assignment inside the condition just keeps the language for
   * the last test.
   */
  public static boolean isSupportedTemplateLanguage(FileType fileType) {
    Language language;
    return (fileType instanceof LanguageFileType &&
            (language = ((LanguageFileType)fileType).getLanguage()) instanceof TemplateLanguage &&
            LanguageParserDefinitions.INSTANCE.forLanguage(language) != null);
  }

  /**
   * Stored form is the element count followed by that many ints in list order; read mirrors save
   * exactly, so an empty list is just a count of 0.
   */
  private final DataExternalizer<TIntArrayList> myValueExternalizer = new DataExternalizer<TIntArrayList>() {
    @Override
    public void save(@NotNull final DataOutput out, final TIntArrayList values) throws IOException {
      final int size = values.size();
      DataInputOutputUtil.writeINT(out, size);
      for (int i=0; i<size; i++) {
        DataInputOutputUtil.writeINT(out, values.getQuick(i));
      }
    }

    @Override
    public TIntArrayList read(@NotNull final DataInput in) throws IOException {
      final int count = DataInputOutputUtil.readINT(in);
      // Sizes the list from the stored count up front.
      final TIntArrayList result = new TIntArrayList(count);
      for (int i=0; i<count; i++) {
        result.add(DataInputOutputUtil.readINT(in));
      }
      return result;
    }
  };
  /**
   * Case-insensitive, so "Font-Family" and "FONT" match but "font-size" does not.
   */
  public static boolean isFontOrFontFamily(final String s) {
    return s.equalsIgnoreCase("font-family") || s.equalsIgnoreCase("font");
  }

  @NotNull
  @Override
  public ID<String, TIntArrayList> getName() {
    return CSS_INDEX;
  }

  @NotNull
  public DataIndexer<String, TIntArrayList, FileContent> getIndexer() {
    return new DataIndexer<String, TIntArrayList, FileContent>() {
      @NotNull
      @Override
      public Map<String, TIntArrayList> map(@NotNull FileContent inputData) {
        // FactoryMap creates an empty list on the first get of a key, so addValue can append
        // without null checks.
        final Map<String, TIntArrayList> result =
          FactoryMap.createMap(key -> new TIntArrayList());

        FileType fileType = inputData.getFileType();
        // Files without a language yield an empty map.
        if (!(fileType instanceof LanguageFileType)) {
          return result;
        }

        Language language = ((LanguageFileType) fileType).getLanguage();
        // In a template file the template data language, for example HTML, decides the lexer; if
        // the view provider is not a template one, the template language itself is passed on and
        // only a provider with that language can match it.
        if (language instanceof TemplateLanguage) {
          final FileViewProvider provider = inputData.getPsiFile().getViewProvider();
          if (provider instanceof TemplateLanguageFileViewProvider) {
            language = ((TemplateLanguageFileViewProvider)provider).getTemplateDataLanguage();
          }
        }

        // Identity check against the CSS language singleton; it enables the de-duplication rule in
        // addValue.
        final boolean indexingCss = language == CSSLanguage.INSTANCE;

        indexValues(language, inputData.getContentAsText(),
          new CssIndexCallback() {
            @Override
            public void index(int offset, CssIndexValue type, @NotNull String value) {
              // A value reported with a null type is filed under the COLOR key, but the original
              // null is passed on so the de-duplication rule still sees it.
              addValue(offset, ObjectUtils.notNull(type, CssIndexValue.COLOR), value, type);
            }

            private void addValue(int offset, CssIndexValue type, String value, CssIndexValue originalValueType) {
              TIntArrayList list = result.get(type.indexKey(value));
              // In CSS files, values typed null or ANIMATION keep only their first offset per key;
              // e.g. "spin" seen at offsets 10 and 50 stores [10]. Other types keep every offset.
              if (indexingCss) { // hack : css index should have only one match, e.g. there shouldn't be two matches with the same color value
                if ((originalValueType == null || originalValueType == CssIndexValue.ANIMATION) && !list.isEmpty()) {
                  return;
                }
              }
              list.add(offset);
            }
          });

        return result;
      }
    };
  }

  @NotNull
  @Override
  public KeyDescriptor<String> getKeyDescriptor() {
    // Keys are plain strings stored through the enumerating string descriptor.
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @NotNull
  @Override
  public DataExternalizer<TIntArrayList> getValueExternalizer() {
    return myValueExternalizer;
  }

  @NotNull
  @Override
  public FileBasedIndex.InputFilter getInputFilter() {
    // Only the types collected in Holder pass, and HTML and XHTML files must also be in the local
    // file system.
    return new DefaultFileTypeSpecificInputFilter(
      Holder.supportedFileTypes.toArray(new LanguageFileType[Holder.supportedFileTypes.size()])
    ) {
      @Override
      public boolean acceptInput(@NotNull VirtualFile file) {
        if (!super.acceptInput(file)) {
          return false;
        }
        // skip html files outside the local file system
        FileType fileType = file.getFileType();
        if (fileType == HtmlFileType.INSTANCE || fileType == XHtmlFileType.INSTANCE) {
          return file.isInLocalFileSystem();
        }
        return true;
      }
    };
  }

  @Override
  public boolean dependsOnFileContent() {
    // The index reads file text, so content changes trigger reindexing.
    return true;
  }

  @Override
  public int getVersion() {
    // Adding each supported type's name hash to a base of 28 makes the version change whenever the
    // set of type names changes, which forces a rebuild; int overflow just wraps.
    int version = 28;
    for (LanguageFileType fileType : Holder.supportedFileTypes) {
      version+=fileType.getName().hashCode();
    }
    return version;
  }

  public void indexValues(@NotNull Language language, @NotNull CharSequence input,
                          @NotNull final CssIndexCallback callback) {
    // Plain CSS is lexed directly; the false block flag has no effect on the CSS branch of
    // indexCss.
    if (language == CssFileType.INSTANCE.getLanguage()) {
      final Lexer lexer = new CssHighlighterLexer(CssElementDescriptorFactory2.getInstance().getValueIdentifiers());
      lexer.start(input);
      indexCss(input, callback, lexer, false);
    }
    if (language == HTMLLanguage.INSTANCE || language == XHTMLLanguage.INSTANCE) {
      final HtmlHighlightingLexer htmlLexer =
        (language == HTMLLanguage.INSTANCE) ? new HtmlHighlightingLexer(CssFileType.INSTANCE) : new XHtmlHighlightingLexer();
      // Whitespace tokens are dropped, so indexCss sees only meaningful XML tokens, such as an
      // attribute name directly followed by its value.
      Lexer lexer = new FilterLexer(htmlLexer, new FilterLexer.Filter() {
        @Override
        public boolean reject(IElementType type) {
          return (XmlTokenType.XML_WHITE_SPACE == type
            || XmlTokenType.XML_REAL_WHITE_SPACE == type
            || XmlTokenType.TAG_WHITE_SPACE == type);
        }
      });
      lexer.start(input);
      // HTML starts with the block flag set, so colors found in HTML tokens are indexed until a
      // style tag clears the flag.
      indexCss(input, callback, lexer, true);
    }
    // Each provider whose language matches supplies its own lexer; these checks are independent of
    // the CSS and HTML ones above.
    for (CssSupportedFileTypesProvider provider : Holder.supportedFileTypesProviders) {
      if (language == provider.getLanguage()) {
        final Lexer indexingLexer = provider.getIndexingLexer();
        indexingLexer.start(input);
        indexCss(input, callback, indexingLexer, false);
      }
    }
  }

  /**
   * The lexer must already be started. The CSS branch tracks the last property name to find
   * animation names and font families; the other branch finds style tags, style attributes and
   * body tags. The block flag matters only in the non-CSS branch.
   */
  private static void indexCss(final CharSequence input, final CssIndexCallback callback, final Lexer lexer, boolean blockInitial) {
    IElementType tokenType = lexer.getTokenType();
    boolean block = blockInitial;
    boolean afterAnimationNameProperty = false;
    boolean afterFontOrFontFamilyProperty = false;
    CharSequence lastAttrName = null;
    boolean isCssLexer = lexer instanceof CssHighlighterLexer;
    CssHighlighterLexer cssLexer = null;
    if (isCssLexer) {
      cssLexer = (CssHighlighterLexer) lexer;
    }

    StringBuilder fontFamilyPack = new StringBuilder();
    int fontFamilyPackTokenStart = 0;
    boolean fontFamilyPackHasMoreThanOneFontName = false;
    // Ends when the lexer yields no more tokens.
    while (tokenType != null) {
      if (isCssLexer) {
        if (tokenType == CssElementTypes.CSS_COLOR) {
          indexColorValue(lexer, input, callback);
        } else {
          // A false result means a partial @keyframes match that already moved the lexer, so the
          // current token is re-read and handled without advancing. On true, tokenType still holds
          // the token from before the call.
          if (!indexKeyframes(lexer, input, callback)) {
            tokenType = lexer.getTokenType();
            continue;
          } else if (tokenType == CssElementTypes.CSS_PROPERTY_NAME) {
            CharSequence value = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
            final String propertyName = value.toString();
            afterAnimationNameProperty = "animation-name".equalsIgnoreCase(propertyName);
            afterFontOrFontFamilyProperty = isFontOrFontFamily(propertyName);
            // Offset just past the property name; a FONT_FAMILY_PACK is reported here.
            fontFamilyPackTokenStart = lexer.getTokenEnd();
          } else if (afterAnimationNameProperty && tokenType == CssElementTypes.CSS_IDENT) {
            // Only the first identifier after animation-name is indexed, because the flag is
            // cleared straight away.
            indexAnimationName(cssLexer, input, callback, false);
            afterAnimationNameProperty = false;
          } else if (afterFontOrFontFamilyProperty) {
            // For "font-family: Times New Roman, serif", the inner loop joins "Times", spaces,
            // "New" and "Roman" and stops at the comma. It indexes "Times New Roman" at the offset
            // of "Times", and continue skips the outer advance because the lexer already sits on
            // the stop token.
            if (cssLexer.isPropertyValueAllowed() &&
                (tokenType == CssElementTypes.CSS_IDENT ||
                 tokenType == CssElementTypes.CSS_STRING_TOKEN ||
                 tokenType == CssElementTypes.CSS_PROPERTY_VALUE)) {
              int tokenStart = cssLexer.getTokenStart();
              int tokenEnd = cssLexer.getTokenEnd();

              fontFamilyPack.append(input.subSequence(tokenStart, cssLexer.getTokenEnd()));

              while (tokenType != null) {
                cssLexer.advance();
                tokenType = cssLexer.getTokenType();
                if (tokenType == CssElementTypes.CSS_COMMA) {
                  fontFamilyPack.append(", ");
                  fontFamilyPackHasMoreThanOneFontName = true;
                  break;
                }
                if (StringUtil.isEmptyOrSpaces(cssLexer.getTokenText())) {
                  fontFamilyPack.append(' ');
                } else if (tokenType == CssElementTypes.CSS_IDENT) {
                  fontFamilyPack.append(cssLexer.getTokenText());
                } else
                  break;
                tokenEnd = cssLexer.getTokenEnd();
              }

              // The family is cut from the source text and trimmed, so trailing spaces are
              // dropped; surrounding quotes of a string token are then removed, and an empty
              // result is skipped.
              final String fontFamily = input.subSequence(tokenStart, tokenEnd).toString().trim();
              final String unquoted = StringUtil.unquoteString(fontFamily);
              if (!unquoted.isEmpty()) {
                callback.index(tokenStart, CssIndexValue.FONT_FAMILY, unquoted);
              }
              continue;
            } else if (tokenType != CssElementTypes.CSS_COMMA && tokenType != CssElementTypes.CSS_COLON && !StringUtil
              .isEmptyOrSpaces(lexer.getTokenText())) {
              afterFontOrFontFamilyProperty = false;
              if (fontFamilyPack.length() > 0 && fontFamilyPackHasMoreThanOneFontName)
                callback.index(fontFamilyPackTokenStart, CssIndexValue.FONT_FAMILY_PACK, fontFamilyPack.toString().trim());
              fontFamilyPackTokenStart = 0;
              fontFamilyPackHasMoreThanOneFontName = false;
              fontFamilyPack.setLength(0);
            }
          }
        }
      } else {
        if (XmlTokenType.XML_TAG_NAME == tokenType) {
          lastAttrName = null;
          String name = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString();
          // For "<style>a{color:#fff}</style>", the CSS range runs from the end of the opening tag
          // to the start of the "</" before "style". endCss moves to every "</" seen, so without a
          // closing style tag it stops at the last end tag start.
          if ("style".equalsIgnoreCase(name)) {
            // style restarts block detection
            block = false;
            while (lexer.getTokenType() != null && lexer.getTokenType() != XmlTokenType.XML_TAG_END) {
              lexer.advance();
            }

            final int startCss = lexer.getTokenEnd();
            int endCss = startCss;
            while (lexer.getTokenType() != null) {
              if (lexer.getTokenType() == XmlTokenType.XML_END_TAG_START) {
                endCss = lexer.getTokenStart();
                lexer.advance();
                if (lexer.getTokenType() == XmlTokenType.XML_TAG_NAME) {
                  String endTagName = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString();
                  if ("style".equalsIgnoreCase(endTagName)) {
                    break;
                  }
                }
              }
              lexer.advance();
            }

            if (startCss < endCss) {
              // The style body is lexed as CSS with the block flag off; empty bodies are skipped.
              indexSubCss(input, callback, startCss, endCss, false);
            }
          } else if ("body".equalsIgnoreCase(name)) {
            // A body tag turns color indexing of HTML tokens back on.
            block = true;
          }
        } else if (XmlTokenType.XML_NAME == tokenType) {
          lastAttrName = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
        }

        if (XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN == tokenType) {
          if (lastAttrName != null) {
            String name = lastAttrName.toString();
            if ("style".equalsIgnoreCase(name)) {
              // A style attribute value is lexed as CSS over just that token's range.
              indexSubCss(input, callback, lexer.getTokenStart(), lexer.getTokenEnd(), true);
            }
          }
        }

        // Runs for every non-CSS token, including the token left current after a style block.
        index(lexer, block, input, callback);
      }

      lexer.advance();
      tokenType = lexer.getTokenType();
    }
  }

  private static void indexSubCss(CharSequence input,
                                  CssIndexCallback callback,
                                  int start,
                                  int end,
                                  boolean blockInitial) {
    // The lexer runs over [start, end) of the whole buffer, so reported offsets are absolute
    // positions in the file text.
    final Lexer styleBlockLexer = new CssHighlighterLexer(CssElementDescriptorFactory2.getInstance().getValueIdentifiers());
    styleBlockLexer.start(input, start, end);
    indexCss(input, callback, styleBlockLexer, blockInitial);
  }

  /**
   * Receives an absolute offset, an optional value type and the value text.
   */
  private abstract static class CssIndexCallback {
    abstract void index(int offset, @Nullable CssIndexValue type, @NotNull String value);
  }

  /**
   * Color detection on non-CSS tokens happens only while the block flag is set.
   */
  private static void index(Lexer lexer, boolean block, CharSequence input, CssIndexCallback callback) {
    if (block) {
      indexColorValue(lexer,input, callback);
    }
  }

  private static boolean indexKeyframes(Lexer lexer, CharSequence input, CssIndexCallback callback) {
    //@keyframes logobar_anim {
    //or
    //@keyframes :vendor(logobar_anim) {
    if (lexer.getTokenType() == CssElementTypes.CSS_KEYFRAMES_SYM) {
      lexer.advance();
      if (!CssElementTypes.WHITESPACES.contains(lexer.getTokenType())) {
        return false;
      }
      lexer.advance();
      if (lexer.getTokenType() == CssElementTypes.CSS_IDENT) {
        indexAnimationName(lexer, input, callback, true);
      } else if (lexer.getTokenType() == CssElementTypes.CSS_COLON) {
        lexer.advance();
        if (lexer.getTokenType() != CssElementTypes.CSS_PSEUDO) return false;
        lexer.advance();
        if (lexer.getTokenType() != CssElementTypes.CSS_LPAREN) return false;
        lexer.advance();
        if (lexer.getTokenType() != CssElementTypes.CSS_IDENT) return false;
        indexAnimationName(lexer, input, callback, true);
      } else {
        return false;
      }
    }
    return true;
  }

  private static void indexAnimationName(Lexer lexer, CharSequence input, CssIndexCallback callback, boolean afterKeyframes) {
    String value = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd()).toString();
    if (!value.isEmpty()) {
      callback.index(lexer.getTokenStart(), CssIndexValue.ANIMATION, value);
      if (afterKeyframes)
        callback.index(lexer.getTokenStart(), CssIndexValue.KEYFRAMES, value);
    }
  }

  /**
   * "#abc" doubles each digit to "aabbcc", "#a1b2c3" stays as it is, and other digit counts are
   * ignored; letter case is kept. The rgb branch applies only when the current token is a function
   * token, a case reached through index().
   */
  private static void indexColorValue( Lexer lexer, CharSequence input, CssIndexCallback callback) {
    IElementType tokenType = lexer.getTokenType();
    CharSequence value = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());

    // color: #xxx or color: #xxxxxx
    if (tokenType == CssElementTypes.CSS_COLOR && value.length() > 1) {
      String hex_value = value.subSequence(1, value.length()).toString();

      if (hex_value.length() == 3) {
        StringBuilder expanded = new StringBuilder();
        for (int i = 0; i < hex_value.length(); ++i) {
          expanded.append(hex_value.charAt(i)).append(hex_value.charAt(i));
        }
        hex_value = expanded.toString();
      }
      if (hex_value.length() == 6) {
        callback.index(lexer.getTokenStart(), CssIndexValue.COLOR, hex_value);
      }
    }

    // color: rgb(0, 0, 0)
    if (tokenType == CssElementTypes.CSS_FUNCTION_TOKEN) {
      int functionOffset = lexer.getTokenStart();
      // The function name is matched case-insensitively and must be followed directly by "(".
      if ("rgb".equalsIgnoreCase(value.toString())) {
        lexer.advance();

        tokenType = lexer.getTokenType();
        if (CssElementTypes.CSS_LPAREN == tokenType) {
          lexer.advance();

          String rgb_hex = extractColorComponent(lexer, input);
          if (rgb_hex != null) {
            callback.index(functionOffset, CssIndexValue.COLOR_RGB, rgb_hex);
          }
        }
      }
    }
  }


  @Nullable
  private static String extractColorComponent(Lexer lexer, CharSequence input) {
    IElementType tokenType = lexer.getTokenType();

    // A leading comma and the whitespace after it are skipped, so the recursion started after a
    // comma reads the next number.
    if (CssElementTypes.CSS_COMMA == tokenType) {
      lexer.advance();
      tokenType = lexer.getTokenType();
      while (CssElementTypes.WHITESPACES.contains(tokenType)) {
        lexer.advance();
        tokenType = lexer.getTokenType();
      }
    }
    if (CssElementTypes.CSS_NUMBER == tokenType) {
      CharSequence number = input.subSequence(lexer.getTokenStart(), lexer.getTokenEnd());
      int color_value;
      try {
        color_value = Integer.valueOf(number.toString());
      } catch (NumberFormatException e) {
        return null;
      }
      lexer.advance();

      tokenType = lexer.getTokenType();
      if (CssElementTypes.CSS_PERCENT == tokenType) {
        // A percentage is scaled to 0..255 and truncated toward zero.
        color_value = (int) (color_value / 100.0f * 255);
        lexer.advance();
        tokenType = lexer.getTokenType();
      }
      String hex_number = Integer.toHexString(color_value);
      StringBuilder result = new StringBuilder();
      // Single hex digits are zero-padded, so 10 becomes "0a"; values above 255 give three or more
      // digits.
      if (hex_number.length() < 2) {
        result.append('0');
      }
      result.append(hex_number);
      // Any token other than a comma ends the list, including whitespace before a comma.
      if (CssElementTypes.CSS_COMMA != tokenType) {
        return result.toString();
      } else {
        String next_components = extractColorComponent(lexer, input);
        if (next_components != null) {
          return result.toString() + next_components;
        }
      }
    }
    return null;
  }


}
