/*
 * Wraps a single GoogleApiClient for the Games API and the Drive app folder, reached through a
 * static instance that init must create first. The connected flag, set and cleared by the
 * connection callbacks, decides whether score and achievement calls are sent. A request to show
 * achievements or leaderboards while offline sets a pending flag and connects; onConnected then
 * replays it. Cloud saves and loads use Snapshots on worker threads, and loadGame blocks its
 * caller until the read ends. onConnectionFailed starts at most one sign-in resolution at a time.
 */
package com.dratatec.nasigoreng;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultTransform;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;

public class PlayGamesManager 
implements ConnectionCallbacks,OnConnectionFailedListener
{
	/**
	 * onOpenFailed is called on the save thread; onSaved and onSaveFailed are called from the
	 * commit result transform.
	 */
	interface SaveCallback
	{
		void onSaved();
		void onSaveFailed();
		void onOpenFailed();
	}
	
	private static PlayGamesManager instance;
	
	private MainActivity activity;
	private GoogleApiClient client;
	private String leaderboardId="YOUR_LEADERBOARD_ID";
	
	private boolean connected;
	/**
	 * Set while a sign-in resolution is under way, so repeated failures don't start another.
	 */
	private boolean connectFailed;
	private boolean pendingLeaderboards;
	private boolean pendingAchievements;
	
	public static void init(MainActivity mainActivity)
	{
		// Each call replaces the previous instance.
		instance = new PlayGamesManager(mainActivity);
	}
	
	public static PlayGamesManager getInstance()
	{
		return instance;
	}
	
	private PlayGamesManager(MainActivity mainActivity)
	{
		activity = mainActivity;
		
		client=new GoogleApiClient.Builder(mainActivity)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
		.addApi(Drive.API)
		.addScope(Drive.SCOPE_APPFOLDER)
		.build();
	}
	
	public void connect()
	{
		// A sign-in resolution has ended by the time the game connects again.
		connectFailed=false;
		client.connect();
	}
	
	public void disconnect()
	{
		client.disconnect();
		connected=false;
	}
	
	public void submitScore(long score)
	{
		if(connected)
			Games.Leaderboards.submitScore(client, leaderboardId, score);
	}
	
	public void unlockAchievement(String achievementId)
	{
		if(connected)
			Games.Achievements.unlock(client, achievementId);
	}
	
	public void showAchievements()
	{
		if(connected)
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(client), 8999);
		else
		{
			// Only one pending view is kept; asking for one clears the other.
			pendingAchievements=true;
			pendingLeaderboards=false;
			connect();
		}
	}
	
	public void showLeaderboards()
	{
		if(connected)
			activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(client), 8999);
		else
		{
			connect();
			pendingLeaderboards=true;
			pendingAchievements=false;
		}
	}
	
	public boolean isConnected()
	{
		return connected;
	}
	
	public void showSaveDataPicker()
	{
		// Opens the picker titled "Save Data" with adding and deleting turned off and at most one
		// snapshot shown.
		activity.startActivityForResult(Games.Snapshots.getSelectSnapshotIntent(client, "Save Data", false, false, 1),9009);
	}
	
	public void saveGame(final String saveName, final Bitmap coverImage, final String data,final String description, final SaveCallback callback)
	{
		Thread saveWorker = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// If not connected, the thread ends without calling any callback.
				if(connected)
				{
					// Passing true creates the named snapshot when it doesn't exist yet.
					Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client, saveName, true).await();
					if(result.getStatus().isSuccess())
					{
						Log.d("CLOUD SAVE","START SAVING");
						Snapshot snapshot = result.getSnapshot();
						// The bytes use the platform default charset, while loadGame decodes them
						// as UTF-8.
						snapshot.getSnapshotContents().writeBytes(data.getBytes());
						SnapshotMetadataChange metadata = new SnapshotMetadataChange.Builder()
						.setCoverImage(coverImage).setDescription(description).build();
						Games.Snapshots.commitAndClose(client, snapshot, metadata).then(new ResultTransform<Snapshots.CommitSnapshotResult,Result>()
						{
							@Override
							public PendingResult<Result> onSuccess(Snapshots.CommitSnapshotResult commitResult)
							{
								callback.onSaved();
								// The bitmap is recycled after the commit either way, so the
								// caller must not use it after passing it in.
								coverImage.recycle();
								return null;
							}
							@Override
							public Status onFailure(Status status)
							{
								callback.onSaveFailed();
								coverImage.recycle();
								return super.onFailure(status);
							}
						});
						Log.d("CLOUD SAVE","END SAVING");
					}
					else
					{
						callback.onOpenFailed();
						Log.d("CLOUD SAVE","FAILED TO START SAVE");
					}
				}
			}
		});
		saveWorker.start();
	}
	
	// Blocks until the snapshot has been read; returns an empty string on failure.
	public String loadGame(final String saveName)
	{
		// Filled by the worker; join() below makes its writes visible to the caller.
		final StringBuilder sb = new StringBuilder();
		Thread loadWorker = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client, saveName, true).await();
				
				if(result.getStatus().isSuccess())
				{
					Snapshot snapshot = result.getSnapshot();
					byte[] bytes;
					try 
					{
						bytes = snapshot.getSnapshotContents().readFully();
						sb.append(new String(bytes, "UTF-8"));
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					// Closes the snapshot without writing, since it was only read.
					Games.Snapshots.discardAndClose(client, snapshot);
				}
				else
					Log.d("CLOUD LOAD","FAILED TO LOAD "+result.getStatus().toString());
			}
		});
		loadWorker.start();
		try 
		{
			// If interrupted, the method returns whatever was appended so far, possibly an empty
			// string.
			loadWorker.join();
		} 
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}
	
	@Override
	public void onConnected(Bundle connectionHint)
	{
		Log.d("GOOGLE API:","CONNECTED");
		connected=true;
		// Leaderboards win if both flags were set; connected is already true, so the call opens
		// the view directly.
		if(pendingLeaderboards)
		{
			pendingLeaderboards=false;
			showLeaderboards();
		}
		else if(pendingAchievements)
		{
			pendingAchievements=false;
			showAchievements();
		}
	}
	
	@Override
	public void onConnectionSuspended(int cause)
	{
		connected=false;
		// Reconnects at once, and onConnected sets connected again.
		client.connect();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		if(!connectFailed)
		{
			connectFailed=true;
			Log.d("GOOGLE API:","FAILED TO CONNECT: " + result.toString());
			// If no resolution could be started, the flag is reset so the next failure tries
			// again; connect() also resets it.
			if(!BaseGameUtils.resolveConnectionFailure(activity, client, result, 9001,
					activity.getResources().getString(R.string.sign_in_failed)))
				connectFailed=false;
		}
	}
}
