package com.selsalia.common;

public final class R {

    public static final class anim {
        public static final int fade_in_animation = 2130968576;
        public static final int fade_out_animation = 2130968577;
        public static final int layout_in_bottom_animation = 2130968578;
        public static final int layout_in_left_animation = 2130968579;
        public static final int layout_in_right_animation = 2130968580;
        public static final int layout_out_left_animation = 2130968581;
        public static final int layout_out_right_animation = 2130968582;
        public static final int layout_out_top_animation = 2130968583;
    }

    public static final class attr {
        public static final int horizontal = 2130772010;
    }

    public static final class string {
        public static final int dialog_gdpr_agree = 2131230775;
        public static final int dialog_gdpr_message = 2131230773;
        public static final int dialog_gdpr_privacy_policy = 2131230774;
        public static final int dialog_gdpr_title = 2131230772;
        public static final int pref_reset_message = 2131230765;
        public static final int pref_reset_no = 2131230767;
        public static final int pref_reset_summary = 2131230764;
        public static final int pref_reset_title = 2131230763;
        public static final int pref_reset_yes = 2131230766;
        public static final int toast_adcolony_incomplete = 2131230771;
        public static final int toast_adcolony_unavailable = 2131230770;
        public static final int toast_advert_removed = 2131230769;
        public static final int toast_showmoreapps_fail = 2131230768;
    }

    public static final class styleable {
        public static final int[] AspectRatioImageView = {2130772010};
        public static final int AspectRatioImageView_horizontal = 0;
    }
}
