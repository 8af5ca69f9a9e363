// Stand-in game server: listens on 127.0.0.1, keeps players in memory and answers the client's player-level actions.
package gameserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.GameResumed;
import rs.selvavik.communication.message.GcmRegistrationInfo;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.communication.message.SignInCompleted;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.communication.message.SyncRequest;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.achievements.message.ApplyAchievementReward;
import rs.selvavik.player.achievements.message.GetAchievementReward;
import rs.selvavik.player.achievements.message.RewardCollection;
import rs.selvavik.player.history.message.LeagueHistoryRequest;
import rs.selvavik.player.history.message.LeagueHistoryResponse;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.PositionRewards;
import rs.selvavik.player.message.AcceptGame;
import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.CancelPlayRandom;
import rs.selvavik.player.message.CancelRequest;
import rs.selvavik.player.message.ChallengeRequest;
import rs.selvavik.player.message.ChallengeResponse;
import rs.selvavik.player.message.FriendChallengeRequest;
import rs.selvavik.player.message.FriendChallengeResponse;
import rs.selvavik.player.message.FriendsStatus;
import rs.selvavik.player.message.GameResult;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadFriends;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.LogOffDone;
import rs.selvavik.player.message.NotifRead;
import rs.selvavik.player.message.NotifRequest;
import rs.selvavik.player.message.NotifStatus;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.OpponentStartGameResponse;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.PlayerPing;
import rs.selvavik.player.message.PurchaseRegistred;
import rs.selvavik.player.message.RaitingListRequest;
import rs.selvavik.player.message.RangList;
import rs.selvavik.player.message.RequestPlayerInfo;
import rs.selvavik.player.message.ServerStatus;
import rs.selvavik.player.message.SignIn;
import rs.selvavik.player.message.StartGameResponse;
import rs.selvavik.player.reward.message.ClaimDailyReward;
import rs.selvavik.player.reward.message.ClaimWeeklyRewards;
import rs.selvavik.player.reward.message.DailyRewards;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.Offer;
import rs.selvavik.player.store.message.BuyItem;
import rs.selvavik.player.store.message.StoreContent;

public class StandInServer {
    /** Controller id of the client's PlayerController; events with no controller id go there. */
    public static final String PLAYER_ROUTE = "player";
    public static final int GAME_TOKENS = 20;
    public static volatile int botDelayMs = 1200;
    /** Delay of the one friend challenge a Facebook player gets after its friends load in a session; below 0: none. */
    public static volatile int friendChallengeDelayMs = 4000;

    private static StandInServer instance;

    /** One thread: every action is handled here, and the delayed work runs here too. */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }
    });
    public volatile int minClientVersion = 0;
    private volatile boolean maintenance;

    private final Map<Long, Player> players = new ConcurrentHashMap<Long, Player>();
    private final Map<String, Player> accounts = new HashMap<String, Player>();
    private final Map<String, Player> friendBots = new HashMap<String, Player>();
    private final ArrayList<Player> leagueBots = new ArrayList<Player>();
    private final Random random = new Random();
    private long nextId = 1000;
    private int port;
    private ServerSocket listening;
    private Thread acceptor;

    public static synchronized StandInServer startIfNeeded() {
        if (instance != null)
            return instance;
        StandInServer server = new StandInServer();
        try {
            server.port = Integer.parseInt(load("src/main/assets/global.properties").getProperty("global.port").trim());
            server.listen(true);
        } catch (IOException e) {
            // the port is taken: another server listens there
            return null;
        }
        instance = server;
        return instance;
    }

    /**
     * Opens or closes the listening socket; while it is closed, clients' connects are refused. Closing returns once
     * the accepting thread has ended, as until then a connect can still be taken.
     */
    public synchronized void listen(boolean on) throws IOException {
        if (!on && listening != null) {
            listening.close();
            try {
                acceptor.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!on || (listening != null && !listening.isClosed()))
            return;
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        listening = socket;
        acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept(socket);
            }
        }, "stand-in-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static StandInServer get() {
        return instance;
    }

    private static Properties load(String path) throws IOException {
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            p.load(in);
        }
        return p;
    }

    private StandInServer() {
        try {
            String friends = load("stubs/facebook-user.properties").getProperty("friends", "");
            for (String friend : friends.split(",")) {
                String[] idName = friend.split(":", 2);
                if (idName.length == 2) {
                    Player bot = bot(idName[1].trim(), PlayerInfo.TypeFacebook, 150 + 120 * friendBots.size(),
                            300 + 150 * friendBots.size());
                    bot.info.facebookIdString = idName[0].trim();
                    friendBots.put(bot.info.facebookIdString, bot);
                }
            }
        } catch (IOException e) {
            // no Facebook friends
        }
        String[] names = { "Mila", "Luka", "Sara", "Nikola", "Ivana", "Stefan" };
        for (int i = 0; i < names.length; i++)
            leagueBots.add(bot(names[i], PlayerInfo.TypeGuest, 900 - 140 * i, 1400 - 200 * i));
    }

    private Player bot(String name, int type, int rating, int weekPoints) {
        Player bot = new Player(nextId++, name, type, true);
        bot.rating(rating);
        bot.info.rankListPoints.total = weekPoints;
        bot.info.facebookIdString = "-" + bot.info.id;
        players.put(bot.info.id, bot);
        return bot;
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                // taken while the listening socket closed: refused as the ones after it
                if (server.isClosed()) {
                    socket.close();
                    break;
                }
                Connection c = new Connection(this, socket);
                Thread reader = new Thread(c, "stand-in-server-reader");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // try the next client, unless the socket was closed
            }
        }
    }

    // ---- hooks ----

    public void send(Player to, ServerEvent e) {
        e.playerId = to.info.id;
        if (e.controllerId == null)
            e.controllerId = PLAYER_ROUTE;
        Connection c = to.connection;
        if (c != null)
            c.send(e);
    }

    public Player player(long id) {
        return players.get(id);
    }

    /** Turns maintenance on or off; ServerStatus (every ping's answer) carries it, and it goes out now too. */
    public void setMaintenance(boolean on) {
        maintenance = on;
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (Player p : players.values())
                    if (p.connection != null)
                        send(p, status());
            }
        });
    }

    /** Adds new notifications for the player and sends them, as a notice from the game would come. */
    public void addNotifications(final Player p, final String... texts) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                for (String text : texts)
                    p.notifications.add(new Notification(p.notifications.size() + 1, Notification.TypeInfo,
                            Notification.StatusNew, Notification.ReturnNotAllowed, Notification.SenderGame, "" + p.info.id,
                            text, null, 0, System.currentTimeMillis()));
                sendNotifications(p);
            }
        });
    }

    /** Completes an achievement (ids 1..8); the client then asks for its reward. */
    public void completeAchievement(final Player p, final int id) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                progress(p, id, Integer.MAX_VALUE);
            }
        });
    }

    /** Ends a week for the player: last week's place and points, with the rewards of places 1..5. */
    public void finishWeek(final Player p, final int position, final int points) {
        scheduler.execute(new Runnable() {
            @Override
            public void run() {
                PreviousLeagueInfo league = new PreviousLeagueInfo();
                league.leagueInfo = leagueInfo();
                league.position = position;
                league.points = points;
                league.rewards = position >= 1 && position <= 5 ? positionRewards().get(position - 1).rewards
                        : new ArrayList<Reward>();
                p.previousLeague = league;
                send(p, league);
            }
        });
    }

    // ---- actions ----

    void closed(Connection c) {
        Player p = c.player;
        if (p != null && p.connection == c)
            p.connection = null;
    }

    void handle(Connection c, Object message) {
        try {
            if (message instanceof SignIn)
                signIn(c, (SignIn) message);
            else if (message instanceof PlayerAction)
                act(c, (PlayerAction) message);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void act(Connection c, PlayerAction a) {
        if (a instanceof PlayerPing) {
            ServerStatus status = status();
            status.playerId = a.playerId;
            status.controllerId = PLAYER_ROUTE;
            c.send(status);
            return;
        }
        Player p = c.player;
        if (p == null && a instanceof SyncRequest && !c.kicked) {
            p = players.get(a.playerId);
            if (p == null || p.bot)
                return;
            bind(c, p);
        }
        if (p == null)
            return;
        if (a instanceof SyncRequest) {
            send(p, p.info);
            send(p, p.storageContent());
            if (running(p))
                send(p, gameAvailable(p));
        } else if (a instanceof ReadyEvent && (a.controllerId == null || PLAYER_ROUTE.equals(a.controllerId))) {
            // the client's player controller is ready
        } else if (a instanceof LoadFriends) {
            loadFriends(p, (LoadFriends) a);
        } else if (a instanceof RequestPlayerInfo) {
            send(p, p.info);
            boolean won = false;
            for (GameResult r : p.info.playedGameResults)
                won |= r.status >= 0;
            progress(p, 1, won ? 1 : 0);
            progress(p, 2, p.info.winsInRowTotalCurrent);
        } else if (a instanceof RaitingListRequest || a instanceof LoadRangList) {
            send(p, rangList(p));
        } else if (a instanceof NotifRequest) {
            sendNotifications(p);
        } else if (a instanceof NotifRead) {
            notifRead(p, (NotifRead) a);
        } else if (a instanceof LeagueHistoryRequest) {
            send(p, new LeagueHistoryResponse());
        } else if (a instanceof GcmRegistrationInfo) {
            p.gcmToken = ((GcmRegistrationInfo) a).token;
        } else if (a instanceof PlayNowRandom) {
            playRandom(p);
        } else if (a instanceof CancelPlayRandom) {
            clearPending(p);
        } else if (a instanceof StartGameResponse) {
            if (((StartGameResponse) a).response == 1 && p.pendingOpponent != null)
                startGame(p);
            else
                clearPending(p);
        } else if (a instanceof ChallengeRequest) {
            challenge(p, players.get(((ChallengeRequest) a).invitedPlayerId));
        } else if (a instanceof CancelRequest) {
            if (p.pendingOpponent != null && p.pendingOpponent.info.id == ((CancelRequest) a).invitedPlayerId)
                clearPending(p);
        } else if (a instanceof ChallengeResponse) {
            challengeResponse(p, (ChallengeResponse) a);
        } else if (a instanceof BuyItem) {
            buy(p, (BuyItem) a);
        } else if (a instanceof ClaimDailyReward) {
            if (!p.info.dailyRewarded) {
                p.info.dailyRewarded = true;
                give(p, dailyRewards().get((p.info.loginInRows - 1) % 5));
            }
        } else if (a instanceof ClaimWeeklyRewards) {
            if (p.previousLeague != null) {
                ArrayList<Reward> rewards = p.previousLeague.rewards;
                p.previousLeague = null;
                give(p, rewards.toArray(new Reward[0]));
            }
        } else if (a instanceof GetAchievementReward) {
            Achievement ach = achievement(p, ((GetAchievementReward) a).achievementId);
            if (ach != null && ach.completed && !ach.awarded)
                send(p, new AchievementReward(ach.getId(), ach.desc.rewards.rewards));
        } else if (a instanceof ApplyAchievementReward) {
            Achievement ach = achievement(p, ((ApplyAchievementReward) a).achievementId);
            if (ach != null && ach.completed && !ach.awarded) {
                ach.awarded = true;
                give(p, ach.desc.rewards.rewards.toArray(new Reward[0]));
                send(p, new AchievementInfo(p.achievements));
            }
        } else if (a instanceof AndroidPayment) {
            AndroidPayment pay = (AndroidPayment) a;
            if (p.payments.add(pay.transactionId)) {
                p.info.goldTokens += pay.tokens;
                send(p, p.info);
            }
            send(p, new PurchaseRegistred(pay.transactionId, pay.tokens));
        } else if (a instanceof ResumeGame) {
            GameSequence sequence = p.sequence;
            if (sequence != null) {
                sequence.resume(p);
            } else {
                GameResumed resumed = new GameResumed();
                resumed.endStatus = p.lastSequence != null ? p.lastSequence.result : null;
                send(p, resumed);
            }
        } else if (p.sequence != null) {
            p.sequence.onAction(p, a);
        }
    }

    private void bind(Connection c, Player p) {
        c.player = p;
        p.connection = c;
    }

    private void signIn(Connection c, SignIn s) {
        if (s.clientVersion < minClientVersion) {
            SignInCompleted refused = new SignInCompleted(SignInCompleted.UnsupportedClientVersion);
            refused.controllerId = PLAYER_ROUTE;
            c.send(refused);
            return;
        }
        boolean guest = s.userType == SignIn.TypeGuest;
        String key = guest ? "guest:" + s.guestId : "facebook:" + s.playerFacebookId;
        Player p = accounts.get(key);
        if (p == null) {
            p = newPlayer(s, guest);
            accounts.put(key, p);
        }
        Connection old = p.connection;
        if (old != null && old != c) {
            send(p, new LogOffDone());
            old.kicked = true;
            old.player = null;
        }
        bind(c, p);
        p.info.clientVersion = s.clientVersion;
        p.referral = s.referral;
        p.info.lastLogInDate = Calendar.getInstance();
        LocalDate today = LocalDate.now();
        boolean newDay = !today.equals(p.lastDay);
        if (newDay) {
            p.info.loginInRows = p.lastDay != null && p.lastDay.plusDays(1).equals(today) ? p.info.loginInRows + 1 : 1;
            p.info.dailyRewarded = false;
            p.lastDay = today;
        }
        p.notifsSent.clear();
        p.friendChallengeDone = false;

        StartControllerEvent start = new StartControllerEvent("PlayerController");
        send(p, start);
        // the lobby needs the player's info as soon as SignInCompleted opens it
        send(p, p.info);
        send(p, p.storageContent());
        send(p, new StoreContent(store()));
        send(p, new SignInCompleted(SignInCompleted.Successful));
        send(p, rangList(p));
        send(p, new AchievementInfo(p.achievements));
        if (newDay)
            send(p, new DailyRewards(dailyRewards()));
        sendNotifications(p);
        if (p.previousLeague != null)
            send(p, p.previousLeague);
        if (running(p))
            send(p, gameAvailable(p));
    }

    private Player newPlayer(SignIn s, boolean guest) {
        long id = nextId++;
        Player p = new Player(id, guest ? "Guest " + id : s.name, guest ? PlayerInfo.TypeGuest : PlayerInfo.TypeFacebook, false);
        if (guest) {
            p.info.guestId = s.guestId;
            p.info.facebookIdString = "-" + p.info.id;
        } else {
            p.info.facebookIdString = s.playerFacebookId;
            if (s.nameShort != null && !s.nameShort.isEmpty())
                p.info.nameShort = s.nameShort;
        }
        p.info.thirdPartyId = s.thirdPartyId;
        p.info.country = s.country;
        p.info.goldTokens = 200;
        p.info.leagueType = LeagueInfo.LeagueDailyMax;
        p.notifications.add(new Notification(1, Notification.TypeInfo, Notification.StatusNew,
                Notification.ReturnNotAllowed, Notification.SenderGame, "" + id,
                "Welcome! Play a random opponent or challenge your friends.", null, 0, System.currentTimeMillis()));
        // ids of the client's registry: 1 first win, 2 three wins in a row, 3..7 ten wins of one game, 8 a friend match
        int[] required = { 1, 3, 10, 10, 10, 10, 10, 1 };
        for (int i = 1; i <= 8; i++) {
            RewardCollection rewards = new RewardCollection();
            rewards.rewards.add(new Reward(Reward.TypeTokens, 0, 20 * i, Reward.SourceAchievement));
            if (i % 2 == 0)
                rewards.rewards.add(new Reward(Reward.TypeHelpKit, 0, 1, Reward.SourceAchievement));
            p.achievements.add(new Achievement(new AchievementDescriptor(i, required[i - 1], required[i - 1] == 1, rewards),
                    id, 0, new Date()));
        }
        players.put(id, p);
        return p;
    }

    private ServerStatus status() {
        int online = 0, playing = 0;
        for (Player p : players.values()) {
            if (p.connection != null)
                online++;
            if (p.sequence != null)
                playing++;
        }
        return new ServerStatus(online, playing, players.size(), maintenance);
    }

    private boolean running(Player p) {
        GameSequence sequence = p.sequence;
        return sequence != null && sequence.isRunning();
    }

    private GameAvailable gameAvailable(Player p) {
        return new GameAvailable(new GameSequenceStarted(true, p.gameType, p.opponent.info), p.sequence.estimatedFinish());
    }

    private void sendNotifications(Player p) {
        ArrayList<Notification> list = new ArrayList<Notification>();
        for (Notification n : p.notifications) {
            if (n.status == Notification.StatusNew && p.notifsSent.add(n.id))
                list.add(n);
        }
        NotifStatus status = new NotifStatus();
        status.notifications = list;
        send(p, status);
    }

    private void notifRead(Player p, NotifRead read) {
        if (read.notifs == null)
            return;
        for (Notification r : read.notifs)
            for (Notification n : p.notifications)
                if (n.id == r.id)
                    n.status = Notification.StatusRead;
    }

    private void loadFriends(final Player p, LoadFriends load) {
        final ArrayList<PlayerInfo> friends = new ArrayList<PlayerInfo>();
        if (load.friendIds != null)
            for (String id : load.friendIds)
                if (friendBots.containsKey(id))
                    friends.add(friendBots.get(id).info);
        FriendsStatus status = new FriendsStatus();
        status.friends = friends;
        send(p, status);
        if (p.info.type != PlayerInfo.TypeFacebook || friends.isEmpty() || p.friendChallengeDone
                || friendChallengeDelayMs < 0)
            return;
        p.friendChallengeDone = true;
        final Connection c = p.connection;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (p.connection != c || p.sequence != null || p.pendingOpponent != null) {
                    p.friendChallengeDone = false;
                    return;
                }
                p.challenger = players.get(friends.get(0).id);
                FriendChallengeRequest request = new FriendChallengeRequest(p.challenger.info.id);
                request.sourcePlayerId = p.challenger.info.id;
                send(p, request);
            }
        }, friendChallengeDelayMs, TimeUnit.MILLISECONDS);
    }

    // ---- matching ----

    private void clearPending(Player p) {
        if (p.pendingTask != null)
            p.pendingTask.cancel(false);
        p.pendingTask = null;
        p.pendingOpponent = null;
    }

    private void offer(final Player p, final Player opponent, final int gameType, int delay) {
        clearPending(p);
        if (p.sequence != null)
            return;
        p.pendingOpponent = opponent;
        p.pendingType = gameType;
        p.pendingTask = scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (gameType == GameSequenceStarted.FRIEND_GAME)
                    send(p, new FriendChallengeResponse(opponent.info.id));
                AcceptGame accept = new AcceptGame();
                accept.populateWith(opponent.info);
                accept.gameType = gameType;
                accept.isPlayingFirst = false;
                accept.sourcePlayerId = opponent.info.id;
                send(p, accept);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private void playRandom(Player p) {
        offer(p, leagueBots.get(random.nextInt(leagueBots.size())), GameSequenceStarted.RANDOM_GAME, botDelayMs);
    }

    private void challenge(Player p, Player friend) {
        if (friend != null && friend.bot)
            offer(p, friend, GameSequenceStarted.FRIEND_GAME, botDelayMs);
    }

    private void challengeResponse(Player p, ChallengeResponse r) {
        Player challenger = p.challenger;
        if (challenger == null || challenger.info.id != r.challengerId)
            return;
        p.challenger = null;
        if (r.response == ChallengeResponse.Accept)
            offer(p, challenger, GameSequenceStarted.FRIEND_GAME, 0);
    }

    private void startGame(final Player p) {
        final Player opponent = p.pendingOpponent;
        final int gameType = p.pendingType;
        clearPending(p);
        send(p, new OpponentStartGameResponse(1));
        p.info.goldTokens = Math.max(0, p.info.goldTokens - GAME_TOKENS);
        send(p, p.info);
        p.opponent = opponent;
        p.gameType = gameType;
        if (gameType == GameSequenceStarted.FRIEND_GAME)
            progress(p, 8, 1);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (p.sequence == null) {
                    GameSequence sequence = new GameSequence(StandInServer.this, p, opponent, gameType);
                    p.lastSequence = sequence;
                    sequence.start();
                }
            }
        }, 1000, TimeUnit.MILLISECONDS);
    }

    // ---- store and rewards ----

    private static ArrayList<ItemDesc> store() {
        ArrayList<ItemDesc> store = new ArrayList<ItemDesc>();
        int[] counts = { 1, 3, 5, 10 };
        for (int group : new int[] { Reward.TypeHelpKit, Reward.TypeBooster }) {
            ItemDesc desc = new ItemDesc(group, 0);
            int unit = group == Reward.TypeHelpKit ? 10 : 15;
            desc.cost = unit;
            for (int i = 0; i < counts.length; i++)
                desc.offers.add(new Offer(i, counts[i], 5 * i, unit * counts[i] * (100 - 5 * i) / 100, "T", i == 3));
            store.add(desc);
        }
        return store;
    }

    private void buy(Player p, BuyItem buy) {
        if (buy.item == null)
            return;
        for (ItemDesc desc : store()) {
            if (desc.groupId != buy.item.groupId || desc.itemId != buy.item.itemId)
                continue;
            Offer offer = desc.getOffer(buy.offerId);
            Item item = p.item(desc.groupId);
            if (offer.id < 0 || item == null || p.info.goldTokens < offer.cost)
                return;
            p.info.goldTokens -= (long) offer.cost;
            item.count += offer.count;
            send(p, p.info);
            send(p, p.storageContent());
        }
    }

    private void give(Player p, Reward... rewards) {
        for (Reward r : rewards) {
            if (r.groupId == Reward.TypeTokens) {
                p.info.goldTokens += r.count;
            } else if (r.groupId == Reward.TypeRatingPoints) {
                p.rating(p.info.rankingPoints + r.count);
            } else {
                Item item = p.item(r.groupId);
                if (item != null)
                    item.count += r.count;
            }
        }
        send(p, p.info);
        send(p, p.storageContent());
    }

    private static ArrayList<Reward> dailyRewards() {
        ArrayList<Reward> rewards = new ArrayList<Reward>();
        for (int count : new int[] { 10, 15, 20, 25, 40 })
            rewards.add(new Reward(Reward.TypeTokens, 0, count, Reward.SourceDailyLogin));
        return rewards;
    }

    private void progress(Player p, int id, int value) {
        Achievement a = achievement(p, id);
        if (a == null || a.completed || value <= a.value)
            return;
        a.value = Math.min(value, a.desc.requiredValue);
        a.completed = a.value == a.desc.requiredValue;
        send(p, new AchievementInfo(p.achievements));
    }

    private static Achievement achievement(Player p, int id) {
        for (Achievement a : p.achievements)
            if (a.getId() == id)
                return a;
        return null;
    }

    // ---- weekly league ----

    private static ArrayList<PositionRewards> positionRewards() {
        ArrayList<PositionRewards> list = new ArrayList<PositionRewards>();
        int[][] table = { { 100, 3, 3, 30 }, { 70, 2, 2, 20 }, { 50, 2, 1, 15 }, { 30, 1, 1, 10 }, { 20, 1, 0, 5 } };
        for (int i = 0; i < table.length; i++) {
            ArrayList<Reward> rewards = new ArrayList<Reward>();
            rewards.add(new Reward(Reward.TypeTokens, 0, table[i][0], Reward.SourceLeague));
            rewards.add(new Reward(Reward.TypeHelpKit, 0, table[i][1], Reward.SourceLeague));
            rewards.add(new Reward(Reward.TypeBooster, 0, table[i][2], Reward.SourceLeague));
            rewards.add(new Reward(Reward.TypeRatingPoints, 0, table[i][3], Reward.SourceLeague));
            list.add(new PositionRewards(i + 1, rewards));
        }
        return list;
    }

    private static LeagueInfo leagueInfo() {
        return new LeagueInfo("Weekly league", 0, positionRewards(), LeagueInfo.LeagueDailyMax);
    }

    private RangList rangList(Player p) {
        ArrayList<PlayerInfo> all = new ArrayList<PlayerInfo>();
        for (Player bot : leagueBots)
            all.add(bot.info);
        all.add(p.info);
        Collections.sort(all, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo a, PlayerInfo b) {
                return b.rankListPoints.total - a.rankListPoints.total;
            }
        });
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime weekEnd = now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay();
        return new RangList(new ArrayList<PlayerInfo>(all.subList(0, Math.min(6, all.size()))), all.indexOf(p.info) + 1,
                leagueInfo(), (int) ChronoUnit.SECONDS.between(now, weekEnd));
    }
}
