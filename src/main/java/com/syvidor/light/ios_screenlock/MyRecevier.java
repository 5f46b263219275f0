package com.syvidor.light.ios_screenlock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.syvidor.light.ios_screenlock.notification.AppNotiItem;
import com.syvidor.light.ios_screenlock.notification.NotiAdapter;
import com.syvidor.light.ios_screenlock.notification.NotiItem;
import com.syvidor.light.ios_screenlock.notification.NotiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyRecevier extends BroadcastReceiver implements OnClickListener {


	TextView timeText;
	TextView dateText;
	public SharedPreferences settings;
	String currentTrack = "";
	TelephonyManager telephonyManager;
	PhoneSignalListener callStateListener;
	public static WindowManager windowManager;
	private Uri albumArtUri;

	private int pageOffsetPercent;
	int signalLevel;
	private TextView simNameText;
	TextView batteryPercentText;
	ImageView chargeIcon;
	private SimpleDateFormat dateFormat;
	private static int lockState = 0;
	private static int notificationIndex = 0;
	private static String pendingPackage;

	public static ViewPager lockPager;
	private int pinLength = 0;
	private ImageView pinDot1, pinDot2, pinDot3, pinDot4;
	@SuppressLint("InlinedApi")
	private LinearLayout nonBlurredLayout;

	private int pageIndex = 1;
	private int pageState = 1;
	private Bitmap blurredWallpaper;
	private TextView wrongPassText;
	private Animation shakeAnimation;

	// Action ID
	final static int ALARM = 1;
	final static int CALCULATOR = 2;
	final static int CAMERA = 3;
	final static int SETTINGS = 4;
	final static int NOTIFICATION = 5;

	public static int pendingAction = 0;

	public static String pendingExtra;
	public static View lockView;
	private View pinLayout;
	ImageView batteryIcon;
	ImageView signalIcon;
	private ImageView airplaneIcon;
	private ImageView wifiIcon;
	private ImageView bluetoothIcon;
	private ImageView scrollIcon;
	ImageView songPicView;
	ImageView musicPreviousButton;
	ImageView musicPlayButton;
	ImageView musicNextButton;
	RelativeLayout musicLayout;
	TextView songNameText;
	RelativeLayout scrollUpLayout;
	private LinearLayout toolbarLayout;
	private ArrayList<NotiItem> notifications;
	private ListView notiList;
	private float touchOffset;
	private boolean isScrolling = false;
	private LinearLayout blurredLayout;
	LinearLayout backgroundLayout;
	private Bitmap wallpaperBitmap;
	TextView deleteText;
	private TextView forgetPassText;
	private int unusedCounter = 0;

	private void setSignalIcon(int level) {
		switch (level) {
		case 0:
			signalIcon.setImageResource(R.drawable.signal_zero);
			break;
		case 1:
			signalIcon.setImageResource(R.drawable.signal_one);
			break;
		case 2:
			signalIcon.setImageResource(R.drawable.signal_two);
			break;
		case 3:
			signalIcon.setImageResource(R.drawable.signal_three);
			break;
		case 4:
			signalIcon.setImageResource(R.drawable.signal_four);
			break;
		case 5:
			signalIcon.setImageResource(R.drawable.signal_five);
			break;
		}
	}

	public static void performAction(Context context, int actionId, String para) {
		pendingExtra = para;
		if (actionId == ALARM) {
			Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (actionId == CALCULATOR) {
			Intent intent = new Intent();
			intent.setClassName("com.android.calculator2",
					"com.android.calculator2.Calculator");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (actionId == CAMERA) {

			// Check if SDK version >= 23
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Log.d("MyApp", "SDK >= 23");

				// Check if permission was granted
				if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

					Intent intent = new Intent(context, NoScreen.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}

			else {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}

		else if (actionId == SETTINGS) {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		else if (actionId == NOTIFICATION) {

			// app notification on KITKAT or newer device; a "msg" or "phn" row
			// passes its tag
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && para == null) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(pendingPackage);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				for (notificationIndex = 0; notificationIndex < MainActivity.notificationItems
						.size(); notificationIndex++) {
					if (MainActivity.notificationItems.get(notificationIndex)
							.getKey().equals(pendingPackage)) {
						MainActivity.notificationItems.remove(notificationIndex);
						break;
					}
				}
			} else {
				if (para.equals("msg")) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setType("vnd.android-dir/mms-sms");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setType("vnd.android.cursor.dir/calls");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}

	}

	private static boolean isAirplaneModeOn(Context context) {

		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		settings = context.getSharedPreferences("Setting", context.MODE_PRIVATE);

		// get shake animation resource
		shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (action.equals(NotiService.NotiActions.notifyAction)) {
			String pkgName = intent.getStringExtra("package");
			String notiTitle = intent.getStringExtra("title");
			String notiText = intent.getStringExtra("text");

			for (int i = 0; i < MainActivity.notificationItems.size(); i++) {
				if (notiTitle.equals(MainActivity.notificationItems.get(i)
						.getLabel())
						&& pkgName.equals(MainActivity.notificationItems.get(i)
								.getKey())) {
					MainActivity.notificationItems.get(i).setMessage(notiText);
					notiMatched = true;
				}
			}

			if (notiMatched == false) {
				try {

					Drawable notiIcon = context.getPackageManager()
							.getApplicationIcon(pkgName);
					Bitmap scaledBmp = Bitmap.createBitmap(100, 100,
							Bitmap.Config.ARGB_8888);
					notiIcon.setBounds(0, 0, 100, 100);
					notiIcon.draw(new Canvas(scaledBmp));

					MainActivity.notificationItems.add(new AppNotiItem(pkgName,
							notiTitle, notiText, scaledBmp));
				} catch (NameNotFoundException e) {
					Log.e("not found", "");
				}
			}

			notiMatched = false;

			if (notiList != null) {
				BaseAdapter adapter = (BaseAdapter) notiList.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}

		if (action.equals(NotiService.NotiActions.removeAction)) {

			String pkgName = intent.getStringExtra("title");
			for (int i = 0; i < MainActivity.notificationItems.size(); i++) {
				if (MainActivity.notificationItems.get(i).getLabel()
						.equals(pkgName)) {
					MainActivity.notificationItems.remove(i--);
					if (notiList != null) {
						notiList.deferNotifyDataSetChanged();
					}
				}
			}

		}

		if (action.equals("android.provider.Telephony.SMS_RECEIVED")
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

			String sender, body;
			Bundle bundle = intent.getExtras();

			if (bundle != null) {
				// ---retrieve the SMS message received---
				Object[] pdus = (Object[]) bundle.get("pdus");

				for (int i = 0; i < pdus.length; i++) {
					SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
					sender = msg.getDisplayOriginatingAddress();
					long timeInMillis = msg.getTimestampMillis();
					body = msg.getDisplayMessageBody();

					CharSequence time = DateUtils.getRelativeTimeSpanString(
							timeInMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						if (notiList != null && lockState == 1) {
							notifications.add(new NotiItem(true, sender, body,
									null, time));
							notiList.deferNotifyDataSetChanged();
						}
					}

				}
			}
		}

		// get music information only when screen lock has not been appeared
		if (lockState == 0) {

			if (action.equals("com.android.music.metachanged")
					|| action.equals("com.android.music.playstatechanged")
					|| action.equals("com.android.music.playbackcomplete")
					|| action.equals("com.android.music.queuechanged")) {

				String track = intent.getStringExtra("track");
				if (track != null) {
					currentTrack = track;

					Long trackId = intent.getLongExtra("id", -1);
					Long artistId = intent.getLongExtra("songId", -1);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (context
								.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

							if (trackId != -1) {

								String trackSelectionClause = "_id = "
										+ trackId;
								ContentResolver trackResolver = context
										.getContentResolver();

								String[] trackProjection = new String[] {
										BaseColumns._ID, "album_id" };
								Cursor trackCursor = trackResolver.query(
										MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
										trackProjection, trackSelectionClause,
										null, null);

								if (trackCursor.moveToFirst()) {
									Long albumId = trackCursor
											.getLong(trackCursor
													.getColumnIndex("album_id"));

									Uri sArtworkUri = Uri
											.parse("content://media/external/audio/albumart");

									albumArtUri = ContentUris.withAppendedId(
											sArtworkUri, albumId);

								}
								trackCursor.close();

							} else if (artistId != -1) {

								Uri sArtworkUri = Uri
										.parse("content://media/external/audio/albumart");

								albumArtUri = ContentUris.withAppendedId(
										sArtworkUri, artistId);

							}

						}
					} else {
						if (trackId != -1) {

							String trackSelectionClause = "_id = " + trackId;
							ContentResolver trackResolver = context
									.getContentResolver();

							String[] trackProjection = new String[] {
									BaseColumns._ID, "album_id" };
							Cursor trackCursor = trackResolver.query(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									trackProjection, trackSelectionClause,
									null, null);

							if (trackCursor.moveToFirst()) {
								Long albumId = trackCursor
										.getLong(trackCursor
												.getColumnIndex("album_id"));

								Uri sArtworkUri = Uri
										.parse("content://media/external/audio/albumart");

								albumArtUri = ContentUris.withAppendedId(
										sArtworkUri, albumId);

							}
							trackCursor.close();

						} else if (artistId != -1) {

							Uri sArtworkUri = Uri
									.parse("content://media/external/audio/albumart");

							albumArtUri = ContentUris.withAppendedId(
									sArtworkUri, artistId);

						}
					}

				}

			}

		}

		// boot complete or screen off
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {

			boolean enableScreenLock = settings.getBoolean(
					"screen_lock_enable", true);
			if (enableScreenLock) {
				context.startService(new Intent(context, MyService.class));
			}
		}

		if (action.equals(Intent.ACTION_SCREEN_OFF)
				|| action.equals(Intent.ACTION_BOOT_COMPLETED)
				|| action.equals("com.screen_lock_call_end")) {

			boolean enableScreenLock = settings.getBoolean(
					"screen_lock_enable", true);

			// don't perform anything if screen lock disable or lock state open
			if (enableScreenLock && lockState == 0) {

				Intent fullscreenIntent = new Intent(context, FullScreen.class);
				fullscreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(fullscreenIntent);
				final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_DIM_BEHIND,
						PixelFormat.TRANSLUCENT);

				windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);

				lockView = inflater
						.inflate(R.layout.main_pager_lock, null);

				lockPager = (ViewPager) lockView
						.findViewById(R.id.lock_pager);

				boolean enablePass = settings.getBoolean("enable_password",
						false);
				if (enablePass) {
					Integer[] pageIds = { R.layout.lock_screen,
							R.layout.main_screen_lock, R.layout.fake_page };
					lockPager.setAdapter(new LockPagerAdapter(pageIds, context));
					lockPager.setCurrentItem(1);
				} else {
					Integer[] pageIds = { R.layout.fake_page,
							R.layout.main_screen_lock, R.layout.fake_page };
					lockPager.setAdapter(new LockPagerAdapter(pageIds, context));
					lockPager.setCurrentItem(1);
				}

				backgroundLayout = (LinearLayout) lockView
						.findViewById(R.id.main_background);
				nonBlurredLayout = (LinearLayout) lockView
						.findViewById(R.id.none_blured);
				blurredLayout = (LinearLayout) lockView
						.findViewById(R.id.blured_layout);

				String imagePath = settings
						.getString("wallpaper", "no_image");

				// a missing file falls back to the bundled wallpaper
				File file = new File(imagePath, "wallpaper.jpg");
				if (!imagePath.equals("no_image") && file.exists()) {

					try {

						BitmapFactory.Options bmOptions = new BitmapFactory.Options();
						bmOptions.inSampleSize = 2;
						FileInputStream fileInputStream = new FileInputStream(
								file);
						wallpaperBitmap = BitmapFactory.decodeStream(
								fileInputStream, null, bmOptions);
						fileInputStream.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Resources res = context.getResources();
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inSampleSize = 2;
					wallpaperBitmap = BitmapFactory.decodeResource(res,
							R.drawable.wallpaper5, bmOptions);

				}

				Drawable bgDrawable = new BitmapDrawable(context
						.getResources(), wallpaperBitmap);

				nonBlurredLayout.setBackgroundDrawable(bgDrawable);
				backgroundLayout.setBackgroundDrawable(bgDrawable);

				Bitmap blurredImage = com.a.a.a.a(wallpaperBitmap, 25);
				blurredWallpaper = Bitmap.createScaledBitmap(blurredImage,
						500, 500, false);

				Drawable blurredDrawable = new BitmapDrawable(blurredWallpaper);

				blurredLayout.setBackground(blurredDrawable);
				blurredLayout.getBackground().setAlpha(0);

				lockPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pageIndex) {
						MyRecevier.this.pageIndex = pageIndex;
						pageState = 0;
						if (!settings.getBoolean("enable_password", false)) {
							if (pageIndex == 0) {
								lockState = 0;
								FullScreen.currentActivity.finish();
								windowManager.removeView(lockView);
								if (settings.getBoolean("screen_sound", false)) {
									AudioManager audioManager = (AudioManager) context
											.getSystemService(Context.AUDIO_SERVICE);

									MediaPlayer mediaPlayer = MediaPlayer
											.create(context, R.raw.sound);
									mediaPlayer
											.setAudioStreamType(AudioManager.STREAM_MUSIC);

									boolean isSilentMode = false;
									switch (audioManager.getRingerMode()) {
									case AudioManager.RINGER_MODE_SILENT:
										isSilentMode = true;
										break;
									case AudioManager.RINGER_MODE_VIBRATE:
										isSilentMode = true;
										break;
									case AudioManager.RINGER_MODE_NORMAL:
										isSilentMode = false;
										break;
									}

									if (isSilentMode == false) {

										mediaPlayer.start();
									}

									mediaPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												public void onCompletion(
														MediaPlayer mp) {
													mp.release();
												}
											});
								}
								if (settings.getBoolean("screen_vibrate", true)) {
									Vibrator vibrator = (Vibrator) context
											.getSystemService(Context.VIBRATOR_SERVICE);
									vibrator.vibrate(200);
								}
								if (pendingAction != 0) {
									performAction(context, pendingAction,
											pendingExtra);
									pendingAction = 0;
								}
							}

						}
						if (pageIndex == 2) {
							lockPager.setCurrentItem(1);
							pageState = 2;
						}
					}

					@Override
					public void onPageScrolled(int pageIndex, float percent,
							int offsetPixels) {

						if (settings.getBoolean("enable_password", false)) {
							// the first two decimals of the offset, as an alpha
							int offsetPercent = (int) (percent * 100);
							pageOffsetPercent = offsetPercent * 255 / 100;

							if (MyRecevier.this.pageIndex == 1) {

								if (pageState != 2 && pageOffsetPercent != 0) {
									int alphaPercent = 255 - pageOffsetPercent;
									blurredLayout.getBackground().setAlpha(
											alphaPercent);
								}

							} else if (MyRecevier.this.pageIndex == 0) {

								if (pageOffsetPercent != 0) {
									int offset = 255 - pageOffsetPercent;
									blurredLayout.getBackground().setAlpha(
											offset);
								}

							} else if (MyRecevier.this.pageIndex == 2) {
								blurredLayout.getBackground().setAlpha(0);
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});

				signalIcon = (ImageView) lockView
						.findViewById(R.id.signal_strength);
				simNameText = (TextView) lockView
						.findViewById(R.id.sim_name);
				airplaneIcon = (ImageView) lockView
						.findViewById(R.id.airplane_on);
				wifiIcon = (ImageView) lockView.findViewById(R.id.wifi_on);
				bluetoothIcon = (ImageView) lockView
						.findViewById(R.id.bluetooth_on);
				batteryPercentText = (TextView) lockView
						.findViewById(R.id.battery_per);
				batteryIcon = (ImageView) lockView.findViewById(R.id.battery);
				chargeIcon = (ImageView) lockView
						.findViewById(R.id.battery_charge);

				// Airplane mode settings
				if (isAirplaneModeOn(context)) {
					signalIcon.setVisibility(View.GONE);
					simNameText.setVisibility(View.GONE);
					airplaneIcon.setVisibility(View.VISIBLE);
				}

				// Wifi settings
				WifiManager manager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				if (manager.isWifiEnabled()) {
					wifiIcon.setVisibility(View.VISIBLE);
				}

				// Bluetooth settings
				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				if (mBluetoothAdapter != null) {
					if (mBluetoothAdapter.isEnabled()) {
						bluetoothIcon.setVisibility(View.VISIBLE);
					}
				}

				// the listener of the last lock stops before a new one starts
				if (callStateListener != null) {
					telephonyManager.listen(callStateListener,
							PhoneStateListener.LISTEN_NONE);
				}
				callStateListener = new PhoneSignalListener(context);
				telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				telephonyManager.listen(callStateListener,
						PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
								| PhoneStateListener.LISTEN_CALL_STATE);

				// Initialize signal icon
				setSignalIcon(signalLevel);

				String simOperator = telephonyManager.getSimOperatorName();

				simNameText.setText(simOperator);

				Intent batteryIntent = context.getApplicationContext()
						.registerReceiver(
								null,
								new IntentFilter(
										Intent.ACTION_BATTERY_CHANGED));

				// initialize battery level
				int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL,
						0);
				batteryPercentText.setText(String.valueOf(level) + "%");
				setBatteryLevel(level);

				// initialise battery status
				int batteryStatus = batteryIntent
						.getIntExtra(BatteryManager.EXTRA_STATUS,
								-1);
				boolean isCharging = batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING
						|| batteryStatus == BatteryManager.BATTERY_STATUS_FULL;

				if (isCharging) {
					chargeIcon
							.setImageResource(R.drawable.battery_charge);

				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(context)) {
						Intent overlayIntent = new Intent(
								Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
										.parse("package:"
												+ MainActivity.class
														.getPackage().getName()));
						overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(overlayIntent);
					} else {
						windowManager.addView(lockView, params);
						lockState = 1;
					}
				} else {
					// perform lock screen
					windowManager.addView(lockView, params);
					lockState = 1;
				}

			}
		}

		// Perform lock screen function if lock state change to 1
		if (lockState == 1) {
			try {

				if (action.equals(Intent.ACTION_TIME_TICK)
						|| action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
					if (settings.getBoolean("clock_24", false)) {
						dateFormat = new SimpleDateFormat("HH:mm");
					} else {
						dateFormat = new SimpleDateFormat("hh:mm a");
					}

					String time = dateFormat.format(Calendar.getInstance()
							.getTime());
					String finalDate = new SimpleDateFormat("EEEE,d MMM yyyy")
							.format(Calendar.getInstance().getTime());
					timeText.setText(time);
					dateText.setText(finalDate);

				}

				if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
							0);

					batteryPercentText.setText(String.valueOf(level) + "%");
					setBatteryLevel(level);
				}

				if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
					chargeIcon.setImageResource(R.drawable.battery_charge);
				}

				if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
					chargeIcon.setImageDrawable(null);

				}

				if (action.equals("com.android.music.metachanged")
						|| action.equals("com.android.music.playstatechanged")
						|| action.equals("com.android.music.playbackcomplete")
						|| action.equals("com.android.music.queuechanged")) {

					currentTrack = intent.getStringExtra("track");
					Log.e("Music", "" + currentTrack);
					if (currentTrack != null) {

						songNameText.setText(currentTrack);

						Long trackId = intent.getLongExtra("id", -1);
						Long artistId = intent.getLongExtra("songId", -1);

						if (trackId != -1) {

							String trackSelectionClause = "_id = " + trackId;
							ContentResolver trackResolver = context
									.getContentResolver();

							String[] trackProjection = new String[] {
									BaseColumns._ID, "album_id" };
							Cursor trackCursor = trackResolver.query(
									MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
									trackProjection, trackSelectionClause,
									null, null);

							if (trackCursor.moveToFirst()) {
								Long albumId = trackCursor
										.getLong(trackCursor
												.getColumnIndex("album_id"));

								Uri sArtworkUri = Uri
										.parse("content://media/external/audio/albumart");

								albumArtUri = ContentUris.withAppendedId(
										sArtworkUri, albumId);
								songPicView.setImageURI(albumArtUri);

							}
							trackCursor.close();

						} else if (artistId != -1) {

							Uri sArtworkUri = Uri
									.parse("content://media/external/audio/albumart");

							albumArtUri = ContentUris.withAppendedId(
									sArtworkUri, artistId);
							songPicView.setImageURI(albumArtUri);

						}

					}

				}

				if (action.equals(NotiService.NotiActions.clickAction)) {

					pendingPackage = intent.getStringExtra("package");
					pendingExtra = null;
					pendingAction = NOTIFICATION;

					lockPager.setCurrentItem(0);
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	public void setBatteryLevel(int progress) {
		if (progress >= 0 && progress <= 5) {
			batteryIcon.setImageResource(R.drawable.battery1);
		} else if (progress >= 6 && progress <= 15) {
			batteryIcon.setImageResource(R.drawable.battery2);
		} else if (progress >= 16 && progress <= 30) {
			batteryIcon.setImageResource(R.drawable.battery3);
		} else if (progress >= 31 && progress <= 50) {
			batteryIcon.setImageResource(R.drawable.battery4);
		} else if (progress >= 51 && progress <= 70) {
			batteryIcon.setImageResource(R.drawable.battery5);
		} else if (progress >= 71 && progress <= 95) {
			batteryIcon.setImageResource(R.drawable.battery6);
		} else if (progress >= 96 && progress <= 100) {
			batteryIcon.setImageResource(R.drawable.battery7);
		}
	}

	public void showOverlay(Context context) {
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View viewOverlay = inflater.inflate(R.layout.forget1_layout, null);
		windowManager.addView(viewOverlay, params);
		viewOverlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windowManager.removeView(v);
			}
		});

	}

	String enteredPin = "";

	public void resetPinDots() {

		pinDot1.setBackgroundResource(R.drawable.pin_btn_normal);
		pinDot2.setBackgroundResource(R.drawable.pin_btn_normal);
		pinDot3.setBackgroundResource(R.drawable.pin_btn_normal);
		pinDot4.setBackgroundResource(R.drawable.pin_btn_normal);
	}

	@Override
	public void onClick(final View view) {

		boolean enablePassword = settings.getBoolean("enable_password",
				false);
		if (enablePassword) {

			if (view.getTag().equals("delete")) {

				if (pinLength == 0) {
					lockPager.setCurrentItem(1);
				} else {
					pinLength--;
					if (pinLength == 0) {
						enteredPin = "";
					} else {
						enteredPin = enteredPin.substring(0,
								enteredPin.length() - 1);

					}
				}

			}

			else {

				pinLength++;

			}

			if (pinLength == -1 || pinLength == 5) {
				pinLength = 0;
				resetPinDots();
				pendingAction = 0;
			}

			else {

				int pressedIndex = -1;
				String number = view.getTag().toString();

				switch (number) {
				case "0":
					pressedIndex = 0;
					break;
				case "1":
					pressedIndex = 1;
					break;
				case "2":
					pressedIndex = 2;
					break;
				case "3":
					pressedIndex = 3;
					break;
				case "4":
					pressedIndex = 4;
					break;
				case "5":
					pressedIndex = 5;
					break;
				case "6":
					pressedIndex = 6;
					break;
				case "7":
					pressedIndex = 7;
					break;
				case "8":
					pressedIndex = 8;
					break;
				case "9":
					pressedIndex = 9;
					break;
				default:
					break;
				}

				switch (pressedIndex) {
				case 0:
					enteredPin = enteredPin + 0;
					break;
				case 1:
					enteredPin = enteredPin + 1;
					break;
				case 2:
					enteredPin = enteredPin + 2;
					break;
				case 3:
					enteredPin = enteredPin + 3;
					break;
				case 4:
					enteredPin = enteredPin + 4;
					break;
				case 5:
					enteredPin = enteredPin + 5;
					break;
				case 6:
					enteredPin = enteredPin + 6;
					break;
				case 7:
					enteredPin = enteredPin + 7;
					break;
				case 8:
					enteredPin = enteredPin + 8;
					break;
				case 9:
					enteredPin = enteredPin + 9;
					break;
				default:
					break;
				}

				switch (pinLength) {
				case 0:
					pinDot1.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot2.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot3.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot4.setBackgroundResource(R.drawable.pin_btn_normal);
					break;
				case 1:
					pinDot1.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot2.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot3.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot4.setBackgroundResource(R.drawable.pin_btn_normal);
					break;
				case 2:
					pinDot1.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot2.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot3.setBackgroundResource(R.drawable.pin_btn_normal);
					pinDot4.setBackgroundResource(R.drawable.pin_btn_normal);
					break;
				case 3:
					pinDot1.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot2.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot3.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot4.setBackgroundResource(R.drawable.pin_btn_normal);
					break;
				case 4:
					pinDot1.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot2.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot3.setBackgroundResource(R.drawable.pin_btn_press);
					pinDot4.setBackgroundResource(R.drawable.pin_btn_press);

					boolean passwordCorrect = settings.getString("pin", "")
							.equals(enteredPin);
					if (passwordCorrect) {
						lockState = 0;
						FullScreen.currentActivity.finish();
						windowManager.removeViewImmediate(lockView);
						if (settings.getBoolean("screen_sound", false)) {
							AudioManager audioManager = (AudioManager) view
									.getContext().getSystemService(
											Context.AUDIO_SERVICE);

							MediaPlayer mediaPlayer = MediaPlayer.create(view
									.getContext(), R.raw.sound);
							mediaPlayer
									.setAudioStreamType(AudioManager.STREAM_MUSIC);

							boolean isSilentMode = false;
							switch (audioManager.getRingerMode()) {
							case AudioManager.RINGER_MODE_SILENT:
								isSilentMode = true;
								break;
							case AudioManager.RINGER_MODE_VIBRATE:
								isSilentMode = true;
								break;
							case AudioManager.RINGER_MODE_NORMAL:
								isSilentMode = false;
								break;
							}

							if (isSilentMode == false) {

								mediaPlayer.start();
							}

							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(
												MediaPlayer mp) {
											mp.release();
										}
									});
						}
						if (settings.getBoolean("screen_vibrate", true)) {
							Vibrator vibrator = (Vibrator) view.getContext()
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(200);
						}
						if (pendingAction != 0) {
							performAction(view.getContext(), pendingAction,
									pendingExtra);
							pendingAction = 0;
						}

					}

					else {
						if (settings.getBoolean("screen_vibrate", true)) {
							Vibrator vibrator = (Vibrator) view.getContext()
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(400);
						}
						pinLayout.startAnimation(shakeAnimation);
						pinLength = 0;

						new Handler(Looper.getMainLooper())
								.postDelayed(new Runnable() {

									@Override
									public void run() {
										resetPinDots();

									}
								}, 200);

						wrongPassText
								.setText("Wrong Password!!!Please try again");
						new Handler(Looper.getMainLooper())
								.postDelayed(new Runnable() {

									@Override
									public void run() {
										wrongPassText.setText("Enter Pin Code");
									}
								}, 1000);
					}

					enteredPin = "";
					pinLength = 0;

					break;
				default:
					break;
				}

			}

			if (pinLength == 0) {
				deleteText.setText("Cancel");
			} else {
				deleteText.setText("Delete");
			}

		}

	}

	@SuppressLint("NewApi")
	private class LockPagerAdapter extends PagerAdapter {
		private int snapPosition;
		private int pageHeight;
		private Context appContext;
		SeekBar brightnessSeekBar;
		SeekBar volumeSeekBar;
		ImageView toolbarWifiIcon;
		ImageView toolbarOrientationIcon;
		private ImageView toolbarFlashIcon;
		private Camera camera;
		private SimpleDateFormat clockFormat;
		private int spareCount = 0;
		private boolean flashOff = true;
		private Integer[] layoutIds;
		ImageView toolbarMuteIcon;
		ImageView toolbarBluetoothIcon;
		ImageView toolbarAlarmIcon;
		ImageView toolbarSettingIcon;
		ImageView toolbarCalcIcon;
		ImageView toolbarCameraIcon;

		public LockPagerAdapter(Integer[] pageIds, Context context) {
			layoutIds = pageIds;

			appContext = context.getApplicationContext();
		}

		@Override
		public int getCount() {
			return layoutIds.length;
		}

		public void playUnlockSound() {
			if (settings.getBoolean("screen_sound", false)) {
				AudioManager audioManager = (AudioManager) appContext
						.getSystemService(Context.AUDIO_SERVICE);

				MediaPlayer mediaPlayer = MediaPlayer.create(appContext,
						R.raw.sound);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

				boolean isSilentMode = false;
				switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
					isSilentMode = true;
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					isSilentMode = true;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					isSilentMode = false;
					break;
				}

				if (isSilentMode == false) {

					mediaPlayer.start();
				}

				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							public void onCompletion(MediaPlayer mp) {
								mp.release();
							}
						});
			}

		}

		public void vibrateOnUnlock() {

			if (settings.getBoolean("screen_vibrate", true)) {
				Vibrator vibrator = (Vibrator) appContext
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(200);
			}

		}

		public void applyHeaderTextColor() {

			String textColorString = settings.getString("text_color",
					"#FFFFFFFF");

			int textColorInt = Color.parseColor(textColorString);

			simNameText.setTextColor(textColorInt);
			batteryPercentText.setTextColor(textColorInt);
			dateText.setTextColor(textColorInt);
			timeText.setTextColor(textColorInt);
		}

		public void applyAllTextColors() {

			String textColorString = settings.getString("text_color",
					"#FFFFFFFF");

			int textColorInt = Color.parseColor(textColorString);

			simNameText.setTextColor(textColorInt);
			batteryPercentText.setTextColor(textColorInt);
			dateText.setTextColor(textColorInt);
			timeText.setTextColor(textColorInt);
			wrongPassText.setTextColor(textColorInt);
			deleteText.setTextColor(textColorInt);
			forgetPassText.setTextColor(textColorInt);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup layout = (ViewGroup) LayoutInflater.from(appContext)
					.inflate(layoutIds[position], container, false);
			container.addView(layout);

			switch (position) {
			case 0:

				boolean enablePassword = settings.getBoolean(
						"enable_password", false);
				if (enablePassword) {
					wrongPassText = (TextView) layout
							.findViewById(R.id.wrong_pass);
					final ImageButton num0 = (ImageButton) layout
							.findViewById(R.id.num0);
					final ImageButton num1 = (ImageButton) layout
							.findViewById(R.id.num1);
					final ImageButton num2 = (ImageButton) layout
							.findViewById(R.id.num2);
					final ImageButton num3 = (ImageButton) layout
							.findViewById(R.id.num3);
					final ImageButton num4 = (ImageButton) layout
							.findViewById(R.id.num4);
					final ImageButton num5 = (ImageButton) layout
							.findViewById(R.id.num5);
					final ImageButton num6 = (ImageButton) layout
							.findViewById(R.id.num6);
					final ImageButton num7 = (ImageButton) layout
							.findViewById(R.id.num7);
					final ImageButton num8 = (ImageButton) layout
							.findViewById(R.id.num8);
					final ImageButton num9 = (ImageButton) layout
							.findViewById(R.id.num9);
					deleteText = (TextView) layout
							.findViewById(R.id.delete);
					pinLayout = (LinearLayout) layout
							.findViewById(R.id.counter_imageview_layout);
					pinDot1 = (ImageView) layout.findViewById(R.id.pin1);
					pinDot2 = (ImageView) layout.findViewById(R.id.pin2);
					pinDot3 = (ImageView) layout.findViewById(R.id.pin3);
					pinDot4 = (ImageView) layout.findViewById(R.id.pin4);

					num0.setOnClickListener(MyRecevier.this);
					num1.setOnClickListener(MyRecevier.this);
					num2.setOnClickListener(MyRecevier.this);
					num3.setOnClickListener(MyRecevier.this);
					num4.setOnClickListener(MyRecevier.this);
					num5.setOnClickListener(MyRecevier.this);
					num6.setOnClickListener(MyRecevier.this);
					num7.setOnClickListener(MyRecevier.this);
					num8.setOnClickListener(MyRecevier.this);
					num9.setOnClickListener(MyRecevier.this);
					deleteText.setOnClickListener(MyRecevier.this);

					forgetPassText = (TextView) layout
							.findViewById(R.id.forget_pass);
					forgetPassText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							showOverlay(appContext);
						}
					});

					applyAllTextColors();
				}
				break;
			case 1:

				final ShimmerTextView unlockSlideText = (ShimmerTextView) layout
						.findViewById(R.id.slide_textview);

				timeText = (TextView) layout.findViewById(R.id.time);
				dateText = (TextView) layout.findViewById(R.id.date);

				applyHeaderTextColor();
				unlockSlideText.setText(settings.getString("slide_text",
						"Slide To Unlock"));

				String slideTextColorString = settings.getString("slide_text_color",
						"#FF000000");
				int slideTextColorInt = Color.parseColor(slideTextColorString);
				unlockSlideText.setReflectionColor(slideTextColorInt);

				com.romainpiel.shimmer.Shimmer mShimmer = new com.romainpiel.shimmer.Shimmer();
				mShimmer.start(unlockSlideText);

				new Thread(new Runnable() {

					@Override
					public void run() {
						if (settings.getBoolean("clock_24", false)) {
							clockFormat = new SimpleDateFormat("HH:mm");
						} else {
							clockFormat = new SimpleDateFormat("hh:mm a");
						}

						final String time = clockFormat.format(Calendar
								.getInstance().getTime());
						final String finalDate = new SimpleDateFormat(
								"EEEE,d MMM yyyy").format(Calendar
								.getInstance().getTime());

						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								timeText.setText(time);
								dateText.setText(finalDate);
							}
						});

					}
				}).start();

				musicLayout = (RelativeLayout) layout
						.findViewById(R.id.music_layout);
				songPicView = (ImageView) layout.findViewById(R.id.song_pic);
				songNameText = (TextView) layout.findViewById(R.id.song_name);
				musicPreviousButton = (ImageView) layout
						.findViewById(R.id.music_previous);
				musicPlayButton = (ImageView) layout
						.findViewById(R.id.music_play);
				musicNextButton = (ImageView) layout
						.findViewById(R.id.music_next);

				boolean enableMusic = settings.getBoolean("music", false);
				if (enableMusic) {

					musicLayout.setVisibility(View.VISIBLE);
					songPicView.setImageURI(albumArtUri);

					songNameText.setMovementMethod(new ScrollingMovementMethod());

					if (currentTrack != null && !currentTrack.equals("")) {
						songNameText.setText(currentTrack);
						String textColorString = settings.getString(
								"text_color", "#FFFFFFFF");
						int textColorInt = Color.parseColor(textColorString);
						songNameText.setTextColor(textColorInt);
					}

					AudioManager mAudioManager = (AudioManager) appContext
							.getSystemService(Context.AUDIO_SERVICE);

					if (mAudioManager.isMusicActive()) {
						musicPlayButton
								.setImageResource(android.R.drawable.ic_media_pause);
					} else {
						musicPlayButton
								.setImageResource(android.R.drawable.ic_media_play);
					}

					musicPlayButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							AudioManager mAudioManager = (AudioManager) appContext
									.getSystemService(Context.AUDIO_SERVICE);

							if (mAudioManager.isMusicActive()) {

								Intent i = new Intent(
										"com.android.music.musicservicecommand");
								i.putExtra("command", "pause");
								appContext.sendBroadcast(i);
								musicPlayButton
										.setImageResource(android.R.drawable.ic_media_play);

							} else {

								Intent i = new Intent(
										"com.android.music.musicservicecommand");
								i.putExtra("command", "play");
								appContext.sendBroadcast(i);
								musicPlayButton
										.setImageResource(android.R.drawable.ic_media_pause);

							}
						}
					});

					musicPreviousButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(
									"com.android.music.musicservicecommand");
							i.putExtra("command", "previous");
							appContext.sendBroadcast(i);
							musicPlayButton
									.setImageResource(android.R.drawable.ic_media_pause);

						}
					});

					musicNextButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(
									"com.android.music.musicservicecommand");
							i.putExtra("command", "next");
							appContext.sendBroadcast(i);
							musicPlayButton
									.setImageResource(android.R.drawable.ic_media_pause);

						}
					});

				}

				scrollUpLayout = (RelativeLayout) layout
						.findViewById(R.id.scroll_up_layout);
				scrollIcon = (ImageView) scrollUpLayout
						.findViewById(R.id.scroll_icon);
				toolbarLayout = (LinearLayout) layout
						.findViewById(R.id.toolbar_layout);

				notiList = (ListView) layout.findViewById(R.id.noti_grid);

				lockPager.post(new Runnable() {
					public void run() {
						pageHeight = lockPager.getHeight();
					}
				});
				toolbarLayout.animate().y(pageHeight - scrollUpLayout.getHeight())
						.setDuration(0).start();

				notiList.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						scrollUpLayout
								.animate()
								.y(pageHeight - scrollUpLayout.getHeight())
								.setDuration(200).start();
						toolbarLayout
								.animate()
								.y(pageHeight + scrollUpLayout.getHeight())
								.setDuration(200).start();
						scrollIcon
								.setImageResource(R.drawable.ic_arrow_scroll);
						blurredLayout.getBackground().setAlpha(0);
						return false;
					}
				});

				scrollUpLayout.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
						case MotionEvent.ACTION_MOVE:

							toolbarLayout.setVisibility(View.VISIBLE);

							lockPager.post(new Runnable() {
								public void run() {
									pageHeight = lockPager.getHeight();
								}
							});

							snapPosition = pageHeight
									- (toolbarLayout.getHeight() + scrollUpLayout
											.getHeight());

							if (snapPosition > event.getRawY()) {
								v.animate().y(snapPosition).setDuration(0)
										.start();
								toolbarLayout.animate()
										.y(v.getY() + v.getHeight())
										.setDuration(0).start();
								scrollIcon
										.setImageResource(R.drawable.ic_arrow);
								blurredLayout.getBackground().setAlpha(255);
							} else if (pageHeight - v.getHeight() <= event
									.getRawY()) {
								v.animate()
										.y(pageHeight - v.getHeight())
										.setDuration(0).start();
								toolbarLayout.animate()
										.y(v.getY() + v.getHeight())
										.setDuration(0).start();
								scrollIcon
										.setImageResource(R.drawable.ic_arrow_scroll);
								blurredLayout.getBackground().setAlpha(0);

							} else {
								v.animate().y(event.getRawY() + touchOffset)
										.setDuration(0).start();
								toolbarLayout.animate()
										.y(v.getY() + v.getHeight())
										.setDuration(0).start();
								scrollIcon
										.setImageResource(R.drawable.ic_arrow_scroll);

								float distanceFromOpen = v.getY()
										+ v.getHeight()
										- snapPosition;
								float openRange = pageHeight
										- snapPosition;

								float result = distanceFromOpen * 255 / openRange;
								int alphaPercent = 255 - (int) result;
								blurredLayout.getBackground().setAlpha(
										alphaPercent);
							}

							break;
						case MotionEvent.ACTION_DOWN:
							touchOffset = v.getY() - event.getRawY();

							break;
						case MotionEvent.ACTION_UP:

							int halfHeight = (toolbarLayout.getHeight() + scrollUpLayout
									.getHeight()) / 2;
							int halfPageHeight = pageHeight
									- halfHeight;

							if (v.getY() <= halfPageHeight) {
								v.animate().y(snapPosition).setDuration(200)
										.start();
								toolbarLayout
										.animate()
										.y(snapPosition + v.getHeight())
										.setDuration(200).start();
								scrollIcon
										.setImageResource(R.drawable.ic_arrow);
								blurredLayout.getBackground().setAlpha(255);
							} else {
								v.animate().y(pageHeight - v.getHeight())
										.setDuration(200).start();
								toolbarLayout
										.animate()
										.y(pageHeight + v.getHeight())
										.setDuration(200).start();
								scrollIcon
										.setImageResource(R.drawable.ic_arrow_scroll);
								blurredLayout.getBackground().setAlpha(0);
							}
							break;
						default:
							break;
						}

						return true;
					}
				});

				toolbarWifiIcon = (ImageView) layout
						.findViewById(R.id.toolbar_wifi);
				toolbarBluetoothIcon = (ImageView) layout
						.findViewById(R.id.toolbar_bluetooth);
				toolbarMuteIcon = (ImageView) layout
						.findViewById(R.id.toolbar_mute);
				toolbarOrientationIcon = (ImageView) layout
						.findViewById(R.id.toolbar_orientation);

				brightnessSeekBar = (SeekBar) layout
						.findViewById(R.id.seekbar_brigthness);
				volumeSeekBar = (SeekBar) layout
						.findViewById(R.id.seekbar_volume);

				toolbarFlashIcon = (ImageView) layout
						.findViewById(R.id.toolbar_flash);
				toolbarAlarmIcon = (ImageView) layout
						.findViewById(R.id.toolbar_alarm);
				toolbarCalcIcon = (ImageView) layout
						.findViewById(R.id.toolbar_calc);
				toolbarCameraIcon = (ImageView) layout
						.findViewById(R.id.toolbar_camera);
				toolbarSettingIcon = (ImageView) layout
						.findViewById(R.id.toolbar_setting);

				final WifiManager wifiManager = (WifiManager) appContext
						.getSystemService(Context.WIFI_SERVICE);

				if (wifiManager.isWifiEnabled()) {
					toolbarWifiIcon
							.setImageResource(R.drawable.ic_wifi_checked);
				} else {
					toolbarWifiIcon
							.setImageResource(R.drawable.ic_wifi_normal);
				}

				toolbarWifiIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (wifiManager.isWifiEnabled()) {
							wifiManager.setWifiEnabled(false);
							toolbarWifiIcon
									.setImageResource(R.drawable.ic_wifi_normal);
							wifiIcon.setVisibility(View.GONE);

						} else {
							wifiManager.setWifiEnabled(true);
							toolbarWifiIcon
									.setImageResource(R.drawable.ic_wifi_checked);
							wifiIcon.setVisibility(View.VISIBLE);
						}

					}
				});

				BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
						.getDefaultAdapter();
				if (mBluetoothAdapter != null) {

					if (mBluetoothAdapter.isEnabled()) {
						toolbarBluetoothIcon
								.setImageResource(R.drawable.ic_bluetooth_checked);
					} else {
						toolbarBluetoothIcon
								.setImageResource(R.drawable.ic_bluetooth_normal);
					}

				}

				toolbarBluetoothIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
								.getDefaultAdapter();
						if (mBluetoothAdapter != null) {

							if (!mBluetoothAdapter.isEnabled()) {
								mBluetoothAdapter.enable();
								toolbarBluetoothIcon
										.setImageResource(R.drawable.ic_bluetooth_checked);
								bluetoothIcon.setVisibility(View.VISIBLE);
							} else {
								mBluetoothAdapter.disable();
								toolbarBluetoothIcon
										.setImageResource(R.drawable.ic_bluetooth_normal);
								bluetoothIcon.setVisibility(View.GONE);
							}

						}

					}
				});

				final AudioManager audioManager = (AudioManager) appContext
						.getSystemService(Context.AUDIO_SERVICE);

				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
					toolbarMuteIcon.setImageResource(R.drawable.ic_mute_normal);
				} else {
					toolbarMuteIcon
							.setImageResource(R.drawable.ic_mute_checked);

				}

				toolbarMuteIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
							audioManager
									.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							toolbarMuteIcon
									.setImageResource(R.drawable.ic_mute_checked);
						} else {
							audioManager
									.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							toolbarMuteIcon
									.setImageResource(R.drawable.ic_mute_normal);
						}

					}
				});

				int screenAutoRotation = 0;
				try {
					screenAutoRotation = Settings.System.getInt(appContext
							.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION);

					if (screenAutoRotation == 0) {
						toolbarOrientationIcon
								.setImageResource(R.drawable.ic_orientation_normal);
					} else {
						toolbarOrientationIcon
								.setImageResource(R.drawable.ic_orientation_checked);
					}
				} catch (SettingNotFoundException e1) {
					e1.printStackTrace();
				}

				toolbarOrientationIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int autoRotation = 0;
						try {
							autoRotation = Settings.System.getInt(appContext
									.getContentResolver(),
									Settings.System.ACCELEROMETER_ROTATION);
							if (autoRotation == 0) {
								Settings.System
										.putInt(appContext.getContentResolver(),
												Settings.System.ACCELEROMETER_ROTATION,
												1);
								toolbarOrientationIcon
										.setImageResource(R.drawable.ic_orientation_checked);
							} else {
								Settings.System
										.putInt(appContext.getContentResolver(),
												Settings.System.ACCELEROMETER_ROTATION,
												0);
								toolbarOrientationIcon
										.setImageResource(R.drawable.ic_orientation_normal);
							}
						} catch (SettingNotFoundException e) {
							e.printStackTrace();
						}

					}
				});

				android.graphics.drawable.Drawable drawable = brightnessSeekBar
						.getProgressDrawable();
				drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

				int brightness = 0;
				try {
					brightness = Settings.System.getInt(appContext
							.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS);
					brightnessSeekBar.setProgress(brightness);
				} catch (SettingNotFoundException e) {
					e.printStackTrace();
				}

				brightnessSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {

								Settings.System.putInt(appContext
										.getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										progress);

							}
						});

				volumeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE,
						PorterDuff.Mode.SRC_IN);

				volumeSeekBar.setMax(audioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				volumeSeekBar.setProgress(audioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC));
				volumeSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								AudioManager audioManager = (AudioManager) appContext
										.getSystemService(Context.AUDIO_SERVICE);
								audioManager.setRingerMode(3);
								audioManager.setStreamVolume(
										AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);

							}
						});

				toolbarFlashIcon.setOnClickListener(new OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(View view) {

						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// Marshmallow+

							if (ContextCompat
									.checkSelfPermission(appContext,
											Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

								if (flashOff) {
									camera = null;
									camera = Camera.open();
									Parameters parameters = camera
											.getParameters();
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
									camera.setParameters(parameters);
									camera.startPreview();
									flashOff = false;
									toolbarFlashIcon
											.setImageResource(R.drawable.ic_slide_flash_pressed);
								} else {
									Parameters parameters = camera
											.getParameters();
									parameters
											.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
									camera.setParameters(parameters);
									camera.stopPreview();

									camera.release();
									flashOff = true;
									toolbarFlashIcon
											.setImageResource(R.drawable.ic_slide_flash_normal);
								}
							}
						} else {
							try {
								if (appContext
										.getPackageManager()
										.hasSystemFeature(
												PackageManager.FEATURE_CAMERA_FLASH)) {

									if (flashOff) {
										camera = Camera.open();
										Parameters parameters = camera
												.getParameters();
										parameters
												.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
										camera.setParameters(parameters);
										camera.startPreview();
										flashOff = false;
										toolbarFlashIcon
												.setImageResource(R.drawable.ic_slide_flash_pressed);
									} else {
										Parameters parameters = camera
												.getParameters();
										parameters
												.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
										camera.setParameters(parameters);
										camera.stopPreview();

										camera.release();
										flashOff = true;
										toolbarFlashIcon
												.setImageResource(R.drawable.ic_slide_flash_normal);
									}
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

					}
				});

				toolbarAlarmIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pendingAction = ALARM;

						if (settings.getBoolean("enable_password", false)) {
							lockPager.setCurrentItem(0);
						} else {

							lockState = 0;
							FullScreen.currentActivity.finish();
							windowManager.removeView(lockView);

							playUnlockSound();
							vibrateOnUnlock();
							performAction(appContext, pendingAction, null);
							pendingAction = 0;

						}
					}
				});

				toolbarCalcIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pendingAction = CALCULATOR;

						if (settings.getBoolean("enable_password", false)) {
							lockPager.setCurrentItem(0);
						} else {

							lockState = 0;
							FullScreen.currentActivity.finish();
							windowManager.removeView(lockView);

							playUnlockSound();
							vibrateOnUnlock();
							performAction(appContext, pendingAction, null);
							pendingAction = 0;

						}
					}
				});

				toolbarCameraIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pendingAction = CAMERA;

						if (settings.getBoolean("enable_password", false)) {
							lockPager.setCurrentItem(0);
						} else {

							lockState = 0;
							FullScreen.currentActivity.finish();
							windowManager.removeView(lockView);

							playUnlockSound();
							vibrateOnUnlock();
							performAction(appContext, pendingAction, null);
							pendingAction = 0;

						}
					}
				});

				toolbarSettingIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						pendingAction = SETTINGS;
						if (settings.getBoolean("enable_password", false)) {
							lockPager.setCurrentItem(0);
						} else {

							lockState = 0;
							FullScreen.currentActivity.finish();
							windowManager.removeView(lockView);

							playUnlockSound();
							vibrateOnUnlock();
							performAction(appContext, pendingAction, null);
							pendingAction = 0;

						}
					}
				});

				boolean enableNotification = settings.getBoolean("notification",
						false);
				if (enableNotification) {

					notifications = new ArrayList<NotiItem>();

				new Thread(new Runnable() {

					@Override
					public void run() {
						notifications.clear();
						loadSmsNotifications();
						loadCallLogNotifications();

						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								NotiAdapter notiAdapter = new NotiAdapter(
										appContext, notifications, 1);
								notiList.setAdapter(notiAdapter);
							}
						});

							}
				}).start();
				}

				break;

			default:
				break;
			}

			return layout;
		}

		public void loadSmsNotifications() {

			if (ActivityCompat.checkSelfPermission(appContext,
					Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
				Uri uri = Uri.parse("content://sms/inbox");

				Cursor cursor = appContext.getContentResolver().query(uri, null,
						"read = 0", null, null);

				while (cursor.moveToNext()) {

					String smsAddress = cursor.getString(cursor
							.getColumnIndex("address"));
					String msg = cursor.getString(cursor
							.getColumnIndexOrThrow("body"));
					String time = cursor.getString(cursor.getColumnIndex("date"));
					Date smsDate = new Date(Long.valueOf(time));
					long timeInMillis = System.currentTimeMillis();

					CharSequence friendly;
					if (DateUtils.isToday(smsDate.getTime())) {
						friendly = DateUtils.getRelativeTimeSpanString(
								smsDate.getTime(), timeInMillis, DateUtils.MINUTE_IN_MILLIS);
					} else {
						friendly = DateUtils.getRelativeTimeSpanString(
								smsDate.getTime(), timeInMillis, DateUtils.DAY_IN_MILLIS);
					}

					notifications.add(new NotiItem(true, smsAddress, msg,
							null, friendly));

				}
				cursor.close();

			}

		}

		public void loadCallLogNotifications() {

			String[] projection = new String[] {
					android.provider.CallLog.Calls.CACHED_NAME,
					android.provider.CallLog.Calls.NUMBER,
					android.provider.CallLog.Calls.TYPE,
					android.provider.CallLog.Calls.DATE,
			};

			if (ActivityCompat.checkSelfPermission(appContext,
					Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

				Cursor cursor = appContext.getContentResolver().query(
						CallLog.Calls.CONTENT_URI, projection,
						CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + android.provider.CallLog.Calls.NEW + " = 1", null, null);

				while (cursor.moveToNext()) {

					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					if (name == null) {
						name = cursor.getString(cursor.getColumnIndex("number"));
					}

					for (int i = 0; i < notifications.size(); i++) {
						if (name.equals(notifications.get(i).getName())) {
							int text = Integer.parseInt(notifications.get(i)
									.getText());
							callLogMatched = true;
							++text;
							notifications.get(i).setText(String.valueOf(text));
						}
					}

					String time = cursor.getString(cursor.getColumnIndex("date"));
					Date smsDate = new Date(Long.valueOf(time));
					
					long timeInMillis = System.currentTimeMillis();

					CharSequence friendly;
					if (DateUtils.isToday(smsDate.getTime())) {
						friendly = DateUtils.getRelativeTimeSpanString(
								smsDate.getTime(), timeInMillis, DateUtils.MINUTE_IN_MILLIS);
					} else {
						friendly = DateUtils.getRelativeTimeSpanString(
								smsDate.getTime(), timeInMillis, DateUtils.DAY_IN_MILLIS);
					}

					if (callLogMatched == false) {
						notifications.add(new NotiItem(false, null, "1", name, friendly));
					}
					callLogMatched = false;
				}
				cursor.close();

			}

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private boolean callLogMatched = false;

	class PhoneSignalListener extends PhoneStateListener {
		private final Context context;
		private int lastCallState;

		PhoneSignalListener(Context context) {
			this.context = context;

		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			if (lastCallState != state) {
				try {
					if (state == TelephonyManager.CALL_STATE_RINGING) {

						if (lockState == 1) {
							FullScreen.currentActivity.finish();
							windowManager.removeViewImmediate(lockView);
						}
					} else if (state == TelephonyManager.CALL_STATE_IDLE) {

						if (lockState == 1) {
							Intent callEndIntent = new Intent("com.screen_lock_call_end");
							context.sendBroadcast(callEndIntent);
							lockState = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
			lastCallState = state;
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			if (signalStrength.isGsm()) {

				signalLevel = signalStrength.getGsmSignalStrength();
				if (signalLevel >= 16)
					signalLevel = 5;
				else if (signalLevel >= 8)
					signalLevel = 4;
				else if (signalLevel >= 4)
					signalLevel = 3;
				else if (signalLevel >= 2)
					signalLevel = 2;
				else if (signalLevel >= 1)
					signalLevel = 1;
				else
					signalLevel = 0;

			} else {

				int dbm = signalStrength.getCdmaDbm();
				if (dbm >= -89)
					signalLevel = 5;
				else if (dbm >= -97)
					signalLevel = 4;
				else if (dbm >= -103)
					signalLevel = 3;
				else if (dbm >= -107)
					signalLevel = 2;
				else if (dbm >= -109)
					signalLevel = 1;
				else
					signalLevel = 0;
			}

			if (lockState == 1) {
				setSignalIcon(signalLevel);
			}
		}
	}

	private boolean notiMatched = false;

	public static class SlideUnlockListener implements OnClickListener {

		private final Context context;
		private SharedPreferences settings;

		public SlideUnlockListener(Context context) {
			this.context = context;

		}

		@Override
		public void onClick(final View view) {

			Animation slideAnimation = AnimationUtils.loadAnimation(context,
					R.anim.slide_right);
			view.startAnimation(slideAnimation);

			settings = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
			long animationDuration = slideAnimation.getDuration();

			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {

					pendingAction = NOTIFICATION;

					if (settings.getBoolean("enable_password", false)) {
						// the right PIN runs the pending action with this row's tag
						pendingExtra = view.getTag().toString();
						lockPager.setCurrentItem(0);
					} else {
						lockState = 0;
						FullScreen.currentActivity.finish();
						windowManager.removeView(lockView);
						if (settings.getBoolean("screen_sound", false)) {
							AudioManager audioManager = (AudioManager) context
									.getSystemService(Context.AUDIO_SERVICE);

							MediaPlayer mediaPlayer = MediaPlayer.create(
									context, R.raw.sound);
							mediaPlayer.setAudioStreamType(
									AudioManager.STREAM_MUSIC);

							boolean isSilentMode = false;
							switch (audioManager.getRingerMode()) {
							case AudioManager.RINGER_MODE_SILENT:
								isSilentMode = true;
								break;
							case AudioManager.RINGER_MODE_VIBRATE:
								isSilentMode = true;
								break;
							case AudioManager.RINGER_MODE_NORMAL:
								isSilentMode = false;
								break;
							}

							if (isSilentMode == false) {

								mediaPlayer.start();
							}

							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(MediaPlayer mp) {
											mp.release();
										}
									});
						}
						if (settings.getBoolean("screen_vibrate", true)) {
							Vibrator vibrator = (Vibrator) context
									.getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(200);
						}

						if (view.getTag().equals("msg")) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.setType("vnd.android-dir/mms-sms");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setType("vnd.android.cursor.dir/calls");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						pendingAction = 0;

					}

				}
			}, animationDuration - 100);
		}
	}
}
