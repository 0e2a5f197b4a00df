/** Stand-in for the host script token list: hands the lexer's script on to the stand-in KScriptParser. */
package kd.bos.kscript.parser;

public class TokenList {
    final Lexer lexer;

    public TokenList(Lexer lexer) {
        this.lexer = lexer;
    }
}
