/*
 * Runs one Facebook XMPP chat session through Smack and relays its events to FacebookChatListener
 * objects. connect() builds a fresh XMPPConnection and runs FBChatConnect off the main thread. Its
 * result comes back through onTaskComplete, which starts FBChatLogin with the credentials from
 * setAuthentication; a successful login reports the user id and schedules the presence notifier.
 * As chat, roster, message and chat-state listener, the manager keeps shared maps of chats per
 * participant, stored messages per chat and friends' online state. It turns each Smack callback
 * into calls on the registered listeners.
 */
package com.calletro.util.facebook.xmpp;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.ChatStateListener;

import unnamed.PresenceNotifierTask;
import unnamed.ConnectionWatcher;

public class FacebookChatManager implements AsyncTaskListener<XMPPResponse>,
        ChatManagerListener, MessageListener, RosterListener, ChatStateListener {
    /**
     * Created lazily by getInstance and never reset, so all callers share one connection, one set
     * of maps and one listener list.
     */
    private static FacebookChatManager instance;

    private static String logTag = "FBChat";
    /**
     * Last availability requested through setPresenceState; FBChatLogin sends it again after each
     * successful login.
     */
    private Presence.Type presenceType = Presence.Type.available;

    public static String COMPOSING_STRING = "~~~";
    private ConnectionConfiguration connectionConfiguration;
    private XMPPConnection connection;
    // track presence changes in FB friends
    private HashMap<String, Boolean> onlineStatus;


    public static enum ChatStatus {Offline, Online, Typing}

    private ArrayList<String> friendsWatchingIds = new ArrayList<String>();

    /**
     * Created on first use in storeMessage or getMessagesFromFriend and keyed by Chat object, so a
     * replacement chat for the same friend starts an empty history.
     */
    private HashMap<Chat, ArrayList<FacebookMessage>> messagesByChat;
    /**
     * Keyed by the full participant address from Chat.getParticipant(). Only chatCreated adds
     * entries, and a later chat with the same participant replaces the earlier one.
     */
    private HashMap<String, Chat> chatsByFriend;

    // listeners notified of chat events
    private ArrayList<FacebookChatListener> facebookChatListeners;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * that thread must have a Looper and the presence notifier runs on it.
     */
    private Handler handler = new Handler();
    private Runnable presenceNotifier = new PresenceNotifierTask(this);
    /**
     * Kept between logins so that a login answered with "Already logged in" can still report the
     * earlier user id.
     */
    private String loggedInUserId;
    /**
     * Stored by setAuthentication and read by FBChatLogin at login time.
     */
    private String username, password;
    private int mode;
    private ArrayList<MessageListener> messageListeners;
    /**
     * Added to the connection's roster by FBChatLogin after each successful login, so they can be
     * registered before logging in.
     */
    private ArrayList<RosterListener> rosterListeners;

    private FacebookChatManager() {
        this.connectionConfiguration = new ConnectionConfiguration("chat.facebook.com", 5222, "chat.facebook.com");
        this.connectionConfiguration.setSASLAuthenticationEnabled(true);
        // On SDK levels above 8 the system CA store is used with no path or password. Otherwise a
        // BKS file is used, taken from the javax.net.ssl.trustStore property or, when that is
        // unset, from java.home/etc/security/cacerts.bks.
        if (Build.VERSION.SDK_INT > 8) {
            this.connectionConfiguration.setTruststoreType("AndroidCAStore");
            this.connectionConfiguration.setTruststorePassword(null);
            this.connectionConfiguration.setTruststorePath(null);
        } else {
            connectionConfiguration.setTruststoreType("BKS");
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null)
                path = System.getProperty("java.home") + File.separator + "etc" +
                        File.separator + "security" + File.separator + "cacerts.bks";
            connectionConfiguration.setTruststorePath(path);
        }
        this.connectionConfiguration.setReconnectionAllowed(true);

        // The X-FACEBOOK-PLATFORM mechanism is registered and put at preference index 0, so SASL
        // negotiation tries it first; this happens before any connection exists.
        SASLAuthentication.registerSASLMechanism("X-FACEBOOK-PLATFORM", SASLXFacebookPlatformMechanism.class);
        SASLAuthentication.supportSASLMechanism("X-FACEBOOK-PLATFORM", 0);
        chatsByFriend = new HashMap<String, Chat>();
        onlineStatus = new HashMap<String, Boolean>();
    }

    public static String getTag() {
        return logTag;
    }

    public static XMPPConnection getConnectionFrom(FacebookChatManager instance) {
        return instance.connection;
    }

    // builds a chat message from the current user and stores it.
    private void sendMessageToChat(Chat chat, String message) {
        Message msg = new Message(chat.getParticipant(), Message.Type.chat);
        msg.setBody(message);
        msg.setFrom(connection.getUser());
        storeMessage(chat, msg);
    }

    /**
     * Creates the map and the chat's list when they are missing, then appends a wrapper stamped
     * with the local hour and minute and marked unread. Calendar.HOUR is the 12-hour field, so
     * 14:05 is stored as "02:05 " with a trailing space.
     */
    private void storeMessage(Chat chat, Message msg) {
        Log.d(logTag, "LOGGING MESSAGE" + msg.toString());
        if (messagesByChat == null)
            messagesByChat = new HashMap<Chat, ArrayList<FacebookMessage>>();
        if (!messagesByChat.containsKey(chat))
            messagesByChat.put(chat, new ArrayList<FacebookMessage>());
        FacebookMessage facebookMessage = new FacebookMessage(msg);
        Calendar cal = Calendar.getInstance();
        String timeString = String.format("%02d:%02d ", cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE));
        facebookMessage.setTimeReceived(timeString);
        facebookMessage.setRead(false);
        messagesByChat.get(chat).add(facebookMessage);
    }

    public static Presence.Type getPresenceTypeOf(FacebookChatManager instance) {
        return instance.presenceType;
    }

    private void registerListeners() {
        registerNewIncomingChatListner(this);
        addRosterListener(this);
        addMessageListener(this);
    }

    public static Handler getHandlerOf(FacebookChatManager instance) {
        return instance.handler;
    }

    /*
    Singleton
    */
    public static FacebookChatManager getInstance() {
        if (instance == null)
            instance = new FacebookChatManager();
        return instance;
    }

    // setter for receiving chat activity listener
    public void addFacebookChatListener(FacebookChatListener listener) {
        // The list stays null until the first add, and the event handlers iterate it without a
        // null check, so at least one listener must be added before connecting. Adding the same
        // listener twice has no effect.
        if (facebookChatListeners == null)
            facebookChatListeners = new ArrayList<FacebookChatListener>();
        if (!facebookChatListeners.contains(listener))
            facebookChatListeners.add(listener);
    }

    public void removeFacebookChatListener(FacebookChatListener listener) {
        if (facebookChatListeners != null)
            facebookChatListeners.remove(listener);
    }

    /*
	 * Add MessageListener to our desired registered listeners
	 */
    public void addMessageListener(MessageListener listener) {
        // Unlike addFacebookChatListener this keeps duplicates, so each connect() call adds this
        // manager once more.
        if (messageListeners == null)
            messageListeners = new ArrayList<MessageListener>();
        messageListeners.add(listener);
    }

    /*
	 * Add Roster Listener to our desired registered listeners
	 */
    public void addRosterListener(RosterListener listener) {
        if (rosterListeners == null)
            rosterListeners = new ArrayList<RosterListener>();
        rosterListeners.add(listener);
    }

    // ChatManagerListener
    public void chatCreated(Chat chat, boolean arg1) {
        // Attaches every stored message listener to the new chat and indexes the chat by
        // participant; arg1 is not read. messageListeners must be non-null here, which connect()
        // ensures by adding this manager.
        for (MessageListener listener : messageListeners) {
            chat.addMessageListener(listener);
        }
        chatsByFriend.put(chat.getParticipant(), chat);
    }

    // returns the part of a participant id between the first '-' and the '@'
    public String cleanUserId(String participant) {
        return participant.substring(participant.indexOf("-") + 1, participant.indexOf("@"));
    }

    /*
	 * connect to the facebook servers
	 */
    public void connect() {
        // Each call replaces the connection, and registerNewIncomingChatListner reads this field,
        // so listeners must be registered after it is assigned. Call setAuthentication first,
        // because a successful connect leads straight to logIn with the stored credentials.
        connection = new XMPPConnection(connectionConfiguration);
        registerNewIncomingChatListner(this);
        addRosterListener(this);
        addMessageListener(this);

        FBChatConnect fbChatConnect = new FBChatConnect(connection, this);
        fbChatConnect.execute();
    }

    public Chat createNewChat(String userJid, MessageListener listener) {
        // Needs connect() to have run first; a null listener adds none at creation.
        return connection.getChatManager().createChat(userJid, listener);
    }

    /*
	 * disconnect from the facebook servers
	 */
    public void disconnect() {
        // Nulling the field makes isConnected report false; connect() must run again before any
        // method that dereferences connection.
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    // RosterListener
    public void entriesAdded(Collection<String> arg0) {
        for (String string : arg0) {
            Log.d("FBChat-Roster", "Entry Added " + string);
        }

    }

    // RosterListener
    public void entriesDeleted(Collection<String> arg0) {
        for (String string : arg0) {
            Log.d("FBChat-Roster", "Entry Deleted" + string);
        }
    }

    // RosterListener
    public void entriesUpdated(Collection<String> arg0) {
        for (String string : arg0) {
            Log.d("FBChat-Roster", "Entry updated " + string);
        }
    }

    public Chat getChatWithFriend(String participantId, boolean create) {
        // Looks up by full participant address. With create false a missing chat yields null; with
        // create true a new chat is made but not stored here, because only chatCreated fills
        // chatsByFriend.
        Chat chat = chatsByFriend.get(participantId);
        if (create && chat == null) chat = createNewChat(participantId, null);
        return chat;
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    public ArrayList<String> getFriendsWatchingIds() {
        return friendsWatchingIds;
    }

    public ArrayList<FacebookMessage> getMessagesFromFriend(String friendId) {
        // Creates a chat when none exists, so this needs a connection. Returns a copy of the
        // stored list, or null when nothing has been stored for that chat yet.
        if (messagesByChat == null)
            messagesByChat = new HashMap<Chat, ArrayList<FacebookMessage>>();
        Chat chat = getChatWithFriend(friendId, true);
        ArrayList<FacebookMessage> result = messagesByChat.get(chat);
        if (result != null)
            result = new ArrayList<FacebookMessage>(result);
        return result;
    }

    public ArrayList<String> getOnlineFriends() {
        ArrayList<String> onlineFriends = new ArrayList<String>();
        // Collects the cleaned ids whose latest recorded state is online, in a new list on each
        // call.
        for (String key : onlineStatus.keySet()) {
            if (onlineStatus.get(key)) onlineFriends.add(key);
        }
        return onlineFriends;
    }

    public Roster getRoster() {
        return connection.getRoster();
    }

    public Presence getUserPresence(String userJid) {
        return connection.getRoster().getPresence(userJid);
    }

    // AsyncTaskListener
    public void handleException(Exception e) {
        // Reached from onPostExecute for failed tasks and from sendMessage; each
        // FacebookChatListener gets failedRequest.
        Log.d(logTag, "FAILED " + e.getCause() + " " + e.getClass());
        e.printStackTrace();
        for (FacebookChatListener listener : facebookChatListeners)
            listener.failedRequest(e);
    }

    public boolean isConnected() {
        if (connection != null) return connection.isConnected();
        return false;
    }

    /*
	 * log in to the facebook servers
	 */
    public void logIn(String username, String password) {
        // The username and password arguments are passed on, but FBChatLogin's constructor does
        // not keep them; the login uses the values from setAuthentication.
        FBChatLogin fbChatLogin = new FBChatLogin(connection, this, username, password);
        fbChatLogin.execute();
    }

    // AsyncTaskListener
    public void onTaskComplete(XMPPResponse result) {
        // Called on the main thread by onPostExecute. A response with success false and no error,
        // which FBChatLogin returns after catching a generic exception, matches neither branch and
        // is dropped.
        Log.d(logTag, "Finished " + result.requestType + " with success " + result.success);
        if (result.requestType == XMPPResponse.RequestType.CONNECT && result.success) {
            try {
                // Adding the watcher may throw; the failure is only logged and login still goes
                // ahead.
                connection.addConnectionListener(new ConnectionWatcher(this));
            } catch (Exception e) {
                Log.e(logTag, StringUtil.isEmpty(e.getMessage()) ? "Bad exception" : e.getMessage());
            }
            logIn(username, password);
        } else if (result.requestType == XMPPResponse.RequestType.LOGIN && result.success) {
            try {
                String userId = connection.getUser();
                // The earlier id is reused only when the server gave no user and the task
                // recovered from "Already logged in"; otherwise a null id makes every listener get
                // failedRequest.
                if (connection.getUser() == null && result.error != null) {
                    if (result.error.getLocalizedMessage().contains("Already logged in")) {
                        userId = this.loggedInUserId;
                    }
                }
                this.loggedInUserId = userId;
                for (FacebookChatListener listener : facebookChatListeners) {
                    if (userId != null)
                        listener.didLogin(userId);
                    else
                        listener.failedRequest(new Exception("Failed getting user ID"));
                }
                // Scheduled after each successful login, even when the user id was null. Any
                // exception in this block is swallowed.
                startPresenceNotifier();
            } catch (Exception e) {

            }
        }
    }

    // AsyncTaskListener
    public void onTaskStart() {

    }

    // RosterListener
    public void presenceChanged(Presence presence) {
        Log.d(logTag, "Notifying of presence change of " + presence.getFrom());
        // Online state is keyed by the cleaned id, while the chat is looked up by the full sender
        // address. Available maps to ChatState.active and anything else to gone.
        onlineStatus.put(cleanUserId(presence.getFrom()), presence.isAvailable());
        Chat chat = getChatWithFriend(presence.getFrom(), false);

        for (FacebookChatListener listener : facebookChatListeners) {
            listener.presenceDidChange(presence);
            if (chat != null) {
                Log.d(logTag, "presence change - chat!= null");
                listener.chatStatusDidChange(chat, presence.getType() == Presence.Type.available ? ChatState.active : ChatState.gone);
            }
        }
    }

    // MessageListener
    public void processMessage(Chat chat, Message message) {
        Log.d("FBChat", "processMessage");

        // A missing or empty body is treated as a typing notice and reported as composing. A real
        // message marks the sender online, is stored, and is passed on with the full participant
        // address.
        if (message == null || message.getBody() == null || message.getBody().equals("")) {
            if (chat != null)
                for (FacebookChatListener listener : facebookChatListeners)
                    listener.chatStatusDidChange(chat, ChatState.composing);
        } else {
            if (!Boolean.TRUE.equals(onlineStatus.get(cleanUserId(chat.getParticipant()))))
                onlineStatus.put(cleanUserId(chat.getParticipant()), true);
            Log.d("FBChat", "Received message from: " + chat.getParticipant() + "with body: " + message.getBody());
            storeMessage(chat, message);
            for (FacebookChatListener listener : facebookChatListeners)
                listener.didReceiveMessageFromFriend(chat.getParticipant(), message.getBody());
        }
    }

    public void registerNewIncomingChatListner(ChatManagerListener listener) {
        // Needs connection to be set, which connect() does just before calling this.
        connection.getChatManager().addChatListener(listener);
    }

    /*
	 * Send a text message to the user 'userJid' and keep a copy of it
	 */
    public void sendMessage(String userJid, String messageBody, ChatState state) {
        // Reuses the indexed chat or creates a new one. messageBody must be non-null; an empty
        // body sends and stores nothing, although a chat may still have been created.
        Chat chat = chatsByFriend.get(userJid);
        if (chat == null)
            chat = createNewChat(userJid, null);
        if (!messageBody.equals("")) {
            try {
                Log.d("FBChat", "sending active to " + chat.getParticipant());
                chat.sendMessage(messageBody);
                // Keep track of the message we send
                Message msg = new Message(chat.getParticipant(), Message.Type.chat);
                msg.setBody(messageBody);
                msg.setFrom(connection.getUser());
                storeMessage(chat, msg);
            } catch (XMPPException e) {
                handleException(e);
            } catch (IllegalStateException e) {
                handleException(e);
            }
        }
    }

    /*
     * sets username and password for the future login. 
     */
    public void setAuthentication(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setFriendsWatchingIds(ArrayList<String> friendsWatchingIds) {
        // Stores the caller's list itself, so later changes by the caller show through
        // getFriendsWatchingIds.
        this.friendsWatchingIds = friendsWatchingIds;

    }

    /*
	 * Appears online or offline in the buddy list.

	 * @param presenceState: Valid values: 
		 	Presence.Type.available;
			Presence.Type.unavailable;
	
	 * @param statusMessage: a string to appear next to user image in buddy list,
	 * e.g. "Hey there, I'm available and ready to chat".	
     */
    public void setPresenceState(Presence.Type availability, String statusMessage) {
        // Sent only when connected; the type is recorded either way.
        Presence statePresence = new Presence(availability);
        statePresence.setStatus(statusMessage);
        if (isConnected())
            connection.sendPacket(statePresence);
        presenceType = availability;
    }

    /*
	 * schedules the presence notifier to run after 1.5 seconds
     */
    public void startPresenceNotifier() {
        // Runs after 1500 ms. Calling this again before the first post runs queues a second run.
        handler.postDelayed(presenceNotifier, 1500);
    }

    // ChatStateListener
    public void stateChanged(Chat chat, ChatState chatState) {
        Log.v("FBChat", "stateChanges- new State of " + chat.getParticipant() + " is " + chatState);
        if (chat != null) {
            for (FacebookChatListener listener : facebookChatListeners) {
                listener.chatStatusDidChange(chat, chatState);
            }
        }
    }

    /*
	 * turn off timer method above
     */
    public void stopPresenceNotifier() {
        handler.removeCallbacks(presenceNotifier);
    }

    /**
     * Runs runRequest on a background thread and hands the XMPPResponse to the listener on the
     * main thread in onPostExecute. Each subclass fills the shared response field.
     */
    public abstract class FBChatAsyncTask extends AsyncTask<Void, Void, XMPPResponse> {
        private AsyncTaskListener<XMPPResponse> libListener;
        private Exception exception;
        private FacebookChatManager manager;
        /**
         * The connection given at construction; the task keeps using it even if the manager later
         * replaces its own field.
         */
        XMPPConnection connection;
        XMPPResponse response;

        public FBChatAsyncTask(XMPPConnection connection,
                               AsyncTaskListener<XMPPResponse> libListener) {
            this.connection = connection;
            this.libListener = libListener;
        }

        @Override
        protected XMPPResponse doInBackground(Void... params) {
            return runRequest();
        }

        abstract XMPPResponse runRequest();

        @Override
        protected void onPostExecute(XMPPResponse result) {
            // An error counts only when the request did not succeed. A login that recovered from
            // "Already logged in" still has its error set, but goes to onTaskComplete.
            if (result.error != null && !result.success) {
                libListener.handleException(result.error);
            } else {
                libListener.onTaskComplete(result);
            }
        }
    }

    public class FBChatConnect extends FBChatAsyncTask {
        private FacebookChatManager parentManager;

        public FBChatConnect(XMPPConnection connection, AsyncTaskListener<XMPPResponse> libListener) {
            super(connection, libListener);
            response = new XMPPResponse();
            response.requestType = XMPPResponse.RequestType.CONNECT;
        }

        final XMPPResponse runRequest() {
            // Every exception counts as failure and is carried in error, so onPostExecute routes
            // it to handleException.
            try {
                connection.connect();
                response.success = true;
            } catch (XMPPException e) {
                response.error = e;

                response.success = false;
            } catch (Exception e) {
                response.error = e;
                response.success = false;
            }
            return response;
        }
    }


    public class FBChatLogin extends FBChatAsyncTask {
        private FacebookChatManager parentManager;

        public FBChatLogin(XMPPConnection connection, AsyncTaskListener<XMPPResponse> libListener, String username, String password) {
            super(connection, libListener);
            parentManager = FacebookChatManager.this;
            response = new XMPPResponse();
            response.requestType = XMPPResponse.RequestType.LOGIN;
        }

        final XMPPResponse runRequest() {
            try {
                connection.login(parentManager.username, parentManager.password);


                response.success = true;
            } catch (XMPPException e) {
                response.error = e;
                response.success = false;
            } catch (IllegalStateException e) {
                response.error = e;
                // "Already logged in" counts as success but keeps error set, so onPostExecute
                // still calls onTaskComplete, which uses the error to recover the user id.
                if (e.getLocalizedMessage().contains("Already logged in")) {
                    Log.e(FacebookChatManager.getTag(), "ALREADY LOGGED IN");
                    response.success = true;
                } else {
                    response.success = false;
                }
            } catch (Exception e) {
            }
            // Any other exception is dropped, leaving success at its default false and error null.
            // On success, and still on the background thread, the recorded presence type is
            // re-sent with an empty status and each roster listener is added, ignoring failures
            // one listener at a time.
            if (response.success) {
                parentManager.setPresenceState(getPresenceTypeOf(parentManager), "");
                for (RosterListener listener : parentManager.rosterListeners) {
                    try {
                        connection.getRoster().addRosterListener(listener);
                    } catch (Exception e) {
                    }
                }
            }
            return response;

        }
    }

    /**
     * Callbacks for chat activity; register implementations with addFacebookChatListener.
     */
    public interface FacebookChatListener {
        /*
		 * Called after logging in
		 */
        void didLogin(String userId);

        /*
		 * Called when a message is received from a friend
		 */
        void didReceiveMessageFromFriend(String userId, String body);

        /**
         * Receives failed connect or login tasks, send errors, and a login that yielded no user
         * id.
         */
        void failedRequest(Exception e);

        /*
		 * Called when the status of a chat changes
		 */
        void chatStatusDidChange(Chat chat, ChatState state);

        void presenceDidChange(Presence from);
    }

}
