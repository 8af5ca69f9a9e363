/*
 * Keeps the client-side state of the signed-in player, filled in from server messages and read by
 * the rest of the app through getters. The constructor starts a timer that pings the server every
 * 10 s and arms a watchdog that reconnects the socket if no ServerStatus arrives within 6 s.
 * buildController registers one handler per message type, and most handlers just keep the latest
 * message in a field. A successful SignInCompleted sends the follow-up requests whose replies fill
 * those fields. finalizeController declines and cancels open challenges, then stops the timer
 * before the base class finalizes.
 */
package rs.dorbevia.mindster.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.mindster.android.communication.Controller;
import rs.dorbevia.mindster.android.communication.MessageHandler;
import rs.dorbevia.mindster.android.facebook.FriendInfo;
import rs.dorbevia.mindster.android.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.mindster.android.login.LoginAccountIF;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.SignInCompleted;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.GetAchievementReward;
import rs.selvavik.player.history.message.LeagueHistoryRequest;
import rs.selvavik.player.history.message.LeagueHistoryResponse;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendCancelRequest;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.FriendStatusUpdate;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.NewsRequest;
import rs.selvavik.player.message.NotifNew;
import rs.selvavik.player.message.NotifRequest;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PlayerPing;
import rs.selvavik.player.message.RangList;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.message.StorageContent;
import rs.selvavik.player.store.message.StoreContent;

public class PlayerController extends Controller{

	/*
	 * Fields for player ping
	 */
	private static int PingTime = 10000;		// 10 s
	/**
	 * Watchdog deadline after each ping; it is shorter than PingTime, so a watchdog normally fires
	 * or is cancelled before the next ping replaces it.
	 */
	private static int AwaitServerStatus = 6000; // 6 s 
	/*
	 * PlayerInfo for player
	 */
	private PlayerInfo playerInfo;
	/*
	 * Friends list for player (sorted)
	 */
	private ArrayList<PlayerInfo> friendsList = new ArrayList<PlayerInfo>();
	// my position in friends list
	private int myPosition;
	/**
	 * One timer thread runs both the periodic ping and the one-shot watchdog tasks;
	 * finalizeController cancels it.
	 */
	private Timer pingTimer = new Timer("ping-timer");
	private TimerTask playerPingSender;
	/**
	 * Watchdog for the most recent ping; replaced on every ping and cancelled when a ServerStatus
	 * arrives.
	 */
	private TimerTask awaitServerStatus;
	
	/* Rank list */
	private RangList rangList;
	
	/*
	 * Previous League info
	 */
	private PreviousLeagueInfo prevLeagueInfo;
	
	/*
	 * Achievements list for player
	 */
	private ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	private ArrayList<Achievement> requestedRewards = new ArrayList<Achievement>();
	
	private ServerStatus serverStatus;
	
	private StorageContent storageContent;
	
	/*
	 * Player daily rewards
	 */
	private DailyRewards dailyRewards;
	
	/*
	 * Player available game 
	 */
	private GameAvailable availableGame;
	
	private StoreContent storeContent;

	// controller properties
	public static final int gameTokens = 20;
	
	/*
	 * Last started game sequence
	 */
	private GameSequenceStarted gameSequenceStartedEvent;
	
	/*
	 * Unread notifications by id
	 */
	private HashMap<Long, Notification>  notReadNotif = new HashMap<Long, Notification>();
	
	public PlayerController(String clientId, ApplicationService service) {
		super(clientId);
		this.setApplicationService(service);
		playerPingSender = new TimerTask() {
			@Override
			public void run() {
				// The TimerTask runs on the timer thread, so the work is posted to the main
				// looper, and the socket check, send and watchdog rescheduling all run on the main
				// thread.
				Handler uiHandler = new Handler(Looper.getMainLooper());
			    uiHandler.post(new Runnable() {

			        @Override
			        public void run() {
			    		// While disconnected, no ping is sent and no watchdog is armed, so a
			    		// dropped socket does not also trigger a reconnect from here.
			    		if (!getApp().getSocketAdapter().isConnected()) {
			    			return;
			    		}
			    		
			    		sendMessage(new PlayerPing());
			    		// Cancelling the previous watchdog means only the newest ping's deadline
			    		// counts.
			    		if (awaitServerStatus != null) {
			    			awaitServerStatus.cancel();
			    		}				    		
			    		awaitServerStatus = createAwaitServerStatusTask();
			    		pingTimer.schedule(awaitServerStatus, AwaitServerStatus);
			        }
			    });
			}
		};
		// First ping after 1 s, then every 10 s: ping at t=1 s arms a watchdog for t=7 s; without
		// a ServerStatus by then the socket reconnects, and the next ping comes at t=11 s.
		pingTimer.scheduleAtFixedRate(playerPingSender, 1000, PingTime);
		
	}
	
	/**
	 * Builds a fresh watchdog each time, because a cancelled or already-run TimerTask cannot be
	 * scheduled again.
	 */
	private TimerTask createAwaitServerStatusTask() {
		return new TimerTask() {
			@Override
			public void run() {
				Handler uiHandler = new Handler(Looper.getMainLooper());
			    uiHandler.post(new Runnable() {

			        @Override
			        public void run() {
		        		Log.w("Connection", "Server Status not received on time. Initiating reconnection...");
		        		getApp().getSocketAdapter().reconnect();
			        }
			    });
			}
		};			
	}
	@Override
	public void buildController() {
		/*
		 * SignInCompleted - successful sign-in message response from server will be received
		 */
		registerHandler(SignInCompleted.class, new MessageHandler<SignInCompleted>() {
			@Override
			public void onMessage(SignInCompleted message) {
				// Only a successful sign-in sends the rank list, news, league history and
				// notification requests and starts loading friends.
				if (message.status == SignInCompleted.Successful) {
					
					// request rank list
					sendMessage(new LoadRangList());
					
					// ask for list of news
					sendMessage(new NewsRequest());
					
					/*
					 * Request for previous league
					 */
					sendMessage(new LeagueHistoryRequest());
					
					/*
					 * request notifications
					 */
					
					sendMessage(new NotifRequest());

					// The account reports friend ids asynchronously; a null id list means nothing
					// is stored and no LoadFriends is sent.
					getApp().getLoginManager().getCurrentAccount().loadUserFriends(new LoginAccountIF.UserFriendsLoaderCallback() {
						
						@Override
						public void onUserFriendsLoaded(ArrayList<FriendInfo> friends, ArrayList<String> ids) {
							if (ids == null) {
								return;
							}
							getApp().getSessionUser().setFriendIds(ids);
							
							// LoadFriends takes an array, so the id list is copied element by
							// element into one.
							String []friendIds = new String[ids.size()];
							
							for (int i = 0; i < friendIds.length; i++) {
								friendIds[i] = ids.get(i);
							}
							
							sendMessage(new LoadFriends(friendIds));
						}
					});
					
					
					/*
					 * Try second time to load friends if first failed
					 */
					if (getApp().getSessionUser().getFriendIds() == null || getApp().getSessionUser().getFriendIds().size() == 0) {
						// The check reads the ids stored at this moment, so this second load runs
						// whenever the first callback has not yet stored a non-empty list; both
						// callbacks may then send LoadFriends.
						getApp().getLoginManager().getCurrentAccount().loadUserFriends(new LoginAccountIF.UserFriendsLoaderCallback() {
							
							@Override
							public void onUserFriendsLoaded(ArrayList<FriendInfo> friends, ArrayList<String> ids) {
								if (ids == null) {
									return;
								}
								getApp().getSessionUser().setFriendIds(ids);
		
								String []friendIds = new String[ids.size()];
								
								for (int i = 0; i < friendIds.length; i++) {
									friendIds[i] = ids.get(i);
								}
								
								sendMessage(new LoadFriends(friendIds));
							}
						});						
		
					}
					
				}
			}
		});

		registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {
			@Override
			public void onMessage(GameSequenceStarted message) {
				// Only the latest sequence is kept; GameAvailable can also overwrite it.
				gameSequenceStartedEvent = message;
			}
		});
		
		/*
		 * AchievementInfo - will be received list of player achievements
		 */
		registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
			@Override
			public void onMessage(AchievementInfo message) {
				// The list is rebuilt from scratch on every AchievementInfo, so achievements
				// missing from the new message disappear.
				achievements.clear();		
				for (Achievement achievement : message.achievements) {
					// Achievements whose id the local registry does not contain are dropped.
					if (AchievementRegistry.instance().contains(achievement.getId()))
						achievements.add(achievement);
				}
				// Sorted ascending by id, e.g. ids 7, 2, 5 become 2, 5, 7.
				Collections.sort(achievements, new Comparator<Achievement>() {
				    @Override
				    public int compare(Achievement a1, Achievement a2) {
				        return a1.getId() - a2.getId();
				    }
				});
			}
		});
		
		registerHandler(RangList.class, new MessageHandler<RangList>() {
			@Override
			public void onMessage(RangList message) {
				rangList = message;				
												
			}
		});
		
		registerHandler(LeagueHistoryResponse.class, new MessageHandler<LeagueHistoryResponse>() {
			@Override
			public void onMessage(LeagueHistoryResponse message) {
			}
		});
		
		
		registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {
			@Override
			public void onMessage(PlayerInfo message) {
				// PlayerInfo messages about other players are ignored here; only our own is stored
				// and copied into the session user.
				if (message.isForMe()) {
					playerInfo = message;
					getApp().getSessionUser().setInfo(playerInfo);
				}
			}
		});

		/* 
		 * FriendsStatus - message has server response of loaded friend data
		 */
		registerHandler(FriendsStatus.class, new MessageHandler<FriendsStatus>() {
			@Override
			public void onMessage(FriendsStatus message) {
				// The friends manager gets the friends as sent, without our own entry.
				getApp().getFriendsManager().setFriends(message.friends);
				
				// A new list is built rather than cleared, so a list returned earlier by
				// getFriendsList keeps its old contents.
				friendsList = new ArrayList<PlayerInfo>();
				
				for (PlayerInfo pl : message.friends) {
					friendsList.add(pl);
				}
				
				// The player is ranked among the friends once the PlayerInfo for us has arrived;
				// before that the position is 0.
				if (playerInfo != null)
					friendsList.add(playerInfo);
				
				myPosition = sortFriendsInList();
			}
		});
		
		
		registerHandler(FriendStatusUpdate.class, new MessageHandler<FriendStatusUpdate>() {

			@Override
			public void onMessage(FriendStatusUpdate message) {
				getApp().getFriendsManager().updateFriend(message);				
			}
		});
		
		registerHandler(ServerStatus.class, new MessageHandler<ServerStatus>() {
			@Override
			public void onMessage(ServerStatus message) {
				if (awaitServerStatus != null) {				// status arrived in time, cancel pending reconnect
					awaitServerStatus.cancel();
				}
				serverStatus = message;
			}			
		});
		
		registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {
			@Override
			public void onMessage(GameAvailable message) {
				// A game included in GameAvailable replaces the last started sequence; a message
				// without one leaves it unchanged.
				if (message != null) {
					if (message.gameInfo != null) {
						gameSequenceStartedEvent = message.gameInfo;
					}
				}
				// Stored even when null; the UI clears it with clearAvailableGame.
				availableGame = message;
			}			
		});
		
		registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
			@Override
			public void onMessage(StorageContent message) {
				storageContent = message;
			}			
		});
		
		registerHandler(StoreContent.class, new MessageHandler<StoreContent>() {
			@Override
			public void onMessage(StoreContent message) {
				storeContent = message;
			}			
		});
		
		registerHandler(FriendChallengeRequest.class, new MessageHandler<FriendChallengeRequest>() {

			@Override
			public void onMessage(FriendChallengeRequest message) {
				// The challenger is looked up among loaded friends by id before being added as an
				// invitation.
				getApp().getFriendsManager().addInvitation(getApp().getFriendsManager().getFriend(message.challengerId));
			}
			
		});
		
		registerHandler(FriendCancelRequest.class, new MessageHandler<FriendCancelRequest>() {
			
			@Override
			public void onMessage(FriendCancelRequest message) {			
				getApp().getFriendsManager().removeInvitation(getApp().getFriendsManager().getFriend(message.challengerId));
			}
		});

		registerHandler(FriendChallengeResponse.class, new MessageHandler<FriendChallengeResponse>() {
			
			@Override
			public void onMessage(FriendChallengeResponse message) {
				getApp().getFriendsManager().removeFriendInvited(getApp().getFriendsManager().getFriend(message.challengedPlayerId));				
			}
		});
		
		/*
		 * Notification status handler
		 */
		
		registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {

			@Override
			public void onMessage(NotifStatus message) {
				// A status without a notification list changes nothing.
				if (message.notifications == null)
					return;
				
				for (Notification n : message.notifications) {
					// Keyed by id, so a notification already held is not replaced by a later copy.
					if (!notReadNotif.containsKey(n.id)) {
						notReadNotif.put(n.id, n);
					}
				}
			}
			
		});
		
		registerHandler(NotifNew.class, new MessageHandler<NotifNew>() {

			@Override
			public void onMessage(NotifNew message) {
				if (message.notification == null)
					return;
				// Same id rule as NotifStatus: the first copy of a notification is kept.
				if (!notReadNotif.containsKey(message.notification.id)) {
					notReadNotif.put(message.notification.id, message.notification);
				}
			}
			
		});
		
		/*
		 * Daily player reward handler
		 */
		registerHandler(DailyRewards.class, new MessageHandler<DailyRewards>() {

			@Override
			public void onMessage(DailyRewards message) {
				dailyRewards = message;
			}
			
		});

		registerHandler(PreviousLeagueInfo.class, new MessageHandler<PreviousLeagueInfo>() {

			@Override
			public void onMessage(PreviousLeagueInfo msg) {
				prevLeagueInfo = msg;
			}
			
		});
	}
	
	/**
	 * Ranks friendsList in place and returns our 1-based position in it.
	 */
	private int sortFriendsInList() {
		Collections.sort(friendsList, new Comparator<PlayerInfo>() {
		    @Override
		    public int compare(PlayerInfo p1, PlayerInfo p2) {
		        // Descending by total rank-list points, so the highest score comes first.
		        return p2.rankListPoints.total - p1.rankListPoints.total;
		    }
		});
		
		// indexOf plus one gives a 1-based rank: totals 50, 30 and our 40 sort to 50, 40, 30,
		// giving 2; when playerInfo is absent, indexOf gives -1 and the result is 0.
		return friendsList.indexOf(playerInfo) + 1;
	}
	
	public void refreshFriends() {
		ArrayList<String> friendsIds = getApp().getSessionUser().getFriendIds();	// always for last logged player
		
		// Without stored ids, which the sign-in callbacks set, no request is sent.
		if (friendsIds == null)
			return;
		
		String []friendIdsArray = new String[friendsIds.size()];
		
		for (int i = 0; i < friendIdsArray.length; i++) {
			friendIdsArray[i] = friendsIds.get(i);
		}
		
		sendMessage(new LoadFriends(friendIdsArray));
	}
	
	@Override
	public void finalizeController() {
		// Each challenge still waiting for our answer is declined before the session ends.
		for (PlayerInfo player : getApp().getFriendsManager().getPendingInvitations()) {
			sendMessage(new ChallengeResponse(player.id, ChallengeResponse.Decline));
		}
		
		getApp().getFriendsManager().clearPendingInvitations();
		
		// Each challenge we sent that is still open is withdrawn with a CancelRequest.
		for (PlayerInfo player : getApp().getFriendsManager().getInvitedFriends()) {
			CancelRequest request = new CancelRequest();
			request.invitedPlayerId = player.id;
			
			sendMessage(request);
		}
		
		getApp().getFriendsManager().clearInvitedFriends();
		
		// The ping timer ends with its thread, so no scheduled watchdog fires after shutdown.
		playerPingSender.cancel();
		// Cancelling the Timer also discards the pending watchdog task.
		pingTimer.cancel();
		// The base class finalizes only after the decline and cancel messages above have been
		// sent.
		super.finalizeController();
	}

	public int getMyPositionInFriends() {
		return myPosition;
	}
	
	public GameSequenceStarted getGameSequenceStartedEvent() {
		return gameSequenceStartedEvent;
	}

	public RangList getRangList() {
		return rangList;
	}

	/**
	 * Returns the stored list itself, which the next FriendsStatus replaces with a new one.
	 */
	public ArrayList<PlayerInfo> getFriendsList() {
		return friendsList;
	}
	
	public ArrayList<Achievement> getAchievements() {
		return achievements;
	}
	
	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}
	
	public ServerStatus getServerStatus() {
		return serverStatus;
	}
	
	public StorageContent getStorageContent() {
		return storageContent;
	}
	
	public StoreContent getStoreContent() {
		return storeContent;
	}
	
	public Collection<Notification> getNotifications() {
		// A live view of the map values; clearNotifications empties any view already handed out.
		return notReadNotif.values();
	}
	
	public void clearNotifications() {
		notReadNotif.clear();
	}
	
	/**
	 * Linear search over the store for an entry matching both ids; null when the store has not
	 * loaded or nothing matches.
	 */
	public ItemDesc getStoreItemDesc(long groupId, long itemId) {
		if (storeContent == null)
			return null;
		
		for (ItemDesc item : storeContent.store) {
			if (item.groupId == groupId && item.itemId == itemId)
				return item;
		}
		
		return null;
	}
	
	public Item getStorageItem(long groupId, long itemId) {
		if (storageContent == null)
			return null;
		
		// Same search over the player's storage, matching on each item's description ids.
		for (Item item : storageContent.storage) {
			if (item.description.groupId == groupId && item.description.itemId == itemId)
				return item;
		}
		
		return null;		
	}
	
	/**
	 * A game costs gameTokens (20) gold tokens, so 20 is enough and 19 is not.
	 */
	public boolean hasEnoughTokensForGame() {
		return playerInfo.getGoldTokens() >= gameTokens;
	}
	
	public DailyRewards getDailyRewards() {
		return dailyRewards;
	}
	
	public GameAvailable getAvailableGame() {
		return availableGame;
	}

	public PreviousLeagueInfo getPreviusLeagueInfo() {
		return prevLeagueInfo;
	}
	
	public void clearDailyRewards() {
		dailyRewards = null;
	}

	public void clearAvailableGame() {
		availableGame = null;
	}
	
	public void clearPreviusLeagueInfo() {
		prevLeagueInfo = null;
	}
	
	/**
	 * Matches on desc.id of the achievements kept after the registry filter.
	 */
	public boolean containsAchievement(int id) {
		for (Achievement achievement : achievements) {
			if (achievement.desc.id == id)
				return true;
		}
		
		return false;
	}
	
	private boolean isAchievementRewardRequested(Achievement achievement) {
		for (Achievement achievementRequested : requestedRewards) {
			if (achievementRequested.desc.id == achievement.desc.id)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Asks the server for each reward that is completed and not yet awarded, only for
	 * Facebook-type players.
	 */
	public void requestAchievementsRewards() {
		for (Achievement achievement : achievements) {
			if (achievement.isCompleted() && 
					!achievement.isAwarded() && playerInfo.getType() == PlayerInfo.TypeFacebook &&
					!isAchievementRewardRequested(achievement)) {
				// Recorded before sending, and this class never removes entries, so each
				// achievement is requested at most once per controller.
				requestedRewards.add(achievement);
				sendMessage(new GetAchievementReward(achievement.desc.id));
			}
		}
	}
}
