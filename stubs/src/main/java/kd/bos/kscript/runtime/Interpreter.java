/** Stand-in for the host script interpreter: holds the function providers the stand-in FormulaEngine loads into Rhino. */
package kd.bos.kscript.runtime;

import java.util.ArrayList;
import java.util.List;

public class Interpreter {
    public List<Object> funcProviderList = new ArrayList<>();
    private boolean forBot;

    public void addFunctionProvider(Object provider) {
        funcProviderList.add(provider);
    }

    public void setForBot(boolean forBot) {
        this.forBot = forBot;
    }
}
