package weltatra.android.locus.addon.contacts;

public final class R {
  public static final class attr {
  }
  public static final class drawable {
    public static final int btn_bg_pressed_v1=0x7f020000;
    public static final int btn_bg_selected=0x7f020001;
    public static final int ic_cancel_alt=0x7f020002;
    public static final int ic_cancel_default=0x7f020003;
    public static final int ic_launcher=0x7f020004;
    public static final int var_contact_picture=0x7f020005;
    public static final int var_panel_bottom=0x7f020006;
    public static final int var_panel_top=0x7f020007;
  }
  public static final class string {
    public static final int app_name=0x7f030000;
  }
}
