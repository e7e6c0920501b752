package com.quadarix.bobbleapp.model;

/**
 * The mobile network details that NetworkDataUtils collects for the config and register requests.
 */
public class CellularData {
    private String networkBandwidth;
    private String internetServiceProvider;
    private String networkType;
    private String providerName;
    private String cellularNetworkCellId;
    private String cellularNetworkLocationAreaCode;

    public String getNetworkBandwidth() {
        return networkBandwidth;
    }

    public void setNetworkBandwidth(String networkBandwidth) {
        this.networkBandwidth = networkBandwidth;
    }

    public String getInternetServiceProvider() {
        return internetServiceProvider;
    }

    public void setInternetServiceProvider(String internetServiceProvider) {
        this.internetServiceProvider = internetServiceProvider;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getCellularNetworkCellId() {
        return cellularNetworkCellId;
    }

    public void setCellularNetworkCellId(String cellularNetworkCellId) {
        this.cellularNetworkCellId = cellularNetworkCellId;
    }

    public String getCellularNetworkLocationAreaCode() {
        return cellularNetworkLocationAreaCode;
    }

    public void setCellularNetworkLocationAreaCode(String cellularNetworkLocationAreaCode) {
        this.cellularNetworkLocationAreaCode = cellularNetworkLocationAreaCode;
    }
}
