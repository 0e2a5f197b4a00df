/** Stand-in for the host's ResManager: answers the text given (no translations), formatted with its args. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resourceKey, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
