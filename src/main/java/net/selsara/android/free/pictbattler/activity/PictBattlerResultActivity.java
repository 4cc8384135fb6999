/*
 * Replays a battle computed in one go between the two pictures, then opens the winner screen.
 * onCreate reads the image bean and both stat beans from the intent, reloads both pictures from
 * their URIs and runs BattleBL once to get the whole fight as a list of comma-separated records. A
 * timer hands one record per tick to the main thread, which lowers the struck side's bar, animates
 * both pictures and prepends lines to the log. When the records run out or skip is pressed, the
 * winner screen starts; when it replies, this screen finishes.
 */
package net.selsara.android.free.pictbattler.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;
import net.selsara.pictbattler.android.util.AndroidImageUtil;
import net.selsara.pictranker.bean.BattleResultBean;
import net.selsara.pictranker.bean.PictStatusBean;
import net.selsara.pictranker.business.BattleBL;

public class PictBattlerResultActivity extends Activity {

	/**
	 * Keys must match the strings PictBattlerMainActivity and the winner screen use.
	 */
	private final String		EXTRA_INFO_BATTLEIMAGE_DATA		= "EXTRA_INFO_BATTLEIMAGE_DATA";

	private final String 		EXTRA_INFO_BATTLER1_STATS	= "EXTRA_INFO_BATTLER1_STATS";

	private final String 		EXTRA_INFO_BATTLER2_STATS	= "EXTRA_INFO_BATTLER2_STATS";

	private final String 		EXTRA_INFO_WINNER				= "EXTRA_INFO_WINNER";

	private final int			REQUEST_RESULT_ACTIVITY							= 1100;

	/**
	 * Seeded with the current time and handed to BattleBL.
	 */
	private Random		rand		= new Random(System.currentTimeMillis());

	private PictBattlerImageInfoBean imageInfoBean;

	private PictStatusBean battler1StatsBean;

	private PictStatusBean battler2StatsBean;

	private TextView	battleResult;

	private TextView	infoText;

	private ImageView b1Image;

	private ImageView b2Image;

	private ProgressBar	b1Progress;

	private ProgressBar	b2Progress	;

	private Handler						handler							= new Handler();

	private Timer timer							= null;

	/**
	 * Position of the next record in the battle detail list; read and written only inside the
	 * posted runnable, on the main thread.
	 */
	private int 							index							= 0;

	private BattleResultBean resultBean;

	/**
	 * Set by the skip button; the next tick goes straight to the winner screen.
	 */
	private boolean 				battleSkipFlg				= false;

    private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		Intent intent = getIntent();

		imageInfoBean = (PictBattlerImageInfoBean) intent.getSerializableExtra(EXTRA_INFO_BATTLEIMAGE_DATA);

		battler1StatsBean = (PictStatusBean) intent.getSerializableExtra(EXTRA_INFO_BATTLER1_STATS);

		battler2StatsBean = (PictStatusBean) intent.getSerializableExtra(EXTRA_INFO_BATTLER2_STATS);

		// Without the image bean nothing is set up and no timer starts.
		if(null != imageInfoBean){
			b1Progress = findViewById(R.id.b1Progress);

			b1Progress.setMax(100);

			// Both bars start full at 100 and damage is subtracted from them directly, so damage
			// counts as points out of 100.
			b1Progress.setProgress(100);

			b2Progress = findViewById(R.id.b2Progress);

			b2Progress.setMax(100);

			b2Progress.setProgress(100);

			battleResult = findViewById(R.id.battleResult);

			infoText = findViewById(R.id.infoText);

			try {
				Bitmap bmp1 = AndroidImageUtil.getBitmapFromUri(this,Uri.parse(imageInfoBean.getBattler1Uri()),4);

				Bitmap bmp2 = AndroidImageUtil.getBitmapFromUri(this,Uri.parse(imageInfoBean.getBattler2Uri()),4);

				b1Image = findViewById(R.id.b1Image);

				b1Image.setImageBitmap(bmp1);

				b2Image = findViewById(R.id.b2Image);

				b2Image.setImageBitmap(bmp2);

				// The whole battle is computed here; the timer only replays resultBean.
				BattleBL bl = new BattleBL(battler1StatsBean,battler2StatsBean,rand);

				resultBean = bl.battle();

			} catch (Exception e) {
				e.printStackTrace();

				Log.e("App", e.getMessage());

				// No battle to replay, so no timer starts.
				return;
			}

			findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					battleSkipFlg = true;
				}
			});

			// Timer: replays one battle step per tick
			timer = new Timer(true);

			// Daemon timer with the first tick after 700 ms, then one every 400 ms. With n records
			// the winner screen opens after about 700 + 400 × n ms; for 20 records that is 700 +
			// 8000 = 8.7 s.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's thread, so all view and index work is posted
					// to the main thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Cancelling the timer stops further ticks before the winner screen
							// starts.
							if (index == resultBean.getBattleDetail().size() || battleSkipFlg) {
								timer.cancel();
								Intent resultIntent = new Intent(PictBattlerResultActivity.this,PictBattlerWinnerActivity.class);
								try {
									resultIntent.putExtra(EXTRA_INFO_WINNER, resultBean.getWinner());
									resultIntent.putExtra(EXTRA_INFO_BATTLEIMAGE_DATA, imageInfoBean);
								} catch (Exception e) {
									e.printStackTrace();
								}
								startActivityForResult(resultIntent, REQUEST_RESULT_ACTIVITY);
								return;
							}

							String battleDetail = resultBean.getBattleDetail().get(index);

							// Four fields make an attack: attacker code, attack kind, critical
							// flag and damage. One field is a turn value, and two-field records
							// show nothing.
							String[] resultDetails = battleDetail.split(",");

							if (resultDetails.length == 4) {
								// battler 1 -> battler 2
								if (resultDetails[0].equals(BattleBL.BATTLER_CLS_BATTLER1)) {
									// For example, a bar at 100 hit by a record whose damage is 15
									// drops to 85; the bar clamps at 0.
									b2Progress.setProgress(b2Progress.getProgress()-Integer.parseInt(resultDetails[3]));
									RotateAnimation animation = new RotateAnimation(2, 720,2, 720);
									animation.setDuration(400);
									animation.setInterpolator(new AnticipateOvershootInterpolator());
									b1Image.startAnimation(animation);
									RotateAnimation animation2 = new RotateAnimation(2, 10,2, 10);
									animation2.setDuration(400);
									animation2.setInterpolator(new AnticipateOvershootInterpolator());
									b2Image.startAnimation(animation2);
									// Alpha follows the remaining bar: 100 × 2.5 gives 250 and 40
									// gives 100, so the picture fades as it loses points.
									b2Image.setAlpha((int)(b2Progress.getProgress()*2.5));

									if (resultDetails[1].equals(BattleBL.ATTACK_CLS_NORMAL)) {

										// Each line is prepended, so the newest entry sits on top
										// and one attack reads damage, then critical, then attack
										// kind from top down.
										battleResult.setText(getString(R.string.b1ap) + "\n"+ battleResult.getText());

									} else {
										battleResult.setText(getString(R.string.b1am) + "\n"+ battleResult.getText());
									}

									// 1 = critical
									if (resultDetails[2].equals(BattleBL.CRITICAL_CLS_CRITICAL)) {

										battleResult.setText(getString(R.string.critical) + "\n"+ battleResult.getText());

									}

									// The "a0a" placeholder in the damage text is replaced with
									// the damage field.
									battleResult.setText(getString(R.string.b2d).replaceAll("a0a",resultDetails[3])+ "\n" + battleResult.getText());
								} else {// battler 2 -> battler 1
									// Mirrors the branch above with sides swapped; any record
									// whose first field isn't battler 1's code counts as battler 2
									// attacking.
									b1Progress.setProgress(b1Progress.getProgress()-Integer.parseInt(resultDetails[3]));
									RotateAnimation animation = new RotateAnimation(2, 720,2, 720);
									animation.setDuration(400);
									animation.setInterpolator(new AnticipateOvershootInterpolator());
									b2Image.startAnimation(animation);
									RotateAnimation animation2 = new RotateAnimation(2,10,2,10);
									animation2.setDuration(400);
									animation2.setInterpolator(new AnticipateOvershootInterpolator());
									b1Image.startAnimation(animation2);
									b1Image.setAlpha((int)(b1Progress.getProgress()*2.5));
									if (resultDetails[1].equals(BattleBL.ATTACK_CLS_NORMAL)) {

										battleResult.setText(getString(R.string.b2ap) + "\n"+ battleResult.getText());

									} else {
										battleResult.setText(getString(R.string.b2am) + "\n"+ battleResult.getText());
									}

									// 1 = critical
									if (resultDetails[2].equals(BattleBL.CRITICAL_CLS_CRITICAL)) {
										battleResult.setText(getString(R.string.critical) + "\n"+ battleResult.getText());
									}

									battleResult.setText(getString(R.string.b1d).replaceAll("a0a",resultDetails[3])+ "\n" + battleResult.getText());
								}
							} else {
								if (resultDetails.length == 2) {

								} else {
									// A turn marker is shown both in infoText and at the top of
									// the log.
									if (resultDetails.length == 1) {

										infoText.setText(getString(R.string.turn).replaceAll("a0a",resultDetails[0]));

										battleResult.setText(getString(R.string.turn).replaceAll("a0a",resultDetails[0])+ "\n" + battleResult.getText());
									}
								}
							}

							// Advanced on every tick that doesn't end the replay, including
							// two-field records, so each record takes one 400 ms tick.
							index++;
						}
					});
				}
			},700,400);
		}
	}

	/**
	 * Any reply from the winner screen closes this one, which returns to PictBattlerMainActivity
	 * under code 1100 and re-enables its fight button.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the replay ends stops it, so no winner screen opens afterwards.
		if (null != timer) {
			timer.cancel();
		}
	}


}
