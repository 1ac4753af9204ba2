// Stand-in for the host platform: classes of the class path (the "libraries") presented through java.lang.reflect: names,
// supers with type arguments, methods, fields, modifiers, annotations with their values. No text, no file.
package com.intellij.psi.impl.javaparser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JpReflect {
  private JpReflect() {
  }

  private static final Map<Project, Map<Class<?>, RClass>> ourClasses = new ConcurrentHashMap<>();

  @NotNull
  public static RClass classOf(@NotNull Project project, @NotNull Class<?> aClass) {
    return ourClasses.computeIfAbsent(project, p -> new ConcurrentHashMap<>()).computeIfAbsent(aClass, c -> new RClass(project, c));
  }

  @NotNull
  static PsiType typeOf(@NotNull Project project, @NotNull Type type) {
    if (type instanceof Class) {
      Class<?> c = (Class<?>)type;
      if (c.isPrimitive()) return JpTypes.primitive(c.getName());
      if (c.isArray()) return new PsiArrayType(typeOf(project, c.getComponentType()));
      return new JpClassType(project, c.getName().replace('$', '.'), classOf(project, c), PsiType.EMPTY_ARRAY);
    }
    if (type instanceof ParameterizedType) {
      ParameterizedType p = (ParameterizedType)type;
      Type[] args = p.getActualTypeArguments();
      PsiType[] parameters = new PsiType[args.length];
      for (int i = 0; i < args.length; i++) parameters[i] = typeOf(project, args[i]);
      Class<?> raw = (Class<?>)p.getRawType();
      return new JpClassType(project, raw.getName().replace('$', '.'), classOf(project, raw), parameters);
    }
    if (type instanceof TypeVariable) {
      RTypeParameter parameter = new RTypeParameter(project, (TypeVariable<?>)type);
      return new JpClassType(project, parameter.getName(), parameter, PsiType.EMPTY_ARRAY);
    }
    if (type instanceof WildcardType) {
      WildcardType w = (WildcardType)type;
      if (w.getLowerBounds().length > 0) return new PsiWildcardType(typeOf(project, w.getLowerBounds()[0]), false);
      Type[] upper = w.getUpperBounds();
      if (upper.length == 0 || upper[0] == Object.class) return new PsiWildcardType(null, true);
      return new PsiWildcardType(typeOf(project, upper[0]), true);
    }
    if (type instanceof GenericArrayType) return new PsiArrayType(typeOf(project, ((GenericArrayType)type).getGenericComponentType()));
    return PsiType.NULL;
  }

  /** What all class path elements share: a project, no file, no text. */
  abstract static class RElement extends UserDataHolderBase implements PsiElement, PsiCompiledElement {
    final Project myProject;

    RElement(@NotNull Project project) {
      myProject = project;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @Override
    public PsiManager getManager() {
      return PsiManager.getInstance(myProject);
    }

    @NotNull
    @Override
    public Language getLanguage() {
      return JavaLanguage.INSTANCE;
    }

    @Nullable
    @Override
    public ASTNode getNode() {
      return null;
    }

    @Override
    public PsiFile getContainingFile() {
      // IntelliJ places a compiled element in the class file it was read from. Here there is no
      // containing file, so callers that climb to a file get null.
      return null;
    }

    @Override
    public PsiElement getParent() {
      return null;
    }

    @NotNull
    @Override
    public PsiElement[] getChildren() {
      return PsiElement.EMPTY_ARRAY;
    }

    @Override
    public PsiElement getFirstChild() {
      return null;
    }

    @Override
    public PsiElement getLastChild() {
      return null;
    }

    @Override
    public PsiElement getNextSibling() {
      return null;
    }

    @Override
    public PsiElement getPrevSibling() {
      return null;
    }

    @Override
    public String getText() {
      // Always empty here. IntelliJ builds text for compiled elements from their declarations.
      return "";
    }

    @Override
    public boolean isPhysical() {
      return false;
    }

    @Override
    public boolean isWritable() {
      return false;
    }

    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
      throw new IncorrectOperationException("Library elements are read-only");
    }
  }

  public static class RClass extends RElement implements PsiClass {
    private final Class<?> myClass;
    private volatile PsiMethod[] myMethods;
    private volatile PsiField[] myFields;
    private volatile PsiTypeParameter[] myTypeParameters;

    RClass(@NotNull Project project, @NotNull Class<?> aClass) {
      super(project);
      myClass = aClass;
    }

    @NotNull
    public Class<?> getReflectedClass() {
      return myClass;
    }

    @Override
    public String getName() {
      return myClass.getSimpleName();
    }

    @Nullable
    @Override
    public String getQualifiedName() {
      return myClass.getCanonicalName();
    }

    @Override
    public boolean isInterface() {
      return myClass.isInterface();
    }

    @Override
    public boolean isAnnotationType() {
      return myClass.isAnnotation();
    }

    @Override
    public boolean isEnum() {
      return myClass.isEnum();
    }

    @Override
    public boolean isRecord() {
      return myClass.isRecord();
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      // There is no name identifier here for library classes, methods, fields or parameters, while
      // IntelliJ provides one, so a name's position taken from it is null.
      return null;
    }

    @Override
    public PsiElement getParent() {
      // A top-level class gets null as its parent here, where IntelliJ gives its class file.
      return getContainingClass();
    }

    @Nullable
    @Override
    public PsiModifierList getModifierList() {
      return new RModifierList(myProject, this, myClass.getModifiers() & ~(myClass.isInterface() ? Modifier.ABSTRACT : 0) |
                                                (myClass.isInterface() ? Modifier.ABSTRACT : 0), myClass.getDeclaredAnnotations());
    }

    @NotNull
    @Override
    public PsiClassType[] getExtendsListTypes() {
      List<PsiClassType> result = new ArrayList<>();
      if (myClass.isInterface()) {
        for (Type t : myClass.getGenericInterfaces()) result.add((PsiClassType)typeOf(myProject, t));
      }
      else if (myClass.getGenericSuperclass() != null && myClass.getSuperclass() != Object.class) {
        result.add((PsiClassType)typeOf(myProject, myClass.getGenericSuperclass()));
      }
      return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public PsiClassType[] getImplementsListTypes() {
      if (myClass.isInterface()) return PsiClassType.EMPTY_ARRAY;
      List<PsiClassType> result = new ArrayList<>();
      for (Type t : myClass.getGenericInterfaces()) result.add((PsiClassType)typeOf(myProject, t));
      return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @Nullable
    @Override
    public PsiClass getSuperClass() {
      if (myClass == Object.class) return null;
      Class<?> superclass = myClass.isInterface() ? Object.class : myClass.getSuperclass();
      return superclass == null ? null : classOf(myProject, superclass);
    }

    @NotNull
    @Override
    public PsiTypeParameter[] getTypeParameters() {
      if (myTypeParameters == null) {
        List<PsiTypeParameter> result = new ArrayList<>();
        for (TypeVariable<?> v : myClass.getTypeParameters()) result.add(new RTypeParameter(myProject, v));
        myTypeParameters = result.toArray(PsiTypeParameter.EMPTY_ARRAY);
      }
      return myTypeParameters;
    }

    @NotNull
    @Override
    public PsiField[] getFields() {
      if (myFields == null) {
        List<PsiField> result = new ArrayList<>();
        // Reflection throws a LinkageError when it cannot link a type that the members use, and
        // then no fields are listed. IntelliJ reads members from the class file without loading
        // the class.
        try {
          for (Field f : myClass.getDeclaredFields()) if (!f.isSynthetic()) result.add(new RField(myProject, this, f));
        }
        catch (LinkageError ignored) {
        }
        myFields = result.toArray(PsiField.EMPTY_ARRAY);
      }
      return myFields;
    }

    @NotNull
    @Override
    public PsiMethod[] getMethods() {
      if (myMethods == null) {
        List<PsiMethod> result = new ArrayList<>();
        // A LinkageError from getDeclaredMethods keeps the constructors already added and drops
        // every method.
        try {
          for (Constructor<?> c : myClass.getDeclaredConstructors()) if (!c.isSynthetic()) result.add(new RMethod(myProject, this, c));
          for (Method m : myClass.getDeclaredMethods()) if (!m.isSynthetic() && !m.isBridge()) result.add(new RMethod(myProject, this, m));
        }
        catch (LinkageError ignored) {
        }
        myMethods = result.toArray(PsiMethod.EMPTY_ARRAY);
      }
      return myMethods;
    }

    @NotNull
    @Override
    public PsiClass[] getInnerClasses() {
      List<PsiClass> result = new ArrayList<>();
      try {
        for (Class<?> c : myClass.getDeclaredClasses()) result.add(classOf(myProject, c));
      }
      catch (LinkageError ignored) {
      }
      return result.toArray(PsiClass.EMPTY_ARRAY);
    }

    @Nullable
    @Override
    public PsiClass getContainingClass() {
      Class<?> outer = myClass.getDeclaringClass();
      return outer == null ? null : classOf(myProject, outer);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitClass(this);
      else visitor.visitElement(this);
    }

    @Override
    public String toString() {
      return "PsiClass:" + getName();
    }
  }

  public static class RTypeParameter extends RElement implements PsiTypeParameter {
    private final TypeVariable<?> myVariable;

    RTypeParameter(@NotNull Project project, @NotNull TypeVariable<?> variable) {
      super(project);
      myVariable = variable;
    }

    @Override
    public String getName() {
      return myVariable.getName();
    }

    @Nullable
    @Override
    public String getQualifiedName() {
      return null;
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      return null;
    }

    @Nullable
    @Override
    public PsiModifierList getModifierList() {
      return null;
    }

    @Nullable
    @Override
    public PsiClass getContainingClass() {
      return null;
    }

    @NotNull
    @Override
    public PsiClassType[] getExtendsListTypes() {
      List<PsiClassType> result = new ArrayList<>();
      for (Type bound : myVariable.getBounds()) {
        if (bound == Object.class) continue;
        PsiType t = typeOf(myProject, bound);
        if (t instanceof PsiClassType) result.add((PsiClassType)t);
      }
      return result.toArray(PsiClassType.EMPTY_ARRAY);
    }

    @NotNull
    @Override
    public PsiClass[] getSupers() {
      List<PsiClass> result = new ArrayList<>();
      for (PsiClassType t : getExtendsListTypes()) if (t.resolve() != null) result.add(t.resolve());
      if (result.isEmpty()) result.add(classOf(myProject, Object.class));
      return result.toArray(PsiClass.EMPTY_ARRAY);
    }

    @Nullable
    @Override
    public PsiClass getSuperClass() {
      return getSupers()[0];
    }

    @NotNull
    @Override
    public PsiClass[] getInterfaces() {
      // Always empty here. In IntelliJ, a type parameter lists its interface bounds among its
      // interfaces, so here a bound such as Comparable<T> shows only through getExtendsListTypes
      // and getSupers.
      return PsiClass.EMPTY_ARRAY;
    }

    @Nullable
    @Override
    public PsiTypeParameterListOwner getOwner() {
      // Only a class owner is found here. A type variable declared by a method or constructor gets
      // null, where IntelliJ gives that method.
      GenericDeclaration d = myVariable.getGenericDeclaration();
      return d instanceof Class ? classOf(myProject, (Class<?>)d) : null;
    }

    @Override
    public int getIndex() {
      TypeVariable<?>[] all = myVariable.getGenericDeclaration().getTypeParameters();
      for (int i = 0; i < all.length; i++) if (all[i].equals(myVariable)) return i;
      return -1;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof RTypeParameter && ((RTypeParameter)o).myVariable.equals(myVariable) && ((RTypeParameter)o).myProject == myProject;
    }

    @Override
    public int hashCode() {
      return myVariable.hashCode();
    }

    @Override
    public String toString() {
      return "PsiTypeParameter:" + getName();
    }
  }

  public static class RMethod extends RElement implements PsiAnnotationMethod {
    private final RClass myOwner;
    private final Executable myExecutable;

    RMethod(@NotNull Project project, @NotNull RClass owner, @NotNull Executable executable) {
      super(project);
      myOwner = owner;
      myExecutable = executable;
    }

    @NotNull
    @Override
    public String getName() {
      return myExecutable instanceof Constructor ? myOwner.getName() : myExecutable.getName();
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }

    @Nullable
    @Override
    public PsiClass getContainingClass() {
      return myOwner;
    }

    @Nullable
    @Override
    public PsiType getReturnType() {
      return myExecutable instanceof Method ? typeOf(myProject, ((Method)myExecutable).getGenericReturnType()) : null;
    }

    @Nullable
    @Override
    public PsiTypeElement getReturnTypeElement() {
      // There is no type element here, and none for fields and parameters below, while IntelliJ
      // builds them for compiled members; use getReturnType for the type.
      return null;
    }

    @NotNull
    @Override
    public PsiParameterList getParameterList() {
      RMethod method = this;
      List<PsiParameter> parameters = new ArrayList<>();
      Type[] types = myExecutable.getGenericParameterTypes();
      Parameter[] reflected = myExecutable.getParameters();
      if (types.length != reflected.length) types = myExecutable.getParameterTypes();
      for (int i = 0; i < reflected.length; i++) {
        PsiType type = typeOf(myProject, types[i]);
        boolean varargs = reflected[i].isVarArgs();
        if (varargs && type instanceof PsiArrayType) type = new PsiEllipsisType(((PsiArrayType)type).getComponentType());
        parameters.add(new RParameter(myProject, this, reflected[i].getName(), type, varargs, reflected[i].getModifiers(),
                                      reflected[i].getDeclaredAnnotations()));
      }
      return new RParameterList(myProject, method, parameters.toArray(PsiParameter.EMPTY_ARRAY));
    }

    @NotNull
    @Override
    public PsiReferenceList getThrowsList() {
      // IntelliJ gives every method a throws list, empty when nothing is declared. Here any call
      // throws, so a library method's declared exceptions cannot be read.
      throw new UnsupportedOperationException("throws lists of library methods are not presented here");
    }

    @Nullable
    @Override
    public PsiCodeBlock getBody() {
      return null;
    }

    @Override
    public boolean isConstructor() {
      return myExecutable instanceof Constructor;
    }

    @Override
    public boolean isVarArgs() {
      return myExecutable.isVarArgs();
    }

    @NotNull
    @Override
    public PsiTypeParameter[] getTypeParameters() {
      List<PsiTypeParameter> result = new ArrayList<>();
      for (TypeVariable<?> v : myExecutable.getTypeParameters()) result.add(new RTypeParameter(myProject, v));
      return result.toArray(PsiTypeParameter.EMPTY_ARRAY);
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      return null;
    }

    @Nullable
    @Override
    public PsiModifierList getModifierList() {
      int modifiers = myExecutable.getModifiers();
      if (myExecutable instanceof Method && ((Method)myExecutable).isDefault()) modifiers &= ~Modifier.ABSTRACT;
      return new RModifierList(myProject, this, modifiers, myExecutable.getDeclaredAnnotations());
    }

    @Nullable
    @Override
    public PsiAnnotationMemberValue getDefaultValue() {
      if (!(myExecutable instanceof Method)) return null;
      return valueElement(myProject, ((Method)myExecutable).getDefaultValue());
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof RMethod && ((RMethod)o).myExecutable.equals(myExecutable) && ((RMethod)o).myProject == myProject;
    }

    @Override
    public int hashCode() {
      return myExecutable.hashCode();
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitMethod(this);
      else visitor.visitElement(this);
    }

    @Override
    public String toString() {
      return "PsiMethod:" + getName();
    }
  }

  public static class RField extends RElement implements PsiField {
    private final RClass myOwner;
    private final Field myField;

    RField(@NotNull Project project, @NotNull RClass owner, @NotNull Field field) {
      super(project);
      myOwner = owner;
      myField = field;
    }

    @NotNull
    @Override
    public String getName() {
      return myField.getName();
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }

    @Nullable
    @Override
    public PsiClass getContainingClass() {
      return myOwner;
    }

    @NotNull
    @Override
    public PsiType getType() {
      return typeOf(myProject, myField.getGenericType());
    }

    @Nullable
    @Override
    public PsiTypeElement getTypeElement() {
      return null;
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      return null;
    }

    @Nullable
    @Override
    public PsiModifierList getModifierList() {
      return new RModifierList(myProject, this, myField.getModifiers(), myField.getDeclaredAnnotations());
    }

    /** The value of a static final field of a primitive or String type. */
    @Nullable
    @Override
    public Object computeConstantValue() {
      int m = myField.getModifiers();
      if (!Modifier.isStatic(m) || !Modifier.isFinal(m)) return null;
      if (!myField.getType().isPrimitive() && myField.getType() != String.class) return null;
      // Reading the field through reflection initializes the class and runs its static
      // initializer. It also gives a value for a static final field set by a non-constant
      // expression, where IntelliJ takes only the constant stored in the class file and gives null
      // otherwise.
      try {
        myField.setAccessible(true);
        return myField.get(null);
      }
      catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
        return null;
      }
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof RField && ((RField)o).myField.equals(myField) && ((RField)o).myProject == myProject;
    }

    @Override
    public int hashCode() {
      return myField.hashCode();
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitField(this);
      else visitor.visitElement(this);
    }

    @Override
    public String toString() {
      return "PsiField:" + getName();
    }
  }

  static class RParameter extends RElement implements PsiParameter {
    private final RMethod myMethod;
    private final String myName;
    private final PsiType myType;
    private final boolean myVarArgs;
    private final int myModifiers;
    private final Annotation[] myAnnotations;

    RParameter(Project project, RMethod method, String name, PsiType type, boolean varArgs, int modifiers, Annotation[] annotations) {
      super(project);
      myMethod = method;
      myName = name;
      myType = type;
      myVarArgs = varArgs;
      myModifiers = modifiers;
      myAnnotations = annotations;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public PsiType getType() {
      return myType;
    }

    @Nullable
    @Override
    public PsiTypeElement getTypeElement() {
      return null;
    }

    @NotNull
    @Override
    public PsiElement getDeclarationScope() {
      return myMethod;
    }

    @Override
    public boolean isVarArgs() {
      return myVarArgs;
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      return null;
    }

    @Nullable
    @Override
    public PsiModifierList getModifierList() {
      return new RModifierList(myProject, this, myModifiers, myAnnotations);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitParameter(this);
      else visitor.visitElement(this);
    }
  }

  static class RParameterList extends RElement implements PsiParameterList {
    private final PsiMethod myMethod;
    private final PsiParameter[] myParameters;

    RParameterList(Project project, PsiMethod method, PsiParameter[] parameters) {
      super(project);
      myMethod = method;
      myParameters = parameters;
    }

    @Override
    public PsiElement getParent() {
      return myMethod;
    }

    @NotNull
    @Override
    public PsiParameter[] getParameters() {
      return myParameters;
    }
  }

  static class RModifierList extends RElement implements PsiModifierList {
    private final PsiElement myOwner;
    private final int myModifiers;
    private final Annotation[] myAnnotations;

    RModifierList(Project project, PsiElement owner, int modifiers, Annotation[] annotations) {
      super(project);
      myOwner = owner;
      myModifiers = modifiers;
      myAnnotations = annotations;
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }

    @Override
    public boolean hasModifierProperty(@NotNull String name) {
      if (PsiModifier.PACKAGE_LOCAL.equals(name)) {
        return (myModifiers & (Modifier.PUBLIC | Modifier.PROTECTED | Modifier.PRIVATE)) == 0;
      }
      return hasExplicitModifier(name);
    }

    @Override
    public boolean hasExplicitModifier(@NotNull String name) {
      switch (name) {
        case PsiModifier.PUBLIC: return Modifier.isPublic(myModifiers);
        case PsiModifier.PROTECTED: return Modifier.isProtected(myModifiers);
        case PsiModifier.PRIVATE: return Modifier.isPrivate(myModifiers);
        case PsiModifier.STATIC: return Modifier.isStatic(myModifiers);
        case PsiModifier.ABSTRACT: return Modifier.isAbstract(myModifiers);
        case PsiModifier.FINAL: return Modifier.isFinal(myModifiers);
        case PsiModifier.NATIVE: return Modifier.isNative(myModifiers);
        case PsiModifier.SYNCHRONIZED: return Modifier.isSynchronized(myModifiers);
        case PsiModifier.TRANSIENT: return Modifier.isTransient(myModifiers);
        case PsiModifier.VOLATILE: return Modifier.isVolatile(myModifiers);
        // Modifiers other than these ten, such as default or sealed, are false here. A default
        // interface method therefore does not report DEFAULT, as it does in IntelliJ.
        default: return false;
      }
    }

    @NotNull
    @Override
    public PsiAnnotation[] getAnnotations() {
      List<PsiAnnotation> result = new ArrayList<>();
      // The annotations come from getDeclaredAnnotations, which holds only those retained at run
      // time. Annotations with class retention, which IntelliJ reads from the class file, are
      // missing here.
      for (Annotation a : myAnnotations) result.add(new RAnnotation(myProject, this, a));
      return result.toArray(PsiAnnotation.EMPTY_ARRAY);
    }
  }

  static class RAnnotation extends RElement implements PsiAnnotation {
    private final RModifierList myOwner;
    private final Annotation myAnnotation;

    RAnnotation(Project project, RModifierList owner, Annotation annotation) {
      super(project);
      myOwner = owner;
      myAnnotation = annotation;
    }

    @Override
    public PsiElement getParent() {
      return myOwner;
    }

    @Nullable
    @Override
    public String getQualifiedName() {
      return myAnnotation.annotationType().getCanonicalName();
    }

    @Nullable
    @Override
    public PsiJavaCodeReferenceElement getNameReferenceElement() {
      // IntelliJ gives a reference element for a compiled annotation's name, but here there is
      // none; use getQualifiedName instead.
      return null;
    }

    @NotNull
    @Override
    public PsiAnnotationParameterList getParameterList() {
      // IntelliJ gives every annotation a parameter list, but here any call throws.
      throw new UnsupportedOperationException("attribute lists of library annotations are not presented here; use findAttributeValue");
    }

    @Nullable
    @Override
    public PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
      return valueElement(myProject, value(attributeName));
    }

    @Nullable
    @Override
    public PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
      Object value = value(attributeName);
      try {
        Object def = myAnnotation.annotationType().getMethod(attributeName == null ? "value" : attributeName).getDefaultValue();
        // Reflection cannot tell a written value from a default, so a value equal to the
        // attribute's default counts as not declared here. For example, @A(x = 1) where x defaults
        // to 1 gives null, while IntelliJ returns what the class file holds.
        if (def != null && java.util.Objects.deepEquals(def, value)) return null;
      }
      catch (NoSuchMethodException e) {
        return null;
      }
      return valueElement(myProject, value);
    }

    @Nullable
    private Object value(@Nullable String attributeName) {
      try {
        Method m = myAnnotation.annotationType().getMethod(attributeName == null ? "value" : attributeName);
        if (!Modifier.isPublic(myAnnotation.annotationType().getModifiers())) m.setAccessible(true);
        return m.invoke(myAnnotation);
      }
      catch (ReflectiveOperationException | RuntimeException e) {
        return null;
      }
    }

    @Nullable
    @Override
    public PsiAnnotationOwner getOwner() {
      return myOwner;
    }
  }

  /** An annotation value as an element made from its source text. */
  @Nullable
  static PsiAnnotationMemberValue valueElement(@NotNull Project project, @Nullable Object value) {
    String text = JpSupport.constantText(value);
    if (text == null) return null;
    PsiElementFactory factory = JavaPsiFacade.getElementFactory(project);
    if (text.startsWith("{")) {
      PsiAnnotation holder = factory.createAnnotationFromText("@A(" + text + ")", null);
      return holder.findDeclaredAttributeValue(null);
    }
    return factory.createExpressionFromText(text, null);
  }
}
