/*
 * Defines the callback contract for Facebook dialog results and a wrapper that sits between a
 * dialog and the caller's own listener. APFBDialogAuthListener takes the caller's listener from
 * the FBAction it is built with, and forwards cancel, error and ordinary completion to it. A
 * completion whose bundle text mentions OAuthException instead clears the stored token and passes
 * the same action back to FacebookUtil.handleFBAction. The abstract base holds one flag,
 * shouldPostAnalyticLog, which is true by default and is inherited by every listener here.
 */
package com.calletro.util.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calletro.util.FacebookUtil;
import com.calletro.util.facebook.model.FBAction;
import com.calletro.util.facebook.model.FBToken;
import com.facebook.FacebookException;

public class DialogListeners {
    public static interface APFBDialogListener {

        /**
         * Called when the dialog has completed successfully
         * @param values
         * 			key-value string pairs extracted from the response
         */

        void onComplete(Bundle values);

        /**
         * Called when the dialog is cancelled by the user.
         *
         */

        void onCancel();
        /**
         * Called when Dialog throws an exception
         *
         * @param t Throwable
         */
        void onError(FacebookException t);


    }

    /**
     * Wraps another dialog listener, and that wrapped listener is fixed at construction.
     */
    public static class APFBDialogAuthListener extends APFacebookDialogListener{

        private Context context;

        @SuppressWarnings("unused")
        private String identifier;

        @SuppressWarnings("unused")
        private FBAction action;

        private APFacebookDialogListener listener;

        public APFBDialogAuthListener(String identifier, Context context, FBAction action) {
            // This runs before setAction, so action must be non-null here; a later setAction call
            // changes the action that onComplete hands back, but not the listener that results are
            // forwarded to.
            listener = action.dialogListener;

            this.identifier = identifier;

            this.context = context;

            setAction(action);

        }

        public FBAction getAction() {
            return action;
        }

        public boolean isShouldPostAnalyticLog() {
			return shouldPostAnalyticLog;
		}

        @Override
        public void onCancel() {
            listener.onCancel();
        }

        @Override
        public void onComplete(Bundle bundle) {
            Log.d("FacebookUtil", "Dialog response " + bundle);

            // This is a plain substring search over Bundle.toString(), so the marker in any key or
            // value triggers it; a null bundle skips the check and is forwarded as null.
            if (bundle != null && bundle.toString().contains("OAuthException")) {
                FacebookUtil.clearFBToken(context);

                FacebookUtil.handleFBAction(identifier, context, true, getAction());
            } else {
                listener.onComplete(bundle);
            }
        }

        @Override
        public void onError(FacebookException t) {
            listener.onError(t);
        }

        public void setAction(FBAction action) {
            this.action = action;
        }

		public void setShouldPostAnalyticLog(boolean shouldPostAnalyticLog) {
			this.shouldPostAnalyticLog = shouldPostAnalyticLog;
		}

    }

    public static abstract class APFacebookDialogListener implements APFBDialogListener {

        boolean shouldPostAnalyticLog = true;

        public boolean isShouldPostAnalyticLog() {
            return shouldPostAnalyticLog;
        }

        public void setShouldPostAnalyticLog(boolean shouldPostAnalyticLog) {
            this.shouldPostAnalyticLog = shouldPostAnalyticLog;
        }
    }

    public static abstract class APFBAuthorizationListener extends APFacebookDialogListener {
        /**
         * Called when the dialog has completed successfully
         * @param accessToken
         * 			the Facebook access token
         */
        public abstract void onComplete(FBToken accessToken);

    }
}
