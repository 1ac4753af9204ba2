// Stand-in for the host platform: the container behind the application and a project. It creates the services and
// components registered in the plugin.xml files when the code first asks for them, passing constructor parameters
// (the project, the application, other services) as the host does.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.extensions.impl.PluginRegistry;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private final Map<String, Object> myInstances = new ConcurrentHashMap<>();
  private final Set<String> myCreating = Collections.synchronizedSet(new HashSet<>());
  private final Map<Class<?>, Object> myRegistered = new ConcurrentHashMap<>();
  private volatile boolean myDisposed;

  @Nullable
  protected final ComponentManagerImpl myParent;

  protected ComponentManagerImpl(@Nullable ComponentManagerImpl parent) {
    myParent = parent;
  }

  /** The extension point that registers this container's services. */
  @NotNull
  protected abstract String getServiceExtensionPoint();

  @NotNull
  protected abstract List<PluginRegistry.Registration> getComponentRegistrations();

  /** Puts a ready instance in the container (used by the launcher and by tests). */
  public <T> void registerInstance(@NotNull Class<T> key, @NotNull T instance) {
    myRegistered.put(key, instance);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getService(@NotNull Class<T> serviceClass) {
    Object registered = myRegistered.get(serviceClass);
    if (registered != null) return (T)registered;
    for (PluginRegistry.Registration r : PluginRegistry.getInstance().getRegistrations(getServiceExtensionPoint())) {
      String iface = r.get("serviceInterface");
      String impl = r.get("serviceImplementation");
      if (serviceClass.getName().equals(iface != null ? iface : impl)) {
        return (T)getOrCreate(impl, serviceClass);
      }
    }
    return myParent != null ? myParent.getService(serviceClass) : null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getComponent(@NotNull Class<T> interfaceClass) {
    Object registered = myRegistered.get(interfaceClass);
    if (registered != null) return (T)registered;
    for (PluginRegistry.Registration r : getComponentRegistrations()) {
      String iface = r.get("interface-class");
      String impl = r.get("implementation-class");
      if (interfaceClass.getName().equals(iface != null ? iface : impl)) {
        return (T)getOrCreate(impl, interfaceClass);
      }
    }
    T service = getService(interfaceClass);
    if (service != null) return service;
    return myParent != null ? myParent.getComponent(interfaceClass) : null;
  }

  /** Creates every registered component, as the host does at start; a component that can't be made is reported. */
  public void initComponents() {
    for (PluginRegistry.Registration r : getComponentRegistrations()) {
      String impl = r.get("implementation-class");
      try {
        getOrCreate(impl, Object.class);
      }
      catch (RuntimeException e) {
        PluginRegistry.getInstance().refused.add(impl + ": " + rootMessage(e));
      }
    }
  }

  @NotNull
  private Object getOrCreate(@NotNull String implementation, @NotNull Class<?> requested) {
    Object instance = myInstances.get(implementation);
    if (instance != null) return instance;
    synchronized (this) {
      instance = myInstances.get(implementation);
      if (instance != null) return instance;
      if (!myCreating.add(implementation)) throw new IllegalStateException("Cyclic service initialization: " + implementation);
      try {
        instance = instantiate(loadClass(implementation, requested.getClassLoader()));
        loadComponentState(instance);
        myInstances.put(implementation, instance);
        // application components are initialized once created, as the host does at start
        if (instance instanceof com.intellij.openapi.components.ApplicationComponent) {
          ((com.intellij.openapi.components.ApplicationComponent)instance).initComponent();
        }
        // Project components get no initComponent or projectOpened call here, unlike the platform.
        return instance;
      }
      finally {
        myCreating.remove(implementation);
      }
    }
  }

  @NotNull
  public static Class<?> loadClass(@NotNull String name, @Nullable ClassLoader preferred) {
    try {
      return Class.forName(name, true, preferred != null ? preferred : ComponentManagerImpl.class.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      try {
        return Class.forName(name, true, Thread.currentThread().getContextClassLoader());
      }
      catch (ClassNotFoundException e2) {
        throw new IllegalStateException("Class not found: " + name, e2);
      }
    }
  }

  /** Creates an instance, filling constructor parameters from this container (the host's constructor injection). */
  @NotNull
  public <T> T instantiate(@NotNull Class<T> aClass) {
    Constructor<?>[] constructors = aClass.getDeclaredConstructors();
    Arrays.sort(constructors, Comparator.comparingInt(c -> -c.getParameterCount()));
    RuntimeException failure = null;
    for (Constructor<?> constructor : constructors) {
      Class<?>[] types = constructor.getParameterTypes();
      Object[] args = new Object[types.length];
      boolean resolved = true;
      for (int i = 0; i < types.length && resolved; i++) {
        args[i] = resolveParameter(types[i]);
        resolved = args[i] != null;
      }
      if (!resolved) continue;
      try {
        constructor.setAccessible(true);
        return aClass.cast(constructor.newInstance(args));
      }
      catch (InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) throw (RuntimeException)cause;
        if (cause instanceof Error) throw (Error)cause;
        failure = new IllegalStateException(cause);
      }
      catch (ReflectiveOperationException e) {
        failure = new IllegalStateException("Cannot create " + aClass.getName() + ": " + e, e);
      }
    }
    throw failure != null ? failure : new IllegalStateException("No constructor of " + aClass.getName() + " can be satisfied");
  }

  /** The file a persistent component's storage names, in this container's settings directory; null if it has none. */
  @Nullable
  protected java.io.File getStateFile(@NotNull String storage) {
    // Null here, so no state is loaded or saved unless a subclass names the file; the platform
    // resolves storages itself.
    return null;
  }

  /** Loads a persistent component's state from the component element of its storage file, as the host does on creation. */
  @SuppressWarnings("unchecked")
  private void loadComponentState(@NotNull Object instance) {
    com.intellij.openapi.components.State state = instance.getClass().getAnnotation(com.intellij.openapi.components.State.class);
    if (!(instance instanceof com.intellij.openapi.components.PersistentStateComponent) || state == null) return;
    // a state kept as an XML element is handed over as it is; a bean state is read by the XML serializer
    Class<?> stateClass = Object.class;
    for (java.lang.reflect.Method getter : instance.getClass().getMethods()) {
      if (getter.getName().equals("getState") && getter.getParameterCount() == 0 && !getter.isBridge()) stateClass = getter.getReturnType();
    }
    if (stateClass == Object.class) return; // a state type known only at run time is not read
    for (com.intellij.openapi.components.Storage storage : state.storages()) {
      java.io.File file = getStateFile(storage.value().isEmpty() ? storage.file() : storage.value());
      if (file == null || !file.isFile()) continue;
      try {
        // paths under the project are kept as $PROJECT_DIR$ (the folder holding .idea)
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8)
          .replace("$PROJECT_DIR$", file.getAbsoluteFile().getParentFile().getParent());
        for (Object child : new org.jdom.input.SAXBuilder().build(new java.io.StringReader(text), file.toURI().toString()).getRootElement().getChildren("component")) {
          org.jdom.Element component = (org.jdom.Element)child;
          if (state.name().equals(component.getAttributeValue("name"))) {
            ((com.intellij.openapi.components.PersistentStateComponent<Object>)instance).loadState(
              stateClass == org.jdom.Element.class ? component : com.intellij.util.xmlb.XmlSerializer.deserialize(component, stateClass));
            return;
          }
        }
      }
      catch (org.jdom.JDOMException | java.io.IOException e) {
        throw new IllegalStateException("Cannot read " + file + ": " + e.getMessage(), e);
      }
    }
  }

  /**
   * Writes the state of each persistent component that gives it as an XML element into its storage file's component
   * element where it differs from it, as the host does when the project closes (paths under the project as $PROJECT_DIR$).
   */
  public void saveComponentStates() {
    // first asked once each: a state may hand part of itself to another component's (the data sources their local settings)
    for (Object instance : myInstances.values()) {
      if (instance instanceof com.intellij.openapi.components.PersistentStateComponent) ((com.intellij.openapi.components.PersistentStateComponent<?>)instance).getState();
    }
    // Only states given as an XML element are written, and only into the first storage, unlike the
    // platform, which also serializes bean states.
    for (Object instance : myInstances.values()) {
      com.intellij.openapi.components.State state = instance.getClass().getAnnotation(com.intellij.openapi.components.State.class);
      Object value = state == null || !(instance instanceof com.intellij.openapi.components.PersistentStateComponent) ? null
                     : ((com.intellij.openapi.components.PersistentStateComponent<?>)instance).getState();
      java.io.File file = value instanceof org.jdom.Element
                          ? getStateFile(state.storages()[0].value().isEmpty() ? state.storages()[0].file() : state.storages()[0].value()) : null;
      if (file == null || file.getName().startsWith("$")) continue; // a storage a macro names (the workspace) is not read here either
      try {
        String dir = file.getAbsoluteFile().getParentFile().getParent();
        org.jdom.Document document = file.isFile() ? new org.jdom.input.SAXBuilder().build(file)
                                                   : new org.jdom.Document(new org.jdom.Element("project").setAttribute("version", "4"));
        org.jdom.Element old = null;
        for (Object child : document.getRootElement().getChildren("component")) {
          if (state.name().equals(((org.jdom.Element)child).getAttributeValue("name"))) old = (org.jdom.Element)child;
        }
        org.jdom.Element component = ((org.jdom.Element)((org.jdom.Element)value).clone()).setName("component");
        component.setAttribute("name", state.name());
        org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter(org.jdom.output.Format.getPrettyFormat());
        String text = outputter.outputString(component).replace(dir, "$PROJECT_DIR$");
        // an empty state is not written where there is none (as the host leaves out default states)
        if (old != null ? text.equals(outputter.outputString(old)) : component.getContentSize() == 0 && component.getAttributes().size() == 1) continue;
        int at = old == null ? document.getRootElement().getContentSize() : document.getRootElement().indexOf(old);
        if (old != null) document.getRootElement().removeContent(old);
        document.getRootElement().addContent(at, new org.jdom.input.SAXBuilder().build(new java.io.StringReader(text)).detachRootElement());
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), outputter.outputString(document).getBytes(java.nio.charset.StandardCharsets.UTF_8));
      }
      catch (org.jdom.JDOMException | java.io.IOException e) {
        throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
      }
    }
  }

  @Nullable
  protected Object resolveParameter(@NotNull Class<?> type) {
    if (type.isInstance(this)) return this;
    if (myParent != null && type.isInstance(myParent)) return myParent;
    if (type.isPrimitive() || type == String.class) return null;
    if (type == com.intellij.util.messages.MessageBus.class) return getMessageBus();
    if (type == com.intellij.openapi.vfs.VirtualFileManager.class) return com.intellij.openapi.vfs.VirtualFileManager.getInstance();
    if (type == com.intellij.codeInsight.daemon.DaemonCodeAnalyzer.class && this instanceof com.intellij.openapi.project.Project) {
      return com.intellij.codeInsight.daemon.DaemonCodeAnalyzer.getInstance((com.intellij.openapi.project.Project)this);
    }
    if (type == com.intellij.psi.PsiManager.class && this instanceof com.intellij.openapi.project.Project) {
      return com.intellij.psi.PsiManager.getInstance((com.intellij.openapi.project.Project)this);
    }
    Object component = getComponent(type);
    if (component != null) return component;
    Object single = hostInstance(type);
    if (single != null) return single;
    if (type.getName().equals("com.intellij.ultimate.UltimateVerifier")) {
      try {
        return type.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        return null;
      }
    }
    return null;
  }

  /** A host application service the stand-in keeps as a singleton (its static no-argument getInstance()), or null. */
  @Nullable
  private static Object hostInstance(@NotNull Class<?> type) {
    try {
      java.lang.reflect.Method m = type.getMethod("getInstance");
      if (!java.lang.reflect.Modifier.isStatic(m.getModifiers()) || !type.isAssignableFrom(m.getReturnType())) return null;
      return m.invoke(null);
    }
    catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }

  @NotNull
  public static String rootMessage(@NotNull Throwable t) {
    while (t.getCause() != null && t.getCause() != t) t = t.getCause();
    return t.getMessage() != null ? t.getMessage() : t.toString();
  }

  private final com.intellij.util.messages.MessageBus myMessageBus = new com.intellij.util.messages.impl.MessageBusImpl();

  @NotNull
  @Override
  public com.intellij.util.messages.MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    // Only drops the instances; the platform also disposes the services that implement Disposable.
    myDisposed = true;
    myInstances.clear();
  }
}
