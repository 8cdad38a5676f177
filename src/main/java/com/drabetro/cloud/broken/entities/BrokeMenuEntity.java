package com.drabetro.cloud.broken.entities;

/**
 * The broke report menu; its items are the report types shown as chips.
 */
public class BrokeMenuEntity {

    /**
     * select stays false until a tap; NewsBrokeActivity keeps at most one item selected.
     */
    public static class BrokeMenuItem {
        private String name;
        private boolean select;

        public BrokeMenuItem(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
