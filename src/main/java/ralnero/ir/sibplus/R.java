package ralnero.ir.sibplus;

public final class R {

    private R() {
    }

    public static final class color {
        public static int active = 2131034139;
        public static int active_menu = 2131034140;
        public static int black = 2131034147;
        public static int dark_gray = 2131034162;
        public static int deactive = 2131034163;
        public static int green = 2131034210;
        public static int light = 2131034213;
        public static int light_blue = 2131034214;
        public static int lightgreen = 2131034215;
        public static int main_blue = 2131034651;
        public static int primary_blue = 2131034873;
        public static int purple_200 = 2131034882;
        public static int purple_500 = 2131034883;
        public static int purple_700 = 2131034884;
        public static int red = 2131034885;
        public static int teal_200 = 2131034898;
        public static int teal_700 = 2131034899;
        public static int warning = 2131034902;
        public static int white = 2131034903;

        private color() {
        }
    }

    public static final class drawable {
        public static int beh_pardakht = 2131165306;
        public static int beh_pardakht2 = 2131165307;
        public static int card_design = 2131165316;
        public static int danger_design = 2131165317;
        public static int ic_launcher_background = 2131165333;
        public static int ic_launcher_foreground = 2131165334;
        public static int info_design = 2131165344;
        public static int invoice_logo = 2131165345;
        public static int invoice_logo1 = 2131165346;
        public static int sib72bg = 2131165419;
        public static int siblogo = 2131165420;
        public static int success_design = 2131165421;
        public static int warning_design = 2131165425;

        private drawable() {
        }
    }

    public static final class id {
        public static int amount_label = 2131230796;
        public static int amount_text_view = 2131230797;
        public static int buttonContainer = 2131230820;
        public static int cancelpayment = 2131230825;
        public static int card_number_label = 2131230826;
        public static int card_number_text_view = 2131230827;
        public static int customer_list_view = 2131230862;
        public static int dopayment = 2131230884;
        public static int inputAmount = 2131230953;
        public static int logoImageView = 2131230970;
        public static int no_records_textview = 2131231043;
        public static int paybutton = 2131231079;
        public static int print_transaction = 2131231086;
        public static int print_transactionlayout = 2131231087;
        public static int printall = 2131231088;
        public static int searchEditText = 2131231112;
        public static int terminal_number_label = 2131231178;
        public static int terminal_number_text_view = 2131231179;
        public static int time_label = 2131231197;
        public static int time_text_view = 2131231198;
        public static int titleTextView = 2131231201;
        public static int transaction_number_label = 2131231207;
        public static int transaction_number_text_view = 2131231208;
        public static int versionTextView = 2131231225;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int dialog_pay = 2131427373;
        public static int list_item_transaction = 2131427376;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        public static int siblogo = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Sibplus = 2131755636;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
