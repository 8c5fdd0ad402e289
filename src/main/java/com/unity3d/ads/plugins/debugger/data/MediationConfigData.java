/*
 * The field names match the JSON keys that Gson reads, so they keep their snake_case spelling.
 * ad_config stays null when the reply has no such key.
 */
package com.unity3d.ads.plugins.debugger.data;

/**
 * The mediation config that Unity answers to read_mediation_config, read by Gson.
 */
public class MediationConfigData {
    private boolean log_on;
    private int ad_monitor_mode;
    private AdConfig ad_config;

    public boolean isLog_on() {
        return log_on;
    }

    public void setAd_monitor_mode(int ad_monitor_mode) {
        this.ad_monitor_mode = ad_monitor_mode;
    }

    public AdConfig getAd_config() {
        return ad_config;
    }

    public static class AdConfig {
        private String monitor_file_path;

        public String getMonitor_file_path() {
            return monitor_file_path;
        }
    }
}
