package com.lanmerel.tv.log;

public final class R {
    private R() {

    }

    public final static class layout {
        public static final int layout_config = 2131558683;

        private layout() {

        }
    }

    public final static class id {
        public static final int note = 2131362757;
        public static final int send = 2131363041;

        private id() {

        }
    }

    public final static class string {

        public static final int app_name = 2131755069;

        private string() {

        }
    }
}
