package com.selretro.MyDJMixer;

import com.selretro.MyDJMixer.CallBack;

/** The main screen's buttons, handed to MusicService through its binder. */
interface ButtonIntent {
    void start();
    void stop();
    void replay();
    void clearNotification();
    void registering(CallBack callback);
    void calltext();
}
