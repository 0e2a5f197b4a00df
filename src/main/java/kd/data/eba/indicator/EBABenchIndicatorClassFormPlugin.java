/*
 * Gives each newly created indicator class a globally unique long id as its number, set as soon as
 * the new record exists.
 */
package kd.data.eba.indicator;

import java.util.EventObject;

import kd.bos.base.AbstractBasePlugIn;
import kd.bos.servicehelper.DBServiceHelper;

public class EBABenchIndicatorClassFormPlugin extends AbstractBasePlugIn {

    @Override
    public void afterCreateNewData(EventObject e) {
        this.getModel().setValue("number", DBServiceHelper.genGlobalLongId());
    }

}
