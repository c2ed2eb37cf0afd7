/*
 * Runs a full-screen lock screen as a two-page ViewPager: a clock-and-photo page shown first, with
 * a four-digit passcode pad to its left. Almost every behaviour is switched by string values read
 * from the "pref" SharedPreferences file, where a missing key reads as "0". Swiping to the pad
 * unlocks at once when no passcode is stored. Otherwise each keypad tap appends a digit to the
 * shared passcode field, and FeelDot draws the dots and, at four digits, compares the entry with
 * the stored code and finishes the activity on a match. The slider page registers battery and
 * minute-tick receivers that keep the clock, date and battery readouts current, and onDestroy
 * unregisters them. While the window is unfocused, collapseNow keeps collapsing the status bar
 * panel until focus returns or the activity pauses.
 */
package com.veldara.picture.lockscreen;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.meg7.widget.SvgImageView;
import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity {
	/**
	 * Digits typed on the keypad so far. The digit handlers append only while it holds three or
	 * fewer characters, so it never exceeds four, and FeelDot or the delete button resets it to
	 * empty.
	 */
	String passcode = "";
	ViewPager myPager;
	/**
	 * Keypad digit cells, assigned in Passcode.onCreateView; each gets a click listener that
	 * appends its own digit.
	 */
	RelativeLayout lout_num1, lout_num2, lout_num3, lout_num4, lout_num5,
			lout_num6, lout_num7, lout_num8, lout_num9, lout_num0;
	/**
	 * The four passcode dots. FeelDot fills the dot whose position equals the entry length and
	 * resets all four when the length is zero.
	 */
	ImageView img_dot1, img_dot2, img_dot3, img_dot4;
	/**
	 * Shown in place of the rounded photo view when image_view is "heart"; otherwise the rounded
	 * view carries the photo.
	 */
	SvgImageView img_photo_heart;
	TextView txt_delete, txt_emergency, txt_name, txt_time, batteryTxt,
			txt_operator, txt_day;
	RoundedImageView img_photo;
	List<String> data = new ArrayList<String>();
	List<String> data1 = new ArrayList<String>();
	float BackLightValue = 0.5f;
	BroadcastReceiver mBatInfoReceiver, m_timeChangedReceiver, m_batcharge;
	ViewPagerAdapter adapter;
	/**
	 * Alias for this activity, used inside SliderFragment to reach the package manager.
	 */
	private final Context context = this;
	Animation animFadeIn;
	WifiManager wifiManager;
	BluetoothAdapter mBluetoothAdapter;
	ProgressDialog progress;
	/**
	 * clock (Regular) styles the owner name, clock1 (Light) the operator, battery and date texts,
	 * and clock2 (Thin) the time; all three are loaded in onCreate before the pager gets its
	 * adapter.
	 */
	Typeface clock, clock1, clock2;
	ImageView loadigIcon, lout_lock_bg, img_battery_status;
	AnimationDrawable loadingViewAnim;
	AudioManager audio_mngr;
	Handler collapseNotificationHandler;
	/**
	 * Action string for the emergency dialer, started from the passcode page's emergency button.
	 */
	private static final String ACTION_EMERGENCY_DIAL = "com.android.phone.EmergencyDialer.DIAL";
	/**
	 * Milliseconds collapseNow waits before its first collapse attempt; later attempts repeat
	 * every 100 ms.
	 */
	private static final int INITIAL_HIDE_DELAY = 300;
	/**
	 * Both gate the collapse loop in collapseNow: isPaused follows onPause and onResume,
	 * currentFocus follows onWindowFocusChanged, and the loop runs only while both are false.
	 */
	boolean isPaused, currentFocus;
	/**
	 * Locked in onCreate and unlocked, then cleared, in onDestroy, so the two calls stay paired
	 * over the activity's life.
	 */
	private HomeKeyLocker mHomeKeyLocker;
	// Each unlock sound's player releases itself once the sound has played.
	private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};
	private View mDecorView;
	String btryp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the window features and flags
		// are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		mDecorView = getWindow().getDecorView();
		mHomeKeyLocker = new HomeKeyLocker();
		mHomeKeyLocker.lock(this);
		// Only when firefly_enable is "Yes": a Leonids emitter of up to 100 confeti2 particles,
		// each living 10000 ms, emitted from emiter_bottom at 8 particles per second.
		if (getpreferences("firefly_enable").equalsIgnoreCase("Yes")) {
			ParticleSystem firefly_bottom = new ParticleSystem(this, 100,
					R.drawable.confeti2, 10000);
			firefly_bottom.setSpeedModuleAndAngleRange(0f, 0.5f, 5, 0)
					.setRotationSpeed(244)
					.setAcceleration(0.00005f, 90)
					.setFadeOut(2000)
					.setInitialRotationRange(0, 360)
					.addModifier(new ScaleModifier(0f, 0.7f, 0, 2000))
					.addModifier(new AlphaModifier(0x163, 0, 1000, 5000))
					.emit(findViewById(R.id.emiter_bottom), 8);

		}
		clock = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		clock1 = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		clock2 = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		myPager = (ViewPager) findViewById(R.id.view_pager);
		lout_lock_bg = (ImageView) findViewById(R.id.img_lock_bg);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audio_mngr = (AudioManager) getBaseContext().getSystemService(
				Context.AUDIO_SERVICE);

		txt_operator = (TextView) findViewById(R.id.txt_operator);
		TelephonyManager mTeleManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Logs the SIM operator name but displays the network operator name; the two can differ,
		// for example when roaming.
		Log.i("getSimOperatorName", "" + mTeleManager.getSimOperatorName());
		txt_operator.setText(mTeleManager.getNetworkOperatorName());
		txt_operator.setTypeface(clock1);

		batteryTxt = (TextView) findViewById(R.id.txt_btry);
		batteryTxt.setTypeface(clock1);

		// Runs on every onCreate; startService on a service that is already running just delivers
		// another start command.
		startService(new Intent(this, MyService.class));
		// Background source: with FromGallery "True" the image comes from LockscreenBackground.jpg
		// at the external storage root. Otherwise positionid holds a drawable resource id as a
		// decimal string, and its default "0" selects background1.
		if (!getpreferences("FromGallery").equalsIgnoreCase("True")) {
			if (!getpreferences("positionid").equalsIgnoreCase("0")) {
				int img_id = Integer.parseInt(getpreferences("positionid"));
				Drawable d = getResources().getDrawable(img_id);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				lout_lock_bg.setImageBitmap(bitmap);
			} else {
				Drawable d = getResources().getDrawable(R.drawable.background1);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				lout_lock_bg.setImageBitmap(bitmap);
			}
		} else {
			String filePath = Environment.getExternalStorageDirectory()
					+ "/LockscreenBackground.jpg";
			System.out.println("path " + filePath);
			// If the file is missing or cannot be decoded, decodeFile returns null and the view is
			// left without an image.
			Bitmap selectedImageb = BitmapFactory.decodeFile(filePath);
			lout_lock_bg.setImageBitmap(selectedImageb);
		}
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		myPager.setAdapter(adapter);

		// Index 1 is the slider page, so the pad at index 0 is reached by swiping toward it.
		myPager.setCurrentItem(1);

		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Landing on the pad unlocks straight away when SetPasscode is "NO" or unset
				// ("0"). With a passcode set nothing happens here, and the pad's own handlers
				// decide.
				if (position == 0) {
					if (getpreferences("SetPasscode").equalsIgnoreCase("NO")
							|| getpreferences("SetPasscode").equalsIgnoreCase("0")) {
						if (getpreferences("Sound").equalsIgnoreCase("Yes")) {
							MediaPlayer mPlayer = MediaPlayer.create(
									MainActivity.this, R.raw.lock_sound);

							if (mPlayer != null) {
								// releaseWhenDone frees the player after playback instead of here,
								// because finish() follows immediately.
								mPlayer.setOnCompletionListener(releaseWhenDone);
								mPlayer.start();
							}
						}
						finish();
					}

				}
			}

		});

	}

	/**
	 * Two fixed pages: index 0 is the passcode pad and index 1 the slider. Each getItem call
	 * builds a fresh fragment whenever FragmentStatePagerAdapter asks for a page it no longer
	 * holds.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment page;
			if (i == 0)
				page = new Passcode().newInstance();
			else
				page = new SliderFragment().newInstance();
			return page;
		}
	}

	/**
	 * Inner, non-static fragment, hence the ValidFragment suppression. It reads and writes the
	 * activity's passcode, dot and keypad fields and calls its getpreferences and FeelDot
	 * directly; newInstance just returns another new instance.
	 */
	@SuppressLint("ValidFragment")
	public class Passcode extends Fragment {

		public Passcode newInstance() {
			return new Passcode();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// The whole pad is hidden when no passcode is set, matching the unlock-on-swipe rule
			// in onCreate's page listener.
			View view = inflater.inflate(R.layout.passcode, null);
			if (getpreferences("SetPasscode").equalsIgnoreCase("NO")
					|| getpreferences("SetPasscode").equalsIgnoreCase("0")) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}

			lout_num1 = (RelativeLayout) view.findViewById(R.id.lout_num1);
			lout_num2 = (RelativeLayout) view.findViewById(R.id.lout_num2);
			lout_num3 = (RelativeLayout) view.findViewById(R.id.lout_num3);
			lout_num4 = (RelativeLayout) view.findViewById(R.id.lout_num4);
			lout_num5 = (RelativeLayout) view.findViewById(R.id.lout_num5);
			lout_num6 = (RelativeLayout) view.findViewById(R.id.lout_num6);
			lout_num7 = (RelativeLayout) view.findViewById(R.id.lout_num7);
			lout_num8 = (RelativeLayout) view.findViewById(R.id.lout_num8);
			lout_num9 = (RelativeLayout) view.findViewById(R.id.lout_num9);
			lout_num0 = (RelativeLayout) view.findViewById(R.id.lout_num0);

			img_dot1 = (ImageView) view.findViewById(R.id.img_dot1);
			img_dot2 = (ImageView) view.findViewById(R.id.img_dot2);
			img_dot3 = (ImageView) view.findViewById(R.id.img_dot3);
			img_dot4 = (ImageView) view.findViewById(R.id.img_dot4);

			txt_emergency = (TextView) view
					.findViewById(R.id.txt_emergency);
			txt_delete = (TextView) view.findViewById(R.id.txt_delete);

			// One Vibrator serves every button below; each tap vibrates for 50 ms only when
			// Vibration is "Yes".
			final Vibrator v1 = (Vibrator) getApplicationContext()
					.getSystemService(Context.VIBRATOR_SERVICE);

			// With Home set to "Yes", the emergency button is disabled and removed from the
			// layout.
			if (getpreferences("Home").equalsIgnoreCase("Yes")) {
				txt_emergency.setEnabled(false);
				txt_emergency.setVisibility(View.GONE);
			} else {
				txt_emergency.setEnabled(true);
				txt_emergency.setVisibility(View.VISIBLE);
			}

			txt_emergency.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(ACTION_EMERGENCY_DIAL);
					// NEW_TASK starts the dialer in its own task, and EXCLUDE_FROM_RECENTS keeps
					// it out of the recent-apps list.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(intent);
					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}

			});

			txt_delete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Delete does not remove a single digit. On an empty entry it swipes back to
					// the slider page; otherwise it clears the whole entry, and FeelDot redraws
					// all four dots open.
					if (passcode.equalsIgnoreCase("")) {
						myPager.setCurrentItem(1);
					} else {
						passcode = "";
						FeelDot(passcode);
					}
					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}
				}
			});

			lout_num1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Every digit cell below follows the same pattern: append only while the entry
					// is under four digits, then let FeelDot draw the new dot and, at four digits,
					// check the code.
					if (passcode.length() <= 3) {
						passcode = passcode + "1";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}
				}
			});

			lout_num2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "2";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "3";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "4";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "5";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "6";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "7";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "8";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num9.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "9";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});

			lout_num0.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (passcode.length() <= 3) {
						passcode = passcode + "0";
						FeelDot(passcode);
					}

					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						v1.vibrate(50);
					}

				}
			});
			return view;

		}
	}

	/**
	 * Inner fragment for the clock page. It shows the owner name, photo, time and date, and it
	 * registers the three broadcast receivers that keep the time and battery readouts live, using
	 * the activity's fields throughout.
	 */
	@SuppressLint("ValidFragment")
	public class SliderFragment extends Fragment {

		public SliderFragment newInstance() {
			return new SliderFragment();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final View view = inflater.inflate(R.layout.slider, null);
			// An empty click listener makes the page clickable, so taps on it are consumed here
			// instead of reaching views beneath.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// The loading icon starts hidden, with its frame animation as background, and
			// background_process_login then shows it and starts the animation. getBackground is
			// cast to AnimationDrawable, so loading_animation has to be an animation-list
			// drawable.
			loadigIcon = (ImageView) view.findViewById(R.id.imageView111);
			loadigIcon.setVisibility(View.GONE);
			loadigIcon.setBackgroundResource(R.drawable.loading_animation);
			loadingViewAnim = (AnimationDrawable) loadigIcon.getBackground();
			new background_process_login().execute();

			txt_name = (TextView) view.findViewById(R.id.txt_name);

			img_photo = (RoundedImageView) view.findViewById(R.id.img_photo);
			img_photo_heart = (SvgImageView) view
					.findViewById(R.id.img_photo_heart);
			// The default "0" means no name, so the text is blanked. name_color, like the other
			// colour keys, is a decimal int string parsed with Integer.valueOf, and "0" selects
			// white.
			if (getpreferences("name").equalsIgnoreCase("0")) {
				txt_name.setText("");
				txt_name.setTypeface(clock);
			} else {
				txt_name.setText(getpreferences("name"));
				String color = getpreferences("name_color");
				txt_name.setTypeface(clock);
				Log.e("color", getpreferences("name_color"));

				if (color.equalsIgnoreCase("0")) {
					txt_name.setTextColor(Color.WHITE);
				} else {
					txt_name.setTextColor(Integer.valueOf(color));

				}

			}

			// The photo is decoded from lockscreenphoto.png at the external storage root before
			// any check. It is shown only when photo_enable is "Yes" and photo_set is "yes", both
			// compared ignoring case.
			File f = new File(Environment.getExternalStorageDirectory()
					+ "/lockscreenphoto.png");

			Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());

			if (getpreferences("photo_enable").equalsIgnoreCase("Yes")) {
				if (getpreferences("photo_set").equalsIgnoreCase("yes")) {
					String border_color = getpreferences("border_color");
					Log.e("border_color",
							getpreferences("border_color"));
					Log.e("radius", getpreferences("radius"));
					img_photo.setImageBitmap(bmp);
					img_photo_heart.setImageBitmap(bmp);

					img_photo.setBorderWidth(17.2f);

					// image_view picks the shape: "circle" makes the rounded view oval, "heart"
					// hides it and shows the SVG heart view, and anything else gives the non-oval
					// rounded view.
					if (getpreferences("image_view").equalsIgnoreCase(
							"circle")) {
						img_photo.setOval(true);
					} else if (getpreferences("image_view")
							.equalsIgnoreCase("heart")) {
						img_photo.setVisibility(View.INVISIBLE);
						img_photo_heart.setVisibility(View.VISIBLE);

					} else {
						img_photo.setOval(false);

					}
					// border_color is parsed as a decimal colour int and applies to the rounded
					// view only.
					img_photo.setBorderColor(Integer.valueOf(border_color));

					// The fade-in runs on whichever view is showing the photo.
					if (getpreferences("image_view").equalsIgnoreCase(
							"heart")) {
						if (getpreferences("photo_fade")
								.equalsIgnoreCase("Yes")) {
							animFadeIn = AnimationUtils
									.loadAnimation(getApplicationContext(),
											R.anim.fade_in);
							img_photo_heart.startAnimation(animFadeIn);
						}
					} else {

						if (getpreferences("photo_fade").equalsIgnoreCase(
								"Yes")) {
							animFadeIn = AnimationUtils.loadAnimation(
									getApplicationContext(),
									R.anim.fade_in);
							img_photo.startAnimation(animFadeIn);
						}
					}
				}
			}

			// Looked up in the activity's layout rather than in this fragment's view.
			img_battery_status = (ImageView) findViewById(R.id.img_battery_status);
			PackageManager pm = context.getPackageManager();
			// The camera check only logs; nothing else depends on it.
			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				Log.e("err", "Device has no camera!");
			}

			txt_time = (TextView) view.findViewById(R.id.txt_time);
			txt_day = (TextView) view.findViewById(R.id.txt_day);

			// time_color and date_color follow the same rule: "0" gives white, and anything else
			// is parsed as a decimal colour int.
			String time_color = getpreferences("time_color");

			Log.e("timecolor", getpreferences("time_color"));
			if (time_color.equalsIgnoreCase("0")) {
				txt_time.setTextColor(Color.WHITE);
			} else {
				txt_time.setTextColor(Integer.valueOf(time_color));

			}

			String date_color = getpreferences("date_color");

			Log.e("date_color", getpreferences("date_color"));
			if (date_color.equalsIgnoreCase("0")) {
				txt_day.setTextColor(Color.WHITE);
			} else {
				txt_day.setTextColor(Integer.valueOf(date_color));

			}

			// Receiver for time and date change
			m_timeChangedReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// ACTION_TIME_TICK arrives once a minute. The body repeats the formatting done
					// once at the end of onCreateView, which fills the clock before the first
					// tick.
					if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
						Calendar c = Calendar.getInstance();
						// Calendar.HOUR runs from 0 to 11, so after zero-padding the "00" case
						// becomes "12" for 12-hour display. Minutes and hours are both padded to
						// two characters.
						int hours = c.get(Calendar.HOUR);
						int minut = c.get(Calendar.MINUTE);
						int am_pm = c.get(Calendar.AM_PM);
						int date = c.get(Calendar.DAY_OF_MONTH);
						Log.i("AM PM", am_pm + "");
						String dt = String.valueOf(date);
						String hrs = String.valueOf(hours);
						String mnt = String.valueOf(minut);
						if (mnt.length() < 2) {
							mnt = "0" + mnt;
						}
						if (hrs.length() < 2) {
							hrs = "0" + hrs;
						}
						if (hrs.equalsIgnoreCase("00")) {
							hrs = "12";
						}
						// With Hours "Yes" the 12-hour value becomes 24-hour: 12 AM becomes "00",
						// 12 PM stays "12", and other PM hours gain 12. For example, 3 PM gives
						// HOUR 3, padded "03", then 3 + 12 = "15", while 9 AM stays "09".
						if (getpreferences("Hours").equalsIgnoreCase("Yes")) {
							Log.i("hrs1", "" + Integer.parseInt(hrs));

							if (am_pm == Calendar.AM
									&& hrs.trim().equalsIgnoreCase("12")) {
								hrs = "00";
							} else {
								if (am_pm == Calendar.PM) {
									Log.i("hrs2", "" + Integer.parseInt(hrs));
									if (hrs.trim().equalsIgnoreCase("12")) {
										hrs = "12";
									} else {
										hrs = String
												.valueOf(Integer.parseInt(hrs) + 12);
									}
								}
							}

						}

						// Update Lockscreen Time
						txt_time.setTypeface(clock2);
						txt_day.setTypeface(clock1);

						txt_time.setText(hrs + ":" + mnt);
						// Four or more M letters select the full month name and EEEE the full
						// weekday, so txt_day reads weekday, month name and day of month.
						SimpleDateFormat month_date = new SimpleDateFormat(
								"MMMMMMMMM");
						String month_name = month_date.format(c.getTime());

						SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
						Date d = new Date();
						String dayOfTheWeek = sdf.format(d);

						txt_day.setText(dayOfTheWeek + ", " + month_name
								+ " " + dt);

					}
				}
			};

			// Charging status
			m_batcharge = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// status defaults to -1 when the extra is absent; both charging and full count
					// as charging.
					int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
					boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
							|| status == BatteryManager.BATTERY_STATUS_FULL;
					if (isCharging) {
						img_battery_status.setVisibility(View.VISIBLE);
					} else {
						img_battery_status.setVisibility(View.VISIBLE);
					}

				}
			};

			// Update Battery %
			mBatInfoReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctxt, Intent intent) {
					int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
					// Level buckets 1-10, 11-30, 31-50, 51-70, 71-98 and 99-100 pick the matching
					// icon, so 45 picks battery_50. A level of 0, which is also the default when
					// the extra is missing, or above 100 leaves the icon unchanged, but the
					// percentage text is still written.
					if (level > 0 && level <= 10) {

						Drawable d = getResources().getDrawable(
								R.drawable.battery_10);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					} else if (level > 10 && level <= 30) {
						Drawable d = getResources().getDrawable(
								R.drawable.battery_30);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					} else if (level > 30 && level <= 50) {
						Drawable d = getResources().getDrawable(
								R.drawable.battery_50);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					} else if (level > 50 && level <= 70) {
						Drawable d = getResources().getDrawable(
								R.drawable.battery_70);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					} else if (level > 70 && level <= 98) {
						Drawable d = getResources().getDrawable(
								R.drawable.battery_90);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					} else if (level > 98 && level <= 100) {
						Drawable d = getResources().getDrawable(
								R.drawable.battery_100);
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						img_battery_status.setImageBitmap(bitmap);
					}

					batteryTxt.setText(String.valueOf(level) + "%");

				}
			};
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so both battery receivers get the
			// current state as soon as they register. All three receivers are unregistered in
			// onDestroy.
			registerReceiver(mBatInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			registerReceiver(m_timeChangedReceiver, new IntentFilter(
					Intent.ACTION_TIME_TICK));
			registerReceiver(m_batcharge, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));

			// Initial fill of time and date, using the same steps as the minute receiver. At 12:05
			// AM, HOUR is 0, giving "00", then "12", and in 24-hour mode back to "00", so the
			// clock shows 00:05.
			Calendar c = Calendar.getInstance();
			int hours = c.get(Calendar.HOUR);
			int minut = c.get(Calendar.MINUTE);
			int am_pm = c.get(Calendar.AM_PM);
			int date = c.get(Calendar.DAY_OF_MONTH);
			Log.i("AM PM", am_pm + "");
			String dt = String.valueOf(date);
			String hrs = String.valueOf(hours);
			String mnt = String.valueOf(minut);
			if (mnt.length() < 2) {
				mnt = "0" + mnt;
			}
			if (hrs.length() < 2) {
				hrs = "0" + hrs;
			}
			if (hrs.equalsIgnoreCase("00")) {
				hrs = "12";
			}
			if (getpreferences("Hours").equalsIgnoreCase("Yes")) {

				Log.i("hrs1", "" + Integer.parseInt(hrs));

				if (am_pm == Calendar.AM && hrs.trim().equalsIgnoreCase("12")) {
					hrs = "00";
				} else {
					if (am_pm == Calendar.PM) {
						Log.i("hrs2", "" + Integer.parseInt(hrs));
						if (hrs.trim().equalsIgnoreCase("12")) {
							hrs = "12";
						} else {
							hrs = String.valueOf(Integer.parseInt(hrs) + 12);
						}
					}
				}

			}

			// Update Lockscreen Time
			txt_time.setTypeface(clock2);
			txt_day.setTypeface(clock1);

			txt_time.setText(hrs + ":" + mnt);
			SimpleDateFormat month_date = new SimpleDateFormat("MMMMMMMMM");
			String month_name = month_date.format(c.getTime());

			SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
			Date d = new Date();
			String dayOfTheWeek = sdf.format(d);

			txt_day.setText(dayOfTheWeek + ", " + month_name + " " + dt);

			return view;
		}

		/**
		 * Writes AIRPLANE_MODE_ON as 1 or 0 into system settings, then broadcasts
		 * ACTION_AIRPLANE_MODE_CHANGED; if sending the broadcast throws, it opens the wireless
		 * settings screen instead.
		 */
		public void modifyAirplanemode(boolean modeOn) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, modeOn ? 1 : 0);
			try {
				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				sendBroadcast(intent);
			} catch (Exception e) {
				Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				startActivity(intent);
			}

		}

	}

	/**
	 * doInBackground does no work, so the task only shows the loading icon and starts its
	 * animation on the UI thread, both before and after the empty background step.
	 */
	public class background_process_login extends
			AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPostExecute(Void result) {
			loadigIcon.setVisibility(View.VISIBLE);
			loadingViewAnim.start();
		}

		@Override
		protected void onPreExecute() {
			loadigIcon.setVisibility(View.VISIBLE);
			loadingViewAnim.start();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}

	/**
	 * Redraws the dots for the entry length and, at four digits, checks the code. Only the dot at
	 * the new length is filled: length 2 fills img_dot2 and relies on img_dot1 being filled
	 * already, while length 0 resets all four to open. Each failure path clears passcode and calls
	 * itself with the empty string, which redraws the open dots.
	 */
	private void FeelDot(String pass) {
		Log.i("String Lenght", "" + pass.length());
		if (pass.length() == 0) {
			try {
				Drawable d = getResources().getDrawable(R.drawable.open_dot);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				img_dot1.setImageBitmap(bitmap);
				img_dot2.setImageBitmap(bitmap);
				img_dot3.setImageBitmap(bitmap);
				img_dot4.setImageBitmap(bitmap);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}
		if (pass.length() == 1) {
			try {
				Drawable d = getResources().getDrawable(R.drawable.feel_dot);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				img_dot1.setImageBitmap(bitmap);

			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}
		if (pass.length() == 2) {
			try {
				Drawable d = getResources().getDrawable(R.drawable.feel_dot);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				img_dot2.setImageBitmap(bitmap);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}
		if (pass.length() == 3) {
			try {
				Drawable d = getResources().getDrawable(R.drawable.feel_dot);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				img_dot3.setImageBitmap(bitmap);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
		}

		if (pass.length() == 4) {
			try {
				Drawable d = getResources().getDrawable(R.drawable.feel_dot);
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				img_dot4.setImageBitmap(bitmap);
			} catch (Exception e) {
				passcode = "";
				FeelDot(passcode);
			}
			// The entry is compared with the stored Passcode preference, ignoring case; a match
			// plays the optional lock sound and finishes the activity.
			if (passcode.equalsIgnoreCase(getpreferences("Passcode"))) {
				if (getpreferences("Sound").equalsIgnoreCase("Yes")) {
					MediaPlayer mPlayer = MediaPlayer.create(MainActivity.this,
							R.raw.lock_sound);

					if (mPlayer != null) {
						mPlayer.setOnCompletionListener(releaseWhenDone);
						mPlayer.start();
					}
				}
				finish();

			} else {
				// Wrong code: lout_shake shakes, the phone vibrates for 500 ms if Vibration is
				// "Yes", then the entry is cleared and all four dots reopen.
				try {
					Animation shake = AnimationUtils.loadAnimation(this,
							R.anim.shake);
					findViewById(R.id.lout_shake).startAnimation(shake);
					if (getpreferences("Vibration").equalsIgnoreCase("Yes")) {
						Vibrator v = (Vibrator) getApplicationContext()
								.getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(500);
					}
					passcode = "";
					FeelDot(passcode);

				} catch (Exception e) {
					passcode = "";
					FeelDot(passcode);
				}
			}
		}
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("keyCode", "" + keyCode);

		return false;
	}

	public void onDestroy() {
		// These receivers are registered in SliderFragment.onCreateView but unregistered here, in
		// the activity's onDestroy.
		unregisterReceiver(mBatInfoReceiver);
		unregisterReceiver(m_timeChangedReceiver);
		unregisterReceiver(m_batcharge);
		mHomeKeyLocker.unlock();
		mHomeKeyLocker = null;

		super.onDestroy();
	}

	public void finish() {

		super.finish();
	}

	/**
	 * Stores a string under key in the same "pref" file that getpreferences reads; commit writes
	 * synchronously, and its boolean result is not checked.
	 */
	@SuppressWarnings("deprecation")
	private void SavePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Every setting is read as a string with "0" as the default, so "0" doubles as not set
	 * throughout: no passcode, no name, white colours, default background.
	 */
	@SuppressWarnings("deprecation")
	private String getpreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences("pref",
				Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "0");
	}

	/**
	 * Schedules a runnable INITIAL_HIDE_DELAY ms ahead that collapses the status bar panel through
	 * reflection on android.app.StatusBarManager, then reposts itself every 100 ms. It returns at
	 * once if focus is back or the activity is paused, and it creates the Handler on first use.
	 */
	public void collapseNow() {
		if (collapseNotificationHandler == null) {
			collapseNotificationHandler = new Handler();
		}
		if (currentFocus || isPaused) {
			return;
		}
		collapseNotificationHandler.postDelayed(new Runnable() {

			public void run() {
				Object statusBarService = getSystemService("statusbar");
				Class<?> statusbarManager = null;

				try {
					statusbarManager = Class
							.forName("android.app.StatusBarManager");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				Method collapseStatusBar = null;

				try {

					// Above Jelly Bean (API 16) the method is collapsePanels; API 16 and older use
					// collapse.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

						collapseStatusBar = statusbarManager
								.getMethod("collapsePanels");

					} else {
						collapseStatusBar = statusbarManager
								.getMethod("collapse");

					}

				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				collapseStatusBar.setAccessible(true);

				try {
					collapseStatusBar.invoke(statusBarService);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}

				// Checked again after each attempt, so the loop stops once focus returns or
				// onPause runs.
				if (!currentFocus && !isPaused) {
					collapseNotificationHandler.postDelayed(this, 100L);
				}

			}
		}, INITIAL_HIDE_DELAY);
	}

	/**
	 * Losing focus, for example when the notification panel is pulled down, starts the collapse
	 * loop; regaining focus sets currentFocus, which ends it.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		currentFocus = hasFocus;
		if (!hasFocus) {
			collapseNow();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Setting isPaused stops the collapse loop at its next run.
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	/**
	 * Alpha is ||p| - 1|: 1 at p = 0, 0.5 at p = ±0.5 and 0 at p = ±1. Beyond ±1 it rises again,
	 * so p = 1.5 gives 0.5.
	 */
	public class fade implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			float normalizedposition = Math.abs(Math.abs(position) - 1);

			view.setAlpha(normalizedposition);
		}
	}

	/**
	 * Rotates about the Y axis by -30 degrees per page of offset, so p = 0.5 gives -15 degrees.
	 */
	public class three_d_effect implements ViewPager.PageTransformer {

		public void transformPage(View view, float position) {
			view.setRotationY(-30f * position);

		}

	}

	/**
	 * mScreenXOffset is set to half the display width only by ScaleFadePageTransformer, which has
	 * to be called on the instance; until then the offset is 0 and no page is shifted.
	 */
	public class Pivot implements ViewPager.PageTransformer {
		private int mScreenXOffset;

		public void ScaleFadePageTransformer(Context context) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			mScreenXOffset = display.getWidth() / 2;
		}

		public void transformPage(View page, float position) {

			// Normalized position of where the View is positioned
			float transformValue = Math.abs(Math.abs(position) - 1);

			page.setAlpha(transformValue); // Alpha only works on API 11+

			// Only pages right of centre are scaled and shifted. With an offset of 540 (a 1080 px
			// wide display), p = 0.5 gives scale 0.5 and translation -270. At p = 1 the value -540
			// is not greater than -540, so the translation resets to 0.
			if (position > 0) {
				page.setScaleX(transformValue);
				page.setScaleY(transformValue);

				page.setPivotX(0.5f);

				// Make sure it doesn't slide off the edge to the right
				float translateValue = position * -mScreenXOffset;
				if (translateValue > -mScreenXOffset) {
					page.setTranslationX(translateValue);
				} else {
					page.setTranslationX(0);
				}
			}

		}

	}

	/**
	 * Scale runs from 1 at p = 0 down to 0.5 at p = ±1.
	 */
	public class scale implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View view, float position) {
			float normalizedposition = Math.abs(Math.abs(position) - 1);

			view.setScaleX(normalizedposition / 2 + 0.5f);
			view.setScaleY(normalizedposition / 2 + 0.5f);
		}
	}

	/**
	 * Pages left of or at centre slide normally. A page in (0,1] cancels its slide so it stays in
	 * place, then fades and shrinks: at p = 0.5, alpha is 0.5, translation is -0.5 × width and
	 * scale is 0.75 + 0.25 × 0.5 = 0.875.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			if (position < -1) { // [-Infinity,-1)
									// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]
										// Use the default slide transition when
										// moving to the left page
				view.setAlpha(1);
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { // (0,1]
										// Fade the page out.
				view.setAlpha(1 - position);

				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE)
						* (1 - Math.abs(position));
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
						// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}

	/**
	 * Pages within one page of centre shrink to no less than MIN_SCALE and fade along with their
	 * size; pages further out are fully transparent.
	 */
	public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.85f;
		private static final float MIN_ALPHA = 0.5f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();

			if (position < -1) { // [-Infinity,-1)
									// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 1) { // [-1,1]
										// Modify the default slide transition
										// to shrink the page as well
				float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
				// With width 1080, height 1920 and p = 0.1, scale is 0.9, vertMargin 96 and
				// horzMargin 54, so translation is -54 + 48 = -6 px and alpha is 0.5 + (0.05 /
				// 0.15) × 0.5 ≈ 0.67. From |p| = 0.15 on, scale stays 0.85 and alpha 0.5.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}

				// Scale the page down (between MIN_SCALE and 1)
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

				// Fade the page relative to its size.
				view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE)
						/ (1 - MIN_SCALE) * (1 - MIN_ALPHA));

			} else { // (1,+Infinity]
						// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
