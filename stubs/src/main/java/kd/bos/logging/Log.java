package kd.bos.logging;

/** Stand-in for the host's Log. */
public interface Log {

    void info(String message);

    void info(String message, Throwable t);

    void error(String message);

    void error(String message, Object arg);
}
