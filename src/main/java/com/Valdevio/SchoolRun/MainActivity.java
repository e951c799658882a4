/*
 * Caches the device's line-1 number at creation and answers handler codes: 0 sends the number to
 * the Unity object ScriptQuest, 1 shows a toast, and 2 opens an exit prompt whose yes button calls
 * ScriptQuest's FinishApp.
 */
package com.Valdevio.SchoolRun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
	/**
	 * Static, so it holds whatever the last-created instance read, and it stays empty until
	 * onCreate runs.
	 */
	public static String PhoneNumber="";
	TelephonyManager tm;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    	PhoneNumber = tm.getLine1Number();
    }
	
	/**
	 * Posts code 0 rather than calling Unity directly, so the send happens in handleMessage on the
	 * handler's looper thread.
	 */
	public void GetPhoneNumber()
    {
    	// Unity에게 메세지 보내기
    	// Message 보내기
    	handler.sendEmptyMessage(0);
    }
	
	public void finishMessage()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 
		builder.setMessage("프로그램을 종료하시겠습니까?");
		// Back presses and outside touches cannot dismiss the prompt, so the user must pick one of
		// the two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("예", 
		        new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	UnityPlayer.UnitySendMessage("ScriptQuest","FinishApp","");
		    }
		});
		 
		builder.setNegativeButton("아니요", 
		        new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	dialog.cancel();
		    }
		});
		 
		builder.show();	
	}
	
	public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
            	UnityPlayer.UnitySendMessage("ScriptQuest","AndroidPhoneNum",PhoneNumber);
            	break;
            case 1:
                Toast.makeText(getApplicationContext(), "ToastMessage Button", Toast.LENGTH_SHORT).show();
                break;
			case 2:
				finishMessage();
				break;
            }
        }
        
    };
	
}
