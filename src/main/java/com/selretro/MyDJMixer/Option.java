/*
 * Settings screen for track length, fade length and two playback flags. onCreate converts the
 * shared play.music_length and play.music_fade values into whole seconds, shows them in the labels
 * and seek bars, and sets the check boxes from MusicService. The bars change only this activity's
 * fields, and nothing is written back until OK is pressed. OK converts the seconds back, stores
 * them in play and MusicService, and persists all four settings to MusicService.sp before closing.
 */
package com.selretro.MyDJMixer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

public class Option extends Activity {
    /**
     * Seconds of play between the two fades, not counting them; FadingLength is the length of one
     * fade in seconds.
     */
    public int MusicLength;
    public int FadingLength;
    CheckBox checkBox;
    CheckBox randomModeCheckBox;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option);
        setTitle("Option");
        // The stored values are ten times the seconds shown, and music_length includes both fades.
        // For example, length 1200 and fade 100 give (1200-200)/10 = 100 here and 10 for
        // FadingLength. Integer division drops any remainder under ten.
        MusicLength=(play.music_length-play.music_fade*2)/10;
        FadingLength=play.music_fade/10;
        textInit();
        seekbarInit();
        buttonInit();
        checkboxInit();
    }


    public void checkboxInit(){
        checkBox = (CheckBox)findViewById(R.id.checkBox1);
        if(MusicService.checkBoxDoWhenFinish==true){
            checkBox.setChecked(true);
        }
        randomModeCheckBox = (CheckBox)findViewById(R.id.checkBox2);
        // Unlike the first box, this one is read from the saved preference rather than from
        // MusicService.randomMode; a missing key leaves it unchecked.
        if(MusicService.sp.contains("RandomMode")){
            if(MusicService.sp.getBoolean("RandomMode",false)==true)
                randomModeCheckBox.setChecked(true);
        }
    }

    public void buttonInit(){
        Button select = (Button)findViewById(R.id.ok_button);
        select.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Reverses the onCreate conversion: 100 and 10 give (100+10*2)*10 = 1200 and 10*10
                // = 100.
                play.music_length=(MusicLength+FadingLength*2)*10;
                play.music_fade=FadingLength*10;
                MusicService.checkBoxDoWhenFinish=checkBox.isChecked();
                MusicService.randomMode=randomModeCheckBox.isChecked();
                // Each setting is committed in its own edit, so the four are written one after
                // another rather than as one change.
                MusicService.sp.edit().putInt("SaveMusicLength", play.music_length).commit();
                MusicService.sp.edit().putInt("SaveMusicFade", play.music_fade).commit();
                MusicService.sp.edit().putBoolean("DoWhenShortSong", MusicService.checkBoxDoWhenFinish).commit();
                MusicService.sp.edit().putBoolean("RandomMode", MusicService.randomMode).commit();
                finish();
            }
        });
    }

    public void seekbarInit(){
        SeekBar seekBar = (SeekBar)findViewById(R.id.seekbarMusicLength);
        // Caps the play part at 290 seconds; the fade bar below caps one fade at 60.
        seekBar.setMax(290);
        seekBar.setProgress(MusicLength);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStartTrackingTouch(SeekBar seekBar){
                TextView textView = (TextView)findViewById(R.id.MusicLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
                TextView textView = (TextView)findViewById(R.id.MusicLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
            }
            public void onStopTrackingTouch(SeekBar seekBar){
                TextView textView = (TextView)findViewById(R.id.MusicLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
                // Only the end of a drag updates the field; the other callbacks just refresh the
                // label.
                MusicLength=seekBar.getProgress();
            }
        });

        SeekBar seekBar2 = (SeekBar)findViewById(R.id.seekbarFadeLength);
        seekBar2.setMax(60);
        seekBar2.setProgress(FadingLength);
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onStartTrackingTouch(SeekBar seekBar){
                TextView textView = (TextView)findViewById(R.id.FadingLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch){
                TextView textView = (TextView)findViewById(R.id.FadingLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
            }
            public void onStopTrackingTouch(SeekBar seekBar){
                TextView textView = (TextView)findViewById(R.id.FadingLengthText);
                textView.setText(String.valueOf(seekBar.getProgress()) + "sec");
                FadingLength=seekBar.getProgress();
            }
        });
    }

    public void textInit(){
        TextView textView = (TextView)findViewById(R.id.MusicLengthText);
        textView.setText((play.music_length-play.music_fade*2)/10 + "sec");

        TextView textView2 = (TextView)findViewById(R.id.FadingLengthText);
        textView2.setText(play.music_fade/10 + "sec");
    }

}
