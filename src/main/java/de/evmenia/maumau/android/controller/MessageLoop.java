/*
 * Runs the controller's event thread. It prepares a Looper, publishes a Handler that forwards
 * every message to GameController.handleMessage, and then loops for the life of the thread.
 */
package de.evmenia.maumau.android.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageLoop implements Runnable {

    final GameController controller;

    MessageLoop(GameController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Must come before the Handler is created, because the no-argument Handler binds to the
        // current thread's Looper.
        Looper.prepare();
        // This assignment releases the wait loop in initialize.
        controller.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                controller.handleMessage(msg);
            }
        };
        // Blocks here and dispatches messages one by one.
        Looper.loop();
    }
}
