/*
 * Announces the winner of a two-image battle: onCreate reads the winner index and a serialized
 * bean of two image URI strings from the launching Intent, then shows the matching win message and
 * a reduced copy of that image. It also makes the end button close the screen, and it starts the
 * Mobile Ads SDK and requests a banner. The winner layout has to provide adView, winnerText,
 * winnerImage and button1, because each is looked up by id and used without a null check.
 */
package net.selsara.android.free.pictbattler.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import net.selsara.android.free.pictbattler.R;
import net.selsara.pictbattler.android.bean.PictBattlerImageInfoBean;
import net.selsara.pictbattler.android.util.AndroidImageUtil;

/**
 * 勝者発表アクティビティクラス
 *
 */
public class PictBattlerWinnerActivity extends Activity {
	/** 戦者データ */
	private final String EXTRA_INFO_BATTLEIMAGE_DATA = "EXTRA_INFO_BATTLEIMAGE_DATA";
	/** 勝者格納 */
	private final String EXTRA_INFO_WINNER = "EXTRA_INFO_WINNER";

	private AdView mAdView;

	/** コンストラクタ */
	public PictBattlerWinnerActivity(){
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.winner);

		// AdMobの初期化
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		// 広告表示
		mAdView = findViewById(R.id.adView);
		// The banner request is built and loaded straight after initialize is called, without
		// waiting for the empty completion callback.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// 前画面から値を受け取り
		Intent intent = getIntent();
		// 勝者
		int battleWinner = intent.getIntExtra(EXTRA_INFO_WINNER, 99);
		// 戦者データ
		PictBattlerImageInfoBean battleImageInfoBean = (PictBattlerImageInfoBean)intent.getSerializableExtra(EXTRA_INFO_BATTLEIMAGE_DATA);

		// With no bean in the Intent, nothing is shown and the end button gets no listener, so
		// pressing it does nothing.
		if(battleImageInfoBean != null){
			TextView winnerText = findViewById(R.id.winnerText);
			ImageView winnerImage = findViewById(R.id.winnerImage);

			Bitmap winnerBitmap = null;
			try{
				// Only 0 picks battler 1; any other value, including the default 99 when the extra
				// is absent, picks battler 2.
				if(battleWinner == 0){
					// 戦者１
					winnerText.setText(R.string.battler1win);
					// URIからBitmap作成
					winnerBitmap = AndroidImageUtil.getBitmapFromUri(this, Uri.parse(battleImageInfoBean.getBattler1Uri()), 4);
				}else{
					// 戦者２
					winnerText.setText(R.string.battler2win);
					// URIからBitmap作成
					winnerBitmap = AndroidImageUtil.getBitmapFromUri(this, Uri.parse(battleImageInfoBean.getBattler2Uri()), 4);
				}
				// The bitmap was decoded at sample size 4, so a 4000x3000 photo arrives here as
				// about 1000x750.
				winnerImage.setImageBitmap(winnerBitmap);
			}catch(Exception e){
				// A failed read leaves the win text set but the image empty, and the screen stays
				// usable.
				e.printStackTrace();
			}

			// 終わるボタン
			Button buttonEnd = findViewById(R.id.button1);

			// 終わるボタンへのクリックイベント
			buttonEnd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

}
