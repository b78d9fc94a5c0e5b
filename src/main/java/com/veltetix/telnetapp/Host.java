/*
 * Mutable data holder for one saved host's connection details, each value read and written through
 * a plain getter and setter with no validation, so unset strings stay null and the port stays 0.
 */
package com.veltetix.telnetapp;

class Host {
    private String IpHost;
    private String LocalHos;
    private String HostName;
    private String protocoloHost;
    /**
     * Any int is accepted; no range check is made on the port.
     */
    private int PortaHost;
    /**
     * Kept as text, so its format is whatever the caller writes.
     */
    private String DataAcesso;

    public String getIpHost() {
        return IpHost;
    }

    public void setIpHost(String ipHost) {
        IpHost = ipHost;
    }

    public String getLocalHos() {
        return LocalHos;
    }

    public void setLocalHos(String localHos) {
        LocalHos = localHos;
    }

    public String getHostName() {
        return HostName;
    }

    public void setHostName(String hostName) {
        HostName = hostName;
    }

    public String getProtocoloHost() {
        return protocoloHost;
    }

    public void setProtocoloHost(String protocoloHost) {
        this.protocoloHost = protocoloHost;
    }

    public int getPortaHost() {
        return PortaHost;
    }

    public void setPortaHost(int portaHost) {
        PortaHost = portaHost;
    }

    public String getDataAcesso() {
        return DataAcesso;
    }

    public void setDataAcesso(String dataAcesso) {
        DataAcesso = dataAcesso;
    }
}
