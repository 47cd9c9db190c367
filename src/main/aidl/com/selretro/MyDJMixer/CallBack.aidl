package com.selretro.MyDJMixer;

/** What MusicService tells the main screen: the song on screen, the count and the play state. */
interface CallBack {
    void TextCallBack(String TEXT);
    void TimerCallBack(int seconds, int seek);
    void ReplayTimerCallBack(int seconds, int time, int duration);
    void StopCallBack();
    void PlayCallBack();
}
