package cn.galvenix.shengchuang.presenter;

import cn.galvenix.shengchuang.AppDriver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Stands where a screen stands: a view callback of any interface of view/callback/view that keeps
 * what the presenter reports to it, in order (method name and arguments).
 */
final class Reports implements InvocationHandler {
    private final List<Object[]> reports = new ArrayList<>();

    <T> T as(Class<T> callBack) {
        return callBack.cast(Proxy.newProxyInstance(callBack.getClassLoader(), new Class<?>[]{callBack}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        reports.add(new Object[]{method.getName(), args == null ? new Object[0] : args});
        return null;
    }

    /** Waits for the next report, which must be this callback method; returns its arguments. */
    Object[] next(String method) {
        AppDriver.waitUntil(() -> !reports.isEmpty());
        Object[] report = reports.remove(0);
        Object[] args = (Object[]) report[1];
        assertEquals(method, report[0] + (report[0].equals(method) ? "" : Arrays.toString(args)));
        return args;
    }
}
