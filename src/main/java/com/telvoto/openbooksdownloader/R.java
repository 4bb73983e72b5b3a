package com.telvoto.openbooksdownloader;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f05004c;

    public static final int purple_500 = 0x7f05004d;

    public static final int purple_700 = 0x7f05004e;

    public static final int teal_200 = 0x7f05005b;

    public static final int teal_700 = 0x7f05005c;

    public static final int white = 0x7f050061;

    private color() {}
  }

  public static final class drawable {
    public static final int discord_icon = 0x7f070059;

    public static final int github_mark = 0x7f07005a;

    public static final int ic_baseline_bookmark_24 = 0x7f07005c;

    public static final int ic_baseline_bookmark_border_24 = 0x7f07005d;

    public static final int ic_baseline_download_24 = 0x7f07005e;

    public static final int ic_baseline_link_24 = 0x7f07005f;

    public static final int ic_launcher_foreground = 0x7f070066;

    public static final int read = 0x7f070074;

    public static final int telegram_logo = 0x7f070075;

    private drawable() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0c0000;

    public static final int ic_launcher_background = 0x7f0c0001;

    public static final int ic_launcher_foreground = 0x7f0c0002;

    public static final int ic_launcher_monochrome = 0x7f0c0003;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0d001c;

    public static final int cancel = 0x7f0d0030;

    public static final int ok = 0x7f0d0031;

    public static final int oops_the_maximum_character_limit_is_20 = 0x7f0d0032;

    private string() {}
  }

  public static final class style {
    public static final int Theme_OpenBooksDownloader = 0x7f0e010f;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f100000;

    public static final int data_extraction_rules = 0x7f100001;

    public static final int provider_paths = 0x7f100002;

    private xml() {}
  }
}
