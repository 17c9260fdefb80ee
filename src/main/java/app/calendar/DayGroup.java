/*
 * Pairs a page title string with the list of CalendarItem cells that CalendarPagerAdapter shows on
 * one page in a seven-column grid.
 */
package app.calendar;

import java.util.List;

public class DayGroup {
        private String date;
        private List items;

        public List getItems() {
            return items;
        }

        public String getDate() {
            return date;
        }

        public void setItems(List items) {
            this.items = items;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
