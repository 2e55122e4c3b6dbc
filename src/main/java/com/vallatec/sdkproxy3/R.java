package com.vallatec.sdkproxy3;

public final class R {
    private R(){}

    public static final class color {
        private color() {}

        public static final int black = 0x7f030000;
        public static final int blue = 0x7f030001;
        public static final int darkred = 0x7f030002;
        public static final int gray = 0x7f030003;
        public static final int white = 0x7f03000b;
    }

    public static final class drawable {
        private drawable() {}

        public static final int rc_square = 0x7f05000e;
        public static final int rc_square_darkred = 0x7f05000f;
        public static final int efsico = 0x7f050001;
    }

    public static final class id {
        private id(){}

        public static final int btnAgree = 0x7f060008;
        public static final int btnDecline = 0x7f060009;
        public static final int btnView = 0x7f06000a;
        public static final int mainText = 0x7f060017;
    }

    public static final class layout {
        private layout() {}

        public static final int privacy_policy = 0x7f080010;
    }

    public static final class string {
        private string() {}

        public static final int privacy_policy_agree = 0x7f0a0007;
        public static final int privacy_policy_decline = 0x7f0a0008;
        public static final int privacy_policy_text = 0x7f0a0009;
        public static final int privacy_policy_view = 0x7f0a000a;
    }

    public static final class style {
        private style() {}

        public static final int PrivacyPolicyDialogTheme = 0x7f0b0001;
    }
}
