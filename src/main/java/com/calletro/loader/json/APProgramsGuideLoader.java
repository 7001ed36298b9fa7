/*
 * Loads the program guide of a channel or a show, optionally paged or anchored at a date. Every
 * constructor ends in the seven-argument one, which picks the path, chooses the query parameters
 * and signs the URL. After loading, handleLoadResult and getBean each wrap the parsed program list
 * in an APProgramsGuide.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.model.APProgramsGuide;
import com.calletro.util.DateUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APProgramsGuideLoader extends APLoader {

    public static final String PROGRAMS_GUIDE_CHANNEL_URI = "v{{api_version}}/accounts/{{account_id}}/channels/{{item_id}}/programs.json";
    public static final String PROGRAMS_GUIDE_SHOW_URI = "v{{api_version}}/accounts/{{account_id}}/shows/{{item_id}}/programs.json";
    protected APProgramsGuide programsGuide = null;
    protected List<APProgram> programs;

    public APProgramsGuideLoader() {}

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, final String id,
                                  final String accountId, int page, final Date fromDate,
                                  boolean fromJustGiven, boolean isShow) {
        super(asyncTaskListener);

        final String baseUrl;
        if (isShow) baseUrl = PROGRAMS_GUIDE_SHOW_URI;
        else baseUrl = PROGRAMS_GUIDE_CHANNEL_URI;
        queryUrl = ServerUtil.getHostBaseUrl() + baseUrl;
        queryUrl =  queryUrl.replace("{{api_version}}", ""+ APIMajorVersion + APIMinorVersion);
        queryUrl =  queryUrl.replace("{{account_id}}", accountId);
        queryUrl =  queryUrl.replace("{{item_id}}", id);

        Map<String, String> params = new HashMap<String, String>(1);
        // With a date and fromJustGiven it sends "from" and "page" (page even when -1); with a
        // date alone only "date", dropping page; with no date, "page" only when above zero. For
        // example page 2 and no date send page=2, while page -1 and no date add nothing.
        if (fromDate != null) {
            String fromDateStr = DateUtil.outgoingServerProgramDF.format(fromDate);
            if (fromJustGiven) {
                params.put("from", fromDateStr);
                params.put("page", ""+page);

            } else {
                params.put("date", fromDateStr);
            }
        } else if (page > 0) {
            params.put("page", ""+page);
        }

        Log.d(TAG, "Url " + queryUrl);
        // These keys are not wrapped by prepareAPIKey, so they go out as plain "from", "date" or
        // "page", sorted and signed together with the api[...] entries.
        queryUrl =  super.prepareQueryURL(queryUrl, params);
    }

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, String id, String accountId){
        // Chains to the page constructor with -1, so only the common parameters are sent, on the
        // channel path.
        this(asyncTaskListener, id, accountId, -1);
    }

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, String id, String accountId, Date fromDate){
        this(asyncTaskListener, id, accountId, fromDate, false);
    }

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, String id, String accountId, Date fromDate, boolean isShow){
        this(asyncTaskListener, id, accountId, -1, fromDate, false, isShow);
    }

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, String id, String accountId, int page, boolean isShow) {
        this(asyncTaskListener, id, accountId, page, null, false, isShow);
    }

    public APProgramsGuideLoader(AsyncTaskListener asyncTaskListener, String id, String accountId, int page) {
        this(asyncTaskListener, id, accountId, page, null, false, false);
    }

    public APProgramsGuideLoader(AsyncTaskListener listener, final String id,
                                 final String accountId, final int page, Date date, boolean isShow) {
        // Of the shorter constructors only this one sets fromJustGiven, so it alone sends "from"
        // together with page.
        this(listener, id, accountId, page, date, true, isShow);
    }

    @Override
    public APModel getBean() {
        // Built lazily and cached, so once it exists later changes to programs are not reflected;
        // on a parsed loader it wraps the list Gson filled.
        if(programsGuide == null) {
            programsGuide = new APProgramsGuide(programs);
        }
        return programsGuide;
    }

    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        programsGuide = new APProgramsGuide(((APProgramsGuideLoader)loadedLoader).programs);
    }
}
