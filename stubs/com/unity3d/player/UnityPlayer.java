/*
 * Stand-in for the Unity player (shipped inside the Unity editor, served by no registry; the real one
 * needs Unity's native player, which cannot run under Robolectric); only the member this tree calls.
 * There is no Unity side here, so each message sent to it is recorded in a list a test can read and
 * clear.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** One message as sent to a Unity object. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String message;

        Message(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + message + ")";
        }
    }

    private static final List<Message> sent = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (sent) {
            sent.add(new Message(gameObject, method, message));
        }
    }

    /** The messages sent so far, oldest first (a copy). */
    public static List<Message> sentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** Forgets the messages sent so far. */
    public static void clearSentMessages() {
        synchronized (sent) {
            sent.clear();
        }
    }
}
