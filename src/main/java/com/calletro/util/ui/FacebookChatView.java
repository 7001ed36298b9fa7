/*
 * A chat panel built on the shared FacebookChatManager singleton: the constructor inflates the
 * layout, wires the text field, send button and tap zone, and registers the view as a chat
 * listener and as a broker listener. Typing and the send actions go through sendChatState, which
 * sends either a chat state or the typed text to the current chat's participant. Incoming
 * callbacks are posted to the UI thread; they either refresh the open conversation through
 * showChatWithFriend or raise the new-message indicator and remember the sender in
 * pendingFriendId. MessageAdapter draws the list that showChatWithFriend hands it. Visibility
 * changes slide the bars and, once shown, focus the field and open any pending chat.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.app.CustomApplication;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.facebook.model.opengraph.json.FBFriendWatching;
import com.calletro.util.facebook.permissions.ChatFBPermissions;
import com.calletro.util.facebook.xmpp.FacebookChatManager;
import com.calletro.util.facebook.xmpp.FacebookMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ChatState;

import unnamed.ChatTokenCallback;

/**
* 
* <pre>
** A compound view that impements the Facebook chat
* </pre>
* 
*  
* @category   UI
*/
public class FacebookChatView extends LinearLayout implements IAPBrokerListener, FacebookChatManager.FacebookChatListener {

    /**
     * inner notification object
     */
    public static class ChatNotificationObject {
        /**
         * The friend id in a broker notification; onBrokerEventOccurred compares it with the open
         * chat's participant.
         */
        private String friendId;
        private String message;

        public ChatNotificationObject(String friendId, String message) {
            this.friendId = friendId;
            this.message = message;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getMessage() {
            return message;
        }

        public void setFriendId(String friendId) {
            this.friendId = friendId;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }


    /**
     * A message adapter
     */
    final class MessageAdapter extends BaseAdapter {

        /**
         * Enclosing view, read for its context, its profile picture and its visibility while rows
         * are drawn.
         */
        private FacebookChatView owner;
        private String friendId;
        /**
         * Holds whatever list setMessages last passed in, so rows show that list as it stands at
         * each redraw.
         */
        private ArrayList<FacebookMessage> messages = new ArrayList<FacebookMessage>();

        private FacebookMessage getMessage(int position) {
            return (FacebookMessage)getMessages().get(position);
        }

        private String getFriendId() {
            return friendId;
        }

        private ArrayList<FacebookMessage> getMessages() {
            return messages;
        }

        public final void setFriendId(String id) {
            this.friendId = id;
        }

        public final void setMessages(ArrayList<FacebookMessage> newMessages) {
            this.messages = newMessages;
        }

        /**
         * Binds owner to the enclosing view, so the adapter must be created from inside a
         * FacebookChatView.
         */
        public MessageAdapter() {
            super();
            this.owner = FacebookChatView.this;
        }

        /**
         * get count of messages
         * @return int
         */
        public final int getCount() {
            return this.messages.size();
        }

        /**
         * get message for position
         * @param i position
         * @return FacebookMessage
         */
        public final Object getItem(int i) {
            return this.getMessage(i);
        }

        /**
         * get item id for position
         * @param i position
         * @return long
         */
        public final long getItemId(int i) {
            return (long)i;
        }

        /**
         * will draw the view withe provided data
         * @param i position
         * @param view View
         * @param parent ViewGroup
         * @return view
         */
        public final View getView(int i, View view, ViewGroup parent) {
            // An existing row is reused as it is; a bubble layout is inflated only when the list
            // has none to recycle.
            LayoutInflater layoutInflater = (LayoutInflater)LayoutInflater.from((Context)owner.context);
            RelativeLayout messageBubble = (RelativeLayout)view;
            if(messageBubble == null) {
                int layoutId = OSUtil.getLayoutResourceIdentifier("fb_chat_bubble");
                messageBubble = (RelativeLayout) layoutInflater.inflate(layoutId, parent, false);
            }

            FacebookMessage message = this.getMessage(i);
            System.out.println(message);
            ImageView bubbleArrow = (ImageView) messageBubble.findViewById(OSUtil.getResourceId("fb_chat_bubble_arrow"));
            TextView bubbleBg = (TextView) messageBubble.findViewById(OSUtil.getResourceId("fb_chat_bubble_bg"));
            bubbleBg.setText(message.getBody());
            TextView bubbleTime = (TextView) messageBubble.findViewById(OSUtil.getResourceId("fb_chat_bubble_time"));
            bubbleTime.setText(StringUtil.parseDateTime(new Date(System.currentTimeMillis()), false));
            ImageView profilePicImageView = (ImageView) messageBubble.findViewById(OSUtil.getResourceId("fb_chat_profile_pic"));

            // Messages sent by the current friend get the blue bubble and the profile picture;
            // every other message, including one with a null sender, gets the gray bubble and no
            // picture.
            if(message.getFrom() != null && message.getFrom().equals(this.getFriendId())) {
                bubbleArrow.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("triangle_blue_m"));
                bubbleBg.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("bubble_blue_m"));
                profilePicImageView.setImageDrawable(owner.profilePicture);
                profilePicImageView.setVisibility(View.VISIBLE);
            } else {
                bubbleArrow.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("triangle_gray_m"));
                bubbleBg.setBackgroundResource(OSUtil.getDrawableResourceIdentifier("bubble_gray_m"));
                profilePicImageView.setVisibility(View.GONE);
            }

            bubbleArrow.bringToFront();
            // A message counts as read only once it is drawn while the chat view is visible, which
            // is what the unread count in getNumberOfMessagesForFriend relies on.
            if(owner.getVisibility() == View.VISIBLE) {
                message.setRead(true);
            }
            return (View)messageBubble;
        }
    }

    /**
     * Assigned from the singleton in initChatManager during construction; teardown sets it back to
     * null.
     */
    private FacebookChatManager chatManager;
    /**
     * The open conversation; its participant id is the target of every send and the filter for
     * status changes and notifications.
     */
    public Chat currentChat;
    private HashMap<String, org.jivesoftware.smack.packet.Presence.Type> friendPresences;
    /**
     * Both bar heights are cached in onLayout and used as slide offsets in onVisibilityChanged.
     */
    private int topBarHeight;
    private int bottomBarHeight;

    /**
     * Set only at the end of the constructor, so visibility changes before the bars are found run
     * no animation.
     */
    private boolean ready;
    private ViewGroup topBar;
    private ViewGroup bottomBar;

    public ListView messageList;
    public EditText messageField;
    private Button sendButton;
    Context context;
    private MessageAdapter messageAdapter;

    private TextView friendNameView;
    private TextView typingView;
    private Button closeButton;
    private ImageView receivedImage;

    /** holds the profile picture shown beside the friend's messages */
    Drawable profilePicture;

    /**
     * Sender of the latest message that arrived outside the open chat; a later arrival overwrites
     * it, and it is cleared once that chat is opened.
     */
    private String pendingFriendId;
    private LinearLayout contentLayout;

    public FacebookChatView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(OSUtil.getLayoutResourceIdentifier("fb_chat_view"), this, true);

        topBar = (ViewGroup) this.findViewById(OSUtil.getResourceId("fb_chat_topbar"));
        // Without the social bar the top bar takes the player controller background.
        if(!AppData.getAPAccount().isSocialbarEnabled()) {
            topBar.setBackgroundDrawable(getResources().getDrawable(OSUtil.getDrawableResourceIdentifier("player_controller_bg")));
        }
        bottomBar = (ViewGroup) this.findViewById(OSUtil.getResourceId("fb_chat_bottombar"));
        messageField = (EditText) this.findViewById(OSUtil.getResourceId("fb_chat_message_textfield"));
        messageField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView textView, int actionID, KeyEvent keyEvent) {
                // Only editor action 6 sends; a null state makes sendChatState send the typed
                // text, and the action counts as handled only when something was sent.
                return actionID == 6 && sendChatState(null);
            }
        });

        // Event 268435536 is the one onBrokerEventOccurred reacts to; onDetachedFromWindow removes
        // this same registration.
        APMessageBroker.getInstance().addListener(268435536, this);

        messageList = (ListView) this.findViewById(OSUtil.getResourceId("fb_chat_scrollview"));
        friendNameView = (TextView) this.findViewById(OSUtil.getResourceId("fb_chat_name"));
        typingView = (TextView) this.findViewById(OSUtil.getResourceId("fb_chat_is_typing"));
        closeButton = (Button) this.findViewById(OSUtil.getResourceId("fb_chat_close_button"));
        receivedImage = (ImageView) this.findViewById(OSUtil.getResourceId("received_msg_image"));
        // The new-message indicator starts hidden and is shown only by incoming-message callbacks
        // and broker notifications.
        findViewById(OSUtil.getResourceId("received_msg_image")).setVisibility(View.GONE);
        this.findViewById(OSUtil.getResourceId("click_zone")).setOnClickListener(new OnClickListener() {

            public final void onClick(View view) {
                // Tapping the zone opens the chat of the remembered sender if there is one, and in
                // either case hides the indicator.
                if(pendingFriendId != null) {
                    currentChat = chatManager.getChatWithFriend(pendingFriendId, true);
                    showChatWithFriend(currentChat.getParticipant());
                    pendingFriendId = null;
                }
                receivedImage.setVisibility(View.GONE);
            }
        });

        messageList.setOnTouchListener(new OnTouchListener() {

            public final boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(messageField.getWindowToken(), 0);
                // Returning false leaves the touch to the list, so it still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });

        messageAdapter = new MessageAdapter();
        messageList.setAdapter(messageAdapter);

        sendButton = (Button) this.findViewById(OSUtil.getResourceId("fb_chat_message_send_button"));
        sendButton.setOnClickListener(new OnClickListener() {

            public final void onClick(View view) {
                // An empty field sends nothing, even though the button is only faded out and not
                // disabled.
                if(!messageField.getText().toString().equals("")) {
                    sendChatState(((ChatState)null));
                }
            }
        });

        messageField.addTextChangedListener(new TextWatcher() {

            public final void afterTextChanged(Editable editable) {

            }

            public final void beforeTextChanged(CharSequence charSequence, int i, int l, int i1) {

            }

            // Clearing the field fades the send button; typing while the field has focus sends the
            // composing state and restores the button.
            public final void onTextChanged(CharSequence charSequence, int i, int l, int i1) {
                if(charSequence.toString().equals("")) {
                    sendChatState(ChatState.gone);
                    setSendButtonEnabled(false);
                } else if(messageField.isFocused()) {
                    sendChatState(ChatState.composing);
                    setSendButtonEnabled(true);
                }
            }
        });

        friendPresences = new HashMap<String, Presence.Type>();
        initChatManager();
        ready = true;
        setVisibility(View.VISIBLE);
    }

    /**
     * Registers this view on the shared manager, which outlives it; onDetachedFromWindow and
     * onAttachedToWindow remove and re-add the registration.
     */
    private void initChatManager() {
        friendPresences = new HashMap<String, Presence.Type>();
        chatManager = FacebookChatManager.getInstance();
        chatManager.addFacebookChatListener(this);
    }

    /**
     * Credentials must be set before connect, since connect uses them to log in.
     */
    public static void connectWithCredentials(FacebookChatView chatView, String username, String token) {
        chatView.chatManager.setAuthentication(username, token);
        chatView.chatManager.connect();
    }

    private void connectWithCredentials(String s, String s1) {
        chatManager.setAuthentication(s, s1);
        chatManager.connect();
    }

    public static boolean sendChatStateFor(FacebookChatView chatView, ChatState chatState) {
        boolean result;

        if(chatView.messageField.getText().toString().equals("") && false) {
            result = false;
        } else {
            if(ChatState.composing == null) {
                chatView.chatManager.sendMessage(chatView.currentChat.getParticipant(), "", ChatState.composing);
            } else if(ChatState.paused == null) {
                chatView.chatManager.sendMessage(chatView.currentChat.getParticipant(), "", ChatState.paused);
            } else {
                chatView.chatManager.sendMessage(chatView.currentChat.getParticipant(), chatView.messageField.getText().toString(), ChatState.active);
                chatView.showChatWithFriend(chatView.currentChat.getParticipant());
                chatView.messageField.setText("");
                ((InputMethodManager)CustomApplication.getAppContext().getSystemService("input_method")).hideSoftInputFromWindow(chatView.messageField.getWindowToken(), 0);
            }

            result = true;
        }


        return result;
    }

    /**
     * send chat state
     * @param state ChatState
     * @return boolean
     */
    private boolean sendChatState(ChatState state) {
        // Returns false when no chat is open, or when the field is empty and a state is given. A
        // null state sends the field text with the active state. For example, with "hi" typed and
        // state null, "hi" is sent, the list is reloaded and the field is cleared. Clearing the
        // field fires the text watcher, which fades the send button.
        boolean flag;

        if(currentChat == null || (messageField.getText().toString().equals("") && state != null)) {
            flag = false;
        } else {
            // Composing and paused go out as empty bodies that carry only the state.
            if(state == ChatState.composing) {
                chatManager.sendMessage(currentChat.getParticipant(), "", ChatState.composing);
            } else if(state == ChatState.paused) {
                chatManager.sendMessage(currentChat.getParticipant(), "", ChatState.paused);
            } else {
                chatManager.sendMessage(currentChat.getParticipant(), messageField.getText().toString(), ChatState.active);
                showChatWithFriend(currentChat.getParticipant());
                messageField.setText("");
                ((InputMethodManager)CustomApplication.getAppContext().getSystemService("input_method")).hideSoftInputFromWindow(messageField.getWindowToken(), 0);
            }

            flag = true;
        }


        return flag;
    }

    /** maps each ChatState to the case handled in chatStatusDidChange */
    private static int[] chatStateOrdinals;
    /**
     * Built once and cached: active maps to 1, composing to 2, paused to 3, inactive to 4 and gone
     * to 5. Any state left unset stays 0, which no case in chatStatusDidChange handles.
     */
    private static int[] getChatStateSwitchMap() {
        int chatStatesSwitchMap[];
        if (chatStateOrdinals != null)
            return chatStateOrdinals;
        chatStatesSwitchMap = new int[ChatState.values().length];
        // A constant missing from ChatState at run time raises NoSuchFieldError; catching it skips
        // only that entry.
        try {
            chatStatesSwitchMap[ChatState.active.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
            // constants missing at runtime are skipped
        }
        try {
            chatStatesSwitchMap[ChatState.composing.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chatStatesSwitchMap[ChatState.gone.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chatStatesSwitchMap[ChatState.inactive.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            chatStatesSwitchMap[ChatState.paused.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        FacebookChatView.chatStateOrdinals = chatStatesSwitchMap;
        return chatStateOrdinals;
    }

    /**
     * FacebookChatListener method will be called when chat state will change
     * @param chat Chat
     * @param chatState ChatState
     */
    public void chatStatusDidChange(final Chat chat, final ChatState chatState) {
        Log.v("FBChat", (new StringBuilder()).append("Received STATUS CHANGE ").append(chatState.toString()).append(" => ").append(chat.getParticipant()).toString());
        // The manager reports from its own thread, so the widget update is posted to the UI
        // thread.
        this.post(new Runnable() {
            public final void run() {
        // The status line is made visible for any chat, but its text changes only for the open
        // chat.
        typingView.setVisibility(View.VISIBLE);
        if(chat.equals(currentChat)) {
            // For example, paused maps to 3 and shows the same "is typing" text as composing,
            // while inactive shows "online".
            switch(getChatStateSwitchMap()[chatState.ordinal()]) {
                case 1:
                    typingView.setText(getContext().getString(OSUtil.getStringResourceIdentifier("online")));
                    break;
                case 2:
                    typingView.setText(getContext().getString(OSUtil.getStringResourceIdentifier("is_typing")));
                    break;
                case 3:
                    typingView.setText(getContext().getString(OSUtil.getStringResourceIdentifier("is_typing")));
                    break;
                case 4:
                    typingView.setText(getContext().getString(OSUtil.getStringResourceIdentifier("online")));
                    break;
                case 5:
                    typingView.setText(getContext().getString(OSUtil.getStringResourceIdentifier("offline")));
                    break;
            }
        }
        typingView.postInvalidate();
        typingView.requestLayout();
            }
        });
    }

    /** connects to Facebook */
    public void connectToFacebook() {
        // The context must be an Activity, because the token request needs one.
        FacebookUtil.getFBToken(AppData.getProperty("facebookAppId"), (Activity) context, false, new ChatTokenCallback(this), ChatFBPermissions.getInstance());
    }

    /** login wilil be called when logged in */
    public void didLogin(String s) {

    }

    /**
     * didReceieveMessageFromFriend will be called when message will be received
     * @param friendId String
     * @param message String
     */
    public void didReceiveMessageFromFriend(final String friendId, final String message) {
        this.post(new Runnable() {

            public final void run() {
                // A message from the open chat's participant reloads the list; any other sender
                // raises the indicator and becomes the pending chat.
                if(currentChat != null && friendId.equals(currentChat.getParticipant())) {
                    showChatWithFriend(currentChat.getParticipant());
                } else {
                    receivedImage.setVisibility(View.VISIBLE);
                    pendingFriendId = friendId;
                }
            }
        });
    }

    /** disconnects from facebook chat */
    public void disconnectFromFacebook() {
        chatManager.disconnect();
    }

    public void failedRequest(Exception ex) {
    }

    /**
     * get current chat friend id
     * @return String
     */
    public String getCurrentChatFriendId() {
        String friendId;
        // Null when no chat has been opened yet.
        if(currentChat == null) {
            friendId = null;
        } else {
            friendId = currentChat.getParticipant();
        }
        return friendId;
    }

    /**
     * get number of message for a friend
     * @param friendId String
     * @param unreadOnly boolean
     * @return int
     */
    public int getNumberOfMessagesForFriend(String friendId, boolean unreadOnly) {
        // Counts only messages whose sender equals friendId, and only unread ones when unreadOnly
        // is true. A null list from getMessagesFromFriend counts as no messages.
        int messageCount = 0;
        List<FacebookMessage> messages = chatManager.getMessagesFromFriend(friendId);
        if(messages == null) {
            return 0;
        }
        FacebookMessage message;
        for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
            message = (FacebookMessage)iterator.next();
            if(message.getFrom().equals(friendId)) {
                if(!unreadOnly || !message.isRead()) {
                    messageCount++;
                }
            }
        }

        return messageCount;
    }

    public List<String> getOnlineUsers() {
        return chatManager.getOnlineFriends();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again when a detached view comes back; both registries skip a listener they hold.
        APMessageBroker.getInstance().addListener(268435536, this);
        chatManager.addFacebookChatListener(this);
        // Started on every attach and stopped in onDetachedFromWindow.
        chatManager.startPresenceNotifier();
    }

    /**
     * onBrokerEventOccured IAPBroker actions
     * @param eventId Integer
     * @param data Object
     */
    public void onBrokerEventOccurred(Integer eventId, Object data) {
        // The indicator shows only while a chat is open and the notification names a different
        // friend; the data for this event must be a ChatNotificationObject.
        if(eventId == 268435536 && currentChat != null && !currentChat.getParticipant().equals(((ChatNotificationObject)data).getFriendId())) {
            receivedImage.setVisibility(View.VISIBLE);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The broker and the chat manager outlive the view, so they let go of it here.
        APMessageBroker.getInstance().removeListener(268435536, this);
        chatManager.removeFacebookChatListener(this);
        // A failure to stop the notifier is logged, so detaching still completes.
        try {
            chatManager.stopPresenceNotifier();
        } catch (Exception ex) {
            Log.e("FacebookChatView", "onDetachedFromWindow - starting the application in new process before closing the old process : after moved to background");
        }
    }

    /**
     * send on layout
     * @param changed boolean
     * @param i int
     * @param j int
     * @param k int
     * @param l int
     */
    protected void onLayout(boolean changed, int i, int j, int k, int l) {
        super.onLayout(changed, i, j, k, l);
        // Measured after every layout, so the slide animations use the current bar sizes.
        topBarHeight = topBar.getHeight();
        bottomBarHeight = bottomBar.getHeight();
    }

    protected void onVisibilityChanged(View changedView, int visibility) {
        float fromXDelta = 0.0F;
        float toXDelta = 0.0F;
        float fromYDelta = 0.0F;
        float toYDelta = 0.0F;

        super.onVisibilityChanged(changedView, visibility);
        if(ready) {
            // Showing slides the top bar down from its own height above into place, and hiding
            // slides it back up. For example, with a 60 px bar, showing runs from -60 to 0 over
            // 300 ms.
            if(visibility == View.VISIBLE) {
                fromXDelta = 0.0F;
                toXDelta = 0.0F;
                fromYDelta = (float) -topBarHeight;
                toYDelta = 0.0F;
            } else {
                fromXDelta = 0.0F;
                toXDelta = 0.0F;
                fromYDelta = 0.0F;
                toYDelta = (float) -topBarHeight;
            }

            TranslateAnimation topBarTranslateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            topBarTranslateAnimation.setFillAfter(true);
            topBarTranslateAnimation.setDuration(300L);
            // The bottom bar always slides up from its own height to its place, whether the view
            // is shown or hidden.
            TranslateAnimation bottomBarTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, (float) bottomBarHeight, 0.0F);
            bottomBarTranslateAnimation.setFillAfter(true);
            bottomBarTranslateAnimation.setDuration(300L);
            bottomBarTranslateAnimation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                public void onAnimationEnd(Animation animation) {
                    if(getVisibility() == View.VISIBLE) {
                        // The scroll to the last row, the focus and the keyboard run only if the
                        // view is still visible when the slide ends.
                        messageList.setSelection(messageList.getAdapter().getCount() - 1);
                        messageField.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(messageField, InputMethodManager.SHOW_IMPLICIT);
                        // A chat left pending while the view was hidden is opened once it is
                        // shown.
                        if(pendingFriendId != null) {
                            currentChat = chatManager.getChatWithFriend(pendingFriendId, true);
                            showChatWithFriend(currentChat.getParticipant());
                            pendingFriendId = null;
                        }
                    }
                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {

                }
            });

            new AlphaAnimation(0.0F, 0.0F).setFillAfter(true);
            topBar.startAnimation(topBarTranslateAnimation);
            bottomBar.startAnimation(bottomBarTranslateAnimation);
            // The send button is faded after every visibility change, whatever text the field
            // holds.
            setSendButtonEnabled(false);
        }
    }

    /** facebook chat will be called when connected and preseance state will change */
    public void presenceDidChange(Presence presence) {
    }

    public void setCloseOnClickListener(android.view.View.OnClickListener onClickListener) {
        closeButton.setOnClickListener(onClickListener);
    }

    public void setCurrentChatFriend(FBFriendWatching friend) {
        Object staticObjects[] = new Object[1];
        staticObjects[0] = friend.getUid();
        currentChat = chatManager.getChatWithFriend((new StringBuilder()).append("-").append(staticObjects[0]).append("@chat.facebook.com").toString(), true);
        friendNameView.setText(friend.getName());
        showChatWithFriend(currentChat.getParticipant());
    }

    public void setFacebookChatListener(FacebookChatManager.FacebookChatListener facebookChatListener) {
        // Adds the listener next to this view rather than replacing it.
        chatManager.addFacebookChatListener(facebookChatListener);
    }

    public void setPresence(Presence.Type presenceType) {
        // Connects first when needed, so the presence is set on a live connection; the status text
        // is empty.
        if(!chatManager.isConnected()) {
            chatManager.connect();
        }
        chatManager.setPresenceState(presenceType, "");
    }

    public void setProfilePicture(Drawable drawable) {
        // Null is ignored and the previous picture is kept.
        if(drawable != null) {
            profilePicture = drawable;
        }
    }

    /**
     * set the button enabled
     * @param enabled boolean
     */
    public void setSendButtonEnabled(boolean enabled) {
        float fromAlpha;
        float toAlpha;

        // Disabled shows the button at 0.35 alpha and enabled at full alpha; with zero duration
        // and fill-after, the change shows at once and stays.
        if(!enabled) {
            fromAlpha = 1.0F;
            toAlpha = 0.35F;
        } else {
            fromAlpha = 0.35F;
            toAlpha = 1.0F;
        }

        AlphaAnimation buttonAlpha = new AlphaAnimation(fromAlpha, toAlpha);
        buttonAlpha.setFillAfter(true);
        buttonAlpha.setDuration(0L);
        sendButton.startAnimation(buttonAlpha);
    }

    public void showChatWithFriend(String friendId) {
        ArrayList<FacebookMessage> messages;

        messages = chatManager.getMessagesFromFriend(friendId);
        // A friend with no stored messages gets an empty list, so the adapter never holds null.
        if(messages == null) {
            messages = new ArrayList<FacebookMessage>();
        }
        messageAdapter.setFriendId(friendId);
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();
        Log.v("FacebookChatView", (new StringBuilder()).append("showChatWithFriend threadId is ").append(Thread.currentThread().getId()).toString());
        Log.v("FacebookChatView", (new StringBuilder()).append("showChatWithFriend ui thread is ").append(Looper.getMainLooper().getThread().getId()).toString());
        // The last row is selected at once and again after a post, once the list has taken in the
        // data change; the posted step skips an empty list.
        if(messages.size() > 0) {
            messageList.setSelection(messages.size() - 1);
        }
        messageList.post(new Runnable() {

            public final void run() {
                if(messageList.getAdapter().getCount() != 0) {
                    messageList.setSelection(messageList.getAdapter().getCount() - 1);
                }
            }
        });
    }

    /** called when we want to tear down the class */
    public void teardown()
    {
        // Must be the last call on this view, because any later method that reaches chatManager
        // finds it null.
        chatManager.disconnect();
        chatManager = null;
    }

}
