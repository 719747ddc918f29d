package com.vellenia.blelibrary;

public final class R {
  private R(){}

  public static final class string {
    private string(){}

      public static int ble_location_desc    =2131755068;

      public static int ble_location_server_desc =2131755069;

      public static int sjty_cancle =2131755361;


    public static int sjty_location =2131755362;

    public static int sjty_not_suppport_ble =2131755363;

    public static int sjty_ok =2131755364;

    public static int un_permission =2131755387;
  }
}
