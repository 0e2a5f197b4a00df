/** Stand-in for the host's LogFactory: logs go to stderr . */
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> type) {
        String name = type.getSimpleName();
        return new Log() {
            @Override
            public void info(String message) {
                System.err.println("INFO  " + name + " - " + message);
            }

            @Override
            public void info(String message, Throwable t) {
                // Only t.toString() is printed, with no stack trace as real loggers give.
                info(message + " " + t);
            }

            @Override
            public void error(String message) {
                System.err.println("ERROR " + name + " - " + message);
            }

            @Override
            public void error(String message, Object arg) {
                error(message + " " + arg);
            }
        };
    }
}
