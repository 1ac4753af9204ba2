package com.intellij.sql.dialects.functions;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function of a dialect as its functions.xml describes it: a name and one or more prototypes.
 * A prototype is a sequence of parameters: keywords, punctuation (syntax), typed values, nested
 * blocks (sequences, optional sequences, choices), and a return type.
 * <p>
 * Prototype text in functions.xml: {@code (x:number, [FROM y:string], {A|B}...):string}, where
 * {@code name:type} is a value, a bare word is a keyword, {@code \text} is literal syntax,
 * {@code [..]} is optional, {@code {a|b}} a choice and {@code ...} repeats the item before it.
 */
public class SqlFunctionDefinition implements BuiltinFunction {
  /** Any value. */
  public static final Type ANY = new Type("any", DataType.UNKNOWN);
  /** A reference to a database object: {@code name:ref/TABLE}. */
  public static final Type REF = new Type("ref", DataType.UNKNOWN);
  /** A query (or a table type with columns: {@code table(a:int, b:string)}). */
  public static final Type TABLE = new Type("table", DataTypeFactory.of("table"));
  /** A set of rows of an item type: {@code setof(int)}. */
  public static final Type SETOF = new Type("setof", DataType.UNKNOWN);
  /** A bare word (e.g. a date part). */
  public static final Type TOKEN = new Type("token", DataType.UNKNOWN);
  /** A data type, as in CAST(x AS type). */
  public static final Type DATATYPE = new Type("datatype", DataType.UNKNOWN);

  /** The comma between parameters. */
  public static final Parameter COMMA = new SyntaxParameter(-1, ",") {
    // This COMMA is shared by all prototypes and has id -1. It returns itself on copy because
    // appendParams recognizes it by identity (p == COMMA). A copied comma would print as a plain
    // parameter.
    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      return this;
    }
  };

  private final String myName;
  private final String myCanonicalName;
  private final Map<String, String> myDialectAttributes;
  private final Prototype[] myPrototypes;

  public SqlFunctionDefinition(@NotNull String name,
                               @NotNull String canonicalName,
                               @NotNull Map<String, String> dialectAttributes,
                               @NotNull List<Prototype> prototypes) {
    myName = name;
    myCanonicalName = canonicalName;
    myDialectAttributes = dialectAttributes;
    // Each prototype is rebuilt with this function as its owner, because prototypes built while
    // reading functions.xml have none. Id, return type and tail block are kept. The parameter
    // array and attribute map are shared, not copied.
    myPrototypes = new Prototype[prototypes.size()];
    for (int i = 0; i < myPrototypes.length; i++) {
      Prototype p = prototypes.get(i);
      myPrototypes[i] = new Prototype(this, p.getReturnType(), p.getPrototypeId(), p.getParams(), p.getTailBlock(), p.getAttributes());
    }
  }

  /**
   * Adds the value types every dialect knows to the map, by the names functions.xml uses.
   */
  public static void addSimpleTypes(@NotNull Map<String, Type> types, @NotNull SqlLanguageDialect dialect) {
    // The map is keyed by name: these entries, and the simple types below, replace any entry of
    // the same name already there.
    for (Type type : new Type[]{ANY, REF, TABLE, SETOF, TOKEN, DATATYPE}) {
      types.put(type.getName(), type);
    }
    addSimpleType(types, "string", "varchar", dialect);
    addSimpleType(types, "char", "char", dialect);
    addSimpleType(types, "number", "numeric", dialect);
    addSimpleType(types, "int", "integer", dialect);
    addSimpleType(types, "integer", "integer", dialect);
    addSimpleType(types, "real", "real", dialect);
    addSimpleType(types, "float", "float", dialect);
    addSimpleType(types, "double", "double precision", dialect);
    addSimpleType(types, "boolean", "boolean", dialect);
    addSimpleType(types, "date", "date", dialect);
    addSimpleType(types, "time", "time", dialect);
    addSimpleType(types, "timestamp", "timestamp", dialect);
    addSimpleType(types, "interval", "interval", dialect);
    addSimpleType(types, "binary", "varbinary", dialect);
  }

  /**
   * Adds a value type under the given name; the type name is the dialect's spelling of the type.
   */
  public static void addSimpleType(@NotNull Map<String, Type> types, @NonNls @NotNull String name, @NonNls @NotNull String typeName,
                                   @NotNull SqlLanguageDialect dialect) {
    // Every call creates a new Type, so two names for one SQL type (int, integer) give distinct
    // Type objects with the same data type.
    types.put(name, new Type(name, DataTypeFactory.of(typeName)));
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  /** The first name of the function; other names are aliases of it. */
  @NotNull
  public String getCanonicalName() {
    return myCanonicalName;
  }

  /** The function this one is an alias of, under whose name its documentation is kept: the canonical name. */
  @NotNull
  public String getAliasedFunction() {
    // This always equals getCanonicalName(); a function that is not an alias returns its own name.
    return myCanonicalName;
  }

  @Nullable
  public String getDialectAttribute(@NonNls @NotNull String name) {
    return myDialectAttributes.get(name);
  }

  @NotNull
  public Map<String, String> getDialectAttributes() {
    // The map is read-only through this view, but it reflects later changes to the map given to
    // the constructor.
    return Collections.unmodifiableMap(myDialectAttributes);
  }

  @NotNull
  public Prototype[] getPrototypes() {
    // The internal array itself is returned; callers must not change it.
    return myPrototypes;
  }

  @Nullable
  @Override
  public String getPostfixType() {
    return getDialectAttribute("postfix");
  }

  @Nullable
  @Override
  public String getComment() {
    return null;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  @Override
  public DasObject getDbParent() {
    return null;
  }

  @NotNull
  @Override
  public <C extends DasObject> JBIterable<C> getDbChildren(@NotNull Class<C> clazz, @Nullable ObjectKind kind) {
    return JBIterable.empty();
  }

  @Override
  public String toString() {
    return myName;
  }

  /**
   * The type of a value parameter or of a function's result.
   */
  public static class Type {
    private final String myName;
    private final DataType myDataType;

    public Type(@NotNull String name, @NotNull DataType dataType) {
      myName = name;
      myDataType = dataType;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    /** The type as shown in parameter hints and documentation. */
    @NotNull
    public String getDisplayName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /**
   * The type of the n-th argument ({@code P1} is the type of the first one).
   */
  public static class ParamType extends Type {
    private final int myIndex;

    public ParamType(int index) {
      // For example, ParamType(1) is named "P1" and stands for the type of the first argument.
      super("P" + index, DataType.UNKNOWN);
      myIndex = index;
    }

    public int getIndex() {
      return myIndex;
    }
  }

  public enum ParameterBlockType {
    SEQUENCE, OPTIONAL_SEQUENCE, CHOICE
  }

  /**
   * One part of a prototype.
   */
  public abstract static class Parameter {
    public static final Parameter[] EMPTY_ARRAY = new Parameter[0];

    private final int myPrototypeId;
    private final boolean myMany;

    protected Parameter(int prototypeId, boolean many) {
      myPrototypeId = prototypeId;
      myMany = many;
    }

    /** The id of the prototype the parameter belongs to. */
    public int getPrototypeId() {
      return myPrototypeId;
    }

    /** Whether the parameter may be repeated, separated by commas. */
    public boolean isMany() {
      return myMany;
    }

    /** The same parameter in another prototype (macro expansion). */
    public abstract Parameter copyWithPrototype(int prototypeId);

    protected String manySuffix() {
      // A repeated parameter prints with "...", e.g. "x:number...".
      return myMany ? "..." : "";
    }

    /** The parameter's own text, without the parts of nested parameters. */
    protected abstract String text();

    /**
     * Appends the parameter's text; the consumer learns where each parameter starts (true) and ends
     * (false), nested ones included.
     */
    public void toString(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> consumer) {
      // The consumer sees the start before the text and the end after it. Overrides must keep this
      // pairing, nested parameters inside it.
      consumer.consume(this, true);
      sb.append(text());
      consumer.consume(this, false);
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      toString(sb, (p, start) -> {});
      return sb.toString();
    }
  }

  /** A keyword that must be written as it is. */
  public static class Keyword extends Parameter {
    private final String myName;

    public Keyword(int prototypeId, @NotNull String name) {
      super(prototypeId, false);
      myName = name;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      return new Keyword(prototypeId, myName);
    }

    @Override
    protected String text() {
      return myName;
    }
  }

  /** Punctuation or an operator that must be written as it is. */
  public static class SyntaxParameter extends Parameter {
    private final String myText;

    public SyntaxParameter(int prototypeId, @NotNull String text) {
      super(prototypeId, false);
      myText = text;
    }

    @NotNull
    public String getText() {
      return myText;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      return new SyntaxParameter(prototypeId, myText);
    }

    @Override
    protected String text() {
      return myText;
    }
  }

  /** A value of a type. */
  public static class SimpleParameter extends Parameter {
    private final String myName;
    private final Type myType;

    public SimpleParameter(int prototypeId, @NotNull String name, @NotNull Type type, boolean many) {
      super(prototypeId, many);
      myName = name;
      myType = type;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @NotNull
    public Type getType() {
      return myType;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      return new SimpleParameter(prototypeId, myName, myType, isMany());
    }

    @Override
    protected String text() {
      return myName + ":" + myType + manySuffix();
    }
  }

  /** A reference to a database object of a kind (the kind's reference type is SQL_kind_REFERENCE). */
  public static class ReferenceParameter extends SimpleParameter {
    private final String myRefTypeName;

    public ReferenceParameter(int prototypeId, @NotNull String name, @NotNull Type type, @NotNull String refTypeName, boolean many) {
      super(prototypeId, name, type, many);
      myRefTypeName = refTypeName;
    }

    @NotNull
    public String getRefTypeName() {
      return myRefTypeName;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      return new ReferenceParameter(prototypeId, getName(), getType(), myRefTypeName, isMany());
    }

    @Override
    protected String text() {
      return getName() + ":" + getType() + "/" + myRefTypeName + manySuffix();
    }
  }

  /** A group of parameters: all of them, all or none of them, or one of them. */
  public static class ParameterBlock extends Parameter {
    private final ParameterBlockType myBlockType;
    private final Parameter[] myParams;

    public ParameterBlock(int prototypeId, @NotNull ParameterBlockType blockType, @NotNull Parameter[] params, boolean many) {
      super(prototypeId, many);
      myBlockType = blockType;
      myParams = params;
    }

    @NotNull
    public ParameterBlockType getBlockType() {
      return myBlockType;
    }

    @NotNull
    public Parameter[] getParams() {
      return myParams;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      Parameter[] params = new Parameter[myParams.length];
      for (int i = 0; i < params.length; i++) {
        params[i] = myParams[i].copyWithPrototype(prototypeId);
      }
      return new ParameterBlock(prototypeId, myBlockType, params, isMany());
    }

    /** Appends the parameters of the block, separated as the block type wants. */
    protected void appendParams(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> consumer) {
      boolean first = true;
      for (Parameter p : myParams) {
        // After a comma the next parameter gets no extra separator. So [x, COMMA, y] prints
        // "x:number, y:string", while a CHOICE of A and B prints "A | B".
        if (p == COMMA) {
          sb.append(", ");
          first = true;
          continue;
        }
        if (!first) sb.append(myBlockType == ParameterBlockType.CHOICE ? " | " : " ");
        p.toString(sb, consumer);
        first = false;
      }
    }

    @Override
    protected String text() {
      StringBuilder sb = new StringBuilder();
      // Inner parts only: no brackets, no "..." suffix and no consumer calls.
      appendParams(sb, (p, start) -> {});
      return sb.toString();
    }

    @Override
    public void toString(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> consumer) {
      consumer.consume(this, true);
      // "[...]" marks an optional sequence, "{...}" a choice and "(...)" a plain sequence, as in
      // the prototype text of functions.xml.
      sb.append(myBlockType == ParameterBlockType.OPTIONAL_SEQUENCE ? "[" : myBlockType == ParameterBlockType.CHOICE ? "{" : "(");
      appendParams(sb, consumer);
      sb.append(myBlockType == ParameterBlockType.OPTIONAL_SEQUENCE ? "]" : myBlockType == ParameterBlockType.CHOICE ? "}" : ")");
      sb.append(manySuffix());
      consumer.consume(this, false);
    }
  }

  /** One way to call the function: its parameters, its result and what may follow the parentheses. */
  public static class Prototype extends ParameterBlock {
    public static final Prototype[] EMPTY_ARRAY = new Prototype[0];

    private final SqlFunctionDefinition myFunction;
    private final Type myReturnType;
    private final ParameterBlock myTailBlock;
    private final Map<String, String> myAttributes;

    public Prototype(@Nullable SqlFunctionDefinition function,
                     @NotNull Type returnType,
                     int prototypeId,
                     @NotNull Parameter[] params,
                     @Nullable ParameterBlock tailBlock,
                     @NotNull Map<String, String> attributes) {
      // A prototype is always a plain, non-repeated sequence of its parameters.
      super(prototypeId, ParameterBlockType.SEQUENCE, params, false);
      myFunction = function;
      myReturnType = returnType;
      myTailBlock = tailBlock;
      myAttributes = attributes;
    }

    /** The function the prototype belongs to (null while functions.xml is being read). */
    public SqlFunctionDefinition getFunction() {
      return myFunction;
    }

    @NotNull
    public Type getReturnType() {
      return myReturnType;
    }

    /** Parameters written after the closing parenthesis (e.g. WITHIN GROUP (...)). */
    @Nullable
    public ParameterBlock getTailBlock() {
      return myTailBlock;
    }

    /** Attributes of the prototype element in functions.xml (aggregate, analytic...). */
    @NotNull
    public Map<String, String> getAttributes() {
      return myAttributes;
    }

    @Override
    public Parameter copyWithPrototype(int prototypeId) {
      // The block copy serves only to copy the parameters with the new id. Function, return type
      // and attributes are shared with this prototype.
      ParameterBlock copy = (ParameterBlock)super.copyWithPrototype(prototypeId);
      ParameterBlock tailBlock = myTailBlock == null ? null : (ParameterBlock)myTailBlock.copyWithPrototype(prototypeId);
      return new Prototype(myFunction, myReturnType, prototypeId, copy.getParams(), tailBlock, myAttributes);
    }

    /** The parameter list in parentheses; the caller appends the return type. */
    @Override
    public void toString(@NotNull StringBuilder sb, @NotNull PairConsumer<Parameter, Boolean> consumer) {
      // Unlike ParameterBlock, the consumer is not told where the prototype itself starts and
      // ends, and no "..." suffix is added.
      sb.append("(");
      appendParams(sb, consumer);
      sb.append(")");
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      toString(sb, (p, start) -> {});
      // For example "(x:number, y:string):number", then the tail block's parts without its
      // brackets.
      sb.append(":").append(myReturnType);
      if (myTailBlock != null) sb.append(" ").append(myTailBlock.text());
      return sb.toString();
    }
  }
}
