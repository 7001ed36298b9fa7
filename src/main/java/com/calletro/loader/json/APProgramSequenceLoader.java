/*
 * Fetches one event sequence of an account by id; the constructor signs the path with no extra
 * parameters, and once the task has parsed the response, handleLoadResult takes the sequence from
 * the parsed loader's event_sequence field, which Gson fills by that field name.
 */
package com.calletro.loader.json;

import android.util.Log;

import com.calletro.model.APEventSequence;
import com.calletro.model.APModel;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ServerUtil;

public class APProgramSequenceLoader extends APLoader{
    public static final String SEQUENCES_URI = "v{{api_version}}/accounts/{{account_id}}/event_sequences/{{sequence_id}}.json";
    private String sequenceId;
    protected APEventSequence event_sequence;

    public APProgramSequenceLoader(){}

    /**
     * The sequence id comes before the account id here, the reverse of their order in the path, so
     * callers must not swap them.
     */
    public APProgramSequenceLoader(AsyncTaskListener loaderListener, String sequenceId, String accountId){
        super(loaderListener);
        queryUrl = ServerUtil.getHostBaseUrl() + SEQUENCES_URI;
        queryUrl =  queryUrl.replace("{{api_version}}", "" + APIMajorVersion + APIMinorVersion );
        queryUrl = queryUrl.replace("{{account_id}}", accountId);
        queryUrl = queryUrl.replace("{{sequence_id}}", sequenceId);
        Log.d(TAG, "Url " + queryUrl);
        queryUrl = super.prepareQueryURL(queryUrl, null);
    }

    @Override
    public APModel getBean() {
        return event_sequence;
    }

    @Override
    protected void handleLoadResult(APLoader loadedLoader) {
        event_sequence = ((APProgramSequenceLoader) loadedLoader).event_sequence;
    }
}
