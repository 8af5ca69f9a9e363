/*
 * A player's full profile, sent as a server event and copied between objects: identity, tokens and
 * points, league and weekly rank-list position, login dates and a list of played game results.
 * Wins and losses go through updatePoints, which moves points between rankingPoints and a
 * fictitiousPoints reserve, and through updateWinsInRow, which appends a GameResult and recomputes
 * the current streak. Readers of the results skip entries flagged deleted. Time comes from a
 * private GMT calendar that getLocalTime advances by elapsed wall-clock time, and game days begin
 * DayStart hours after midnight. populateWith and clone copy references, so copies share lists and
 * rank-list objects.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.league.message.LeagueInfo;
import rs.selvavik.player.league.message.ListPosition;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.message.StorageContent;

/**
 * Common player info which is collected and shared on the client- and server
 * side, to sign in a player.
 */
public class PlayerInfo extends ServerEvent {

	/**
	 * Codes for the status field, which starts as Offline.
	 */
	public static int Busy = 2;
	public static int Online = 1;
	public static int Offline = 0;

	/**
	 * Hours subtracted by getLocalSelvavikTime, so a time before 06:00 counts toward the previous
	 * calendar date as its game day.
	 */
	public static int DayStart = 6; // hours

	/**
	 * Copied from SignIn's constants when this class is initialised.
	 */
	public static int PlatformDesktop = SignIn.PlatformDesktop;
	public static int PlatformAndroid = SignIn.PlatformAndroid;

	public static final int TypeFacebook = SignIn.TypeFacebook;
	public static final int TypeGuest = SignIn.TypeGuest;

	/**
	 * Values for qualifiedForList; isQualifiedForWeeklyList accepts any value above NOT_QUALIFIED,
	 * so both qualified codes count.
	 */
	public static final int NOT_QUALIFIED = 0;
	public static final int QUALIFIED_BY_RESULT = 1;
	public static final int PAID_TO_QUALIFIED = 2;

	// banning information for players
	public static final int BanWarning = 1;
	public static final int Banned = 2;
	public static final int BannedAsFalseAccount = 7;
	public static final int BannedAsCheater = 8;
	public static final int UnBannedAsCheater = 9;
	public static final int NoBan = 0;

	// game status for players
	public static final int GameStatusLose = -1;
	/**
	 * A won game stores its score instead of GameStatusWon, so any status from 0 up counts as a
	 * win, while -1 and -2 mark losses and casual games.
	 */
	public static final int GameStatusWon = 0;
	public static final int GameStatusFriendly = -2;

	/** Unique player id */
	public long id;

	/** Type of user registration */
	public int type = 0;

	/** The player's facebook id */
	public String facebookIdString = "-1";
	public String thirdPartyId = "";
	public String thirdPartyIdExternal = "";
	public String country;

	// -------------- different identifications ---------------------

	/** Guest identification */
	public String guestId;

	/** The player's name */
	public String name = "";

	/** The player's short name */
	public String nameShort = "";

	public String invitedBy = "0";
	public String invitedBySource = "0";
	public int platform = PlayerInfo.PlatformDesktop;

	// --------------------- currency --------------------

	public long goldTokens = 0;
	public int rankingPoints = 0;
	/**
	 * Reserve that absorbs losses once rankingPoints cannot cover them; it may go negative and is
	 * then refilled from part of later wins (see redistributeRankingPoints).
	 */
	public int fictitiousPoints = 1000;

	public int rank = 0;

	/** History statistics */
	public int winsInRowTotal = 0;
	public int winsInRowTotalCurrent = 0;

	// ---------------------- status ---------------------

	public int league = 0;
	/**
	 * Selects which ListPosition total getRanklistPoints reports.
	 */
	public int leagueType = LeagueInfo.LeagueDailyMax;
	public int clientVersion = 0; // track of the client version played
	public boolean dailyRewarded = true;

	/** Online status of the player */
	public int status = Offline;

	/** Is maintainance required */
	public boolean maintain = false;

	// ---------------------- rank list ----------------------

	/** Week statistics */
	public ListPosition rankListPoints = new ListPosition(id);

	/**
	 * qualified for weekly list - a user qualifies for the weekly list when
	 * winning at least one game during the week
	 */
	public int qualifiedForList = NOT_QUALIFIED;

	/**
	 * Oldest first, since results are only appended; deleted entries stay in the list with their
	 * flag set, and every reader here except getDeletedGameCount skips them.
	 */
	public ArrayList<GameResult> playedGameResults = new ArrayList<GameResult>();

	/** The login time on the local time-zone */
	public Calendar lastLogInDate = null;

	/** Administrative user indicator */
	public boolean repeatingAllowed = false;

	/**
	 * Holds one of the ban codes above; starts as NoBan.
	 */
	public int banned = NoBan;

	// ---------- site permissions -------------

	public int loginInRows = 0;
	/**
	 * isMale is true only for 1; the field starts at -1.
	 */
	public int gender = -1;
	public int totalFriendsCount = -1;
	public int playingFriendsCount = -1;
	/**
	 * Kept between -11 and 12 by setTimeZoneOffset.
	 */
	public int timeZoneOffset = 0; // hours between UTC and play zone

	public int cheater = -1;

	public int referral = 0;
	public int referralSource = 0;

	// -----------------

	public Date previousLogInDate = null;

	public StorageContent storage = new StorageContent(new ArrayList<Item>());
	/**
	 * isFirstLoginEver reports true only for 0, so the starting value 1 reads as false.
	 */
	public int firstLoginEver = 1;

	public int tokensCluster = 0, stickersCluster = 0;
	public int winsInCycle = 0;

	public int friendReferralCount = 0, friendReferralNew = 0;

	// some place holder for the local clock
	private Calendar cal = null;
	/**
	 * Wall-clock millis at the last getLocalTime call; together with cal it forms a private clock
	 * that each call moves forward by the time elapsed since then.
	 */
	private long lastTimeMillis = 0;

	// -------------- boilerplate ----------------

	public PlayerInfo() {

	}

	/**
	 * Field values come from populateWith, so the results list, storage and rank-list position are
	 * shared with pInfo, not copied.
	 */
	public PlayerInfo(PlayerInfo pInfo) 
	{
		populateWith(pInfo);
	}

	/** Guest login */
	public PlayerInfo(String guestId, String thirdPartyId, String name, String nameShort, long goldTokens,
			int rankingPoints, int timeZone, String country, int referral) {

		// Guests reuse the main constructor with facebookIdString set to "guest_" plus guestId,
		// for example "guest_42", and a time-zone offset of 0; type is then switched to TypeGuest.
		this("guest_" + guestId, thirdPartyId, name, nameShort, goldTokens, rankingPoints, timeZone, country, 0,
				referral);

		type = TypeGuest;
		this.guestId = guestId;
	}

	/**
	 * Clamps the offset and stamps lastLogInDate from getLocalTime, which also starts this
	 * object's private clock; type keeps its default 0.
	 */
	public PlayerInfo(String facebookIdString, String thirdPartyId, String name, String nameShort, long goldTokens,
			int rankingPoints, int timeZone, String country, int timeZoneOffsetHours, int referral) {
		this.facebookIdString = facebookIdString;
		this.thirdPartyId = thirdPartyId;
		this.name = name;
		this.nameShort = nameShort;
		this.goldTokens = goldTokens;
		this.rankingPoints = rankingPoints;
		setTimeZoneOffset(timeZoneOffsetHours);
		this.country = country;
		this.referral = referral;
		lastLogInDate = getLocalTime();
	}

	/**
	 * rankListPoints is copied shallowly (its maximums list is shared); the results list is
	 * copied shallowly too, so its GameResult objects are shared.
	 */
	@Override
	public PlayerInfo clone() {
		PlayerInfo clon = (PlayerInfo) super.clone();
		clon.rankListPoints = rankListPoints.clone();
		// Going through setPlayedGameResults also recomputes winsInRowTotalCurrent on the copy.
		clon.setPlayedGameResults(((ArrayList<GameResult>) this.playedGameResults.clone()));

		return clon;
	}

	/**
	 * Two players are equal when both facebookIdString and id match; this object's
	 * facebookIdString must be non-null for the comparison.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!(o instanceof PlayerInfo))
			return false;

		PlayerInfo other = (PlayerInfo) o;
		if (!facebookIdString.equals(other.facebookIdString))
			return false;

		return id == other.id;
	}

	/**
	 * Uses id alone, which stays consistent with equals because equal players share an id; the
	 * high and low 32 bits are folded together, so id 5 gives 36.
	 */
	@Override
	public int hashCode() {
		return 31 + (int) (id ^ (id >>> 32));
	}

	// ----------------- Utils ----------------

	// Number of game days passed since the last login
	public int daysBetweenLogin() {
		// Stays 0 when the last login is not before now.
		int daysElapsed = 0;

		// Both times move back DayStart hours so that each calendar date stands for one game day.
		// last is a copy, so lastLogInDate itself is not changed, but lastLogInDate must be set
		// before this call.
		Calendar curr = getLocalSelvavikTime(getLocalTime());
		Calendar last = getLocalSelvavikTime(lastLogInDate);

		// Steps one day at a time until year and day of year match; for example last login at 05:00
		// and now at 07:00 the same date gives 1, because 05:00 belongs to the previous game day.
		while (last.before(curr) && (last.get(Calendar.YEAR) != curr.get(Calendar.YEAR)
				|| last.get(Calendar.DAY_OF_YEAR) != curr.get(Calendar.DAY_OF_YEAR))) {
			last.add(Calendar.DATE, 1);
			daysElapsed++;
		}

		return daysElapsed;
	}

	/**
	 * Applies a win or a loss of rPoints, which callers pass as non-negative, to rankingPoints,
	 * using fictitiousPoints as the reserve that takes losses the ranking balance cannot cover and
	 * that recovers from a negative value out of later wins.
	 */
	private void redistributeRankingPoints(int rPoints, boolean positive) {
		int delta = rPoints;
		if (!positive) // player is loosing
		{
			if (rankingPoints < rPoints || rankingPoints <= 0) { // main
																	// ranking
																	// points
																	// overdrawn,
																	// only
																	// fictitious
																	// will be
																	// charged
				fictitiousPoints = fictitiousPoints - rPoints + rankingPoints;
				// Example: ranking 30 and a loss of 50 give fictitious 1000 - 50 + 30 = 980 and
				// ranking 0; repeated losses can push the reserve below zero.
				setRankingPoints(0);
				return;
			}

			// Ranking covers the loss in full, e.g. 80 minus 50 leaves 30; a loss equal to the
			// balance leaves exactly 0.
			delta = -delta;
		} else {
			// fictitious points are in the minus area so the 40% of the current
			// won points are added up to minus
			// till the minus reaches zero
			if (fictitiousPoints < 0) {
				double part = (double) delta * 0.4;

				// 40% of the current points is taken to fictitious second use
				// how much to get to zero from minus :
				// calculation is simple if the winning game points (40%) is
				// bigger then the minus points
				if (-fictitiousPoints <= part) {
					// The deficit is fully covered: ranking gets the win less the deficit.
					// Example: fictitious -10, win 50 gives ranking +40.
					setRankingPoints(rankingPoints + delta + fictitiousPoints);
					fictitiousPoints = 0;
					return;
				}

				// covert to int
				int partInt = (int) Math.round(part);

				// calculate the fictitious part of the final points
				fictitiousPoints += partInt;

				// calculate the odstaje part
				delta = delta - partInt;

			}

		}
		// Reached for any loss the balance covers, any win while the reserve is 0 or more, and a
		// partial repayment; e.g. reserve -100 and a win of 50 put round(20) into the reserve, now
		// -80, and add 30 here.
		updateRankingPoints(delta);
	}

	/**
	 * Only the size of delta is used and positive alone decides the direction, so
	 * updatePoints(-20, true) applies a 20-point win.
	 */
	public void updatePoints(int delta, boolean positive) {
		redistributeRankingPoints(Math.abs(delta), positive);
	}

	// ------------- utilities for playedGameResults --------------

	public int getDeletedGameCount() {
		int count = 0;

		for (GameResult pGr : playedGameResults) {
			if (pGr.deleted)
				count++;
		}

		return count;
	}

	private void addGameResult(int status, long gameId, boolean deleted)
	{
		playedGameResults.add(new GameResult(status, gameId, deleted));
	}
	
	
	/**
	 * Casual games are logged as GameStatusFriendly and leave the streak untouched; rated games
	 * log the score for a win or GameStatusLose for a loss, then recompute winsInRowTotalCurrent.
	 */
	public void updateWinsInRow(boolean isCasualGame, boolean isWon, int scoreFromGame, long gameId) {
		if (isCasualGame) {
			addGameResult(GameStatusFriendly, gameId, false);
		} else {
			if (isWon) {
				// Only players of type TypeFacebook become qualified by a win, and nothing here
				// takes the qualification away.
				if (type == TypeFacebook) {
					qualifiedForList = QUALIFIED_BY_RESULT;
				}

				addGameResult(scoreFromGame, gameId, false);
			} else {				
				addGameResult(GameStatusLose, gameId, false);
			}

			recalculateTotalWinsInRow();
		}
	}

	/**
	 * Largest non-deleted status, never below 0, so losses, casual games and an empty list all
	 * give 0.
	 */
	public int getHighScore() {
		int val = 0;

		for (GameResult pGr : playedGameResults) {
			if (!pGr.deleted && pGr.status > val)
				val = pGr.status;
		}

		return val;
	}

	/**
	 * Scans from the newest entry and returns the first non-deleted loss or win, skipping casual
	 * games; null if there is none.
	 */
	public GameResult getLastGame() {
		for (int i = playedGameResults.size() - 1; i >= 0; i--) {

			if (playedGameResults.get(i).status > GameStatusFriendly && !playedGameResults.get(i).deleted)
				return playedGameResults.get(i);
		}
		return null;
	}

	/**
	 * Copies field by field, by reference for objects, so afterwards both players share
	 * playedGameResults, rankListPoints, storage and the lastLogInDate calendar, and a result
	 * appended through one is seen by the other. country, invitedBy, leagueType, qualifiedForList,
	 * timeZoneOffset, the friend-referral counters and the private clock keep their own values.
	 */
	public void populateWith(PlayerInfo pInfo) {

		// identification
		playerId = pInfo.playerId;
		facebookIdString = pInfo.facebookIdString;
		guestId = pInfo.guestId;
		type = pInfo.type;
		platform = pInfo.platform;
		thirdPartyId = pInfo.thirdPartyId;
		thirdPartyIdExternal = pInfo.thirdPartyIdExternal;

		// player
		name = pInfo.name;
		nameShort = pInfo.nameShort;
		goldTokens = pInfo.goldTokens;
		rankingPoints = pInfo.rankingPoints;
		fictitiousPoints = pInfo.fictitiousPoints;
		rank = pInfo.rank;

		// history
		winsInRowTotal = pInfo.winsInRowTotal;
		winsInRowTotalCurrent = pInfo.winsInRowTotalCurrent;

		// ranklist
		rankListPoints = pInfo.rankListPoints;

		// permission
		repeatingAllowed = pInfo.repeatingAllowed;
		status = pInfo.status;

		// history
		playedGameResults = pInfo.playedGameResults;

		// this is needed
		id = pInfo.id;

		lastLogInDate = pInfo.lastLogInDate;
		banned = pInfo.banned;
		loginInRows = pInfo.loginInRows;
		gender = pInfo.gender;
		totalFriendsCount = pInfo.totalFriendsCount;
		playingFriendsCount = pInfo.playingFriendsCount;

		storage = pInfo.storage;

		league = pInfo.league;
		cheater = pInfo.cheater;
		referral = pInfo.referral;
		referralSource = pInfo.referralSource;

		previousLogInDate = pInfo.previousLogInDate;

		firstLoginEver = pInfo.firstLoginEver;
		winsInCycle = pInfo.winsInCycle;

	}

	/**
	 * Recalculates the current win streak from the stored total and the
	 * played game results; casual games are skipped
	 */
	public void recalculateTotalWinsInRow() {

		int streak = winsInRowTotal; // initial wins

		// Any non-deleted loss resets the count, so the stored total only survives when the list
		// holds no loss; e.g. total 3 with results win, loss, win, casual, win gives 2, while
		// total 3 with two wins gives 5.
		for (GameResult pGr : playedGameResults) {
			if (!pGr.deleted) {
				if (pGr.status == GameStatusFriendly)
					continue;

				if (pGr.status == GameStatusLose) // one lost game reset the
													// counting to zero
					streak = 0;
				else
					streak++;
			}
		}

		winsInRowTotalCurrent = streak;
	}

	/**
	 * A null argument keeps the current list, but the streak is recomputed either way.
	 */
	public void setPlayedGameResults(ArrayList<GameResult> playedGameResults) {
		if (playedGameResults != null)
			this.playedGameResults = playedGameResults;

		recalculateTotalWinsInRow();
	}

	// --------------------- getters -------------------------------

	public Calendar getLocalTime() 
	{
		// The first call snapshots the current GMT time; later calls move the cached calendar
		// forward by the wall-clock time since the previous call.
		if (cal == null) {
			cal = getGMTTime();

			lastTimeMillis = System.currentTimeMillis();
		} else {
			long nowMillis = System.currentTimeMillis();

			// The elapsed time is narrowed to int, which holds it exactly only for gaps under 2^31
			// ms, about 24.8 days.
			int diff = (int) (nowMillis - lastTimeMillis);

			lastTimeMillis = nowMillis;

			cal.add(Calendar.MILLISECOND, diff);
		}

		// Hands out a copy, so callers may change the result without moving this clock.
		return (Calendar) cal.clone();
	}

	/**
	 * Same result as getLocalSelvavikTime(getLocalTime()).
	 */
	public Calendar getLoacalSelvavikTime() {
		Calendar now = getLocalTime();
		now.add(Calendar.HOUR_OF_DAY, -PlayerInfo.DayStart);

		return now;
	}

	/**
	 * Shifts a copy back DayStart hours, so 05:30 on the 10th becomes 23:30 on the 9th and belongs
	 * to that game day; the argument is not changed.
	 */
	static public Calendar getLocalSelvavikTime(Calendar now) {
		Calendar local = (Calendar) now.clone();
		local.add(Calendar.HOUR_OF_DAY, -PlayerInfo.DayStart);

		return local;
	}

	/**
	 * Uses Calendar numbering, Sunday 1 through Saturday 7.
	 */
	static public int getDayOfWeek(Calendar now) {
		return now.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Fresh calendar at the current instant in the GMT zone.
	 */
	static public Calendar getGMTTime() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Whether the given day is the current game day
	 */
	public boolean isBelongToday(Calendar now) {
		// Only the current time is shifted; now is compared as given, by year and day of year
		// alone.
		Calendar gameTime = getLocalSelvavikTime(getLocalTime());

		return ((gameTime.get(Calendar.YEAR) == now.get(Calendar.YEAR))
				&& (gameTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)));
	}

	/**
	 * Counts the non-deleted results after the newest negative status, so a casual game breaks the
	 * run here just as a loss does; e.g. win, loss, win, win gives 2, and a list with no negative
	 * status gives its full size.
	 */
	public int getWinsInRowForToday() {
		ArrayList<GameResult> games = getPlayedGames();
		for (int i = games.size() - 1; i >= 0; i--)
			if (games.get(i).status < 0)
				return games.size() - i - 1;

		return games.size();
	}

	// ------------------ getters --------------------------------

	public int getWinsInRowTotal() {
		return winsInRowTotal;
	}

	public int getWinsInRowTotalCurrent() {
		return winsInRowTotalCurrent;
	}

	/**
	 * Returns the live list, or a new empty list that is not stored when none exists.
	 */
	public ArrayList<ListPositionMaximum> getWeeklyHighScores() {
		if (rankListPoints.maximums == null)
			return new ArrayList<ListPositionMaximum>();

		return rankListPoints.maximums;
	}

	public int getTodayMaximum() {
		for (ListPositionMaximum lPm : getWeeklyHighScores())
			if (lPm.isTodayMaximum)
				return lPm.maximum;

		return -1; // no maximum for today
	}

	/**
	 * Only raises rank; an equal or lower value is ignored and returns false.
	 */
	public boolean updateRank(int newRank) {
		if (newRank > rank) {
			rank = newRank;
			return true; // success
		}
		return false; // no change
	}

	/**
	 * Returns the status held before the change.
	 */
	public int updateStatus(int newStatus) {
		int s = status;
		status = newStatus;
		return s;
	}

	public boolean isMaintain() {
		return maintain;
	}

	/**
	 * Folds unseen referrals into the total, e.g. count 3 and new 2 become 5 and 0.
	 */
	public void newFriendReferralsSeen() {
		friendReferralCount += friendReferralNew;
		friendReferralNew = 0;

	}

	// ---------------------------------------------------------------------

	public void updateWeeklyPoints(ListPosition lPoints) {
		// The position set by the field initialiser was built before any constructor assigned id;
		// replacing it here with null uses the current id.
		rankListPoints = (lPoints == null) ? new ListPosition(id) : lPoints; // if
																				// null
																				// set
																				// new
	}

	public void setMaintain(boolean maintain) {
		this.maintain = maintain;
	}

	/**
	 * Keeps losses and wins, dropping casual games (-2) and deleted entries.
	 */
	public ArrayList<GameResult> getPlayedRatingGames() {
		ArrayList<GameResult> games = new ArrayList<GameResult>();
		for (GameResult pGr : playedGameResults) {
			if (!pGr.deleted && pGr.status >= GameStatusLose)
				games.add(pGr);
		}

		return games;
	}

	/**
	 * Returns a new list, but the GameResult objects in it are the same ones this player holds.
	 */
	public ArrayList<GameResult> getPlayedGames() {
		ArrayList<GameResult> games = new ArrayList<GameResult>();
		for (GameResult pGr : playedGameResults) {
			if (!pGr.deleted)
				games.add(pGr);
		}

		return games;
	}

	public void setRepeatingAllowed(boolean repeatingAllowed) {
		this.repeatingAllowed = repeatingAllowed;
	}

	public int getNotDeletedGameCount() {
		return getPlayedGames().size();
	}

	public boolean isAdminUser() {
		return repeatingAllowed;
	}

	/**
	 * Adds to the balance rather than setting it; the parameter shadows the field, so this. is
	 * what reaches the field.
	 */
	public void updateRankingPoints(int rankingPoints) {
		this.rankingPoints += rankingPoints;
	}

	// ================================= standard dynamic getters and setters

	public void setRankingPoints(int rankingPoints) {
		this.rankingPoints = rankingPoints;
	}

	public void setFictitiousPoints(int fictitiousPoints) {
		this.fictitiousPoints = fictitiousPoints;
	}

	/**
	 * LeagueSumarizeAll reports totalOfSums; every other league type reports the plain total.
	 */
	public int getRanklistPoints() {
		return leagueType == LeagueInfo.LeagueSumarizeAll ? rankListPoints.totalOfSums : rankListPoints.total;
	}

	public ListPosition getRanklistPosition() {
		return rankListPoints;
	}

	public int getQualifiedForList() {
		return qualifiedForList;
	}

	public boolean isQualifiedForWeeklyList() {
		return qualifiedForList > 0;
	}

	public int getRank() {
		return rank;
	}

	public long getId() {
		return id;
	}

	public int getBannedStatus() {
		return banned;
	}

	public int getLoginInRows() {
		return loginInRows;
	}

	public int getGender() {
		return gender;
	}

	public int getTotalFriendsCount() {
		return totalFriendsCount;
	}

	public int getPlayingFriendsCount() {
		return playingFriendsCount;
	}

	public int getLeague() {
		return league;
	}

	/**
	 * Never null: a missing country becomes an empty string, and surrounding whitespace is
	 * trimmed.
	 */
	public String getCountry() {
		return country == null ? "" : country.trim();
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getNameShort() {
		return nameShort;
	}

	public String getName() {
		return name;
	}

	public long getGoldTokens() {
		return goldTokens;
	}

	public int getRankingPoints() {
		return rankingPoints;
	}

	public void setFacebookId(String facebookId) {
		this.facebookIdString = facebookId;
	}

	public String getFacebookId() {
		return facebookIdString;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Credits are the goldTokens balance.
	 */
	public void setCredits(long credits) {
		this.goldTokens = credits;
	}

	public boolean isMale() {
		return gender == 1;
	}

	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	/**
	 * For example 14 is stored as 12 and -15 as -11.
	 */
	public void setTimeZoneOffset(int timeZoneOffsetHours) {
		// clamp to the valid range of UTC offsets
		this.timeZoneOffset = Math.max(Math.min(timeZoneOffsetHours, 12), -11);
	}

	public String getInvitedBy() {
		return invitedBy;
	}

	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}

	public String getInvitedBySource() {
		return invitedBySource;
	}

	public void setInvitedBySource(String invitedBySource) {
		this.invitedBySource = invitedBySource;
	}

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public void setCheater(int cheater) {
		this.cheater = cheater;
	}

	public int getCheater() {
		return cheater;
	}

	public long getStickerCluster() {
		return stickersCluster;
	}

	public int getTokensCluster() {
		return tokensCluster;
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(long id) {
		this.id =id;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public String getThirdPartyIdExternal() {
		return thirdPartyIdExternal;
	}

	public void setThirdPartyIdExternal(String thirdPartyIdExternal) {
		this.thirdPartyIdExternal = thirdPartyIdExternal;
	}

	public void setPlayingFriendsCount(int playingFriendsCount) {
		this.playingFriendsCount = playingFriendsCount;
	}

	public void setTotalFriendsCount(int totalFriendsCount) {
		this.totalFriendsCount = totalFriendsCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLoginsInRow(int loginInRows) {
		this.loginInRows = loginInRows;
	}

	public void setNameShort(String nameShort) {
		this.nameShort = nameShort;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isFirstLoginEver() {
		return this.firstLoginEver == 0 ? true : false;
	}

	public StorageContent getStorage() {
		return storage;
	}

	public void setStorage(StorageContent storage) {
		this.storage = storage;
	}

	public void setLeague(int league) {
		this.league = league;
	}

	public void setReferral(int referral) {
		this.referral = referral;
	}

	public void setReferralSource(int source) {
		this.referralSource = source;
	}

	public int getReferral() {
		return referral;
	}

	public int getReferralSource() {
		return referralSource;
	}

	/**
	 * Takes a copy of the private clock's calendar, keeping its GMT zone, and sets it to the given
	 * millis; the read also advances the clock.
	 */
	public void setLastLogInDate(long lastLogInDateTime) {
		Calendar now = getLocalTime();
		now.setTimeInMillis(lastLogInDateTime);

		lastLogInDate = now;
	}

	/**
	 * Stores only the Date instant; the argument must not be null.
	 */
	public void setPreviousLogInDate(Calendar previousLogInDate) {
		this.previousLogInDate = previousLogInDate.getTime();
	}

	public Calendar getLastLogInDate() {
		return lastLogInDate;
	}

	public void setBannedStatus(int banned) {
		this.banned = banned;
	}

	public void setStickersCluster(int stickersCluster) {
		this.stickersCluster = stickersCluster;

	}

	public int getLeagueType() {
		return leagueType;
	}

	public void setLeagueType(int leagueType) {
		this.leagueType = leagueType;
	}

	public void setTokensCluster(int tokensCluster) {
		this.tokensCluster = tokensCluster;
	}

	public void setRank(int currRank) {
		rank = currRank;

	}

	public void setQualifiedForList(int qualifiedForList) {
		this.qualifiedForList = qualifiedForList;
	}

	public int getWinsInCycle() {
		return winsInCycle;

	}

	public void setFriendReferralCount(int friendReferralCount) {
		this.friendReferralCount = friendReferralCount;

	}

	public int getFriendReferralCount() {
		return friendReferralCount;

	}

	public void setWinsInCycle(int cycleWinCount) {
		winsInCycle = cycleWinCount;

	}

	public int getFictitiousPoints() {

		return fictitiousPoints;
	}

	public void setWinsInRowTotal(int totalWinCount) {
		this.winsInRowTotal = totalWinCount;

	}

	public void setWinsInRowTotalCurrent(int totalCurrWinCount) {
		this.winsInRowTotalCurrent = totalCurrWinCount;
	}

	public void setFriendReferralNew(int friendReferralNew) {
		this.friendReferralNew = friendReferralNew;

	}

	public int getFriendReferralNew() {
		return friendReferralNew;

	}

	/**
	 * New referrals build up here until newFriendReferralsSeen moves them into
	 * friendReferralCount.
	 */
	public void incFriendReferralNew() {
		friendReferralNew++;
	}

}
