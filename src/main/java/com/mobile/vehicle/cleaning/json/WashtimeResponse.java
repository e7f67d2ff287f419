/*
 * Holds a two-level schedule: washdts is a list of IWashDate days, each with a display label and a
 * list of IWashtime slots. A slot carries a display string, a Long resTime and a Short status that
 * matches one of the three constants in IWashtime. CODE_ERRORTYPE is an extra public static code
 * string.
 */
package com.mobile.vehicle.cleaning.json;

import java.util.List;

public class WashtimeResponse extends BaseResponse {

    public static String CODE_ERRORTYPE = "F_501501";

    /**
     * Null until setWashdts is called; the setter keeps the caller's list rather than a copy.
     */
    private List<IWashDate> washdts;

    /**
     * 单天可预约单元
     */
    public static class IWashDate {

        private String disDay;
        private List<IWashtime> disTimes;

        public String getDisDay() {
            return disDay;
        }

        public void setDisDay(String disDay) {
            this.disDay = disDay;
        }

        public List<IWashtime> getDisTimes() {
            return disTimes;
        }

        public void setDisTimes(List<IWashtime> disTimes) {
            this.disTimes = disTimes;
        }
    }

    /**
     * 单次可预约单元
     */
    public static class IWashtime {
        //可约过期
        public static final Short STATUS_PASSED = 0;
        //到达可约上限
        public static final Short STATUS_OVERLOAD = 1;
        //可约
        public static final Short STATUS_ACTIVE = 2;

        private String disTime;
        /**
         * Boxed Long, so it is null when the value was never set.
         */
        private Long resTime;
        /**
         * Boxed Short, so compare it with STATUS_PASSED, STATUS_OVERLOAD or STATUS_ACTIVE using
         * equals rather than ==, and allow for null when it was never set.
         */
        private Short status;

        public Short getStatus() {
            return status;
        }

        public void setStatus(Short status) {
            this.status = status;
        }

        public String getDisTime() {
            return disTime;
        }

        public void setDisTime(String disTime) {
            this.disTime = disTime;
        }

        public Long getResTime() {
            return resTime;
        }

        public void setResTime(Long resTime) {
            this.resTime = resTime;
        }
    }

    public List<IWashDate> getWashdts() {
        return washdts;
    }

    public void setWashdts(List<IWashDate> washdts) {
        this.washdts = washdts;
    }
}
