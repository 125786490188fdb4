/*
 * Holds an order's progress: a name, a list of steps and a picture list. Each ListBean is one step
 * with a title, an int status, date, time and time status strings, and the party who started it.
 * The steps keep the order in which they were set, and nothing here sorts or checks them.
 */
package com.eldaren.prints.custom.models.create_order;

import java.util.List;

public class OrderInfoProcess {
    private String name;
    /**
     * Null until set. An empty list and a missing list are different states for callers.
     */
    private List<ListBean> list;
    private List<String> pic;

    public List<ListBean> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public static class ListBean {

        private String title;
        private int status;
        private String date;
        private String time;
        private String timestatus;
        /**
         * The party behind this step, as a plain string; no lookup to a user record happens here.
         */
        private String sponsor;

        public String getDate() {
            return date;
        }

        public String getSponsor() {
            return sponsor;
        }

        public int getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

        public String getTimestatus() {
            return timestatus;
        }

        public String getTitle() {
            return title;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setSponsor(String sponsor) {
            this.sponsor = sponsor;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTimestatus(String timestatus) {
            this.timestatus = timestatus;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
