/*
 * Moves messages between the socket adapter and the app. Server events are handed to the main
 * thread, and player actions are stamped with the session user's id before they are sent. A
 * ServerEventGroup is replayed one event at a time with bulk processing on and sound off, and each
 * event's response timeout is reduced by that event's delay.
 */
package rs.dorbevia.mindster.android;

import android.os.Handler;
import android.os.Looper;

import rs.dorbevia.mindster.android.communication.SocketAdapter;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.ServerEventGroup;

public class MessageTransaporter
{
    private SocketAdapter adapter;
    private ApplicationService application;

    public MessageTransaporter(SocketAdapter adapter, ApplicationService application)
    {
        this.adapter = adapter;
        this.application = application;
    }

    public void sendMessageFromServerToClient(final ServerEvent event)
    {
        // Posting to the main looper means controllers get events on the UI thread, whichever
        // thread received them.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if(event instanceof ServerEventGroup)
                {
                    ServerEventGroup group = (ServerEventGroup) event;

                    application.setEventBulkProcessing(true);
                    application.getSoundManager().setSoundEnabled(false); // disable sound

                    for(ServerEvent event : group.events)
                    {
                        // The time left after the delay; e.g. a timeout of 10000 with a delay of
                        // 3000 leaves 7000, while a delay of 12000, or a timeout of 0 or less,
                        // gives -1.
                        long remainingTimeout = event.timeoutForResponse - event.delay;

                        if(event.timeoutForResponse <= 0 || remainingTimeout <= 0)
                        {
                            event.timeoutForResponse = -1;
                        }
                        else
                        {
                            event.timeoutForResponse = (int) remainingTimeout;
                        }

                        // Each event is shown to the adapter before it is pushed to the
                        // controller, the same order as for single events.
                        adapter.snifMessage(event);
                        application.pushMessageToController(event);
                    }

                    application.setEventBulkProcessing(false);
                    // Sound is turned back on only if the effects setting is on, whatever its
                    // state was before the group.
                    application.getSoundManager().setSoundEnabled(application.getUserPreferences().getSettingsEffects() == UserPreferences.SettingOn); // restore sound settings
                }
                else
                {
                    adapter.snifMessage(event);
                    application.pushMessageToController(event);
                }
            }
        });
    }

    public void sendMessageFromClientToServer(PlayerAction action)
    {
        // The player id is overwritten on every action, so a session user must exist before
        // anything is sent.
        action.setPlayerId(application.getSessionUser().getId());
        adapter.sendMessage(action);
    }
}
