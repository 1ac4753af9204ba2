/*
 * Reads an XML catalogue of SQL functions and macros into SqlFunctionDefinition objects, and can
 * write such a list back out as an index file plus one HTML page per function. An anonymous
 * NanoXml builder collects names, attributes and element text for each function or macro. The text
 * of each prototype is tokenized by the shared FunctionLexer and turned into a tree of parameters
 * by recursive descent. Macros must appear before the functions that use them, because a bare
 * identifier is expanded only if its macro is already in myCustomMap. That map and the
 * derived-type cache are never cleared, so they carry over between parse calls on one instance.
 * Parse problems are logged through error and parsing goes on, except in the non-optional consume
 * helpers, which throw AssertionError.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DbUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlDocumentationProvider;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartFMap;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.NanoXmlUtil;

import gnu.trove.THashMap;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionDefinitionParser {
  private static final Logger LOG = Logger.getInstance(SqlFunctionDefinitionParser.class.getName());

  /**
   * Path of the text inside a function's name child element; each such text adds one alias.
   */
  private static final String NAME_LOCATION = NanoXmlUtil.createLocation("functions", "function", "name");
  /**
   * Locations of the function and macro elements themselves, where a name attribute adds an alias
   * and other function attributes become dialect attributes.
   */
  private static final String NAME_ATTR_LOCATION1 = NanoXmlUtil.createLocation("functions", "function");
  private static final String NAME_ATTR_LOCATION2 = NanoXmlUtil.createLocation("functions", "macro");
  private static final String PROTOTYPE_LOCATION = NanoXmlUtil.createLocation("functions", "function", "prototype");
  /**
   * Same path as NAME_ATTR_LOCATION2: a macro's body is the text written directly inside the macro
   * element.
   */
  private static final String PROTOTYPE_MACRO_LOCATION = NanoXmlUtil.createLocation("functions", "macro");

  /**
   * A single lexer is the cursor for every helper below, so helpers must run in sequence over the
   * one prototype being parsed.
   */
  private final FunctionLexer myLexer;
  private final SqlLanguageDialectEx myDialect;

  /**
   * Maps each macro alias to the parameters of its single body; parseParameterList copies these in
   * place of a bare identifier with that name.
   */
  private final Map<String, SqlFunctionDefinition.Parameter[]> myCustomMap = new THashMap<>();
  /**
   * Caches derived types by key, "(args)" for table types and "name[]" for arrays, so each
   * distinct derived type is built once and then shared.
   */
  private final Map<String, SqlFunctionDefinition.Type> myExtraTypes = new THashMap<>();

  public SqlFunctionDefinitionParser(@NotNull SqlLanguageDialectEx dialect) {
    myDialect = dialect;
    myLexer = new FunctionLexer();
  }

  public List<SqlFunctionDefinition> parse(String text) {
    return parseXmlFormat(text);
  }

  private List<SqlFunctionDefinition> parseXmlFormat(String text) {
    final List<SqlFunctionDefinition> list = ContainerUtil.newArrayList();
    // The builder keeps state for the current function or macro; startElement resets it, and
    // endElement turns it into results.
    NanoXmlUtil.parse(new StringReader(text), new NanoXmlUtil.BaseXmlBuilder() {
      final List<SqlFunctionDefinition.Prototype> myPrototypes = ContainerUtil.newArrayList();
      final List<String> myNames = ContainerUtil.newArrayList();
      final HashMap<String, String> myDialectAttrs = ContainerUtil.newHashMap();
      final HashMap<String, String> myPrototypeAttrs = ContainerUtil.newHashMap();
      // Set by a prototype's id attribute; otherwise it counts up from 0 within a function, one
      // step per prototype that was added.
      int myPrototypeId = 0;
      String myCurPCDataLocation;
      // Text may arrive in several chunks; they are joined here while they share one location, and
      // the buffer is emptied at every end tag.
      StringBuilder myCurPCData = new StringBuilder();

      @Override
      public void startElement(String name, String nsPrefix, String nsURI, String systemID, int lineNr) throws Exception {
        super.startElement(name, nsPrefix, nsURI, systemID, lineNr);
        // Reset at each new definition so that names, prototypes and attributes never leak from
        // one function into the next.
        if ("function".equals(name) || "macro".equals(name)) {
          myPrototypes.clear();
          myNames.clear();
          myDialectAttrs.clear();
          myPrototypeId = 0;
        }
        else if ("prototype".equals(name)) {
          myPrototypeAttrs.clear();
        }
      }

      @Override
      public void endElement(String name, String nsPrefix, String nsURI) throws Exception {
        // Set to true only by the assignment inside the condition below, when the buffered text
        // lies directly in a macro element; a function prototype short-circuits before that
        // assignment.
        boolean macro = false;
        // Read before this element's own name is added, so it is the first alias seen so far; it
        // is used only in error messages.
        String functionName = ContainerUtil.getFirstItem(myNames);
        if (NAME_LOCATION.equals(myCurPCDataLocation)) {
          myNames.add(myCurPCData.toString());
        }
        else if (PROTOTYPE_LOCATION.equals(myCurPCDataLocation) || (macro = PROTOTYPE_MACRO_LOCATION.equals(myCurPCDataLocation))) {
          FunctionLexer myLexer = SqlFunctionDefinitionParser.this.myLexer;
          // Restarts the shared lexer over the whole buffered prototype text, so the helpers below
          // read only this prototype.
          myLexer.start(myCurPCData, 0, myCurPCData.length(), 2);

          // Only function prototypes are wrapped in parentheses; a macro body is a bare parameter
          // list with no return type.
          if (!macro && !consumeToken(true, FunToken.LEFT_PAREN)) {
            error(functionName, "( expected");
          }

          // Errors here are logged and the prototype is then dropped by the params null check
          // below, so one bad prototype doesn't stop the rest of the file.
          SqlFunctionDefinition.Parameter[] params = parseParameterList(myPrototypeId, functionName, SqlFunctionDefinition.ParameterBlockType.SEQUENCE);
          if (params == null) error(functionName, "params not parsed");

          if (!macro && !consumeToken(true, FunToken.RIGHT_PAREN)) {
            error(functionName, ") expected");
          }

          SqlFunctionDefinition.ParameterBlock tailBlock = null;
          SqlFunctionDefinition.Type returnType;
          // Whatever follows the return type is read as one more sequence; if it is non-empty it
          // becomes a tail block that shares this prototype's id.
          if (!macro && consumeToken(true, FunToken.COLON)) {
            // An unknown or missing return type falls back to ANY after the error is logged.
            returnType = ObjectUtils.chooseNotNull(parseType(functionName), SqlFunctionDefinition.ANY);
            SqlFunctionDefinition.Parameter[] tail = parseParameterList(myPrototypeId, functionName, SqlFunctionDefinition.ParameterBlockType.SEQUENCE);
            if (tail != null && tail.length > 0) {
              tailBlock = new SqlFunctionDefinition.ParameterBlock(myPrototypeId, SqlFunctionDefinition.ParameterBlockType.SEQUENCE, tail, false);
            }
          }
          else if (!macro) {
            error(functionName, ":<type> expected");
            returnType = SqlFunctionDefinition.ANY;
          }
          else {
            returnType = SqlFunctionDefinition.ANY;  // no return type
          }

          if (params != null) {
            // Copies the attributes into an immutable map, since myPrototypeAttrs is cleared when
            // the next prototype starts.
            SmartFMap<String, String> attributes = SmartFMap.<String, String>emptyMap().plusAll(myPrototypeAttrs);
            // The id is used and then incremented, so with no id attributes a function's
            // prototypes get 0, 1, 2 in document order.
            myPrototypes.add(new SqlFunctionDefinition.Prototype(null, returnType, myPrototypeId++, params, tailBlock, attributes));
          }
        }

        // Cleared after every end tag, so text never carries up to the enclosing element.
        myCurPCData.setLength(0);
        myCurPCDataLocation = null;
        // At the end of a macro, the body text was parsed just above in this same call, so
        // myPrototypes already holds it when this branch runs.
        if (name.equals("function") || (macro = name.equals("macro"))) {
          // One snapshot of the function-level attributes is shared by every alias's definition.
          Map<String, String> dialectAttrs = myDialectAttrs.isEmpty() ? Collections.<String, String>emptyMap() : new LinkedHashMap<>(myDialectAttrs);
          for (String alias : myNames) {
            if (!macro) {
              // Each alias becomes its own definition, with the first name as the main name and
              // the same prototypes.
              list.add(new SqlFunctionDefinition(DbUtil.intern(alias), DbUtil.intern(myNames.get(0)), dialectAttrs, myPrototypes));
            }
            else {
              // A macro must have exactly one body; with zero or several, an error is logged and
              // none of its aliases is registered.
              if (myPrototypes.size() == 1) {
                myCustomMap.put(alias, myPrototypes.get(0).getParams());
              }
              else error(functionName, "macro body not found");
            }
          }
        }

        super.endElement(name, nsPrefix, nsURI);
      }

      // Sorts each attribute by where it appears: prototype id, alias names on function or macro,
      // other function attributes, other prototype attributes; any other macro attribute is
      // ignored.
      public void addAttribute(String key, String nsPrefix, String nsURI, String value, String type) throws Exception {
        final String location = getLocation();
        if (PROTOTYPE_LOCATION.equals(location) && "id".equals(key)) {
          // A non-numeric id makes Integer.parseInt throw NumberFormatException, which escapes
          // this callback.
          myPrototypeId = Integer.parseInt(value);
        }
        else if ((NAME_ATTR_LOCATION1.equals(location) || NAME_ATTR_LOCATION2.equals(location)) && "name".equals(key)) {
          myNames.add(DbUtil.intern(value));
        }
        else if (NAME_ATTR_LOCATION1.equals(location)) {
          myDialectAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
        }
        else if (PROTOTYPE_LOCATION.equals(location)) {
          myPrototypeAttrs.put(DbUtil.intern(key), DbUtil.intern(value));
        }
      }

      public void addPCData(Reader reader, String systemID, int lineNr) throws Exception {
        String location = getLocation();

        String text = readText(reader);
        // A new location replaces the buffer rather than adding to it, so only text from the
        // current element is kept.
        if (!location.equals(myCurPCDataLocation)) {
          myCurPCData.setLength(0);
          myCurPCData.append(text);
          myCurPCDataLocation = location;
        }
        else {
          myCurPCData.append(text);
        }
      }
    });


    return list;
  }

  @Nullable
  private <T> T error(final String functionName, @NonNls final String message) {
    CharSequence seq = myLexer.getBufferSequence();
    final int SPACE = 20;
    final int pos = myLexer.getTokenStart();
    // The context shows up to 20 characters on each side of the current token, clamped to the
    // buffer.
    final int offset = Math.max(0, pos - SPACE);

    final String context =
      seq.subSequence(offset, Math.min(myLexer.getTokenEnd() + SPACE, myLexer.getBufferEnd())).toString();
    // The underscore line starts with 15 characters, the same length as the "    context = '"
    // prefix, and adds pos - offset more. For pos 35 the offset is 15, so 20 underscores are added
    // and the caret lands under the token start.
    LOG.error(functionName + " [" + pos + "]: " +
              message + "\n    curToken = " + getTokenType() + "\n    curTokenText = '" + getTokenText() + "'" +
              "\n    context = '" + context + "'\n" +
              "    ___________" + StringUtil.repeat("_", pos - offset) + "^");
    return null;
  }

  @Nullable
  private SqlFunctionDefinition.Parameter[] parseParameterList(int prototypeId, String functionName,
                                                               SqlFunctionDefinition.ParameterBlockType currentBlockType) {
    List<SqlFunctionDefinition.Parameter> result = ContainerUtil.newArrayList();
    // Items of a choice block are separated by "|", and items of the other block types by ",".
    final FunToken separator = (currentBlockType == SqlFunctionDefinition.ParameterBlockType.CHOICE) ? FunToken.BAR : FunToken.COMMA;

    while (true) {
      IElementType curType = getTokenType();
      // Closing tokens end the list without being consumed; the caller checks for and consumes the
      // matching closer.
      if (curType == FunToken.RIGHT_PAREN || curType == FunToken.RIGHT_BRACKET || curType == FunToken.RIGHT_BRACE) {
        break;
      }

      if (currentBlockType == SqlFunctionDefinition.ParameterBlockType.CHOICE) {
        // parse a sequence inside '|'
        SqlFunctionDefinition.Parameter[] parameters = parseParameterList(prototypeId, functionName, SqlFunctionDefinition.ParameterBlockType.SEQUENCE);
        if (parameters == null || parameters.length == 0) return error(functionName, "no parameters");

        if (parameters.length == 1) {
          result.add(parameters[0]);
        }
        else {
          result.add(new SqlFunctionDefinition.ParameterBlock(prototypeId, SqlFunctionDefinition.ParameterBlockType.SEQUENCE, parameters,false));
        }
      }
      else if (curType == FunToken.LEFT_PAREN || curType == FunToken.LEFT_BRACKET || curType == FunToken.LEFT_BRACE) {
        advanceLexer();
        // "(" opens a plain sequence, "[" an optional sequence and "{" a choice; an ellipsis right
        // after the closer marks the block as repeatable.
        SqlFunctionDefinition.ParameterBlockType parameterBlockType =
          curType == FunToken.LEFT_PAREN ? SqlFunctionDefinition.ParameterBlockType.SEQUENCE :
          curType == FunToken.LEFT_BRACKET ? SqlFunctionDefinition.ParameterBlockType.OPTIONAL_SEQUENCE :
          SqlFunctionDefinition.ParameterBlockType.CHOICE;
        SqlFunctionDefinition.Parameter[] parameters = parseParameterList(prototypeId, functionName, parameterBlockType);

        if (parameters == null) return error(functionName, "no parameters");

        FunToken closingType =
          curType == FunToken.LEFT_PAREN ? FunToken.RIGHT_PAREN :
          curType == FunToken.LEFT_BRACKET ? FunToken.RIGHT_BRACKET : FunToken.RIGHT_BRACE;
        if (!consumeToken(true, closingType)) return error(functionName, closingType + " expected");

        result.add(new SqlFunctionDefinition.ParameterBlock(prototypeId, parameterBlockType, parameters, consumeToken(true, FunToken.ELLIPSIS)));
      }
      else if (curType == FunToken.COMMA) {
        advanceLexer();
        result.add(SqlFunctionDefinition.COMMA);
      }
      // else parse a single parameter/syntax
      else if (curType == FunToken.SYNTAX) {
        String tokenText = getTokenText();
        assert tokenText != null;

        // A leading backslash is dropped from syntax text, so the text "\x" is stored as "x".
        String result1 = tokenText.startsWith("\\") ? tokenText.substring(1) : tokenText;
        result.add(new SqlFunctionDefinition.SyntaxParameter(prototypeId, result1));
        advanceLexer();
      }
      else if (curType == FunToken.IDENT) {
        // parse parameter or keyword parameter
        String name = consumeTokenText(true, FunToken.IDENT);

        // An identifier with ":type" is a typed parameter. Without one, the identifier is a macro
        // reference if it is in myCustomMap and a keyword otherwise. A colon followed by a bad
        // type also leads to the macro-or-keyword path, after the error is logged.
        boolean colon = consumeToken(true, FunToken.COLON);
        SqlFunctionDefinition.Type type = colon ? parseType(functionName) : null;
        if (type == null) {
          SqlFunctionDefinition.Parameter[] parameters = myCustomMap.get(name);

          if (parameters != null) {
            // if there is a redirection
            for (SqlFunctionDefinition.Parameter parameter : parameters) {
              // Macro parameters are copied with the current prototype's id, so they belong to the
              // prototype they are expanded into.
              result.add(parameter.copyWithPrototype(prototypeId));
            }
          }
          else {
            result.add(new SqlFunctionDefinition.Keyword(prototypeId, name));
          }
        }
        else {
          // Only a REF type may take "/name"; for a REF type with no slash, an error is logged and
          // a SimpleParameter is built.
          String refTypeName = (type == SqlFunctionDefinition.REF && consumeToken(true, FunToken.SLASH))
                               ? consumeTokenText(false, FunToken.IDENT)
                               : null;

          boolean many = consumeToken(true, FunToken.ELLIPSIS);

          if (type == SqlFunctionDefinition.REF && refTypeName == null) error(functionName, "/refType required");

          result.add(
            refTypeName == null
            ? new SqlFunctionDefinition.SimpleParameter(prototypeId, name, type, many)
            : new SqlFunctionDefinition.ReferenceParameter(prototypeId, name, type, refTypeName, many)
          );
        }
      }
      else {
        // Any other token ends the list, for example "|" ending an alternative inside a choice, or
        // the end of the buffer (a null token type).
        break;
      }

      if (consumeToken(true, separator)) {
        // Only a comma separator is kept as a COMMA marker; "|" is dropped, since alternatives are
        // already separate entries.
        if (separator == FunToken.COMMA) {
          result.add(SqlFunctionDefinition.COMMA);
        }
      }
    }

    // An empty list returns the shared EMPTY_ARRAY rather than null, which callers treat as a
    // valid but empty result.
    return result.isEmpty() ? SqlFunctionDefinition.Parameter.EMPTY_ARRAY :
           result.toArray(new SqlFunctionDefinition.Parameter[result.size()]);
  }

  @NotNull
  private String parseTypeArgs(@NotNull String functionName) {
    // Turns "a: T1, b: T2" into "a spec1, b spec2", using each type's data type specification. An
    // empty list, such as "TABLE()", gives "".
    if (getTokenType() == FunToken.RIGHT_PAREN) return "";
    StringBuilder res = new StringBuilder();
    for (;;) {
      if (res.length() != 0) res.append(", ");
      // A missing identifier, colon or comma makes these non-optional calls throw AssertionError
      // instead of logging.
      String name = consumeTokenText(false, FunToken.IDENT);
      consumeToken(false, FunToken.COLON);
      SqlFunctionDefinition.Type arg = parseType(functionName);
      if (arg == null) {
        error(functionName, "Table type arguments, type expected");
        break;
      }
      res.append(name).append(" ").append(arg.getDataType().getSpecification());
      if (getTokenType() == FunToken.RIGHT_PAREN) break;
      consumeToken(false, FunToken.COMMA);
    }
    return res.toString();
  }

  @NotNull
  private SqlFunctionDefinition.Type createTableType(@NotNull String args) {
    // The key wraps args in parentheses, so the same column list always maps to the same cached
    // Type.
    String key = "(" + args + ")";
    SqlFunctionDefinition.Type res = myExtraTypes.get(key);
    if (res == null) {
      DataType dataType = SqlTypeFactory.createTableDataType(args);
      myExtraTypes.put(key, res = new SqlFunctionDefinition.Type(dataType.getSpecification(), dataType));
    }
    return res;
  }

  @NotNull
  private SqlFunctionDefinition.Type createArrayType(@NotNull SqlFunctionDefinition.Type base) {
    // The key is built from the base type's name and the DataType from its specification, each
    // with "[]" appended.
    String key = base.getName() + "[]";
    SqlFunctionDefinition.Type res = myExtraTypes.get(key);
    if (res == null) {
      DataType dataType = DataTypeFactory.of(base.getDataType().getSpecification() + "[]");
      myExtraTypes.put(key, res = new SqlFunctionDefinition.Type(key, dataType));
    }
    return res;
  }

  @Nullable
  private SqlFunctionDefinition.Type parseType(final String functionName) {
    String typeName = consumeTypeName();

    if (typeName == null) {
      return error(functionName, "Type expected");
    }

    SqlFunctionDefinition.Type type = findType(typeName);
    if (type == null) {
      return error(functionName, typeName + " type not found");
    }

    // The raw lexer is checked without skipping whitespace, so "[]" must follow the type name
    // directly. The two-character check keeps an optional block such as "[x" from being taken as
    // an array suffix.
    if (myLexer.getTokenType() == FunToken.LEFT_BRACKET) {
      int s = myLexer.getTokenStart();
      int e = Math.min(myLexer.getBufferEnd(), s + 2);
      if ("[]".equals(myLexer.getBufferSequence().subSequence(s, e))) {
        consumeToken(false, FunToken.LEFT_BRACKET);
        consumeToken(false, FunToken.RIGHT_BRACKET);
        return createArrayType(type);
      }
    }
    else if (type == SqlFunctionDefinition.TABLE && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
      consumeToken(false, FunToken.LEFT_PAREN);
      String args = parseTypeArgs(functionName);
      consumeToken(false, FunToken.RIGHT_PAREN);
      return createTableType(args);
    }
    else if (type == SqlFunctionDefinition.SETOF && myLexer.getTokenType() == FunToken.LEFT_PAREN) {
      consumeToken(false, FunToken.LEFT_PAREN);
      // SETOF(T) becomes a table type with one column named after the function and typed T, with T
      // falling back to ANY if it can't be parsed.
      SqlFunctionDefinition.Type item = ObjectUtils.chooseNotNull(parseType(functionName), SqlFunctionDefinition.ANY);
      consumeToken(false, FunToken.RIGHT_PAREN);
      return createTableType(functionName + " " + item.getDataType().getSpecification());
    }
    return type;
  }

  private String consumeTypeName() {
    return consumeTokenText(true, FunToken.IDENT);
  }

  @Nullable
  private SqlFunctionDefinition.Type findType(@Nullable String type) {
    if (type == null) return null;
    // The dialect's built-in types take priority; a name that isn't one may still be a numbered
    // parameter type.
    SqlFunctionDefinition.Type builtInType = myDialect.getBuiltInTypes().get(type);
    if (builtInType != null) return builtInType;

    // "P" followed by an integer gives a ParamType, so "P2" gives ParamType(2), while "Px" or a
    // bare "P" gives null.
    if (type.startsWith("P")) {
      String s = type.substring("P".length());
      try {
        return new SqlFunctionDefinition.ParamType(Integer.parseInt(s));
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    return null;
  }

  /**
   * advances internal lexer, doesn't skip comments,
   * <p/>
   * neither checks current token to be {@link FunToken#WHITE_SPACE}
   */
  private void advanceLexer() {
    myLexer.advance();
  }

  /**
   * skips {@link FunToken#WHITE_SPACE} and {@link FunToken#COMMENT} tokens
   */
  private void skipCommentsAndWhiteSpaces() {
    for (IElementType type = myLexer.getTokenType(); type == FunToken.COMMENT || type == FunToken.WHITE_SPACE; type = myLexer.getTokenType()) {
      myLexer.advance();
    }
  }

  /**
   * skip white spaces and comments at first
   * @return next visible {@code IElementType}
   */
  @Nullable
  private IElementType getTokenType() {
    skipCommentsAndWhiteSpaces();
    return myLexer.getTokenType();
  }

  /**
   * @return current token text, null if it's a end-of-buffer
   */
  @Nullable
  private String getTokenText() {
    // Reads the raw token without skipping whitespace, so callers first call getTokenType to move
    // onto a visible token.
    if (myLexer.getTokenType() == null) return null;
    final String s = myLexer.getBufferSequence().subSequence(myLexer.getTokenStart(), myLexer.getTokenEnd()).toString();
    return DbUtil.intern(s);
  }

  /**
   * Consumes the token if it matches. When optional is false, a mismatch throws AssertionError
   * rather than being logged.
   */
  private boolean consumeToken(boolean optional, IElementType type) {
    if (getTokenType() == type) {
      advanceLexer();
      return true;
    }
    else if (!optional) {
      throw new AssertionError(type.toString() + " expected");
    }
    return false;
  }

  @Nullable
  private String consumeTokenText(boolean optional, IElementType type) {
    if (getTokenType() == type) {
      final String result = getTokenText();
      advanceLexer();
      return result;
    }
    else if (!optional) {
      throw new AssertionError(type + " expected, found " + getTokenType());
    }
    return null;
  }

  /**
   * Writes index.xml with each function's name, a documentation reference and its prototypes as
   * text, plus one XHTML page per function under reference. File paths are joined to root
   * directly, so root needs a trailing separator for the files to land inside it.
   */
  public static void writeFuncs(List<SqlFunctionDefinition> definitionList, String root, Class<Language> dialectClass)
    throws IOException {
    new File(root + "/reference").mkdirs();
    PrintWriter indexOut = new PrintWriter(new FileWriter(root + "index.xml"));
    indexOut.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    indexOut.println("<functions>");
    for (SqlFunctionDefinition definition : definitionList) {
      String docRef = "reference/" + definition.getName() + ".html";
      indexOut.println("<function>");
      indexOut.print("<name>");
      indexOut.print(definition.getName());
      indexOut.println("</name>");
      indexOut.print("<documentation ref=\"");
      indexOut.print(docRef);
      indexOut.println("\"/>");

      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        indexOut.print("<prototype>");
        indexOut.print(prototype.toString());
        indexOut.println("</prototype>");
      }
      indexOut.println("</function>");
      PrintWriter docOut = new PrintWriter(new FileWriter(root + docRef));
      docOut.println(
        "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\"\n" +
        "    \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n" +
        "<html lang=\"en\" xml:lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
        "<head>"
      );
      docOut.println("<title>" + definition.getName() + "</title>");
      docOut.println("</head><body>");

      // The page body comes from SqlDocumentationProvider for this definition and the given
      // dialect class.
      docOut.println(SqlDocumentationProvider.getDocumentation(definition, null, dialectClass));
      docOut.println("</body></html>");
      docOut.close();
    }
    indexOut.println("</functions>");
    indexOut.close();
  }
}
