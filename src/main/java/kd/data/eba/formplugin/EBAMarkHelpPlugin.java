/*
 * Fills the help dialog's interpretation and algorithm fields from the custom parameters the form
 * was opened with. Every space in each value becomes a carriage return. A missing or empty
 * parameter leaves its field unchanged.
 */
package kd.data.eba.formplugin;

import java.util.EventObject;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.util.StringUtils;

public class EBAMarkHelpPlugin extends AbstractFormPlugin {

    private static final String INTERPRETATION = "interpretation";
    private static final String ALGORITHM = "algorithm";

    @Override
    public void afterCreateNewData(EventObject e) {
        FormShowParameter fsp = this.getView().getFormShowParameter();
        IDataModel model = this.getModel();
        String originInterpretation = (String) fsp.getCustomParam(INTERPRETATION);
        if (StringUtils.isNotEmpty(originInterpretation)) {
            // replaceAll treats " " as a pattern that matches one literal space, so each space is
            // replaced on its own; for example "a b  c" becomes "a\rb\r\rc".
            String interpretation = originInterpretation.replaceAll(" ", "\r");
            model.setValue(INTERPRETATION, interpretation);
        }
        String originAlgorithm = (String) fsp.getCustomParam(ALGORITHM);
        if (StringUtils.isNotEmpty(originAlgorithm)) {
            String algorithm = originAlgorithm.replaceAll(" ", "\r");
            model.setValue(ALGORITHM, algorithm);
        }
    }
}
