/** Stand-in for the host's base formula functions: their script definitions, loaded by the stand-in FormulaEngine. */
package kd.bos.formula.platform.api;

public class BaseFormulaFunctions {
    public String source() {
        return "function max() { return Math.max.apply(null, arguments); }\n"
                + "function min() { return Math.min.apply(null, arguments); }\n"
                + "function abs(x) { return Math.abs(x); }\n"
                + "function round(x, n) { var p = Math.pow(10, n || 0); return Math.round(x * p) / p; }\n";
    }
}
