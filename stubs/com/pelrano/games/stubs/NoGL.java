// Stand-in for the OpenGL ES renderer, which Robolectric does not have: a GL10 that draws nothing
// and answers zero, false or null, for the start and the tests to hand to the renderer callbacks.
package com.pelrano.games.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class NoGL {
    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("equals") && method.getDeclaringClass() == Object.class)
                            return proxy == args[0];
                        if (name.equals("hashCode") && method.getDeclaringClass() == Object.class)
                            return System.identityHashCode(proxy);
                        if (name.equals("toString") && method.getDeclaringClass() == Object.class)
                            return "NoGL";
                        // Every GL call returns the zero of its return type. glGetError therefore
                        // always gives 0, which is GL_NO_ERROR, and a call that should fill an
                        // array or buffer leaves it unchanged.
                        return zero(method.getReturnType());
                    }
                });
    }

    private static Object zero(Class<?> type) {
        if (type == boolean.class)
            return false;
        if (type == char.class)
            return (char) 0;
        if (type == byte.class)
            return (byte) 0;
        if (type == short.class)
            return (short) 0;
        if (type == int.class)
            return 0;
        if (type == long.class)
            return 0L;
        if (type == float.class)
            return 0f;
        if (type == double.class)
            return 0d;
        return null;
    }
}
