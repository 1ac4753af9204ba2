// Stand-in for the host's Spring plug-in: its icons (blank placeholders).
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringApiIcons {
  private SpringApiIcons() {
  }

  private static Icon load(String path) {
    return IconLoader.getIcon(path, SpringApiIcons.class);
  }

  public static final Icon Spring = load("/icons/spring.png");
  public static final Icon SpringBean = load("/icons/springBean.png");
  public static final Icon SpringConfig = load("/icons/springConfig.png");
  public static final Icon SpringJavaConfig = load("/icons/springJavaConfig.png");
  public static final Icon ParentBeanGutter = load("/icons/parentBeanGutter.png");
  public static final Icon ShowAutowiredDependencies = load("/icons/showAutowiredDependencies.png");
  public static final Icon SpringJavaBean = load("/icons/springJavaBean.png");
  public static final Icon InfrastructureBean = load("/icons/infrastructureBean.png");
  public static final Icon SpringBeanMethod = load("/icons/springBeanMethod.png");
}
