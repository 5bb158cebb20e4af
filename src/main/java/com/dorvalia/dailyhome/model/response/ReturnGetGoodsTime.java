/*
 * Holds pickup time data as one Integer and a list of hour entries; both are reference types, so
 * unset values read back as null rather than zero.
 */
package com.dorvalia.dailyhome.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * @描述: 获取提货
 */
@SuppressWarnings("AlibabaAbstractClassShouldStartWithAbstractNaming")
public class ReturnGetGoodsTime implements Serializable {

    private Integer time;
    private List<ReturnHourTime> time1;

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public List<ReturnHourTime> getTime1() {
        return time1;
    }

    public void setTime1(List<ReturnHourTime> time1) {
        this.time1 = time1;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing ReturnGetGoodsTime and
     * must be created through one.
     */
    public class ReturnHourTime implements Serializable {
        @SuppressWarnings("SpellCheckingInspection")
        private Integer timecon;

        public Integer getTimecon() {
            return timecon;
        }

        public void setTimecon(Integer timecon) {
            this.timecon = timecon;
        }
    }
}
