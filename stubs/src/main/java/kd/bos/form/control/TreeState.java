/** Stand-in for the host's tree state: the focused node. */
package kd.bos.form.control;

import java.util.Map;

public class TreeState {
    private Map<String, Object> focusNode;

    public Map<String, Object> getFocusNode() {
        return focusNode;
    }

    public void setFocusNode(Map<String, Object> focusNode) {
        this.focusNode = focusNode;
    }

    public String getFocusNodeId() {
        return focusNode == null ? null : (String) focusNode.get("id");
    }
}
