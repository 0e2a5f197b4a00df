/*
 * Overrides the after-bind-data handler with an empty body, so binding adds no behaviour here.
 */
package kd.data.eba.indicator;

import java.util.EventObject;

import kd.bos.base.AbstractBasePlugIn;

public class EBABenchIndicatorFormPlugin extends AbstractBasePlugIn {

    @Override
    public void afterBindData(EventObject e) {

    }
}
