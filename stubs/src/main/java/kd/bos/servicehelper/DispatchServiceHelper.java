/**
 * Stand-in for the host's service dispatch: calls the service class registered as
 * "cloud.app.serviceName=class" in a bizservice.properties settings file on the classpath, by method name
 * and arguments, and answers what it returns.
 */
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    private static Properties services;

    private static synchronized Properties services() {
        if (services == null) {
            services = new Properties();
            try {
                Enumeration<URL> urls = DispatchServiceHelper.class.getClassLoader().getResources("bizservice.properties");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        services.load(in);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return services;
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName, Object... args) {
        String className = services().getProperty(cloudId + "." + appId + "." + serviceName);
        if (className == null) {
            throw new KDBizException("service not registered: " + cloudId + "." + appId + "." + serviceName);
        }
        try {
            Class<?> type = Class.forName(className);
            for (Method m : type.getMethods()) {
                if (m.getName().equals(methodName) && accepts(m.getParameterTypes(), args)) {
                    return m.invoke(type.getDeclaredConstructor().newInstance(), args);
                }
            }
            throw new KDBizException("no method " + methodName + " in service " + serviceName);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
