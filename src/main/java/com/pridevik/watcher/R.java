package com.pridevik.watcher;

public final class R {
  private R() {}

  public static final class id {
    private id() {}

    public static int app_name = 0x7f0a0076;

    public static int app_pkg = 0x7f0a0079;

    public static int delBtn = 0x7f0a0163;

    public static int openBtn = 0x7f0a04cf;

    public static int radioGroup = 0x7f0a0515;

    public static int scanBtn = 0x7f0a0540;
  }

  public static final class layout {
    private layout() {}

    public static int activity_log = 0x7f0d0023;
  }

  public static final class string {
    private string() {}

    public static int del_log = 0x7f1300d0;

    public static int file_manager = 0x7f13012e;

    public static int log_state = 0x7f130169;

    public static int open_log_file = 0x7f13022d;

    public static int scan_log_content = 0x7f130247;

    public static int selected_files = 0x7f13024d;
  }

  public static final class xml {
    private xml() {}

    public static int simple_lib_provider_paths = 0x7f160009;
  }
}
