/*
 * Reads a location response into the snake_case fields of a loader, from which handleLoadResult
 * builds a fresh APGeoData for getBean to return.
 */
package com.calletro.loader.json;

import com.calletro.model.APGeoData;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Fetches the device's location from a public geo-IP service, not from the Calletro host.
 */
public class APGeoDataLoader extends APLoader {

    public APGeoDataLoader(AsyncTaskListener listener) {
        super( listener);
        // The URL is used as is, with no prepareQueryURL step, so this loader adds no query
        // parameters.
        queryUrl = "http://freegeoip.net/json/";
    }

    @Override
    public APModel getBean() {
        return geoData;
    }

    @Override
    protected void handleLoadResult(APLoader apLoader) {
        geoData = new APGeoData();
        APGeoDataLoader aploader = (APGeoDataLoader) apLoader;
        geoData.setCountryName(aploader.country_name);
        geoData.setCountryCode(aploader.country_code);
        geoData.setCity(aploader.city);
        geoData.setRegion(aploader.region_name);
        // region_name maps to region and zipcode to the zip code; the other fields keep their
        // names.
        geoData.setZipCode(aploader.zipcode);
    }

/* fields */
    public APGeoData geoData;
    protected String country_name;
    protected String country_code;
    protected String city;
    protected String region_name;
    protected String zipcode;
}
