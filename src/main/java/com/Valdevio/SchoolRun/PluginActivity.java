/*
 * Unity-facing helpers on the player activity: static methods read the cached line-1 number, queue
 * toasts and show or hide dialogs. onCreate stores the instance in m_Ins, which every helper
 * except getPhoneNumber dereferences, so they need onCreate to have run first. Toasts go through
 * the static handler with code 0 for short and 1 for long, with the text in obj; dialogs are
 * posted with runOnUiThread.
 */
package com.Valdevio.SchoolRun;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

public class PluginActivity extends UnityPlayerActivity {
	TelephonyManager mTel;
	/**
	 * Last created instance, used as the context and UI-thread target for the static helpers.
	 */
	static PluginActivity m_Ins;
	Toast _msg;
	static String _num="";
	static ProgressDialog dialog; 

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		m_Ins = this;
		mTel = ( TelephonyManager )getSystemService( Context.TELEPHONY_SERVICE);
		_num = mTel.getLine1Number();
	} 

	/**
	 * Returns the value read in onCreate, or the empty string if onCreate has not run.
	 */
	public static String getPhoneNumber(){
		return _num;
	}

	public static void shortToast(String _msg){
		Message msg =PluginActivity.handler.obtainMessage(0,_msg);
		PluginActivity.handler.sendMessage(msg);		 
	}

	/**
	 * Same as shortToast but with code 1, so the handler uses LENGTH_LONG.
	 */
	public static void longtToast(String _msg){
		Message msg = PluginActivity.handler.obtainMessage(1,_msg);
		PluginActivity.handler.sendMessage(msg); 
	}

	/**
	 * The dialog is built on the UI thread and stored only when that runnable runs; hide runs there
	 * too, after it. A second call replaces the reference, so hide dismisses only the latest.
	 */
	public static void showProgressDilog(final String _title, final String _msg){
		m_Ins.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialog = ProgressDialog.show(m_Ins, _title,
						_msg, true);				
			}
		});
	}
	
	public static void hideProgressDialog(){
		m_Ins.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null) dialog.dismiss();
			}
		});
	}

	public static void showDilog(final String _title, final String _msg){
		m_Ins.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder=new AlertDialog.Builder(m_Ins);					
				builder.setTitle(_title);
				builder.setMessage(_msg);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {							
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});
	}


	/**
	 * Created at class initialization with no Looper argument, so it binds to that thread's looper
	 * and shows its toasts there.
	 */
	public static Handler handler = new Handler(){ 
		public void handleMessage(Message msg){ 
			switch(msg.what){ 
			case 0: 
				Toast.makeText(m_Ins, (String)msg.obj,Toast.LENGTH_SHORT).show(); 
				break; 
			case 1: 
				Toast.makeText(m_Ins, (String)msg.obj,Toast.LENGTH_LONG).show(); 
				break; 
			} 
		} 
	}; 


}
