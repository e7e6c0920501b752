package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.CellularData;
import com.quadarix.bobbleapp.model.WifiData;

import com.androidnetworking.AndroidNetworking;

import java.util.Locale;

/**
 * Collects connectivity details into model objects for requests.
 */
public final class NetworkDataUtils {
    public static CellularData getCellularData(Context context, boolean permissionRequested) {
        CellularData cellularData = new CellularData();
        cellularData.setNetworkBandwidth(String.valueOf(AndroidNetworking.getCurrentBandwidth()));
        cellularData.setInternetServiceProvider(AppUtils.getNetworkOperator2(context));
        cellularData.setNetworkType(AppUtils.getNetworkTypeName(context));
        cellularData.setProviderName(AppUtils.getSimOperatorName(context));
        String[] cellIdAndLac = AppUtils.getCellIdAndLac(context, permissionRequested);
        if (cellIdAndLac.length == 2) {
            // "-1" is the marker getCellIdAndLac uses for a missing value. In that case the field
            // is left unset instead of being sent as "-1".
            if (ConditionUtils.not(cellIdAndLac[0].equals("-1"))) {
                cellularData.setCellularNetworkCellId(cellIdAndLac[0]);
            }
            if (ConditionUtils.not(cellIdAndLac[1].equals("-1"))) {
                cellularData.setCellularNetworkLocationAreaCode(cellIdAndLac[1]);
            }
        }
        return cellularData;
    }

    public static WifiData getWifiData() {
        WifiManager wifiManager = (WifiManager) BobbleApp.getInstance().getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        int ipAddress = connectionInfo.getIpAddress();
        String ipAddressText = String.format(Locale.ROOT, "%d.%d.%d.%d", new Object[]{Integer.valueOf(ipAddress & 255), Integer.valueOf((ipAddress >> 8) & 255), Integer.valueOf((ipAddress >> 16) & 255), Integer.valueOf((ipAddress >> 24) & 255)});
        WifiData wifiData = new WifiData();
        wifiData.setSsID(connectionInfo.getSSID());
        wifiData.setBssID(connectionInfo.getBSSID());
        wifiData.setIpAddress(ipAddressText);
        wifiData.setFrequency(String.valueOf(connectionInfo.getFrequency()));
        wifiData.setRssi(String.valueOf(connectionInfo.getRssi()));
        return wifiData;
    }

    /**
     * Any exception reads as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            // Type 1 is Wi-Fi. This method has no try block, so exceptions reach the caller.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
            return false;
        }
        return false;
    }
}
