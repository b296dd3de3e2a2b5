package com.beldalix.barbie;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int button_padding=0x7f060001;
        public static final int button_text_size=0x7f060000;
        public static final int bottomRL=0x7f060002;
        public static final int btn_width=0x7f060003;
        public static final int btn_height=0x7f060004;
    }
    public static final class drawable {
        public static final int bg=0x7f020002;
        public static final int b_b=0x7f020000;
        public static final int b_g=0x7f020001;
        public static final int bg_img=0x7f020003;
        public static final int custom_button=0x7f020004;
        public static final int help=0x7f020005;
        public static final int ic_launcher=0x7f020006;
        public static final int pz=0x7f020007;
        public static final int save=0x7f020008;
        public static final int tw=0x7f020009;
        public static final int twitter=0x7f02000a;
        public static final int twitter2=0x7f02000b;
    }
    public static final class id {
        public static final int mainRL=0x7f090000;
        public static final int btn_rate=0x7f090001;
        public static final int btn_later=0x7f090002;
        public static final int btn_never=0x7f090003;
        public static final int btn_tw=0x7f090004;
        public static final int btn_start=0x7f090005;
        public static final int btn_set=0x7f090006;
        public static final int btn_options=0x7f090007;
        public static final int btn_more=0x7f090008;
        public static final int typeRL=0x7f090009;
        public static final int btn_t1=0x7f09000a;
        public static final int btn_t2=0x7f09000b;
        public static final int btn_t3=0x7f09000c;
        public static final int btn_t4=0x7f09000d;
        public static final int btn_t5=0x7f09000e;
        public static final int btn_t6=0x7f09000f;
        public static final int btn_t7=0x7f090010;
        public static final int btn_t8=0x7f090011;
        public static final int selectRL=0x7f090012;
        public static final int btn_foto=0x7f090013;
        public static final int pictView=0x7f090014;
        public static final int btn_galery=0x7f090015;
        public static final int gameRL=0x7f090016;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int rate=0x7f030001;
        public static final int start=0x7f030002;
    }
    public static final class raw {
        public static final int done=0x7f050000;
        public static final int position=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int tw_str=0x7f070001;
        public static final int rate_link=0x7f070002;
        public static final int tw_rate_link=0x7f070003;
        public static final int more_link=0x7f070004;
        public static final int display_borders=0x7f070006;
        public static final int vibrate_on_match=0x7f070005;
        public static final int play_snd=0x7f070007;
        public static final int yes=0x7f070008;
        public static final int no=0x7f070009;
        public static final int finish1=0x7f07000a;
        public static final int preferences=0x7f07000b;
        public static final int btn_start=0x7f07000c;
        public static final int btn_options=0x7f07000d;
        public static final int btn_rate=0x7f07000e;
        public static final int rate_ask=0x7f07000f;
        public static final int rate_str=0x7f070010;
        public static final int not_ask_str=0x7f070011;
        public static final int str_later=0x7f070012;
        public static final int end_puzzle_str=0x7f070013;
        public static final int btn_foto=0x7f070014;
        public static final int btn_galery=0x7f070015;
        public static final int help_connect=0x7f070016;
        public static final int btn_set=0x7f070017;
        public static final int set_wallpaper=0x7f070018;
        public static final int btn_more=0x7f070019;
        public static final int error_save_str=0x7f07001a;
        public static final int save_image_ask=0x7f07001b;
    }
    public static final class style {
        public static final int CustomButton=0x7f080000;
        public static final int tw=0x7f080001;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
