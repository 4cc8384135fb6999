/*
 * Lets the player pick two pictures from the gallery, turns each one into a set of battle stats,
 * shows those stats, and once both sides are set runs a short countdown before opening the result
 * screen. Each pick returns in onActivityResult, which scales and JPEG-encodes the image, hands
 * the bytes to CreateStatusBL and stores the URI in the shared image info bean. The fight button
 * starts run() on a new thread. run() fills both progress bars, posts the dialog steps to the main
 * thread through handler, then starts the result screen with the bean and both stat beans as
 * extras.
 */
package net.selsara.android.free.pictbattler.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;
import net.selsara.pictbattler.android.util.AndroidImageUtil;
import net.selsara.pictranker.bean.PictStatusBean;
import net.selsara.pictranker.business.CreateStatusBL;

public class PictBattlerMainActivity extends Activity implements
		Runnable {

	/**
	 * These extra keys must match the strings PictBattlerResultActivity reads back, or the result
	 * screen gets null for that extra.
	 */
	private final String		EXTRA_INFO_BATTLEIMAGE_DATA	= "EXTRA_INFO_BATTLEIMAGE_DATA";

	private final String 		EXTRA_INFO_BATTLER1_STATS		= "EXTRA_INFO_BATTLER1_STATS";

	private final String 		EXTRA_INFO_BATTLER2_STATS		= "EXTRA_INFO_BATTLER2_STATS";


	/**
	 * Request codes let onActivityResult tell which picker or screen replied; 1100 is also the
	 * code the result screen uses for its own child.
	 */
	private final int			REQUEST_PICK_IMAGE1									= 1001;

	private final int			REQUEST_PICK_IMAGE2									= 1002;

	private final int			REQUEST_RESULT_ACTIVITY								= 1100;

	/**
	 * Seeded with the current time and handed to CreateStatusBL in onCreate.
	 */
	private Random		rand		= new Random(System.currentTimeMillis());

	private ProgressBar	b1Progress;

	private ProgressBar	b2Progress;

	private ImageButton	b1Image;

	private ImageButton	b2Image;

	private Button		button1;

	private TextView	textView2;

	private TextView	b1Hp						;

	private TextView	b1pAtk					;

	private TextView	b1pDef					;

	private TextView	b1mAtk					;

	private TextView	b1mDef					;

	private TextView	b1Agi 					;

	private TextView	b1Luck					;


	private TextView	b2Hp						;

	private TextView	b2pAtk 					;

	private TextView	b2pDef 					;

	private TextView	b2mAtk 					;

	private TextView	b2mDef 					;

	private TextView	b2Agi 					;

	private TextView	b2Luck 					;

	/**
	 * Stats for each side stay null until that side's picture has been converted, and run() sends
	 * them as extras.
	 */
	private PictStatusBean                          battler1Stats;

	private PictStatusBean                          battler2Stats;

	/**
	 * Created on the main thread with the activity, so runnables posted from run()'s worker thread
	 * execute on the UI thread, where the dialog is built and changed.
	 */
	private Handler									handler	= new Handler();

	/**
	 * Holds both chosen URIs; button1 is enabled only once both are non-null.
	 */
	private PictBattlerImageInfoBean imageInfoBean = new PictBattlerImageInfoBean();

	private CreateStatusBL statusBl;

	/**
	 * Set by the first runnable run() posts and used by the later ones; the handler runs posts in
	 * order, so it exists before setMessage and dismiss.
	 */
	private AlertDialog 							dialog;

    private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        // The callback is empty; the ad request below goes out without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		statusBl = new CreateStatusBL(rand,"123456789012345");

		Resources res = getResources();

		textView2 = findViewById(R.id.textView2);

		b1Progress = findViewById(R.id.b1Progress);

		b1Progress.setMax(100);

		b1Progress.setProgress(0);

		b2Progress = findViewById(R.id.b2Progress);

		b2Progress.setMax(100);

		b2Progress.setProgress(0);

		// Built-in pictures are shown until the player picks their own; they produce no stats.
		Bitmap img1 = BitmapFactory.decodeResource(res, R.drawable.battler1img);

		Bitmap img2 = BitmapFactory.decodeResource(res, R.drawable.battler2img);


		b1Image = findViewById(R.id.b1Image);

		b1Image.setImageBitmap(img1);

		b1Image.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// A tap opens the gallery picker for any image type; the reply arrives with code 1001, or
		// 1002 for the second picture.
		b1Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent imgIntent = new Intent(Intent.ACTION_PICK);

				imgIntent.setType("image/*");

				startActivityForResult(imgIntent, REQUEST_PICK_IMAGE1);
			}
		});

		b2Image = findViewById(R.id.b2Image);

		b2Image.setImageBitmap(img2);

		b2Image.setScaleType(ImageView.ScaleType.FIT_CENTER);

		b2Image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent imgIntent = new Intent(Intent.ACTION_PICK);

				imgIntent.setType("image/*");

				startActivityForResult(imgIntent, REQUEST_PICK_IMAGE2);
			}
		});

		button1 = findViewById(R.id.button1);

		// Stays off until both sides have a converted picture.
		button1.setEnabled(false);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Off until the result screen returns, so a second tap starts no second run.
					button1.setEnabled(false);

					Thread thread = new Thread(PictBattlerMainActivity.this);

					thread.start();

				} catch (Exception e) {

				}
			}
		});

		b1Hp = findViewById(R.id.b1Hp);

		b1pAtk = findViewById(R.id.b1pAtk);

		b1pDef = findViewById(R.id.b1pDef);

		b1mAtk = findViewById(R.id.b1mAtk);

		b1mDef = findViewById(R.id.b1mDef);

		b1Agi = findViewById(R.id.b1Agi);

		b1Luck = findViewById(R.id.b1Luck);

		b2Hp = findViewById(R.id.b2Hp);

		b2pAtk = findViewById(R.id.b2pAtk);

		b2pDef = findViewById(R.id.b2pDef);

		b2mAtk = findViewById(R.id.b2mAtk);

		b2mDef = findViewById(R.id.b2mDef);

		b2Agi = findViewById(R.id.b2Agi);

		b2Luck = findViewById(R.id.b2Luck);
	}

	/**
	 * Handles three replies: a pick for side 1, a pick for side 2, and the return from the result
	 * screen. A cancelled pick arrives with null data and leaves that side's stats and picture
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_PICK_IMAGE1) {
			if (null != data) {

				Uri imgUri = data.getData();

				try {

					// Reads the picture with factor 4 and re-encodes it as JPEG at quality 70;
					// these bytes are what CreateStatusBL turns into stats, so changing either
					// argument changes its input for the same picture.
					Bitmap bitmap = AndroidImageUtil.getBitmapFromUri(this,imgUri, 4);

					byte[] imageData = AndroidImageUtil.chngBmpToData(bitmap,Bitmap.CompressFormat.JPEG, 70);

					battler1Stats = statusBl.convGraphDataToStatus(imageData);

					// The URI is stored only once the stats are made, so a picture that can't be read
					// leaves this side as it was.
					imageInfoBean.setBattler1Uri(imgUri.toString());

					// The preview shows the same bitmap the stats were built from.
					b1Image.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();

					Log.e("App", e.getMessage());

					return;
				}

				// Reached only after a successful conversion, because the catch above returns.
				b1Hp.setText(Integer.toString(battler1Stats.getHp()));

				b1pAtk.setText(Integer.toString(battler1Stats.getPhyAtk()));

				b1pDef.setText(Integer.toString(battler1Stats.getPhyDef()));

				b1mAtk.setText(Integer.toString(battler1Stats.getMagAtk()));

				b1mDef.setText(Integer.toString(battler1Stats.getMagDef()));

				b1Agi.setText(Integer.toString(battler1Stats.getAgi()));

				b1Luck.setText(Integer.toString(battler1Stats.getLuk()));

			}

			// Checked even when data is null, so cancelling a repick still enables the button if
			// both sides were already set.
			if (null != imageInfoBean.getBattler1Uri()
					&& null != imageInfoBean.getBattler2Uri()) {
				textView2.setText(R.string.info2);

				button1.setEnabled(true);
			}

		} else if (requestCode == REQUEST_PICK_IMAGE2) {

			// Same steps as side 1, writing battler2Stats, the second URI and the b2 views.
			if (null != data) {

				Uri imgUri = data.getData();

				try {

					Bitmap bitmap = AndroidImageUtil.getBitmapFromUri(this,imgUri, 4);

					byte[] imageData = AndroidImageUtil.chngBmpToData(bitmap,Bitmap.CompressFormat.JPEG, 70);

					battler2Stats = statusBl.convGraphDataToStatus(imageData);

					imageInfoBean.setBattler2Uri(imgUri.toString());

					b2Image.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();

					Log.e("App", e.getMessage());

					return;
				}

				b2Hp.setText(Integer.toString(battler2Stats.getHp()));

				b2pAtk.setText(Integer.toString(battler2Stats.getPhyAtk()));

				b2pDef.setText(Integer.toString(battler2Stats.getPhyDef()));

				b2mAtk.setText(Integer.toString(battler2Stats.getMagAtk()));

				b2mDef.setText(Integer.toString(battler2Stats.getMagDef()));

				b2Agi.setText(Integer.toString(battler2Stats.getAgi()));

				b2Luck.setText(Integer.toString(battler2Stats.getLuk()));
			}

			if (null != imageInfoBean.getBattler1Uri()	&& null != imageInfoBean.getBattler2Uri()) {
				textView2.setText(R.string.info2);

				button1.setEnabled(true);
			}

		} else if (requestCode == REQUEST_RESULT_ACTIVITY) {

			// Back from the result screen, another fight with the same two pictures is allowed.
			button1.setEnabled(true);
		}
	}

	/**
	 * Runs on the worker thread started by button1. It takes about 100 × 20 ms = 2 s of bar
	 * filling plus 500 ms showing the fight message before the result screen opens.
	 */
	@Override
	public void run() {

		b1Progress.setProgress(0);

		b2Progress.setProgress(0);

		// Dialog
		handler.post(new Runnable() {

			@Override
			public void run() {
				dialog = new AlertDialog.Builder(PictBattlerMainActivity.this)
						.setMessage(R.string.ready).create();

				dialog.show();
			}
		});

		// Raises both bars from 1 to 100, one step every 20 ms; an interrupted sleep ends the loop
		// early.
		for (int j = 0; j < 100; j++) {
			b1Progress.setProgress(j + 1);

			b2Progress.setProgress(j + 1);

			try {
				Thread.sleep(20);
			} catch (Exception e) {
				break;
			}
		}

		// Dialog

		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.setMessage(getString(R.string.fight));
			}
		});

		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}

		// Dialog

		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});

		// The result screen reads these extras with getSerializableExtra, under the same three
		// keys.
		Intent resultIntent = new Intent(this,
				PictBattlerResultActivity.class);

		try {
			resultIntent.putExtra(EXTRA_INFO_BATTLEIMAGE_DATA,imageInfoBean);

			resultIntent.putExtra(EXTRA_INFO_BATTLER1_STATS,
					battler1Stats);

			resultIntent.putExtra(EXTRA_INFO_BATTLER2_STATS,
					battler2Stats);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The reply comes back with code 1100, on which onActivityResult turns button1 back on.
		startActivityForResult(resultIntent, REQUEST_RESULT_ACTIVITY);

	}

}
