/** Stand-in for the host script lexer: holds the script text; the stand-in KScriptParser reads it with Rhino's parser. */
package kd.bos.kscript.parser;

public class Lexer {
    final String script;

    public Lexer(String script) {
        this.script = script;
    }
}
