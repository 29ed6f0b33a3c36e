/*
 * A station id and name pair with getters only, Serializable so it can be carried in Bundles and
 * intent extras.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;

/**
 * One station of stations.json and of ABInitialFlagsModel.requiredStationsUpdate.
 */
public class ABStation implements Serializable {
    private String stationId;
    private String stationName;

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }
}
