/** Stand-in for the host's Log. */
package kd.bos.logging;

public interface Log {

    void info(String message);

    void info(String message, Throwable t);

    void error(String message);

    void error(String message, Object arg);
}
