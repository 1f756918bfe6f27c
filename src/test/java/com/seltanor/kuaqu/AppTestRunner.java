package com.seltanor.kuaqu;

import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the server's replacement kept out of the sandboxes: every sandbox in
 * the JVM then talks to, and sets up, the one server and its one store. After each test it ends
 * the threads the app's screens started (the SMS countdowns tick for a minute), so that none posts
 * into the next test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver.")
                .build();
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.seltanor.kuaqu.") && thread.getKey() != Thread.currentThread()) {
                    thread.getKey().interrupt();
                    break;
                }
            }
        }
        super.finallyAfterTest(method);
    }
}
