// Stand-in for the host platform: creates objects of a generated class that extends an (abstract) class and implements
// interfaces, every abstract method handed to an InvocationHandler (the DOM and JAM elements over the project's abstract
// model classes). Generated with ASM; methods of one signature with different result types get one handler call each
// (the handler sees the method with the most specific result type; of several with that type, an annotated one).
package com.intellij.util.xml.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdvancedProxy {
  private static final String HANDLER_FIELD = "$handler";
  private static final AtomicInteger ourCounter = new AtomicInteger();
  private static final Map<List<Class<?>>, Generated> ourClasses = new HashMap<>();
  private static final ThreadLocal<InvocationHandler> ourPending = new ThreadLocal<>();

  private AdvancedProxy() {
  }

  private static final class Generated {
    final Class<?> aClass;
    final Method[] methods;

    Generated(Class<?> aClass, Method[] methods) {
      this.aClass = aClass;
      this.methods = methods;
    }
  }

  @NotNull
  public static <T> T createProxy(@NotNull InvocationHandler handler, @Nullable Class<T> superClass, @NotNull Class<?>... interfaces) {
    return createProxy(superClass, interfaces, handler, true);
  }

  @NotNull
  public static <T> T createProxy(@NotNull Class<T> superClassOrInterface, @NotNull InvocationHandler handler) {
    if (superClassOrInterface.isInterface()) return createProxy(null, new Class<?>[]{superClassOrInterface}, handler, true);
    return createProxy(superClassOrInterface, new Class<?>[0], handler, true);
  }

  /** Creates the object with the superclass constructor that accepts the given arguments. */
  @SuppressWarnings("unchecked")
  @NotNull
  public static <T> T createProxy(@Nullable Class<T> superClass, @NotNull Class<?>[] interfaces, @NotNull InvocationHandler handler,
                                  boolean ignored, @NotNull Object... constructorArgs) {
    // The boolean is ignored here, so equals, hashCode and toString never reach the handler; the
    // platform can route them to it.
    Generated generated = getGenerated(superClass == null ? Object.class : superClass, interfaces);
    Constructor<?> constructor = findConstructor(generated.aClass, constructorArgs);
    ourPending.set(handler);
    try {
      Object result = constructor.newInstance(constructorArgs);
      Field field = generated.aClass.getDeclaredField(HANDLER_FIELD);
      field.setAccessible(true);
      field.set(result, handler);
      return (T)result;
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
    finally {
      ourPending.remove();
    }
  }

  /** The handler of an object made here, or null. */
  @Nullable
  public static InvocationHandler getInvocationHandler(@NotNull Object proxy) {
    try {
      Field field = proxy.getClass().getDeclaredField(HANDLER_FIELD);
      field.setAccessible(true);
      return (InvocationHandler)field.get(proxy);
    }
    catch (NoSuchFieldException e) {
      return null;
    }
    catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
  }

  private static Constructor<?> findConstructor(Class<?> aClass, Object[] args) {
    for (Constructor<?> c : aClass.getDeclaredConstructors()) {
      Class<?>[] types = c.getParameterTypes();
      if (types.length != args.length) continue;
      boolean ok = true;
      for (int i = 0; i < types.length && ok; i++) {
        ok = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i]);
      }
      if (ok) {
        c.setAccessible(true);
        return c;
      }
    }
    throw new IllegalArgumentException("No constructor of " + aClass.getSuperclass().getName() + " for " + Arrays.toString(args));
  }

  /** Called by the generated methods. */
  public static Object dispatch(Object self, InvocationHandler handler, Method method, Object[] args) throws Throwable {
    if (handler == null) handler = ourPending.get();
    if (handler == null) throw new IllegalStateException("No handler yet for " + method);
    return handler.invoke(self, method, args);
  }

  /** Called by the generated classes' static initializer. */
  public static Method[] methodsOf(String generatedName) {
    synchronized (ourClasses) {
      for (Generated g : ourClasses.values()) {
        if (g.aClass.getName().equals(generatedName)) return g.methods;
      }
    }
    return ourBeingDefined.get();
  }

  private static final ThreadLocal<Method[]> ourBeingDefined = new ThreadLocal<>();

  private static Generated getGenerated(Class<?> superClass, Class<?>[] interfaces) {
    List<Class<?>> key = new ArrayList<>();
    key.add(superClass);
    key.addAll(Arrays.asList(interfaces));
    synchronized (ourClasses) {
      Generated generated = ourClasses.get(key);
      if (generated == null) {
        generated = generate(superClass, interfaces);
        ourClasses.put(key, generated);
      }
      return generated;
    }
  }

  private static String signature(Method m) {
    return m.getName() + Type.getMethodDescriptor(m).replaceAll("\\).*", ")");
  }

  private static Generated generate(Class<?> superClass, Class<?>[] interfaces) {
    // the abstract methods to implement, grouped by name and parameters
    Map<String, List<Method>> abstractBySignature = new LinkedHashMap<>();
    Set<String> concrete = new HashSet<>();
    for (Class<?> c = superClass; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (m.isSynthetic() && !m.isBridge()) continue;
        if (Modifier.isStatic(m.getModifiers()) || Modifier.isPrivate(m.getModifiers())) continue;
        if (Modifier.isAbstract(m.getModifiers())) {
          if (!concrete.contains(Type.getMethodDescriptor(m) + m.getName())) {
            abstractBySignature.computeIfAbsent(signature(m), k -> new ArrayList<>()).add(m);
          }
        }
        else {
          concrete.add(Type.getMethodDescriptor(m) + m.getName());
        }
      }
    }
    Set<Class<?>> allInterfaces = new LinkedHashSet<>();
    for (Class<?> c = superClass; c != null; c = c.getSuperclass()) collectInterfaces(c.getInterfaces(), allInterfaces);
    collectInterfaces(interfaces, allInterfaces);
    Map<String, List<Class<?>>> defaults = new HashMap<>();
    for (Class<?> i : allInterfaces) {
      for (Method m : i.getDeclaredMethods()) {
        if (!Modifier.isStatic(m.getModifiers()) && !Modifier.isAbstract(m.getModifiers()) && !Modifier.isPrivate(m.getModifiers())) {
          defaults.computeIfAbsent(signature(m), k -> new ArrayList<>()).add(i);
        }
      }
    }
    for (Class<?> i : allInterfaces) {
      for (Method m : i.getDeclaredMethods()) {
        if (Modifier.isStatic(m.getModifiers()) || !Modifier.isAbstract(m.getModifiers())) continue;
        boolean overriddenByDefault = false;
        for (Class<?> d : defaults.getOrDefault(signature(m), Collections.emptyList())) {
          if (d != i && i.isAssignableFrom(d)) overriddenByDefault = true;
        }
        if (!overriddenByDefault) abstractBySignature.computeIfAbsent(signature(m), k -> new ArrayList<>()).add(m);
      }
    }
    // a signature with a concrete implementation in the class chain needs bridges to it for its other result types;
    // the others are handed to the handler
    Map<String, Method> concreteBySignature = new HashMap<>();
    for (Class<?> c = superClass; c != null; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) {
        if (Modifier.isAbstract(m.getModifiers()) || Modifier.isStatic(m.getModifiers()) || Modifier.isPrivate(m.getModifiers())) continue;
        if (m.isBridge()) continue;
        concreteBySignature.putIfAbsent(signature(m), m);
      }
    }
    List<Method> dispatched = new ArrayList<>();
    List<Object[]> stubs = new ArrayList<>(); // {name, descriptor, index or -1, concrete method to bridge to}
    for (Map.Entry<String, List<Method>> e : abstractBySignature.entrySet()) {
      List<Method> methods = e.getValue();
      Method best = methods.get(0);
      for (Method m : methods) {
        if (m.getReturnType() != best.getReturnType() ? best.getReturnType().isAssignableFrom(m.getReturnType())
                                                      : best.getDeclaredAnnotations().length == 0) best = m;
      }
      Set<String> descriptors = new LinkedHashSet<>();
      for (Method m : methods) descriptors.add(Type.getMethodDescriptor(m));
      Method target = concreteBySignature.get(e.getKey());
      if (target != null) {
        for (String d : descriptors) {
          if (!concrete.contains(d + best.getName())) stubs.add(new Object[]{best.getName(), d, -1, target});
        }
        continue;
      }
      int index = dispatched.size();
      dispatched.add(best);
      for (String d : descriptors) stubs.add(new Object[]{best.getName(), d, index, null});
    }

    String name = (superClass == Object.class ? interfaces[0].getName() : superClass.getName()) + "$$Generated$" + ourCounter.incrementAndGet();
    if (name.startsWith("java.")) name = "generated." + name;
    String internal = name.replace('.', '/');
    String superInternal = Type.getInternalName(superClass);
    String[] interfaceNames = new String[interfaces.length];
    for (int i = 0; i < interfaces.length; i++) interfaceNames[i] = Type.getInternalName(interfaces[i]);

    ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES) {
      @Override
      protected ClassLoader getClassLoader() {
        return loaderFor(superClass, interfaces);
      }
    };
    cw.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, internal, null, superInternal, interfaceNames);
    cw.visitField(Opcodes.ACC_PRIVATE, HANDLER_FIELD, "Ljava/lang/reflect/InvocationHandler;", null, null).visitEnd();
    cw.visitField(Opcodes.ACC_PRIVATE | Opcodes.ACC_STATIC, "$methods", "[Ljava/lang/reflect/Method;", null, null).visitEnd();

    MethodVisitor clinit = cw.visitMethod(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
    clinit.visitCode();
    clinit.visitLdcInsn(name);
    clinit.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(AdvancedProxy.class), "methodsOf", "(Ljava/lang/String;)[Ljava/lang/reflect/Method;", false);
    clinit.visitFieldInsn(Opcodes.PUTSTATIC, internal, "$methods", "[Ljava/lang/reflect/Method;");
    clinit.visitInsn(Opcodes.RETURN);
    clinit.visitMaxs(0, 0);
    clinit.visitEnd();

    for (Constructor<?> c : superClass.getDeclaredConstructors()) {
      if (Modifier.isPrivate(c.getModifiers())) continue;
      String desc = Type.getConstructorDescriptor(c);
      MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, "<init>", desc, null, null);
      mv.visitCode();
      mv.visitVarInsn(Opcodes.ALOAD, 0);
      int slot = 1;
      for (Class<?> p : c.getParameterTypes()) {
        Type t = Type.getType(p);
        mv.visitVarInsn(t.getOpcode(Opcodes.ILOAD), slot);
        slot += t.getSize();
      }
      mv.visitMethodInsn(Opcodes.INVOKESPECIAL, superInternal, "<init>", desc, false);
      mv.visitInsn(Opcodes.RETURN);
      mv.visitMaxs(0, 0);
      mv.visitEnd();
    }

    for (Object[] stub : stubs) {
      String methodName = (String)stub[0];
      String desc = (String)stub[1];
      int index = (Integer)stub[2];
      Type[] params = Type.getArgumentTypes(desc);
      Type result = Type.getReturnType(desc);
      MethodVisitor mv = cw.visitMethod(Opcodes.ACC_PUBLIC, methodName, desc, null, new String[]{"java/lang/Throwable"});
      mv.visitCode();
      if (index < 0) {
        Method target = (Method)stub[3];
        mv.visitVarInsn(Opcodes.ALOAD, 0);
        int s2 = 1;
        for (Type p : params) {
          mv.visitVarInsn(p.getOpcode(Opcodes.ILOAD), s2);
          s2 += p.getSize();
        }
        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, internal, methodName, Type.getMethodDescriptor(target), false);
        if (result.getSort() == Type.VOID) mv.visitInsn(Opcodes.RETURN);
        else {
          if (result.getSort() == Type.OBJECT || result.getSort() == Type.ARRAY) mv.visitTypeInsn(Opcodes.CHECKCAST, result.getInternalName());
          mv.visitInsn(result.getOpcode(Opcodes.IRETURN));
        }
        mv.visitMaxs(0, 0);
        mv.visitEnd();
        continue;
      }
      mv.visitVarInsn(Opcodes.ALOAD, 0);
      mv.visitVarInsn(Opcodes.ALOAD, 0);
      mv.visitFieldInsn(Opcodes.GETFIELD, internal, HANDLER_FIELD, "Ljava/lang/reflect/InvocationHandler;");
      mv.visitFieldInsn(Opcodes.GETSTATIC, internal, "$methods", "[Ljava/lang/reflect/Method;");
      mv.visitLdcInsn(index);
      mv.visitInsn(Opcodes.AALOAD);
      mv.visitLdcInsn(params.length);
      mv.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
      int slot = 1;
      for (int i = 0; i < params.length; i++) {
        mv.visitInsn(Opcodes.DUP);
        mv.visitLdcInsn(i);
        mv.visitVarInsn(params[i].getOpcode(Opcodes.ILOAD), slot);
        boxValue(mv, params[i]);
        mv.visitInsn(Opcodes.AASTORE);
        slot += params[i].getSize();
      }
      mv.visitMethodInsn(Opcodes.INVOKESTATIC, Type.getInternalName(AdvancedProxy.class), "dispatch",
                         "(Ljava/lang/Object;Ljava/lang/reflect/InvocationHandler;Ljava/lang/reflect/Method;[Ljava/lang/Object;)Ljava/lang/Object;", false);
      unboxResult(mv, result);
      mv.visitMaxs(0, 0);
      mv.visitEnd();
    }
    cw.visitEnd();

    Method[] methods = dispatched.toArray(new Method[0]);
    byte[] bytes = cw.toByteArray();
    GeneratedLoader loader = new GeneratedLoader(loaderFor(superClass, interfaces), superClass, interfaces);
    ourBeingDefined.set(methods);
    try {
      Class<?> aClass = loader.define(name, bytes);
      return new Generated(aClass, methods);
    }
    finally {
      ourBeingDefined.remove();
    }
  }

  private static void collectInterfaces(Class<?>[] interfaces, Set<Class<?>> result) {
    for (Class<?> i : interfaces) {
      if (result.add(i)) collectInterfaces(i.getInterfaces(), result);
    }
  }

  private static ClassLoader loaderFor(Class<?> superClass, Class<?>[] interfaces) {
    if (superClass.getClassLoader() != null) return superClass.getClassLoader();
    for (Class<?> i : interfaces) {
      if (i.getClassLoader() != null) return i.getClassLoader();
    }
    return AdvancedProxy.class.getClassLoader();
  }

  private static final class GeneratedLoader extends ClassLoader {
    private final List<ClassLoader> myOthers = new ArrayList<>();

    GeneratedLoader(ClassLoader parent, Class<?> superClass, Class<?>[] interfaces) {
      super(parent);
      for (Class<?> i : interfaces) {
        if (i.getClassLoader() != null && i.getClassLoader() != parent) myOthers.add(i.getClassLoader());
      }
      if (AdvancedProxy.class.getClassLoader() != parent) myOthers.add(AdvancedProxy.class.getClassLoader());
    }

    Class<?> define(String name, byte[] bytes) {
      Class<?> c = defineClass(name, bytes, 0, bytes.length);
      try {
        Class.forName(name, true, this);
      }
      catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
      return c;
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
      for (ClassLoader other : myOthers) {
        try {
          return other.loadClass(name);
        }
        catch (ClassNotFoundException ignored) {
        }
      }
      throw new ClassNotFoundException(name);
    }
  }

  private static Class<?> box(Class<?> c) {
    if (!c.isPrimitive()) return c;
    if (c == int.class) return Integer.class;
    if (c == boolean.class) return Boolean.class;
    if (c == long.class) return Long.class;
    if (c == double.class) return Double.class;
    if (c == float.class) return Float.class;
    if (c == char.class) return Character.class;
    if (c == short.class) return Short.class;
    if (c == byte.class) return Byte.class;
    return Void.class;
  }

  private static final String[][] BOXES = {
    {"Z", "java/lang/Boolean", "booleanValue"}, {"C", "java/lang/Character", "charValue"}, {"B", "java/lang/Byte", "byteValue"},
    {"S", "java/lang/Short", "shortValue"}, {"I", "java/lang/Integer", "intValue"}, {"J", "java/lang/Long", "longValue"},
    {"F", "java/lang/Float", "floatValue"}, {"D", "java/lang/Double", "doubleValue"}};

  private static void boxValue(MethodVisitor mv, Type t) {
    for (String[] b : BOXES) {
      if (b[0].equals(t.getDescriptor())) {
        mv.visitMethodInsn(Opcodes.INVOKESTATIC, b[1], "valueOf", "(" + b[0] + ")L" + b[1] + ";", false);
        return;
      }
    }
  }

  private static void unboxResult(MethodVisitor mv, Type t) {
    if (t.getSort() == Type.VOID) {
      mv.visitInsn(Opcodes.POP);
      mv.visitInsn(Opcodes.RETURN);
      return;
    }
    for (String[] b : BOXES) {
      if (b[0].equals(t.getDescriptor())) {
        mv.visitTypeInsn(Opcodes.CHECKCAST, b[1]);
        mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, b[1], b[2], "()" + b[0], false);
        mv.visitInsn(t.getOpcode(Opcodes.IRETURN));
        return;
      }
    }
    mv.visitTypeInsn(Opcodes.CHECKCAST, t.getInternalName());
    mv.visitInsn(Opcodes.ARETURN);
  }
}
