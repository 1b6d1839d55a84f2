package app.image.cache;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** The calls the screens make on the phone's WifiManager. */
public class WifiHelper {
    private WifiManager wifiManager;
    private WifiInfo wifiInfo;

    public WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Reads the current connection. */
    public void init() {
        wifiInfo = wifiManager.getConnectionInfo();
    }

    /** SSID of the connected network, in quotes as WifiInfo gives it. */
    public String getSsid() {
        init();
        return wifiInfo == null ? "" : wifiInfo.getSSID();
    }

    /** This phone's IPv4 address on the connected network, as WifiInfo packs it. */
    public int getIpAddress() {
        init();
        return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        return wifiManager.getConfiguredNetworks();
    }

    public boolean startScan() {
        return wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean enableWifi() {
        return wifiManager.setWifiEnabled(true);
    }
}
