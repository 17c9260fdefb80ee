/*
 * Holds one calendar cell's date text, title, description and checked flag. CalendarAdapter
 * compares the date as yyyy-MM-dd text against selected, min, max and today dates. The description
 * has no setter in this class.
 */
package app.calendar;

public class CalendarItem {
        private String description;
        private String date;
        private String title;
        private boolean checked;

        public String getDescription() {
            return this.description;
        }

        public String getDate() {
            return this.date;
        }

        public String getTitle() {
            return this.title;
        }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDate(String date) {
            this.date = date;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
