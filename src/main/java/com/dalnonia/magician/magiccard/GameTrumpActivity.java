/*
 * Runs a tilt-based card reveal. Once sensors report the device lying face down, the first strong
 * tilt in one of four directions picks a card, which is shown at once or, depending on the stored
 * result type, only after the light sensor is covered or the device is shaken. onCreate chooses
 * the accelerometer path or the gravity path, and onSensorChanged steps through rear_view_ok,
 * picked_card, startShake, shake_time and is_end, unregistering and re-registering listeners
 * between stages. After a reveal, tapping the end image or double-tapping shows an interstitial ad
 * when one is loaded and ads are not removed, then a retry dialog.
 */
package com.dalnonia.magician.magiccard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnonia.magician.magiccard.utils.BlurBuilder;
import com.dalnonia.magician.magiccard.utils.SimpleGestureFilter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Acts as its own click, sensor and gesture listener, so every registered sensor, including light
 * and gyroscope, reports into the one onSensorChanged.
 */
public class GameTrumpActivity extends BaseActivity implements View.OnClickListener, SensorEventListener, SimpleGestureFilter.SimpleGestureListener {
	private RelativeLayout trump_start, layout_header, layout_footer, trans;
	private Bitmap blurBitmap;
	private SensorManager senSensorManager;
	private Sensor senAccelerometer, senGyroscope, senGravity, senLight;
	/**
	 * Delays in milliseconds: delay_retry before the end image becomes visible after a reveal,
	 * delay_light before the light or gyroscope listener is registered after a pick.
	 */
	private static int delay_retry = 1000, delay_light = 2000;
	/**
	 * picked_card holds the chosen face, 1 to 4 (top, bottom, left, right). It stays 0 until a card
	 * is picked, and with 0 showDialog sets no blurred image.
	 */
	private int picked_card, sCount;
	private ImageView img_top, img_left, img_right, img_bottom, img_back, end,
			iv_setting, iv_how, iv_back;
	private TextView tv_back;
	/**
	 * Set when a card is revealed; onDoubleTap then offers the retry dialog instead of sliding the
	 * header and footer in.
	 */
	private boolean is_end = false;
	/**
	 * Timestamp and last int-truncated readings of the accelerometer path, used to throttle
	 * samples to one per 130 ms and to estimate movement speed.
	 */
	private long lastUpdate = 0;
	private float last_x, last_y, last_z;
	/**
	 * Set once the device is detected face down; tilt is read only while it is true.
	 */
	private boolean rear_view_ok;
	private float speed;
	/**
	 * shake_time counts strong movements in shake mode; ichecksensor counts found default
	 * gyroscope and gravity sensors, 0 to 2, and selects the sensor path everywhere below.
	 */
	private int shake_time = 0, ichecksensor;
	/**
	 * Mode flags from the stored result type, set in onResume; startShake marks that a card was
	 * picked on the accelerometer path and shake counting has begun.
	 */
	boolean isLight = false, isShake = false, startShake = false;

	/**
	 * Null while the trans overlay is shown, so double taps are ignored until the overlay is
	 * tapped and a new filter is created.
	 */
	private SimpleGestureFilter detector;
	private Dialog menuDialog, howDialog;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_trump_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The first ad is requested here; later ones only after an ad is closed.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		requestNewInterstitial();
		detector = new SimpleGestureFilter(this, this);
		setFontText((TextView) findViewById(R.id.tv_back));
		trump_start = (RelativeLayout) findViewById(R.id.trump_start);
		// header,footer
		layout_header = (RelativeLayout) findViewById(R.id.layout_header);
		layout_footer = (RelativeLayout) findViewById(R.id.layout_footer);
		trans = (RelativeLayout) findViewById(R.id.trans);
		trans.setOnClickListener(this);
		end = (ImageView) findViewById(R.id.end);
		end.setOnClickListener(this);
		// top
		iv_how = (ImageView) findViewById(R.id.iv_how);
		iv_how.setOnClickListener(this);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);

		// images
		img_top = (ImageView) findViewById(R.id.img_top);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_bottom = (ImageView) findViewById(R.id.img_bottom);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_back = (ImageView) findViewById(R.id.img_back);

		// count gyroscope and gravity sensors; without both, fall back to the accelerometer
		senSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = senSensorManager
				.getSensorList(Sensor.TYPE_ALL);
		// Only the default sensor of each type counts, so a type listed twice (wake-up and not)
		// still counts once.
		for (int i = 0; i < sensorList.size(); i++) {
			if (sensorList.get(i).equals(senSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE))) {
				ichecksensor++;
			}
			if (sensorList.get(i).equals(senSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY))) {
				ichecksensor++;
			}
		}

		// A device without both a gyroscope and a gravity sensor uses the accelerometer path.
		// Otherwise it uses the gravity path, and the gyroscope is registered later, only in shake
		// mode.
		if (ichecksensor < 2) {
			senAccelerometer = senSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			senSensorManager.registerListener(this, senAccelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		} else {
			senGravity = senSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
			senGyroscope = senSensorManager
					.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			senSensorManager.registerListener(this, senGravity,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
	/**
	 * Starts loading the next interstitial; the end image and double tap show it only once
	 * isLoaded reports true.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The start image is restored here and cleared by onSensorChanged once face down is
		// detected.
		trump_start.setBackgroundResource(R.mipmap.trump_start);
		// Resetting the face-down count means two fresh readings are needed after each resume on
		// the gravity path.
		sCount = 0;
		// Listeners are re-registered here because onPause unregisters them all.
		if (ichecksensor < 2) {
			senSensorManager.registerListener(this, senAccelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		} else {
			senSensorManager.registerListener(this, senGravity,
					SensorManager.SENSOR_DELAY_FASTEST);
		}
        // Result type "2" selects light mode, "3" shake mode, and any other value the plain
        // reveal; senLight is looked up only in light mode.
        if (mSharedPreference.getTypeResult().equals("2")) {
            isLight = true;
            senLight = senSensorManager
            		.getDefaultSensor(Sensor.TYPE_LIGHT);
        } else {
            isLight = false;
        }
        if (mSharedPreference.getTypeResult().equals("3")) {
            isShake = true;
        } else {
            isShake = false;
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
		// Clearing this means that after a pause the device must be detected face down again
		// before a card is picked, and that a light or gyroscope registration still delayed
		// after a pick does nothing.
		rear_view_ok = false;
		// unregister sensor
		senSensorManager.unregisterListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting:
			goToIntent(SettingActivity.class);
			break;
		case R.id.iv_how:
			showHowDialog();
			break;
		// Both back controls finish with the same slide-out to the right.
		case R.id.tv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			break;
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
			break;
		// A loaded interstitial is shown first unless ads were removed, and the retry dialog waits
		// for the ad to close; otherwise the dialog opens at once.
		case R.id.end:
			if(mInterstitialAd != null ){
	    		if (mInterstitialAd.isLoaded() && (!mSharedPreference.getRemoveAds()) ) {
	    		mInterstitialAd.show();
	    		mInterstitialAd.setAdListener(new AdListener() {
	    			public void onAdClosed() {
	    				requestNewInterstitial();
	    				showDialog();
	    				}
	    			});
	    		}else{
	    			showDialog();
	    		}
	    		}else {
	    			showDialog();
	    		}
			break;
		// Tapping the overlay hides the header and footer again and restores the gesture detection
		// that onDoubleTap switched off.
		case R.id.trans:
			detector=new SimpleGestureFilter(GameTrumpActivity.this,GameTrumpActivity.this);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slideouttop);
			layout_header.startAnimation(animation);
			layout_header.setVisibility(View.GONE);
			Animation animation1 = AnimationUtils.loadAnimation(this,
					R.anim.slideoutbottom);
			layout_footer.startAnimation(animation1);
			layout_footer.setVisibility(View.GONE);
			trans.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void showDialog() {

		// Blurring runs only above API 16 (Jelly Bean); on older levels the end image is left as
		// it was.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			switch (picked_card) {
			case 1:
				blurBitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.spade);
				end.setImageBitmap(BlurBuilder.blur(GameTrumpActivity.this,
						blurBitmap));
				break;
			case 2:
				blurBitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.club);
				end.setImageBitmap(BlurBuilder.blur(GameTrumpActivity.this,
						blurBitmap));
				break;
			case 3:
				blurBitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.dia);
				end.setImageBitmap(BlurBuilder.blur(GameTrumpActivity.this,
						blurBitmap));
				break;
			case 4:
				blurBitmap = BitmapFactory.decodeResource(getResources(),
						R.mipmap.heart);
				end.setImageBitmap(BlurBuilder.blur(GameTrumpActivity.this,
						blurBitmap));
				break;

			default:
				break;
			}
		}
		// A new dialog is built on every call; because it is not cancelable, back does not close
		// it and the user must choose retry or menu.
		menuDialog = new Dialog(this);
		menuDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		menuDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		menuDialog.getWindow().setGravity(Gravity.CENTER);
		menuDialog.setContentView(R.layout.dialog_retry);
		menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		menuDialog.setCancelable(false);
		menuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		menuDialog.findViewById(R.id.layout_retry).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						menuDialog.dismiss();
						// Retry relaunches the activity with its own intent, so a new instance
						// starts with every field reset, including startShake and picked_card.
						Intent intent = getIntent();
						finish();
						startActivity(intent);
					}
				});
		menuDialog.findViewById(R.id.layout_menu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						menuDialog.dismiss();
						finish();
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_right);
					}
				});
		menuDialog.show();
	}

	/**
	 * Builds a cancelable help dialog with a close button; like the retry dialog, it is recreated
	 * on each call.
	 */
	private void showHowDialog() {
		howDialog = new Dialog(this);
		howDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		howDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		howDialog.getWindow().setGravity(Gravity.CENTER);
		howDialog.setContentView(R.layout.dialog_help);
		howDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		howDialog.setCancelable(true);
		howDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		howDialog.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						howDialog.dismiss();
					}
				});
		howDialog.show();
	}

	/**
	 * The ichecksensor branch handles face-down detection and the pick. The light and gyroscope
	 * checks at the end run on either path, since those sensors are registered only after a pick.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		Sensor mySensor = event.sensor;
		if (ichecksensor < 2) {
			if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Readings are truncated to int, so x == 0 means the raw value lies strictly
				// between -1 and 1, and z < -7 needs a raw value of -8 or below, since -7.9
				// truncates to -7.
				int x = (int) event.values[0];
				int y = (int) event.values[1];
				int z = (int) event.values[2];
				long curTime = System.currentTimeMillis();
				// On the first sample lastUpdate is 0, so diffTime is the whole clock value and
				// speed comes out near zero.
				if ((curTime - lastUpdate) > 130) {
					long diffTime = (curTime - lastUpdate);
					lastUpdate = curTime;
					// Speed is the change in the summed axes per millisecond, scaled by 10000: a
					// change of 1 over 200 ms gives 1 / 200 * 10000 = 50, the highest value still
					// counted as lying still.
					speed = Math.abs(x + y + z - last_x - last_y - last_z)
							/ diffTime * 10000;
					last_x = x;
					last_y = y;
					last_z = z;
					// device lies still, face down
					if (x == 0 && y == 0 && z < -7 && speed <= 50) {
						// Once face down, the listener is re-registered at the normal rate, which
						// slows the samples used for tilt and shake.
						senSensorManager.unregisterListener(this);
						senSensorManager.registerListener(this, senSensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
								SensorManager.SENSOR_DELAY_NORMAL);
						rear_view_ok = true;
					}
					// Tilt is checked in the order y, then x, so a diagonal tilt with both axes
					// past 2 picks by y. With int readings, y > 2 needs a raw value of 3.0 or
					// more.
					if (rear_view_ok && !startShake) {
						trump_start.setBackgroundResource(0);
						if (y > 2) {

							// In shake mode the accelerometer stays registered; startShake stops
							// later samples from picking again and routes them to the shake count
							// below.
							if (isShake) {
								img_back.setAlpha(1f);
								startShake = true;
							} else {
								senSensorManager.unregisterListener(this);
								// The accelerometer is unregistered before the light sensor is
								// registered delay_light ms later. This stops further tilt
								// readings from changing picked_card.
								if (isLight) {
									img_back.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (rear_view_ok)
												senSensorManager
													.registerListener(
															GameTrumpActivity.this,
															senLight,
															SensorManager.SENSOR_DELAY_FASTEST);
										}
									}, delay_light);
									img_back.setAlpha(1f);

								} else {
									// Plain mode reveals the top card at once and shows the end
									// image after delay_retry.
									img_top.setAlpha(1f);
									end.postDelayed(new Runnable() {
										@Override
										public void run() {
											end.setVisibility(View.VISIBLE);
										}
									}, delay_retry);
									is_end = true;
								}

							}

							// picked_card is set after the mode-specific branch and before return;
							// the delayed light check and the shake counter read it later.
							picked_card = 1;
							return;
						} else if (y < -2) {

							if (isShake) {
								img_back.setAlpha(1f);
								startShake = true;
							} else {
								senSensorManager.unregisterListener(this);
								if (isLight) {
									img_back.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (rear_view_ok)
												senSensorManager
													.registerListener(
															GameTrumpActivity.this,
															senLight,
															SensorManager.SENSOR_DELAY_FASTEST);
										}
									}, delay_light);
									img_back.setAlpha(1f);
								} else {

									img_bottom.setAlpha(1f);
									end.postDelayed(new Runnable() {
										@Override
										public void run() {
											end.setVisibility(View.VISIBLE);
										}
									}, delay_retry);
									is_end = true;
								}

							}
							picked_card = 2;
							return;
						} else if (x > 2) {

							if (isShake) {
								img_back.setAlpha(1f);
								startShake = true;
							} else {

								senSensorManager.unregisterListener(this);
								if (isLight) {

									img_back.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (rear_view_ok)
												senSensorManager
													.registerListener(
															GameTrumpActivity.this,
															senLight,
															SensorManager.SENSOR_DELAY_FASTEST);
										}
									}, delay_light);
									img_back.setAlpha(1f);
								} else {

									img_left.setAlpha(1f);
									end.postDelayed(new Runnable() {
										@Override
										public void run() {
											end.setVisibility(View.VISIBLE);
										}
									}, delay_retry);
									is_end = true;
								}

							}
							picked_card = 3;
							return;
						} else if (x < -2) {

							if (isShake) {
								img_back.setAlpha(1f);
								startShake = true;
							} else {
								senSensorManager.unregisterListener(this);
								if (isLight) {
									img_back.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (rear_view_ok)
												senSensorManager
													.registerListener(
															GameTrumpActivity.this,
															senLight,
															SensorManager.SENSOR_DELAY_FASTEST);
										}
									}, delay_light);
									img_back.setAlpha(1f);

								} else {

									img_right.setAlpha(1f);
									end.postDelayed(new Runnable() {
										@Override
										public void run() {
											end.setVisibility(View.VISIBLE);
										}
									}, delay_retry);
									is_end = true;
								}

							}
							picked_card = 4;
							return;
						}
					}
					// Accelerometer shake mode counts samples with x above 9; the fourth one
					// reveals the picked card, while the gyroscope path needs three.
					if (rear_view_ok && startShake) {

						if (x > 9) {
							shake_time++;
							if (shake_time == 4) {
								senSensorManager.unregisterListener(this);
								switch (picked_card) {
								case 1:
									img_top.setAlpha(1f);
									img_back.setAlpha(0f);
									break;
								case 2:
									img_bottom.setAlpha(1f);
									img_back.setAlpha(0f);
									break;
								case 3:
									img_left.setAlpha(1f);
									img_back.setAlpha(0f);
									break;
								case 4:
									img_right.setAlpha(1f);
									img_back.setAlpha(0f);
									break;

								default:
									break;
								}

								end.postDelayed(new Runnable() {
									@Override
									public void run() {
										end.setVisibility(View.VISIBLE);
									}
								}, delay_retry);
								is_end = true;
								shake_time = 0;
							}
						}
					}

				}
			}
		} else {
			// check gravity
			if (mySensor.getType() == Sensor.TYPE_GRAVITY) {
				float x_orientation;
				float y_orientation;
				float z_orientation;
				x_orientation = event.values[0];
				y_orientation = event.values[1];
				z_orientation = event.values[2];
				Log.d("sensor: ", x_orientation + "/" + y_orientation + "/"
						+ z_orientation);
				// On the gravity path, face down means z at or below -9.3, and rear_view_ok needs
				// a second such reading, since sCount must exceed 1.
				if (z_orientation <= -9.3) {
					sCount++;
					if (sCount > 1) {
						rear_view_ok = true;
					}

				}
				// start trump
				if (rear_view_ok) {
					trump_start.setBackgroundResource(0);
					// The gravity vector is compared against ±4.0 in the order y high, y low, x
					// high, x low; the first match returns, so later checks are skipped.
					if (y_orientation >= 4.0f) {
						picked_card = 1;
						// The gravity listener is unregistered before any delayed registration, so
						// further tilt cannot change picked_card.
						senSensorManager.unregisterListener(this);
						if (isLight) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this, senLight,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);

							img_back.setAlpha(1f);
						} else if (isShake) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this,
											senGyroscope,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);

						} else {
							img_top.setAlpha(1f);
							end.postDelayed(new Runnable() {
								@Override
								public void run() {
									end.setVisibility(View.VISIBLE);
								}
							}, delay_retry);
							is_end = true;
						}

						return;
					}
					if (y_orientation <= -4.0f) {
						picked_card = 2;
						senSensorManager.unregisterListener(this);
						if (isLight) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this, senLight,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);

							img_back.setAlpha(1f);
						} else if (isShake) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this,
											senGyroscope,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);

						} else {
							img_bottom.setAlpha(1f);
							end.postDelayed(new Runnable() {
								@Override
								public void run() {
									end.setVisibility(View.VISIBLE);
								}
							}, delay_retry);
							is_end = true;
						}

						return;
					}
					if (x_orientation >= 4.0f) {
						picked_card = 3;
						senSensorManager.unregisterListener(this);
						if (isLight) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this, senLight,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);
						} else if (isShake) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this,
											senGyroscope,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);

						} else {
							img_left.setAlpha(1f);
							end.postDelayed(new Runnable() {
								@Override
								public void run() {
									end.setVisibility(View.VISIBLE);
								}
							}, delay_retry);
							is_end = true;
						}

						return;
					}
					if (x_orientation <= -4.0f) {
						picked_card = 4;
						senSensorManager.unregisterListener(this);
						if (isLight) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this, senLight,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);
						} else if (isShake) {
							img_back.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (rear_view_ok)
										senSensorManager.registerListener(
											GameTrumpActivity.this,
											senGyroscope,
											SensorManager.SENSOR_DELAY_FASTEST);
								}
							}, delay_light);
							img_back.setAlpha(1f);

						} else {
							img_right.setAlpha(1f);
							end.postDelayed(new Runnable() {
								@Override
								public void run() {
									end.setVisibility(View.VISIBLE);
								}
							}, delay_retry);
							is_end = true;
						}
						return;
					}

				}
			}

		}
		// light result: reveal the card once the light sensor is covered
		if (mySensor.getType() == Sensor.TYPE_LIGHT) {
			// A reading below 15 lux is taken as the sensor being covered.
			if (event.values[0] < 15) {
				senSensorManager.unregisterListener(this);
				switch (picked_card) {
				case 1:
					img_top.setAlpha(1f);
					img_back.setAlpha(0f);
					break;
				case 2:
					img_bottom.setAlpha(1f);
					img_back.setAlpha(0f);
					break;
				case 3:
					img_left.setAlpha(1f);
					img_back.setAlpha(0f);
					break;
				case 4:
					img_right.setAlpha(1f);
					img_back.setAlpha(0f);
					break;

				default:
					break;
				}

				end.postDelayed(new Runnable() {
					@Override
					public void run() {
						end.setVisibility(View.VISIBLE);
					}
				}, delay_retry);

				is_end = true;
				// NumberSwipe is a decimal string counting remaining light reveals. Each reveal
				// lowers it by one, so "3" becomes "2". On reaching "0" the stored result type
				// becomes "1", so the next onResume selects plain mode; at "0" it is left
				// unchanged.
				if (!mSharedPreference.getNumberSwipe().equals("0")) {
					mSharedPreference.setNumberSwipe(""
							+ (Integer.parseInt(mSharedPreference
									.getNumberSwipe()) - 1));
					if (mSharedPreference.getNumberSwipe().equals("0")) {
						isLight = false;
						mSharedPreference.setTypeResult("1");
					}
				}
			}

		}
		// shake result: reveal the card after three strong rotations
		if (mySensor.getType() == Sensor.TYPE_GYROSCOPE) {

			// Only rotation rate about the x axis above 8 counts, and each such sample adds one,
			// so one sustained rotation spanning several samples adds several.
			if (event.values[0] > 8) {
				shake_time++;
				if (shake_time == 3) {
					senSensorManager.unregisterListener(this);
					switch (picked_card) {
					case 1:
						img_top.setAlpha(1f);
						img_back.setAlpha(0f);
						break;
					case 2:
						img_bottom.setAlpha(1f);
						img_back.setAlpha(0f);
						break;
					case 3:
						img_left.setAlpha(1f);
						img_back.setAlpha(0f);
						break;
					case 4:
						img_right.setAlpha(1f);
						img_back.setAlpha(0f);
						break;

					default:
						break;
					}
					end.postDelayed(new Runnable() {
						@Override
						public void run() {
							end.setVisibility(View.VISIBLE);
						}
					}, delay_retry);
					is_end = true;
					shake_time = 0;
					// NumberShake is lowered like NumberSwipe in the light branch; reaching "0"
					// stores result type "1" for the next onResume.
					if (!mSharedPreference.getNumberShake().equals("0")) {
						mSharedPreference.setNumberShake(""
								+ (Integer.parseInt(mSharedPreference
										.getNumberShake()) - 1));
						if (mSharedPreference.getNumberShake().equals("0")) {
							isLight = false;
							mSharedPreference.setTypeResult("1");
						}
					}
				}
			}

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Every touch is fed to the gesture filter before normal dispatch, except while the filter is
	 * null because the trans overlay is shown.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent me){
		if(detector!=null){
			this.detector.onTouchEvent(me);
		}
	    return super.dispatchTouchEvent(me);
	}

	/**
	 * Swipes are ignored; only double taps are handled.
	 */
	@Override
	public void onSwipe(int horizontal, int vertical) {
	}

	/**
	 * After a reveal, a double tap acts like tapping the end image, but only once end is visible,
	 * so it does nothing during the delay_retry wait. Before a reveal, it slides the header and
	 * footer in.
	 */
	@Override
	public void onDoubleTap() {
		if (is_end) {
			if (end.getVisibility() == View.VISIBLE) {
				if(mInterstitialAd != null ){
		    		if (mInterstitialAd.isLoaded() && (!mSharedPreference.getRemoveAds()) ) {
		    		mInterstitialAd.show();
		    		mInterstitialAd.setAdListener(new AdListener() {
		    			public void onAdClosed() {
		    				requestNewInterstitial();
		    				showDialog();
		    				}
		    			});
		    		}else{
		    			showDialog();
		    		}
		    		}else {
		    			showDialog();
		    		}
			}
		} else {

			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.slideintop);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Once the slide-in ends, the overlay is shown and gesture detection is
					// switched off, so taps go to the overlay until it hides the bars again.
					trans.setVisibility(View.VISIBLE);
					detector = null;
				}
			});

			layout_header.startAnimation(animation);
			layout_header.setVisibility(View.VISIBLE);
			Animation animation1 = AnimationUtils.loadAnimation(this,
					R.anim.slideinbottom);
			layout_footer.startAnimation(animation1);
			layout_footer.setVisibility(View.VISIBLE);
		}

	}
	
	
}
