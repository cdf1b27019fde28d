/*
 * Calls public methods of one target object by name through reflection. The constructor caches
 * target.getClass().getMethods(), and findMethod returns the first cached method whose name
 * matches. The invoke helpers pass either no arguments or exactly four. Any failure, including a
 * name with no match, yields null, and the stack trace is printed only when the static debug
 * switch is on.
 */
package start;

import java.lang.reflect.Method;

public class MethodInvoker {
  public static boolean debug = false;
  Method[] methods = null;
  Object target = null;

  public MethodInvoker() {
  }

  public MethodInvoker(Object target) {
    this.target = target;
    this.methods = target.getClass().getMethods();
  }

  /**
   * Overloads are not told apart: the first match in the order of getMethods wins, and that order
   * is not specified.
   */
  public final Method findMethod(String name) {
    for (int i = 0; i < this.methods.length; i++) {
      if (this.methods[i].getName().equals(name)) {
        return this.methods[i];
      }
    }
    return null;
  }

  public final Object invokeByName(String name) {
    return invokeMethod(findMethod(name));
  }

  public final Object invokeMethod(Method method) {
    try {
      Object[] args = new Object[0];
      return method.invoke(this.target, args);
    } catch (Exception e) {
      if (debug) {
        e.printStackTrace();
      }
    }
    return null;
  }

  public final Object invokeByNameWithArgs(String name, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    return invokeMethodWithArgs(findMethod(name), arg1, arg2, arg3, arg4);
  }

  public final Object invokeMethodWithArgs(Method method, Object arg1, Object arg2, Object arg3, Object arg4)
  {
    try
    {
      Object[] args = new Object[4];
      args[0] = arg1;
      args[1] = arg2;
      args[2] = arg3;
      args[3] = arg4;
      return method.invoke(this.target, args);
    } catch (Exception e) {
      if (debug) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
