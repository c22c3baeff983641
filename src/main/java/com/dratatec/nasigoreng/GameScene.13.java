package com.dratatec.nasigoreng;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginResult;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.ScreenInfo;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.vungle.mediation.VungleAdapter;

import java.math.BigInteger;
import java.net.URL;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Game world screen
 */
public class GameScene extends BaseActivity implements 
		TextView.OnEditorActionListener,
		FacebookCallback<LoginResult>,
		RewardedVideoAdListener,
		PurchaseHelper.Callback {

	public static int bonusPoints;
	
	private PopupDialog popup;
	private GameActivity activity;
	private Label nameSetting;
	private String playerName;
	private long startTime;
	private boolean isOffline;
	private boolean adFree;
	private Group hudLayer;
	private ScoreRow[] charSprites;
	private LoginResult loginResult;
	private MessagePanel loadingLabel;
	private ActionButton shareButton;
	private int currentTab;
	private int coins;
	private ShopItem[] itemSlots;
	private String email;
	private Label emailView;
	private boolean isMale;
	private boolean paused;
	private Button2 adOverlay;
	
	private String adUnitId = "ca-app-pub-0000000000000000/0000000000";
	private Object adLock = new Object();
	
	private int baseScore = GameContext.getInstance().randomInt(100, 200);

	private int maxCapacity = 180;
	private int animDelay = 50;
	
	private String eventStartDate = "2016-06-18 00:00:00";

	private ImeEditText nameField;
	private ImeEditText emailInput;

	public RewardedVideoAd adView;
	
	private LinkedList<Notice>[] ingredientQueues;
	private BigInteger money;
	private ScreenInfo previousScreen;
	private DataStore hud;
	private Group headerBar;
	private Button2 closeButton;
	private long lastUpdateTime;
	private int incomePerMinute;
	private Label infoLabel;
	private int scrollX;
	private int scrollY;
	private int scrollLimit;
	private TakoFlyer achievements;

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 6 = IME_ACTION_DONE, 4 = KEYCODE_BACK
		if(actionId == 6) {
			if(view == emailInput) {
				email = emailInput.getText().toString();
				emailView.setText(email);
			} else if(view == nameField) {
				playerName = nameField.getText().toString();
				nameSetting.setText(playerName);
			}
			changeScreen(previousScreen.getName());
		} else if(event != null && event.getKeyCode() == 4) {
			changeScreen(previousScreen.getName());
		}
		return false;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
		Notice.sharedLabel.setText(email);
	}
	
	public void setLastVideoTime(long time) {
		startTime = time;
	}
	
	public void setLoaded(boolean b) {
		isOffline = b;
		adFree = b;
	}
	
	public boolean isLoaded() {
		return isOffline;
	}

	public long getLastVideoTime() {
		return startTime;
	}
	
	public boolean isSoundOn() {
		return isMale;
	}
	
	public void setSoundOn(boolean mute) {
		isMale = mute;
	}
	
	/**
	 * Returns current number of coins
	 * 
	 * @return	current number of coins
	 */
	public int getCoins() {
		return coins;
	}
	
	/**
	 * Method used to set current number of coins
	 * 
	 * @param coins	new number of coins
	 */
	public void setCoins(int coins) {
		this.coins = coins;
		refreshTrophies();
	}
	
	public void setBalance(String balance) {
		money = new BigInteger(balance);
	}
	
	public String getBalance() {
		return money.toString();
	}
	
	public void showPermissionPopup() {
		popup = PopupDialog.createDialog(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_1));
		popup.setTag("permission");
		popup.animateIn();
	}
	
	public void showSettingsPermissionPopup() {
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_3), 
				GameContext.getInstance().getContext().getString(R.string.text_btn_settings));
		popup.setTag("settings permission");
		popup.animateIn();
	}
	
	public void showSharePopup() {
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_2), 
				GameContext.getInstance().getContext().getString(R.string.text_btn_share));
		popup.setTag("permission");
		popup.animateIn();
	}
	
	@Override
	public void onRewardsReady() {
		applyRewards();		
	}
	
	@Override
	public void onPurchased(String productId) {
		Purchase p = Purchase.findByProductId(productId);

		// "jam" products grant the given number of minutes of income
		if(productId.compareTo("kupon1") == 0) {
			addScore(50);
		} else if(productId.compareTo("kupon2") == 0) {
			addScore(100);
		} else if(productId.compareTo("kupon3") == 0) {
			addScore(150);
		} else if(productId.compareTo("jam1") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24)));
		} else if(productId.compareTo("jam2") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 3)));
		} else if(productId.compareTo("jam3") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 7)));
		} else if(productId.compareTo("jam4") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 21)));
		} else if(productId.compareTo("jam5") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 50)));
		} else if(productId.compareTo("celengan1") == 0) {
			money = money.add(new BigInteger("10000000"));
		} else if(productId.compareTo("celengan2") == 0) {
			money = money.add(new BigInteger("500000000"));
		} else if(productId.compareTo("celengan3") == 0) {
			money = money.add(new BigInteger("3000000000"));
		} else if(productId.compareTo("tako") == 0) {
			p.setOwned(true);
		} else if(productId.compareTo("dompet") == 0) {
			animDelay = 100;
			p.setOwned(true);
		} else if(productId.compareTo("tas") == 0) {
			animDelay = 200;
			p.setOwned(true);
		} else if(productId.compareTo("vip") == 0) {
			maxCapacity = 120;
			p.setOwned(true);
		}
		
		if(p.isPermanent()) {
			popup = PopupDialog.createDialog("INFORMASI", "Kamu telah membeli" + p.getTitle());
			popup.animateIn();
		} else {
			popup = PopupDialog.createDialog("INFORMASI", "Kamu telah men" + p.getDescription().toLowerCase());
			popup.animateIn();
		}
		
		refreshAllItems();
		save();
	}
	
	private void refreshAllItems() {
		for(int i = 0; i < itemSlots.length; i++) {
			itemSlots[i].refresh();
		}
	}

	@Override
	public void onPurchaseFailed(String productId) {
		refreshAllItems();
	}
	
	@Override
	public void v_() {
		synchronized(adLock) {
			paused = false;
		}
		achievements.setState(100);
	}

	@Override
	public void b() {
		
	}

	@Override
	public void c() {
		
	}
	
	@Override
	public void d() {
		
	}

	@Override
	public void onRewarded(RewardItem reward) {
		achievements.setState(101);
		
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_beres_nonton_video_tako),
				GameContext.getInstance().getContext().getString(R.string.text_popup_beres_nonton_video_tako),
				GameContext.getInstance().getContext().getString(R.string.text_btn_hore));
		popup.setTag("finishVideo");
		popup.animateIn();
		
		startTime = System.currentTimeMillis();
		
		updateCoinRate();
		
		save();
	}

	@Override
	public void e() {
		
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		requestAd();
	}
	
	private void requestAd() {
		synchronized(adLock) {
			if(paused)
				return;

			paused = true;

			Bundle bundle = new Bundle();
			        
			AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleAdapter.class, bundle)
					.addNetworkExtrasBundle(UnityAdapter.class, bundle)
					.build();
		
			adView.loadAd(adUnitId, request);
		}
	}

	public void resetForUser(String userId) {
		// clear all queued ingredients
		ingredientQueues[0].clear();
		ingredientQueues[1].clear();
		ingredientQueues[2].clear();
        
		Session.getInstance().loadFromCloud(userId);

		showResumeScreen();
	}

	@Override
	public void onSuccess(LoginResult result) {
		loginResult = result;
		Session.getInstance().ready = true;

        for(String setting : result.b()) {
        	if(setting.compareTo("user_friends") == 0) {
        		loadLeaderboard(3, 20);
        	}
        }
	}
	
	public void loadProfilePicture(String facebookId, final int i) {
		Bundle params = new Bundle();
	    params.putBoolean("redirect", false);
		
	    String path;
	    if(i < 3) {
	    	path = facebookId + "/picture?type=normal";
	    } else {
	    	path = facebookId + "/picture?type=square";
	    }
	    
	    GraphRequest profPicRequest = new GraphRequest(
    		AccessToken.a(),
    	    path,
    	    params,
    	    HttpMethod.GET,
    	    new GraphRequest.Callback() {
    	        @Override
    	        public void onCompleted(final GraphResponse response) {
    	            new Thread(new Runnable() {
    	                @Override
    	                public void run() {
    	                    try {
	    	                	Bitmap b = BitmapFactory.decodeStream(new URL(response.b().getJSONObject("data").getString("url")).openStream());
	    	                	Texture t = new Texture(b);
	    	                	charSprites[i].setAvatar(t);
    	                    } catch(Exception e) {
    	                        e.printStackTrace();
    	                    }
    	                }
    	            }).start();
    	        }
    	    }
	    );
		profPicRequest.executeAsync();
	}

	public void loadLeaderboard(final int start, final int amount) {
		postScore(Integer.parseInt(formatScore()));

		GraphRequest.newGraphPathRequest(
       		loginResult.getAccessToken(),
   		    loginResult.getAccessToken().h() + "/scores",
   		    new GraphRequest.Callback() {
   		        @Override
   		        public void onCompleted(GraphResponse response) {
   		        	try {
   		        		JSONArray array = response.b().getJSONArray("data");

   		        		int personalPosition = -1;

   		        		for(int i = 0; i < array.length(); i++) {
   		        			JSONObject obj = array.getJSONObject(i);
   		        			String name = obj.getJSONObject("user").getString("name");

   		        			if(i < start) {
   		        				int score = obj.getInt("score");

   		        				if(obj.getJSONObject("user").getString("id").compareTo(loginResult.getAccessToken().getUserId()) == 0) {
   		        					personalPosition = i;
   		        				}

   		        				charSprites[i].setEntry(name, i + 1, score, i == personalPosition);
   		        				loadProfilePicture(obj.getJSONObject("user").getString("id"), i);

   		        			} else {
   		        				if(obj.getJSONObject("user").getString("id").compareTo(loginResult.getAccessToken().getUserId()) == 0) {
       		        				personalPosition = i;
   		        				}
   		        				if(personalPosition != -1) {
   		        					break;
   		        				}
   		        			}
   		        		}

   		        		synchronized(hudLayer) {
   		        			if(array.length() == 1) {
   			            		loadingLabel.setText("Waduh!\nTeman-temanmu sepertinya belum tahu tentang game Nasi Goreng!\n\nAyo sebarkan informasi ini biar semua bisa ikut bikin nasi goreng!");
   			            		shareButton.setVisible(true);
   			            		shareButton.setText("Bagikan!");
   			            		loadingLabel.setVisible(true);
   		        			} else if(array.length() <= 3) {
   		        				loadingLabel.setText("Hmmm..\nKurang kompetitif nih! XD!\n\nAyo ajak teman-teman mu lebih banyak lagi untuk membuktikan kalau kamu memang yang terbaik!");
   			            		shareButton.setVisible(true);
   			            		shareButton.setText("Bagikan!");
   			            		loadingLabel.setVisible(true);
   		        			} else {
   		        				loadingLabel.hide();
   		        				shareButton.hide();
   		        			}
   		        		}
   		        		
   		        		// window of entries around the player's own position
   		        		int start2 = personalPosition - amount/2;
   		        		int end = personalPosition - 1 + amount/2;
   		        		
   		        		if(start2 < start) {
   		        			start2 = start;
   		        		}
   		        		
   		        		if(end > array.length()) {
   		        			end = array.length() - 1;
   		        		}
   		        		
   		        		if(end - start2 < amount) {
   		        			end = start2 + amount;
   		        			
   		        			if(end > array.length()) {
   		        				end = array.length() - 1;
   		        			}
   		        		}
   		        		
   		        		int j = start;
   		        		for(int i = start2; i <= end; i++) {
   		        			JSONObject obj = array.getJSONObject(i);
   		        			String name = obj.getJSONObject("user").getString("name");
   		        			int final_result = obj.getInt("score");

   		        			charSprites[i].setEntry(name, i + 1, final_result, i == personalPosition);
   		        			j++;

   		        			final int k = j;
   		        			final int bottom = charSprites[k].getY() + charSprites[k].getHeight() + 100;

   		        			if(bottom > hudLayer.getHeight()) {
   		        				hudLayer.setHeight(bottom);
   		        			}
   		        		}
   		        	} catch(Exception e) {
   		        		e.printStackTrace();
   					}
   		        }
   		    }
       	).executeAsync();
	}
	
	public void postScore(int score) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("score", score);
		} catch(Exception e) {}

		GraphRequest.newPostRequest(
       		loginResult.getAccessToken(),
       		loginResult.getAccessToken().getUserId() + "/scores",
       		obj,
       		new GraphRequest.Callback() {
   		        @Override
   		        public void onCompleted(GraphResponse response) {
   		        }
   		    }
   		).executeAsync();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
		loadingLabel.setText("Anda gagal terhubung dengan facebook leaderboard. Silahkan tekan tombol di bawah untuk mencoba lagi.");
		shareButton.setText("Coba Lagi!");
		loadingLabel.setVisible(true);
	}
}
