/** Stand-in for the host's formula error: a script the stand-in FormulaEngine could not evaluate. */
package kd.bos.formula.platform.engine;

public class RunFormulaException extends RuntimeException {
    public RunFormulaException(String message) {
        super(message);
    }
}
