package top.zibin.luban;

/** Application-specific resources of top.zibin.luban */
public final class R {
  public static final class attr {
    public static final int titleTextColor = 0x7f010088;
  }
  public static final class id {
    public static final int alertTitle = 0x7f0e00c1;
    public static final int action_bar_activity_content = 0x7f0e0003;
    public static final int bottom = 0x7f0e016f;
    public static final int buttonPanel = 0x7f0e00c8;
    public static final int contentPanel = 0x7f0e00c3;
    public static final int custom = 0x7f0e00c7;
    public static final int customPanel = 0x7f0e00c6;
    public static final int icon = 0x7f0e00c0;
    public static final int icon_group = 0x7f0e0375;
    public static final int image = 0x7f0e01d9;
    public static final int parentPanel = 0x7f0e00bc;
    public static final int scrollView = 0x7f0e00c4;
    public static final int time = 0x7f0e01ed;
    public static final int title = 0x7f0e016e;
    public static final int title_template = 0x7f0e00bf;
    public static final int topPanel = 0x7f0e00be;
  }
  public static final class string {
    public static final int app_name = 0x7f090264;
  }
}
